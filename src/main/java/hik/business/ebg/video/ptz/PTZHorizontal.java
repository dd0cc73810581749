/*
 * Turns touch gestures, button taps and preset edits into pan-tilt-zoom commands for one camera,
 * shown as a fragment in the horizontal layout. initView wires each control to a PTZController,
 * which callers supply with setPtzController, setCameraInfo and setArrowView. Direction changes
 * from the joystick view or from raw drags stop the old movement command before starting the new
 * one. A ViewAnimator swaps among the focus, zoom and preset panels, found by the child index
 * recorded at setup, while the 3D zoom button shows a selection view instead. Hiding or showing
 * the fragment re-enables controls, reloads presets and tells a parent that implements Callback.
 */
package hik.business.ebg.video.ptz;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.gxlog.GLog;

import hik.business.ebg.video.R;
import hik.business.ebg.video.VideoBaseFragment;
import hik.business.ebg.video.VideoManager;
import hik.business.ebg.video.bean.CameraInfo;
import hik.business.ebg.video.widget.ArrowView;
import hik.business.ebg.video.widget.FocusView;
import hik.business.ebg.video.widget.PTZView;
import hik.business.ebg.video.widget.PresetView;
import hik.business.ebg.video.widget.SelZoomView;
import hik.business.ebg.video.widget.ZoomView;

import java.util.HashMap;
import java.util.Map;

