/*
 * Shows home menu entries in a RecyclerView using a layout the caller supplies. Each row gets an
 * icon, a name and a badge, and the "more" entry uses fixed resources. updateView replaces the
 * whole list, and clicks go to an AdapterView-style listener. On construction the adapter
 * registers with MenuBadges, so each badge change redraws all rows.
 */
package hik.business.bbg.appportal.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.utils.MenuUtils;

import java.util.ArrayList;
import java.util.List;

/** The home menu grid: an icon and a name per menu, and the "more" entry. */
public class HomeMenuImageAdapter extends RecyclerView.Adapter<HomeMenuImageAdapter.Holder> {
    private final Context context;
    private final int layoutRes;
    private final List<MenuItem> items = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener;

    public HomeMenuImageAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
        // MenuBadges holds adapters in a weak set, so this registration does not keep the adapter
        // alive. From here on, each badge update posts notifyDataSetChanged to this adapter.
        MenuBadges.getInstance().watch(this);
    }

    public void updateView(List<MenuItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MenuItem item = items.get(position);
        // Type 2 is the "more" entry, created without a framework menu, so this branch never reads
        // hiMenu.
        if (item.type == 2) {
            holder.icon.setImageResource(R.mipmap.bbg_appportal_ic_small_menu_more);
            holder.name.setText(R.string.isms_portal_more);
        } else {
            // The launcher icon and the raw menu key are passed as the fallbacks for the icon and
            // name lookups.
            holder.icon.setImageResource(MenuUtils.getMenuImageResId(context, item.hiMenu.getImage(),
                R.mipmap.bbg_appportal_ic_launcher_round));
            holder.name.setText(MenuUtils.getMenuString(context, item.hiMenu.getKey(), item.hiMenu.getKey()));
        }
        // Binding on every pass empties and refills a recycled badge container for the current
        // row. The more entry passes a null key, so its badge container ends up hidden.
        MenuBadges.getInstance().bind(holder.badge, item.type == 2 ? null : item.hiMenu.getKey());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read from the holder at click time rather than captured at bind.
                // The AdapterView argument is null because no AdapterView exists. getItemId is not
                // overridden, so the id is RecyclerView's NO_ID.
                onItemClickListener.onItemClick(null, v, holder.getAdapterPosition(), getItemId(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final ViewGroup badge;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.menu_icon);
            name = itemView.findViewById(R.id.menu_name);
            badge = itemView.findViewById(R.id.menu_badge);
        }
    }
}
