/*
 * Base of the offline step types: each subclass keeps the callback given to its constructor and
 * implements execute.
 */
package hik.business.ebg.patrolphone.moduel.V1_4.a;

import hik.business.ebg.patrolphone.moduel.V1_4.OfflineTaskExecutor;

public abstract class OfflineAction {

    //离线数据上传的单个步骤，结果通过callback回报
    protected OfflineTaskExecutor.TaskCallback callback;

    public OfflineAction(OfflineTaskExecutor.TaskCallback callback) {
        this.callback = callback;
    }

    public abstract void execute();

}
