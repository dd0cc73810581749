/*
 * Lets callers hide or show the home screen's bottom tab bar.
 */
package hik.business.bbg.appportal.entry;

public interface HomeTabEntry {

  /**
   * 隐藏Tab接口
   */
  void hideBottomTab();

  /**
   * 展示Tab接口
   */
  void showBottomTab();
}
