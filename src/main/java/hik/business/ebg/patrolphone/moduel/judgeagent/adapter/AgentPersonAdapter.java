/*
 * Fills a BaseQuickAdapter list of agent persons, showing only each person's name and hiding the
 * check box and path views of the row layout. createBaseViewHolder makes every row an
 * AgentListViewHolder, which convert relies on when it casts the holder. convert also casts each
 * data entry to AgentPersonBean before handing both to bindPerson.
 */
package hik.business.ebg.patrolphone.moduel.judgeagent.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.AgentPersonBean;

import java.util.List;

public class AgentPersonAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Object o) {
        // The cast holds because createBaseViewHolder is overridden to build only this holder
        // type; the data list must hold only AgentPersonBean entries, or the next cast fails.
        AgentListViewHolder viewHolder = (AgentListViewHolder) holder;
        AgentPersonBean bean = (AgentPersonBean) o;
        bindPerson(viewHolder, bean);
    }

    public AgentPersonAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new AgentListViewHolder(view);
    }

    /**
     * Sets visibility on every bind, so a recycled row never shows the check box or the path.
     */
    protected void bindPerson(@NonNull AgentListViewHolder holder, AgentPersonBean bean) {
        holder.checkBox.setVisibility(View.GONE);
        holder.tvPersonName.setText(bean.getAgentUser());
        holder.tvPath.setVisibility(View.GONE);
    }

    @Keep
    class AgentListViewHolder extends BaseViewHolder {
        CheckBox checkBox;
        TextView tvPersonName;
        TextView tvPath;

        public AgentListViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.patrolphone_chooserelevantpeople_item_body_cb);
            tvPersonName = itemView.findViewById(R.id.patrolphone_chooserelevantpeople_item_body_content_tv);
            tvPath = itemView.findViewById(R.id.patrolphone_chooserelevantpeople_item_body_path_tv);
        }
    }
}
