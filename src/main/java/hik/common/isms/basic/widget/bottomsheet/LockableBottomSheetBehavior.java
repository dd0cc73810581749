/*
 * A bottom sheet behavior that can be locked against dragging; setDragEnabled forwards to the base
 * class's setDraggable.
 */
package hik.common.isms.basic.widget.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * 可锁定拖动的 BottomSheetBehavior
 */
public class LockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public LockableBottomSheetBehavior() {
        super();
    }

    /**
     * Used when the behavior is declared in layout XML.
     */
    public LockableBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean enabled) {
        setDraggable(enabled);
    }
}
