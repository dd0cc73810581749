/*
 * Shows one inspection item of a patrol plan as a tab: an editable form for recording a
 * conclusion, or, when the item's status is 2, the result that was already submitted. The form
 * path loads conclusion options into a horizontal state list and lets the user pick patrol items
 * through PatrolItemActivity. The user can also attach and annotate up to nine photos and choose
 * reformers and copy-to people. Photos are uploaded through IssueUploadPresenter before the
 * conclusion goes out through InspectionPlanTabPresenter. After a successful submit the fragment
 * switches to the result view, reloads the detail and notifies the hosting PlanDetailActivity. The
 * selected item tree, person ids and maxLevel are fields shared by the picker results, the removal
 * callbacks and submitConclusion.
 */
package hik.business.ebg.patrolphone.moduel.inspection.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.business.bbg.hipublic.widget.message.MessageDialogHelper;
import hik.business.bbg.hipublic.widget.dialog.TipDialogManager;
import hik.business.ebg.patrolphone.AppConfig;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseFragment;
import hik.business.ebg.patrolphone.common.base.IBasePresenter;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.moduel.api.domain.CaptureBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ChildrenTaskResultBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ConclusionCreateRequest;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionConclutionTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;
import hik.business.ebg.patrolphone.moduel.escalation.activity.ScrawlableImgsActivity;
import hik.business.ebg.patrolphone.moduel.inspection.activity.PatrolItemActivity;
import hik.business.ebg.patrolphone.moduel.inspection.activity.PlanDetailActivity;
import hik.business.ebg.patrolphone.moduel.inspection.adapter.EditablePatrolItemAdpter;
import hik.business.ebg.patrolphone.moduel.inspection.adapter.StateAdapter;
import hik.business.ebg.patrolphone.moduel.inspection.adapter.TabResultItemAdapter;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.PlanTabPresenter;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.impl.InspectionPlanTabPresenter;
import hik.business.ebg.patrolphone.moduel.issue.presenter.IUploadResourcePresenter;
import hik.business.ebg.patrolphone.moduel.issue.presenter.impl.IssueUploadPresenter;
import hik.business.ebg.patrolphone.utils.UriPathResolver;
import hik.business.ebg.patrolphone.widget.CameraOrGalleryUtils;
import hik.business.ebg.patrolphone.widget.CustomBanner;
import hik.business.ebg.patrolphone.widget.PhotoViewDialog;
import hik.business.ebg.patrolphone.widget.TabLongEditText;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantPeople;
import hik.common.ebg.imagepickview.ImagePickView;
import hik.common.ebg.matisse.Matisse;
import hik.common.ebg.matisse.internal.utils.UriToFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the view for both presenters, receiving conclusion, detail, user-info, submit and upload
 * callbacks. It also handles image taps on the result banner and the add-image action of the photo
 * picker.
 */
public class PlanTabFragment extends BaseFragment implements PlanTabPresenter.ISearchInspectionView, IUploadResourcePresenter.IUploadResourceView, CustomBanner.IImageViewClickListener, ImagePickView.OnAddImageAction {

    private EditablePatrolItemAdpter patrolItemAdapter;

    /**
     * Item tree returned by PatrolItemActivity under KEY_SELECTED. It is sent back on the next
     * launch so earlier picks stay ticked. submitConclusion walks it and counts only beans flagged
     * selected.
     */
    private ArrayList<LevelBean> selectedLevels = new ArrayList<>();

    private StateAdapter stateAdapter;
    private RecyclerView problemRecyclerView;
    private TextView problemsText;
    /**
     * Comma-joined ids from the copy-to chooser, passed unchanged to addLevelItemInfo. It stays
     * null until the user picks someone.
     */
    private String ccPersonIds;
    private RelativeLayout problemsLayout;
    private ImagePickView imagePickView;
    private LevelBean levelBean;
    private String taskId;
    private IssueUploadPresenter uploadPresenter;
    private TextView submitButton;
    private TabLongEditText editText;
    private TextView imageCountText;
    private TextView reformerText;
    private TextView copyToText;
    private String patrolItemId;
    private String patrolTaskItemId;
    private RelativeLayout confirmedLayout;
    private TextView nextButton;
    /**
     * Count of items still uncommitted, as given by the host. When it is above 1, a successful
     * submit also advances to the next item.
     */
    private int levelSumUncommit;
    private RelativeLayout problemsRlLayout;
    private FrameLayout flProblemLayout;
    private LinearLayout bottomsLayout;
    private String patrolObjectId;
    private boolean isLast;
    /**
     * Depth of the chosen item tree, as reported by PatrolItemActivity. It stays 0 until the first
     * result with request code 105 arrives. applySelectedLevels and submitConclusion use it to
     * decide whether top-level beans or their leaves are read.
     */
    private int maxLevel;
    private PhotoViewDialog previewPhotoDialog;
    private String patrolObjRelId;

