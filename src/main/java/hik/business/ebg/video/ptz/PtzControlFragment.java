/*
 * Horizontal PTZ control panel for a live camera preview. Finger swipes and the PTZView pad become
 * direction commands, and the focus, zoom and preset widgets become PTZ or preset calls. All of
 * these go through an injected PtzController for the injected CameraInfo. Tab icons either switch
 * a ViewAnimator between the focus, zoom and preset widgets, which initView finds by type and
 * records in viewIndexMap, or hand the selection-zoom overlay to the controller. The host sets the
 * controller, camera and optional ArrowView; onHiddenChanged enables the tabs only while a
 * controller is set, and a first-time guide overlay covers the panel until tapped.
 */
package hik.business.ebg.video.ptz;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ViewAnimator;

import androidx.fragment.app.FragmentActivity;

import com.gxlog.GLog;

import hik.business.ebg.video.BaseVideoFragment;
import hik.business.ebg.video.PtzGuideStore;
import hik.business.ebg.video.R;
import hik.business.ebg.video.bean.CameraInfo;
import hik.business.ebg.video.widget.ArrowView;
import hik.business.ebg.video.widget.FocusView;
import hik.business.ebg.video.widget.PTZView;
import hik.business.ebg.video.widget.PresetView;
import hik.business.ebg.video.widget.SelZoomView;
import hik.business.ebg.video.widget.ZoomView;

import java.util.HashMap;
import java.util.Map;

public class PtzControlFragment extends BaseVideoFragment implements View.OnTouchListener
{

    private ViewStub stubView;

    private View contentPanel;

    private ViewAnimator viewAnimator;

    /**
     * Maps a widget's simple class name to its child index inside viewAnimator, filled once in
     * initView; if the layout held two children of one type, the later index would win because put
     * overwrites.
     */
    private Map<String, Integer> viewIndexMap = new HashMap<>(3);

    private View focusTabView;

    private View zoomTabView;

    private View presetTabView;

    private View hori3dZoomTabView;

    private SelZoomView horiZoomView;

    /**
     * The tab icon last chosen in switchTab, null until the first tap; switchTab compares against
     * it to tell a new tab from a repeated tap.
     */
    private View selectedTabView;

    private ArrowView arrowView;

    private PtzController ptzController;

    private VisibilityListener parentController;

    private CameraInfo cameraInfo;

    private View exitView;

    /**
     * Direction code of the swipe currently driving the camera, or -1 when none; updateDirection
     * reads it to stop the old motion before starting a new one.
     */
    private int currentDirection = -1;

    /**
     * Picks eight-way sector detection over four-way in onTouch; it starts true and nothing in
     * this class changes it.
     */
    private boolean eightDirection = true;

