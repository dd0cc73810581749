/*
 * Keeps the row data for a RecyclerView adapter whose subclasses bind each item into a ViewHolder.
 * replaceItems clears, appends and then calls notifyDataSetChanged. clearItems and appendItems
 * change the list without notifying, so a caller using them alone must notify the adapter itself.
 */
package hik.business.ebg.video.widget;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器基类。
 *
 * @param <U> 数据类型
 * @param <V> ViewHolder 类型
 */
public abstract class BaseListAdapter<U, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
   protected List<U> items = new ArrayList<>();
   protected Context context;
    public BaseListAdapter(Context context) {
       this.context = context;
    }
    /**
     * 清空列表项。
     */
    public void clearItems() {
       items.clear();
    }
    /**
     * 添加列表项。
     *
     * @param newItems 要添加的列表项。
     */
    public void appendItems(Collection<U> newItems) {
        if (newItems != null) {
           items.addAll(newItems);
        }
    }
    /**
     * 重置列表项。
     *
     * @param newItems 要添加的列表项。
     */
    public void replaceItems(Collection<U> newItems) {
        clearItems();
        appendItems(newItems);
        notifyDataSetChanged();
    }
    public U getItem(int position) {
       U item = null;
        // Only the upper bound is checked. A position at or past the end yields null, while a
        // negative position reaches get and throws.
        if (position < items.size()) {
           item = items.get(position);
        }
        return item;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
}