    private NestedScrollView detailScrollView;
    private LinearLayout noDetailLayout;
    private TextView detailTipText;
    private CustomBanner customBanner;
    private TextView totalText;
    private TextView resultDescText;
    private TextView statusText;
    private PhotoViewDialog detailPhotoDialog;
    private TabResultItemAdapter tabResultAdapter;
    private View reformerLayout;
    private View copyToLayout;

    /**
     * Starts as the item's default person ids. It is replaced by the ids from getUserInfoSuccess
     * or from the reformer chooser. It is sent as handleId only when the chosen state has
     * triggerNext 1.
     */
    private String reformerIds;
    /**
     * Users resolved for the default reformer ids. They are handed to the reformer chooser
     * together with reformerIds.
     */
    private List<GetUserInfoResponse.ListBean> userInfoList;
    private boolean needScore;
    private NestedScrollView submitScrollView;

    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The bundle keys written here must match the ones read back in onCreate, including the
     * lowercase "patrolobjrelid" key.
     */
    public static PlanTabFragment newInstance(LevelBean levelBean, String taskId, int levelSumUncommit, String patrolObjectId, boolean isLast, String patrolobjrelid, boolean needScore) {
        PlanTabFragment fragment = new PlanTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("levelBean", levelBean);
        bundle.putString("taskId", taskId);
        bundle.putInt("level_sum_uncommit", levelSumUncommit);
        bundle.putString("patrolObjectId", patrolObjectId);
        bundle.putBoolean("isLast", isLast);
        bundle.putString("patrolobjrelid", patrolobjrelid);
        bundle.putBoolean("needScore", needScore);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int initLayout() {
        return R.layout.patrolphone_fragment_task_item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the keys are missing, taskId falls back to an empty string and needScore to true.
        // The other values keep their type defaults.
        if (getArguments() != null) {
            levelBean = (LevelBean) getArguments().getSerializable("levelBean");
            taskId = getArguments().getString("taskId", "");
            levelSumUncommit = getArguments().getInt("level_sum_uncommit");
            patrolObjectId = getArguments().getString("patrolObjectId");
            isLast = getArguments().getBoolean("isLast");
            patrolObjRelId = getArguments().getString("patrolobjrelid");
            needScore = getArguments().getBoolean("needScore", true);
        }

    }

    protected InspectionPlanTabPresenter newPresenter() {
        return new InspectionPlanTabPresenter(this);
    }

    @Override
    protected void initContent(View view) {
        // Runs first so patrolItemId, patrolTaskItemId and reformerIds are set before the loads
        // below use them.
        initPresenterAndData();
        initViews(view);

        initResultViews(view);
        // Status 2 takes the read-only path and loads the submitted detail. Any other status loads
        // the conclusion options for the editable form.
        if (levelBean.getStatus() != 2) {
            loadConclusion();
        } else {
            loadTaskItemDetail();
        }

    }

    private void loadConclusion() {
        // The loading state ends in getInspectionConclutionSuccess or
        // getInspectionConclutionFailed, which show the content or tips.
        statusViewHelper.showLoading();
        ((InspectionPlanTabPresenter) presenter).getInspectionConclution(patrolTaskItemId);
    }

    private void loadTaskItemDetail() {
        statusViewHelper.showLoading();
        ((InspectionPlanTabPresenter) presenter).getTaskItemDetail(patrolItemId, taskId, patrolObjRelId);
    }

    private void initPresenterAndData() {
        // The upload presenter is created and started once per view. onSubmitClick resets it
        // before each upload.
        uploadPresenter = new IssueUploadPresenter(this);
        uploadPresenter.onStart();
        patrolItemId = levelBean.getPatrolItemId();
        patrolTaskItemId = levelBean.getPatrolTaskItemId();
        reformerIds = levelBean.getDefaultPersonIds();
    }

    /**
     * Binds the form widgets and sets up two horizontal lists: conclusion states and chosen patrol
     * items. The reformer row starts hidden until a state with triggerNext 1 is picked.
     */
    private void initViews(View view) {
        previewPhotoDialog = new PhotoViewDialog(Objects.requireNonNull(getActivity()));
        TextView tvHandlePeopleDes = view.findViewById(R.id.tvHandlePeopleDes);
        submitScrollView = view.findViewById(R.id.sv_submit_body);
        imagePickView = view.findViewById(R.id.patrolphone_imagepick);
        imageCountText = view.findViewById(R.id.tvImageCount);
        problemsLayout = view.findViewById(R.id.rlProblems);
        problemsText = view.findViewById(R.id.tvProblems);
        reformerLayout = view.findViewById(R.id.rlReformer);
        reformerLayout.setVisibility(View.GONE);
        copyToLayout = view.findViewById(R.id.rlCopyTo);
        submitButton = view.findViewById(R.id.btnSubmit);
        reformerText = view.findViewById(R.id.tvReformer);
        copyToText = view.findViewById(R.id.tvCopyTo);
        editText = view.findViewById(R.id.editText);
        nextButton = view.findViewById(R.id.btnNext);
        confirmedLayout = view.findViewById(R.id.ll_confirmed);
        bottomsLayout = view.findViewById(R.id.ll_bottoms);

        tvHandlePeopleDes.setText(levelBean.getTaskRoleName());
        problemsRlLayout = view.findViewById(R.id.rl_problems);
        flProblemLayout = view.findViewById(R.id.fl_problem);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview_state);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        stateAdapter = new StateAdapter(R.layout.patrolphone_item_state, new ArrayList<>());
        recyclerView.setAdapter(stateAdapter);
        patrolItemAdapter = new EditablePatrolItemAdpter(getActivity(), needScore);

        problemRecyclerView = view.findViewById(R.id.problemRecyclerView);
        problemRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        problemRecyclerView.setAdapter(patrolItemAdapter);

        // The counter shows the free photo slots out of nine. On a fresh picker with 0 images it
        // reads "9".
        imageCountText.setText(String.valueOf(9 - imagePickView.getImageCount()));
        setLevelUi(levelSumUncommit);
    }


