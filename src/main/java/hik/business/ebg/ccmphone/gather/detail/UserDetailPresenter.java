/*
 * Drives the person-detail screen. Each public method sends one CcmManage request, binds it to the
 * view's lifecycle through RxTransformers, and turns the response into the matching success or
 * error callback on the view. Adding and updating a person first go through checkParams, which
 * validates the bean and also rewrites its entry and exit times into full-day bounds before the
 * request is sent. Face-state updates only log their outcome and never touch the view.
 */
package hik.business.ebg.ccmphone.gather.detail;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import hik.business.ebg.ccmphone.CcmManage;
import hik.business.ebg.ccmphone.CcmSingleObserver;
import hik.business.ebg.ccmphone.bean.request.UploadRequestDTO;
import hik.business.ebg.ccmphone.bean.response.CustomResponse;
import hik.business.ebg.ccmphone.bean.response.UploadResponseDTO;
import hik.business.ebg.ccmphone.bean.response.UserDetailBean;
import hik.business.ebg.ccmphone.bean.response.WorkerTypeBean;
import hik.business.ebg.ccmphone.util.TimeUtils;
import hik.common.ebg.custom.base.BasePresenter;
import hik.common.ebg.custom.net.RxTransformers;

import java.util.List;

public class UserDetailPresenter extends BasePresenter<UserDetailContract.IView>
        implements UserDetailContract.IPresenter {

    private static final String TAG = "UserDetailPresenter";

    public UserDetailPresenter(Context context) {
        super(context);
    }

    /**
     * @param result 代表加载工种时是否显示loading弹窗
     */
    @Override
    public void requestWorkerTypeList(final boolean result) {
        // When result is false the observer is built with a null view instead of the screen, which
        // per the parameter note means no loading dialog is shown; result is then passed on to
        // showWorkerTypeList unchanged.
        CcmManage.getInstance().requestWorkerTypeList()
                .compose(RxTransformers.<CustomResponse<List<WorkerTypeBean>>>
                        singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<List<WorkerTypeBean>>>(result ? getView() : null, "") {
                    @Override
                    protected void onSuccessed(CustomResponse<List<WorkerTypeBean>> resp) {
                        // The wait dialog is closed on success and on error alike, here and in the
                        // other observers that take the view.
                        getView().hideWait();
                        getView().showWorkerTypeList(resp.getData(), result);
                    }

                    @Override
                    protected void onErrored(String message) {
                        getView().hideWait();
                        getView().requestWorkerTypeError(message);
                    }
                });
    }

    @Override
    public void uploadFacePic(UploadRequestDTO requestDTO) {
        CcmManage.getInstance().uploadUserFace(requestDTO)
                .compose(RxTransformers.<CustomResponse<List<UploadResponseDTO>>>
                        singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<List<UploadResponseDTO>>>(getView(), "") {
                    @Override
                    protected void onSuccessed(CustomResponse<List<UploadResponseDTO>> resp) {
                        // An upload counts as successful only when the data list has at least one
                        // entry and the first entry carries a non-empty full picture URL. Null
                        // data, an empty list or a blank URL all fall through to the fixed failure
                        // message below, so a server reply without a URL is reported as an error.
                        List<UploadResponseDTO> responseDTOList = resp.getData();
                        if (responseDTOList != null && responseDTOList.size() > 0) {
                            UploadResponseDTO responseDTO = responseDTOList.get(0);
                            if (!StringUtils.isEmpty(responseDTO.getPictureFullUrl())) {
                                getView().uploadSuccess();
                                getView().hideWait();
                                return;
                            }
                        }
                        getView().uploadError("图片上传失败，请稍后重试");
                        getView().hideWait();
                    }

                    @Override
                    protected void onErrored(String message) {
                        getView().hideWait();
                        getView().uploadError(message);
                    }
                });
    }

    @Override
    public void requestUserDetail(String personUuid) {
        CcmManage.getInstance().queryUserDetailInfo(personUuid)
                .compose(RxTransformers.<CustomResponse<UserDetailBean>>singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<UserDetailBean>>(getView(), "") {
                    @Override
                    protected void onSuccessed(CustomResponse<UserDetailBean> resp) {
                        getView().showUserDetail(resp.getData());
                        getView().hideWait();
                    }

                    @Override
                    protected void onErrored(String message) {
                        getView().hideWait();
                        getView().requestUserDetailError(message);
                    }
                });
    }

    @Override
    public void addPerson(UserDetailBean bean) {
        // checkParams has side effects. On failure it has already shown a toast, so this returns
        // silently; on success the bean's times have been normalized before it is sent.
        if (!checkParams(bean)) {
            return;
        }
        CcmManage.getInstance().requestAddPerson(bean)
                .compose(RxTransformers.<CustomResponse<Object>>singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<Object>>(getView(), "") {
                    @Override
                    protected void onSuccessed(CustomResponse<Object> resp) {
                        getView().hideWait();
                        getView().addPersonSuccess();

                    }

                    @Override
                    protected void onErrored(String message) {
                        getView().hideWait();
                        getView().addPersonError(message);
                    }
                });
    }

    @Override
    public void updateUserInfo(UserDetailBean bean) {
        if (!checkParams(bean)) {
            return;
        }

        CcmManage.getInstance().requestUpdateUserInfo(bean)
                .compose(RxTransformers.<CustomResponse<Object>>singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<Object>>(getView(), "") {
                    @Override
                    protected void onSuccessed(CustomResponse<Object> resp) {
                        getView().hideWait();
                        getView().updateSuccess();
                    }

                    @Override
                    protected void onErrored(String message) {
                        getView().hideWait();
                        getView().updateError(message);
                    }
                });
    }

    @Override
    public void updateFaceState(int stateCode, String personId) {
        CcmManage.getInstance().updateFaceState(stateCode, personId)
                .compose(RxTransformers.<CustomResponse<Object>>singleWithLifecycle(getView().bindToLifecycle()))
                .subscribe(new CcmSingleObserver<CustomResponse<Object>>() {
                    @Override
                    protected void onSuccessed(CustomResponse<Object> resp) {
                        Log.i(TAG, "onSuccessed: update face state success");
                    }

                    @Override
                    protected void onErrored(String message) {
                        Log.i(TAG, "onErrored: update face state error");
                    }
                });
    }

    /**
     * Checks fields in a fixed order and stops at the first empty one with a toast naming it:
     * name, certificate number, worker type, work type, entry time, exit time. It then rejects the
     * range when TimeUtils.isValid fails.
     */
    private boolean checkParams(UserDetailBean bean) {
        if (StringUtils.isEmpty(bean.getPersonName())) {
            ToastUtils.showShort("请输入要添加的人员姓名");
            return false;
        }

        if (StringUtils.isEmpty(bean.getCertificateNo())) {
            ToastUtils.showShort("请输入要添加的人员身份证号");
            return false;
        }

        if (StringUtils.isEmpty(bean.getWorkerType())) {
            ToastUtils.showShort("请选择工人类型");
            return false;
        }

        if (StringUtils.isEmpty(bean.getWorkTypeUuid())) {
            ToastUtils.showShort("请选择工种信息");
            return false;
        }

        if (StringUtils.isEmpty(bean.getEntryTime())) {
            ToastUtils.showShort("请选择进场时间");
            return false;
        }

        // A day-only entry value in yyyy-MM-dd form gets " 00:00:00" appended so the stay starts
        // at the beginning of that day. A value already ending in that suffix is left alone, so
        // repeated calls on the same bean don't append twice. This rewrite happens before the exit
        // time is checked, so it sticks even when validation then fails.
        if (!bean.getEntryTime().endsWith("00:00:00")) {
            bean.setEntryTime(bean.getEntryTime() + " 00:00:00");
        }

        if (StringUtils.isEmpty(bean.getExitTime())) {
            ToastUtils.showShort("请选择离场时间");
            return false;
        }

        // Likewise the exit day is extended to its last second, so an entry and exit on the same
        // day give a range from 00:00:00 to 23:59:59 of that day.
        if (!bean.getExitTime().endsWith("23:59:59")) {
            bean.setExitTime(bean.getExitTime() + " 23:59:59");
        }

        // Runs on the normalized values; a false result is reported as the entry time being later
        // than the exit time, and no request is sent.
        if (!TimeUtils.isValid(bean.getEntryTime(), bean.getExitTime())) {
            ToastUtils.showShort("进场时间不能大于离场时间");
            return false;
        }

        return true;
    }
}
