package hik.bussiness.isms.vmsphone.widget.window;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The windows of a {@link WindowGroup}: their order, the window mode (mode n shows n x n windows on
 * a page), the page shown, the current window and the listeners of the screens.
 */
public class WindowGroupAdapter {
    private final WindowGroup windowGroup;
    private final List<WindowItemView> windowViews = new ArrayList<>();
    /**
     * Pages are computed from this count; windowViews can be shorter until initWindows has run.
     */
    private int windowCount;
    private int windowMode = WindowGroup.DEFAULT_WINDOW_MODE;
    private int currentPage;
    /**
     * Index into windowViews. It follows the current window whenever the list is reordered.
     */
    private int currentPosition;
    private boolean scrollEnabled = true;
    private boolean loopEnabled = true;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;

    private CurrentWindowListener currentWindowListener;
    private ScreenModeListener screenModeListener;
    private PageChangeListener pageChangeListener;
    private TouchEventListener touchEventListener;

    WindowGroupAdapter(WindowGroup windowGroup, int windowCount) {
        this.windowGroup = windowGroup;
        this.windowCount = windowCount;
    }

    void addWindow(WindowItemView windowView) {
        // Serials start at 1 in the order added and stay with the view when windows are swapped or
        // reordered.
        windowView.setWindowSerial(windowViews.size() + 1);
        windowView.setGroupAdapter(this);
        windowViews.add(windowView);
    }

    public List<WindowItemView> getAllWindowViews() {
        return windowViews;
    }

    /** The windows on the page shown. */
    public List<WindowItemView> getShowingWindowViews() {
        int start = getVisibleStartPosition();
        // Clamped so that a page past the end gives an empty list. The result is a new list, so
        // changing it leaves the adapter's order alone.
        int end = Math.min(start + getWindowsPerPage(), windowViews.size());
        return new ArrayList<>(windowViews.subList(Math.min(start, end), end));
    }

