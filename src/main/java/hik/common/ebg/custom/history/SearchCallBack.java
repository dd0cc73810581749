/*
 * Receives a clicked history text, plus notice of a search starting or finishing.
 */
package hik.common.ebg.custom.history;

/**
 * 搜索历史点击的回调接口
 */
public interface SearchCallBack {

  boolean clickSearch(String text);

  void onSearchStart(boolean shouldAutoDisappear);

  void onSearchFinish(boolean shouldAutoAppear);
}
