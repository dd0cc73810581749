/*
 * Callback that StatusViewHelper.reLoad runs when its refresh text or tips image is tapped.
 */
package hik.bussiness.bbg.tlnphone.helper;

/**
 * @Description  页面重新加载代理
 */
public interface IStatusReloadCallBack {
    void reloadClick();
}
