/*
 * Shows the inspection task list as three swipeable tabs. initView builds a custom header with a
 * back button and a tab strip, and creates one InspectionListFragment for each tab index from 0 to
 * 2. It then binds the fragments to the pager and the tab strip and opens on the middle tab.
 */
package hik.business.ebg.patrolphone.moduel.V1_5;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.moduel.bound.adapter.BoundPagerAdapter;
import hik.hui.tablayout.HuiTabLayoutView;

import java.util.ArrayList;
import java.util.List;

public class InspectionActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private HuiTabLayoutView tabLayout;
    private ViewPager viewPager;
    private BoundPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_inspection_v150;
    }

    @Override
    protected void initView() {
        // The header is inflated with no parent, then installed as the title bar by
        // setTitleContent.
        View headView = LayoutInflater.from(this).inflate(R.layout.patrolphone_head_inspection_v150,null);
        backLayout = headView.findViewById(R.id.patrolphone_inspection_head_back);
        backLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                InspectionActivity.this.onBackPressed();
            }
        });
        setTitleContent(headView);
        tabLayout = headView.findViewById(R.id.patrolphone_inspection_head_tablayout);
        viewPager = findView(R.id.patrolphone_inspection_viewpager);
        // With this behaviour only the visible fragment is resumed; the others stay merely
        // started.
        pagerAdapter = new BoundPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The title order matches the index given to each fragment: 0 not started, 1 in progress,
        // 2 ended.
        tabLayout.setTabTitles(new String[]{"未开始","执行中","已结束"});
        for (int i = 0; i < 3; i++) {
            InspectionListFragment fragment = new InspectionListFragment(i);
            fragments.add(fragment);
        }
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the in-progress tab.
        viewPager.setCurrentItem(1);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Initialized at declaration, so the list exists before initView adds the fragments to it.
     */
    private List<Fragment> fragments = new ArrayList<>();
}
