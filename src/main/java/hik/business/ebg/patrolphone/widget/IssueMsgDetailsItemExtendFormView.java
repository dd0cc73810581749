/*
 * Renders a list of PageJsonBean form fields as read-only rows of the form [label]value, with the
 * bracketed label in gray. Each setData call first clears the earlier rows, and entries that are
 * not shown or have no default value are skipped. "input" entries show the default value as is.
 * "select" entries look up the dictionary name whose code equals the default value, and any other
 * type produces no row.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.PageJsonBean;

import java.util.List;

/**
 *
 * 巡更上报问题排查项扩展表单
 */
@Keep
public class IssueMsgDetailsItemExtendFormView extends LinearLayout {

    /**
     * 构造方法
     * @param context context
     * @param attrs attrs
     */
    public IssueMsgDetailsItemExtendFormView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Method:设置listData的值
     * @param listData listData
     */
    public void setData(List<PageJsonBean> listData) {

        // Rows and visibility of an earlier call are reset first. An empty or null list hides the
        // whole form.
        removeAllViews();
        setVisibility(VISIBLE);
        if (listData == null || listData.size() == 0) {
            this.setVisibility(GONE);
            return;
        }

        // If every entry is skipped, the form stays VISIBLE with no rows.
        for (int i = 0; i < listData.size(); i++) {
            PageJsonBean listDatum = listData.get(i);

            if (!listDatum.isIsShow()) {
                continue;
            }

            if (listDatum.getDefaultValue() == null || listDatum.getDefaultValue().length() <= 0) {
                continue;
            }

            // Inflated with attachToRoot false so that the row is added only once it has text; the
            // row layout's first child is taken as its TextView.
            LinearLayout llItemData = (LinearLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.patrolphone_widget_item_issuemsg_extendform, this, false);
            TextView tvItemData = (TextView) llItemData.getChildAt(0);
            String title = "[" + listDatum.getLabel() + "]";

            if ("input".equals(listDatum.getType())) {
                String itemData = title + listDatum.getDefaultValue();
                SpannableString spannableString = new SpannableString(itemData);
                ForegroundColorSpan noticeSpans = new ForegroundColorSpan(Color.GRAY);
                // The span ends at the label length plus the two brackets: label "Temp" gives
                // "[Temp]", which is gray over indices 0 to 6, and the value after it keeps the
                // row's own color.
                spannableString.setSpan(noticeSpans, 0, listDatum.getLabel().length() + 2, Spannable
                                .SPAN_INCLUSIVE_INCLUSIVE);
                tvItemData.setText(spannableString);
                this.addView(llItemData);

            } else if ("select".equals(listDatum.getType())) {
                String defaultValue = null;
                // The loop stops at the first code match because defaultValue becomes non-null, so
                // with duplicate codes the first one wins; a null data source skips the lookup.
                for (int j = 0; listDatum.getDataSource() != null && j < listDatum.getDataSource()
                                .getDictSourceData().size() && null == defaultValue; j++) {
                    if (listDatum.getDefaultValue().equals(listDatum.getDataSource().getDictSourceData().get
                                    (j).getDictCode())) {
                        defaultValue = listDatum.getDataSource().getDictSourceData().get(j).getDictName();
                    }
                }
                // No match, or an empty dictionary name, leaves no row for this entry.
                if (!TextUtils.isEmpty(defaultValue)) {
                    String itemData = title + defaultValue;
                    SpannableString spannableString = new SpannableString(itemData);
                    ForegroundColorSpan noticeSpans = new ForegroundColorSpan(Color.GRAY);
                    spannableString.setSpan(noticeSpans, 0, listDatum.getLabel().length() + 2, Spannable
                                    .SPAN_INCLUSIVE_INCLUSIVE);
                    tvItemData.setText(spannableString);
                    this.addView(llItemData);
                }
            }
        }
    }
}
