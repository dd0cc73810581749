/*
 * Abstract base screen for patrol detail pages: it binds the shared details layout, wires the
 * bottom operation panel and the two banners, and gathers what the user submits. initView creates
 * and starts the picture-upload and user-info presenters, looks up every view and attaches
 * listeners, and onDestroy stops the same objects. The panel's check, copy and commit controls all
 * route through onClick. Commit calls uploadPicResource, whose completion arrives in
 * onResultWithFiles, which stores the result and paths and then snapshots the two text inputs. The
 * isOver and isLocked flags, set by markOver and lock, decide whether the people choosers open
 * locked.
 */
package hik.business.ebg.patrolphone.moduel;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.annotation.ShowLoading;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.issue.community.UploadContract;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.PicUploadPresenter;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.UserInfoPresenter;
import hik.business.ebg.patrolphone.widget.BottomOprateView;
import hik.business.ebg.patrolphone.widget.CustomBanner;
import hik.business.ebg.patrolphone.widget.IssueMsgDetailsItemExtendFormView;
import hik.business.ebg.patrolphone.widget.PatrolphonePhotoDialog;
import hik.business.ebg.patrolphone.widget.QuestionTransView;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantPeople;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResponse;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResultListener;
import hik.common.ebg.imagepickview.ImagePickView;
import hik.common.ebg.matisse.Matisse;
import hik.business.ebg.patrolphone.utils.UriPathResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseDetailsActivity<P extends PatrolBasePresenter> extends BaseActivity<P>
        implements View.OnClickListener,
        UploadContract.ExtraCallback<String>, CustomBanner.OnBannerItemClickListener {

    /**
     * Chooser state: the id strings are passed back in each time a chooser opens and are replaced
     * by its result callback. checkSourceId fills the argument slot that the copy branch fills
     * with a localized label.
     */
    public String checkSourceId;
    public String checkPeopleId;
    public String checkPeopleName;
    public String copyPeopleId;
    public String copyPeopleName;
    protected PicUploadPresenter uploadPresenter;
    public UserInfoPresenter issueEditor;
    protected View overView;
    protected ScrollView scrollView;
    protected CustomBanner topBanner;
    protected CustomBanner bottomBanner;
    protected QuestionTransView questionTransView;
    protected IssueMsgDetailsItemExtendFormView extendFormView;
    protected TextView lastNameView;
    protected TextView referenceView;
    protected TextView firstNameView;
    protected TextView scoreView;
    protected LinearLayout nameLayout;
    protected TextView nameView;
    protected TextView nameTypeView;
    protected TextView remarkTypeView;
    protected LinearLayout resultLayout;
    protected TextView resultView;
    protected LinearLayout remarkLayout;
    protected TextView remarkView;
    protected TextView checkDetailsView;
    protected BottomOprateView bottomOperateView;
    protected String resultZoomText;
    protected String remarkText;
    /**
     * isOver locks both choosers, while isLocked locks only the check chooser; readOnly is passed
     * to both choosers and to the upload call.
     */
    protected boolean isOver;
    protected boolean isLocked;
    protected boolean readOnly;
    protected String selectedResult;
    /**
     * Never null; it is cleared and refilled on each upload completion, so it holds only the
     * latest batch.
     */
    protected List<String> selectedPaths = new ArrayList<>();
    protected PatrolphonePhotoDialog previewDialog;
    protected String lastInput;
    protected GetUserInfoResponse userInfo;
    public List<GetUserInfoResponse.ListBean> checkPeopleList;
    public List<GetUserInfoResponse.ListBean> copyPeopleList;
    protected RelativeLayout previewContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_details;
    }

    @Override
    protected void initView() {
        // Both presenters are created and started here and dereferenced without null checks in
        // onDestroy, so initView must have run before the activity is destroyed.
        uploadPresenter = new PicUploadPresenter(this);
        uploadPresenter.onStart();

        issueEditor = new UserInfoPresenter(this);
        issueEditor.onStart();

        overView = findView(R.id.patrolphone_activity_details_over);
        scrollView = findView(R.id.patrolphone_activity_details_scrollview);
        topBanner = findView(R.id.patrolphone_activity_details_bannertop);
        bottomBanner = findView(R.id.patrolphone_activity_details_bannerbottom);
        questionTransView = findView(R.id.patrolphone_activity_details_questiontrans);
        extendFormView = findView(R.id.patrolphone_activity_details_extendform);
        lastNameView = findView(R.id.patrolphone_activity_details_lastname_tv);
        referenceView = findView(R.id.patrolphone_activity_details_reference_tv);
        firstNameView = findView(R.id.patrolphone_activity_details_firstname_tv);
        scoreView = findView(R.id.patrolphone_activity_details_score_tv);
        nameLayout = findView(R.id.patrolphone_activity_details_ll);
        nameView = findView(R.id.patrolphone_activity_details_name_tv);
        nameTypeView = findView(R.id.patrolphone_activity_details_name_type_tv);
        remarkTypeView = findView(R.id.patrolphone_activity_details_remark_type_tv);
        resultLayout = findView(R.id.patrolphone_activity_details_result_ll);
        resultView = findView(R.id.patrolphone_activity_details_result_tv);
        remarkLayout = findView(R.id.patrolphone_activity_details_remark_ll);
        remarkView = findView(R.id.patrolphone_activity_details_remark);
        checkDetailsView = findView(R.id.patrolphone_activity_details_checkdetails_tv);
        // The result row starts hidden whatever the subclass shows later.
        resultLayout.setVisibility(View.GONE);
        bottomOperateView = findView(R.id.patrolphone_activity_details_oprateview);
        previewContainer = findView(R.id.patrolphone_activity_details_preview_container_rl);
        bottomOperateView.mBtnCommit.setOnClickListener(this);
        bottomOperateView.mRlCheck.setOnClickListener(this);
        bottomOperateView.mRlCopy.setOnClickListener(this);
        // Deleting a picked image also drops it from Matisse's selection, so reopening the picker
        // does not show it as still chosen.
        bottomOperateView.mIpv.setOnDeleteImageAction((position, path) -> editImage(position, path));
        bottomOperateView.mIpv.setOnPreviewImageAction(new ImagePickView.PreviewImageListener() {
            @Override
            public void onPreviewImage(int i, @NonNull String s) {
                // A new dialog is built on each tap from the pick view's current paths, so images
                // added or deleted since the last preview are reflected, and it opens at the
                // tapped index i.
                PatrolphonePhotoDialog photoDialog = new PatrolphonePhotoDialog(BaseDetailsActivity.this);
                photoDialog.addPhotoGroup(bottomOperateView.mIpv.getImagePaths(),"图片");
                photoDialog.selectPage(i);
                photoDialog.show();
            }
        });
        bottomOperateView.setOnScrollListener(new BottomOprateView.OnScrollListener() {
            @Override
            public void onBottomChanged(boolean isMove) {
                // The dimming overlay is hidden while the panel moves and shown again once it
                // stops, but only while the panel itself is visible.
                if (bottomOperateView.getVisibility() == View.VISIBLE) {
                    overView.setVisibility(isMove ? View.GONE : View.VISIBLE);
                }
            }
        });
        overView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the overlay pushes the panel back down, which in turn fires
                // onBottomChanged.
                bottomOperateView.moveViewToBottom();
            }
        });
        // Banner taps are resolved against this one shared dialog's photo list rather than a fresh
        // dialog.
        previewDialog = new PatrolphonePhotoDialog(this);
        topBanner.setClickListener(this);
        bottomBanner.setClickListener(this);
    }

    private void editImage(int index,String path){
        // The image is removed from the pick view first, then its content path is resolved from
        // the uri string and removed from Matisse, then the panel height is recomputed for the
        // shorter grid.
        bottomOperateView.mIpv.removeImageAt(index);
        Matisse.removeMedia(this,
                UriPathResolver.getPathFromUri(this, Uri.parse(path))
        );
        bottomOperateView.refreshImagePickViewHeight();
    }

    @Override
    public void onItemClick(Object o, int i) {
        // If the clicked item is not in the dialog's list, indexOf returns -1 and that value is
        // passed to selectPage as is.
        int position = previewDialog.getPhotoUrls().indexOf(o);
        previewDialog.selectPage(position);
        previewDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Releases everything initView created: both presenters and the panel's own resources.
        super.onDestroy();
        uploadPresenter.onDestroy();
        issueEditor.onDestroy();
        bottomOperateView.onDestroy();
    }

    protected void markOver() {
        isOver = true;
        // Sets the flag and also switches the panel into its finished state, so later chooser
        // opens are locked.
        bottomOperateView.setOver();
    }

    protected void lock() {
        isLocked = true;
    }

    protected void readInputs() {
        // Both fields are read as plain strings; an empty field yields an empty string, not null.
        resultZoomText = bottomOperateView.mEtResultZoom.getText().toString();
        remarkText = bottomOperateView.mEtRemark.getText().toString();
    }

    @ShowLoading
    protected void uploadPicResource() {
        // With no images the completion is called directly with a null result and an empty array.
        // For example, zero picked images gives selectedResult null, an empty selectedPaths and
        // freshly read inputs, with no upload made.
        if (bottomOperateView.mIpv.getImagePaths().size() <= 0) {
            onResultWithFiles(null, new String[0]);
        } else {
            // The presenter is reset before each batch, and the full list of current paths is sent
            // every time.
            uploadPresenter.reset();
            uploadPresenter.uploadFiles(readOnly,  bottomOperateView.mIpv.getImagePaths());
        }
    }

    /**
     * Upload completion callback. Paths replace those of any earlier commit, so selectedPaths holds
     * only the latest batch. The text inputs are read last so they match the moment of
     * completion.
     */
    @Override
    public void onResultWithFiles(String result, String... paths) {
        selectedResult = result;
        selectedPaths.clear();
        if (paths.length > 0) {
            selectedPaths.addAll(Arrays.asList(paths));
        }
        readInputs();
    }

    /**
     * Flagged results are ignored here, and loading is not shown for them.
     */
    @ShowLoading(enabled = false)
    @Override
    public void onFlaggedResult(String msg, boolean... isVideo) {
    }

    @Override
    public void onClick(View v) {
        // The check chooser's lock flag is isOver || isLocked. For example, isOver false and
        // isLocked true locks this chooser but leaves the copy chooser open.
        if (v.getId() == R.id.patrolphone_widget_oprate_check_rl) {
            ChooseRelevantPeople.startWithOptions(this, isOver||isLocked, checkSourceId,checkPeopleId,checkPeopleList ,new ChooseRelevantResultListener() {
                @Override
                public void chooseRelevantResult(List<ChooseRelevantResponse.ListBean> list, String name, String names, String ids) {
                    // ids and names hold the whole selection, while the single name string is what
                    // the panel label shows.
                    checkPeopleId = ids;
                    checkPeopleName = names;
                    bottomOperateView.mTvCheck.setText(name);
                }
            },readOnly);
        } else if (v.getId() == R.id.patrolphone_widget_oprate_copy_rl) {
            // The copy chooser only respects isOver, and it gets a localized label where the check
            // chooser gets checkSourceId.
            ChooseRelevantPeople.startWithOptions(this, isOver, getString(R.string.patrolphone_common_copy_person), copyPeopleId,copyPeopleList ,new ChooseRelevantResultListener() {
                @Override
                public void chooseRelevantResult(List<ChooseRelevantResponse.ListBean> list, String name, String names, String ids) {
                    copyPeopleId = ids;
                    copyPeopleName = names;
                    bottomOperateView.mTvCopy.setText(name);
                }
            },readOnly);
        } else if (v.getId() == R.id.patrolphone_widget_oprate_commit) {
            // Commit only starts the upload; the text inputs are not read until the upload
            // completes.
            uploadPicResource();
        }
    }
}
