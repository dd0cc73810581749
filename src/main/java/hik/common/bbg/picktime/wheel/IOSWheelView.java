/*
 * A vertical wheel picker drawn as a drum seen edge-on. Adapter items are laid along a half circle
 * whose arc spans visibleItemCount-1 row pitches, and each row is squashed by sin and moved by cos
 * so that rows shrink toward the edges. scrollPosition, in pixels, is the scroll state that onDraw
 * reads. Touch moves change it directly, while snapping and flinging run as ScrollOffsetTask and
 * FlingTask jobs on a single-thread scheduled executor. That executor is shut down on detach and
 * created again on attach. onDraw both paints and picks the selection: the row lying wholly
 * between the two dividers becomes currentIndex and fires the WheelChangeListener. computeLayout
 * runs from setAdapter and onMeasure and needs an adapter.
 */
package hik.common.bbg.picktime.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Px;
import androidx.core.content.ContextCompat;

import hik.common.bbg.picktime.R;
import hik.common.bbg.picktime.wheel.adapter.WheelAdapter;
import hik.common.bbg.picktime.wheel.adapter.WheelDataSource;
import hik.common.bbg.picktime.wheel.listener.WheelChangeListener;
import hik.common.bbg.picktime.wheel.listener.WheelGestureListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class IOSWheelView extends View {

    /**
     * CLICK keeps the scrollOffset worked out from the tap position, while FLING and DAGGLE have
     * startScroll replace it with the distance to the nearest row boundary.
     */
    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    Context context;
    Handler handler;

    private GestureDetector mGestureDetector;
    private ScheduledFuture<?> mScrollTask;
    private String label;
    private int currentIndex;

    /**
     * 文本尺寸
     */
    int textSize;
    /**
     * 文本最大宽度
     */
    int maxItemWidth;

    /**
     * Row pitch in pixels, set by measureItemSizes as lineSpacing times maxItemHeight.
     */
    float itemHeight;

    /**
     * text height
     * 文本高度
     */
    int maxItemHeight;

    /**
     * 可见数量 用来绘制列表元素的数量
     */
    int visibleItemCount = 7;

    /**
     * 滑动的偏移量
     */
    private int scrollOffset = 0;

    /**
     * 上一次触摸的Y坐标
     */
    private float lastTouchY = 0;

    /**
     * 初始位置
     */
    int initPosition = -1;

    /**
     * -------------------------------------------
     * 是否循环
     * -------------------------------------------
     */
    boolean cyclic;

    /**
     * 选中/未选中文本绘制的X坐标
     */
    private int selectedTextX;
    private int unselectedTextX;

    /**
     * 字体ITEM颜色、分割线颜色
     */
    int unselectedTextColor;
    int selectedTextColor;
    int dividerColor;

    /**
     * 文本画笔
     */
    TextPaint unselectedPaint;
    TextPaint selectedPaint;
    /**
     * 分割线画笔
     */
    Paint dividerPaint;

    /**
     * 适配数据处理
     */
    WheelAdapter adapter;

    /**
     * 绘制尺寸位置
     */
    int measuredWidth;
    int measuredHeight;
    /**
     * Despite its name this is the half-circle arc length, itemHeight*(visibleItemCount-1); the
     * geometric radius is drawOffset = radius/π.
     */
    int radius;
    int measureSpec;
    /**
     * The drum's geometric radius, which is also half of measuredHeight; rows are moved by
     * drawOffset*(1-cos(angle)).
     */
    int drawOffset;

    /**
     * 位置监听
     */
    WheelChangeListener changedListener;

    /**
     * 定位
     */
    private int gravity = Gravity.CENTER;
    int minTextSize;

    /**
     * 上 下 分割线高度
     */
    float dividerTop, dividerBottom;
    float labelY;

    /**
     * Only one scroll or fling task runs at a time; onDetachedFromWindow calls shutdownNow on it
     * and onAttachedToWindow replaces it.
     */
    ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();

    /**
     * 当前绘制的中心索引
     */
    int drawIndex;
    boolean dividerEnabled;
    /**
     * Pixels scrolled away from initPosition; positive values move toward later items, and one
     * itemHeight equals one row.
     */
    int scrollPosition;
    long touchDownTime = 0;

    /**
     * 滚动经过的条目数
     */
    int scrollItemOffset;
    /**
     * Row pitch as a multiple of the text height; the default of 2.0 makes each row twice as tall
     * as its text.
     */
    float lineSpacing = 2.0f;

    public IOSWheelView(Context context) {
        this(context, null);
    }

    public IOSWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 文本和分割线颜色默认值
        unselectedTextColor = ContextCompat.getColor(context, R.color.wheel_text_color_out);
        selectedTextColor = ContextCompat.getColor(context, R.color.wheel_text_color_center);
        dividerColor = ContextCompat.getColor(context, R.color.wheel_color_divider);
        // 文本默认大小
        textSize = getResources().getDimensionPixelSize(R.dimen.wheel_default_size);
        minTextSize = getResources().getDimensionPixelSize(R.dimen.wheel_default_min_size);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IOSWheelView, defStyleAttr, 0);
            gravity = a.getInt(R.styleable.IOSWheelView_iwv_gravity, Gravity.CENTER);
            unselectedTextColor = a.getColor(R.styleable.IOSWheelView_iwv_textColorUnselected, unselectedTextColor);
            selectedTextColor = a.getColor(R.styleable.IOSWheelView_iwv_textColorSelected, selectedTextColor);
            dividerColor = a.getColor(R.styleable.IOSWheelView_iwv_dividerColor, dividerColor);
            textSize = a.getDimensionPixelOffset(R.styleable.IOSWheelView_iwv_textSize, textSize);
            cyclic = a.getBoolean(R.styleable.IOSWheelView_iwv_cycle, false);
            dividerEnabled = a.getBoolean(R.styleable.IOSWheelView_iwv_dividerEnable, true);
            // Two padding slots are added to the configured count (5 becomes 7); they sit at ±90°
            // on the drum and onDraw never paints them.
            visibleItemCount = a.getInteger(R.styleable.IOSWheelView_iwv_visibleItems, 5) + 2;
            lineSpacing = a.getFloat(R.styleable.IOSWheelView_iwv_lineSpacingMultiplier, lineSpacing);
            a.recycle();
        }
        this.context = context;
        handler = new WheelHandler(this);
        mGestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        // With long-press off, a slow hold still ends in the ACTION_UP handling of onTouchEvent
        // rather than in a long-press callback.
        mGestureDetector.setIsLongpressEnabled(false);
        scrollPosition = 0;
        initPosition = -1;

        /**
         * ---------------------------------------------------------------------------------------
         * 画笔初始化
         * ---------------------------------------------------------------------------------------
         */
        unselectedPaint = new TextPaint();
        unselectedPaint.setColor(unselectedTextColor);
        unselectedPaint.setAntiAlias(true);
        unselectedPaint.setTypeface(Typeface.MONOSPACE);
        unselectedPaint.setTextSize(textSize);

        selectedPaint = new TextPaint();
        selectedPaint.setColor(selectedTextColor);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setTextScaleX(1.1f);
        selectedPaint.setTypeface(Typeface.MONOSPACE);
        selectedPaint.setTextSize(textSize);

        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        dividerPaint.setAntiAlias(true);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    // 计算尺寸
    private void computeLayout() {
        if (adapter == null) {
            return;
        }

        measureItemSizes();
        // Example: itemHeight 40 with 7 slots gives radius 240, height 480/π ≈ 152 and drawOffset
        // ≈ 76, which is the vertical centre.
        radius = (int) (itemHeight * (visibleItemCount - 1));
        measuredHeight = (int) ((radius * 2) / Math.PI);
        drawOffset = (int) (radius / Math.PI);
        measuredWidth = MeasureSpec.getSize(measureSpec);

        // The dividers bracket the selection band. With an odd count the band is centred: for
        // height 152 and pitch 40 it runs from 56 to 96. With an even count the band ends at the
        // centre line.
        if (visibleItemCount % 2 == 0) {
            dividerTop = (measuredHeight / 2.0f) - itemHeight;
            dividerBottom = (measuredHeight / 2.0f);
            labelY = (((measuredHeight + maxItemHeight) - itemHeight) / 2.0f) - 6.0f;
        } else {
            dividerTop = (measuredHeight - itemHeight) / 2.0f;
            dividerBottom = (measuredHeight + itemHeight) / 2.0f;
            labelY = ((measuredHeight + maxItemHeight) / 2.0f) - 6.0f;
        }

        // This runs only while no position has been set: a cyclic wheel starts mid-list ((24+1)/2
        // = 12 for 24 items) and a non-cyclic one starts at 0.
        if (initPosition == -1) {
            if (cyclic) {
                initPosition = (adapter.getItemsCount() + 1) / 2;
            } else {
                initPosition = 0;
            }
        }
        drawIndex = initPosition;
    }

    /**
     * 测量所有数据 确认Item的宽高
     */
    private void measureItemSizes() {
        Rect bounds = new Rect();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            String text = (String) adapter.getItemText(i);
            selectedPaint.getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.width();
            if (width > maxItemWidth) {
                maxItemWidth = width;
            }
            // Height comes from a fixed two-character sample rather than from each item, so every
            // row gets the same height whatever its text.
            selectedPaint.getTextBounds("星期", 0, 2, bounds);
            int height = bounds.height();
            if (height > maxItemHeight) {
                maxItemHeight = height;
            }
        }
        itemHeight = lineSpacing * maxItemHeight;
    }


    // 滚动
    void startScroll(ACTION action) {
        // Any running task is cancelled first, so a new snap never runs alongside an old one.
        cancelScroll();
        // a fling's last step may still reach here after the view was detached
        if (mExecutor.isShutdown()) {
            return;
        }
        if (action == ACTION.FLING || action == ACTION.DAGGLE) {
            float x = scrollPosition;
            float oneItemHeight = itemHeight;
            // The offset is wrapped into [0, itemHeight) and then sent to the nearer boundary. For
            // pitch 40, a position of -50 gives 30, which is past half, so the snap is +10. A
            // position of 90 gives 10, so the snap is -10.
            float dragOffset = ((x % oneItemHeight) + oneItemHeight) % oneItemHeight;
            scrollOffset = (int) dragOffset;
            if (scrollOffset > oneItemHeight / 2.0f) {
                scrollOffset = (int) (oneItemHeight - scrollOffset);
            } else {
                scrollOffset = -scrollOffset;
            }
        }
        // The snap runs every 10 ms on the executor until it is cancelled by the next
        // cancelScroll.
        mScrollTask = mExecutor.scheduleWithFixedDelay(new ScrollOffsetTask(this, scrollOffset), 0, 10, TimeUnit.MILLISECONDS);
    }

    public final void startFling(float velocityY) {
        cancelScroll();
        // Fling steps run every 5 ms, twice as often as a snap. Unlike startScroll, there is no
        // check here for a shut-down executor.
        mScrollTask = mExecutor.scheduleWithFixedDelay(new FlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    // 取消动画
    public void cancelScroll() {
        if (mScrollTask != null && !mScrollTask.isCancelled()) {
            // Passing true interrupts the task if it is running; clearing the field lets the next
            // start schedule a new task.
            mScrollTask.cancel(true);
            mScrollTask = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mExecutor.isShutdown()) {
            // A shut-down executor cannot take new tasks, so one detached and then attached again
            // needs a fresh executor.
            mExecutor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelScroll();
        // shutdownNow stops pending steps, so no task keeps invalidating a view that has left the
        // window.
        mExecutor.shutdownNow();
        super.onDetachedFromWindow();
    }

    /**
     * 内容是否循环显示
     *
     * @param cyclic Whether the wheel should wrap up/down as it spins.
     */
    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }


    /**
     * 设置主文字的大小
     *
     * @param textSize 文字大小（像素）
     */
    public final void setTextSize(@Px int textSize) {
        if (textSize > 0) {
            this.textSize = textSize;
            unselectedPaint.setTextSize(this.textSize);
            selectedPaint.setTextSize(this.textSize);
        }
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * 设置当选中時，外围内容的文字颜色
     *
     * @param color unselected 未选中的文字颜色;
     */
    public void setTextColorUnselected(@ColorInt int color) {
        this.unselectedTextColor = color;
        unselectedPaint.setColor(this.unselectedTextColor);
    }

    public int getTextColorUnselected() {
        return unselectedTextColor;
    }

    /**
     * 设置选中的项的颜色
     *
     * @param color 选中的文字颜色 selected the color of the text.
     */
    public void setTextColorSelected(@ColorInt int color) {
        this.selectedTextColor = color;
        selectedPaint.setColor(this.selectedTextColor);
    }

    public int getTextColorSelected() {
        return selectedTextColor;
    }

    /**
     * 分隔线颜色
     *
     * @param color divider color.
     */
    public void setDividerColor(@ColorInt int color) {
        this.dividerColor = color;
        dividerPaint.setColor(this.dividerColor);
    }

    public void setDividerEnable(boolean dividerEnable) {
        this.dividerEnabled = dividerEnable;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    /**
     * 设置当前显示的项索引
     *
     * @param item position.
     */
    public final void setCurrentItem(int item) {
        if (item < 0) {
            initPosition = 0;
        } else if (adapter != null && adapter.getItemsCount() > item) {
            initPosition = item;
        }
        currentIndex = initPosition;
        // Clearing the scroll makes onDraw centre exactly on initPosition.
        scrollPosition = 0;
        invalidate();
    }

    /**
     * 设置要显示在滚轮上的可见项数
     * 向Wheel传递需要显示多少个数据  包含首跟尾的两个空数据
     *
     * @param count amount of items.
     */
    public void setVisibleItems(int count) {
        // Adds the two invisible padding slots; getItemsVisible takes them off again.
        this.visibleItemCount = count + 2;
    }

    /**
     * 获取可见项数，不含首尾两项填充项
     */
    public int getItemsVisible() {
        return this.visibleItemCount - 2;
    }

    /**
     * 注册监听位置改变接口
     *
     * @param changedListener the listener
     */
    public final void setOnWheelChangedListener(WheelChangeListener changedListener) {
        this.changedListener = changedListener;
    }

    /**
     * 给Wheel设置适配器
     *
     * @param adapter the adapter
     */
    public final void setAdapter(WheelAdapter adapter) {
        if (this.adapter != adapter) {
            this.adapter = adapter;
        }
        // Re-applies the current index clamped to the new adapter's size before the layout is
        // recomputed with the new items.
        setCurrentItem(getCurrentItem());  // reset
        computeLayout();
        invalidate();
    }

    /**
     * 获取当前Wheel适配器
     */
    public final WheelDataSource getAdapter() {
        return adapter;
    }

    /**
     * 获取当前滚动的选中索引
     */
    public final int getCurrentItem() {
        // Clamps into 0..count-1; with an empty adapter the result is -1.
        if (currentIndex < 0) {
            currentIndex = 0;
        } else if (currentIndex > adapter.getItemsCount() - 1) {
            currentIndex = adapter.getItemsCount() - 1;
        }
        return currentIndex;
    }

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        /**
         * 判断是否可以显示
         */
        if (adapter == null) {
            return;
        }

        // One entry per slot, including the two padding slots at the drum's edges.
        Object[] items = new Object[visibleItemCount];

        // Whole rows scrolled, truncated toward zero: 95 px at pitch 40 gives 2.
        scrollItemOffset = (int) (scrollPosition / itemHeight);
        try {
            // Only scrollItemOffset is reduced modulo the count before initPosition is added. With
            // 12 items, initPosition 10 and an offset of 5, the sum is 15; a cyclic wheel wraps it
            // once to 3 and a non-cyclic one clamps it to 11. If the count is zero the exception
            // is logged and drawIndex keeps its previous value.
            drawIndex = initPosition + scrollItemOffset % adapter.getItemsCount();
        } catch (ArithmeticException e) {
            Log.e("WheelView2", "出错了！adapter.getItemsCount() == 0，联动数据不匹配");
        }

        if (!cyclic) { // 不循环
            if (drawIndex < 0) {
                drawIndex = 0;
            }
            if (drawIndex > adapter.getItemsCount() - 1) {
                drawIndex = adapter.getItemsCount() - 1;
            }
        } else {
            if (drawIndex < 0) {
                drawIndex = adapter.getItemsCount() + drawIndex;
            }
            if (drawIndex > adapter.getItemsCount() - 1) {
                drawIndex = drawIndex - adapter.getItemsCount();
            }
        }

        // The leftover part of a row in pixels, which keeps the same sign as scrollPosition; it
        // shifts every row's angle.
        int offset = (int) (scrollPosition % itemHeight);
        // 根据偏移绘制
        for (int i = 0; i < visibleItemCount; i++) {
            // Slot i is centred on drawIndex. With 7 slots and drawIndex 5, slots 0 to 6 show
            // items 2 to 8. With an even count the extra +1 moves the centre to slot count/2 - 1.
            int templateItem = drawIndex - (visibleItemCount / 2 - i); // 绘制内容
            if (visibleItemCount % 2 == 0) {
                templateItem++;
            }
            if (cyclic && adapter.getItemsCount() > 0) { // 循环
                // Cyclic wheels wrap out-of-range positions around the list; non-cyclic ones leave
                // them null, which formatItem receives for the empty slots.
                items[i] = adapter.getItem(wrapIndex(templateItem));
            } else {
                if (templateItem < 0) {
                    items[i] = null;
                } else if (templateItem > adapter.getItemsCount() - 1) {
                    items[i] = null;
                } else {
                    items[i] = adapter.getItem(templateItem);
                }
            }
        }
        /**
         * ---------------------------------------------------------------------------------------
         * 线条绘制
         * ---------------------------------------------------------------------------------------
         */

        if (dividerEnabled) {
            // Both dividers span the full measured width at the band edges found in computeLayout.
            canvas.drawLine(0.0f, this.dividerTop, measuredWidth, this.dividerTop, dividerPaint);
            canvas.drawLine(0.0f, this.dividerBottom, measuredWidth, this.dividerBottom, dividerPaint);
        }

        /**
         * ---------------------------------------------------------------------------------------
         * 标签文本绘制
         * ---------------------------------------------------------------------------------------
         */
        if (label != null) {
            // The label is right-aligned 6 px from the edge at labelY, and stays put while the
            // rows move.
            int px = measuredWidth - measureTextWidth(this.selectedPaint, label);
            canvas.drawText(label, px - 6.0f, this.labelY, this.selectedPaint);
        }

        /**
         * ---------------------------------------------------------------------------------------
         * 逐个Item绘制
         * ---------------------------------------------------------------------------------------
         */
        for (int i = 0; i < visibleItemCount; i++) {
            canvas.save();
            // This local shadows the field but is worked out the same way as in measureItemSizes.
            float itemHeight = maxItemHeight * lineSpacing;
            // Slot i sits at arc i*pitch - offset, turned into radians over the half circle. With
            // 7 slots and no offset, slot 0 is at 0 (90°) and slot 6 is at π (-90°), so both are
            // skipped; slot 3 is at π/2 (0°), the centre.
            double radian = (((i * itemHeight) - offset) * Math.PI) / radius;

            // radian * (180 / PI) --> 度 angle
            double angle = 90 - radian / Math.PI * 180;
            /**
             * 角度超出 ±89° 的条目不绘制
             */
            if (angle >= 89 || angle <= -89) {
                canvas.restore();
            } else {
                // prepareText may shrink the font and add an ellipsis, and it sets selectedTextX;
                // computeUnselectedX then places the same text for the unselected paint.
                String text = prepareText(adapter.formatItem(items[i]).toString());
                computeUnselectedX(text);
                // 将偏移做个拆分，分三部分使用画布移动
                float translateY = (float) (drawOffset
                        - (drawOffset * Math.cos(radian))
                        - ((Math.sin(radian) * maxItemHeight) / 2.0d));

                // At the centre slot cos is 0 and sin is 1, so with drawOffset 76 and text height
                // 20 the row top lands at 66, inside the 56 to 96 band.
                canvas.translate(0.0f, translateY);
                // Rows are squashed vertically by sin(angle), so rows nearer the edges look
                // foreshortened.
                canvas.scale(1.0f, (float) Math.sin(radian));

                // A row crossing the top divider is split by clipping: the part above the divider
                // uses the unselected paint, squashed further by 0.8, and the part below uses the
                // selected paint.
                if (translateY <= this.dividerTop && maxItemHeight + translateY >= this.dividerTop) {// first divider
                    //// 绘制上半截
                    canvas.save();
                    canvas.clipRect(0, 0, measuredWidth, dividerTop - translateY);
                    canvas.scale(1.0f, (float) Math.sin(radian) * 0.8f);
                    canvas.drawText(text, this.unselectedTextX, maxItemHeight, unselectedPaint);
                    canvas.restore();
                    //// 绘制下半截
                    canvas.save();
                    canvas.clipRect(0, dividerTop - translateY, measuredWidth, (int) itemHeight);
                    canvas.scale(1.0f, (float) Math.sin(radian) * 1.0f);
                    canvas.drawText(text, this.selectedTextX, maxItemHeight - 6.0f, selectedPaint);
                    canvas.restore();

                } else if (translateY <= this.dividerBottom && maxItemHeight + translateY >= this.dividerBottom) {// second divider
                    // 绘制上半截
                    canvas.save();
                    // The bottom divider mirrors the top case: selected text above the line and
                    // the squashed unselected text below it.
                    canvas.clipRect(0, 0, measuredWidth, dividerBottom - translateY);
                    canvas.scale(1.0F, (float) Math.sin(radian) * 1.0f);
                    canvas.drawText(text, this.selectedTextX, maxItemHeight - 6.0f, selectedPaint);
                    canvas.restore();
                    // 绘制下半截
                    canvas.save();
                    canvas.clipRect(0, dividerBottom - translateY, measuredWidth, (int) itemHeight);
                    canvas.scale(1.0f, (float) Math.sin(radian) * 0.8f);
                    canvas.drawText(text, this.unselectedTextX, maxItemHeight, unselectedPaint);
                    canvas.restore();

                } else if (translateY >= dividerTop && maxItemHeight + translateY <= dividerBottom) { // 中间条目
                    // Only a row lying wholly inside the band is drawn unsquashed in the selected
                    // paint, and only this row updates the selection.
                    canvas.clipRect(0, 0, measuredWidth, (int) itemHeight);
                    canvas.drawText(text, this.selectedTextX, maxItemHeight - 6.0f, selectedPaint);

                    // 更新当前选中索引并通知监听
                    int index = adapter.indexOf(items[i]);
                    // The listener fires only when the index really changes, so redraws with no
                    // movement send no events; items the adapter cannot find are ignored.
                    if (index != -1) {
                        int old = currentIndex;
                        currentIndex = index;
                        if (changedListener != null && old != currentIndex) {
                            changedListener.onWheelChanged(this, old, currentIndex);
                        }
                    }
                } else {
                    // Rows wholly outside the band get the unselected paint and the extra 0.8
                    // squash.
                    canvas.save();
                    canvas.clipRect(0, 0, measuredWidth, (int) itemHeight);
                    canvas.scale(1.0f, (float) Math.sin(radian) * 0.8f);
                    canvas.drawText(text, this.unselectedTextX, maxItemHeight, unselectedPaint);
                    canvas.restore();
                }
                canvas.restore();
            }
        }
    }

    private int wrapIndex(int index) {
        if (index < 0) {
            // Wraps by adding or subtracting the count until the index is in range: with 12 items,
            // -2 becomes 10 and 13 becomes 1.
            index = wrapIndex(index + adapter.getItemsCount());
        } else if (index > adapter.getItemsCount() - 1) {
            index = wrapIndex(index - adapter.getItemsCount());
        }
        return index;
    }

    /**
     * measurement text size to fit
     */
    private float findFittingTextSize(CharSequence text, TextPaint paint,
                                      float targetWidth, float min, float max) {
        // Bisects the text size between min and max, changing the paint's size as it goes, until
        // the range is under half a pixel, and then returns the lower bound.
        float textSize = (min + max) / 2f;
        paint.setTextSize(textSize);
        float realWidth = paint.measureText(text, 0, text.length());
        if (max - min < 0.5F) {
            return min;
        }
        if (realWidth > targetWidth) {
            return findFittingTextSize(text, paint,
                    targetWidth, min, textSize);
        } else if (realWidth < targetWidth) {
            return findFittingTextSize(text, paint,
                    targetWidth, textSize, max);
        }
        return textSize;
    }

    private int fitTextLength(CharSequence text, TextPaint paint, float widthmax) {
        // Returns the full length when the text fits. Otherwise each candidate, shortened by one
        // more character plus "...", that is still too wide lowers maxLen by one.
        int minus = 1;
        int maxLen = text.length();
        float realWidth = paint.measureText(text, 0, text.length());
        if (realWidth <= widthmax) {
            return maxLen;
        }
        // The loop stops at the first candidate that fits, or once only one character would
        // remain.
        while (minus < text.length()) {
            CharSequence candidate = text.subSequence(0, text.length() - minus) + "...";
            float candidateWidth = paint.measureText(candidate, 0, candidate.length());
            if (candidateWidth <= widthmax) {
                break;
            }
            maxLen -= 1;
            minus++;
        }
        return maxLen;
    }

    /**
     * format selected text
     */
    private String prepareText(String text) {
        Rect bounds = new Rect();
        // Both paints go back to the base size each time, so a shrink made for one long item does
        // not carry over to the next.
        selectedPaint.setTextSize(textSize);
        unselectedPaint.setTextSize(textSize);
        selectedPaint.getTextBounds(text, 0, text.length(), bounds);
        int targetWidth;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The width available for text is the measured width minus the horizontal padding.
            targetWidth = measuredWidth - getPaddingStart() - getPaddingEnd();
        } else {
            targetWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
        }

        // Text that is too wide is shrunk, but never below minTextSize, and is then cut with an
        // ellipsis if it is still too wide at that size.
        if (targetWidth < bounds.width()) {
            int targetSize = (int) findFittingTextSize(text, selectedPaint,
                    targetWidth, 0f, textSize);
            if (targetSize < minTextSize) {
                targetSize = minTextSize;
            }
            selectedPaint.setTextSize(targetSize);
            unselectedPaint.setTextSize(targetSize);
            int len = fitTextLength(text, selectedPaint, targetWidth);
            if (len != text.length()) {
                text = text.substring(0, len) + "...";
            }
            selectedPaint.getTextBounds(text, 0, text.length(), bounds);
        }
        // Gravity values other than these six leave selectedTextX as it was from the previous row.
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.START:
                selectedTextX = 0;
                break;
            case Gravity.CENTER:
                selectedTextX = (int) ((measuredWidth - bounds.width()) * 0.5);
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                selectedTextX = measuredWidth - bounds.width();
                break;
        }
        return text;
    }

    /**
     * format unselected text
     */
    private void computeUnselectedX(String text) {
        Rect bounds = new Rect();
        unselectedPaint.getTextBounds(text, 0, text.length(), bounds);
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.START:
                unselectedTextX = 0;
                break;
            case Gravity.CENTER:
                // The unselected x position is worked out separately because the two paints
                // measure the same text differently, for example because of the 1.1 horizontal
                // scale on the selected paint.
                unselectedTextX = (int) ((measuredWidth - bounds.width()) * 0.5);
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                unselectedTextX = measuredWidth - bounds.width();
                break;
        }
    }

    /**
     * 测量组件尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height always comes from the drum geometry and the height spec is ignored; the width is
        // the width spec's size.
        this.measureSpec = widthMeasureSpec;
        computeLayout();
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean eventConsumed = mGestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching down stops any snap or fling and records the start time used to tell a
                // tap from a drag.
                touchDownTime = System.currentTimeMillis();
                cancelScroll();
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen y is used, so moving the finger up raises scrollPosition by the same
                // number of pixels.
                float offset = lastTouchY - event.getRawY();
                lastTouchY = event.getRawY();
                scrollPosition += offset;
                if (!cyclic) {
                    // For a non-cyclic wheel, the positions of the first and last items set the
                    // travel limits.
                    float top = -initPosition * itemHeight;
                    float bottom = (adapter.getItemsCount() - 1 - initPosition) * itemHeight;
                    // Within 0.3 row of a limit, that limit becomes the previous position, so
                    // further moves outward are stopped and moves back inward are allowed. With
                    // pitch 40 and initPosition 2, a move from -60 to -90 is held at -60.
                    if (scrollPosition - itemHeight * 0.3 < top) {
                        top = scrollPosition - offset;
                    } else if (scrollPosition + itemHeight * 0.3 > bottom) {
                        bottom = scrollPosition - offset;
                    }
                    if (scrollPosition < top) {
                        scrollPosition = (int) top;
                    } else if (scrollPosition > bottom) {
                        scrollPosition = (int) bottom;
                    }
                }
                break;
            default:
                // On release or cancel, unless the gesture detector used the event (for example as
                // a fling), the touched slot is worked out from the drum geometry.
                if (!eventConsumed) {
                    float y = event.getY();
                    // The tap's y is mapped back to an arc length. With drawOffset 76, y = 76
                    // gives about 119 px, which is slot 3 at pitch 40, and y = 0 gives slot 0.
                    double arcLength = Math.acos((drawOffset - y) / drawOffset) * drawOffset;
                    int circlePosition = (int) ((arcLength + itemHeight / 2) / itemHeight);
                    float extraOffset = (scrollPosition % itemHeight + itemHeight) % itemHeight;
                    // This is the distance to bring the tapped slot to the centre: with 7 slots,
                    // slot 0 needs -120 px minus the current leftover part of a row.
                    scrollOffset = (int) ((circlePosition - visibleItemCount / 2) * itemHeight - extraOffset);
                    // A touch held longer than 120 ms counts as a drag and snaps to the nearest
                    // row; a shorter one scrolls to the tapped row.
                    if ((System.currentTimeMillis() - touchDownTime) > 120) {
                        startScroll(ACTION.DAGGLE);
                    } else {
                        startScroll(ACTION.CLICK);
                    }
                }
                break;
        }
        invalidate();
        // All touch events are consumed and every one causes a redraw.
        return true;
    }

    public int getItemsCount() {
        // Unlike getCurrentItem, this returns 0 when no adapter is set.
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return this.gravity;
    }

    public int measureTextWidth(Paint paint, String text) {
        int measureTextWidth = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                // Each character's width is rounded up on its own before summing, so the total can
                // be slightly more than measureText gives.
                measureTextWidth += (int) Math.ceil(widths[j]);
            }
        }
        return measureTextWidth;
    }

    public void notifyScrollFinished() {
        // Passes the end of scrolling to the listener when one is registered.
        if (this.changedListener != null) {
            this.changedListener.onScrollFinished(this);
        }
    }
}
