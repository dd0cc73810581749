/*
 * Shows the home screen as a vertical list of assembly items, one per authorized menu key from
 * XbjUtils that maps to a non-null HomeAssemblyItem. onCreateView calls initData, which builds
 * assemblyList and registers two callbacks that rebuild it, and then initView, which creates the
 * adapter, the pull-to-refresh layout and the action bars. Pulling down calls
 * iRefreshEntry.startRefresh; its completion callback rebuilds the list on the UI thread and ends
 * the refresh animation. The action bar shows a title, an organization view, an optional custom
 * bar and an optional QR scan button that asks for the camera permission before opening a scanner
 * activity.
 */
package hik.business.bbg.appportal.home;

import android.Manifest;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import hik.business.bbg.appportal.APPPortalApplication;
import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.assembly.IRefreshEntry;
import hik.business.bbg.appportal.config.APPPortalConfig;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.event.EventManager;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.home.adapter.assembly.AssemblyItemAdapter;
import hik.business.bbg.appportal.home.adapter.assembly.HomeAssemblyItem;
import hik.business.bbg.appportal.home.intrf.FragmentVisibilityChangeListener;
import hik.business.bbg.appportal.implentry.assembly.IRefreshEntryImpl;
import hik.business.bbg.appportal.implentry.organization.OrganizationManager;
import hik.business.bbg.appportal.mine.MineActivity;
import hik.business.bbg.appportal.qrcode.view.QRActivity;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.CheckPermission;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.PermissionUtil;
import hik.business.bbg.appportal.widget.OkCancelDialog;
import hik.business.bbg.appportal.xbj.XbjUtils;
import hik.business.bbg.hipublic.other.Navigator;
import hik.common.bbg.refresh.SwipeRefreshLayout;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

public class HomeAssemblyFragment extends Fragment {

    /**
     * Kept as a field so the scroll listener can ask it for the last visible position.
     */
    private LinearLayoutManager linearLayoutManager;
    private RelativeLayout custom_action_bar, organizationView, action_bar;
    private TextView titleView;
    /**
     * Replaced on every showNoPermissionsDialog call; the dialog's button callbacks read this
     * field to dismiss it.
     */
    private Dialog mNoPermissionsDialog;
    private APPPortalConfig appJsonConfig;
    private CheckPermission permissionUtil;
    private RecyclerView mRecyclerView;
    private ImageView scanQRCodeBtn;
    /**
     * Assigned only in initCameraPermission, which runs only when the QR scan button is enabled,
     * so it stays null otherwise.
     */
    private String[] permissions;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Cast to the concrete class because setCompleteListener is called on it; a different
     * IRefreshEntry implementation from the module manager would throw ClassCastException.
     */
    private IRefreshEntryImpl iRefreshEntry;

    private OnUpdateListener mOnUpdateListener;

    /**
     * A single list that is cleared and refilled in place by both callbacks and passed to
     * updateView after each rebuild; the scroll listener indexes into it, so its order must match
     * the adapter's rows.
     */
    private List<HomeAssemblyItem> assemblyList;

    /**
     * Starts at -1 so the first scroll-state change differs from any real position and triggers a
     * notification.
     */
    int lastEndVisibleItem = -1;
    private FragmentVisibilityChangeListener mVisibilityChangeListener;

