/*
 * Shows name and value pairs from NameValueBean as statistic rows; upData either replaces the list
 * or appends to it, then redraws every row.
 */
package hik.business.ebg.ccmphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.bean.response.NameValueBean;

import java.util.ArrayList;

import org.jsoup.helper.StringUtil;

public class AttendanceStatisticsListAdapter extends RecyclerView.Adapter<AttendanceStatisticsListAdapter.MyHolder> {
   Context ctx;
    /**
     * The list starts empty so appends work before the first refresh. A refresh swaps in the
     * caller's list itself, so later appends also add to that list.
     */
    ArrayList<NameValueBean> datas= new ArrayList<>();

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView bg;
        TextView workName;
        TextView amount;

        public MyHolder(View itemView) {
            super(itemView);
            bg = itemView.findViewById(R.id.ebg_ccmphone_bg);
            workName = itemView.findViewById(R.id.ebg_ccmphone_work_name);
            amount = itemView.findViewById(R.id.ebg_ccmphone_amount);
        }
    }
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.ebg_ccmphone_statics_list_item, parent, false);
        return new MyHolder(view);
    }

    public AttendanceStatisticsListAdapter(Context ctx){
        this.ctx=ctx;
    }

    /**
     * When isRefresh is true, the rows are replaced with the given list; when it is false, the
     * given items are appended to the current ones. Either way, notifyDataSetChanged rebinds all
     * rows.
     */
    public void upData(boolean isRefresh, ArrayList<NameValueBean> datas){
        if (isRefresh){
            this.datas=datas;
        }else {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Null entries leave the row's views untouched.
        if (datas.get(position) !=null){
            if (!StringUtil.isBlank(datas.get(position).getName())){
                holder.workName.setText(datas.get(position).getName());
            }
            // The value is turned into text by concatenation, both before the blank check and
            // before it is shown.
            if (!StringUtil.isBlank(datas.get(position).getValue()+"")){
                holder.amount.setText(datas.get(position).getValue()+"");
            }

        }
    }



    @Override
    public int getItemCount() {
        return null==datas?0:datas.size();
    }
}
