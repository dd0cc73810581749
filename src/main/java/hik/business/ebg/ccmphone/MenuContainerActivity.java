/*
 * Shows one menu fragment, picked by a string key passed in the launching intent, and colours the
 * status bar before the fragment is added.
 */
package hik.business.ebg.ccmphone;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import hik.business.bbg.hipublic.base.BaseActivity;

public class MenuContainerActivity extends BaseActivity {

    public static final String MENU_KEY = "MENU_KEY";


    @Override
    protected boolean isDarkStatusBar() {
        return false;
    }

    /**
     * On API 21 and above, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to
     * take effect.
     */
    protected void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ebg_ccmphone_color_status_bar));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor();

        // getStringExtra gives null when the launcher set no MENU_KEY, and that null goes to the
        // delegate unchanged.
        String menuKey = getIntent().getStringExtra(MENU_KEY);

        CcmMenuDelegate menusDelegate = new CcmMenuDelegate();
        Fragment menuFragment = menusDelegate.getMenuFragment(menuKey);

        // Replacing into android.R.id.content puts the fragment straight into the window's content
        // area, so no layout file is inflated.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, menuFragment ).commit();
    }
}
