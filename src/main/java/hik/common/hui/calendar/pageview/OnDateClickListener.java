/*
 * Receives the range of dates that was selected, and the item view that was clicked.
 */
package hik.common.hui.calendar.pageview;

import hik.common.hui.calendar.data.DateRange;
import hik.common.hui.calendar.itemview.HUIBaseItemView;

/**
 * 日期监听
 */
public interface OnDateClickListener {
    void onDateSelected(DateRange range);

    void onItemClick(HUIBaseItemView itemView);
}
