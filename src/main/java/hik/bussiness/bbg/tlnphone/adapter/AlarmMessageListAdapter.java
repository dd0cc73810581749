/*
 * Binds alarm events to list rows that show the rule name, handled state, level, start time and
 * whether the alarm is still running. For each event it builds one AlarmMessageListItemView per
 * event log source and hands these views to the row's own pager adapter. It also attaches a touch
 * listener that reports a tap, but not a swipe, through the callback given at construction.
 */
package hik.bussiness.bbg.tlnphone.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.adapter.viewholder.AlarmMessageViewHolder;
import hik.bussiness.bbg.tlnphone.utils.TimeUtils;
import hik.bussiness.bbg.tlnphone.widget.AlarmMessageListItemView;
import hik.common.bbg.tlnphone_net.domain.EventDetailResponse;
import hik.common.bbg.tlnphone_net.domain.EventLogSrc;

import java.util.ArrayList;
import java.util.List;

public class AlarmMessageListAdapter extends BaseQuickAdapter<EventDetailResponse.EventDetailList, AlarmMessageViewHolder> {

    /**
     * Receives the tapped event; it is called without a null check.
     */
    private AlarmMessageItemViewPagerClickCallBack callBack;

    public AlarmMessageListAdapter(int layoutResId, @Nullable List<EventDetailResponse.EventDetailList> data, AlarmMessageItemViewPagerClickCallBack callBack) {
        super(layoutResId, data);
        this.callBack = callBack;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(final AlarmMessageViewHolder helper, final EventDetailResponse.EventDetailList item) {
        helper.tvTitle.setText(item.getRuleName());
        // handle status 1: handled
        if (item.getHandleStatus() == 1) {
            helper.tvIsHandle.setText(mContext.getString(R.string.bbg_tlnphone_event_center_isHandle));
            helper.tvIsHandle.setTextColor(mContext.getResources().getColor(R.color.bbg_tlnphone_event_center_gray_text));
        } else {
            helper.tvIsHandle.setText(mContext.getString(R.string.bbg_tlnphone_event_center_nothandle));
            helper.tvIsHandle.setTextColor(mContext.getResources().getColor(R.color.bbg_tlnphone_event_center_red));
        }
        // Color.parseColor throws IllegalArgumentException if the event's level color is not a
        // color string it recognises, such as #RRGGBB.
        helper.tvLevel.setBackgroundColor(Color.parseColor(item.getEventLevelColor()));
        helper.tvLevel.setText(item.getEventLevelValue() + mContext.getResources().getString(R.string.bbg_tlnphone_event_center_alarmmessage_list_level));
        helper.tvTime.setText(TimeUtils.getTime(mContext, item.getStartTime(), null, UserInfo.getInstance().isIsoTimeOpen()));
        // A set end time marks the alarm as stopped; null means it is still under way.
        if (item.getEndTime() != null) {
            helper.tvStatus.setText(mContext.getString(R.string.bbg_tlnphone_event_center_alarmmessage_stopped));
        } else {
            helper.tvStatus.setText(mContext.getString(R.string.bbg_tlnphone_event_center_alarmmessage_underway));
        }
        // The source list is iterated without a null check, and each source becomes one page.
        List<EventLogSrc> list = item.getEventLogSrcList();
        List<AlarmMessageListItemView> viewList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            AlarmMessageListItemView view = new AlarmMessageListItemView(mContext);
            view.setType(String.valueOf(list.get(i).getEventTypeName()));
            view.setSource(list.get(i).getResName());
            if(!TextUtils.isEmpty(list.get(i).getRegionName())){
                view.setLocation(list.get(i).getRegionName());
            }else{
                view.setLocation(mContext.getString(R.string.bbg_tlnphone_event_center_unknown));
            }

            // Passes the 1-based position and the total, so the second of three sources gets (2,
            // 3).
            view.setIndex(i + 1, list.size());
            viewList.add(view);
        }
        helper.adapter.setDatas(viewList);
        // The pager's view id is the event's index in the adapter data, found by equals; indexOf
        // gives -1 if the item is absent.
        helper.vpContent.setId(mData.indexOf(item));
        // Setting the adapter again after setDatas makes the pager rebuild its pages from the new
        // views.
        helper.vpContent.setAdapter(helper.adapter);
        helper.vpContent.setOnTouchListener(new View.OnTouchListener() {
            // X position of the last ACTION_DOWN, kept per listener so each row measures its own
            // gesture.
            int downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = (int) event.getX();
                        downX = x;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // a short horizontal movement counts as a click
                        if (Math.abs((int) (event.getX() - downX)) < 20) {
                            callBack.onItemViewPagerClick(item);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still handles the
                // swipe.
                return false;
            }
        });
    }

}
