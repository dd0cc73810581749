/*
 * Shows attendance status choices as a list, one row per AttendanceStatusBean, with a check icon
 * on rows whose bean is flagged selected. The adapter works on the list handed to its constructor.
 * Tapping a row reports that bean to the listener and then rewrites the selected flags in that
 * same list, so the caller can read the new choice back from its own beans.
 */
package hik.business.ebg.ccmphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.bean.response.AttendanceStatusBean;

import java.util.ArrayList;

public class AttandanceStautesPopupWindowAdapter extends RecyclerView.Adapter<AttandanceStautesPopupWindowAdapter.MyHolder> {

    /**
     * Position of the most recently tapped row; it is set only in the click handler and is used
     * there to pick which flag becomes true.
     */
    private int selectedPos;
    Context ctx;
    ArrayList<AttendanceStatusBean> datas;
    public OrnItemViewClickListene ornItemViewClickListene;

    public interface OrnItemViewClickListene {
        public void onnItemViewClickListene(AttendanceStatusBean bean);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView attandanceStautesTv;
        ImageView attandanceSelectedTv;


        public MyHolder(View itemView) {
            super(itemView);
            attandanceStautesTv = itemView.findViewById(R.id.ebg_ccmphone_attandance_stautes_tv);
            attandanceSelectedTv = itemView.findViewById(R.id.ebg_ccmphone_attandance_selected_iv);
        }
    }

    public AttandanceStautesPopupWindowAdapter(Context ctx, ArrayList<AttendanceStatusBean> datas, OrnItemViewClickListene ornItemViewClickListene) {
        this.ctx = ctx;
        this.datas = datas;
        this.ornItemViewClickListene = ornItemViewClickListene;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.ebg_ccmphone_attandance_stautes_popup_list_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        final AttendanceStatusBean bean = datas.get(position);

        // A null entry returns before any view is touched or a click listener is attached.
        if (null == bean) return;
        holder.attandanceStautesTv.setText(datas.get(position).getAttendanceStatus());

        if (bean.isSelected()) {
            holder.attandanceSelectedTv.setVisibility(View.VISIBLE);
        } else {
            holder.attandanceSelectedTv.setVisibility(View.GONE);
        }

        // The listener is called before the flags change, so it sees the tapped bean with its old
        // flag. The loop then sets true only at the tapped index and false at every other index.
        // The icons reflect the new flags when rows are next bound.
        holder.itemView.setOnClickListener(v -> {
            ornItemViewClickListene.onnItemViewClickListene(bean);

            selectedPos = position;
            for (int i = 0; i < datas.size(); i++) {
                if (i == selectedPos) {
                    datas.get(selectedPos).setSelected(true);
                } else {
                    datas.get(i).setSelected(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == datas ? 0 : datas.size();
    }
}
