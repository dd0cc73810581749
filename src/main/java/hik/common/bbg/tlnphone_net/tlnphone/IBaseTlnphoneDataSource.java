/*
 * Contract for data sources that build their Retrofit and accept a callback for supplying the base
 * URL.
 */
package hik.common.bbg.tlnphone_net.tlnphone;

/**
 * 接口方法功能 该接口是用来实现创建绑定
 **/
public interface IBaseTlnphoneDataSource {

    /**
     * 回调 获取正确的BASEURL
     */
    interface RetrofitUrlCallBack{
       void setBaseUrl();
    }

    void createRetrofit();

    void setBaseUrlCallBack(RetrofitUrlCallBack retrofitUrlCallBack);
}
