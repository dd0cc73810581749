/*
 * Shows a list of agent time slots in a RecyclerView, followed by one footer row. Each slot row
 * shows its time interval, its agent person and a colour-coded status badge. getItemCount leaves
 * one slot past the data, and getItemViewType tags that slot as 101. onCreateViewHolder then
 * inflates by that tag, and onBindViewHolder fills either a detail row or the footer according to
 * the holder class. A tap on a row hands its bound bean to an optional OnItemClickListener.
 */
package hik.business.ebg.patrolphone.moduel.judgeagent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.AgentDetailBean;

import java.util.ArrayList;
import java.util.List;

public class AgentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference: setItems stores the caller's list as is and getItems returns that same
     * list, so edits made through either reference reach the RecyclerView only when
     * notifyDataSetChanged is called.
     */
    private List<AgentDetailBean> items;
    private OnItemClickListener onItemClickListener;

    public AgentDetailAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setItems(List<AgentDetailBean> items) {
        this.items = items;
        // Refreshes every row, the footer included, because the whole list may have been replaced.
        notifyDataSetChanged();
    }

    public List<AgentDetailBean> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        int itemCount = getItemCount();
        // The last position is always the footer
        if (position + 1 == itemCount) {
            type = 101;
        } else {
            // The base RecyclerView.Adapter returns 0 here, so all detail rows share type 0,
            // distinct from the footer's 101.
            type = super.getItemViewType(position);
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // One more than the data size to leave room for the footer, so an empty list still yields
        // one row.
        return items.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Must match the value returned by getItemViewType, otherwise the footer position would be
        // inflated as a detail row.
        if (viewType == 101) {
            View view = LayoutInflater.from(context).inflate(R.layout.patrolphone_layout_agent_footer,
                    parent,
                    false);
            viewHolder = new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.patrolphone_item_agent, parent, false);
            viewHolder = new AgentDetailViewHolder(view);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // Dispatches by holder class rather than by position, so the footer position never reaches
        // items.get, where it would be one past the end.
        if (holder instanceof AgentDetailViewHolder) {
            bindDetail((AgentDetailViewHolder) holder, i);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder, i);
        }
    }

    private void bindDetail(AgentDetailViewHolder holder, int i) {
        // i is below items.size() here because only positions before the last get an
        // AgentDetailViewHolder.
        AgentDetailBean detail = items.get(i);
        holder.timeText.setText(detail.getTimeInterval());
        holder.peopleText.setText(context.getString(R.string.patrolphone_string_agent_person) + "：" + detail.getAgentUser());
        // Statuses 0 and 1 each get their own text, colour and badge; any other value, negatives
        // included, falls to the finished style. The colours are ARGB literals, and the default
        // one is partly transparent.
        switch (detail.getStatus()) {
            case 0:
                holder.statusText.setText(context.getString(R.string.patrolphone_not_at_the));
                holder.statusText.setTextColor(0xFFFF952C);
                holder.statusText.setBackground(ContextCompat.getDrawable(context,R.drawable.patrolphone_drawable_orange));
                break;
            case 1:
                holder.statusText.setText(context.getString(R.string.patrolphone_doing));
                holder.statusText.setTextColor(0xFF2196F3);
                holder.statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.patrolphone_drawable_blue));
                break;
            default:
                holder.statusText.setText(context.getString(R.string.patrolphone_over));
                holder.statusText.setTextColor(0xB3000000);
                holder.statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.patrolphone_drawable_black));
                break;
        }

        // Captures the bean bound now. The listener field is read at click time, so a listener set
        // after binding still applies, and a null listener makes the tap do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(detail);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void bindFooter(FooterViewHolder holder, int i) {

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class AgentDetailViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder, so binding does not search the view tree on every scroll.
         */
        TextView timeText, peopleText, statusText;

        public AgentDetailViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time_period);
            statusText = itemView.findViewById(R.id.tv_status);
            peopleText = itemView.findViewById(R.id.tv_agent_people);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AgentDetailBean detail);
    }
}
