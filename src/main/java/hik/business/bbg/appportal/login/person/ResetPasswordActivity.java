package hik.business.bbg.appportal.login.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.data.Repository;
import hik.business.bbg.appportal.data.bean.PasswordUpdateReq;
import hik.business.bbg.appportal.databinding.PortalPersonActivityResetPasswordBinding;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.base.watcher.TextWatcherAdapter;
import hik.business.bbg.publicbiz.core.AccountUtils;
import hik.business.bbg.publicbiz.core.reactive.ObserverFactory;
import hik.business.bbg.publicbiz.core.reactive.SchedulerTransformers;
import hik.common.isms.upmservice.crypto.PasswordUtils;

/**
 * Changes a person account's password: with a modify id (forced change at first login) only the
 * new password is asked, else the old one too. Sent through the platform's password update.
 */
public class ResetPasswordActivity extends BaseActivity {
    private static final String EXTRA_MODIFY_ID = "modify_id";

    private PortalPersonActivityResetPasswordBinding binding;
    private String modifyId;

    public static void start(Activity activity, @Nullable String modifyId) {
        activity.startActivity(new Intent(activity, ResetPasswordActivity.class).putExtra(EXTRA_MODIFY_ID, modifyId));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PortalPersonActivityResetPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        modifyId = getIntent().getStringExtra(EXTRA_MODIFY_ID);
        boolean firstLogin = !TextUtils.isEmpty(modifyId);
        binding.flOldPwd.setVisibility(firstLogin ? View.GONE : View.VISIBLE);
        binding.oldPasswordTip.setVisibility(firstLogin ? View.GONE : View.VISIBLE);
        binding.firstLoginTip.setVisibility(firstLogin ? View.VISIBLE : View.GONE);
        binding.accountNewPwdView.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.plv.setLevel(PasswordUtils.getPasswordLevel(AccountUtils.getAccountName(), s.toString()));
            }
        });
        binding.btnSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        String oldPwd = String.valueOf(binding.accountOldPwdView.getText());
        String newPwd = String.valueOf(binding.accountNewPwdView.getText());
        String confirmPwd = String.valueOf(binding.accountConfirmPwdView.getText());
        boolean firstLogin = !TextUtils.isEmpty(modifyId);
        if ((!firstLogin && TextUtils.isEmpty(oldPwd)) || TextUtils.isEmpty(newPwd)) {
            ToastUtils.showShort(R.string.isms_portal_login_password_empty);
            return;
        }
        if (!newPwd.equals(confirmPwd)) {
            ToastUtils.showShort(R.string.isms_portal_error_passowrd_same);
            return;
        }
        if (PasswordUtils.isIllegalPassword(newPwd)) {
            ToastUtils.showShort(R.string.isms_portal_error_passowrd_illegal);
            return;
        }
        if (PasswordUtils.getPasswordLevel(AccountUtils.getAccountName(), newPwd) < GuideRes.password_level) {
            ToastUtils.showShort(R.string.isms_portal_error_passowrd_level);
            return;
        }
        PasswordUpdateReq req = new PasswordUpdateReq();
        req.setType(firstLogin ? PasswordUpdateReq.TYPE_FIRST_LOGIN : PasswordUpdateReq.TYPE_MODIFY);
        req.setCodeId(modifyId);
        req.setOptIdentity(AccountUtils.getAccountName());
        req.setOptPassword(firstLogin ? null : oldPwd);
        req.setNewPassword(newPwd);
        Repository.getInstance().getIsupmApi().passwordUpdate(req)
            .compose(SchedulerTransformers.singleTransformer())
            .subscribe(ObserverFactory.ofConsumer(resp -> {
                if (resp.isSuccess()) {
                    ToastUtils.showShort(R.string.isms_portal_modify_password_success);
                    finish();
                } else {
                    ToastUtils.showShort(resp.getMsg());
                }
            }));
    }
}
