/*
 * Shows menu items on the editable menu screen, each with an icon, a name, a badge and a corner
 * icon that appears only in edit mode. Callers push items with updateView and switch edit mode
 * with updateEditable, and both redraw the whole list. Taps go to a single
 * OnMenuItemClickListener: corner taps only while editing and row taps only while not editing,
 * each carrying the item's menu key.
 */
package hik.business.bbg.appportal.home.adapter.more;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.home.adapter.MenuBadges;
import hik.business.bbg.appportal.home.adapter.MenuItem;
import hik.business.bbg.appportal.utils.MenuUtilsConfigDecorator;

import java.util.ArrayList;
import java.util.List;

public class MoreMenuAdapter extends RecyclerView.Adapter{
    private Context mContext;

    private List<MenuItem> data;

    private LayoutInflater mInflater;

    OnMenuItemClickListener listener;
    /**
     * Edit mode flag, read when a row is bound and again when a click fires.
     */
    private boolean isEditVisible = false;

    public MoreMenuAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        data = new ArrayList<>();
        // Registers this adapter with the shared MenuBadges instance, which also binds each row's
        // badge view in onBindViewHolder.
        MenuBadges.getInstance().watch(this);
    }

    public void updateView(List<MenuItem> list) {
        // Items are copied into the adapter's own list, so later changes to the caller's list are
        // not shown until the next updateView.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void updateEditable(boolean isEditable) {
        isEditVisible = isEditable;
        notifyDataSetChanged();
    }

    public List<MenuItem> getData() {
        // Returns the adapter's live list rather than a copy, so changes to it alter what the
        // adapter holds.
        return data == null ? new ArrayList<>() : data;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.bbg_appportal_item_more_menu, parent, false);
        MenuHolder menuHolder = new MenuHolder(v);
        return menuHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MenuHolder){
            MenuHolder mHolder = (MenuHolder) holder;
            // Every item here needs a hiMenu. The icon falls back to the round launcher image, and
            // the name falls back to the menu key itself when the config supplies none.
            int imageResId = MenuUtilsConfigDecorator.getMenuImageResId(mContext,
                    data.get(position).hiMenu.getKey(),
                    data.get(position).hiMenu.getImage(),
                    R.mipmap.bbg_appportal_ic_launcher_round);

            String menuName = MenuUtilsConfigDecorator.getMenuString(mContext,
                    data.get(position).hiMenu.getKey(),
                    data.get(position).hiMenu.getKey());
            // The corner icon is a plus by default and a minus for items of type 3.
            int imageCorner = R.mipmap.bbg_appportal_ic_plus;
            if(data.get(position).type == 3) {
                imageCorner = R.mipmap.bbg_appportal_ic_minus;
            }
            mHolder.menu_name.setText(menuName);
            mHolder.menu_corner.setImageResource(imageCorner);
            mHolder.menu_icon.setImageResource(imageResId);
            MenuBadges.getInstance().bind(mHolder.menu_badge, data.get(position).hiMenu.getKey());

            // In edit mode the row gets a tinted background and shows the corner icon. Otherwise
            // the background is transparent and the corner is removed from the layout.
            if (isEditVisible) {
                mHolder.layout_menu_item.setBackgroundColor(Color.parseColor("#0A000000"));
                mHolder.menu_corner.setVisibility(View.VISIBLE);
            } else {
                mHolder.layout_menu_item.setBackgroundColor(Color.parseColor("#00000000"));
                mHolder.menu_corner.setVisibility(View.GONE);
            }

            setItemViewClick(mHolder, position);
        }
    }

    /**
     * Listeners are set again on each bind and capture the bound position. Both pass
     * menu_corner_touch as the view, even for whole-row taps.
     */
    private void setItemViewClick(MenuHolder menuHolder, int pos) {
        menuHolder.menu_corner_touch.setOnClickListener(v -> {
            if (isEditVisible) {
                listener.onCornerItemClick(menuHolder.menu_corner_touch, data.get(pos).hiMenu.getKey(), pos);
            }
        });
        menuHolder.layout_menu_item.setOnClickListener(v -> {
            if (!isEditVisible) listener.onItemClick(menuHolder.menu_corner_touch, data.get(pos).hiMenu.getKey());
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnMenuItemClickListener {
        void onCornerItemClick(View view, String menuKey, int pos);
        void onItemClick(View view, String menuKey);
    }

    public class MenuHolder extends RecyclerView.ViewHolder{
        private RelativeLayout layout_menu_item;
        private ImageView menu_icon;
        private TextView menu_name;
        private ImageView menu_corner;
        private View menu_corner_touch;
        private ViewGroup menu_badge;

        public MenuHolder(@NonNull View itemView) {
            super(itemView);

            layout_menu_item = itemView.findViewById(R.id.layout_menu_item);
            menu_icon = itemView.findViewById(R.id.menu_icon);
            menu_name = itemView.findViewById(R.id.menu_name);
            menu_corner = itemView.findViewById(R.id.menu_corner);
            menu_corner_touch = itemView.findViewById(R.id.menu_corner_touch);
            menu_badge = itemView.findViewById(R.id.menu_badge);
        }
    }
}
