/*
 * Launch activity that reuses SplashActivity and sets up process-wide libraries and branding in a
 * static initializer. That block runs once, when the class is first loaded, before any instance
 * exists. It forces light mode and initializes logging, crash handling, utilities, the LitePal
 * database, the player and the media manager with the framework application. It then fills
 * GuideRes with menu keys, images and brand text. getResources pins the font scale to 1.0, so
 * layouts ignore the system text size.
 */
package hik.ebg.site;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatDelegate;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ToastUtils;

import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.guide.SplashActivity;
import hik.business.bbg.appportal.implentry.host.TheHostSetting;
import hik.business.bbg.appportal.utils.AssetUtils;
import hik.business.bbg.hipublic.other.Logger2;
import hik.business.bbg.hipublic.utils.CrashHandler;
import hik.business.bbg.publicbiz.log.LogInitializer;
import hik.business.bbg.tlnphone.push.uitls.GLogUtils;
import hik.common.hi.core.function.media.manager.HiMediaManager;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.player.ISMSPlayerLib;

import org.litepal.LitePal;

public class MainActivity extends SplashActivity {
    static {
        // Set during class loading, so it already applies when this activity is first created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Every later init call receives this instance, so the framework application must already
        // exist when the class loads.
        HiFrameworkApplication application = HiFrameworkApplication.getInstance();

        GuideRes.need_all_menus = false;

        Logger2.enabled = false;
        LogInitializer.initLoggerWithLevel(0, false, false);
        CrashHandler.install(HiFrameworkApplication.getInstance());
        GLogUtils.init(application);
        Utils.init(application);
        LitePal.initialize(application);

        ISMSPlayerLib.init(true);
        // "#99000000" is ARGB: black at alpha 0x99 (153 of 255, about 60% opaque), paired with
        // white text.
        ToastUtils.getDefaultMaker().setBgColor(Color.parseColor("#99000000"));
        ToastUtils.getDefaultMaker().setTextColor(Color.parseColor("#ffffff"));
        ISMSPlayerLib.setPrintEZ(true);
        HiMediaManager.getInstance().init(application);

        // The menu keys are added after reset: two portal blocks, then three feature keys, in this
        // order.
        GuideRes.assembly.reset();
        GuideRes.assembly.menuKeyList.add(GuideRes.assembly.APPPORTAL_HEAD_BLOCK);
        GuideRes.assembly.menuKeyList.add(GuideRes.assembly.APPPORTAL_MENU_BLOCK);
        GuideRes.assembly.menuKeyList.add("ccmphone_statistics");
        GuideRes.assembly.menuKeyList.add("ceqmphone_qualtiy");
        GuideRes.assembly.menuKeyList.add("hmphone_helmet_mgt");

        GuideRes.home_action_bar.customer_action_bar = true;
        GuideRes.home_action_bar.menu_key = "hmphone_extra_title";
        GuideRes.splash_loading_img_res = R.mipmap.loading_screen;
        // Passes an empty array, so no guide images are supplied.
        GuideRes.guide_image_res = new int[]{};
        GuideRes.logo_img_res = R.mipmap.app_logo_87;
        GuideRes.logo_name = "示例智慧工地";
        // Builds the version from the app's version name plus a fixed suffix, e.g. version name
        // 1.2.0 gives "V1.2.0" followed by that suffix.
        GuideRes.Brand.version = "V" + AssetUtils.getAppVersionName(application) + "_20211230";
        GuideRes.Brand.brand_text = "EXAMPLE ";
        GuideRes.Brand.product_line1 = "智慧工地管理平台";
        GuideRes.Brand.product_line2 = "Infovision iBuilding-Site";
        TheHostSetting.getInstance().setCopyright("©2021 示例系统技术有限公司 版权所有");

    }

    @Override
    public Resources getResources() {
        // Keep text size fixed regardless of the system font scale
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            // The configuration is rewritten only when the scale differs, e.g. a system scale of
            // 1.3 is reset to 1.0 and applied with the current display metrics; at 1.0 nothing is
            // updated.
            if (configuration != null && configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }
}
