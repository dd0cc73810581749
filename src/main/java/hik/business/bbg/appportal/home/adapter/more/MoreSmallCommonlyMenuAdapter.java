/*
 * Shows a compact, icon-only strip of menu items, capped at five icons plus a "more" icon. Names,
 * clicks and badges are not handled here.
 */
package hik.business.bbg.appportal.home.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.home.adapter.MenuItem;
import hik.business.bbg.appportal.utils.MenuUtilsConfigDecorator;

import java.util.ArrayList;
import java.util.List;

public class MoreSmallCommonlyMenuAdapter extends RecyclerView.Adapter{
    private Context mContext;

    /**
     * Displayed items, at most six after updateView.
     */
    private List<MenuItem> data;

    private LayoutInflater mInflater;

    public MoreSmallCommonlyMenuAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        data = new ArrayList<>();
    }

    /**
     * Caps the list at five. For example, 7 items become the first 5 plus a type 2 "more" item,
     * giving 6 cells; 5 or fewer items are shown as given with no "more" item.
     */
    public void updateView(List<MenuItem> list) {
        data.clear();
        data.addAll(list);
        // 最多显示5个，其余以"更多"代替
        if(data.size() > 5) {
            List<MenuItem> temps = new ArrayList<>(list);
            data.clear();
            data.addAll(temps.subList(0, 5));
            MenuItem moreMenu = new MenuItem(2);
            data.add(moreMenu);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.bbg_appportal_item_more_small_menu, parent, false);
        MenuHolder menuHolder = new MenuHolder(v);
        return menuHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MenuHolder){
            MenuHolder mHolder = (MenuHolder) holder;

            // Type 2 items get the fixed "more" icon and need no hiMenu.
            if(data.get(position).type == 2) {
                mHolder.menu_icon.setImageResource(R.mipmap.bbg_appportal_ic_small_menu_more);
            }else {
                // The icon is resolved through the config, with the round launcher image as
                // fallback. When the item or its hiMenu is null, imageResId stays 0 and the view
                // keeps its current image.
                int imageResId = 0;
                if (data.get(position) != null && data.get(position).hiMenu != null) {
                    imageResId = MenuUtilsConfigDecorator.getMenuImageResId(mContext,
                            data.get(position).hiMenu.getKey(),
                            data.get(position).hiMenu.getImage(),
                            R.mipmap.bbg_appportal_ic_launcher_round);
                }
                if (imageResId != 0) {
                    mHolder.menu_icon.setImageResource(imageResId);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MenuHolder extends RecyclerView.ViewHolder{
        private ImageView menu_icon;

        public MenuHolder(@NonNull View itemView) {
            super(itemView);

            menu_icon = itemView.findViewById(R.id.menu_icon);
        }
    }
}
