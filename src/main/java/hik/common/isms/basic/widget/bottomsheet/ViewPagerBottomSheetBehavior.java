/*
 * A bottom sheet behavior with a typed lookup from its view and a landscape switch that toggles
 * dragging only. from reads the behavior out of the view's CoordinatorLayout layout params and
 * rejects any other kind of behavior; fromView simply forwards to it.
 */
package hik.common.isms.basic.widget.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * 内容为 ViewPager 的 BottomSheetBehavior；横屏模式下 sheet 占满高度，不可拖动
 */
public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public ViewPagerBottomSheetBehavior() {
        super();
    }

    public ViewPagerBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static <V extends View> ViewPagerBottomSheetBehavior<V> from(@NonNull V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only children of a CoordinatorLayout carry a behavior in their layout params; any other
        // view fails with IllegalArgumentException.
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        // instanceof is also false when no behavior is set, so a null behavior fails here too.
        if (!(behavior instanceof ViewPagerBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with ViewPagerBottomSheetBehavior");
        }
        // Unchecked: the view type V is not verified against the behavior's own type parameter.
        return (ViewPagerBottomSheetBehavior<V>) behavior;
    }

    @NonNull
    public static <V extends View> ViewPagerBottomSheetBehavior<V> fromView(@NonNull V view) {
        return from(view);
    }

    public void setLandscapeMode(boolean landscape) {
        // Only dragging changes: landscape makes the sheet not draggable, and portrait makes it
        // draggable again.
        setDraggable(!landscape);
    }

    /**
     * Adds nothing to the base callback.
     */
    public abstract static class BottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    }
}
