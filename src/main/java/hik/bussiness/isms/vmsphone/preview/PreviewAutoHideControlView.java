/*
 * Lays an auto-hiding control layer over a video preview window. The layer holds a title bar, a
 * portrait action bar, a landscape action bar, a quality picker and a voice-talk failure banner,
 * all inflated once with this view as their click listener. setCurrentItemView binds the layer to
 * one PreviewWindowView, and nearly every action (audio, record, talk, PTZ, fish-eye, stream
 * switch, stop) reads and changes that window's state. windowGroupAdapter keeps audio and talk to
 * one window at a time and drives window mode and scrolling. Whether the controls show is read
 * from titleLayout; showing them posts hideControlsRunnable, and an UpdateTimer refreshes three
 * traffic labels each second.
 */
package hik.bussiness.isms.vmsphone.preview;

import com.blankj.utilcode.util.SizeUtils;

import com.blankj.utilcode.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yanzhenjie.permission.AndPermission;

import hik.bussiness.isms.vmsphone.ErrorNoteFragment;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.UpdateTimer;
import hik.bussiness.isms.vmsphone.VmsPhoneMessages;
import hik.bussiness.isms.vmsphone.VmsPhoneSettings;
import hik.bussiness.isms.vmsphone.event.FragmentVisibleEvent;
import hik.bussiness.isms.vmsphone.event.ShowCollectEvent;
import hik.bussiness.isms.vmsphone.playback.PlaybackFragment2;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.hi.core.function.datastatistics.HiDataStatistics;
import hik.common.isms.basic.utils.FragmentUtils;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.ViewAnimations;
import hik.common.isms.corewrapper.util.CommonUtils;
import hik.common.isms.player.bean.StreamType;
import hik.common.isms.player.utils.ISMSTrafficUtils;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.hui.dialog.HuiDialog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class PreviewAutoHideControlView extends RelativeLayout implements View.OnClickListener, PreviewWindowView.SurfaceCallback, PreviewWindowView.VoiceTalkListener {
    /**
     * Delay in milliseconds (10 * 1000 = 10 s) after which hideControlsRunnable hides the
     * controls. showControlsTemporarily, showAutoHideControls and each handled click in onClick
     * post it with this delay.
     */
    private static final int AUTO_HIDE_TIME = 10 * 1000;

    /**
     * Running sum of the per-tick traffic deltas passed to updateTraffic. Only positive deltas are
     * added, and nothing in this class resets it, so resetTrafficText still shows the accumulated
     * total.
     */
    private long totalTraffic;
    /**
     * This flag is kept apart from isControlsVisible, which reads titleLayout. onClick runs most
     * actions only while it is true. hideControls clears it even when the bars are already hidden,
     * and showAutoHideControls sets it even when it returns early for player status 1 or 5.
     */
    private boolean controlsShown;//标识控制栏是否处于显示状态

    /**
     * Landscape-only icon driven by setLandDeleteVisible and showLandDeleteIcon; no click listener
     * is set on it here.
     */
    private ImageView landDeleteImage;
    private ImageButton landBackButton;
    private ImageButton backButton;
    private TextView networkSpeedText;
    private TextView cameraNameText;
    private View titleLayout;

    /**
     * Banner for voice-talk failures. initViews makes it GONE, showTalkFailLayout fills and shows
     * it, and hideTalkFailLayout hides it. It is separate from the bars, so it can stay up while
     * they are hidden.
     */
    private View talkFailLayout;
    private TextView talkResultDescribeText;
    private TextView talkFailDetailText;

    /**
     * Portrait action bar. Its landscape twin is landHideControlView; the show paths make one
     * VISIBLE and the other GONE according to ScreenUtils.isPortrait().
     */
    private View previewHideControlView;
    private Button swapStreamButton;

    /**
     * Container of the three quality options. showAutoHideControls and toggleStreamQuality show
     * it, and hideControls hides it, while hideQualityMenu only hides the option views inside it.
     */
    private View qualityControlLayout;
    private View qualityHighLayout;
    private View qualityStandardLayout;
    private View qualityFluentLayout;
    /**
     * Speed label used in multi-window layouts, paired with landNetworkSpeedText. networkSpeedText
     * in the title is used otherwise; setMultiNetworkSpeedViewShow and showAutoHideControls keep
     * only one of the two groups visible.
     */
    private TextView multiNetworkSpeedText;

    private View voiceView;
    private View collectView;

    /**
     * Page label and divider, shown together with their landscape twins by setWindowPageText and
     * hidden together by hideWindowPageText.
     */
    private TextView windowPageText;
    private View actionDivider;
    private View landHideControlView;
    private TextView landNetworkSpeedText;
    private TextView landWindowPageText;
    private View landActionDivider;
    private View landVoiceView;
    private View landCaptureView;
    private View landRecordView;
    private View landTalkView;
    private View landPlaybackView;
    private View landPtzView;
    private View landFishEyeView;
    private Button landSwapStreamButton;
    private View landCollectView;
    private View landModelOneView;
    private View landModelFourView;

    /**
     * Created in initViews with this view. startTrafficMonitor runs trafficUpdateRunnable on it,
     * and that runnable reschedules itself every 1000 ms. resetTrafficText and
     * onDetachedFromWindow stop it.
     */
    private UpdateTimer timer;

    /**
     * The three quality option views, used by every loop that clears selection or toggles the
     * options' visibility.
     */
    private View[] qualityViews;

    /**
     * The window all actions act on. Only setCurrentItemView sets it, and it is never null-checked
     * here, so that call must come before anything that reads the window.
     */
    private PreviewWindowView currentWindowView;
    /**
     * Only toggleAudio reads it, to clear its talk button, so it must be set before audio is
     * toggled while a talk is active.
     */
    private PreviewPortraitControlView portraitControlView;
    private OnStopPlayListener stopPlayListener;
    /**
     * Built lazily on the first toggleVoiceTalk made without RECORD_AUDIO, then reused by later
     * requests and by voiceTalkCallback.
     */
    private PermissionRequester permissionRequester;
    /**
     * Null until setWindowGroupHelper runs. Most users check for null, but trafficUpdateRunnable
     * reads it directly, so setWindowGroupHelper has to run before startTrafficMonitor.
     */
    private WindowGroupAdapter windowGroupAdapter;
    private OnActionButtonClickListener actionButtonListener;
    private OnVisibilityChangeListener visibilityChangeListener;

    /**
     * All three constructors call initViews after super, so every child view field is set before
     * any public method can run.
     */
    public PreviewAutoHideControlView(Context context) {
        super(context);
        initViews();
    }

    public PreviewAutoHideControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PreviewAutoHideControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setOnActionBtnClickListener(OnActionButtonClickListener actionButtonListener) {
        this.actionButtonListener = actionButtonListener;
    }

    @Override
    public void onPlayStopped() {
        // SurfaceCallback from the bound window: when playing stops, all actions are turned off
        // and the buttons disabled through stopAllActions.
        stopAllActions();
    }

    public void setOnStopPlayListener(OnStopPlayListener stopPlayListener) {
        this.stopPlayListener = stopPlayListener;
    }

    @Override
    public void onVoiceTalkChanged(boolean enable) {
        // VoiceTalkListener callback. When enabled, the landscape talk button is selected and the
        // banner removed. When disabled, the banner is shown with the message built from the
        // window's talk state; showTalkFailLayout skips the redraw if it is already showing the
        // same error code.
        landTalkView.setSelected(enable);
        if (enable) {
            hideTalkFailLayout();
        } else {
            showTalkFailLayout();
        }
    }

    /**
     * True shows the two multi-window labels and hides the title label; false does the reverse.
     * hideControls later hides both multi labels whatever this chose.
     */
    public void setMultiNetworkSpeedViewShow(boolean multi) {
        if (multi) {
            multiNetworkSpeedText.setVisibility(VISIBLE);
            landNetworkSpeedText.setVisibility(VISIBLE);
            networkSpeedText.setVisibility(GONE);
        } else {
            multiNetworkSpeedText.setVisibility(GONE);
            landNetworkSpeedText.setVisibility(GONE);
            networkSpeedText.setVisibility(VISIBLE);
        }
    }

    public void startTrafficMonitor() {
        // Guarded by isStopped so a running timer is not started a second time.
        if (timer.isStopped()) {
            timer.start(trafficUpdateRunnable);
        }
    }

    /**
     * Stops the timer and shows a current rate of 0 together with the unchanged accumulated total
     * in all three labels.
     */
    public void resetTrafficText() {
        if (!timer.isStopped()) {
            timer.stop();
        }
        String trafficText = getResources().getString(R.string.vmsphone_traffic_pattern);
        networkSpeedText.setText(MessageFormat.format(trafficText, ISMSTrafficUtils.getCurrentTraffic(0L), ISMSTrafficUtils.getTotalTraffic(totalTraffic)));
        multiNetworkSpeedText.setText(MessageFormat.format(trafficText, ISMSTrafficUtils.getCurrentTraffic(0L), ISMSTrafficUtils.getTotalTraffic(totalTraffic)));
        landNetworkSpeedText.setText(MessageFormat.format(trafficText, ISMSTrafficUtils.getCurrentTraffic(0L), ISMSTrafficUtils.getTotalTraffic(totalTraffic)));
    }

    public void setPortraitControlView(PreviewPortraitControlView portraitControlView) {
        this.portraitControlView = portraitControlView;
    }

    public void setVoiceControlViewSelected(boolean enable) {
        // Keeps the portrait and landscape voice buttons in the same selected state.
        voiceView.setSelected(enable);
        landVoiceView.setSelected(enable);
    }

    public void setWindowPageText(String pageText) {
        // Shows the page text and its divider in both bars at once, so the label survives an
        // orientation change.
        actionDivider.setVisibility(VISIBLE);
        windowPageText.setVisibility(VISIBLE);
        windowPageText.setText(pageText);
        landActionDivider.setVisibility(VISIBLE);
        landWindowPageText.setVisibility(VISIBLE);
        landWindowPageText.setText(pageText);
    }

    public void hideWindowPageText() {
        actionDivider.setVisibility(View.GONE);
        windowPageText.setVisibility(View.GONE);
        landActionDivider.setVisibility(View.GONE);
        landWindowPageText.setVisibility(View.GONE);
    }

    /**
     * Notified after PTZ and fish-eye toggles with the new visibility, and with (landRecordView,
     * false) when recording is stopped from the confirm dialog.
     */
    public interface OnActionButtonClickListener {
        void onActionClick(View view, boolean enable);
    }

    /**
     * Receives the window's getStringData(1) value when the user stops a preview through
     * stopPreview.
     */
    public interface OnStopPlayListener {
        void onStopPlay(String reason);
    }

    /**
     * Receives true from showAutoHideControls and false from hideControls; showControlsTemporarily
     * does not notify it.
     */
    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(boolean visible);
    }

    public void setVisibilityChangeListener(OnVisibilityChangeListener visibilityChangeListener) {
        this.visibilityChangeListener = visibilityChangeListener;
    }

    /**
     * Error code shown by the last banner, compared in showTalkFailLayout so the banner is redrawn
     * only when the code changes while visible.
     */
    private int lastErrorCode;

    /**
     * Binds the layer to a new window. It registers this view as that window's voice-talk and
     * surface callback, then refreshes the camera name, the quality caption margin, the banner and
     * every button state. The cast requires the item to be a PreviewWindowView.
     */
    public void setCurrentItemView(WindowItemView itemView) {
        currentWindowView = (PreviewWindowView) itemView;
        currentWindowView.setVoiceTalkOpenListener(this);
        currentWindowView.setSurfaceCallback(this);
        cameraNameText.setText(currentWindowView.getPlayCameraName());
        updateQualityDescribeMargin();
        // Voice-talk statuses 2 and 3 bring the banner up; any other status hides it.
        if (currentWindowView.getVoiceTalkStatus() == 2 || currentWindowView.getVoiceTalkStatus() == 3) {
            showTalkFailLayout();
        } else {
            hideTalkFailLayout();
        }
        setAllActionButtonStatus();
    }

    /**
     * The quality description is raised above the control bar only in window mode 1 while the
     * controls are visible, with 44dp when ScreenUtils.isPortrait() is true and 52dp otherwise; in every other case
     * it uses 4dp.
     */
    public void updateQualityDescribeMargin() {
        // windowMode is the value last passed to setWindowModeButton and stays 0 until then, which
        // falls to the 4dp branch.
        if (windowMode == 1 && isControlsVisible()) {
            if (ScreenUtils.isPortrait()) {
                currentWindowView.setQualitySwitchDescribeViewMarginBottom((int) getResources().getDimension(R.dimen.isms_size_44dp));
            } else {
                currentWindowView.setQualitySwitchDescribeViewMarginBottom((int) getResources().getDimension(R.dimen.isms_size_52dp));
            }
        } else {
            currentWindowView.setQualitySwitchDescribeViewMarginBottom((int) getResources().getDimension(R.dimen.isms_size_4dp));
        }
    }

    /**
     * Shows the title and the bar for the current orientation without animation or listener
     * notification, then restarts the hide countdown. onAttachedToWindow and
     * onConfigurationChanged call it, so the bars match the orientation after a rotation.
     */
    private void showControlsTemporarily() {
        // Cancels any earlier post, so the 10 s delay counts from now instead of an old post
        // firing early.
        removeCallbacks(hideControlsRunnable);
        titleLayout.setVisibility(VISIBLE);
        ViewGroup.LayoutParams titleLayoutParams = titleLayout.getLayoutParams();
        // ScreenUtils.isPortrait() picks the layout branch: a 24dp title with the portrait bar, otherwise a 36dp
        // title with the landscape bar and the back button.
        if (ScreenUtils.isPortrait()) {
            titleLayoutParams.height = SizeUtils.dp2px(24);
            previewHideControlView.setVisibility(VISIBLE);
            landHideControlView.setVisibility(GONE);
            // Portrait hides both back buttons; the landscape branch shows backButton but leaves
            // landBackButton as setAllActionButtonStatus left it.
            landBackButton.setVisibility(GONE);
            backButton.setVisibility(GONE);
            controlsShown = true;
        } else {
            titleLayoutParams.height = SizeUtils.dp2px(36);
            previewHideControlView.setVisibility(GONE);
            landHideControlView.setVisibility(VISIBLE);
            backButton.setVisibility(VISIBLE);
            controlsShown = true;
        }
        // The height is written back through setLayoutParams so the new value takes effect.
        titleLayout.setLayoutParams(titleLayoutParams);
        // setAllActionButtonStatus calls hideControls for player status 1 or 5, so bars shown just
        // above can be hidden again at once.
        setAllActionButtonStatus();
        // Cancelled again in hideControls and onDetachedFromWindow.
        postDelayed(hideControlsRunnable, AUTO_HIDE_TIME);
    }

    public void setWindowGroupHelper(@NonNull WindowGroup windowGroupHelper) {
        // Only the adapter is kept; it serves window listing, window mode, scrolling and touch for
        // the other methods.
        this.windowGroupAdapter = windowGroupHelper.getWindowGroupAdapter();
    }

    private int windowMode;

    /**
     * The landscape bar shows the button for the other mode: mode 1 shows the four-window button,
     * and mode 2 shows the one-window button. Other values still update windowMode but leave the
     * buttons alone.
     */
    public void setWindowModeButton(int windowMode) {
        this.windowMode = windowMode;
        switch (windowMode) {
            case 1:
                landModelOneView.setVisibility(GONE);
                landModelFourView.setVisibility(VISIBLE);

                break;
            case 2:
                landModelOneView.setVisibility(VISIBLE);
                landModelFourView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the bars for the new orientation and restarts the hide countdown.
        showControlsTemporarily();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shows the controls once on attach and starts the first auto-hide countdown.
        showControlsTemporarily();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending hide and stops the timer, so neither runs against a detached view.
        removeCallbacks(hideControlsRunnable);
        timer.stop();
    }

    @Override
    public void onClick(View v) {
        // Three ids are handled regardless of controlsShown; every other click acts only while
        // controlsShown is true and then restarts the hide countdown.
        int viewId = v.getId();
        // landBackButton is shown in landscape for player status 1 or 5 while the bars are hidden,
        // so it has to work without controlsShown.
        if (viewId == R.id.land_back_image_button) {
            switchToPortrait();
            return;
        }
        //以下view需要优先处理
        if (viewId == R.id.vmsphone_talk_fail_detail) {
            showTalkFailDetail();
            return;
        }
        if (viewId == R.id.vmsphone_talk_fail_tip_close) {
            // Status 0 keeps setCurrentItemView from showing the banner again, since it shows the
            // banner for statuses 2 and 3.
            currentWindowView.setVoiceTalkStatus(0);
            hideTalkFailLayout();
            return;
        }
        if (controlsShown) {
            // The quality ids form their own if-chain; none matches the chain below, so a quality
            // click only switches stream and restarts the countdown.
            if (viewId == R.id.quality_high_layout) {
                switchStreamType(qualityHighLayout, StreamType.MAIN_STREAM_HIGH);
            } else if (viewId == R.id.quality_standard_layout) {
                switchStreamType(qualityStandardLayout, StreamType.SUB_STREAM_STANDARD);
            } else if (viewId == R.id.quality_fluent_layout) {
                switchStreamType(qualityFluentLayout, StreamType.SUB_STREAM_LOW);
            }
            if (viewId == R.id.isms_video_preview_stop_view || viewId == R.id.isms_video_land_preview_stop_view) {
                stopPreview();
            } else if (viewId == R.id.isms_video_preview_voice_view || viewId == R.id.isms_video_land_preview_voice_view) {
                toggleAudio();
            } else if (viewId == R.id.isms_video_preview_collect_view || viewId == R.id.isms_video_land_preview_collect_view) {
                collectPreview();
            } else if (viewId == R.id.isms_video_preview_swap_stream_view || viewId == R.id.isms_video_land_preview_swap_stream_view) {
                toggleStreamQuality();
            } else if (viewId == R.id.isms_video_preview_landscape_view) {
                switchToLandscape();
            } else if (viewId == R.id.isms_video_preview_portrait_view || viewId == R.id.back_image_button) {
                switchToPortrait();
            } else if (viewId == R.id.isms_video_land_preview_capture_view) {
                capturePicture();
            } else if (viewId == R.id.isms_video_land_preview_record_view) {
                toggleRecord();
            } else if (viewId == R.id.isms_video_land_preview_talk_view) {
                toggleVoiceTalk();
            } else if (viewId == R.id.isms_video_land_preview_ptz_view) {
                togglePtz(v);
            } else if (viewId == R.id.isms_video_land_preview_fish_eye) {
                toggleFishEye(v);
            } else if (viewId == R.id.isms_video_land_preview_model_one_view) {
                // Picks mode 1 and hides the clicked one-window button while showing the
                // four-window one; the four-window click does the reverse with mode 2.
                switchModel(landModelOneView, landModelFourView, 1);
            } else if (viewId == R.id.isms_video_land_preview_model_four_view) {
                switchModel(landModelFourView, landModelOneView, 2);
            } else if (viewId == R.id.isms_video_land_preview_playback_view) {
                openPlayback();
            }

            // Every click handled while the controls are shown restarts the 10 s countdown, so
            // active use keeps the bars up.
            removeCallbacks(hideControlsRunnable);
            postDelayed(hideControlsRunnable, AUTO_HIDE_TIME);
        }
    }

    /**
     * 隐藏对讲失败提示
     **/
    public void hideTalkFailLayout() {
        // Returns early so an already hidden banner does not replay the top-out animation.
        if (talkFailLayout.getVisibility() == GONE) {
            return;
        }
        talkFailLayout.setVisibility(GONE);
        talkFailLayout.setAnimation(ViewAnimations.topOutAnimation());
    }

    /**
     * Builds the banner text from the bound window's talk state and decides from the error code
     * whether the detail link is shown.
     */
    private void showTalkFailLayout() {
        int errorCode = currentWindowView.getTalkISMSState().getErrorCode();
        // A visible banner with the same code is left as is; a new code refreshes the text even
        // while it is showing.
        if (talkFailLayout.getVisibility() == VISIBLE && errorCode == lastErrorCode) {//如果已为显示则不再显示
            return;
        }
        lastErrorCode = errorCode;
        // The first argument is true when the window's fetch stream type is 2; the message also
        // takes the error code, the request error code and the talk status.
        String describe = VmsPhoneMessages.getTalkErrorMessage(currentWindowView.getFetchStreamType() == 2,
                errorCode, currentWindowView.getTalkISMSState().getQuestErrorCode(),
                currentWindowView.getVoiceTalkStatus());
        talkResultDescribeText.setText(describe);
        boolean mike = false;
        // mike decides whether the detail link shows. Two listed codes hide it, one listed code
        // shows it, and any other code shows it unless the fetch stream type is 2. For example,
        // code 63963156 hides the link even when the fetch type is not 2.
        switch (errorCode) {
            case 63963145:
                mike = true;
                break;
            case 63963163:
            case 63963156:
                mike = false;
                break;
            default:
                if (currentWindowView.getFetchStreamType() != 2) {
                    mike = true;
                } else {
                    mike = false;
                }

                break;
        }

        talkFailDetailText.setVisibility(mike ? VISIBLE : GONE);
        talkFailLayout.setVisibility(VISIBLE);
        talkFailLayout.setAnimation(ViewAnimations.topInAnimation());
    }

    /**
     * Collects five strings: the formatted talk error code, the camera name and the window's
     * string data for keys 1, 7 and 6. It then adds an ErrorNoteFragment over the activity content
     * under the tag "error_fragment_talk". Back press in that fragment removes it through
     * dismissTalkFailDetail.
     */
    private void showTalkFailDetail() {
        ArrayList<String> items = new ArrayList<>(5);
        items.add(VmsPhoneMessages.formatErrorCode(false, currentWindowView.getTalkISMSState().getErrorCode()));
        items.add(currentWindowView.getPlayCameraName());
        items.add(currentWindowView.getStringData(1));
        items.add(currentWindowView.getStringData(7));
        items.add(currentWindowView.getStringData(6));
        ErrorNoteFragment errorNoteFragment = ErrorNoteFragment.newInstance(items, "error_fragment_talk");
        errorNoteFragment.setOnBackPressClickListener(new ErrorNoteFragment.OnBackPressClickListener() {
            @Override
            public void onBackPress(View view) {
                dismissTalkFailDetail();
            }
        });
        // The cast requires the hosting activity to be a FragmentActivity.
        FragmentActivity activity = (FragmentActivity) ISMSUtils.getActivity(this);
        FragmentUtils.addFragment(activity.getSupportFragmentManager(), errorNoteFragment, android.R.id.content, "error_fragment_talk",
                R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
    }

    /**
     * Returns true only when a fragment with the tag "error_fragment_talk" is found and visible,
     * after asking for its removal with the slide animations. False tells the caller nothing was
     * removed.
     */
    public boolean dismissTalkFailDetail() {
        FragmentActivity activity = (FragmentActivity) ISMSUtils.getActivity(this);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragmentById = fragmentManager.findFragmentByTag("error_fragment_talk");
        if (fragmentById != null && fragmentById.isVisible()) {
            FragmentUtils.removeFragment(fragmentManager, "error_fragment_talk", R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
            return true;
        }
        return false;
    }

    /**
     * One shared instance, so removeCallbacks can cancel exactly the pending post.
     */
    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    /**
     * Clears controlsShown first, then returns if the title is already hidden. Otherwise it closes
     * the quality menu, hides the quality layout, both multi speed labels and the title, and
     * slides out the bar for the current orientation. It then notifies the listener and cancels
     * any pending hide.
     */
    public void hideControls() {
        controlsShown = false;
        if (!isControlsVisible()) {
            return;
        }
        hideQualityMenu();
        qualityControlLayout.setVisibility(GONE);
        currentWindowView.setQualityVisible(false);
        // Both multi labels are hidden here; showAutoHideControls brings back the right one
        // according to windowMode.
        multiNetworkSpeedText.setVisibility(GONE);
        landNetworkSpeedText.setVisibility(GONE);
        titleLayout.setVisibility(GONE);
        titleLayout.setAnimation(ViewAnimations.topOutAnimation());
        // Only the bar for the current orientation is animated out; the show paths have already
        // set the other one GONE.
        if (ScreenUtils.isPortrait()) {
            previewHideControlView.setVisibility(GONE);
            previewHideControlView.setAnimation(createHideAnimation());
        } else {
            landHideControlView.setVisibility(GONE);
            landHideControlView.setAnimation(createHideAnimation());
        }
        if (visibilityChangeListener != null) {
            visibilityChangeListener.onVisibilityChanged(false);
        }
        // The hide has happened, so a still-pending post is dropped rather than running
        // hideControls again.
        removeCallbacks(hideControlsRunnable);
    }

    /**
     * Slides the view down by its own full height (toY 1.0 relative to self) over 2000 ms, slowing
     * toward the end. A new animation is built on each call.
     */
    private TranslateAnimation createHideAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(2000);
        return translateAnimation;
    }

    /**
     * Sets controlsShown, then returns for player status 1 or 5 or when the title is already
     * visible. Otherwise it refreshes buttons and camera name and shows the quality layout, the
     * speed label for windowMode and the bar for the orientation with slide-in animations. It then
     * shows the title, notifies the listener and posts the hide.
     */
    public void showAutoHideControls() {
        controlsShown = true;
        // controlsShown is already true at this return, so clicks still dispatch while the bars
        // stay hidden for status 1 or 5.
        if (currentWindowView.getPlayerStatus() == 1 || currentWindowView.getPlayerStatus() == 5) {
            return;
        }
        if (isControlsVisible()) {
            return;
        }
        setAllActionButtonStatus();
        cameraNameText.setText(currentWindowView.getPlayCameraName());
        qualityControlLayout.setVisibility(VISIBLE);
        //因为hideControls的时候把两个计速都隐藏了
        if (windowMode != 1) {
            multiNetworkSpeedText.setVisibility(VISIBLE);
            landNetworkSpeedText.setVisibility(VISIBLE);
            networkSpeedText.setVisibility(GONE);
        } else {
            multiNetworkSpeedText.setVisibility(GONE);
            landNetworkSpeedText.setVisibility(GONE);
            networkSpeedText.setVisibility(VISIBLE);
        }
        if (ScreenUtils.isPortrait()) {
            previewHideControlView.setVisibility(VISIBLE);
            landHideControlView.setVisibility(GONE);
            previewHideControlView.setAnimation(ViewAnimations.bottomInAnimation());
        } else {
            previewHideControlView.setVisibility(GONE);
            landHideControlView.setVisibility(VISIBLE);
            landHideControlView.setAnimation(ViewAnimations.bottomInAnimation());
        }
        titleLayout.setVisibility(VISIBLE);
        titleLayout.setAnimation(ViewAnimations.topInAnimation());
        if (visibilityChangeListener != null) {
            visibilityChangeListener.onVisibilityChanged(true);
        }

        // No removeCallbacks is needed first: this line is reached only when the title was hidden,
        // and hideControls cancels the pending post.
        postDelayed(hideControlsRunnable, AUTO_HIDE_TIME);
    }

    public boolean isControlsVisible() {
        // The title's visibility stands for the whole layer, since every show and hide path
        // changes it together with the bars.
        return titleLayout.getVisibility() == VISIBLE;
    }

    /**
     * Has an effect only when ScreenUtils.isLandscape() is true; otherwise the call does nothing.
     */
    public void setLandDeleteVisible(boolean show) {
        if (!ScreenUtils.isLandscape())
            return;
        if (show) {
            // The cast requires landDeleteImage's parent to be a RelativeLayout; the icon is
            // pinned to the parent's top.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) landDeleteImage.getLayoutParams();
            layoutParams.addRule(ALIGN_PARENT_TOP);
            landDeleteImage.setVisibility(VISIBLE);
        } else {
            landDeleteImage.setVisibility(GONE);
        }
    }

    /**
     * Unlike setLandDeleteVisible, there is no orientation check here. backgroundColor goes to
     * setBackgroundResource, so it must be a resource id, not a color value.
     */
    public void showLandDeleteIcon(int backgroundColor,int resId) {
        landDeleteImage.setVisibility(VISIBLE);
        Drawable drawable = getResources().getDrawable(resId);
        landDeleteImage.setImageDrawable(drawable);
        landDeleteImage.setBackgroundResource(backgroundColor);
    }

    private void initViews() {
        // Inflates the content layout into this view. The containers are looked up before the init
        // helpers because each helper searches inside one of them. Both bars and the banner start
        // GONE, so nothing shows until onAttachedToWindow calls showControlsTemporarily.
        inflate(getContext(), R.layout.vmsphone_layout_preview_auto_hide_control_content, this);
        landDeleteImage = findViewById(R.id.land_delete_image);
        landBackButton = findViewById(R.id.land_back_image_button);
        landBackButton.setOnClickListener(this);
        titleLayout = findViewById(R.id.isms_video_player_auto_hide_title);
        qualityControlLayout = findViewById(R.id.isms_video_player_quality_control_layout);
        previewHideControlView = findViewById(R.id.isms_video_player_preview_hide_control_view);
        previewHideControlView.setVisibility(GONE);
        landHideControlView = findViewById(R.id.isms_video_land_preview_hide_control_view);
        landHideControlView.setVisibility(GONE);
        talkFailLayout = findViewById(R.id.isms_video_player_talk_fail_layout);
        talkFailLayout.setVisibility(GONE);
        initTitleViews();
        initHideControlViews();
        initLandControlViews();
        initQualityViews();
        initTalkFailViews();
        // The timer is built last and stays stopped until startTrafficMonitor.
        timer = new UpdateTimer(this);
    }

    /**
     * Both banner controls route to onClick, which handles them ahead of the controlsShown check.
     */
    private void initTalkFailViews() {
        talkResultDescribeText = talkFailLayout.findViewById(R.id.vmsphone_talk_result_describe);
        talkFailDetailText = talkFailLayout.findViewById(R.id.vmsphone_talk_fail_detail);
        ImageView closeView = talkFailLayout.findViewById(R.id.vmsphone_talk_fail_tip_close);
        talkFailDetailText.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    private void initTitleViews() {
        // backButton shares onClick's branch with the portrait button, so either returns to
        // portrait.
        backButton = titleLayout.findViewById(R.id.back_image_button);
        backButton.setOnClickListener(this);
        cameraNameText = titleLayout.findViewById(R.id.isms_video_preview_camera_name);
        networkSpeedText = titleLayout.findViewById(R.id.isms_video_preview_network_speed);
    }

    /**
     * Portrait bar: stop, voice, collect, swap-stream and landscape get click listeners, while the
     * multi speed label, page text and divider are display-only.
     */
    private void initHideControlViews() {
        View previewStop = previewHideControlView.findViewById(R.id.isms_video_preview_stop_view);
        voiceView = previewHideControlView.findViewById(R.id.isms_video_preview_voice_view);
        collectView = previewHideControlView.findViewById(R.id.isms_video_preview_collect_view);
        swapStreamButton = previewHideControlView.findViewById(R.id.isms_video_preview_swap_stream_view);
        multiNetworkSpeedText = previewHideControlView.findViewById(R.id.isms_video_preview_multi_mode_network_speed);
        windowPageText = previewHideControlView.findViewById(R.id.isms_video_window_page_text);
        actionDivider = previewHideControlView.findViewById(R.id.isms_video_action_divider);
        View landscape = previewHideControlView.findViewById(R.id.isms_video_preview_landscape_view);

        previewStop.setOnClickListener(this);
        voiceView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        swapStreamButton.setOnClickListener(this);
        landscape.setOnClickListener(this);
    }

    /**
     * Landscape bar: thirteen views get click listeners, including the portrait button, whose id
     * onClick groups with back_image_button.
     */
    private void initLandControlViews() {
        View landStopView = landHideControlView.findViewById(R.id.isms_video_land_preview_stop_view);
        landVoiceView = landHideControlView.findViewById(R.id.isms_video_land_preview_voice_view);
        landCaptureView = landHideControlView.findViewById(R.id.isms_video_land_preview_capture_view);
        landRecordView = landHideControlView.findViewById(R.id.isms_video_land_preview_record_view);
        landTalkView = landHideControlView.findViewById(R.id.isms_video_land_preview_talk_view);
        landPlaybackView = landHideControlView.findViewById(R.id.isms_video_land_preview_playback_view);
        landPtzView = landHideControlView.findViewById(R.id.isms_video_land_preview_ptz_view);
        landFishEyeView = landHideControlView.findViewById(R.id.isms_video_land_preview_fish_eye);
        landCollectView = landHideControlView.findViewById(R.id.isms_video_land_preview_collect_view);
        landSwapStreamButton = landHideControlView.findViewById(R.id.isms_video_land_preview_swap_stream_view);
        landModelOneView = landHideControlView.findViewById(R.id.isms_video_land_preview_model_one_view);
        landModelFourView = landHideControlView.findViewById(R.id.isms_video_land_preview_model_four_view);
        landNetworkSpeedText = landHideControlView.findViewById(R.id.isms_video_preview_land_multi_mode_network_speed);
        landWindowPageText = landHideControlView.findViewById(R.id.isms_video_land_window_page_text);
        landActionDivider = landHideControlView.findViewById(R.id.isms_video_land_action_divider);
        View portraitView = landHideControlView.findViewById(R.id.isms_video_preview_portrait_view);

        landStopView.setOnClickListener(this);
        landVoiceView.setOnClickListener(this);
        landCaptureView.setOnClickListener(this);
        landRecordView.setOnClickListener(this);
        landTalkView.setOnClickListener(this);
        landPlaybackView.setOnClickListener(this);
        landPtzView.setOnClickListener(this);
        landFishEyeView.setOnClickListener(this);
        landCollectView.setOnClickListener(this);
        landSwapStreamButton.setOnClickListener(this);
        landModelOneView.setOnClickListener(this);
        landModelFourView.setOnClickListener(this);
        portraitView.setOnClickListener(this);
    }

    private void initQualityViews() {
        qualityHighLayout = qualityControlLayout.findViewById(R.id.quality_high_layout);
        qualityStandardLayout = qualityControlLayout.findViewById(R.id.quality_standard_layout);
        qualityFluentLayout = qualityControlLayout.findViewById(R.id.quality_fluent_layout);

        // Each option routes to switchStreamType through onClick with its own StreamType.
        qualityHighLayout.setOnClickListener(this);
        qualityStandardLayout.setOnClickListener(this);
        qualityFluentLayout.setOnClickListener(this);

        // All three quality choices are in this array, so the loops over qualityViews clear
        // and hide each of them.
        qualityViews = new View[]{qualityHighLayout, qualityStandardLayout, qualityFluentLayout};
    }

    /**
     * Turns off audio, recording, digital zoom, PTZ and an active talk (status 1) on the bound
     * window. It resets the talk status to 0, hides the banner, disables the action buttons and
     * deselects collect and swap. Fish-eye state is left as is; only its button is disabled.
     */
    public void stopAllActions() {
        if (currentWindowView.isAudioOpen()) {
            currentWindowView.toggleAudio();
        }
        if (currentWindowView.isRecording()) {
            currentWindowView.toggleRecord();
        }
        if (currentWindowView.isDigitalZoomOn()) {
            currentWindowView.toggleDigitalZoom();
        }
        if (currentWindowView.isPtzVisible()) {
            currentWindowView.setPtzVisible(false);
            currentWindowView.updatePtzVisibility();
        }
        if (currentWindowView.getVoiceTalkStatus() == 1) {
            currentWindowView.toggleVoiceTalk();
        }
        // The status is reset even when no talk was active, so a leftover status 2 or 3 does not
        // bring the banner back in setCurrentItemView.
        currentWindowView.setVoiceTalkStatus(0);
        hideTalkFailLayout();

        landCaptureView.setEnabled(false);

        voiceView.setEnabled(false);
        landVoiceView.setEnabled(false);
        landRecordView.setEnabled(false);
        landTalkView.setEnabled(false);
        landPlaybackView.setEnabled(false);
        landPtzView.setEnabled(false);
        landFishEyeView.setEnabled(false);

        landCollectView.setSelected(false);
        landSwapStreamButton.setSelected(false);
        collectView.setSelected(false);
        swapStreamButton.setSelected(false);
    }

    /**
     * Syncs every button with the window. Player status 3 enables the actions and mirrors audio,
     * record and talk state; any other status disables them. The quality labels and selection
     * follow the stream type, the swap buttons' visibility follows the decode tag, and status 1 or
     * 5 hides the controls.
     */
    public void setAllActionButtonStatus() {
        if (currentWindowView.getPlayerStatus() == 3) {
            landCaptureView.setEnabled(true);
            voiceView.setEnabled(true);
            landVoiceView.setEnabled(true);
            landRecordView.setEnabled(true);
            // Talk, playback and fish-eye also depend on resource checks; the other actions are
            // simply enabled for status 3.
            landTalkView.setEnabled(isVoiceTalkEnabled());
            landPlaybackView.setEnabled(isPlaybackEnabled());
            landPtzView.setEnabled(true);
            landFishEyeView.setEnabled(isFishEyeEnabled());
            voiceView.setSelected(currentWindowView.isAudioOpen());
            landVoiceView.setSelected(currentWindowView.isAudioOpen());
            landRecordView.setSelected(currentWindowView.isRecording());
            landTalkView.setSelected(currentWindowView.getVoiceTalkStatus() == 1);
        } else {
            landCaptureView.setEnabled(false);
            voiceView.setEnabled(false);
            voiceView.setSelected(false);
            landVoiceView.setEnabled(false);
            landVoiceView.setSelected(false);
            landRecordView.setEnabled(false);
            landTalkView.setEnabled(false);
            // Playback is the one action not forced off: with status 4 and the replay menu key
            // present, it stays enabled while everything else is disabled.
            landPlaybackView.setEnabled(isPlaybackEnabled());
            landPtzView.setEnabled(false);
            landFishEyeView.setEnabled(false);
            swapStreamButton.setSelected(false);
            landSwapStreamButton.setSelected(false);
        }

        // The stream type sets both swap labels and selects exactly one quality option; any other
        // stream type leaves the labels and selection unchanged.
        if (currentWindowView.getStreamType() == StreamType.MAIN_STREAM_HIGH) {
            swapStreamButton.setText(R.string.vmsphone_quality_high);
            landSwapStreamButton.setText(R.string.vmsphone_quality_high);
            for (View view : qualityViews) {
                view.setSelected(false);
            }
            qualityHighLayout.setSelected(true);
        } else if (currentWindowView.getStreamType() == StreamType.SUB_STREAM_STANDARD) {
            swapStreamButton.setText(R.string.vmsphone_quality_standard);
            landSwapStreamButton.setText(R.string.vmsphone_quality_standard);
            for (View view : qualityViews) {
                view.setSelected(false);
            }
            qualityStandardLayout.setSelected(true);
        } else if (currentWindowView.getStreamType() == StreamType.SUB_STREAM_LOW) {
            swapStreamButton.setText(R.string.vmsphone_quality_fluent);
            landSwapStreamButton.setText(R.string.vmsphone_quality_fluent);
            for (View view : qualityViews) {
                view.setSelected(false);
            }
            qualityFluentLayout.setSelected(true);
        }
        //如果是Ga解码的就不显示码流切换
        ResourceBean resourceBean = currentWindowView.getResourceBean();
        // A resource with decode tag "ga_h264" hides both swap buttons; any other tag, or no
        // resource, shows them.
        if (resourceBean != null) {
            String decodeTag = resourceBean.getDecodeTag();
            swapStreamButton.setVisibility(decodeTag.equals("ga_h264") ? GONE : VISIBLE);
            landSwapStreamButton.setVisibility(decodeTag.equals("ga_h264") ? GONE : VISIBLE);
        } else {
            swapStreamButton.setVisibility(VISIBLE);
            landSwapStreamButton.setVisibility(VISIBLE);
        }
        //播放失败或空闲时隐藏控制栏，横屏下显示返回按钮
        if (currentWindowView.getPlayerStatus() == 5 ||
                currentWindowView.getPlayerStatus() == 1) {
            hideControls();
            if (ScreenUtils.isLandscape()) {
                landBackButton.setVisibility(VISIBLE);
            }
        } else {
            if (landBackButton.getVisibility() == VISIBLE) {
                landBackButton.setVisibility(GONE);
            }
        }
    }

    /**
     * No resource allows talk, and a cascade flag of 1 forbids it. Otherwise three decode tags are
     * checked: two always forbid talk, and the third is allowed only when the direct-preview
     * setting is on.
     */
    private boolean isVoiceTalkEnabled() {
        ResourceBean resourceBean = currentWindowView.getResourceBean();
        if (resourceBean == null) {
            return true;
        }
        if (resourceBean.getIsCascade() == 1) {
            return false;
        }
        String decodeTag = resourceBean.getDecodeTag();
        return (VmsPhoneSettings.getInstance().isEzvizDirectPreview() || !TextUtils.equals("ezviz_net", decodeTag)) &&
                !TextUtils.equals("dahua", decodeTag) && !TextUtils.equals("onvif_net", decodeTag);
    }

    /**
     * Only the one listed decode tag disables fish-eye; no resource enables it.
     */
    private boolean isFishEyeEnabled() {
        ResourceBean resourceBean = currentWindowView.getResourceBean();
        if (resourceBean == null) {
            return true;
        }
        return !TextUtils.equals("ezviz_net", resourceBean.getDecodeTag());
    }

    /**
     * Needs the "vmsphone_replay" menu key and then player status 3 or 4; the button stays
     * disabled in every other case.
     */
    private boolean isPlaybackEnabled() {
        if (!CommonUtils.hasMenuKey("vmsphone_replay")) {
            return false;
        }
        return currentWindowView.getPlayerStatus() == 3 || currentWindowView.getPlayerStatus() == 4;
    }

    /**
     * Does nothing when the option is already selected. Otherwise confirmStopRecord asks first if
     * recording, and a false result just hides the controls with the stream unchanged. On true it
     * moves the selection, stops record, audio and talk, switches the stream and hides the
     * controls.
     */
    @SuppressLint("CheckResult")
    private void switchStreamType(final View view, final StreamType streamType) {
        if (view.isSelected()) {
            return;
        }
        // No scheduler is set, so the consumer runs where the Single emits: right away when not
        // recording, or in the dialog's button click.
        confirmStopRecord().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                if (!success) {
                    hideControls();
                    return;
                }
                for (View view : qualityViews) {
                    view.setSelected(false);
                }
                view.setSelected(true);
                if (currentWindowView.isRecording()) {
                    landRecordView.setSelected(false);
                    currentWindowView.toggleRecord();
                }
                if (currentWindowView.isAudioOpen()) {
                    landVoiceView.setSelected(false);
                    currentWindowView.toggleAudio();
                }
                if (currentWindowView.getVoiceTalkStatus() == 1) {
                    landTalkView.setSelected(false);
                    currentWindowView.toggleVoiceTalk();
                }
                // Status 4 is stopped through stopVoiceTalk, while status 1 above is turned off
                // through toggleVoiceTalk.
                if (currentWindowView.getVoiceTalkStatus() == 4) {
                    currentWindowView.stopVoiceTalk();
                }
                swapStreamButton.setText(VmsPhoneMessages.qualityText(streamType));
                landSwapStreamButton.setText(VmsPhoneMessages.qualityText(streamType));
                currentWindowView.switchStream(streamType);
                currentWindowView.setQualityVisible(true);
                hideControls();
            }
        });
    }

    /**
     * Ignored for player status 1 or 5. The window's surface, talk and PTZ callbacks are cleared
     * before stopPlay and release, so this view stops getting callbacks from that window. The
     * window is then left in its idle state.
     */
    private void stopPreview() {
        if (currentWindowView.getPlayerStatus() == 1 ||
                currentWindowView.getPlayerStatus() == 5) {
            return;
        }
        hideControls();
        hideTalkFailLayout();
        if (stopPlayListener != null) {
            stopPlayListener.onStopPlay(currentWindowView.getStringData(1));
        }
        currentWindowView.setSurfaceCallback(null);
        currentWindowView.setVoiceTalkOpenListener(null);
        currentWindowView.setPtzAutoListener(null);
        currentWindowView.stopPlay();
        currentWindowView.release();
        currentWindowView.showIdleState();
    }

    /**
     * Posts a ShowCollectEvent with id 4099, type "preview", collectLocal false and a one-item
     * list holding the window's resource. Ignored only for player status 1.
     */
    private void collectPreview() {
        if (currentWindowView.getPlayerStatus() == 1) {
            return;
        }
        ShowCollectEvent event = new ShowCollectEvent();
        event.setEventId(4099);
        event.setResourceType("preview");
        event.setCollectLocal(false);
        List<ResourceBean> resourceBeans = new ArrayList<>();
        resourceBeans.add(currentWindowView.getResourceBean());
        event.setResourceList(resourceBeans);
        EventBus.getDefault().post(event);
    }

    /**
     * Needs player status 3 and the "audioRecv" control. It turns off talk and audio on every
     * other window so only one window plays sound. It also ends the bound window's own talk before
     * toggling audio and syncing both voice buttons.
     */
    private void toggleAudio() {
        if (currentWindowView.getPlayerStatus() != 3) {
            return;
        }
        if (!currentWindowView.hasControl("audioRecv")) {//判断监控点是否有该权限
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.vmsphone_no_permission);
            return;
        }
        if (windowGroupAdapter != null) {
            List<WindowItemView> itemViews = windowGroupAdapter.getAllWindowViews();
            for (WindowItemView itemView : itemViews) {
                PreviewWindowView view = (PreviewWindowView) itemView;
                // The bound window is skipped here; its own talk and audio are handled after the
                // loop.
                if (!view.equals(currentWindowView)) {
                    if (view.getVoiceTalkStatus() == 1) {
                        view.toggleVoiceTalk();
                    }
                    if (view.getVoiceTalkStatus() == 4) {
                        view.stopVoiceTalk();
                    }
                    if (view.isAudioOpen()) {
                        view.toggleAudio();
                    }
                }
            }
        }
        // Audio and talk exclude each other: a pending talk (status 4) is stopped and an active
        // one (status 1) turned off, with both talk buttons cleared.
        if (currentWindowView.getVoiceTalkStatus() == 4) {
            currentWindowView.stopVoiceTalk();
        }
        if (currentWindowView.getVoiceTalkStatus() == 1) {
            currentWindowView.toggleVoiceTalk();
            landTalkView.setSelected(false);
            portraitControlView.setTalkViewSelected(false);
        }

        currentWindowView.toggleAudio();
        voiceView.setSelected(currentWindowView.isAudioOpen());
        landVoiceView.setSelected(currentWindowView.isAudioOpen());
    }

    private void switchToLandscape() {
        // Works through the activity that hosts this view; the rotation that follows reaches
        // onConfigurationChanged.
        Activity activity=ISMSUtils.getActivity(this);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
    }

    /**
     * Returns true only when ScreenUtils.isLandscape() is true and the orientation request was made; onClick does not
     * use the result.
     */
    protected boolean switchToPortrait() {
        if (ScreenUtils.isLandscape()) {
            Activity activity=ISMSUtils.getActivity(this);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            return true;
        }
        return false;
    }

    /**
     * Only while the player status is 3.
     */
    private void capturePicture() {
        if (currentWindowView.getPlayerStatus() != 3) {
            return;
        }
        currentWindowView.capturePicture();
    }

    /**
     * Only while the player status is 3, then mirrors the new recording state on landRecordView.
     * confirmStopRecord also calls it to stop recording.
     */
    private void toggleRecord() {
        if (currentWindowView.getPlayerStatus() != 3) {
            return;
        }
        currentWindowView.toggleRecord();
        landRecordView.setSelected(currentWindowView.isRecording());
    }

    /**
     * Ignored for player status 1 or 2, and turns digital zoom off first. If the quality menu is
     * up, it is hidden. Otherwise all three options are shown, the one matching the stream type is
     * selected, and both swap buttons are selected.
     */
    private void toggleStreamQuality() {
        if (currentWindowView.getPlayerStatus() == 1 ||
                currentWindowView.getPlayerStatus() == 2) {
            return;
        }
        if (currentWindowView.isDigitalZoomOn()) {
            disableDigitalZoom();
        }
        if (currentWindowView.isQualityVisible()) {
            hideQualityMenu();
        } else {
            qualityControlLayout.setVisibility(VISIBLE);
            currentWindowView.setQualityVisible(true);
            for (View view : qualityViews) {
                view.setSelected(false);
                view.setVisibility(VISIBLE);
            }
            // Any other stream type leaves no option selected.
            switch (currentWindowView.getStreamType()) {
                case MAIN_STREAM_HIGH:
                    qualityHighLayout.setSelected(true);
                    break;
                case SUB_STREAM_STANDARD:
                    qualityStandardLayout.setSelected(true);
                    break;
                case SUB_STREAM_LOW:
                    qualityFluentLayout.setSelected(true);
                    break;
            }
            swapStreamButton.setSelected(true);
            landSwapStreamButton.setSelected(true);
        }
    }

    /**
     * Hides each option and clears their selection and the swap buttons. qualityControlLayout
     * itself stays visible; only hideControls hides it.
     */
    public void hideQualityMenu() {
        currentWindowView.setQualityVisible(false);
        for (View view : qualityViews) {
            view.setSelected(false);
            view.setVisibility(GONE);
        }
        swapStreamButton.setSelected(false);
        landSwapStreamButton.setSelected(false);
    }

    /**
     * Granted: toggles talk and selects the landscape button only if the status becomes 1. Denied:
     * the permission is requested again with the same tip.
     */
    private final PermissionRequester.PermissionCallback voiceTalkCallback = new PermissionRequester.PermissionCallback() {
        @Override
        public void onPermissionGranted() {
            currentWindowView.toggleVoiceTalk();
            if (currentWindowView.getVoiceTalkStatus() == 1) {
                landTalkView.setSelected(true);
            } else {
                landTalkView.setSelected(false);
            }
        }

        @Override
        public void onPermissionDenied() {
            permissionRequester.requestPermission(Manifest.permission.RECORD_AUDIO, R.string.vmsphone_no_voice_permission_tip);
        }
    };

    /**
     * Needs player status 3 and a resource whose cascade flag is not 1. It stops talk and audio on
     * every other window and closes the bound window's audio. With RECORD_AUDIO it toggles talk;
     * without it, the request's result arrives in voiceTalkCallback.
     */
    private void toggleVoiceTalk() {
        if (currentWindowView.getPlayerStatus() != 3) {
            return;
        }
        ResourceBean resourceBean = currentWindowView.getResourceBean();
        if (resourceBean != null && resourceBean.getIsCascade() == 1) {
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.vmsphone_cascade_device_not_support_voice_talk);
            return;
        }
        if (windowGroupAdapter != null) {
            List<WindowItemView> itemViews = windowGroupAdapter.getAllWindowViews();
            for (WindowItemView itemView : itemViews) {
                PreviewWindowView view = (PreviewWindowView) itemView;
                if (!view.equals(currentWindowView)) {
                    if (view.getVoiceTalkStatus() == 1) {
                        view.toggleVoiceTalk();
                    }
                    if (view.getVoiceTalkStatus() == 4) {
                        view.stopVoiceTalk();
                    }
                }
                if (!view.equals(currentWindowView)) {
                    if (view.isAudioOpen()) {
                        view.toggleAudio();
                    }
                }
            }
        }
        if (currentWindowView.isAudioOpen()) {
            currentWindowView.toggleAudio();
            setVoiceControlViewSelected(false);
        }
        if (AndPermission.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO)) {
            // Status 1 means this toggle ends the talk, so the button is cleared here. Otherwise a
            // talk is starting and the controls are hidden, and onVoiceTalkChanged selects the
            // button later.
            if (currentWindowView.getVoiceTalkStatus() == 1) {
                landTalkView.setSelected(false);
            } else {
                hideControls();
            }
            hideTalkFailLayout();
            currentWindowView.toggleVoiceTalk();
        } else {
            if (permissionRequester == null) {
                permissionRequester = new PermissionRequester(ISMSUtils.getActivity(this), voiceTalkCallback);
            }
            permissionRequester.requestPermission(Manifest.permission.RECORD_AUDIO, R.string.vmsphone_no_voice_permission_tip);
        }
    }

    /**
     * Needs player status 3 and the "ptzControl" control, and turns digital zoom off first.
     * Opening PTZ allows gesture touch, forces one-window mode and stops scrolling; closing it
     * goes through disablePtz. The listener then gets the new PTZ visibility.
     */
    private void togglePtz(View view) {
        if (currentWindowView.getPlayerStatus() != 3) {
            return;
        }
        if (!currentWindowView.hasControl("ptzControl")) {//判断监控点是否有该权限
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.vmsphone_no_permission);
            return;
        }
        if (currentWindowView.isDigitalZoomOn()) {
            disableDigitalZoom();
        }
        if (!currentWindowView.isPtzVisible()) {
            currentWindowView.setPtzVisible(true);
            currentWindowView.setGestureAllowTouch(true);
            if (windowGroupAdapter != null) {
                if (windowGroupAdapter.getWindowMode() != 1) {
                    //自动切换至单窗口
                    windowGroupAdapter.setWindowMode(1);
                }
                windowGroupAdapter.setScrollEnabled(false);
            }
            currentWindowView.updatePtzVisibility();
        } else {
            disablePtz();
        }
        if (actionButtonListener != null) {
            actionButtonListener.onActionClick(view, currentWindowView.isPtzVisible());
        }
    }

    /**
     * Hides PTZ only if it is showing, but always turns scrolling back on.
     */
    private void disablePtz() {
        if (currentWindowView.isPtzVisible()) {
            currentWindowView.setPtzVisible(false);
            currentWindowView.updatePtzVisibility();
        }
        if (windowGroupAdapter != null) {
            windowGroupAdapter.setScrollEnabled(true);
        }
    }

    /**
     * Callers check isDigitalZoomOn first, so this toggle turns zoom off; touch is then turned
     * back on for the windows.
     */
    private void disableDigitalZoom() {
        currentWindowView.toggleDigitalZoom();
        if (windowGroupAdapter != null) {
            windowGroupAdapter.setWindowsTouchEnabled(true);
        }
    }

    /**
     * Needs player status 3 and a fetch stream type other than 2. It closes the quality menu,
     * digital zoom and PTZ first so only one overlay mode is active. Opening fish-eye forces
     * one-window mode and stops scrolling, and the listener gets the new fish-eye visibility.
     */
    private void toggleFishEye(View view) {
        if (currentWindowView.getPlayerStatus() != 3) {
            return;
        }
        //通过取流类型判断是否支持鱼眼
        if (currentWindowView.getFetchStreamType() == 2) {
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.vmsphone_device_not_support_fish_eye_tip);
            return;
        }
        if (currentWindowView.isQualityVisible()) {
            hideQualityMenu();
        }
        if (currentWindowView.isDigitalZoomOn()) {
            disableDigitalZoom();
        }
        if (currentWindowView.isPtzVisible()) {
            disablePtz();
        }
        if (!currentWindowView.isFishEyeVisible()) {
            currentWindowView.setFishEyeVisible(true);
            if (windowGroupAdapter != null) {
                if (windowGroupAdapter.getWindowMode() != 1) {
                    //自动切换至单窗口
                    windowGroupAdapter.setWindowMode(1);
                }
                windowGroupAdapter.setScrollEnabled(false);
            }
        } else {
            disableFishEye();
        }
        if (actionButtonListener != null) {
            actionButtonListener.onActionClick(view, currentWindowView.isFishEyeVisible());
        }
    }

    /**
     * Hides the fish-eye controls, closes fish-eye mode only if it is open, and turns scrolling
     * back on.
     */
    private void disableFishEye() {
        currentWindowView.setFishEyeVisible(false);
        if (currentWindowView.isFishEyeOpened()) {
            currentWindowView.closeFishEyeMode();
        }
        if (windowGroupAdapter != null) {
            windowGroupAdapter.setScrollEnabled(true);
        }
    }

    /**
     * Sets the adapter's mode when present and swaps the buttons. The windowMode field is not
     * changed here; it follows setWindowModeButton.
     */
    private void switchModel(View selectedView, View unSelectView, int mode) {
        if (selectedView.isSelected()) {
            return;
        }
        if (windowGroupAdapter != null) {
            windowGroupAdapter.setWindowMode(mode);
        }
        selectedView.setVisibility(GONE);
        unSelectView.setVisibility(VISIBLE);
    }

    /**
     * Needs the "playback" control but no player status check; the button's enabled state from
     * isPlaybackEnabled gates clicks. It hides the controls and posts FragmentVisibleEvent(false,
     * 4103). It then adds a PlaybackFragment2 for the window's resource over the activity content
     * under the tag "error_fragment_preview" and logs a statistics event.
     */
    private void openPlayback() {
        if (!currentWindowView.hasControl("playback")) {//判断监控点是否有该权限
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.vmsphone_no_permission);
            return;
        }
        hideControls();
        EventBus.getDefault().post(new FragmentVisibleEvent(false, 4103));

        PlaybackFragment2 playbackFragment2 = PlaybackFragment2.newInstance(currentWindowView.getResourceBean());
        FragmentActivity activity = (FragmentActivity) ISMSUtils.getActivity(this);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter,
                R.animator.isms_isecure_fragment_slide_right_exit);
        transaction.add(android.R.id.content, playbackFragment2, "error_fragment_preview");
        transaction.commit();
        HiDataStatistics.getInstance().logEvent(getContext(), "VmsphonePreviewReplay");
    }

    /**
     * Emits true at once when not recording. Otherwise it shows a dialog that cannot be cancelled
     * by back or by touching outside. Cancel emits false; continue stops recording through
     * toggleRecord, emits true and tells the listener recording is off.
     */
    private Single<Boolean> confirmStopRecord() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                if (!currentWindowView.isRecording()) {
                    emitter.onSuccess(true);
                    return;
                }
                final HuiDialog huiDialog = new HuiDialog.HuiDialogBuilder(getContext())
                        .setMessage(getResources().getString(R.string.vmsphone_preview_stop_record_tip))
                        .setButtons(getContext().getString(R.string.vmsphone_cancel),
                                getContext().getString(R.string.vmsphone_continue))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false).build();
                // The dialog is shown before its button listeners are attached.
                huiDialog.show();
                huiDialog.setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        huiDialog.dismiss();
                        emitter.onSuccess(false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleRecord();
                        huiDialog.dismiss();
                        emitter.onSuccess(true);
                        if (actionButtonListener != null) {
                            actionButtonListener.onActionClick(landRecordView, false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Only a positive delta is added to totalTraffic, while the current-rate part shows the delta
     * as given, zero or negative included. The same text goes to all three labels, so whichever
     * label is visible is current.
     */
    private void updateTraffic(long extraTraffic) {
        if (extraTraffic > 0) {
            totalTraffic += extraTraffic;
        }
        String trafficText = getResources().getString(R.string.vmsphone_traffic_pattern);
        networkSpeedText.setText(MessageFormat.format(trafficText, ISMSTrafficUtils.getCurrentTraffic(extraTraffic),
                ISMSTrafficUtils.getTotalTraffic(totalTraffic)));
        multiNetworkSpeedText.setText(MessageFormat.format(trafficText, ISMSTrafficUtils.getCurrentTraffic(extraTraffic),
                ISMSTrafficUtils.getTotalTraffic(totalTraffic)));
        landNetworkSpeedText.setText(MessageFormat.format(trafficText, ISMSTrafficUtils.getCurrentTraffic(extraTraffic),
                ISMSTrafficUtils.getTotalTraffic(totalTraffic)));
    }

    private final Runnable trafficUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // Adds up the total and the previously stored total of every window with player status
            // 3, then stores each total as the new previous one. The difference is the traffic
            // since the last tick. For example, window A at 5000 (was 4000) and window B at 2000
            // (was 1500) give 1500.
            long processData = 0, lastProcessData = 0;
            List<WindowItemView> itemViews = windowGroupAdapter.getAllWindowViews();
            for (WindowItemView itemView : itemViews) {
                PreviewWindowView view = (PreviewWindowView) itemView;
                if (view.getPlayerStatus() == 3) {
                    processData += view.getTotalTraffic();
                    lastProcessData += view.getLastTotalTraffic();
                    view.setLastTotalTraffic(view.getTotalTraffic());
                }
            }
            long currentTraffic = processData - lastProcessData;
            updateTraffic(currentTraffic);
            // Schedules the next run in 1000 ms, so the monitor runs until the timer is stopped.
            timer.scheduleUpdate(1000);
        }
    };

}
