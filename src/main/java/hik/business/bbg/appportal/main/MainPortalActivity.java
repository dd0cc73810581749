package hik.business.bbg.appportal.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.entry.HomeLoadListener;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.home.HomeAssemblyFragment;
import hik.business.bbg.appportal.implentry.home.HomeLoaderManager;
import hik.business.bbg.appportal.mine.MineActivity;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.other.Navigator;

import java.util.ArrayList;

/**
 * The main screen after login (GuideRes.target_main): the home frame over a bottom tab bar (home,
 * mine) that modules may hide (HomeTabEntry). The frame holds the assembled home
 * (HomeAssemblyFragment), since this app sets GuideRes.assembly. Opening it runs the modules'
 * home-load listeners (HomeLoaderManager).
 */
public class MainPortalActivity extends BaseActivity {
    private View bottomTab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_appportal_activity_main_portal);
        bottomTab = findViewById(R.id.layout_bottom_tab);
        bottomTab.setVisibility(GuideRes.ui.showTabbar ? View.VISIBLE : View.GONE);
        findViewById(R.id.tab_mine).setOnClickListener(v -> Navigator.forActivity(this, MineActivity.class).start());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_content, new HomeAssemblyFragment())
                    .commit();
        }
        // the modules' home data (the title bar's site, the home blocks) load off the main thread
        new Thread(() -> {
            for (HomeLoadListener listener : new ArrayList<>(HomeLoaderManager.getInstance().getHomeLoadListener())) {
                listener.SyncLoadData();
            }
        }).start();
    }

    public void hideBottomTab() {
        bottomTab.setVisibility(View.GONE);
    }

    public void showBottomTab() {
        bottomTab.setVisibility(View.VISIBLE);
    }
}
