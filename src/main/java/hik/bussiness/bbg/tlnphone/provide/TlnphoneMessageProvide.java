/*
 * Exposes ordinary-message paging to outside callers by driving a NormalMessageListPresenterImpl
 * without a screen: each call creates its own presenter, starts it, attaches an anonymous view
 * that forwards the outcome to the caller's callback, then issues the request. The presenter is
 * destroyed from whichever view method fires, so each call's lifecycle binding is released once a
 * result arrives.
 */
package hik.bussiness.bbg.tlnphone.provide;

import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.presenter.impl.NormalMessageListPresenterImpl;
import hik.bussiness.bbg.tlnphone.push.entry.ITlnphoneMessageProvide;
import hik.bussiness.bbg.tlnphone.push.entry.callback.ITlnphoneOrdinaryMessageCallBack;
import hik.bussiness.bbg.tlnphone.view.IGetListView;
import hik.common.bbg.tlnphone_net.domain.NormalMsgListResponse;

import java.util.Locale;

/**
 * 功能描述: e通行消息——对外提供接口
 */
public class TlnphoneMessageProvide implements ITlnphoneMessageProvide {

	@Override
	public void getOrdinaryMessage(int pageNo, int pageSize,
	                               ITlnphoneOrdinaryMessageCallBack callBack) {
		NormalMessageListPresenterImpl normalMessageListPresenter =
				new NormalMessageListPresenterImpl();
		normalMessageListPresenter.onStart();
		normalMessageListPresenter.setView(new IGetListView<NormalMsgListResponse>() {
			@Override
			public void getListSuccess(NormalMsgListResponse data) {
				// A null callback is accepted; the request still runs and the presenter is still
				// destroyed.
				if (callBack != null) {
					callBack.ordinaryMessageSuccess(data.getList());
				}
				normalMessageListPresenter.onDestroy();
			}

			@Override
			public void getListFailed(String faileMsg) {
				if (callBack != null) {
					callBack.ordinaryMessageFailed(faileMsg);
				}
				normalMessageListPresenter.onDestroy();
			}
		});
		Locale locale = new Locale("zh_CN_#Hans");
		// setView has to come before this call so that the result has a view to reach.
		normalMessageListPresenter.getNormalMessageList("", String.valueOf(pageNo),
		                                                String.valueOf(pageSize),
		                                                UserInfo.getInstance().getUserIndexCode(),
		                                                locale.toString());
	}
}
