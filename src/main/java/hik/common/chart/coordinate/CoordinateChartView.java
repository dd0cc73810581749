/*
 * Draws a coordinate chart from a ChartBean: setChartList computes the value range, refreshes the
 * legend and animates drawRatio from 0 to 1. Every onDraw lays out the AxisState shared with the
 * layers, then draws the unit, the dashed value lines and the value and X labels. The canvas is
 * then moved onto the X axis, so each Coordinate layer draws its series and then the selected
 * column's highlight at negative y. A tap on a column sets selectedIndex, calls the listener and
 * schedules hideSuspension, which clears the selection again after suspensionRemainTime.
 */
package hik.common.chart.coordinate;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import hik.common.chart.R;
import hik.common.chart.bean.ChartBean;
import hik.common.chart.bean.ItemChartBean;
import hik.common.chart.bean.ItemValue;
import hik.common.chart.legend.ListLegendView;
import hik.common.chart.suspension.SuspensionLayer;
import hik.common.chart.util.DensityUtil2;

/**
 * Chart with a value axis, dashed value lines and X-axis labels; its layers (for example
 * LineCoordinate) draw the series. Tapping a column selects it: the layers highlight it, a panel
 * lists the values there for a while, and the click listener gets the column's label.
 */
public class CoordinateChartView extends View {

    /**
     * title is the tapped column's X-axis label and selection is its index.
     */
    public interface OnItemClickListener {
        void onItemClick(String title, int selection);
    }

    private static final long APPEAR_DURATION = 600;

    /**
     * Layers draw in the order they were added, so later layers paint over earlier ones.
     */
    private final List<Coordinate> layers = new ArrayList<>();
    /**
     * The one AxisState handed to every layer; it is rewritten on each draw, so layers must read
     * it while drawing.
     */
    private final AxisState axis = new AxisState();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding = DensityUtil2.dp2px(8);

    private ChartBean chartBean;
    private ListLegendView legendView;
    private SuspensionLayer suspensionLayer;
    private OnItemClickListener onItemClickListener;
    private int showHorTextInterval;
    /**
     * Counts value lines including the X axis, so the range is split into verticalNum - 1 steps.
     */
    private int verticalNum = 5;
    private int horizontalNum = 7;
    private int horTextMaxNum = -1;
    private int legendMaxTextLength;
    private long suspensionRemainTime = 2000;
    private int verTextWidth = -1;
    /**
     * -1 means nothing selected; hideSuspension sets it back to -1.
     */
    private int selectedIndex = -1;
    /**
     * When null, the panel title is the selected column's label; every tap resets it to null.
     */
    private String suspensionTitle;
    private float chartTop;
    /**
     * Posted after each tap; the tap handler removes any pending copy first, so the panel stays
     * for the full time after the last tap.
     */
    private final Runnable hideSuspension = new Runnable() {
        @Override
        public void run() {
            selectedIndex = -1;
            invalidate();
        }
    };

    public CoordinateChartView(Context context) {
        this(context, null);
    }

