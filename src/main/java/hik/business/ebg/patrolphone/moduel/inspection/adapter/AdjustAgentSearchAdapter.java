/*
 * Shows flat search results of people with the same name, organisation and check-icon rules as the
 * sectioned picker. setItems copies the results into a local list, which getItems exposes, and
 * also hands the given list to the base adapter as its data. The adapter makes its own holder
 * type, which caches the row views once, and convert casts back to that type to bind each entry.
 */
package hik.business.ebg.patrolphone.moduel.inspection.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResponse;

import java.util.ArrayList;
import java.util.List;

public class AdjustAgentSearchAdapter extends BaseQuickAdapter<ChooseRelevantResponse.ListBean, BaseViewHolder> {

    /**
     * Kept separately from the base adapter's data. setItems clears and refills it, so a reference
     * from getItems stays the same list object and shows the latest results.
     */
    private List<ChooseRelevantResponse.ListBean> items = new ArrayList<ChooseRelevantResponse.ListBean>();

    public AdjustAgentSearchAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Returning the caching holder here is what makes the cast in convert succeed, since the base
     * adapter creates every holder through this method.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new ChooseRelevantPeopleViewHolder(view);
    }

    public List<ChooseRelevantResponse.ListBean> getItems(){
        return items;
    }

    /**
     * The local copy is filled before the list goes to setNewData. A later change to the caller's
     * list therefore reaches the base data but not getItems.
     */
    public void setItems(List<ChooseRelevantResponse.ListBean> items){
        this.items.clear();
        this.items.addAll(items);
        setNewData(items);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChooseRelevantResponse.ListBean item) {
        bindPeopleItem((ChooseRelevantPeopleViewHolder) helper, item);
    }

    /**
     * The views are looked up once when the holder is made, so binding a row does no view lookups.
     */
    @Keep
    class ChooseRelevantPeopleViewHolder extends BaseViewHolder {
        ImageView cbChoose;
        TextView tvContent;
        TextView tvPath;
        View vLine;

        public ChooseRelevantPeopleViewHolder(@NonNull View itemView) {
            super(itemView);
            cbChoose = itemView.findViewById(R.id.patrolphone_chooserelevantpeople_item_body_cb);
            tvContent = itemView.findViewById(R.id.patrolphone_chooserelevantpeople_item_body_content_tv);
            tvPath = itemView.findViewById(R.id.patrolphone_chooserelevantpeople_item_body_path_tv);
            vLine = itemView.findViewById(R.id.patrolphone_chooserelevantpeople_item_body_line_v);
        }
    }

    protected void bindPeopleItem(@NonNull ChooseRelevantPeopleViewHolder holder, ChooseRelevantResponse.ListBean bean) {
        holder.tvContent.setText(bean.getPersonName());
        // The path line is hidden for a null or empty organisation name and shown again otherwise,
        // because holders are reused.
        if (bean.getOrgName() == null || bean.getOrgName().equals("")) {
            holder.tvPath.setVisibility(View.GONE);
        } else {
            holder.tvPath.setText(bean.getOrgName());
            holder.tvPath.setVisibility(View.VISIBLE);
        }
        // The normal checked icon is used when the entry has neither a user id nor a person id, or
        // is an operation. Other chosen entries get the grey icon, and unchosen ones the empty
        // icon.
        if (bean.isChoosed()) {
            if ((bean.getUserId() == null && bean.getPersonId()==null) || bean.isOperation())
                holder.cbChoose.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.patrolphone_check_true));
            else
                holder.cbChoose.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.patrolphone_check_true_grey));
        } else {
            holder.cbChoose.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.patrolphone_check_false));
        }

    }

}
