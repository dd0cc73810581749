/*
 * Shows one worker's record for editing, or creates a new one when no relation id is passed in.
 * initView binds the views, then initIntent picks add or detail mode; in detail mode the
 * presenter's reply arrives in showUserDetail. Every click, radio and modal listener writes into
 * the shared UserDetailBean requestDTO, and startRequest sends that bean to addPerson or
 * updateUserInfo. A captured face photo is kept as a local path in the "gather" SPUtils store,
 * keyed by person uuid, until uploadFacePic succeeds. shouldRefresh tracks changes the caller
 * should reload for, and finish reports them as RESULT_OK.
 */
package hik.business.ebg.ccmphone.gather.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.bean.request.UploadRequestDTO;
import hik.business.ebg.ccmphone.bean.response.UserDetailBean;
import hik.business.ebg.ccmphone.bean.response.WorkerTypeBean;
import hik.business.ebg.ccmphone.gather.modal.CommonTipModal;
import hik.business.ebg.ccmphone.gather.modal.time.TimeSelectModal;
import hik.business.ebg.ccmphone.gather.modal.type.WorkerTypeModal;
import hik.business.ebg.ccmphone.gather.modal.workTime.WorkerTimeModal;
import hik.business.ebg.ccmphone.gather.worktype.WorkTypeFragment;
import hik.business.ebg.ccmphone.util.CheckUtils;
import hik.business.ebg.ccmphone.util.EditTextUtil;
import hik.business.ebg.ccmphone.util.FileUtils;
import hik.business.ebg.fcphone.internal.callback.FaceDetectListener;
import hik.business.ebg.fcphone.picker.FaceCaptureLauncher;
import hik.business.ebg.fcphone.utils.FaceImageStore;
import hik.common.ebg.custom.base.CustomMvpActivity;
import hik.common.ebg.custom.widget.CustomTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserDetailActivity extends CustomMvpActivity<UserDetailContract.IView, UserDetailPresenter>
        implements UserDetailContract.IView {
    /**
     * Intent extra keys. startActivityForResult writes them and initIntent reads them, so both
     * must use the same constants.
     */
    private static final String INTENT_RELATION_ID = "intent_relation_id";
    private static final String INTENT_FACE_STATE = "intent_face_state";

    private static final String INTENT_UNIT_UUID = "intent_unit_uuid";
    private static final String INTENT_TEAM_UUID = "intent_team_uuid";
    private static final String INTENT_SITE_UUID = "intent_site_uuid";

    private ImageView ivHead;
    private TextView tvState;
    private TextView btnGather;
    private TextView btnUpload;
    private View dividerView;
    private RelativeLayout headLayout;
    private LinearLayout saveLayout;
    private TextView btnSave;
    private EditText etName;
    private RadioGroup genderGroup;
    private EditText etIdentify;
    private TextView tvWorkType;
    private TextView tvUserType;
    private TextView tvWorkTime;
    private TextView tvEnterTime;
    private TextView tvExitTime;
    private RadioGroup lifterGroup;
    private RadioGroup towerGroup;
    private CustomTitleBar mTitleBar;
    private String relationId;
    /**
     * Face upload state from the intent, 0 when absent. showUserDetail branches on 0, 1 and 2, and
     * uploadError sets it to 1.
     */
    private int faceState = 0;
    /**
     * Stays null until showWorkerTypeList delivers the list. The worker type click uses null to
     * decide whether to fetch first or open the modal at once.
     */
    private List<WorkerTypeBean> workerTypeList;
    /**
     * The single bean that collects all edits. initRequestDTOIfNeed creates it lazily with
     * defaults, and in detail mode showUserDetail replaces it with the server response.
     */
    private UserDetailBean requestDTO;
    /**
     * Set when a face was captured or uploaded or a person was added. finish reads it to report
     * RESULT_OK to the caller.
     */
    private boolean shouldRefresh;

    @Override
    protected int getContentView() {
        return R.layout.ebg_ccm_activity_user_detail;
    }

    @Override
    protected void initView() {

        // Views must be bound before initIntent, because it toggles their visibility. The worker
        // type list is then fetched with false, so nothing opens, and a later click can show the
        // modal without waiting.
        ivHead = findViewById(R.id.iv_header);
        tvState = findViewById(R.id.tv_head_state);
        btnGather = findViewById(R.id.btn_gather);
        btnUpload = findViewById(R.id.btn_update);
        dividerView = findViewById(R.id.divider_view);
        headLayout = findViewById(R.id.head_layout);
        saveLayout = findViewById(R.id.save_layout);
        btnSave = findViewById(R.id.btn_save);
        etName = findViewById(R.id.et_name);
        genderGroup = findViewById(R.id.gender_group);
        etIdentify = findViewById(R.id.et_identify);
        tvUserType = findViewById(R.id.tv_user_type);
        tvWorkTime = findViewById(R.id.ebg_ccmphone_tv_select_work_time);
        tvWorkType = findViewById(R.id.tv_work_type);
        tvEnterTime = findViewById(R.id.tv_enter_time);
        tvExitTime = findViewById(R.id.tv_exit_time);
        lifterGroup = findViewById(R.id.lifter_group);
        towerGroup = findViewById(R.id.tower_group);
        initIntent();
        mPresenter.requestWorkerTypeList(false);
    }


    /**
     * Reads the launch extras and configures the title bar and layouts for the mode. It then loads
     * the detail or seeds a new bean with the team, unit and site uuids.
     */
    private void initIntent() {
        relationId = getIntent().getStringExtra(INTENT_RELATION_ID);
        faceState = getIntent().getIntExtra(INTENT_FACE_STATE, 0);

        String teamUuid = getIntent().getStringExtra(INTENT_TEAM_UUID);
        String unitUuid = getIntent().getStringExtra(INTENT_UNIT_UUID);
        String siteUuid = getIntent().getStringExtra(INTENT_SITE_UUID);

        // A null or empty relation id means add mode.
        final boolean isAdd = StringUtils.isEmpty(relationId);

        // In add mode the face section and the bottom save layout are hidden. Saving goes through
        // the title bar's right "save" text instead.
        headLayout.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        saveLayout.setVisibility(isAdd ? View.GONE : View.VISIBLE);

        mTitleBar = CustomTitleBar.fromActivity(this)
                .setCenterText(StringUtils.isEmpty(relationId) ? "创建人员信息" : "人员详情")
                .setRightText(isAdd ? "保存" : "")
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In detail mode the right text is empty, but the guard also keeps any
                        // click there from submitting.
                        if (!isAdd) return;
                        startRequest();
                    }
                })
                .setLeftClickListener(v -> finish());


        mTitleBar.getTv_head_right().setTextColor(ContextCompat.getColor(this, R.color.hui_brand));

        // Detail mode fills fields later in showUserDetail. Add mode needs the bean at once so the
        // organisation uuids can be attached before any other edit.
        if (!isAdd) {
            mPresenter.requestUserDetail(relationId);
        } else {
            initRequestDTOIfNeed();
            requestDTO.setUnitUuid(unitUuid);
            requestDTO.setTeamUuid(teamUuid);
            requestDTO.setSiteUuid(siteUuid);
            // In detail mode the name filters are installed in showUserDetail or
            // requestUserDetailError instead, after the server value has been loaded.
            setInputFilter();

        }
        // Matches the 8 hour default in initRequestDTOIfNeed. In detail mode showUserDetail
        // overwrites it with the stored value.
        tvWorkTime.setText("8小时");
    }

    /**
     * Creates the bean only once, with gender 1 (male, per the gender listener), both crane flags
     * "0" and 8 working hours. Each listener calls this before writing, because it may fire before
     * a detail response has arrived.
     */
    private void initRequestDTOIfNeed() {
        if (requestDTO == null) {
            requestDTO = new UserDetailBean();

            requestDTO.setGender(1);
            requestDTO.setLiftCraneDriverFlag("0");
            requestDTO.setTowerCraneDriverFlag("0");
            requestDTO.setDayWorkTime(8D);

        }
    }

    /**
     * Applies EditTextUtil's emoji and SP filters to the name field and caps it at 32 characters.
     */
    private void setInputFilter() {
        InputFilter inputFilterProhibitEmoji = EditTextUtil.getInputFilterProhibitEmoji();
        InputFilter inputFilterProhibitSP = EditTextUtil.getInputFilterProhibitSP();
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(32);
        etName.setFilters(new InputFilter[]{inputFilterProhibitEmoji, inputFilterProhibitSP, lengthFilter});
    }

    /**
     * In detail mode with no loaded personUuid it returns without sending, so an unloaded record
     * is never posted as a new person. The name and certificate number are copied here because
     * only those two fields are text inputs; the other fields were already written by their
     * listeners. An empty personUuid routes to addPerson, and any other value routes to
     * updateUserInfo.
     */
    private void startRequest() {
        if (!StringUtils.isEmpty(relationId)
                && (requestDTO == null || StringUtils.isEmpty(requestDTO.getPersonUuid()))) {
            return;
        }
        initRequestDTOIfNeed();
        requestDTO.setPersonName(etName.getText().toString());
        requestDTO.setCertificateNo(etIdentify.getText().toString());
        if (StringUtils.isEmpty(requestDTO.getPersonUuid())) {
            mPresenter.addPerson(requestDTO);
        } else {
            mPresenter.updateUserInfo(requestDTO);
        }

    }


    @Override
    protected void initListener() {

        btnGather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks for the camera and storage permission groups, then launches face capture
                // with flag false. The captured image comes back through onActivityResult.
                PermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.STORAGE")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                FaceCaptureLauncher.of(UserDetailActivity.this)
                                        .builder()
                                        .setFlag(false)
                                        .launch();
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                // The toast appears only for permanent denials; an ordinary denial
                                // is silent, and the user can tap again.
                                if (permissionsDeniedForever != null && permissionsDeniedForever.size() > 0) {
                                    ToastUtils.showShort("相应权限已关闭，请到设置界面打开权限");
                                }
                            }
                        }).request();


            }
        });

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUploadFaceUlr();
            }
        });

        tvUserType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true makes showWorkerTypeList open the modal once the list arrives.
                if (workerTypeList == null) {
                    mPresenter.requestWorkerTypeList(true);
                } else {
                    showWorkTypeModal();
                }

            }
        });
        tvWorkTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWorkTimeModel();
            }
        });
        tvEnterTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 opens the picker for entry time and 1 for exit time. The answer comes back
                // through onStartTime or onEndTime.
                showTimeSelectModal(0);
            }
        });
        tvExitTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeSelectModal(1);
            }
        });
        tvWorkType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchWorkTypeFragment();
            }
        });
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                initRequestDTOIfNeed();
                // The male button maps to 1 and any other button to 2. This matches
                // showUserDetail, which checks child 0 for gender 1 and child 1 otherwise.
                requestDTO.setGender(checkedId == R.id.btn_male ? 1 : 2);
            }
        });
        lifterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                initRequestDTOIfNeed();
                // The crane driver flags are the strings "1" and "0", not booleans. showUserDetail
                // compares them against "1" the same way.
                requestDTO.setLiftCraneDriverFlag(checkedId == R.id.btn_lifter_enable ? "1" : "0");
            }
        });

        towerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                initRequestDTOIfNeed();
                requestDTO.setTowerCraneDriverFlag(checkedId == R.id.btn_tower_enable ? "1" : "0");
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRequest();
            }
        });


        // Limits the certificate number to 20 characters; the name field's filters are set
        // separately in setInputFilter.
        etIdentify.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    /**
     * Needs a local photo path, set either by onActivityResult or by showUserDetail from the
     * "gather" store. It builds a request carrying the site uuid and a single PhotoBean with the
     * person uuid and the file content as base64.
     */
    private void requestUploadFaceUlr() {
        String faceLocalPhotoUrl = requestDTO.getFaceLocalPhotoUrl();
        if (StringUtils.isEmpty(faceLocalPhotoUrl)) {
            ToastUtils.showShort("头像不存在，请重新选择");
            return;
        }
        UploadRequestDTO uploadRequestDTO = new UploadRequestDTO();


        uploadRequestDTO.setSiteUuid(requestDTO.getSiteUuid());
        List<UploadRequestDTO.PhotoBean> photoBeanList = new ArrayList<>();
        UploadRequestDTO.PhotoBean photoBean = new UploadRequestDTO.PhotoBean();
        photoBean.setPersonUuid(requestDTO.getPersonUuid());
        photoBean.setFacePhotoBase64Data(FileUtils.transToBase64(requestDTO.getFaceLocalPhotoUrl()));
        photoBeanList.add(photoBean);
        uploadRequestDTO.setPersonFacePhotoReqVos(photoBeanList);
        mPresenter.uploadFacePic(uploadRequestDTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture leaves the current face state untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // FaceCaptureLauncher turns the result into a face image path and passes it to the
        // listener. An empty path is ignored.
        FaceCaptureLauncher.handleResult(this, requestCode, data, new FaceDetectListener() {
            @Override
            public void onFaceDetect(String faceUrl) {
                if (!StringUtils.isEmpty(faceUrl)) {
                    Glide.with(getApplicationContext()).load(faceUrl)
                            .transform(new CenterCrop(),
                                    new RoundedCorners(SizeUtils.dp2px(4.0F)))
                            .into(ivHead);

                    // Saves the pending path under the person uuid, so reopening this screen shows
                    // the photo as not yet uploaded.
                    SPUtils.getInstance("gather")
                            .put(requestDTO.getPersonUuid(), faceUrl);

                    // Switches the face section to the pending state: "not uploaded" label,
                    // "modify face info" button, and the upload button and divider shown.
                    tvState.setText("未上传");
                    tvState.setVisibility(View.VISIBLE);
                    btnGather.setText("修改人脸信息");
                    btnUpload.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                    requestDTO.setFaceLocalPhotoUrl(faceUrl);
                    shouldRefresh = true;
                    // Offers an immediate upload. Cancelling keeps the pending state, and the
                    // upload button stays available.
                    showUploadTipModal();
                }
            }
        });

    }

    @Override
    public void finish() {
        // Only when shouldRefresh is set does the caller get RESULT_OK; otherwise the default
        // result is kept.
        if (shouldRefresh) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    private void showUploadTipModal() {
        // Confirmation dialog after a capture. Submit runs the same upload path as the upload
        // button.
        CommonTipModal commonTipModal = CommonTipModal.newInstance(getString(R.string.ebg_ccmphone_upload_tip_title),
                getString(R.string.ebg_ccmphone_upload_tip_content),
                getString(R.string.ebg_ccmphone_upload_tip_sure_str),
                getString(R.string.ebg_ccmphone_upload_tip_cancel_str));
        commonTipModal.setOnSubmitClickListener(new CommonTipModal.OnSubmitClickListener() {
            @Override
            public void onSubmit() {
                requestUploadFaceUlr();
            }
        });

        commonTipModal.show(getSupportFragmentManager());
    }

    private void showWorkTypeModal() {
        // Opens a picker over the cached worker type list; a selection updates the label and the
        // bean, then closes the modal.
        WorkerTypeModal workerTypeModal = WorkerTypeModal.newInstance(workerTypeList);

        workerTypeModal.setOnItemSelectListener(workerTypeBean -> {
            tvUserType.setText(workerTypeBean.getName());
            initRequestDTOIfNeed();
            String currentVersion = ServiceUrlManager.getInstance().getComponentVersion("ccms");

            // The work type is cleared only when compareVersion does not return -1 for the ccms
            // version against "1.5.0" and the chosen code differs from the current workerType. The
            // work type list is filtered by worker type in showSearchWorkTypeFragment, so an old
            // choice may not belong to the new type. Picking the same type again keeps the work
            // type.
            boolean isNew = CheckUtils.compareVersion(currentVersion, "1.5.0").intValue() != -1;
            // 比较接口版本,符合在选择完人员类型后，清除掉工种信息
            if (isNew && !workerTypeBean.getCode().equals(requestDTO.getWorkerType())) {
                tvWorkType.setText("");
                requestDTO.setWorkTypeName("");
                requestDTO.setWorkTypeUuid("");
            }
            requestDTO.setWorkerType(workerTypeBean.getCode());

            workerTypeModal.dismiss();
        });

        workerTypeModal.show(getSupportFragmentManager());
    }

    private void showWorkTimeModel() {
        initRequestDTOIfNeed();
        // The picker preselects the current whole hours; a null value becomes 0, and 7.5 is
        // truncated to 7.
        WorkerTimeModal workerTimeModal = WorkerTimeModal.newInstance(requestDTO.getDayWorkTime() == null ? 0 : requestDTO.getDayWorkTime().intValue());

        workerTimeModal.setOnItemSelectListener(new WorkerTimeModal.OnItemSelectListener() {
            @Override
            public void onItemSelect(int workTime) {
                tvWorkTime.setText(workTime + "小时");
                initRequestDTOIfNeed();
                // The hours are stored as a double, so picking 10 stores 10.0 while the label
                // shows "10小时".
                requestDTO.setDayWorkTime((double) workTime);
                workerTimeModal.dismiss();
            }
        });
        workerTimeModal.show(getSupportFragmentManager());
    }


    private void showSearchWorkTypeFragment() {
        // On ccms versions where compareVersion does not return -1 against "1.5.0", a worker type
        // must be chosen first and a toast stops the flow. On older versions the fragment opens
        // even with an empty worker type.
        String currentVersion = ServiceUrlManager.getInstance().getComponentVersion("ccms");
        // 需要先选择人员类型
        initRequestDTOIfNeed();
        if (TextUtils.isEmpty(requestDTO.getWorkerType())) {
            boolean isNew = CheckUtils.compareVersion(currentVersion, "1.5.0").intValue() != -1;
            if (isNew) {
                showToast("请先选择工人类型");
                return;
            }
        }

        WorkTypeFragment workTypeFragment = WorkTypeFragment.newInstance(requestDTO.getWorkerType());

        workTypeFragment.setOnItemSelectListener(workTypeBean -> {
            tvWorkType.setText(workTypeBean.getWorkName());
            initRequestDTOIfNeed();
            requestDTO.setWorkTypeName(workTypeBean.getWorkName());
            requestDTO.setWorkTypeUuid(workTypeBean.getUuid());

        });
        // The fragment is added over the whole content view and pushed to the back stack as
        // "search", so Back removes it and returns to this form.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.ebg_ccmphone_show_from_right, R.anim.ebg_ccmphone_hide_from_left,
                        R.anim.ebg_ccmphone_show_from_right, R.anim.ebg_ccmphone_hide_from_left)
                .add(android.R.id.content, workTypeFragment)
                .addToBackStack("search")
                .commit();
    }

    private void showTimeSelectModal(int timeType) {
        // timeType 0 or 1 tells the modal which callback to fire. Both callbacks are implemented
        // here regardless of which one is used.
        TimeSelectModal timeSelectModal = TimeSelectModal.newInstance(timeType);
        timeSelectModal.setOnItemSelectListener(new TimeSelectModal.OnItemSelectListener() {

            @Override
            public void onStartTime(String selectTimeStr) {
                tvEnterTime.setText(selectTimeStr);
                initRequestDTOIfNeed();
                requestDTO.setEntryTime(selectTimeStr);

            }

            @Override
            public void onEndTime(String selectTimeStr) {
                tvExitTime.setText(selectTimeStr);
                initRequestDTOIfNeed();
                requestDTO.setExitTime(selectTimeStr);
            }
        });


        timeSelectModal.show(getSupportFragmentManager());
    }


    /**
     * 打开界面
     * relationId为空  则表示创建人员信息
     * relationId不为空   表示展示人员详情并做二级页面的编辑和保存
     */

    public static void startActivityForResult(Activity activity, String relationId,
                                              String teamUuid, String siteUuid, String unitUuid, int faceState, int requestCode) {
        // A null or empty relationId opens add mode; otherwise the detail for that relation is
        // requested in initIntent.
        Intent intent = new Intent();
        intent.setClass(activity, UserDetailActivity.class);
        intent.putExtra(INTENT_RELATION_ID, relationId);

        intent.putExtra(INTENT_TEAM_UUID, teamUuid);
        intent.putExtra(INTENT_SITE_UUID, siteUuid);
        intent.putExtra(INTENT_UNIT_UUID, unitUuid);

        intent.putExtra(INTENT_FACE_STATE, faceState);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void showUserDetail(UserDetailBean response) {
        // A null response leaves the form and bean unchanged.
        if (response == null) return;
        // The whole bean is replaced, so defaults and any edits made before the response arrived
        // are dropped.
        requestDTO = response;

        etName.setText(requestDTO.getPersonName());
        // Installing the filters after setText keeps the loaded name from being cut or stripped;
        // they apply only to what the user types later.
        setInputFilter();
        // Gender 0 unchecks every button. Gender 1 checks child 0, and any other value checks
        // child 1, so the button order in the layout must stay male, female.
        if (requestDTO.getGender() == 0) {
            for (int i = 0; i < genderGroup.getChildCount(); i++) {
                ((RadioButton) genderGroup.getChildAt(i)).setChecked(false);
            }

        } else {
            ((RadioButton) genderGroup.getChildAt(requestDTO.getGender() == 1 ? 0 : 1)).setChecked(true);
        }

        etIdentify.setText(requestDTO.getCertificateNo());
        tvWorkType.setText(requestDTO.getWorkTypeName());
        tvUserType.setText(requestDTO.getWorkerTypeName());
        tvEnterTime.setText(requestDTO.getEntryTime());
        tvExitTime.setText(requestDTO.getExitTime());
        tvWorkTime.setText(requestDTO.getDayWorkTime() == null ? "0小时" : requestDTO.getDayWorkTime().intValue() + "小时");
        ((RadioButton) lifterGroup.getChildAt(StringUtils.equals(requestDTO.getLiftCraneDriverFlag(), "1") ? 0 : 1)).setChecked(true);
        ((RadioButton) towerGroup.getChildAt(StringUtils.equals(requestDTO.getTowerCraneDriverFlag(), "1") ? 0 : 1)).setChecked(true);

        // By default the head image uses the server's full photo URL. A pending local file
        // replaces it in the first two branches below.
        String path = requestDTO.getFaceFullPhotoUrl();

        String faceLocalPhotoUrl = SPUtils.getInstance("gather").getString(requestDTO.getPersonUuid());

        // The branch is chosen from faceState and whether the local file saved under the person
        // uuid still exists. State 0 with the file shows it as pending; state 1 with the file
        // shows "upload failed". Because && binds tighter than ||, the third test reads (state 2
        // and a server path) or (state 0 or 1, no usable local file, and a server path); for
        // example, state 1 with the file deleted and a server URL lands there. Everything else
        // shows "capture face info".
        if (faceState == 0 && !StringUtils.isEmpty(faceLocalPhotoUrl) && new File(faceLocalPhotoUrl).exists()) {
            btnGather.setText("修改人脸信息");
            btnUpload.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            tvState.setVisibility(View.VISIBLE);
            requestDTO.setFaceLocalPhotoUrl(faceLocalPhotoUrl);
            path = faceLocalPhotoUrl;
        } else if (faceState == 1 &&
                !StringUtils.isEmpty(faceLocalPhotoUrl) && new File(faceLocalPhotoUrl).exists()) {
            tvState.setText("上传失败");
            btnUpload.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            tvState.setVisibility(View.VISIBLE);
            btnGather.setText("修改人脸信息");
            requestDTO.setFaceLocalPhotoUrl(faceLocalPhotoUrl);
            path = faceLocalPhotoUrl;
        } else if (faceState == 2 &&
                !StringUtils.isEmpty(path) ||
                (faceState == 0 || faceState == 1) &&
                        (StringUtils.isEmpty(faceLocalPhotoUrl) || !new File(faceLocalPhotoUrl).exists()) && !StringUtils.isEmpty(path)) {

            btnUpload.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            tvState.setVisibility(View.GONE);
            btnGather.setText("修改人脸信息");
        } else {
            btnUpload.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            tvState.setVisibility(View.GONE);
            btnGather.setText("采集人脸信息");
        }

        // A null or empty path falls back to the default icon through the placeholder and error
        // images.
        Glide.with(this).load(path)
                .error(R.mipmap.ebg_ccmphone_user_detail_default_icon)
                .placeholder(R.mipmap.ebg_ccmphone_user_detail_default_icon)
                .transform(new CenterCrop(),
                        new RoundedCorners(SizeUtils.dp2px(4.0F)))
                .into(ivHead);

    }

    @Override
    public void requestUserDetailError(String error) {
        ToastUtils.showShort(error);
        // Filters are still installed on failure, so the name field stays restricted while the
        // user edits.
        setInputFilter();
    }

    @Override
    public void uploadSuccess() {
        // The upload is finished, so the local file and its key in the "gather" store are deleted.
        // The local url is cleared too, so a further upload tap shows the missing avatar toast
        // instead of resending.
        tvState.setVisibility(View.GONE);
        btnUpload.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        shouldRefresh = true;
        FaceImageStore.deleteFile(requestDTO.getFaceLocalPhotoUrl());

        SPUtils.getInstance("gather").remove(requestDTO.getPersonUuid());

        requestDTO.setFaceLocalPhotoUrl(null);


    }

    @Override
    public void uploadError(String error) {
        ToastUtils.showShort(error);
        // faceState 1 records the failure for any later showUserDetail call. The local file and
        // its key are kept, so the upload can be retried.
        faceState = 1;
        tvState.setVisibility(View.VISIBLE);
        tvState.setText("上传失败");
    }

    @Override
    public void addPersonSuccess() {
        // The result is set here, and again by finish through shouldRefresh, so the caller reloads
        // its list.
        shouldRefresh = true;
        ToastUtils.showShort("人员添加成功");
        setResult(RESULT_OK);
        finish();

    }

    @Override
    public void addPersonError(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void showWorkerTypeList(List<WorkerTypeBean> response, boolean isShowModal) {
        // The list is cached for later clicks. The modal opens only when the request came from a
        // click, where isShowModal is true.
        this.workerTypeList = response;
        if (isShowModal) {
            showWorkTypeModal();
        }
    }

    @Override
    public void requestWorkerTypeError(String error) {
        ToastUtils.showShort(error);
    }


    @Override
    public void updateSuccess() {
        // A successful update only shows a toast; shouldRefresh is not set, so the caller gets no
        // RESULT_OK for it.
        ToastUtils.showShort("人员信息更新成功");
    }

    @Override
    public void updateError(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN outside the focused text field, the soft keyboard is hidden and focus is
        // cleared. The event is always passed on, so taps still reach their views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideInput(v, ev)) {
                KeyboardUtils.hideSoftInput(v);
                if (v != null) {
                    v.clearFocus();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Returns true only when the focused view is an EditText and the touch is not strictly inside
     * its bounds, with the position taken from getLocationInWindow. For a field at left 100 and
     * width 200, x values of 50, 100 or 300 return true, while 150 returns false. A null event or
     * a non-EditText view returns false.
     */
    public boolean shouldHideInput(View v, MotionEvent event) {
        if (event != null) {
            if (v instanceof EditText) {
                int[] leftTop = {0, 0};
                //获取输入框当前的location位置
                v.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top)
                        || !(event.getY() < bottom);
            }
        }
        return false;
    }

    /**
     * Empty bodies: calls to this failure hook and to the loading hooks below change nothing on
     * this screen.
     */
    public void requestDataFail(int errorCode, String errorMessage) {

    }

    public void showLoading(String loadingMessage) {

    }

    public void showLoadingHUI(String loadingMessage) {

    }

    public void cancelLoading() {

    }

}
