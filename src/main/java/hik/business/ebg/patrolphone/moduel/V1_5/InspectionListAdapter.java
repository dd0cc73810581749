/*
 * Binds inspection task rows for one tab of the inspection list. tabType is fixed at construction
 * and picks which time and status views a row shows: 0 for tasks not yet started, 1 for running
 * tasks, and any other value for finished ones. Each row also gets an offline-data tip decided
 * with OfflineDataManager. It also gets an assign button that opens AdjustAgentActivityV15 with
 * the owning fragment as callback. The final check on allowAdjustExecutor and status decides that
 * button's visibility.
 */
package hik.business.ebg.patrolphone.moduel.V1_5;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.V1_4.CommitCallback;
import hik.business.ebg.patrolphone.moduel.V1_4.OfflineDataManager;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionResponse;
import hik.business.ebg.patrolphone.utils.DateTimeUtils;
import hik.business.ebg.patrolphone.widget.OfflineListTipsView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InspectionListAdapter extends BaseQuickAdapter {
    private int tabType;
    /**
     * Passed to AdjustAgentActivityV15.start when the assign button is tapped.
     */
    InspectionListFragment adjustCallback;

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new InspectionListViewHolder(view);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Object item) {
        // Items must be SearchInspectionResponse.ListBean; anything else fails the cast.
        bindItem((InspectionListViewHolder) holder, (SearchInspectionResponse.ListBean) item);
    }

    @Keep
    class InspectionListViewHolder extends BaseViewHolder {
        TextView tvTaskName;
        ImageView ivAssign;
        TextView tvLocation;
        TextView tvStartTime;
        TextView tvEndTime;
        LinearLayout llEndTime;
        TextView tvOutdate;
        OfflineListTipsView offlineListTipsView;
        LinearLayout llNotStartTime;
        TextView tvNotStartTime;
        TextView tvTaskOverTime;

        public InspectionListViewHolder(View view) {
            super(view);

            tvTaskName = view.findViewById(R.id.patrolphone_inspection_item_taskname);
            ivAssign = view.findViewById(R.id.patrolphone_inspection_item_assign_iv);
            tvLocation = view.findViewById(R.id.patrolphone_inspection_item_location);
            tvStartTime = view.findViewById(R.id.patrolphone_inspection_item_starttime);
            tvEndTime = view.findViewById(R.id.patrolphone_inspection_item_endtime);
            llEndTime = view.findViewById(R.id.patrolphone_inspection_item_endtime_ll);
            tvOutdate = view.findViewById(R.id.patrolphone_inspection_item_outdate);
            offlineListTipsView = view.findViewById(R.id.patrolphone_inspection_item_offlinetipsview);
            llNotStartTime = view.findViewById(R.id.patrolphone_inspection_item_notstart_time_ll);
            tvNotStartTime = view.findViewById(R.id.patrolphone_inspection_item_notstart_time_tv);
            tvTaskOverTime = view.findViewById(R.id.patrolphone_inspection_item_overtime);
        }
    }

    public InspectionListAdapter(int layoutResId, @Nullable List data, int tabType, InspectionListFragment adjustCallback) {
        super(layoutResId, data);
        this.tabType = tabType;
        this.adjustCallback = adjustCallback;
    }

    protected void bindItem(@NonNull InspectionListViewHolder holder, SearchInspectionResponse.ListBean item) {

        // The plan name is preferred; the task name is used only when the plan name is null.
        holder.tvTaskName.setText(item.getPatrolPlanName() != null ? item.getPatrolPlanName() : item.getPatrolTaskName());
        holder.tvLocation.setText(item.getRegionPathName());
        // Timestamps arrive as strings of epoch milliseconds, and Long.parseLong throws on null or
        // non-numeric values.
        holder.tvStartTime.setText(DateTimeUtils.formatDateTime(Long.parseLong(item.getStartTimeStamp()), "yyyy/MM/dd HH:mm"));
        // A null end time shows the permanently-valid label instead of a date.
        if (item.getEndTimeStamp() == null) {
            holder.tvEndTime.setText("永久有效");
        } else {
            holder.tvEndTime.setText(DateTimeUtils.formatDateTime(Long.parseLong(item.getEndTimeStamp()), "yyyy/MM/dd HH:mm"));
        }
        holder.ivAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the item, and each rebind replaces the listener, so a tap
                // always uses the row's current task.
                AdjustAgentActivityV15.start(adjustCallback, item.getPatrolTaskId(), item.getCurrentPersonName(), item.getSubmitPersonIds());
            }
        });
        //根据tabType来分别展示列表
        switch (tabType) {
            case 0:
                holder.ivAssign.setVisibility(View.VISIBLE);
                holder.llNotStartTime.setVisibility(View.VISIBLE);
                holder.tvTaskOverTime.setVisibility(View.GONE);
                holder.tvOutdate.setVisibility(View.GONE);
                // Not-started rows count down to the start time.
                holder.tvNotStartTime.setText(DateTimeUtils.getRemainingTime(Long.parseLong(item.getStartTimeStamp())));

                break;
            case 1:
                holder.ivAssign.setVisibility(View.VISIBLE);
                holder.llNotStartTime.setVisibility(View.GONE);
                holder.tvTaskOverTime.setVisibility(View.GONE);
                if (item.getEndTimeStamp() == null) {
                    holder.tvOutdate.setVisibility(View.GONE);
                } else {
                    // Milliseconds left until the end time; the value is negative once the end
                    // time has passed.
                    long delta = Long.parseLong(item.getEndTimeStamp()) - System.currentTimeMillis();
                    holder.tvOutdate.setVisibility(View.VISIBLE);
                    // Under one hour left (3,600,000 ms) marks the row as about to be overdue. For
                    // example, an end 30 minutes away gives a delta of 1,800,000 and takes this
                    // branch.
                    if (delta > 0 && delta < 60 * 60 * 1000) {
                        holder.tvOutdate.setText("即将超期");
                        holder.tvOutdate.setBackgroundResource(R.drawable.patrolphone_shape_inspectionitem_blue_bacg);
                        holder.tvOutdate.setTextColor(Color.parseColor("#1E7FFF"));
                    } else if (delta < 0) {
                        holder.tvOutdate.setText("已超期");
                        holder.tvOutdate.setTextColor(ContextCompat.getColor(mContext, R.color.hui_urgent));
                        holder.tvOutdate.setBackgroundResource(R.drawable.patrolphone_shape_inspectionitem_error_bacg);
                    } else {
                        holder.tvOutdate.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                // Finished rows show the completion time and hide the start countdown.
                holder.ivAssign.setVisibility(View.GONE);
                holder.llNotStartTime.setVisibility(View.GONE);
                holder.tvTaskOverTime.setVisibility(View.VISIBLE);
                holder.tvOutdate.setVisibility(View.VISIBLE);
                try {
                    //把服务器传回来的时间字符串转成时间戳long类型数量

                    Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(item.getUpdateTime());
                    // The pattern has no offset, so the string is read in the device's default
                    // time zone.
                    long updateTime = date.getTime();
                    holder.tvTaskOverTime.setText(DateTimeUtils.formatDateTime(updateTime, "yyyy/MM/dd HH:mm:ss") + " 完成");
                    //是否超时
                    if (item.getTimeStatus() == 1) {
                        // A timeStatus of 1 shows the overdue flag; any other value hides it.
                        holder.tvOutdate.setText("已超期");
                        holder.tvOutdate.setTextColor(ContextCompat.getColor(mContext, R.color.hui_urgent));
                        holder.tvOutdate.setBackgroundResource(R.drawable.patrolphone_shape_inspectionitem_error_bacg);
                    } else {
                        holder.tvOutdate.setVisibility(View.GONE);
                        holder.tvOutdate.setText("完成");
                    }

                } catch (ParseException e) {
                    // On a parse error, the completion text and the flag keep whatever this holder
                    // showed before.
                    e.printStackTrace();
                    //解析错误
                }
                // Without an end time the flag is hidden, even when timeStatus is 1.
                if (item.getEndTimeStamp() == null) {
                    holder.tvOutdate.setVisibility(View.GONE);
                }
                break;
        }


        //离线数据相关
        //该任务是否正在上传离线数据
        if (item.getPatrolTaskId().equals(OfflineDataManager.getInstance().currentInspectionId)) {
            // The task whose offline data is uploading right now gets the uploading tip without
            // any further query.
            holder.offlineListTipsView.setVisibility(View.VISIBLE);
            holder.offlineListTipsView.setUploading();
        } else {
            // The callback's true means this task still has offline data waiting to be uploaded.
            OfflineDataManager.getInstance().hasOfflineData(item.getPatrolTaskId(), new CommitCallback() {
                @Override
                public void onCommitResult(boolean commitSuccess) {
                    // True gives the ready-to-upload tip; false falls back to the cache check
                    // below.
                    if (commitSuccess) {
                        holder.offlineListTipsView.setVisibility(View.VISIBLE);
                        holder.offlineListTipsView.setReadyUpload();
                    } else { //不需要上传离线数据
                        //如果有缓存，则提示
                        if (OfflineDataManager.getInstance().hasCache(item.getPatrolTaskId())) {
                            holder.offlineListTipsView.setVisibility(View.VISIBLE);
                            holder.offlineListTipsView.setHasDownloadedOfflineData();
                        } else {
                            holder.offlineListTipsView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        //允许调整执行人且状态为0时展示调整执行人按钮
        if (item.getAllowAdjustExecutor() == 1 && item.getStatus() == 0) {
            // This runs after the tab switch, so this branch and the else below decide the assign
            // button's final visibility in every tab.
            holder.ivAssign.setVisibility(View.VISIBLE);
        } else {
            holder.ivAssign.setVisibility(View.GONE);
        }
    }
}
