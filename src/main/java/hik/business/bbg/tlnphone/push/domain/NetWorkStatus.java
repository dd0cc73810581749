package hik.business.bbg.tlnphone.push.domain;

/**
 * 当前网络状态
 */
public interface NetWorkStatus {

    /// 常量模式获取
    String CONSTANT = "10000";
    /// 当前处于内网
    String INTRANET = "10001";
    /// 当前处于外网
    String INTERNET = "10002";
    /// ping服务得到测试地址
    String PING = "9999";

}
