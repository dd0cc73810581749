package hik.common.isms.corewrapper.core;

import io.reactivex.Single;

/**
 * 获取基础服务地址
 *
 */
public interface IDataSource {
    /**
     * 获取MPS地址
     *
     * @return MPS地址
     */
    Single<String> getMpsAddressObservable();

    /**
     * 获取MGC地址
     *
     * @return MGC地址
     */
    Single<String> getMgcAddressObservable();

    /**
     * 获取日志服务地址
     *
     * @return 日志服务地址
     */
    Single<String> getLogAddressObservable();

    /**
     * 根据注册的服务名称获取其地址
     *
     * @param softCode 软件代码
     * @param name     服务名称
     * @return 所需服务的地址
     */
    Single<String> getAddressObservable(String softCode, String name);

    /**
     * 根据注册的服务版本及名称获取其地址
     *
     * @param softCode 软件代码
     * @param name     服务名称
     * @param version  服务版本
     * @return 所需服务的地址
     */
    Single<String> getAddressObservable(String softCode, String name, String version);
}
