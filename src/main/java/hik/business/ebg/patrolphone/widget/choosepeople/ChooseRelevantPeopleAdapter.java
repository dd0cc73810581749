/*
 * Shows a sectioned list of people for selection, where header rows and body rows both wrap a
 * person bean. The base section adapter calls convertHead or convert for each row. These delegate
 * to bindHeader and bindBody, so a subclass can change the binding without touching the row
 * dispatch.
 */
package hik.business.ebg.patrolphone.widget.choosepeople;

import android.view.View;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import hik.business.ebg.patrolphone.R;

import java.util.List;

public class ChooseRelevantPeopleAdapter extends BaseSectionQuickAdapter<ChooseRelevantPeopleAdapter.TypeSectionBean, BaseViewHolder> {

    public ChooseRelevantPeopleAdapter(int layoutResId, int sectionHeadResId, List<TypeSectionBean> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, TypeSectionBean item) {
        bindHeader(helper, item);
    }


    @Override
    protected void convert(BaseViewHolder helper, TypeSectionBean item) {
        bindBody(helper, item);
    }

    protected void bindHeader(BaseViewHolder helper, TypeSectionBean item) {
        helper.setText(R.id.patrolphone_chooserelevantpeople_item_head_tv, item.t.getPersonName());
    }

    /**
     * Shows the person name, or the user id when the name is null. The org line is shown only for
     * a non-null, non-empty org name and is otherwise set GONE, so a recycled row never keeps an
     * old path. The checkbox mirrors the bean's chosen flag.
     */
    protected void bindBody(BaseViewHolder helper, TypeSectionBean item) {
        if (item.t.getPersonName() == null) {
            helper.setText(R.id.patrolphone_chooserelevantpeople_item_body_content_tv, item.t.getUserId());
        } else {
            helper.setText(R.id.patrolphone_chooserelevantpeople_item_body_content_tv, item.t.getPersonName());
        }
        if (item.t.getOrgName() != null && !item.t.getOrgName().equals("")) {
            helper.getView(R.id.patrolphone_chooserelevantpeople_item_body_path_tv).setVisibility(View.VISIBLE);
            helper.setText(R.id.patrolphone_chooserelevantpeople_item_body_path_tv, item.t.getOrgName());
        } else {
            helper.getView(R.id.patrolphone_chooserelevantpeople_item_body_path_tv).setVisibility(View.GONE);
        }
        helper.setChecked(R.id.patrolphone_chooserelevantpeople_item_body_cb, item.t.isChoosed());
    }

    /**
     * Row entry: the two-argument constructor builds a header row with its text, and the
     * one-argument constructor builds a body row wrapping a single person.
     */
    @Keep
    public static class TypeSectionBean extends SectionEntity<ChooseRelevantResponse.ListBean> {

        public TypeSectionBean(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public TypeSectionBean(ChooseRelevantResponse.ListBean listBean) {
            super(listBean);
        }
    }

}
