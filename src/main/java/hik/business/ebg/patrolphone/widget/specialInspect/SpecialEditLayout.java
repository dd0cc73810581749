/*
 * Builds a form for recording an inspection conclusion: a handling-method choice, the selected
 * patrol items with an optional deduction score, reformer and copy-to people, images and a
 * description. setSpecialParams must run before the methods that use patrolItemAdapter or
 * specialParams, and setStateData before setDetailInfo, which searches the state list. Submission
 * happens in two steps. The button click validates the form and hands image files and remote image
 * ids to onSubmitWithImages. A later call to submit(fileIds) builds the item result list and calls
 * onSubmit. selectedItems is shared by the item adapter callbacks, calculateScore and submit, so
 * the selection flags they toggle are the ones submitted.
 */
package hik.business.ebg.patrolphone.widget.specialInspect;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.business.bbg.hipublic.widget.message.MessageDialogHelper;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.CaptureBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ChildrenTaskResultBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ConclusionCreateRequest;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionConclutionTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IntValueHolder;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;
import hik.business.ebg.patrolphone.moduel.api.domain.SpecialParamsBean;
import hik.business.ebg.patrolphone.moduel.inspection.adapter.EditablePatrolItemAdpter;
import hik.business.ebg.patrolphone.moduel.inspection.adapter.StateAdapter;
import hik.business.ebg.patrolphone.utils.UriPathResolver;
import hik.business.ebg.patrolphone.widget.TabLongEditText;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantPeople;
import hik.common.ebg.imagepickview.ImagePickView;
import hik.common.ebg.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements AddImageListener so that the image picker's add action reaches onAddImage, which
 * forwards it to the EditListener.
 */
public class SpecialEditLayout extends RelativeLayout implements ImagePickView.AddImageListener {

    private EditablePatrolItemAdpter patrolItemAdapter;  //选中的巡检项
    private RelativeLayout problemsContainer; //选中的巡检项容器
    private RecyclerView problemRecyclerView; //巡检项展示视图
    private TextView totalScoreText; //总扣分
    private StateAdapter stateAdapter; //处理方式
    private TextView copyToText; //抄送人
    private TextView reformerText; //整改人
    private TextView submitButton; //提交
    private RelativeLayout problemsLayout; //巡检项选择布局
    private TextView problemsText; //巡检项选择提示词
    private ImagePickView imagePickView; //选择图片
    private TextView imageCountText; //剩余图片数量
    private TextView handlePeopleDescText; //整改人/整改复核角色名称
    private RelativeLayout confirmedLayout;
    private FrameLayout problemFrame;
    private TabLongEditText descEditText;
    private Context context;
    private LinearLayout rectifyDetailLayout;
    private LinearLayout bottomsLayout;
    private View reformerLayout;
    private View copyToLayout;
    /**
     * Taken from the first result entry with content in setDetailInfo. onSubmitClick matches
     * remote image paths against each entry's picUrl to recover that entry's picId.
     */
    List<ChildrenTaskResultBean.ProblemImagesBean> problemImages;
    private SpecialParamsBean specialParams;
    /**
     * Comma-separated user ids. They are seeded from the first bean's default ids in
     * setSpecialParams and replaced by the picker result or by setHandleData with type 1.
     */
    private String reformerPersonIds; //整改人id
    /**
     * Comma-separated ids from the copy-to picker or from setHandleData with any type other than
     * 1. They are sent only when the chosen state has triggerNext 1.
     */
    private String ccPersonIds; //抄送人id
    /**
     * The last non-null people list given to setHandleData. It is passed to the reformer picker
     * alongside reformerPersonIds.
     */
    private List<GetUserInfoResponse.ListBean> handlePeople;
    /**
     * Set by setPatrolItems. The value 4 makes submit read each entry's leaf beans instead of the
     * entries themselves.
     */
    private int selectMode;
    /**
     * setPatrolItems replaces this with the caller's list by reference, so selection flags changed
     * here are visible to whoever holds that list.
     */
    private ArrayList<LevelBean> selectedItems = new ArrayList<>();
    private EditListener editListener;


