/*
 * Shows one patrol issue's details and lets the user act on it, as the base screen that other
 * issue-handling activities extend. initView reads the intent extras, builds a hidden video menu
 * and wires the click handlers. loadData first claims the issue when it is a to-do with a relative
 * id, then asks the IssueDetailPresenter for the details. showIssueItemDetails checks the version,
 * fills the views, and starts the camera, transfer-record and extra-form loads whose callbacks
 * fill the other views. readInputs sends the commit, and showContent closes the screen once it
 * succeeds.
 */
package hik.business.ebg.patrolphone.moduel.issue.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.SessionManager;
import hik.business.ebg.patrolphone.common.annotation.ShowLoading;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.StatusView;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.common.utils.DensityUtils;
import hik.business.ebg.patrolphone.common.utils.ErrorLogger;
import hik.business.ebg.patrolphone.moduel.BaseDetailsActivity;
import hik.business.ebg.patrolphone.moduel.api.domain.GetAllCameraResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetQuestionTransResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemDetailsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.PageJsonBean;
import hik.business.ebg.patrolphone.moduel.issue.community.IssueDetailContract;
import hik.business.ebg.patrolphone.moduel.issue.community.UserInfoContract;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.IssueDetailPresenter;
import hik.business.ebg.patrolphone.utils.DateTimeUtils;
import hik.business.ebg.patrolphone.utils.ExtendFormRenderer;
import hik.business.ebg.patrolphone.utils.TodoRefreshUtils;
import hik.business.ebg.video.bean.CameraInfo;
import hik.business.ebg.video.bean.PlaybackCameraInfo;
import hik.hui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName IssueBaseDetailsActivity.class
 * @description 问题处理的基类
 */
public class IssueBaseDetailsActivity extends BaseDetailsActivity implements IssueDetailContract.IssueDetailView {

    /**
     * Null until showIssueItemDetails stores the server response. loadData shows the loading view
     * only while it is still null, and the view-transfer click listener and the person loaders
     * read from it.
     */
    protected IssueItemDetailsResponse itemDetails;
    private String transactionId;
    private String itemName;
    private String itemPath;
    private String relativeId;
    /**
     * Version passed in the intent, or -1 when the extra is absent; -1 turns off the
     * stale-transaction check in showIssueItemDetails.
     */
    protected int version;
    protected int commitType;
    /**
     * Read from the "is_todo" extra and true when that extra is missing. It decides whether the
     * issue is claimed first, which version check applies, and whether the screen is shown in its
     * finished, read-only form.
     */
    protected boolean isTodo;
    private String patrolTaskItemId;
    /**
     * Rebuilt by showAllCameras from the same camera list as cameraInfos. The playback button
     * plays these cameras, and while the list is empty it only shows a no-video toast.
     */
    private ArrayList<PlaybackCameraInfo> playbackCameras = new ArrayList<>();
    private ArrayList<CameraInfo> cameraInfos = new ArrayList<>();
    private LinearLayout videoMenu;

