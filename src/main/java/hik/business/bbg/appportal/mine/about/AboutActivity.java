/*
 * Fills the about screen from static branding values in GuideRes, the asset config and the
 * TheHostSetting singleton. onCreate sets the layout first, then calls initVersion, initAboutDesc
 * and initBrand. Each of those looks up its own views, so they only work after setContentView. The
 * user agreement, privacy policy and permission links share one click pattern. Each offers the
 * click to every module implementing IApppotralClickEntry in turn. If none of them handles it,
 * UserAgreementActivity opens with the link's displayed text.
 */
package hik.business.bbg.appportal.mine.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.config.APPPortalConfig;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.entry.IApppotralClickEntry;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.implentry.host.TheHostSetting;
import hik.business.bbg.appportal.login.UserAgreementActivity;
import hik.business.bbg.appportal.utils.AssetUtils;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.other.Navigator;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.List;

public class AboutActivity extends BaseActivity {

    private ImageView about_logo_img;
    private TextView about_app_build_view;
    private TextView about_app_desc_txt;
    private TextView brand;
    private TextView product_line1;
    private TextView product_line2;
    private TextView about_copyright;

    private String build_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersiveStatusBar(this);
        setContentView(R.layout.bbg_appportal_about_activity);
        about_logo_img = findViewById(R.id.about_logo_img);
        // The logo is a drawable resource id held statically in GuideRes, not loaded from config.
        about_logo_img.setImageResource(GuideRes.logo_img_res);
        initVersion();
        initAboutDesc();
        initBrand();
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
    }

    /**
     * A configured brand version is shown verbatim, with no prefix. Otherwise "V" is prepended to
     * the installed version name, so a version name of 1.2.0 shows as V1.2.0.
     */
    private void initVersion() {
        // Both a null and an empty configured version fall through to the app's own version name.
        if (GuideRes.Brand.version != null && !GuideRes.Brand.version.equals("")) {
            build_txt = GuideRes.Brand.version;
        } else {
            build_txt = "V" + AssetUtils.getAppVersionName(this);
        }
        about_app_build_view = findViewById(R.id.about_app_build_txt);
        about_app_build_view.setText(build_txt);
    }

    private void initAboutDesc() {
        about_app_desc_txt = findViewById(R.id.about_app_desc_txt);
        APPPortalConfig config = AssetConfig.getConfig();
        // When the configured description is empty, the text view keeps whatever text the layout
        // gives it.
        if(!AssetConfig.isAboutDescEmpty()) {
            about_app_desc_txt.setText(config.getConfig().getAbout().getDesc());
        }
        // 如果 二级名称不为空，则显示
        if (!TextUtils.isEmpty(GuideRes.logo_name_second)) {
            // The second-level name view is only made visible here; when the name is empty it
            // keeps the visibility set in the layout.
            TextView about_app_desc_second = findViewById(R.id.about_app_desc_second);
            about_app_desc_second.setVisibility(View.VISIBLE);
            about_app_desc_second.setText(GuideRes.logo_name_second);
        }
    }

    private void initBrand() {
        brand = findViewById(R.id.brand);
        product_line1 = findViewById(R.id.product_line1);
        product_line2 = findViewById(R.id.product_line2);
        // The three brand texts are set even when empty. The whole brand block is hidden only when
        // all three are empty, so one non-empty line keeps it visible.
        brand.setText(GuideRes.Brand.brand_text);
        product_line1.setText(GuideRes.Brand.product_line1);
        product_line2.setText(GuideRes.Brand.product_line2);
        if (TextUtils.isEmpty(GuideRes.Brand.brand_text) && TextUtils.isEmpty(GuideRes.Brand.product_line1) && TextUtils.isEmpty(GuideRes.Brand.product_line2)) {
            findViewById(R.id.layout_brand).setVisibility(View.GONE);
        }
        about_copyright = findViewById(R.id.about_copyright);
        if (!TextUtils.isEmpty(TheHostSetting.getInstance().getCopyright())) {
            about_copyright.setVisibility(View.VISIBLE);
            about_copyright.setText(TheHostSetting.getInstance().getCopyright());
            about_copyright.setOnClickListener(v -> {
                if (TheHostSetting.getInstance().getTheHostListener() != null) {
                    TheHostSetting.getInstance().getTheHostListener().onCopyrightClick();
                }
            });
        } else {
            about_copyright.setVisibility(View.GONE);
        }
        LinearLayout ll_user_agreement = findViewById(R.id.ll_user_agreement);
        // When the agreement flag is off, the early return leaves the agreement row at its layout
        // visibility. It also skips setting the permission title and attaching any of the three
        // link listeners.
        if (GuideRes.UserAgreement.isShow) {
            ll_user_agreement.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        TextView tv_user_agreement = findViewById(R.id.tv_user_agreement);
        TextView tv_privacy_policy = findViewById(R.id.tv_privacy_policy);
        tv_user_agreement.setOnClickListener(v -> {
            // The module instances are fetched again on every click rather than cached. A null or
            // empty result goes straight to the built-in agreement screen.
            List<IApppotralClickEntry> list = HiModuleManager.getInstance().getNewObjectsWithInterface(IApppotralClickEntry.class);
            if (list != null && !list.isEmpty()) {
                boolean isClick = false;
                // 只调用到第一个处理了点击的入口为止
                for (IApppotralClickEntry entry :
                        list) {
                    if (!isClick) {
                        // Each entry gets the same first argument 0 and the tapped view. Once one
                        // entry returns true, the loop keeps running but skips every later entry.
                        isClick = entry.onClick(0, AboutActivity.this, v);
                    }
                }

                if (!isClick) {
                    // This fallback runs when entries exist but none returned true. The extra
                    // carries the link's current text, not a fixed key.
                    Navigator.forActivity(AboutActivity.this, UserAgreementActivity.class)
                            .withStringExtra("BUNDLE_IS_USER_AGREEMENT", tv_user_agreement.getText().toString())
                            .start();
                }
            } else {
                Navigator.forActivity(AboutActivity.this, UserAgreementActivity.class)
                        .withStringExtra("BUNDLE_IS_USER_AGREEMENT", tv_user_agreement.getText().toString())
                        .start();
            }
        });
        // This follows the same pattern as the user agreement link, but passes the privacy policy
        // link's text as the extra.
        tv_privacy_policy.setOnClickListener(v -> {
            List<IApppotralClickEntry> list = HiModuleManager.getInstance().getNewObjectsWithInterface(IApppotralClickEntry.class);
            if (list != null && !list.isEmpty()) {
                boolean isClick = false;
                for (IApppotralClickEntry entry :
                        list) {
                    if (!isClick) {
                        isClick = entry.onClick(0, AboutActivity.this, v);
                    }
                }

                if (!isClick) {
                    Navigator.forActivity(AboutActivity.this, UserAgreementActivity.class)
                            .withStringExtra("BUNDLE_IS_USER_AGREEMENT", tv_privacy_policy.getText().toString())
                            .start();
                }
            } else {
                Navigator.forActivity(AboutActivity.this, UserAgreementActivity.class)
                        .withStringExtra("BUNDLE_IS_USER_AGREEMENT", tv_privacy_policy.getText().toString())
                        .start();
            }
        });
        TextView tv_permission = findViewById(R.id.tv_permission);
        if (!TextUtils.isEmpty(GuideRes.logo_name)) {
            // For example, a logo name X gives 《X申请权限列表》. An empty name uses the fixed generic
            // title below. The resulting text is what the click handler later passes as the extra.
            tv_permission.setText("《" + GuideRes.logo_name + "申请权限列表》");
        } else {
            tv_permission.setText("《应用申请权限列表》");
        }
        // This follows the same module-first, fallback-second pattern as the two links above, but
        // sends the permission title.
        tv_permission.setOnClickListener(v -> {
            List<IApppotralClickEntry> list = HiModuleManager.getInstance().getNewObjectsWithInterface(IApppotralClickEntry.class);
            if (list != null && !list.isEmpty()) {
                boolean isClick = false;
                for (IApppotralClickEntry entry :
                        list) {
                    if (!isClick) {
                        isClick = entry.onClick(0, AboutActivity.this, v);
                    }
                }

                if (!isClick) {
                    Navigator.forActivity(AboutActivity.this, UserAgreementActivity.class)
                            .withStringExtra("BUNDLE_IS_USER_AGREEMENT", tv_permission.getText().toString())
                            .start();
                }
            } else {
                Navigator.forActivity(AboutActivity.this, UserAgreementActivity.class)
                        .withStringExtra("BUNDLE_IS_USER_AGREEMENT", tv_permission.getText().toString())
                        .start();
            }
        });
    }


}
