/*
 * View callbacks for a loaded list of type D, or a failure message.
 */
package hik.bussiness.bbg.tlnphone.view;

import hik.bussiness.bbg.tlnphone.base.IBaseView;

public interface IGetListView<D> extends IBaseView {

    void getListSuccess(D d);

    void getListFailed(String msg);
}
