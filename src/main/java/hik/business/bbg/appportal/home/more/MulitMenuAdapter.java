/*
 * Binds each MulitMenuItem into a row with an optional localized title and a non-scrolling
 * four-column grid of MoreMenuAdapter. Corner taps toggle an item between types 3 and 4 unless
 * mListener handles them, then publish the key to mModel.allAreaClick, while item taps open the
 * menu through HiMenuManager. Each bound row also observes mModel.isEditMode and
 * mModel.commonlyAreaClick. It keeps its two observers in the inner list's tag so that a rebind
 * can remove the old pair first.
 */
package hik.business.bbg.appportal.home.more;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.home.adapter.MenuItem;
import hik.business.bbg.appportal.home.adapter.MulitMenuItem;
import hik.business.bbg.appportal.home.adapter.more.MoreMenuAdapter;
import hik.business.bbg.appportal.main.MainFragmentContentActivity;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.FastClickUtil;
import hik.business.bbg.appportal.utils.MenuUtils;
import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.common.ebg.custom.adapter.BaseEmptyAdapter;
import hik.common.hi.framework.manager.HiMenuManager;

import java.util.List;

public class MulitMenuAdapter extends BaseEmptyAdapter<MulitMenuItem> {
    private MoreMenuModel mModel;
    private LifecycleOwner mOwner;
    private MoreMenuFragment.exceedTheCapacityListener mListener;

    public MulitMenuAdapter(Context context , MoreMenuModel model, @NonNull LifecycleOwner owner, MoreMenuFragment.exceedTheCapacityListener listener) {
        super(context);
        mModel = model;
        mOwner = owner;
        mListener = listener;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.bbg_appportal_item_mulit_menu;
    }

    @Override
    protected void bindViewHolder(@NonNull CommonViewHolder holder, int position, int itemViewType, @NonNull MulitMenuItem item) {
        if(TextUtils.isEmpty(item.getTitle())){
            holder.setVisibility(R.id.tv_title,View.GONE);
        }else {
            holder.setVisibility(R.id.tv_title, View.VISIBLE).setText(R.id.tv_title, MenuUtils.getMenuString(mContext, item.getTitle(), " "));
        }
        RecyclerView recyclerView = holder.findView(R.id.rv_page_menu);
        // The grid never scrolls itself, leaving vertical scrolling to the list that holds these
        // rows.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A new inner adapter is made on every bind; the observers below capture this instance,
        // which is why the ones from an earlier bind are removed.
        MoreMenuAdapter menuAdapter = new MoreMenuAdapter(mContext);
        recyclerView.setAdapter(menuAdapter);
        menuAdapter.updateView(item.getMenuItem());
        menuAdapter.setOnMenuItemClickListener(new MoreMenuAdapter.OnMenuItemClickListener() {
            @Override
            public void onCornerItemClick(View view, String key, int position) {
                // A tap that isFastClick(300L) reports as too quick is dropped, and so is the
                // model update below.
                if (FastClickUtil.isFastClick(300L)) {
                    return;
                }

                MenuItem menuItem = menuAdapter.getData().get(position);
                // A true return from mListener leaves the type unchanged; allAreaClick still
                // receives the key either way.
                if (!mListener.onItemClick(menuItem.type)) {
                    // toggle between commonly (3) and normal (4)
                    if(menuItem.type == 3){
                        menuItem.type = 4;
                    } else {
                        menuItem.type = 3;
                    }
                    menuAdapter.notifyItemChanged(position);
                }

                mModel.allAreaClick.setValue(key);
            }
            @Override
            public void onItemClick(View view, String key) {
                AppUtil.uploadMenuStatistics(mContext, key);
                // A false result means HiMenuManager did not open the menu, so
                // MainFragmentContentActivity is started with the key as the menuKey extra.
                boolean result = HiMenuManager.getInstance().startMenuActivity(mContext, key);
                //不处理跳转 旧逻辑跳转
                if (!result){
                    Intent intent = new Intent(mContext, MainFragmentContentActivity.class);
                    intent.putExtra("menuKey", key);
                    mContext.startActivity(intent);
                }
            }
        });
        // Without removing the pair stored at the last bind, a recycled row would keep observers
        // updating an adapter it no longer shows; the casts rely on the [edit, commonly] order
        // stored below.
        Object[] oldObservers = (Object[]) recyclerView.getTag(R.id.rv_page_menu);
        if (oldObservers != null) {
            mModel.isEditMode.removeObserver((Observer<Boolean>) oldObservers[0]);
            mModel.commonlyAreaClick.removeObserver((Observer<String>) oldObservers[1]);
        }
        //编辑模式监听
        Observer<Boolean> editObserver = edit -> {
            if (edit) {
                // Entering edit mode marks each item 3 if its key is in commonlyKeys and 4
                // otherwise, before the adapter shows the edit state.
                getHandlerMenu(menuAdapter.getData(), mModel.commonlyKeys.getValue());
            }
            menuAdapter.updateEditable(edit);
        };
        // LiveData ties the observer to mOwner's lifecycle, so it is also dropped when that owner
        // is destroyed.
        mModel.isEditMode.observe(mOwner, editObserver);

        //添加常用菜单监听  (更新其他界面常用按钮状态)
        Observer<String> commonlyObserver = key -> {
            if (TextUtils.isEmpty(key)) {
                return;
            }

            // Only the first item with the key is set to 4, and then the whole grid is refreshed.
            for (MenuItem menuItem : menuAdapter.getData()) {
                if (key.equals(menuItem.hiMenu.getKey())) {
                    menuItem.type = 4;
                    menuAdapter.notifyDataSetChanged();
                    break;
                }
            }
        };
        mModel.commonlyAreaClick.observe(mOwner, commonlyObserver);
        recyclerView.setTag(R.id.rv_page_menu, new Object[]{editObserver, commonlyObserver});
    }

    /**
     * Changes the items' types in place and returns the same list.
     */
    private List<MenuItem> getHandlerMenu(List<MenuItem> orignList, List<String> commonlyKeys) {
        for (MenuItem menuItem : orignList) {
            //更新edit模式下的menuItem 全部菜单区域添加按钮状态
            if (commonlyKeys.contains(menuItem.hiMenu.getKey())) {
                menuItem.type = 3;
            } else {
                menuItem.type = 4;
            }
        }
        return orignList;
    }
}
