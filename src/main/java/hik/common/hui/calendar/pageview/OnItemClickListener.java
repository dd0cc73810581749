package hik.common.hui.calendar.pageview;

import hik.common.hui.calendar.data.DateRange;
import hik.common.hui.calendar.itemview.HUIBaseItemView;

/**
 * 用户点击日历的回调
 */
public interface OnItemClickListener {

    /**
     * 单个日期点击
     *
     * @param item 被点击的日期视图
     */
    void onItemClickListener(HUIBaseItemView item);

    /**
     * 范围被点击
     * @param range 被点击的日期范围
     */
    void onRangeClickListener(DateRange range);
}
