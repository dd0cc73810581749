/*
 * Shows the recorded result of one inspection item: status, description, extended form, problem
 * images, and the handler and copy-recipient rows. setInspectionDetails fills the views and writes
 * the people state into the BaseDetailsActivity. checkPeopleName and copyPeopleName are set at
 * once, while the lists and ids arrive later from loadPersonNames callbacks. The row click
 * handlers open ChooseRelevantPeople with whatever state the activity holds at click time.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.BaseDetailsActivity;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionItemDetailsResponse;
import hik.business.ebg.patrolphone.moduel.issue.community.UserInfoContract;
import hik.business.ebg.patrolphone.utils.ExtendFormRenderer;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantPeople;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResponse;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResultListener;
import hik.common.ebg.imagepickview.ImagePickView;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检任务详情的预览界面
 */
public class DetailsPreviewView extends RelativeLayout {
    private RelativeLayout rlCheck;
    private TextView tvCheck;
    private TextView tvStatus;
    private LinearLayout llContent;
    private TextView tvContent;
    private ImagePickView imagePickView;
    private ExtendFormView extendFormView;
    private TextView tvCheckName;
    private RelativeLayout rlCopy;
    private TextView tvCopy;
    private TextView tvCopyName;

    public DetailsPreviewView(Context context) {
        super(context);
        initView(context);
    }

