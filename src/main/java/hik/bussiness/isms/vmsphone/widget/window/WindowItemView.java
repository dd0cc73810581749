package hik.bussiness.isms.vmsphone.widget.window;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One player window of a window group: its place in the group (serial), whether the user can see
 * it, and the listeners the group and the screens set on it.
 */
public abstract class WindowItemView extends FrameLayout {
    private WindowGroupAdapter groupAdapter;
    private int windowSerial;
    private int windowSelectedColor;
    /**
     * Starts true, so a window counts as visible until it is told otherwise.
     */
    private boolean userVisibleHint = true;
    private WindowSelectedListener onWindowSelectedListener;
    private SingleClickListener onSingleClickListener;
    private DigitalZoomListener onOpenDigitalZoomListener;

    public WindowItemView(@NonNull Context context) {
        super(context);
    }

    public WindowItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public int getWindowSerial() {
        return windowSerial;
    }

    /**
     * The serial is stored as given and is not checked against the size of the group.
     */
    public void setWindowSerial(int windowSerial) {
        this.windowSerial = windowSerial;
    }

    /** The frame colour the group draws round this window while it is the current one. */
    public void setWindowSelectedColor(int color) {
        windowSelectedColor = color;
    }

    /**
     * Package-private read, so only code in this package can fetch the frame colour.
     */
    int getWindowSelectedColor() {
        return windowSelectedColor;
    }

    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }

    /** Whether the window is on the page the user sees. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;
    }

    /**
     * Package-private: only code in this package ties a window to its group, and null detaches it.
     */
    void setGroupAdapter(WindowGroupAdapter groupAdapter) {
        this.groupAdapter = groupAdapter;
    }

    /** Makes this window the group's current one. */
    public void setCurrentWindowItemSelected() {
        // Inside a group the adapter handles the selection. The listener is called directly only
        // for a window with no group, and then always with isCurWindow true.
        if (groupAdapter != null) {
            groupAdapter.selectWindow(this);
        } else if (onWindowSelectedListener != null) {
            onWindowSelectedListener.onWindowSelected(this, true);
        }
    }

    public void setOnWindowSelectedListener(WindowSelectedListener listener) {
        onWindowSelectedListener = listener;
    }

    WindowSelectedListener getWindowSelectedListener() {
        return onWindowSelectedListener;
    }

    public void setOnSingleClickListener(SingleClickListener listener) {
        onSingleClickListener = listener;
    }

    public SingleClickListener getOnSingleClickListener() {
        return onSingleClickListener;
    }

    public void setOnOpenDigitalZoomListener(DigitalZoomListener listener) {
        onOpenDigitalZoomListener = listener;
    }

    public DigitalZoomListener getOnOpenDigitalZoomListener() {
        return onOpenDigitalZoomListener;
    }

    public interface WindowSelectedListener {
        void onWindowSelected(WindowItemView windowView, boolean isCurWindow);
    }

    public interface SingleClickListener {
        void onSingleClick(int currentIndex, int windowIndex);
    }

    public interface DigitalZoomListener {
        void onOpenDigitalZoom();
    }
}
