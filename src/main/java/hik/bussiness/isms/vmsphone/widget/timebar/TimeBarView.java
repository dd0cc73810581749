/*
 * Draws a one-day ruler whose centre is always currentTime. toX maps a time to a pixel by its
 * distance from currentTime over span, and onDraw uses it for record segments, ticks and labels
 * before drawing the fixed centre line. One-finger drags move currentTime within the shown day and
 * report onSeekStart, then onTimeSelected on each move, then onSeekEnd. Pinches change span
 * between 30 minutes and a day. While seeking is set, setCurrentTime is ignored.
 */
package hik.bussiness.isms.vmsphone.widget.timebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import hik.common.isms.corewrapper.util.TimeUtils2;
import hik.common.isms.vmslogic.data.bean.RecordSegment;

/**
 * The playback time ruler of one day: recordings are shaded, the centre line is the play time.
 * Dragging moves the day under the centre line (seek start / selected times / seek end); pinching
 * changes how many minutes the width shows.
 */
public class TimeBarView extends View {
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;
    /**
     * Zoom limits: span stays between MIN_SPAN (30 minutes) and DAY.
     */
    private static final long MIN_SPAN = 30 * MINUTE;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint recordPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    /**
     * Each entry is {begin, end} in milliseconds, with end always after begin.
     */
    private final List<long[]> segments = new ArrayList<>();
    private TimeBarCallback callback;
    private String resourceIndexCode;
    /**
     * Midnight of the day the ruler shows; drags and setDate keep currentTime inside [dayStart,
     * dayStart + DAY - 1].
     */
    private long dayStart = TimeUtils2.getDayStartTime(System.currentTimeMillis());
    private long currentTime = System.currentTimeMillis();
    /** Milliseconds the view's width shows. */
    private long span = 2 * 60 * MINUTE;
    private float lastX;
    /**
     * Set by the first moving touch and cleared by finger up, cancel, setSelectTime or reset;
     * while set, player time updates are ignored.
     */
    private boolean seeking;
    /**
     * Set when a pinch begins and cleared only on the next ACTION_DOWN, so a finger left down
     * after a pinch does not start a drag.
     */
    private boolean scaling;

    public TimeBarView(Context context) {
        this(context, null);
    }

    public TimeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(33, 150, 243));
        linePaint.setStrokeWidth(4);
        recordPaint.setColor(Color.argb(128, 76, 175, 80));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(24);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                if (callback != null) {
                    callback.onScaleStart();
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // A scale factor of 2 halves span from 2 hours to 1 hour; a factor of 10 would
                // give 12 minutes and is clamped to 30.
                span = Math.max(MIN_SPAN, Math.min(DAY, (long) (span / detector.getScaleFactor())));
                invalidate();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (callback != null) {
                    callback.onScaleEnd();
                }
            }
        });
    }

    public void setTimeBarCallback(TimeBarCallback callback) {
        this.callback = callback;
    }

    /** Moves the centre line to the time, unless the user is dragging it; the ruler shows that time's day. */
    public void setCurrentTime(long time) {
        // Keeps player progress from pulling the centre line away from the user's finger.
        if (seeking) {
            return;
        }
        currentTime = time;
        dayStart = TimeUtils2.getDayStartTime(time);
        invalidate();
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /** The day the ruler shows; the time moves to that day's start. */
    public void setDate(Date date) {
        dayStart = TimeUtils2.getDayStartTime(date.getTime());
        // A later day puts the time at that day's start and an earlier day at its last
        // millisecond; a time already inside the day is kept.
        currentTime = Math.max(dayStart, Math.min(currentTime, dayStart + DAY - 1));
        invalidate();
    }

    public void setRecordSegments(List<RecordSegment> recordSegments) {
        segments.clear();
        if (recordSegments != null) {
            for (RecordSegment segment : recordSegments) {
                long begin = TimeUtils2.parseTimeInMillis(segment.getBeginTime());
                long end = TimeUtils2.parseTimeInMillis(segment.getEndTime());
                // A negative begin, or an end not after begin, drops the segment.
                if (begin >= 0 && end > begin) {
                    segments.add(new long[]{begin, end});
                }
            }
        }
        invalidate();
    }

    public void setResourceIndexCode(String indexCode) {
        // Segments are cleared only when a previously set code changes; setting the first code, or
        // the same one again, keeps them.
        if (resourceIndexCode != null && !resourceIndexCode.equals(indexCode)) {
            segments.clear();
        }
        resourceIndexCode = indexCode;
        invalidate();
    }

    /** The time a seek went to: the drag ends there. */
    public void setSelectTime(long time) {
        // Ends the drag and takes the time as given, without clamping or changing the shown day.
        seeking = false;
        currentTime = time;
        invalidate();
    }

    /** No recordings, today, now. */
    public void reset() {
        segments.clear();
        seeking = false;
        currentTime = System.currentTimeMillis();
        dayStart = TimeUtils2.getDayStartTime(currentTime);
        invalidate();
    }

    private float toX(long time) {
        // Width 1000, span 2 hours: a time 30 minutes after currentTime lands at 500 + 0.25 × 1000
        // = 750.
        return getWidth() / 2f + (time - currentTime) * getWidth() / (float) span;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        for (long[] segment : segments) {
            // Segments outside the view get off-screen coordinates, and the canvas simply clips
            // them.
            canvas.drawRect(toX(segment[0]), 0, toX(segment[1]), height, recordPaint);
        }
        // Ticks every 2 hours when more than 6 hours are shown, otherwise every hour: 13 or 25
        // ticks across the day, both midnights included.
        long step = span > 6 * 60 * MINUTE ? 2 * 60 * MINUTE : 60 * MINUTE;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        for (long t = dayStart; t <= dayStart + DAY; t += step) {
            float x = toX(t);
            canvas.drawLine(x, height * 0.7f, x, height, textPaint);
            canvas.drawText(format.format(new Date(t)), x + 4, height * 0.6f, textPaint);
        }
        // Drawn last so the centre line stays on top of segments and ticks.
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, height, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so scaling is already set before the MOVE branch
        // checks it.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                scaling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Multi-finger moves and moves after a pinch are left to the detector.
                if (scaling || event.getPointerCount() > 1) {
                    break;
                }
                float dx = event.getX() - lastX;
                // The first real movement starts the seek and reports the time from before the
                // move.
                if (!seeking && Math.abs(dx) > 0) {
                    seeking = true;
                    if (callback != null) {
                        callback.onSeekStart(currentTime);
                    }
                }
                lastX = event.getX();
                if (getWidth() > 0) {
                    // Dragging right moves to earlier times: width 1000, span 2 hours and dx 100
                    // go back 12 minutes.
                    long time = currentTime - (long) (dx * span / getWidth());
                    currentTime = Math.max(dayStart, Math.min(time, dayStart + DAY - 1));
                    if (callback != null) {
                        callback.onTimeSelected(currentTime);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onSeekEnd is sent only if a drag actually moved; a tap sends nothing.
                if (seeking && callback != null) {
                    callback.onSeekEnd(currentTime);
                }
                seeking = false;
                break;
            default:
                break;
        }
        // Always consumed, so the view keeps getting the rest of the gesture.
        return true;
    }

    /**
     * Calls arrive in order: onSeekStart once, onTimeSelected on each move, then onSeekEnd.
     * onScaleStart and onScaleEnd bracket each pinch.
     */
    public interface TimeBarCallback {
        void onSeekStart(long selectTime);

        void onSeekEnd(long selectTime);

        void onScaleStart();

        void onScaleEnd();

        void onTimeSelected(long selectedTime);
    }
}
