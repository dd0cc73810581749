/*
 * Builds the home-screen block of app menus in one of three layouts and opens a menu when a cell
 * is tapped. The constructor calls initData first. initData picks the slot and column counts from
 * the type, assembles the item list from configuration, and, when there are more items than slots,
 * trims the list to the account's saved choice and appends a "more" cell. Only then are the grid
 * and its adapter created. Tapping "more" starts MoreMenuActivity through the fragment, and
 * onMoreMenuActivityResult later rebuilds the shared nineBlockBoxMenuList and pushes it to the
 * same adapter.
 */
package hik.business.bbg.appportal.home.adapter.assembly;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.home.adapter.HomeMenuImageAdapter;
import hik.business.bbg.appportal.home.adapter.MenuItem;
import hik.business.bbg.appportal.home.adapter.MenuItemUtils;
import hik.business.bbg.appportal.home.db.CommonlyDBDecorator;
import hik.business.bbg.appportal.home.more.MoreMenuActivity;
import hik.business.bbg.appportal.home.proxy.MenuProxy;
import hik.business.bbg.appportal.main.MainFragmentContentActivity;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuViewHolder extends RecyclerView.ViewHolder{
    private RecyclerView mRecyclerView;
    private HomeMenuImageAdapter mHomeMenuAdapter;
    private HomeSingleMenuAdapter mHomeSingleMenuAdapter;

    /**
     * Items shown in the grid. initData fills this list once and onMoreMenuActivityResult replaces
     * its contents in place; whichever adapter is in use receives this same list through
     * updateView.
     */
    private List<MenuItem> nineBlockBoxMenuList=new ArrayList<>();
    private List<String> tabMenuKeyList;
    private int menuType=0;
    private int maxSupportMenus = 0;
    private int spanCount=1;
    private Context context;

    private Fragment fragment;

    /**
     * Request code sent with the MoreMenuActivity launch so the fragment can match the returning
     * result to this editor.
     */
    private static final int REQ_CODE_EDIT = 10100;

    private List<HiMenu> hiFrameMenus;

    public MenuViewHolder(@NonNull View itemView, Context context,Fragment fragment,int type) {
        super(itemView);
        menuType=type;
        this.context=context;
        this.fragment=fragment;
        // Must run before the layout manager is built, because it sets spanCount and fills the
        // list the adapters show.
        initData();
        mRecyclerView=itemView.findViewById(R.id.menu_recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context,spanCount));
        // Type 3 uses the single-row adapter, and every other type uses the image grid adapter
        // with the eight-block item layout. Both send taps to onListItemClick by position.
        if(menuType==3){
            mHomeSingleMenuAdapter=new HomeSingleMenuAdapter(context);
            mRecyclerView.setAdapter(mHomeSingleMenuAdapter);
            mRecyclerView.setHasFixedSize(true);
            mHomeSingleMenuAdapter.updateView(nineBlockBoxMenuList);
            mHomeSingleMenuAdapter.setOnItemClickListener(((parent, view, position, id) -> {
                onListItemClick(position);
            }));
        }else {
            mHomeMenuAdapter = new HomeMenuImageAdapter(context, R.layout.bbg_appportal_item_eight_block_menu);
            mRecyclerView.setAdapter(mHomeMenuAdapter);
            mRecyclerView.setHasFixedSize(true);
            mHomeMenuAdapter.updateView(nineBlockBoxMenuList);
            mHomeMenuAdapter.setOnItemClickListener(((parent, view, position, id) -> {
                onListItemClick(position);
            }));
        }

        //只有一个应用时 默认打开应用
        if (GuideRes.enter_text.auto_start_when_only
                && nineBlockBoxMenuList.size() == 1) {
            //打开应用
            onListItemClick(0);
        }
    }
    /**
     * Slots and columns per type: type 1 gives 9 slots in 3 columns, type 2 gives 8 in 4, and type
     * 3 gives 3 in 1.
     */
    private void initData(){
        if(menuType==2){
            maxSupportMenus=8;
            spanCount=4;
        }
        if(menuType==1) {
            maxSupportMenus = 9;
            spanCount=3;
        }
        if(menuType==3){
            maxSupportMenus=3;
            spanCount=1;
        }
        //配置的首页内容
        if(!AssetConfig.isHomePageContentEmpty()){
            tabMenuKeyList=AssetConfig.getConfig().getConfig().getHomePageContent();
        }
        // Config menus are sorted in place by key with String.compareTo, so without a configured
        // order the grid follows lexicographic key order.
        hiFrameMenus=MenuProxy.getConfigMenuArray();
        Collections.sort(hiFrameMenus,(left,right)->left.getKey().compareTo(right.getKey()));

        // Key list handed to filterIgnoreMenuItem: the configured home-page content followed by
        // the GuideRes hidden-menu entries. Either part may be absent.
        List<String> all = new ArrayList<>();
        if (tabMenuKeyList != null) {
            all.addAll(tabMenuKeyList);
        }
        if (!GuideRes.hide_assembly_menu.list.isEmpty()) {
            all.addAll(GuideRes.hide_assembly_menu.list);
        }

        nineBlockBoxMenuList.addAll(MenuItemUtils.filterIgnoreMenuItem(hiFrameMenus, all));
        //配置的首页菜单列表
        if(!AssetConfig.isHomeMenuContentEmpty()){
            List<String> homeMenuContent=AssetConfig.getConfig().getConfig().getHomeMenuContent();
            List<MenuItem> temp=MenuItemUtils.filterAndSortContainsMenuItem(nineBlockBoxMenuList,homeMenuContent);
            nineBlockBoxMenuList.clear();
            nineBlockBoxMenuList.addAll(temp);
        }
        LogUtil.d("initData::menuType = "+menuType +" " + maxSupportMenus + " " + nineBlockBoxMenuList.size());
        // Worked case for type 1 (9 slots) with 12 items and nothing saved: the else branch keeps
        // items 0 to 7, stores those 8 for the account, and appends "more", filling all 9 cells.
        // With a saved choice, the list is instead narrowed and ordered by the saved keys, written
        // back, and followed by "more".
        if(nineBlockBoxMenuList.size()>maxSupportMenus){
            // 超出可显示数量时，按账号保存的常用菜单显示，末尾加"更多"
            HiAccount hiAccount = HiCoreServerClient.getInstance().getAccountInfo();
            String accountName;
            // With no account, all activities are finished and the login screen opens. The method
            // still continues with an empty account name, so the database lookup below runs
            // anyway.
            if (hiAccount==null) {
                HiFrameworkApplication.getInstance().killAllActivity();

                AppUtil.clearTickAndGotoLoginActivity(context);
                accountName="";
            }else{
                accountName=hiAccount.getAccountName();
            }
            List<String>  dbMenus= CommonlyDBDecorator.getInstance().getDbMenus(accountName);
            if (!dbMenus.isEmpty()) {
                List<MenuItem> temp = MenuItemUtils.filterAndSortContainsMenuItem(nineBlockBoxMenuList, dbMenus);
                nineBlockBoxMenuList.clear();
                nineBlockBoxMenuList.addAll(temp);

                CommonlyDBDecorator.getInstance().insertOrUpdateMenus(accountName, nineBlockBoxMenuList);

                MenuItem moreMenu = new MenuItem(2);

                nineBlockBoxMenuList.add(moreMenu);
            }else {
                List<MenuItem> tmp = new ArrayList<>(nineBlockBoxMenuList);

                nineBlockBoxMenuList.clear();
                // One slot fewer than maxSupportMenus is kept so the appended "more" cell fits in
                // the last slot.
                nineBlockBoxMenuList.addAll(tmp.subList(0, maxSupportMenus - 1));

                CommonlyDBDecorator.getInstance().insertOrUpdateMenus(accountName, nineBlockBoxMenuList);

                MenuItem moreMenu = new MenuItem(2);

                nineBlockBoxMenuList.add(moreMenu);

            }
            CommonlyDBDecorator.getInstance().close();
        }
    }
    /**
     * Type 2 is the "more" cell and opens the editor. Type 1 reports a usage statistic for its key
     * and then asks HiMenuManager to start it; when that returns false, the key is passed as
     * "menuKey" to MainFragmentContentActivity instead. Items of any other type do nothing.
     */
    private void onListItemClick(int position) {
        //更多菜单(...)
        if(nineBlockBoxMenuList.get(position).type== 2){
            LogUtil.d("position " + position + ", 更多。。。。");

            startMoreMenuActivity();

            return;
        }else if(nineBlockBoxMenuList.get(position).type== 1){
            String key=nineBlockBoxMenuList.get(position).hiMenu.getKey();
            LogUtil.d("position " + position + "," + "key " + key );
            AppUtil.uploadMenuStatistics(context, key);
            boolean isStart =HiMenuManager.getInstance().startMenuActivity(context,key);
            if (!isStart) {
                Intent intent = new Intent(context, MainFragmentContentActivity.class);
                intent.putExtra("menuKey", key);
                context.startActivity(intent);
            }
        }
    }
    private void startMoreMenuActivity() {
        Intent intent = new Intent(context, MoreMenuActivity.class);
        // The editor is told one slot fewer than the grid holds, e.g. 8 for type 1, since the last
        // cell is kept for "more". Launching through the fragment sends the result to that
        // fragment with REQ_CODE_EDIT.
        intent.putExtra("KEY_MAX_SUPPORT_MENU", maxSupportMenus - 1);
        fragment.startActivityForResult(intent, REQ_CODE_EDIT);
    }

    /**
     * Rebuilds the grid from the saved choice after the editor closes; resultCode is ignored. The
     * adapter in use for this type is refreshed.
     */
    public void onMoreMenuActivityResult(int resultCode) {
        HiAccount hiAccount = HiCoreServerClient.getInstance().getAccountInfo();
        String accountName;
        if (hiAccount==null) {
            HiFrameworkApplication.getInstance().killAllActivity();

            AppUtil.clearTickAndGotoLoginActivity(context);
            accountName="";
        }else{
            accountName=hiAccount.getAccountName();
        }
        List<String> dbMenus= CommonlyDBDecorator.getInstance().getDbMenus(accountName);
        // A null list returns before the grid is cleared, so the current items stay on screen.
        if (dbMenus == null) {
            return;
        }

        nineBlockBoxMenuList.clear();

        // Items come from MenuProxy.getConfigMenuArray() filtered and ordered by the saved keys,
        // not from the list initData built. A "more" cell is always appended after them.
        nineBlockBoxMenuList.addAll(MenuItemUtils.filterAndSortContainsMenuItem(MenuProxy.getConfigMenuArray(), dbMenus));

        MenuItem moreMenu = new MenuItem(2);

        nineBlockBoxMenuList.add(moreMenu);
        CommonlyDBDecorator.getInstance().close();
        // Only the adapter created for this menuType exists, so the same type test as in the
        // constructor selects it.
        if(menuType==3){
            mHomeSingleMenuAdapter.updateView(nineBlockBoxMenuList);
        }else {
            mHomeMenuAdapter.updateView(nineBlockBoxMenuList);
        }

    }

}
