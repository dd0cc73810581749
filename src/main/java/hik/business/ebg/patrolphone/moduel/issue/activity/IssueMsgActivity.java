/*
 * Shows the details and flow history of one issue or patrol item, filled first from intent extras
 * and then from presenter callbacks. initView binds the header views, applies the extras, and sets
 * up the collapsible message block and the flow list. loadData asks the IssueFlowPresenter for the
 * flow list, and fetches item details too when the extras left the time empty. showTransactionFlow
 * hands the flows to the adapter and asks UserInfoPresenter for the modifiers' names, then
 * refreshes the list when they arrive. The checkbox drives a 300 ms height animation of msgLayout
 * that scales its measured height.
 */
package hik.business.ebg.patrolphone.moduel.issue.activity;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemDetailsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.TransactionFlowResponse;
import hik.business.ebg.patrolphone.moduel.issue.community.TransactionFlowContract;
import hik.business.ebg.patrolphone.moduel.issue.community.UserInfoContract;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.IssueFlowPresenter;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.UserInfoPresenter;
import hik.business.ebg.patrolphone.moduel.issue.adaper.IssueMsgAdapter;
import hik.business.ebg.patrolphone.utils.DateTimeUtils;
import hik.hui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives flow results through TransactionFlowContract.TransactionFlowView and user details
 * through an anonymous UserInfoCallback.
 */
public class IssueMsgActivity extends BaseActivity implements TransactionFlowContract.TransactionFlowView {


    private RecyclerView recyclerView;
    private String transactionId;
    private String pointResultId;
    private IssueMsgAdapter msgAdapter;
    /**
     * Backing list given to the adapter at construction; later data arrives through setNewData.
     */
    private List<TransactionFlowResponse> transactionFlows = new ArrayList<>();
    private CheckBox openMsgCheckBox;
    private LinearLayout msgLayout;
    /**
     * Full measured height of msgLayout, taken once on the first checkbox toggle and used as the
     * 100% height in both animations; 0 means not measured yet.
     */
    private int msgHeight;
    private TextView titleText, descriptionText;
    private LinearLayout locationLayout, typeLayout;
    private TextView locationText, typeText, timeText;
    private ImageView titleImage, timeIcon;
    /**
     * Created and started in initView and stopped in onDestroy, so its lifetime follows this
     * activity.
     */
    protected UserInfoPresenter userInfoPresenter;
    @Override
    protected BasePresenter createPresenter()
    {
        // Delegates to newPresenter so a subclass can supply another IssueFlowPresenter; loadData
        // casts presenter to that type.
        return newPresenter();
    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.patrolphone_activity_issuemsg;
    }

    protected IssueFlowPresenter newPresenter()
    {
        return new IssueFlowPresenter(this);
    }

