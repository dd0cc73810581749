/*
 * Binds ChildrenTaskResultBean rows that show the item name and a deduction score, with the score
 * hidden by the constructor flag. createBaseViewHolder supplies AgentListViewHolder so convert can
 * cast to it and bindItem can use its two text views.
 */
package hik.business.ebg.patrolphone.moduel.inspection.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.ChildrenTaskResultBean;

import java.util.List;

public class TabResultItemAdapter extends BaseQuickAdapter {


    private boolean showScore;

    public TabResultItemAdapter(int layoutResId, @Nullable List data, boolean showScore) {
        super(layoutResId, data);
        this.showScore = showScore;

    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new AgentListViewHolder(view);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        bindItem((AgentListViewHolder) helper, (ChildrenTaskResultBean) item);
    }

    protected void bindItem(@NonNull AgentListViewHolder holder, ChildrenTaskResultBean item) {
        holder.tvName.setText(item.getItemName());
        // INVISIBLE rather than GONE keeps the score's space in the layout when scores are hidden.
        holder.tvScore.setVisibility(showScore ? View.VISIBLE : View.INVISIBLE);
        // A zero score shows "0" plus the score suffix; any other value gets a minus prefix, so 4
        // shows "-4" plus the suffix. mContext is the context held by BaseQuickAdapter.
        if (item.getPatrolScore() == 0)
            holder.tvScore.setText("0" + mContext.getString(R.string.patrolphone_score));
        else
        holder.tvScore.setText("-" + item.getPatrolScore() + mContext.getString(R.string.patrolphone_score));
    }

    @Keep
    static class AgentListViewHolder extends BaseViewHolder {
        TextView tvName;
        TextView tvScore;

        public AgentListViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvScore = itemView.findViewById(R.id.tv_score);
        }
    }
}
