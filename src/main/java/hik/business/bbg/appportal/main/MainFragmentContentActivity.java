/*
 * Hosts one menu fragment, chosen by the "menuKey" intent extra, inside its layout frame. onCreate
 * first styles the status bar from that key, before the layout is inflated. It then looks up the
 * fragment in HiMenuManager and adds it with the key as its tag, or reuses a copy the fragment
 * manager has restored. If the menu manager returns no fragment, the user is shown a toast, sent
 * to login, and every activity except LoginActivity is closed.
 */
package hik.business.bbg.appportal.main;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.login.LoginActivity;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiMenuManager;

public class MainFragmentContentActivity extends BaseActivity implements View.OnClickListener {

    Fragment fragment;
    TextView developingText;
    String menuKey;
    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setWindowByKey();
        setContentView(R.layout.bbg_appportal_main_fragment_content_activity);
        initData();
        initView();
    }

    private void setWindowByKey() {
        menuKey = getIntent().getStringExtra("menuKey");
        LogUtil.d("key1 = " + menuKey);
        LogUtil.d("key2 = " + String.valueOf(GuideRes.status_bar.fragmentMap.get(menuKey)));
        // A key with no entry in the map gets the light status bar with a white background.
        if (GuideRes.status_bar.fragmentMap.get(menuKey) == null) {//默认是浅色
            StatusBarUtils.setLightStatusBarMode(this);
            setStatusBarLightBg();
        } else {
            // TRANSLATE makes the bar immersive and sets no color. DARK clears the light flag and
            // sets a dark gray background. Any other value falls back to the light style.
            if (GuideRes.status_bar.fragmentMap.get(menuKey) == GuideRes.status_bar.TRANSLATE) {
                StatusBarUtils.setImmersiveStatusBar(this);
            } else if (GuideRes.status_bar.fragmentMap.get(menuKey) == GuideRes.status_bar.DARK) {
                StatusBarUtils.setLightStatusBarFlag(getWindow(), false);
                setStatusBarDarkBg();
            } else {
                StatusBarUtils.setLightStatusBarMode(this);
                setStatusBarLightBg();
            }
        }
    }

    private void setStatusBarLightBg() {
        // Setting the status bar color needs API 21, so older devices keep their default bar
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
    }

    private void setStatusBarDarkBg() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#333333"));
        }
    }

    private void initData() {
        menuKey = getIntent().getStringExtra("menuKey");
        fragmentManager = getSupportFragmentManager();
        fragment = HiMenuManager.getInstance().getMenuFragment(menuKey);
    }

    private void initView() {
        developingText = findViewById(R.id.developing_text);
        // A null fragment means the menu manager holds nothing for this key. The toast blames this
        // on the system having reclaimed the app's data.
        if (fragment == null) {
            ToastUtils.showLong("应用关键信息被系统回收，请重新登录");
            AppUtil.clearTickAndGotoLoginActivity(this);
            HiFrameworkApplication.getInstance().killAllActivityExcept(LoginActivity.class);
        } else {
            fillFragment();
        }
    }

    private void fillFragment() {
        // After the activity is recreated, the fragment manager already holds the fragment under
        // the menuKey tag. Reusing it stops a second copy from being added over the first.
        Fragment restored = fragmentManager.findFragmentByTag(menuKey);
        if (restored != null) {
            fragment = restored;
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_frame, fragment, menuKey);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }


}