    @Override
    protected void initView()
    {
        showTitle(getString(R.string.patrolphone_issue_details));
        userInfoPresenter = new UserInfoPresenter(IssueMsgActivity.this);
        userInfoPresenter.onStart();
        transactionId = getIntent().getStringExtra("transactionId");
        pointResultId = getIntent().getStringExtra("pointResultId");
        // These extras only seed the header; any of them may be absent, and a missing one leaves
        // its view empty.
        String firstName = getIntent().getStringExtra("firstName");
        String lastName = getIntent().getStringExtra("lastName");
        String itemTypeName = getIntent().getStringExtra("itemTypeName");
        String itemLocation = getIntent().getStringExtra("itemLocation");
        String itemLeaveTime = getIntent().getStringExtra("itemLeaveTime");

        String patrolObjName = getIntent().getStringExtra("patrolObjName");
        String patrolTaskName = getIntent().getStringExtra("patrolTaskName");

        titleImage = findView(R.id.patrolphone_issuemsg_title_iv);
        // When PatrolGlobals.useCache is false, a different title icon is used and the type row is
        // hidden further down.
        if (!PatrolGlobals.useCache)
        {
            titleImage.setImageResource(R.mipmap.patrolphone_issuemsg_title_iv_sq);
        }
        titleText = findView(R.id.patrolphone_issuemsg_title);
        descriptionText = findView(R.id.patrolphone_issuemsg_description);
        // lastName goes into the title and firstName into the description line.
        titleText.setText(lastName);
        descriptionText.setText(firstName);


        openMsgCheckBox = findView(R.id.patrolphone_issuemsg_open_msg_cb);
        msgLayout = findView(R.id.patrolphone_issuemsg_msg_ll);
        locationLayout = findView(R.id.patrolphone_issuemsg_location_ll);
        locationText = findView(R.id.patrolphone_issuemsg_location_tv);
        typeText = findView(R.id.patrolphone_issuemsg_type_tv);
        typeLayout = findView(R.id.patrolphone_issuemsg_type_ll);
        timeText = findView(R.id.patrolphone_issuemsg_time_tv);
        timeIcon = findView(R.id.patrolphone_issuemsg_time_iv);

        locationText.setText(itemLocation);
        if (!PatrolGlobals.useCache)
        {
            typeLayout.setVisibility(View.GONE);
        }
        typeText.setText(itemTypeName);
        timeText.setText(itemLeaveTime);
        // A task name switches the screen to patrol-item mode: the location row is hidden, the
        // type and time rows are reused for object type and task name, and the screen title
        // changes.
        if (patrolTaskName != null)
        {
            locationLayout.setVisibility(View.GONE);
            typeText.setText(getString(R.string.patrolphone_checking_object_type) + patrolObjName);
            timeText.setText(getString(R.string.patrolphone_patrolitem_task) + patrolTaskName);
            timeIcon.setImageResource(R.mipmap.patrolphone_taskicon);
            showTitle(getString(R.string.patrolphone_patrolitem_details));
        }


        recyclerView = findView(R.id.patrolphone_issuemsg_rv);
        openMsgCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The height is read lazily here because it is only known after layout; reading it
                // in initView would give 0.
                if (msgHeight == 0)
                {
                    msgHeight = msgLayout.getHeight();
                }
                if (isChecked)
                {
                    expandMsg();
                }
                else
                {
                    collapseMsg();
                }
            }
        });
        // After 3 s the box is unchecked, which collapses the block if it was checked; if it is
        // already unchecked, no change event fires and nothing moves.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                openMsgCheckBox.setChecked(false);
            }
        }, 3000);
        msgAdapter = new IssueMsgAdapter(this, R.layout.patrolphone_item_issuemsg, transactionFlows);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(msgAdapter);
    }

    @Override
    protected void loadData()
    {
        // pointResultId takes precedence; transactionId is used only when no point result id was
        // passed.
        if (pointResultId != null)
        {
            ((IssueFlowPresenter) presenter).loadFlowListAndExecResult(pointResultId);
        }
        else if (transactionId != null)
        {
            ((IssueFlowPresenter) presenter).loadFlowList(transactionId); 
            // The time text is empty when the intent carried no leave time, so the details are
            // requested to fill the header.
            if (timeText.getText().length() == 0) //假如缺少参数，则尝试请求
            {
                ((IssueFlowPresenter) presenter).loadIssueItemDetails(transactionId, new IssueFlowPresenter.IssueItemDetailsView()
                {
                    @Override
                    public void onIssueItemDetailsLoaded(IssueItemDetailsResponse details)
                    {
                        String title = null, description = null;
                        try
                        {
                            // The full path is split at its last slash, e.g. "A/B/C" gives
                            // description "A/B" and title "C"; with no slash, index is -1,
                            // substring throws, and the catch puts the whole path in both views.
                            int index = details.getItemFullPath().lastIndexOf("/");
                            description = details.getItemFullPath().substring(0, index);//描述路径
                            title = details.getItemFullPath().substring(index + 1);//名称
                        } catch (Exception e)
                        {
                            title = details.getItemFullPath();
                            description = details.getItemFullPath();
                        }
                        //名称
                        titleText.setText(title);
                        descriptionText.setText(description);
                        locationText.setText(details.getRegionPathName());//地点
                        typeText.setText(details.getObjTypeName());
                        // The stop time is shown as remaining time through
                        // DateTimeUtils.getRemainingTime.
                        timeText.setText(DateTimeUtils.getRemainingTime(details.getStopTime()));//描述时间
                    }

                    @Override
                    public void onIssueItemDetailsFailed(String error)
                    {

                    }
                });
            }
        }
    }




    //显示问题事件流转信息
    @Override
    public void showTransactionFlow(ArrayList<TransactionFlowResponse> flows)
    {
        // Builds a comma-separated list of distinct modifier ids in first-seen order, e.g.
        // modifiers [u1, u2, u1] give "u1,u2".
        StringBuilder builder=new StringBuilder();
        List<String> requestList=new ArrayList<>();
        for (int i=0 ;i <flows.size();i++)
        {
            if (!requestList.contains(flows.get(i).getModifier())){
                requestList.add(flows.get(i).getModifier());
            }
        }
        for (int i=0;i<requestList.size();i++){
            builder.append(requestList.get(i));
            if (i!=requestList.size()-1){
                builder.append(",");
            }
        }
     // User info is requested only when there is at least one modifier; with an empty flow list no
     // request is sent.
     if (builder.length()>0){
         userInfoPresenter.loadUserInfo(String.valueOf(builder), new UserInfoContract.UserInfoCallback()
         {
             @Override
             public void onUserInfo(GetUserInfoResponse result, String path) {
                 // Every returned user is matched by userId against each flow's modifier, and the
                 // name and phone number are copied onto each matching flow.
                 for (int i=0;i<result.getList().size();i++){
                     for (int j=0;j<flows.size();j++){
                         if (result.getList().get(i).getUserId().equals(flows.get(j).getModifier())){
                             flows.get(j).setUserName(result.getList().get(i).getPersonName());
                             flows.get(j).setPhotoNo(result.getList().get(i).getPhoneNo());
                         }
                     }
                 }
                 // The callback updates the same flow objects that were handed to setNewData
                 // below, so a data-changed notification is enough to show the names.
                 msgAdapter.notifyDataSetChanged();
             }

             @Override
             public void onUserInfoError(String error) {

             }
         });

     }
        // Runs at once without waiting for the user-info reply, so the list first shows flows
        // without names.
        msgAdapter.setNewData(flows);
    }

    @Override
    public void showTransactionFlowError(String error)
    {
        ToastUtils.show(this, error);
    }


    /**
     * 折叠流转信息
     */
    public void collapseMsg()
    {
        // Animates from full height (1) to 0 over 300 ms; each frame sets the height to f ×
        // msgHeight.
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                onCollapseAnimation(animation);
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    private void onCollapseAnimation(ValueAnimator animation)
    {
        float f = (Float) animation.getAnimatedValue();
        // For example, with msgHeight 400 and f 0.25, the layout height becomes 100 px;
        // requestLayout applies the new height.
        msgLayout.getLayoutParams().height = (int) (f * msgHeight);
        msgLayout.requestLayout();
    }

    /**
     * 展开流转信息
     */
    public void expandMsg()
    {
        // Same as the collapse, but from 0 back up to the height recorded on the first toggle.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                onExpandAnimation(animation);
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    private void onExpandAnimation(ValueAnimator animation)
    {
        float f = (Float) animation.getAnimatedValue();
        msgLayout.getLayoutParams().height = (int) (f * msgHeight);
        msgLayout.requestLayout();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the user-info presenter created in initView; the base activity takes care of the
        // main presenter.
        userInfoPresenter.onDestroy();
    }


}
