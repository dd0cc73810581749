/*
 * Binds a list of LandscapeMenuItem entries into RecyclerView rows, each showing an icon and a
 * title and passing taps to the item's own click listener. The items live in the
 * BaseRecyclerViewAdapter superclass and are usually supplied through its setItems, so
 * onBindViewHolder reads them by position with getItem.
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
import hik.business.ebg.video.bean.LandscapeMenuItem;
import hik.business.ebg.video.widget.BaseRecyclerViewAdapter;

/**
 * 横屏更多菜单列表
 */

public class DefaultLandscapeMoreMenuAdapter extends BaseRecyclerViewAdapter<LandscapeMenuItem, DefaultLandscapeMoreMenuAdapter.MenuItemViewHolder> {

    public DefaultLandscapeMoreMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public @NonNull
    MenuItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take the RecyclerView's layout
        // params while leaving the attaching to the RecyclerView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.ebg_video_item_default_landscape_more_menu, parent, false);
        MenuItemViewHolder holder = new MenuItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MenuItemViewHolder holder, int position) {
        LandscapeMenuItem data = getItem(position);
        holder.title.setText(data.title);
        // A drawable wins over a resource id. When icon is null and iconRes is 0, the ImageView is
        // left untouched, so a recycled row keeps whatever icon it last showed.
        if (data.icon != null) {
            holder.icon.setImageDrawable(data.icon);
        } else if (data.iconRes != 0) {
            holder.icon.setImageResource(data.iconRes);
        }
        // Setting the listener on every bind replaces any listener a recycled row still holds from
        // an earlier item.
        holder.itemView.setOnClickListener(data.listener);
    }

    /**
     * Holds the icon and title views, looked up once per inflated row, so binding does not repeat
     * findViewById.
     */
    static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        public MenuItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv);
            title = itemView.findViewById(R.id.tv);
        }
    }
}
