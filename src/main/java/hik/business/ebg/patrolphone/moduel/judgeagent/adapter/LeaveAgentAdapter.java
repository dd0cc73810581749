/*
 * Shows agent records in a RecyclerView as one row per AgentDetailBean plus a single trailing
 * footer row. getItemCount and getItemViewType reserve the last position for the footer.
 * onCreateViewHolder uses that view type to inflate either the footer layout or the body layout.
 * onBindViewHolder fills body rows from agentList at the same position. Tapping a body row hands
 * its bean to whichever ItemClickListener is registered at the moment of the tap.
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

public class LeaveAgentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts as an empty list, so before any data arrives the adapter shows only the footer; it
     * must stay non-null because getItemCount calls size() on it.
     */
    private List<AgentDetailBean> agentList;
    private ItemClickListener itemClickListener;

    public LeaveAgentAdapter(Context context) {
        this.context = context;
        agentList = new ArrayList<>();
    }

    public void setAgentList(List<AgentDetailBean> agentList) {
        // The caller's list is kept by reference, not copied, so later edits to it only appear
        // after another notify call.
        this.agentList = agentList;
        notifyDataSetChanged();
    }

    public List<AgentDetailBean> getAgentList() {
        return agentList;
    }


    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer: with three agents the count is 4, position 3
        // gets type 101, and positions 0 to 2 get RecyclerView's default type 0.
        if ((position + 1) == getItemCount()) {
            return 101;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still yields exactly one row.
        return agentList.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == 101) {
            View view = LayoutInflater.from(context).inflate(R.layout.patrolphone_layout_agent_footer, viewGroup, false);
            return new FooterHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.patrolphone_item_agent, viewGroup, false);
            return new BodyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BodyHolder) {
            bindBodyHolder((BodyHolder) holder, position);
        } else if (holder instanceof FooterHolder) {
            bindFooterHolder((FooterHolder) holder, position);
        }
    }

    private void bindBodyHolder(BodyHolder holder, int position) {
        // position is below agentList.size() here, because only positions other than the last are
        // given the body view type.
        final AgentDetailBean agentDetail = agentList.get(position);
        holder.timeView.setText(agentDetail.getTimeInterval());
        holder.agentPersonView.setText(context.getString(R.string.patrolphone_string_agent_person) + "：" + agentDetail.getAgentUser());
        // Status 0 gets orange styling and status 1 gets blue; any other value falls to the
        // finished style. Colors are ARGB, so 0xb3000000 is black at about 70% opacity.
        switch (agentDetail.getStatus()) {
            case 0:
                holder.statusView.setText(context.getString(R.string.patrolphone_not_at_the));
                holder.statusView.setTextColor(0xFFFF952C);
                holder.statusView.setBackground(ContextCompat.getDrawable(context, R.drawable.patrolphone_drawable_orange));
                break;
            case 1:
                holder.statusView.setText(context.getString(R.string.patrolphone_doing));
                holder.statusView.setTextColor(0xFF2196F3);
                holder.statusView.setBackground(ContextCompat.getDrawable(context, R.drawable.patrolphone_drawable_blue));
                break;
            default:
                holder.statusView.setText(context.getString(R.string.patrolphone_over));
                holder.statusView.setTextColor(0xb3000000);
                holder.statusView.setBackground(ContextCompat.getDrawable(context, R.drawable.patrolphone_drawable_black));
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so a listener set after binding
                // still gets clicks; with none set, a tap does nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(agentDetail);
                }
            }
        });
    }

    private void bindFooterHolder(FooterHolder holder, int position) {
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Looks up the row's three TextViews once per inflated view, so rebinding a recycled row
     * reuses them.
     */
    public class BodyHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView statusView;
        TextView agentPersonView;

        public BodyHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time_period);
            statusView = itemView.findViewById(R.id.tv_status);
            agentPersonView = itemView.findViewById(R.id.tv_agent_people);
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(AgentDetailBean agentDetailBean);
    }
}
