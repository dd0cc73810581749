/*
 * Drives a playback control overlay over one PlaybackWindowView: a title bar with camera name and
 * clock, and an action bar with pause, sound, orientation switch, and capture, local recording and
 * back buttons that show only in landscape. A caller must first pass a window through
 * setCurrentItemView, and pass a WindowGroup through setWindowGroupHelper before sound is toggled,
 * because nearly every handler reads those lateinit fields. Each click goes to a handler that acts
 * only while the player reports status 3, and most handlers then copy the button states from the
 * player. Attaching the view and changing configuration re-apply sizes and visibility for the
 * current orientation, and every click or show restarts a ten-second timer that hides both bars.
 */
package hik.bussiness.isms.vmsphone.playback

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils

import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.VmsPhoneSettings
import hik.bussiness.isms.vmsphone.event.FragmentVisibleEvent
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView
import hik.common.isms.basic.utils.ISMSUtils
import hik.common.isms.basic.utils.ViewAnimations
import hik.common.isms.corewrapper.util.TimeUtils2
import hik.hui.dialog.HuiDialog

import io.reactivex.Single

import java.sql.Time

/**
 * Auto-hide control panel for single-window playback
 */
class SinglePlaybackAutoHideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int =
        0) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var cameraNameText: TextView
    private var currentTimeText: TextView
    private var actionControlLayout: RelativeLayout

    /**
     * Only toggleAudio reads this, so setWindowGroupHelper must run before the first sound click,
     * or the lateinit access throws.
     */
    private lateinit var mWindowHelper: WindowGroupAdapter
    private lateinit var titleLayout: LinearLayout
    private lateinit var actionPauseButton: ImageButton//Pause button
    private lateinit var actionSoundButton: ImageButton//Sound button
    private lateinit var actionSwitchButton: ImageButton//Switch button
    private lateinit var backImageButton: ImageButton
    private lateinit var landCaptureButton: ImageButton
    private lateinit var landEditingButton: ImageButton//Local recording button
    private lateinit var landBackImageButton: ImageButton
    private lateinit var landDeleteImage: ImageView//Delete button

    /**
     * When true, the back buttons return the screen to landscape from portrait instead of leaving
     * landscape; see switchScreenOrientation.
     */
    private var enterFormLand = false

    /**
     * Assigned by setCurrentItemView. Clicks, showControls and attaching in landscape all read it,
     * so that call must come before any of them.
     */
    private lateinit var mCurPlayerView: PlaybackWindowView

    /**
     * One shared instance, so removeCallbacks cancels exactly the pending hide posted by onClick
     * or showControls.
     */
    private val autoHideRunnable = Runnable { hideControls() }

    init {
        // Inflates into this layout itself, so the findViewById calls below search the inflated
        // children.
        View.inflate(context, R.layout.vmsphone_view_playback_auto_hide_control, this)
        landDeleteImage = findViewById(R.id.land_delete_image)
        landBackImageButton = findViewById(R.id.land_back_image_button)
        titleLayout = findViewById(R.id.playback_auto_title_layout)
        backImageButton = findViewById(R.id.back_image_button)
        cameraNameText = findViewById(R.id.playback_camera_name_text)
        currentTimeText = findViewById(R.id.playback_current_time_text)
        actionControlLayout = findViewById(R.id.playback_auto_hide_action_control_layout)
        landCaptureButton = findViewById(R.id.land_action_capture_button)
        landEditingButton = findViewById(R.id.land_action_editing_button)
        actionPauseButton = findViewById(R.id.action_pause_button)
        actionSoundButton = findViewById(R.id.action_sound)
        actionSwitchButton = findViewById(R.id.action_switch_screen)
        //Stop Recording button is not displayed
        findViewById<View>(R.id.action_stop_button).visibility = View.GONE
        // These views are hidden once here, and nothing in this class shows them again.
        findViewById<View>(R.id.window_page_text).visibility = View.GONE
        findViewById<View>(R.id.action_divider).visibility = View.GONE
        findViewById<View>(R.id.land_action_model_four_view).visibility = View.GONE
        findViewById<View>(R.id.land_action_model_one_view).visibility = View.GONE
        findViewById<View>(R.id.action_collect).setVisibility(View.GONE)
        // Each listed button routes through onClick on this instance; the hidden views get no
        // listener.
        landCaptureButton.setOnClickListener(this)
        landEditingButton.setOnClickListener(this)
        actionPauseButton.setOnClickListener(this)
        actionSoundButton.setOnClickListener(this)
        actionSwitchButton.setOnClickListener(this)
        landBackImageButton.setOnClickListener(this)
        backImageButton.setOnClickListener(this)
    }

    fun setEnterFormLand(enterFormLand: Boolean) {
        this.enterFormLand = enterFormLand
    }

    override fun onClick(view: View?) {
        // A null view gives a null id that matches no branch, so only the timer reset below runs.
        when (view?.id) {
            R.id.land_action_capture_button -> {//Capture
                capturePicture()
            }
            R.id.land_action_editing_button -> {//Local recording
                toggleEditing()
            }
            R.id.action_switch_screen -> {//Switch
                toggleOrientation()
            }
            R.id.land_back_image_button -> {//Return to portrait screen modes (landscape screen mode)
                // Both back buttons share this path, so their effect depends on enterFormLand and
                // the current orientation, not on which button was pressed.
                switchScreenOrientation()
            }
            R.id.back_image_button -> {//Back
                switchScreenOrientation()
            }
            R.id.action_sound -> {//Sound
                toggleAudio()
            }
            R.id.action_pause_button -> {//Pause
                handlePauseClick()
                // The listener is notified as soon as handlePauseClick returns, before any dialog
                // answer; the dialog's continue button notifies it a second time.
                closeWindowListener?.onClose(view)
            }
        }

        // Any click, even one that did nothing, cancels the pending hide and schedules a new one
        // ten seconds out, so the panel stays up while the user interacts.
        removeCallbacks(autoHideRunnable)
        postDelayed(autoHideRunnable, AUTO_HIDE_TIME.toLong())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Applies sizes and visibility for whichever orientation the screen is in when the view
        // joins a window.
        updateLayoutForOrientation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending hide so the runnable does not fire after the view has left its window.
        removeCallbacks(autoHideRunnable)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Re-runs the layout pass after a configuration change so that sizes and buttons match the
        // new orientation.
        updateLayoutForOrientation()
    }

    /**
     * Layout update for the current orientation
     * Portrait title bar 24dp, pause button left and right padding 10dp
     * Landscape title bar 40dp, pause button left and right padding 12dp
     */
    private fun updateLayoutForOrientation() {
        // The params object is edited in place and reassigned at the end, so the new height
        // triggers a layout request.
        val layoutParams = titleLayout.layoutParams
        // Only the landscape branch refreshes button states; the portrait branch just hides the
        // landscape-only buttons.
        if (ScreenUtils.isPortrait()) {//Portrait mode
            layoutParams.height = SizeUtils.dp2px(24f)
            val padding = SizeUtils.dp2px(10f)
            actionPauseButton.setPadding(padding, 0, padding, 0)
            //Capture, recording and back buttons are hidden
            landCaptureButton.visibility = View.GONE
            landEditingButton.visibility = View.GONE
            landBackImageButton.visibility = View.GONE
            backImageButton.visibility = View.GONE
            actionSwitchButton.setImageResource(R.drawable.vmsphone_selector_action_button_change_full)
        } else if (ScreenUtils.isLandscape()) {//Landscape mode
            layoutParams.height = SizeUtils.dp2px(40f)
            val padding = SizeUtils.dp2px(12f)
            actionPauseButton.setPadding(padding, 0, padding, 0)
            landCaptureButton.visibility = View.VISIBLE
            landEditingButton.visibility = View.VISIBLE
            actionSwitchButton.setImageResource(R.drawable.vmsphone_selector_action_button_change_half)
            landBackImageButton.visibility = View.VISIBLE
            backImageButton.visibility = View.VISIBLE
            // This refresh can hide landBackImageButton again right after it was made visible,
            // when the player status is not one that shows it.
            setAllActionButtonStatus()
        }
        titleLayout.layoutParams = layoutParams
    }

    /**
     * Set the recording, capture, pause, and sound button states
     */
    fun setAllActionButtonStatus() {
        // Status 3 is the only status that enables the action buttons; their selected states
        // follow the player so the icons match after a window switch or rotation.
        if (mCurPlayerView.getPlayerStatus() == 3) {
            //Local recording is on
            landEditingButton.isSelected = mCurPlayerView.isLocalRecording()
            //Whether audio is on
            actionSoundButton.isSelected = mCurPlayerView.isAudioOn()

            actionPauseButton.isEnabled = true
            //Whether to pause
            actionPauseButton.isSelected = mCurPlayerView.isPaused()
            // Restores the full opacity that disableActionButtons lowers to 0.2.
            actionPauseButton.alpha = 1f
            //Allow capture
            landCaptureButton.isEnabled = !mCurPlayerView.isPaused()
            //Allow recording
            landEditingButton.isEnabled = !mCurPlayerView.isPaused()
            //Allow sound
            actionSoundButton.isEnabled = !mCurPlayerView.isPaused()
        } else {
            disableActionButtons()
        }

        //Landscape mode control return button status
        when {
            //Statuses in which the return button is shown
            mCurPlayerView.getPlayerStatus() == 5
                    || mCurPlayerView.getPlayerStatus() == 1
                    || mCurPlayerView.getPlayerStatus() == 4 &&
                    mCurPlayerView.errorCode == 63963155 -> {
                //Landscape display only
                if (ScreenUtils.isLandscape()) {
                    // In portrait the button keeps the GONE that updateLayoutForOrientation set.
                    landBackImageButton.visibility = View.VISIBLE
                }
            }
            else -> {//Otherwise, hide
                // An INVISIBLE button is left alone; only a VISIBLE one is turned GONE.
                if (landBackImageButton.visibility == View.VISIBLE) {
                    landBackImageButton.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Disable recording, capture, sound, and pause buttons
     */
    fun disableActionButtons() {
        // Clears the selected state as well as enabled, so only a later setAllActionButtonStatus
        // restores the icons from the player.
        landCaptureButton.isEnabled = false
        landEditingButton.isEnabled = false
        actionSoundButton.isEnabled = false
        actionPauseButton.isEnabled = false
        actionPauseButton.alpha = 0.2f
        landCaptureButton.setSelected(false)
        landEditingButton.setSelected(false)
        actionSoundButton.setSelected(false)
        actionPauseButton.setSelected(false)
    }

    /**
     * Setting the view of the current selected video box
     * @param windowItemView view of the current selected video box
     */
    fun setCurrentItemView(windowItemView: WindowItemView) {
        // The cast throws ClassCastException for any other WindowItemView type, so only playback
        // windows may be passed.
        mCurPlayerView = windowItemView as PlaybackWindowView
        cameraNameText.text = mCurPlayerView.getPlayCameraName()
        // Must run after mCurPlayerView is assigned, because setCurrentTime reads its status.
        setCurrentTime(mCurPlayerView.getSystemTime())
        setAllActionButtonStatus()
        // Any surface change disables the action buttons until a later setAllActionButtonStatus
        // call enables them again.
        mCurPlayerView.setSurfaceCallback(object : PlaybackWindowView.SurfaceCallback {
            override fun onSurfaceChanged() {
                disableActionButtons()
            }
        })
    }

    /**
     * Show the current playing time
     * @param currentTime
     */
    fun setCurrentTime(currentTime: Long) {
        // Needs both status 3 and a positive time; a time of zero or less hides the clock.
        if (mCurPlayerView.getPlayerStatus() == 3 && currentTime > 0) {
            currentTimeText.visibility = View.VISIBLE
            val timeFormat = TimeUtils2.formatTime(Time(currentTime))
            currentTimeText.text = timeFormat
        } else {
            currentTimeText.visibility = View.GONE
        }
    }

    /**
     * Set the camera name for the title bar
     * @param cameraName
     */
    fun setCameraName(cameraName: String) {
        // An empty name is ignored, so the previous text stays.
        if (!TextUtils.isEmpty(cameraName)) {
            cameraNameText.text = cameraName
        }
    }

    /**
     * Set the WindowGroup whose windows are controlled
     * @param windowGroup
     */
    fun setWindowGroupHelper(windowGroup: WindowGroup) {
        // Keeps only the adapter, which toggleAudio uses to reach every window in the group.
        mWindowHelper = windowGroup.windowGroupAdapter
    }

    /**
     * Asks to stop local recording before pausing
     */
    private fun confirmStopRecording(): Single<Boolean> { //Emits the user's choice
        // Emits true at once when no local recording is running, so the caller pauses without any
        // dialog.
        return Single.create { emitter ->
            if (!mCurPlayerView.isLocalRecording()) {
                emitter.onSuccess(true)
                return@create
            }
            // The dialog is set not to cancel by back press or outside touch, which leaves its two
            // buttons as the way to answer.
            val dialog = HuiDialog
                    .HuiDialogBuilder(context)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMessage(resources
                            .getString(R.string.vmsphone_playback_stop_record_tip))
                    .setButtons(resources.getString(R.string.vmsphone_cancel), resources
                            .getString(R.string.vmsphone_continue))
                    .build()
            dialog.show()
            // Listeners are set after show(); the first goes with the cancel label and emits
            // false, the second with continue.
            dialog.setButtonListeners(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                            emitter.onSuccess(false)
                        }
                    },
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Recording is known to be on here, so toggleEditing stops it before
                            // true is emitted, and handlePauseClick then pauses a window that is
                            // no longer recording.
                            toggleEditing()
                            dialog.dismiss()
                            emitter.onSuccess(true)
                            closeWindowListener?.onClose(v)
                        }
                    }
            )
        }
    }

    /**
     * Click on Pause Button
     */
    @SuppressLint("CheckResult")
    private fun handlePauseClick() {
        // Ignored unless the status is 3; otherwise the click only resets the hide timer.
        if (mCurPlayerView.getPlayerStatus() != 3) {
            return
        }
        // The Disposable returned by subscribe is not kept, which is what the CheckResult
        // suppression covers.
        confirmStopRecording()
                .subscribe { chosenPositive ->
                    if (!chosenPositive) {
                        return@subscribe
                    }
                    mCurPlayerView.togglePause()
                    // The buttons follow isPaused as read after the toggle, not the state before
                    // it.
                    if (mCurPlayerView.isPaused()) {
                        actionPauseButton.setSelected(true)
                        // Disable capture, recording and sound buttons
                        landCaptureButton.setEnabled(false)
                        landEditingButton.setEnabled(false)
                        actionSoundButton.setEnabled(false)

                        actionSoundButton.setSelected(false)
                    } else {
                        actionPauseButton.setSelected(false)
                        // Allow capture, recording and sound buttons
                        landCaptureButton.setEnabled(true)
                        landEditingButton.setEnabled(true)
                        actionSoundButton.setEnabled(true)
                        landEditingButton.setSelected(false)
                        actionSoundButton.setSelected(false)
                    }
                }
    }

    /**
     * Capture button click
     */
    private fun capturePicture() {
        if (mCurPlayerView.getPlayerStatus() != 3) {
            return
        }
        // When the settings report decode mode, capture is refused with a toast.
        val infoCache = VmsPhoneSettings.getInstance()
        if (infoCache.isDecode()) {
            ToastUtils.showShort(R.string.vmsphone_decode_not_support)
            return
        }
        mCurPlayerView.capture()
    }

    /**
     * Local recording button click
     */
    private fun toggleEditing() {
        if (mCurPlayerView.getPlayerStatus() != 3) {
            return
        }
        mCurPlayerView.toggleLocalRecording()
        // The selected state is read back from the player after toggling, so the button follows
        // whatever state the player ends in.
        landEditingButton.isSelected = mCurPlayerView.isLocalRecording()
    }

    /**
     * Sound button click
     */
    private fun toggleAudio() {
        if (mCurPlayerView.getPlayerStatus() != 3) {
            return
        }

        // The window must grant the audioRecv control; without it a toast is shown and nothing
        // changes.
        if (!mCurPlayerView.hasControl("audioRecv")) {
            ToastUtils.showShort(R.string.vmsphone_no_permission)
            return
        }
        //Only one window plays sound at a time
        mWindowHelper.getAllWindowViews().forEach {
            // The cast expects every window in the group to be a PlaybackWindowView; any other
            // type throws.
            val windowView: PlaybackWindowView = it as PlaybackWindowView
            if (windowView != mCurPlayerView && windowView.isAudioOn()) {
                windowView.toggleAudio()
            }
        }
        mCurPlayerView.toggleAudio()
        actionSoundButton.isSelected = mCurPlayerView.isAudioOn()
    }

    /**
     * Screen switching
     */
    private fun switchScreenOrientation() {
        //Close the error page first
        dismissErrorFragment()
        // With enterFormLand true in portrait, the activity is forced to landscape; with it false
        // in landscape, to portrait. The other two combinations do nothing. The result of
        // dismissErrorFragment is not used.
        when {
            enterFormLand && ScreenUtils.isPortrait() -> {//Entered from landscape: go back to landscape
                ISMSUtils.getActivity(this).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            !enterFormLand && ScreenUtils.isLandscape() -> {
                ISMSUtils.getActivity(this).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    //Close the error fragment if it is showing
    private fun dismissErrorFragment(): Boolean {
        // The cast throws if the host activity is not a FragmentActivity.
        val activity = ISMSUtils.getActivity(this) as FragmentActivity
        val fragmentManager = activity.supportFragmentManager
        val playbackErrorFragment = fragmentManager.findFragmentByTag("error_fragment_preview")
        if (playbackErrorFragment != null && playbackErrorFragment.isVisible) {
            // Posts FragmentVisibleEvent(true, 4103) on the default EventBus before the removal is
            // committed.
            org.greenrobot.eventbus.EventBus.getDefault().post(FragmentVisibleEvent(true, 4103))
            val transaction = fragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, R.animator
                    .isms_isecure_fragment_slide_right_exit)
            transaction.remove(playbackErrorFragment)
            transaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, R.animator
                    .isms_isecure_fragment_slide_right_exit)
            // commitAllowingStateLoss lets the removal go ahead even after the activity has saved
            // its state, though the change may be lost if that state is restored.
            transaction.commitAllowingStateLoss()
            return true
        }
        return false
    }

    /**
     * Unlike switchScreenOrientation, this ignores enterFormLand and simply flips to the other
     * orientation.
     */
    private fun toggleOrientation() {
        when {
            ScreenUtils.isPortrait() -> //vertical screen
                ISMSUtils.getActivity(this).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            ScreenUtils.isLandscape() -> {//landscape
                setPortraitOrientation()
            }
        }
    }

    /**
     * Set to portrait modes
     * @return Is it a horizontal screen?
     */
    fun setPortraitOrientation(): Boolean {
        //Only switch when in landscape
        if (ScreenUtils.isLandscape()) {
            // Returns true only when a portrait switch was requested, and false when the screen is
            // not in landscape.
            ISMSUtils.getActivity(this).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return true
        }
        return false
    }

    /**
     * Hide the control panel
     */
    fun hideControls() {
        // Does nothing when already hidden. Otherwise it hides both bars, sets slide-out
        // animations and cancels any pending hide.
        if (isControlsVisible()) {
            titleLayout.visibility = View.GONE
            actionControlLayout.visibility = View.GONE
            actionControlLayout.animation = ViewAnimations.bottomOutAnimation()
            titleLayout.animation = ViewAnimations.topOutAnimation()
            removeCallbacks(autoHideRunnable)
        }
    }

    /**
     * Display a control panel
     */
    fun showControls() {
        // Status 1 keeps the panel from showing at all.
        if (mCurPlayerView.getPlayerStatus() == 1) {
            return
        }
        if (!isControlsVisible()) {
            titleLayout.visibility = View.VISIBLE
            actionControlLayout.visibility = View.VISIBLE
            actionControlLayout.animation = ViewAnimations.bottomInAnimation()
            titleLayout.animation = ViewAnimations.topInAnimation()
            // Only one hide is posted per show; onClick and hideControls remove it.
            postDelayed(autoHideRunnable, AUTO_HIDE_TIME.toLong())
        }
    }

    /**
     * Is the panel visible?
     * @return True: visible F: not visible
     */
    fun isControlsVisible(): Boolean {
        // Only the action bar's visibility is checked; hideControls and showControls toggle the
        // title bar along with it.
        return actionControlLayout.visibility == View.VISIBLE
    }

    //Close window listener
    private var closeWindowListener: OnCloseWindowListener? = null
    fun setCloseWindowClick(closeWindowClick: OnCloseWindowListener) {
        closeWindowListener = closeWindowClick
    }

    /**
     * Close the view callback
     */
    interface OnCloseWindowListener {
        /**
         * Receives the clicked view: the pause button from onClick, or the dialog's continue
         * button view from the recording prompt.
         */
        fun onClose(view: View?)
    }

    companion object {
        /**
         * Ten seconds in milliseconds, converted to Long for postDelayed.
         */
        private const val AUTO_HIDE_TIME = 1000 * 10
    }
}
