/*
 * Lays the adapter's windows out on a grid of mode x mode cells, placing only those on the current
 * page, and turns touches into actions on them. Each touch goes to a GestureDetector first: taps
 * select or zoom, a fling turns the page, and a long press starts a drag that this class then runs
 * itself until the finger lifts. The window order, mode, page and current position all live in
 * WindowGroupAdapter, and this view only reads them for measuring, layout, hit tests and the
 * selection frame. initWindows must run before any window exists to be shown.
 */
package hik.bussiness.isms.vmsphone.widget.window;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.playback.PlaybackWindowView;
import hik.bussiness.isms.vmsphone.preview.PreviewWindowView;
import hik.common.isms.basic.utils.ThemeUtils;

/**
 * The player windows of a screen in pages: window mode n lays n x n windows on a page. A tap
 * selects a window (a tap on the selected one is its single click), a double tap asks it for
 * digital zoom, a long press drags it (dropped on another window the two change places), a swipe
 * turns the page. The window type (attribute vmsphone_window_type) is preview or playback.
 */
public class WindowGroup extends FrameLayout {
    /**
     * Mode 2 gives four windows a page and is also the adapter's starting mode.
     */
    public static final int DEFAULT_WINDOW_MODE = 2;
    /**
     * Total windows created; with mode 2 this makes ceil(16 / 4) = 4 pages.
     */
    private static final int WINDOW_COUNT = 16;
    /**
     * Attribute value 1 makes playback windows; any other value, including the default 0, makes
     * preview windows.
     */
    private static final int TYPE_PLAYBACK = 1;

    private final int windowType;
    private final WindowGroupAdapter adapter;
    private final GestureDetector gestureDetector;
    private final Paint selectedPaint = new Paint();
    /**
     * Non-null only while a long-press drag is active; most touch routing branches on it.
     */
    private WindowItemView dragView;
    private int dragPosition = -1;
    /**
     * Long-press point, so that the dragged window's translation is the finger's offset from where
     * it was picked up.
     */
    private float dragStartX, dragStartY;
    /**
     * Makes sure the children get one ACTION_CANCEL per drag, not one per move.
     */
    private boolean childrenCancelled;

    public WindowGroup(@NonNull Context context) {
        this(context, null);
    }

