/*
 * Drives the playback control panel: a time bar, capture and local-recording buttons, date and
 * storage-position pickers, window-mode buttons and a recent-resource list. It follows one current
 * PlaybackWindowView, set by setCurrentItemView. That window's player status decides which
 * controls are enabled and what the time bar shows, and most methods read it, so it must be set
 * first. During play an UpdateTimer keeps running syncTimeRunnable to copy the window's time onto
 * the bar, and the shared seeking flag halts that sync while the bar is dragged. Date, storage and
 * seek changes each pass through confirmStopRecording before the window is asked to query or seek.
 */
package hik.bussiness.isms.vmsphone.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cf.androidpickerlibrary.SinglePicker;
import com.cf.androidpickerlibrary.wheelview.WheelView;
import com.gxlog.GLog;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.UpdateTimer;
import hik.bussiness.isms.vmsphone.resource.recent.RecentListView;
import hik.bussiness.isms.vmsphone.widget.timebar.TimeBarView;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.corewrapper.util.TimeUtils2;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RecordQueryCondition;
import hik.common.isms.vmslogic.data.bean.RecordSegment;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.hui.dialog.HuiDialog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PlaybackControlView extends RelativeLayout implements View.OnClickListener {
    /**
     * Holds the last non-empty segment list of the current window, because updateRecordSegments
     * assigns it only when segments exist. onSeekEnd clamps a dropped time against its first begin
     * time and last end time.
     */
    private LinkedList<RecordSegment> recordSegments;
    /**
     * One Date instance is reused for the cursor time: the sync runnable, updateTimeBar and
     * updateRecordSegments all overwrite it in place.
     */
    private Date currentDate = new Date();

    /**
     * Created in initViews, set to null on detach and recreated on the next attach, so it exists
     * only while the view is attached.
     */
    private UpdateTimer playbackController;

    private WindowGroupAdapter windowGroupAdapter;
    private PlaybackWindowView currentWindowView;
    private PlaybackControlListener listener;

    // TimeBarView
    private TimeBarView timeBarView;
    /**
     * Set when a drag starts in player status 3. It is cleared when the seek is declined, rejected
     * past the last segment, refreshed, seen landing in setAllActionButtonStatus, or when the
     * buttons are reset. While it is set, the sync runnable leaves the bar alone.
     */
    private boolean seeking = false;

    // Recent
    private RecentListView recentListView;
    private View recentView;

    private Button captureButton;
    private Button editingButton;
    private Button modelOneButton;
    private Button modelFourButton;

    private TextView dateButton;
    private TextView storageText;
    private LinearLayout reloadLayout;
    private ScrollView scrollView;
    /**
     * Both flags come from XML attributes and are read once in the constructor, before initViews
     * uses them to hide the screen-switch buttons and the resource entries.
     */
    private final boolean hideResource;
    private final boolean hideScreenSwitch;

    /**
     * Each run copies the window's system time into currentDate and the time bar, then asks the
     * timer for another run after 600. A time of -1 or less skips the copy but still reschedules.
     */
    private final Runnable syncTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here also skips the reschedule, so the sync loop stays idle during a drag
            // until the timer is resumed or restarted.
            if (seeking) {
                return;
            }

            long time = currentWindowView.getSystemTime();
            if (time > -1) {
                currentDate.setTime(time);
                timeBarView.setCurrentTime(time);
            }
            playbackController.scheduleUpdate(600);
        }
    };

    /**
     * Posted by scheduleHide 1500 ms after a seek settles; it cycles the timer through pause and
     * resume.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            playbackController.pause();
            playbackController.resume();
        }
    };

    public PlaybackControlView(Context context) {
        this(context, null);
    }

    public PlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.isms_playback_control_view);
        hideResource = attributes.getBoolean(R.styleable.isms_playback_control_view_hide_resource, false);
        hideScreenSwitch = attributes.getBoolean(R.styleable.isms_playback_control_view_hide_screen_switch, false);
        // The TypedArray goes back to the shared pool here and must not be read afterwards.
        attributes.recycle();
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.vmsphone_layout_multi_playback_control_content, this);

        scrollView = findViewById(R.id.playback_scroll_view);
        timeBarView = findViewById(R.id.player_time_bar);

        captureButton = findViewById(R.id.player_action_capture_button);
        editingButton = findViewById(R.id.player_action_editing_button);
        modelOneButton = findViewById(R.id.player_action_model_one_button);
        modelFourButton = findViewById(R.id.player_action_model_four_button);
        if (hideScreenSwitch) {
            modelOneButton.setVisibility(GONE);
            modelFourButton.setVisibility(GONE);
        }

        recentView = findViewById(R.id.recent_view);
        recentListView = findViewById(R.id.isms_video_recent_list_view);
        View collectLayout = findViewById(R.id.isms_video_collect_layout);
        collectLayout.setOnClickListener(this);
        View organizationLayout = findViewById(R.id.isms_video_organization_layout);
        organizationLayout.setOnClickListener(this);
        // Hiding resources also stops the recent list from loading its data, not only from being
        // shown.
        if (hideResource) {
            recentView.setVisibility(GONE);
            recentListView.setLoadData(false);

            collectLayout.setVisibility(GONE);
            organizationLayout.setVisibility(GONE);
        }

        reloadLayout = findViewById(R.id.reload_layout);

        dateButton = findViewById(R.id.date_button);
        storageText = findViewById(R.id.storage_text);

        captureButton.setOnClickListener(this);
        editingButton.setOnClickListener(this);
        modelOneButton.setOnClickListener(this);
        modelFourButton.setOnClickListener(this);
        storageText.setOnClickListener(this);
        dateButton.setOnClickListener(this);

        // Until a window supplies record info, the bar points at the current wall-clock moment.
        timeBarView.setCurrentTime(Calendar.getInstance().getTimeInMillis());
        timeBarView.setTimeBarCallback(timeBarCallback);

        dateButton.setText(R.string.vmsphone_record_date);

        playbackController = new UpdateTimer(this);

        recentListView.setResourceType("playback");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // The landscape capture and editing ids share the portrait handlers, so the button in
        // either layout gives the same action.
        if (id == R.id.player_action_capture_button || id == R.id.land_action_capture_button) {
            onCaptureClick();
        } else if (id == R.id.player_action_editing_button || id == R.id.land_action_editing_button) {
            onEditingClick();
        } else if (id == R.id.date_button) {
            showDatePicker();
        } else if (id == R.id.storage_text) {
            showStoragePicker();
        } else if (id == R.id.isms_video_collect_layout) {
            // Collect and organization taps are only forwarded; nothing happens if no listener is
            // set.
            if (listener != null) {
                listener.onToolClick(view);
            }
        } else if (id == R.id.isms_video_organization_layout) {
            if (listener != null) {
                listener.onToolClick(view);
            }
        } else if (id == R.id.player_action_model_one_button) {
            // Mode 1 is the single-window layout and mode 2 the four-window layout.
            // updateWindowMode shows only the button for the mode that is not active.
            switchModel(1);
        } else if (id == R.id.player_action_model_four_button) {
            switchModel(2);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow sets the timer to null, so a re-attached view needs a fresh one
        // before updateLayoutByScreen uses it.
        if (playbackController == null) {
            playbackController = new UpdateTimer(this);
        }
        updateLayoutByScreen();
    }

    /**
     * Removes both pending runnables before the timer is dropped. If either ran after detach it
     * would call into a null playbackController. A later attach makes a new timer.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(syncTimeRunnable);
        removeCallbacks(hideRunnable);

        playbackController.stop();
        playbackController = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutByScreen();
    }

    /**
     * View.postDelayed takes milliseconds, and each call queues another run of hideRunnable rather
     * than replacing a pending one.
     */
    private void scheduleHide() {
        postDelayed(hideRunnable, 1500);
    }

    public void setWindowGroupHelper(@NonNull WindowGroup windowGroup) {
        // Without this call, switchModel does nothing and updateLayoutByScreen skips refreshing
        // the mode buttons.
        windowGroupAdapter = windowGroup.getWindowGroupAdapter();
    }

    /**
     * Switching windows first refreshes the buttons. For any status but 1 it then loads the new
     * window's segments and query labels; for status 1 it puts the bar on the query day and
     * restores the placeholder labels.
     */
    public void setCurrentItemView(WindowItemView itemView) {

        this.currentWindowView = (PlaybackWindowView) itemView;

        setAllActionButtonStatus();
        if (currentWindowView.getPlayerStatus() != 1) {
            updateRecordSegments();
            updateQueryText();
        } else {
            updateTimeBar();
            resetQueryText();
        }


        // These listeners are replaced on every switch, so only the current window reports back to
        // this panel.
        currentWindowView.setOnShowQueryRecordInfo(new PlaybackWindowView.QueryRecordInfoListener() {
            @Override
            public void onQueryRecordInfo(@Nullable RecordQueryCondition condition, @Nullable RecordParam recordBean) {
                updateQueryText();
                updateRecordSegments();
                if (recordBean != null) {
                    // The sync timer starts only when actual record info has arrived; a query
                    // without a record leaves the timer as it was.
                    playbackController.start(syncTimeRunnable);
                }
            }

            @Override
            public void onRefresh() {
                // A refresh ends any seek and queues the pause-and-resume of the timer.
                seeking = false;
                scheduleHide();
            }
        });


        currentWindowView.setSurfaceCallback(new PlaybackWindowView.SurfaceCallback() {
            @Override
            public void onSurfaceChanged() {
                // A surface change disables capture and editing until setAllActionButtonStatus
                // runs again.
                resetActionButtons();
            }
        });
    }

    /**
     * Returns the panel to its idle look while keeping the current window and its listeners. It
     * calls stop on the timer, so the view must be attached, because the timer is null after
     * detach.
     */
    public void release() {
        timeBarView.reset();

        resetActionButtons();
        updateTimeBar();
        resetQueryText();

        playbackController.stop();
    }

    public void getRecentResource() {
        recentListView.requestLoad(false);
    }

    public void refreshRecentView(HashMap<String, PlaybackWindowView> windowList, boolean isScreenSwitching) {
        recentListView.setWindowItems(windowList, isScreenSwitching);
    }

    public void refreshThumbnail(HashMap<String, String> status) {
        recentListView.updateStatus(status);
    }

    public void setOnResourceChangeListener(RecentListView.OnResourceChangeListener onResourceChangeListener) {
        recentListView.setOnResourceChangeListener(onResourceChangeListener);
    }

    public void setRecentViewVisibility(int visibility) {
        recentView.setVisibility(visibility);
    }

    public void refreshRecentResource(HashMap<String, PlaybackWindowView> currentItemViewMap, ResourceBean resourceBean) {
        recentListView.addResource(currentItemViewMap, resourceBean);
    }

    /**
     * Only player status 3 enables actions, and only while the window is not paused; the editing
     * button's selected state mirrors local recording. A seek still marked as in progress is
     * treated as landed here. Any other status disables the actions and stops the sync timer.
     */
    public void setAllActionButtonStatus() {
        if (currentWindowView.getPlayerStatus() == 3) {
            editingButton.setSelected(currentWindowView.isLocalRecording());
            captureButton.setEnabled(!currentWindowView.isPaused());
            editingButton.setEnabled(!currentWindowView.isPaused());
            dateButton.setEnabled(!currentWindowView.isPaused());
            storageText.setEnabled(!currentWindowView.isPaused());

            // Starting only when stopped keeps a sync cycle that is already running from being
            // restarted.
            if (playbackController.isStopped()) {
                playbackController.start(syncTimeRunnable);
            }

            if (seeking) {
                seeking = false;
                scheduleHide();
            }
        } else {
            resetActionButtons();
            playbackController.stop();
        }
    }

    /**
     * Capture and editing are always disabled and deselected. The date and storage pickers stay
     * usable for status 5, and for status 4 unless the window's error code is 63963155; for
     * example, status 4 with that code disables them.
     */
    private void resetActionButtons() {
        captureButton.setEnabled(false);
        editingButton.setEnabled(false);
        captureButton.setSelected(false);
        editingButton.setSelected(false);

        if (currentWindowView.getPlayerStatus() == 5 || (currentWindowView.getPlayerStatus() == 4 && currentWindowView.getErrorCode() != 63963155)) {
            dateButton.setEnabled(true);
            storageText.setEnabled(true);
        } else {
            dateButton.setEnabled(false);
            storageText.setEnabled(false);
        }
        seeking = false;
    }

    /**
     * Puts the bar on the query's current day, or on the start of today when the window has no
     * query yet.
     */
    private void updateTimeBar() {
        RecordQueryCondition recordQueryCondition = currentWindowView.getRecordQueryCondition();
        if (recordQueryCondition != null) {
            Calendar currCal = recordQueryCondition.getCurrCalendar();
            currentDate.setTime(currCal.getTimeInMillis());
        } else {
            currentDate.setTime(TimeUtils2.getTodayStartCalendar().getTimeInMillis());
        }
        timeBarView.setDate(currentDate);
    }

    /**
     * Falls back to updateTimeBar when there is no record info or the segment list is null or
     * empty; in that case recordSegments keeps the previous list.
     */
    private void updateRecordSegments() {
        updateResourceIndex();

        RecordParam recordHttpBean = currentWindowView.getRecordInfo();
        if (recordHttpBean == null) {
            updateTimeBar();
            return;
        } else {
            LinkedList<RecordSegment> segments = recordHttpBean.getSegmentList();
            if (segments == null || segments.isEmpty()) {
                updateTimeBar();
                return;
            }

            recordSegments = segments;

            timeBarView.setRecordSegments(segments);
            // Outside status 3 the cursor jumps to the first segment's start, so a list beginning
            // at 08:00 puts the bar at 08:00. While playing, the sync runnable moves the cursor
            // instead.
            if (currentWindowView.getPlayerStatus() != 3) {
                currentDate.setTime(TimeUtils2.parseTimeInMillis(segments.getFirst().getBeginTime()));
                timeBarView.setCurrentTime(currentDate.getTime());
            }
        }
    }

    private void updateResourceIndex() {
        ResourceBean resourceBean = currentWindowView.getResourceBean();
        if (resourceBean != null) {
            timeBarView.setResourceIndexCode(resourceBean.getIndexCode());
        }
    }

    /**
     * Shows the query's date and storage name, or the placeholder labels when the window has no
     * query.
     */
    private void updateQueryText() {
        RecordQueryCondition info = currentWindowView.getRecordQueryCondition();
        if (info == null) {
            dateButton.setText(R.string.vmsphone_record_date);
            storageText.setText(R.string.vmsphone_storage_position);
        } else {
            dateButton.setText(formatDate(info.getCurrCalendar().getTime()));
            storageText.setText(getRecordTypeName(info.getRecordPos()));
        }
    }

    private void resetQueryText() {
        dateButton.setText(R.string.vmsphone_record_date);
        storageText.setText(R.string.vmsphone_storage_position);
    }

    private void onCaptureClick() {
        if (currentWindowView.getPlayerStatus() != 3)
            return;

        currentWindowView.capture();
    }

    /**
     * The selected state is read back after the toggle, so it matches the window's actual
     * recording state.
     */
    private void onEditingClick() {
        if (currentWindowView.getPlayerStatus() != 3)
            return;

        currentWindowView.toggleLocalRecording();
        editingButton.setSelected(currentWindowView.isLocalRecording());
    }

    public void switchModel(int model) {
        if (windowGroupAdapter != null) {
            windowGroupAdapter.setWindowMode(model);
        }
    }

    /**
     * Any value other than 1 or 2 leaves both buttons as they were.
     */
    public void updateWindowMode(int currentModel) {
        switch (currentModel) {
            case 1:
                modelOneButton.setVisibility(GONE);
                modelFourButton.setVisibility(VISIBLE);
                break;
            case 2:
                modelOneButton.setVisibility(VISIBLE);
                modelFourButton.setVisibility(GONE);
                break;
        }
    }

    /**
     * Position codes 0, 1 and 6 have their own names, and any other code falls back to the center
     * name; for example, 3 reads the same as 0.
     */
    private String getRecordTypeName(int index) {
        String recordName;
        switch (index) {
            case 0:
                recordName = ISMSUtils.getString(R.string.vmsphone_record_type_center);
                break;
            case 6:
                recordName = ISMSUtils.getString(R.string.vmsphone_record_type_cloud);
                break;
            case 1:
                recordName = ISMSUtils.getString(R.string.vmsphone_record_type_device);
                break;
            default:
                recordName = ISMSUtils.getString(R.string.vmsphone_record_type_center);
        }
        return recordName;
    }

    private String formatDate(Date date) {
        if (date == null) return "";
        return TimeUtils2.formatDate(date);
    }

    /**
     * Does nothing for player status 1 or when the window has no query yet.
     */
    private void showDatePicker() {

        if (currentWindowView.getPlayerStatus() == 1) {
            return;
        }
        final RecordQueryCondition info = currentWindowView.getRecordQueryCondition();

        if (info == null) {
            return;
        }

        // Reads the current window's resource index code and parent index code, so that resource
        // bean must be non-null here.
        final TimePickerDialog dialog = new TimePickerDialog(getContext(), info, currentWindowView.getResourceBean().getIndexCode(), currentWindowView.getResourceBean().getParentIndexCode());
        if (dialog.isShowing()) {
            return;
        }

        dialog.show();
        dialog.setOnButtonClickListener(new TimePickerDialog.TimeSelectListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onTimeSelected(Calendar calendar) {
                confirmStopRecording()
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean result) throws Exception {
                                if (!result) {
                                    return;
                                }

                                final String date = formatDate(calendar.getTime());
                                GLog.d("PlaybackControlView", "Selected date :" + date);
                                dateButton.setText(date);

                                // The bar is cleared before the new query so that the old day's
                                // segments are not shown.
                                timeBarView.reset();
                                // A chosen date replays that whole day from start to end. The
                                // current storage position is passed as a string, and the picked
                                // moment is passed as the last argument.
                                currentWindowView.setQueryConditionAndPlay(info.getRecordPos() + "", TimeUtils2.getDayStartTime(calendar.getTimeInMillis()), TimeUtils2.getDayEndTime(calendar.getTimeInMillis()), calendar.getTimeInMillis());
                                resetActionButtons();
                            }
                        });
            }
        });

    }

    private void showStoragePicker() {
        if (currentWindowView.getPlayerStatus() == 1) {
            return;
        }

        final RecordQueryCondition info = currentWindowView.getRecordQueryCondition();
        if (info == null) return;

        final List<String> recordNames = new ArrayList<>(3);
        final List<Integer> recordTypes = new ArrayList<>(3);
        // Each location string must parse as an integer, or Integer.valueOf throws. The name and
        // code lists stay index-aligned, so a picked position maps back to its code.
        for (String type : info.getRecLocation()) {
            recordNames.add(getRecordTypeName(Integer.valueOf(type)));
            recordTypes.add(Integer.valueOf(type));
        }

        // The current position is matched by name. An unknown code therefore resolves to the
        // center entry if one is listed, and to -1 when that name is not in the list.
        int position = recordNames.indexOf(getRecordTypeName(info.getRecordPos()));

        final SinglePicker picker = new SinglePicker(getContext());
        picker.setItems(recordNames);
        picker.setSelectedPosition(position);
        picker.setBackgroundColor(getContext().getResources().getColor(R.color.isms_skin_common_bg));
        WheelView wheelView = picker.getWheelView();
        if (wheelView != null) {
            wheelView.setDividerColor(getContext().getResources().getColor(R.color.hui_neutral_12));
            wheelView.setTextColorCenter(getContext().getResources().getColor(R.color.hui_neutral_70));
            wheelView.setTextColorOut(getContext().getResources().getColor(R.color.hui_neutral_40));
        }
        picker.setPositionListener(new SinglePicker.PositionListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onPosition(final int index) {
                confirmStopRecording()
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean result) throws Exception {
                                if (!result) {
                                    return;
                                }

                                storageText.setText(recordNames.get(index));
                                long select = info.getCurrCalendar().getTimeInMillis();

                                timeBarView.reset();
                                // A new storage position keeps the query's current time as the
                                // start and runs to the end of that day, with no time passed as
                                // the last argument.
                                currentWindowView.setQueryConditionAndPlay(recordTypes.get(index) + "", select, TimeUtils2.getDayEndTime(select), null);
                                resetActionButtons();
                            }
                        });
            }
        });

        picker.show();
    }

    // Asks to stop local recording first; emits true when the caller may go on
    private Single<Boolean> confirmStopRecording() {
        // No scheduler is applied, so the recording check and the dialog run on the subscribing
        // thread as soon as subscribe is called.
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                if (!currentWindowView.isLocalRecording()) {
                    emitter.onSuccess(true);
                    return;
                }

                final HuiDialog dialog = new HuiDialog.HuiDialogBuilder(getContext())
                        .setMessage(getResources().getString(R.string.vmsphone_playback_stop_record_tip))
                        .setButtons(getContext().getString(R.string.vmsphone_cancel), getContext().getString(R.string.vmsphone_continue))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .build();
                dialog.show();
                dialog.setButtonListeners(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel leaves local recording on and tells the caller to abort.
                        dialog.dismiss();
                        emitter.onSuccess(false);
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Continue toggles recording through the same path as the editing button,
                        // so its selected state updates. The tap is then forwarded to the listener
                        // before the caller is allowed to go on.
                        onEditingClick();

                        dialog.dismiss();
                        if (listener != null) {
                            listener.onToolClick(v);
                        }
                        emitter.onSuccess(true);
                    }
                });
            }
        });

    }

    /**
     * isPortrait() and isLandscape() pick between the two screen layouts. Only the first shows the scroll and
     * reload areas and refreshes the buttons; the second keeps just the time bar visible.
     */
    private void updateLayoutByScreen() {
        if (ScreenUtils.isPortrait()) {
            scrollView.setVisibility(VISIBLE);
            reloadLayout.setVisibility(VISIBLE);
            timeBarView.setVisibility(VISIBLE);

            setAllActionButtonStatus();

            if (windowGroupAdapter != null && !hideScreenSwitch) {
                updateWindowMode(windowGroupAdapter.getWindowMode());
            }
        } else if (ScreenUtils.isLandscape()) {
            timeBarView.setVisibility(VISIBLE);
            reloadLayout.setVisibility(GONE);
            scrollView.setVisibility(GONE);
        }
    }

    TimeBarView.TimeBarCallback timeBarCallback = new TimeBarView.TimeBarCallback() {
        // The listener hears every seek end, but only status 3 leads to a seek. After confirmation
        // the time is clamped to the segment range. With segments 08:00–10:00 and 12:00–14:00, a
        // drop at 07:30 seeks to 08:00 and 11:00 seeks to 11:00, since gaps are not checked. A
        // drop at 14:00 or later shows a toast and seeks nothing.
        @SuppressLint("CheckResult")
        @Override
        public void onSeekEnd(final long selectTime) {
            if (listener != null) {
                listener.onSeekStateChanged(false, selectTime);
            }

            if (currentWindowView.getPlayerStatus() != 3) {
                return;
            }

            confirmStopRecording()
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) throws Exception {
                            if (!result) {
                                // Declining ends the seek and resumes the sync timer that
                                // onSeekStart paused.
                                seeking = false;
                                playbackController.resume();
                                return;
                            }
                            if (recordSegments == null || recordSegments.size() == 0) {
                                return;
                            }

                            long firstTime = TimeUtils2.parseTimeInMillis(recordSegments.getFirst().getBeginTime());
                            long lastTime = TimeUtils2.parseTimeInMillis(recordSegments.getLast().getEndTime());
                            long seekTime = selectTime;
                            if (selectTime < firstTime) {
                                seekTime = firstTime;
                            } else if (seekTime >= lastTime) {
                                ToastUtils.showShort(getContext().getString(R.string.vmsphone_no_have_record));
                                seeking = false;
                                scheduleHide();
                                return;
                            }

                            // The bar's selection moves to the clamped time before the window
                            // seeks, so a snapped drop shows where play resumes.
                            timeBarView.setSelectTime(seekTime);
                            currentWindowView.seek(seekTime);
                        }
                    });
        }

        // Sync is paused only in status 3, while the listener hears every drag start.
        @Override
        public void onSeekStart(long selectTime) {
            if (currentWindowView.getPlayerStatus() == 3) {
                seeking = true;
                playbackController.pause();
            }

            if (listener != null) {
                listener.onSeekStateChanged(true, selectTime);
            }
        }

        @Override
        public void onScaleStart() {

        }

        @Override
        public void onScaleEnd() {

        }

        @Override
        public void onTimeSelected(long selectedTime) {
            if (listener != null) {
                listener.onTimeSelected(selectedTime);
            }
        }
    };

    /**
     * Holds one listener; a second call replaces the first.
     */
    void setOnPlaybackControlListener(PlaybackControlListener listener) {
        this.listener = listener;
    }

    /**
     * onSeekStateChanged gets true when a drag starts and false when it ends, with the bar's time
     * in each case.
     */
    interface PlaybackControlListener {

        void onTimeSelected(long time);

        void onToolClick(View view);

        void onSeekStateChanged(boolean isDown, long time);
    }

}
