/*
 * Sends one stored inspection-item handling record to the server and blocks execute until the
 * reply comes. On success, the stored items for that task and object are deleted and success is
 * reported. On failure, the records stay and failure is reported. Either path releases the latch.
 */
package hik.business.ebg.patrolphone.moduel.V1_4.a;

import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.V1_4.OfflineDataManager;
import hik.business.ebg.patrolphone.moduel.V1_4.OfflineTaskExecutor;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.business.ebg.patrolphone.moduel.api.entity.HandleInspectionItemEntity;

import java.util.concurrent.CountDownLatch;

public class HandleInspectionItemAction extends OfflineAction {

    private CountDownLatch latch;
    private HandleInspectionItemEntity inspectionItem;

    public HandleInspectionItemAction(OfflineTaskExecutor.TaskCallback callback, HandleInspectionItemEntity inspectionItem) {
        super(callback);
        this.inspectionItem = inspectionItem;
        // The count is one, and either observer path releases it.
        latch = new CountDownLatch(1);
    }

    @Override
    public void execute() {
        RxUtils.subscribe(PatrolphoneSource.getInstance().handleInspectionItem(inspectionItem.getPatrolTaskId(),inspectionItem.getPatrolObjId(),inspectionItem.getPatrolTaskItemIds()),new BaseObserver(){
            @Override
            public void onSuccess(Object response) {
                // Deletion happens only after the server accepts, so a failed request leaves the
                // stored items in place.
                OfflineDataManager.getInstance().deleteHandleItems(inspectionItem.getPatrolTaskId(),inspectionItem.getPatrolObjId());
                callback.onResult(true);
                latch.countDown();
            }

            @Override
            public void onFailure(String msg) {
                callback.onResult(false);
                latch.countDown();
            }
        });
        try {
            // Waits until one observer path counts down; an interrupt only prints the stack trace.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
