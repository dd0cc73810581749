/*
 * Binds DataBean items to icon-and-title cells for a RecyclerView; both the paged grid and the two
 * horizontal rows of GridVerticalDialog use it. The RecyclerView callbacks delegate to typed
 * helpers that create and bind ItemViewHolder. A tap on an icon is forwarded, with the bound
 * position, to the optional listener set through setOnClickListener.
 */
package com.dalsabex.hui.actionsheetview.gridDialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.hui.actionsheetview.DataBean;
import com.dalsabex.hui.actionsheetview.R;

import java.util.ArrayList;

public class GridDialogRecyclerviewAdapter extends RecyclerView.Adapter {
    /**
     * Kept as passed, not copied, so the item count and bound cells follow this same list.
     */
    private ArrayList<DataBean> dataBeans;
    private OnClickListener clickListener;

    public GridDialogRecyclerviewAdapter(ArrayList<DataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    @NonNull
    public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params on the cell's root element are not applied
        // against the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.item_grid_dialog_rv,null);
        return new ItemViewHolder(view);
    }

    public void bindItemViewHolder(ItemViewHolder viewHolder,int position) {
        viewHolder.titleView.setText(dataBeans.get(position).getText());
        viewHolder.iconView.setImageResource(dataBeans.get(position).getImage());
        // Only the icon reacts to taps, not the title. A new listener replaces the old one on
        // every bind, so a recycled holder reports the position it was last bound to.
        viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GridDialogFragment's pages set no listener; there a tap does nothing.
                if (clickListener != null) {
                    clickListener.onClick(v,position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
        bindItemViewHolder((ItemViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    /**
     * Looks up the title and icon views once per inflated cell, so binding does not search the
     * view tree again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        private ImageView iconView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_text);
            iconView = itemView.findViewById(R.id.iv_image);
        }
    }

    /**
     * The click handler reads this field at tap time, so the listener may be set before or after
     * cells are bound. Null turns forwarding off.
     */
    public void setOnClickListener(final OnClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnClickListener {
        /**
         * button listener
         */
        void onClick(View v,int position);
    }
}
