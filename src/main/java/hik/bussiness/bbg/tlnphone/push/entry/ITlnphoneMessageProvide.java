/*
 * Contract for fetching one page of ordinary messages, delivered asynchronously through the given
 * callback.
 */
package hik.bussiness.bbg.tlnphone.push.entry;

import hik.bussiness.bbg.tlnphone.push.entry.callback.ITlnphoneOrdinaryMessageCallBack;

/**
 * 功能描述: 提供给开闭消息——对外提供接口
 */
public interface ITlnphoneMessageProvide {

	void getOrdinaryMessage(int pageNo, int pageSize, ITlnphoneOrdinaryMessageCallBack callBack);

}