public class PTZHorizontal extends VideoBaseFragment implements View.OnTouchListener {
    private ArrowView arrowView;
    /**
     * Maps a panel class's simple name to its child index inside viewAnimator. It is filled once
     * in initView, so a panel missing from the layout has no key and any lookup of it returns
     * null.
     */
    private Map<String, Integer> viewIndexMap = new HashMap<>(3);
    private ViewAnimator viewAnimator;
    private PTZController ptzController;
    private View contentPanel;
    private ViewStub viewStub;
    private View focusButton, zoomButton, presetButton, threeDZoomButton;
    private View exitPtzView;
    private Callback callback;
    /**
     * The tool button that was last tapped. switchPTZViews compares against it to tell a tap on a
     * new button from a second tap on the same one.
     */
    private View selectedView;
    private SelZoomView selZoomView;
    private CameraInfo cameraInfo;
    /**
     * Touch point recorded on ACTION_DOWN. Every later move event measures its offset from this
     * point, not from the previous move.
     */
    private float downX, downY;
    /**
     * Command code of the movement now running, or -1 when none is running. updateDirection reads
     * it to send the matching stop before it starts a new code.
     */
    private int direction = -1;
    /**
     * Chooses between the eight-sector and four-sector drag mapping in onTouch.
     */
    private boolean eightDirectionMode = true;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The guide image exists only when the view stub was inflated in initView, so viewStub
            // is set whenever this branch runs. Clearing the flag keeps the guide from being
            // inflated again on later setups.
            if (v.getId() == R.id.image) {
                VideoManager.getInstance().setShowPtzGuide(false);
                viewStub.setVisibility(View.GONE);
                contentPanel.setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.tv_exit_ptz) {
                // Hiding goes through whichever manager holds this fragment: the parent's child
                // manager when it is nested, otherwise the activity's support manager. The hide
                // transaction then triggers onHiddenChanged(true), which informs the callback.
                if (getParentFragment() != null) {
                    getParentFragment().getChildFragmentManager().beginTransaction()
                            .hide(PTZHorizontal.this).commit();
                } else {
                    ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
                            .hide(PTZHorizontal.this).commit();
                }
            }
        }
    };
    // 动作参数：0 开始，1 停止
    private FocusView.FocusAction focusActionListener = new FocusView.FocusAction() {
        @Override
        public void onTouchFocusUp(boolean pressed) {
            // A press sends action 0 and a release sends action 1, so each command stays active
            // only while the control is held. With no controller set, the touch is dropped.
            if (ptzController != null)
                ptzController.controlPtz(cameraInfo, 13, !pressed ? 1 : 0);
        }

        @Override
        public void onTouchFocusDown(boolean pressed) {
            if (ptzController != null)
                ptzController.controlPtz(cameraInfo, 14, !pressed ? 1 : 0);
        }
    };
    private ZoomView.ZoomAction zoomActionListener = new ZoomView.ZoomAction() {
        @Override
        public void onTouchZoomOut(boolean pressed) {
            // Same press and release mapping as the focus controls, with command 12 for this
            // action and 11 for the other.
            if (ptzController != null)
                ptzController.controlPtz(cameraInfo, 12, !pressed ? 1 : 0);
        }

        @Override
        public void onTouchZoomIn(boolean pressed) {
            if (ptzController != null)
                ptzController.controlPtz(cameraInfo, 11, !pressed ? 1 : 0);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is taken only from a parent fragment that implements Callback. When this
        // fragment is attached straight to an activity, hidden-state changes are never reported.
        if (getParentFragment() != null && getParentFragment() instanceof Callback) {
            callback = (Callback) getParentFragment();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_video_ptz_control_horizontal;
    }

    @Override
    protected void initView(View rootView) {
        selZoomView = rootView.findViewById(R.id.horiSelZoomView);

        PTZView ptzView = rootView.findViewById(R.id.ptvView);
        // The joystick's listener sends stop for the previous direction and start for the new one.
        // It works apart from the drag path in onTouch and does not update the direction field.
        ptzView.setSupportEightDirection(true);
        // 方向命令：21上 22下 23左 24右 25左上 26右上 27左下 28右下
        ptzView.setOnDirectionChangeListener((newDirection, oldDirection) -> {
            // 停止之前的方向
            if (ptzController != null)
                switch (oldDirection) {
                    // This stop switch runs only with a controller set, but the start switch below
                    // is not guarded by that check. Arrow hints still update without a controller;
                    // only the commands are skipped.
                    case LEFT:
                        ptzController.controlPtz(cameraInfo, 23, 1);
                        break;
                    case TOP:
                        ptzController.controlPtz(cameraInfo, 21, 1);
                        break;
                    case RIGHT:
                        ptzController.controlPtz(cameraInfo, 24, 1);
                        break;
                    case BOTTOM:
                        ptzController.controlPtz(cameraInfo, 22, 1);
                        break;
                    case LEFT_TOP:
                        ptzController.controlPtz(cameraInfo, 25, 1);
                        break;
                    case RIGHT_TOP:
                        ptzController.controlPtz(cameraInfo, 26, 1);
                        break;
                    case RIGHT_BOTTOM:
                        ptzController.controlPtz(cameraInfo, 28, 1);
                        break;
                    case LEFT_BOTTOM:
                        ptzController.controlPtz(cameraInfo, 27, 1);
                        break;
                }

            // 开始新的方向
            switch (newDirection) {
                case LEFT:
                    if (arrowView != null) arrowView.showLeft();
                    if (ptzController != null)
                        ptzController.controlPtz(cameraInfo, 23, 0);
                    break;
                case TOP:
                    if (arrowView != null) arrowView.showUp();
                    if (ptzController != null)
                        ptzController.controlPtz(cameraInfo, 21, 0);
                    break;
                case RIGHT:
                    if (arrowView != null) arrowView.showRight();
                    if (ptzController != null)
                        ptzController.controlPtz(cameraInfo, 24, 0);
                    break;
                case BOTTOM:
                    if (arrowView != null) arrowView.showDown();
                    if (ptzController != null)
                        ptzController.controlPtz(cameraInfo, 22, 0);
                    break;
                case LEFT_TOP:
                    if (arrowView != null) arrowView.showLeftUp();
                    if (ptzController != null)
                        ptzController.controlPtz(cameraInfo, 25, 0);
                    break;
                case RIGHT_TOP:
                    if (arrowView != null) arrowView.showRightUp();
                    if (ptzController != null)
                        ptzController.controlPtz(cameraInfo, 26, 0);
                    break;
                case RIGHT_BOTTOM:
                    if (arrowView != null) arrowView.showRightDown();
                    if (ptzController != null)
                        ptzController.controlPtz(cameraInfo, 28, 0);
                    break;
                case LEFT_BOTTOM:
                    if (arrowView != null) arrowView.showLeftDown();
                    if (ptzController != null)
                        ptzController.controlPtz(cameraInfo, 27, 0);
                    break;
                // Returning to center hides the arrow and starts nothing. The stop above has
                // already ended the previous movement.
                case CENTER:
                    if (arrowView != null) arrowView.hideArrow();
                    break;
                default:
                    break;
            }
        });

        contentPanel = rootView.findViewById(R.id.cl_content_panel);

        // When the guide is due, the control panel stays hidden behind the inflated guide until
        // the guide image is tapped.
        if (VideoManager.getInstance().isShowPtzGuide()) {
            contentPanel.setVisibility(View.GONE);
            viewStub = rootView.findViewById(R.id.view_stub);
            viewStub.inflate();
            rootView.findViewById(R.id.image).setOnClickListener(clickListener);
        }

        exitPtzView = rootView.findViewById(R.id.tv_exit_ptz);
        exitPtzView.setOnClickListener(clickListener);

        viewAnimator = rootView.findViewById(R.id.view_animator_horizontal);


        // Registers each known panel by its position and connects its listeners. The separate
        // instanceof checks let a child match more than one type if its class extends several.
        for (int i = 0; i < viewAnimator.getChildCount(); i++) {
            View childView = viewAnimator.getChildAt(i);
            if (childView instanceof FocusView) {
                viewIndexMap.put(FocusView.class.getSimpleName(), i);
                ((FocusView) childView).setFocusAction(focusActionListener);
            }
            if (childView instanceof ZoomView) {
                viewIndexMap.put(ZoomView.class.getSimpleName(), i);
                ((ZoomView) childView).setZoomAction(zoomActionListener);
            }
            // The four preset actions route through the checks in addPreset, deletePreset,
            // modifyPreset and callPreset, which update this same view only after the controller
            // reports success.
            if (childView instanceof PresetView) {
                viewIndexMap.put(PresetView.class.getSimpleName(), i);
                final PresetView presetView = (PresetView) childView;
                presetView
                        .setAddPresetAction(item -> addPreset(presetView, item))
                        .setClearAction(item -> deletePreset(presetView, item))
                        .setEditPresetAction(item -> modifyPreset(presetView, item))
                        .setInvokeAction(item -> callPreset(item));
            }
        }

        // No panel is shown until a tool button is tapped; switchPTZViews makes the animator
        // visible again.
        viewAnimator.setVisibility(View.GONE);

        // The four buttons share switchPTZViews, which tells them apart by object identity, and by
        // id when the same button is tapped again.
        zoomButton = rootView.findViewById(R.id.iv_ptz_vert_zoom);
        zoomButton.setOnClickListener(v -> switchPTZViews(v));
        focusButton = rootView.findViewById(R.id.iv_ptz_vert_focus);
        focusButton.setOnClickListener(v -> switchPTZViews(v));
        presetButton = rootView.findViewById(R.id.iv_ptz_vert_preset);
        presetButton.setOnClickListener(v -> switchPTZViews(v));
        threeDZoomButton = rootView.findViewById(R.id.iv_ptz_hori_3dzoom);
        threeDZoomButton.setOnClickListener(v -> switchPTZViews(v));

        // The controller is often set after the view is built. In that case this call does
        // nothing, and the list fills on the next time the fragment is shown.
        loadPresetPoints();
    }

    /**
     * Checks run in a fixed order: null item, name length, duplicate name, then controller
     * presence. The first failure shows a message and returns. The point is added to the list only
     * inside onSuccess, so a failed request leaves the list unchanged.
     */
    private void addPreset(PresetView presetView, PresetView.PresetItem presetItem) {
        if (presetItem == null) {
            showToastRes(R.string.ebg_video_error_preset_name_null);
            return;
        }

        // A name of exactly 32 characters passes; 33 or more is rejected before any request is
        // made.
        if (presetItem.getName().length() > 32) {
            showToastRes(R.string.ebg_video_error_preset_name_over_32);
            return;
        }

        // Names are matched exactly against every point already in the list. TextUtils.equals
        // treats two null names as equal.
        for (PresetView.PresetItem item : presetView.getPresetPoints()) {
            if (TextUtils.equals(item.getName(), presetItem.getName())) {
                showToast(getString(R.string.ebg_video_duplicate_preset_name));
                return;
            }
        }

        if (ptzController == null) {
            showToastRes(R.string.ebg_video_error_ptz_controller_null);
            return;
        }

        // The result comes back through the callback. Both outcomes only show a message, except
        // that success also adds the item to presetView.
        ptzController.addPresetPoint(cameraInfo, presetItem, new PresetPointCallback() {
            @Override
            public void onSuccess(int presetIndex) {
                showToast(getString(R.string.ebg_video_preset_add_success));
                presetView.addPresetPoint(presetItem);
            }

            @Override
            public void onFail(@NonNull String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Deleting checks only for a null item and a missing controller; the name is not validated.
     * The item leaves the list only after the controller reports success.
     */
    private void deletePreset(PresetView presetView, PresetView.PresetItem presetItem) {
        if (presetItem == null) {
            showToastRes(R.string.ebg_video_error_preset_name_null);
            return;
        }

        if (ptzController == null) {
            showToastRes(R.string.ebg_video_error_ptz_controller_null);
            return;
        }

        ptzController.deletePresetPoint(cameraInfo, presetItem, new PresetPointCallback() {
            @Override
            public void onSuccess(int presetIndex) {
                showToast(getString(R.string.ebg_video_preset_delete_success));
                presetView.removePresetPoint(presetItem);
            }

            @Override
            public void onFail(@NonNull String msg) {
                showToast(msg);
            }
        });
    }


    /**
     * Uses the same name rules as addPreset, including rejecting a name equal to any point already
     * in the list, then asks the controller to update it. The view is refreshed only inside
     * onSuccess.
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

        for (PresetView.PresetItem item : presetView.getPresetPoints()) {
            if (TextUtils.equals(item.getName(), presetItem.getName())) {
                showToast(getString(R.string.ebg_video_duplicate_preset_name));
                return;
            }
        }

        if (ptzController == null) {
            showToastRes(R.string.ebg_video_error_ptz_controller_null);
            return;
        }

        ptzController.updatePresetPoint(cameraInfo, presetItem, new PresetPointCallback() {
            @Override
            public void onSuccess(int presetIndex) {
                showToast(getString(R.string.ebg_video_preset_modify_success));
                presetView.updatePresetPoint(presetItem);
            }

            @Override
            public void onFail(@NonNull String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Moving to a preset changes nothing in the list; success and failure each only show a
     * message.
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
            public void onSuccess(int presetIndex) {
                showToast(getString(R.string.ebg_video_preset_call_success));
            }

            @Override
            public void onFail(@NonNull String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Runs on every hide or show transaction. The refresh steps apply only when the fragment
     * becomes visible and its view exists, while the callback hears about both states.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged: " + hidden);
        if (!hidden && getView() != null) {
            // The four tool buttons are enabled only when a controller is set. Showing the
            // fragment before setPtzController leaves them disabled until it is shown again.
            boolean visible = ptzController != null;
            focusButton.setEnabled(visible);
            zoomButton.setEnabled(visible);
            presetButton.setEnabled(visible);
            threeDZoomButton.setEnabled(visible);
            // Fills the preset list if an earlier attempt found no controller or no points.
            loadPresetPoints();
        }
        // The callback is notified whether or not the view exists.
        if (callback != null) callback.onPTZHorizontalHiddenChange(hidden);
    }

    /**
     * Looks up the preset panel by its recorded index and asks the controller for the camera's
     * presets.
     */
    private void loadPresetPoints() {
        Integer index = viewIndexMap.get(PresetView.class.getSimpleName());
        if (index != null && ptzController != null) {
            View child = viewAnimator.getChildAt(index);
            if (child instanceof PresetView) {
                PresetView presetView = (PresetView) child;
                // Loading only into an empty list keeps points added or edited in this session
                // from being replaced on each show.
                if (presetView.getPresetPoints().isEmpty()) {
                    presetView.setPresetPoints(ptzController.getPresets(cameraInfo));
                }
            }
        }
    }

    /**
     * Turns a drag into at most one active movement command. Each move event is measured from the
     * down point and mapped to a direction code, and updateDirection ignores repeats, so a steady
     * drag sends a single start.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = event.getX() - downX;
                float offsetY = event.getY() - downY;
                double length = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                // Moves shorter than 50 pixels from the down point return false without changing
                // direction. For example, an offset of (30, 30) has length about 42.4 and is
                // ignored, while (40, 40) at about 56.6 is acted on.
                if (50d > length) return false;
                if (eightDirectionMode)
                    dispatchEightDirection(offsetX, offsetY);
                else
                    dispatchFourDirection(offsetX, offsetY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger or a cancelled gesture passes -1, which stops the active
                // direction and hides the arrow.
                updateDirection(-1);
                break;
        }
        // Down, up, cancel and moves past the threshold are consumed, so the view keeps receiving
        // the rest of the gesture.
        return true;
    }

    /**
     * Splits the plane into eight 45-degree sectors around the down point, with borders at 22.5
     * and 67.5 degrees from the horizontal. Y is negated because screen y grows downward.
     */
    private void dispatchEightDirection(float offsetX, float offsetY) {
        // tan(67.5°) 与 tan(22.5°)
        double tan67 = Math.tan(1.1780972450961724);
        double tan22 = Math.tan(0.39269908169872414);
        // For example, offset (100, -10) gives -offsetY = 10. It fails the first two tests because
        // 10 is not above 241.4 (2.414 × 100) nor above 41.4, then passes the third, since 10 lies
        // between -41.4 and 41.4, giving 24. Offset (100, -100) gives 100, which lies between 41.4
        // and 241.4, so the second test passes with 26. A point exactly on a border matches no
        // branch and leaves the direction unchanged.
        if (-offsetY > -tan67 * offsetX && -offsetY > tan67 * offsetX) {
            updateDirection(21);
        } else if (-offsetY < tan67 * offsetX && -offsetY > tan22 * offsetX) {
            updateDirection(26);
        } else if (-offsetY < tan22 * offsetX && -offsetY > -tan22 * offsetX) {
            updateDirection(24);
        } else if (-offsetY < -tan22 * offsetX && -offsetY > -tan67 * offsetX) {
            updateDirection(28);
        } else if (-offsetY < -tan67 * offsetX && -offsetY < tan67 * offsetX) {
            updateDirection(22);
        } else if (-offsetY > tan67 * offsetX && -offsetY < tan22 * offsetX) {
            updateDirection(27);
        } else if (-offsetY > tan22 * offsetX && -offsetY < -tan22 * offsetX) {
            updateDirection(23);
        } else if (-offsetY > -tan22 * offsetX && -offsetY < -tan67 * offsetX) {
            updateDirection(25);
        }
    }

    /**
     * The larger axis wins, and a tie goes to the vertical branch. For example, offset (-60, 30)
     * has |x| > |y| with x negative, so it gives 23; offset (40, 40) gives 22.
     */
    private void dispatchFourDirection(float offsetX, float offsetY) {
        if (Math.abs(offsetX) > Math.abs(offsetY)) {
            if (offsetX > 0) {
                updateDirection(24);
            } else {
                updateDirection(23);
            }
        } else {
            if (offsetY > 0) {
                updateDirection(22);
            } else {
                updateDirection(21);
            }
        }
    }

    /************************************ 外部接口 **********************************/
    public void exitPtz() {
        // Reuses the exit button's click handling, so an outside exit follows the same hide path.
        // Nothing happens when the fragment is not visible.
        if (isVisible()) exitPtzView.performClick();
    }

    /**
     * 设置PTZController
     *
     * @param ptzController PTZController
     */
    public void setPtzController(PTZController ptzController) {
        // Each command path checks this field for null, except switchPTZViews. Button enabling
        // follows it only on the next onHiddenChanged.
        this.ptzController = ptzController;
    }

    /**
     * 设置ArrowView
     *
     * @param arrowView ArrowView
     */
    public void setArrowView(ArrowView arrowView) {
        this.arrowView = arrowView;
    }

    /**
     * 设置CameraInfo
     *
     * @param cameraInfo CameraInfo
     */
    public void setCameraInfo(CameraInfo cameraInfo) {
        // Passed unchanged as the target of every command and preset call made from here.
        this.cameraInfo = cameraInfo;
    }

    /**
     * Tapping a different button selects it and shows its panel, or the 3D zoom view. Tapping the
     * selected button again toggles what it shows off and on. The selection view is hidden
     * whenever a regular panel is chosen, so at most one of the two is visible.
     */
    private void switchPTZViews(View v) {
        if (selectedView != v) {
            // The animator is made visible before the button type is checked; the 3D branch below
            // hides it again.
            if (viewAnimator.getVisibility() != View.VISIBLE) {
                viewAnimator.setVisibility(View.VISIBLE);
            }
            if (selectedView != null) selectedView.setSelected(false);
            v.setSelected(true);
            selectedView = v;

            if (v == focusButton) {
                Integer index = viewIndexMap.get(FocusView.class.getSimpleName());
                // If the panel is missing from the layout, selection has already moved to this
                // button, but the displayed panel and the selection view stay as they were.
                if (index == null) {
                    GLog.e(TAG, "switchPTZViews: 没有发现FocusView，请检查布局中有没有添加");
                    return;
                }
                viewAnimator.setDisplayedChild(index);

                ptzController.setSelZoomVisible(false);
            } else if (v == zoomButton) {
                Integer index = viewIndexMap.get(ZoomView.class.getSimpleName());
                if (index == null) {
                    GLog.e(TAG, "switchPTZViews: 没有发现ZoomView，请检查布局中有没有添加");
                    return;
                }
                viewAnimator.setDisplayedChild(index);

                ptzController.setSelZoomVisible(false);
            } else if (v == presetButton) {
                Integer index = viewIndexMap.get(PresetView.class.getSimpleName());
                if (index == null) {
                    GLog.e(TAG, "switchPTZViews: 没有发现PresetView，请检查布局中有没有添加");
                    return;
                }
                viewAnimator.setDisplayedChild(index);

                ptzController.setSelZoomVisible(false);
            } else if (v == threeDZoomButton) {
                // The 3D zoom tool uses the controller's selection view in place of a panel, so
                // the animator is hidden.
                viewAnimator.setVisibility(View.GONE);

                ptzController.setSelZoomView(selZoomView);
                ptzController.setSelZoomVisible(true);
            }
        } else {
            // Second tap on the same button: a selected button is switched off and both the panel
            // area and the selection view are hidden. A deselected button is switched back on.
            if (v.isSelected()) {
                v.setSelected(false);
                viewAnimator.setVisibility(View.GONE);

                ptzController.setSelZoomVisible(false);
            } else {
                v.setSelected(true);

                int id = v.getId();
                // Buttons are compared by id here and by identity above. Any id other than the
                // three panel buttons is treated as the 3D zoom button.
                if (id == focusButton.getId() || id == zoomButton.getId() || id == presetButton.getId()) {
                    viewAnimator.setVisibility(View.VISIBLE);
                } else {
                    ptzController.setSelZoomView(selZoomView);
                    ptzController.setSelZoomVisible(true);
                }
            }
        }
    }

    /**
     * Switches the running movement from the stored code to curDirection, where -1 means none. A
     * missing controller returns before the field changes, so the stored state stays in step with
     * what was sent.
     */
    private void updateDirection(int curDirection) {
        if (ptzController == null) {
            GLog.e(TAG, "updateDirection: ptzController = null");
            return;
        }
        // Repeated move events in the same sector arrive here with the same code and send nothing.
        if (direction == curDirection)
            return;
        // The old code is stopped before the new one starts. Skipping it would leave the previous
        // movement running next to the new one. A stored -1 matches no case and sends no stop.
        switch (direction) {
            case 21:
                GLog.d(TAG, "stop: CUSTOM_CMD_UP");
                ptzController.controlPtz(cameraInfo, 21, 1);
                break;
            case 22:
                GLog.d(TAG, "stop: CUSTOM_CMD_DOWN");
                ptzController.controlPtz(cameraInfo, 22, 1);
                break;
            case 23:
                GLog.d(TAG, "stop: CUSTOM_CMD_LEFT");
                ptzController.controlPtz(cameraInfo, 23, 1);
                break;
            case 24:
                GLog.d(TAG, "stop: CUSTOM_CMD_RIGHT");
                ptzController.controlPtz(cameraInfo, 24, 1);
                break;
            case 25:
                GLog.d(TAG, "stop: CUSTOM_CMD_UP_LEFT");
                ptzController.controlPtz(cameraInfo, 25, 1);
                break;
            case 26:
                GLog.d(TAG, "stop: CUSTOM_CMD_UP_RIGHT");
                ptzController.controlPtz(cameraInfo, 26, 1);
                break;
            case 27:
                GLog.d(TAG, "stop: CUSTOM_CMD_DOWN_LEFT");
                ptzController.controlPtz(cameraInfo, 27, 1);
                break;
            case 28:
                GLog.d(TAG, "stop: CUSTOM_CMD_DOWN_RIGHT");
                ptzController.controlPtz(cameraInfo, 28, 1);
                break;
        }
        // Stored before starting, so the next call stops whatever this call starts.
        direction = curDirection;

        switch (direction) {
            case 21:
                GLog.d(TAG, "start: CUSTOM_CMD_UP");
                if (arrowView != null) arrowView.showUp();
                ptzController.controlPtz(cameraInfo, 21, 0);
                break;
            case 22:
                GLog.d(TAG, "start: CUSTOM_CMD_DOWN");
                if (arrowView != null) arrowView.showDown();
                ptzController.controlPtz(cameraInfo, 22, 0);
                break;
            case 23:
                GLog.d(TAG, "start: CUSTOM_CMD_LEFT");
                if (arrowView != null) arrowView.showLeft();
                ptzController.controlPtz(cameraInfo, 23, 0);
                break;
            case 24:
                GLog.d(TAG, "start: CUSTOM_CMD_RIGHT");
                if (arrowView != null) arrowView.showRight();
                ptzController.controlPtz(cameraInfo, 24, 0);
                break;
            case 25:
                GLog.d(TAG, "stop: CUSTOM_CMD_UP_LEFT");
                if (arrowView != null) arrowView.showLeftUp();
                ptzController.controlPtz(cameraInfo, 25, 0);
                break;
            case 26:
                GLog.d(TAG, "stop: CUSTOM_CMD_UP_RIGHT");
                if (arrowView != null) arrowView.showRightUp();
                ptzController.controlPtz(cameraInfo, 26, 0);
                break;
            case 27:
                GLog.d(TAG, "stop: CUSTOM_CMD_DOWN_LEFT");
                if (arrowView != null) arrowView.showLeftDown();
                ptzController.controlPtz(cameraInfo, 27, 0);
                break;
            case 28:
                GLog.d(TAG, "stop: CUSTOM_CMD_DOWN_RIGHT");
                if (arrowView != null) arrowView.showRightDown();
                ptzController.controlPtz(cameraInfo, 28, 0);
                break;
            // On lift or cancel, -1 only hides the arrow; the stop for the previous movement was
            // already sent above.
            case -1:
                if (arrowView != null) arrowView.hideArrow();
        }

    }

    /**
     * PTZ界面的一些动作的回调接口
     */
    public interface Callback {
        /**
         * 隐藏
         *
         * @param hidden {@code true} - 隐藏，{@code false} - 显示
         */
        void onPTZHorizontalHiddenChange(boolean hidden);
    }
}
