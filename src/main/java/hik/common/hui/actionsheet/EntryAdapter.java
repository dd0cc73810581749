/*
 * Supplies the grid cells of one page. Each cell shows an entry's text and icon, styled from the
 * shared SheetStyle settings, and reports taps by position to a single click listener.
 * RecyclerView's create and bind callbacks only delegate to createItemViewHolder and bindEntry,
 * which do the work.
 */
package hik.common.hui.actionsheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class EntryAdapter extends RecyclerView.Adapter {

    private int itemSize;

    /**
     * Keeps the given list itself, not a copy, and reads items from it by index at bind and click
     * time.
     */
    private List<? extends HUIActionSheetDataEntry> entries;

    private OnItemClickListener clickListener;

    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindEntry((ItemViewHolder)holder, i);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    EntryAdapter(Context context, List<? extends HUIActionSheetDataEntry> entries, int itemSize) {
        this.context = context;
        this.entries= entries;
        this.itemSize = itemSize;
    }

    @NonNull
    public ItemViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int i) {
        @SuppressLint("ResourceType") View itemView = View.inflate(viewGroup.getContext(), R.layout.hui_actionsheet_item_rv, null);
        return new ItemViewHolder(itemView);
    }

    public void bindEntry(final ItemViewHolder holder, final int position) {

        holder.text.setText(entries.get(position).getContent());

        // textSize is in dp, and 0 means unset, which leaves the layout's own size.
        if(SheetStyle.textSize > 0) {
            // The dp value is first converted to pixels and then passed to setTextSize as a
            // pixel size.
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseActionSheet.dpToPx(context, SheetStyle.textSize));
        }

        // textColor holds a color resource ID that is resolved through the context; 0 leaves the
        // layout's color.
        if(SheetStyle.textColor != 0) {
            holder.text.setTextColor(ContextCompat.getColor(context, SheetStyle.textColor));
        }

        // Icon precedence: a non-zero resource ID wins, then a non-null bitmap, then the launcher
        // icon as fallback.
        if(entries.get(position).getSrc() == 0) {

            if(entries.get(position).getBmp() != null) {
                holder.image.setImageBitmap(entries.get(position).getBmp());
            }
            else {
                holder.image.setImageResource(R.drawable.ic_launcher);
            }
        }
        else {
            holder.image.setImageResource(entries.get(position).getSrc());
        }

        // A positive itemSize forces a square icon of that many pixels; otherwise the layout's
        // size stands.
        if(itemSize > 0) {
            LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(itemSize, itemSize);
            holder.image.setLayoutParams(parmas);
        }

        // The position is captured when the cell is bound, and the listener receives it as an
        // index into entries.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    /**
     * Looks up the cell's container, label and icon once, so binding does no further view
     * searches.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView text;
        private ImageView image;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            text = (TextView) itemView.findViewById(R.id.tv_text);
            image = (ImageView)itemView.findViewById(R.id.iv_image);
        }
    }
}
