/*
 * Gives PTZ control of the selected preview window through a portrait panel and a landscape strip,
 * a one-time gesture help view, and an embedded PTZControlView that shows one control panel at a
 * time. setCurrentItemView must run before showPtz, clicks or gestures, and setWindowGroupHelper
 * must run before hidePtz, which calls the adapter without a null check. Focal distance, focus,
 * aperture and preset pick a panel through selectPtzControl, while auto scan and 3D zoom are
 * toggles. Switching any of these three kinds on switches the other two off. Hand-shake gestures
 * arrive at onMove and onUp and are passed to the window's ptzMove, and hidePtz resets all of this
 * and turns window touch back on.
 */
package hik.bussiness.isms.vmsphone.preview;

import com.blankj.utilcode.util.ScreenUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;


import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.VmsPhoneSettings;
import hik.bussiness.isms.vmsphone.widget.ptzgesture.PTZHandShakeView;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.basic.utils.ViewAnimations;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * PTZ控制条
 */
public class PTZActionBarView extends RelativeLayout implements View.OnClickListener, PTZHandShakeView.PTZControlCallback {
    private RelativeLayout portraitControlPanel;
    private LinearLayout landPartControl;

    /**
     * Portrait buttons are TextViews, and their landscape twins are plain Views. Each click passes
     * the matching pair.
     */
    private TextView focalDistanceButton;
    private TextView focusButton;
    private TextView apertureButton;
    private TextView presetButton;
    /**
     * onClick checks this view's visibility, so the help view's button works even while ptzShown
     * is still false.
     */
    private View helpView;
    private TextView autoButton;
    private TextView threeDZoomButton;
    private View landFocalDistanceButton;
    private View landFocusButton;
    private View landApertureButton;
    private View landPresetButton;
    private View landAutoButton;
    private View landThreeDZoomButton;

    /**
     * Holds ten buttons: the four portrait panel buttons and all six landscape buttons. The
     * portrait auto and 3D buttons are not in it, so loops over this list leave their selection
     * untouched; the toggle methods clear those two.
     */
    private List<View> ptzButtons;

    private PTZControlView ptzControlView;
    /**
     * Shared with ptzControlView and set only by setCurrentItemView. Most methods dereference it
     * without a null check.
     */
    private PreviewWindowView previewWindow;
    private WindowGroupAdapter windowGroupAdapter;

    /**
     * Set to true only in showPtz, once it actually shows the bar, and back to false only in
     * hidePtz.
     */
    private boolean ptzShown;
    private PtzVisibilityListener visibilityListener;

    public PTZActionBarView(Context context) {
        super(context);
        initView();
    }

    public PTZActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PTZActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 设置actionbar的可见性改变时的监听回调
     */
    public void setOnVisibilityChangeListener(PtzVisibilityListener listener) {
        visibilityListener = listener;
    }

    public void setCurrentItemView(WindowItemView selectorItem) {
        // The cast fails for any item that is not a PreviewWindowView. The same window goes to
        // ptzControlView so the bar and the panel act on one window.
        previewWindow = (PreviewWindowView) selectorItem;
        ptzControlView.setCurrentItemView(previewWindow);

        // When playback stops, hidePtz runs. It does nothing if the bar is not shown.
        previewWindow.setSurfaceCallback(new PreviewWindowView.SurfaceCallback() {
            @Override
            public void onPlayStopped() {
                hidePtz();
            }
        });

        // When the window signals an auto action, the null path of togglePtzFocusMode clears both
        // auto buttons and stops any running scan.
        previewWindow.setPtzAutoListener(new PreviewWindowView.PtzAutoListener() {
            @Override
            public void onAutoAction() {
                togglePtzFocusMode(null, null);
            }
        });
    }

    public void setWindowGroupHelper(@NonNull WindowGroup windowGroup) {
        windowGroupAdapter = windowGroup.getWindowGroupAdapter();
    }

    /**
     * When ScreenUtils.isPortrait() is true, the control view height is ScreenUtils.getScreenWidth() × 0.667. For example, 1200 gives 800
     * px. Otherwise it fills the parent.
     */
    private void updateControlHeight() {
        // The cast needs ptzControlView's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (LayoutParams) ptzControlView.getLayoutParams();
        if (ScreenUtils.isPortrait()) {
            params.height = (int) (ScreenUtils.getScreenWidth() * 0.667f);
            ptzControlView.setLayoutParams(params);
        } else {
            params.height = LayoutParams.MATCH_PARENT;
            ptzControlView.setLayoutParams(params);
        }
    }

