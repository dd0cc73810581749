/*
 * Callback through which a registered module receives a typed pushed object.
 */
package hik.bussiness.bbg.tlnphone.push.entry.callback;

/**
 * 功能描述: 推送结果回调
 */
public interface ITlnphoneModuleCallBack<T> {

	boolean receive(String type, T object);

}
