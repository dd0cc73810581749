/*
 * Hands out the shared VideoDataRepository instance as the VideoDataSource.
 */
package hik.bussiness.isms.vmsphone.data;

/**
 * Description: 数据源管理类
 */

public class DataSourceFactory {

    public static VideoDataSource getDataSource() {
        return VideoDataRepository.getInstance();
    }
}