    /**
     * Where the current finger went down; ACTION_MOVE measures the swipe vector from here.
     */
    private float touchStartX, touchStartY;

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The guide image only gets this listener when initView inflated the stub, so stubView
            // is non-null whenever this branch runs.
            if (v.getId() == R.id.image)
            {
                // Clearing the flag means later calls to initView skip the guide, so it shows at
                // most once per stored setting.
                PtzGuideStore.getInstance().setHorizontalFirstDisplay(false);
                stubView.setVisibility(View.GONE);
                contentPanel.setVisibility(View.VISIBLE);
            }
            else if (v.getId() == R.id.tv_exit_ptz)
            {
                // Hiding goes through whichever manager owns this fragment, a parent fragment's
                // child manager or the host activity's; the hide then reaches onHiddenChanged.
                if ( getParentFragment()!= null)
                {
                    getParentFragment().getChildFragmentManager().beginTransaction().hide(PtzControlFragment.this).commit();
                }
                else
                {
                    ( (FragmentActivity)mActivity).getSupportFragmentManager().beginTransaction().hide(PtzControlFragment.this)
                        .commit();
                }
            }
        }
    };

    // ptz commands 13/14 are focus, 11/12 zoom; 0 starts, 1 stops
    private FocusView.FocusAction focusActionListener = new FocusView.FocusAction()
    {
        // Each callback fires twice per touch, once on press and once on release, so the lens
        // moves only while the button is held.
        @Override
        public void onDownChanged(boolean pressed)
        {
            if (ptzController != null)
            {
                ptzController.sendPtzCommand(cameraInfo, 14, pressed ? 0 : 1);
            }
        }

        @Override
        public void onUpChanged(boolean pressed)
        {
            if (ptzController != null)
            {
                ptzController.sendPtzCommand(cameraInfo, 13, pressed ? 0 : 1);
            }
        }
    };

    /**
     * Zoom in maps to command 12 and zoom out to 11, with the same press and release pairing as
     * focus.
     */
    private ZoomView.ZoomActionListener zoomActionListener = new ZoomView.ZoomActionListener()
    {
        @Override
        public void onZoomIn(boolean pressed)
        {
            if (ptzController != null)
            {
                ptzController.sendPtzCommand(cameraInfo, 12, pressed ? 0 : 1);
            }
        }

        @Override
        public void onZoomOut(boolean pressed)
        {
            if (ptzController != null)
            {
                ptzController.sendPtzCommand(cameraInfo, 11, pressed ? 0 : 1);
            }
        }
    };

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The parent is used as a listener only if it implements VisibilityListener; otherwise
        // parentController stays null and visibility changes are not forwarded.
        if (getParentFragment() != null && getParentFragment() instanceof VisibilityListener)
        {
            this.parentController = (VisibilityListener) getParentFragment();
        }
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.ebg_video_ptz_control_horizontal;
    }

    @Override
    protected void initView(View view)
    {
        horiZoomView = view.findViewById(R.id.horiSelZoomView);
        final PTZView ptzView = view.findViewById(R.id.ptvView);
        // The on-screen pad reports old and new directions, which handleDirectionChange turns into
        // commands and arrow updates.
        ptzView.setSupportEightDirection(true);
        ptzView.setOnDirectionChangeListener((old, current) -> handleDirectionChange(old, current));

        contentPanel = view.findViewById(R.id.cl_content_panel);
        // On the first display the main panel is hidden and the guide stub is inflated in its
        // place; the image click later reverses this.
        if (PtzGuideStore.getInstance().isHorizontalFirstDisplay())
        {
            contentPanel.setVisibility(View.GONE);
            stubView = view.findViewById(R.id.view_stub);
            stubView.inflate();
            view.findViewById(R.id.image).setOnClickListener(clickListener);
        }
        exitView = view.findViewById(R.id.tv_exit_ptz);
        exitView.setOnClickListener(clickListener);
        viewAnimator = view.findViewById(R.id.view_animator_horizontal);
        // Scans the animator's children by type so the layout can order the focus, zoom and preset
        // widgets freely; each recognized child also gets its action listeners here.
        for (int i = 0; i < viewAnimator.getChildCount(); i++)
        {
            View child = viewAnimator.getChildAt(i);
            if (child instanceof FocusView)
            {
                viewIndexMap.put(FocusView.class.getSimpleName(), i);
                ((FocusView) child).setFocusAction(focusActionListener);
            }
            if (child instanceof ZoomView)
            {
                viewIndexMap.put(ZoomView.class.getSimpleName(), i);
                ((ZoomView) child).setZoomAction(zoomActionListener);
            }
            if (child instanceof PresetView)
            {
                viewIndexMap.put(PresetView.class.getSimpleName(), i);
                final PresetView presetView = (PresetView) child;
                // The four preset actions on the widget each go to their own handler; the invoke
                // action is routed to onPresetSaveRequest.
                presetView.setOnPresetAddListener(point -> onPresetAddRequest(presetView, point))
                    .setOnPresetClearListener(point -> onPresetDeleteRequest(point))
                    .setOnPresetEditListener(point -> onPresetModifyRequest(presetView, point))
                    .setOnPresetInvokeListener(point -> onPresetSaveRequest(presetView, point));
            }
        }
        // The animator stays hidden until a tab is chosen, so no widget shows on entry.
        viewAnimator.setVisibility(View.GONE);
        zoomTabView = view.findViewById(R.id.iv_ptz_vert_zoom);
        zoomTabView.setOnClickListener(this::switchTab);
        focusTabView = view.findViewById(R.id.iv_ptz_vert_focus);
        focusTabView.setOnClickListener(this::switchTab);
        presetTabView = view.findViewById(R.id.iv_ptz_vert_preset);
        presetTabView.setOnClickListener(this::switchTab);
        hori3dZoomTabView = view.findViewById(R.id.iv_ptz_hori_3dzoom);
        hori3dZoomTabView.setOnClickListener(this::switchTab);

        // Loads presets now in case the controller was set before the view was created.
        refreshPresetPoints();
    }

    /**
     * Handles PTZView direction changes. It first sends a command for the direction now touched,
     * using the same code table as updateDirection (TOP 21, RIGHT 24, and so on). It then shows
     * the arrow for the previous direction and sends that direction's code with the other press
     * value. CENTER has no command code and only clears the arrow.
     */
    private void handleDirectionChange(PTZView.Direction old, PTZView.Direction current)
    {
        if (ptzController != null)
        {
            // CENTER is not listed here, so moving onto the center sends nothing for the new
            // direction.
            switch (current)
            {
                case TOP:
                    ptzController.sendPtzCommand(cameraInfo, 21, 1);
                    break;
                case RIGHT_TOP:
                    ptzController.sendPtzCommand(cameraInfo, 26, 1);
                    break;
                case RIGHT:
                    ptzController.sendPtzCommand(cameraInfo, 24, 1);
                    break;
                case LEFT:
                    ptzController.sendPtzCommand(cameraInfo, 23, 1);
                    break;
                case LEFT_TOP:
                    ptzController.sendPtzCommand(cameraInfo, 25, 1);
                    break;
                case BOTTOM:
                    ptzController.sendPtzCommand(cameraInfo, 22, 1);
                    break;
                case RIGHT_BOTTOM:
                    ptzController.sendPtzCommand(cameraInfo, 28, 1);
                    break;
                case LEFT_BOTTOM:
                    ptzController.sendPtzCommand(cameraInfo, 27, 1);
                    break;
            }
        }
        // The arrow and the second command follow the old direction, and arrowView is checked on
        // its own because the host may not supply one.
        switch (old)
        {
            case TOP:
                if (arrowView != null)
                {
                    arrowView.showTop();
                }
                if (ptzController != null)
                {
                    ptzController.sendPtzCommand(cameraInfo, 21, 0);
                }
                break;
            case RIGHT_TOP:
                if (arrowView != null)
                {
                    arrowView.showTopRight();
                }
                if (ptzController != null)
                {
                    ptzController.sendPtzCommand(cameraInfo, 26, 0);
                }
                break;
            case RIGHT:
                if (arrowView != null)
                {
                    arrowView.showRight();
                }
                if (ptzController != null)
                {
                    ptzController.sendPtzCommand(cameraInfo, 24, 0);
                }
                break;
            case LEFT:
                if (arrowView != null)
                {
                    arrowView.showLeft();
                }
                if (ptzController != null)
                {
                    ptzController.sendPtzCommand(cameraInfo, 23, 0);
                }
                break;
            case LEFT_TOP:
                if (arrowView != null)
                {
                    arrowView.showTopLeft();
                }
                if (ptzController != null)
                {
                    ptzController.sendPtzCommand(cameraInfo, 25, 0);
                }
                break;
            case BOTTOM:
                if (arrowView != null)
                {
                    arrowView.showBottom();
                }
                if (ptzController != null)
                {
                    ptzController.sendPtzCommand(cameraInfo, 22, 0);
                }
                break;
            case RIGHT_BOTTOM:
                if (arrowView != null)
                {
                    arrowView.showBottomRight();
                }
                if (ptzController != null)
                {
                    ptzController.sendPtzCommand(cameraInfo, 28, 0);
                }
                break;
            case LEFT_BOTTOM:
                if (arrowView != null)
                {
                    arrowView.showBottomLeft();
                }
                if (ptzController != null)
                {
                    ptzController.sendPtzCommand(cameraInfo, 27, 0);
                }
                break;
            case CENTER:
                if (arrowView != null)
                {
                    arrowView.hideAll();
                }
                break;
        }
    }

    /**
     * Checks run in this order: missing point, name over 32 characters (a 33-character name is
     * rejected), a name already used by another point, then a missing controller. Each failure
     * shows a toast and stops before the controller is called.
     */
    private void onPresetAddRequest(final PresetView presetView, PresetView.PresetPoint presetPoint)
    {
        if (presetPoint == null)
        {
            showToast(R.string.ebg_video_error_preset_name_null);
            return;
        }
        if (presetPoint.getName().length() > 32)
        {
            showToast(R.string.ebg_video_error_preset_name_over_32);
            return;
        }
        // TextUtils.equals treats two null names as equal, so a null name also counts as a
        // duplicate when any existing point has a null name.
        for (PresetView.PresetPoint point : presetView.getPresetPoints())
        {
            if (TextUtils.equals(point.getName(), presetPoint.getName()))
            {
                showToastDirect(getString(R.string.ebg_video_duplicate_preset_name));
                return;
            }
        }
        if (ptzController == null)
        {
            showToast(R.string.ebg_video_error_ptz_controller_null);
            return;
        }

        ptzController.addPreset(cameraInfo, presetPoint, new PtzCallback()
        {
        });
    }

    /**
     * Runs when a preset is invoked from the widget. It checks only for a missing point and a
     * missing controller, with no name checks, before handing the point to the controller's
     * savePreset.
     */
    private void onPresetSaveRequest(final PresetView presetView, PresetView.PresetPoint presetPoint)
    {
        if (presetPoint == null)
        {
            showToast(R.string.ebg_video_error_preset_name_null);
            return;
        }
        if (ptzController == null)
        {
            showToast(R.string.ebg_video_error_ptz_controller_null);
            return;
        }
        ptzController.savePreset(cameraInfo, presetPoint, new PtzCallback()
        {
        });
    }

    /**
     * Applies the same name rules as adding, including the duplicate check against every point in
     * the widget's list.
     */
    private void onPresetModifyRequest(final PresetView presetView, PresetView.PresetPoint presetPoint)
    {
        if (presetPoint == null)
        {
            showToast(R.string.ebg_video_error_preset_name_null);
            return;
        }
        if (presetPoint.getName().length() > 32)
        {
            showToast(R.string.ebg_video_error_preset_name_over_32);
            return;
        }
        for (PresetView.PresetPoint point : presetView.getPresetPoints())
        {
            if (TextUtils.equals(point.getName(), presetPoint.getName()))
            {
                showToastDirect(getString(R.string.ebg_video_duplicate_preset_name));
                return;
            }
        }
        if (ptzController == null)
        {
            showToast(R.string.ebg_video_error_ptz_controller_null);
            return;
        }

        ptzController.modifyPreset(cameraInfo, presetPoint, new PtzCallback()
        {
        });
    }

    /**
     * Deleting needs only a point and a controller; the name is not checked.
     */
    private void onPresetDeleteRequest(PresetView.PresetPoint presetPoint)
    {
        if (presetPoint == null)
        {
            showToast(R.string.ebg_video_error_preset_name_null);
            return;
        }
        if (ptzController == null)
        {
            showToast(R.string.ebg_video_error_ptz_controller_null);
            return;
        }

        ptzController.deletePreset(cameraInfo, presetPoint, new PtzCallback()
        {
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged: " + hidden);
        if (!hidden && getView() != null)
        {
            // The tabs stay disabled while no controller is set, because switchTab calls the
            // controller without a null check.
            boolean enabled = ptzController != null;
            focusTabView.setEnabled(enabled);
            zoomTabView.setEnabled(enabled);
            presetTabView.setEnabled(enabled);
            hori3dZoomTabView.setEnabled(enabled);
            refreshPresetPoints();
        }
        // The parent receives the hidden flag itself, true when this panel was just hidden.
        if (parentController != null)
        {
            parentController.onVisibilityChanged(hidden);
        }
    }

    /**
     * Fills the preset widget from the controller, but only while the widget's list is empty, so
     * points already shown are never replaced. It does nothing if the layout has no PresetView or
     * no controller is set.
     */
    private void refreshPresetPoints()
    {
        Integer index = viewIndexMap.get(PresetView.class.getSimpleName());
        if (index != null && ptzController != null)
        {
            View presetView = viewAnimator.getChildAt(index);
            if (presetView instanceof PresetView)
            {
                PresetView preset = ((PresetView) presetView);
                if (preset.getPresetPoints().isEmpty())
                {
                    preset.setPresetPoints(ptzController.getPresets(cameraInfo));
                }
            }
        }
    }

    /**
     * Swipe handling: ACTION_DOWN fixes the origin, each ACTION_MOVE turns the offset from it into
     * a direction, and lifting the finger or a cancel stops the motion. Returning true claims the
     * whole gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger or a cancelled gesture stops whichever direction is active.
                updateDirection(-1);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX() - touchStartX;
                float y = event.getY() - touchStartY;
                // Moves shorter than 50 px from the start are ignored and not consumed. For
                // example, dx 30 and dy 40 gives exactly 50, which passes the strict comparison
                // and picks a direction.
                if (50 > Math.sqrt(x * x + y * y))
                {
                    return false;
                }
                if (eightDirection)
                {
                    handleSwipeEight(x, y);
                }
                else
                {
                    handleSwipeFour(x, y);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Splits the plane into eight 45-degree sectors centred on the axes and diagonals. Screen y
     * grows downward, so -y means up. The slopes are tan(67.5°) ≈ 2.414 and tan(22.5°) ≈ 0.414.
     * For example, x 100 and y -100 gives -y 100: that is below 241.4 but above 41.4, so it is
     * up-right, 26. Points lying exactly on a sector edge match no branch, and the direction stays
     * unchanged.
     */
    private void handleSwipeEight(float x, float y)
    {
        double alpha = Math.PI * 0.375;
        double beta = Math.PI * 0.125;
        double top2Right1 = Math.tan(alpha);
        double right2Top1 = Math.tan(beta);
        // The tests go clockwise from up: up 21, up-right 26, right 24, down-right 28, down 22,
        // down-left 27, left 23, up-left 25.
        if (-y > -x * top2Right1 && -y > x * top2Right1)
        {
            updateDirection(21);
        }
        else if (-y < x * top2Right1 && -y > x * right2Top1)
        {
            updateDirection(26);
        }
        else if (-y < x * right2Top1 && -y > -x * right2Top1)
        {
            updateDirection(24);
        }
        else if (-y < -x * right2Top1 && -y > -x * top2Right1)
        {
            updateDirection(28);
        }
        else if (-y < -x * top2Right1 && -y < x * top2Right1)
        {
            updateDirection(22);
        }
        else if (-y > x * top2Right1 && -y < x * right2Top1)
        {
            updateDirection(27);
        }
        else if (-y > x * right2Top1 && -y < -x * right2Top1)
        {
            updateDirection(23);
        }
        else if (-y > -x * right2Top1 && -y < -x * top2Right1)
        {
            updateDirection(25);
        }
    }

    /**
     * Four-way split by the larger axis. When |x| equals |y| the vertical branch wins: x 60 and y
     * 60 gives down, 22, and x 60 and y -60 gives up, 21.
     */
    private void handleSwipeFour(float x, float y)
    {
        if (Math.abs(x) > Math.abs(y))
        {
            if (x > 0)
            {
                updateDirection(24);
            }
            else
            {
                updateDirection(23);
            }
        }
        else if (y > 0)
        {
            updateDirection(22);
        }
        else
        {
            updateDirection(21);
        }
    }

    /**
     * Goes through the exit view's own click handler, so an external exit hides the fragment the
     * same way a tap does; nothing happens while the panel is not visible.
     */
    public void clickExitButton()
    {
        if (isVisible())
        {
            exitView.performClick();
        }
    }

    public void setPtzController(PtzController ptzController)
    {
        this.ptzController = ptzController;
    }

    public void setArrowView(ArrowView arrowView)
    {
        this.arrowView = arrowView;
    }

    public void setCameraInfo(CameraInfo cameraInfo)
    {
        this.cameraInfo = cameraInfo;
    }

    /**
     * Callback for a parent fragment that wants to know when this panel is shown or hidden.
     */
    public interface VisibilityListener
    {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Handles a tab tap as a small state machine. A different tab shows the animator, moves the
     * selection highlight and either displays the matching widget or hides the animator and
     * enables selection zoom. Tapping the current tab again toggles its panel off and on.
     */
    private void switchTab(View viewTabView)
    {
        if (selectedTabView != viewTabView)
        {
            // The animator may have been hidden by the 3D zoom tab or by an earlier toggle, so it
            // is shown again before a child is displayed.
            if (viewAnimator.getVisibility() != View.VISIBLE)
            {
                viewAnimator.setVisibility(View.VISIBLE);
            }
            if (selectedTabView != null)
            {
                selectedTabView.setSelected(false);
            }
            viewTabView.setSelected(true);
            selectedTabView = viewTabView;
            if (viewTabView == focusTabView)
            {
                Integer index = viewIndexMap.get(FocusView.class.getSimpleName());
                if (index == null)
                {
                    // A missing widget type is only logged; the tab stays selected and
                    // highlighted, and the animator is left visible.
                    GLog.e(TAG, "switchPTZViews: 没有发现FocusView，请检查布局中有没有添加");
                    return;
                }
                viewAnimator.setDisplayedChild(index);
                ptzController.setZoomVisible(false);
            }
            else if (viewTabView == zoomTabView)
            {
                Integer index = viewIndexMap.get(ZoomView.class.getSimpleName());
                if (index == null)
                {
                    GLog.e(TAG, "switchPTZViews: 没有发现ZoomView，请检查布局中有没有添加");
                    return;
                }
                viewAnimator.setDisplayedChild(index);
                ptzController.setZoomVisible(false);
            }
            else if (viewTabView == presetTabView)
            {
                Integer index = viewIndexMap.get(PresetView.class.getSimpleName());
                if (index == null)
                {
                    GLog.e(TAG, "switchPTZViews: 没有发现PresetView，请检查布局中有没有添加");
                    return;
                }
                viewAnimator.setDisplayedChild(index);
                ptzController.setZoomVisible(false);
            }
            else if (viewTabView == hori3dZoomTabView)
            {
                // The 3D zoom tab replaces the animator with the selection overlay; binding also
                // makes the controller the overlay's touch listener.
                viewAnimator.setVisibility(View.GONE);
                ptzController.bindZoomView(horiZoomView);
                ptzController.setZoomVisible(true);
            }
        }
        else
        {
            // A repeat tap on a selected tab closes its panel and the zoom overlay together.
            if (viewTabView.isSelected())
            {
                viewTabView.setSelected(false);
                viewAnimator.setVisibility(View.GONE);
                ptzController.setZoomVisible(false);
            }
            else
            {
                viewTabView.setSelected(true);
                int id = viewTabView.getId();
                // Re-opening is chosen by view id: the three widget tabs bring back the animator
                // with whatever child it last showed, and any other tab re-enables selection zoom.
                if (id == focusTabView.getId() || id == zoomTabView.getId() || id == presetTabView.getId())
                {
                    viewAnimator.setVisibility(View.VISIBLE);
                }
                else
                {
                    ptzController.bindZoomView(horiZoomView);
                    ptzController.setZoomVisible(true);
                }
            }
        }
    }

    /**
     * Direction codes: 21 up, 22 down, 23 left, 24 right, 25 up-left, 26 up-right,
     * 27 down-left, 28 down-right, -1 none. Stops the previous direction and starts the new one.
     */
    private void updateDirection(int updatedDirection)
    {
        // Without a controller the request is dropped and currentDirection is left unchanged, so
        // the next call with a controller compares against the old value.
        if (ptzController == null)
        {
            GLog.e(TAG, "updateDirection: ptzController = null");
            return;
        }
        // Repeated MOVE events in the same sector return here, so each direction is started only
        // once per swipe.
        if (currentDirection == updatedDirection)
        {
            return;
        }
        // Sends the stop value (1) for the direction in progress before switching; -1 matches no
        // case, so nothing is stopped when idle.
        switch (currentDirection)
        {
            case 21:
                GLog.d(TAG, "stop: CUSTOM_CMD_UP");
                ptzController.sendPtzCommand(cameraInfo, 21, 1);
                break;
            case 26:
                GLog.d(TAG, "stop: CUSTOM_CMD_UP_RIGHT");
                ptzController.sendPtzCommand(cameraInfo, 26, 1);
                break;
            case 24:
                GLog.d(TAG, "stop: CUSTOM_CMD_RIGHT");
                ptzController.sendPtzCommand(cameraInfo, 24, 1);
                break;
            case 28:
                GLog.d(TAG, "stop: CUSTOM_CMD_DOWN_RIGHT");
                ptzController.sendPtzCommand(cameraInfo, 28, 1);
                break;
            case 22:
                GLog.d(TAG, "stop: CUSTOM_CMD_DOWN");
                ptzController.sendPtzCommand(cameraInfo, 22, 1);
                break;
            case 27:
                GLog.d(TAG, "stop: CUSTOM_CMD_DOWN_LEFT");
                ptzController.sendPtzCommand(cameraInfo, 27, 1);
                break;
            case 23:
                GLog.d(TAG, "stop: CUSTOM_CMD_LEFT");
                ptzController.sendPtzCommand(cameraInfo, 23, 1);
                break;
            case 25:
                GLog.d(TAG, "stop: CUSTOM_CMD_UP_LEFT");
                ptzController.sendPtzCommand(cameraInfo, 25, 1);
                break;
            default:
                break;
        }
        currentDirection = updatedDirection;
        // Starts the new direction with value 0 and shows its arrow; -1 only hides the arrows.
        switch (currentDirection)
        {
            case 21:
                GLog.d(TAG, "start: CUSTOM_CMD_UP");
                if (arrowView != null)
                {
                    arrowView.showTop();
                }
                ptzController.sendPtzCommand(cameraInfo, 21, 0);
                break;
            case 26:
                GLog.d(TAG, "stop: CUSTOM_CMD_UP_RIGHT");
                if (arrowView != null)
                {
                    arrowView.showTopRight();
                }
                ptzController.sendPtzCommand(cameraInfo, 26, 0);
                break;
            case 24:
                GLog.d(TAG, "start: CUSTOM_CMD_RIGHT");
                if (arrowView != null)
                {
                    arrowView.showRight();
                }
                ptzController.sendPtzCommand(cameraInfo, 24, 0);
                break;
            case 28:
                GLog.d(TAG, "stop: CUSTOM_CMD_DOWN_RIGHT");
                if (arrowView != null)
                {
                    arrowView.showBottomRight();
                }
                ptzController.sendPtzCommand(cameraInfo, 28, 0);
                break;
            case 22:
                GLog.d(TAG, "start: CUSTOM_CMD_DOWN");
                if (arrowView != null)
                {
                    arrowView.showBottom();
                }
                ptzController.sendPtzCommand(cameraInfo, 22, 0);
                break;
            case 27:
                GLog.d(TAG, "stop: CUSTOM_CMD_DOWN_LEFT");
                if (arrowView != null)
                {
                    arrowView.showBottomLeft();
                }
                ptzController.sendPtzCommand(cameraInfo, 27, 0);
                break;
            case 23:
                GLog.d(TAG, "start: CUSTOM_CMD_LEFT");
                if (arrowView != null)
                {
                    arrowView.showLeft();
                }
                ptzController.sendPtzCommand(cameraInfo, 23, 0);
                break;
            case 25:
                GLog.d(TAG, "stop: CUSTOM_CMD_UP_LEFT");
                if (arrowView != null)
                {
                    arrowView.showTopLeft();
                }
                ptzController.sendPtzCommand(cameraInfo, 25, 0);
                break;
            case -1:
            {
                if (arrowView != null)
                {
                    arrowView.hideAll();
                }
            }
            break;
        }
    }
}
