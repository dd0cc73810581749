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
    private int windowSerial;
    private boolean userVisibleHint = true;
    private OnWindowSelectedListener onWindowSelectedListener;
    private OnSingleClickListener onSingleClickListener;
    private OnOpenDigitalZoomListener onOpenDigitalZoomListener;

    public WindowItemView(@NonNull Context context) {
        super(context);
    }

    public WindowItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public int getWindowSerial() {
        return windowSerial;
    }

    public void setWindowSerial(int windowSerial) {
        this.windowSerial = windowSerial;
    }

    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }

    /** Whether the window is on the page the user sees. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;
    }

    /** Makes this window the group's current one. */
    public void setCurrentWindowItemSelected() {
        if (onWindowSelectedListener != null) {
            onWindowSelectedListener.onWindowSelected(this, true);
        }
    }

    public void setOnWindowSelectedListener(OnWindowSelectedListener listener) {
        onWindowSelectedListener = listener;
    }

    public void setOnSingleClickListener(OnSingleClickListener listener) {
        onSingleClickListener = listener;
    }

    public OnSingleClickListener getOnSingleClickListener() {
        return onSingleClickListener;
    }

    public void setOnOpenDigitalZoomListener(OnOpenDigitalZoomListener listener) {
        onOpenDigitalZoomListener = listener;
    }

    public OnOpenDigitalZoomListener getOnOpenDigitalZoomListener() {
        return onOpenDigitalZoomListener;
    }

    public interface OnWindowSelectedListener {
        void onWindowSelected(WindowItemView windowView, boolean isCurWindow);
    }

    public interface OnSingleClickListener {
        void onSingleClick(int currentIndex, int windowIndex);
    }

    public interface OnOpenDigitalZoomListener {
        void onOpenDigitalZoom();
    }
}