    public SpecialEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * Chooses the submit label from two flags: hasEditBtn picks save over submit, and isLast picks
     * the plain label over the "and check next" one. For example, hasEditBtn true with isLast
     * false gives the save-and-check-next text.
     */
    public void setSpecialParams(SpecialParamsBean specialParams) {
        this.specialParams = specialParams;
        reformerPersonIds = this.specialParams.getFirstBean().getDefaultPersonIds();
        handlePeopleDescText.setText(this.specialParams.getFirstBean().getTaskRoleName());
        if (this.specialParams.isHasEditBtn()) {
            if (this.specialParams.isLast()) {
                submitButton.setText(getContext().getString(R.string.patrolphone_save));
            } else {
                submitButton.setText(getContext().getString(R.string.patrolphone_save_and_checknext));
            }
        } else {
            if (this.specialParams.isLast()) {
                submitButton.setText(getContext().getString(R.string.patrolphone_common_submit));
            } else {
                submitButton.setText(getContext().getString(R.string.patrolphone_submit_and_checknext));
            }
        }
        // A first, horizontal adapter. setPatrolItems later replaces it with one whose view type
        // and layout direction follow selectMode.
        patrolItemAdapter = new EditablePatrolItemAdpter(context, specialParams.isNeedScore());
        problemRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        problemRecyclerView.setAdapter(patrolItemAdapter);
        patrolItemAdapter.setScoreListener(new EditablePatrolItemAdpter.ScoreListener() {
            @Override
            public void onScoreChanged() {
                if (SpecialEditLayout.this.specialParams.isNeedScore()) {
                    int i = calculateScore(selectedItems);
                    // The total shows as a negative deduction: a sum of 5 shows "-5" followed by
                    // the score unit, and a sum of 0 leaves the text blank.
                    totalScoreText.setText(i == 0 ? "" : "-" + i + getContext().getString(R.string.patrolphone_score));
                }
            }
        });
        patrolItemAdapter.setListener((bean) -> {
            removeSelectedItem(bean);
        });
    }



    /**
     * Runs from the adapter's removal callback. It reads the adapter's item count as the adapter
     * reports it at that moment, and hides the container when the count is zero.
     */
    private void removeSelectedItem(LevelBean bean){
        if (patrolItemAdapter.getItemCount() == 0) {
            problemsContainer.setVisibility(GONE);
        }
        //需要在selectedItems中更新选中状态
        if (patrolItemAdapter.getViewType() == 3) {
            for (int i = 0; i < selectedItems.size(); i++) {
                LevelBean bean1 = selectedItems.get(i);
                if (bean1 != null && bean1.isSelected() && bean1.getLeafBean() != null && bean1.getLeafBean().size() > 0) {
                    int selectCount = 0;
                    for (int j = 0; j < bean1.getLeafBean().size(); j++) {
                        LevelBean bean2 = bean1.getLeafBean().get(j);
                        if (bean2 != null && bean2.getPatrolTaskItemId().equals(bean.getPatrolTaskItemId())) {
                            bean2.setSelected(false);
                        }
                        if (bean2 != null && bean2.isSelected()) {
                            selectCount++;
                        }
                    }
                    if (selectCount == 0) {
                        bean1.setSelected(false);
                    }
                } else {
                    if (bean1 != null) {
                        bean1.setSelected(false);
                    }
                }
            }
        } else {
            // In other view types the entries are the displayed beans themselves, so they are
            // removed by equality.
            selectedItems.remove(bean);
        }
        if (patrolItemAdapter.getItemCount() == 0) {
            problemsText.setText("");
        } else {
            problemsText.setText(Objects.requireNonNull(context).getString(R.string.patrolphone_patrolitem_selected_count,
                    patrolItemAdapter.getItemCount()));
        }
        if (specialParams.isNeedScore()) {
            int i = calculateScore(selectedItems);
            totalScoreText.setText(i == 0 ? "" : "-" + i + getContext().getString(R.string.patrolphone_score));
        }
    }

