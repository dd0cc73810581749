/*
 * Shows one patrol item of an inspection task, as a tab page inside PlanDetailActivity. If the
 * item is not yet submitted, it shows a form for choosing a conclusion, patrol items, photos, a
 * reformer and copy-to people; if it is submitted, it shows the stored results. newInstance packs
 * the arguments, onCreate reads them back, and bindContentView binds views and then asks
 * ConclusionPresenter for either conclusion options or child results; the presenter answers
 * through the show* callbacks. Submitting validates the form, uploads any photos through
 * PicUploadPresenter, and then onResultWithFiles builds and saves the conclusion. showCompleted
 * switches the page to the results view and tells the host activity. The fields selectedItems,
 * reformerIds and copyToIds are shared between the pickers, the removal listeners and the submit
 * path.
 */
package hik.business.ebg.patrolphone.moduel.inspection.fragment;

import android.app.Activity;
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

import hik.business.bbg.hipublic.widget.dialog.TipDialogManager;
import hik.business.bbg.hipublic.widget.message.MessageDialogHelper;
import hik.business.ebg.patrolphone.InspectionSessionCache;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseFragment2;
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
import hik.business.ebg.patrolphone.moduel.inspection.contract.TaskContract;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.ConclusionPresenter;
import hik.business.ebg.patrolphone.moduel.issue.community.UploadContract;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.PicUploadPresenter;
import hik.business.ebg.patrolphone.utils.UriPathResolver;
import hik.business.ebg.patrolphone.widget.CameraOrGalleryUtils;
import hik.business.ebg.patrolphone.widget.CustomBanner;
import hik.business.ebg.patrolphone.widget.PatrolphonePhotoDialog;
import hik.business.ebg.patrolphone.widget.TabLongEditText;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantPeople;
import hik.common.ebg.imagepickview.ImagePickView;
import hik.common.ebg.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 任务其中一项
 */
