/*
 * Hosts the binding-management screen: a two-tab pager with a checking-object list page and a
 * clock binding page, plus a help popup. onCreate builds the views and attaches an empty
 * BoundPagerAdapter to the ViewPager. It then fills the adapter with the two fragments and links
 * the tab strip last. The back and help icons share the activity's single onClick.
 */
package hik.business.ebg.patrolphone.moduel.bound.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import hik.business.bbg.hipublic.utils.DensityUtils;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.bound.adapter.BoundPagerAdapter;
import hik.business.ebg.patrolphone.moduel.bound.fragment.ClockFragment;
import hik.business.ebg.patrolphone.moduel.bound.fragment.PatrolObjectListFragment;
import hik.common.hui.common.utils.DisplayUtils;
import hik.hui.tablayout.HuiTabLayoutView;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定管理
 */
public class BindActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ImageView ivHelp;
    private HuiTabLayoutView huiTabLayout;
    private ViewPager viewPager;
    /**
     * Holds the pages in tab order: index 0 is the object list and index 1 the clock page,
     * matching the order of the titles given to the tab strip.
     */
    private List<Fragment> fragments;
    private BoundPagerAdapter pagerAdapter;

    private PatrolObjectListFragment patrolObjectListFragment;
    private ClockFragment clockFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrolphone_activity_bind);
        huiTabLayout = findViewById(R.id.tab_layout);
        ivBack = findViewById(R.id.iv_back);
        ivHelp = findViewById(R.id.iv_help);
        viewPager = findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        ivHelp.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        huiTabLayout.setTabTitles(new String[]{getString(R.string.patrolphone_binding_checking_object),
                getString(R.string.patrolphone_bind_clock)});
        huiTabLayout.setTabTextNormalColor(getResources().getColor(R.color.hui_neutral_40));
        huiTabLayout.setTabTextSelectedColor(getResources().getColor(R.color.hui_neutral_90));
        pagerAdapter = new BoundPagerAdapter(getSupportFragmentManager(), 1);
        //预加载两个布局
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        if (patrolObjectListFragment == null) {
            patrolObjectListFragment = PatrolObjectListFragment.newInstance();
        }
        fragments.add(patrolObjectListFragment);
        if (clockFragment == null) {
            clockFragment = ClockFragment.newInstance();
        }
        fragments.add(clockFragment);
        // The adapter is attached before it has any pages, so the list is handed over afterwards
        // and notifyDataSetChanged is needed for the pager to build the two fragments.
        pagerAdapter.setFragments(fragments);
        pagerAdapter.notifyDataSetChanged();
        // The tab strip follows the pager once it has its pages (the pager's refill would blank
        // the titles), so the two titles above must stay in the same order as the fragments.
        huiTabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_help) {

            //自定义的布局
            View contentView = View.inflate(this, R.layout.patrolphone_widget_pop_help, new LinearLayout(this));
            final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The popup is placed at the window's top-right corner, 16 dp in from the right edge
            // and pushed down by the tab layout's measured height plus the status bar height, so
            // it sits just below the tab strip.
            popupWindow.showAtLocation(contentView, Gravity.TOP | Gravity.RIGHT, DisplayUtils.dp2px(this, 16.0F), huiTabLayout.getMeasuredHeight() + StatusBarUtils.getStatusBarHeight(this));
            ImageView ivClose = contentView.findViewById(R.id.iv_close);
            // The help icon stays disabled while the popup is open, so repeated taps cannot stack
            // popups; the close icon inside the popup dismisses it and turns the icon back on.
            ivHelp.setEnabled(false);
            ivClose.setOnClickListener(v -> {
                popupWindow.dismiss();
                ivHelp.setEnabled(true);
            });
        }
    }
}