    public WindowGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WindowGroup);
        windowType = a.getInt(R.styleable.WindowGroup_vmsphone_window_type, 0);
        a.recycle();
        adapter = new WindowGroupAdapter(this, WINDOW_COUNT);
        selectedPaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels converted to screen pixels.
        selectedPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down lets the detector keep tracking, so it can later report taps,
                // long presses and flings.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only once the double-tap timeout has passed, so the first tap of a
                // double tap does not select through here too.
                int position = findWindowAt(e.getX(), e.getY());
                if (position < 0) {
                    return false;
                }
                // Read before the change, so the listener gets old and new positions: tapping
                // window 2 while 0 is current gives (0, 2), and tapping the current one gives (2,
                // 2).
                int before = adapter.getCurrentPosition();
                adapter.setCurrentWindow(position);
                WindowItemView view = adapter.getAllWindowViews().get(position);
                if (view.getOnSingleClickListener() != null) {
                    view.getOnSingleClickListener().onSingleClick(before, position);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                int position = findWindowAt(e.getX(), e.getY());
                if (position < 0) {
                    return false;
                }
                adapter.setCurrentWindow(position);
                WindowItemView view = adapter.getAllWindowViews().get(position);
                if (view.getOnOpenDigitalZoomListener() != null) {
                    view.getOnOpenDigitalZoomListener().onOpenDigitalZoom();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int position = findWindowAt(e.getX(), e.getY());
                // With no drag set up, dragView stays null and the rest of the gesture keeps going
                // to the children.
                if (position < 0 || !adapter.isDragEnabled()) {
                    return;
                }
                adapter.setCurrentWindow(position);
                dragPosition = position;
                dragView = adapter.getAllWindowViews().get(position);
                dragStartX = e.getX();
                dragStartY = e.getY();
                // Draws the dragged window above the others; layout places windows by adapter
                // index, so child order does not move it.
                dragView.bringToFront();
                if (adapter.getTouchEventListener() != null) {
                    adapter.getTouchEventListener().onDragStart(dragView);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A page turns only outside a drag, with scrolling on, and when the horizontal
                // speed beats the vertical; a leftward fling (negative velocityX) goes to the next
                // page.
                if (dragView != null || !adapter.isScrollEnabled() || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                adapter.turnPage(velocityX < 0);
                return true;
            }
        });
    }

    /** Makes the windows the group lacks and shows the page of the current window. */
    public void initWindows() {
        // Starting at the current size means repeated calls only add the windows that are lacking.
        for (int i = adapter.getAllWindowViews().size(); i < adapter.getWindowCount(); i++) {
            WindowItemView view = windowType == TYPE_PLAYBACK
                    ? new PlaybackWindowView(getContext()) : new PreviewWindowView(getContext());
            adapter.addWindow(view);
            addView(view);
        }
        // Hides the windows that are off the current page and updates every window's user-visible
        // hint.
        adapter.updateShowingWindowsPlayStatus(adapter.getVisibleStartPosition(), adapter.getWindowMode());
        requestLayout();
    }

    public WindowGroupAdapter getWindowGroupAdapter() {
        return adapter;
    }

    public void scrollToPage(int page) {
        adapter.setCurrentPage(page);
    }

    /**
     * Uses the children's laid-out bounds with the right and bottom edges exclusive, so a point on
     * a shared edge belongs to one cell. Skipping dragView lets the drop target under the moving
     * window be found, and it also means the target is never the dragged window itself.
     */
    private int findWindowAt(float x, float y) {
        List<WindowItemView> views = adapter.getAllWindowViews();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view != dragView && adapter.isShowing(i) && view.getVisibility() == VISIBLE
                    && x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!adapter.isWindowsTouchEnabled()) {
            // With touch disabled the group adds no gesture handling at all.
            return super.dispatchTouchEvent(ev);
        }
        gestureDetector.onTouchEvent(ev);
        if (dragView == null) {
            // Outside a drag, the children see every event, and returning true keeps the whole
            // stream coming to this group.
            super.dispatchTouchEvent(ev);
            return true;
        }
        if (!childrenCancelled) {
            // the windows under the finger lose the gesture once a drag has started
            childrenCancelled = true;
            // A copy turned into a cancel; it is recycled straight after because obtain hands out
            // a pooled event.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        WindowGroupAdapter.TouchEventListener listener = adapter.getTouchEventListener();
        int to = findWindowAt(ev.getX(), ev.getY());
        WindowItemView toView = to < 0 ? null : adapter.getAllWindowViews().get(to);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragView.setTranslationX(ev.getX() - dragStartX);
                dragView.setTranslationY(ev.getY() - dragStartY);
                if (listener != null) {
                    listener.onDragMove(to, dragView, toView);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                WindowItemView fromView = dragView;
                int from = dragPosition;
                // The drag state is cleared before the listeners run, so a new gesture starts
                // fresh.
                dragView = null;
                dragPosition = -1;
                childrenCancelled = false;
                fromView.setTranslationX(0);
                fromView.setTranslationY(0);
                // Windows swap only when the finger lifts over another visible window; on a
                // cancel, or a drop outside any window, the dragged window just snaps back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && toView != null) {
                    adapter.swapWindows(from, to);
                    if (listener != null) {
                        // After the swap, fromView sits at index to and toView at from.
                        listener.onWindowSwapped(adapter.getVisibleStartPosition(), to, fromView, from, adapter.getCurrentPosition());
                        listener.onWindowMoved(from, toView, adapter.getVisibleStartPosition(), adapter.getCurrentPosition());
                    }
                }
                if (listener != null) {
                    listener.onDragEnd(from, fromView, toView);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without an exact height, the height is three quarters of the width: 1080 wide gives 810
        // tall, so mode 2 cells are 540 x 405.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width * 3 / 4;
        int mode = adapter.getWindowMode();
        int cellWidth = MeasureSpec.makeMeasureSpec(width / mode, MeasureSpec.EXACTLY);
        int cellHeight = MeasureSpec.makeMeasureSpec(height / mode, MeasureSpec.EXACTLY);
        for (WindowItemView view : adapter.getAllWindowViews()) {
            // Windows off the page are GONE after updateShowingWindowsPlayStatus, so only the
            // page's windows get measured.
            if (view.getVisibility() != GONE) {
                view.measure(cellWidth, cellHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int mode = adapter.getWindowMode();
        int cellWidth = (right - left) / mode;
        int cellHeight = (bottom - top) / mode;
        int start = adapter.getVisibleStartPosition();
        List<WindowItemView> views = adapter.getAllWindowViews();
        for (int i = 0; i < views.size(); i++) {
            if (!adapter.isShowing(i)) {
                continue;
            }
            // Index relative to the page start, in row-major order: with mode 2 on page 1 (start
            // 4), index 6 is cell 2, which is column 0 of row 1.
            int cell = i - start;
            int x = cell % mode * cellWidth;
            int y = cell / mode * cellHeight;
            views.get(i).layout(x, y, x + cellWidth, y + cellHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        WindowItemView current = adapter.getCurrentWindowView();
        // The frame is drawn after the children, so it sits on top, and only when a page holds
        // more than one window.
        if (adapter.getWindowMode() > 1 && current != null && current.getVisibility() == VISIBLE) {
            // A selected colour of 0 counts as unset and falls back to the theme colour.
            selectedPaint.setColor(current.getWindowSelectedColor() != 0
                    ? current.getWindowSelectedColor() : ThemeUtils.getThemeColor());
            // The stroke is centred on the rectangle's edge, so insetting by half its width keeps
            // the whole frame inside the window.
            float half = selectedPaint.getStrokeWidth() / 2;
            canvas.drawRect(current.getLeft() + half, current.getTop() + half,
                    current.getRight() - half, current.getBottom() - half, selectedPaint);
        }
    }
}
