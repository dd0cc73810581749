package hik.bussiness.bbg.tlnphone.push.entry;

import android.view.View;

/**
 * 功能描述: 推送功能给外部提供的接口
 */
public interface IThphonePushProvide {

	/**
	 * Lets the caller receive the settings view and attach it itself.
	 */
	interface CallBack {
		/**
		 * 界面加载成功：消息设置界面
		 */
		void addView(Object view);
	}

	/**
	 * 判断当前是否打开了e通行推送功能
	 *
	 * @return true：打开   false：关闭
	 */
	boolean getPushStatus();

	/**
	 * 关闭或打开推送功能
	 *
	 * @param mark 需要改变的状态：true 打开  false 关闭
	 */
	void openPush(final boolean mark);

	/**
	 * @param online true：是联网   false：离线
	 * @param tm                  离线时的离线消息
	 */
	void recieveAllData(boolean online, String tm);

	/**
	 * 通过回调将设置视图交给外部加载
	 */
	void addSettingView(CallBack view);

	/**
	 * Takes a view supplied by the caller for the push settings screen.
	 */
	void addPushSettingView(View view);
}
