/*
 * Draws one day cell of a month grid as a text view that is at least 32dp wide and exactly 48dp
 * tall. The day number is painted over an optional range band and then either a filled selection
 * circle or a today outline. onLayout turns the cell size into the circle and band rectangles, and
 * onDraw paints band, then circle or outline, then text, so the text is always on top. Callers
 * push state through setDate, setDayState, setRangeState and setSelected. setEnabled and
 * setSelected recompute the text colour from the resulting flags.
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

@SuppressLint("ViewConstructor") class CalendarDayView extends AppCompatTextView {
  /**
   * Half of the 32dp size, fixed at construction; the circle and every band rectangle use centre ±
   * radius vertically, so they share one height.
   */
  private final int radius;
  /**
   * These rectangles are recomputed in each onLayout and read when drawables are built; bounds
   * given to a drawable come from whatever they held at that moment.
   */
  private final Rect circle = new Rect();
  private final Rect rightRect = new Rect();
  private final Rect leftRect = new Rect();
  private final Rect bandRect = new Rect();
  private final Rect cellRect = new Rect();
  private CalendarDay date;
  /**
   * The "d" pattern gives the day of month without a leading zero, e.g. the 5th formats as "5".
   */
  private Format dayFormat = new SimpleDateFormat("d", Locale.getDefault());

  private
  @ColorInt
  final int selectedColor;
  private
  @ColorInt
  int strokeColor;

  private Drawable selectedDrawable;
  private Drawable todayDrawable;
  /**
   * Codes are listed above createRangeDrawable; 0 draws no band.
   */
  private int rangeStyle = 0;
  private boolean inRange;
  /**
   * Both inMonth and selectable must be true for the cell to be visible and enabled;
   * allowFutureClick false greys dates after today even while enabled.
   */
  private boolean inMonth = true;
  private boolean selectable = true;
  private boolean allowFutureClick = true;

  public CalendarDayView(final Context context) {
    super(context);
    selectedColor = CalendarColors.getBrand(context);
    strokeColor = CalendarColors.getBrand(context);
    int minimumSize = getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp);
    radius = minimumSize / 2;
    setGravity(Gravity.CENTER);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    }
    setTextSize(14);
    // Defaults to today so isToday and isAfterToday have a value before setDate is called.
    date = CalendarDay.today();
  }

  public void setDate(final CalendarDay date) {
    // Stores only: colour and drawing pick the new date up on the next setEnabled, setSelected or
    // redraw.
    this.date = date;
  }

  public void setAllowFutureClick(boolean allowFutureClick) {
    this.allowFutureClick = allowFutureClick;
  }

  public CalendarDay getDate() {
    return date;
  }

  public void setRangeStyle(int rangeStyle) {
    // Unlike setRangeState this does not invalidate, so the band changes only on the next redraw.
    this.rangeStyle = rangeStyle;
  }

  public void setDayState(boolean inMonth, boolean selectable) {
    this.selectable = selectable;
    this.inMonth = inMonth;
    applyVisibility();
  }

  public void setRangeState(boolean inRange, int dayVal) {
    // Skips work when neither value changed; otherwise postInvalidate schedules a redraw that
    // rebuilds the band, and it may be called off the UI thread.
    if (this.rangeStyle == dayVal && inRange == this.inRange) {
      return;
    }
    this.inRange = inRange;
    this.rangeStyle = dayVal;
    postInvalidate();
  }

  @Override
  public void setSelected(boolean isSelected) {
    if (isSelected == isSelected()) {
      return;
    }
    // The state must change before getTextColor runs, because that method reads isSelected().
    super.setSelected(isSelected);
    setTextColor(getTextColor());
  }

  private void applyVisibility() {
    // INVISIBLE rather than GONE keeps the cell's slot, so the grid columns do not shift.
    boolean visible = selectable && inMonth;
    setVisibility(visible ? VISIBLE : INVISIBLE);
    setEnabled(visible);
  }

  @Override
  public void setEnabled(boolean enable) {
    // super runs only on a real change, but the colour below is recomputed on every call so date
    // or allowFutureClick changes still show.
    if (enable != isEnabled()) {
      super.setEnabled(enable);
    }
    if (!enable || (isAfterToday() && !allowFutureClick)) {
      setTextColor(CalendarColors.getNeutral20(getContext()));
      return;
    }
    // Reached only while enabled: a non-selectable day inside the month is greyed, while a
    // non-selectable day outside the month keeps its current colour.
    if (!selectable && inMonth) {
      setTextColor(CalendarColors.getNeutral20(getContext()));
    } else if (selectable) {
      setTextColor(getTextColor());
    }
  }

  private void drawSelectedCircle(final Canvas canvas) {
    // The fill needs both selected and enabled; otherwise the today outline is the fallback. The
    // drawable is built lazily and its bounds are copied from circle only once.
    if (isSelected() && isEnabled()) {
      if (selectedDrawable == null) {
        selectedDrawable = createSolidDrawable(selectedColor);
        selectedDrawable.setBounds(circle);
      }
      selectedDrawable.draw(canvas);
    } else {
      drawTodayStroke(canvas);
    }
  }

  public
  @ColorInt
  int getTextColor() {
    // Order decides the result: a selected future day with allowFutureClick false returns the
    // grey, not the selected colour.
    if (!isEnabled() || (isAfterToday() && !allowFutureClick)) {
      return CalendarColors.getNeutral20(getContext());
    }
    return isSelected() ? CalendarColors.getNeutralF(getContext())
        : isToday() ? CalendarColors.getBrand(getContext())
        : CalendarColors.getNeutral70(getContext());
  }

  public boolean isAfterToday() {
    // A null date never counts as being after today.
    if (date == null) {
      return false;
    }
    return date.isAfter(CalendarDay.today());
  }

  private void drawTodayStroke(final Canvas canvas) {
    // The outline is drawn only on today's cell, and the drawable is created on first use.
    if (!isToday()) {
      return;
    }
    if (todayDrawable == null) {
      todayDrawable = createStrokeDrawable(strokeColor);
      todayDrawable.setBounds(circle);
    }
    todayDrawable.draw(canvas);
  }

  @NonNull public String formatDay(CalendarDay day) {
    return dayFormat.format(day.getDate());
  }

  private boolean isToday() {
    return CalendarDay.today().equals(date);
  }

  // 0: none, 1: range start, 2: range end, 3: inside the range, 4: single-day range.
  private Drawable createRangeDrawable(int rangeStyle) {
    Drawable drawable = null;
    // onDraw calls this on every frame, so a new drawable is built each time, sized by the
    // rectangles from the last layout.
    switch (rangeStyle) {
      case 0:
        drawable = null;
        break;
      case 3:
        drawable =
            createCornerDrawable(CalendarColors.getNeutral8(getContext()), 0, 0, 0, 0);
        drawable.setBounds(bandRect);
        break;
      // Range end: the right corners are rounded and the band runs from the cell's left edge to
      // the circle's right side.
      case 2:
        drawable =
            createCornerDrawable(CalendarColors.getNeutral8(getContext()), 0, 90, 0, 90);
        drawable.setBounds(leftRect);
        break;
      // Range start: the left corners are rounded and the band runs from the circle's left side to
      // the cell's right edge.
      case 1:
        drawable =
            createCornerDrawable(CalendarColors.getNeutral8(getContext()), 90, 0, 90, 0);
        drawable.setBounds(rightRect);
        break;
      // A single-day range rounds all four corners over the circle's own square.
      case 4:
        drawable = createCornerDrawable(CalendarColors.getNeutral8(getContext()), 90, 90, 90, 90);
        drawable.setBounds(cellRect);
        break;
      default:
        break;
    }
    return drawable;
  }

  private Drawable createStrokeDrawable(@ColorInt int color) {
    final GradientDrawable gd = new GradientDrawable();
    float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
        getResources().getDisplayMetrics());
    // The cast truncates, e.g. 1dp at density 2.625 gives a 2px stroke, and below density 1 it
    // gives 0.
    int s = (int) strokeWidth;
    gd.setStroke(s, color);
    gd.setShape(GradientDrawable.OVAL);
    gd.setBounds(circle);
    return gd;
  }

  private Drawable createCornerDrawable(@ColorInt int color, int topLeft, int topRight,
      int bottomLeft, int bottomRight) {
    final GradientDrawable gd = new GradientDrawable();
    gd.setColor(color);
    float[] radius = new float[8];
    // GradientDrawable reads the pairs as top-left, top-right, bottom-right, bottom-left, which is
    // why bottomRight fills slots 4–5 before bottomLeft.
    radius[0] = radius[1] = topLeft;
    radius[2] = radius[3] = topRight;
    radius[4] = radius[5] = bottomRight;
    radius[6] = radius[7] = bottomLeft;
    gd.setCornerRadii(radius);
    gd.setShape(GradientDrawable.RECTANGLE);
    return gd;
  }

  private static Drawable createSolidDrawable(@ColorInt int color) {
    final GradientDrawable gd = new GradientDrawable();
    gd.setShape(GradientDrawable.OVAL);
    gd.setColor(color);
    return gd;
  }

  @Override protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
    int finalWidth = getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp);
    int minimumWidth = finalWidth;
    // Only an exact parent width is used; otherwise the width is 32dp. Either way it is floored at
    // 32dp, e.g. with 32dp = 64px an EXACTLY 40px gives 64 and an AT_MOST 300px gives 64.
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
    // Example with radius 32, width 100, height 96: circle = (18,16,82,80), rightRect =
    // (18,16,100,80), leftRect = (0,16,82,80), bandRect = (0,16,100,80).
    circle.set(width / 2 - radius, height / 2 - radius, width / 2 + radius, height / 2 + radius);

    rightRect.set(width / 2 - radius, height / 2 - radius, width, height / 2 + radius);
    leftRect.set(0, height / 2 - radius, width / 2 + radius, height / 2 + radius);
    bandRect.set(0, height / 2 - radius, width, height / 2 + radius);
    cellRect.set(width / 2 - radius, height / 2 - radius, width / 2 + radius, height / 2 + radius);
  }

  @SuppressLint("DrawAllocation") @Override protected void onDraw(@NonNull Canvas canvas) {
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

    // The band is drawn only for enabled cells in a range, and before the circle so the circle
    // covers its middle.
    if (inRange && isEnabled()) {
      Drawable drawable = createRangeDrawable(rangeStyle);
      if (drawable != null) {
        drawable.draw(canvas);
      }
    }
    drawSelectedCircle(canvas);
    // super.onDraw paints the text last, over the shapes.
    super.onDraw(canvas);
  }
}
