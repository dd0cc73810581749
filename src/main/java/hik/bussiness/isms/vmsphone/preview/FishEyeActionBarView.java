/*
 * Drives fish-eye correction modes on the selected preview window, using a portrait panel and a
 * landscape panel that each hold the same eight mode buttons and a cancel control.
 * setCurrentItemView must run before show, dismiss or any click, because those paths use
 * previewWindow without a null check; setWindowGroupHelper is optional. A click from either panel
 * maps to one mode index, and selectFishEyeMode keeps the portrait button and its landscape twin
 * in the same selected state while it opens or closes the mode on the window. dismiss resets the
 * window's fish-eye state, turns window touch back on through the adapter and hides both panels.
 * The visibility listener is told on each show() and each real hide.
 */
package hik.bussiness.isms.vmsphone.preview;

import com.blankj.utilcode.util.ScreenUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;


import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.basic.utils.ViewAnimations;
import hik.common.isms.player.bean.CorrectType;

import java.util.ArrayList;
import java.util.List;

/**
 * 鱼眼控制条
 */
public class FishEyeActionBarView extends RelativeLayout implements View.OnClickListener {
    /**
     * Panel used in portrait. show() makes either this or landControlView visible, chosen by the
     * current orientation.
     */
    private View portraitControlView;
    private View landControlView;

    private TextView ptzButton;
    private TextView button180;
    private TextView button360;
    private TextView originButton;
    private TextView semButton;
    private TextView cycButton;
    private TextView plaButton;
    private TextView cycSplButton;
    private View landPtzButton;
    private View landButton180;
    private View landButton360;
    private View landOriginButton;
    private View landSemButton;
    private View landCycButton;
    private View landPlaButton;
    private View landCycSplButton;
    /**
     * Holds all sixteen mode buttons, portrait first and then landscape, as added by the bind
     * methods. It lets selection and enabled state be reset in one loop.
     */
    private List<View> modeButtons;

    /**
     * Set only by setCurrentItemView and null until then. show, onClick, dismiss and
     * updateButtonsEnabled all read it.
     */
    private PreviewWindowView previewWindow;
    /**
     * True from show() until dismiss(). onClick drops taps while it is false, and dismiss only
     * acts while it is true.
     */
    private boolean actionBarShown;
    private FishEyeVisibilityListener visibilityListener;
    /**
     * Stays null unless setWindowGroupHelper is called; resetFishEyeState skips the touch
     * re-enable in that case.
     */
    private WindowGroupAdapter windowGroupAdapter;

    public FishEyeActionBarView(Context context) {
        super(context);
        initView(context);
    }

    public FishEyeActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FishEyeActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCurrentItemView(WindowItemView selectorItem) {
        // The cast throws ClassCastException if the item is any other WindowItemView type. A stop
        // in playback on this window dismisses the bar through the callback below.
        previewWindow = (PreviewWindowView) selectorItem;

        previewWindow.setSurfaceCallback(new PreviewWindowView.SurfaceCallback() {
            @Override
            public void onPlayStopped() {
                dismiss();
            }
        });
        // Resets all mode buttons and disables the ones the window's fish-eye type does not allow,
        // so the button state matches the new window.
        updateButtonsEnabled();
    }

    public void setWindowGroupHelper(@NonNull WindowGroup windowGroup) {
        windowGroupAdapter = windowGroup.getWindowGroupAdapter();
    }

    /**
     * 设置actionbar的可见性改变时的监听回调
     */
    public void setOnVisibilityChangeListener(FishEyeVisibilityListener listener) {
        visibilityListener = listener;
    }

    public interface FishEyeVisibilityListener {
        /**
         * 当FishEyeActionBarView的可见性变化时回调此方法
         */
        void onVisibilityChanged(int visibility);
    }

    /**
     * 显示actionbar的接口
     */
    public void show() {
        // The flag is set before updateButtonsEnabled, but the order has no effect there. A second
        // call while already shown is not short-circuited: it clears the selected mode buttons
        // again and notifies the listener again.
        actionBarShown = true;
        updateButtonsEnabled();

        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(VISIBLE);
        }

