/*
 * Shows environment readings for one region as swipeable pages, one CheckDeviceFragment per
 * device, under a title bar naming the region. A pull or auto refresh asks the presenter for data.
 * With no region it first loads the region list and gets the first entry back through
 * returnCheckRegion, which then fetches that region's devices; otherwise it fetches the devices
 * directly. Results arrive in requestRegionSuccess or requestRegionFailed, which rebuild the pager
 * or show the empty layout. A one-second handler tick counts timer down and triggers another
 * refresh every DEFAULT_TIME ticks while the screen is shown.
 */
package hik.business.ebg.ceqmphone.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import hik.business.bbg.hipublic.other.Navigator;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraManager;
import hik.business.ebg.ccmphone.entry.ExtraTitleBean;
import hik.business.ebg.ceqmphone.R;
import hik.business.ebg.ceqmphone.bean.KeyValueBean;
import hik.business.ebg.ceqmphone.bean.response.DeviceInfoResponse;
import hik.business.ebg.ceqmphone.bean.response.RegionListResponse;
import hik.business.ebg.ceqmphone.ui.pickgroup.PickGroupActivity;
import hik.business.ebg.ceqmphone.view.FragmentListAdapter;
import hik.common.ebg.custom.base.CustomMvpActivity;
import hik.common.ebg.custom.widget.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

@Keep
public class QualityMonitorActivity extends CustomMvpActivity<QualityMonitorContract.View2, QualityMonitorPresenter> implements OnRefreshListener, QualityMonitorContract.View2 {

	/**
	 * Request code for starting PickGroupActivity and for matching its result in onActivityResult.
	 */
	public static final int REQUEST_GET_REGION = 1;


	private Handler mHandler;
	private ViewPager mViewpager;
	private DotsIndicator mIndicator;
	private CustomTitleBar mTitleBar;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentListAdapter mFragmentPagerAdapter;
	private SmartRefreshLayout mRefreshLayout;
	/**
	 * The selected region. It is null until a title bean, a picked group or a fetched region sets
	 * it, and while null, onRefresh loads the region list first.
	 */
	private RegionListResponse.ListBean region;
	private LinearLayout lyContainer;
	private LinearLayout lyEmpty;
	private TextView tvEmpty;
	/**
	 * True between onResume and onStop; the tick refreshes only while this is true.
	 */
	private boolean show;

	@Override
	protected int getContentView() {
		return R.layout.ebg_cepmphone_activity_quality_monitor;
	}

