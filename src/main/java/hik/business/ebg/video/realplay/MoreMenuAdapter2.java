/*
 * A RecyclerView adapter that shows "more" menu entries as a label and an icon. The base list
 * adapter holds the items and the context; each item is read back as a CustomMenu when its row is
 * bound. The item's own click listener is attached to the whole row.
 */
package hik.business.ebg.video.realplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.ebg.video.R;
import hik.business.ebg.video.bean.CustomMenu;
import hik.business.ebg.video.widget.BaseListAdapter;

public class MoreMenuAdapter2 extends BaseListAdapter {
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder came from createItemViewHolder, which is the only holder
        // type this adapter creates.
        bindItemView((MoreMenuViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MoreMenuAdapter2(Context context) {
        super(context);
    }

    @NonNull
    public MoreMenuViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row's layout params apply
        // while RecyclerView still does the attaching.
        View v = LayoutInflater.from(context).inflate(R.layout.ebg_video_item_default_landscape_more_menu, parent, false);
         return new MoreMenuViewHolder(v);
    }

    public void bindItemView(@NonNull MoreMenuViewHolder holder, int position) {
        // Items must be CustomMenu instances, or this cast throws.
        CustomMenu item = (CustomMenu) getItem(position);
        holder.titleView.setText(item.label);
        // A drawable icon takes priority over a resource id, and an iconRes of 0 counts as "no
        // icon". With neither set, the image is left unchanged, so a recycled row can keep the
        // previous item's icon.
        if (item.icon != null) {
            holder.iconView.setImageDrawable(item.icon);
        } else if (item.iconRes != 0) {
            holder.iconView.setImageResource(item.iconRes);
        }
        holder.itemView.setOnClickListener(item.clickListener);
    }

    static class MoreMenuViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView iconView;

        public MoreMenuViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv);
            titleView = itemView.findViewById(R.id.tv);
        }
    }
}
