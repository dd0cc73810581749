/*
 * Runs a pan-tilt-zoom control panel fragment that turns touch input into controlPtz and preset
 * calls on an injected PTZController for one CameraInfo. The host supplies the camera, controller,
 * ArrowView, SelZoomView and ViewAnimator through the setters. setViewAnimator indexes the
 * animator's FocusView, ZoomView and PresetView children and wires their actions to controller
 * commands. The focus, zoom and preset buttons pick which animator child is shown, while the 3D
 * zoom button hands the SelZoomView to the controller instead. selectedView remembers the choice
 * so show can restore it, and preset edits change the PresetView only after the controller reports
 * success.
 */
package hik.business.ebg.video.ptz;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import hik.business.ebg.video.R;
import hik.business.ebg.video.VideoBaseFragment;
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

public class PTZVertical extends VideoBaseFragment {
    /**
     * Camera passed along with every controller call made from this panel.
     */
    private CameraInfo cameraInfo;
    private ViewAnimator viewAnimator;
    private SelZoomView selZoomView;
    private ArrowView arrowView;
    /**
     * Most handlers check this for null before use, but closePanel and switchView call it
     * directly, so it must be set before those can run.
     */
    private PTZController ptzController;

    private View closeButton;

    private View focusButton;
    private View zoomButton;
    private View presetButton;

    private View zoom3dButton;
    /**
     * Button whose panel was chosen last; together with its isSelected flag it decides which
     * toggle case switchView takes.
     */
    private View selectedView;

