/*
 * Presenter that fetches one page of work types through CcmManage and runs the call through the
 * view's lifecycle binding. It works out whether another page exists and passes the list, or the
 * error message, back to the view.
 */
package hik.business.ebg.ccmphone.gather.worktype;

import android.content.Context;

import hik.business.ebg.ccmphone.CcmManage;
import hik.business.ebg.ccmphone.CcmSingleObserver;
import hik.business.ebg.ccmphone.bean.response.CustomResponse;
import hik.business.ebg.ccmphone.bean.response.WorkTypeResponseDTO;
import hik.common.ebg.custom.base.BasePresenter;
import hik.common.ebg.custom.net.RxTransformers;

public class WorkTypePresenter extends BasePresenter<WorkTypeContract.IView> implements WorkTypeContract.IPresenter {

    public WorkTypePresenter(Context context) {
        super(context);
    }

    @Override
    public void requestWorkTypeList(int pageNo, int pageSize, String keywords, String workClass) {
        CcmManage.getInstance().requestWorkTypeList(pageNo, pageSize, keywords, workClass)
                .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle())).subscribe(new CcmSingleObserver<CustomResponse<WorkTypeResponseDTO>>() {
            @Override
            protected void onSuccessed(CustomResponse<WorkTypeResponseDTO> data) {
                WorkTypeResponseDTO workTypeResponseDTO = data.getData();
                // Uses the pageNo and pageSize echoed in the response, not the requested ones. For
                // example, with total 45 and pageSize 20, page 2 gives 45 > 40, so there are more
                // pages; page 3 gives 45 > 60, so there are none.
                boolean hasNext = workTypeResponseDTO.getTotal() > workTypeResponseDTO.getPageNo() * workTypeResponseDTO.getPageSize();
                getView().showWorkTypeList(workTypeResponseDTO.getList(), hasNext);
            }

            @Override
            protected void onErrored(String msg) {
                // The view's error handler also rolls back its page counter, so the same page is
                // asked for again on the next load.
                getView().requestWorkTypeListError(msg);
            }
        });
    }

    public void detachView() {
    }

    public void removeCalls() {

    }
}
