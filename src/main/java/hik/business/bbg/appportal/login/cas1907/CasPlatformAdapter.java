/*
 * Shows AdapterBean rows in a RecyclerView as group titles or platform rows, both built from one
 * item layout in which each holder shows its own section. It tracks a single selection by index
 * code rather than by position, so the selection survives filtering and rebuilding of dataList.
 * Clicking a platform row stores that row's code, redraws every row so only a matching row shows
 * the check icon, and reports the position to the listener. getSelectPosition later maps the code
 * back to a row in the current dataList.
 */
package hik.business.bbg.appportal.login.cas1907;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;

import java.util.ArrayList;
import java.util.List;

public class CasPlatformAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * "00000" is the value the activity uses for "no platform chosen".
     */
    public String selectIndexCode = "00000";
    public Context context;
    public List<AdapterBean> dataList;

    OnItemClickListener listener;

    public CasPlatformAdapter(Context context) {
        this.context = context;
        this.dataList = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Copies the given rows into the adapter's own list, so later changes to the caller's list
     * reach the adapter only through another updateView call.
     */
    public void updateView(List<AdapterBean> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == AdapterBean.TYPE_GROUP_TITLE) {
            // Both view types inflate the same layout. The tag marks a title view with true and a
            // platform view with false.
            View view = LayoutInflater.from(context).inflate(R.layout.bbg_appportal_item_login_cas_platform, viewGroup, false);
            view.setTag(true);
            return new GroupTitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.bbg_appportal_item_login_cas_platform, viewGroup, false);
            view.setTag(false);
            return new PlatformViewHolder(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof GroupTitleViewHolder) {
            ((GroupTitleViewHolder) viewHolder).setGroupText(dataList.get(position).title);
        } else if (viewHolder instanceof PlatformViewHolder) {
            ((PlatformViewHolder) viewHolder).setPlatformName(dataList.get(position).bean.getName());
            // Expects every platform row to have a non-null index code, or equals throws.
            if (dataList.get(position).bean.getIndexCode().equals(selectIndexCode)) {
                ((PlatformViewHolder) viewHolder).selected();
            } else {
                ((PlatformViewHolder) viewHolder).unselected();
            }
            // The position is captured at bind time. notifyDataSetChanged after every update or
            // click rebinds the rows, so the captured value matches the current dataList.
            final int pos = viewHolder.getLayoutPosition();
            ((PlatformViewHolder) viewHolder).itemView.setOnClickListener(view -> {
                selectIndexCode = dataList.get(pos).bean.getIndexCode();
                // Redraws every row so the check icon moves off the previously selected platform.
                CasPlatformAdapter.this.notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(pos);
                }
            });
        }
    }

    public static class PlatformViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout_platform_name;
        private TextView platform_name_text;
        private ImageView selected_icon;

        public PlatformViewHolder(View itemView) {
            super(itemView);
            layout_platform_name = itemView.findViewById(R.id.layout_platform_name);
            platform_name_text = itemView.findViewById(R.id.platform_name_text);
            selected_icon = itemView.findViewById(R.id.selected_icon);
            layout_platform_name.setVisibility(View.VISIBLE);
        }

        public void setPlatformName(String str) {
            platform_name_text.setText(str);
        }

        public void selected() {
            selected_icon.setVisibility(View.VISIBLE);
        }


        public void unselected() {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // when the selection changes.
            selected_icon.setVisibility(View.INVISIBLE);
        }

    }

    public static class GroupTitleViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout_group_title;
        private TextView group_text;

        public GroupTitleViewHolder(View itemView) {
            super(itemView);
            layout_group_title = itemView.findViewById(R.id.layout_group_title);
            group_text = itemView.findViewById(R.id.group_text);
            layout_group_title.setVisibility(View.VISIBLE);
        }

        public void setGroupText(String str) {
            group_text.setText(str);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Returns the first platform row whose index code matches, or -1 when none does. That happens
     * after the no-cascade choice ("00000") or when the chosen platform is filtered out.
     */
    public int getSelectPosition() {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).type == AdapterBean.TYPE_PLATFORM) {
                if (dataList.get(i).bean.getIndexCode().equals(selectIndexCode)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
