/*
 * Contract for turning MotionEvents into gestures, reporting scale or drag status, and forwarding
 * them to an OnGestureListener.
 */
package hik.business.ebg.fcphone.views.cropview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
   boolean onTouchEvent(MotionEvent event);

   boolean isScaling();

   boolean isDragging();

   void setOnGestureListener(OnGestureListener listener);
}
