/*
 * Lists attendance detail records, showing for each one the date, worked hours, a check-in to
 * check-out time span and a colored status badge. Callers replace the rows with setDataSet, append
 * pages with addData or empty the list with clearDataSet. All three work on the adapter's own list
 * and notify the RecyclerView. The time span is built by getWorkTime, which trims each time to
 * hours and minutes through getSplitString.
 */
package hik.business.ebg.ccmphone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.bean.response.AttendanceDetailResponse;

import java.util.ArrayList;
import java.util.List;

public class AttendanceDetailsAdapter extends RecyclerView.Adapter<AttendanceDetailsAdapter.MyHolder> {
    /**
     * Marks a value as a time string; getWorkTime only trims values that contain it, and
     * getSplitString splits on it.
     */
    private static final String SEMI_COLON_EXPRESSION = ":";
    private static final String SEPARATION_EXPRESSION = "-";

    private Context ctx;

    private ArrayList<AttendanceDetailResponse.ListBean> dataSet;

    public AttendanceDetailsAdapter(Context ctx) {
        this.ctx = ctx;
        dataSet = new ArrayList<>();
    }

    /**
     * Null or empty input is ignored, leaving the current rows on screen; use clearDataSet to
     * empty the list.
     */
    public void setDataSet(List<AttendanceDetailResponse.ListBean> dataSet) {
        if (null == dataSet || dataSet.isEmpty()) {
            return;
        }
        this.dataSet.clear();
        this.dataSet.addAll(dataSet);
        this.notifyDataSetChanged();
    }

    public void addData(List<AttendanceDetailResponse.ListBean> data) {
        if (null == data || data.isEmpty()) {
            return;
        }
        int totalCount = data.size();
        // The count is read before appending so the insert notice starts at the first new row.
        // With 10 rows and 5 new ones, this reports 5 items inserted at position 10.
        int positionStart = getItemCount();
        this.dataSet.addAll(data);
        this.notifyItemRangeInserted(positionStart, totalCount);
    }

    public void clearDataSet() {
        if (null == dataSet) {
            return;
        }
        this.dataSet.clear();
        this.notifyDataSetChanged();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tvStatus;
        TextView hoursTv;// 出勤时长，8小时
        TextView daysTv;// 出勤日期，20191019
        TextView miniusTv;//工作时段，7：00-10：00
        View dividerLine;

        public MyHolder(View itemView) {
            super(itemView);
            tvStatus = itemView.findViewById(R.id.ebg_ccmphone_tv_status);
            hoursTv = itemView.findViewById(R.id.ebg_ccmphone_hours_tv);
            daysTv = itemView.findViewById(R.id.tv_days);
            miniusTv = itemView.findViewById(R.id.ebg_ccmphone_minius_tv);
            dividerLine = itemView.findViewById(R.id.view_divider);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.ebg_ccmphone_activity_attendance_details_list_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        final AttendanceDetailResponse.ListBean bean = dataSet.get(position);
        if (null == bean) {
            return;
        }

        // <1>出勤日期
        if (!StringUtils.isEmpty(bean.getAttendanceDate())) {
            holder.daysTv.setText(bean.getAttendanceDate());
        }

        // <2>出勤时长
        if (!StringUtils.isEmpty(bean.getActualWorkTime())) {
            // The hours are wrapped in fixed text, so "8" is shown as "出勤8小时".
            holder.hoursTv.setText("出勤" + bean.getActualWorkTime() + "小时");
        }

        // <3>工作时段
        String checkInTime = bean.getCheckInTime();
        String checkOutTime = bean.getCheckOutTime();
        // The span text is always set, even when both times are missing, in which case it reads
        // "~-~".
        String workTime = getWorkTime(checkInTime, checkOutTime);
        holder.miniusTv.setText(workTime);

        // <4>考勤状态
        if (!StringUtils.isEmpty(bean.getAttendanceStatus())) {
            holder.tvStatus.setText(bean.getAttendanceStatus());
            String attendanceStatus = bean.getAttendanceStatus();
            // Only the two listed status texts change the badge background and text color; any
            // other text is shown but keeps the badge styling the view already had.
            switch (attendanceStatus) {
                case "正常":
                    holder.tvStatus.setBackground(ctx.getResources().getDrawable(R.drawable.ebg_ccmphone_normal));
                    holder.tvStatus.setTextColor(ctx.getResources().getColor(R.color.ebg_ccmphone_c_1E7FFF));
                    break;
                case "异常":
                    holder.tvStatus.setBackground(ctx.getResources().getDrawable(R.drawable.ebg_ccmphone_not_normal));
                    holder.tvStatus.setTextColor(ctx.getResources().getColor(R.color.ebg_ccmphone_100_white));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Joins the two times with "-", substituting "~" for a time that is empty or lacks a colon;
     * for example, "07:00:00" and null give "07:00-~".
     */
    private String getWorkTime(String checkInTime, String checkOutTime) {
        StringBuilder workTime = new StringBuilder();// 工作时间：7：00-19：00

        // 上班打卡时间
        if (TextUtils.isEmpty(checkInTime) || !checkInTime.contains(SEMI_COLON_EXPRESSION)) {
            checkInTime = "~";
        } else {
            checkInTime = getSplitString(checkInTime);
        }

        // 下班打卡时间
        if (TextUtils.isEmpty(checkOutTime) || !checkOutTime.contains(SEMI_COLON_EXPRESSION)) {
            checkOutTime = "~";
        } else {
            checkOutTime = getSplitString(checkOutTime);
        }

        workTime.append(checkInTime).append(SEPARATION_EXPRESSION).append(checkOutTime);
        return workTime.toString();
    }

    /**
     * Keeps only the first two colon-separated parts when there are more than two. "08:30:00"
     * splits into three parts and becomes "08:30", while "8:30" has two parts and is returned
     * unchanged.
     */
    private String getSplitString(String dateString) {
        String[] split = dateString.split(SEMI_COLON_EXPRESSION);
        if (split.length > 2) {
            dateString = split[0] + SEMI_COLON_EXPRESSION + split[1];
        }
        return dateString;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


}
