/*
 * Draws each day cell of a month grid for the calendar library's MonthView: a filled circle behind
 * the selected day, a brand-coloured ring around today, a small dot under days that have a scheme,
 * and the day number in a paint chosen by the day's state. onPreviewHook derives the circle radius
 * from the cell size before cells are drawn, and the draw callbacks share ringPaint and dotPaint,
 * whose colour is set again on each use.
 */
package hik.bussiness.isms.vmsphone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import hik.bussiness.isms.vmsphone.R;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.corewrapper.util.TimeUtils2;

public class CustomMonthView extends MonthView {

    private Paint ringPaint = new Paint();
    private Paint dotPaint = new Paint();

    private int circleRadius;

    private int dotOffset;

    private float dotRadius;

    public CustomMonthView(Context context) {
        super(context);

        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2);
        ringPaint.setColor(ISMSUtils.getColor(R.color.hui_brand));

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(ISMSUtils.getColor(R.color.hui_brand));

        dotOffset = dp2px(getContext(), 3);
        dotRadius = dp2px(context, 2);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division runs before the multiply: a 100 px cell gives 100 / 11 = 9, times 4 =
        // 36 px.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 11 * 4;

        Typeface type = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        mCurDayTextPaint.setTypeface(type);
        mSelectTextPaint.setTypeface(type);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, circleRadius, mSelectedPaint);

        // dotPaint is shared, so it is made white here and set back to the brand colour in
        // onDrawScheme before each use.
        if (hasScheme) {
            dotPaint.setColor(Color.WHITE);
            // The dot centre sits dotOffset * 5 above the cell bottom, e.g. 9 px * 5 = 45 px when
            // 3 dp is 9 px.
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - (dotOffset * 5), dotRadius, dotPaint);
        }

        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // Selected days are skipped because onDrawSelected already draws their dot in white.
        if (!isSelected(calendar)) {
            dotPaint.setColor(ISMSUtils.getColor(R.color.hui_brand));
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - (dotOffset * 5), dotRadius, dotPaint);
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        if (calendar.isCurrentDay()) {
            canvas.drawCircle(cx, cy, circleRadius, ringPaint);
        }

        if (hasScheme) {
            onDrawScheme(canvas, calendar, x, y);
        }

        // Fake bold is cleared on all four paints for every cell, so each day number draws without
        // it.
        mCurDayTextPaint.setFakeBoldText(false);
        mSelectTextPaint.setFakeBoldText(false);
        mCurMonthTextPaint.setFakeBoldText(false);
        mOtherMonthTextPaint.setFakeBoldText(false);

        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else {
            // Today keeps its own paint; days after today use mOtherMonthTextPaint, all other days
            // mCurMonthTextPaint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : (isFutureDay(calendar) ? mOtherMonthTextPaint : mCurMonthTextPaint));
        }
    }

    private boolean isFutureDay(Calendar calendar){
        // Compares the starts of the two days, so any later time today still counts as today, not
        // as future.
        return TimeUtils2.getTodayStartCalendar().getTimeInMillis() < TimeUtils2.getDayStartTime(calendar.getTimeInMillis());
    }

    private static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 2 dp at density 2.75 is 5.5, giving 6 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
