/*
 * Hosts one inspection step for a patrol object. It lets the user fill in a conclusion, or shows
 * an already saved result read-only. Loading runs as a chain. loadTaskDetail fetches the
 * conclusion states, and showChildConclusionTypes then fetches the child task results.
 * showChildTaskList turns those results into a level tree, marks the items that carry scores, and
 * chooses between the edit and detail layouts. On submit, new pictures go through
 * PicUploadPresenter first. onResultWithFiles then joins kept and uploaded paths in their original
 * order, and the conclusion is saved. After a save, showChildComplete hands control back to the
 * host activity.
 */
package hik.business.ebg.patrolphone.moduel.inspection.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import hik.business.bbg.hipublic.widget.message.MessageDialogHelper;
import hik.business.bbg.hipublic.widget.dialog.TipDialogManager;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseFragment2;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.moduel.api.domain.CaptureBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ChildrenTaskResultBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ConclusionCreateRequest;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionConclutionTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IntValueHolder;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.SpecialParamsBean;
import hik.business.ebg.patrolphone.moduel.escalation.activity.ScrawlableImgsActivity;
import hik.business.ebg.patrolphone.moduel.inspection.activity.PatrolItemActivity;
import hik.business.ebg.patrolphone.moduel.inspection.activity.SpecialInspectActivity;
import hik.business.ebg.patrolphone.moduel.inspection.contract.ChildTaskContract;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.SceneConclusionPresenter;
import hik.business.ebg.patrolphone.moduel.issue.community.UploadContract;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.PicUploadPresenter;
import hik.business.ebg.patrolphone.widget.CameraOrGalleryUtils;
import hik.business.ebg.patrolphone.widget.PatrolphonePhotoDialog;
import hik.business.ebg.patrolphone.widget.specialInspect.SpecialDetailLayout;
import hik.business.ebg.patrolphone.widget.specialInspect.SpecialEditLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * desc   :巡查任务Fragment
 */
public class SpecialInspectFragment extends BaseFragment2 implements ChildTaskContract.ChildTaskView, UploadContract.ExtraCallback<String> {
    /**
     * Only one of the two layouts is visible at a time. showChildTaskList and onShowEditLayout
     * switch between them.
     */
    private SpecialEditLayout editLayout;
    private SpecialDetailLayout detailLayout;
    /**
     * Both ids come from specialParams' first bean in initParams. patrolItemId is also the root
     * parent id for the level tree.
     */
    private String patrolItemId;
    private String patrolTaskItemId;

    private PatrolphonePhotoDialog editGalleryDialog; //编辑界面图片预览dialog
    private PatrolphonePhotoDialog detailGalleryDialog; //详情界面图片预览dialog
    private PicUploadPresenter issuePresenter;    //上传图片用

    /**
     * Positions of pictures that are already on the server within the full picture order. This is
     * set at submit time and read back in onResultWithFiles, so it must be in ascending order.
     */
    private List<Integer> pictureIndexes;
    /**
     * Stored paths of the already-uploaded pictures, matched one-to-one with pictureIndexes.
     */
    private List<String> pictureNames;

    /**
     * Read from the arguments in onCreate. initParams dereferences it without a check, so a
     * fragment created without newInstance fails there.
     */
    private SpecialParamsBean specialParams;
    /**
     * Reset only when convertToLevelBeans gets a non-empty list. Otherwise it keeps the value from
     * the previous load.
     */
    private int maxLevel;//巡查对象下问题树的最大层级
    /**
     * Rebuilt on every task-list load by selectLeafBeans and handed to editLayout.setPatrolItems,
     * so the edit view starts with the scored items preselected.
     */
    ArrayList<LevelBean> selectedLevelBeans = new ArrayList<>();
    /**
     * Every later cast of presenter to SceneConclusionPresenter relies on this override returning
     * that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createInspectPresenter();
    }
    /**
     * The argument key must match the one onCreate reads back.
     */
    public static SpecialInspectFragment newInstance(SpecialParamsBean specialParamsBean) {
        SpecialInspectFragment inspectFragment = new SpecialInspectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SpecialParamsBean",specialParamsBean);
        inspectFragment.setArguments(bundle);
        return inspectFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.patrolphone_fragment_special_inspect;
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With no arguments, specialParams stays null and initParams will throw.
        if(getArguments()!=null){
            specialParams = (SpecialParamsBean) getArguments().getSerializable("SpecialParamsBean");
        }
    }
    protected SceneConclusionPresenter createInspectPresenter() {
        return new SceneConclusionPresenter(this);
    }

