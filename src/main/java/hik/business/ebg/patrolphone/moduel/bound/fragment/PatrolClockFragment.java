/*
 * Lets the user pick a region from a tree and see whether a code or an NFC tag is already bound to
 * it, then open the bind screen for that region. Choosing a region shows its name and path, clears
 * the cached bind fields if the region changed, and asks BoundClockPresenter for the bound info.
 * boundQuerySuccess caches the returned id, code, NFC value and message, and switches the two
 * icons between on and normal. The bind button passes the region and these cached fields to
 * BindInfoActivity, and onResume queries again so the icons show any change made there. App
 * configuration can hide one of the icons.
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
import hik.business.ebg.patrolphone.common.base.BaseFragment;
import hik.business.ebg.patrolphone.common.base.IBasePresenter;
import hik.business.ebg.patrolphone.moduel.V1_4.BindInfoActivity;
import hik.business.ebg.patrolphone.moduel.api.domain.RegionResponse;
import hik.business.ebg.patrolphone.moduel.bound.presenter.CodeInfoPresenter;
import hik.business.ebg.patrolphone.moduel.bound.presenter.impl.BoundClockPresenter;
import hik.business.ebg.patrolphone.utils.PatrolAppConfigUtils;
import hik.business.ebg.patrolphone.widget.ClockOrgTreeView;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class PatrolClockFragment extends BaseFragment implements CodeInfoPresenter.IChooseRelevantView {

    private ClockOrgTreeView orgTreeView;

    private TextView regionNameView;
    private TextView regionPathView;
    private LinearLayout bindLayout;
    private TextView toBindView;
    private ImageView codeImage;
    private ImageView nfcImage;

    /**
     * Region and bind details cached from the last tree choice and bound query, all of which are
     * passed to the bind screen.
     */
    private String regionName;
    private String regionId;
    private String binCode;
    private String binNfc;
    private String binId;
    private String binMsg;

    @Override
    protected IBasePresenter createPresenter() {
        return createBoundPresenter();
    }

    public static PatrolClockFragment newInstance() {
        PatrolClockFragment fragment = new PatrolClockFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected BoundClockPresenter createBoundPresenter() {
        return new BoundClockPresenter(this);
    }

    @Override
    protected void initContent(View view) {
        regionNameView = view.findViewById(R.id.tv_region_name);
        regionPathView = view.findViewById(R.id.tv_region_path);
        bindLayout = view.findViewById(R.id.ll_bind);
        toBindView = view.findViewById(R.id.tv_to_bind);
        codeImage = view.findViewById(R.id.iv_code);
        nfcImage = view.findViewById(R.id.iv_nfc);

        toBindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both region fields stay null until the first tree choice, so the bind screen
                // cannot open before a region is chosen.
                if (regionName == null || regionId == null) {
                    ToastUtils.a(getString(R.string.patrolphone_choose_region));
                    return;
                }
                // Starts the bind screen with request code 1; the refresh after coming back is
                // done by onResume.
                Navigator.from(getActivity(), BindInfoActivity.class)
                        .putString("regionName", regionName)
                        .putString("regionId", regionId)
                        .putString("binCode", binCode)
                        .putString("binNfc", binNfc)
                        .putString("binId", binId)
                        .putString("binMsg", binMsg)
                        .startForResult(1);
            }
        });

        // The tree view is created and added once per fragment instance, and a rebuilt view only
        // shows the existing one again.
        if (orgTreeView == null) {
            orgTreeView = new ClockOrgTreeView();
            orgTreeView.add(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), R.id.fragment_container);
        }
        orgTreeView.show();
        orgTreeView.setOnChooseListener(new ClockOrgTreeView.IOrgTreeListener() {
            @Override
            public void onChooseListener(RegionResponse.RowsBean regionBean) {
                regionNameView.setText(regionBean.getRegionName());
                regionPathView.setText(regionBean.getRegionPathFullName());
                // A different region makes the cached bind details stale, so the query below is
                // sent with a null bind id; the first choice always differs from the initial null
                // unless the bean's id is also null.
                if (!Objects.equals(regionBean.getRegionId(), regionId)) {
                    binId = null;
                    binCode = null;
                    binNfc = null;
                    binMsg = null;
                }
                regionName = regionBean.getRegionName();
                regionId = regionBean.getRegionId();
                bindLayout.setVisibility(View.VISIBLE);
                //点击后去查询绑定信息
                ((BoundClockPresenter) presenter).boundQuery(regionId,binId);
            }
        });
        // The bind section stays hidden until a region is chosen.
        bindLayout.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        //回来后重新查询绑定
        if (regionId != null && !regionId.isEmpty())
            ((BoundClockPresenter) presenter).boundQuery(regionId,binId);
    }

    @Override
    public int initLayout() {
        return R.layout.patrolphone_fragment_clock;
    }

    @Override
    public void todo() {
        //获取应用配置
        PatrolAppConfigUtils.getInstance().getAppConfig(new WeakReference<Activity>((Activity) context), new PatrolAppConfigUtils.IGetAppConfigCallBack() {
            @Override
            public void getAppConfigSuccess() {
                //判断需要隐藏的部分
                if (PatrolGlobals.appConfig == null || PatrolGlobals.appConfig.getPatrolPoint() == null ) {
                    return;
                }

                // Icons are hidden only when exactly one patrol point mode is configured, e.g.
                // ["code"] hides the NFC icon, and a single value that is neither "NFC" nor "code"
                // hides both.
                if (PatrolGlobals.appConfig.getPatrolPoint().size() == 1) {
                    if (!PatrolGlobals.appConfig.getPatrolPoint().contains("NFC")) {
                        nfcImage.setVisibility(View.GONE);
                    }
                    if (!PatrolGlobals.appConfig.getPatrolPoint().contains("code")) {
                        codeImage.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void getAppConfigFailed(String err) {

            }
        });
    }

    @Override
    public void boundQuerySuccess(String bindId,String bindCode, String bindNfc, String bindMsg) {
        binId = bindId;
        binCode = bindCode;
        binNfc = bindNfc;
        binMsg = bindMsg;
        // An empty string means nothing is bound and selects the normal icon; both values are
        // expected to be non-null.
        if (!bindCode.isEmpty()) {
            codeImage.setImageResource(R.mipmap.patrolphone_icon_code_on);
        }
        else {
            codeImage.setImageResource(R.mipmap.patrolphone_icon_code_normal);
        }
        if (!bindNfc.isEmpty()) {
            nfcImage.setImageResource(R.mipmap.patrolphone_icon_nfc_on);
        }
        else {
            nfcImage.setImageResource(R.mipmap.patrolphone_icon_nfc_normal);
        }
    }

    @Override
    public void boundQueryFail(String err) {
        ToastUtils.a(err);
    }

    @Override
    public void boundClockPointSuccess() {

    }

    @Override
    public void boundClockPointFail(String err) {
        ToastUtils.a(err);
    }
}
