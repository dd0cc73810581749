/*
 * Turns touches into PTZ commands and drives the inherited arrow animations. With one finger, each
 * 30 px step of travel is put into one of eight direction sectors, and a change of sector sends a
 * start to ArrowActionListener and lights the arrow; lifting sends a stop. With two or more
 * fingers, each pointer's start and end are kept in PointerTrack objects, any running drag is
 * stopped, and when the last finger lifts the spacing of the last two lifted pointers at start and
 * at end decides zoom in or out for ZoomActionListener, with the zoom arrows shown for one second.
 */
package hik.bussiness.isms.vmsphone.widget.ptzgesture;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.asin;
import static java.lang.Math.sqrt;

public class PTZGestureCommandView extends PTZGestureAnimationView {

    private ArrowActionListener arrowListener;
    private ZoomActionListener zoomListener;
    private float[] downPoint = new float[2];
    private float[] currentPoint = new float[2];
    private int arrowIndex = -1;
    private long pressTime = -1;
    /**
     * Static, so a change applies to every instance; presses shorter than this many milliseconds
     * count as taps.
     */
    public static long tapTimeout = 200;
    /** Speed the arrow actions send (4 until the PTZ bar sets a level). */
    private int speedLevel = 4;

    private boolean multiMode = false;
    /**
     * True from the first start action of a one-finger drag until its stop is sent.
     */
    private boolean dragging = false;
    private boolean touchEnabled = true;
    private GestureDetector gestureDetector;

    public PTZGestureCommandView(Context context) {
        super(context);
    }

