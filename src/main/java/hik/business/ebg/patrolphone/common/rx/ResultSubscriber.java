package hik.business.ebg.patrolphone.common.rx;

/**
 * 后台任务结果回调
 */
public abstract class ResultSubscriber<T> extends BaseObserver<T> {
}
