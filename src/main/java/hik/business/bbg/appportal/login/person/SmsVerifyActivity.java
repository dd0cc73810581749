package hik.business.bbg.appportal.login.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.data.Repository;
import hik.business.bbg.appportal.data.bean.AccountAddReq;
import hik.business.bbg.appportal.databinding.PortalPersonActivityPhonenoBinding;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.base.watcher.TextWatcherAdapter;
import hik.business.bbg.publicbiz.core.reactive.ObserverFactory;
import hik.business.bbg.publicbiz.core.reactive.SchedulerTransformers;
import hik.common.isms.upmservice.crypto.PasswordUtils;

/**
 * Registers a person account by phone (type 0, from the login screen): the phone gets an SMS
 * code; with the code checked, the account name and password are added on the platform.
 */
public class SmsVerifyActivity extends BaseActivity {
    private static final String EXTRA_TYPE = "type";
    private static final long COUNT_DOWN_MS = 60000;

    private PortalPersonActivityPhonenoBinding binding;
    private CountDownTimer countDown;

    public static void start(Activity activity, int type) {
        activity.startActivity(new Intent(activity, SmsVerifyActivity.class).putExtra(EXTRA_TYPE, type));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PortalPersonActivityPhonenoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.etPassword.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.plv.setLevel(PasswordUtils.getPasswordLevel(text(binding.etUsername), s.toString()));
            }
        });
        binding.tvCountDown.setOnClickListener(v -> sendCode());
        binding.btnSubmit.setOnClickListener(v -> submit());
    }

    private String text(android.widget.EditText editText) {
        return String.valueOf(editText.getText()).trim();
    }

    private void sendCode() {
        String phone = text(binding.etPhone);
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(R.string.isms_portal_login_phone_number_empty);
            return;
        }
        binding.tvCountDown.setEnabled(false);
        countDown = new CountDownTimer(COUNT_DOWN_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.tvCountDown.setText(getString(R.string.isms_portal_get_verify_code_again, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                binding.tvCountDown.setEnabled(true);
                binding.tvCountDown.setText(R.string.isms_portal_get_verify_code);
            }
        }.start();
        Repository.getInstance().getSmsApi().getVerifyCode(phone)
            .compose(SchedulerTransformers.singleTransformer())
            .subscribe(ObserverFactory.ofConsumer(resp -> {
                if (!resp.isSuccess()) {
                    ToastUtils.showShort(resp.getMsg());
                }
            }));
    }

    private void submit() {
        String phone = text(binding.etPhone);
        String code = text(binding.etCode);
        String userName = text(binding.etUsername);
        String password = text(binding.etPassword);
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtils.showShort(R.string.isms_portal_login_phone_verify_code_empty);
            return;
        }
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ToastUtils.showShort(R.string.isms_portal_login_password_empty);
            return;
        }
        AccountAddReq req = new AccountAddReq();
        req.setAccountName(userName);
        req.setPassword(password);
        req.setPhoneNo(phone);
        Repository.getInstance().getSmsApi().checkVerifyCode(phone, code)
            .flatMap(check -> {
                if (!check.isSuccess()) {
                    return io.reactivex.Single.just(new hik.business.bbg.publicbiz.model.BBGResponse<Object>(check.getCode(), check.getMsg()));
                }
                return Repository.getInstance().getIsupmApi().personAccountAdd(req);
            })
            .compose(SchedulerTransformers.singleTransformer())
            .subscribe(ObserverFactory.ofConsumer(resp -> {
                if (resp.isSuccess()) {
                    ToastUtils.showShort(R.string.isms_portal_verify_success);
                    finish();
                } else {
                    ToastUtils.showShort(resp.getMsg());
                }
            }));
    }

    @Override
    protected void onDestroy() {
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