    /**
     * 初始化 View
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.patrolphone_fragment_special_inspect_edit, null);
        addView(view);
        submitButton = view.findViewById(R.id.btnSubmit);
        totalScoreText = view.findViewById(R.id.tv_total_score);
        handlePeopleDescText = view.findViewById(R.id.tvHandlePeopleDes);
        imagePickView = view.findViewById(R.id.patrolphone_imagepick);
        imageCountText = view.findViewById(R.id.tvImageCount);
        problemsLayout = view.findViewById(R.id.rlProblems);
        problemsText = view.findViewById(R.id.tvProblems);
        reformerLayout = view.findViewById(R.id.rlReformer);
        copyToLayout = view.findViewById(R.id.rlCopyTo);
        submitButton = view.findViewById(R.id.btnSubmit);
        reformerText = view.findViewById(R.id.tvReformer);
        copyToText = view.findViewById(R.id.tvCopyTo);
        descEditText = view.findViewById(R.id.editText);
        confirmedLayout = view.findViewById(R.id.ll_confirmed);
        bottomsLayout = view.findViewById(R.id.ll_bottoms);
        problemsContainer = view.findViewById(R.id.rl_problems);
        problemFrame = view.findViewById(R.id.fl_problem);
        rectifyDetailLayout = view.findViewById(R.id.ll_rectify_detail);
        //选择处理方式布局
        RecyclerView stateRecyclerView = view.findViewById(R.id.recyclerview_state);
        stateRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Starts empty. setStateData fills it with the handling methods.
        stateAdapter = new StateAdapter(R.layout.patrolphone_item_state, new ArrayList<>());
        stateRecyclerView.setAdapter(stateAdapter);
        problemRecyclerView = view.findViewById(R.id.problemRecyclerView);
        // Remaining image slots are 9 minus the current count, so 3 images show 6. Every add and
        // delete path below recomputes this the same way.
        imageCountText.setText(String.valueOf(9 - imagePickView.getImageCount()));
        initListeners();
    }

    /**
     * 初始化控件监听
     */
    private void initListeners() {
        imagePickView.setOnAddImageAction(this);
        //删除图片
        imagePickView.setOnDeleteImageAction((int position, String path) -> {
            imagePickView.removeImageAt(position);
            if (!TextUtils.isEmpty(path)) {
                Matisse.removeMedia(context, UriPathResolver.getPathFromUri(context, Uri.parse(path)));
            }
            imageCountText.setText(String.valueOf(9 - imagePickView.getImageCount()));
        });
        //巡检项选择
        problemsLayout.setOnClickListener(view -> {
            onProblemsClick(view);
        });

        // Selecting a method with triggerNext 1 shows the rectify details (items, reformer,
        // images). Any other method hides them, and onSubmitClick then skips their checks.
        stateAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            //选择处理方式
            stateAdapter.selectAt(position);
            if(stateAdapter.getSelectedItem() != null && stateAdapter.getSelectedItem().getTriggerNext() == 1){
                rectifyDetailLayout.setVisibility(VISIBLE);
            }else {
                rectifyDetailLayout.setVisibility(GONE);
            }
            problemsText.setHint(context.getString(R.string.patrolphone_hint5));
        });

        //选择整改人
        reformerLayout.setOnClickListener(view -> {
            onReformerClick(view);
        });


        //选择抄送人
        copyToLayout.setOnClickListener(view -> {
            onCopyToClick(view);
        });

        //提交
        submitButton.setOnClickListener(view -> {
            onSubmitClick(view);
        });

        //预览图片
        imagePickView.setOnPreviewImageAction((int position, String path) -> {
            onPreviewImage2(position, path);
        });
    }

    /**
     * 巡检项目选择
     */
    private void onProblemsClick(View view) {
        // Passes the live list, so the receiver works on the same LevelBean objects whose flags
        // this view reads when it scores and submits.
        if (editListener != null) {
            editListener.onPatrolItemsSelected(selectedItems);
        }
    }

    /**
     * 选择整改人
     */
    private void onReformerClick(View view) {
        // The first argument is true when the first bean's extraNextPersonOn is 0. The current ids
        // and handlePeople are passed in, and the picked result comes back through
        // onReformerPicked.
        ChooseRelevantPeople.showWithPeople(context, specialParams.getFirstBean().getExtraNextPersonOn() == 0,
                getContext().getString(R.string.patrolphone_common_reform_person), reformerPersonIds, handlePeople,
                (list, text, ids, taskRoleName) -> {
                    onReformerPicked(list, text, ids, taskRoleName);
                });
    }

    /**
     * 选择抄送人
     */
    private void onCopyToClick(View view) {
        // Opens the simple picker seeded with the current copy-to ids. The result comes back
        // through onCopyToPicked.
        ChooseRelevantPeople.startSimple(context, getContext().getString(R.string.patrolphone_selecting_the_cc), ccPersonIds,
                (list, text, ids, taskRoleName) -> {
                    onCopyToPicked(list, text, ids, taskRoleName);
                });
    }

    /**
     * 提交
     */
    private void onSubmitClick(View view) {
        // The checks run in order: no listener means nothing happens, and no chosen method shows a
        // message. A method without triggerNext 1 submits with three nulls and skips every other
        // check. Otherwise at least one patrol item and non-empty reformer ids are required, and
        // with no images the three nulls are sent again.
        if (editListener == null) return;
        if (stateAdapter.getSelectedItem() == null) {
            MessageDialogHelper.with(context)
                    .setMessage(getContext().getString(R.string.patrolphone_choose_rectify_advice)).show();
            return;
        }
        if (stateAdapter.getSelectedItem().getTriggerNext() != 1) {
            editListener.onSubmitWithImages(null,null,null);
        } else {
            if (patrolItemAdapter.getItemCount() < 1) {
                MessageDialogHelper.with(context)
                        .setMessage(R.string.patrolphone_check_msg_patrol_item).showWarning();
                return;
            }
            if (stateAdapter.getSelectedItem().getTriggerNext() == 1) {
                if (TextUtils.isEmpty(reformerPersonIds)) {
                    MessageDialogHelper.with(context)
                            .setMessage(getContext().getString(R.string.patrolphone_check_msg_reformer)).show();
                    return;
                }
            }
            if (imagePickView.getImagePaths().size() <= 0) {
               editListener.onSubmitWithImages(null,null,null);
                return;
            }

            // Paths starting with http are images already on the server: their index is recorded,
            // and the picId of every problemImages entry with the same URL is added. Other paths
            // become Files. For example, paths [http…, local, http…] give indexes [0, 2] and one
            // File. A URL with no matching entry adds no id, so the id list can be shorter than
            // the index list.
            List<Integer> oldImagePaths = new ArrayList<>();
            List<String> oldImagePicidPaths = new ArrayList<>();
            List<File> fileList = new ArrayList<>();
            for (int i = 0; i < imagePickView.getImagePaths().size(); i++) {
                if (imagePickView.getImagePaths().get(i).startsWith("http")) {
                    oldImagePaths.add(i);
                    for (int j = 0; j < problemImages.size(); j++) {
                        if (problemImages.get(j).getPicUrl().equals(imagePickView.getImagePaths().get(i))) {
                            oldImagePicidPaths.add(problemImages.get(j).getPicId());
                        }
                    }
                } else {
                    try{
                        fileList.add(new File(imagePickView.getImagePaths().get(i)));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            editListener.onSubmitWithImages(fileList,oldImagePaths,oldImagePicidPaths);
        }
    }

    /**
     * 图片预览
     */
    private void onPreviewImage2(int position, String path) {
        // Sends the whole path list and the tapped position, so the receiver can page through all
        // the images.
        if (editListener == null) return;
        editListener.onPreviewImages(imagePickView.getImagePaths(), position);
    }

    /**
     * 整改人选择结果
     *
     */
    private void onReformerPicked(List list, String text, String ids, String taskRoleName) {
        // The new ids are what onSubmitClick checks for emptiness and what submit sends.
        reformerText.setText(text);
        reformerPersonIds = ids;
    }

    /**
     * 抄送人选择结果
     *
     */
    private void onCopyToPicked(List list, String text, String ids, String taskRoleName) {
        copyToText.setText(text);
        ccPersonIds = ids;
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // Resets images, the item selection and the description. The chosen method, the people ids
        // and the slot-count text are left unchanged. It needs patrolItemAdapter, so
        // setSpecialParams must have run first.
        imagePickView.setImagePaths(null);
        problemsContainer.setVisibility(GONE);
        problemsText.setText("");
        selectedItems.clear();
        patrolItemAdapter.clearItems();
        patrolItemAdapter.notifyDataSetChanged();
        descEditText.setEditText("");
    }

    /**
     * 提交事件
     */
    public void submit(String fileIds) {
        // Reads the selected method without a null check, so a method must already be chosen when
        // this is called.
        if(editListener == null) return;
        if (stateAdapter.getSelectedItem().getTriggerNext() == 1){
            String orId = stateAdapter.getSelectedItem().getOrId();
            List<ConclusionCreateRequest.ItemResultListBean> itemResultListBeans = new ArrayList<>();
            // In mode 4 each entry's leaf list is walked, and every selected leaf becomes a
            // result; the leaf list must be non-null. In the other modes the selected entries
            // themselves become results. Scores are sent as strings, so a score of 3 becomes "3".
            if (selectMode == 4) {
                for(int i = 0;i < selectedItems.size();i++){
                    for(int j = 0;j < selectedItems.get(i).getLeafBean().size();j++){
                        LevelBean bean = selectedItems.get(i).getLeafBean().get(j);
                        if(bean.isSelected()){

                            itemResultListBeans.add( new ConclusionCreateRequest.ItemResultListBean("" + bean.getPatrolScore(),
                                    bean.getPatrolTaskItemId()));
                        }
                    }
                }
            }else{
                for(int i = 0;i < selectedItems.size();i++){
                    LevelBean bean = selectedItems.get(i);
                    if(bean.isSelected()){
                        itemResultListBeans.add( new ConclusionCreateRequest.ItemResultListBean("" + bean.getPatrolScore(),
                                bean.getPatrolTaskItemId()));
                    }
                }
            }
            int triggerNext = stateAdapter.getSelectedItem().getTriggerNext();
            editListener.onSubmit(ccPersonIds,orId,triggerNext == 1 ? reformerPersonIds : null,descEditText.getEditTextStr(),fileIds,
                    itemResultListBeans,
                    specialParams.getPatrolObjectId(),specialParams.getFirstBean().getPatrolTaskItemId());
        }else{
            // Without rectification a single result is sent for the first bean's task item, with
            // score "0" and null copy-to, reformer, description and file ids.
            String orId = stateAdapter.getSelectedItem().getOrId();
            List<ConclusionCreateRequest.ItemResultListBean> itemResultListBeans = new ArrayList<>();
            itemResultListBeans.add(new ConclusionCreateRequest.ItemResultListBean("0",
                    specialParams.getFirstBean().getPatrolTaskItemId()));
            editListener.onSubmit(null,orId,null,null,null,
                    itemResultListBeans,
                    specialParams.getPatrolObjectId(),specialParams.getFirstBean().getPatrolTaskItemId());
        }
    }

    /**
     * 给处理方式列表设置值
     */
    public void setStateData(List<InspectionConclutionTypeResponse.ListBean> list) {
        // Replaces the method list. It then reports the reformer ids to the listener when they are
        // non-empty, which depends on setSpecialParams and setEditListener having run before.
        stateAdapter.setNewData(list);
        if(reformerPersonIds != null && !reformerPersonIds.equals("") && editListener != null ){
            editListener.onHandlePeopleChanged(reformerPersonIds);
        }
    }

    /**
     * 设置整改人/抄送人
     *
     * @param type 1:整改人 其他:抄送人
     */
    public void setHandleData(GetUserInfoResponse getUserInfoResponse, int type) {
        if (getUserInfoResponse == null || getUserInfoResponse.getList() == null) {
            if (type == 3){
                reformerText.setText("");
            }else {
                copyToText.setText("");
            }
            return;
        }
        // Kept so that the reformer picker can show these people.
        handlePeople = getUserInfoResponse.getList();
        StringBuilder nameStr = new StringBuilder();
        StringBuilder idStr = new StringBuilder();
        // Names and ids are joined with commas in list order, so two people A and B give "A,B" and
        // "idA,idB". An empty list gives empty strings.
        for (int i = 0; i < getUserInfoResponse.getList().size(); i++) {
            GetUserInfoResponse.ListBean bean = getUserInfoResponse.getList().get(i);
            if (i >= 1) {
                nameStr.append(",");
                nameStr.append(bean.getPersonName());
                idStr.append(",");
                idStr.append(bean.getUserId());
            } else {
                nameStr.append(bean.getPersonName());
                idStr.append(bean.getUserId());
            }
        }
        if (type == 1) {
            reformerPersonIds = idStr.toString();
            reformerText.setText(nameStr.toString());
        } else {
            ccPersonIds = idStr.toString();
            copyToText.setText(nameStr.toString());
        }
    }

    /**
     * 设置详情信息：选中处理方式、图片和描述
     */
    public void setDetailInfo(List<ChildrenTaskResultBean> list, IntValueHolder hasDoc) {
        // When hasDoc is 1, an entry counts as content if its score is non-zero or it has a
        // non-null image list. With no content, the first method with triggerNext 0 is chosen and
        // the details are hidden. Otherwise the first method with triggerNext 1 is chosen, and the
        // images and description come from the first content entry only.
        if (hasDoc.getValue() == 1) {
            List<ChildrenTaskResultBean> contents = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPatrolScore() != 0 || list.get(i).getProblemImages() != null) {
                    contents.add(list.get(i));
                }
            }
            //判断，如果长度为0 则按照无巡检项来处理
            if (contents.isEmpty()) {
                for (InspectionConclutionTypeResponse.ListBean bean : stateAdapter.getData()) {
                    if (bean.getTriggerNext() == 0) {
                        stateAdapter.setSelectedItem(bean);
                        break;
                    }
                }
                rectifyDetailLayout.setVisibility(GONE);
                return;
            }
            rectifyDetailLayout.setVisibility(VISIBLE);
            for (InspectionConclutionTypeResponse.ListBean bean : stateAdapter.getData()) {
                if (bean.getTriggerNext() == 1) {
                    stateAdapter.setSelectedItem(bean);
                    break;
                }
            }
            // Kept for onSubmitClick, which maps these URLs back to picture ids.
            problemImages = contents.get(0).getProblemImages();
            if (problemImages != null && !problemImages.isEmpty()) {
                List<String> imgUrls = new ArrayList<>();
                for (int i = 0; i < problemImages.size(); i++) {
                    imgUrls.add(problemImages.get(i).getPicUrl());
                }
                setNetImgs(imgUrls);
            }
            descEditText.setEditText(contents.get(0).getResultDesc());
        } else {
            for (InspectionConclutionTypeResponse.ListBean bean : stateAdapter.getData()) {
                if (bean.getTriggerNext() == 0) {
                    stateAdapter.setSelectedItem(bean);
                    break;
                }
            }
            rectifyDetailLayout.setVisibility(GONE);
        }
    }

    //添加拍照返回的集合，并更新列表
    public void setImgList(ArrayList<CaptureBean> list) {
        // Removes the last list.size() images, then appends each capture path, so the trailing
        // images are replaced one for one. For example, with 5 images and 2 captures, indexes 4
        // and then 3 are removed, leaving 3, and the 2 captures bring the count back to 5.
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            imagePickView.removeImageAt(imagePickView.getImageCount()-1);
        }
        for (int i = 0; i < list.size(); i++) {
            imagePickView.addImagePath(list.get(i).getPicturePath());
        }
        imageCountText.setText(String.valueOf(9 - imagePickView.getImageCount()));
    }

    /**
     * 给图片列表设置网络图片
     */
    public void setNetImgs(List<String> list) {
        // A null or empty list leaves the current images unchanged. Otherwise the list replaces
        // all images.
        if (list == null || list.isEmpty()) {
            return;
        }
        imagePickView.setImagePaths(list);
        imageCountText.setText(String.valueOf(9 - imagePickView.getImageCount()));
    }

    /**
     * 选中巡检项
     */
    public void setPatrolItems(int selectMode, ArrayList<LevelBean> selectedItems) {
        // Builds a fresh adapter on every call and wires its score and removal callbacks to this
        // view, with the view type set to selectMode.
        this.selectMode = selectMode;
        patrolItemAdapter = new EditablePatrolItemAdpter(context, specialParams.isNeedScore());
        patrolItemAdapter.setScoreListener(new EditablePatrolItemAdpter.ScoreListener() {
            @Override
            public void onScoreChanged() {
                if (specialParams.isNeedScore()) {
                    int i = calculateScore(SpecialEditLayout.this.selectedItems);
                    totalScoreText.setText(i == 0 ? "" : "-" + i + getContext().getString(R.string.patrolphone_score));
                }
            }
        });
        patrolItemAdapter.setListener((bean) -> {
            onPatrolItemRemoved(bean);
        });
        problemRecyclerView.setAdapter(patrolItemAdapter);
        patrolItemAdapter.setViewType(selectMode);
        // Only a non-null list with mode above 1 is shown. Mode 4 or above uses a horizontal row
        // with the frame hidden and does not recompute the score. Modes 2 and 3 use a vertical
        // list and refresh the total.
        if (selectedItems != null && selectMode > 1) {
            problemsContainer.setVisibility(VISIBLE);
            if (selectMode >= 4) {
                problemFrame.setVisibility(GONE);
                problemsText.setText(context.getString(R.string.patrolphone_patrolitem_selected_count, selectedItems.size()));
                this.selectedItems = selectedItems;
                problemRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                patrolItemAdapter.setItems(this.selectedItems);
            } else {
                problemFrame.setVisibility(VISIBLE);
                problemRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                this.selectedItems = selectedItems;
                problemsText.setText(context.getString(R.string.patrolphone_patrolitem_selected_count, this.selectedItems.size()));
                patrolItemAdapter.setItems(this.selectedItems);
                if (specialParams.isNeedScore()) {
                    int i = calculateScore(this.selectedItems);
                    totalScoreText.setText(i == 0 ? "" : "-" + i + getContext().getString(R.string.patrolphone_score));
                }
            }
        } else {
            problemsContainer.setVisibility(GONE);
            problemsText.setText("");
            // this.selectedItems may be a list passed in by an earlier call, so clear() empties
            // that caller's list too.
            this.selectedItems.clear();
            patrolItemAdapter.clearItems();
            patrolItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removal callback for adapters built in setPatrolItems. It applies the same selection update,
     * count text and score refresh as removeSelectedItem.
     */
    private void onPatrolItemRemoved(LevelBean bean) {
        {
            if (patrolItemAdapter.getItemCount() == 0) {
                problemsContainer.setVisibility(GONE);
            }
            //需要在selectedItems中更新选中状态
            if (patrolItemAdapter.getViewType() == 3) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    LevelBean bean1 = selectedItems.get(i);
                    if (bean1 != null && bean1.isSelected() && bean1.getLeafBean() != null && bean1.getLeafBean().size() > 0) {
                        int selectCount = 0;
                        for (int j = 0; j < bean1.getLeafBean().size(); j++) {
                            LevelBean bean2 = bean1.getLeafBean().get(j);
                            if (bean2 != null && bean2.getPatrolTaskItemId().equals(bean.getPatrolTaskItemId())) {
                                bean2.setSelected(false);
                            }
                            if (bean2 != null && bean2.isSelected()) {
                                selectCount++;
                            }
                        }
                        if (selectCount == 0) {
                            bean1.setSelected(false);
                        }
                    } else {
                        if (bean1 != null) {
                            bean1.setSelected(false);
                        }
                    }
                }
            } else {
                selectedItems.remove(bean);
            }
            if (patrolItemAdapter.getItemCount() == 0) {
                problemsText.setText("");
            } else {
                problemsText.setText(Objects.requireNonNull(context).getString(R.string.patrolphone_patrolitem_selected_count,
                        patrolItemAdapter.getItemCount()));
            }
            if (specialParams.isNeedScore()) {
                int i = calculateScore(selectedItems);
                totalScoreText.setText(i == 0 ? "" : "-" + i + getContext().getString(R.string.patrolphone_score));
            }
        }
    }

    /**
     * 计算总分数
     */
    private int calculateScore(List<LevelBean> list) {
        // Recursive: a bean without leaves adds its score only when it is selected, while a parent
        // adds its leaves' total whatever its own flag. For example, a parent with selected leaf 2
        // and unselected leaf 3, next to a selected leaf 4, sums to 6. A null or empty list gives
        // 0.
        if (list == null || list.size() == 0) return 0;
        int score = 0;
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getLeafBean() == null || list.get(i).getLeafBean().size() == 0){
                if (list.get(i).isSelected()) {
                    score += list.get(i).getPatrolScore();
                }
            }else{
                score += calculateScore(list.get(i).getLeafBean());
            }
        }
        return score;
    }

    /**
     * 获取整改人ID
     */
    public String getNextHandlePeople() {
        // Returns comma-separated ids, or whatever value setSpecialParams seeded if no picker or
        // setHandleData result has replaced it.
        return reformerPersonIds;
    }


    @Override
    public void onAddImage() {
        if (editListener != null) {
            editListener.onAddImageRequested(imagePickView.getImageCount());
        }
    }

    /**
     * 批量回调相册图片
     */
    public void setGalleryData(List<String> list) {
        // Clears Matisse's state, then resolves each URI string to a path and appends it. The list
        // passed to the listener wraps every path now in the picker, including older ones, not
        // only the new ones.
        Matisse.clear(context);
        for (String s : list) {
            Uri photouri = Uri.parse(s);
            String path = UriPathResolver.getPathFromUri(context,photouri);
            imagePickView.addImagePath(path);
        }
        imageCountText.setText(String.valueOf(9 - imagePickView.getImageCount()));
        ArrayList<CaptureBean> beans = new ArrayList<>();
        for(String tempPath : imagePickView.getImagePaths()) {
            CaptureBean bean = new CaptureBean();
            bean.setPicturePath(tempPath);
            beans.add(bean);
        }
        if(editListener != null) editListener.onGalleryImagesChanged(beans);
    }

    /**
     * Without a listener, the submit, preview, item-pick and add-image actions do nothing.
     */
    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    /**
     * Callbacks through which the host supplies pickers and previews and receives the two
     * submission steps.
     */
    public interface EditListener{
        void onHandlePeopleChanged(String ids);
        void onSubmit(String copyToIds, String orId, String reformerIds, String resultDesc, String fileIds,
                      List<ConclusionCreateRequest.ItemResultListBean> itemResultListBeans,
                      String patrolObjectId,String patrolTaskItemId);
        void onPatrolItemsSelected(ArrayList<LevelBean> selectedItems);
        void onAddImageRequested(int imageCount);
        void onPreviewImages(List<String> images, int position);
        /**
         * All three lists are null when the form needs no upload. Otherwise it receives new local
         * files, the indexes of remote images and their picture ids.
         */
        void onSubmitWithImages(List<File> fileList, List<Integer> oldImagePaths,
                                List<String> oldImagePicidPaths);
        void onGalleryImagesChanged(ArrayList<CaptureBean> beans);
    }
}
