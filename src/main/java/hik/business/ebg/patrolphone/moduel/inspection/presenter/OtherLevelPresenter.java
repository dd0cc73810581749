/*
 * Loads the child list items beneath an inspection item for a given task and related object. The
 * three ids are sent as a parameter map, and the list inside the returned data goes to the view. A
 * response with no data object is reported as a parse failure using a localized resource string
 * instead of a server message.
 */
package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ListResponse;
import hik.business.ebg.patrolphone.moduel.inspection.contract.LevelContract;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>(第一巡检项以下的列表项所用的presenter)</p>
 */
public class OtherLevelPresenter extends PatrolBasePresenter<LevelContract.LevelView> implements LevelContract {
    public OtherLevelPresenter(LevelContract.LevelView view) {
        super(view);
    }

    /**
     * 巡检项列表
     * @param patrolTaskId 巡检任务id
     * @param patrolItemId 巡检项id
     * @param patrolObjRelId 巡检项关联的对象id
     */
    public void loadOtherLevelItems(String patrolTaskId, String patrolItemId, String patrolObjRelId) {
        // These map keys must match the parameter names the data source expects. All three values
        // are put even when null, because HashMap accepts null values.
        Map<String,Object> map = new HashMap<>();
        map.put("patrolTaskId",patrolTaskId);
        map.put("patrolItemId",patrolItemId);
        map.put("patrolObjRelId",patrolObjRelId);
        RxUtils.subscribeWithTransform(patrolphoneSource.getLevelItemListOther(map), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<ListResponse<LevelBean>>>()
        {
            @Override
            public void onSuccess(ParentResponse<ListResponse<LevelBean>> response) {
                // Only a missing data object becomes an error. A null or empty list inside the
                // data is passed to showLevels as it is.
                if(response.getData() != null) {
                    mView.showLevels(response.getData().getList());
                }else{
                    mView.showLevelFailure(HiFrameworkApplication.getInstance().getString(R.string.patrolphone_data_analyze_error));
                }
            }

            @Override
            public void onFailure(String errMsg) {
                mView.showLevelFailure(errMsg);
            }
        });
    }
}
