/*
 * A text cell for one calendar date that picks its text style and paints its own backgrounds and
 * event mark from its state. Setters for date, selection, visibility, range membership and the
 * after-today flag call refresh, which derives the enabled flag from isAvailable and applies the
 * matching text style. onDraw then paints the range, selected or stroke background through the
 * ItemBackground shape, draws the text, and adds the mark last. Sizes and colors come from a
 * CalendarAttrs that setAttr can replace, and shape bounds follow the frame set in onLayout.
 */
package hik.common.hui.calendar.itemview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import hik.common.hui.calendar.CalendarAttrs;
import hik.common.hui.calendar.R;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.itemview.background.ItemBackground;

/**
 * description: 日历上每个单元格对应的 CalendarDay 成员
 */
public class HUIBaseItemView extends AppCompatTextView {

    /**
     * Position type passed to getPositionDrawable when the range background is drawn; set by
     * setSelectInRange or setCurrentTimeType.
     */
    protected int currentTimeType = 0;
    protected CalendarDay date;
    /**
     * Stroke drawable for state-0 dates, created on first draw and reused after that.
     */
    protected Drawable dayBackground;
    protected boolean visible = true;
    protected boolean selectable = true;
    protected boolean inRange;
    /**
     * Solid fill for the selected state, built once from attr.selectedBackgroundColor and then
     * reused.
     */
    private Drawable selectedDrawable;
    private ItemBackground selectShape;    //自定义的选中背景
    private CalendarAttrs attr;
    private boolean marked;

    public HUIBaseItemView(Context context) {
        this(context, null);
    }

