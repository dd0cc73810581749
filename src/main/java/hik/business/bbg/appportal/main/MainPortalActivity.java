package hik.business.bbg.appportal.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import hik.business.bbg.appportal.R;
import hik.business.bbg.hipublic.base.BaseActivity;

/**
 * The main screen after login (GuideRes.target_main): a content frame for the home pages over a
 * bottom tab bar that modules may hide (HomeTabEntry). The home pages join with the portal's home.
 */
public class MainPortalActivity extends BaseActivity {
    private View bottomTab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_appportal_activity_main_portal);
        bottomTab = findViewById(R.id.layout_bottom_tab);
    }

    public void hideBottomTab() {
        bottomTab.setVisibility(View.GONE);
    }

    public void showBottomTab() {
        bottomTab.setVisibility(View.VISIBLE);
    }
}