    public WindowItemView getCurrentWindowView() {
        // Null only before any window is added.
        return windowViews.isEmpty() ? null : windowViews.get(currentPosition);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getWindowCount() {
        return windowCount;
    }

    public int getWindowMode() {
        return windowMode;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        // Rounded up: 16 windows in mode 3 make 2 pages (9 + 7).
        return (int) Math.ceil(windowCount / (float) getWindowsPerPage());
    }

    public int getVisibleStartPosition() {
        return currentPage * getWindowsPerPage();
    }

    int getWindowsPerPage() {
        return windowMode * windowMode;
    }

    boolean isShowing(int position) {
        int start = getVisibleStartPosition();
        return position >= start && position < start + getWindowsPerPage();
    }

    /** Shows n x n windows a page; the page shown is the one holding the current window. */
    public void setWindowMode(int mode) {
        // Modes below 1 are ignored, and so is the mode already in use; neither calls the
        // listener.
        if (mode < 1 || mode == windowMode) {
            return;
        }
        int oldMode = windowMode;
        windowMode = mode;
        // Shows the page holding the current window; for example, position 5 in mode 2 (4 per
        // page) is page 1.
        currentPage = currentPosition / getWindowsPerPage();
        updateShowingWindowsPlayStatus(getVisibleStartPosition(), mode);
        windowGroup.requestLayout();
        if (screenModeListener != null) {
            screenModeListener.onScreenModeChanged(getVisibleStartPosition(), currentPage, oldMode, mode);
        }
    }

    /** Picks the window mode that shows the given number of windows on one page (1 or 4). */
    public void changeWindowCount(int count) {
        // Any count above 1 gives mode 2, so at most 4 windows to a page.
        setWindowMode(count <= 1 ? 1 : 2);
    }

    /** Makes the first window the current one. */
    public void resetWindows() {
        setCurrentWindow(0);
    }

    /** Moves the given windows to the front, in their present order, so they fill the first pages. */
    public void assignWindows(List<? extends WindowItemView> playingWindows) {
        WindowItemView current = getCurrentWindowView();
        // Playing windows come first, then the rest, each group in its present order. The current
        // window stays current at its new index.
        List<WindowItemView> ordered = new ArrayList<>(windowViews.size());
        for (WindowItemView view : windowViews) {
            if (playingWindows.contains(view)) {
                ordered.add(view);
            }
        }
        for (WindowItemView view : windowViews) {
            if (!playingWindows.contains(view)) {
                ordered.add(view);
            }
        }
        windowViews.clear();
        windowViews.addAll(ordered);
        // Falls back to 0 when there was no current window.
        currentPosition = Math.max(0, windowViews.indexOf(current));
        currentPage = currentPosition / getWindowsPerPage();
        updateShowingWindowsPlayStatus(getVisibleStartPosition(), windowMode);
        windowGroup.requestLayout();
    }

    /**
     * Windows from the start position on, one page of the mode, become visible to the user (and
     * play again); the others stop.
     */
    public void updateShowingWindowsPlayStatus(int visibleStartPosition, int mode) {
        int end = visibleStartPosition + mode * mode;
        for (int i = 0; i < windowViews.size(); i++) {
            WindowItemView view = windowViews.get(i);
            boolean showing = i >= visibleStartPosition && i < end;
            view.setVisibility(showing ? android.view.View.VISIBLE : android.view.View.GONE);
            // The hint is set only when it changes, so windows already in the right state get no
            // call.
            if (view.getUserVisibleHint() != showing) {
                view.setUserVisibleHint(showing);
            }
        }
    }

    void setCurrentPage(int page) {
        int pageCount = getPageCount();
        // There are zero pages only when windowCount is 0.
        if (pageCount == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, pageCount - 1));
        if (page == currentPage) {
            return;
        }
        currentPage = page;
        updateShowingWindowsPlayStatus(getVisibleStartPosition(), windowMode);
        // If the current window left the screen, the first window of the new page becomes current.
        if (!isShowing(currentPosition)) {
            setCurrentWindow(getVisibleStartPosition());
        }
        windowGroup.requestLayout();
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(currentPage, windowMode, pageCount);
        }
    }

    /** Next or previous page; past the last page it goes round to the first when looping is on. */
    void turnPage(boolean next) {
        int pageCount = getPageCount();
        int page = currentPage + (next ? 1 : -1);
        if (page < 0 || page >= pageCount) {
            if (!loopEnabled) {
                return;
            }
            // Wraps around: back from page 0 goes to the last page, and forward from the last page
            // goes to page 0.
            page = (page + pageCount) % pageCount;
        }
        setCurrentPage(page);
    }

    void setCurrentWindow(int position) {
        if (position < 0 || position >= windowViews.size()) {
            return;
        }
        WindowItemView old = getCurrentWindowView();
        currentPosition = position;
        WindowItemView current = windowViews.get(position);
        // Redraws the border even when the same window is picked again. Listeners run only on a
        // change: the old window hears false before the new one hears true.
        windowGroup.invalidate();
        if (old == current) {
            return;
        }
        if (old != null && old.getWindowSelectedListener() != null) {
            old.getWindowSelectedListener().onWindowSelected(old, false);
        }
        if (current.getWindowSelectedListener() != null) {
            current.getWindowSelectedListener().onWindowSelected(current, true);
        }
        if (currentWindowListener != null) {
            currentWindowListener.onCurrentWindowSelected(current);
        }
    }

    void selectWindow(WindowItemView view) {
        // A view not in the list gives -1, which is ignored.
        setCurrentWindow(windowViews.indexOf(view));
    }

    void swapWindows(int from, int to) {
        WindowItemView current = getCurrentWindowView();
        // The current window stays current at its new index, and serials move with their views.
        Collections.swap(windowViews, from, to);
        currentPosition = windowViews.indexOf(current);
        windowGroup.requestLayout();
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    /** Whether a swipe turns the page. */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /** Whether turning past the last page goes on at the first. */
    public void setLoopEnabled(boolean enabled) {
        loopEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /** Whether a long press picks a window up to drag it. */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isWindowsTouchEnabled() {
        return touchEnabled;
    }

    /** Whether taps, drags and swipes on the windows are handled. */
    public void setWindowsTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    TouchEventListener getTouchEventListener() {
        return touchEventListener;
    }

    public void setOnCurrentSelectedWindowListener(CurrentWindowListener listener) {
        currentWindowListener = listener;
    }

    public void setOnChangeWindowScreenModeListener(ScreenModeListener listener) {
        screenModeListener = listener;
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnWindowGroupTouchEventListener(TouchEventListener listener) {
        touchEventListener = listener;
    }

    public interface CurrentWindowListener {
        void onCurrentWindowSelected(WindowItemView currentWindowView);
    }

    public interface ScreenModeListener {
        void onScreenModeChanged(int visibleStartPosition, int currentPage, int oldScreenMode, int screenMode);
    }

    public interface PageChangeListener {
        void onPageChanged(int currentPage, int screenMode, int pageCount);
    }

    public interface TouchEventListener {
        /** A long press picked the window up. */
        void onDragStart(WindowItemView dragWindowView);

        /** The dragged window moved; toItem is the window under the finger (null outside). */
        void onDragMove(int toItemPosition, WindowItemView fromItem, WindowItemView toItem);

        /** The dragged window was let go; toItem is the window it was dropped on (null outside). */
        void onDragEnd(int fromItemPosition, WindowItemView fromItem, WindowItemView toItem);

        /** The dragged window took the place of the one it was dropped on. */
        void onWindowSwapped(int visibleStartPosition, int toPosition, WindowItemView fromItem, int fromPosition, int currentPosition);

        /** The window dropped on moved to the dragged window's old place. */
        void onWindowMoved(int position, WindowItemView item, int visibleStartPosition, int currentPosition);
    }
}
