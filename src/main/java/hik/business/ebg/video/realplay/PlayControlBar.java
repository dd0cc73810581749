/*
 * A player control bar with play, sound, quality and full-screen buttons, each reporting to its
 * own optional listener along with the bar's current full-screen flag. Every user action, and any
 * press on the bar, also fires the touch-down listener, so one callback sees all interaction.
 * setState switches controls between the failed and successful player states. setFullScreen
 * updates the check box without firing the check listener.
 */
package hik.business.ebg.video.realplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import hik.business.ebg.video.R;
import hik.common.isms.player.ISMSPlayerCallback;

public class PlayControlBar extends ConstraintLayout {
    /**
     * These ids point at child views, so callers can pass them to hideView and showView.
     */
    public static final int soundViewId = R.id.iv_sound;
    public static final int qualityViewId = R.id.btn_quality;
    public static final int fullScreenViewId = R.id.chb_full_screen;

    private ClickListener playListener, soundListener;
    private CheckedListener checkedListener;
    private QualityListener qualityListener;
    private TouchDownListener touchListener;
    /**
     * The full-screen check box reports the bar's stored fullScreen flag, which can differ from
     * the new isChecked value. Only setFullScreen updates that flag.
     */
    private CompoundButton.OnCheckedChangeListener fullScreenCheckListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (checkedListener != null) {
                        checkedListener.onCheckedChanged(buttonView, isChecked, PlayControlBar.this.fullScreen);
                    }
                    if (touchListener != null) {
                        touchListener.onTouchDown();
                    }
                }
            };

    private ImageView playView;
    private ImageView soundView;
    private TextView qualityView;
    private CheckBox fullScreenCheckBox;
    private boolean fullScreen;

    public PlayControlBar(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public PlayControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ebg_video_window_menu_bar, this);
        setBackgroundResource(R.drawable.ebg_video_bg_playcontrolbar);
        // Horizontal padding is 8 units on both sides. The top gets 16 vertical units and the
        // bottom gets 8.
        setPadding((int) getResources().getDimension(R.dimen.hui_horizontal_dp_8),
                (int) getResources().getDimension(R.dimen.hui_vertical_dp_16),
                (int) getResources().getDimension(R.dimen.hui_horizontal_dp_8),
                (int) getResources().getDimension(R.dimen.hui_vertical_dp_8));
        setClickable(true);
        setFocusable(true);

        playView = findViewById(R.id.iv_play);
        // The play button starts selected, which is the same look setState gives any status other
        // than SUCCESS.
        playView.setSelected(true);
        playView.setOnClickListener(this::onPlayClick);
        soundView = findViewById(R.id.iv_sound);
        soundView.setOnClickListener(this::onSoundClick);
        qualityView = findViewById(R.id.btn_quality);
        qualityView.setEnabled(true);
        qualityView.setOnClickListener(this::onQualityClick);
        fullScreenCheckBox = findViewById(R.id.chb_full_screen);
        fullScreenCheckBox.setOnCheckedChangeListener(fullScreenCheckListener);
        // The bar is clickable, so its own touch handling still runs after this listener returns
        // false. The listener only watches for ACTION_DOWN.
        setOnTouchListener(this::onBarTouch);
    }

    private void onPlayClick(View v) {
        if (playListener != null) {
            playListener.onClick(v, fullScreen);
        }
        if (touchListener != null) {
            touchListener.onTouchDown();
        }
    }

    private void onSoundClick(View v) {
        if (soundListener != null) {
            soundListener.onClick(v, fullScreen);
        }
        if (touchListener != null) {
            touchListener.onTouchDown();
        }
    }

    private void onQualityClick(View v) {
        if (qualityListener != null) {
            qualityListener.onQualityClick(qualityView, fullScreen);
        }
        if (touchListener != null) {
            touchListener.onTouchDown();
        }
    }

    /**
     * Returning false leaves the event unconsumed, so the normal click handling of the clickable
     * bar goes on.
     */
    private boolean onBarTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchListener != null) {
                touchListener.onTouchDown();
            }
        }
        return false;
    }

    /**
     * The id must belong to a view inside this bar, such as soundViewId. Otherwise findViewById
     * returns null and setVisibility throws.
     */
    public void hideView(int id) {
        findViewById(id).setVisibility(GONE);
    }

    /**
     * The play button stays visible, so a bar with its controls hidden can still start or stop
     * playback.
     */
    public void hideControls() {
        soundView.setVisibility(GONE);
        qualityView.setVisibility(GONE);
        fullScreenCheckBox.setVisibility(GONE);
    }

    public void showView(int id) {
        findViewById(id).setVisibility(VISIBLE);
    }

    public void setReadyToPlay(boolean ready) {
        playView.setEnabled(ready);
    }

    /**
     * Any status other than SUCCESS disables sound and marks the play button selected. SUCCESS
     * reverses both. The quality button's enabled state is never changed here.
     */
    public void setState(@NonNull ISMSPlayerCallback.Status status) {
        if (status != ISMSPlayerCallback.Status.SUCCESS) {
            setControlsEnabled(false);
            playView.setSelected(true);
        } else {
            setControlsEnabled(true);
            playView.setSelected(false);
        }
    }

    private void setControlsEnabled(boolean enabled) {
        soundView.setEnabled(enabled);
        // In full screen, the check box stays enabled even when other controls are disabled, so
        // the user can still leave full screen after a failure.
        fullScreenCheckBox.setEnabled(fullScreen || enabled);
    }

    public PlayControlBar setPlayListener(ClickListener playListener) {
        this.playListener = playListener;
        return this;
    }

    public PlayControlBar setSoundListener(ClickListener soundListener) {
        this.soundListener = soundListener;
        return this;
    }

    public PlayControlBar setCheckedListener(CheckedListener checkedListener) {
        this.checkedListener = checkedListener;
        return this;
    }

    public PlayControlBar setQualityListener(QualityListener qualityListener) {
        this.qualityListener = qualityListener;
        return this;
    }

    public PlayControlBar setTouchListener(TouchDownListener touchListener) {
        this.touchListener = touchListener;
        return this;
    }

    /**
     * The check listener is removed around setChecked so that syncing the box from code fires
     * neither the checked listener nor the touch listener, and is then put back.
     */
    public PlayControlBar setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (fullScreenCheckBox != null) {
            fullScreenCheckBox.setOnCheckedChangeListener(null);
            fullScreenCheckBox.setChecked(this.fullScreen);
            fullScreenCheckBox.setOnCheckedChangeListener(fullScreenCheckListener);
        }
        return this;
    }

    /**
     * The selected state of the sound icon is the only record of whether sound is on. isSoundOpen
     * reads it back.
     */
    public void setOpenSound(boolean open) {
        soundView.setSelected(open);
    }

    public boolean isSoundOpen() {
        return soundView.isSelected();
    }

    public PlayControlBar setQualityText(@StringRes int textResId) {
        qualityView.setText(textResId);
        return this;
    }

    public interface ClickListener {
        void onClick(View v, boolean fullScreen);
    }

    public interface CheckedListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked, boolean fullScreen);
    }

    public interface QualityListener {
        void onQualityClick(TextView view, boolean fullScreen);
    }

    public interface TouchDownListener {
        void onTouchDown();
    }
}