    public HUIBaseItemView(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    public HUIBaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Gives selectShape a value before any layout or draw, since onLayout and the draw helpers
        // dereference it.
        setSelectShape(ItemBackground.SHAPE_CIRCLE);
        setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }
        // Default attrs until setAttr supplies others; applyDefaultStyle reads them straight away.
        attr = new CalendarAttrs();
        applyDefaultStyle();
        // Starts on today so getDateState has a date to read before setDate is called.
        date = CalendarDay.today();
    }

    public void setAttr(CalendarAttrs a) {
        // A null argument keeps the current attrs but still invalidates.
        if (a != null) {
            attr = a;
        }
        invalidate();
    }

    /**
     * 初始化view时设置日期
     */
    public void setDate(CalendarDay date) {
        this.date = date;
        // Availability depends on the date's state, so a new date re-derives the enabled flag and
        // style.
        refresh();
    }

    /**
     * 获取内部的日期
     *
     * @return CalendarDay
     */
    public CalendarDay getDate() {
        return date;
    }

    /**
     * 设置日期是否可以添加，禁止日期超出当前日期
     *
     * @param enable 是否允许今天之后的日期
     */
    public void setAfterTodayEnable(boolean enable) {
        attr.afterTodayEnable = enable;
        refresh();
    }

    /**
     * 设置日期是否支持点击
     *
     * @param visible    日期是否显示
     * @param selectable 日期是否能点击
     */
    public void setupSelection(boolean visible, boolean selectable) {
        this.visible = visible;
        this.selectable = selectable;
        refresh();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // No-op when unchanged, which spares an invalidate on every refresh that keeps the same
        // state.
        if (enabled == isEnabled()) {
            return;
        }
        super.setEnabled(enabled);
        invalidate();
    }

    /**
     * 是否显示图形标记，在setSelected 时设置为true会在调用onDraw时绘制
     *
     * @param mark 是否绘制标记
     */
    public void setMark(boolean mark) {
        if (marked == mark) {
            return;
        }
        marked = mark;
        invalidate();
    }

    public int getDateState() {
        return date.getDateState();
    }

    /**
     * 设置是否被选中
     *
     * @param isSelected true 为选中
     */
    @Override
    public void setSelected(boolean isSelected) {
        // Unchanged selection returns early, so no refresh or restyle happens.
        if (isSelected == isSelected()) {
            return;
        }
        super.setSelected(isSelected);
        refresh();
    }

    public void setCurrentTimeType(int currentTimeType) {
        this.currentTimeType = currentTimeType;
    }

    /**
     * 设置日期的选中样式
     *
     * @param shape 圆形或者方形
     */
    public void setSelectShape(int shape) {
        // Same shape type keeps the existing background; a new one gets bounds now only if the
        // view is already laid out, otherwise onLayout sizes it.
        if (selectShape != null && selectShape.shapeType == shape) {
            return;
        }
        selectShape = ItemBackground.create(this, shape);
        if (getWidth() > 0) {
            selectShape.updateBounds(getWidth(), getHeight());
        }
        selectShape.shapeType = shape;
    }

    /**
     * 设置当前日期是否在选择的范围内，主要是区分开始和结束日期，不是开始日期和结束日期时，使用范围选中背景
     *
     * @param inRange true 表示在范围内
     * @param type    选择的类型
     */
    public void setSelectInRange(boolean inRange, int type) {
        // Skips only when both type and flag are unchanged; a change in either one restyles and
        // redraws.
        if (currentTimeType == type && inRange == this.inRange) {
            return;
        }
        this.inRange = inRange;
        this.currentTimeType = type;
        refresh();
        invalidate();
    }

    /**
     * 设置文字，对应setText()
     *
     * @param text 按照格式得到文字内容
     */
    protected void setContent(String text) {
        // Spans on the current text are carried over, each reapplied across the full length of the
        // new text.
        CharSequence charSequence = getText();
        Object[] spans = null;
        if (charSequence instanceof Spanned) {
            spans = ((Spanned) charSequence).getSpans(0, charSequence.length(), Object.class);
        }
        SpannableString spannableString = new SpannableString(text);
        if (spans != null) {
            for (Object span : spans) {
                spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannableString);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int w;
        // Width is the exact parent size when given, otherwise 32dp, and never below 32dp; height
        // is always a fixed 48dp whatever the parent asks.
        if (widthMode == MeasureSpec.EXACTLY) {
            w = parentWidth;
        } else {
            w = getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp);
        }
        // 最小宽度为32dp
        w = Math.max(w, getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp));
        int h = getResources().getDimensionPixelSize(R.dimen.hui_calendar_48dp);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        );
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = Math.abs(right - left); // 应该等于 getWidth()
        int h = Math.abs(bottom - top);
        // Shape bounds follow the final frame so backgrounds drawn in onDraw fill the cell.
        selectShape.updateBounds(w, h);
        try {
            attr.itemAttrs.markHelper.setSize(getWidth(), getHeight());
        } catch (NullPointerException e) {
            // 未配置标记时忽略
        }
    }

    /**
     * 选择日期时需要绘制成圆形
     *
     * @param canvas 画布
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        //抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        //在这里面自行绘制背景 drawable
        if (inRange && isEnabled()) {
            // Order matters: range background first, the selected or stroke background over it,
            // then text via super.onDraw, and the mark last on top.
            drawRangeBackground(canvas);
        }
        // An enabled selected cell gets the solid fill; otherwise only dates whose state is 0 get
        // the stroke outline.
        if (isSelected() && isEnabled()) {
            drawSelectedBackground(canvas);
        } else if (getDateState() == 0) {
            drawDefaultBackground(canvas);
        }
        if (isEnabled()) {
            // Style is reapplied on every draw, so text size and color always follow the current
            // attr and state.
            applyStyle();
        } else {
            applyVisibilityStyle();
        }
        super.onDraw(canvas);
        // 绘制红点等标记
        drawSelectShape(canvas);
    }

    //更新绘制 item 展示的样式
    private void refresh() {
        // Enabled is recomputed each time from selectable, visible, date state and
        // afterTodayEnable.
        setEnabled(isAvailable());
        if (isEnabled()) {
            applyStyle();
        } else {
            applyVisibilityStyle();
        }
    }

    /**
     * 判断 CalendarDay 是否可用
     *
     * @return true 为可选 false 不可选
     */
    private boolean isAvailable() {
        // Example: a visible, selectable date with state 1 is available only when afterTodayEnable
        // is true; a state of 0 or below is available either way.
        return (selectable && visible &&
                (getDateState() <= 0 || attr.afterTodayEnable));
    }

    // 不是可选的可以单独设置显示样式
    private void applyVisibilityStyle() {
        // Hidden or unselectable cells become INVISIBLE and keep their place in the grid; visible
        // ones that are disabled get the disabled style.
        if (selectable && visible) {
            setVisibility(View.VISIBLE);
            if (getDateState() <= 0 || attr.afterTodayEnable) {
                if (!isEnabled()) {
                    applyDisabledStyle();
                }
            } else {
                applyDisabledStyle();
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    //应用可见状态
    private void applyStyle() {
        setVisibility(View.VISIBLE);
        // Priority is selected, then state 0, then in range, then the default style.
        if (isSelected()) {
            applySelectedStyle();
        } else if (getDateState() == 0) {
            applyOtherMonthStyle();
        } else {
            if (inRange) {
                applyInRangeStyle();
            } else {
                applyDefaultStyle();
            }
        }
    }

    private void drawRangeBackground(Canvas canvas) {
        // Nothing is drawn when the shape returns no drawable for this position type.
        Drawable drawable = selectShape.getPositionDrawable(currentTimeType, attr.rangeBackgroundColor);
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    private void drawSelectedBackground(Canvas canvas) {
        if (!isSelected() || !isEnabled()) {
            return;
        }
        if (selectedDrawable == null) {
            // Built on first use from the selected color, then reused on later draws.
            selectedDrawable = selectShape.getSolidDrawable(attr.selectedBackgroundColor);
        }
        selectedDrawable.draw(canvas);
    }

    private void drawDefaultBackground(Canvas canvas) {
        if (dayBackground == null) {
            // Built on first use from otherMonthStrokeColor, then reused.
            dayBackground = selectShape.getStrokeDrawable(attr.otherMonthStrokeColor);
        }
        dayBackground.draw(canvas);
    }

    private void applyDefaultStyle() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, attr.defaultTextSize);
        setTextColor(attr.defaultTextColor);
        setBackgroundColor(attr.defaultBackgroundColor);
    }

    private void applyDisabledStyle() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, attr.disabledTextSize);
        setTextColor(attr.disabledTextColor);
        setBackgroundColor(attr.disabledBackgroundColor);
    }

    private void applyOtherMonthStyle() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, attr.otherMonthTextSize);
        setTextColor(attr.otherMonthTextColor);
    }

    private void applySelectedStyle() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, attr.selectedTextSize);
        setTextColor(attr.selectedTextColor);
    }

    private void applyInRangeStyle() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, attr.rangeTextSize);
        setTextColor(attr.rangeTextColor);
    }

    /**
     * 绘制日期上事件标记。
     */
    private void drawSelectShape(Canvas canvas) {
        ItemDrawableHelper helper;
        // With no markHelper configured the caught NullPointerException ends the method and no
        // mark is drawn; the size is updated before the marked check.
        try {
            helper = attr.itemAttrs.markHelper;
            helper.setSize(getWidth(), getHeight());
        } catch (NullPointerException e) {
            return;
        }
        if (!marked) {
            return;
        }
        Drawable drawable;
        // Disabled takes precedence over selected, and selected over normal, when choosing the
        // mark drawable.
        if (!isEnabled()) {
            drawable = helper.getDisabledDrawable();
        } else if (isSelected()) {
            drawable = helper.getSelectedDrawable();
        } else {
            drawable = helper.getNormalDrawable();
        }
        drawable.draw(canvas);
    }


}
