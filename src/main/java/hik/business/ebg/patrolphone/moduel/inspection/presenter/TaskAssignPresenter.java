/*
 * Supplies the task-assignment view with candidate people, verifies a chosen list of people, and
 * assigns a task to executors. Which people endpoint loadPeople calls depends on the engine
 * version stored in PatrolGlobals, and its request is started inside an AsyncRunner job. Every
 * result is pushed to mView; assignTask and the verification call report only success or the error
 * text.
 */
package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.inspection.contract.TaskAssignContract;
import hik.business.ebg.patrolphone.utils.AsyncRunner;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResponse;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskAssignPresenter extends PatrolBasePresenter<TaskAssignContract.TaskAssignView>
        implements TaskAssignContract {
    public TaskAssignPresenter(TaskAssignContract.TaskAssignView taskView) {
        super(taskView);
    }

    public void loadPeople() {
        AsyncRunner.execute(new AsyncRunner.AsyncJob() {
            @Override
            public void run() {
                // Versions are compared as numbers: any engine version at or above V1_5_0's uses
                // getUserByOrg, any lower one uses getRelevantPeopleInSameOrg; for example, if
                // both getVersion values are equal, getUserByOrg is chosen.
                RxUtils.subscribeWithTransform(PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_5_0.getVersion() ?
                                patrolphoneSource.getUserByOrg() : patrolphoneSource.getRelevantPeopleInSameOrg(),
                        rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<ChooseRelevantResponse>>() {
                            @Override
                            public void onSuccess(ParentResponse<ChooseRelevantResponse> response) {
                                // A reply with no data or no list is routed to onFailure with a
                                // localized message, so the view gets either a non-null list or
                                // showPeopleFailure.
                                if (null == response.getData() || null == response.getData().getList()) {
                                    onFailure(HiFrameworkApplication.getInstance().getString(R.string.patrolphone_responsedata_isnull));
                                } else {
                                    mView.showPeople(response.getData().getList());
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                mView.showPeopleFailure(error);
                            }
                        });
            }
        });
    }

    /**
     * executerIds is sent as a single string under taskExecuterList, so any joining of several ids
     * is done by the caller.
     */
    public void assignTask(String taskId, String executerIds) {
        Map<String, Object> map = new HashMap<>();
        map.put("patrolTaskId", taskId);
        map.put("taskExecuterList", executerIds);
        RxUtils.subscribeWithTransform(patrolphoneSource.assign(map), rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<Object>>() {

                    @Override
                    public void onSuccess(ParentResponse<Object> response) {
                        mView.assignSuccess();
                    }

                    @Override
                    public void onFailure(String error) {
                        mView.assignFailure(error);
                    }
                });
    }

    /**
     * Sends the given strings for verification and passes the returned people, without a null
     * check, to showVerifiedPeople; failures go to verifyFailure.
     */
    public void showPeople(List<String> verifiedList) {
        RxUtils.subscribeWithTransform(patrolphoneSource.verificationPerson(verifiedList),
                rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<List<ChooseRelevantResponse.ListBean>>>() {
                    @Override
                    public void onSuccess(ParentResponse<List<ChooseRelevantResponse.ListBean>> response) {
                        mView.showVerifiedPeople(response.getData());
                    }

                    @Override
                    public void onFailure(String error) {
                        mView.verifyFailure(error);
                    }
                });
    }

}
