/*
 * Receives drag offsets, a scale factor with its focal point, and a fling start position with
 * velocities.
 */
package hik.business.ebg.fcphone.views.cropview.gestures;

public interface OnGestureListener {

   void onDrag(float dx, float dy);

   void onScale(float scaleFactor, float focusX, float focusY);
   void onFling(float startX, float startY, float velocityX, float velocityY);
}
