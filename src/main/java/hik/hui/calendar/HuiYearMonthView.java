/*
 * Draws one month cell of a year grid: the month number over a filled circle when selected and
 * enabled, or over an outline when it shows the current month. Sizing follows the same rules as
 * the day cell: width at least 32dp, height exactly 48dp, and a 32dp circle centred by onLayout.
 * setVisible drives both visibility and enabled state. setEnabled and setSelected recompute the
 * text colour from the selected, enabled and current-month flags.
 */
package hik.hui.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import hik.common.hui.calendar.R;
import hik.hui.calendar.theme.CalendarColors;
import hik.hui.calendar.data.CalendarDay;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

class HuiYearMonthView extends AppCompatTextView {
  private final Rect bounds = new Rect();
  /**
   * The "M" pattern gives the month number without padding, e.g. March formats as "3".
   */
  private Format monthFormat = new SimpleDateFormat("M", Locale.getDefault());
  private Drawable selectedDrawable;
  @ColorInt private int fillColor;
  private Drawable todayDrawable;
  @ColorInt private int strokeColor;
  private CalendarDay date;
  /**
   * False by default, yet the view starts visible and enabled until setVisible is first called.
   */
  private boolean visible;
  /**
   * Half of 32dp, giving a 32dp circle.
   */
  private int circleRadius;

  public HuiYearMonthView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public HuiYearMonthView(final Context context) {
    this(context, null);
  }

  private void initView() {
    fillColor = CalendarColors.getBrand(getContext());
    strokeColor = CalendarColors.getBrand(getContext());
    int minimumSize = getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp);
    circleRadius = minimumSize / 2;
    setGravity(Gravity.CENTER);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    }
    setTextSize(14);
    // Defaults to today so isToday has a date before setDate.
    date = CalendarDay.today();
  }

  public void setDate(final CalendarDay date) {
    // Stores only; colour and drawing follow on the next state change or redraw.
    this.date = date;
  }

  public CalendarDay getDate() {
    return date;
  }

  public void setVisible(final boolean visible) {
    this.visible = visible;
    applyVisibility();
  }

  /**
   * Formats the given day, not this view's own date.
   */
  protected String formatMonth(CalendarDay day) {
    return monthFormat.format(day.getDate());
  }

  private void drawTodayStroke(final Canvas canvas) {
    // The outline is drawn only for the current month, and the drawable is built on first use.
    if (!isToday()) {
      return;
    }
    if (todayDrawable == null) {
      todayDrawable = createStrokeDrawable(strokeColor);
      todayDrawable.setBounds(bounds);
    }
    todayDrawable.draw(canvas);
  }

  private Drawable createStrokeDrawable(@ColorInt int color) {
    final GradientDrawable gd = new GradientDrawable();
    float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
        getResources().getDisplayMetrics());
    // The cast truncates the 1dp stroke, e.g. 2.625px becomes 2px.
    int s = (int) strokeWidth;
    gd.setStroke(s, color);
    gd.setShape(GradientDrawable.OVAL);
    gd.setBounds(bounds);
    return gd;
  }

  private static Drawable createSolidDrawable(@ColorInt int color) {
    final GradientDrawable gd = new GradientDrawable();
    gd.setShape(GradientDrawable.OVAL);
    gd.setColor(color);
    return gd;
  }

  @Override public void setSelected(final boolean selected) {
    if (selected == isSelected()) {
      return;
    }
    // The state must change before getTextColor reads isSelected().
    super.setSelected(selected);
    setTextColor(getTextColor());
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
    int finalWidth = getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp);
    int minimumWidth = finalWidth;
    // Only an exact parent width is used, and the result is floored at 32dp, e.g. with 32dp = 64px
    // an EXACTLY 40px gives 64.
    if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
      finalWidth = parentWidth;
    }
    finalWidth = Math.max(finalWidth, minimumWidth);

    super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.hui_calendar_48dp),
            MeasureSpec.EXACTLY));
  }

  @Override
  protected void onLayout(final boolean changed, final int left, final int top, final int right,
      final int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    int width = Math.abs(right - left);
    int height = Math.abs(bottom - top);
    // Example with circleRadius 32, width 100 and height 96: bounds = (18,16,82,80).
    bounds.set(width / 2 - circleRadius, height / 2 - circleRadius, width / 2 + circleRadius,
        height / 2 + circleRadius);
  }

  @SuppressLint("DrawAllocation")
  @Override protected void onDraw(@NonNull Canvas canvas) {
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    drawBackground(canvas);
    // The background is drawn before super.onDraw so the text sits on top.
    super.onDraw(canvas);
  }

  private void drawBackground(Canvas canvas) {
    // The fill needs both selected and enabled; its bounds are copied from the layout once, at
    // creation.
    if ((isSelected() && isEnabled())) {
      if (selectedDrawable == null) {
        selectedDrawable = createSolidDrawable(fillColor);
        selectedDrawable.setBounds(bounds);
      }
      selectedDrawable.draw(canvas);
    } else {
      drawTodayStroke(canvas);
    }
  }

  private void applyVisibility() {
    boolean visible = this.visible;
    // INVISIBLE keeps the cell's slot in the grid.
    setVisibility(visible ? VISIBLE : INVISIBLE);
    setEnabled(visible);
  }

  @Override public void setEnabled(final boolean enabled) {
    // The early return means the colour is recomputed only when enabled actually changes; a
    // selection change recolours through setSelected.
    if (enabled == isEnabled()) {
      return;
    }
    super.setEnabled(enabled);
    if (!enabled) {
      setTextColor(CalendarColors.getNeutral20(getContext()));
    } else {
      setTextColor(getTextColor());
    }
  }

  @ColorInt protected int getTextColor() {
    // Disabled wins over selected, and selected wins over the current-month colour.
    if (!isEnabled()) {
      return CalendarColors.getNeutral20(getContext());
    }
    return isSelected() ? CalendarColors.getNeutralF(getContext())
        : isToday() ? CalendarColors.getBrand(getContext())
        : CalendarColors.getNeutral70(getContext());
  }

  // True when the shown month is the current month of the current year.
  private boolean isToday() {
    // Only month and year are compared, so a date on any day of the current month counts.
    return date.getMonth() == CalendarDay.today().getMonth()
        && date.getYear() == CalendarDay.today().getYear();
  }
}
