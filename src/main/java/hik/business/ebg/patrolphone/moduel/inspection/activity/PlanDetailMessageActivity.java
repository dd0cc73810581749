/*
 * Shows the details of one inspection item, whose ID comes from the launching intent as
 * "patrolTaskItemId". initView binds the views and the photo preview dialog. loadData asks the
 * InspectItemPresenter for the item, and showItemDetailsOf fills the image banner, result
 * description, status colour and a one-row result list. It then requests user info for the stored
 * handler and copy-to IDs, tagged 1 or 2, and showUserInfo uses that tag to route the reply into
 * the reformer or copy-to line. Tapping either row opens a people picker seeded with the current
 * IDs and list, and the choice overwrites the shown names and stored IDs.
 */
package hik.business.ebg.patrolphone.moduel.inspection.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.annotation.ShowLoading;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.moduel.api.domain.ChildrenTaskResultBean;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionItemDetailsResponse;
import hik.business.ebg.patrolphone.moduel.inspection.adapter.TabResultItemAdapter;
import hik.business.ebg.patrolphone.moduel.inspection.contract.UserInfoContract;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.InspectItemPresenter;
import hik.business.ebg.patrolphone.widget.PatrolphonePhotoDialog;
import hik.business.ebg.patrolphone.widget.CustomBanner;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantPeople;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter results arrive through the UserInfoView callbacks, and banner taps arrive through
 * onItemClick.
 */
