/*
 * Shows a list of strings as rows inflated from isms_item_navigator, setting each row's text from
 * the list entry at its position. A listener stored through setMyOnItemClickListener is attached
 * to a row when its holder is created; on click it reports the row's adapter position and its
 * TextView. A null list counts as zero rows.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.common.isms.basic.R;

import java.util.List;

public class NavigationAdapter extends RecyclerView.Adapter {
    private Context context;

    private List<String> items;

    private MyOnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns an ItemHolder.
        bindHolder((ItemHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ItemHolder createHolder(ViewGroup parent, int viewType) {
        // The stored context is used when present; otherwise the parent's context is used.
        View view = LayoutInflater.from(context != null ? context : parent.getContext()).inflate(R.layout.isms_item_navigator, parent, false);
        return new ItemHolder(view);
    }

    public void bindHolder(ItemHolder holder, int position) {
        holder.nameView.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.navigator_name_view);
            // The listener is read when the holder is created, so it must be set before rows are
            // first created. Holders made earlier keep no click handler.
            if (null != itemClickListener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the row's current position in the adapter,
                        // which can differ from the position it was bound with after the data
                        // changes.
                        itemClickListener.onItemClick(getAdapterPosition(), nameView);
                    }
                });
            }
        }
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface MyOnItemClickListener {
        void onItemClick(int position, TextView nameView);
    }
}
