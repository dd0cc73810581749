/*
 * Loads the people a user can pick and verifies a chosen set of ids, passing each result or error
 * to the view. loadRelevantPeople first makes sure the data source exists. It then subscribes,
 * from a background job, to one of two server calls chosen by engine version, with the
 * subscription bound to the view's lifecycle. A response with no data or no list becomes a load
 * error. verifyPersons hands its data to the view as received.
 */
package hik.business.ebg.patrolphone.widget.choosepeople;

import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.business.ebg.patrolphone.utils.AsyncRunner;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.List;

public class ChooseRelevantPeoplePresenter extends PatrolBasePresenter<ChooseRelevantContract.View2> implements ChooseRelevantContract {
    public ChooseRelevantPeoplePresenter(ChooseRelevantContract.View2 view) {
        super(view);
    }


    public void loadRelevantPeople() {
        // Lazily fetches the shared source instance. verifyPersons does not do this and uses the
        // field as it stands, so it depends on the field already being set.
        if (patrolphoneSource == null) {
            patrolphoneSource = PatrolphoneSource.getInstance();
        }
        AsyncRunner.execute(new AsyncRunner.AsyncJob() {
            @Override
            public void run() {
                // Engines at or above V1_5_0 call getUserByOrg and older ones call
                // getRelevantPeopleInSameOrg. Both calls yield the same response type, so one
                // observer handles either.
                RxUtils.subscribeWithTransform(
                        PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_5_0.getVersion()?patrolphoneSource.getUserByOrg() : patrolphoneSource.getRelevantPeopleInSameOrg(),
                        rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<ChooseRelevantResponse>>() {
                            @Override
                            public void onSuccess(ParentResponse<ChooseRelevantResponse> chooseRelevantResponseParentResponse) {
                                // An empty list still counts as success. Only null data or a null
                                // list is routed through onFailure, so the view gets the same
                                // showLoadError call it would get for a failed request.
                                if (chooseRelevantResponseParentResponse.getData() != null && chooseRelevantResponseParentResponse.getData().getList() != null) {
                                    mView.showRelevantPeople(chooseRelevantResponseParentResponse.getData().getList());
                                } else {
                                    onFailure(HiFrameworkApplication.getInstance().getString(R.string.patrolphone_responsedata_isnull));
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                mView.showLoadError(message);
                            }
                        });
            }
        });

    }

    public void verifyPersons(List<String> ids) {
        RxUtils.subscribeWithTransform(patrolphoneSource.verificationPerson(ids), rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<List<ChooseRelevantResponse.ListBean>>>() {
            @Override
            public void onSuccess(ParentResponse<List<ChooseRelevantResponse.ListBean>> listParentResponse) {
                mView.showVerifiedPeople(listParentResponse.getData());
            }

            @Override
            public void onFailure(String message) {
                mView.showVerifyError(message);
            }
        });
    }

}