    private void initResultViews(View view) {
        customBanner = view.findViewById(R.id.custom_banner);
        totalText = view.findViewById(R.id.tv_item_total);
        resultDescText = view.findViewById(R.id.tvResultDesc);
        statusText = view.findViewById(R.id.tv_statuss);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerviews);
        detailScrollView = view.findViewById(R.id.sv_detail);
        noDetailLayout = view.findViewById(R.id.ll_no_detail);
        detailTipText = view.findViewById(R.id.tv_detail_tip);
        detailScrollView.setVisibility(View.GONE);
        customBanner.setClickListener(this);
        detailPhotoDialog = new PhotoViewDialog(Objects.requireNonNull(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        tabResultAdapter = new TabResultItemAdapter(R.layout.patrolphone_item_result, new ArrayList<>(), needScore);
        recyclerView.setAdapter(tabResultAdapter);
    }

    /**
     * Public so the host can push a new uncommitted count. For status other than 2, it shows the
     * submit form and the next button, unless this is the last item. For status 2, it hides
     * submit, shows the confirmed block and hides the bottom bar only on the last item.
     */
    public void setLevelUi(int levelSumUncommit) {

        this.levelSumUncommit = levelSumUncommit;
        if (levelBean.getStatus() != 2) {
            confirmedLayout.setVisibility(View.GONE);
            submitButton.setText(getString(R.string.patrolphone_common_submit));
            nextButton.setText(getString(R.string.patrolphone_checknext));
            if (isLast) {
                nextButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }
        } else {
            confirmedLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            if (isLast) {
                bottomsLayout.setVisibility(View.GONE);
            } else {
                bottomsLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Attaches every listener. It reads imagePickView, stateAdapter, patrolItemAdapter and the
     * layouts created in initViews, so it can only work after initViews has run.
     */
    @Override
    public void todo() {

        imagePickView.setOnAddImageAction(this);
        imagePickView.setOnDeleteImageAction((index, url) -> onDeleteImage(index, url));
        problemsLayout.setOnClickListener(v -> startPatrolItemActivity(v));
        stateAdapter.setOnItemClickListener((adapter, view, position) -> onStateItemClick(adapter, view, position));
        reformerLayout.setOnClickListener(v -> onReformerClick(v));
        copyToLayout.setOnClickListener(v -> onCopyToClick(v));
        nextButton.setOnClickListener(v -> onNextClick(v));
        submitButton.setOnClickListener(v -> onSubmitClick(v));
        patrolItemAdapter.setListener(patrolItemBean -> removePatrolItem(patrolItemBean));
        imagePickView.setOnPreviewImageAction(new ImagePickView.OnPreviewImageAction() {
            @Override
            public void onPreviewImage(int position, @NonNull String url) {
                // The preview is rebuilt from the picker's current paths on each tap and opens at
                // the tapped position.
                previewPhotoDialog.reset();
                previewPhotoDialog.addPhotoGroup(imagePickView.getImagePaths(), "图片");
                previewPhotoDialog.setCurrentPosition(position);
                previewPhotoDialog.show();
            }
        });
    }

    /**
     * Removes the image from the picker and passes the file resolved from its URL to
     * Matisse.removeMedia. It then refreshes the counter: with 4 images, one delete makes it read
     * "6".
     */
    private void onDeleteImage(int index, String url) {
        imagePickView.removeImage(index);
        Matisse.removeMedia(getActivity(), UriToFileUtils.toFile(getActivity(), Uri.parse(url)));
        imageCountText.setText(String.valueOf(9 - imagePickView.getImageCount()));
    }

    /**
     * Request code 105 is handled in onActivityResult. It passes the current selectedLevels,
     * taskId, item id and relation id so the picker opens with prior choices.
     */
    private void startPatrolItemActivity(View v) {
        Intent intent = new Intent(getActivity(), PatrolItemActivity.class);
        intent.putExtra("taskId", this.taskId);
        intent.putExtra("KEY_SELECTED", selectedLevels);
        intent.putExtra("level_id", patrolItemId);
        intent.putExtra("patrolObjId", patrolObjRelId);
        intent.putExtra("needScore", needScore);
        startActivityForResult(intent, 105);
    }

    /**
     * The selected position stays in stateAdapter, and onSubmitClick and submitConclusion read it
     * from there. reformerIds are kept when the row is hidden, but they are only sent when
     * triggerNext is 1.
     */
    private void onStateItemClick(BaseQuickAdapter adapter, View view, int position) {
        stateAdapter.setSelectedPosition(position);
        //根据triggerNext字段来确认是否可以选责任人
        if (stateAdapter.getSelectedItem() != null && stateAdapter.getSelectedItem().getTriggerNext() == 1) {
            reformerLayout.setVisibility(View.VISIBLE);
        } else {
            reformerLayout.setVisibility(View.GONE);
        }
        problemsText.setHint(getString(R.string.patrolphone_hint5));
    }

    private void onReformerClick(View v) {
        // extraNextPersonOn equal to 0 means single choice. Any other value allows several
        // reformers.
        chooseReformer(levelBean.getExtraNextPersonOn() == 0);
    }


    private void onCopyToClick(View v) {
        chooseCopyTo();
    }

    private void onNextClick(View v) {
        ((PlanDetailActivity) Objects.requireNonNull(getActivity())).showNextItem();
    }

    /**
     * Checks run in a fixed order: task begin time, at least one chosen item, a chosen state, then
     * reformers when the state has triggerNext 1. The first failed check shows its message and
     * stops. Only after all pass does the loading dialog appear.
     */
    private void onSubmitClick(View v) {
        if (System.currentTimeMillis() < AppConfig.getInstance().getTaskBeginTime()) {
            ToastUtils.c(R.string.patrolphone_time_task_cannot_begin);
            return;
        }
        if (patrolItemAdapter.getItemCount() < 1) {
            MessageDialogHelper.with(getActivity())
                    .setMessage(R.string.patrolphone_check_msg_patrol_item)
                    .showWarning();
            return;
        }

        if (stateAdapter.getSelectedItem() == null) {
            MessageDialogHelper.with(getActivity())
                    .setMessage(R.string.patrolphone_choose_rectify_advice)
                    .show();
            return;
        }
        if (stateAdapter.getSelectedItem().getTriggerNext() == 1) {
            if (TextUtils.isEmpty(reformerIds)) {
                MessageDialogHelper.with(getActivity())
                        .setMessage(getString(R.string.patrolphone_reform_people_notnull))
                        .show();
                return;
            }
        }

        TipDialogManager.getInstance().showLoading(getActivity(), getString(R.string.patrolphone_pic_uploading));

        // With no photos the upload is skipped and submitConclusion receives a null url. Otherwise
        // the upload runs and its callback, uploadSuccess or uploadFailed, continues or ends the
        // flow.
        if (imagePickView.getImagePaths().size() <= 0) {
            submitConclusion(null);
            return;
        }
        List<File> paths = new ArrayList<>();
        for (int i = 0; i < imagePickView.getImagePaths().size(); i++) {
            try {
                // new File throws only for a null path. Such a path is logged and skipped, so the
                // upload list can be shorter than the picker.
                paths.add(new File(imagePickView.getImagePaths().get(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reset before each upload so results from an earlier attempt do not mix into this one.
        uploadPresenter.reset();
        uploadPresenter.uploadPicResource(false, paths);
    }

    @Override
    public void uploadSuccess(Object url, String[] urls) {
        // The first argument is cast to String and passed on as the main url, with the url array,
        // to submitConclusion.
        submitConclusion(((String) url), urls);
    }

    /**
     * Handles a removal from the initial adapter. At depth 3, each selected parent with leaves has
     * the leaf matching the removed bean's patrolTaskItemId unticked. The parent is unticked when
     * no selected leaf remains. For example, a parent with leaves A and B both ticked, after
     * removing A, stays selected with count 1. Parents without leaves or not selected are unticked
     * outright. At other depths the bean is removed from selectedLevels by equality.
     */
    private void removePatrolItem(LevelBean bean) {
        if (patrolItemAdapter.getItemCount() == 0) {
            problemsRlLayout.setVisibility(View.GONE);
        }
        if (patrolItemAdapter.getMaxLevel() == 3) {
            for (int i = 0; i < selectedLevels.size(); i++) {
                LevelBean parentBean = selectedLevels.get(i);
                if (parentBean != null && parentBean.isSelected() && parentBean.getLeafBean() != null && parentBean.getLeafBean().size() > 0) {
                    int count = 0;
                    for (int j = 0; j < parentBean.getLeafBean().size(); j++) {
                        LevelBean childBean = parentBean.getLeafBean().get(j);
                        if (childBean != null && childBean.getPatrolTaskItemId().equals(bean.getPatrolTaskItemId())) {
                            childBean.setSelected(false);
                        }
                        if (childBean != null && childBean.isSelected()) {
                            count++;
                        }
                    }
                    if (count == 0) {
                        parentBean.setSelected(false);
                    }
                } else if (parentBean != null) {
                    parentBean.setSelected(false);
                }
            }
        } else {
            selectedLevels.remove(bean);
        }
        // The label shows the adapter's count after the removal, or is blank when none are left.
        if (patrolItemAdapter.getItemCount() == 0) {
            problemsText.setText("");
        } else {
            problemsText.setText(Objects.requireNonNull(getActivity()).getString(R.string.patrolphone_patrolitem_selected_count, patrolItemAdapter.getItemCount()));
        }
    }


    @Override
    public void onAddImage() {
        // Passes the current image count to the camera or gallery picker. The chosen paths come
        // back to handleCapturedImages.
        CameraOrGalleryUtils.start(getActivity(), imagePickView.getImageCount(), (paths) -> handleCapturedImages((List) paths));

    }

    private void handleCapturedImages(List paths) {
        // Clears Matisse's selection before the new paths are resolved and added to the picker.
        Matisse.clear((Context) getActivity());

        for (String path : (List<String>) paths) {
            imagePickView.addImage(UriPathResolver.getPathFromUri(getActivity(), Uri.parse(path)));
        }
        imageCountText.setText(String.valueOf(9 - imagePickView.getImageCount()));

        // Builds a CaptureBean for every image now in the picker, old and new. For example, 2
        // existing images plus 1 new one send 3 beans to the scrawl screen under request code 107.
        ArrayList<CaptureBean> captureList = new ArrayList<>();
        for (String path : imagePickView.getImagePaths()) {
            CaptureBean captureBean = new CaptureBean();
            captureBean.setPicturePath(path);
            captureList.add(captureBean);
        }

        ScrawlableImgsActivity.startForResult(this, captureList, 107);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 107) {
            if (data == null)
                return;
            ArrayList<CaptureBean> result = data.getParcelableArrayListExtra("KEY_IMG_LIST");
            if (result == null || result.isEmpty())
                return;
            // Removes as many images from the end of the picker as the scrawl screen returned,
            // then appends the returned paths. With 3 images and 3 returned, all three are
            // replaced by the edited versions in the returned order.
            for (int i = 0; i < result.size(); i++) {
                //之前的图片进行删除
                imagePickView.removeImage(imagePickView.getImageCount() - 1);
            }
            for (int i = 0; i < result.size(); i++) {
                imagePickView.addImage(result.get(i).getPicturePath());
            }
            imageCountText.setText(String.valueOf(9 - imagePickView.getImageCount()));

        } else if (requestCode == 105) {
            if (data == null)
                return;
            // A result without "maxLevel" is treated as depth 3.
            maxLevel = data.getIntExtra("maxLevel", 3);
            applySelectedLevels((ArrayList<LevelBean>) data.getSerializableExtra("KEY_SELECTED"));
        }
    }

    /**
     * Rebuilds the item adapter on every picker result, so the old adapter and its listener are
     * dropped. Removals from the new adapter go to onPatrolItemRemoved.
     */
    private void applySelectedLevels(ArrayList<LevelBean> selectedLevels) {
        patrolItemAdapter = new EditablePatrolItemAdpter(getActivity(), needScore);
        patrolItemAdapter.setListener((patrolItemBean) -> onPatrolItemRemoved((LevelBean) patrolItemBean));
        problemRecyclerView.setAdapter(patrolItemAdapter);
        patrolItemAdapter.setMaxLevel(maxLevel);

        // A null list or a depth of 1 or less clears the whole selection. Depth 4 or more uses a
        // horizontal list and hides the problem frame. Depths 2 and 3 use a vertical list with the
        // frame shown. Both label the count from the top-level list size.
        if (selectedLevels != null && maxLevel > 1) {
            //问题标题
            problemsRlLayout.setVisibility(View.VISIBLE);
            if (maxLevel >= 4) {
                flProblemLayout.setVisibility(View.GONE);
                problemsText.setText(getString(R.string.patrolphone_patrolitem_selected_count, selectedLevels.size()));
                this.selectedLevels = selectedLevels;
                problemRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
                patrolItemAdapter.setSelectedLevels(this.selectedLevels);
            } else {
                flProblemLayout.setVisibility(View.VISIBLE);
                problemRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                this.selectedLevels = selectedLevels;
                problemsText.setText(getString(R.string.patrolphone_patrolitem_selected_count, this.selectedLevels.size()));
                patrolItemAdapter.setSelectedLevels(this.selectedLevels);
            }
        } else {
            problemsRlLayout.setVisibility(View.GONE);
            problemsText.setText("");
            // Clears the list held so far rather than the argument, which may be null here.
            this.selectedLevels.clear();
            patrolItemAdapter.clearData();
            patrolItemAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Same depth-3 parent and leaf walk as removePatrolItem, applied to the adapter built in
     * applySelectedLevels. Other depths remove the bean from selectedLevels and relabel the count
     * from the adapter.
     */
    private void onPatrolItemRemoved(LevelBean bean) {
        if (patrolItemAdapter.getItemCount() == 0) {
            problemsRlLayout.setVisibility(View.GONE);
        }
        if (patrolItemAdapter.getMaxLevel() == 3) {
            for (int i = 0; i < selectedLevels.size(); i++) {
                LevelBean parentBean = selectedLevels.get(i);
                if (parentBean != null && parentBean.isSelected() && parentBean.getLeafBean() != null && parentBean.getLeafBean().size() > 0) {
                    int count = 0;
                    for (int j = 0; j < parentBean.getLeafBean().size(); j++) {
                        LevelBean childBean = parentBean.getLeafBean().get(j);
                        if (childBean != null && childBean.getPatrolTaskItemId().equals(bean.getPatrolTaskItemId())) {
                            childBean.setSelected(false);
                        }
                        if (childBean != null && childBean.isSelected()) {
                            count++;
                        }
                    }
                    if (count == 0) {
                        parentBean.setSelected(false);
                    }
                } else if (parentBean != null) {
                    parentBean.setSelected(false);
                }
            }
        } else {
            selectedLevels.remove(bean);
        }
        if (patrolItemAdapter.getItemCount() == 0) {
            problemsText.setText("");
        } else {
            problemsText.setText(Objects.requireNonNull(getActivity()).getString(R.string.patrolphone_patrolitem_selected_count, patrolItemAdapter.getItemCount()));
        }
    }


    /**
     * Opens the chooser preloaded with the current reformerIds and resolved users.
     * onReformerChosen then replaces both the shown names and the stored ids.
     */
    private void chooseReformer(boolean singleChoice) {
        ChooseRelevantPeople.startSimple(getActivity(),
                singleChoice,
                getString(R.string.patrolphone_common_reform_person),
                reformerIds,
                userInfoList,
                (beans, userNameInfo, userCodeInfo) -> onReformerChosen(beans, userNameInfo, userCodeInfo));
    }

    private void onReformerChosen(List beans, String userNameInfo, String userCodeInfo) {
        reformerText.setText(userNameInfo);
        reformerIds = userCodeInfo;
    }

    private void chooseCopyTo() {
        // Opens the copy-to chooser without a single-choice flag, preloaded with ccPersonIds.
        // onCopyToChosen overwrites the names and ids.
        ChooseRelevantPeople.startSimple(getActivity(),
                getString(R.string.patrolphone_selecting_the_cc), ccPersonIds,
                (beans, userNameInfo, userCodeInfo) -> onCopyToChosen(beans, userNameInfo, userCodeInfo));
    }

    private void onCopyToChosen(List beans, String userNameInfo, String userCodeInfo) {
        copyToText.setText(userNameInfo);
        ccPersonIds = userCodeInfo;
    }

    /**
     * Switches this tab to the result view and reloads the submitted detail, then marks the item
     * submitted in the host. With levelSumUncommit 3 it also jumps to the next item. With 1 it
     * only marks it.
     */
    @Override
    public void addLevelItemInfoSuccess() {
        TipDialogManager.getInstance().dismissCurrent();
        submitButton.setVisibility(View.GONE);
        confirmedLayout.setVisibility(View.VISIBLE);
        ((InspectionPlanTabPresenter) presenter).getTaskItemDetail(patrolItemId, taskId, patrolObjRelId);
        if (levelSumUncommit > 1) {
            ((PlanDetailActivity) Objects.requireNonNull(getActivity())).onItemSubmitted(patrolTaskItemId);
            ((PlanDetailActivity) getActivity()).showNextItem();
        } else {
            ((PlanDetailActivity) Objects.requireNonNull(getActivity())).onItemSubmitted(patrolTaskItemId);
        }
    }

    @Override
    public void addLevelItemInfoFail(String error) {
        TipDialogManager.getInstance().dismissCurrent();
        MessageDialogHelper.with(getActivity())
                .setMessage(error)
                .show();

    }


    @Override
    public void getInspectionConclutionSuccess(InspectionConclutionTypeResponse response) {
        statusViewHelper.showContent();
        // An empty or missing option list is shown as a data error with a retry, because the form
        // cannot proceed without states to choose.
        if (response == null || response.getList() == null || response.getList().isEmpty()) {
            statusViewHelper.showTips(getString(R.string.patrolphone_dataerror), StatusViewHelper.TIPS_TYPE.NET_ERROR);
            statusViewHelper.setOnRetryListener(this::retryLoadConclusion);
            return;
        }

        stateAdapter.setNewData(response.getList());
        // Default reformer ids are resolved to names through getUserInfo, and the result is
        // handled in getUserInfoSuccess.
        if (reformerIds != null && !reformerIds.equals("")) {
            ((InspectionPlanTabPresenter) presenter).getUserInfo(reformerIds);
        }
    }

    private void retryLoadConclusion() {
        ((InspectionPlanTabPresenter) presenter).getInspectionConclution(patrolTaskItemId);
    }

    @Override
    public void getInspectionConclutionFailed(String error) {
        // Shows the error both as a status tip with retry and as a dialog. It also closes any tip
        // dialog that is still showing.
        statusViewHelper.showTips((TextUtils.isEmpty(error) ? getString(R.string.patrolphone_dataerror) : error), StatusViewHelper.TIPS_TYPE.NET_ERROR);
        statusViewHelper.setOnRetryListener(this::retryLoadConclusionAfterFail);
        TipDialogManager.getInstance().dismissCurrent();
        MessageDialogHelper.with(getActivity())
                .setMessage(error)
                .show();
    }

    private void retryLoadConclusionAfterFail() {
        ((InspectionPlanTabPresenter) presenter).getInspectionConclution(patrolTaskItemId);
    }

    @Override
    public void getTaskItemDetailSuccess(List<ChildrenTaskResultBean> beans) {
        // Keeps only results with a nonzero score or a non-null image list, even an empty one.
        // From 5 results where 2 qualify, the total reads 2 and the adapter gets those 2. If none
        // qualify, the "item over" tip is shown instead. The banner, description and status come
        // from the first kept result.
        statusViewHelper.showContent();
        if (beans == null || beans.isEmpty()) {
            return;
        }
        detailScrollView.setVisibility(View.VISIBLE);
        // keep only items that have a score or problem images
        List<ChildrenTaskResultBean> uncheckedUlist = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getPatrolScore() != 0 || beans.get(i).getProblemImages() != null) {
                uncheckedUlist.add(beans.get(i));
            }
        }
        if (uncheckedUlist.isEmpty()) {
            noDetailLayout.setVisibility(View.VISIBLE);
            detailTipText.setText(getString(R.string.patrolphone_patrolitem_isover));
            return;
        } else {
            noDetailLayout.setVisibility(View.GONE);
        }

        List<ChildrenTaskResultBean.ProblemImagesBean> problemImagesBeans = uncheckedUlist.get(0).getProblemImages();
        if (problemImagesBeans == null || problemImagesBeans.isEmpty()) {
            // Without images the banner is hidden. Otherwise the same URL list fills the banner
            // and the detail dialog, which imageViewClickCallback relies on.
            customBanner.setVisibility(View.GONE);
        } else {
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < problemImagesBeans.size(); i++) {
                urls.add(problemImagesBeans.get(i).getPicUrl());
            }
            customBanner.setName("问题图片");
            customBanner.setUrls(urls);
            detailPhotoDialog.reset();
            detailPhotoDialog.addPhotoGroup(urls, "图片");
        }

        totalText.setText(getString(R.string.patrolphone_total_num, uncheckedUlist.size()));
        String resultDesc = uncheckedUlist.get(0).getResultDesc();
        resultDescText.setText((TextUtils.isEmpty(resultDesc) ? "-" : resultDesc));
        if (uncheckedUlist.get(0).getPatrolResult() != null) {
            if (uncheckedUlist.get(0).getPatrolResult().getTriggerNext() == 1) {
                // A result whose state triggers a next step gets a fixed ARGB text colour. Every
                // other result uses the neutral colour resource.
                statusText.setTextColor(0xFFFA3239);
            } else {
                statusText.setTextColor(ContextCompat.getColor(context, R.color.hui_neutral_40));
            }
            statusText.setText(uncheckedUlist.get(0).getPatrolResult().getOrName());
        } else {
            statusText.setText("-");
        }
        tabResultAdapter.setNewData(uncheckedUlist);

    }

    @Override
    public void getTaskItemDetailFailed(String error) {
        // Shows the default network tip with a retry that repeats the same detail request.
        statusViewHelper.showDefaultTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
        statusViewHelper.setOnRetryListener(this::retryTaskItemDetail);
    }

    private void retryTaskItemDetail() {
        ((InspectionPlanTabPresenter) presenter).getTaskItemDetail(patrolItemId, taskId, patrolObjRelId);
    }

    @Override
    public void getUserInfoSuccess(GetUserInfoResponse bean) {
        // A null response or list blanks the reformer text. Otherwise names and ids are joined
        // with commas in list order: users "A" (id 1) and "B" (id 2) give "A,B" and "1,2". The ids
        // then overwrite reformerIds.
        statusViewHelper.showContent();
        if (bean == null || bean.getList() == null) {

            reformerText.setText("");
        } else if (bean != null && bean.getList() != null) {
            userInfoList = bean.getList();
            StringBuilder sNameBuild = new StringBuilder();
            StringBuilder sIdBuild = new StringBuilder();
            for (int i = 0; i < bean.getList().size(); i++) {
                GetUserInfoResponse.ListBean orBean = bean.getList().get(i);
                if (i >= 1) {
                    sNameBuild.append(",");
                    sNameBuild.append(orBean.getPersonName());
                    sIdBuild.append(",");
                    sIdBuild.append(orBean.getUserId());
                } else {
                    sNameBuild.append(orBean.getPersonName());
                    sIdBuild.append(orBean.getUserId());
                }
            }
            reformerIds = sIdBuild.toString();
            reformerText.setText(sNameBuild.toString());
        }
    }

    @Override
    public void getUserInfoFailed(String error) {
        // Shows the error as a retryable status tip and as a dialog. The retry only re-requests
        // when reformerIds is still non-empty.
        statusViewHelper.showTips((TextUtils.isEmpty(error) ? getString(R.string.patrolphone_dataerror) : error), StatusViewHelper.TIPS_TYPE.NET_ERROR);
        statusViewHelper.setOnRetryListener(this::retryUserInfo);
        MessageDialogHelper.with(getActivity())
                .setMessage(error)
                .show();
    }

    private void retryUserInfo() {
        if (reformerIds != null && !reformerIds.equals("")) {
            ((InspectionPlanTabPresenter) presenter).getUserInfo(reformerIds);
        }
    }

    @Override
    public void uploadFailed(String errorMsg, boolean... skipWrongPic) {
        // Only closes the loading dialog. The form keeps its photos and choices so the user can
        // submit again.
        TipDialogManager.getInstance().dismissCurrent();
    }

    /**
     * Precondition: a state is selected, which onSubmitClick checks first. At depth 4, selected
     * leaves of each top-level bean become result entries. At any other depth, selected top-level
     * beans do. Each score is turned into a string by concatenation with an empty string.
     */
    public void submitConclusion(String url, String... urls) {
        List<ConclusionCreateRequest.ItemResultListBean> partBeans = new ArrayList<>();
        String orId = stateAdapter.getSelectedItem().getOrId();
        if (maxLevel == 4) {
            for (int i = 0; i < selectedLevels.size(); i++) {
                for (int j = 0; j < selectedLevels.get(i).getLeafBean().size(); j++) {
                    LevelBean levelBean = selectedLevels.get(i).getLeafBean().get(j);
                    if (levelBean.isSelected()) {
                        ConclusionCreateRequest.ItemResultListBean partBean = new ConclusionCreateRequest.ItemResultListBean((levelBean.getItemScore()) + "", levelBean.getPatrolTaskItemId());
                        partBeans.add(partBean);
                    }
                }
            }
        } else {
            for (int i = 0; i < selectedLevels.size(); i++) {
                LevelBean levelBean = selectedLevels.get(i);
                if (levelBean.isSelected()) {
                    ConclusionCreateRequest.ItemResultListBean bean = new ConclusionCreateRequest.ItemResultListBean((levelBean.getItemScore()) + "", levelBean.getPatrolTaskItemId());
                    partBeans.add(bean);
                }
            }
        }
        // Shows the commit loading dialog, which addLevelItemInfoSuccess or addLevelItemInfoFail
        // dismisses.
        TipDialogManager.getInstance().showLoading(getActivity(), getString(R.string.patrolphone_commiting));
        String handleId = null;
        // handleId stays null unless the chosen state triggers a next step. So reformers picked
        // earlier are not sent after switching to a state that does not need them.
        if (stateAdapter.getSelectedItem().getTriggerNext() == 1) {
            handleId = reformerIds;
        }
        ((InspectionPlanTabPresenter) presenter).addLevelItemInfo(ccPersonIds, orId, handleId, editText.getEditTextStr(), url, partBeans, patrolObjectId);
    }

    @Override
    public void imageViewClickCallback(Object src, int position) {
        // Looks up the tapped source in the dialog's URL list, filled from the same list as the
        // banner, and opens the dialog at that index.
        int currentItem = detailPhotoDialog.getPhotoUrls().indexOf(src);
        detailPhotoDialog.setCurrentPosition(currentItem);
        detailPhotoDialog.show();
    }
}
