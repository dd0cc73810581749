/*
 * Shows a pill-shaped recording indicator with a blinking dot and an elapsed mm:ss clock.
 * startRecording shows the view and starts a Runnable that swaps the dot between two drawables
 * every second. It also restarts a CountDownTimer that rewrites the text on each tick; when the
 * timer runs out it notifies the RecordTimeoutListener and hides the view. stopRecording and
 * detaching from the window remove the blink callback, and getRecordSeconds measures elapsed time
 * from the wall clock rather than from the timer.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

public class RecordView extends AppCompatTextView {
   private String timeFormat;
   /**
    * The unit is minutes. The constructor reads it once per instance, so changing it affects only
    * views created afterwards.
    */
   public static int defaultMaxRecordTime = 30;
    private int maxRecordTime;
    private CountDownTimer countDownTimer;
    private long startTimeMillis;
    private RecordTimeoutListener timeoutListener;
    private int[] blinkColorRes = {
          android.R.color.holo_red_dark,
          android.R.color.transparent
    };
    private static int BLINK_INTERVAL_MS = 1000;
   private ShapeDrawable dotRed;
   private ShapeDrawable dotTransparent;
    private Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
           // The blink state lives in the view itself: whichever dot is the current left drawable
           // decides the next one. If the left drawable is neither dot, nothing is swapped but the
           // runnable still reposts itself.
           final Drawable drawable = getCompoundDrawables()[0];
           if (drawable == dotRed) {
              setCompoundDrawablesWithIntrinsicBounds(dotTransparent, null, null, null);
           } else if (drawable == dotTransparent) {
              setCompoundDrawablesWithIntrinsicBounds(dotRed, null, null, null);
           }
           postDelayed(this, BLINK_INTERVAL_MS);
        }
    };
    public RecordView(Context context) {
        this(context, null);
    }
    public RecordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
       setTextColor(ContextCompat.getColor(context, android.R.color.white));
       setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        CornerDrawable background = new CornerDrawable();
       background.setColor(0x99000000);
       setBackground(background);
       setCompoundDrawablePadding(dpToPx(7));
       int paddingVertical = dpToPx(6);
       int paddingHorizontal = dpToPx(12);
       setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
       timeFormat = "%02d:%02d";
       maxRecordTime = defaultMaxRecordTime;
       countDownTimer = createCountDownTimer();
        dotRed = new ShapeDrawable(new OvalShape());
       final int width = dpToPx(5);
       // Entries 0 and 1 of blinkColorRes give the visible and the transparent dot. Both are 5 dp
       // ovals, so swapping them does not shift the text.
       dotRed.getPaint().setColor(resolveColor(0));
       dotRed.setIntrinsicHeight(width);
       dotRed.setIntrinsicWidth(width);
        dotTransparent = new ShapeDrawable(new OvalShape());
       dotTransparent.getPaint().setColor(resolveColor(1));
       dotTransparent.setIntrinsicHeight(width);
       dotTransparent.setIntrinsicWidth(width);
       setCompoundDrawablesWithIntrinsicBounds(dotRed, null, null, null);
    }
    private @ColorInt int resolveColor(int index) {
        return ContextCompat.getColor(getContext(), blinkColorRes[index]);
    }
    private static class CornerDrawable extends GradientDrawable {
        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // The corner radius is half the shorter side, so the ends are full semicircles at any
            // size, e.g. radius 14 for a bounds height of 28.
            setCornerRadius(Math.min(bounds.width(), bounds.height()) / 2);
        }
    }
    private int dpToPx(int dp) {
       final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 7 dp at density 2.75 gives 19.25 + 0.5 = 19.75, truncated
        // to 19.
        return (int) (dp * scale + 0.5f);
    }
    public void setTimeFormat(String format) {
       timeFormat = format;
    }
    public int getMaxRecordTime() {
        return maxRecordTime;
    }
    public void setMaxRecordTime(int maxRecordTime) {
       this.maxRecordTime = maxRecordTime;
       // A timer's length is fixed at construction, so a new one is built for the new limit.
       countDownTimer = createCountDownTimer();
    }
    private CountDownTimer createCountDownTimer() {
        // The total length is maxRecordTime minutes in milliseconds; with the default 30 that is
        // 1,800,000 ms, ticking every BLINK_INTERVAL_MS.
        return new CountDownTimer(maxRecordTime * 60 * 1000, BLINK_INTERVAL_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed whole seconds are the total minus the time left. With 1,735,000 ms left
                // of 1,800,000 the value is 65, shown as 01:05 with the default format.
                final long reminingTime = (maxRecordTime * 60 * 1000 - millisUntilFinished) / BLINK_INTERVAL_MS;
                setText(String.format(timeFormat, reminingTime / 60, reminingTime % 60));
            }
            @Override
            public void onFinish() {
                if (timeoutListener != null) {
                   timeoutListener.onRecordTimeout();
                }
               setVisibility(GONE);
            }
        };
    }
    public void startRecording(RecordTimeoutListener timeoutListener) {
       startTimeMillis = System.currentTimeMillis();
       postDelayed(blinkRunnable, BLINK_INTERVAL_MS);
       this.timeoutListener = timeoutListener;
       setVisibility(VISIBLE);
       // Cancelling before start makes the count begin again from zero if a previous recording is
       // still counting.
       countDownTimer.cancel();
       countDownTimer.start();
    }
    public void stopRecording() {
       removeCallbacks(blinkRunnable);
       countDownTimer.cancel();
       setVisibility(GONE);
    }
    public int getRecordSeconds() {
        // Counts from the last startRecording call, so after stopRecording it keeps growing until
        // the next start.
        return (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
       removeCallbacks(blinkRunnable);
    }
    public interface RecordTimeoutListener {
        void onRecordTimeout();
    }
}
