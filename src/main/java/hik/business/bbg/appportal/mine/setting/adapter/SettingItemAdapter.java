package hik.business.bbg.appportal.mine.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings rows: portal rows (icon, text, right icon such as a switch) and module rows (the
 * module's own view). Clicks come through AdapterView listeners with a null parent; a tap on the
 * right icon goes to the right-click listener.
 */
public class SettingItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<SettingItem> items = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemClickListener onRightClickListener;

    public SettingItemAdapter(Context context) {
        this.context = context;
    }

    public void updateView(List<SettingItem> list) {
        List<SettingItem> copy = new ArrayList<>(list);
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnRightClickListener(AdapterView.OnItemClickListener listener) {
        onRightClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new PortalHolder(LayoutInflater.from(context).inflate(R.layout.bbg_appportal_setting_item, parent, false));
        }
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SettingItem item = items.get(position);
        if (holder instanceof PortalHolder) {
            PortalHolder portal = (PortalHolder) holder;
            portal.icon.setImageResource(item.portalItem.itemIconResId);
            portal.text.setText(item.portalItem.itemText);
            portal.right.setImageResource(item.portalItem.rightIconResId != 0
                ? item.portalItem.rightIconResId : R.mipmap.bbg_appportal_ic_arrow_right);
            portal.divider.setVisibility(item.firstGroupItem ? View.VISIBLE : View.GONE);
            portal.right.setOnClickListener(v -> click(onRightClickListener, v, holder.getAdapterPosition()));
        } else {
            FrameLayout frame = (FrameLayout) holder.itemView;
            View view = item.moduleItem.view;
            frame.removeAllViews();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            frame.addView(view);
        }
        holder.itemView.setOnClickListener(v -> click(onItemClickListener, v, holder.getAdapterPosition()));
    }

    private void click(AdapterView.OnItemClickListener listener, View view, int position) {
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemClick(null, view, position, 0);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PortalHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;
        final ImageView right;
        final View divider;

        PortalHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            text = itemView.findViewById(R.id.item_text);
            right = itemView.findViewById(R.id.item_right);
            divider = itemView.findViewById(R.id.group_divider);
        }
    }
}