public class TaskItemFragment extends BaseFragment2<ConclusionPresenter> implements TaskContract.TaskView, UploadContract.ExtraCallback<String>
        , CustomBanner.OnBannerItemClickListener, ImagePickView.AddImageListener {


    /**
     * Scroll container for submitted results; it stays hidden until showChildTasks receives a
     * non-empty list.
     */
    private NestedScrollView svDetail;
    private LinearLayout llNoDetail;
    private TextView tvDetailTip;
    /**
     * Users returned by showUserInfoDetails, passed to the reformer chooser as its preset people;
     * it is null until that call succeeds.
     */
    private List<GetUserInfoResponse.ListBean> personList;

    /**
     * Patrol items returned by PatrolItemActivity. The removal listeners clear their selection
     * flags, onResultWithFiles reads isSelected from them to build the request, and the list is
     * sent back to the picker so it can restore the selection.
     */
    private ArrayList<LevelBean> selectedItems = new ArrayList<>();
    private StateAdapter stateAdapter;
    private TextView btnNext;
    private RelativeLayout llConfirmed;
    private TextView btnSubmit;
    private RecyclerView problemRecyclerView;
    private TextView tvProblems;

    /**
     * Comma-joined reformer user ids, set by the reformer chooser or by showUserInfoDetails;
     * submit requires it when the chosen conclusion has triggerNext 1.
     */
    private String reformerIds;
    /**
     * Starts from the item's default person ids and is sent with every submission, whether or not
     * the user opens the copy-to chooser.
     */
    private String copyToIds;
    private TextView tvReformer;
    private TextView tvCopyTo;
    private TabLongEditText remarkEditText;
    private TabResultItemAdapter resultAdapter;
    private String taskId;/*原始任务id*/
    private String patrolObjectId;/*原始任务对象id*/
    private String taskItemId;
    private String patrolItemId;/*巡查项id*/
    private String patrolObjRelId;/*巡查对象和巡查项关系id*/
    private LevelBean levelBean;
    private boolean isLast;//是否最后一项
    private CustomBanner banner;
    private TextView tvResultDesc, tvStatus, tvItemTotal;

    private RelativeLayout rlProblemList;
    private FrameLayout flProblem;
    /**
     * Depth reported by the patrol item picker, defaulting to 3 when the extra is absent. It sets
     * the adapter view type and the list orientation, and decides whether onResultWithFiles walks
     * leaves or top-level entries.
     */
    private int maxLevel;
    /**
     * 巡查项删除
     */
    private EditablePatrolItemAdpter patrolItemAdapter;
    private RelativeLayout rlProblems;
    private View rlReformer, rlCopyTo;
    private LinearLayout llBottoms;
    /**
     * Preview dialog for server-side problem images shown in the banner; the dialog below previews
     * local photos picked in the form.
     */
    private PatrolphonePhotoDialog problemImageHelper;
    private PatrolphonePhotoDialog imagePreviewHelper;
    private PicUploadPresenter uploadPresenter;
    /**
     * Number of uncommitted items, taken from the arguments; showCompleted advances to the next
     * tab only when it is above 1.
     */
    private int levelSumUncommit;
    private NestedScrollView svSubmitBody;
    private ImagePickView imagePickView;
    private TextView tvImageCount;
    /**
     * Defaults to true when the argument is missing, and is passed on to both adapters and to the
     * patrol item picker.
     */
    private boolean needScore;

    /**
     * The argument keys written here must match the ones read in onCreate exactly, including the
     * lowercase "patrolobjrelid".
     */
    public static TaskItemFragment newInstance(LevelBean itemBean, String taskId, int levelSumUncommitted, String objectId, boolean isLast, String relId, boolean needScore) {
        TaskItemFragment fragment = new TaskItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("levelBean", itemBean);
        bundle.putString("taskId", taskId);
        bundle.putInt("level_sum_uncommit", levelSumUncommitted);
        bundle.putString("patrolObjectId", objectId);
        bundle.putBoolean("isLast", isLast);
        bundle.putString("patrolobjrelid", relId);
        bundle.putBoolean("needScore", needScore);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.patrolphone_fragment_task_item;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    @Override
    protected ConclusionPresenter createPresenter() {
        return new ConclusionPresenter(this);
    }

    @Override
    protected void bindContentView(View view) {
        initData();
        bindViews(view);
        bindResultViews(view);
        // Status 2 marks a submitted item, so its stored results are shown; any other status gets
        // the editable form and its conclusion options.
        if (levelBean.getStatus() != 2) {
            loadNewResult();
        } else {
            loadSubmittedResult();
        }
    }

    /**
     * 加载未提交巡查结果选项
     */
    private void loadNewResult() {
        statusViewHelper.showLoading();
        // The options arrive in showTaskConclusionTypes.
        presenter.loadConclusionTypes(taskItemId);
    }

    /**
     * 加载子任务结果
     */
    private void loadSubmittedResult() {
        statusViewHelper.showLoading();
        // showChildTasks renders the answer; the retry in showChildFailure repeats this same call.
        presenter.loadChildTaskResults(patrolItemId, taskId, patrolObjRelId);
    }

    private void initData() {
        // The fragment is the upload callback, so finished uploads come back through
        // onResultWithFiles and onFlaggedResult.
        uploadPresenter = new PicUploadPresenter(this);
        uploadPresenter.onStart();
        patrolItemId = levelBean.getPatrolItemId();
        taskItemId = levelBean.getPatrolTaskItemId();
        // Pre-fills the copy-to list so a submission carries the default people even if the
        // chooser is never opened.
        copyToIds = levelBean.getDefaultPersonIds();
    }

    private void bindViews(View view) {
        // requireNonNull means the fragment must be attached to an activity when views are bound.
        imagePreviewHelper = new PatrolphonePhotoDialog(Objects.requireNonNull(getActivity()));
        TextView tvPlanTitle = view.findViewById(R.id.tvHandlePeopleDes);
        svSubmitBody = view.findViewById(R.id.sv_submit_body);
        imagePickView = view.findViewById(R.id.patrolphone_imagepick);
        tvImageCount = view.findViewById(R.id.tvImageCount);
        rlProblems = view.findViewById(R.id.rlProblems);
        tvProblems = view.findViewById(R.id.tvProblems);
        rlReformer = view.findViewById(R.id.rlReformer);
        // The reformer row stays hidden until a conclusion with triggerNext 1 is selected.
        rlReformer.setVisibility(View.GONE);
        rlCopyTo = view.findViewById(R.id.rlCopyTo);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        tvReformer = view.findViewById(R.id.tvReformer);
        tvCopyTo = view.findViewById(R.id.tvCopyTo);
        remarkEditText = view.findViewById(R.id.editText);
        btnNext = view.findViewById(R.id.btnNext);
        llConfirmed = view.findViewById(R.id.ll_confirmed);
        llBottoms = view.findViewById(R.id.ll_bottoms);
        tvPlanTitle.setText(levelBean.getTaskRoleName());
        rlProblemList = view.findViewById(R.id.rl_problems);
        flProblem = view.findViewById(R.id.fl_problem);

        RecyclerView stateRecyclerView = view.findViewById(R.id.recyclerview_state);
        stateRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        stateAdapter = new StateAdapter(R.layout.patrolphone_item_state, new ArrayList<>());
        stateRecyclerView.setAdapter(stateAdapter);

        // This adapter is replaced on every patrol-item picker result in onActivityResult, so the
        // listener set on it in loadData applies only until the first pick.
        patrolItemAdapter = new EditablePatrolItemAdpter(getActivity(), needScore);
        problemRecyclerView = view.findViewById(R.id.problemRecyclerView);
        problemRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        problemRecyclerView.setAdapter(patrolItemAdapter);

        // Shows how many photo slots are left out of nine; with no images picked it shows 9, and
        // with three picked it shows 6.
        tvImageCount.setText(String.valueOf(9 - imagePickView.getImageCount()));
        // Runs last so that the button and panel views it toggles are already bound.
        setLevelSumUncommit(levelSumUncommit);
    }

    private void bindResultViews(View view) {
        banner = view.findViewById(R.id.custom_banner);
        tvItemTotal = view.findViewById(R.id.tv_item_total);
        tvResultDesc = view.findViewById(R.id.tvResultDesc);
        tvStatus = view.findViewById(R.id.tv_statuss);
        RecyclerView detailRecyclerView = view.findViewById(R.id.recyclerviews);
        svDetail = view.findViewById(R.id.sv_detail);
        llNoDetail = view.findViewById(R.id.ll_no_detail);
        tvDetailTip = view.findViewById(R.id.tv_detail_tip);

        svDetail.setVisibility(View.GONE);
        banner.setClickListener(this);
        problemImageHelper = new PatrolphonePhotoDialog(Objects.requireNonNull(getActivity()));

        detailRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        resultAdapter = new TabResultItemAdapter(R.layout.patrolphone_item_result, new ArrayList<>(), needScore);
        detailRecyclerView.setAdapter(resultAdapter);
    }

    /**
     * Stores the uncommitted count and sets up the bottom bar by status. An unsubmitted item hides
     * the confirmed panel and shows Submit, plus Next unless it is the last item. A submitted item
     * shows the confirmed panel, hides Submit, and hides the whole bottom bar when it is the last
     * item. It needs bound views.
     */
    public void setLevelSumUncommit(int levelSumUncommitted) {
        this.levelSumUncommit = levelSumUncommitted;
        if (levelBean.getStatus() != 2/*STATE_SUBMITTED*/) {
            llConfirmed.setVisibility(View.GONE);
            btnSubmit.setText(getString(R.string.patrolphone_common_submit));
            btnNext.setText(getString(R.string.patrolphone_checknext));
            if (this.isLast) {
                btnNext.setVisibility(View.GONE);
            } else {
                btnNext.setVisibility(View.VISIBLE);
            }
        } else {
            llConfirmed.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.GONE);
            if (this.isLast) {
                llBottoms.setVisibility(View.GONE);
            } else {
                llBottoms.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void loadData() {
        imagePickView.setOnAddImageAction(this);
        imagePickView.setOnDeleteImageAction((index, path) -> {
            imagePickView.removeImageAt(index);
            // Also removes the photo from Matisse's selection, so the gallery no longer counts it,
            // then refreshes the remaining-slot counter.
            Matisse.removeMedia(getActivity(), UriPathResolver.getPathFromUri(getActivity(), Uri.parse(path)));
            tvImageCount.setText(String.valueOf(9 - imagePickView.getImageCount()));
        });
        rlProblems.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), PatrolItemActivity.class);
            intent.putExtra("taskId", taskId);
            // The current selection goes to the picker so it can reopen with those items checked.
            intent.putExtra("KEY_SELECTED", selectedItems);
            intent.putExtra("level_id", patrolItemId);
            intent.putExtra("patrolObjId", patrolObjRelId);
            intent.putExtra("needScore", needScore);
            // 0X0069 equals 0x69, so the result is handled by the patrol-item branch of
            // onActivityResult.
            startActivityForResult(intent, 0X0069);
        });

        stateAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The reformer row is shown only when the selected conclusion has triggerNext 1, which
            // is also when submit demands a reformer.
            stateAdapter.selectAt(position);
            if (stateAdapter.getSelectedItem() != null
                    && stateAdapter.getSelectedItem().getTriggerNext() == 1) {
                rlReformer.setVisibility(View.VISIBLE);
            } else {
                rlReformer.setVisibility(View.GONE);
            }
            tvProblems.setHint(getString(R.string.patrolphone_hint5));
        });

        // The chooser allows changing the reformer only when the item's extraNextPersonOn is 0.
        rlReformer.setOnClickListener(v -> chooseReformer(levelBean.getExtraNextPersonOn() == 0));

        rlCopyTo.setOnClickListener(v -> chooseCopyToPeople());

        // Casts the host to PlanDetailActivity, so this fragment works only inside that activity.
        btnNext.setOnClickListener(v -> ((PlanDetailActivity) Objects.requireNonNull(getActivity())).selectNextTab());

        btnSubmit.setOnClickListener(v -> {
            // Refuses to submit while the current time is before the timestamp cached for the
            // inspection session.
            if (System.currentTimeMillis() < InspectionSessionCache.getInstance().getTimestamp()) {
                ToastUtils.showShort(R.string.patrolphone_time_task_cannot_begin);
                return;
            }
            // The checks run in a fixed order: at least one patrol item, then a chosen conclusion,
            // then a reformer when the conclusion needs one. The first failure shows a dialog and
            // stops the submission.
            if (patrolItemAdapter.getItemCount() < 1) {
                MessageDialogHelper.with(getActivity()).setMessage(R.string.patrolphone_check_msg_patrol_item).showWarning();
                return;
            }
            if (stateAdapter.getSelectedItem() == null) {
                MessageDialogHelper.with(getActivity()).setMessage(R.string.patrolphone_choose_rectify_advice).showError();
                return;
            }
            if (stateAdapter.getSelectedItem().getTriggerNext() == 1 && TextUtils.isEmpty(reformerIds)) {
                MessageDialogHelper.with(getActivity()).setMessage(getString(R.string.patrolphone_reform_people_notnull)).showError();
                return;
            }
            // This loading dialog is later dismissed by showCompleted, showTaskId,
            // showSubTaskFailure or onFlaggedResult.
            TipDialogManager.getInstance().showLoading(getActivity(), getString(R.string.patrolphone_pic_uploading));
            if (imagePickView.getImagePaths().size() <= 0) {
                // With no photos the upload is skipped, and the conclusion is saved directly with
                // a null image response.
                onResultWithFiles(null);
            } else {
                List<File> compressFiles = new ArrayList<>();
                for (int index = 0; index < imagePickView.getImagePaths().size(); index++) {
                    try {
                        compressFiles.add(new File(imagePickView.getImagePaths().get(index)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The upload presenter is reset before each upload, and its result comes back
                // through onResultWithFiles.
                uploadPresenter.reset();
                uploadPresenter.uploadPictures(false, compressFiles);
            }
        });
        // Runs after the adapter removes an item. For view type 3, it unchecks the matching leaf
        // under each checked parent and unchecks that parent once none of its leaves stay checked.
        // Any parent that is unchecked or has no leaves is also set unchecked. For other view
        // types, the removed bean is simply dropped from selectedItems.
        patrolItemAdapter.setListener(selected -> {
            if (patrolItemAdapter.getItemCount() == 0) {
                rlProblemList.setVisibility(View.GONE);
            }
            if (patrolItemAdapter.getViewType() == 3) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    LevelBean parent = selectedItems.get(i);
                    if (parent != null && parent.isSelected() && parent.getLeafBean() != null && parent.getLeafBean().size() > 0) {
                        int selectedLeafCount = 0;
                        for (int j = 0; j < parent.getLeafBean().size(); j++) {
                            LevelBean levelBean = parent.getLeafBean().get(j);
                            // Leaves are matched by patrolTaskItemId, so each leaf must carry a
                            // non-null id.
                            if (levelBean != null && levelBean.getPatrolTaskItemId().equals(selected.getPatrolTaskItemId())) {
                                levelBean.setSelected(false);
                            }
                            if (levelBean != null && levelBean.isSelected()) {
                                selectedLeafCount++;
                            }
                        }
                        if (selectedLeafCount == 0) {
                            parent.setSelected(false);
                        }
                    } else {
                        if (parent != null) {
                            parent.setSelected(false);
                        }
                    }
                }
            } else {
                selectedItems.remove(selected);
            }
            // Keeps the selected-count label in step with the adapter, and clears it when nothing
            // is left.
            if (patrolItemAdapter.getItemCount() == 0) {
                tvProblems.setText("");
            } else {
                tvProblems.setText(Objects.requireNonNull(getActivity()).getString(R.string.patrolphone_patrolitem_selected_count, patrolItemAdapter.getItemCount()));
            }
        });
        imagePickView.setOnPreviewImageAction(new ImagePickView.PreviewImageListener() {
            @Override
            public void onPreviewImage(int position, @NonNull String imageUrl) {
                // The dialog is rebuilt from the current paths on each preview, so earlier
                // deletions or edits are reflected and the tapped position lines up.
                imagePreviewHelper.clear();
                imagePreviewHelper.addPhotoGroup(imagePickView.getImagePaths(), "图片");
                imagePreviewHelper.selectPage(position);
                imagePreviewHelper.show();
            }
        });
    }


    @Override
    public void onAddImage() {
        CameraOrGalleryUtils.start(getActivity(), imagePickView.getImageCount(), list -> {
            // Clears the gallery library's selection once the chosen list has been handed over.
            Matisse.clear(getActivity());
            for (String uri : list) {
                imagePickView.addImagePath(UriPathResolver.getPathFromUri(getActivity(), Uri.parse(uri)));
            }
            tvImageCount.setText(String.valueOf(9 - imagePickView.getImageCount()));
            ArrayList<CaptureBean> images = new ArrayList<>();
            for (String path : imagePickView.getImagePaths()) {
                CaptureBean captureBean = new CaptureBean();
                captureBean.setPicturePath(path);
                images.add(captureBean);
            }
            ScrawlableImgsActivity.startForResult(this, images, 0x006b);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 0x006b) {
            if (data == null) {
                return;
            }
            ArrayList<CaptureBean> imgs = data.getParcelableArrayListExtra("KEY_IMG_LIST");
            if ((imgs == null) || imgs.isEmpty()) {
                return;
            }
            // The edited list replaces the tail of the shown photos. For example, with five photos
            // sent and five returned, the last five are removed and the five edited paths are
            // appended. This assumes the returned list is no longer than the shown photos.
            for (int i = 0; i < imgs.size(); i++) {
                imagePickView.removeImageAt(imagePickView.getImageCount() - 1);
            }
            for (int index = 0; index < imgs.size(); index++) {
                imagePickView.addImagePath(imgs.get(index).getPicturePath());
            }
            tvImageCount.setText(String.valueOf(9 - imagePickView.getImageCount()));
        }
        if (requestCode == 0x69) {
            if (data == null) {
                return;
            }
            // Without the extra, the depth falls back to 3.
            maxLevel = data.getIntExtra("maxLevel", 3);
            ArrayList<LevelBean> selectedList = (ArrayList<LevelBean>) data.getSerializableExtra("KEY_SELECTED");
            // A new adapter is built for each pick, so the removal listener has to be attached
            // again; it repeats the logic used in loadData.
            patrolItemAdapter = new EditablePatrolItemAdpter(getActivity(), needScore);
            patrolItemAdapter.setListener(bean -> {
                if (patrolItemAdapter.getItemCount() == 0) {
                    rlProblemList.setVisibility(View.GONE);
                }
                if (patrolItemAdapter.getViewType() == 3) {
                    for (int i = 0; i < selectedItems.size(); i++) {
                        LevelBean parent = selectedItems.get(i);
                        if (parent != null && parent.isSelected() && parent.getLeafBean() != null && parent.getLeafBean().size() > 0) {
                            int selectedLeafCount = 0;
                            for (int j = 0; j < parent.getLeafBean().size(); j++) {
                                LevelBean levelBean = parent.getLeafBean().get(j);
                                if (levelBean != null && levelBean.getPatrolTaskItemId().equals(bean.getPatrolTaskItemId())) {
                                    levelBean.setSelected(false);
                                }
                                if (levelBean != null && levelBean.isSelected()) {
                                    selectedLeafCount++;
                                }
                            }
                            if (selectedLeafCount == 0) {
                                parent.setSelected(false);
                            }
                        } else {
                            if (parent != null) {
                                parent.setSelected(false);
                            }
                        }
                    }
                } else {
                    selectedItems.remove(bean);
                }
                if (patrolItemAdapter.getItemCount() == 0) {
                    tvProblems.setText("");
                } else {
                    tvProblems.setText(Objects.requireNonNull(getActivity()).getString(R.string.patrolphone_patrolitem_selected_count, patrolItemAdapter.getItemCount()));
                }
            });
            problemRecyclerView.setAdapter(patrolItemAdapter);
            // The view type takes the reported depth, and the removal listener checks for view
            // type 3.
            patrolItemAdapter.setViewType(maxLevel);
            // A selection is applied only when a list came back and the depth is above 1. A depth
            // of 4 or more hides the frame and lists items horizontally; a depth of 2 or 3 shows
            // it and lists them vertically. Otherwise the selection and the adapter are cleared.
            if ((selectedList != null) && maxLevel > 1) {
                rlProblemList.setVisibility(View.VISIBLE);
                if (maxLevel >= 4) {
                    flProblem.setVisibility(View.GONE);
                    tvProblems.setText(getString(R.string.patrolphone_patrolitem_selected_count, selectedList.size()));
                    // selectedItems now points at the returned list itself, so the removal
                    // listener and submit work on the picker's objects.
                    selectedItems = selectedList;
                    problemRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    patrolItemAdapter.setData(selectedItems);
                } else {
                    flProblem.setVisibility(View.VISIBLE);
                    problemRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    selectedItems = selectedList;
                    tvProblems.setText(getString(R.string.patrolphone_patrolitem_selected_count, selectedItems.size()));
                    patrolItemAdapter.setData(selectedItems);
                }
            } else {
                rlProblemList.setVisibility(View.GONE);
                tvProblems.setText("");
                selectedItems.clear();
                patrolItemAdapter.clearItems();
                patrolItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 选择整改人员
     */
    private void chooseReformer(boolean isChangeable) {
        ChooseRelevantPeople.startWithOptions(getActivity(), isChangeable, getString(R.string.patrolphone_common_reform_person), reformerIds, personList, (list, relevantPeopleNames, relevantId, role) -> {
            tvReformer.setText(relevantPeopleNames);
            reformerIds = relevantId;
        });
    }

    /**
     * 选择抄送人员
     */
    private void chooseCopyToPeople() {
        ChooseRelevantPeople.startSimple(getActivity(), getString(R.string.patrolphone_selecting_the_cc), copyToIds, (list, relevantPeopleNames, relevantId, role) -> {
            tvCopyTo.setText(relevantPeopleNames);
            copyToIds = relevantId;
        });
    }

    @Override
    public void showCompleted() {
        TipDialogManager.getInstance().dismissCurrent();
        btnSubmit.setVisibility(View.GONE);
        llConfirmed.setVisibility(View.VISIBLE);
        presenter.loadChildTaskResults(patrolItemId, taskId, patrolObjRelId);
        if (levelSumUncommit > 1) {
            ((PlanDetailActivity) Objects.requireNonNull(getActivity())).onItemFinished(taskItemId);
            ((PlanDetailActivity) getActivity()).selectNextTab();
        } else {
            ((PlanDetailActivity) Objects.requireNonNull(getActivity())).onItemFinished(taskItemId);
        }
    }

    @Override
    public void showTaskId(String msg) {
        TipDialogManager.getInstance().dismissCurrent();
        MessageDialogHelper.with(getActivity()).setMessage(msg).showError();
    }

    @Override
    public void showTaskConclusionTypes(InspectionConclutionTypeResponse conclusionTypeResponse) {
        statusViewHelper.showContent();
        if ((conclusionTypeResponse == null) || (conclusionTypeResponse.getList() == null) || conclusionTypeResponse.getList().isEmpty()) {
            statusViewHelper.showTips(getString(R.string.patrolphone_dataerror), StatusViewHelper.TIPS_TYPE.NET_ERROR);
            statusViewHelper.setReloadListener(this::retryLoadConclusionTypes);
        } else {
            stateAdapter.setNewData(conclusionTypeResponse.getList());
            if (reformerIds != null && !reformerIds.equals("")) {
                presenter.loadUserInfo(reformerIds);
            }
        }
    }

    private void retryLoadConclusionTypes() {
        presenter.loadConclusionTypes(taskItemId);
    }

    @Override
    public void showSubTaskFailure(String errorMsg) {
        statusViewHelper.showTips(TextUtils.isEmpty(errorMsg) ? getString(R.string.patrolphone_dataerror) : errorMsg, StatusViewHelper.TIPS_TYPE.NET_ERROR);
        statusViewHelper.setReloadListener(this::retryAfterError);
        TipDialogManager.getInstance().dismissCurrent();
        MessageDialogHelper.with(getActivity()).setMessage(errorMsg).showError();
    }

    /**
     * Retries by reloading the conclusion options.
     */
    private void retryAfterError() {
        presenter.loadConclusionTypes(taskItemId);
    }


    @Override
    public void showChildTasks(List<ChildrenTaskResultBean> list) {
        statusViewHelper.showContent();
        if ((list == null) || list.isEmpty()) {
            return;
        }
        svDetail.setVisibility(View.VISIBLE);
        List<ChildrenTaskResultBean> validList = new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).getPatrolScore() != 0 || list.get(j).getProblemImages() != null) {
                validList.add(list.get(j));
            }
        }
        if (validList.isEmpty()) {
            llNoDetail.setVisibility(View.VISIBLE);
            tvDetailTip.setText(getString(R.string.patrolphone_patrolitem_isover));
        } else {
            llNoDetail.setVisibility(View.GONE);
            List<ChildrenTaskResultBean.ProblemImagesBean> problemImages = validList.get(0).getProblemImages();
            // A null or empty image list hides the banner; otherwise the same URLs feed both the
            // banner and the preview dialog, so onItemClick can find a tapped image's index.
            if (problemImages == null || problemImages.isEmpty()) {
                banner.setVisibility(View.GONE);
            } else {
                List<String> imgs = new ArrayList<>();
                for (int i = 0; i < problemImages.size(); i++) {
                    imgs.add(problemImages.get(i).getPicUrl());
                }
                banner.setName("问题图片");
                banner.setUrls(imgs);
                problemImageHelper.clear();
                problemImageHelper.addPhotoGroup(imgs, "图片");
            }
            tvItemTotal.setText(getString(R.string.patrolphone_total_num, validList.size()));
            String resultDesc = validList.get(0).getResultDesc();
            tvResultDesc.setText(TextUtils.isEmpty(resultDesc) ? "-" : resultDesc);
            if (validList.get(0).getPatrolResult() != null) {
                // Status text is highlighted when the result has triggerNext 1, and neutral
                // otherwise.
                if (validList.get(0).getPatrolResult().getTriggerNext() == 1) {
                    tvStatus.setTextColor(0xFFFA3239);
                } else {
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.hui_neutral_40));
                }
                tvStatus.setText(validList.get(0).getPatrolResult().getOrName());
            } else {
                tvStatus.setText("-");
            }
            resultAdapter.setNewData(validList);
        }
    }

    @Override
    public void showChildFailure(String errorMsg) {
        statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
        statusViewHelper.setReloadListener(this::retryChildrenResults);
    }

    private void retryChildrenResults() {
        presenter.loadChildTaskResults(patrolItemId, taskId, patrolObjRelId);
    }

    @Override
    public void showUserInfoDetails(GetUserInfoResponse userInfoResponse) {
        statusViewHelper.showContent();
        if (userInfoResponse == null || userInfoResponse.getList() == null) {
            tvReformer.setText("");
            return;
        }
        personList = userInfoResponse.getList();
        StringBuilder names = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < userInfoResponse.getList().size(); i++) {
            GetUserInfoResponse.ListBean userBean = userInfoResponse.getList().get(i);
            if (i >= 1) {
                names.append(",").append(userBean.getPersonName());
                ids.append(",").append(userBean.getUserId());
            } else {
                names.append(userBean.getPersonName());
                ids.append(userBean.getUserId());
            }
        }
        reformerIds = ids.toString();
        tvReformer.setText(names.toString());
    }

    @Override
    public void showDetailFailure(String message) {
        statusViewHelper.showTips(TextUtils.isEmpty(message) ? getString(R.string.patrolphone_dataerror) : message, StatusViewHelper.TIPS_TYPE.NET_ERROR);
        statusViewHelper.setReloadListener(this::retryReformerUsers);
        MessageDialogHelper.with(getActivity()).setMessage(message).showError();
    }

    private void retryReformerUsers() {
        // Does nothing when no reformer ids are held.
        if (reformerIds != null && !reformerIds.equals("")) {
            presenter.loadUserInfo(reformerIds);
        }
    }

    @Override
    public void onResultWithFiles(String uploadImgResponse, String... imgUrl) {
        String orId = stateAdapter.getSelectedItem().getOrId();
        List<ConclusionCreateRequest.ItemResultListBean> itemResultList = new ArrayList<>();
        int i = 0;
        if (maxLevel == 4) {
            for (i = 0; i < selectedItems.size(); i++) {
                for (int j = 0; j < selectedItems.get(i).getLeafBean().size(); j++) {
                    LevelBean bean = selectedItems.get(i).getLeafBean().get(j);
                    if (bean.isSelected()) {
                        itemResultList.add(new ConclusionCreateRequest.ItemResultListBean(bean.getItemScore() + "", bean.getPatrolTaskItemId()));
                    }
                }
            }
        } else {
            for (; i < selectedItems.size(); i++) {
                LevelBean bean = selectedItems.get(i);
                if (bean.isSelected()) {
                    itemResultList.add(new ConclusionCreateRequest.ItemResultListBean(bean.getItemScore() + "", bean.getPatrolTaskItemId()));
                }
            }
        }
        TipDialogManager.getInstance().showLoading(getActivity(), getString(R.string.patrolphone_commiting));
        String rectify;
        // The reformer ids are sent only when the chosen conclusion triggers a next step, so a
        // stale choice is dropped for other conclusions.
        if (stateAdapter.getSelectedItem().getTriggerNext() == 1) {
            rectify = reformerIds;
        } else {
            rectify = null;
        }
        presenter.saveConclusion(copyToIds, orId, rectify, remarkEditText.getEditTextStr(), uploadImgResponse, itemResultList, patrolObjectId);
    }

    @Override
    public void onFlaggedResult(String message, boolean... isSuccess) {
        TipDialogManager.getInstance().dismissCurrent();
    }

    @Override
    public void onItemClick(Object object, int position) {
        int index = problemImageHelper.getPhotoUrls().indexOf(object);
        problemImageHelper.selectPage(index);
        problemImageHelper.show();
    }
}
