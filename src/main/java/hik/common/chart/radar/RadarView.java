/*
 * Draws a radar (spider-web) chart for one or more named data series on shared axes, with scale
 * labels, an animated reveal and a tap-to-inspect bubble. setChartList stores the data, finds the
 * rounded scale maximum and the angle between spokes, then requests layout and starts the reveal
 * animation. onLayout turns the view size and the measured axis labels into the web radius, the
 * ring radii and each series' point radii. onDraw draws in a frame moved to the centre and turned
 * so the first axis points up, and saves that frame's inverse matrix. A short tap is mapped back
 * through that matrix, tested against the outer grid polygon, and the selected axis' values are
 * rendered into a bubble that a delayed runnable hides again.
 */
package hik.common.chart.radar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import hik.common.chart.R;
import hik.common.chart.legend.BaseLegendView;
import hik.common.chart.legend.ListLegendView;
import hik.common.chart.suspension.SuspensionLayer;
import hik.common.chart.bean.ChartBean;
import hik.common.chart.bean.ItemChartBean;
import hik.common.chart.bean.ItemValue;
import hik.common.chart.util.DensityUtil2;
import hik.common.chart.util.MathUtil;
import hik.common.chart.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Extends View directly; when the parent only caps the height, the view asks for a height equal to
 * its width.
 */
public class RadarView extends View {

    /**
     * 默认的文字颜色
     */
    private static final int AXIS_COLOR = R.color.hui_neutral_30;
    /**
     * 默认的网格颜色
     */
    private static final int GRID_COLOR = R.color.hui_neutral_8;
    /**
     * 默认标签的字体大小
     */
    private static final int DEFAULT_LABEL_SIZE = DensityUtil2.sp2px(14);
    /**
     * 默认蜘蛛网线的线宽
     */
    private static final int DEFAULT_SPIDER_WIDTH = DensityUtil2.dp2px(1);
    /**
     * 默认数据的字体大小
     */
    private static final int DEFAULT_VALUE_SIZE = DensityUtil2.sp2px(12);
    /**
     * 默认数据连线宽度
     */
    private static final int DEFAULT_LINE_WIDTH = DensityUtil2.dp2px(2);
    /**
     * 默认坐标轴标签和地图的间隔值
     */
    private static final int DEFAULT_TEXT_MAP_DIVIDER = DensityUtil2.dp2px(6);
    /**
     * 默认刻度文字的水平偏移
     */
    private static final int DEFAULT_POINT_RADIUS = DensityUtil2.dp2px(4);
    /**
     * 默认数据点外圈半径
     */
    private static final int DEFAULT_POINT_RING = DensityUtil2.dp2px(4);
    /**
     * 默认数据点内圈半径
     */
    private static final int DEFAULT_POINT_INNER = DensityUtil2.dp2px(3);
    /**
     * 默认悬浮框内容间隔
     */
    private static final int DEFAULT_SUSPENSION_PADDING = DensityUtil2.dp2px(4);

    /**
     * 动画执行时间
     */
    private int duration = 500;
    /**
     * 坐标轴标签文字大小
     */
    private int labelTextSize = DEFAULT_LABEL_SIZE;
    /**
     * 数据文字大小
     */
    private int valueTextSize = DEFAULT_VALUE_SIZE;
    /**
     * 数据区域透明度
     */
    private float areaAlpha = 0.3f;
    /**
     * 是否可以点击
     */
    private boolean clickable = true;
    /**
     * 蜘蛛网线的宽度
     */
    private int spiderWidth = DEFAULT_SPIDER_WIDTH;
    /**
     * 刻度线的层级数量
     */
    private int hierarchyNum = 4;
    /**
     * 坐标轴标签的最大长度
     */
    private int textMaxLength = 4;
    /**
     * 数据线宽
     */
    private float lineWidth = DEFAULT_LINE_WIDTH;

    /**
     * Number of spokes, taken from a series' value count in updateMaxValue; drawGrid gives each
     * ring this many vertices.
     */
    private int dimensionCount;
    /**
     * Width of an area centred in the view, twice the smaller distance from the view's middle to a
     * side padding.
     */
    private int chartWidth;
    private int chartHeight;

    private Paint gridPaint;
    private Paint areaPaint;
    private Paint labelPaint;
    private Paint valueTextPaint;
    private Paint linePaint;

    /**
     * Both paths are reused every frame and reset before each polygon, so drawing allocates no new
     * paths.
     */
    private Path gridPath;
    private Path valuePath;

    private OnItemClickListener onItemClickListener;

