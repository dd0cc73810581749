/*
 * Turns inspection task records into list cards and reports taps on them back to a screen.
 * createBaseViewHolder builds the custom holder, convert casts to it, and bindItem fills each
 * card. bindItem first wires clicks according to the global engine version. It then sets the
 * status badge and which action buttons show, and fills the time range, progress, area and task
 * name. Last, it picks an offline badge from the OfflineDataManager singleton. Every tap is mapped
 * back to a list index by getItemPosition and forwarded to the one OnItemActionListener given
 * through setListener.
 */
package hik.business.ebg.patrolphone.moduel.inspection.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.V1_4.CommitCallback;
import hik.business.ebg.patrolphone.moduel.V1_4.OfflineDataManager;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionResponse;
import hik.business.ebg.patrolphone.utils.DateTimeUtils;
import hik.business.ebg.patrolphone.widget.OfflineListTipsView;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class InspectionListAdapter
        extends BaseQuickAdapter<SearchInspectionResponse.ListBean, BaseViewHolder> {

    /**
     * Both formats are static, so all adapter instances share them. fullDateFormat parses the long
     * text times on an item, and shortDateFormat prints them in the same "yy/MM/dd HH:mm" pattern
     * that bindItem passes to DateTimeUtils for timestamps.
     */
    private static DateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static DateFormat shortDateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");

    public InspectionListAdapter(int layoutResId,
            @Nullable List<SearchInspectionResponse.ListBean> data) {
        super(layoutResId, data);
    }

    /**
     * Returning the custom holder here is what lets convert cast every holder to
     * InspectionListViewHolder; a plain BaseViewHolder would make that cast throw.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new InspectionListViewHolder(view);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder,
            SearchInspectionResponse.ListBean item) {
        bindItem((InspectionListViewHolder) baseViewHolder, item);
    }

    /**
     * Reads the global engine version and cache flag on every bind, so a change to PatrolGlobals
     * shows up on rows as they are rebound.
     */
    protected void bindItem(@NonNull final InspectionListViewHolder holder,
            final SearchInspectionResponse.ListBean item) {
        // On engines at or below V1_0 the action row is hidden and the whole card becomes the tap
        // target. Later engines show the row with its own buttons instead. Only this branch ever
        // sets a card listener, so the status switch below only has to clear it.
        if (PatrolGlobals.engineVersion.getVersion() <= PATROLENGINR_V.V1_0.getVersion()) {
            holder.executeLayout.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(item, v);
                }
            });
        } else {
            holder.executeLayout.setVisibility(View.VISIBLE);
            // Execute and the details button further down both end in listener.onExecute with the
            // row index; only the adjust button calls onAdjustExecutor.
            holder.tvExecute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onExecuteClicked(item, v);
                }
            });
            holder.tvAdjustExecutor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdjustExecutorClicked(item, v);
                }
            });
            holder.tvCheckDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看
                    if (listener != null) {
                        int position = getItemPosition(item);
                        listener.onExecute(position);
                    }
                }
            });
        }

        // Each half stays null when neither a timestamp nor a text time exists for it, and a null
        // half is simply not written to tvTime.
        String strStartTime = null, strEndTime = null;

        // Status 1 is shown as in progress, 0 as not started and 3 as completed. Any other value
        // gets the cancel card background and an empty badge. Each branch sets the visibility of
        // every action button, because holders are reused and must not keep the previous row's
        // state.
        switch (item.getStatus()) {
            case 1:
                //开始
                holder.tvStatus.setBackgroundResource(R.mipmap.patrolphone_inspection_starting);
                holder.tvStatus.setText(HiFrameworkApplication.getInstance()
                        .getString(R.string.patrolphone_performing));
                holder.ivBg.setBackgroundResource(R.mipmap.patrolphone_inspection_bg_card);
                if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_2.getVersion()) {
                    holder.itemView.setOnClickListener(null);
                }
                holder.tvCheckDetails.setVisibility(View.GONE);
                holder.tvAdjustExecutor.setVisibility(View.GONE);
                // The view_cut_executor view is shown and hidden together with tvAdjustExecutor in
                // every branch. It is looked up on each bind because the holder keeps no field for
                // it.
                holder.itemView.findViewById(R.id.view_cut_executor).setVisibility(View.GONE);
                holder.tvExecute.setVisibility(View.VISIBLE);
                // For an item in progress the card listener is cleared whatever the engine
                // version, so only the execute button responds.
                holder.itemView.setOnClickListener(null);
                break;
            case 0:
                //未开始
                holder.tvStatus.setBackgroundResource(R.mipmap.patrolphone_inspection_pending);
                holder.tvStatus.setText(HiFrameworkApplication.getInstance()
                        .getString(R.string.patrolphone_not_at_the));
                holder.ivBg.setBackgroundResource(R.mipmap.patrolphone_inspection_bg_card);
                holder.tvCheckDetails.setVisibility(View.GONE);
                // Execute stays visible for not-started items either way; allowAdjustExecutor == 1
                // only adds the adjust button and its divider.
                if (item.getAllowAdjustExecutor() == 1) {
                    holder.tvAdjustExecutor.setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(R.id.view_cut_executor).setVisibility(View.VISIBLE);
                    holder.tvExecute.setVisibility(View.VISIBLE);
                } else {
                    holder.tvAdjustExecutor.setVisibility(View.GONE);
                    holder.itemView.findViewById(R.id.view_cut_executor).setVisibility(View.GONE);
                    holder.tvExecute.setVisibility(View.VISIBLE);
                }
                if (PatrolGlobals.useCache) {
                    if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_2.getVersion()) {
                        holder.itemView.setOnClickListener(null);
                    }
                } else {
                    if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_1.getVersion()) {
                        holder.itemView.setOnClickListener(null);
                    }
                }
                break;
            case 3:
                //完成
                holder.tvStatus.setBackgroundResource(R.mipmap.patrolphone_inspection_over);
                holder.tvStatus.setText(HiFrameworkApplication.getInstance()
                        .getString(R.string.patrolphone_completed));
                holder.ivBg.setBackgroundResource(R.mipmap.patrolphone_inspection_bg_card);
                holder.tvCheckDetails.setVisibility(View.VISIBLE);
                holder.tvAdjustExecutor.setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.view_cut_executor).setVisibility(View.GONE);
                holder.tvExecute.setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.view_cut_executor).setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
                break;
            default:
                //其他
                holder.tvStatus.setBackground(null);
                holder.tvStatus.setText(null);
                holder.ivBg.setBackgroundResource(R.mipmap.patrolphone_inspection_bg_card_cancel);
                holder.tvCheckDetails.setVisibility(View.VISIBLE);
                holder.tvAdjustExecutor.setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.view_cut_executor).setVisibility(View.GONE);
                holder.tvExecute.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
                break;
        }

        // The plan name is always shown with a leading "#", so a null name prints as "#null".
        holder.tvPlanName.setText("#" + item.getPatrolPlanName());
        try {
            // A timestamp string wins over the text time. It is parsed as a long and formatted by
            // DateTimeUtils. Otherwise the text time is parsed with the full pattern and printed
            // with the short one.
            if (null != item.getStartTimeStamp()) {
                strStartTime = DateTimeUtils.formatDateTime(Long.parseLong(item.getStartTimeStamp()),
                        "yy/MM/dd HH:mm");
            } else if (null != item.getStartTime()) {
                strStartTime = shortDateFormat.format(fullDateFormat.parse(item.getStartTime()));
            }

            if (null != item.getEndTimeStamp()) {
                strEndTime = DateTimeUtils.formatDateTime(Long.parseLong(item.getEndTimeStamp()),
                        "yy/MM/dd HH:mm");
            } else if (null != item.getEndTime()) {
                strEndTime = shortDateFormat.format(fullDateFormat.parse(item.getEndTime()));
            }

            // The result reads "start-end". When only an end exists, it is appended to whatever
            // tvTime already holds, because tvTime is not cleared first.
            if (strStartTime != null) {
                holder.tvTime.setText(strStartTime);
            }
            if (strEndTime != null) {
                holder.tvTime.setText(holder.tvTime.getText() + "-" + strEndTime);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        // Appending "" makes the count a String; setText with a bare int would look up a string
        // resource with that id.
        holder.tvNumSon.setText(item.getFinishObjNum() + "");
        holder.tvNumParent.setText("/" + item.getPatrolObjNum());
        // A total of zero would divide by zero below, so it shows empty progress instead.
        if (item.getPatrolObjNum() == 0) {
            holder.huiProgress.setProgress(0);
        } else {
            // The fraction is scaled to a whole percent and truncated, so 3 of 8 objects gives
            // 0.375 × 100 = 37.5, shown as 37. A negative count is raised to 0; nothing here
            // limits the top of the range.
            int num = (int) ((item.getFinishObjNum() * 1.0f / item.getPatrolObjNum()) * 100.0f);
            if (num <= 0) {
                num = 0;
            }
            holder.huiProgress.setProgress(num);
        }
        // The schedule row is made visible on every bind, then hidden again below when the cache
        // is off.
        holder.rlSchedule.setVisibility(View.VISIBLE);
        holder.tvObject.setVisibility(View.GONE);
        // An empty region path still shows the area label, followed by a full-width colon and "-".
        holder.tvLocation.setText(TextUtils.isEmpty(item.getRegionPathName()) ? (mContext.getString(
                R.string.patrolphone_area) + "：-")
                : (mContext.getString(R.string.patrolphone_area) + "：" + item.getRegionPathName()));
        holder.tvTaskNo.setText((TextUtils.isEmpty(item.getPatrolTaskName()) ? "-"
                : item.getPatrolTaskName()));
        holder.tvScheduleName.setText((mContext.getString(R.string.patrolphone_patrolprocess)));
        // Without the cache the location row is always hidden, and the schedule row is hidden for
        // any engine at V1_0 or above.
        if (!PatrolGlobals.useCache) {
            holder.locationLayout.setVisibility(View.GONE);
            if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_0.getVersion()) {
                holder.rlSchedule.setVisibility(View.GONE);
            }
        }
        // Any positive timeStatus shows tvOverdate; zero or negative hides it.
        if (item.getTimeStatus() > 0) {
            holder.tvOverdate.setVisibility(View.VISIBLE);
        } else {
            holder.tvOverdate.setVisibility(View.GONE);
        }

        // getPatrolTaskId must not be null, since equals is called on it. The badge follows a
        // fixed order: uploading for the item OfflineDataManager is working on now, then ready to
        // upload when hasOfflineData reports success, then downloaded data when hasCache is true,
        // and otherwise none.
        if (item.getPatrolTaskId().equals(OfflineDataManager.getInstance().currentInspectionId)) {
            holder.offlineListTipsView.setVisibility(View.VISIBLE);
            holder.offlineListTipsView.setUploading();
        } else {
            OfflineDataManager.getInstance()
                    .hasOfflineData(item.getPatrolTaskId(), new CommitCallback() {
                        @Override
                        public void onCommitResult(boolean success) {
                            if (success) {
                                holder.offlineListTipsView.setVisibility(View.VISIBLE);
                                holder.offlineListTipsView.setReadyUpload();
                            } else {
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
    }

    /**
     * The tapped view is not used; only the item's current index is sent on.
     */
    private void onItemClicked(SearchInspectionResponse.ListBean item, View view) {
        if (listener != null) {
            int position = this.getItemPosition(item);
            this.listener.onExecute(position);
        }
    }

    private void onExecuteClicked(SearchInspectionResponse.ListBean item, View view) {
        if (listener != null) {
            int position = this.getItemPosition(item);
            this.listener.onExecute(position);
        }
    }

    private void onAdjustExecutorClicked(SearchInspectionResponse.ListBean item, View view) {
        if (listener != null) {
            int position = this.getItemPosition(item);
            this.listener.onAdjustExecutor(position);
        }
    }

    /**
     * Linear scan by equals, so each tap costs one pass over mData. If several elements are equal,
     * the first index is returned, and -1 if the item is no longer in the list.
     */
    private int getItemPosition(SearchInspectionResponse.ListBean item) {
        for (int i = 0; i < this.mData.size(); i++) {
            if (mData.get(i).equals(item)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A single listener. While it is null, every tap handler returns without doing anything.
     */
    private OnItemActionListener listener;

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Positions are indexes into the adapter's data list, and can be -1 when getItemPosition finds
     * no match.
     */
    public interface OnItemActionListener {
        void onExecute(int position);

        void onAdjustExecutor(int position);
    }

    @Keep
    static class InspectionListViewHolder extends BaseViewHolder {
        TextView tvPlanName, tvTime, tvNumSon, tvNumParent, tvLocation, tvTaskNo, tvStatus, tvScheduleName, tvObject, tvCheckDetails, tvAdjustExecutor, tvOverdate;
        TextView tvExecute;
        RelativeLayout rlTop, rlSchedule;
        ProgressBar huiProgress;
        OfflineListTipsView offlineListTipsView;
        ImageView ivBg;
        LinearLayout executeLayout, locationLayout;

        /**
         * Each view is looked up once per holder, so bindItem reads fields instead of searching
         * the layout on every bind.
         */
        public InspectionListViewHolder(View itemView) {
            super(itemView);
            tvScheduleName = itemView.findViewById(R.id.tv_schedule_name);
            rlSchedule = itemView.findViewById(R.id.patrolphone_inspection_item_schedule_rl);
            tvPlanName = itemView.findViewById(R.id.patrolphone_inspection_item_planname);
            tvTime = itemView.findViewById(R.id.patrolphone_inspection_item_time_tv);
            tvNumSon = itemView.findViewById(R.id.patrolphone_inspection_item_num_son);
            tvNumParent = itemView.findViewById(R.id.patrolphone_inspection_item_num_parent);
            tvLocation = itemView.findViewById(R.id.patrolphone_inspection_item_location);
            tvTaskNo = itemView.findViewById(R.id.patrolphone_inspection_item_taskno);
            huiProgress = itemView.findViewById(R.id.patrolphone_inspection_item_progress);
            tvStatus = itemView.findViewById(R.id.patrolphone_inspection_item_status);
            tvObject = itemView.findViewById(R.id.tv_object);
            rlTop = itemView.findViewById(R.id.patrolphone_inspection_item_top);
            ivBg = itemView.findViewById(R.id.iv_bg);
            locationLayout = itemView.findViewById(R.id.ll_location);
            offlineListTipsView = itemView.findViewById(
                    R.id.patrolphone_inspection_item_offlinetipsview);
            tvOverdate = itemView.findViewById(R.id.patrolphone_inspection_item_overdate_tv);
            executeLayout = itemView.findViewById(R.id.ll_execute);
            tvAdjustExecutor = itemView.findViewById(R.id.tv_adjust_executor);
            tvCheckDetails = itemView.findViewById(R.id.tv_adjust_checkdetails_tv);
            tvExecute = itemView.findViewById(R.id.tv_execute);
        }
    }
}