    public interface PtzVisibilityListener {
        /**
         * 当PTZActionBarView的可见性变化时回调此方法
         */
        void onVisibilityChanged(int visibility);
    }

    @Override
    public void onClick(View v) {
        // Clicks are accepted while the bar is shown, or while the help view is visible. For
        // example, on the first landscape show the help is visible and ptzShown is false, and its
        // button still passes this check.
        if (!ptzShown && helpView.getVisibility() != VISIBLE) {
            return;
        }

        // Every control branch takes either the portrait id or its landscape twin and passes both
        // buttons, so the two orientations keep the same selection.
        int id = v.getId();
        if (id == R.id.isms_image_cancel || id == R.id.isms_video_exit_ptz) {
            hidePtz();
        } else if (id == R.id.ptz_focal_distance_button || id == R.id.land_ptz_focal_distance_button) {
            selectPtzControl(focalDistanceButton, landFocalDistanceButton, 1);
        } else if (id == R.id.ptz_focus_button || id == R.id.land_ptz_focus_button) {
            selectPtzControl(focusButton, landFocusButton, 2);
        } else if (id == R.id.ptz_aperture_button || id == R.id.land_ptz_aperture_button) {
            selectPtzControl(apertureButton, landApertureButton, 3);
        } else if (id == R.id.ptz_preset_point_button || id == R.id.land_ptz_preset_point_button) {
            selectPtzControl(presetButton, landPresetButton, 4);
        } else if (id == R.id.isms_video_ptz_auto || id == R.id.land_ptz_auto_button) {
            togglePtzFocusMode(autoButton, landAutoButton);
        } else if (id == R.id.isms_video_ptz_3d_zoom || id == R.id.land_ptz_3d_zoom_button) {
            toggleThreeDZoom(threeDZoomButton, landThreeDZoomButton);
        } else if (id == R.id.isms_video_ptz_help_know_btn) {
            // Hiding help first matters: showPtz() re-shows help while canShowPtzHelp() is true.
            // setHelpVisible clears the first-show setting, which ends that loop.
            setHelpVisible(false);
            showPtz();
        }
    }

    /**
     * Only the control view's height is recomputed on rotation. Panel visibility is not swapped
     * here.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateControlHeight();
    }

    @Override
    public void onMove(int gestureType) {
        // Any manual gesture stops a running auto scan before the move is sent.
        if (previewWindow.isAutoScanning()) {
            togglePtzFocusMode(null, null);
        }
        // onMove sends 0 as the first ptzMove argument and false to setGestureSpeedLevel; onUp
        // below sends 1 and true for the same gesture type.
        previewWindow.ptzMove(0, gestureType);
        previewWindow.setGestureSpeedLevel(gestureType, false);
    }

    @Override
    public void onUp(int gestureType) {
        previewWindow.ptzMove(1, gestureType);
        previewWindow.setGestureSpeedLevel(gestureType, true);
    }

    /**
     * The listener hears GONE before the panels are hidden. Both panels are hidden, and only the
     * one matching the current orientation gets the slide-out animation.
     */
    private void hidePtzPanel() {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(GONE);
        }

