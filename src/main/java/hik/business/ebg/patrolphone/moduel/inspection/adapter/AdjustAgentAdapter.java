/*
 * Renders a sectioned list of people for picking an agent: header rows show a name, and body rows
 * show a name, an optional organisation line and a check icon. convert and convertHead only
 * forward to the protected bindBody and bindHeader methods, so a subclass can change how rows are
 * drawn by overriding those. TypeSectionBean wraps either a header string or one
 * ChooseRelevantResponse.ListBean entry.
 */
package hik.business.ebg.patrolphone.moduel.inspection.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResponse;

import java.util.List;

public class AdjustAgentAdapter extends BaseSectionQuickAdapter<AdjustAgentAdapter.TypeSectionBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, TypeSectionBean item) {
        bindBody(helper, item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, TypeSectionBean item) {
        bindHeader(helper, item);

    }

    public AdjustAgentAdapter(int layoutResId, int sectionHeadResId, List<TypeSectionBean> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    /**
     * A row is a header when built with the (isHeader, header) constructor, and a body when built
     * around a ListBean.
     */
    @Keep
    public static class TypeSectionBean extends SectionEntity<ChooseRelevantResponse.ListBean> {
        public TypeSectionBean(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public TypeSectionBean(ChooseRelevantResponse.ListBean t) {
            super(t);
        }
    }

    protected void bindHeader(BaseViewHolder holder, TypeSectionBean bean) {
        TextView tvPeopleType = holder.getView(R.id.patrolphone_chooserelevantpeople_item_head_tv);
        // The header text comes from the wrapped entry's person name, not from the header string
        // passed to the constructor.
        tvPeopleType.setText(bean.t.getPersonName());
    }

    protected void bindBody(BaseViewHolder holder, TypeSectionBean bean) {
        TextView tvContent = holder.getView(R.id.patrolphone_chooserelevantpeople_item_body_content_tv);
        TextView tvPath = holder.getView(R.id.patrolphone_chooserelevantpeople_item_body_path_tv);

        tvContent.setText(bean.t.getPersonName());
        // A null or empty organisation name hides the path line with GONE so it takes no space.
        // VISIBLE is set again in the else branch because recycled holders may still carry GONE
        // from an earlier row.
        if (bean.t.getOrgName() == null || bean.t.getOrgName().equals("")) {
            holder.getView(R.id.patrolphone_chooserelevantpeople_item_body_path_tv).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.patrolphone_chooserelevantpeople_item_body_path_tv).setVisibility(View.VISIBLE);
            tvPath.setText(bean.t.getOrgName());
        }
        // A chosen entry gets the normal checked icon when it has neither a user id nor a person
        // id, or when it is flagged as an operation. Any other chosen entry gets the grey checked
        // icon.
        if (bean.t.isChoosed()) {
            if ((bean.t.getUserId() == null && bean.t.getPersonId() == null) || bean.t.isOperation())
                holder.getView(R.id.patrolphone_chooserelevantpeople_item_body_cb).setBackground(ContextCompat.getDrawable(mContext, R.mipmap.patrolphone_check_true));
            else
                holder.getView(R.id.patrolphone_chooserelevantpeople_item_body_cb).setBackground(ContextCompat.getDrawable(mContext, R.mipmap.patrolphone_check_true_grey));
        } else {
            holder.getView(R.id.patrolphone_chooserelevantpeople_item_body_cb).setBackground(ContextCompat.getDrawable(mContext, R.mipmap.patrolphone_check_false));
        }
    }

}
