/*
 * Portal entry that other modules call to read the login server's scheme, host, port and base URL.
 * It also opens the login screen, with or without a home-data reload flag, registers or reruns
 * HomeLoadListener callbacks, updates organization data and shows the login-expired dialog.
 */
package hik.business.bbg.appportal.entry;

import android.content.Context;

public interface IAppportalEntry {

  /**
   * 获取协议
   */
  String getScheme(Context context);

  /**
   * 获取主机地址
   */
  String getHost(Context context);

  /**
   * 获取端口号
   */
  String getPort(Context context);

  /**
   * 获取基准地址
   */
  String getLoginBaseUrl(Context context);

  /**
   * 跳转登录页
   */
  void gotoLoginActivity(Context context);

  /**
   * 跳转登录页
   */
  void gotoLoginActivity(Context context, boolean reloadHomeData);

  /**
   * 更新机构信息
   */
  void updateOrganization();

  /**
   * 供其他模块添加HOME_LOAD监听，更新组件数据
   */
  void addHomeLoaderListener(HomeLoadListener homeLoadListener);

  /**
   * 重加载各组件同步数据
   */
  void reLoadHomeData(HomeLoadListener homeLoadListener);

  /**
   * 展示登录过期框
   */
  void showLoginExpiredDialog();
}