    /**
     * Series keyed by name; null until setChartList, and while null onDraw draws nothing and
     * touches fall through to View.
     */
    private Map<String, ItemValue> valueMap;
    /**
     * Radius of the outer ring in pixels; within layoutLabels, zero means no label has set it yet.
     */
    private float radius;
    private float labelRadius;
    /**
     * Degrees between neighbouring spokes, 360 divided by dimensionCount; five axes give 72.
     */
    private float angleStep;
    /**
     * Each ring is kept as a point whose x is the ring radius; y is never read.
     */
    private List<PointF> ringPoints;
    /**
     * Space between the outer ring and the label circle: textMapDivider plus the label descent.
     */
    private float labelGap;
    /**
     * Value that maps onto the outer ring; after setChartList it holds the rounded result of
     * computeMaxValue, not the raw data maximum.
     */
    private double maxValue;
    /**
     * Axis index of the last tap, or -1 when no bubble should show.
     */
    private int clickedIndex = -1;
    /**
     * Reveal fraction from 0 to 1, written by the animator and used to scale the clip circle.
     */
    private float animProgress;
    private BaseLegendView legendLayer;
    private boolean showLegend = true;
    private int textMapDivider = DEFAULT_TEXT_MAP_DIVIDER;
    /**
     * Gap between the vertical axis and the right edge of the right-aligned scale labels.
     */
    private int scaleLabelOffset = DEFAULT_POINT_RADIUS;
    /**
     * Fraction of the chart area the web and its labels may take.
     */
    private float contentLengthRate = 1f;
    /**
     * Milliseconds the bubble stays before scheduleHide clears the selection.
     */
    private int suspensionRemainTime = 3000;
    private int legendTextLength = 8;
    /**
     * A white disc of pointRing radius is drawn first, then a coloured disc of pointInner on top,
     * leaving a 1dp white ring at the defaults.
     */
    private float pointInner = DEFAULT_POINT_INNER;
    private float pointRing = DEFAULT_POINT_RING;
    private boolean showSuspensionLayer = true;
    private String suspensionTitle;
    /**
     * 生成的用于显示的悬浮图层
     */
    private Bitmap suspensionBitmap;
    private int suspensionPadding = DEFAULT_SUSPENSION_PADDING;
    /**
     * Created with the constructing thread's looper and used only to post the hide runnable.
     */
    private Handler handler;
    /**
     * 悬浮图层生成器
     */
    private SuspensionLayer suspensionBuilder;
    private int labelColor;
    private int valueTextColor;
    private int gridLineColor;
    private boolean showLegendWithOneData = false;
    /**
     * 图表风格：68 全部绘制，51 不填充区域，34 不绘制连线和数据点
     */
    private int styleType = 68;
    /**
     * Inverse of the canvas matrix in the rotated drawing frame; reset to identity on layout and
     * captured again on the next draw.
     */
    private Matrix invertMatrix;
    private Path clipPath;
    /**
     * Outer grid polygon as a region in the rotated frame, rebuilt by drawGrid and used to accept
     * or reject taps.
     */
    private Region hitRegion;

    private boolean labelRotateAble = false;

    /**
     * Construct the radar view with context
     *
     * @param context App context
     */
    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        center = new PointF();
        ringPoints = new ArrayList<PointF>();
        handler = new Handler();
        suspensionBuilder = new SuspensionLayer(context);

        // These colours are set before readAttributes so the text colour attribute falls back to
        // the resource colour.
        labelColor = getResources().getColor(AXIS_COLOR);
        valueTextColor = getResources().getColor(AXIS_COLOR);
        gridLineColor = getResources().getColor(GRID_COLOR);
        invertMatrix = new Matrix();
        clipPath = new Path();
        hitRegion = new Region();

        // The attributes must be read first because initPaints and setupLegend use sizes, widths
        // and the legend text length read here.
        readAttributes(context, attrs);
        initPaints();
        setupLegend(context);

