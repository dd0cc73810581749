/*
 * Shows a flat list of people in one of two modes: a choose mode with a checkbox on each row, and
 * a search mode that hides the checkboxes and shows a divider. replaceItems keeps a copy of the
 * full list in allItems alongside the displayed data, so the full set stays available after the
 * shown data changes. Rows bind through a custom view holder that caches each row's views.
 */
package hik.business.ebg.patrolphone.widget.choosepeople;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.business.ebg.patrolphone.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseRelevantPeopleSearchAdapter extends BaseQuickAdapter<ChooseRelevantResponse.ListBean, ChooseRelevantPeopleSearchAdapter.ChooseRelevantPeopleViewHolder> {

    /**
     * The adapter's own list, filled by copying in replaceItems. Replacing the adapter's data by
     * any other means leaves it unchanged.
     */
    private List<ChooseRelevantResponse.ListBean> allItems = new ArrayList<>();
    private boolean searchMode;

    public ChooseRelevantPeopleSearchAdapter(int layoutResId) {
        super(layoutResId);
    }

    public List<ChooseRelevantResponse.ListBean> getAllItems() {
        return allItems;
    }

    /**
     * Clears and refills allItems before showing the new items. A null argument therefore fails at
     * addAll, before the display changes.
     */
    public void replaceItems(List<ChooseRelevantResponse.ListBean> items) {
        allItems.clear();
        allItems.addAll(items);
        setNewData(items);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull ChooseRelevantPeopleViewHolder holder, ChooseRelevantResponse.ListBean item) {
        bindItem(holder, item);
    }

    protected void bindItem(@NonNull ChooseRelevantPeopleViewHolder holder, ChooseRelevantResponse.ListBean item) {
        // Falls back to the user id when the name is null. The org path is shown only when it is
        // non-null and non-empty.
        if (item.getPersonName() == null) {
            holder.tvContent.setText(item.getUserId());
        } else {
            holder.tvContent.setText(item.getPersonName());
        }
        if (item.getOrgName() != null && !item.getOrgName().equals("")) {
            holder.tvPath.setText(item.getOrgName());
            holder.tvPath.setVisibility(View.VISIBLE);
        } else {
            holder.tvPath.setVisibility(View.GONE);
        }
        // In search mode the checkbox is hidden and the divider shown; outside it the checkbox is
        // shown and the divider hidden, since rows are recycled.
        if (searchMode) {
            holder.cbChoose.setVisibility(View.GONE);
            holder.vLine.setVisibility(View.VISIBLE);
        } else {
            holder.cbChoose.setVisibility(View.VISIBLE);
            holder.vLine.setVisibility(View.GONE);
            // The checked state is set only in choose mode, where the checkbox is visible.
            holder.cbChoose.setChecked(item.isChoosed());
        }
    }

    @Keep
    class ChooseRelevantPeopleViewHolder extends BaseViewHolder {
        CheckBox cbChoose;
        TextView tvContent, tvPath;
        View vLine;

        public ChooseRelevantPeopleViewHolder(@NonNull View view) {
            super(view);
            cbChoose = view.findViewById(R.id.patrolphone_chooserelevantpeople_item_body_cb);
            tvContent = view.findViewById(R.id.patrolphone_chooserelevantpeople_item_body_content_tv);
            tvPath = view.findViewById(R.id.patrolphone_chooserelevantpeople_item_body_path_tv);
            vLine = view.findViewById(R.id.patrolphone_chooserelevantpeople_item_body_line_v);
        }

    }

    /**
     * Triggers no refresh by itself; the new mode takes effect as rows are next bound.
     */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }
}
