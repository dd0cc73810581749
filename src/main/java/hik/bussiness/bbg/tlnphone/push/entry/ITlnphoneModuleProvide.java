package hik.bussiness.bbg.tlnphone.push.entry;

import hik.bussiness.bbg.tlnphone.push.entry.callback.ITlnphoneModuleCallBack;

/**
 * 功能描述: 注册业务模块消息——对外提供接口
 */
@SuppressWarnings("unused") public interface ITlnphoneModuleProvide {

	/**
	 * 注册业务模块的消息监听
	 *
	 * @param key      业务key
	 * @param callBack 监听成功，需要返回业务对应的实体
	 */
	void registerModule(String key, ITlnphoneModuleCallBack callBack);

	/**
	 * @param key    业务key
	 * @param type   类型
	 * @param object 业务自身的实体
	 *
	 * true 发送成功
	 * false 消息不被消费
	 */
	boolean sendMsg(String key, String type, Object object);

	/**
	 * @param key 业务key
	 */
	void unRegisterModule(String key);
}