    /**
     * Delegates to createIssuePresenter so that a subclass can supply its own
     * IssueDetailPresenter; the rest of the class casts presenter to that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createIssuePresenter();
    }

    protected IssueDetailPresenter createIssuePresenter() {
        return new IssueDetailPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();

        showTitle(getString(R.string.patrolphone_issue_details));

        // 添加标题栏的右侧菜单
        videoMenu = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.patrolphone_issue_details_video_menu, titleLayout, false);
        // The inflated menu layout must hold the live-view button at child 0 and the playback
        // button at child 1, or these casts and listeners attach to the wrong views.
        ImageView mRealplayBtn = (ImageView) videoMenu.getChildAt(0);
        ImageView mPlaybackBtn = (ImageView) videoMenu.getChildAt(1);
        mRealplayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraInfos.size() == 0) {
                    ToastUtils.show(IssueBaseDetailsActivity.this, getString(R.string.patrolphone_no_vediofile));
                } else {
                    TlnPlayActivity.startRealplay(IssueBaseDetailsActivity.this, cameraInfos);
                }
            }
        });
        mPlaybackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playbackCameras.size() == 0) {
                    ToastUtils.show(IssueBaseDetailsActivity.this, getString(R.string.patrolphone_no_vediofile));
                } else {
                    TlnPlayActivity.startPlayback(IssueBaseDetailsActivity.this, playbackCameras);
                }
            }
        });
        addMenuView(videoMenu);

        // The intent extras are read after the menu is built but before any load starts, because
        // loadData and showIssueItemDetails depend on version, isTodo, relativeId and
        // transactionId.
        version = getIntent().getIntExtra("version", -1);
        isTodo = getIntent().getBooleanExtra("is_todo", true);
        relativeId = getIntent().getStringExtra("relativeId");
        transactionId = getIntent().getStringExtra("transactionId");
        // The video menu stays hidden until showAllCameras finds at least one camera.
        videoMenu.setVisibility(View.GONE);

        //查看流转
        checkDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("transactionId", transactionId);
                intent.putExtra("patrolTaskItemId", patrolTaskItemId);
                intent.putExtra("lastName", itemName);
                intent.putExtra("firstName", itemPath);
                intent.putExtra("itemTypeName", itemDetails.getObjTypeName());
                // With the cache enabled the location is the region path; otherwise it is the
                // patrol object name. This matches how the title is chosen in
                // showIssueItemDetails.
                if (PatrolGlobals.useCache) {
                    intent.putExtra("itemLocation", itemDetails.getRegionPathName());
                } else {
                    intent.putExtra("itemLocation", itemDetails.getPatrolObjectName());
                }
                intent.putExtra("itemLeaveTime", DateTimeUtils.getRemainingTime(itemDetails.getStopTime()));
                intent.setClass(IssueBaseDetailsActivity.this, IssueMsgActivity.class);
                startActivity(intent);
            }
        });

        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception, such as userInfo still being null or having an empty list, falls
                // through to the same "phone number is empty" toast that dialPhone shows for a
                // null number.
                try {
                    dialPhone(userInfo.getList().get(0).getPhoneNo());
                } catch (Exception e){
                    ToastUtils.show(IssueBaseDetailsActivity.this,getString(R.string.patrolphone_phonenum_isnull));
                }
            }
        });
        statusViewHelper.showLoading();
    }

    /**
     * Opens the dialer with the number filled in and does not place the call itself. A null number
     * only produces a toast.
     */
    public void dialPhone(String phoneNum) {
        if (phoneNum == null){
            ToastUtils.show(this,getString(R.string.patrolphone_phonenum_isnull));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL); // 用于跳转到拨号界面
        intent.setData(Uri.parse("tel:" + phoneNum)); // 设置拨号界面里面的电话号码
        startActivity(intent);
    }

    @Override
    protected void loadData() {
        if (null == itemDetails) {
            statusViewHelper.showLoading();
        }

        // A to-do that carries a relative id must be claimed before its details are loaded. The
        // anonymous StatusView continues to loadIssueItemDetails only when the claim succeeds; on
        // failure it shows the tip and then the network-error view.
        if (null != relativeId && isTodo) {
            ((IssueDetailPresenter) presenter).receiveIssue(relativeId, new StatusView() {
                @Override
                public void showContent() {
                    ((IssueDetailPresenter) presenter).loadIssueItemDetails(transactionId);
                }

                @Override
                public void showTips(String tips) {
                    IssueBaseDetailsActivity.this.showTips(tips);
                    showIssueItemDetailsError(getString(R.string.patrolphone_recieve_issue_isfail));
                }
            });
        } else {
            ((IssueDetailPresenter) presenter).loadIssueItemDetails(transactionId);
        }
    }

