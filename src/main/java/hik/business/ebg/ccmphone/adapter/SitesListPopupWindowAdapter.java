/*
 * Lists sites from RegionListResponse as selectable rows, with a check icon on the selected one.
 * Rows live in the adapter's own list, which setDataSet replaces and addData extends. A tap marks
 * only the tapped site as selected in that list, shows its icon at once and then reports the bean
 * to the listener given at construction.
 */
package hik.business.ebg.ccmphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.bean.response.RegionListResponse;

import java.util.ArrayList;
import java.util.List;

public class SitesListPopupWindowAdapter extends RecyclerView.Adapter<SitesListPopupWindowAdapter.MyHolder> {

    private Context ctx;

    private ArrayList<RegionListResponse.ListBean> dataSet;

    private OnItemViewClickListener onItemViewClickListener;

    /**
     * Index of the last tapped row, written by the click handler and compared against each index
     * there.
     */
    private int isSelected;

    public SitesListPopupWindowAdapter(Context ctx, OnItemViewClickListener onItemViewClickListener) {
        this.ctx = ctx;
        dataSet = new ArrayList<>();
        this.onItemViewClickListener = onItemViewClickListener;
    }

    public interface OnItemViewClickListener {
        void onItemViewClick(RegionListResponse.ListBean bean);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView orgItemName;
        ImageView itemSelectedRow;


        public MyHolder(View itemView) {
            super(itemView);
            orgItemName = itemView.findViewById(R.id.ebg_ccmphone_org_item_name);
            itemSelectedRow = itemView.findViewById(R.id.ebg_ccmphone_item_selected_row);
        }
    }

    /**
     * Null or empty input is ignored, keeping the current rows.
     */
    public void setDataSet(List<RegionListResponse.ListBean> dataSet) {
        if (null == dataSet || dataSet.isEmpty()) {
            return;
        }
        this.dataSet.clear();
        this.dataSet.addAll(dataSet);
        this.notifyDataSetChanged();
    }

    public void addData(List<RegionListResponse.ListBean> data) {
        if (null == data || data.isEmpty()) {
            return;
        }
        int totalCount = data.size();
        // The count before appending is the first new position; for example, 3 existing sites and
        // 2 new ones notify 2 items inserted at position 3.
        int positionStart = getItemCount();
        this.dataSet.addAll(data);
        this.notifyItemRangeInserted(positionStart, totalCount);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.ebg_ccmphone_orgpopupwindow_list_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        holder.orgItemName.setText(dataSet.get(position).getName());

        if (dataSet.get(position).isSelected()) {
            holder.itemSelectedRow.setVisibility(View.VISIBLE);
        } else {
            holder.itemSelectedRow.setVisibility(View.GONE);
        }

        // The handler uses the bind-time position. It sets the tapped bean's flag to true and
        // every other flag to false, and shows the icon in the tapped holder directly; other rows'
        // icons follow their flags only when they are rebound. The listener runs last, so it sees
        // the updated flags.
        holder.itemView.setOnClickListener(v -> {
            isSelected = position;
            for (int i = 0; i < dataSet.size(); i++) {
                if (isSelected == i) {
                    dataSet.get(i).setSelected(true);
                    holder.itemSelectedRow.setVisibility(View.VISIBLE);
                } else {
                    dataSet.get(i).setSelected(false);
                }
            }
            onItemViewClickListener.onItemViewClick(dataSet.get(position));
        });

    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
