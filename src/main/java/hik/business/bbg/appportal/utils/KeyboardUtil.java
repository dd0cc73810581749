package hik.business.bbg.appportal.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Helpers for showing and hiding the soft keyboard and for watching its visibility.
 */
public class KeyboardUtil {
    private static final String TAG = "KeyboardUtil";
    
    /**
     * Determine whether the keyboard is visible.
     * 
     * @param context  The context.
     * 
     * @return true If the keyboard is visible.
     */
    public static boolean isKeyboardVisible(Context context) {
    	InputMethodManager manager = (InputMethodManager) context.
    		getSystemService(Context.INPUT_METHOD_SERVICE);
    	// isActive only tells whether the input method is active, so this can report true while
    	// the keyboard is not on screen.
    	return manager != null && manager.isActive();
    }

    /**
     * Hide the soft keyboard.
     *
     * @param view The view.
     * @return Whether it is turned off.
     */
    public static boolean hideKeyboard(final View view) {
        if(view == null) {
        	return false;
        }
    	// Focus is cleared before hiding so the view does not keep the caret.
    	view.clearFocus();
    	InputMethodManager imm = 
    		(InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide call uses the view's window token, so a view that is not attached cannot close
        // the keyboard.
        return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Displaying virtual keyboard.
     *
     * @param view  The view to receive keyboard input.
     *
     * @return Whether the keyboard was successfully displayed as a result of this call.
     */
    public static boolean showKeyboard(final View view) {
        // Unlike hideKeyboard, a null view is not checked here and throws.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.showSoftInput(view, 0);
    }

    /**
     * Determines whether a touch falls outside the given EditText, in which case the
     * soft keyboard should be hidden.
     *
     * @param v       The view.
     * @param event   The touch screen event being processed.
     *
     * @return true if the view is an EditText and the touch is outside its bounds.
     */
    public static boolean shouldHideInput(View v, MotionEvent event) {

        // Only an EditText can ask for hiding, so touches when focus is on any other view return
        // false.
        if (v != null && (v instanceof EditText)) {
        	int[] location = { 0, 0 };
            // The location is window-relative, so the event must be in the same window
            // coordinates. Points exactly on an edge count as outside.
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !((event.getX() > left) && (event.getX() < right) && (event.getY() > top) && (event
                    .getY() < bottom));
        }
        return false;
    }

    /**
     * A keyboard open/close listener
     */
    public interface KeyboardListener {
        void onKeyboardVisibilityChange(boolean isShow);
    }

    /**
     * Register a keyboard open/close listener for the assembly.
     * 
     * @param activity the related activity, used for get the layout element
     * @param listener When the keyboard status changes, the element will receive the callback.
     */
    public static void registerKeyboardListener(Activity activity, KeyboardListener listener) {
        if(activity == null) {
        	return;
        }
        // Assumes android.R.id.content is a FrameLayout.
        FrameLayout contentView = activity.findViewById(android.R.id.content);
    	contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at 0, so the first layout pass always fires the callback.
            private int lastVisibleHeight;

			public void onGlobalLayout() {
                if(listener == null) {
                	return;
                }
                
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
				int visibleHeight = r.height();
				// Callbacks fire only when the visible height changes, not on every layout pass.
				if (lastVisibleHeight == visibleHeight) {
					return;
				}
				lastVisibleHeight = visibleHeight;
				int height = contentView.getRootView().getHeight();
                // The keyboard counts as shown when more than a quarter of the root height is
                // hidden. For example, a 2000 px root with 1400 px visible gives 600 > 500, so it
                // is shown.
                boolean isShow = height - visibleHeight > height / 4;
                listener.onKeyboardVisibilityChange(isShow);
                /**
                 * 修复软件盘遮挡Input的问题
                 */
                View contentLayout = contentView.getChildAt(0);
				if (contentLayout == null) {
					return;
				}
                    	ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
                    // Shrinking the first child to the visible bottom keeps the focused input
                    // above the keyboard. This runs on every change, including when the keyboard
                    // closes.
                    params.height = r.bottom; //走到这里，当前屏幕在上方
                    contentLayout.setLayoutParams(params);
            }
        });
    }
}