    /**
     * Maps a panel class's simple name to its child index in viewAnimator, filled by
     * setViewAnimator; a missing key means the animator has no child of that type.
     */
    private Map<String, Integer> childIndexMap = new HashMap<>(3);

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_video_ptz_control_vertical;
    }

    @Override
    protected void initView(View rootView) {
        closeButton = rootView.findViewById(R.id.ptz_close_btn);
        // Closing always goes through this listener, so hide() reuses the same path by clicking
        // the button.
        closeButton.setOnClickListener(view -> {
            closePanel(view);
        });

        zoom3dButton = rootView.findViewById(R.id.iv_ptz_vert_3dzoom);
        // All four mode buttons share switchView, which tells them apart by comparing against the
        // stored fields.
        zoom3dButton.setOnClickListener(view -> switchView(view));

        focusButton = rootView.findViewById(R.id.iv_ptz_vert_focus);
        focusButton.setOnClickListener(view -> switchView(view));

        zoomButton = rootView.findViewById(R.id.iv_ptz_vert_zoom);
        zoomButton.setOnClickListener(view -> switchView(view));

        presetButton = rootView.findViewById(R.id.iv_ptz_vert_preset);
        presetButton.setOnClickListener(view -> switchView(view));

        // This local is the on-screen joystick and shadows the controller field of the same name;
        // its callbacks reach the field through onDirectionChange.
        PTZView ptzController = rootView.findViewById(R.id.ptz_controller);
        // With eight directions enabled, the diagonal cases in onDirectionChange can occur.
        ptzController.setSupportEightDirection(true);
        ptzController.setOnDirectionChangeListener((pre, cur) -> onDirectionChange(pre, cur));

        // Fetches presets only if setViewAnimator and setPtzController have already run; otherwise
        // onHiddenChanged tries again when the panel is shown.
        loadPresetPoints();
    }

    /**
     * Hides the sub-panel and the 3D zoom overlay, then hides this fragment with a slide-out
     * animation through whichever manager owns it. Selection state is left alone, so show() can
     * reopen the same panel; viewAnimator and ptzController must already be set.
     */
    private void closePanel(View v) {
        this.viewAnimator.setVisibility(View.GONE);
        this.ptzController.setSelZoomVisible(false);

        FragmentTransaction fragmentTransaction;
        if (getParentFragment() != null) {
            // A nested fragment is hidden through its parent's child manager; otherwise the host
            // activity's manager is used, which assumes the activity is a FragmentActivity.
            fragmentTransaction = getParentFragment().getChildFragmentManager().beginTransaction();
        } else {
            FragmentManager fragmentManager = ((FragmentActivity) mActivity).getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        fragmentTransaction.setCustomAnimations(0, R.anim.ebg_video_slide_out_bottom)
                .hide(this)
                .commit();
    }

    // PTZ command codes: 21 up, 22 down, 23 left, 24 right, 25-28 diagonals; last argument is the action flag
    private void onDirectionChange(PTZView.Direction preDirection,
                                   PTZView.Direction curDirection) {
        // The new direction is sent first with flag 1, then the direction being left is sent with
        // flag 0. For example, moving from TOP to RIGHT sends 24 with 1 and then 21 with 0; CENTER
        // falls to default here and sends nothing.
        if (this.ptzController != null) {
            switch (curDirection) {
                case LEFT://左向左
                    this.ptzController.controlPtz(this.cameraInfo, 23,
                            1);
                    break;
                case LEFT_TOP://左上
                    this.ptzController.controlPtz(this.cameraInfo, 25,
                            1);
                    break;
                case TOP://上
                    this.ptzController.controlPtz(this.cameraInfo, 21,
                            1);
                    break;
                case RIGHT_TOP://右上
                    this.ptzController.controlPtz(this.cameraInfo, 26,
                            1);
                    break;
                case RIGHT://右向右
                    this.ptzController.controlPtz(this.cameraInfo, 24,
                            1);
                    break;
                case RIGHT_BOTTOM://右下
                    this.ptzController.controlPtz(this.cameraInfo, 28,
                            1);
                    break;
                case BOTTOM://下
                    this.ptzController.controlPtz(this.cameraInfo, 22,
                            1);
                    break;
                case LEFT_BOTTOM://左下
                    this.ptzController.controlPtz(this.cameraInfo, 27,
                            1);
                    break;
                default:
                    break;
            }
        }
        // The arrow indicator follows preDirection, not curDirection, and each non-center case
        // also sends that direction's code with flag 0. CENTER only resets the arrow, and this
        // block runs even without a controller so the arrow still updates.
        switch (preDirection) {
            case LEFT://向左
                if (arrowView != null) {
                    arrowView.showLeft();
                }
                if (this.ptzController != null) {
                    this.ptzController.controlPtz(this.cameraInfo, 23,
                            0);
                }
                break;
            case LEFT_TOP://左上
                if (arrowView != null) {
                    arrowView.showLeftTop();
                }
                if (this.ptzController != null) {
                    this.ptzController.controlPtz(this.cameraInfo, 25,
                            0);
                }
                break;
            case TOP://向上
                if (arrowView != null) {
                    arrowView.showTop();
                }
                if (this.ptzController != null) {
                    this.ptzController.controlPtz(this.cameraInfo, 21,
                            0);
                }
                break;
            case RIGHT_TOP://右上
                if (arrowView != null) {
                    arrowView.showRightTop();
                }
                if (this.ptzController != null) {
                    this.ptzController.controlPtz(this.cameraInfo, 26,
                            0);
                }
                break;
            case RIGHT://向右
                if (arrowView != null) {
                    arrowView.showRight();
                }
                if (this.ptzController != null) {
                    this.ptzController.controlPtz(this.cameraInfo, 24,
                            0);
                }
                break;
            case RIGHT_BOTTOM://右下
                if (arrowView != null) {
                    arrowView.showRightBottom();
                }
                if (this.ptzController != null) {
                    this.ptzController.controlPtz(this.cameraInfo, 28,
                            0);
                }
                break;
            case BOTTOM://向下
                if (arrowView != null) {
                    arrowView.showBottom();
                }
                if (this.ptzController != null) {
                    this.ptzController.controlPtz(this.cameraInfo, 22,
                            0);
                }
                break;
            case LEFT_BOTTOM://左下
                if (arrowView != null) {
                    arrowView.showLeftBottom();
                }
                if (this.ptzController != null) {
                    this.ptzController.controlPtz(this.cameraInfo, 27,
                            0);
                }
                break;
            case CENTER:
                if(arrowView != null) {
                    arrowView.showCenter();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible with a created view. The three panel buttons
        // are enabled only when a controller exists, and presets are loaded again in case the
        // controller arrived after initView; the 3D zoom button is not touched.
        if (!hidden && getView() != null) {
            boolean enable = this.ptzController != null;
            this.focusButton.setEnabled(enable);
            this.zoomButton.setEnabled(enable);
            this.presetButton.setEnabled(enable);

            loadPresetPoints();
        }
    }

    /**
     * Fills the PresetView from the controller only when its list is empty, so reopening the panel
     * neither refetches nor overwrites existing points; nothing happens without a controller or a
     * PresetView child.
     */
    private void loadPresetPoints() {
        Integer presetPos = childIndexMap.get(PresetView.class.getSimpleName());
        if (presetPos != null && this.ptzController != null) {
            View child = this.viewAnimator.getChildAt(presetPos);
            if (child instanceof PresetView) {
                PresetView presetView = (PresetView) child;
                if (presetView.getPresetPoints().isEmpty()) {
                    presetView.setPresetPoints(this.ptzController.getPresets(this.cameraInfo));
                }
            }
        }
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public void setPtzController(PTZController ptzController) {
        this.ptzController = ptzController;
    }

    public void setArrowView(ArrowView arrowView) {
        this.arrowView = arrowView;
        // Resets the indicator to center on assignment, so the argument must not be null.
        this.arrowView.showCenter();
    }

    public void setSelZoomView(SelZoomView selZoomView) {
        this.selZoomView = selZoomView;
    }

    /**
     * Scans every child once, records its index by type and wires its touch actions to controller
     * calls; if two children share a type, the later index wins. The animator is hidden at the
     * end, so no panel shows until a button picks one.
     */
    public void setViewAnimator(ViewAnimator viewAnimator) {
        this.viewAnimator = viewAnimator;
        for (int i = 0; i < this.viewAnimator.getChildCount(); i++) {
            View child = this.viewAnimator.getChildAt(i);
            if (child instanceof FocusView) {
                this.childIndexMap.put(FocusView.class.getSimpleName(), i);
                ((FocusView) child).setFocusAction(new FocusView.FocusAction() {
                    @Override
                    public void onTouchFocusDown(boolean click) {
                        if (ptzController != null) {
                            // A click sends flag 0 and any other touch sends 1; the other three
                            // focus and zoom actions use the same mapping with their own codes.
                            ptzController.controlPtz(cameraInfo, 14,
                                    click ? 0 : 1);
                        }
                    }

                    @Override
                    public void onTouchFocusUp(boolean click) {
                        if (ptzController != null) {
                            ptzController.controlPtz(cameraInfo, 13,
                                    click ? 0 : 1);
                        }
                    }
                });
            }
            if (child instanceof ZoomView) {
                this.childIndexMap.put(ZoomView.class.getSimpleName(), i);
                ((ZoomView) child).setZoomAction(new ZoomView.ZoomAction() {
                    @Override
                    public void onTouchZoomOut(boolean click) {
                        if (ptzController != null) {
                            ptzController.controlPtz(cameraInfo, 12,
                                    click ? 0 : 1);
                        }
                    }

                    @Override
                    public void onTouchZoomIn(boolean click) {
                        if (ptzController != null) {
                            ptzController.controlPtz(cameraInfo, 11,
                                    click ? 0 : 1);
                        }
                    }
                });
            }
            if (child instanceof PresetView) {
                this.childIndexMap.put(PresetView.class.getSimpleName(), i);
                PresetView presetView = (PresetView) child;
                // Each preset action receives this PresetView, so its success callback updates the
                // same view the request came from.
                presetView.setAddPresetAction((PresetView.AddPresetAction) presetItem -> addPreset(presetView, presetItem))
                        .setClearAction((PresetView.ClearAction) presetItem -> deletePreset(presetView, presetItem))
                        .setEditPresetAction((PresetView.EditPresetAction) presetItem -> modifyPreset(presetView, presetItem))
                        .setInvokeAction((PresetView.InvokeAction) presetItem -> callPreset(presetItem));
            }
        }
        this.viewAnimator.setVisibility(View.GONE);
    }

    /**
     * Checks run in order: null item or empty name, name longer than 32 characters, name equal to
     * an existing point's name, then a missing controller. The first failure shows a toast and
     * stops, so a 33-character name is rejected before the duplicate scan; on success the view
     * receives the submitted item and the presetId argument is not used.
     */
    private void addPreset(PresetView presetView, PresetView.PresetItem presetItem) {
        if (presetItem == null || TextUtils.isEmpty(presetItem.getName())) {
            showToastRes(R.string.ebg_video_error_preset_name_null);
            return;
        }
        if (presetItem.getName().length() > 32) {
            showToastRes(R.string.ebg_video_error_preset_name_over_32);
            return;
        }
        List<PresetView.PresetItem> presetPoints = presetView.getPresetPoints();
        for (PresetView.PresetItem tmpPresetItem : presetPoints) {
            // Names are compared exactly through TextUtils.equals, so names differing only in
            // letter case count as distinct.
            if (TextUtils.equals(tmpPresetItem.getName(), presetItem.getName())) {
                showToast(getString(R.string.ebg_video_duplicate_preset_name));
                return;
            }
        }
        if (this.ptzController == null) {
            showToastRes(R.string.ebg_video_error_ptz_controller_null);
            return;
        }
        final PresetView.PresetItem addPresetId = presetItem;
        this.ptzController.addPresetPoint(this.cameraInfo, presetItem, new PresetPointCallback() {
            @Override
            public void onSuccess(int presetId) {
                showToast(getString(R.string.ebg_video_preset_add_success));
                presetView.addPoint(addPresetId);
            }

            @Override
            public void onFail(@NonNull String error) {
                showToast(error);
            }
        });
    }

    /**
     * Unlike add and modify, deletion only checks that an item was given, not its name; the view
     * loses the point only after the controller reports success.
     */
    private void deletePreset(PresetView presetView, PresetView.PresetItem presetItem) {
        if (presetItem == null) {
            showToastRes(R.string.ebg_video_error_preset_name_null);
            return;
        }
        if (this.ptzController == null) {
            showToastRes(R.string.ebg_video_error_ptz_controller_null);
            return;
        }
        final PresetView.PresetItem delPresetId = presetItem;
        this.ptzController.deletePresetPoint(this.cameraInfo, presetItem, new PresetPointCallback() {
            @Override
            public void onSuccess(int presetId) {
                showToast(getString(R.string.ebg_video_preset_delete_success));
                presetView.removePoint(delPresetId);
            }

            @Override
            public void onFail(@NonNull String error) {
                showToast(error);
            }
        });
    }

    /**
     * Validates like addPreset but without the empty-name check, so getName() must not return null
     * here.
     */
    private void modifyPreset(PresetView presetView, PresetView.PresetItem presetItem) {
        if (presetItem == null) {
            showToastRes(R.string.ebg_video_error_preset_name_null);
            return;
        }
        if (presetItem.getName().length() > 32) {
            showToastRes(R.string.ebg_video_error_preset_name_over_32);
            return;
        }
        List<PresetView.PresetItem> presetPoints = presetView.getPresetPoints();
        for (PresetView.PresetItem tmpPresetItem : presetPoints) {
            if (TextUtils.equals(tmpPresetItem.getName(), presetItem.getName())) {
                showToast(getString(R.string.ebg_video_duplicate_preset_name));
                return;
            }
        }
        if (this.ptzController == null) {
            showToastRes(R.string.ebg_video_error_ptz_controller_null);
            return;
        }
        final PresetView.PresetItem modifyPresetItem = presetItem;
        ptzController.updatePresetPoint(this.cameraInfo, presetItem, new PresetPointCallback() {
            @Override
            public void onSuccess(int presetId) {
                showToast(getString(R.string.ebg_video_preset_modify_success));
                // The view replaces its entry with the submitted item only after the controller
                // accepts the change.
                presetView.updatePoint(modifyPresetItem);
            }

            @Override
            public void onFail(@NonNull String error) {
                showToast(error);
            }
        });
    }

    /**
     * Moves the camera to a stored preset; success only shows a toast and leaves the preset list
     * unchanged.
     */
    private void callPreset(PresetView.PresetItem presetItem) {
        if (presetItem == null) {
            showToastRes(R.string.ebg_video_error_preset_name_null);
            return;
        }
        if (ptzController == null) {
            showToastRes(R.string.ebg_video_error_ptz_controller_null);
            return;
        }
        ptzController.gotoPresetPoint(cameraInfo, presetItem, new PresetPointCallback() {
            @Override
            public void onSuccess(int result) {
                showToast(getString(R.string.ebg_video_preset_call_success));
            }

            @Override
            public void onFail(@NonNull String error) {
                showToast(error);
            }
        });
    }

    public void show(FragmentManager fragmentManager, @IdRes int containerViewId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Adds the fragment under its class name only when that tag is absent, so repeated calls
        // just show the existing instance with the slide-in animation.
        if (fragmentManager.findFragmentByTag(getClass().getName()) == null) {
            transaction.add(containerViewId, this, getClass().getName());
        }
        transaction.setCustomAnimations(R.anim.ebg_video_slide_in_bottom, 0)
                .show(this)
                .commit();

        // Clearing selectedView first makes switchView treat the button as a new choice, which
        // shows its panel or the 3D zoom overlay again.
        if (this.selectedView != null && this.selectedView.isSelected()) {
            View view = this.selectedView;
            this.selectedView = null;
            switchView(view);
        }
    }

    public void hide() {
        // Does nothing when the fragment is not visible.
        if (isVisible()) {
            this.closeButton.performClick();
        }
    }

    /**
     * Handles three cases. A different button becomes the selection and its panel is shown; the
     * same button while selected turns everything off; the same button while unselected is
     * reselected and its panel or 3D zoom overlay is shown again, with the animator keeping
     * whichever child it displayed last.
     */
    private void switchView(View view) {
        if (this.selectedView != view) {
            if (this.viewAnimator.getVisibility() != View.VISIBLE) {
                this.viewAnimator.setVisibility(View.VISIBLE);
            }
            if (this.selectedView != null) {
                this.selectedView.setSelected(false);
            }
            view.setSelected(true);
            // Selection is recorded before the child lookup, so a missing panel type leaves the
            // button selected and the animator visible but unchanged.
            this.selectedView = view;
            if (view == this.focusButton) {
                Integer pos = this.childIndexMap.get(FocusView.class.getSimpleName());
                if (pos == null) {
                    Log.e(TAG, "switchPTZViews: 没有发现FocusView，请检查布局中有没有添加");
                    return;
                }
                this.viewAnimator.setDisplayedChild(pos);
                // Choosing a sub-panel always hides the 3D zoom overlay, so only one of the two is
                // shown at a time.
                ptzController.setSelZoomVisible(false);
            } else if (view == this.zoomButton) {
                Integer pos = this.childIndexMap.get(ZoomView.class.getSimpleName());
                if (pos == null) {
                    Log.e(TAG, "switchPTZViews: 没有发现ZoomView，请检查布局中有没有添加");
                    return;
                }
                this.viewAnimator.setDisplayedChild(pos);
                ptzController.setSelZoomVisible(false);
            } else if (view == this.presetButton) {
                Integer pos = this.childIndexMap.get(PresetView.class.getSimpleName());
                if (pos == null) {
                    Log.e(TAG, "switchPTZViews: 没有发现PresetView，请检查布局中有没有添加");
                    return;
                }
                this.viewAnimator.setDisplayedChild(pos);
                ptzController.setSelZoomVisible(false);
            } else if (view == this.zoom3dButton) {
                // 3D zoom uses the SelZoomView overlay instead of an animator child, so the
                // animator is hidden and the view is handed to the controller before it is made
                // visible.
                this.viewAnimator.setVisibility(View.GONE);
                ptzController.setSelZoomView(selZoomView);
                ptzController.setSelZoomVisible(true);
            }
        } else if (view.isSelected()) {
            view.setSelected(false);
            this.viewAnimator.setVisibility(View.GONE);
            ptzController.setSelZoomVisible(false);
        } else {
            view.setSelected(true);
            int viewId = view.getId();
            // This branch matches buttons by resource id rather than by comparing against the
            // stored fields as the first branch does.
            if (viewId == R.id.iv_ptz_vert_focus
                    || viewId == R.id.iv_ptz_vert_zoom
                    || viewId == R.id.iv_ptz_vert_preset) {
                this.viewAnimator.setVisibility(View.VISIBLE);
            } else if (viewId == R.id.iv_ptz_vert_3dzoom) {
                ptzController.setSelZoomView(selZoomView);
                ptzController.setSelZoomVisible(true);
            }
        }
    }
}
