/*
 * Drives the helmet detail screen: a team selector backed by an organisation tree fragment, a
 * work-type filter, a helmet-status filter and a search button. initListener wires the clicks,
 * reads the root node and team from the intent, loads both filter lists together, and builds the
 * tree fragment. HelmetListFragment is created only in the success callback of that load, so
 * listFragment stays null until then. Each filter choice is held in workTypeValue,
 * helmetStatusValue or teamBean, pushed into the fragment through its setters, and forwarded to
 * the search screen as extras. If the filter load fails, a toast is shown and the activity closes.
 */
package hik.business.ebg.hmphone.ui.list;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jakewharton.rxbinding2.view.RxView;

import hik.business.bbg.hipublic.other.Navigator;
import hik.business.ebg.hmphone.HelmetDataManager;
import hik.business.ebg.hmphone.R;
import hik.business.ebg.hmphone.ResponseObserver;
import hik.business.ebg.hmphone.bean.KeyValueBean;
import hik.business.ebg.hmphone.bean.NodeBean;
import hik.business.ebg.hmphone.bean.response.BaseResponse;
import hik.business.ebg.hmphone.bean.response.CustomResponse;
import hik.business.ebg.hmphone.bean.response.HelmetTypeResponse;
import hik.business.ebg.hmphone.bean.response.WorkTypeResponse;
import hik.business.ebg.hmphone.ui.filtrate.HelmetStatusPopup;
import hik.business.ebg.hmphone.ui.filtrate.WorkTypePopup;
import hik.business.ebg.hmphone.ui.pickgroup.orgTree.enter.TreeActivity;
import hik.business.ebg.hmphone.ui.pickgroup.orgTree.enter.TreeFragment2;
import hik.business.ebg.hmphone.ui.search.HelmetSearchActivity;
import hik.common.ebg.custom.base.CustomBaseActivity;
import hik.common.ebg.custom.net.RxTransformers;
import hik.common.ebg.custom.widget.CustomTitleBar;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HelmetListActivity extends CustomBaseActivity {

    private ImageButton searchButton;

    // 头盔状态弹窗
    private HelmetStatusPopup helmetStatusPopup;
    private TextView helmetStatusView;
    /**
     * Key of the chosen helmet status; null means no status filter, which is also what the "all"
     * entry maps to.
     */
    private String helmetStatusValue;


    private TextView teamNameView;
    private TextView workTypeView;
    private TextView workTypeTagView;
    private View divisionLayout;
    /**
     * Up-arrow drawable tinted once and then reused by both filter labels; it is built lazily in
     * expandArrow.
     */
    private Drawable arrowUpDrawable;

    private WorkTypePopup workTypePopup;
    /**
     * Work types shown in the popup; the first entry is always the synthetic "all" item added by
     * createAllWorkType.
     */
    private List<WorkTypeResponse.ListBean> workTypes;
    /**
     * Comma-joined keys of the selected work types, or null when none are selected.
     */
    private String workTypeValue;

    private FrameLayout treeContainer;
    private TreeFragment2 treeFragment;

    /**
     * Root of the organisation tree, taken from the intent; its node id serves as the region id
     * for both the list and the search screen.
     */
    private NodeBean rootNode;
    /**
     * Current team or unit selection, replaced by a tree pick or a TreeActivity result and then
     * passed on to the list fragment.
     */
    private NodeBean teamBean;

    /**
     * Mirrors whether treeContainer is shown; the team-name click toggles it and a node pick
     * clears it.
     */
    private boolean treeVisible = false;

    private HelmetListFragment listFragment;

    private List<HelmetTypeResponse.ListBean> helmetTypes;

    @Override
    protected int getContentView() {
        return R.layout.ebg_hmphone_activity_helmet_list;
    }

    /**
     * Adds the fragment to the container and commits it; the commit is scheduled, so the
     * fragment's views exist only after the transaction runs.
     */
    public static void addFragment(@NonNull FragmentManager fm,
                                   @NonNull Fragment fragment,
                                   int containerId) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(containerId, fragment);
        fragmentTransaction.commit();
    }


    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        CustomTitleBar.fromActivity(this)
                .setLeftClickListener(v -> onBackClick(v))
                .setCenterText("安全帽明细");
        teamNameView = findViewById(R.id.tv_team_name);
        workTypeView = findViewById(R.id.tv_work_type);
        workTypeTagView = findViewById(R.id.tv_work_type_tag);
        helmetStatusView = findViewById(R.id.tv_helmet_status);
        searchButton = findViewById(R.id.btn_enter_search);
        divisionLayout = findViewById(R.id.layout_division);
        treeContainer = findViewById(R.id.fragment_tree);
    }

    @Override
    protected void initListener() {
        // throttleFirst passes the first click and drops any others within 500 ms, so a double tap
        // cannot toggle the tree or a popup twice.
        RxView.clicks(teamNameView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> toggleTreeVisibility(o));
        RxView.clicks(workTypeView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> showWorkTypePopup(o));
        // 头盔状态弹窗弹出
        RxView.clicks(helmetStatusView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> showHelmetStatusPopup(o));

        RxView.clicks(searchButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> openSearch(o));
        // The extras must be read before loadFilterData and initTreeFragment, because both use
        // rootNode.
        rootNode = getIntent().getParcelableExtra("BUNDLE_ROOT_NODE");
        teamBean = getIntent().getParcelableExtra("BUNDLE_TEAM_BEAN");
        if (teamBean != null) {
            // A team with an empty name is labelled with the "all" string instead.
            teamNameView.setText(
                    TextUtils.isEmpty(teamBean.getNodeName()) ? getString(R.string.ebg_hmphone_string_tree_all) : teamBean.getNodeName()
            );
        }
        loadFilterData();
        initTreeFragment(rootNode);
    }

    /**
     * The container is hidden with INVISIBLE, not GONE, so the tree fragment's views stay laid out
     * while hidden.
     */
    private void toggleTreeVisibility(Object o) throws Exception {
        if (treeVisible) {
            treeVisible = false;
            treeContainer.setVisibility(View.INVISIBLE);
        } else {
            treeVisible = true;
            treeContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showWorkTypePopup(Object o) throws Exception {
        // The popup is built on the first click from whatever getWorkTypes returns at that moment,
        // and its selection listener is attached once.
        if (workTypePopup == null) {
            workTypePopup = new WorkTypePopup(this, getWorkTypes());
            workTypePopup.setListener((list) -> {
                onWorkTypeSelected(list);
            });
        }
        // A click while the popup is showing closes it instead of opening it again.
        if (!workTypePopup.getPopupWindow().isShowing()) {
            workTypePopup.show(divisionLayout);
            expandArrow(workTypeView);
        } else {
            workTypePopup.dismiss();
        }
        // The dismiss listener restores the down arrow however the popup closes, whether by
        // selection, a second click or a tap outside.
        workTypePopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                collapseArrow(workTypeView);
            }
        });
    }

    /**
     * Shows a count badge and joins the selected keys. For example, keys a, b and c give "a,b,c"
     * with badge "3", and 12 selections show "9+". The trailing comma is cut by the substring; an
     * empty list takes the else branch, so the length never goes below zero.
     */
    private void onWorkTypeSelected(List<KeyValueBean> list) {
        if (list != null && !list.isEmpty()) {
            workTypeTagView.setVisibility(View.VISIBLE);
            workTypeTagView.setText(list.size() > 9 ? "9+" : String.valueOf(list.size()));
            StringBuffer stringBuffer = new StringBuffer();
            // 若数组为null,则上传null
            for (KeyValueBean keyValueBean : list) {
                stringBuffer.append(keyValueBean.getKey()).append(",");
            }
            workTypeValue = stringBuffer.substring(0, stringBuffer.length() - 1);
        } else {
            workTypeValue = null;
            workTypeTagView.setVisibility(View.GONE);
        }
        // The popup closes first, then the fragment gets the new value and refreshes unless a
        // refresh is already running.
        workTypePopup.dismiss();
        listFragment.setWorkType(workTypeValue);
    }

    // 头盔状态下拉框弹出
    private void showHelmetStatusPopup(Object o) throws Exception {
        if (helmetStatusPopup == null) {
            helmetStatusPopup = new HelmetStatusPopup(this, getHelmetTypes());
            helmetStatusPopup.setListener((bean) -> {
                onHelmetStatusSelected(bean);
            });
        }
        if (!helmetStatusPopup.getPopupWindow().isShowing()) {
            helmetStatusPopup.show(divisionLayout);
            // The current key is applied after show so the popup marks the active choice; null
            // marks none.
            helmetStatusPopup.setSelectedKey(helmetStatusValue);
            expandArrow(helmetStatusView);
        } else {
            helmetStatusPopup.dismiss();
        }
        helmetStatusPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                collapseArrow(helmetStatusView);
            }
        });
    }

    private void onHelmetStatusSelected(KeyValueBean bean) {
        // An empty key clears the filter: the value becomes null and the label returns to the
        // default text.
        if (TextUtils.isEmpty(bean.getKey())) {
            helmetStatusValue = null;
            helmetStatusView.setText("状态");
        } else {
            helmetStatusValue = bean.getKey();
            helmetStatusView.setText(bean.getValue());
        }
        helmetStatusPopup.dismiss();
        listFragment.setHelmetStatus(helmetStatusValue);

    }

    private void openSearch(Object o) throws Exception {
        // Forwards the current region, team and both filters, so a search starts within the same
        // scope as the list.
        Navigator.forActivity(HelmetListActivity.this, HelmetSearchActivity.class)
                .withStringExtra("BUNDLE_REGION_ID", rootNode.getNodeId())
                .withParcelableExtra("BUNDLE_TEAM_BEAN", teamBean)
                .withStringExtra("BUNDLE_WORK_TYPE", workTypeValue)
                .withStringExtra("BUNDLE_HELMET_STATUS", helmetStatusValue)
                .start();
    }

    private void initTreeFragment(NodeBean rootNode) {
        // The tree fragment replaces anything already in the fragment_tree container, and the
        // container starts hidden.
        treeFragment = TreeFragment2.newInstance(rootNode);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_tree, treeFragment)
                .commit();
        treeContainer.setVisibility(View.INVISIBLE);
        treeFragment.setOnNodeSelectListener(new TreeFragment2.OnNodeSelectListener() {
            @Override
            public void onUnitSelected(NodeBean node, int nodePosition) {
                treeVisible = false;
                treeContainer.setVisibility(View.INVISIBLE);
                if (null != node) {
                    // Choosing the root clears its node id in place, so getTeamId or getUnitId in
                    // the fragment reads null for it.
                    if (node.isRootNode()) {
                        node.setNodeId(null);
                    }
                    teamNameView.setText(node.getNodeName());
                    teamBean = node;
                    listFragment.setTeamBean(node);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 carries a node picked in TreeActivity. It is handled like a tree pick,
        // except that the root is also renamed to the "all" string. Any other result goes to
        // super.
        if (resultCode == RESULT_OK && requestCode == 2) {
            NodeBean nodeBean = TreeActivity.getSelectedNode(data);
            if (nodeBean == null) {
                return;
            }
            if (nodeBean.isRootNode()) {
                nodeBean.setNodeId(null);
                nodeBean.setNodeName(getString(R.string.ebg_hmphone_string_tree_all));
            }
            teamNameView.setText(nodeBean.getNodeName());
            teamBean = nodeBean;
            listFragment.setTeamBean(nodeBean);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     *
     * @Description :安全帽列表，先获取筛选数据，再进入列表页
     **/
    @Deprecated
    private void loadFilterData() {
        // zip waits for both requests and then calls combineResponses once with both results. The
        // subscription is bound to the activity lifecycle, and a wait dialog is shown while it
        // runs.
        Single.zip(
                HelmetDataManager.getInstance().getHelmetTypes(),
                HelmetDataManager.getInstance().getWorkTypes(),
                (customResponse, workTypeTCustomResponse) -> combineResponses(customResponse, workTypeTCustomResponse)
        ).compose(RxTransformers.singleWithLifecycle(bindToLifecycle()))
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showWait("");
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onDataLoaded(BaseResponse data) {
                        hideWait();
                        // uiType 1 puts the fragment in list mode, where it refreshes on start and
                        // shows the no-data empty state.
                        listFragment = HelmetListFragment.newInstance(1, rootNode.getNodeId(), teamBean, workTypeValue, helmetStatusValue);
                        addFragment(getSupportFragmentManager(), listFragment, R.id.fl_container);
                    }

                    @Override
                    protected void onErrorMessage(String msg) {
                        hideWait();
                        showToast(msg);
                        // The screen cannot work without its filter data, so any load error closes
                        // it.
                        finish();
                    }
                });
    }

    /**
     * Checks the work-type code first, so when both responses fail the work-type message is the
     * one reported; "0" counts as success. Helmet types are sorted by statusOrder ascending, and
     * only then is the "all" item put at index 0, so it stays first even though its order of 0
     * could tie. For example, orders 3, 1 and 2 end up as all, 1, 2, 3. A null payload or a total
     * of 0 yields a list holding only "all".
     */
    private BaseResponse combineResponses(CustomResponse<HelmetTypeResponse> customResponse, CustomResponse<WorkTypeResponse> workTypeTCustomResponse) throws Exception {
        BaseResponse response = new BaseResponse();
        //验证工种的数据是否正确
        if (!"0".equals(workTypeTCustomResponse.getCode())) {
            response.setCode(workTypeTCustomResponse.getCode());
            response.setMsg(workTypeTCustomResponse.getMsg());
            return response;
        }
        //验证头盔的数据是否正确
        if (!"0".equals(customResponse.getCode())) {
            response.setCode(customResponse.getCode());
            response.setMsg(customResponse.getMsg());
            return response;
        }

        response.setCode("0");
        // 取出安全帽状态列表
        if (customResponse.getData() != null && customResponse.getData().getTotal() > 0) {
            helmetTypes = customResponse.getData().getList();
        } else {
            helmetTypes = new LinkedList<>();
        }
        /**
         * 按照状态顺序从小到大排序
         */
        Collections.sort(helmetTypes, (o1, o2) -> {
            if (o1.getStatusOrder() > o2.getStatusOrder()) {
                return 1;
            } else if (o1.getStatusOrder() < o2.getStatusOrder()) {
                return -1;
            } else {
                return 0;
            }
        });
        // 设置全部的状态文字
        helmetTypes.add(0, createAllHelmetType());
        // 取出工种列表
        if (workTypeTCustomResponse.getData() != null && workTypeTCustomResponse.getData().getTotal() > 0) {
            workTypes = workTypeTCustomResponse.getData().getList();
        } else {
            workTypes = new LinkedList<>();
        }
        workTypes.add(0, createAllWorkType());
        return response;
    }

    /**
     * Fallback for a popup opened before the filter data arrives: the list then holds only the
     * "all" entry.
     */
    private List<WorkTypeResponse.ListBean> getWorkTypes() {
        if (workTypes == null) {
            workTypes = new LinkedList<>();
            // 设置全部的工种文字
            workTypes.add(0, createAllWorkType());
        }
        return workTypes;
    }

    private List<HelmetTypeResponse.ListBean> getHelmetTypes() {
        if (helmetTypes == null) {
            helmetTypes = new LinkedList<>();
            // 设置全部的状态文字
            helmetTypes.add(0, createAllHelmetType());
        }
        return helmetTypes;
    }

    /**
     * Uses the resource-id overload to restore the plain down arrow and the neutral text colour.
     */
    private void collapseArrow(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ebg_hmphone_arrow_ic_down, 0);
        textView.setTextColor(ContextCompat.getColor(this, R.color.hui_neutral_70));
    }

    private void expandArrow(TextView textView) {
        if (arrowUpDrawable == null) {
            arrowUpDrawable = ContextCompat.getDrawable(this, R.mipmap.ebg_hmphone_arrow_ic_up);
            // SRC_IN paints the brand colour over only the drawable's opaque pixels, so the arrow
            // keeps its shape but takes the new colour.
            DrawableCompat.setTintMode(arrowUpDrawable, PorterDuff.Mode.SRC_IN);
            DrawableCompat.setTint(arrowUpDrawable, ContextCompat.getColor(this, R.color.hui_brand));
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUpDrawable, null);
        textView.setTextColor(ContextCompat.getColor(this, R.color.hui_brand));
    }

    private WorkTypeResponse.ListBean createAllWorkType() {
        WorkTypeResponse.ListBean listBean = new WorkTypeResponse.ListBean();
        // The empty uuid marks this as the "all" entry rather than a real work type.
        listBean.setUuid("");
        listBean.setName(getString(R.string.ebg_hmphone_string_tree_all));
        return listBean;
    }

    private HelmetTypeResponse.ListBean createAllHelmetType() {
        HelmetTypeResponse.ListBean listBean = new HelmetTypeResponse.ListBean();
        // Empty status with order 0 marks the "all" entry; it is inserted after sorting, so its
        // order does not affect its position.
        listBean.setHatStatus("");
        listBean.setStatusOrder(0);
        listBean.setStatusName(getString(R.string.ebg_hmphone_string_tree_all));
        return listBean;
    }
}