        portraitControlPanel.setVisibility(GONE);
        landPartControl.setVisibility(GONE);
        if (ScreenUtils.isPortrait()) {
            portraitControlPanel.setAnimation(ViewAnimations.bottomOutAnimation());
        } else {
            landPartControl.setAnimation(ViewAnimations.bottomOutAnimation());
        }
    }

    /**
     * 显示actionbar的接口
     */
    public void showPtz() {
        // When canShowPtzHelp() is true, the help view is shown instead of the bar, and ptzShown stays
        // false.
        if (canShowPtzHelp()) {
            setHelpVisible(true);
            return;
        }

        // A repeat call while already shown returns here, so the listener hears VISIBLE once per
        // show.
        if (ptzShown) {
            return;
        }

        ptzShown = true;
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(VISIBLE);
        }

        // Button enabled state is refreshed on every real show, so it follows the window's current
        // resource.
        updateButtonsEnabled();
        if (ScreenUtils.isPortrait()) {
            portraitControlPanel.setVisibility(VISIBLE);
            landPartControl.setVisibility(GONE);
            portraitControlPanel.setAnimation(ViewAnimations.bottomInAnimation());

            // In portrait, gesture touch on the window is turned off while PTZ is visible. The
            // landscape branch turns it on instead, and both calls depend on isPtzVisible().
            if (previewWindow.isPtzVisible()) {
                previewWindow.setGestureAllowTouch(false);
            }
        } else {
            // If the landscape strip is already visible, it is left as it is, with no animation
            // and no gesture change.
            boolean visible = isLandscapePanelVisible();
            if (!visible) {
                landPartControl.setVisibility(VISIBLE);
                portraitControlPanel.setVisibility(GONE);
                landPartControl.setAnimation(ViewAnimations.bottomInAnimation());

                if (previewWindow.isPtzVisible()) {
                    previewWindow.setGestureAllowTouch(true);
                }
            }
        }
    }

    private void updateButtonsEnabled() {
        // All twelve buttons are disabled when the resource's decode tag equals the literal
        // "ezviz_net". Otherwise, including when getResourceBean() returns null, all twelve are
        // enabled.
        ResourceBean resourceBean = previewWindow.getResourceBean();
        if (resourceBean != null && TextUtils.equals(resourceBean.getDecodeTag(), "ezviz_net")) {
            focalDistanceButton.setEnabled(false);
            focusButton.setEnabled(false);
            apertureButton.setEnabled(false);
            presetButton.setEnabled(false);
            autoButton.setEnabled(false);
            threeDZoomButton.setEnabled(false);

            landFocalDistanceButton.setEnabled(false);
            landFocusButton.setEnabled(false);
            landApertureButton.setEnabled(false);
            landPresetButton.setEnabled(false);
            landAutoButton.setEnabled(false);
            landThreeDZoomButton.setEnabled(false);
        } else {
            focalDistanceButton.setEnabled(true);
            focusButton.setEnabled(true);
            apertureButton.setEnabled(true);
            presetButton.setEnabled(true);
            autoButton.setEnabled(true);
            threeDZoomButton.setEnabled(true);

            landFocalDistanceButton.setEnabled(true);
            landFocusButton.setEnabled(true);
            landApertureButton.setEnabled(true);
            landPresetButton.setEnabled(true);
            landAutoButton.setEnabled(true);
            landThreeDZoomButton.setEnabled(true);
        }
    }

    /**
     * Reads only the landscape strip; the portrait panel's state is not considered.
     */
    public boolean isLandscapePanelVisible() {
        return landPartControl.getVisibility() == VISIBLE;
    }

    /**
     * 切换自动巡航状态
     */
    public void togglePtzFocusMode(View autoButton, View landScapeAutoButton) {
        // A null in either argument is a forced-off call: both auto buttons are cleared and a
        // running scan is stopped. The call never turns scanning on. Gestures, control-view
        // touches, the auto listener and the other modes use this path.
        if (autoButton == null || landScapeAutoButton == null) {
            this.autoButton.setSelected(false);
            this.landAutoButton.setSelected(false);

            if (previewWindow.isAutoScanning()) {
                previewWindow.setAutoScan(false);
            }

            return;
        }

        // The passed portrait button's state decides the direction. Turning auto on first clears
        // 3D zoom and any panel selection through their null paths, which never call back here, so
        // there is no recursion.
        if (!autoButton.isSelected()) {
            toggleThreeDZoom(null, null);
            selectPtzControl(null, null, 0);

            autoButton.setSelected(true);
            landScapeAutoButton.setSelected(true);

            previewWindow.setAutoScan(true);
        } else {
            autoButton.setSelected(false);
            landScapeAutoButton.setSelected(false);

            previewWindow.setAutoScan(false);
        }
    }

    /**
     * 切换3D缩放状态
     */
    private void toggleThreeDZoom(View threeDButton, View landScape3DButton) {
        // A null argument is the forced-off path: both 3D buttons are cleared and the window's 3D
        // view is hidden only if it is visible. It never turns 3D on.
        if (threeDButton == null || landScape3DButton == null) {
            threeDZoomButton.setSelected(false);
            landThreeDZoomButton.setSelected(false);

            if (previewWindow.isThreeDVisible()) {
                previewWindow.setThreeDVisible(false);
            }

            return;
        }

        // Turning 3D on first stops auto scan and clears the panel selection, so only one PTZ mode
        // is active at a time.
        if (!threeDButton.isSelected()) {
            togglePtzFocusMode(null, null);
            selectPtzControl(null, null, 0);

            threeDButton.setSelected(true);
            landScape3DButton.setSelected(true);

            previewWindow.setThreeDVisible(true);
        } else {
            threeDButton.setSelected(false);
            landScape3DButton.setSelected(false);

            previewWindow.setThreeDVisible(false);
        }
    }

    private void initView() {
        // Inflates the layout into this view; the finds below need it to be in place.
        inflate(getContext(), R.layout.vmsphone_layout_ptz_action_bar_control_view, this);
        ptzControlView = findViewById(R.id.extral_ptz_content);
        // Touching the control view stops a running auto scan, as a gesture does.
        ptzControlView.setOnPtzControlViewTouchListener(new PTZControlView.OnPtzControlViewTouchListener() {
            @Override
            public void onPtzControlTouched(View v, PreviewWindowView window) {
                if (window.isAutoScanning()) {
                    togglePtzFocusMode(null, null);
                }
            }
        });
        // When the preset view goes away, the buttons are deselected and panel 0 is shown, so no
        // button stays selected without its panel.
        ptzControlView.setOnPresetViewVisibilityChangeListener(new PTZControlView.OnPresetVisibilityListener() {
            @Override
            public void onPresetVisibilityChanged(int visibility) {
                if (visibility == View.GONE) {
                    selectPtzControl(null, null, 0);
                }
            }
        });

        portraitControlPanel = findViewById(R.id.isms_video_layout_ptz_control_view);
        landPartControl = findViewById(R.id.isms_video_land_ptz_part_control);
        helpView = findViewById(R.id.isms_video_land_ptz_help_view);
        helpView.findViewById(R.id.isms_video_ptz_help_know_btn).setOnClickListener(this);

        // Must exist before the bind methods, because both add to it.
        ptzButtons = new ArrayList<>();
        bindPortraitViews();
        bindLandscapeViews();

        // Sets the starting height; after that it changes only in onConfigurationChanged.
        updateControlHeight();
    }

    private void bindPortraitViews() {
        View cancel = portraitControlPanel.findViewById(R.id.isms_image_cancel);
        LinearLayout normalPtzLayout = portraitControlPanel.findViewById(R.id.isms_video_layout_player_ptz_part_control);
        focalDistanceButton = normalPtzLayout.findViewById(R.id.ptz_focal_distance_button);
        focusButton = normalPtzLayout.findViewById(R.id.ptz_focus_button);
        apertureButton = normalPtzLayout.findViewById(R.id.ptz_aperture_button);
        presetButton = normalPtzLayout.findViewById(R.id.ptz_preset_point_button);
        PTZHandShakeView handShakeView = portraitControlPanel.findViewById(R.id.isms_video_ptz_handshake_view);
        autoButton = portraitControlPanel.findViewById(R.id.isms_video_ptz_auto);
        threeDZoomButton = portraitControlPanel.findViewById(R.id.isms_video_ptz_3d_zoom);

        cancel.setOnClickListener(this);
        focalDistanceButton.setOnClickListener(this);
        focusButton.setOnClickListener(this);
        apertureButton.setOnClickListener(this);
        presetButton.setOnClickListener(this);
        // This bar receives the hand-shake view's PTZ callbacks, which end in onMove and onUp.
        handShakeView.setPTZControlCallBack(this);
        autoButton.setOnClickListener(this);
        threeDZoomButton.setOnClickListener(this);

        ptzButtons.add(focalDistanceButton);
        ptzButtons.add(focusButton);
        ptzButtons.add(apertureButton);
        ptzButtons.add(presetButton);
        // Returning true consumes every touch on the portrait panel, so it does not reach the
        // preview beneath it.
        portraitControlPanel.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    private void bindLandscapeViews() {
        View landCancel = landPartControl.findViewById(R.id.isms_video_exit_ptz);
        landFocalDistanceButton = landPartControl.findViewById(R.id.land_ptz_focal_distance_button);
        landFocusButton = landPartControl.findViewById(R.id.land_ptz_focus_button);
        landApertureButton = landPartControl.findViewById(R.id.land_ptz_aperture_button);
        landPresetButton = landPartControl.findViewById(R.id.land_ptz_preset_point_button);
        landAutoButton = landPartControl.findViewById(R.id.land_ptz_auto_button);
        landThreeDZoomButton = landPartControl.findViewById(R.id.land_ptz_3d_zoom_button);

        landCancel.setOnClickListener(this);
        landFocalDistanceButton.setOnClickListener(this);
        landFocusButton.setOnClickListener(this);
        landApertureButton.setOnClickListener(this);
        landPresetButton.setOnClickListener(this);
        landAutoButton.setOnClickListener(this);
        landThreeDZoomButton.setOnClickListener(this);

        ptzButtons.add(landFocalDistanceButton);
        ptzButtons.add(landFocusButton);
        ptzButtons.add(landApertureButton);
        ptzButtons.add(landPresetButton);
        ptzButtons.add(landAutoButton);
        ptzButtons.add(landThreeDZoomButton);
    }

    /**
     * 隐藏actionbar的接口
     */
    public boolean hidePtz() {
        // Returns false and does nothing if the bar is not shown, and true after a full reset.
        if (!ptzShown) {
            return false;
        }

        ptzShown = false;
        // Resets the control view to panel 0 before the buttons are cleared.
        ptzControlView.showPanel(0);
        for (View ptzButton : ptzButtons) {
            ptzButton.setSelected(false);
        }

        // Auto and 3D are cleared through their null paths, which also clear the portrait auto and
        // 3D buttons that ptzButtons does not hold.
        if (previewWindow.isAutoScanning()) {
            togglePtzFocusMode(null, null);
        }

        if (previewWindow.isThreeDVisible()) {
            toggleThreeDZoom(null, null);
        }
        previewWindow.setPtzVisible(false);
        previewWindow.updatePtzVisibility();
        // This throws if setWindowGroupHelper was never called, because the adapter is used
        // without a null check.
        windowGroupAdapter.setWindowsTouchEnabled(true);

        hidePtzPanel();

        return true;
    }

    /**
     * A null argument clears all ten listed buttons and shows panel 0. Otherwise 3D and auto scan
     * are turned off first, and the button then toggles. For example, tapping focus while focal
     * distance is selected clears every listed button, selects the focus pair and calls
     * showPanel(2); tapping focus again clears the pair and shows panel 0.
     */
    private void selectPtzControl(View button, View landscapeButton, int panelViewType) {
        if (button == null || landscapeButton == null) {
            for (View ptzButton : ptzButtons) {
                ptzButton.setSelected(false);
            }

            ptzControlView.showPanel(0);
            return;
        }

        if (previewWindow.isThreeDVisible()) {
            threeDZoomButton.setSelected(false);
            landThreeDZoomButton.setSelected(false);
            previewWindow.setThreeDVisible(false);
        }

        if (previewWindow.isAutoScanning()) {
            togglePtzFocusMode(null, null);
        }

        if (button.isSelected()) {
            button.setSelected(false);
            landscapeButton.setSelected(false);
            ptzControlView.showPanel(0);
        } else {
            for (View ptzButton : ptzButtons) {
                ptzButton.setSelected(false);
            }

            button.setSelected(true);
            landscapeButton.setSelected(true);

            // The control view is made visible before the panel is chosen.
            ptzControlView.setVisibility(VISIBLE);
            ptzControlView.showPanel(panelViewType);
        }
    }

    private void setHelpVisible(boolean visible) {
        // The first-show setting is cleared whether the help is being shown or hidden.
        VmsPhoneSettings.getInstance().setPtzGestureControlFirstShow(false);

        helpView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * True means the help view is due, not the bar. It needs ScreenUtils.isLandscape() and the
     * first-show setting for gesture control.
     */
    private boolean canShowPtzHelp() {
        return ScreenUtils.isLandscape() && VmsPhoneSettings.getInstance().isPtzGestureControlFirstShow();
    }
}
