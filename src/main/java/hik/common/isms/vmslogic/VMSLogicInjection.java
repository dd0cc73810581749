/*
 * Hands out one lazily built RemoteVideoDataResource per process, typed as RemoteDataSource.
 */
package hik.common.isms.vmslogic;

import hik.common.isms.vmslogic.data.RemoteDataSource;
import hik.common.isms.vmslogic.data.RemoteVideoDataResource;

/**
 * 视频数据源入口：按 vms 组件版本选用实现的远程数据源，进程内一份
 */
public class VMSLogicInjection {

    /**
     * volatile makes other threads see a fully built instance under double-checked locking.
     */
    private static volatile RemoteDataSource sRemoteDataSource;

    private VMSLogicInjection() {
    }

    public static RemoteDataSource provideRemoteDataSource() {
        // The outer check skips locking once the field is set. The inner check keeps two racing
        // threads from building two instances.
        if (sRemoteDataSource == null) {
            synchronized (VMSLogicInjection.class) {
                if (sRemoteDataSource == null) {
                    sRemoteDataSource = new RemoteVideoDataResource();
                }
            }
        }
        return sRemoteDataSource;
    }
}