        suspensionBuilder.addItemSpacing(suspensionPadding);
    }

    /**
     * The default legend is a list legend whose labels are capped at legendTextLength ems;
     * updateLegend feeds it data.
     */
    private void setupLegend(Context context) {
        legendLayer = new ListLegendView(context);
        legendLayer.setLabelMaxEms(legendTextLength);
        legendLayer.setOnLegendItemClickListener(legendClickListener);
    }

    /**
     * Every attribute falls back to the field's current value, so the field initialisers act as
     * the defaults.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadarView);
        duration = typedArray.getInt(R.styleable.RadarView_chartphone_radar_duration, duration);
        labelTextSize = typedArray.getDimensionPixelSize(R.styleable.RadarView_chartphone_radar_text_size, labelTextSize);
        areaAlpha = typedArray.getFloat(R.styleable.RadarView_chartphone_radar_area_alpha, areaAlpha);
        spiderWidth = typedArray.getDimensionPixelSize(R.styleable.RadarView_chartphone_radar_spider_width, spiderWidth);
        hierarchyNum = typedArray.getInt(R.styleable.RadarView_chartphone_radar_hierarchy_num, hierarchyNum);
        textMaxLength = typedArray.getInt(R.styleable.RadarView_chartphone_radar_text_max_length, textMaxLength);
        clickable = typedArray.getBoolean(R.styleable.RadarView_chartphone_radar_clickable, clickable);
        labelColor = typedArray.getColor(R.styleable.RadarView_chartphone_radar_text_color, labelColor);
        legendTextLength = typedArray.getInt(R.styleable.RadarView_chartphone_radar_legend_text_length, legendTextLength);
        contentLengthRate = typedArray.getFloat(R.styleable.RadarView_chartphone_radar_content_length_rate, contentLengthRate);
        suspensionRemainTime = typedArray.getInt(R.styleable.RadarView_chartphone_radar_remain_time, suspensionRemainTime);
        showSuspensionLayer = typedArray.getBoolean(R.styleable.RadarView_chartphone_radar_show_suspension_layer, showSuspensionLayer);
        textMapDivider = typedArray.getDimensionPixelSize(R.styleable.RadarView_chartphone_radar_text_map_divider, textMapDivider);
        labelRotateAble = typedArray.getBoolean(R.styleable.RadarView_chartphone_radar_label_rotate_able, labelRotateAble);
        styleType = typedArray.getInt(R.styleable.RadarView_chartphone_radar_style_type, styleType);
        showLegend = typedArray.getBoolean(R.styleable.RadarView_chartphone_radar_show_legend, showLegend);
        showLegendWithOneData = typedArray.getBoolean(R.styleable.RadarView_chartphone_radar_show_legend_with_one_data, showLegendWithOneData);
        typedArray.recycle();
    }

    /**
     * The value paint is right-aligned so scale labels end at -scaleLabelOffset, left of the
     * vertical axis; the label paint's alignment is changed per label while drawing.
     */
    private void initPaints() {
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(spiderWidth);
        gridPaint.setColor(gridLineColor);

        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        areaPaint.setStyle(Paint.Style.FILL);

        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(labelColor);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        valueTextPaint = new TextPaint();
        valueTextPaint.setAntiAlias(true);
        valueTextPaint.setTextSize(valueTextSize);
        valueTextPaint.setColor(valueTextColor);
        valueTextPaint.setTextAlign(Paint.Align.RIGHT);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);

        gridPath = new Path();
        valuePath = new Path();
    }

    /**
     * 设置动画时间
     *
     * @param duration 动画时间，毫秒
     */
    public void setDuration(int duration) {
        // Read only by startAnimation, so it applies from the next setChartList.
        this.duration = duration;
        requestLayout();
    }

    /**
     * 设置维度文字大小
     *
     * @param textSize 文字大小，单位：sp
     */
    public void setLabelTextSize(int textSize) {
        // Converted from sp, whereas setValueTextSize takes pixels as given.
        this.labelTextSize = DensityUtil2.sp2px(textSize);
        labelPaint.setTextSize(labelTextSize);
        requestLayout();
    }

    /**
     * 设置数据文字大小
     *
     * @param textSize 文字大小
     */
    public void setValueTextSize(int textSize) {
        this.valueTextSize = textSize;
        valueTextPaint.setTextSize(valueTextSize);
        requestLayout();
    }

    /**
     * 设置数据区域的透明度
     *
     * @param areaAlpha 透明度
     */
    public void setAreaAlpha(float areaAlpha) {
        // Applied in fillPath on the next draw as 255 times this fraction.
        this.areaAlpha = areaAlpha;
        invalidate();
    }

    /**
     * 代码设置图表点区域的风格
     *
     * @param styleType Value of "chartphone_radar_style_type"：68 全部绘制，51 不填充区域，34 不绘制连线和数据点
     */
    public void setStyleType(int styleType) {
        // Checked while drawing: 51 skips the fill, 34 skips the outline and the data points.
        this.styleType = styleType;
        requestLayout();
    }

    /**
     * 设置图例区域
     *
     * @param legendLayer 图例
     */
    public void setLegendLayer(BaseLegendView legendLayer) {
        // A null legend is accepted and then skipped by updateLegend; its ems cap comes from
        // textMaxLength here, not legendTextLength.
        this.legendLayer = legendLayer;
        if (this.legendLayer != null) {
            this.legendLayer.setLabelMaxEms(textMaxLength);
            this.legendLayer.setOnLegendItemClickListener(legendClickListener);
        }
    }

    /**
     * 设置是否可以点击
     *
     * @param clickable 是否可点击
     */
    public void setClickAble(boolean clickable) {
        // Gates both onTouchEvent and drawSuspension, apart from View's own clickable flag.
        this.clickable = clickable;
    }

    /**
     * 设置蜘蛛网线的宽度
     *
     * @param spiderWidth 蜘蛛网线的宽度
     */
    public void setSpiderWidth(int spiderWidth) {
        this.spiderWidth = spiderWidth;
        gridPaint.setStrokeWidth(this.spiderWidth);
        requestLayout();
    }

    /**
     * 设置坐标轴标签是否能旋转
     *
     * @param labelRotateAble 标签是否能旋转
     */
    public void setLabelRotateAble(boolean labelRotateAble) {
        this.labelRotateAble = labelRotateAble;
        requestLayout();
    }

    /**
     * 设置刻度线的层级数量
     *
     * @param hierarchyNum 刻度线的层级数量
     */
    public void setHierarchyNum(int hierarchyNum) {
        // Only stored; rings, scale labels and the rounded maximum pick it up the next time
        // setChartList and layout run.
        this.hierarchyNum = hierarchyNum;
    }

    /**
     * 设置坐标轴标签的最大长度
     *
     * @param textMaxLength 坐标轴标签的最大长度
     */
    public void setTextLength(int textMaxLength) {
        // invalidate redraws the labels with the new cut, but layoutLabels, which measures the cut
        // labels, only reruns on the next layout.
        this.textMaxLength = textMaxLength;
        invalidate();
    }

    /**
     * 设置坐标轴标签和地图的间隔值
     *
     * @param textMapDivider 坐标轴标签和地图的间隔值
     */
    public void setTextMapDivider(int textMapDivider) {
        // Converted from dp.
        this.textMapDivider = DensityUtil2.dp2px(textMapDivider);
        requestLayout();
    }

    /**
     * 设置雷达区域所占长宽的比例
     *
     * @param contentLengthRate 雷达区域所占长宽的比例
     */
    public void setContentLengthRate(float contentLengthRate) {
        this.contentLengthRate = contentLengthRate;
        requestLayout();
    }

    /**
     * 设置悬浮窗滞留时间
     *
     * @param suspensionRemainTime 悬浮窗滞留时间
     */
    public void setSuspensionRemainTime(int suspensionRemainTime) {
        this.suspensionRemainTime = suspensionRemainTime;
    }

    /**
     * 设置是否显示悬浮框
     *
     * @param showSuspensionLayer 是否显示悬浮框
     */
    public void setShowSuspensionLayer(boolean showSuspensionLayer) {
        this.showSuspensionLayer = showSuspensionLayer;
    }

    /**
     * 设置悬浮框标题
     *
     * @param suspensionTitle 悬浮框标题
     */
    public void setSuspensionTitle(String suspensionTitle) {
        // Passed to the bubble builder when a tap renders the bubble.
        this.suspensionTitle = suspensionTitle;
    }

    /**
     * 设置item点击事件
     *
     * @param onItemClickListener item点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private BaseLegendView.OnLegendItemClickListener<ItemChartBean> legendClickListener = new BaseLegendView.OnLegendItemClickListener<ItemChartBean>() {

    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is the spec size whatever the mode; only the height depends on the mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = measureHeight(width, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * AT_MOST gives a square of the width, UNSPECIFIED the larger of width and spec size, EXACTLY
     * the spec size; a width of 600 under AT_MOST 800 yields 600.
     */
    private int measureHeight(int widthSize, int heightMeasureSpec) {
        int measureHeight = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                measureHeight = widthSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                measureHeight = Math.max(widthSize, size);
                break;
            case MeasureSpec.EXACTLY:
                measureHeight = size;
                break;
        }
        return measureHeight;
    }

    /**
     * View-space centre, shifted by half the difference between opposite paddings.
     */
    private PointF center;
    private List<String> xAxisList;
    /**
     * Names of series left out of drawing and marked disabled in the bubble; setChartList clears
     * it.
     */
    private List<String> hiddenNames = new ArrayList<>();
    /**
     * Bounds for Region.setPath, centred on the origin and twice the chart size each way so the
     * outer polygon isn't cut off.
     */
    private Region clipRegion = new Region();

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Example: width 400 with left padding 10 and right 30 gives min(190, 170) * 2 = 340, a
        // width that fits symmetrically around the centre.
        chartWidth = Math.min(getWidth() / 2 - getPaddingLeft(), getWidth() / 2 - getPaddingRight()) * 2;
        chartHeight = Math.min(getHeight() / 2 - getPaddingTop(), getHeight() / 2 - getPaddingBottom()) * 2;
        // Reset so layoutLabels can treat zero as "not set" and start its minimum search afresh.
        radius = 0;
        clipRegion.set(-chartWidth, -chartHeight, chartWidth, chartHeight);

        // An identity matrix makes onDraw capture the inverse again, since layout may have moved
        // the frame.
        invertMatrix.reset();

        // With the example above, centre x is 200 + (10 - 30) / 2 = 190.
        center.x = (right - left) * 1.0f / 2 + (getPaddingLeft() - getPaddingRight()) / 2f;
        center.y = (bottom - top) * 1.0f / 2 + (getPaddingTop() - getPaddingBottom()) / 2f;

        labelGap = textMapDivider + labelPaint.descent();

        // Order matters: layoutLabels sets radius, the rings divide radius, and the value points
        // scale by radius and maxValue.
        layoutLabels();
        computeRingPoints();
        updateValuePoints();
    }

    private void layoutLabels() {
        if (labelRotateAble) {
            // ascent is negative, so the label circle sits one text height inside half the smaller
            // side, and the web sits labelGap inside that.
            labelRadius = contentLengthRate * Math.min(chartWidth, chartHeight) * 0.5f + labelPaint.ascent();
            radius = labelRadius - labelGap;
        } else {
            // In this mode each label is drawn horizontally, so the web shrinks until the widest
            // label fits beside it; if there are no labels radius stays zero.
            float contentSize = 0.5f * contentLengthRate * chartWidth;
            if (xAxisList != null && xAxisList.size() > 0) {
                for (int index = 0; index < xAxisList.size(); ++index) {
                    String item = xAxisList.get(index);
                    // Minus 90 because this runs in the unrotated frame, where axis 0 points up.
                    float angle = angleStep * index - 90;
                    PointF labelPoint = MathUtil.polarToPoint(angle, contentSize + textMapDivider);
                    // Cut the same way as drawHorizontalLabels so the measured width matches the
                    // drawn text.
                    if (!StringUtil.isEmpty(item) && item.length() > textMaxLength) {
                        item = item.substring(0, textMaxLength) + "...";
                    }
                    float labelWidth = labelPaint.measureText(item);
                    // Example: with contentSize 150, |labelPoint.x| 156 and a 40-pixel label, the
                    // overflow is 46; at a cosine of 1 the radius candidate becomes 104.
                    float horizontalOverflow = Math.max(Math.abs(labelPoint.x) + labelWidth - contentSize, 0);
                    double cos = Math.abs(Math.cos((float) Math.toRadians(angle)));
                    // the centred top and bottom labels do not get narrower with a smaller radius
                    float horizontalRadius = cos < 1e-3 ? contentSize : contentSize - (float) (horizontalOverflow / cos);
                    if (radius == 0 || horizontalRadius < radius) {
                        radius = horizontalRadius;
                    }
                }
                // The web must also leave room above and below for labels within the chart height.
                radius = Math.min(radius, contentLengthRate * chartHeight * 0.5f - labelGap + labelPaint.ascent());
                labelRadius = radius + labelGap;
            }
        }
    }

    /**
     * Example: radius 200 with hierarchyNum 4 gives rings at 50, 100, 150 and 200.
     */
    private void computeRingPoints() {
        ringPoints.clear();
        float ringGap = radius / hierarchyNum;
        for (int index = 1; index <= hierarchyNum; index++) {
            ringPoints.add(new PointF(ringGap * index, 0));
        }
    }

    private void updateValuePoints() {
        if (valueMap == null) {
            return;
        }

        for (String key : valueMap.keySet()) {
            ItemValue item = valueMap.get(key);
            updateValuePath(item);
        }
    }

    /**
     * Each value is scaled by radius / maxValue and stored as the x of a point; with maxValue 88
     * and radius 200, a value of 44 lands at 100.
     */
    private void updateValuePath(ItemValue item) {
        if (item == null) {
            return;
        }
        List<Double> values = item.getValueList();
        if (values == null || values.size() <= 0) {
            return;
        }
        List<PointF> points = new ArrayList<>(values.size());

        for (int index = 0; index < values.size(); ++index) {
            float valueRadius = (float) (values.get(index).doubleValue() / maxValue * radius);
            points.add(new PointF(valueRadius, 0.0f));
        }
        item.setPointList(points);
    }

    /**
     * 获取是否被隐藏数据的名字
     *
     * @param name name
     */
    protected boolean isHidden(String name) {
        // Names are compared by equals, so any series named the same way counts as hidden.
        if (hiddenNames == null || StringUtil.isEmpty(name)) {
            return false;
        }
        return hiddenNames.contains(name);
    }

    /**
     * A new animator runs from 0 to 1 over duration with easing at both ends, redrawing each
     * frame, so the clip circle grows from the centre.
     */
    private void startAnimation() {
        ValueAnimator blueAnim = ValueAnimator.ofFloat(0, 1);
        blueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animProgress = (float) animation.getAnimatedValue();
                invalidate();    // 调用此方法，动画了执行过程中，会不段的更新界面
            }
        });
        blueAnim.setDuration(duration);
        blueAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        blueAnim.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (valueMap == null) {
            return;
        }

        // Translating to the centre and turning -90 degrees makes angle 0 along the local x axis
        // point up, with angles growing clockwise on screen.
        canvas.save();
        canvas.translate(center.x, center.y);

        canvas.save();
        canvas.rotate(-90);

        drawGrid(canvas, angleStep);
        drawClippedValues(canvas);
        drawAxisLabels(canvas);

        // Captured only after onLayout reset the matrix, so touches map into the same rotated
        // frame in which hitRegion was built.
        if (invertMatrix.isIdentity()) {
            canvas.getMatrix().invert(invertMatrix);
        }

        canvas.restore();

        // Drawn after undoing the rotation but keeping the translation, so the scale labels stack
        // upward along the vertical axis above the centre.
        drawScaleLabels(canvas);
        canvas.restore();

        // Drawn after both restores, so the bubble uses plain view coordinates.
        drawSuspension(canvas);
    }

    private void drawClippedValues(Canvas canvas) {
        canvas.save();

        clipPath.reset();
        // Adding pointRing keeps outer points whole once the reveal ends; at progress 0.5 and
        // radius 200 the clip radius is 100 plus half of pointRing.
        clipPath.addCircle(0.0f, 0.0f, animProgress * (radius + pointRing), Path.Direction.CW);
        canvas.clipPath(clipPath);

        for (String name : valueMap.keySet()) {
            if (isHidden(name)) {
                continue;
            }
            ItemValue item = valueMap.get(name);
            drawValue(canvas, item);
        }

        canvas.restore();
    }

    /**
     * Draws one polygon per ring with dimensionCount vertices; the parameter shadows the field of
     * the same name.
     */
    private void drawGrid(Canvas canvas, float angleStep) {
        if (ringPoints == null || ringPoints.size() <= 0) {
            return;
        }

        for (int index = 0; index < ringPoints.size(); ++index) {
            PointF gridPoint = ringPoints.get(index);
            gridPath.reset();

            float radius = gridPoint.x;
            for (int axis = 0; axis < dimensionCount; ++axis) {
                PointF end = MathUtil.polarToPoint(axis * angleStep, radius);

                // Spokes are drawn only on the outer ring's pass, so each is drawn once at full
                // length.
                if (index == (ringPoints.size() - 1)) {
                    canvas.drawLine(0, 0, end.x, end.y, gridPaint);
                }

                if (axis == 0) {
                    gridPath.moveTo(end.x, end.y);
                } else {
                    gridPath.lineTo(end.x, end.y);
                }
            }
            gridPath.close();

            // The outer polygon becomes the tap target, limited to clipRegion.
            if (index == (ringPoints.size() - 1)) {
                hitRegion.setEmpty();
                hitRegion.setPath(gridPath, clipRegion);
            }

            canvas.drawPath(gridPath, gridPaint);
        }
    }

    private void drawValue(Canvas canvas, ItemValue item) {
        if (item == null) {
            return;
        }

        String color = item.getColor();
        valuePath.reset();
        List<PointF> points = item.getPointList();

        // Uses the points built by updateValuePath during layout, one per value, at angleStep
        // apart.
        for (int index = 0; index < points.size(); ++index) {
            PointF thisPoint = points.get(index);
            float radius = thisPoint.x;

            PointF end = MathUtil.polarToPoint(angleStep * index, radius);
            if (index == 0) {
                valuePath.moveTo(end.x, end.y);
            } else {
                valuePath.lineTo(end.x, end.y);
            }
        }

        valuePath.close();
        // Fill first, then outline, then points, so points stay on top; fillPath also sets the
        // colour the outline uses.
        fillPath(canvas, valuePath, color);
        strokePath(canvas, valuePath);
        drawValuePoints(canvas, item);
    }

    private void drawValuePoints(Canvas canvas, ItemValue item) {
        if (item == null) {
            return;
        }

        String color = item.getColor();
        List<PointF> points = item.getPointList();

        for (int index = 0; index < points.size(); ++index) {
            PointF thisPoint = points.get(index);
            float radius = thisPoint.x;

            PointF end = MathUtil.polarToPoint(angleStep * index, radius);
            drawPoint(canvas, end, color);
        }
    }

    private void drawPoint(Canvas canvas, PointF pointF, String color) {
        // 风格 34 不绘制数据点
        if (styleType == 34) {
            return;
        }

        // Sets FILL and white for the outer disc; an unparsable colour leaves the inner disc white
        // too.
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.WHITE);
        canvas.drawCircle(pointF.x, pointF.y, pointRing, linePaint);
        try {
            linePaint.setColor(Color.parseColor(color));
        } catch (Exception e) {
            // ignored
        }
        canvas.drawCircle(pointF.x, pointF.y, pointInner, linePaint);
    }

    private void fillPath(Canvas canvas, Path valuePath, String color) {
        // 风格 51 不填充数据区域
        if (styleType == 51) {
            return;
        }

        try {
            areaPaint.setColor(Color.parseColor(color));
            // setAlpha comes after setColor because setColor replaces the alpha; 0.3 gives (int)
            // 76.5 = 76.
            areaPaint.setAlpha((int) (255 * areaAlpha));
            // strokePath sets no colour, so the outline uses this colour, or the last one set when
            // the fill is skipped.
            linePaint.setColor(Color.parseColor(color));
        } catch (Exception e) {
            // ignored
        }

        canvas.drawPath(valuePath, areaPaint);
    }

    private void strokePath(Canvas canvas, Path valuePath) {
        // 风格 34 不绘制数据连线
        if (styleType == 34) {
            return;
        }

        // The style is set again because drawPoint leaves the paint in FILL.
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(valuePath, linePaint);
    }

    private void drawScaleLabels(Canvas canvas) {
        if (hierarchyNum <= 0 || maxValue <= 0) {
            return;
        }

        // Moves the baseline so the text is centred vertically on each ring height.
        float scaleTextOffset = Math.abs(valueTextPaint.ascent()) - (valueTextPaint.descent() - valueTextPaint.ascent()) / 2;
        boolean hasDecimal = MathUtil.hasDecimalPart(maxValue);

        // Example: maxValue 88 and 4 rings give labels 0, 22, 44, 66 and 88 at heights 0,
        // -radius/4 up to -radius; two decimals are shown only when maxValue has a fraction.
        float valueStep = (float) (maxValue / hierarchyNum);
        float scaleStep = radius / hierarchyNum;
        for (int index = 0; index <= hierarchyNum; index++) {
            float thisValue = index * valueStep;
            canvas.drawText(String.format(hasDecimal ? "%.2f" : "%.0f", thisValue), -scaleLabelOffset, -index * scaleStep + scaleTextOffset, valueTextPaint);
        }
    }

    private void drawAxisLabels(Canvas canvas) {
        if (labelRotateAble) {
            drawRotatedLabels(canvas);
            return;
        }

        drawHorizontalLabels(canvas);
    }

    private void drawRotatedLabels(Canvas canvas) {
        if (xAxisList == null || xAxisList.size() <= 0) {
            return;
        }

        // Alignment is reset because the horizontal mode changes it per label.
        labelPaint.setTextAlign(Paint.Align.CENTER);
        for (int index = 0; index < xAxisList.size(); ++index) {
            String item = MathUtil.truncate(xAxisList.get(index), textMaxLength);
            float angle = index * angleStep;

            canvas.save();
            canvas.rotate(angle);
            canvas.translate(labelRadius, 0);

            // Labels from 90 up to but not including 270 degrees are flipped the other way so the
            // text isn't upside down, and their baseline shifts by -(ascent + descent) to make up
            // for the flip.
            boolean downSide = angle >= 90 && angle < 270;
            canvas.rotate(downSide ? -90 : 90);
            float textHeightOffset = downSide ? -(labelPaint.ascent() + labelPaint.descent()) : 0;

            canvas.drawText(item, 0, textHeightOffset, labelPaint);
            canvas.restore();
        }
    }

    private void drawHorizontalLabels(Canvas canvas) {
        if (xAxisList == null || xAxisList.size() <= 0) {
            return;
        }

        for (int index = 0; index < xAxisList.size(); ++index) {
            String item = xAxisList.get(index);
            if (!StringUtil.isEmpty(item) && item.length() > textMaxLength) {
                item = item.substring(0, textMaxLength) + "...";
            }
            float angle = index * angleStep;
            // Top and bottom labels are centred, labels on the left half end at their anchor, and
            // the rest start at it, so text extends away from the web.
            if (angle == 0 || angle == 180) {
                labelPaint.setTextAlign(Paint.Align.CENTER);
            } else if (angle > 180 && angle < 360) {
                labelPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                labelPaint.setTextAlign(Paint.Align.LEFT);
            }

            canvas.save();
            canvas.rotate(angle);
            canvas.translate(labelRadius, 0f);

            boolean downSide = angle >= 90 && angle < 270;
            // The rotations add up to -90 + angle + 90 - angle = 0, so the text is drawn level on
            // screen.
            canvas.rotate(90 - angle);
            float textHeightOffset = downSide ? -(labelPaint.ascent() + labelPaint.descent()) : 0f;
            // Spokes at 90 and 270 point sideways, so these labels are also centred vertically on
            // their anchor.
            if (angle == 90) {
                textHeightOffset = textHeightOffset - (Math.abs(labelPaint.ascent()) - (labelPaint.descent() - labelPaint.ascent()) / 2);
            }
            if (angle == 270) {
                textHeightOffset = textHeightOffset + (Math.abs(labelPaint.ascent()) - (labelPaint.descent() - labelPaint.ascent()) / 2);
            }

            canvas.drawText(item, 0, textHeightOffset, labelPaint);
            canvas.restore();
        }
    }

    private void drawSuspension(Canvas canvas) {
        // Draws only while a tap selection is active and a bubble has been rendered with at least
        // one item.
        if (!showSuspensionLayer || !clickable || clickedIndex == -1 || suspensionBitmap == null || clickedItems.size() <= 0) {
            return;
        }

        int bitmapLeft = getPaddingLeft();
        int bitmapTop = getPaddingTop();

        // A tap on the right half puts the bubble at the left padding; a tap on the left half
        // starts it at the centre, so it lands on the other side.
        switch (clickSide) {
            default:
            case 18:// 点击在右半边，悬浮框画在左侧
                bitmapLeft = getPaddingLeft();
                bitmapTop = getPaddingTop();
                break;
            case 52: // 点击在左半边，悬浮框从中心开始画
                bitmapLeft = (int) center.x;
                bitmapTop = getPaddingTop();
                break;
        }
        canvas.drawBitmap(suspensionBitmap, bitmapLeft, bitmapTop, null);
    }

    /**
     * 填充图表列表
     *
     * @param chartBean 图表数据
     */
    public void setChartList(ChartBean chartBean) {
        // A null argument keeps the current data unchanged.
        if (chartBean == null) {
            return;
        }
        // Selection, hidden names and bubble items are cleared because indices and names may not
        // match the new data.
        ringPoints.clear();
        maxValue = 0;
        clickedIndex = -1;
        hiddenNames.clear();
        clickedItems.clear();

        this.valueMap = chartBean.getValueMap();
        this.xAxisList = chartBean.getxAxisList();

        if (valueMap != null && valueMap.size() > 0) {
            for (String key : valueMap.keySet()) {
                ItemValue value = valueMap.get(key);
                updateMaxValue(value);
            }
        }

        // The rounded maximum and angleStep must be set before the layout pass requested next,
        // which scales the rings and points by them.
        computeMaxValue(maxValue);
        requestLayout();

        updateLegend();
        // Restarts the reveal from zero for the new data.
        startAnimation();
    }

    private void updateLegend() {
        // The legend is cleared when there is no data, legends are off, or only one series exists
        // and one-series legends are off.
        if (valueMap == null || valueMap.size() <= 0 || !showLegend || (!showLegendWithOneData && valueMap.size() <= 1)) {
            if (legendLayer != null)
                legendLayer.setLegendData(null);
            return;
        }

        List<ItemChartBean> legendSource = new ArrayList<>();

        for (String key : valueMap.keySet()) {
            ItemValue itemValue = valueMap.get(key);
            // Legend entries carry only name and colour; the value is fixed at 0.0.
            legendSource.add(new ItemChartBean(
                    key,
                    0.0,
                    itemValue.getColor()));
        }
        if (legendLayer != null)
            legendLayer.setLegendData(legendSource);
    }

    /**
     * Raises maxValue to the series maximum; dimensionCount and angleStep end up from the last
     * non-empty series visited.
     */
    private void updateMaxValue(ItemValue item) {
        if (item == null) {
            return;
        }

        List<Double> values = item.getValueList();
        if (values != null && values.size() > 0) {
            dimensionCount = values.size();
            angleStep = 360f / dimensionCount;
            for (Double value : values) {
                maxValue = Math.max(maxValue, value);
            }
        }
    }

    private void computeMaxValue(double maxValue) {
        double computed;
        // Values of 10 and up go through roundUpValue, 1 to 10 round up to a whole number, and
        // smaller values are rounded at a thousandfold scale; 0.5 becomes 500, rounds to 520 and
        // ends as 0.52.
        if (maxValue >= 10) {
            computed = roundUpValue(maxValue);
        } else if (maxValue >= 1 && maxValue < 10) {
            computed = Math.ceil(maxValue);
        } else {
            computed = roundUpValue(maxValue * 1000) / 1000;
        }

        this.maxValue = computed;
        // For data of 1 and up, the step check makes each ring label an evenly spaced whole number.
        // Example with hierarchyNum 4: a maximum of 10 gives step 2.5, so the step becomes 3 and
        // the maximum becomes 12.
        double step = this.maxValue / hierarchyNum;
        // The test uses the raw parameter, so maxima below 1 keep their fractional steps; 6.3
        // becomes 7, and its step 1.75 rounds up to 2, making 8.
        if (maxValue >= 1 && MathUtil.hasDecimalPart(step)) {
            step = Math.ceil(step);
            this.maxValue = step * hierarchyNum;
        }
    }

    /**
     * Rounds up in hundredths of the next power of ten above the integer digits, then to a
     * multiple of hierarchyNum; example with 4 rings: 87 gives unitBase 100 and ratio 0.87, scaled
     * is 87 or 88 depending on double rounding, both give ceil(/4) = 22, and the result is 22 * 4
     * = 88.
     */
    private double roundUpValue(double value) {
        int total = String.valueOf((int) value).length();

        int unitBase = 1;
        for (int i = 0; i < total; i++) {
            unitBase *= 10;
        }
        double ratio = value * 1f / unitBase;
        // Locale.US keeps the decimal point a dot so parseDouble can read it back.
        ratio = Double.parseDouble(String.format(Locale.US, "%.2f", ratio));
        int scaled = (int) ((ratio + 0.01) * 100);
        double base = Math.ceil(scaled * 1f / hierarchyNum);
        return (int) (base * unitBase / 100) * hierarchyNum;
    }

    /**
     * 点击位置所在的半边：18 为右半边，52 为左半边
     */
    private int clickSide;
    /**
     * Items for the bubble, one per series that has a value at the tapped index.
     */
    private List<ItemChartBean> clickedItems = new ArrayList<>();

    /**
     * 把触摸点映射到图表的坐标系中
     */
    private float[] mapTouchPoint(MotionEvent event) {
        // Before the first draw after layout the matrix is still identity, so the raw view
        // coordinates pass through unchanged.
        float[] point = new float[]{event.getX(), event.getY()};
        invertMatrix.mapPoints(point);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable || valueMap == null || valueMap.size() <= 0) {
            // Without data or when clicks are off, the event goes to View's default handling.
            return super.onTouchEvent(event);
        }
        // Only an UP within 200 ms of its DOWN counts as a tap; longer presses are ignored.
        if (event.getAction() == MotionEvent.ACTION_UP &&
                event.getEventTime() - event.getDownTime() <= 200) {
            setItemClick(event);
        }

        // Returns true for every event so the view keeps receiving the gesture up to its UP.
        return true;
    }

    public void setItemClick(MotionEvent event) {
        // Cleared first so a tap outside the web leaves no selection and the bubble is not drawn
        // on the next redraw.
        clickedIndex = -1;

        float[] point = mapTouchPoint(event);
        float x = point[0];
        float y = point[1];

        if (!hitRegion.contains((int) x, (int) y)) {
            return;
        }

        if (valueMap == null || hiddenNames.size() == valueMap.size()) {
            return;
        }

        // Angle in the rotated frame, turned into 0 to 360 degrees clockwise from the first axis.
        double angle = Math.atan2(y, x) * 180 / Math.PI;
        angle = angle < 0 ? 360 + angle : angle;

        // Angles above 0 and up to 180 lie on the screen's right half.
        if (angle > 0 && angle <= 180) {
            clickSide = 18;
        } else {
            clickSide = 52;
        }

        // Folds angles just below 360 into sector 0; with 72-degree steps, 350 exceeds 324 and
        // becomes -10, inside axis 0's range of -36 to 36.
        if (angle > 360 - angleStep / 2) {
            angle -= 360;
        }
        int vertices = (int) (360 / angleStep);
        for (int i = 0; i < vertices; ++i) {
            float center = i * angleStep;
            // Bounds are strict, so a tap exactly on a sector boundary selects nothing.
            if (angle > (center - angleStep / 2) && angle < (center + angleStep / 2)) {
                clickedIndex = i;
                break;
            }
        }

        clickedItems.clear();

        if (clickedIndex == -1) {
            return;
        }

        for (String key : valueMap.keySet()) {
            ItemValue value = valueMap.get(key);
            List<Double> values = value.getValueList();
            if (values != null && values.size() > 0) {
                // Series with too few values for the tapped index are left out of the bubble.
                if (values.size() < clickedIndex + 1) {
                    continue;
                }
                double val = values.get(clickedIndex);
                ItemChartBean item = new ItemChartBean(key, val, value.getColor());
                item.setEnable(!isHidden(key));
                clickedItems.add(item);
            }
        }

        if (onItemClickListener != null && xAxisList.size() > clickedIndex) {
            onItemClickListener.onItemClick(xAxisList.get(clickedIndex), clickedIndex);
        }

        // The builder gets a copy, so clearing clickedItems on a later tap leaves the list it was
        // given unchanged.
        List<ItemChartBean> clonedList = (List<ItemChartBean>) ((ArrayList<ItemChartBean>) clickedItems).clone();
        // The bubble is half the chart width, matching the half of the view it is drawn over.
        suspensionBitmap = suspensionBuilder.renderToBitmap(chartWidth / 2, suspensionTitle, clonedList);
        invalidate();//执行onDraw事件
        scheduleHide();
    }

    private void scheduleHide() {
        // Removing every pending callback restarts the timer, so repeated taps extend the bubble's
        // life instead of stacking hides.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickedIndex = -1;
                invalidate();
            }
        }, suspensionRemainTime);
    }

    /**
     * item click listener
     */
    public interface OnItemClickListener {
        /**
         * Receives the label of the tapped axis and its index when a tap inside the web selects
         * one.
         */
        void onItemClick(String name, int position);
    }

}
