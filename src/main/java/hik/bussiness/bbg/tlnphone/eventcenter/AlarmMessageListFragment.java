package hik.bussiness.bbg.tlnphone.eventcenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.adapter.AlarmMessageItemViewPagerClickCallBack;
import hik.bussiness.bbg.tlnphone.adapter.AlarmMessageListAdapter;
import hik.bussiness.bbg.tlnphone.presenter.impl.AlarmMessageListPresenterImpl;
import hik.bussiness.bbg.tlnphone.utils.TimeDiffSwitchUtils;
import hik.common.bbg.tlnphone_net.domain.EventDetailResponse;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlarmMessageListFragment extends BaseListFragment<AlarmMessageListPresenterImpl, EventDetailResponse.EventDetailList, EventDetailResponse> implements AlarmMessageItemViewPagerClickCallBack, TimeDiffSwitchUtils.ITimeDidffSwitchCallBack {

    /**
     * Request code sent with startActivityForResult and matched again in onActivityResult.
     */
    private final int REQUEST_CODE = 0;
    /**
     * Row last opened for details; onActivityResult edits it in place, so it has to be the same
     * object held in datas for indexOf to find its position.
     */
    private EventDetailResponse.EventDetailList currentItem;

    @Override
    protected BaseQuickAdapter initAdapter() {
        // The adapter gets the shared datas list, which BaseListFragment reads after addData and
        // replaceData to choose the empty view and to enable load more.
        return new AlarmMessageListAdapter(R.layout.bbg_tlnphone_event_center_item_alarmmessage,datas,this);
    }




    @Override
    public void todo() {
        super.todo();
        TimeDiffSwitchUtils.getInstance().addCallback(this);
    }

    private String startTime;
    private String endTime;

    /**
     * Runs on every page request, so endTime always tracks the current date.
     */
    private void initParams() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String today = dateFormat.format(new Date());
        Date start = null;
        Date end = null;
        try {
            start = timeFormat.parse("2018-01-10 23:59:59");
            // End is 23:59:59 of today, in the device's default time zone.
            end = timeFormat.parse(today + " 23:59:59");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(start);
        startTime = calendar2string(calendar);
        calendar.setTime(end);
        endTime = calendar2string(calendar);
    }

    private String calendar2string(Calendar start) {
        // The Z pattern gives an offset without a colon, e.g. 2018-01-10T23:59:59.000+0800 (28
        // chars); inserting at index 26 turns it into +08:00.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
        StringBuilder startTimeECMessage = new StringBuilder(format.format(start.getTime()));
        startTimeECMessage.insert(26, ":");
        return startTimeECMessage.toString();
    }

    @Override
    protected void initData(int pageSize, int pageNo) {
        //初始化参数
        initParams();

        // Without a user index code no request is sent; the call is reported as a refresh failure,
        // so getListFailed does not roll back the page number.
        if (UserInfo.getInstance().getUserIndexCode() != null) {
            mPresenter.getAlarmMessageList("api/v3/eventLogs",startTime,endTime,String.valueOf(pageSize),String.valueOf(pageNo),UserInfo.getInstance().getUserIndexCode());
        } else {
            isLoadMore = false;
            getListFailed("用户身份错误");
        }
    }

    @Override
    public List<EventDetailResponse.EventDetailList> dataGetList(EventDetailResponse eventMessageResponse) {
        // A null response or a null list becomes an empty list, so getListSuccess shows the empty
        // view or ends load more instead of failing.
        if (eventMessageResponse == null) {
            return new ArrayList<>();
        }
        return eventMessageResponse.getList()==null?new ArrayList<EventDetailResponse.EventDetailList>():eventMessageResponse.getList();
    }

    @Override
    protected AlarmMessageListPresenterImpl initPresenter() {
        return new AlarmMessageListPresenterImpl();
    }

    @Override
    public void onItemViewPagerClick(EventDetailResponse.EventDetailList item) {
        // Both click paths open the details screen and keep the clicked row for onActivityResult.
        initJump(item);
        currentItem = item;

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns the row at the adapter position, cast to the list's element type.
        EventDetailResponse.EventDetailList tmp = (EventDetailResponse.EventDetailList) mAdapter.getItem(position);
        initJump(tmp);
        currentItem = tmp;
    }

    private void initJump(EventDetailResponse.EventDetailList tmp) {
        Intent intent = new Intent();
        String json = new Gson().toJson(tmp);
        intent.setClass(getActivity(), AlarmMessageDetailsActivity.class);
        // The details activity receives click_type 1 and the row, serialized with Gson, under
        // alarmmessage_item.
        intent.putExtra("click_type", 1);
        intent.putExtra("alarmmessage_item", json);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Only a status of 0 is moved to 1; after that, only that row is redrawn. A list
            // recreated meanwhile (e.g. rotated) has no item and shows the status it reloaded.
            if (currentItem != null && currentItem.getHandleStatus() == 0) {
                currentItem.setHandleStatus(1);
                int index = datas.indexOf(currentItem);
                mAdapter.notifyItemChanged(index);
            }
        }
    }

    public void setShowUser(boolean isShowUser) {
        // In BaseListFragment.onPush, isShowUser decides whether a push shows the in-list tip or a
        // system notification.
        this.isShowUser = isShowUser;
        Logger.d("BaseListFragment------" + getClass().getSimpleName(), "" + isShowUser);
    }

    /**
     * 时间差显示需要更新时刷新列表
     */
    @Override
    public void timeDidffSwitchCallBack() {
        // mAdapter is created only in initView, so a callback that arrives before the view exists
        // is ignored.
        if(mAdapter!=null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
