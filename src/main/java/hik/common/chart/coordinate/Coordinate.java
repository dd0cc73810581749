/*
 * Abstract base for one way of drawing a chart: subclasses build their paints, react to size
 * changes, and draw the series and the highlight for a selected column. Shared layout values come
 * from the AxisState given to setChart, which must be called before any drawing.
 */
package hik.common.chart.coordinate;

import android.content.Context;
import android.graphics.Canvas;

import hik.common.chart.bean.ItemChartBean;
import hik.common.chart.util.StringUtil;

import java.util.List;

public abstract class Coordinate {

    protected Context context;

    protected AxisState chart;

    /**
     * 隐藏系列数据
     */
    private List<String> hiddenKeys;

    public Coordinate(Context context) {
        this.context = context;
        // Runs from the base constructor, before subclass field initializers, so initPaints must
        // not rely on subclass fields that are initialized in their declarations.
        initPaints(context);
    }

    public abstract void initPaints(Context context);

    /**
     * 当视图尺寸变更时
     */
    public abstract void onSizeChanged(int w, int h);

    /**
     * 绘制数据系列
     */
    public abstract void drawSeries(Canvas canvas);

    /**
     * 绘制高亮信息 标志线 标志点...
     */
    public abstract void drawHighlight(Canvas canvas, int index, List<ItemChartBean> itemChartBeans);

    /**
     * @param chart chart info
     */
    public void setChart(AxisState chart) {
        this.chart = chart;
    }

    /**
     * Only true when a hidden list exists, the label is non-empty, and the list contains it; a
     * null or empty label is never hidden.
     */
    protected boolean isHidden(String label) {
        if (hiddenKeys != null && !StringUtil.isEmpty(label)) {
            return hiddenKeys.contains(label);
        }
        return false;
    }

}
