/*
 * Shared base for the popover list adapters. It holds the context, item list and click listener
 * that subclasses read directly, reports the item count, and sorts each item into a one-line or
 * two-line type by its icon resource.
 */
package hik.common.hui.popover.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import hik.common.hui.popover.bean.ChoiceItem;

import java.util.List;

public abstract class HUIBaseAdapter<T extends ChoiceItem> extends RecyclerView.Adapter{

    public Context context;
    public List<T> items;

    public OnItemClickListener itemClickListener;

    public static int oneLineType = 1;
    public static int doubleLineType = 2;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound until items are set.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 没有图标（-1）时单行展示
        if (items.get(position).getIconRes() == -1) {
            return 1;
        } else {
            return 2;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(List<ChoiceItem> items, int position);
    }
}
