/*
 * Drives the views of the more-menu screen for MoreMenuActivity: a draggable grid and a horizontal
 * strip that both show the same commonly used list, the title bar buttons, and a tabbed pager of
 * all menus. initCommonlyView and initOtherView look up the views, and they must run before
 * showEditView or showNormalView, which use the fields they fill. The two show methods swap which
 * commonly layout is visible and write the mode to activity.mModel.isEditMode, which the per-page
 * adapters observe. initAllMenuView builds one pager page per configured group the account has
 * keys for, or a single page when no groups are configured.
 */
package hik.business.bbg.appportal.home.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.home.adapter.MenuItem;
import hik.business.bbg.appportal.home.adapter.MulitMenuBean;
import hik.business.bbg.appportal.home.adapter.SecondMenuBean;
import hik.business.bbg.appportal.home.adapter.more.MoreMenuAdapter;
import hik.business.bbg.appportal.home.adapter.more.MoreSmallCommonlyMenuAdapter;
import hik.business.bbg.appportal.utils.MenuUtils;
import hik.business.bbg.hipublic.base.fragment.BaseFragmentAdapter;
import hik.business.bbg.hipublic.widget.message.MessageDialogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoreMenuView {
    /**
     * Source of every view lookup, string and the shared mModel; the view fields below stay null
     * until the init methods run.
     */
    private MoreMenuActivity activity;

    private RecyclerView commonlyRecyclerView;
    private MoreMenuAdapter commonlyMenuAdapter;
    private ItemTouchHelper itemTouchHelper;

    private TextView title;
    private TextView cancelBtn;
    private TextView okBtn;
    private ImageView backBtn;
    private TextView editBtn;

    private RelativeLayout layoutCommonlySmallMenu;
    private RelativeLayout layoutCommonlyEditMenu;

    private RecyclerView smallCommonlyRecycleView;
    private MoreSmallCommonlyMenuAdapter smallCommonlyMenuAdapter;

    public MoreMenuView(MoreMenuActivity activity){
        this.activity = activity;
    }

    public void initCommonlyView(final List<MenuItem> commonlyMenuData){
        layoutCommonlyEditMenu = activity.findViewById(R.id.layout_commonly_edit_menu);
        commonlyRecyclerView = activity.findViewById(R.id.commonly_menu_recycle_view);
        // Four columns, and because the touch callback checks for GridLayoutManager, this grid
        // gets drag in all four directions.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 4);
        commonlyRecyclerView.setLayoutManager(layoutManager);
        commonlyMenuAdapter = new MoreMenuAdapter(activity);
        commonlyRecyclerView.setAdapter(commonlyMenuAdapter);
        commonlyMenuAdapter.updateView(commonlyMenuData);

        layoutCommonlySmallMenu = activity.findViewById(R.id.layout_commonly_small_menu);
        smallCommonlyRecycleView = activity.findViewById(R.id.small_menu_recycle_view);
        smallCommonlyMenuAdapter = new MoreSmallCommonlyMenuAdapter(activity);
        LinearLayoutManager smallLinearLayoutManager = new LinearLayoutManager(activity);
        smallLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        smallCommonlyRecycleView.setLayoutManager(smallLinearLayoutManager);
        smallCommonlyRecycleView.setAdapter(smallCommonlyMenuAdapter);
        // Both adapters are handed the same list instance, which onMove reorders, and the strip is
        // told of each move alongside the grid.
        smallCommonlyMenuAdapter.updateView(commonlyMenuData);

        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Grid layouts allow drag in all four directions and other layouts only up and
                // down; swipe flags are zero for both, which is why onSwiped does nothing.
                if(recyclerView.getLayoutManager() instanceof GridLayoutManager){
                    int dragFlag = ItemTouchHelper.UP |ItemTouchHelper.DOWN | ItemTouchHelper.LEFT |ItemTouchHelper.RIGHT;
                    int swipeFlag = 0;
                    return makeMovementFlags(dragFlag, swipeFlag);
                }else{
                    int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    int swipeFlags = 0;
                    return makeMovementFlags(dragFlag, swipeFlags);
                }
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView
                    .ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                // A position equal to the list size has no entry in commonlyMenuData, so it can
                // neither be dragged nor be a drop target.
                if(fromPosition == commonlyMenuData.size()){
                    return false ;
                }
                int toPosition = target.getAdapterPosition();
                if(toPosition == commonlyMenuData.size()){
                    return false;
                }
                //交互位置
                if(fromPosition < toPosition){
                    // Adjacent swaps carry the dragged entry step by step: moving 0 to 2 in
                    // [a,b,c] swaps 0/1 then 1/2, giving [b,c,a], which matches what
                    // notifyItemMoved(0, 2) reports.
                    for (int i = fromPosition; i<toPosition; i++){
                        Collections.swap(commonlyMenuData, i, i+1);
                    }
                }else{
                    // Moving toward the start runs the swaps the other way: 2 to 0 in [a,b,c]
                    // gives [a,c,b] and then [c,a,b].
                    for (int i = fromPosition; i>toPosition; i--){
                        Collections.swap(commonlyMenuData, i, i-1);
                    }
                }
                //设置item上下移动变换位置
                commonlyMenuAdapter.notifyItemMoved(fromPosition, toPosition);
                // The strip shows the same list in the same order, so it gets the same move.
                smallCommonlyMenuAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        // Dragging is enabled from the start; edit and normal mode are then shown through layout
        // visibility and updateEditable rather than by detaching the helper.
        setEditable(true);
    }

    public void setOnCommonlyMenuItemClickListener(MoreMenuAdapter.OnMenuItemClickListener onMenuItemClickListener){
        commonlyMenuAdapter.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    /**
     * Attaching with null detaches the helper from any list; either way the grid is fully
     * refreshed afterwards.
     */
    private void setEditable(boolean editable){
        if(editable){
            itemTouchHelper.attachToRecyclerView(commonlyRecyclerView);
        }else{
            itemTouchHelper.attachToRecyclerView(null);
        }
        commonlyMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes both views from the new list, but the drag callback still holds the list given to
     * initCommonlyView, so later moves reorder that one.
     */
    public void updateCommonlyView(final List<MenuItem> commonlyMenuData){
        commonlyMenuAdapter.updateView(commonlyMenuData);
        smallCommonlyMenuAdapter.updateView(commonlyMenuData);
    }

    public void showToast(String message){
        MessageDialogHelper.with(activity).setMessage(message).show();
    }

    public void initOtherView(View.OnClickListener listener){
        title = activity.findViewById(R.id.title);
        cancelBtn = activity.findViewById(R.id.cancel_btn);
        okBtn = activity.findViewById(R.id.ok_btn);
        backBtn = activity.findViewById(R.id.back_btn);
        editBtn = activity.findViewById(R.id.edit_btn);
        // With a null listener the buttons are found but get no click handling; one listener
        // serves all four, so it has to tell them apart by view.
        if(null != listener){
            cancelBtn.setOnClickListener(listener);
            okBtn.setOnClickListener(listener);
            backBtn.setOnClickListener(listener);
            editBtn.setOnClickListener(listener);
        }
    }


    /**
     * Hides the back button and the strip, shows cancel, OK and the draggable grid, and sets
     * isEditMode to true so each observing page marks its items against commonlyKeys.
     */
    public void showEditView(){
        title.setText(activity.getString(R.string.bbg_appportal_stock_functions_edit));
        cancelBtn.setVisibility(View.VISIBLE);
        okBtn.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.GONE);
        layoutCommonlySmallMenu.setVisibility(View.GONE);
        layoutCommonlyEditMenu.setVisibility(View.VISIBLE);
        commonlyMenuAdapter.updateEditable(true);
        activity.mModel.isEditMode.setValue(true);
    }

    /**
     * Reverses showEditView and sets isEditMode to false, which turns edit mode off in the
     * observing page adapters.
     */
    public void showNormalView(){
        title.setText(activity.getString(R.string.bbg_appportal_all_functions));
        cancelBtn.setVisibility(View.GONE);
        okBtn.setVisibility(View.GONE);
        backBtn.setVisibility(View.VISIBLE);
        layoutCommonlySmallMenu.setVisibility(View.VISIBLE);
        layoutCommonlyEditMenu.setVisibility(View.GONE);
        commonlyMenuAdapter.updateEditable(false);
        activity.mModel.isEditMode.setValue(false);
    }

    public void initAllMenuView(final List<MenuItem> allMenuData) {
        TabLayout tabLayout = activity.findViewById(R.id.tab_layout);
        ViewPager viewPager = activity.findViewById(R.id.view_pager);

        // Keys of every menu the account has; both branches below fill or filter their pages from
        // this list.
        ArrayList<String> menuKeys = new ArrayList<>();
        for (MenuItem menuItem : allMenuData) {
            menuKeys.add(menuItem.hiMenu.getKey());
        }

        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        //没配置多级目录 改成单个目录
        if(AssetConfig.getConfig().getConfig().getMuliteMenu() == null || AssetConfig.getConfig().getConfig().getMuliteMenu().isEmpty() ){
            // Without a group config, one page holds a single group with every key, and the tab
            // strip is hidden.
            String title = "All";
            titles.add(title);
            List<SecondMenuBean>  secondMenuBeans = new ArrayList<>();
            SecondMenuBean secondMenuBean = new SecondMenuBean();
            secondMenuBean.setMenu(menuKeys);
            secondMenuBeans.add(secondMenuBean);
            Fragment fragment = MoreMenuFragment.newInstance(secondMenuBeans);
            fragments.add(fragment);
            tabLayout.setVisibility(View.GONE);
        }else {
            for (MulitMenuBean mulitMenuBean : AssetConfig.getConfig().getConfig().getMuliteMenu()) {
                //判断当前账号有没有对应的菜单权限 没有全部权限的title不展示
                List<SecondMenuBean> pageMenus = new ArrayList<>();
                // Groups in which the account has none of the keys get no tab and no page, which
                // keeps titles and fragments in step.
                if (!existPageMenyKey(menuKeys, mulitMenuBean, pageMenus)) {
                    continue;
                }
                titles.add(getStringByKey(mulitMenuBean.getTitle()));
                // The page gets the filtered copies existPageMenyKey put in pageMenus; the shared
                // config bean keeps all its keys for the next build of this view.
                Fragment fragment = MoreMenuFragment.newInstance(pageMenus);
                fragments.add(fragment);
            }
        }

        // titles and fragments were added in pairs, so index i of one belongs to index i of the
        // other.
        BaseFragmentAdapter fragmentTabAdapter = new BaseFragmentAdapter(activity.getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentTabAdapter);
        //设置关联后 点击tab title  viewpager会切换fragment 否则只切换全部子fragment的title
        tabLayout.setupWithViewPager(viewPager);

        //配置了不展示情况下 如果只有一类权限就不要显示title
       if(titles.size() == 0 || (titles.size()  == 1 && !AssetConfig.getConfig().getConfig().isTitleShowWhenSingle())){
           // Example: groups A and B where the account only has keys in A give one title, so the
           // tabs hide unless isTitleShowWhenSingle is true.
           tabLayout.setVisibility(View.GONE);
       }
    }

    public void updateAllMenuView(List<MenuItem> menus) {

    }

    private String getStringByKey(String key){
        return MenuUtils.getMenuString(activity, key, " ");
    }

    /**
     * 判断当前账号是否有下属菜单权限 没有就false
     * The groups with the keys this account has are added to menuBeansFinal as copies; the
     * config's beans are left as they are.
     */
    private boolean existPageMenyKey(ArrayList<String> menuKeys, MulitMenuBean mulitMenuBean, List<SecondMenuBean> menuBeansFinal) {
        // Each group of the config bean is filtered on its own and keeps its own title.
        List<SecondMenuBean> menuBeans = mulitMenuBean.getMenu();
        for (SecondMenuBean secondMenuBean : menuBeans) {
            if(secondMenuBean.getMenu() == null || secondMenuBean.getMenu().isEmpty()){
                //配置有问题
                continue ;
            }
            List<String> keys = new ArrayList<>(secondMenuBean.getMenu());
            // Walking backwards keeps the indices still to visit valid after a removal: [a,b,c]
            // with only b granted drops c, keeps b, drops a, leaving [b].
            for (int i = keys.size()-1; i >=0 ; i--) {
                if(!menuKeys.contains(keys.get(i))){
                    keys.remove(i);
                }
            }
           if(!keys.isEmpty()) {
               SecondMenuBean group = new SecondMenuBean();
               group.setTitle(secondMenuBean.getTitle());
               group.setMenu(keys);
               menuBeansFinal.add(group);
           }
        }
        // True once at least one filtered group was added; the caller passes a fresh empty list,
        // so only groups from this call count.
        if(menuBeansFinal.isEmpty()){
            return false ;
        }else {
            return true ;
        }
    }
}