        // Only the panel matching the ScreenUtils.isPortrait() result becomes visible. The other panel is forced GONE
        // so both are never shown together.
        if (ScreenUtils.isPortrait()) {
            portraitControlView.setVisibility(VISIBLE);
            landControlView.setVisibility(GONE);
            portraitControlView.setAnimation(ViewAnimations.bottomInAnimation());
        } else {
            portraitControlView.setVisibility(GONE);
            landControlView.setVisibility(VISIBLE);
            landControlView.setAnimation(ViewAnimations.bottomInAnimation());
        }
    }

    /**
     * 隐藏actionbar的接口
     */
    private void hide() {
        // Called only from dismiss, after resetFishEyeState has restored the window, so the
        // listener hears GONE once fish-eye has been closed.
        actionBarShown = false;
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(GONE);
        }

        // Both panels are hidden whatever the orientation. Only the animation depends on ScreenUtils.isPortrait().
        portraitControlView.setVisibility(GONE);
        landControlView.setVisibility(GONE);
        if (ScreenUtils.isPortrait()) {
            portraitControlView.setAnimation(ViewAnimations.bottomOutAnimation());
        } else {
            landControlView.setAnimation(ViewAnimations.bottomOutAnimation());
        }
    }

    private void initView(Context context) {
        // Inflates the layout into this view, so both panels are children of the bar and can be
        // found with findViewById.
        inflate(context, R.layout.vmsphone_layout_fish_eye_action_bar_control_view, this);
        // Must exist before the bind methods run, because both of them append to it.
        modeButtons = new ArrayList<>();

        portraitControlView = findViewById(R.id.isms_video_fisheye_part_control);
        landControlView = findViewById(R.id.isms_video_land_fisheye_part_control);

        // Portrait binding runs first, so modeButtons holds the portrait buttons at indexes 0–7
        // and the landscape buttons at 8–15.
        bindPortraitViews();
        bindLandscapeViews();
    }

    private void bindPortraitViews() {
        View cancel = portraitControlView.findViewById(R.id.isms_image_fisheye_cancel);

        ptzButton = portraitControlView.findViewById(R.id.fish_eye_ptz_button);
        button180 = portraitControlView.findViewById(R.id.fish_eye_180_button);
        button360 = portraitControlView.findViewById(R.id.fish_eye_360_button);
        originButton = portraitControlView.findViewById(R.id.fish_eye_origin_button);
        semButton = portraitControlView.findViewById(R.id.fish_eye_sem_button);
        cycButton = portraitControlView.findViewById(R.id.fish_eye_cyc_button);
        plaButton = portraitControlView.findViewById(R.id.fish_eye_pla_button);
        cycSplButton = portraitControlView.findViewById(R.id.fish_eye_cyc_spl_button);

        cancel.setOnClickListener(this);
        ptzButton.setOnClickListener(this);
        button180.setOnClickListener(this);
        button360.setOnClickListener(this);
        originButton.setOnClickListener(this);
        semButton.setOnClickListener(this);
        cycButton.setOnClickListener(this);
        plaButton.setOnClickListener(this);
        cycSplButton.setOnClickListener(this);

        modeButtons.add(ptzButton);
        modeButtons.add(button180);
        modeButtons.add(button360);
        modeButtons.add(originButton);
        modeButtons.add(semButton);
        modeButtons.add(cycButton);
        modeButtons.add(plaButton);
        modeButtons.add(cycSplButton);

        // Returning true consumes every touch on the portrait panel, so taps on its empty area
        // never reach the views beneath it. The landscape panel gets no such listener.
        portraitControlView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    private void bindLandscapeViews() {
        View landCancel = landControlView.findViewById(R.id.isms_video_exit_fish_eye);

        landPtzButton = landControlView.findViewById(R.id.land_fish_eye_ptz_button);
        landButton180 = landControlView.findViewById(R.id.land_fish_eye_180_button);
        landButton360 = landControlView.findViewById(R.id.land_fish_eye_360_button);
        landOriginButton = landControlView.findViewById(R.id.land_fish_eye_origin_button);
        landSemButton = landControlView.findViewById(R.id.land_fish_eye_sem_button);
        landCycButton = landControlView.findViewById(R.id.land_fish_eye_cyc_button);
        landPlaButton = landControlView.findViewById(R.id.land_fish_eye_pla_button);
        landCycSplButton = landControlView.findViewById(R.id.land_fish_eye_cyc_spl_button);

        landCancel.setOnClickListener(this);
        landPtzButton.setOnClickListener(this);
        landButton180.setOnClickListener(this);
        landButton360.setOnClickListener(this);
        landOriginButton.setOnClickListener(this);
        landSemButton.setOnClickListener(this);
        landCycButton.setOnClickListener(this);
        landPlaButton.setOnClickListener(this);
        landCycSplButton.setOnClickListener(this);

        modeButtons.add(landPtzButton);
        modeButtons.add(landButton180);
        modeButtons.add(landButton360);
        modeButtons.add(landOriginButton);
        modeButtons.add(landSemButton);
        modeButtons.add(landCycButton);
        modeButtons.add(landPlaButton);
        modeButtons.add(landCycSplButton);
    }

    @Override
    public void onClick(View v) {
        // While the bar is hidden, every click is ignored, including a click on cancel.
        if (!actionBarShown) {
            return;
        }

        // Each branch accepts the portrait id or its landscape twin and passes both buttons to
        // selectFishEyeMode, so selection stays in step whichever panel was tapped. For example, a
        // tap on land_fish_eye_360_button calls selectFishEyeMode(button360, landButton360, 2).
        int id = v.getId();
        if (id == R.id.fish_eye_ptz_button || id == R.id.land_fish_eye_ptz_button) {
            selectFishEyeMode(ptzButton, landPtzButton, 0);
        } else if (id == R.id.fish_eye_180_button || id == R.id.land_fish_eye_180_button) {
            selectFishEyeMode(button180, landButton180, 1);
        } else if (id == R.id.fish_eye_360_button || id == R.id.land_fish_eye_360_button) {
            selectFishEyeMode(button360, landButton360, 2);
        } else if (id == R.id.fish_eye_origin_button || id == R.id.land_fish_eye_origin_button) {
            selectFishEyeMode(originButton, landOriginButton, 3);
        } else if (id == R.id.fish_eye_sem_button || id == R.id.land_fish_eye_sem_button) {
            selectFishEyeMode(semButton, landSemButton, 4);
        } else if (id == R.id.fish_eye_cyc_button || id == R.id.land_fish_eye_cyc_button) {
            selectFishEyeMode(cycButton, landCycButton, 5);
        } else if (id == R.id.fish_eye_pla_button || id == R.id.land_fish_eye_pla_button) {
            selectFishEyeMode(plaButton, landPlaButton, 6);
        } else if (id == R.id.fish_eye_cyc_spl_button || id == R.id.land_fish_eye_cyc_spl_button) {
            selectFishEyeMode(cycSplButton, landCycSplButton, 7);
        } else if (id == R.id.isms_image_fisheye_cancel || id == R.id.isms_video_exit_fish_eye) {
            dismiss();
        }
    }


    /**
     * Toggles one mode, and the portrait button's selected state decides the direction. If that
     * mode is selected, both twins are cleared and the window's fish-eye mode is closed. Otherwise
     * all sixteen buttons are cleared first, so at most one mode shows as selected. The pair is
     * then marked selected only if openFishEyeMode returns true, so a failed open leaves no button
     * selected.
     */
    private void selectFishEyeMode(View button, View landButton, @CorrectType int mode) {
        if (button.isSelected()) {
            button.setSelected(false);
            landButton.setSelected(false);
            previewWindow.closeFishEyeMode();
        } else {
            for (View modeButton : modeButtons) {
                modeButton.setSelected(false);
            }

            boolean setMode = previewWindow.openFishEyeMode(mode);
            button.setSelected(setMode);
            landButton.setSelected(setMode);
        }
    }

    /**
     * 隐藏actionbar的接口
     */
    public boolean dismiss() {
        if (actionBarShown) {
            resetFishEyeState();
            hide();
            return true;
        }

        return false;
    }

    private void resetFishEyeState() {
        // Turns the window's fish-eye display off before the mode is closed below.
        previewWindow.setFishEyeVisible(false);
        // Leaves every mode button enabled. The next show() or setCurrentItemView re-applies the
        // limits for the window's type through updateButtonsEnabled.
        for (View modeButton : modeButtons) {
            modeButton.setSelected(false);
            modeButton.setEnabled(true);
        }

        // closeFishEyeMode is called only when a mode is actually open, so dismissing with no mode
        // selected does not close anything.
        if (previewWindow.isFishEyeOpened()) {
            previewWindow.closeFishEyeMode();
        }

        if (windowGroupAdapter != null) {
            windowGroupAdapter.setWindowsTouchEnabled(true);
        }
    }

    /**
     * First clears selection and enables all sixteen buttons, then disables the buttons the
     * window's getFishEyeType() rules out. The type is read again in each branch test.
     */
    private void updateButtonsEnabled() {
        for (View modeButton : modeButtons) {
            modeButton.setSelected(false);
            modeButton.setEnabled(true);
        }

        // Type 1 leaves only the ptz and origin buttons enabled in each panel.
        if (1 == previewWindow.getFishEyeType()) {
            button180.setEnabled(false);
            button360.setEnabled(false);
            semButton.setEnabled(false);
            cycButton.setEnabled(false);
            plaButton.setEnabled(false);
            cycSplButton.setEnabled(false);

            landButton180.setEnabled(false);
            landButton360.setEnabled(false);
            landSemButton.setEnabled(false);
            landPlaButton.setEnabled(false);
            landCycButton.setEnabled(false);
            landCycSplButton.setEnabled(false);
        } else if (2 == previewWindow.getFishEyeType()) {
            originButton.setEnabled(false);
            button180.setEnabled(false);
            button360.setEnabled(false);
            ptzButton.setEnabled(false);
            landOriginButton.setEnabled(false);
            landButton180.setEnabled(false);
            landButton360.setEnabled(false);
            landPtzButton.setEnabled(false);
        } else if (3 == previewWindow.getFishEyeType()) {
            originButton.setEnabled(false);
            button180.setEnabled(false);
            button360.setEnabled(false);
            ptzButton.setEnabled(false);
            landOriginButton.setEnabled(false);
            landButton180.setEnabled(false);
            landButton360.setEnabled(false);
            landPtzButton.setEnabled(false);
        } else {
            // Any other type, 0 included, disables only the origin pair.
            originButton.setEnabled(false);
            landOriginButton.setEnabled(false);
        }
    }
}