    private AssemblyItemAdapter mAssemblyItemAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.bbg_appportal_home_assembly_fragment, container, false);
        // Must run before initView: initView passes assemblyList to the adapter and initActionBar
        // reads appJsonConfig, both of which are null until initData sets them.
        initData();
        initView(view);
        return view;
    }

    /**
     * Stored and called from onHiddenChanged; null is allowed and simply disables forwarding.
     */
    public void setFragmentVisibilityChangeListener(FragmentVisibilityChangeListener changeListener) {
        mVisibilityChangeListener = changeListener;
    }

    private void initData() {
        appJsonConfig = AssetConfig.getConfig();
        assemblyList = new ArrayList<>();
        List<String> xbjMenuKeyList = XbjUtils.getAuthorizedMenuKeyList();
        LogUtil.d("xbjMenuKeyList " + xbjMenuKeyList);
        // Keys whose item lookup returns null are skipped, so the list can be shorter than the key
        // list.
        for (int i = 0; i < xbjMenuKeyList.size(); i++) {
            HomeAssemblyItem item = XbjUtils.getHomeAssemblyItem(getActivity(), xbjMenuKeyList.get(i));
            if (item != null) {
                assemblyList.add(item);
            }
        }
        iRefreshEntry = (IRefreshEntryImpl) HiModuleManager.getInstance().getNewObjectWithInterface(IRefreshEntry.class);
        iRefreshEntry.setCompleteListener(new IRefreshEntryImpl.CompleteListener() {
            @Override
            public void complete() {
                LogUtil.d("getActivity(): " + getActivity());
                // Completion can arrive after the fragment has left its activity; returning here
                // also leaves the refresh animation running.
                if(getActivity() == null){
                    return;
                }else {
                    // The rebuild and the adapter and refresh-layout calls are posted to the UI
                    // thread so the callback can be invoked from any thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            assemblyList.clear();
                            List<String> xbjMenuKeyList = XbjUtils.getAuthorizedMenuKeyList();
                            LogUtil.d("xbjMenuKeyList " + xbjMenuKeyList);
                            for (int i = 0; i < xbjMenuKeyList.size(); i++) {
                                HomeAssemblyItem item = XbjUtils.getHomeAssemblyItem(getActivity(), xbjMenuKeyList.get(i));
                                if (item != null) {
                                    assemblyList.add(item);
                                }
                            }
                            mAssemblyItemAdapter.updateView(assemblyList);

                            // Ends the pull-to-refresh animation that the refresh listener in
                            // initView started.
                            mSwipeRefreshLayout.refreshComplete(true);
                        }
                    });


                }
            }
        });
        // Unlike the completion callback, this rebuild runs on the caller's thread, does not check
        // getActivity and does not touch the refresh layout; it relies on mAssemblyItemAdapter,
        // which exists only after initView.
        APPPortalApplication.getInstance().setXbjListener(new APPPortalApplication.XBJListener() {
            @Override
            public void update() {
                assemblyList.clear();
                List<String> xbjMenuKeyList = XbjUtils.getAuthorizedMenuKeyList();
                LogUtil.d("xbjMenuKeyList " + xbjMenuKeyList);
                for (int i = 0; i < xbjMenuKeyList.size(); i++) {
                    HomeAssemblyItem item = XbjUtils.getHomeAssemblyItem(getActivity(), xbjMenuKeyList.get(i));
                    if (item != null) {
                        assemblyList.add(item);
                    }
                }
                mAssemblyItemAdapter.updateView(assemblyList);
            }
        });
    }

    private void initView(View view) {
        // Created before initActionBar because initCameraPermission registers its grant and deny
        // listeners on this object.
        permissionUtil = new CheckPermission(getActivity());
        view.findViewById(R.id.action_bar).setVisibility(View.VISIBLE);
        // initActionBar assigns action_bar, which initCustomActionBar then shows or hides, so this
        // order is required.
        initActionBar(view);
        initCustomActionBar(view);
        mRecyclerView = view.findViewById(R.id.mine_recycler_view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Keeps up to 30 off-screen item views bound instead of recycling them.
        mRecyclerView.setItemViewCacheSize(30);
        mAssemblyItemAdapter = new AssemblyItemAdapter(getActivity(), this);
        mRecyclerView.setAdapter(mAssemblyItemAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // After each scroll-state change, the item just past the last visible one is
                // announced by menu key. Example: with 5 items and last visible index 2, index 3
                // is announced; at index 4 nothing is sent. A NO_POSITION result of -1 also
                // differs from the stored value and announces index 0.
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (lastEndVisibleItem != lastVisibleItemPosition) {
                    lastEndVisibleItem = lastVisibleItemPosition;
                    // notify the item that is about to scroll into view
                    if (lastEndVisibleItem < assemblyList.size() - 1) {
                        HomeAssemblyItem item = assemblyList.get(lastEndVisibleItem + 1);
                        EventManager.sendScrollXBJNotification(item.moduleItem.menuKey);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Pull-to-refresh is enabled only while the list sits at its top: an empty list,
                // or a first child whose top is at or below 0. A first child at top -40 disables
                // it.
                mSwipeRefreshLayout.setEnabled((recyclerView.getChildCount() == 0) ? true : recyclerView.getChildAt(0).getTop() >= 0);
            }
        });
        mAssemblyItemAdapter.updateView(assemblyList);
        // Assigned after the scroll listener is registered; the listener only reads it later, when
        // scroll events occur.
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // The gesture only starts the refresh; the list and the animation are updated in the
        // completion callback set in initData.
        mSwipeRefreshLayout.setRefreshListener(swipe_refresh_layout -> {
            LogUtil.d("onRefresh .....");
            iRefreshEntry.startRefresh();
        });

        // Without a tab bar, the user icon is the entry point to MineActivity.
        if (!GuideRes.ui.showTabbar) {
            view.findViewById(R.id.iv_user).setVisibility(View.VISIBLE);
            // throttleFirst lets through only the first click in each 500 ms window. Example:
            // clicks at 0, 200 and 600 ms open the screen at 0 and 600 only.
            Observable<Object> after = RxView.clicks(view.findViewById(R.id.iv_user)).throttleFirst(500, TimeUnit.MILLISECONDS);
            after.subscribe(o -> Navigator.forFragment(this, MineActivity.class).start());
        }
    }

    private void initActionBar(View view) {
        action_bar = view.findViewById(R.id.action_bar);
        titleView = view.findViewById(R.id.title);
        // When the configured title is empty, the account's display name is used instead.
        String title = AssetConfig.isTitleEmpty() ? getUserName() : appJsonConfig.getConfig().getTitle();
        titleView.setText(title);
        initOrganization(view);
        scanQRCodeBtn = view.findViewById(R.id.scan_qr_code);
        // Returning here skips the camera setup and leaves the button without a click listener.
        if (!AssetConfig.isScanQRCodeVisible()) {
            return;
        }
        scanQRCodeBtn.setVisibility(View.VISIBLE);
        initCameraPermission();
        // The request result comes back through onRequestPermissionsResult, which hands it to
        // permissionUtil.
        scanQRCodeBtn.setOnClickListener(view1 -> permissionUtil.shouldShowPermissionRationale(10086, permissions));
    }

    private void initOrganization(View view) {
        organizationView = view.findViewById(R.id.organization_contain);
        showOrganization();
        // Re-renders the organization view each time OrganizationManager reports an update.
        OrganizationManager.getInstance().setOrgUpdateListener(this::showOrganization);
    }

    private void initCustomActionBar(View view) {
        custom_action_bar = view.findViewById(R.id.custom_action_bar);
        // The custom bar replaces the standard action bar and is rebuilt on organization updates.
        if (GuideRes.home_action_bar.customer_action_bar) {
            custom_action_bar.setVisibility(View.VISIBLE);
            action_bar.setVisibility(View.GONE);
            showCustomerActionBar();
            OrganizationManager.getInstance().setOrgUpdateListener(this::showCustomerActionBar);
        } else {
            custom_action_bar.setVisibility(View.GONE);
            action_bar.setVisibility(View.VISIBLE);
        }
    }

    private void showOrganization() {
        // When getMenuExtraView returns null, the previous child views are left in place.
        if (appJsonConfig.getConfig().getOrganization().isVisible()) {
            String menuKey = appJsonConfig.getConfig().getOrganization().getMenuKey();
            organizationView.setVisibility(View.VISIBLE);
            View orgView = HiMenuManager.getInstance().getMenuExtraView(getActivity(), menuKey);
            if (orgView != null) {
                organizationView.removeAllViews();
                organizationView.addView(orgView);
            }
        }
    }

    private void showCustomerActionBar() {
        if (GuideRes.home_action_bar.customer_action_bar) {
            String menuKey = GuideRes.home_action_bar.menu_key;
            View view = HiMenuManager.getInstance().getMenuExtraView(getActivity(), menuKey);
            LogUtil.d("启用自定义标题栏的View = " + view);
            if (view != null) {
                // A view that already has a parent cannot be added elsewhere without an
                // IllegalStateException, so it is detached first; removeAllViews also drops any
                // siblings in that parent.
                if (view.getParent() != null) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                }
                // custom_action_bar is cleared before each add, so repeated organization updates
                // replace the previous view.
                custom_action_bar.removeAllViews();
                custom_action_bar.addView(view);
            } else {
                LogUtil.w("自定义标题栏的View为空，确认返回的View是否被销毁");
            }
        }
    }

    /**
     * With no account, all activities are closed, the user is sent to login and an empty title is
     * returned.
     */
    private String getUserName() {
        HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
        if (account == null) {
            HiFrameworkApplication.getInstance().killAllActivity();
            AppUtil.clearTickAndGotoLoginActivity(getActivity());
            return "";
        }
        // The person name is preferred; a null or empty person name falls back to the account
        // name.
        return account.getPersonName() == null || account.getPersonName().isEmpty() ? account.getAccountName() : account.getPersonName();
    }

    private void initCameraPermission() {
        permissions = new String[]{Manifest.permission.CAMERA};
        permissionUtil.setPermissionGrantListener(() -> {
            LogUtil.d("setPermissionGrantListener ...");
            Intent intent;
            // The built-in QRActivity is used unless a custom action is enabled and a target class
            // is configured.
            if (!GuideRes.qr_code.custom_action || GuideRes.qr_code.clazz == null) {
                intent = new Intent(getActivity(), QRActivity.class);
            } else {
                intent = new Intent(getActivity(), GuideRes.qr_code.clazz);
            }
            intent.putExtra("EXTRA_QECODE_EMPTY", AssetConfig.isScanQRCodeEmpty());
            // The module package list is sent only when the scan configuration is not marked
            // empty; the flag above tells the scanner which case applies.
            if (!AssetConfig.isScanQRCodeEmpty()) {
                intent.putStringArrayListExtra("EXTRA_MODULE_PACKAGES", AssetConfig.getConfig().getConfig().getScanQRCode().getModulePackages());
            }
            startActivity(intent);
        });
        // A refused camera permission leads to a dialog that offers the system settings.
        permissionUtil.setPermissionDentedListener(() -> {
            LogUtil.d("setPermissionDentedListener ...");
            showNoPermissionsDialog();
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.d("onRequestPermissionsResult......" + requestCode);
        // Forwarded so CheckPermission can fire the grant or deny listener set in
        // initCameraPermission.
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    void showNoPermissionsDialog() {
        // Both buttons dismiss the dialog; only OK also opens the app's permission settings.
        mNoPermissionsDialog = OkCancelDialog.createDialog(getActivity(), getString(R.string.isms_portal_login_prompt),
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so adapter items can handle results of activities they started through this
        // fragment.
        mAssemblyItemAdapter.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("requestCode = " + requestCode);
        LogUtil.d("resultCode = " + resultCode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires when the fragment is hidden or shown through a fragment
        // transaction, not on activity pause or resume.
        if (mVisibilityChangeListener != null) {
            mVisibilityChangeListener.onHiddenChanged(hidden);
        }
    }

    public interface OnUpdateListener {
        void update();
    }
}
