/*
 * View callbacks in success/failure pairs for alarm details of type D, an image URL and a
 * submitted handling remark; failures carry a message.
 */
package hik.bussiness.bbg.tlnphone.view;

import hik.bussiness.bbg.tlnphone.base.IBaseView;
import hik.common.bbg.tlnphone_net.domain.HandleRemarkResponse;

public interface IGetAlarmDetailsView<D> extends IBaseView {

    void getDataSuccess(D info);

    void getDataFailed(String msg);

    void getImageGlideUrlSuccess(String glideUrl);

    void getImageGlideUrlFailed(String msg);

    void remarkHandleSuccess(HandleRemarkResponse handleRemarkResponse);

    void remarkHandleFailed(String msg);

}
