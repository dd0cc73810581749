/*
 * Loads one page of helmets for HelmetListContract.View. Every query value, including page number
 * and size, is read from the view's getters at the moment of each call. The result goes back
 * through requestDataSuccess or requestDataFaile, and the request is bound to the view's
 * lifecycle.
 */
package hik.business.ebg.hmphone.ui.list;

import android.content.Context;

import hik.business.ebg.hmphone.HelmetDataManager;
import hik.business.ebg.hmphone.ResponseObserver;
import hik.business.ebg.hmphone.bean.HelmetBean;
import hik.business.ebg.hmphone.bean.response.CustomResponse;
import hik.business.ebg.hmphone.bean.response.HelmetListResponse;
import hik.common.ebg.custom.base.BasePresenter;
import hik.common.ebg.custom.net.RxTransformers;

import java.util.ArrayList;
import java.util.List;

public class HelmetListPresenter extends BasePresenter<HelmetListContract.View> implements HelmetListContract.Presenter {

    public HelmetListPresenter(Context context) {
        super(context);
    }
    // 获取列表接口
    @Override
    public void fetchListData(boolean isRefresh) {

        // Filters, page and keyword are all read fresh from the view here, so a setter called
        // before the fetch is reflected in the request.
        HelmetDataManager.getInstance()
                .getHelmetList(getView().getPageNo(), getView().getPageSize(), getView().getRegionId(), getView().getTeamId(), getView().getUnitId(),
                        getView().getWorkType(), getView().getHelmetStatus(), getView().getSearchKeyword())
                .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new ResponseObserver<CustomResponse<HelmetListResponse>>() {
                    @Override
                    protected void onDataLoaded(CustomResponse<HelmetListResponse> data) {
                        // A response with no payload is reported as an empty success with no
                        // further pages.
                        if (data.getData() == null) {
                            getView().requestDataSuccess(isRefresh, new ArrayList<HelmetBean>(), false);
                            return;
                        }
                        List<HelmetBean> dataList = data.getData().getList();
                        // 加载更多判断标识
                        boolean loadMore = false;
                        // More pages exist while totalPage exceeds pageNo: page 2 of 5 gives true,
                        // page 5 of 5 gives false.
                        if (data.getData().getTotalPage() > data.getData().getPageNo()) {
                            loadMore = true;
                        }
                        getView().requestDataSuccess(isRefresh, dataList, loadMore);
                    }

                    @Override
                    protected void onErrorMessage(String msg) {
                        // The error message is passed to the view unchanged; in search mode the
                        // view also reports the search as finished.
                        getView().requestDataFaile(msg);

                    }
                });
    }
}
