/*
 * Callbacks a view exposes for reporting a failed request and showing or cancelling loading
 * indicators.
 */
package hik.business.bbg.hipublic.base.mvp.view;

public interface IView {

    void requestDataFail(int errorCode, String message);

    void showLoading(String message);

    void showLoadingHUI(String message);

    void cancelLoading();
}
