package hik.bussiness.bbg.tlnphone.eventcenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import hik.business.ebg.video.bean.CameraInfo;
import hik.business.ebg.video.bean.PlaybackCameraInfo;
import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.adapter.AlarmMessageDetailsLinkageCaptureAdapter;
import hik.bussiness.bbg.tlnphone.adapter.AlarmMessageDetailsLinkageVideoAdapter;
import hik.bussiness.bbg.tlnphone.adapter.AlarmMessageItemViewPagerAdapter;
import hik.bussiness.bbg.tlnphone.base.BaseActivity;
import hik.bussiness.bbg.tlnphone.entity.LinkageCaptureUrl;
import hik.bussiness.bbg.tlnphone.helper.IStatusReloadCallBack;
import hik.bussiness.bbg.tlnphone.presenter.impl.AlarmDetailsPresenterImpl;
import hik.bussiness.bbg.tlnphone.utils.TimeUtils;
import hik.bussiness.bbg.tlnphone.utils.ValueUtils;
import hik.bussiness.bbg.tlnphone.view.IGetAlarmDetailsView;
import hik.bussiness.bbg.tlnphone.widget.AlarmMessageListItemView;
import hik.bussiness.bbg.tlnphone.widget.LoadingDialog;
import hik.bussiness.bbg.tlnphone.widget.MessageDetailsAnnotionPopupview;
import hik.bussiness.bbg.tlnphone.widget.PhotoViewDialog;
import hik.common.bbg.tlnphone_net.domain.EventDetailResponse;
import hik.common.bbg.tlnphone_net.domain.EventLogDetailResponse;
import hik.common.bbg.tlnphone_net.domain.EventLogLinkage;
import hik.common.bbg.tlnphone_net.domain.EventLogSrc;
import hik.common.bbg.tlnphone_net.domain.HandleRemarkResponse;
import hik.common.bbg.tlnphone_net.domain.LinkageVideoValue;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmMessageDetailsActivity extends BaseActivity<AlarmDetailsPresenterImpl> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, IGetAlarmDetailsView<EventLogDetailResponse> {
    private static final String TAG = "AlarmMessageDetails";
    private TextView mTvTitle;
    private TextView mTvLevel;
    private TextView mTvStatus;
    private TextView mTvTime;
    private ViewPager mViewPager;
    private AlarmMessageItemViewPagerAdapter mAdapter;
    private TextView mTvCaptureNum;
    private TextView mTvVideoNum;
    private ImageView mIvAnnotation;
    private TextView mTvIsHandle;
    private LinearLayout mLlCapture;
    private RecyclerView mRvCapture;
    private LinearLayout mLlVideo;
    private RecyclerView mRvVideo;
    private View parent; //确定该View显示的位置
    private LoadingDialog loadingDialog;
    private String eventID;
    /**
     * The id parsed from the summary JSON; it is sent together with startTime both when loading
     * details and when submitting a remark.
     */
    private String eventDetailId;
    private TextView mTvRemark;
    /**
     * Epoch milliseconds of the event start minus 15000, recomputed on every successful load and
     * used as the play time of every playback entry.
     */
    private long mSeekTime;   //录像提前加载15秒;
    /**
     * Raw start time string from the summary, passed to the presenter unchanged.
     */
    private String startTime;
    private MessageDetailsAnnotionPopupview messageDetailsAnnotionPopupview;
    private int clickType;
    /**
     * Compared against each linkage entry's type in getDataSuccess; the recording type and the
     * client playback popup type both feed the recordings list, the live view type feeds the live
     * list, and the capture type feeds captureList.
     */
    private final String SRC_TYPE_PICTURE = "monitorPointCapture";
    private final String SRC_TYPE_VIDEO = "recordEventVideo";
    private final String POPUPPLAYBACKONCLIENT = "popUpPlayBackOnClient";
    private final String SRC_TYPE_ONLINE = "popUpLiveViewOnClient";
    private TextView mTvOnlineNum;
    private LinearLayout mLlOnLine;
    private RecyclerView mRvOnline;
    /**
     * Position in captureList of the capture whose URL is being resolved; reset to 0 on each load
     * and advanced only by laseGetGlideImageUrl, so exactly one resolve request is in flight at a
     * time.
     */
    private int currentRequestGlideImageIndex;
    /**
     * Unresolved capture entries (URL plus service index code) gathered from linkage data;
     * resolved URLs are appended to glideImageUrlList, which is the list captureAdapter was built
     * with.
     */
    private List<LinkageCaptureUrl> captureList = new ArrayList<>();
    private CopyOnWriteArrayList<String> glideImageUrlList = new CopyOnWriteArrayList<>();
    private AlarmMessageDetailsLinkageCaptureAdapter captureAdapter;
    /**
     * videoList and onLineList are the lists the two video adapters were built with, so
     * getDataSuccess clears and refills them in place rather than replacing them.
     */
    private List<LinkageVideoValue> videoList = new ArrayList<>();
    private List<LinkageVideoValue> onLineList = new ArrayList<>();
    private AlarmMessageDetailsLinkageVideoAdapter videoAdapter;
    private AlarmMessageDetailsLinkageVideoAdapter onLineAdapter;
    /**
     * Keyed by camera index code concatenated with record type, e.g. "cam1" with type 2 gives
     * "cam12", so duplicate camera and type pairs across linkage entries collapse to the last
     * value while keeping the position of the first insertion.
     */
    private Map<String, LinkageVideoValue> videoMap = new LinkedHashMap<>();
    private Map<String, LinkageVideoValue> onLineMap = new LinkedHashMap<>();
    private PhotoViewDialog photoViewDialog;

    @Override
    protected int initLayout() {
        return R.layout.bbg_tlnphone_event_center_alarmmessage_details;
    }

    @Override
    protected AlarmDetailsPresenterImpl initPresenter() {
        return new AlarmDetailsPresenterImpl();
    }

    @Override
    protected void initView() {
        clickType = getIntent().getIntExtra("click_type", 0);
        eventID = getIntent().getStringExtra("alarmmessage_item");
        setTitle(getResources().getString(R.string.bbg_tlnphone_event_center_alarmmessagedetails));
        // The first child of the content frame, used as the anchor when showing the annotation
        // popup at the bottom.
        parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        mTvIsHandle = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_isHandle);
        mIvAnnotation = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_annotation);
        mTvRemark = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_remark);
        mIvAnnotation.setOnClickListener(this);
        mTvTitle = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_title);
        mTvLevel = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_level);
        mTvStatus = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_status);
        mTvTime = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_time);
        mViewPager = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_viewpager);
        // Placeholder adapter; setData installs a fresh adapter each time it renders source pages.
        mAdapter = new AlarmMessageItemViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mTvCaptureNum = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_capture_num);
        mTvVideoNum = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_video_num);
        mTvOnlineNum = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_linkonline_num);
        mRvCapture = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_capture_recyclerview);
        mRvVideo = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_video_recyclerview);
        mRvOnline = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_linkonline_recyclerview);
        mLlCapture = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_capture_ll);
        mLlVideo = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_video_ll);
        mLlOnLine = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_online_ll);
        // Each RecyclerView gets its own LayoutManager instance, because one LayoutManager cannot
        // be attached to two RecyclerViews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvVideo.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvOnline.setLayoutManager(linearLayoutManager1);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvCapture.setLayoutManager(linearLayoutManager2);
        // The recording and live adapters share a class and item layout; setType is what lets
        // onItemClick choose between playback and live view.
        videoAdapter = new AlarmMessageDetailsLinkageVideoAdapter(R.layout.bbg_tlnphone_event_center_alarmmessage_details_item_recyclerview, videoList);
        videoAdapter.setType(AlarmMessageDetailsLinkageVideoAdapter.ITEM_TYPE_VIDEO);
        onLineAdapter = new AlarmMessageDetailsLinkageVideoAdapter(R.layout.bbg_tlnphone_event_center_alarmmessage_details_item_recyclerview, onLineList);
        onLineAdapter.setType(AlarmMessageDetailsLinkageVideoAdapter.ITEM_TYPE_ONLINE);
        // The capture list shows resolved URLs from glideImageUrlList, not the raw entries in
        // captureList.
        captureAdapter = new AlarmMessageDetailsLinkageCaptureAdapter(R.layout.bbg_tlnphone_event_center_alarmmessage_details_item_recyclerview, glideImageUrlList);
        mRvVideo.setAdapter(videoAdapter);
        mRvOnline.setAdapter(onLineAdapter);
        mRvCapture.setAdapter(captureAdapter);
        // All three lists report to the same onItemClick, which tells them apart by adapter class
        // and type.
        captureAdapter.setOnItemClickListener(this);
        videoAdapter.setOnItemClickListener(this);
        onLineAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        eventID = intent.getStringExtra("alarmmessage_item");
        clickType = 2;
        todo();
    }

    @Override
    protected void todo() {
        Gson gson = new Gson();
        // Parses the summary JSON; its fields are copied into a detail response so the header and
        // source pages show immediately, while linkage sections wait for the network result.
        EventDetailResponse.EventDetailList list = gson.fromJson(eventID, EventDetailResponse.EventDetailList.class);
        startTime = list.getStartTime();
        eventDetailId = list.getId();
        EventLogDetailResponse response = new EventLogDetailResponse();
        response.setEndTime(list.getEndTime());
        response.setEventLevel(list.getEventLevel());
        response.setEventLevelColor(list.getEventLevelColor());
        response.setEventLevelValue(list.getEventLevelValue());
        response.setEventRuleId(list.getEventRuleId());
        response.setHandleStatus(list.getHandleStatus());
        response.setId(list.getId());
        response.setRemark(list.getRemark());
        response.setRuleName(list.getRuleName());
        response.setStartTime(list.getStartTime());
        response.setEventLogSrcList(list.getEventLogSrcList());
        setData(response);
        // The view is attached before any request is made so that the presenter's callbacks reach
        // this activity.
        mPresenter.setView(this);
        mStatusViewHelper.showLoadingView();
        // With clickType 2 the request is posted one second later through a Handler created on the
        // calling thread; any other value requests at once.
        if (clickType == 2) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            }, 1000);
        } else {
            initData();
        }
        // The reload action reruns the same request with the current startTime and eventDetailId,
        // so it also retries after getDataFailed.
        mStatusViewHelper.reLoad(new IStatusReloadCallBack() {
            @Override
            public void reloadClick() {
                initData();
            }
        });
    }

    private void initData() {
        // The result comes back through getDataSuccess or getDataFailed.
        mPresenter.getAlarmDetails(UserInfo.getInstance().getUserIndexCode(), startTime, eventDetailId);
    }

    @Override
    public void onClick(View view) {
        // Only the annotation button is handled; other views registered here fall through with no
        // effect.
        if (view.getId() == R.id.bbg_tlnphone_event_center_alarmmessage_details_annotation) {           //点击批注按钮
            if (messageDetailsAnnotionPopupview == null) {
                messageDetailsAnnotionPopupview = new MessageDetailsAnnotionPopupview(this);
            }
            // Pre-fills the popup with the remark currently shown, so editing starts from the
            // existing text.
            if (mTvRemark.getText().length() > 0) {
                messageDetailsAnnotionPopupview.setContent(mTvRemark.getText().toString());
            }
            messageDetailsAnnotionPopupview.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // The callback is set again on every open; at commit time it shows the lazily created
            // loading dialog, which remarkHandleSuccess or remarkHandleFailed later dismisses.
            messageDetailsAnnotionPopupview.setOnCommitCallBack(new MessageDetailsAnnotionPopupview.CommitCallBack() {
                @Override
                public void commitClick(String remark) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(AlarmMessageDetailsActivity.this);
                    }
                    loadingDialog.show();
                    // The remark is sent with a fixed "1" argument and the current startTime and
                    // eventDetailId.
                    mPresenter.remarkHandle(remark, "1", startTime,eventDetailId);
                }
            });
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Capture taps open the photo viewer; recording and live taps build a camera list and
        // start playback.
        if (adapter instanceof AlarmMessageDetailsLinkageCaptureAdapter) {
            //展示图片点击事件
            photoViewDialog = new PhotoViewDialog(this);
            // A new dialog is made on each tap, given every resolved URL and opened at the tapped
            // position.
            photoViewDialog.setDatas(((AlarmMessageDetailsLinkageCaptureAdapter) adapter).getData());
            photoViewDialog.setCurrentIndex(position);
            photoViewDialog.show();
        } else if (adapter instanceof AlarmMessageDetailsLinkageVideoAdapter) {
            //录像或实况点击事件
            if (((AlarmMessageDetailsLinkageVideoAdapter) adapter).getType() == AlarmMessageDetailsLinkageVideoAdapter.ITEM_TYPE_VIDEO) {
                //历史回放
                ArrayList<PlaybackCameraInfo> list = new ArrayList<>();
                // Every recording entry becomes a playback item with the same seek time, so the
                // player can switch between all linked cameras.
                int size = videoList.size();
                for(int i=0;i<size;i++){
                    LinkageVideoValue videoValue = videoList.get(i);
                    PlaybackCameraInfo info = new PlaybackCameraInfo();
                    info.setIndexCode(videoValue.getCameraIndexCode());
                    info.setDecodeTag(videoValue.getDecodeTag());
                    info.setTransType(Integer.parseInt(videoValue.getTreatyType()));
                    // A record type of -1 is sent as "0"; any other value is sent as its decimal
                    // text, e.g. 2 becomes "2".
                    if (videoValue.getRecordType()==-1){
                        info.setPlaybackUrl("0");
                    }else{
                        info.setPlaybackUrl(""+videoValue.getRecordType());
                    }
                    info.setPlayTime(mSeekTime);
                    info.setCameraName(videoValue.getCameraName());
                    info.setDeviceUuid("deviceUuid");
                    info.setOrgUuid(videoValue.getEventOriginalId());
                    list.add(info);
                }
                // Moves the tapped item to the front while keeping the others in order, e.g. A, B,
                // C with position 2 becomes C, A, B.
                list.add(0,list.remove(position));
                TlnPlayActivity.startPlayback(this,list);
            } else {
                // Live entries come from the adapter's data; each is marked online with status 1
                // and reuses the index code as its camera uuid.
                ArrayList<CameraInfo> list = new ArrayList<>();
                List<LinkageVideoValue> linkageVideoValues = ((AlarmMessageDetailsLinkageVideoAdapter) adapter).getData();
                int size = linkageVideoValues.size();
                for (int i = 0; i < size; i++) {
                    LinkageVideoValue videoValue = linkageVideoValues.get(i);
                    CameraInfo cameraInfo = new CameraInfo();
                    cameraInfo.setIndexCode(videoValue.getCameraIndexCode());
                    cameraInfo.setCameraName(videoValue.getCameraName());
                    cameraInfo.setTransType(Integer.parseInt(videoValue.getTreatyType()));
                    cameraInfo.setOnlineStatus(1);
                    cameraInfo.setDecodeTag(videoValue.getDecodeTag());
                    cameraInfo.setCameraUuid(videoValue.getCameraIndexCode());
                    cameraInfo.setOrgUuid(videoValue.getEventOriginalId());
                    cameraInfo.setDeviceUuid("deviceUuid");
                    list.add(cameraInfo);
                }
                // Same reordering as for playback, so the tapped camera opens first.
                list.add(0, list.remove(position));
                TlnPlayActivity.startRealplay(this, list);
            }
        }
    }

    private void setData(EventLogDetailResponse response) {
        mTvTitle.setText(response.getRuleName());
        // Handle status 1 shows the handled text in gray; any other value shows unhandled in red.
        if (response.getHandleStatus() == 1) {
            mTvIsHandle.setText(getString(R.string.bbg_tlnphone_event_center_isHandle));
            mTvIsHandle.setTextColor(getResources().getColor(R.color.bbg_tlnphone_event_center_gray_text));
        } else {
            mTvIsHandle.setText(getString(R.string.bbg_tlnphone_event_center_nothandle));
            mTvIsHandle.setTextColor(getResources().getColor(R.color.bbg_tlnphone_event_center_red));
        }
        // A null color leaves the level background as it was; otherwise the string is parsed by
        // Color.parseColor, e.g. "#FF0000".
        if (response.getEventLevelColor() != null) {
            mTvLevel.setBackgroundColor(Color.parseColor(response.getEventLevelColor()));
        }
        if (response.getEventLevelValue() != null) {
            // The level label is the level value followed by a fixed suffix string.
            mTvLevel.setText(response.getEventLevelValue() + getResources().getString(R.string.bbg_tlnphone_event_center_alarmmessage_list_level));
        }
        mTvTime.setText(TimeUtils.getTime(this, response.getStartTime(), null, UserInfo.getInstance().isIsoTimeOpen()));
        // A non-null end time means the event has stopped; null means it is still under way.
        if (response.getEndTime() != null) {
            mTvStatus.setText(getString(R.string.bbg_tlnphone_event_center_alarmmessage_stopped));
        } else {
            mTvStatus.setText(getString(R.string.bbg_tlnphone_event_center_alarmmessage_underway));
        }
        if (response.getEventLogSrcList() != null) {
            List<EventLogSrc> eventLogSrcList = response.getEventLogSrcList();
            List<AlarmMessageListItemView> arrayList = new ArrayList<>();
            JSONObject jsonObject = null;
            try {
                // A string resource holding a JSON object from event type numbers to names,
                // consulted only for sources without an event type name.
                jsonObject = new JSONObject(getString(R.string.eventtype));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < eventLogSrcList.size(); i++) {
                AlarmMessageListItemView alarmMessageListItemView = new AlarmMessageListItemView(this, true);
                if (eventLogSrcList.get(i).getEventTypeName() == null) {
                    try {
                        // Looks up the type as a string key, e.g. type 5 reads key "5";
                        // JSONObject.get throws JSONException on a missing key, which is caught
                        // and leaves the type unset.
                        Object localstring = jsonObject.get(String.valueOf(eventLogSrcList.get(i).getEventType()));
                        if (localstring != null) {
                            alarmMessageListItemView.setType(localstring + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    alarmMessageListItemView.setType(String.valueOf(eventLogSrcList.get(i).getEventTypeName()));
                }
                // Source text is set only when non-empty, while location falls back to the unknown
                // string.
                if (!TextUtils.isEmpty(eventLogSrcList.get(i).getResName())) {
                    alarmMessageListItemView.setSource(eventLogSrcList.get(i).getResName());
                }
                if (!TextUtils.isEmpty(eventLogSrcList.get(i).getRegionName())) {
                    alarmMessageListItemView.setLocation(eventLogSrcList.get(i).getRegionName());
                } else {
                    alarmMessageListItemView.setLocation(getString(R.string.bbg_tlnphone_event_center_unknown));
                }
                // Passes the 1-based position and total, e.g. the second of three sources gets (2,
                // 3).
                alarmMessageListItemView.setIndex(i + 1, eventLogSrcList.size());
                arrayList.add(alarmMessageListItemView);
            }
            // A new adapter is built each call so the pager shows only the latest list of sources.
            AlarmMessageItemViewPagerAdapter alarmMessageItemViewPagerAdapter = new AlarmMessageItemViewPagerAdapter();
            alarmMessageItemViewPagerAdapter.setDatas(arrayList);
            mViewPager.setAdapter(alarmMessageItemViewPagerAdapter);
            // Runs after the first page is laid out and sets the ViewPager's height to that page's
            // measured height, because a ViewPager does not size itself to wrap its content. An
            // empty source list skips this step.
            if (!arrayList.isEmpty()) arrayList.get(0).post(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Expects the pager's first child to be a LinearLayout and uses
                                // its first child's height; any exception is logged and leaves the
                                // pager's height unchanged.
                                LinearLayout layout = (LinearLayout) mViewPager.getChildAt(0);
                                int height = layout.getChildAt(0).getHeight();
                                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
                                mViewPager.setLayoutParams(linearParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void getDataSuccess(EventLogDetailResponse response) {
        // All collections and the resolve index are reset so a reload or new event does not add to
        // earlier results.
        captureList.clear();
        videoList.clear();
        onLineList.clear();
        videoMap.clear();
        onLineMap.clear();
        glideImageUrlList.clear();
        currentRequestGlideImageIndex = 0;
        mStatusViewHelper.showTargetView();
        //事件现场的视频  实际的开始时间减去开始时间的15秒
        mSeekTime = ValueUtils.convert2long(ValueUtils.greenDate2strDate(response.getStartTime()), "yyyy-MM-dd HH:mm:ss");
        // For example, a start of 10:00:00 becomes a seek time for 09:59:45.
        mSeekTime = mSeekTime - 15 * 1000;
        // An empty remark hides the remark row instead of showing blank text.
        if (TextUtils.isEmpty(response.getRemark())) {
            mTvRemark.setVisibility(View.GONE);
        } else {
            mTvRemark.setText(response.getRemark());
            mTvRemark.setVisibility(View.VISIBLE);
        }
        setData(response);
        Gson gson = new Gson();
        try {
            // The outer try stops the loop on any exception but keeps what was already collected;
            // the inner try skips only an entry whose linkage value is not a JSON array.
            for (int i = 0; i < response.getEventLogLinkageList().size(); i++) {
                EventLogLinkage eventLogLinkage = response.getEventLogLinkageList().get(i);
                JsonArray asJsonArray = null;
                try {
                    JsonParser parser = new JsonParser();
                    asJsonArray = parser.parse(eventLogLinkage.getLinkageValue()).getAsJsonArray();
                } catch (Exception e) {
                    Logger.e("AlarmMessageDetailsActivity", e.toString());
                    continue;
                }
                if (ValueUtils.strComparestr(SRC_TYPE_VIDEO, eventLogLinkage.getLinkageType()) || ValueUtils.strComparestr(POPUPPLAYBACKONCLIENT, eventLogLinkage.getLinkageType())) {
                    //联动录像
                    for (JsonElement jsonElement : asJsonArray) {
                        LinkageVideoValue videoValue = gson.fromJson(jsonElement, LinkageVideoValue.class);
                        // Recording and client playback entries merge into one map, so the same
                        // camera and record type from both sources appear once.
                        videoMap.put(videoValue.getCameraIndexCode() + videoValue.getRecordType(), videoValue);
                    }
                } else if (ValueUtils.strComparestr(SRC_TYPE_ONLINE, eventLogLinkage.getLinkageType())) {
                    //联动实况
                    for (JsonElement jsonElement : asJsonArray) {
                        LinkageVideoValue videoValue = gson.fromJson(jsonElement, LinkageVideoValue.class);
                        onLineMap.put(videoValue.getCameraIndexCode() + videoValue.getRecordType(), videoValue);
                    }
                } else if (ValueUtils.strComparestr(SRC_TYPE_PICTURE, eventLogLinkage.getLinkageType())) {
                    for (JsonElement jsonElement : asJsonArray) {
                        LinkageVideoValue videoValue = gson.fromJson(jsonElement, LinkageVideoValue.class);
                        // One capture element can carry several picture URLs; each becomes its own
                        // entry with that element's service index code.
                        for (int j = 0; j < videoValue.getPicUrls().size(); j++) {
                            LinkageCaptureUrl url = new LinkageCaptureUrl();
                            url.setUrl(videoValue.getPicUrls().get(j));
                            url.setServiceIndexCode(videoValue.getSvrIndexCode());
                            captureList.add(url);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("AlarmMessageDetailsActivity", e.toString());
        }
        // Map values are copied in insertion order into the lists backing the adapters.
        if (videoMap.size() > 0) {
            videoList.addAll(videoMap.values());
        }
        if (onLineMap.size() > 0) {
            onLineList.addAll(onLineMap.values());
        }
        if (videoList.size() > 0) {
            // Both counts use the same format string, filled with the list size.
            mTvVideoNum.setText(getString(R.string.bbg_tlnphone_event_center_total_video_num, videoList.size()));
            mLlVideo.setVisibility(View.VISIBLE);
        } else {
            mLlVideo.setVisibility(View.GONE);
        }
        if (onLineList.size() > 0) {
            mTvOnlineNum.setText(getString(R.string.bbg_tlnphone_event_center_total_video_num, onLineList.size()));
            mLlOnLine.setVisibility(View.VISIBLE);
        } else {
            mLlOnLine.setVisibility(View.GONE);
        }
        // Starts the capture URL chain, or hides the capture section when nothing was found.
        questGlideImageUrl();
    }

    @Override
    public void getDataFailed(String msg) {
        mStatusViewHelper.showTipsView(getString(R.string.bbg_tlnphone_event_center_neterror), 1, R.mipmap.bbg_tlnphone_event_center_error);
    }


    private void questGlideImageUrl() {
        // With no captures the section is hidden; otherwise resolving starts at
        // currentRequestGlideImageIndex, which getDataSuccess set to 0.
        if (captureList.size() <= 0) {
            mLlCapture.setVisibility(View.GONE);
        } else {
            getGlideImageUrl(UserInfo.getInstance().getUserIndexCode(), captureList.get(currentRequestGlideImageIndex).getUrl(), captureList.get(currentRequestGlideImageIndex).getServiceIndexCode());
        }
    }

    private void getGlideImageUrl(String userIndexCode, String url, String serviceIndexCode) {
        // Both outcomes return through getImageGlideUrlSuccess or getImageGlideUrlFailed, and both
        // continue into laseGetGlideImageUrl.
        mPresenter.getImageGlideUrl(userIndexCode, url, serviceIndexCode);
    }

    private void laseGetGlideImageUrl(String url) {
        // Because requests run one after another, resolved URLs are appended in captureList order,
        // so list positions match capture positions.
        glideImageUrlList.add(url);
        if (glideImageUrlList.size() > 0) {
            mTvCaptureNum.setText(getString(R.string.bbg_tlnphone_event_center_total_pic_num, glideImageUrlList.size()));
            mLlCapture.setVisibility(View.VISIBLE);
        } else {
            mLlCapture.setVisibility(View.GONE);
        }
        captureAdapter.notifyDataSetChanged();
        // Advances only while the last resolved index is before the final one. Because success and
        // failure both land here, one bad image does not stall the chain. With three captures,
        // requests go out for indices 0, 1 and 2, and the chain stops after index 2 returns.
        if (currentRequestGlideImageIndex < captureList.size() - 1) {
            //说明还没有加载完成,需要继续加载
            if (captureList.size() > 0) {
                // The index is advanced before reading the next entry, so the request always
                // targets the capture after the one just resolved.
                currentRequestGlideImageIndex++;
                getGlideImageUrl(UserInfo.getInstance().getUserIndexCode(), captureList.get(currentRequestGlideImageIndex).getUrl(), captureList.get(currentRequestGlideImageIndex).getServiceIndexCode());
            }
        }
    }

    @Override
    public void remarkHandleSuccess(HandleRemarkResponse response) {
        // The UI is updated to handled only if the popup exists. A RESULT_OK result tells the caller
        // that the event state changed.
        if (messageDetailsAnnotionPopupview != null) {
            messageDetailsAnnotionPopupview.dismiss();
            mTvRemark.setText(response.getRemark());
            mTvRemark.setVisibility(View.VISIBLE);
            mTvIsHandle.setText(getString(R.string.bbg_tlnphone_event_center_isHandle));
            mTvIsHandle.setTextColor(getResources().getColor(R.color.bbg_tlnphone_event_center_gray_text));
            setResult(RESULT_OK);
        }
        // The loading dialog is dismissed whether or not the popup existed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void remarkHandleFailed(String msg) {
        // The popup is left as it is, and only the toast and the loading dialog dismissal follow a
        // failed submit.
        showToast(msg);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void getImageGlideUrlSuccess(String uri) {
        // Logs the resolved URI, then appends it and moves the chain on.
        Logger.d("getImageGlideUrlSuccess", uri);
        laseGetGlideImageUrl(uri);
    }

    @Override
    public void getImageGlideUrlFailed(String msg) {
        //加载失败直接显示破损图
        laseGetGlideImageUrl(msg);
    }

    @Override
    protected void onDestroy() {
        // After base teardown, only the references to the lazily created dialogs and popup are
        // cleared; nothing here dismisses them.
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        if (messageDetailsAnnotionPopupview != null) {
            messageDetailsAnnotionPopupview = null;
        }
        if (photoViewDialog != null) {
            photoViewDialog = null;
        }
    }
}
