/*
 * MVP contract for the paged work type search. The view gets either one page with a has-more flag
 * or an error message. The presenter fetches a page filtered by keyword and work class.
 */
package hik.business.ebg.ccmphone.gather.worktype;

import hik.common.ebg.custom.base.MvpPresenter;
import hik.business.ebg.ccmphone.bean.response.WorkTypeBean;
import hik.common.ebg.custom.base.MvpView;

import java.util.List;

interface WorkTypeContract {

    interface IView extends hik.business.bbg.hipublic.base.mvp.view.IView, MvpView {
        void showWorkTypeList(List<WorkTypeBean> datas, boolean hasMore);

        void requestWorkTypeListError(String msg);

    }

    interface IPresenter extends MvpPresenter<IView> {
        /**
         * @param keywords 关键字
         */
        void requestWorkTypeList(int pageNo, int pageSize, String keywords, String workClass);
    }
}
