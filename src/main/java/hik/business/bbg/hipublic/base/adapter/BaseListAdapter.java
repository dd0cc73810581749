/*
 * Feeds a ListView from a list it keeps by reference. getView inflates the subclass's layout only
 * when no recycled row is given, keeps a ViewHolder in the row's tag, and hands the holder,
 * position and item to bindItem on every call.
 */
package hik.business.bbg.hipublic.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import java.util.List;

/** A ListView adapter over a list: one layout per item, bound through a ViewHolder. */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract int getLayoutId();

    protected abstract void bindItem(@NonNull ViewHolder holder, int position, @NonNull T item);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so each row's layout is inflated
        // and its holder made only once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = ViewHolder.create(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(holder, position, getItem(position));
        return convertView;
    }
}
