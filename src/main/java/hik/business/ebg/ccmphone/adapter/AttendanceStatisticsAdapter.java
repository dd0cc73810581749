/*
 * Lists per-worker attendance totals: an avatar or the first character of the name, the name, a
 * trade name cut to a fixed length, and day and hour counts formatted from string resources. The
 * adapter owns the row list and fills it through setDataSet, addData and clearDataSet, each of
 * which notifies the RecyclerView. getList hands out that same list. Tapping a row passes its bean
 * to the OnItemClickListener given at construction.
 */
package hik.business.ebg.ccmphone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.bean.response.AttendanceStatistics;
import hik.business.ebg.ccmphone.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.helper.StringUtil;

public class AttendanceStatisticsAdapter extends RecyclerView.Adapter<AttendanceStatisticsAdapter.MyHolder> {
    private static final String ELLIPSIS_EXPRESSION = "...";
    /**
     * Trade names longer than this many characters are cut and followed by the ellipsis.
     */
    private static final int MAX_WORK_TYPE_NAME_LENGTH = 16;

    private Context ctx;
    private OnItemClickListener onItemClickListener;
    private List<AttendanceStatistics.ListBean> dataSet = new ArrayList<>();

    public AttendanceStatisticsAdapter(Context ctx, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.ctx = ctx;
    }

    /**
     * Null or empty input is ignored, so the rows already shown stay in place.
     */
    public void setDataSet(List<AttendanceStatistics.ListBean> dataSet) {
        if (null == dataSet || dataSet.isEmpty()) {
            return;
        }
        this.dataSet.clear();
        this.dataSet.addAll(dataSet);
        notifyDataSetChanged();
    }

    public void addData(List<AttendanceStatistics.ListBean> data) {
        if (null == data || data.isEmpty()) {
            return;
        }
        int totalCount = data.size();
        // The count taken before appending gives the first inserted position; for example, 20
        // existing rows plus 10 new ones notify an insert of 10 at position 20.
        int positionStart = getItemCount();
        dataSet.addAll(data);
        notifyItemRangeInserted(positionStart, totalCount);
    }

    public void clearDataSet() {
        if (null == dataSet) {
            return;
        }
        dataSet.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so changes made through it bypass the adapter's
     * notify calls.
     */
    public List<AttendanceStatistics.ListBean> getList() {
        return dataSet;
    }

    public interface OnItemClickListener {
        void onItemClick(AttendanceStatistics.ListBean bean);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        CircleImageView photo;
        TextView surnameTv;
        TextView nameTv;
        TextView workNameTv;
        TextView workHoursTv;
        TextView workDaysTv;

        View dividerLine;

        public MyHolder(View itemView) {
            super(itemView);

            photo = itemView.findViewById(R.id.circle_photo);
            workNameTv = itemView.findViewById(R.id.tv_work_name);
            workHoursTv = itemView.findViewById(R.id.tv_work_hours);
            workDaysTv = itemView.findViewById(R.id.tv_work_days);
            nameTv = itemView.findViewById(R.id.tv_name);
            surnameTv = itemView.findViewById(R.id.tv_surname);
            dividerLine = itemView.findViewById(R.id.view_divider);
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.ebg_ccmphone_attendance_statistics_list_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {
        final AttendanceStatistics.ListBean bean = dataSet.get(position);
        if (null == bean) return;

        // <1>姓名
        String workerName = bean.getWorkerName();
        // A non-empty name hides the photo and shows the name's first character in its place; an
        // empty or null name shows the photo instead.
        if (!TextUtils.isEmpty(workerName)) {
            holder.photo.setVisibility(View.GONE);
            holder.surnameTv.setVisibility(View.VISIBLE);
            holder.surnameTv.setText(getSurname(workerName));
        } else {
            holder.photo.setVisibility(View.VISIBLE);
            holder.surnameTv.setVisibility(View.GONE);
        }
        holder.nameTv.setText(workerName);

        // <2>工种
        String workName = bean.getWorkName();
        if (!TextUtils.isEmpty(workName)) {
            // A 20-character name becomes its first 16 characters plus "...", while names of 16 or
            // fewer characters are shown whole.
            workName = getWorkName(workName);
            holder.workNameTv.setText(workName);
        }

        // <3>出勤天数
        String workDays = bean.getAttendanceDays();
        // Blank values, including whitespace-only ones, leave the text view unchanged; otherwise
        // the value is passed to String.format with the resource text.
        if (!StringUtil.isBlank(workDays)) {
            holder.workDaysTv.setText(String.format(StringUtils.getString(R.string.ebg_ccmphone_work_days), workDays));
        }

        // <4>出勤时长
        String workHours = bean.getAttendanceHours();
        if (!StringUtil.isBlank(workHours)) {
            holder.workHoursTv.setText(String.format(StringUtils.getString(R.string.ebg_ccmphone_work_hours), workHours));
        }

        // <5>监听
        holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(dataSet.get(position)));
    }

    private String getWorkName(String workName) {
        String result;
        if (workName.length() > MAX_WORK_TYPE_NAME_LENGTH) {
            result = workName.substring(0, MAX_WORK_TYPE_NAME_LENGTH) + ELLIPSIS_EXPRESSION;
        } else {
            result = workName;
        }
        return result;
    }

    /**
     * Returns the first character. Callers must pass a non-empty string, because a zero-length one
     * makes substring throw.
     */
    private String getSurname(String workName) {
        return workName.substring(0, 1);
    }

    @Override
    public int getItemCount() {
        return null == dataSet ? 0 : dataSet.size();
    }


}