    @Override
    protected void bindContentView(View contentView) {
        // initParams must run first, because bindViews hands specialParams to both layouts.
        // loadTaskDetail then starts the load chain that ends in showChildTaskList.
        initParams();
        bindViews(contentView);
        loadTaskDetail();
    }



    private void initParams() {
        // A second presenter, separate from the base presenter, whose callbacks arrive through the
        // ExtraCallback methods of this fragment.
        issuePresenter = new PicUploadPresenter(this);
        issuePresenter.onStart();
        patrolItemId =specialParams.getFirstBean().getPatrolItemId();
        patrolTaskItemId = specialParams.getFirstBean().getPatrolTaskItemId();
    }

    private void bindViews(View contentView) {

        editLayout = contentView.findViewById(R.id.editLayout);
        detailLayout = contentView.findViewById(R.id.detailLayout);
        editLayout.setSpecialParams(specialParams);
        detailLayout.setSpecialParams(specialParams);
        // requireNonNull throws if the fragment is not attached to an activity when the views are
        // bound.
        editGalleryDialog = new PatrolphonePhotoDialog(Objects.requireNonNull(getActivity()));
        detailGalleryDialog = new PatrolphonePhotoDialog(Objects.requireNonNull(getActivity()));



    }

    /**
     * Wires the two layout listeners. All user actions reach the presenters through these
     * callbacks.
     */
    @Override
    public void loadData() {

        //编辑界面监听
        editLayout.setEditListener(new SpecialEditLayout.EditListener() {
            @Override
            public void onAddImageRequested(int maxCount) {
                // The picker callback hands the chosen list straight to the edit layout, limited
                // to the maxCount that the layout asks for.
                CameraOrGalleryUtils.start(getActivity(), maxCount, list -> onGalleryResult(list));
            }

            // 相机/相册
            private void onGalleryResult(List result) {
                editLayout.setGalleryData(result);
            }

            @Override
            public void onPatrolItemsSelected(ArrayList<LevelBean> selectedList) {

                // The current selection is sent along with the ids so that PatrolItemActivity can
                // show it again. The answer comes back in onActivityResult under request code 105.
                Intent intent = new Intent(getActivity(), PatrolItemActivity.class);
                intent.putExtra("taskId", specialParams.getTaskId());
                intent.putExtra("KEY_SELECTED", selectedList);
                intent.putExtra("level_id", patrolItemId);
                intent.putExtra("patrolObjId",specialParams.getPatrolObjRelId());
                intent.putExtra("needScore",specialParams.isNeedScore());
                startActivityForResult(intent, 105);
            }

            @Override
            public void onGalleryImagesChanged(ArrayList<CaptureBean> seletedImages) {
                // Results return under request code 107 as the KEY_IMG_LIST extra.
                ScrawlableImgsActivity.startForResult(SpecialInspectFragment.this, seletedImages, 107);
            }

            @Override
            public void onSubmitWithImages(List<File> imgFiles, List<Integer> pictureNums, List<String> pictureNames) {
                // Kept until the upload finishes, because onResultWithFiles needs them to
                // interleave old and new paths.
                SpecialInspectFragment.this.pictureIndexes = pictureNums;
                SpecialInspectFragment.this.pictureNames = pictureNames;

                // The loading dialog is dismissed later in onResultWithFiles or onFlaggedResult.
                // reset runs before each upload batch so that state from earlier batches is
                // cleared first.
                if (imgFiles != null && imgFiles.size() != 0) {
                    TipDialogManager.getInstance().showLoading(context, getString(R.string.patrolphone_pic_uploading));
                    issuePresenter.reset();
                    issuePresenter.uploadPictures(false, imgFiles);
                } else {
                    // With nothing to upload, the same merge path runs directly with a null upload
                    // result.
                    onResultWithFiles(null);
                }

            }

            @Override
            public void onPreviewImages(List<String> imgPaths, int index) {
                // The dialog is cleared before each preview, so photos from an earlier preview do
                // not pile up.
                editGalleryDialog.clearPhotos();
                editGalleryDialog.addPhotoGroup(imgPaths, "图片");
                editGalleryDialog.selectPage(index);
                editGalleryDialog.showDialog();
            }

            @Override
            public void onHandlePeopleChanged(String userIdcode) {
                // peopleId 0 marks this request as coming from the edit layout, which
                // showChildUserInfo tells apart from detail-layout requests.
                statusViewHelper.showLoading();
                ((SceneConclusionPresenter) presenter).loadUserInfo(userIdcode, 0);
            }

            @Override
            public void onSubmit(String id, String itemId, String status, String orgCode, String describe, List<ConclusionCreateRequest.ItemResultListBean> itemResultList, String handingPersonName, String handingPersonIdcode) {
                // The saving dialog is dismissed in showChildComplete on success, or in
                // showChildLoadFailure on failure.
                TipDialogManager.getInstance().showLoading(getActivity(), getString(R.string.patrolphone_saving));
                ((SceneConclusionPresenter) presenter).saveSceneConclusion(id, itemId, status, orgCode, describe, itemResultList, handingPersonName, handingPersonIdcode);
            }
        });

        detailLayout.setDetailListener(new SpecialDetailLayout.DetailListener() {
            @Override
            public void onPreviewImages(List<String> imgPaths, int index) {
                detailGalleryDialog.clearPhotos();
                detailGalleryDialog.addPhotoGroup(imgPaths, "图片");
                detailGalleryDialog.selectPage(index);
                detailGalleryDialog.showDialog();
            }

            @Override
            public void onShowEditLayout() {
                // Switches from read-only to edit mode. The edit layout was already filled with
                // the same data in showChildTaskList.
                detailLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
            }

            // Passes the detail layout's peopleId through unchanged, so showChildUserInfo updates
            // both layouts.
            @Override
            public void onUserInfoRequested(String userIdcode, int peopleId) {
                ((SceneConclusionPresenter) presenter).loadUserInfo(userIdcode, peopleId);
            }
        });
    }

