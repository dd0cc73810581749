/*
 * Draws line charts. For each series that is not hidden, drawSeries picks a window of points,
 * turns each value into a point at its column center, joins the points into one path, and draws
 * only the first drawRatio of that path's length, so a ratio below 1 shows a partly drawn line.
 * drawHighlight draws a vertical marker at the selected column, then a white shadowed halo and a
 * colored dot for each enabled item. All positions come from the AxisState set through setChart. Y
 * values are negative, so the canvas origin is expected at the bottom of the plot.
 */
package hik.common.chart.coordinate.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import hik.common.chart.R;
import hik.common.chart.bean.ItemChartBean;
import hik.common.chart.bean.ItemValue;
import hik.common.chart.coordinate.Coordinate;
import hik.common.chart.util.DensityUtil2;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class LineCoordinate extends Coordinate {

    private static final int lineColorRes = R.color.hui_neutral_40;

    /**
     * The 3dp dot sits on the 5dp halo, leaving a 2dp white ring around it.
     */
    private static final int innerRadius = DensityUtil2.dp2px(3);

    private static final int outerRadius = DensityUtil2.dp2px(5);

    private static final int defaultStrokeWidth = DensityUtil2.dp2px(2);

    private Paint linePaint;

    private Paint axisPaint;

    private Paint pointPaint;

    private Paint haloPaint;

    private Path segmentPath = new Path();

    private Path fullPath = new Path();

    private PathMeasure pathMeasure = new PathMeasure();

    /**
     * Only applied to linePaint in onSizeChanged; before that call linePaint keeps Paint's default
     * width of 0, which draws hairlines.
     */
    private float strokeWidth = defaultStrokeWidth;

    /**
     * 开启高亮提示
     */
    private boolean highlightEnabled = true;

    public LineCoordinate(Context context) {
        super(context);
    }

    @Override
    public void initPaints(Context context) {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        /**Marker line*/
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setColor(context.getResources().getColor(lineColorRes));
        axisPaint.setStrokeWidth(DensityUtil2.dp2px(1));

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);

        haloPaint = new Paint();
        haloPaint.setAntiAlias(true);
        haloPaint.setStyle(Paint.Style.FILL);
        haloPaint.setColor(Color.WHITE);
        int shadowColor = context.getResources().getColor(R.color.hui_neutral_8);
        haloPaint.setShadowLayer(DensityUtil2.dp2px(4), 0, 0, shadowColor);
    }

    @Override
    public void onSizeChanged(int w, int h) {
        linePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void drawSeries(Canvas canvas) {

        Map<String, ItemValue> valueMap = chart.valueMap;
        if (valueMap == null) {
            return;
        }

        Set<String> keys = valueMap.keySet();

        for (String key : keys) {
            if (isHidden(key)) {
                continue;
            }

            ItemValue value = valueMap.get(key);
            List<Double> valueList = value.getValueList();

            fullPath.reset();

            int count = valueList.size();
            /**
             * 绘制范围
             * 1. 全绘制（默认）
             * 2. 每次移动一个单位（启动了滑动功能）
             */
            if (chart.drawRatio < 1 && valueList.size() > chart.visibleCount) {
                // Example: 20 values, visibleCount 5, firstVisibleIndex 3: since 15 > 3, count is
                // 7. With firstVisibleIndex 15 (the last screen), 15 > 15 is false, so count is 6.
                if (valueList.size() - chart.visibleCount > chart.firstVisibleIndex) {
                    /**
                     * 不是最后一屏，多绘制两个点
                     * 第一个用于多出未展示差值部分
                     * 第二个用于偏移后刚好跟下一个点连接
                     */
                    count = chart.visibleCount + 2;
                } else {
                    count = chart.visibleCount + 1;
                }
            }

            /**
             * 从第一个点连到最后一个没有意义
             * 不是第一屏，从当前屏第一个点开始绘制
             */
            int startIndex = 0;
            if (chart.drawRatio < 1 && valueList.size() > chart.visibleCount) {
                // Starts one point before the first visible column so the line enters the screen
                // from the left edge. Example: firstVisibleIndex 3 gives startIndex 2, and with
                // count 7, endIndex is 9, so indices 2 to 8 are drawn.
                startIndex = Math.max(0, chart.firstVisibleIndex - 1);
            }

            // endIndex must not pass valueList.size(), so it is capped there when the counts above
            // overshoot.
            int endIndex = Math.min(startIndex + count, valueList.size());

            for (int i = startIndex; i < endIndex; i++) {
                // Column center: for startX 0 and itemWidth 40, i = 2 gives x = 80 + 20 = 100.
                float centerRectX = chart.startX + i * chart.itemWidth;
                float x = centerRectX + chart.itemWidth / 2;

                // Maps minValue to 0 and maxValue to 1. Example: min 0, max 100, value 25,
                // chartHeight 200 gives ratio 0.25 and y = -50, which is 50px above the baseline.
                double ratio = ((1.0 * valueList.get(i)) - chart.minValue) / (chart.maxValue - chart.minValue);
                float y = (float) -(ratio * chart.chartHeight);
                /**
                 * 4个象限的坐标系，Y轴是大于0朝下，因此为负数
                 */

                if (i == startIndex) {
                    fullPath.moveTo(x, y);
                } else {
                    fullPath.lineTo(x, y);
                }
            }

            /**
             * PathMeasure::getSegment 当开始和结束都为0时会失效
             */
            pathMeasure.setPath(fullPath, false);
            // Unlike in drawHighlight, a color string that Color.parseColor rejects is not caught
            // here.
            linePaint.setColor(Color.parseColor(valueMap.get(key).getColor()));
            segmentPath.reset();
            // Trims the path by length, not by point count: a drawRatio of 0.5 draws the first
            // half of the polyline, measured along its length.
            float dstLength = pathMeasure.getLength() * chart.drawRatio;
            pathMeasure.getSegment(0, dstLength, segmentPath, true);
            canvas.drawPath(segmentPath, linePaint);
        }
    }

    @Override
    public void drawHighlight(Canvas canvas, int verSignIndex, List<ItemChartBean> itemChartBeans) {
        // Draws nothing when highlighting is off, when there is no selection (-1), or when there
        // are no items.
        if (!highlightEnabled || verSignIndex == -1 || itemChartBeans == null) {
            return;
        }

        float offsetX = chart.startX + verSignIndex * chart.itemWidth;
        float x = offsetX + chart.itemWidth / 2;

        // Vertical marker running from the baseline (y 0) up to the top of the plot.
        canvas.drawLine(x, 0f, x, -chart.chartHeight, axisPaint);

        for (int i = 0; i < itemChartBeans.size(); i++) {
            ItemChartBean itemChartBean = itemChartBeans.get(i);
            if (itemChartBean.isEnable()) {

                // The value passes through a float cast, so it keeps only float precision before
                // it is scaled like the series points.
                double itemValue = (float) (itemChartBean.getValue() * 1.0);
                double ratio = (itemValue - chart.minValue) / (chart.maxValue - chart.minValue);
                float y = (float) -(ratio * chart.chartHeight);
                // The halo is drawn first so that the smaller colored dot lands on top of it.
                canvas.drawCircle(x, y, outerRadius, haloPaint);

                // If the color cannot be parsed, the failure is ignored and pointPaint keeps the
                // color it had from the previous item.
                try {
                    String color = itemChartBean.getColor();
                    pointPaint.setColor(Color.parseColor(color));
                } catch (Exception e) {
                }

                canvas.drawCircle(x, y, innerRadius, pointPaint);
            }
        }
    }

}
