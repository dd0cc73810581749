/*
 * Replays one offline punch-in against the server and blocks execute until the reply. The region
 * id, task id and punch time go to punchInV150. On success, the same three values update the local
 * punch-in record. Then the result is reported and the latch released.
 */
package hik.business.ebg.patrolphone.moduel.V1_4.a;

import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.dao.OfflinePunchInEntity;
import hik.business.ebg.patrolphone.moduel.V1_4.OfflineDataManager;
import hik.business.ebg.patrolphone.moduel.V1_4.OfflineTaskExecutor;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;

import java.util.concurrent.CountDownLatch;

public class PunchInAction extends OfflineAction {

    private CountDownLatch latch;
    private OfflinePunchInEntity punchIn;

    public PunchInAction(OfflineTaskExecutor.TaskCallback callback, OfflinePunchInEntity punchIn) {
        super(callback);
        this.punchIn = punchIn;
        // The count is one, so an instance can be executed only once.
        latch = new CountDownLatch(1);
    }

    @Override
    public void execute() {
        RxUtils.subscribe(PatrolphoneSource.getInstance().punchInV150(punchIn.getRegionId(), punchIn.getPatrolTaskId(), punchIn.getPunchTime()), new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                // The local record changes only after the server accepts the punch-in.
                OfflineDataManager.getInstance().updatePunchInRecord(punchIn.getRegionId(), punchIn.getPatrolTaskId(), punchIn.getPunchTime());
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
            // Returns once either observer path counts down.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
