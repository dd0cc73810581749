/*
 * Shows one page of grouped menus inside MoreMenuActivity. newInstance stores the page's
 * SecondMenuBean groups in the arguments bundle; initView turns each group into a MulitMenuItem by
 * resolving its keys against the framework's menu array, then hands the list to a
 * MulitMenuAdapter. The adapter receives the ViewModel scoped to the activity, so it shares state
 * with the activity, and a capacity callback that asks MoreMenuActivity whether an add or remove
 * is allowed.
 */
package hik.business.bbg.appportal.home.more;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.home.adapter.MenuItem;
import hik.business.bbg.appportal.home.adapter.MulitMenuItem;
import hik.business.bbg.appportal.home.adapter.SecondMenuBean;
import hik.business.bbg.hipublic.base.BaseFragment2;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;

import java.util.ArrayList;
import java.util.List;

public class MoreMenuFragment extends BaseFragment2 {

    private static final String BUNDLE_PAGE_MENU_KEY = "MoreMenuFragment_BUNDLE_PAGE_MENU_KEY";

    protected exceedTheCapacityListener mListener;

    public static MoreMenuFragment newInstance(List<SecondMenuBean> pageMenuItems) {
        MoreMenuFragment homeFragment = new MoreMenuFragment();
        Bundle bundle = new Bundle();
        // Copied into a new ArrayList because the bundle needs an ArrayList of Parcelables.
        bundle.putParcelableArrayList(BUNDLE_PAGE_MENU_KEY, new ArrayList<>(pageMenuItems));
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_appportal_fragment_more_menu;
    }

    @Override
    protected void initView(View rootView) {
        // Scoped to the activity, not the fragment, so this is the same MoreMenuModel that
        // MoreMenuActivity observes.
        MoreMenuModel model = ViewModelProviders.of(getActivity()).get(MoreMenuModel.class);

        ArrayList<SecondMenuBean> pageMenuItems = getArguments().getParcelableArrayList(BUNDLE_PAGE_MENU_KEY);

        ArrayList<MulitMenuItem> mulitMenuItems = new ArrayList<>();
        for (SecondMenuBean pageMenuBean : pageMenuItems) {
            MulitMenuItem mulitMenuItem = new MulitMenuItem();
            mulitMenuItem.setTitle(pageMenuBean.getTitle());
            mulitMenuItem.setMenuItem(new ArrayList<>());
            // Keys keep the group's order; a key with no match in the framework's menu array is
            // skipped, and only the first match is used.
            for (String key: pageMenuBean.getMenu()) {
                for (HiMenu item: HiMenuManager.getInstance().getMenuArray()) {
                    if (item.getKey().equals(key)) {
                        // Items built here are created with type 1.
                        MenuItem menuItem = new MenuItem(1);
                        menuItem.hiMenu = item;
                        mulitMenuItem.getMenuItem().add(menuItem);
                        break;
                    }
                }
            }
            mulitMenuItems.add(mulitMenuItem);
        }

        RecyclerView mPageMenuRecyclerView = rootView.findViewById(R.id.rv_page_menu);
        mPageMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        MulitMenuAdapter mulitMenuAdapter = new MulitMenuAdapter(getContext(), model, this, new exceedTheCapacityListener() {

            @Override
            public boolean onItemClick(int click) {
                if (MoreMenuFragment.this.getActivity() instanceof MoreMenuActivity) {
                    return ((MoreMenuActivity) getActivity()).exceedTheCapacity(click);
                }
                // If the host is not MoreMenuActivity, every click is reported as exceeding
                // capacity.
                return true;
            }
        });
        mulitMenuAdapter.setNotifyOnChange(true);
        mPageMenuRecyclerView.setAdapter(mulitMenuAdapter);
        mulitMenuAdapter.setData(mulitMenuItems);
    }

    /**
     * Returns true when the requested change would break the commonly area limits; click 3 means
     * removal.
     */
    public interface exceedTheCapacityListener {
        boolean onItemClick(int click);
    }


    /**
     * Changes the given items in place (type 3 if their key is commonly used, otherwise 4) and
     * returns that same list.
     */
    private List<MenuItem> getHandlerMenu(List<MenuItem> smartData , List<String> commonlyKeys) {
        for (MenuItem menuItem : smartData) {
            if (commonlyKeys.contains(menuItem.hiMenu.getKey())) {
                menuItem.type = 3;
            } else {
                menuItem.type = 4;
            }
        }
        return smartData;
    }


}
