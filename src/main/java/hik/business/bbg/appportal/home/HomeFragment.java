/*
 * Builds the portal home screen: a title bar (title, organization view, optional QR scan button)
 * above a three-column grid of menu tiles. initData assembles the tile list from the configured
 * menus. It drops the tab keys, optionally narrows the list to the home menu config, and caps it
 * at eight remembered menus plus a "more" tile when more than nine remain. initView then binds
 * that list to the adapter, and clicks are dispatched by item type. The "more" tile opens an
 * editor for result, whose return rebuilds the list from the per-user database. The camera
 * permission request is routed through CheckPermission, whose grant listener opens the scanner and
 * deny listener offers the settings screen.
 */
package hik.business.bbg.appportal.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.config.APPPortalConfig;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.home.adapter.HomeMenuImageAdapter;
import hik.business.bbg.appportal.home.adapter.MenuItem;
import hik.business.bbg.appportal.home.adapter.MenuItemUtils;
import hik.business.bbg.appportal.home.db.CommonlyDBDecorator;
import hik.business.bbg.appportal.home.intrf.FragmentVisibilityChangeListener;
import hik.business.bbg.appportal.home.more.MoreMenuActivity;
import hik.business.bbg.appportal.home.proxy.MenuProxy;
import hik.business.bbg.appportal.implentry.organization.OrganizationManager;
import hik.business.bbg.appportal.main.MainFragmentContentActivity;
import hik.business.bbg.appportal.mine.MineActivity;
import hik.business.bbg.appportal.qrcode.view.QRActivity;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.CheckPermission;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.PermissionUtil;
import hik.business.bbg.appportal.widget.OkCancelDialog;
import hik.business.bbg.hipublic.other.Navigator;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends Fragment {

    /**
     * Request code for the "more" menu screen; onActivityResult only reacts to this code.
     */
    private static final int REQ_CODE_EDIT = 10100;
    /**
     * 菜单网格的列数
     */
    private final static int MENU_SPAN_COUNT = 3;
    /**
     * Filled with the camera permission only when the scan button is shown, before its click
     * listener is attached.
     */
    private String[] permissions;
    private TextView titleView;
    private RecyclerView mRecyclerView;
    private HomeMenuImageAdapter mNineBlockMenuAdapter;
    private RelativeLayout organizationView;
    private ImageView scanQRCodeBtn;

    private CheckPermission permissionUtil;
    private Dialog mNoPermissionsDialog;
    private APPPortalConfig appJsonConfig;
    private FragmentVisibilityChangeListener mVisibilityChangeListener;
    /**
     * Keys of menus already placed on the bottom tabs; these are filtered out of the home grid.
     */
    private List<String> tabMenuKeyList;
    /**
     * Backs the grid adapter; positions in this list are the adapter positions used by
     * onListItemClick, and it is rebuilt in place by initData and onMoreMenuActivityResult.
     */
    private List<MenuItem> nineBlockBoxMenuList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bbg_appportal_home_fragment, container, false);

        // Must run before initView, because initView and initActionBar read nineBlockBoxMenuList
        // and appJsonConfig, which initData sets.
        initData();

        initView(root);

        return root;
    }

    public void setFragmentVisibilityChangeListener(FragmentVisibilityChangeListener visibilityChangeListener) {
        this.mVisibilityChangeListener = visibilityChangeListener;
    }

    /**
     * 获取配置的Menu Item
     */
    private void initData() {
        appJsonConfig = AssetConfig.getConfig();
        nineBlockBoxMenuList = new ArrayList<>();
        tabMenuKeyList = new ArrayList<>();

        // When no home page content is configured, the tab key list stays empty, so nothing is
        // filtered out as a tab menu.
        if (!AssetConfig.isHomePageContentEmpty()) {
            tabMenuKeyList = appJsonConfig.getConfig().getHomePageContent();
        }

        List<HiMenu> configMenuList = MenuProxy.getConfigMenuArray();
        // Sorts the configured menus in place by key string, ascending, giving a fixed base order
        // before filtering.
        Collections.sort(configMenuList, (it, it1) -> it.getKey().compareTo(it1.getKey()));

        nineBlockBoxMenuList.addAll(MenuItemUtils.filterIgnoreMenuItem(configMenuList, tabMenuKeyList));

        // 按照配置文件比较菜单
        if (!AssetConfig.isHomeMenuContentEmpty()) {
            List<String> configMenuKeyList = appJsonConfig.getConfig().getHomeMenuContent();

            List<MenuItem> temp = MenuItemUtils.filterAndSortContainsMenuItem(nineBlockBoxMenuList, configMenuKeyList);
            nineBlockBoxMenuList.clear();
            nineBlockBoxMenuList.addAll(temp);
        }

        // Nine or fewer menus fit the 3 x 3 grid as they are, with no "more" tile; above nine,
        // eight menus plus the "more" tile make nine. Example: 12 menus and an empty database give
        // the first 8 plus "more".
        if (nineBlockBoxMenuList.size() > 9) {
            String userName;
            HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
            // With no account the app clears all activities and heads to login, but this method
            // still continues with an empty user name for the database lookup.
            if (account == null) {
                HiFrameworkApplication.getInstance().killAllActivity();
                AppUtil.clearTickAndGotoLoginActivity(getActivity());
                userName = "";
            } else {
                userName = account.getAccountName();
            }

            List<String> dbMenuList = CommonlyDBDecorator.getInstance().getDbMenus(userName);

            if (!dbMenuList.isEmpty()) {
                // The user's stored menu keys decide which of the current menus are kept for the
                // grid.
                List<MenuItem> nineBlockBoxMenuList1 = MenuItemUtils.filterAndSortContainsMenuItem(nineBlockBoxMenuList, dbMenuList);

                nineBlockBoxMenuList.clear();
                nineBlockBoxMenuList.addAll(nineBlockBoxMenuList1);

                // Saved before the "more" tile is appended, so that placeholder item (type 2) is
                // never written to the database.
                CommonlyDBDecorator.getInstance().insertOrUpdateMenus(userName, nineBlockBoxMenuList);

                MenuItem moreMenu = new MenuItem(2);
                nineBlockBoxMenuList.add(moreMenu);
            } else {
                // 数据库中没有记录时，只保留前8个菜单
                List<MenuItem> oldList = new ArrayList<>(nineBlockBoxMenuList);
                nineBlockBoxMenuList.clear();
                // Takes the first eight of the current order; size is at least 10 here, so
                // subList(0, 8) is in range.
                nineBlockBoxMenuList.addAll(oldList.subList(0, 8));
                CommonlyDBDecorator.getInstance().insertOrUpdateMenus(userName, nineBlockBoxMenuList);

                MenuItem moreMenu = new MenuItem(2);
                nineBlockBoxMenuList.add(moreMenu);
            }
            // Closes the database after both branches have read and written the user's menus.
            CommonlyDBDecorator.getInstance().close();
        }
    }

    private void initView(View root) {
        permissionUtil = new CheckPermission(getActivity());
        initActionBar(root);
        mRecyclerView = root.findViewById(R.id.menu_recycler_view);
        // Grid layout with MENU_SPAN_COUNT columns, so tiles wrap every three items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), MENU_SPAN_COUNT);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mNineBlockMenuAdapter = new HomeMenuImageAdapter(getActivity(), R.layout.bbg_appportal_item_default_menu);
        mRecyclerView.setAdapter(mNineBlockMenuAdapter);
        mRecyclerView.setHasFixedSize(true);
        // Hands the prepared list to the adapter; later changes go through updateView again in
        // onMoreMenuActivityResult.
        mNineBlockMenuAdapter.updateView(nineBlockBoxMenuList);
        mNineBlockMenuAdapter.setOnItemClickListener((parent, view, position, id) -> {
            onListItemClick(position);
        });
        // 当动态菜单只有一个 时 自动响应点击事件
        if ((GuideRes.enter_text.auto_start_when_only) && (nineBlockBoxMenuList.size() == 1)) {
            onListItemClick(0);
        }

        // 当底部没有tab时，主界面右上角显示出我的按钮
        if (!GuideRes.ui.showTabbar) {
            // 我的
            View mine = root.findViewById(R.id.iv_user);
            mine.setVisibility(View.VISIBLE);
            // throttleFirst passes only the first click in each 500 ms window, which keeps rapid
            // taps from opening the mine screen twice.
            RxView.a(root.findViewById(R.id.iv_user)).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(v -> {
                        Navigator.forFragment(this, MineActivity.class).start();
                    });
        }
    }

    /**
     * 初始化标题栏：标题、组织架构、扫码按钮
     *
     * @param view
     */
    private void initActionBar(View view) {
        titleView = view.findViewById(R.id.title);
        // The configured title wins; when none is configured the signed-in user's display name is
        // shown instead.
        String title = AssetConfig.isTitleEmpty() ? getUserName() : appJsonConfig.getConfig().getTitle();
        titleView.setText(title);

        // 初始化组织架构
        initOrganization(view);

        scanQRCodeBtn = view.findViewById(R.id.scan_qr_code);
        if (AssetConfig.isScanQRCodeVisible()) {
            scanQRCodeBtn.setVisibility(View.VISIBLE);
            // Sets up permissions and the grant/deny listeners before the click listener is
            // attached, so the array is non-null when the button is pressed.
            initCameraPermission();
            scanQRCodeBtn.setOnClickListener(v -> {
                // Starts the permission check with request code 10086; the outcome comes back
                // through the listeners set in initCameraPermission.
                permissionUtil.shouldShowPermissionRationale(10086, permissions);
            });
        }
    }

    /**
     * 组织架构
     *
     * @param view
     */
    private void initOrganization(View view) {
        organizationView = view.findViewById(R.id.organization);
        showOrganization();
        // Registers showOrganization as the update callback so the organization view is redrawn
        // when the organization changes.
        OrganizationManager.getInstance().setOrgUpdateListener(this::showOrganization);
    }

    private void showOrganization() {
        // Nothing is shown unless the organization entry is marked visible in the config.
        if (appJsonConfig.getConfig().getOrganization().isVisible()) {
            String orgName = appJsonConfig.getConfig().getOrganization().getMenuKey();
            organizationView.setVisibility(View.VISIBLE);
            View organizationViewInner = HiMenuManager.getInstance().getMenuExtraView(getActivity(), orgName);
            if (organizationViewInner != null) {
                // Old content is removed before adding the new view so repeated refreshes don't
                // stack views; if no extra view is returned, the previous content stays.
                organizationView.removeAllViews();
                organizationView.addView(organizationViewInner);
            }
        }
    }

    /**
     * 获取显示的用户名，优先使用人员名称
     */
    private String getUserName() {
        String userName;
        HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
        if (account == null) {
            // Same logout path as in initData: activities are cleared and login is opened, and an
            // empty name is returned.
            HiFrameworkApplication.getInstance().killAllActivity();
            AppUtil.clearTickAndGotoLoginActivity(getActivity());
            userName = "";
        } else {
            if (account.getPersonName() == null || account.getPersonName().isEmpty()) {
                userName = account.getAccountName();
            } else {
                userName = account.getPersonName();
            }
        }
        return userName;
    }

    private void initCameraPermission() {
        permissions = new String[]{"android.permission.CAMERA"};

        permissionUtil.setPermissionGrantListener(() -> {
            LogUtil.d("setPermissionGrantListener ...");

            Intent qrIntent;
            // Uses the custom scanner class only when custom_action is set and a class is
            // supplied; otherwise the built-in QRActivity opens.
            if (GuideRes.qr_code.custom_action && GuideRes.qr_code.clazz != null)
                qrIntent = new Intent(getActivity(), GuideRes.qr_code.clazz);
            else
                qrIntent = new Intent(getActivity(), QRActivity.class);

            // Tells the scanner whether scan QR code config is absent; module packages are added
            // only when it is present.
            qrIntent.putExtra("EXTRA_QECODE_EMPTY", AssetConfig.isScanQRCodeEmpty());

            if (!AssetConfig.isScanQRCodeEmpty()) {
                qrIntent.putStringArrayListExtra("EXTRA_MODULE_PACKAGES",
                        AssetConfig.getConfig().getConfig().getScanQRCode().getModulePackages());
            }

            startActivity(qrIntent);
        });
        permissionUtil.setPermissionDentedListener(() -> {
            LogUtil.d("setPermissionDentedListener ...");
            showNoPermissionsDialog();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.d("onRequestPermissionsResult......" + requestCode);

        // Hands the result to CheckPermission, which holds the grant and deny listeners registered
        // in initCameraPermission.
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    void showNoPermissionsDialog() {
        // The dialog is kept in a field so its own button handlers can dismiss it; OK then opens
        // the app settings page.
        mNoPermissionsDialog = OkCancelDialog.createDialog(getActivity(),
                getString(R.string.isms_portal_login_prompt),
                getString(R.string.isms_portal_not_opened_permission),
                getString(R.string.isms_portal_confirm),
                getString(R.string.isms_portal_cancel),
                new OkCancelDialog.OkCancelDialogClickListener() {
                    @Override
                    public void onOkClick() {
                        if (mNoPermissionsDialog != null) {
                            mNoPermissionsDialog.dismiss();
                        }
                        PermissionUtil.gotoSettings(getActivity());
                    }

                    @Override
                    public void onCancelClick() {
                        if (mNoPermissionsDialog != null) {
                            mNoPermissionsDialog.dismiss();
                        }
                    }
                });
        mNoPermissionsDialog.show();
    }

    private void onListItemClick(int position) {
        // Type 2 is the "more" tile added by this class; type 1 is a real menu, and other types
        // are ignored.
        if (nineBlockBoxMenuList.get(position).type == 2) {
            LogUtil.d("position " + position + ", 更多。。。。");
            startMoreMenuActivity();
        } else if (nineBlockBoxMenuList.get(position).type == 1) {
            String key = nineBlockBoxMenuList.get(position).hiMenu.getKey();
            LogUtil.d("position " + position + ",key " + key);
            // The click is reported for statistics before the menu is opened.
            AppUtil.uploadMenuStatistics(getActivity(), key);
            // When the menu manager cannot start the menu itself, the key is passed to
            // MainFragmentContentActivity under the "menuKey" extra.
            if (!HiMenuManager.getInstance().startMenuActivity(getActivity(), key)) {
                Intent intent = new Intent(getActivity(), MainFragmentContentActivity.class);
                intent.putExtra("menuKey", key);
                startActivity(intent);
            }
        }
    }

    private void startMoreMenuActivity() {
        Intent intent = new Intent(getActivity(), MoreMenuActivity.class);
        startActivityForResult(intent, REQ_CODE_EDIT);
    }

    private void onMoreMenuActivityResult(int resultCode) {
        String userName;
        HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
        if (account == null) {
            HiFrameworkApplication.getInstance().killAllActivity();
            AppUtil.clearTickAndGotoLoginActivity(getActivity());
            userName = "";
        } else {
            userName = account.getAccountName();
        }

        List<String> dbMenuList = CommonlyDBDecorator.getInstance().getDbMenus(userName);
        // A null stored list leaves the current grid unchanged.
        if (dbMenuList == null) {
            return;
        }

        nineBlockBoxMenuList.clear();

        // Rebuilt from the full configured menu array with the stored keys as the reference list,
        // not from the tab-filtered list built in initData.
        nineBlockBoxMenuList.addAll(MenuItemUtils.filterAndSortContainsMenuItem(MenuProxy.getConfigMenuArray(), dbMenuList));

        // The "more" tile is appended here whatever the menu count, so the editor stays reachable.
        MenuItem moreMenu = new MenuItem(2);
        nineBlockBoxMenuList.add(moreMenu);
        CommonlyDBDecorator.getInstance().close();

        // Pushes the rebuilt list to the adapter so the grid reflects the edits.
        mNineBlockMenuAdapter.updateView(nineBlockBoxMenuList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("requestCode " + requestCode + ",resultCode " + resultCode);

        switch (requestCode) {
            case REQ_CODE_EDIT:
                onMoreMenuActivityResult(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mVisibilityChangeListener != null) {
            // Relays the hidden state to the listener set through
            // setFragmentVisibilityChangeListener, if one was set.
            mVisibilityChangeListener.onHiddenChanged(hidden);
        }
    }
}
