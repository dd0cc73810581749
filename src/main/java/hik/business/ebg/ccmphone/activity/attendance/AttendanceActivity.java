package hik.business.ebg.ccmphone.activity.attendance;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.business.ebg.ccmphone.CcmManage;
import hik.business.ebg.ccmphone.CcmSingleObserver;
import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.bean.response.CustomResponse;
import hik.business.ebg.ccmphone.bean.response.RegionListResponse;
import hik.business.ebg.ccmphone.fragment.attendance.AttendanceStatisticsFragment;
import hik.business.ebg.ccmphone.fragment.realtime.RealTimeAttendanceFragment;
import hik.common.ebg.custom.base.CustomBaseActivity;
import hik.common.ebg.custom.net.RxTransformers;
import hik.common.ebg.custom.widget.CustomTitleBar;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Attendance of a site: the statistics tab and the real-time tab. It hands the site (extra
 * site_bean, or the user's first site) to both tabs on the event bus, and while it is open asks
 * them to reload ("notify_to_refresh") once a minute after their last load ("restart_to_timer").
 */
public class AttendanceActivity extends CustomBaseActivity {

    public static final String SITE_BEAN = "site_bean";

    /** The tabs reload this long after their last successful load. */
    public static final long REFRESH_INTERVAL_MS = 60 * 1000L;

    private final Handler timerHandler = new Handler(Looper.getMainLooper());

    /**
     * Tabs reload on this event; only the timer below posts it.
     */
    private final Runnable refreshTask = () -> EventBus.getDefault().post("notify_to_refresh");

    private RegionListResponse.ListBean siteBean;

    @Override
    protected int getContentView() {
        return R.layout.ebg_ccmphone_activity_attendance;
    }

    @Override
    protected void initView() {
        // Every String posted on the bus arrives in onTabEvent, this screen's own
        // notify_to_refresh included.
        EventBus.getDefault().register(this);
        siteBean = getIntent().getParcelableExtra(SITE_BEAN);
        CustomTitleBar.fromActivity(this)
                .setCenterText(getString(R.string.ebg_ccmphone_attendance_title))
                .setLeftClickListener(v -> finish());

        String[] titles = {getString(R.string.ebg_ccmphone_attendance_tab_statistics),
                getString(R.string.ebg_ccmphone_attendance_tab_realtime)};
        ViewPager viewPager = findViewById(R.id.view_pager);
        // With two tabs, a limit of 1 keeps both fragments alive. Both stay registered for the
        // site and refresh events even while off screen.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Called only when the manager holds no fragment for that position, so existing
                // tabs are reused.
                return position == 0 ? new AttendanceStatisticsFragment() : new RealTimeAttendanceFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // Both tabs register on the bus when their views are made, after the first layout pass.
        viewPager.post(this::startRequestSite);
    }

    @Override
    protected void initListener() {
    }

    /**
     * Hands the site to the tabs: the one the screen was opened with, else the user's first site
     * (a site without uuid when there is none, which the tabs show as not configured).
     */
    public void startRequestSite() {
        // A site without a uuid counts as none and leads to the lookup below.
        if (siteBean != null && siteBean.getUuid() != null && !siteBean.getUuid().isEmpty()) {
            EventBus.getDefault().post(siteBean);
            return;
        }
        CcmManage.getInstance().getRegionList(1, 1, "")
                .compose(RxTransformers.ioToMainSingle())
                .compose(bindToLifecycle())
                .subscribe(new CcmSingleObserver<CustomResponse<RegionListResponse>>() {
                    @Override
                    protected void onSuccessed(CustomResponse<RegionListResponse> response) {
                        RegionListResponse data = response.getData();
                        if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                            // Only the first entry of the answer is used.
                            siteBean = data.getList().get(0);
                            EventBus.getDefault().post(siteBean);
                        } else {
                            // The tabs still get an event when there is no site, so they are not
                            // left waiting.
                            EventBus.getDefault().post(new RegionListResponse.ListBean());
                        }
                    }

                    @Override
                    protected void onErrored(String msg) {
                        showToast(msg);
                        // On failure, too, the tabs get the empty site after the toast.
                        EventBus.getDefault().post(new RegionListResponse.ListBean());
                    }
                });
    }

    /**
     * Runs on the main thread, the same thread as timerHandler.
     */
    @Subscriber(mode = ThreadMode.MAIN)
    public void onTabEvent(String event) {
        // Removing first keeps at most one refresh pending. Loads from both tabs within a minute
        // yield one refresh, 60 s after the latest.
        if ("restart_to_timer".equals(event)) {
            timerHandler.removeCallbacks(refreshTask);
            timerHandler.postDelayed(refreshTask, REFRESH_INTERVAL_MS);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending refresh so nothing is posted to the tabs after the screen closes.
        timerHandler.removeCallbacks(refreshTask);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