    /**
     * 图片上传成功
     */
    public void onResultWithFiles(String upload_path, String... path) {
        // Ends the upload spinner started in onSubmitWithImages, whatever branch follows.
        TipDialogManager.getInstance().dismissCurrent();
        // With no kept pictures, the uploaded path string is submitted as it is, which is null
        // when nothing was uploaded.
        if (pictureIndexes != null && pictureIndexes.size() > 0) {
            String pathvalue = "";
            // No new uploads, so only the kept names are joined with commas. If the join is empty,
            // the result becomes null.
            if (upload_path == null) {
                for (int i = 0; i < pictureNames.size(); i++) {
                    if (i == 0) {
                        pathvalue += pictureNames.get(i);
                    } else {
                        pathvalue += "," + pictureNames.get(i);
                    }
                }
                editLayout.submit(pathvalue.equals("") ? null : pathvalue);

            } else {
                // oldInt walks pictureIndexes and pictureNames, and pathInt walks the freshly
                // uploaded paths.
                int oldInt = 0;
                int pathInt = 0;

                String[] upLoadPaths = upload_path.split(",");
                // The total count is new plus kept pictures. At each position a kept name is used
                // if its index equals i, and otherwise the next uploaded path. Example: indexes
                // [0,2], names [a,b], upload "x,y" gives positions 0..3, which produce "a,x,b,y".
                for (int i = 0; i < upLoadPaths.length + pictureIndexes.size(); i++) {
                    if (i == 0) {
                        if (oldInt < pictureIndexes.size() && pictureIndexes.get(oldInt) == i) {
                            pathvalue += (pictureNames.get(oldInt));
                            oldInt++;
                        } else {
                            pathvalue += (upLoadPaths[pathInt]);
                            pathInt++;

                        }
                    } else {
                        if (oldInt < pictureIndexes.size() && pictureIndexes.get(oldInt) == i) {
                            pathvalue += ("," + pictureNames.get(oldInt));
                            oldInt++;
                        } else {
                            pathvalue += ("," + upLoadPaths[pathInt]);
                            pathInt++;
                        }

                    }
                }
                editLayout.submit(pathvalue.equals("") ? null : pathvalue);
            }
        } else {
            editLayout.submit(upload_path);
        }
    }

    @Override
    public void onFlaggedResult(String result, boolean... flag) {
        // Only closes the upload spinner. Nothing is submitted on this path.
        TipDialogManager.getInstance().dismissCurrent();
    }






