/*
 * Feeds action-sheet entries into a RecyclerView. Each row shows an entry's text and icon, styled
 * from the static ItemStyle values, and a tap reports the row position to the listener set with
 * setOnItemClickListener. onCreateViewHolder and onBindViewHolder hand off to createItemViewHolder
 * and bindItem, which create and fill ItemViewHolder rows from the list given to the constructor.
 * When imageSize is positive, every icon is forced to that square size.
 */
package hik.common.hui.actionsheet;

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

/**
 * ActionSheet直接使用RecyclerView适配器
 *
 */
class HUIActionSheetRecyclerviewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<? extends HUIActionSheetDataEntry> items;
    private OnItemClickListener itemClickListener;
    /**
     * Icon edge length, used for both width and height; zero or a negative value keeps the
     * layout's own size.
     */
    private int imageSize;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an ItemViewHolder.
        bindItem((ItemViewHolder)holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
    /**
     * constructor method
     * @param context context
     * @param items items
     * @param imageSize imageSize
     */
    HUIActionSheetRecyclerviewAdapter(Context context,
                                      List<? extends HUIActionSheetDataEntry> items,
                                      int imageSize) {
        this.context = context;
        this.items = items;
        this.imageSize = imageSize;
    }

    @NonNull
    public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.hui_actionsheet_item_rv, null);
        return new ItemViewHolder(view);
    }

    public void bindItem(ItemViewHolder holder, final int position) {

        holder.textView.setText(items.get(position).getContent());

        // A size of zero or less means unset and keeps the layout's text size. Otherwise the value
        // is converted with toPixels and applied in pixel units, so it is not scaled a second
        // time.
        if (ItemStyle.textSize > 0) {
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseActionSheet.toPixels(context,
                    ItemStyle.textSize));
        }

        // textColor is resolved as a color resource id; zero means unset.
        if (ItemStyle.textColor != 0) {
            holder.textView.setTextColor(ContextCompat.getColor(context,
                    ItemStyle.textColor));
        }

        // A nonzero resource id wins over a bitmap, and with neither the launcher icon is used.
        // Example: src 0 with a bitmap set shows the bitmap, while a nonzero src shows that
        // resource even when a bitmap is also set.
        if (items.get(position).getSrc() == 0) {
            if (items.get(position).getBmp() != null) {
                holder.imageView.setImageBitmap(items.get(position).getBmp());
            } else {
                holder.imageView.setImageResource(R.drawable.ic_launcher);
            }
        } else {
            holder.imageView.setImageResource(items.get(position).getSrc());
        }

        if (imageSize > 0) {
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(imageSize, imageSize);
            holder.imageView.setLayoutParams(params);
        }

        // A new listener is set on every bind, so a recycled row reports the position it was last
        // bound to. Nothing is reported while no listener is set.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView textView;
        private ImageView imageView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // These casts require the row layout's ids to belong to views of these types.
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            textView = (TextView) itemView.findViewById(R.id.tv_text);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