    public CoordinateChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(DensityUtil2.dp2px(11));
        textPaint.setColor(ContextCompat.getColor(context, R.color.hui_neutral_40));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
        gridPaint.setColor(ContextCompat.getColor(context, R.color.hui_neutral_12));
        gridPaint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
    }

    public void addLayer(Coordinate layer) {
        layer.setChart(axis);
        layers.add(layer);
        invalidate();
    }

    /**
     * The legend lists the series, in the chart's order and colours, in the given list.
     */
    public void bindLegendView(RecyclerView recyclerView) {
        // Each call builds a new ListLegendView for the given list.
        legendView = new ListLegendView(getContext());
        legendView.setLabelMaxEms(legendMaxTextLength);
        legendView.bindRecyclerView(recyclerView);
        updateLegend();
    }

    public void setChartList(ChartBean chartBean) {
        this.chartBean = chartBean;
        // The selection is cleared because its index may not exist in the new data.
        selectedIndex = -1;
        // With a null bean the range falls back to the empty case: with verticalNum 5 the axis
        // runs from 0 to 4.
        axis.valueMap = chartBean == null ? null : chartBean.getValueMap();
        computeValueRange();
        updateLegend();
        requestLayout();
        // drawRatio runs from 0 to 1 over 600 ms and each frame invalidates, so layers redraw a
        // growing share of every series.
        ValueAnimator appear = ValueAnimator.ofFloat(0f, 1f);
        appear.setDuration(APPEAR_DURATION);
        appear.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                axis.drawRatio = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        appear.start();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setSuspensionTitle(String title) {
        this.suspensionTitle = title;
        invalidate();
    }

    /** Labels between two shown X-axis labels (0 shows every label). */
    public void setShowHorTextInterval(int interval) {
        this.showHorTextInterval = Math.max(0, interval);
        invalidate();
    }

    /** Number of value lines, the X axis included. */
    public void setVerticalNum(int verticalNum) {
        // Clamping to 2 keeps the step count at least 1, which onDraw divides by; the range is
        // recomputed because it depends on the step count.
        this.verticalNum = Math.max(2, verticalNum);
        computeValueRange();
        invalidate();
    }

    /** Number of columns shown across the width. */
    public void setHorizontalNum(int horizontalNum) {
        // At least 1, so the column width computed in layoutAxis never divides by zero.
        this.horizontalNum = Math.max(1, horizontalNum);
        invalidate();
    }

    /** At most this many X-axis labels are shown; -1 for no limit. */
    public void setHorTextMaxNum(int horTextMaxNum) {
        this.horTextMaxNum = horTextMaxNum;
        invalidate();
    }

    public void setLegendMaxTextLength(int length) {
        this.legendMaxTextLength = length;
        if (legendView != null) {
            legendView.setLabelMaxEms(length);
        }
    }

    public void setSuspensionRemainTime(long millis) {
        this.suspensionRemainTime = millis;
    }

    /** Width of the value labels in pixels; -1 fits the widest label. */
    public void setVerTextWidth(int width) {
        this.verTextWidth = width;
        invalidate();
    }

    /**
     * Never null: an empty list stands for no bean or no labels, so callers can take its size
     * directly.
     */
    private List<String> xLabels() {
        if (chartBean == null || chartBean.getxAxisList() == null) {
            return Collections.emptyList();
        }
        return chartBean.getxAxisList();
    }

    /** Values start at 0 (or below, for negative values) and end at a whole step above the largest. */
    private void computeValueRange() {
        // Both bounds start at 0, so the range always includes zero.
        double max = 0;
        double min = 0;
        if (axis.valueMap != null) {
            for (ItemValue item : axis.valueMap.values()) {
                for (Double value : item.getValueList()) {
                    if (value != null) {
                        max = Math.max(max, value);
                        min = Math.min(min, value);
                    }
                }
            }
        }
        int steps = verticalNum - 1;
        // Example with verticalNum 5 and values from 0 to 37: step = ceil(37 / 4) = 10, so the
        // axis runs 0, 10, 20, 30, 40. The step is at least 1, so a largest value of 2 gives 0 to
        // 4.
        double step = Math.max(1, Math.ceil((max - min) / steps));
        // With negatives, rounding the bottom down to a whole step can push the top below the
        // largest value; then the step is spread over one step fewer. Example with min -5, max 37
        // and 4 steps: step 11 gives bottom -11 and top 33 < 37, so step becomes ceil(42 / 3) = 14
        // and the axis runs from -14 to 42.
        if (min < 0 && steps > 1 && -Math.ceil(-min / step) * step + step * steps < max) {
            step = Math.ceil((max - min) / (steps - 1));
        }
        axis.minValue = min < 0 ? -Math.ceil(-min / step) * step : 0;
        axis.maxValue = axis.minValue + step * steps;
    }

    private void updateLegend() {
        // Does nothing until both a legend list and data are present; bindLegendView and
        // setChartList both call this, so either may come first.
        if (legendView == null || axis.valueMap == null) {
            return;
        }
        List<ItemChartBean> legends = new ArrayList<>();
        // The legend follows the map's iteration order, the same order itemsAt uses for the value
        // panel.
        for (Map.Entry<String, ItemValue> entry : axis.valueMap.entrySet()) {
            legends.add(new ItemChartBean(entry.getKey(), 0, entry.getValue().getColor()));
        }
        legendView.setLegendData(legends);
    }

    private String valueLabel(double value) {
        // Whole values print without decimals and others with one: 40.0 gives "40", 2.5 gives
        // "2.5". String.format uses the default locale, so the decimal mark may be a comma.
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }

    private void layoutAxis() {
        float labelWidth = verTextWidth;
        if (labelWidth < 0) {
            // Both ends are measured because a negative bottom such as "-14" can be wider than the
            // top label.
            labelWidth = Math.max(textPaint.measureText(valueLabel(axis.maxValue)),
                    textPaint.measureText(valueLabel(axis.minValue)));
        }
        float textHeight = textPaint.getTextSize();
        // The top keeps room for two text lines, where the unit label is drawn.
        chartTop = padding + textHeight * 2;
        axis.startX = getPaddingLeft() + padding + labelWidth + padding;
        float chartWidth = getWidth() - getPaddingRight() - padding - axis.startX;
        // Two text lines are kept below the X axis for its labels.
        axis.chartHeight = getHeight() - getPaddingBottom() - textHeight * 2 - chartTop;
        int count = xLabels().size();
        // Example: 12 labels and horizontalNum 7 give 7 columns, and labels past the seventh are
        // not drawn; 3 labels give 3 wider columns across the full width.
        axis.visibleCount = Math.max(1, Math.min(horizontalNum, Math.max(count, 1)));
        axis.itemWidth = chartWidth / axis.visibleCount;
        // Always 0: the chart does not scroll.
        axis.firstVisibleIndex = 0;
    }

    /** Series values at the column, in the chart's series order. */
    private List<ItemChartBean> itemsAt(int index) {
        List<ItemChartBean> items = new ArrayList<>();
        if (axis.valueMap != null) {
            for (Map.Entry<String, ItemValue> entry : axis.valueMap.entrySet()) {
                List<Double> values = entry.getValue().getValueList();
                // Series shorter than the index are skipped, so the panel may list fewer entries
                // than there are series.
                if (index < values.size()) {
                    items.add(new ItemChartBean(entry.getKey(), values.get(index), entry.getValue().getColor()));
                }
            }
        }
        return items;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (Coordinate layer : layers) {
            layer.onSizeChanged(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout is redone on every draw, so size changes and setters take effect without any
        // other call.
        layoutAxis();
        float axisY = chartTop + axis.chartHeight;
        if (chartBean != null && chartBean.getVerUnit() != null) {
            canvas.drawText(chartBean.getVerUnit(), getPaddingLeft() + padding, padding + textPaint.getTextSize(), textPaint);
        }
        int steps = verticalNum - 1;
        for (int i = 0; i <= steps; i++) {
            // Example with chartHeight 400 and 4 steps: lines at axisY, axisY - 100, axisY - 200,
            // axisY - 300 and axisY - 400, the last one at chartTop.
            float y = axisY - axis.chartHeight * i / steps;
            canvas.drawLine(axis.startX, y, getWidth() - getPaddingRight() - padding, y, gridPaint);
            double value = axis.minValue + (axis.maxValue - axis.minValue) * i / steps;
            // Moving the baseline down a third of the text size roughly centres each label on its
            // line.
            canvas.drawText(valueLabel(value), getPaddingLeft() + padding, y + textPaint.getTextSize() / 3, textPaint);
        }
        List<String> labels = xLabels();
        int every = showHorTextInterval + 1;
        if (horTextMaxNum > 0 && labels.size() > horTextMaxNum) {
            // Example: 30 labels, interval 0 and horTextMaxNum 6 give every = ceil(30 / 6) = 5;
            // the loop also stops at visibleCount, so with 7 columns only labels 0 and 5 are
            // drawn.
            every = Math.max(every, (int) Math.ceil(labels.size() / (double) horTextMaxNum));
        }
        for (int i = 0; i < labels.size() && i < axis.visibleCount; i += every) {
            String label = labels.get(i);
            // Each label is centred within its own column.
            float x = axis.startX + i * axis.itemWidth + (axis.itemWidth - textPaint.measureText(label)) / 2;
            canvas.drawText(label, x, axisY + textPaint.getTextSize() * 1.5f, textPaint);
        }
        canvas.save();
        // From here y = 0 is the X axis, so layers draw upward at negative y.
        canvas.translate(0, axisY);
        for (Coordinate layer : layers) {
            layer.drawSeries(canvas);
        }
        // Highlights are drawn after every series, so they sit on top of all of them.
        if (selectedIndex >= 0) {
            List<ItemChartBean> items = itemsAt(selectedIndex);
            for (Coordinate layer : layers) {
                layer.drawHighlight(canvas, selectedIndex, items);
            }
        }
        // Restored before the panel, which is placed in view coordinates.
        canvas.restore();
        if (selectedIndex >= 0) {
            drawSuspension(canvas);
        }
    }

    /** The value panel, beside the selected column, on the side with more room. */
    private void drawSuspension(Canvas canvas) {
        if (suspensionLayer == null) {
            suspensionLayer = new SuspensionLayer(getContext());
        }
        int width = getWidth() / 2;
        // A title set with setSuspensionTitle wins; otherwise the column's label, or an empty
        // title if the index has no label.
        String title = suspensionTitle != null ? suspensionTitle
                : (selectedIndex < xLabels().size() ? xLabels().get(selectedIndex) : "");
        Bitmap panel = suspensionLayer.renderToBitmap(width, title, itemsAt(selectedIndex));
        if (panel == null) {
            return;
        }
        float columnX = axis.startX + selectedIndex * axis.itemWidth + axis.itemWidth / 2;
        // The panel goes on the side with more room: with a 1080 wide view, a column centred at
        // 300 puts it at 300 + padding, one centred at 800 puts it at 800 - padding - 540.
        float left = columnX < getWidth() / 2f ? columnX + padding : columnX - padding - width;
        canvas.drawBitmap(panel, left, chartTop, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Consuming the down event makes the view receive the matching up event, where the tap
            // is handled.
            return true;
        }
        // Before the first draw itemWidth is 0, so taps are passed on rather than divided by zero.
        if (event.getAction() != MotionEvent.ACTION_UP || axis.itemWidth <= 0) {
            return super.onTouchEvent(event);
        }
        // The cast truncates toward zero, so a tap just left of startX would give index 0; the
        // next check rejects such taps.
        int index = (int) ((event.getX() - axis.startX) / axis.itemWidth);
        List<String> labels = xLabels();
        if (event.getX() < axis.startX || index >= Math.min(labels.size(), axis.visibleCount)) {
            return true;
        }
        selectedIndex = index;
        // A tap drops any title set by setSuspensionTitle, so the panel shows the column label.
        suspensionTitle = null;
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(labels.get(index), index);
        }
        removeCallbacks(hideSuspension);
        postDelayed(hideSuspension, suspensionRemainTime);
        invalidate();
        return true;
    }
}