public class PlanDetailMessageActivity extends BaseActivity implements UserInfoContract.UserInfoView,
        CustomBanner.OnBannerItemClickListener {
    /**
     * Holds the same URL list the banner shows, so onItemClick can find a tapped URL's index in
     * it.
     */
    protected PatrolphonePhotoDialog picturePreview;
    private CustomBanner banner;
    private TextView itemTotalText;
    private TextView resultDescText;
    private TextView statusText;
    private RecyclerView resultRecyclerView;
    private TabResultItemAdapter resultAdapter;

    private LinearLayout reformerLayout;
    private LinearLayout copyToLayout;
    private TextView reformerInfoText;
    private TextView reformerText;
    private TextView copyToText;

    /**
     * Set in initView and sent to the presenter by initData, both on the first load and on a
     * reload after a failure.
     */
    private String patrolTaskItemId;

    /**
     * Last user lists returned by showUserInfo, passed to the picker as its current selection;
     * they stay null until a lookup succeeds.
     */
    private List<GetUserInfoResponse.ListBean> reformerList;
    private List<GetUserInfoResponse.ListBean> copyToList;
    /**
     * ID strings start from the server response and are later replaced by the picker's staffUuids.
     */
    private String nextHandlePeople;
    private String nextCopyPeople;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createInspectionPresenter so a subclass can supply its own
        // InspectItemPresenter; the casts to InspectItemPresenter elsewhere rely on that type.
        return createInspectionPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_inspection_detail_message;
    }

    protected InspectItemPresenter createInspectionPresenter() {
        return new InspectItemPresenter(this);
    }

    @Override
    protected void initView() {
        // Read before loadData runs, because initData sends it; it is null if the extra is absent.
        patrolTaskItemId = getIntent().getStringExtra("patrolTaskItemId");

        showTitle(getString(R.string.patrolphone_detail));
        findViewById(R.id.sv_detail).setVisibility(View.VISIBLE);
        banner = findViewById(R.id.custom_banner);
        itemTotalText = findViewById(R.id.tv_item_total);
        resultDescText = findViewById(R.id.tvResultDesc);
        statusText = findViewById(R.id.tv_statuss);
        resultRecyclerView = findViewById(R.id.recyclerviews);
        reformerLayout = findViewById(R.id.ll_reformer);
        copyToLayout = findViewById(R.id.ll_copy_to);
        reformerInfoText = findViewById(R.id.tvReformerInfo);
        reformerText = findViewById(R.id.tvReformer);
        copyToText = findViewById(R.id.tvCopyTo);
        banner.setClickListener(this);
        // The dialog is created here, so showItemDetailsOf and onItemClick depend on initView
        // having run first.
        picturePreview = new PatrolphonePhotoDialog(this);
    }

    @Override
    protected void loadData() {
        initData();
        // Listeners are attached right after the request is sent, so the picker can open before
        // the user lists arrive and would then get null lists.
        reformerLayout.setOnClickListener(view -> onReformerClick(view));
        copyToLayout.setOnClickListener(view -> onCopyToClick(view));
    }

    private void onReformerClick(View view) {
        onChooseReformer();
    }

    private void onCopyToClick(View view) {
        onChooseCopyTo();
    }

    /**
     * Also installed as the reload listener in showUserInfoFailure, so a failed user lookup
     * re-requests the whole item.
     */
    @ShowLoading
    private void initData() {
        ((InspectItemPresenter) presenter).loadInspectionDetails(patrolTaskItemId);
    }

    @Override
    @ShowLoading(enabled = false)
    public void showItemDetailsOf(InspectionItemDetailsResponse response) {
        // Content is shown even for a null response, in which case no field is filled.
        statusViewHelper.showContent();
        if (response != null) {
            List<InspectionItemDetailsResponse.ProblemImagesBean> problemImages = response.getProblemImages();
            if ((problemImages != null) && !problemImages.isEmpty()) {
                List<String> images = new ArrayList<>();
                for (int i = 0; i < problemImages.size(); i++) {
                    images.add(problemImages.get(i).getPicUrl());
                }
                // The banner and the preview group get the same list, so banner positions line up
                // with preview pages.
                banner.setName("问题图片");
                banner.setUrls(images);
                picturePreview.addPhotoGroup(images, "图片");
            } else {
                banner.setVisibility(View.GONE);
            }

            // The total is fixed at 1 because the page describes a single item.
            itemTotalText.setText(getString(R.string.patrolphone_total_num, 1));
            String resultStr = "";
            if(response.getTaskExecList() != null){
                resultStr = response.getTaskExecList().getResultDesc();
            }
            // A missing exec list or an empty description both show "-".
            resultDescText.setText(TextUtils.isEmpty(resultStr) ? "-" : resultStr);

                // A triggerNext of 1 marks a result that needs rectification: the status turns red
                // and the reformer row is shown. Any other value, or a missing result, shows grey
                // text with the row hidden.
                if (response.getTaskExecList()!=null && response.getTaskExecList().getPatrolResult() != null) {
                    int triggerNext = response.getTaskExecList().getPatrolResult().getTriggerNext();
                    if (triggerNext == 1) {
                        statusText.setTextColor(0xFFFA3239);
                        reformerLayout.setVisibility(View.VISIBLE);
                    } else {
                        statusText.setTextColor(ActivityCompat.getColor(this, R.color.hui_neutral_40));
                        reformerLayout.setVisibility(View.GONE);
                    }
                    statusText.setText(response.getTaskExecList().getPatrolResult().getOrName());
                } else {
                    reformerLayout.setVisibility(View.GONE);
                    statusText.setTextColor(ActivityCompat.getColor(this, R.color.hui_neutral_40));
                    statusText.setText("-");
                }

            if (response.getTaskExecList() != null) {
                List<ChildrenTaskResultBean> itemExecList = new ArrayList<>();
                ChildrenTaskResultBean resultRow = new ChildrenTaskResultBean();
                resultRow.setItemName(response.getItemName());
                resultRow.setPatrolScore(response.getTaskExecList().getPatrolScore());

                itemExecList.add(resultRow);
                resultRecyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
                // The adapter's third argument is true only when getScoreStatus() equals 1. A new
                // adapter is built on every response and then given the single row.
                resultAdapter = new TabResultItemAdapter(R.layout.patrolphone_item_result,new ArrayList<>(),response.getScoreStatus() == 1);
                resultRecyclerView.setAdapter(resultAdapter);
                resultAdapter.setNewData(itemExecList);
                // The reformer lookup depends on the visibility set in the status block above, so
                // that block must run first.
                if (reformerLayout.getVisibility() == View.VISIBLE) {
                    
                    reformerInfoText.setText(response.getTaskRoleName());
                    nextHandlePeople = response.getTaskExecList().getNextHandlePeople();
                    if (nextHandlePeople != null && !nextHandlePeople.equals("")) {
                        ((InspectItemPresenter) presenter).loadUserInfo(nextHandlePeople, 1);
                    }
                }
                // The copy-to row is shown whenever an exec list exists, whatever triggerNext is.
                copyToLayout.setVisibility(View.VISIBLE);
                nextCopyPeople = response.getTaskExecList().getNextCopyPeople();
                if (nextCopyPeople != null && !nextCopyPeople.equals("")) {
                    ((InspectItemPresenter) presenter).loadUserInfo(nextCopyPeople, 2);
                }
            }
        }
    }

    @Override
    public void showUserInfo(GetUserInfoResponse userInfoResponse, int type) {
        statusViewHelper.showContent();
        if (userInfoResponse != null && userInfoResponse.getList() != null) {
            StringBuilder iconUrls = new StringBuilder();
            StringBuilder userIds = new StringBuilder();
            // Joins person names with commas, with no comma before the first: users A, B and C
            // give "A,B,C".
            for (int i = 0; i < userInfoResponse.getList().size(); i++) {
                if (i >= 1) {
                    iconUrls.append(",");
                    iconUrls.append(userInfoResponse.getList().get(i).getPersonName());
                    userIds.append(",");
                    userIds.append(userInfoResponse.getList().get(i).getUserId());
                } else {
                    iconUrls.append(userInfoResponse.getList().get(i).getPersonName());
                    userIds.append(userInfoResponse.getList().get(i).getUserId());
                }
            }
            if (type == 1) {
                reformerList = userInfoResponse.getList();
                reformerText.setText(iconUrls.toString());
            } else {
                copyToList = userInfoResponse.getList();
                copyToText.setText(iconUrls.toString());
            }
        } else {
            // A null response or list clears only the matching text and leaves the earlier list
            // field as it was.
            if (type == 1) {
                reformerText.setText("");
            } else {
                copyToText.setText("");
            }
        }
    }

    @Override
    public void showItemDetailsFailure(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    @ShowLoading(enabled = false)
    public void showUserInfoFailure(String errorMessage) {
        statusViewHelper.showContent();
        // Falls back to the generic data-error string when the message is empty, and offers a
        // reload that calls initData.
        statusViewHelper.showTips(TextUtils.isEmpty(errorMessage) ? getString(R.string.patrolphone_dataerror) : errorMessage, StatusViewHelper.TIPS_TYPE.NET_ERROR);
        statusViewHelper.setReloadListener(this::initData);
        showToast(errorMessage);
    }

    @Override
    public void onItemClick(Object item, int position) {
        // The tapped item is matched by equality against the preview's URL list to choose the page
        // to open.
        int mSelectIndex = picturePreview.getPhotoUrls().indexOf(item);
        picturePreview.selectPage(mSelectIndex);
        picturePreview.show();
    }

    private void onChooseReformer() {
        // Opens the picker with the current handler IDs and the last fetched reformer list; the
        // callback result replaces both.
        ChooseRelevantPeople.startWithOptions(this, true, getString(R.string.patrolphone_common_reform_person), nextHandlePeople, reformerList, (objects, staffNames, staffUuids, extraInfo) -> {
            onReformerChosen(objects, staffNames, staffUuids, extraInfo);
        });
    }

    private void onReformerChosen(List objects, String staffNames, String staffUuids, String extraInfo) {
        reformerText.setText(staffNames);
        // The chosen IDs are kept only in this field, so reopening the picker starts from the new
        // choice.
        nextHandlePeople = staffUuids;
    }

    private void onChooseCopyTo() {
        // Same flow as the reformer picker, but for the copy-to people and their list.
        ChooseRelevantPeople.startWithOptions(this, true, getString(R.string.patrolphone_common_copy_person), nextCopyPeople, copyToList, (objects, staffNames, staffUuids, extraInfo) -> {
            onCopyToChosen(objects, staffNames, staffUuids, extraInfo);
        });
    }

    private void onCopyToChosen(List objects, String staffNames, String staffUuids, String extraInfo) {
        copyToText.setText(staffNames);
        nextCopyPeople = staffUuids;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
