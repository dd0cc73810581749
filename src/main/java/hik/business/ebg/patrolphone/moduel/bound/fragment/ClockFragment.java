/*
 * Screen for binding a check point to a region. Choosing a region in the tree view stores its name
 * and id, clears the stored binding when the region has changed, and asks the presenter for that
 * region's binding. The presenter answers through showBindInfo, which keeps the id, code, NFC
 * value and message and lights the matching icons. The bind button passes all of these to
 * BindInfoActivity. onResume queries again, which is how the icons refresh after the user returns.
 * loadData hides an icon type that the app configuration does not allow.
 */
package hik.business.ebg.patrolphone.moduel.bound.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import hik.business.bbg.hipublic.other.Navigator;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseFragment2;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.moduel.V1_4.BindInfoActivity;
import hik.business.ebg.patrolphone.moduel.api.domain.RegionResponse;
import hik.business.ebg.patrolphone.moduel.bound.b.BindTaskContract;
import hik.business.ebg.patrolphone.moduel.bound.presenter.BindRegionPresenter;
import hik.business.ebg.patrolphone.utils.PermissionChecker;
import hik.business.ebg.patrolphone.widget.ClockOrgTreeView;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class ClockFragment extends BaseFragment2 implements BindTaskContract.BindTaskView {
    private TextView tvRegionName;
    private TextView tvRegionPath;
    private LinearLayout llBind;
    private TextView tvToBind;

    private ImageView ivCode;
    private ImageView ivNfc;
    private ClockOrgTreeView treeView;


    private String regionName;
    private String regionId;
    /**
     * The binding fields are filled only by showBindInfo and are cleared when a different region
     * is chosen.
     */
    private String binId;
    private String binCode;
    private String binNfc;
    private String binMsg;


    @Override
    protected BasePresenter createPresenter() {
        // The presenter comes from an overridable factory. Any override must still return a
        // BindRegionPresenter, because the region listener and onResume cast presenter to that
        // type.
        return createBindRegionPresenter();
    }

    public static ClockFragment newInstance() {
        return new ClockFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected BindRegionPresenter createBindRegionPresenter() {
        return new BindRegionPresenter(this);
    }

    @Override
    protected void bindContentView(View view) {
        tvRegionName = view.findViewById(R.id.tv_region_name);
        tvRegionPath = view.findViewById(R.id.tv_region_path);
        llBind = view.findViewById(R.id.ll_bind);
        tvToBind = view.findViewById(R.id.tv_to_bind);
        ivCode = view.findViewById(R.id.iv_code);
        ivNfc = view.findViewById(R.id.iv_nfc);

        tvToBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are set only by the region listener, so nothing can be bound until a
                // region has been chosen.
                if (regionName == null || regionId == null) {
                    ToastUtils.showShort(getString(R.string.patrolphone_choose_region));
                    return;
                }
                // The binding extras may be null if no query has answered yet or the region has
                // just changed.
                Navigator.forActivity(getActivity(), BindInfoActivity.class)
                        .withStringExtra("regionName", regionName)
                        .withStringExtra("regionId", regionId)
                        .withStringExtra("binCode", binCode)
                        .withStringExtra("binNfc", binNfc)
                        .withStringExtra("binId", binId)
                        .withStringExtra("binMsg", binMsg)
                        .startForResult(1);
            }
        });
        // The tree view is created once per fragment instance and reused when the view is bound
        // again. requireNonNull throws if the fragment is not attached to an activity.
        if (treeView == null) {
            treeView = new ClockOrgTreeView();
            // Placed into the container fragment_container through the activity's fragment
            // manager, not this fragment's child manager.
            treeView.add(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), R.id.fragment_container);
        }
        treeView.show();

        treeView.setOnChooseListener(new ClockOrgTreeView.OnRegionChooseListener() {
            @Override
            public void onRegionChosen(RegionResponse.RowsBean rowsBean) {
                tvRegionName.setText(rowsBean.getRegionName());
                tvRegionPath.setText(rowsBean.getRegionPathFullName());
                // The comparison happens before regionId is overwritten. Choosing A then B clears
                // the binding, while choosing A again keeps binId and passes it to the query.
                // Objects.equals also covers the first choice, when regionId is still null.
                if (!Objects.equals(rowsBean.getRegionId(), regionId)) {
                    binId = null;
                    binCode = null;
                    binNfc = null;
                    binMsg = null;
                }
                regionName = rowsBean.getRegionName();
                regionId = rowsBean.getRegionId();
                // The bind row appears once a region is chosen, and the binding query then runs
                // with the new id.
                llBind.setVisibility(View.VISIBLE);
                ((BindRegionPresenter) presenter).queryBinding(regionId, binId);
            }
        });
        // The bind row starts hidden until the region listener shows it.
        llBind.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when no region has been chosen yet, so the first query comes from the region
        // listener.
        if (regionId != null && !regionId.isEmpty())
            ((BindRegionPresenter) presenter).queryBinding(regionId, binId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.patrolphone_fragment_clock;
    }

    @Override
    public void loadData() {
        // context is cast to Activity and wrapped in a weak reference. On denial nothing happens,
        // so both icons stay visible.
        PermissionChecker.getInstance().check(new WeakReference<>((Activity) context), new PermissionChecker.PermissionCallback() {
            @Override
            public void onDenied(String failPerm) {

            }

            @Override
            public void onGranted() {
                // Hide the point type icon that the configuration does not support
                if (PatrolGlobals.appConfig != null && PatrolGlobals.appConfig.getPatrolPoint() != null && PatrolGlobals.appConfig.getPatrolPoint().size() == 1) {
                    // This applies only when exactly one point type is configured. For example,
                    // ["code"] hides the NFC icon and keeps the code icon, while a list with two
                    // types leaves both icons shown.
                    if (!PatrolGlobals.appConfig.getPatrolPoint().contains("NFC")) {
                        ivNfc.setVisibility(View.GONE);
                    }
                    if (!PatrolGlobals.appConfig.getPatrolPoint().contains("code")) {
                        ivCode.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void showBindInfo(String id, String code, String nfc, String msg) {
        binId = id;
        binCode = code;
        binNfc = nfc;
        binMsg = msg;
        // An empty code shows the normal icon and a non-empty code shows the "on" icon; the NFC
        // icon below follows the same rule.
        if (code.isEmpty()) {
            ivCode.setImageResource(R.mipmap.patrolphone_icon_code_normal);
        } else {
            ivCode.setImageResource(R.mipmap.patrolphone_icon_code_on);
        }
        if (nfc.isEmpty()) {
            ivNfc.setImageResource(R.mipmap.patrolphone_icon_nfc_normal);
        } else {
            ivNfc.setImageResource(R.mipmap.patrolphone_icon_nfc_on);
        }
    }

    @Override
    public void showTip(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void showError(String error) {
        ToastUtils.showShort(error);
    }
}
