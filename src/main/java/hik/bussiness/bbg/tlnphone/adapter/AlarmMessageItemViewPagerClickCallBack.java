/*
 * Tells a listener which alarm event's pager row the user tapped.
 */
package hik.bussiness.bbg.tlnphone.adapter;

import hik.common.bbg.tlnphone_net.domain.EventDetailResponse;

public interface AlarmMessageItemViewPagerClickCallBack {
    void onItemViewPagerClick(EventDetailResponse.EventDetailList eventDetailList);
}
