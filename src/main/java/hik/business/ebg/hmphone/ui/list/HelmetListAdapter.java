/*
 * Binds HelmetBean rows for the helmet list. bindViewHolder casts each item and hands it to
 * bindItem. bindItem cuts the decimals from battery and height, fills the text fields with blank
 * or "- -" fallbacks, shows battery bars for low charge, colours the status by a resource looked
 * up from hatStatus, and hides the divider on the last row. add appends a page only when the page
 * has rows.
 */
package hik.business.ebg.hmphone.ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.ebg.hmphone.R;
import hik.business.ebg.hmphone.bean.HelmetBean;
import hik.common.ebg.custom.adapter.BaseEmptyAdapter;

import java.util.List;

public class HelmetListAdapter extends BaseEmptyAdapter {


    @Override
    protected void bindViewHolder(@NonNull CommonViewHolder viewHold, int position, int viewType, @NonNull Object dataItem) {
        bindItem(viewHold, position, viewType, (HelmetBean) dataItem);
    }


    public HelmetListAdapter(Context context) {
        super(context);
    }

    /**
     * Null or empty pages are ignored, so an empty page triggers no redraw. Rows are appended to
     * mData, and listeners are notified only while mNotifyOnChange is set.
     */
    @Override
    public void add(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        mData.addAll(list);
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutRes(int type) {
        return R.layout.ebg_hmphone_item_helmet;
    }

    protected void bindItem(@NonNull CommonViewHolder holder, int position, int viewType,
                            @NonNull HelmetBean entry) {

        // 处理电量为整数
        if (!TextUtils.isEmpty(entry.getBatteryLevel()) && entry.getBatteryLevel().indexOf('.') > 0) {
            entry.setBatteryLevel(entry.getBatteryLevel().substring(0, entry.getBatteryLevel().indexOf('.')));
        }
        // 处理作业高度为整数
        if (!TextUtils.isEmpty(entry.getWorkingHeight()) && entry.getWorkingHeight().indexOf('.') > 0) {
            entry.setWorkingHeight(entry.getWorkingHeight().substring(0, entry.getWorkingHeight().indexOf('.')));
        }
        //设置姓名
        holder.setText(R.id.tv_name, TextUtils.isEmpty(entry.getPersonName()) ? "- -" : entry.getPersonName());
        //设置班组类型名称
        holder.setText(R.id.tv_team_type, TextUtils.isEmpty(entry.getWorkerTypeName()) ? "" : entry.getWorkerTypeName());
        //设置安全帽状态
        holder.setText(R.id.tv_helmet_status, TextUtils.isEmpty(entry.getStatusName()) ? "" : entry.getStatusName());
        //设置电量
        holder.setText(R.id.tv_helmet_battery, TextUtils.isEmpty(entry.getBatteryLevel()) ? "" : entry.getBatteryLevel() + "%");
        //设置高度
        holder.setText(R.id.tv_helmet_height, TextUtils.isEmpty(entry.getWorkingHeight()) ? "" : entry.getWorkingHeight() + "米");
        //设置安全帽编号
        holder.setText(R.id.tv_helmet_no, TextUtils.isEmpty(entry.getSerialNo()) ? "" : entry.getSerialNo());
        //设置单位名称
        holder.setText(R.id.tv_team_name, TextUtils.isEmpty(entry.getUnitName()) ? "" : entry.getUnitName());
        // 电量大于20%时隐藏电量进度条，否则以红色显示
        if (!TextUtils.isEmpty(entry.getBatteryLevel()) && Double.parseDouble(entry.getBatteryLevel()) > 20.0) {
            holder.setTextColor(R.id.tv_helmet_battery, R.color.hui_neutral_70);
            holder.setVisibility(R.id.pb_helmet_battery, View.GONE)
                    .setVisibility(R.id.pb_helmet_battery_indicate, View.GONE);
        } else {
            holder.setTextColor(R.id.tv_helmet_battery, R.color.ebg_hmphone_color_tag_red);
            holder.setVisibility(R.id.pb_helmet_battery, View.VISIBLE)
                    .setVisibility(R.id.pb_helmet_battery_indicate, View.VISIBLE);
            int batteryProgress = TextUtils.isEmpty(entry.getBatteryLevel()) ? 0 : (int) Double.parseDouble(entry.getBatteryLevel());
            ((ProgressBar) holder.findView(R.id.pb_helmet_battery)).setProgress(batteryProgress);
            ((ProgressBar) holder.findView(R.id.pb_helmet_battery_indicate)).setProgress(batteryProgress);
        }

        holder.setVisibility(R.id.tv_team_type, TextUtils.isEmpty(entry.getWorkerTypeName()) ? View.GONE : View.VISIBLE);
        // Looks up the colour by name, so a hatStatus of "2" looks for
        // ebg_hmphone_color_hat_status_2. getIdentifier returns 0 when no such colour exists, and
        // the status text then keeps its current colour.
        int statusColor = mContext.getResources()
                .getIdentifier("ebg_hmphone_color_hat_status_" + entry.getHatStatus(), "color", mContext.getPackageName());
        if (statusColor != 0) {
            holder.setTextColor(R.id.tv_helmet_status, statusColor);
        }
        // Views are recycled, so the divider must be shown again explicitly on every row except
        // the last.
        if (position == getItemCount() - 1) {
            holder.setVisibility(R.id.view_line, View.GONE);
        } else {
            holder.setVisibility(R.id.view_line, View.VISIBLE);
        }

    }
}
