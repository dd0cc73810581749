/*
 * Builds and submits an escalation report for a patrol object and one of its inspection items.
 * Scan, NFC or ChoiceInspectObjActivity (request 108) supply the object and item, and each pick
 * stores patrolObjId and itemId and asks ReportPresenter for that item's form. showPageJson
 * renders the form and keeps it in pageJsonBeans. Photos and one video collect in ImagePickView,
 * and new photos pass through a scrawl screen (request 107) that replaces them in the view. On
 * commit, selected images go to PicUploadPresenter; with no images, onResultWithFiles calls
 * commitEscalation directly. Whether an executor row shows is set first by the menu list in
 * initView and then by the default plan schema loaded in loadData.
 */
package hik.business.ebg.patrolphone.moduel.escalation.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;



import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.annotation.RequirePermission;
import hik.business.ebg.patrolphone.common.annotation.ShowLoading;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.menu.PatrolphoneMenuEntity;
import hik.business.ebg.patrolphone.moduel.api.domain.CaptureBean;
import hik.business.ebg.patrolphone.moduel.api.domain.PageJsonBean;
import hik.business.ebg.patrolphone.moduel.api.domain.PlanSchemaListResponse;
import hik.business.ebg.patrolphone.moduel.bound.activity.CheckPointActivity;
import hik.business.ebg.patrolphone.moduel.escalation.report.ReportContract;
import hik.business.ebg.patrolphone.moduel.escalation.report.presenter.ReportPresenter;
import hik.business.ebg.patrolphone.moduel.issue.community.UploadContract;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.PicUploadPresenter;
import hik.business.ebg.patrolphone.utils.ExtendFormRenderer;
import hik.business.ebg.patrolphone.utils.ListUtils;
import hik.business.ebg.patrolphone.utils.PatrolphoneSession;
import hik.business.ebg.patrolphone.utils.SpecialCharUtils;
import hik.business.ebg.patrolphone.utils.StringResourceUtils;
import hik.business.ebg.patrolphone.utils.UriPathResolver;
import hik.business.ebg.patrolphone.widget.CameraOrGalleryUtils;
import hik.business.ebg.patrolphone.widget.ExtendFormView;
import hik.business.ebg.patrolphone.widget.PatrolphonePhotoDialog;
import hik.business.ebg.patrolphone.widget.QrcodeNfcPop;
import hik.business.ebg.patrolphone.widget.VideoThumbnailLoader;
import hik.business.ebg.patrolphone.widget.chooseinspectionitem.ChooseInspectionItem;
import hik.business.ebg.patrolphone.widget.chooseinspectionitem.GetAllInspectionItemResponse;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantPeople;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResponse;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResultListener;
import hik.common.ebg.imagepickview.ImagePickView;
import hik.common.ebg.matisse.Matisse;
import hik.hui.edittext.HuiLongEditText;
import hik.hui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class EscalationDetailsActivity extends BaseActivity<ReportPresenter> implements ReportContract.ReportView, UploadContract.ExtraCallback<String>, ImagePickView.AddImageListener {
    private ImagePickView imagePickView;
    private TextView           picCountTv;
    TextView                   relatedTv;
    TextView                   relatedNameTv;
    TextView                   relatedNameTv2;
    private ExtendFormView     extendFormView;
    private ExtendFormRenderer formHelper;

    private HuiLongEditText remarkEt;
    private LinearLayout    rectifyLayout;
    private TextView        rectifyNameTv;
    private TextView        rectifyTv;
    private TextView        copyTv;
    private TextView        commitTv;
    private TextView        inspectionItemTv;

    String patrolObjId;//巡检对象id
    String itemId;//巡检项id
    private String title;
    private String remark;//备注
    private String copyId;//抄送人ids
    private String executorId;//整改或者复核人id
    /**
     * Raw selection string returned by ChooseRelevantPeople and passed back to it, so the picker
     * reopens with the earlier executor choice; executorId holds the ids actually submitted.
     */
    private String rectifySelectedIds;
    private String copySelectedIds;
    /**
     * Null until a form loads, and reset to null when loading fails; commit refuses to proceed
     * while it is null or empty.
     */
    private List<PageJsonBean> pageJsonBeans;//表单
    /**
     * Created and started in initView, used by commit for image uploads, and destroyed in
     * onDestroy.
     */
    private PicUploadPresenter uploadPresenter;

    @Override
    protected ReportPresenter createPresenter() {
        return createEscalationPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_escalation_details;
    }

    /**
     * Protected so a subclass can supply a different ReportPresenter; createPresenter only
     * delegates here.
     */
    protected ReportPresenter createEscalationPresenter() {
        return new ReportPresenter(this);
    }

    @Override
    protected void initView() {
        // The generic escalation title is set first and is replaced only when the menuKey extra
        // resolves to a positive string resource id.
        showTitle(getResources().getString(R.string.patrolphone_escalation));
        //标题根据传入的菜单key匹配
        String menuKey = getIntent().getStringExtra("menuKey");
        int stringResId = menuKey != null ? StringResourceUtils.getStringResId(R.string.class, menuKey) : 0;
        if (stringResId > 0) {
            showTitle(getString(stringResId));
        }
        // Started here, before any commit can run, because commit calls reset and uploadFiles on
        // it.
        uploadPresenter = new PicUploadPresenter(this);
        uploadPresenter.onStart();
        imagePickView = (ImagePickView) findView(R.id.patrolphone_escalation_details_imagepick);
        imagePickView.setImageLoader(new VideoThumbnailLoader(this));
        picCountTv = (TextView) findView(R.id.patrolphone_escalation_pic_num);
        relatedTv = (TextView) findView(R.id.patrolphone_escalation_related_tv);
        relatedNameTv = (TextView) findView(R.id.patrolphone_escalation_related_name_tv);
        relatedNameTv2 = (TextView) findView(R.id.patrolphone_escalation_related_name_tv_2);
        extendFormView = (ExtendFormView) findView(R.id.patrolphone_escalation_extendform);
        formHelper = new ExtendFormRenderer(extendFormView);
        remarkEt = (HuiLongEditText) findView(R.id.patrolphone_escalation_remark_et);
        SpecialCharUtils.setInputFilter(remarkEt);
        rectifyLayout = (LinearLayout) findView(R.id.patrolphone_escalation_rectify_ll);
        rectifyNameTv = (TextView) findView(R.id.patrolphone_escalation_rectify_tv_name);
        rectifyTv = (TextView) findView(R.id.patrolphone_escalation_rectify_tv);
        copyTv = (TextView) findView(R.id.patrolphone_escalation_copy_tv);
        commitTv = (TextView) findView(R.id.patrolphone_escalation_commit);
        inspectionItemTv = (TextView) findView(R.id.tv_inspection_item);
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        // The loop stops at the first menu whose key occurs inside the literal
        // "patrolphone_escalation". A non-null executor on that menu relabels the row and keeps it
        // visible.
        boolean hasExecutor = false;
        List<PatrolphoneMenuEntity> menus = PatrolphoneSession.getMenuList(this);
        for (int i = 0; i < menus.size(); i++) {
            PatrolphoneMenuEntity menu = menus.get(i);
            if ("patrolphone_escalation".contains(menu.getKey())) {
                if (menu.getExecutor() != null) {
                    hasExecutor = true;
                    rectifyNameTv.setText(getString(R.string.patrolphone_executor));
                }
                break;
            }
        }
        // This hides the executor row when the menu defines no executor. showPlanSchemas
        // may later show it again, based on the default plan schema.
        if (!hasExecutor) {//如果 不需要选 整改人，那么就隐藏整改人
            rectifyLayout.setVisibility(View.GONE);
        }
        // The same PatrolGlobals.useCache flag also chooses which hint commit shows when no object
        // is picked.
        if (PatrolGlobals.useCache) {
            inspectionItemTv.setText(getString(R.string.patrolphone_associated_inspection_item));
        } else {
            inspectionItemTv.setText(getString(R.string.patrolphone_escalation_relevance_evaluate_item));
        }

        // The toolbar popup offers two routes, scan (gotoScan) and NFC. Both pick an object in
        // CheckPointActivity and then an item in ChooseInspectionItem, and both update the same
        // fields.
        QrcodeNfcPop qrcodeNfcPop = new QrcodeNfcPop(this);
        addMenuView(qrcodeNfcPop);
        qrcodeNfcPop.setQrcodeNfcClickListener(new QrcodeNfcPop.QrcodeNfcListener() {
            @Override
            public void onScanClick() {
                gotoScan();
            }

            @Override
            public void onNfcClick() {
                CheckPointActivity.launchForMode(EscalationDetailsActivity.this, CheckPointActivity.modeNfc, new CheckPointActivity.PatrolObjectListener() {
                    @Override
                    public void onPatrolObjectChosen(String objectId, String objectName, String regionPath) {
                        // The object id is stored only with a picked item, so leaving the item
                        // tree keeps the earlier object, item and form together.
                        ChooseInspectionItem.start(EscalationDetailsActivity.this, objectId, objectName, new ChooseInspectionItem.ItemResultListener() {
                            @Override
                            public void onItemResult(String itemId, String itemName, String pointPos, GetAllInspectionItemResponse item) {
                                patrolObjId = objectId;
                                String path = item.getPartrolItemsPath();
                                relatedTv.setText(itemName);
                                relatedNameTv.setText(path);
                                relatedNameTv2.setText(regionPath);
                                relatedNameTv2.setVisibility(View.VISIBLE);
                                // The outer class is named because the callback parameter itemId
                                // shadows the field. The stored id comes from item.getItemId(),
                                // not from that parameter.
                                EscalationDetailsActivity.this.itemId = item.getItemId();
                                getPageJsonByPatrolItem();
                            }
                        });
                    }

                });
            }
        });
    }

    @Override
    protected void loadData() {
        // Listeners are attached in loadData rather than initView. The call to getPlanSchemaList
        // at the end starts the schema fetch that can show or hide the executor row again.
        imagePickView.setOnAddImageAction(this);
        // Deletion also removes the file from Matisse's selection so that the next picker session
        // does not still count it.
        imagePickView.setOnDeleteImageAction((position, path) -> removeImage(position, path));
        imagePickView.setOnPreviewImageAction(new ImagePickView.PreviewImageListener() {
            @Override
            public void onPreviewImage(int position, @NonNull String path) {
                PatrolphonePhotoDialog dialog = new PatrolphonePhotoDialog(EscalationDetailsActivity.this);
                dialog.clear();
                dialog.addPhotoGroup(imagePickView.getImagePaths(), getString(R.string.patrolphone_picture));
                dialog.selectPage(position);
                dialog.show();
            }
        });
        getPlanSchemaList();
    }

    /**
     * The counter is recomputed from the view after removal; for example, deleting one of three
     * images leaves "2/9".
     */
    private void removeImage(int position, String path) {
        imagePickView.removeImageAt(position);
        Matisse.removeMedia(this, UriPathResolver.getPathFromUri(this, Uri.parse(path)));
        picCountTv.setText(imagePickView.getImageCount() + "/9");
    }

    /**
     * desc   : 提交按钮
     */
    @ShowLoading
    private void commit() {
        // patrolObjId is set only together with itemId after an item is picked, so this check also
        // stands for "no item chosen".
        if (patrolObjId == null) {
            showTips(PatrolGlobals.useCache ? getString(R.string.patrolphone_please_choose_inspection_item) : getString(R.string.patrolphone_please_select_checking_object));
            return;
        }

        // A missing or empty form blocks the commit with no message, because showTips ignores a
        // null message.
        if (!ListUtils.isNotEmpty(pageJsonBeans)) {
            showTips(null);
            return;
        }
        // The executor is required only while its row is visible, which depends on the menu list
        // and the default plan schema.
        if (rectifyLayout.getVisibility() == View.VISIBLE) {//如果 显示了，那就是不能为空
            if (executorId == null || executorId.length() == 0) {
                showTips(getString(R.string.patrolphone_please_choose_the_executor));
                return;
            }
        }
        // With images present, the upload runs first and reset clears the previous upload state.
        // Without images, the report goes out at once with a null title and no picture ids.
        if (imagePickView.getImagePaths().size() > 0) {
            uploadPresenter.reset();
            uploadPresenter.uploadFiles(false, imagePickView.getImagePaths());
        } else {
            onResultWithFiles(null);
        }
    }

    /**
     * Only the first id in picIds is sent; for example, ids "a" and "b" submit "a". An empty array
     * submits null. The remark is read from the field at this moment, not when commit was tapped.
     */
    public void onResultWithFiles(String title, String... picIds) {
        this.title = title;
        remark = remarkEt.getText().toString();
        String string;
        if (picIds.length > 0) {
            string = picIds[0];
        } else {
            string = null;
        }
        presenter.commitEscalation(patrolObjId, itemId, this.title, string, remark, copyId, executorId, pageJsonBeans);
    }

    @Override
    public void onAddImage() {
        // The current image count is handed to the picker, and the chosen paths come back to
        // handleSelectedImages.
        CameraOrGalleryUtils.start(this, imagePickView.getImageCount(), this::handleSelectedImages);
    }

    private void handleSelectedImages(List<String> pathList) {
        // The Matisse selection is cleared before the new paths are processed, so each picker
        // session starts empty.
        Matisse.clear(this);
        // Captured before any additions, so that later it tells the scrawl screen how many images
        // were already present.
        int imageCount = imagePickView.getImageCount();
        // A single pick counts as a video when it starts with "VIDEO" or contains ".mp4". It takes
        // a separate path that never opens the scrawl screen.
        if (pathList.size() == 1 && (pathList.get(0).startsWith("VIDEO") || ((pathList.get(0)).contains(".mp4")))) {
            if (imagePickView.getImageCount() == 0) {
                imagePickView.addImagePath(pathList.get(0));
            } else {
                List<String> imagePaths = imagePickView.getImagePaths();
                try {
                    // Reads the first cell of the view's RecyclerView; more than two children
                    // there is treated as a video already present, and a toast is shown instead.
                    // Cast or lookup exceptions are printed and the video is then added anyway.
                    ConstraintLayout constraintLayout = (ConstraintLayout) ((RecyclerView) imagePickView.getChildAt(0)).getChildAt(0);
                    int childCount = constraintLayout.getChildCount();
                    if (childCount > 2) {
                        com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.patrolphone_only_one_video));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The video is inserted at the front of the list, and the whole list is set back
                // into the view.
                imagePaths.add(0, pathList.get(0));
                imagePickView.setImagePaths(imagePaths);
            }
            picCountTv.setText(imagePickView.getImageCount() + "/9");
            return;
        }

        // Each photo's URI string is resolved to a file path before it is added.
        for (String str : pathList) {
            imagePickView.addImagePath(UriPathResolver.getPathFromUri(this, Uri.parse(str)));
        }
        picCountTv.setText(imagePickView.getImageCount() + "/9");

        if (pathList.size() == 1 && (pathList.get(0).startsWith("VIDEO"))) {// 以“VIDEO”开头的是视频文件，不需要打开涂鸦画板
            return;
        }
        // 打开涂鸦画板
        ArrayList<CaptureBean> beans = new ArrayList<>();
        // Every image in the view, not only the new ones, is sent to the scrawl screen with
        // imageCount as the offset; for example, two existing and one new give three beans and
        // offset 2.
        List<String> imagePaths = imagePickView.getImagePaths();
        for (String imagePath : imagePaths) {
            CaptureBean bean = new CaptureBean();
            bean.setPicturePath(imagePath);
            beans.add(bean);
        }

        // Request code 107 is matched in onActivityResult, which swaps the returned edited images
        // into the view.
        ScrawlableImgsActivity.startForResult(this, beans, 107, imageCount);
    }


    /**
     * desc  : 跳转到选择巡检对象
     */
    public void chooseRelated(View view) {
        // Request code 108 brings back the object, item and region in extras, which
        // onActivityResult reads.
        startActivityForResult(new Intent(this, ChoiceInspectObjActivity.class), 108);
    }

    /**
     * The CAMERA permission is requested through the annotation before scanning. The flow then
     * matches the NFC route in initView.
     */
    @RequirePermission(permissions = Manifest.permission.CAMERA)
    private void gotoScan() {
        CheckPointActivity.launchForMode(this, CheckPointActivity.modeScan, new CheckPointActivity.PatrolObjectListener() {
            @Override
            public void onPatrolObjectChosen(String objectId, String objectName, String regionPath) {
                ChooseInspectionItem.start(EscalationDetailsActivity.this, objectId, objectName, new ChooseInspectionItem.ItemResultListener() {
                    @Override
                    public void onItemResult(String itemId, String itemName, String pointPos, GetAllInspectionItemResponse item) {
                        patrolObjId = objectId;
                        String path = item.getPartrolItemsPath();
                        relatedTv.setText(itemName);
                        relatedNameTv.setText(path);
                        relatedNameTv2.setText(regionPath);
                        relatedNameTv2.setVisibility(View.VISIBLE);
                        EscalationDetailsActivity.this.itemId = item.getItemId();
                        getPageJsonByPatrolItem();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes, leaving images and
        // selection unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 107) {
            if (data == null) {
                return;
            }
            ArrayList<CaptureBean> captureBeanList = data.getParcelableArrayListExtra("KEY_IMG_LIST");
            if (captureBeanList == null || captureBeanList.size() == 0) {
                return;
            }
            // As many images are removed from the end as edited ones came back, and the edited
            // ones are then appended. For example, with four images and two returned, the last two
            // are replaced and the count stays at four.
            for (int i = 0; i < captureBeanList.size(); i++) {
                imagePickView.removeImageAt(imagePickView.getImageCount() - 1);
            }
            for (int i = 0; i < captureBeanList.size(); i++) {
                String path = captureBeanList.get(i).getPicturePath();
                imagePickView.addImagePath(path);
            }
            picCountTv.setText(imagePickView.getImageCount() + "/9");
        } else if (requestCode == 108) {
            if (data == null) {
                return;
            }
            GetAllInspectionItemResponse itemBean = data.getParcelableExtra("chooseInspectionItem");
            // On this route the main label shows the object name and the path line uses
            // itemBean.getPath(). The scan and NFC routes show the item name and
            // getPartrolItemsPath instead.
            relatedTv.setText(data.getStringExtra("patrolObjName"));
            patrolObjId = data.getStringExtra("patrolObjId");
            relatedNameTv.setText(itemBean.getPath());
            relatedNameTv2.setText(data.getStringExtra("regionPath"));
            relatedNameTv2.setVisibility(View.VISIBLE);
            itemId = itemBean.getItemId();
            getPageJsonByPatrolItem();
        }
    }

    public void chooseRectify(View view) {
        // The earlier selection is passed in so the picker opens preselected. peopleIds becomes
        // the executorId sent on commit.
        ChooseRelevantPeople.startSimple(this, getString(R.string.patrolphone_selector_executor), rectifySelectedIds, new ChooseRelevantResultListener() {
            @Override
            public void chooseRelevantResult(List<ChooseRelevantResponse.ListBean> listBeans, String peopleNames, String peopleIds, String selectedPeopleIds) {
                rectifyTv.setText(peopleNames);
                executorId = peopleIds;
                rectifySelectedIds = selectedPeopleIds;
            }
        });
    }

    public void chooseCopy(View view) {
        // Same pattern as chooseRectify; copyId carries the copied people's ids into
        // commitEscalation.
        ChooseRelevantPeople.startSimple(this, getString(R.string.patrolphone_selecting_the_cc), copySelectedIds, new ChooseRelevantResultListener() {
            @Override
            public void chooseRelevantResult(List<ChooseRelevantResponse.ListBean> listBeans, String peopleNames, String peopleIds, String selectedPeopleIds) {
                copyTv.setText(peopleNames);
                copyId = peopleIds;
                copySelectedIds = selectedPeopleIds;
            }
        });
    }

    @Override
    @ShowLoading(enabled = false)
    public void showContent() {
        ToastUtils.show(this, getString(R.string.patrolphone_report_the_success));
        finish();
    }

    @Override
    @ShowLoading(enabled = false)
    public void showTips(String msg) {
        // Null or empty messages are dropped silently, which is how commit blocks without a
        // message.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The upload presenter is stopped and the Matisse selection cleared, so neither outlives
        // this screen.
        uploadPresenter.onDestroy();
        Matisse.clear(this);
    }

    @Override
    @ShowLoading(enabled = false)
    public void onFlaggedResult(String msg, boolean... isVideo) {

    }

    @ShowLoading
    final void getPageJsonByPatrolItem() {
        // Loads the form for the current itemId. The result arrives at showPageJson, or at
        // showPageJsonError when loading fails.
        presenter.loadPageJson(itemId);
    }

    @ShowLoading(enabled = false)
    @Override
    public void showPageJson(List<PageJsonBean> pageJsonBeans) {
        // The new form replaces any earlier one, so switching items discards values entered in the
        // previous form.
        this.pageJsonBeans = pageJsonBeans;
        formHelper.render(this, pageJsonBeans, false);
    }

    @ShowLoading(enabled = false)
    @Override
    public void showPageJsonError(String msg) {
        // Hides the form and clears pageJsonBeans, so commit stays blocked until another item's
        // form loads.
        extendFormView.setVisibility(View.GONE);
        pageJsonBeans = null;
    }

    /**
     * 加载方案列表
     */
    @ShowLoading
    private void getPlanSchemaList() {
        presenter.loadPlanSchemas();
    }

    @ShowLoading(enabled = false)
    @Override
    public void showPlanSchemas(PlanSchemaListResponse planSchemaListResponse) {
        // Only the first default schema is used. A review flag takes precedence over a rectify
        // flag, and neither flag hides the row. With no default schema, the visibility set in
        // initView stays.
        for (int i = 0; i < planSchemaListResponse.getList().size(); i++) {
            PlanSchemaListResponse.PlanSchemaListBean planSchemaBean = planSchemaListResponse.getList().get(i);
            if (planSchemaBean.isDefalutPlanSchema()) {
                if (planSchemaBean.isReviewFlag()) {//复核开启，则整改人为复核人
                    rectifyLayout.setVisibility(View.VISIBLE);
                    rectifyNameTv.setText(getString(R.string.patrolphone_reviewpeople));
                } else if (planSchemaBean.isRectifyFlag()) {//整改开启，则整改人为整改人
                    rectifyLayout.setVisibility(View.VISIBLE);
                    rectifyNameTv.setText(getString(R.string.patrolphone_common_reform_person));
                } else {
                    rectifyLayout.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    @ShowLoading(enabled = false)
    @Override
    public void showPlanSchemasError(String msg) {

    }


}
