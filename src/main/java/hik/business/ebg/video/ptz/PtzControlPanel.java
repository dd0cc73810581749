/*
 * Fragment panel that drives a pan-tilt-zoom camera through a PtzController supplied by its host.
 * The host injects the camera, controller, arrow overlay, ViewAnimator of sub-views and
 * SelZoomView through setters. setViewSwitcher scans the animator's children and records the index
 * of each FocusView, ZoomView and PresetView in viewIndexMap, which switching and preset loading
 * later read. Direction-pad, focus and zoom gestures become sendPtzCommand calls with action 0 on
 * press and 1 on release, while preset edits are checked here and then forwarded to the
 * controller. The four option buttons share selectedButton to toggle between showing a sub-view,
 * the 3D zoom overlay or nothing.
 */
package hik.business.ebg.video.ptz;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import hik.business.ebg.video.BaseVideoFragment;
import hik.business.ebg.video.R;
import hik.business.ebg.video.bean.CameraInfo;
import hik.business.ebg.video.widget.ArrowView;
import hik.business.ebg.video.widget.FocusView;
import hik.business.ebg.video.widget.PTZView;
import hik.business.ebg.video.widget.PresetView;
import hik.business.ebg.video.widget.SelZoomView;
import hik.business.ebg.video.widget.ZoomView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shown and hidden with fragment transactions rather than removed, so fields such as
 * selectedButton and the loaded presets survive between openings.
 */