	@Override
	protected void initView() {
		ExtraTitleBean extraTitleBean = CcmPhoneExtraManager.getInstance().getExtraTitleBean();
		if (extraTitleBean != null) {
			// Seeds the region from the title bean held by CcmPhoneExtraManager, so the first
			// refresh can skip the region lookup.
			region = new RegionListResponse.ListBean(extraTitleBean.getUuid(), extraTitleBean.getName());
		}

		mRefreshLayout = findViewById(R.id.refresh_layout);
		// Only pull-to-refresh is used; load-more paging is turned off.
		mRefreshLayout.setEnableLoadMore(false);
		mRefreshLayout.setOnRefreshListener(this);

		mTitleBar = CustomTitleBar.fromActivity(this)
				.setLeftClickListener(v -> onBackPressed())
				.setCenterIcon(R.mipmap.ebg_ceqmphone_arrow_ic_down)
				.setCenterText(region != null ? region.getName() : "");
		mTitleBar.setCenterClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.forActivity(QualityMonitorActivity.this, PickGroupActivity.class)
						.startForResult(REQUEST_GET_REGION);
			}
		});

		mViewpager = findViewById(R.id.view_pager);
		mIndicator = findViewById(R.id.dots_indicator);
		lyContainer = findViewById(R.id.ly_container);
		lyEmpty = findViewById(R.id.ly_empty);
		tvEmpty = findViewById(R.id.tv_empty_rate);

		mHandler = new Handler();
		// Starts a one-second tick. It reposts itself on every run and keeps running after onStop
		// until onDestroy removes it.
		mHandler.postDelayed(runnable, 1000);
	}


	@Override
	protected void initListener() {

	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			timer--;

			// timer counts the ticks left until the next refresh. From DEFAULT_TIME 60 it reaches
			// 0 after 60 one-second ticks, is reset to 60 and, if shown, starts a refresh. Every
			// result also resets it, so the minute counts from the last response.
			if (timer == 0) {
				timer = DEFAULT_TIME;
				// need to refresh device info
				if (show) {
					mRefreshLayout.autoRefresh();
				}
			}


			mHandler.postDelayed(runnable, 1000);
		}
	};

	/**
	 * These instance fields are set at construction, before initView posts the first tick.
	 */
	private int DEFAULT_TIME = 60;
	private int timer = 1;

	@Override
	protected void onResume() {
		super.onResume();

		// autoRefresh ends in onRefresh, so each return to the screen reloads data at once while
		// the countdown restarts from 60.
		mRefreshLayout.autoRefresh();

		timer = DEFAULT_TIME;
		show = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		show = false;
	}

	@Override
	protected void onDestroy() {
		// Removing the callback ends the self-reposting tick, which would otherwise keep posting
		// and keep a reference to this activity.
		mHandler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_GET_REGION) {
			KeyValueBean bean = PickGroupActivity.getSelectedGroup(data);
			// The picked group's key becomes the region uuid and its value the name shown in the
			// title.
			region = new RegionListResponse.ListBean(bean.key, bean.value);
			mTitleBar.setCenterText(region.getName());
			mPresenter.fetchMonitorInfo(region.getUuid());
		}
	}

	@Override
	public void requestRegionSuccess(List<DeviceInfoResponse> responses) {
		// clear calculate time
		timer = DEFAULT_TIME;

		lyContainer.setVisibility(View.VISIBLE);
		lyEmpty.setVisibility(View.GONE);
		mRefreshLayout.finishRefresh(true);

		hideWait();

		// Once a previous result has set an adapter, its fragments are removed in one transaction
		// before the list is rebuilt.
		if (mViewpager.getAdapter() != null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			if (fragments != null && fragments.size() > 0) {
				for (int i = 0; i < fragments.size(); i++) {
					fragmentTransaction.remove(fragments.get(i));
				}
			}
			fragmentTransaction.commit();
		}

		fragments.clear();
		if (responses.isEmpty()) {
			// An empty device list still yields one page, built from a blank DeviceInfoResponse,
			// so the pager is never empty.
			fragments.add(CheckDeviceFragment.newInstance(new DeviceInfoResponse()));
			mIndicator.setVisibility(View.GONE);
		} else {
			for (DeviceInfoResponse deviceItem : responses) {
				fragments.add(CheckDeviceFragment.newInstance(deviceItem));
			}

			// Dots appear only for two or more devices.
			if (responses.size() > 1) {
				mIndicator.setVisibility(View.VISIBLE);
			} else {

				mIndicator.setVisibility(View.GONE);
			}
		}
		// A new adapter is built on every result, over the same fragments list.
		mFragmentPagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);

			if (mViewpager.getAdapter() == null) {
				mViewpager.setAdapter(mFragmentPagerAdapter);
				mIndicator.setViewPager(mViewpager);
			} else {
				mViewpager.setAdapter(mFragmentPagerAdapter);
				mIndicator.setViewPager(mViewpager);
				// When an adapter is replaced, the change notification is posted so it runs after
				// the pager has taken the new adapter.
				mViewpager.post(new Runnable() {
					@Override
					public void run() {
						mFragmentPagerAdapter.notifyDataSetChanged();
					}
				});
			}
	}

	@Override
	public void requestRegionFailed(String msg) {
		// clear calculate time
		timer = DEFAULT_TIME;

		lyContainer.setVisibility(View.GONE);
		lyEmpty.setVisibility(View.VISIBLE);
		tvEmpty.setText(msg);
		// Passing true ends the refresh animation in its success state even though the request
		// failed.
		mRefreshLayout.finishRefresh(true);
		mRefreshLayout.setEnableLoadMore(false);

		hideWait();
	}

	@Override
	public void returnCheckRegion(RegionListResponse.ListBean region) {
		if (region == null) return;
		this.region = region;
		mTitleBar.setCenterText(region.getName());
		mPresenter.fetchMonitorInfo(region.getUuid());
	}

	@Override
	public void onRefresh(@NonNull RefreshLayout refreshLayout) {
		if (this.region == null) {
			mPresenter.fetchTeamData();
		} else {
			mPresenter.fetchMonitorInfo(this.region.getUuid());
		}
	}

	public void showEmpty() {
	}
}