    //------------------------------- 联网请求相关 --------------------------------------
    @Override
    public void showChildTaskList(ListResponse<ChildrenTaskResultBean> result) {
        // Content is shown first. The branches below may switch it back to an error tip.
        statusViewHelper.showContent();
        if (result != null) {
            // Must run before selectLeafBeans, because it recomputes the maxLevel field that
            // selectLeafBeans reads.
            ArrayList<LevelBean> levelBeans = convertToLevelBeans(result);
            selectLeafBeans(maxLevel,levelBeans); // 查看是否有最底层的选中，选出满足要求的
            // With no result model, the list decides whether a result was already entered.
            if (result.getReslutModel() == null) {
                if(result.getList() != null){
                    List<ChildrenTaskResultBean> beanList = new ArrayList<>();

                    for(int i = 0;i<result.getList().size() ;i++){
                        // An item counts as filled in if it has a non-zero patrolScore or any
                        // problem images.
                        if(result.getList().get(i).getPatrolScore()!=0||result.getList().get(i).getProblemImages() !=null){
                            beanList.add(result.getList().get(i));
                        }

                    }
                    if(beanList.size()>0){
                        // The model value is set to 1 so that both layouts receive a model even
                        // when the server sent none.
                        IntValueHolder intValueHolder = new IntValueHolder();
                        intValueHolder.setValue(1);
                        result.setReslutModel(intValueHolder);
                        editLayout.setVisibility(View.GONE);
                        detailLayout.setEditVisible(View.GONE);
                        detailLayout.setVisibility(View.VISIBLE);
                        detailLayout.setDetailInfo(result.getList(), result.getReslutModel());
                        // The edit layout is cleared and then prefilled, so that pressing edit
                        // from the detail view starts from the saved values.
                        editLayout.clearData();
                        editLayout.setDetailInfo(result.getList(), result.getReslutModel());
                        editLayout.setPatrolItems(maxLevel, selectedLevelBeans);
                        detailLayout.setEditVisible(specialParams.isHasEditBtn()?View.VISIBLE:View.GONE);
                    }
                    else {
                        // Nothing has been recorded yet, so the user goes straight to the edit
                        // form.
                        editLayout.setVisibility(View.VISIBLE);
                        detailLayout.setVisibility(View.GONE);
                    }
                }
                else {
                    // A response with neither a result model nor a list is treated as a load error
                    // that can be retried.
                    statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
                    statusViewHelper.setReloadListener(() -> retryTaskListLoad());
                }

            } else {
                // A result model from the server means a result exists, so the detail view is
                // shown with the same prefill as above.
                editLayout.setVisibility(View.GONE);
                detailLayout.setEditVisible(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                detailLayout.setDetailInfo(result.getList(), result.getReslutModel());
                editLayout.clearData();
                editLayout.setDetailInfo(result.getList(), result.getReslutModel());
                editLayout.setPatrolItems(maxLevel, selectedLevelBeans);
                detailLayout.setEditVisible(specialParams.isHasEditBtn()?View.VISIBLE:View.GONE);
            }
        } else {
            // A null response shows a retryable network error.
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
            statusViewHelper.setReloadListener(() -> retryTaskListLoadOnEmpty());
        }
    }

    /**
     * This method and the other two retry methods issue the same child-result request with a
     * loading state. They differ only in which error path registers them.
     */
    private void retryTaskListLoad() {

        statusViewHelper.showLoading();
        ((SceneConclusionPresenter) presenter).loadChildTaskResults1(patrolItemId, specialParams.getTaskId(),specialParams.getPatrolObjRelId());
    }


    private void retryTaskListLoadOnEmpty() {
        statusViewHelper.showLoading();
        ((SceneConclusionPresenter) presenter).loadChildTaskResults1(patrolItemId, specialParams.getTaskId(),specialParams.getPatrolObjRelId());
    }

    @Override
    public void showChildTaskId(String taskId) {
        // Shows a retryable network error. The taskId argument is not used here.
        statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
        statusViewHelper.setReloadListener(() -> retryTaskListLoadOnFail());

    }
    private void retryTaskListLoadOnFail() {
        statusViewHelper.showLoading();
        ((SceneConclusionPresenter) presenter).loadChildTaskResults1(patrolItemId, specialParams.getTaskId(),specialParams.getPatrolObjRelId());

    }

    @Override
    public void showChildComplete() {
        // The cast requires the host activity to be SpecialInspectActivity.
        TipDialogManager.getInstance().dismissCurrent();
        ((SpecialInspectActivity)getActivity()).goNextTabOrObj();
        // Only on the last tab or object does the fragment reload its own results, so it shows the
        // saved conclusion.
        if(specialParams.isLast()){
            statusViewHelper.showLoading();
            ((SceneConclusionPresenter) presenter).loadChildTaskResults1(patrolItemId, specialParams.getTaskId(),specialParams.getPatrolObjRelId());
        }


    }

    @Override
    public void showChildStatus(String Status, int intStatus) {

    }

    @Override
    public void showChildLoadFailure(String failureTip) {
        // Closes the saving dialog opened by onSubmit and shows the failure text.
        TipDialogManager.getInstance().dismissCurrent();
        MessageDialogHelper.with(getActivity()).setMessage(failureTip).show();
    }

    /**
     * 结论状态加载成功
     */
    @Override
    public void showChildConclusionTypes(InspectionConclutionTypeResponse result) {
        statusViewHelper.showContent();
        // A missing or empty state list means the edit form cannot be built. Retrying restarts
        // from the conclusion types.
        if (result == null||result.getList()==null ||result.getList().isEmpty()) {
            statusViewHelper.showTips(getString(R.string.patrolphone_dataerror), StatusViewHelper.TIPS_TYPE.NET_ERROR);
            statusViewHelper.setReloadListener(() -> loadTaskDetail());
            return;
        }
        editLayout.setStateData(result.getList());
        detailLayout.setStateData(result.getList());
        // Second step of the load chain. Its success arrives in showChildTaskList.
        statusViewHelper.showLoading();
        ((SceneConclusionPresenter) presenter).loadChildTaskResults1(patrolItemId, specialParams.getTaskId(),specialParams.getPatrolObjRelId());
    }

    /**
     * 加载结论默认值失败
     *
     */
    @Override
    public void showStatusFailure(String errorTip) {
        // An empty errorTip falls back to the generic data-error text for the tip.
        statusViewHelper.showTips(TextUtils.isEmpty(errorTip) ? getString(R.string.patrolphone_dataerror) : errorTip, StatusViewHelper.TIPS_TYPE.NET_ERROR);
        statusViewHelper.setReloadListener(() -> loadTaskDetail());
        TipDialogManager.getInstance().dismissCurrent();
        MessageDialogHelper.with(getActivity()).setMessage(errorTip).show();
    }

    /**
     * 加载经办人成功
     */
    @Override
    public void showChildUserInfo(GetUserInfoResponse bean, int peopleId) {
        statusViewHelper.showContent();
        // peopleId 0 comes from the edit layout's handler change and fills its first handler slot.
        // Any other id came from the detail layout, and both layouts are updated.
        if (peopleId == 0) {
            editLayout.setHandleData(bean, 1);
        } else {
            detailLayout.setHandleData(bean, peopleId);
            editLayout.setHandleData(bean, peopleId);
        }
    }

    /**
     * 获取巡查状态
     */
    private void loadTaskDetail() {
        // First step of the load chain. Its success arrives in showChildConclusionTypes.
        statusViewHelper.showLoading();
        ((SceneConclusionPresenter) presenter).loadConclusionTypes(patrolTaskItemId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 107:
                //图片收集
                if (data == null) {
                    return;
                }
                // The edited picture list returned by ScrawlableImgsActivity replaces the edit
                // layout's images.
                ArrayList imgList = data.getParcelableArrayListExtra("KEY_IMG_LIST");
                editLayout.setImgList(imgList);
                break;
            case 105:
                //问题条目
                if (data == null) {
                    return;
                }
                // This local shadows the maxLevel field, so the field keeps the value computed at
                // the last task-list load. A result without the extra defaults to depth 3.
                int maxLevel = data.getIntExtra("maxLevel", 3);
                ArrayList<LevelBean> levelBeans = (ArrayList<LevelBean>) data.getSerializableExtra("KEY_SELECTED");
                editLayout.setPatrolItems(maxLevel, levelBeans);

                break;
            default:
                break;
        }
    }

    /**
     * 将服务端返回的对象集合转换为树装结构的对象集合
     */
    private ArrayList<LevelBean> convertToLevelBeans(ListResponse<ChildrenTaskResultBean> result) {
        // Returns null for a missing or empty list. The caller and selectLeafBeans both accept
        // null.
        if (result.getList() == null) {
            return null;
        }
        ArrayList<LevelBean> levelBeans = new ArrayList<>();
        for (ChildrenTaskResultBean bean : result.getList()) { // 数据结构不同转换一下
            LevelBean tempLevelBean = new LevelBean();
            tempLevelBean.setPatrolScore(bean.getPatrolScore());
            tempLevelBean.setStatus(bean.getStatus());
            tempLevelBean.setItemName(bean.getItemName());
            tempLevelBean.setItemParentId(bean.getItemParentId());
            tempLevelBean.setItemScore(bean.getItemScore());
            tempLevelBean.setLevel(bean.getLevel());
            tempLevelBean.setPatrolItemId(bean.getPatrolItemId());
            tempLevelBean.setPatrolObjRelId(bean.getPatrolObjRelId());
            tempLevelBean.setPatrolTaskId(bean.getPatrolTaskId());
            tempLevelBean.setPatrolTaskItemId(bean.getPatrolTaskItemId());
            levelBeans.add(tempLevelBean);
        }
        // Returning here leaves the maxLevel field unchanged.
        if (levelBeans.size() == 0) {
            return null;
        }
        // maxLevel becomes the deepest level number among all items. For example, items at levels
        // 2, 3 and 4 give 4.
        maxLevel = 0;
        for (LevelBean bean : levelBeans) {
            if (bean.getLevel() > maxLevel) {
                maxLevel = bean.getLevel();
            }
        }

        // The tree is rooted at the first bean's item id, and its top nodes are expected at level
        // 2.
        ArrayList<LevelBean> newLevels = buildLevelTree(levelBeans, specialParams.getFirstBean().getPatrolItemId(), 2);
        return newLevels;
    }
    /**
     * 将拍平的对象集合构造为树形结构的对象集合
     */
    private ArrayList<LevelBean> buildLevelTree(List<LevelBean> list, String parentId, int level) {
        // Builds one level recursively. Entries are nulled out as they are used, so each item is
        // placed at most once. Items whose parent is dropped never get placed.
        ArrayList<LevelBean> levelBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // A node must match both the parent id and the expected depth. For example, A(level 2,
            // parent root) and B(level 3, parent A) give A with children [B].
            if (list.get(i) != null && list.get(i).getItemParentId().equals(parentId)) {
                if (level == list.get(i).getLevel()) {
                    LevelBean levelBean = list.get(i);
                    // Status 2 items are removed together with their whole subtree, since their
                    // children are never searched for.
                    if (levelBean.getStatus() != 2) {
                        levelBeans.add(levelBean);
                        // Nulled before recursing, so the deeper calls skip this entry.
                        list.set(i, null);
                        levelBean.setLeafBean(buildLevelTree(list, levelBean.getPatrolItemId(), level + 1));
                    } else {
                        list.set(i, null);
                    }
                }
            }
        }
        return levelBeans;
    }