public class PtzControlPanel extends BaseVideoFragment {
    private CameraInfo cameraInfo;
    private PtzController ptzOperator;
    private ArrowView arrowView;
    private ViewAnimator viewSwitcher;
    /**
     * Maps a sub-view's simple class name to its child index in viewSwitcher; only setViewSwitcher
     * fills it, so it stays empty until that call. Example: children [FocusView, ZoomView,
     * PresetView] give FocusView→0, ZoomView→1, PresetView→2.
     */
    private Map<String, Integer> viewIndexMap = new HashMap<>(3);
    private View focusButton;
    private View zoomButton;
    private View presetButton;
    private View threeDZoomButton;
    private View closeButton;
    private SelZoomView selZoomView;

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_video_ptz_control_vertical;
    }

    @Override
    protected void initView(View container) {
        closeButton = container.findViewById(R.id.ptz_close_btn);
        closeButton.setOnClickListener(this::closePanel);
        threeDZoomButton = container.findViewById(R.id.iv_ptz_vert_3dzoom);
        threeDZoomButton.setOnClickListener(this::switchPtzView);
        focusButton = container.findViewById(R.id.iv_ptz_vert_focus);
        focusButton.setOnClickListener(this::switchPtzView);
        zoomButton = container.findViewById(R.id.iv_ptz_vert_zoom);
        zoomButton.setOnClickListener(this::switchPtzView);
        presetButton = container.findViewById(R.id.iv_ptz_vert_preset);
        presetButton.setOnClickListener(this::switchPtzView);
        PTZView ptzView = container.findViewById(R.id.ptz_controller);
        ptzView.setSupportEightDirection(true);
        ptzView.setOnDirectionChangeListener(this::onDirectionChange);
        //加载预置点
        loadPresetPoints();
    }

    private void closePanel(View view) {
        // Hides the sub-view area and the 3D zoom overlay but leaves selectedButton selected, so
        // showInContainer can restore the same option on the next opening.
        viewSwitcher.setVisibility(View.GONE);
        ptzOperator.setZoomVisible(false);
        // Uses the parent fragment's child manager when nested, otherwise the hosting activity's
        // support manager; the fragment is hidden with only an exit animation, not removed.
        FragmentTransaction ft = getParentFragment() != null ? getParentFragment().getChildFragmentManager().beginTransaction() : ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(0, R.anim.ebg_video_slide_out_bottom).hide(this).commit();
    }

    /**
     * Called by PTZView each time the pressed direction changes. Example: sliding from TOP to
     * RIGHT_TOP sends (21, 1) then (26, 0) and lights the top-right arrow; releasing to CENTER
     * then sends (26, 1) and hides all arrows without a new start command.
     */
    private void onDirectionChange(PTZView.Direction newDirection, PTZView.Direction oldDirection) {
        // 第二个参数对应的方向发送动作 1，第一个参数对应的方向发送动作 0
        if (ptzOperator != null) {
            // Stop the movement of the previous direction first; CENTER had no movement, so
            // nothing is sent for it.
            switch (oldDirection) {
                case CENTER:
                    break;
                case TOP:
                    ptzOperator.sendPtzCommand(cameraInfo, 21, 1);
                    break;
                case BOTTOM:
                    ptzOperator.sendPtzCommand(cameraInfo, 22, 1);
                    break;
                case LEFT:
                    ptzOperator.sendPtzCommand(cameraInfo, 23, 1);
                    break;
                case RIGHT:
                    ptzOperator.sendPtzCommand(cameraInfo, 24, 1);
                    break;
                case LEFT_TOP:
                    ptzOperator.sendPtzCommand(cameraInfo, 25, 1);
                    break;
                case RIGHT_TOP:
                    ptzOperator.sendPtzCommand(cameraInfo, 26, 1);
                    break;
                case RIGHT_BOTTOM:
                    ptzOperator.sendPtzCommand(cameraInfo, 28, 1);
                    break;
                case LEFT_BOTTOM:
                    ptzOperator.sendPtzCommand(cameraInfo, 27, 1);
                    break;
            }
        }
        // The arrow overlay is updated even when no controller is set, so the visual feedback
        // works on its own.
        switch (newDirection) {
            case CENTER:
                if (arrowView != null) arrowView.hideAll();
                break;
            case TOP:
                if (arrowView != null) arrowView.showTop();
                if (ptzOperator != null) ptzOperator.sendPtzCommand(cameraInfo, 21, 0);
                break;
            case BOTTOM:
                if (arrowView != null) arrowView.showBottom();
                if (ptzOperator != null) ptzOperator.sendPtzCommand(cameraInfo, 22, 0);
                break;
            case LEFT:
                if (arrowView != null) arrowView.showLeft();
                if (ptzOperator != null) ptzOperator.sendPtzCommand(cameraInfo, 23, 0);
                break;
            case RIGHT:
                if (arrowView != null) arrowView.showRight();
                if (ptzOperator != null) ptzOperator.sendPtzCommand(cameraInfo, 24, 0);
                break;
            case LEFT_TOP:
                if (arrowView != null) arrowView.showTopLeft();
                if (ptzOperator != null) ptzOperator.sendPtzCommand(cameraInfo, 25, 0);
                break;
            case RIGHT_TOP:
                if (arrowView != null) arrowView.showTopRight();
                if (ptzOperator != null) ptzOperator.sendPtzCommand(cameraInfo, 26, 0);
                break;
            case RIGHT_BOTTOM:
                if (arrowView != null) arrowView.showBottomRight();
                if (ptzOperator != null) ptzOperator.sendPtzCommand(cameraInfo, 28, 0);
                break;
            case LEFT_BOTTOM:
                if (arrowView != null) arrowView.showBottomLeft();
                if (ptzOperator != null) ptzOperator.sendPtzCommand(cameraInfo, 27, 0);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A non-null getView() means initView has run and the button fields are assigned; the
        // focus, zoom and preset buttons are enabled only when a controller is set, while the 3D
        // zoom and close buttons are left as they are.
        if (!hidden && getView() != null) {
            focusButton.setEnabled(ptzOperator != null);
            zoomButton.setEnabled(ptzOperator != null);
            presetButton.setEnabled(ptzOperator != null);
            //刷新预置点
            loadPresetPoints();
        }
    }

    private void loadPresetPoints() {
        // Needs setViewSwitcher to have run first, since the PresetView index comes from
        // viewIndexMap; without it, or without a controller, nothing is loaded.
        Integer presetIndex = viewIndexMap.get(PresetView.class.getSimpleName());
        if (presetIndex != null && ptzOperator != null) {
            View presetView = viewSwitcher.getChildAt(presetIndex);
            if (presetView instanceof PresetView) {
                PresetView preset = (PresetView) presetView;
                // Fetches only when the list is empty, so reopening the panel does not re-query
                // presets that are already shown.
                if (preset.getPresetPoints().isEmpty()) {
                    preset.setPresetPoints(ptzOperator.getPresets(cameraInfo));
                }
            }
        }
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public void setPtzOperator(PtzController ptzOperator) {
        this.ptzOperator = ptzOperator;
    }

    public void setArrowView(ArrowView arrowView) {
        this.arrowView = arrowView;
        // Clears any arrows left lit from earlier use when a new overlay is attached.
        this.arrowView.hideAll();
    }

    public void setSelZoomView(SelZoomView selZoomView) {
        this.selZoomView = selZoomView;
    }

    /**
     * PTZ控制的三个子项（焦距调节、变倍调节、预置点设置）
     */
    public void setViewSwitcher(ViewAnimator viewSwitcher) {
        this.viewSwitcher = viewSwitcher;
        // Each child is matched by type, so the order of sub-views in the layout is free; if a
        // type appears twice, only the last child of that type keeps its index in the map.
        for (int i = 0; i < viewSwitcher.getChildCount(); i++) {
            View view = viewSwitcher.getChildAt(i);
            //焦距调节
            if (view instanceof FocusView) {
                viewIndexMap.put(FocusView.class.getSimpleName(), i);
                ((FocusView) view).setFocusAction(new FocusView.FocusAction() {
                    @Override
                    public void onUpChanged(boolean isPressed) {
                        // Same convention as the direction pad: pressing sends action 0 and
                        // releasing sends 1, here with command 14 for up and 13 for down.
                        if (ptzOperator != null)
                            ptzOperator.sendPtzCommand(cameraInfo, 14, isPressed ? 0 : 1);
                    }

                    @Override
                    public void onDownChanged(boolean isPressed) {
                        if (ptzOperator != null)
                            ptzOperator.sendPtzCommand(cameraInfo, 13, isPressed ? 0 : 1);
                    }
                });
            }
            //变倍调节
            if (view instanceof ZoomView) {
                viewIndexMap.put(ZoomView.class.getSimpleName(), i);
                ((ZoomView) view).setZoomAction(new ZoomView.ZoomActionListener() {
                    @Override
                    public void onZoomIn(boolean isPressed) {
                        // Zoom in uses command 12 and zoom out 11, with action 0 on press and 1 on
                        // release.
                        if (ptzOperator != null)
                            ptzOperator.sendPtzCommand(cameraInfo, 12, isPressed ? 0 : 1);
                    }

                    @Override
                    public void onZoomOut(boolean isPressed) {
                        if (ptzOperator != null)
                            ptzOperator.sendPtzCommand(cameraInfo, 11, isPressed ? 0 : 1);
                    }
                });
            }
            //预置点设置
            if (view instanceof PresetView) {
                viewIndexMap.put(PresetView.class.getSimpleName(), i);
                PresetView presetView = (PresetView) view;
                // Delete is the only listener that does not receive the PresetView, as it checks
                // no names against the current list.
                presetView
                        .setOnPresetAddListener(preset -> addPresetPoint(presetView, preset))
                        .setOnPresetClearListener(preset -> deletePresetPoint(preset))
                        .setOnPresetEditListener(preset -> modifyPresetPoint(presetView, preset))
                        .setOnPresetInvokeListener(preset -> callPresetPoint(presetView, preset));
            }
        }
        // The sub-view area starts hidden until an option button is clicked.
        viewSwitcher.setVisibility(View.GONE);
    }

    //添加预置点
    private void addPresetPoint(PresetView presetView, PresetView.PresetPoint preset) {
        // Checks run in order: missing name, length over 32, duplicate name, then missing
        // controller; the first that fails shows its toast and stops the request.
        if (preset == null || TextUtils.isEmpty(preset.getName())) {
            showToast(R.string.ebg_video_error_preset_name_null);
            return;
        }
        //名称长度限制32个字符
        if (preset.getName().length() > 32) {
            showToast(R.string.ebg_video_error_preset_name_over_32);
            return;
        }
        // 校验名称是否重复
        List<PresetView.PresetPoint> points = presetView.getPresetPoints();
        // Names are compared exactly, so "Gate" and "gate" count as different; the list is the one
        // currently shown in the PresetView.
        for (PresetView.PresetPoint p : points) {
            if (TextUtils.equals(p.getName(), preset.getName())) {
                showToastDirect(getString(R.string.ebg_video_duplicate_preset_name));
                return;
            }
        }

        if (ptzOperator == null) {
            showToast(R.string.ebg_video_error_ptz_controller_null);
            return;
        }
        // The callback has no methods, so nothing here updates the PresetView after the request.
        ptzOperator.addPreset(cameraInfo, preset, new PtzCallback() {
        });
    }

    private void callPresetPoint(PresetView presetView, PresetView.PresetPoint preset) {
        if (preset == null) {
            showToast(R.string.ebg_video_error_preset_name_null);
            return;
        }
        if (ptzOperator == null) {
            showToast(R.string.ebg_video_error_ptz_controller_null);
            return;
        }
        // The invoke listener on the PresetView is routed to savePreset on the controller.
        ptzOperator.savePreset(cameraInfo, preset, new PtzCallback() {
        });
    }

    private void modifyPresetPoint(PresetView presetView, PresetView.PresetPoint preset) {
        if (preset == null) {
            showToast(R.string.ebg_video_error_preset_name_null);
            return;
        }
        // Applies the same 32-character limit and duplicate-name check as adding before forwarding
        // to modifyPreset.
        if (preset.getName().length() > 32) {
            showToast(R.string.ebg_video_error_preset_name_over_32);
            return;
        }
        List<PresetView.PresetPoint> points = presetView.getPresetPoints();
        for (PresetView.PresetPoint p : points) {
            if (TextUtils.equals(p.getName(), preset.getName())) {
                showToastDirect(getString(R.string.ebg_video_duplicate_preset_name));
                return;
            }
        }
        if (ptzOperator == null) {
            showToast(R.string.ebg_video_error_ptz_controller_null);
            return;
        }
        ptzOperator.modifyPreset(cameraInfo, preset, new PtzCallback() {
        });
    }

    /**
     * Only a null point or a missing controller stops the request; the name is not checked.
     */
    private void deletePresetPoint(PresetView.PresetPoint preset) {
        if (preset == null) {
            showToast(R.string.ebg_video_error_preset_name_null);
            return;
        }
        if (ptzOperator == null) {
            showToast(R.string.ebg_video_error_ptz_controller_null);
            return;
        }
        ptzOperator.deletePreset(cameraInfo, preset, new PtzCallback() {
        });
    }

    public void showInContainer(FragmentManager fm, @IdRes int container) {
        FragmentTransaction ft = fm.beginTransaction();
        // The class name doubles as the fragment tag, so the panel is added to the container only
        // on its first showing and simply shown afterwards.
        if (fm.findFragmentByTag(getClass().getName()) == null) {
            ft.add(container, this, getClass().getName());
        }
        ft.setCustomAnimations(R.anim.ebg_video_slide_in_bottom, 0).show(this).commit();

        // If an option was still selected when the panel was closed, clearing selectedButton makes
        // switchPtzView treat the click as a new selection, which makes the switcher visible again
        // and redisplays that option's sub-view or 3D zoom overlay.
        if (null != selectedButton && selectedButton.isSelected()) {
            View view = selectedButton;
            selectedButton = null;
            switchPtzView(view);
        }
    }

    public void dismiss() {
        // Closing through the close button's click reuses closePanel's steps; nothing happens when
        // the panel is not visible.
        if (isVisible()) closeButton.performClick();
    }

    /**
     * The option button last chosen; it may stay set while the button itself is deselected, which
     * the else branch of switchPtzView relies on.
     */
    private View selectedButton;

    /**
     * 切换PTZ控制项
     */
    private void switchPtzView(View view) {
        //点击的是未选中的按钮
        if (selectedButton != view) {
            //要选择显示子视图
            if (viewSwitcher.getVisibility() != View.VISIBLE) {
                // Made visible for any new choice, including 3D zoom, which hides it again below.
                viewSwitcher.setVisibility(View.VISIBLE);
            }
            // 取消选中当前选中的按钮
            if (null != selectedButton) {
                selectedButton.setSelected(false);
            }
            //显示相对应的视图项
            view.setSelected(true);
            selectedButton = view;
            // If the layout has no matching sub-view, the button stays selected and the switcher
            // visible, and the error is only logged.
            if (view == focusButton) {
                Integer index = viewIndexMap.get(FocusView.class.getSimpleName());
                if (index == null) {
                    Log.e(TAG, "switchPTZViews: 没有发现FocusView，请检查布局中有没有添加");
                    return;
                }
                viewSwitcher.setDisplayedChild(index);
                // Choosing any of these three sub-views turns the 3D zoom overlay off.
                ptzOperator.setZoomVisible(false);
            } else if (view == zoomButton) {
                Integer index = viewIndexMap.get(ZoomView.class.getSimpleName());
                if (index == null) {
                    Log.e(TAG, "switchPTZViews: 没有发现ZoomView，请检查布局中有没有添加");
                    return;
                }
                viewSwitcher.setDisplayedChild(index);
                ptzOperator.setZoomVisible(false);
            } else if (view == presetButton) {
                Integer index = viewIndexMap.get(PresetView.class.getSimpleName());
                if (index == null) {
                    Log.e(TAG, "switchPTZViews: 没有发现PresetView，请检查布局中有没有添加");
                    return;
                }
                viewSwitcher.setDisplayedChild(index);
                ptzOperator.setZoomVisible(false);
            } else if (view == threeDZoomButton) {//3D变倍
                // 3D zoom replaces the sub-view area: the switcher is hidden and the SelZoomView
                // is bound to the controller before the overlay is shown.
                viewSwitcher.setVisibility(View.GONE);
                if (ptzOperator != null) {
                    ptzOperator.bindZoomView(selZoomView);
                    ptzOperator.setZoomVisible(true);
                }
            }
        } else {
            //点击的是已选中的（再次点击是为了隐藏子项菜单）
            if (view.isSelected()) {
                // A second click on the selected button hides whatever it opened, whether the
                // sub-view area or the 3D zoom overlay.
                view.setSelected(false);
                viewSwitcher.setVisibility(View.GONE);
                if (ptzOperator != null) {
                    ptzOperator.setZoomVisible(false);
                }
            } else {
                // The button is still selectedButton but was deselected by an earlier second
                // click; selecting it again reopens the switcher on the child already displayed,
                // or rebinds and shows the 3D zoom view.
                view.setSelected(true);
                int id = view.getId();
                if (id == R.id.iv_ptz_vert_focus
                        || id == R.id.iv_ptz_vert_zoom
                        || id == R.id.iv_ptz_vert_preset) {
                    viewSwitcher.setVisibility(View.VISIBLE);
                } else if (id == R.id.iv_ptz_vert_3dzoom && ptzOperator != null) {
                    ptzOperator.bindZoomView(selZoomView);
                    ptzOperator.setZoomVisible(true);
                }
            }
        }
    }

}
