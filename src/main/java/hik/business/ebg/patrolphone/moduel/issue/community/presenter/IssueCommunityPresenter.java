/*
 * Presenter behind the community screen, offering three independent loads: the community list,
 * item types and patrol objects. Each request comes from patrolphoneSource, is wrapped by RxUtils
 * and tied to rxjavaLifecycle, and its result goes to the matching show or error method of the
 * view. No state is shared between the loads, so they can be called in any order.
 */
package hik.business.ebg.patrolphone.moduel.issue.community.presenter;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.GetItemTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueCommunityResponse;
import hik.business.ebg.patrolphone.moduel.issue.community.IssueCommunityContract;

/**
 * 功能说明：问题社区
 */
public class IssueCommunityPresenter extends PatrolBasePresenter<IssueCommunityContract.IssueCommunityView> implements IssueCommunityContract {

    public IssueCommunityPresenter(IssueCommunityContract.IssueCommunityView mView) {
        super(mView);
    }

    /**
     * Filters by object, type and keyword, all passed to patrolphoneSource unchanged; the data
     * inside the wrapper goes to showIssueCommunity.
     */
    public void loadIssueCommunity(String objectId, String typeId, String keyword) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getIssueCommunityList(objectId, typeId,
                keyword), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<IssueCommunityResponse>>() {
            @Override
            public void onSuccess(ParentResponse<IssueCommunityResponse> response) {
                mView.showIssueCommunity(response.getData());
            }

            @Override
            public void onFailure(String message) {
                mView.showIssueCommunityError(message);
            }
        });
    }

    /**
     * itemCode selects which item types the source returns; the failure text goes to
     * showItemTypeError.
     */
    public void loadItemType(String itemCode) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getItemType(itemCode),
                rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<GetItemTypeResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<GetItemTypeResponse> response) {
                        mView.showItemType(response.getData());
                    }

                    @Override
                    public void onFailure(String s) {
                        mView.showItemTypeError(s);
                    }
                });
    }

    /**
     * Asks for page "1" with size "999" and passes null for the remaining three parameters, so one
     * call returns up to 999 patrol objects and anything beyond that is not fetched.
     */
    public void loadPatrolObject() {
        RxUtils.subscribeWithTransform(patrolphoneSource.getPatrolObject(
                "1", "999", null, null, null), rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<GetPatrolObjectResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<GetPatrolObjectResponse> response) {
                        mView.showPatrolObject(response.getData());
                    }

                    @Override
                    public void onFailure(String s) {
                        mView.showPatrolObjectError(s);
                    }
                });
    }
}
