/*
 * Fetches sites, user pages, construction units and face-upload results through the CcmManage
 * singleton, and hands each outcome to the bound UserListContract view. Every request follows the
 * same path: build a Single, bind it to the view's lifecycle with
 * RxTransformers.singleWithLifecycle, then subscribe with a CcmSingleObserver whose success and
 * error callbacks call back into getView(). Each method calls getView() both when subscribing and
 * inside its callbacks, so a view must be attached before any request is made. obtainStateList
 * builds its filter options locally and makes no request.
 */
package hik.business.ebg.ccmphone.gather.list;

import android.content.Context;

import hik.business.ebg.ccmphone.CcmManage;
import hik.business.ebg.ccmphone.CcmSingleObserver;
import hik.business.ebg.ccmphone.bean.FaceStateBean;
import hik.business.ebg.ccmphone.bean.request.UploadRequestDTO;
import hik.business.ebg.ccmphone.bean.response.ConstructionUnitBean;
import hik.business.ebg.ccmphone.bean.response.CustomResponse;
import hik.business.ebg.ccmphone.bean.response.RegionListResponse;
import hik.business.ebg.ccmphone.bean.response.UploadResponseDTO;
import hik.business.ebg.ccmphone.bean.response.UserListResponseDTO;
import hik.common.ebg.custom.base.BasePresenter;
import hik.common.ebg.custom.net.RxTransformers;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员列表 p 层
 */
public class UserListPresenter extends BasePresenter<UserListContract.IView> implements UserListContract.IPresenter {
    public UserListPresenter(Context context) {
        super(context);
    }


    @Override
    public void getCurrentUserSites(int pageIndex, int pageSize, String sites, boolean needShowWait) {
        // The observer gets the view only when needShowWait is true and gets null otherwise, yet
        // both callbacks still call hideWait either way.
        CcmManage.getInstance()
                .getSitesUsing(pageIndex, pageSize, sites)
                .compose(RxTransformers
                        .singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<RegionListResponse>>(needShowWait ? getView() : null, "") {
                    @Override
                    protected void onSuccessed(CustomResponse<RegionListResponse> customResponse) {
                        getView().hideWait();
                        getView().showCurrentUserSite(customResponse.getData());
                    }

                    @Override
                    protected void onErrored(String errorMessage) {
                        getView().hideWait();
                        getView().requestCurrentUserSiteError(errorMessage);
                    }
                });
    }

    @Override
    public void requestUserList(int pageIndex, int pageSize, String sites, String regionIndexCode, String construNo, String word, Integer faceState) {
        // Unlike the other three requests, this observer is built without a view or message, and
        // neither callback calls hideWait.
        CcmManage.getInstance()
                .queryUserList(sites, regionIndexCode, construNo, pageIndex, pageSize, word, faceState)
                .compose(RxTransformers
                        .singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<UserListResponseDTO>>() {
                    @Override
                    protected void onSuccessed(CustomResponse<UserListResponseDTO> customResponse) {
                        // More pages exist while the total exceeds the rows covered so far, pageNo
                        // times pageSize. With total 25 and pageSize 10, pageNo 2 gives 25 > 20,
                        // so true; pageNo 3 gives 25 > 30, so false.
                        UserListResponseDTO response = customResponse.getData();
                        // 是否还有更多数据
                        boolean hasMoreData = response.getTotal() > (response.getPageNo() * response.getPageSize());
                        getView().showUserList(response.getList(), hasMoreData);
                    }

                    @Override
                    protected void onErrored(String errorMessage) {
                        getView().requestUserListError(errorMessage);
                    }
                });
    }

    @Override
    public void uploadFaceUrl(UploadRequestDTO token) {
        // The view is always passed to this observer, and both callbacks call hideWait before
        // reporting the uploaded results or the error message.
        CcmManage.getInstance()
                .uploadUserFace(token)
                .compose(RxTransformers
                        .singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<List<UploadResponseDTO>>>(getView(), "") {
                    @Override
                    protected void onSuccessed(CustomResponse<List<UploadResponseDTO>> customResponse) {
                        getView().hideWait();
                        getView().uploadFaceUrlSuccess(customResponse.getData());
                    }

                    @Override
                    protected void onErrored(String errorMessage) {
                        getView().hideWait();
                        getView().uploadFaceUrlError(errorMessage);
                    }
                });
    }

    @Override
    public void getConstructionUnit(String parentIndex, boolean needShowWait) {
        // The construction units fetched for parentIndex are reported through the view's
        // region-list callbacks, not through a construction-unit method.
        CcmManage.getInstance()
                .getConstructionUnit(parentIndex)
                .compose(RxTransformers
                        .singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<List<ConstructionUnitBean>>>(needShowWait ? getView() : null, "") {
                    @Override
                    protected void onSuccessed(CustomResponse<List<ConstructionUnitBean>> customResponse) {
                        getView().hideWait();
                        getView().showRegionList(customResponse.getData());
                    }

                    @Override
                    protected void onErrored(String errorMessage) {
                        getView().hideWait();
                        getView().showRegionListError(errorMessage);

                    }
                });
    }

    /**
     * 获取人脸状态列表
     */
    @Override
    public List<FaceStateBean> obtainStateList() {
        // A new list is built on each call. The first entry carries a null state, which
        // requestUserList accepts because its faceState is an Integer; the others carry 0, 1 and
        // 2.
        List<FaceStateBean> resList = new ArrayList<>();
        resList.add(new FaceStateBean("全部", null));
        resList.add(new FaceStateBean("未上传", 0));
        resList.add(new FaceStateBean("上传失败", 1));
        resList.add(new FaceStateBean("已上传", 2));
        return resList;
    }
}