    /**
     * 这里是将下级有评分的一项作为这一项的选中状态
     */
    private void selectLeafBeans(int maxLevel, ArrayList<LevelBean> levelBeans) {
        // Cleared first, so a null tree leaves no stale selection from an earlier load.
        selectedLevelBeans.clear();
        if (levelBeans == null) {
            return;
        }
        // Selection always marks the level just above the deepest one. For any maxLevel other than
        // 2, 3 or 4, nothing is selected.
        if(maxLevel == 4){
            for(LevelBean levelBean :levelBeans){
                if(levelBean !=null && levelBean.getLeafBean()!=null){
                    for(LevelBean bean:levelBean.getLeafBean()){
                        if(bean!=null){
                            // For depth 4, a second-level bean is marked selected if any of its
                            // own children has a positive patrolScore.
                            for(LevelBean bean1 : bean.getLeafBean()){
                                if(bean1!=null){
                                    if(bean1.getPatrolScore()>0){
                                        bean.setSelected(true);
                                        selectedLevelBeans.add(bean);
                                        break;
                                    }

                                }
                            }
                        }

                    }
                }

            }


        }
        else if(maxLevel == 3){
            for(LevelBean levelBean :levelBeans){
                if(levelBean !=null && levelBean.getLeafBean()!=null){
                    for(LevelBean bean:levelBean.getLeafBean()){
                        if(bean!=null){
                            // With depth 3, a level-3 item is marked when its own getPatrolScore1
                            // is positive.
                            if(bean.getPatrolScore1()>0){
                                bean.setSelected(true);
                                selectedLevelBeans.add(bean);
                            }

                        }

                    }
                }

            }


        }
        else if (maxLevel == 2){
            // With depth 2, the top-level items are the scored leaves themselves.
            for(LevelBean levelBean :levelBeans){
                if(levelBean !=null){
                    if(levelBean.getPatrolScore1()>0){
                        levelBean.setSelected(true);
                        selectedLevelBeans.add(levelBean);
                    }
                }
            }
        }

    }

}
