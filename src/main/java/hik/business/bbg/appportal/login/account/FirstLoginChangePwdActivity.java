/*
 * Runs the password change a user is taken through after logging in, using the first-login layout.
 * Three input fields drive the submit button's enabled state, and the new-password field drives a
 * four-bar strength meter. A submit click runs local checks in a fixed order, then sends the
 * passwords, modifyId and the stored login host and port to getUPMControl().modifyPassword.
 * initData must run before initView, which uses the flag derived from modifyId to prefill and hide
 * the old-password field. Success finishes the activity with RES_CODE_CHANGE_SUCCESS after 600 ms;
 * failure shows a toast and leaves the form as typed.
 */
package hik.business.bbg.appportal.login.account;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hik.business.bbg.appportal.APPPortalApplication;
import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.appportal.login.helper.ErrorDescUtils;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.KeyboardUtil;
import hik.business.bbg.appportal.widget.ProgressDialog;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.common.isms.upmservice.UPMDataSource;
import hik.common.isms.upmservice.crypto.PasswordUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FirstLoginChangePwdActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Returned through setResult only in the delayed success path; a back press finishes without
     * setting it.
     */
    public static final int RES_CODE_CHANGE_SUCCESS = 100;

    public static final String KEY_OLD_PWD = "old_password";

    public static final String KEY_MID = "modify_id";

    public static final String KEY_USER_NAME = "user_name";

    private EditText mOldPwdEdt, mNewPwdEdt, mConfirmPwdEdt;

    private TextView mSubmitBtn;

    /**
     * Set only when a KEY_MID extra arrived, and it switches the screen to the mode where the old
     * password comes from the intent.
     */
    private boolean isFormLoginActivity = false;

    private Dialog mTipDialog, mProgressDialog;

    private String oldPasswordFromLogin = "";

    /**
     * Strength level for the current new-password text; -1 stands for an empty field.
     */
    private int pwdLevel = 0;

    private String modifyId = "";

    private String userName = "";

    private TextView mPwdLevelView;

    /**
     * Strength bars painted cumulatively by setLevelVisibility.
     */
    View level1, level2, level3, level4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersiveStatusBar(this);
        // FLAG_SECURE blocks screenshots and display on non-secure outputs while the password
        // fields are visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.bbg_appportal_first_login_change_password_activity);

        initData();
        initView();
    }

    private void initData() {
        // Missing extras come back as null from getStringExtra, overwriting the empty-string
        // defaults; userName is later passed to PasswordUtils as is.
        modifyId = this.getIntent().getStringExtra(KEY_MID);
        userName = this.getIntent().getStringExtra(KEY_USER_NAME);
        oldPasswordFromLogin = this.getIntent().getStringExtra(KEY_OLD_PWD);

        if (modifyId != null) {
            isFormLoginActivity = true;
        }
    }

    protected void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);

        mSubmitBtn = findViewById(R.id.pwd_submit_btn);
        mSubmitBtn.setOnClickListener(this);
        // Disabled until updateSubmitBtnState sees text in all three fields.
        mSubmitBtn.setEnabled(false);
        mPwdLevelView = findViewById(R.id.pwd_level_tip_view);
        // The bars are looked up and reset to neutral before the watchers are attached, so
        // setLevelVisibility always finds them assigned.
        findLevelView();

        initEditText();

        if (isFormLoginActivity) {
            // This order matters: setText triggers the old-password watcher, whose
            // updateSubmitBtnState reads all three EditText fields, so they must already be
            // assigned by initEditText.
            mOldPwdEdt.setText(oldPasswordFromLogin);
            RelativeLayout oldPwdLayout = findViewById(R.id.layout_old_password);
            oldPwdLayout.setVisibility(View.GONE);
        }
    }

    private void initEditText() {
        mOldPwdEdt = findViewById(R.id.account_old_pwd_view);

        mOldPwdEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitBtnState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mNewPwdEdt = findViewById(R.id.account_new_pwd_view);
        // The new-password watcher updates both the button state and the strength meter on every
        // edit.
        mNewPwdEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitBtnState();
                updatePwdLevelTip(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mConfirmPwdEdt = findViewById(R.id.account_confirm_pwd_view);
        mConfirmPwdEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitBtnState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void findLevelView() {
        level1 = findViewById(R.id.pwd_level1);
        level2 = findViewById(R.id.pwd_level2);
        level3 = findViewById(R.id.pwd_level3);
        level4 = findViewById(R.id.pwd_level4);
        setLevelVisibility(-1);
    }

    /**
     * An empty field overrides the computed level with -1, so the meter goes back to all neutral
     * when the field is cleared.
     */
    private void updatePwdLevelTip(CharSequence s) {
        pwdLevel = PasswordUtils.getPasswordLevel(userName, s.toString());
        if (s.toString().isEmpty()) {
            pwdLevel = -1;
        }
        setLevelVisibility(pwdLevel);
    }

    /**
     * Resets every bar to visible and neutral, then paints bars 1 through level+1. For example,
     * level 0 colors only bar 1 and level 3 colors all four. Values other than -1 to 3 leave every
     * bar neutral.
     */
    private void setLevelVisibility(int level) {
        level1.setVisibility(View.VISIBLE);
        level2.setVisibility(View.VISIBLE);
        level3.setVisibility(View.VISIBLE);
        level4.setVisibility(View.VISIBLE);

        level1.setBackgroundColor(Color.parseColor("#1F000000"));
        level2.setBackgroundColor(Color.parseColor("#1F000000"));
        level3.setBackgroundColor(Color.parseColor("#1F000000"));
        level4.setBackgroundColor(Color.parseColor("#1F000000"));
        if (level == -1) {
            //未达要求灰色
            level1.setBackgroundColor(Color.parseColor("#1F000000"));
            level2.setBackgroundColor(Color.parseColor("#1F000000"));
            level3.setBackgroundColor(Color.parseColor("#1F000000"));
            level4.setBackgroundColor(Color.parseColor("#1F000000"));
        }
        if (level == 0) {
            level1.setBackgroundColor(Color.parseColor("#FA3239"));
        }
        if (level == 1) {
            level1.setBackgroundColor(Color.parseColor("#FA3239"));
            level2.setBackgroundColor(Color.parseColor("#FF952C"));
        }
        if (level == 2) {
            level1.setBackgroundColor(Color.parseColor("#FA3239"));
            level2.setBackgroundColor(Color.parseColor("#FF952C"));
            level3.setBackgroundColor(Color.parseColor("#FFCC00"));
        }
        if (level == 3) {
            level1.setBackgroundColor(Color.parseColor("#FA3239"));
            level2.setBackgroundColor(Color.parseColor("#FF952C"));
            level3.setBackgroundColor(Color.parseColor("#FFCC00"));
            level4.setBackgroundColor(Color.parseColor("#02BF0F"));
        }
    }

    /**
     * 更新密码按钮是否可以生效
     */
    private void updateSubmitBtnState() {
        // Only non-emptiness is checked here; match, strength and length checks happen on submit.
        if (mOldPwdEdt.getText().toString().length() == 0
                || mNewPwdEdt.getText().toString().length() == 0
                || mConfirmPwdEdt.getText().toString().length() == 0) {
            mSubmitBtn.setEnabled(false);
        } else {
            mSubmitBtn.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Connectivity is checked before the view id, so while offline the back button is blocked
        // along with submit.
        if (AppUtil.getNetWorkType(this) == AppUtil.NONE_NET) {
            Toast.makeText(this, getString(R.string.isms_portal_bad_network), Toast.LENGTH_SHORT).show();
            return;
        }

        if (v.getId() == R.id.pwd_submit_btn) {
            onChangePwdSubmitClick();
        } else if (v.getId() == R.id.back_btn) {
            KeyboardUtil.hideKeyboard(getCurrentFocus());
            finish();
        }
    }

    /**
     * Checks run in order: confirmation match, illegal characters, level 0, minimum level, then
     * the lengths of the old, new and confirm passwords. The first failure shows a toast and
     * returns.
     */
    private void onChangePwdSubmitClick() {
        String oldPassword = mOldPwdEdt.getText().toString();
        String newPassword = mNewPwdEdt.getText().toString();
        String confirmPwd = mConfirmPwdEdt.getText().toString();

        if (!newPassword.equals(confirmPwd)) {
            showTipDialog(getString(R.string.isms_portal_error_passowrd_inconformity));
            return;
        }

        if (PasswordUtils.isIllegalPassword(newPassword)) {
            showTipDialog(getString(R.string.isms_portal_error_passowrd_illegal));
            return;
        }

        // A level of 0 is reported with its own message before the minimum-level comparison.
        if (PasswordUtils.getPasswordLevel(userName, newPassword) == 0) {
            showTipDialog(getString(R.string.isms_portal_error_user_passowrd_same));
            return;
        }

        // For example, if GuideRes.password_level is 3 and the new password rates 2, the level
        // message is shown and nothing is sent.
        if (GuideRes.password_level > PasswordUtils.getPasswordLevel(userName, newPassword)) {
            showTipDialog(getString(R.string.isms_portal_error_passowrd_level));
            return;
        }

        if (!LoginUtil.checkPasswordLength(oldPassword)) {
            showTipDialog(getString(R.string.isms_portal_error_old_passowrd_length));
            return;
        }

        if (!LoginUtil.checkPasswordLength(newPassword)) {
            showTipDialog(getString(R.string.isms_portal_error_now_passowrd_length));
            return;
        }

        // confirmPwd already equals newPassword at this point, so this repeats the new-password
        // length result.
        if (!LoginUtil.checkPasswordLength(confirmPwd)) {
            showTipDialog(getString(R.string.isms_portal_error_now_passowrd_length));
            return;
        }

        // The dialog is shown before the request; onSuccess and onError both hide it.
        showWaitingDialog();
        String ip = LoginUtil.getLoginHost();
        String port = LoginUtil.getLoginPort();

        // The server call uses the login host and port from LoginUtil together with modifyId from
        // the intent.
        APPPortalApplication.getUPMControl().modifyPassword(oldPassword, newPassword, modifyId, ip, port,
                new UPMDataSource.Callback2<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        Toast.makeText(FirstLoginChangePwdActivity.this,
                                getString(R.string.isms_portal_change_success),
                                Toast.LENGTH_SHORT).show();
                        hideWaitingDialog();
                        KeyboardUtil.hideKeyboard(getCurrentFocus());

                        // The 600 ms delay keeps the screen up while the success toast shows; the
                        // result code is set just before finish so the caller receives it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RES_CODE_CHANGE_SUCCESS);
                                finish();
                            }
                        }, 600);

                    }

                    // Only the mapped description of errorCode is shown; the fields keep their
                    // contents so the user can correct and resubmit.
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Toast.makeText(FirstLoginChangePwdActivity.this,
                                ErrorDescUtils.getModifyPasswordDescWithErrorCode(errorCode) + "",
                                Toast.LENGTH_SHORT).show();
                        hideWaitingDialog();
                    }
                });
    }

    /**
     * Each call creates and stores a new dialog, so hideWaitingDialog can dismiss only the latest
     * one.
     */
    public void showWaitingDialog() {
        mProgressDialog = ProgressDialog.createWhiteDialog(this,
                getString(R.string.isms_portal_submitting_password));
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideWaitingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void showTipDialog(int resId) {
        showTipDialog(getString(resId));
    }

    /**
     * Shows the message as a short Toast; no dialog is created.
     */
    private void showTipDialog(String tipMsg) {
        Toast.makeText(this, tipMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 检查并过滤
     */
    private boolean isContainsRegEx(String str) {
        // Matches any one of backslash, slash, colon, asterisk, ampersand, question mark, double
        // quote, less-than, pipe, single quote, percent or greater-than. The result is true when
        // removing these changes the input; for example, "ab%" becomes "ab", giving true.
        String regEx = "[\\\\/:*&?\"<|'%>]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        String after = m.replaceAll("");

        return !str.equals(after);
    }
}
