/*
 * Stand-in for AndroidPicker (com.cf.androidpickerlibrary.wheelview.WheelView): a vertical wheel
 * of text items. Dragging or flinging turns it, a tap on an item above or below turns that item to
 * the centre; it settles on the item between the two divider lines and reports its index when it
 * changed. With loop on, the items repeat without end.
 */
package com.cf.androidpickerlibrary.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP
    }

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestures;
    private List<String> items = new ArrayList<>();
    private boolean loop;
    private int visibleCount = 5;
    private DividerType dividerType = DividerType.FILL;
    private int itemHeight;
    private int scrollPos;
    private int selected;
    private boolean flinging;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(0xFF2A2A2A);
        outPaint.setColor(0xFFAFAFAF);
        dividerPaint.setColor(0xFFD5D5D5);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                flinging = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollPos = clamp(scrollPos + (int) distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int min = loop ? Integer.MIN_VALUE / 2 : 0;
                int max = loop ? Integer.MAX_VALUE / 2 : Math.max(0, (items.size() - 1) * itemHeight);
                scroller.fling(0, scrollPos, 0, (int) -velocityY, 0, 0, min, max);
                flinging = true;
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int steps = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                scrollPos = clamp(scrollPos + steps * itemHeight);
                return true;
            }
        });
    }

    /** In sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        outPaint.setTextSize(px);
        itemHeight = (int) (px * 2.2f);
        scrollPos = selected * itemHeight;
        requestLayout();
    }

    public void setItems(List<String> items) {
        this.items = items != null ? items : new ArrayList<String>();
        selected = Math.max(0, Math.min(selected, this.items.size() - 1));
        scrollPos = selected * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleCount = count;
        requestLayout();
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        outPaint.setColor(color);
        invalidate();
    }

    /** Turns the wheel to the item without reporting it. */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        selected = Math.max(0, Math.min(index, items.size() - 1));
        scrollPos = selected * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return selected;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int clamp(int pos) {
        return loop ? pos : Math.max(0, Math.min(pos, Math.max(0, (items.size() - 1) * itemHeight)));
    }

    private int indexAt(int step) {
        int n = items.size();
        if (loop) {
            return ((step % n) + n) % n;
        }
        return step >= 0 && step < n ? step : -1;
    }

    /** Snaps to the nearest item and reports it when it is a new one. */
    private void settle() {
        if (items.isEmpty()) {
            return;
        }
        int step = Math.round(scrollPos / (float) itemHeight);
        scrollPos = clamp(step * itemHeight);
        int index = indexAt(Math.round(scrollPos / (float) itemHeight));
        invalidate();
        if (index >= 0 && index != selected) {
            selected = index;
            if (listener != null) {
                listener.onItemSelected(index);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (flinging) {
            if (scroller.computeScrollOffset()) {
                scrollPos = scroller.getCurrY();
                invalidate();
            } else {
                flinging = false;
                settle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (String item : items) {
            width = Math.max(width, (int) centerPaint.measureText(item));
        }
        setMeasuredDimension(resolveSize(width + itemHeight, widthMeasureSpec),
                resolveSize(itemHeight * visibleCount, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        float textOffset = -(fm.ascent + fm.descent) / 2f;
        int first = (int) Math.floor(scrollPos / (float) itemHeight);
        int half = visibleCount / 2 + 1;
        for (int step = first - half; step <= first + half + 1; step++) {
            int index = indexAt(step);
            if (index < 0) {
                continue;
            }
            float y = centerY + step * itemHeight - scrollPos;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? centerPaint : outPaint;
            canvas.drawText(items.get(index), cx, y + textOffset, paint);
        }
        float left = 0;
        float right = getWidth();
        if (dividerType == DividerType.WRAP) {
            int index = indexAt(Math.round(scrollPos / (float) itemHeight));
            float halfWidth = (index >= 0 ? centerPaint.measureText(items.get(index)) : 0) / 2f + itemHeight / 4f;
            left = cx - halfWidth;
            right = cx + halfWidth;
        }
        canvas.drawLine(left, centerY - itemHeight / 2f, right, centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(left, centerY + itemHeight / 2f, right, centerY + itemHeight / 2f, dividerPaint);
    }
}