    public DetailsPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated against this view for layout params but not attached, then added explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.patrolphone_widget_inspectiondetails_preview,this,false);
        addView(view);
        tvStatus=view.findViewById(R.id.patrolphone_widget_inspectiondetails_status_tv);
        llContent =view.findViewById(R.id.patrolphone_widget_inspectiondetails_content_ll);
        tvContent=view.findViewById(R.id.patrolphone_widget_inspectiondetails_content_tv);
        extendFormView=view.findViewById(R.id.patrolphone_widget_inspectiondetails_extendform);
        imagePickView = view.findViewById(R.id.patrolphone_widget_inspectiondetails_imagepickview);
        imagePickView.setImageLoader(new VideoThumbnailLoader(context));
        imagePickView.setMode(1);

        imagePickView.setOnPreviewImageAction(new ImagePickView.PreviewImageListener() {
            @Override
            public void onPreviewImage(int index, @NonNull String ePath) {
                // Casting the context requires this view to be created with a FragmentActivity
                // context. The dialog shows all current image paths and opens at the tapped index.
                PatrolphonePhotoDialog patrolPhoneImageDialog = new PatrolphonePhotoDialog((FragmentActivity) context);
                patrolPhoneImageDialog.addPhotoGroup(imagePickView.getImagePaths(),"图片");
                patrolPhoneImageDialog.selectPage(index);
                patrolPhoneImageDialog.show();
            }
        });

        rlCheck=view.findViewById(R.id.patrolphone_widget_inspectiondetails_check_rl);
        tvCheck=view.findViewById(R.id.patrolphone_widget_inspectiondetails_check_tv);
        tvCheckName=view.findViewById(R.id.patrolphone_widget_inspectiondetails_checkname_tv);
        rlCopy=view.findViewById(R.id.patrolphone_widget_inspectiondetails_copy_rl);
        tvCopy=view.findViewById(R.id.patrolphone_widget_inspectiondetails_copy_tv);
        tvCopyName=view.findViewById(R.id.patrolphone_widget_inspectiondetails_copyname_tv);



    }

    public void setInspectionDetails(final BaseDetailsActivity activity, InspectionItemDetailsResponse inspectionItemDetailsResponse){


        // With no execution record, the item shows the not-patrolled status in warning color,
        // hides the content, copy and check rows, and returns before the form and images are set.
        if (inspectionItemDetailsResponse.getTaskExecList()==null){
            tvStatus.setText(getContext().getString(R.string.patrolphone_not_patrol));
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.hui_warning));
            llContent.setVisibility(GONE);
            rlCopy.setVisibility(GONE);
            rlCheck.setVisibility(GONE);
            return;
        }

        // A null or whitespace-only description hides the whole content block.
        if (inspectionItemDetailsResponse.getTaskExecList().getResultDesc()==null || inspectionItemDetailsResponse.getTaskExecList().getResultDesc().trim().length()==0){
            llContent.setVisibility(GONE);
        }else{
            tvContent.setText(inspectionItemDetailsResponse.getTaskExecList().getResultDesc());
        }

        new ExtendFormRenderer(extendFormView).render(activity,inspectionItemDetailsResponse.getPageJson(),true);

        // An empty role name hides the check row here, but an abnormal result with next handlers
        // below makes it visible again.
        if (!TextUtils.isEmpty(inspectionItemDetailsResponse.getTaskRoleName())){
            tvCheck.setText(inspectionItemDetailsResponse.getTaskRoleName());
        }else{
            rlCheck.setVisibility(GONE);
        }

        // Each picId is used directly as an image path; a null list leaves the picker unchanged.
        if (inspectionItemDetailsResponse.getProblemImages()!=null){
            List<String> imagePaths = new ArrayList<>();
            for (int i = 0; i < inspectionItemDetailsResponse.getProblemImages().size(); i++) {
                imagePaths.add(inspectionItemDetailsResponse.getProblemImages().get(i).getPicId());
            }
            imagePickView.setImagePaths(imagePaths);
        }

        // A triggerNext above 0 takes the abnormal branch. For example, triggerNext 1 with next
        // handle people set shows the check row; with none set, the row keeps its state from the
        // role-name check.
        if (inspectionItemDetailsResponse.getTaskExecList().getPatrolResult().getTriggerNext()>0){//异常
            tvStatus.setTextColor(getResources().getColor(R.color.hui_urgent));
            if (inspectionItemDetailsResponse.getTaskExecList().getNextHandlePeople()!=null){
                activity.checkPeopleName  = inspectionItemDetailsResponse.getTaskExecList().getNextHandlePeople();
                rlCheck.setVisibility(VISIBLE);
                // The lookup writes names into tvCheckName asynchronously, and the callback stores
                // the user list and ids for the selector. Errors are ignored, so earlier activity
                // values stay.
                activity.issueEditor.loadPersonNames(inspectionItemDetailsResponse.getTaskExecList().getNextHandlePeople(), tvCheckName, new UserInfoContract.UserInfoCallback() {
                    @Override
                    public void onUserInfo(GetUserInfoResponse getUserInfoResponse, String users) {
                        activity.checkPeopleList = getUserInfoResponse.getList();
                        activity.checkPeopleId=users;
                    }

                    @Override
                    public void onUserInfoError(String s) {

                    }
                });
            }
        }else{//正常
            // Normal results always hide the check row, whatever the role name was.
            tvStatus.setTextColor(getResources().getColor(R.color.hui_success));
            rlCheck.setVisibility(GONE);

        }

        // Status text comes from the patrol result's name and is set after the color, in both
        // branches.
        tvStatus.setText(inspectionItemDetailsResponse.getTaskExecList().getPatrolResult().getOrName());

        // The copy row is shown only for a non-null, non-empty copy-people string.
        if (inspectionItemDetailsResponse.getTaskExecList().getNextCopyPeople()!=null && inspectionItemDetailsResponse.getTaskExecList().getNextCopyPeople().length()>0){
            rlCopy.setVisibility(VISIBLE);
            activity.copyPeopleName  =  inspectionItemDetailsResponse.getTaskExecList().getNextCopyPeople();
            activity.issueEditor.loadPersonNames( activity.copyPeopleName, tvCopyName, new UserInfoContract.UserInfoCallback() {
                @Override
                public void onUserInfo(GetUserInfoResponse getUserInfoResponse, String users) {
                    activity.copyPeopleList = getUserInfoResponse.getList();
                    activity.copyPeopleId=users;
                }

                @Override
                public void onUserInfoError(String s) {

                }
            });
        }else{
            rlCopy.setVisibility(GONE);
        }


        // Listeners are set even on hidden rows. The selection callback does nothing, so choices
        // made there are not written back by this view.
        rlCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseRelevantPeople.startWithOptions(getContext(),true,activity.checkSourceId,activity.checkPeopleName, activity.checkPeopleList, new ChooseRelevantResultListener() {
                    @Override
                    public void chooseRelevantResult(List<ChooseRelevantResponse.ListBean> list, String type,String region,String users) {

                    }
                });
            }
        });
        rlCopy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy selector is titled from a string resource, whereas the check selector
                // passes activity.checkSourceId.
                ChooseRelevantPeople.startWithOptions(getContext(),true, getContext().getString(R.string.patrolphone_common_copy_person),activity.copyPeopleName,activity.copyPeopleList, new ChooseRelevantResultListener() {
                    @Override
                    public void chooseRelevantResult(List<ChooseRelevantResponse.ListBean> list, String type,String region,String users) {

                    }
                });
            }
        });



    }
}