    public PTZGestureCommandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PTZGestureCommandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private SparseArray<PointerTrack> pointers = new SparseArray<>();
    private PointerTrack firstReleased;
    private PointerTrack lastReleased;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is the number of pointers in the event, which for an up event still includes the
        // pointer being lifted.
        int pointerUpCount = event.getPointerCount();
        int index = event.getActionIndex();
        int pId = event.getPointerId(index);
        if (gestureDetector != null) {
            // The detector sees every event, even while touch is disabled.
            gestureDetector.onTouchEvent(event);
        }
        if (!touchEnabled) {
            // Returning false for ACTION_DOWN means the rest of that gesture is not delivered to
            // this view.
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                PointerTrack trackDown = new PointerTrack(pId);
                trackDown.setStart(event.getX(index), event.getY(index));
                pointers.put(pId, trackDown);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                PointerTrack track = new PointerTrack(pId);
                track.setStart(event.getX(index), event.getY(index));
                pointers.put(pId, track);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pointerUpCount >= 2) {
                    // A cancel ends every pointer at once, so no pinch result is given.
                    pointers.clear();
                    setMultiMode(false);
                    return true;
                }
                // A single-pointer cancel is handled like an up.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // With two tracked pointers the one lifting now is the first of the pair, and with
                // one it is the last; with three fingers the first one lifted is neither, so the
                // pinch uses the last two lifted.
                PointerTrack p = pointers.get(pId);
                p.setEnd(event.getX(index), event.getY(index));
                if (2 == pointers.size()) {
                    firstReleased = p;
                } else if (1 == pointers.size()) {
                    lastReleased = p;
                }
                pointers.remove(pId);
                break;
        }

        // A second finger ends any one-finger drag: its stop is sent and its arrow hidden, so the
        // stop always comes before the pinch result.
        if (pointerUpCount >= 2) {
            setMultiMode(true);
            if (dragging) {
                if (arrowListener != null) {
                    arrowListener.onArrowAction(arrowIndex, speedLevel, true, false);
                }
                updateArrows(directionToKeyCode(arrowIndex), true);
                dragging = false;
            }
        }

        if (isMultiMode()) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // The pinch is decided on the final up, or a single-pointer cancel, when one pointer
            // remains; a POINTER_UP still counts two pointers.
            if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE &&
                    1 == event.getPointerCount()) {
                setMultiMode(false);
                // Start and end points are view coordinates taken at each pointer's own down and
                // up events.
                double dis1 = distance(firstReleased.getStart(), lastReleased.getStart());
                double dis2 = distance(firstReleased.getEnd(), lastReleased.getEnd());
                boolean zoomUp = false;
                // Fingers that end 350 px apart after starting 200 px apart give zoom in; equal
                // spacing counts as zoom out.
                if (dis2 > dis1) {
                    zoomUp = true;
                }

                if (zoomListener != null) {
                    zoomListener.onZoom(zoomUp);
                }
                if (zoomUp) {
                    updateArrows(11, false);
                    // The zoom arrows stay for 1000 ms before they are hidden and onGestureEnd is
                    // called.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateArrows(11, true);
                            if (zoomListener != null) {
                                zoomListener.onGestureEnd();
                            }
                        }
                    }, 1000);
                } else {
                    updateArrows(12, false);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateArrows(12, true);
                            if (zoomListener != null) {
                                zoomListener.onGestureEnd();
                            }
                        }
                    }, 1000);
                }
            }
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used, so the drag direction does not depend on
                    // where the view is laid out.
                    downPoint[0] = event.getRawX();
                    downPoint[1] = event.getRawY();
                    currentPoint[0] = event.getRawX();
                    currentPoint[1] = event.getRawY();
                    arrowIndex = -1;
                    pressTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean isTap = false;
                    // A tap needs the press to end within tapTimeout, 200 ms unless changed.
                    if (System.currentTimeMillis() - pressTime < tapTimeout) {
                        isTap = true;
                    }
                    if (dragging) {
                        if (arrowListener != null) {
                            arrowListener.onArrowAction(arrowIndex, speedLevel, true, isTap);
                        }

                        // After a tap-length drag the arrow stays lit for one second so it can be
                        // seen; a longer drag hides it at once.
                        if (isTap) {
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateArrows(directionToKeyCode(arrowIndex), true);
                                }
                            }, 1000);
                        } else {
                            updateArrows(directionToKeyCode(arrowIndex), true);
                        }
                        dragging = false;
                    } else {
                        // A release without any drag only plays the click sound.
                        playSoundEffect(SoundEffectConstants.CLICK);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentPoint[0] = event.getRawX();
                    currentPoint[1] = event.getRawY();
                    float distance = distance(downPoint, currentPoint);
                    // downPoint moves to the current point after each step, so the 30 px threshold
                    // and the angle apply per step, not to the whole drag, and angleBetween never
                    // gets a zero distance.
                    if (distance >= 30) {
                        double angle = angleBetween(downPoint, currentPoint);
                        // split the circle into eight 45 degree sectors centred on the axes
                        int direction = (int) (((PI / 8) + angle) % (2 * PI) / (PI / 4));
                        // Only a change of sector sends a start; further steps in the same sector
                        // send nothing, and a new sector is sent without a stop for the old one.
                        if (arrowIndex != direction) {
                            if (arrowListener != null) {
                                arrowListener.onArrowAction(direction, speedLevel, false, false);
                            }
                            arrowIndex = direction;
                            updateArrows(directionToKeyCode(arrowIndex), false);
                            dragging = true;
                        }
                        downPoint[0] = currentPoint[0];
                        downPoint[1] = currentPoint[1];
                    }
                    break;
            }
        }

        return true;
    }

    // Angle from p1 to p2 in radians (0 to 2π), clockwise on screen from the positive x axis.
    private double angleBetween(float[] p1, float[] p2) {
        double distance = distance(p1, p2);
        // asin of |dy| / distance gives the angle to the x axis in 0..π/2, and the branches move
        // it into the right quadrant: from (0,0) to (-10,10) asin(0.707) = π/4, x did not grow
        // while y did, so the result is π - π/4 = 3π/4, which the caller puts in sector 3.
        double angle = asin(abs(p2[1] - p1[1]) / distance);
        if (!(p2[0] > p1[0] && p2[1] >= p1[1])) {
            if (p2[0] <= p1[0] && p2[1] > p1[1]) {
                angle = PI - angle;
            } else if (p2[0] < p1[0] && p2[1] <= p1[1]) {
                angle = PI + angle;
            } else if (p2[0] >= p1[0] && p2[1] < p1[1]) {
                angle = 2 * PI - angle;
            }
        }

        return angle;
    }

    private float distance(float[] p1, float[] p2) {
        float subX = p1[0] - p2[0];
        float subY = p1[1] - p2[1];
        return (float) sqrt(subX * subX + subY * subY);
    }

    /**
     * One pointer's first and last positions in view coordinates; the end is set on that pointer's
     * up event.
     */
    private class PointerTrack {
        private int pointerId;
        private float[] startPos;
        private float[] endPos;

        private PointerTrack(int pointerId) {
            this.startPos = new float[2];
            this.endPos = new float[2];
            this.pointerId = pointerId;
        }

        private void setStart(float x, float y) {
            startPos[0] = x;
            startPos[1] = y;
        }

        public void setEnd(float x, float y) {
            endPos[0] = x;
            endPos[1] = y;
        }

        public float[] getStart() {
            return startPos;
        }

        public float[] getEnd() {
            return endPos;
        }
    }


    public boolean isMultiMode() {
        return multiMode;
    }

    /**
     * Set when an event has two or more pointers, cleared when the pinch is decided or a
     * multi-pointer cancel arrives.
     */
    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setOnArrowActionListener(ArrowActionListener arrowActionListener) {
        this.arrowListener = arrowActionListener;
    }

    public void setOnZoomActionListener(ZoomActionListener listener) {
        this.zoomListener = listener;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    /** Sets the speed that the following arrow actions send; the second argument is not used here. */
    public void setSpeedLevel(int speedLevel, boolean isYKPro) {
        this.speedLevel = speedLevel;
    }

    public void setIsAllowTouch(boolean isAllowTouch) {
        // When false, onTouchEvent passes events only to the gesture detector and returns false.
        this.touchEnabled = isAllowTouch;
    }

    public interface ArrowActionListener {
        /**
         * direction is the 0..7 sector, clockwise from pointing right; isStop is false when a
         * sector is entered and true on release or when a second finger arrives; isTap can only be
         * true on a release.
         */
        void onArrowAction(int direction, int speed, boolean isStop, boolean isTap);
    }

    public interface ZoomActionListener {
        /**
         * isZoomIn is true when the fingers end farther apart than they started; onGestureEnd
         * follows one second later, after the zoom arrows are hidden.
         */
        void onZoom(boolean isZoomIn);

        void onGestureEnd();
    }
}