    @Override
    public void showIssueItemDetails(IssueItemDetailsResponse response) {
        this.itemDetails = response;
        if (isTodo) {
            // For a to-do, the server version must be exactly one above the intent version. For
            // example, intent version 4 passes when the server has 5 and fails when it has 6,
            // meaning someone else has already moved the transaction on.
            if (version != -1 && version != itemDetails.getVersion() - 1) {
                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.patrolphone_current_transaction_isover));
                statusViewHelper.showTips(getString(R.string.patrolphone_current_transaction_isover), StatusViewHelper.TIPS_TYPE.NO_DATA);
                return;
            }
        } else {
            // For a finished item, the server version may equal the intent version or be one above
            // it. With intent version 4, server versions 4 and 5 pass and 6 shows the "transaction
            // is over" tip.
            if (version != -1 && version != itemDetails.getVersion() && version != itemDetails.getVersion() - 1) {
                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.patrolphone_current_transaction_isover));
                statusViewHelper.showTips(getString(R.string.patrolphone_current_transaction_isover), StatusViewHelper.TIPS_TYPE.NO_DATA);
                return;
            }
        }

        patrolTaskItemId = response.getPatrolTaskItemId();
        // Cameras, transfer records and the extra form are keyed by patrolTaskItemId, so none of
        // them is requested when the response lacks one.
        if (null != patrolTaskItemId) {
            loadTaskInfo();
        }

        if (PatrolGlobals.useCache) {
            showTitle(response.getPatrolObjectName());
        } else {
            try {
                // The title is the full path without its last segment, so "A/B/C" gives "A/B". A
                // path with no slash makes substring(0, -1) throw, and a null path throws too; in
                // both cases the error is only logged and the title stays as set in initView.
                int index = response.getItemFullPath().lastIndexOf("/");
                showTitle(response.getItemFullPath().substring(0, index));
            } catch (Exception e) {
                ErrorLogger.error("baseactivitys", e.getMessage());
            }
        }

        // 设置扣的分数
        if (response.getPatrolScore() > 0) {
            // A positive score is shown as a deduction: 5 becomes "-5". Zero or negative scores
            // hide the view.
            scoreView.setText("-" + Math.abs(response.getPatrolScore()));
        } else {
            scoreView.setVisibility(View.GONE);
        }

        //复查人可能为空
        if (TextUtils.isEmpty(response.getTaskRoleName())) {
            // With no reviewer role name, the check row is hidden. readInputs relies on that
            // hidden state to send no check person for verify and review screens.
            bottomOperateView.mRlCheck.setVisibility(View.GONE);
        } else {
            checkSourceId = response.getTaskRoleName();
            bottomOperateView.mTvCheckName.setText(response.getTaskRoleName());
        }
        // extraNextPersonOn 为0且defaultPersonIds不为空时，使用默认人员，不允许选择
        if (response.getExtraNextPersonOn() == 0 && response.getDefaultPersonIds() != null && !"".equals(response.getDefaultPersonIds())) {
            // Locks person selection when extraNextPersonOn is 0 and a non-empty default person
            // list exists, so those defaults are used as they are.
            lock();
        }
        loadCheckPersons();
        loadCopyPersons();

        statusViewHelper.showContent();

        try {
            // Splits at the last slash, so "A/B/C" gives path "A/B" and name "C". With no slash,
            // or with a null path, the exception branch puts the whole path, or null, into both
            // fields.
            int divider = response.getItemFullPath().lastIndexOf("/");
            itemPath = response.getItemFullPath().substring(0, divider);
            itemName = response.getItemFullPath().substring(divider + 1);
        } catch (Exception e) {
            itemPath = response.getItemFullPath();
            itemName = response.getItemFullPath();
        }

        firstNameView.setText(itemPath);
        lastNameView.setText(itemName);
        // Status 3 without a send-back shows the executing user; every other case shows the last
        // modifier. The name view gets the person name when the lookup returns one and otherwise
        // falls back to the raw user code.
        if (response.getStatus() == 3 && !response.getIsBack()) {
            if (response.getExecUser() != null) {
                issueEditor.loadUserInfo(response.getExecUser(), new UserInfoContract.UserInfoCallback() {
                    @Override
                    public void onUserInfo(GetUserInfoResponse userInfo, String userIndexCode) {
                        // Kept in the activity's userInfo so that the name-view click can dial
                        // this person's phone number.
                        IssueBaseDetailsActivity.this.userInfo = userInfo;
                        if (userInfo.getList() != null && userInfo.getList().size() > 0 && null != userInfo.getList().get(0).getPersonName()) {
                            nameView.setText(userInfo.getList().get(0).getPersonName());
                        } else {
                            nameView.setText(response.getExecUser());
                        }
                    }

                    @Override
                    public void onUserInfoError(String errorMsg) {
                        nameView.setText(response.getExecUser());
                    }
                });
            }
        } else {
            if (response.getModifier() != null) {
                issueEditor.loadUserInfo(response.getModifier(), new UserInfoContract.UserInfoCallback() {
                    @Override
                    public void onUserInfo(GetUserInfoResponse userInfo, String userIndexCode) {
                        IssueBaseDetailsActivity.this.userInfo = userInfo;
                        if (userInfo.getList() != null && userInfo.getList().size() > 0 && null != userInfo.getList().get(0).getPersonName()) {
                            nameView.setText(userInfo.getList().get(0).getPersonName());
                        } else {
                            nameView.setText(response.getModifier());
                        }
                    }

                    @Override
                    public void onUserInfoError(String errorMsg) {
                        nameView.setText(response.getModifier());
                    }
                });
            }
        }

        resultView.setText(response.getResult());
        remarkView.setText(null != response.getRemark() ? response.getRemark() : "--");


        bottomOperateView.mBtnCommit.setText(getString(R.string.patrolphone_common_submit));

        // Finished items are put into their read-only form.
        if (!isTodo) {
            markOver();
        }

        // When the details carry page JSON, the extra form is rendered into the bottom operation
        // area. This is separate from showPageJson, which fills extendFormView from the later
        // loadPageJson call.
        if (response.getPageJson() != null && response.getPageJson().size() > 0) {
            ExtendFormRenderer formRenderer = new ExtendFormRenderer(bottomOperateView.mFormView);
            formRenderer.render(this, response.getPageJson(), true);
        }
    }

    protected void loadCheckPersons() {
        // checkPeopleName is assigned even when empty, and then only non-empty id lists are
        // resolved to names. The callback keeps the resolved list and index code for the commit;
        // errors leave those fields unchanged.
        checkPeopleName = itemDetails.getDefaultPersonIds();
        if (!TextUtils.isEmpty(checkPeopleName)) {
            issueEditor.loadPersonNames(checkPeopleName, bottomOperateView.mTvCheck, new UserInfoContract.UserInfoCallback() {
                @Override
                public void onUserInfo(GetUserInfoResponse userInfo, String userIndexCode) {
                    checkPeopleList = userInfo.getList();
                    checkPeopleId = userIndexCode;
                }

                @Override
                public void onUserInfoError(String errorMsg) {

                }
            });
        }
    }

    protected void loadCopyPersons() {
        // Copy recipients are loaded only for finished items, so a to-do starts with whatever copy
        // selection the base class holds.
        if (!TextUtils.isEmpty(itemDetails.getNextCopyPeople()) && !isTodo) {
            copyPeopleName = itemDetails.getNextCopyPeople();
            issueEditor.loadPersonNames(copyPeopleName, bottomOperateView.mTvCopy, new UserInfoContract.UserInfoCallback() {
                @Override
                public void onUserInfo(GetUserInfoResponse userInfo, String userIndexCode) {
                    copyPeopleList = userInfo.getList();
                    copyPeopleId = userIndexCode;
                }

                @Override
                public void onUserInfoError(String errorMsg) {

                }
            });
        }
    }

    @Override
    protected void markOver() {
        super.markOver();

        // In the finished form the empty check and copy fields show no hint, and the remark area
        // is hidden in every case.
        if (!isTodo) {
            bottomOperateView.mTvCheck.setHint("");
            bottomOperateView.mTvCopy.setHint("");
        }
        // 隐藏备注区域
        bottomOperateView.mLlRemark.setVisibility(View.GONE);
    }

    @Override
    public void showIssueItemDetailsError(String errorMsg) {
        // The message is ignored, and the status area always shows the generic network-error view.
        statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
    }

    /*
     *   加载任务信息
     */
    private void loadTaskInfo() {
        // Task type 2 skips the camera and transfer-record requests, so its video menu stays
        // hidden. The extra-form page JSON is requested for every task type.
        if (itemDetails.getTaskType() != 2) {
            ((IssueDetailPresenter) presenter).loadAllCameras(patrolTaskItemId);
            ((IssueDetailPresenter) presenter).loadQuestionTrans(relativeId, patrolTaskItemId);
        }
        ((IssueDetailPresenter) presenter).loadPageJson(patrolTaskItemId);
    }

    @Override
    protected void readInputs() {
        super.readInputs();
        // Verify and review subclasses whose check row was hidden send a null check person, so a
        // stale default from loadCheckPersons is not submitted.
        if (IssueBaseDetailsActivity.this instanceof IssueVerifyDetailsActivity && bottomOperateView.mRlCheck.getVisibility() == View.GONE) {
            checkPeopleName = null;
        }
        if (IssueBaseDetailsActivity.this instanceof IssueReviewDetailsActivity && bottomOperateView.mRlCheck.getVisibility() == View.GONE) {
            checkPeopleName = null;
        }
        ((IssueDetailPresenter) presenter).commitIssue(commitType, itemDetails.getRelativeId(),
                checkPeopleName, copyPeopleName, SessionManager.getInstance().getUserIndexCode(), lastInput, resultZoomText, selectedResult, selectedPaths, remarkText);
    }

    @Override
    @ShowLoading(enabled = false)
    public void showContent() {
        // Reached when the commit succeeds: it returns RESULT_OK to the caller, refreshes the
        // to-do list and closes the screen.
        showToast(getString(R.string.patrolphone_commit_success));
        setResult(RESULT_OK);
        TodoRefreshUtils.refreshTodoList();
        finish();
    }

    @Override
    @ShowLoading(enabled = false)
    public void showTips(String msg) {
        // Every message is toasted. A message containing the "already received" text also replaces
        // the page with a no-data tip, since the issue is no longer available to this user.
        ToastUtils.show(this, msg);
        if (msg.contains(getString(R.string.patrolphone_has_recieved))) {
            statusViewHelper.showTips(msg, StatusViewHelper.TIPS_TYPE.NO_DATA);
        }
    }

    @Override
    public void showAllCameras(GetAllCameraResponse response) {
        // Both lists are cleared first, so a repeated response replaces the cameras instead of
        // appending duplicates.
        playbackCameras.clear();
        cameraInfos.clear();
        int length = response.getList().size();

        for (int i = 0; i < length; i++) {
            GetAllCameraResponse.ListBean camera = response.getList().get(i);

            PlaybackCameraInfo playbackCamera = new PlaybackCameraInfo();
            playbackCamera.setIndexCode(camera.getCameraId());
            if (null != camera.getTrackParams()) {
                playbackCamera.setDecodeTag(camera.getTrackParams().getDecode_tag());
            }
            playbackCamera.setTransType(1);
            playbackCamera.setOnlineStatus(1);
            playbackCamera.setPlaybackUrl("1");
            if (null != camera.getExecCreateTime()) {
                // Playback starts 5000 ms before the execution creation time parsed with the
                // "yyyy-MM-dd HH:mm:ss" pattern, so a few seconds before the recorded moment are
                // included.
                long startTime = DensityUtils.parseTime(camera.getExecCreateTime(), "yyyy-MM-dd HH:mm:ss") - 5 * 1000;
                playbackCamera.setPlayTime(startTime);
            }
            if (null != camera.getTrackParams()) {
                playbackCamera.setCameraName(camera.getTrackParams().getCamera_name());
                if (null == camera.getTrackParams().getDevice_id()) {
                    // A missing device id is written back into the response's track params.
                    // Because of that, the CameraInfo built below for the same camera also reads
                    // this value.
                    camera.getTrackParams().setDevice_id("deviceId");
                }
                playbackCamera.setDeviceUuid(camera.getTrackParams().getDevice_id());
                playbackCamera.setOrgUuid(camera.getTrackParams().getRegion_id());
                playbackCamera.setChannelNo(camera.getTrackParams().getChannel_no());
            }
            playbackCameras.add(playbackCamera);

            CameraInfo cameraInfo = new CameraInfo();
            cameraInfo.setIndexCode(camera.getCameraId());
            if (null != camera.getTrackParams()) {
                cameraInfo.setCameraName(camera.getTrackParams().getCamera_name());
            }
            cameraInfo.setTransType(1);
            cameraInfo.setOnlineStatus(1);
            if (null != camera.getTrackParams()) {
                cameraInfo.setDecodeTag(camera.getTrackParams().getDecode_tag());
            }
            cameraInfo.setCameraUuid(camera.getCameraId());
            if (null != camera.getTrackParams()) {
                cameraInfo.setOrgUuid(camera.getTrackParams().getRegion_id());
                cameraInfo.setDeviceUuid(camera.getTrackParams().getDevice_id());
            }
            cameraInfos.add(cameraInfo);
        }

        // The menu is shown only when at least one camera arrived; an empty list leaves it as it
        // was.
        if (playbackCameras.size() > 0) {
            videoMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAllCamerasError(String errorMsg) {
        // A failed camera load hides both video buttons.
        videoMenu.setVisibility(View.GONE);
    }

    @Override
    public void showQuestionTrans(List<GetQuestionTransResponse> getQuestionTransResponses) {
        if (null != getQuestionTransResponses && getQuestionTransResponses.size() > 0) {
            // Only the first transfer record's task is checked. Exec type 0 removes the name
            // view's compound drawables, while the records are passed to the view even when the
            // list is null or empty.
            if (getQuestionTransResponses.get(0).getPatrolTask().getExecType() == 0) {
                nameView.setCompoundDrawables(null, null, null, null);
            }
        }
        questionTransView.setData(getQuestionTransResponses);
    }

    /**
     * A failed transfer-record load leaves the transfer view unchanged.
     */
    @Override
    public void showQuestionTransError(String msg) {

    }

    @Override
    public void showPageJson(List<PageJsonBean> pageJsonBeanList) {
        // Fills the extra form view from the loadPageJson request that loadTaskInfo starts.
        extendFormView.setData(pageJsonBeanList);
    }

    @Override
    protected void onDestroy() {
        // Adds nothing to the superclass teardown.
        super.onDestroy();
    }

    @Override
    public void showPageJsonError(String errorMsg) {

    }
}
