/*
 * Shows a static text page under a title bar. One string extra sets the title and decides whether
 * the privacy policy or the user agreement text is shown.
 */
package hik.business.bbg.appportal.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hik.business.bbg.appportal.R;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.widget.TitleBar;

/**
 * The user agreement or the privacy policy, chosen by the tapped link's text (extra
 * BUNDLE_IS_USER_AGREEMENT), which is also the title.
 */
public class UserAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_appportal_activity_user_agreement);
        String type = getIntent().getStringExtra("BUNDLE_IS_USER_AGREEMENT");
        // Only an extra equal to the privacy policy string selects that text; any other value,
        // null included, shows the user agreement.
        boolean privacy = TextUtils.equals(type, getString(R.string.bbg_appportal_string_user_privacy_policy));
        TitleBar titleBar = findViewById(R.id.bbg_public_title_bar);
        // A missing or empty extra falls back to the user agreement title.
        titleBar.setCenterTitle(TextUtils.isEmpty(type) ? getString(R.string.bbg_appportal_string_user_agreement) : type);
        titleBar.setLeftClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_agreement_content)).setText(privacy
            ? R.string.bbg_appportal_privacy_policy_content : R.string.bbg_appportal_user_agreement_content);
    }
}
