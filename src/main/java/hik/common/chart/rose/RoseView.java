package hik.common.chart.rose;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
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
import hik.common.chart.bean.ItemChartBean;
import hik.common.chart.suspension.SuspensionLayer;
import hik.common.chart.util.DensityUtil2;
import hik.common.chart.util.MathUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Section Chart.
 */
public class RoseView extends View {
    /**
     * Color of axis text
     */
    private static final int DEFAULT_TEXT_COLOR = R.color.hui_neutral_30;

    /**
     * Color of the auxiliary circles
     */
    private static final int DEFAULT_DIVIDER_COLOR = R.color.hui_neutral_8;

    /**
     * Text size
     */
    private static final int DEFAULT_TEXT_SIZE = DensityUtil2.sp2px(12);

    /**
     * Width of the divider lines between sectors
     */
    private static final int DIVIDER_WIDTH = DensityUtil2.dp2px(1);

    /**
     * Distance between text and comparison graph
     */
    private static final int DEFAULT_TEXT_MAP_DIVIDER =
            DensityUtil2.dp2px(2);

    /**
     * Width of the auxiliary circle lines
     */
    private static final int DEFAULT_LINE_WIDTH = DensityUtil2.dp2px(1);

    /**
     * Item spacing in the suspension layer
     */
    private static final int DEFAULT_SPACING =
            DensityUtil2.dp2px(4);

    /**
     * Touched point lies on the left half, the suspension layer is drawn on the right half
     */
    private static final int LABEL_SIDE_LEFT = 18;

    /**
     * Touched point lies on the right half, the suspension layer is drawn on the left side
     */
    private static final int LABEL_SIDE_RIGHT = 52;

    /**
     * Animation time
     */
    private int duration = 500;
    /**
     * Text size
     */
    private int textSize = DEFAULT_TEXT_SIZE;
    /**
     * Clickable
     */
    private boolean clickAble = true;
    /**
     * Starting Angle
     */
    private float startAngle = -45;
    /**
     * Whether to show the legend
     */
    private boolean showLegend = true;
    /**
     * Number of hierarchy circles
     */
    private int hierarchyNum = 4;
    /**
     * text length
     */
    private int textLength = 4;
    /**
     * Is it dotted auxiliary line
     */
    private boolean assistDotted = false;
    /**
     * Distance between text and comparison graph
     */
    private int textMapDivider = DEFAULT_TEXT_MAP_DIVIDER;
    /**
     * Whether to show split lines
     */
    private boolean showDivider = true;
    /**
     * Color of text
     */
    private int textColor = getResources().getColor(DEFAULT_TEXT_COLOR);

    private int lineColor =
            getResources().getColor(DEFAULT_DIVIDER_COLOR);
    /**
     * Chart size display ratio
     */
    private float contentLengthRate = 1;
    /**
     * Suspended window disappear time
     */
    private int suspensionRemainTime = 3000;
    /**
     * line width
     */
    private int lineWidth = DEFAULT_LINE_WIDTH;
    /**
     * Maximum length of legend text
     */
    private int legendTextLength = 8;
    /**
     * Is the suspension window shown?
     */
    private boolean showSuspensionLayer = true;
    /**
     * Item spacing in the suspension layer
     */
    private int spacing = DEFAULT_SPACING;

    private boolean showLegendWithOneData = false;
    /**
     * Width
     */
    private int contentWidth;
    /**
     * Height
     */
    private int contentHeight;
    /**
     * Maximum radius size
     */
    private float maxRadius;
    /**
     * Radius size
     */
    private float currentRadius;
    /**
     * Side of the touched point, decides where the suspension layer is drawn
     */
    private int labelSide;
    /**
     * Label offset
     */
    private float labelOffset;
    /**
     * Sweep angle of each sector
     */
    private float sweepAngle;
    /**
     * animation progress
     */
    private float animationProgress;
    /**
     * Chart data set
     */
    private List<ItemChartBean> chartList;
    /**
     * Graphic Count
     */
    private int itemCount;
    /**
     * Item in the selected state
     */
    private int selectedIndex = -1;
    /**
     * Maximum
     */
    private double maxValue;
    /**
     * Dotted brush effect
     */
    private DashPathEffect dashEffect;
    /**
     * Displayed legend
     */
    private BaseLegendView legendLayer;
    /**
     * Item click listener
     */
    private OnItemClickListener itemClickListener;
    /**
     * Text / sector / circle / divider brush
     */
    private Paint textPaint, sectorPaint, circlePaint, dividerPaint;
    /**
     * Hide suspension window
     */
    private Handler handler = new Handler();
    /**
     * Bitmap of the suspension window
     */
    private Bitmap suspensionBitmap;
    /**
     * Suspension bitmap builder
     */
    private SuspensionLayer suspensionBuilder =
            new SuspensionLayer(getContext());
    /**
     * Suspension window title
     */
    private String suspensionTitle;
    /**
     * Click event zone conversion matrix
     */
    private Matrix touchMatrix = new Matrix();
    /**
     * Clipping area when building the sector regions
     */
    private Region clipRegion;
    /**
     * Click region of each sector
     */
    private List<Region> sectorRegions;
    /**
     * Radius of each circle
     */
    private List<Float> circleRadii;
    /**
     * Path of each sector
     */
    private List<Path> sectorPaths;

    /**
     * Sector bounds
     */
    private RectF sectorBounds;
    /**
     * Selected data set
     */
    private List<ItemChartBean> selectedItems;
    /**
     * Center point position
     */
    private PointF center;

    /**
     * constructor
     *
     * @param context Context
     */
    public RoseView(Context context) {
        this(context, null);
    }

    /**
     * constructor
     *
     * @param context Context
     * @param attrs   Layout xml attributes
     */
    public RoseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * constructor
     *
     * @param context      Context
     * @param attrs        Layout xml attributes
     * @param defStyleAttr Style
     */
    public RoseView(Context context, @Nullable AttributeSet attrs,
                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Software layer so the divider paint's DST_OUT xfermode and saveLayer punch real
        // transparent gaps; hardware acceleration may render the cut-outs differently.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        readAttributes(context, attrs);
        initPaints();
        initListData();
        initLegend(context);
        suspensionBuilder.addItemSpacing(spacing);
    }

    /**
     * Initialize legend
     *
     * @param context context
     */
    private void initLegend(Context context) {
        legendLayer = new ListLegendView(context);
        legendLayer.setLabelMaxEms(legendTextLength);
    }

    /**
     * Initialize data set
     */
    private void initListData() {
        clipRegion = new Region();
        circleRadii = new ArrayList<>();
        sectorPaths = new ArrayList<>();
        sectorRegions = new ArrayList<>();
        sectorBounds = new RectF();
        selectedItems = new ArrayList<>();
        center = new PointF();
    }

    /**
     * Read custom attributes
     *
     * @param context context
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoseView);
        duration = typedArray.getInt(
                R.styleable.RoseView_chartphone_rose_duration, duration);
        textColor =
                typedArray.getColor(R.styleable.RoseView_chartphone_rose_text_color,
                        textColor);
        clickAble =
                typedArray.getBoolean(R.styleable.RoseView_chartphone_rose_clickable,
                        clickAble);
        startAngle =
                typedArray.getFloat(R.styleable.RoseView_chartphone_rose_start_angle,
                        startAngle);
        showLegend =
                typedArray.getBoolean(R.styleable.RoseView_chartphone_rose_show_legend,
                        showLegend);
        textLength =
                typedArray.getInt(R.styleable.RoseView_chartphone_rose_text_max_length,
                        textLength);
        hierarchyNum =
                typedArray.getInt(R.styleable.RoseView_chartphone_rose_hierarchy_num,
                        hierarchyNum);
        textSize = typedArray.getDimensionPixelSize(
                R.styleable.RoseView_chartphone_rose_text_size, textSize);
        assistDotted =
                typedArray.getBoolean(R.styleable.RoseView_chartphone_rose_assist_dotted,
                        assistDotted);
        suspensionRemainTime =
                typedArray.getInt(R.styleable.RoseView_chartphone_rose_remain_time,
                        suspensionRemainTime);
        lineWidth = typedArray.getDimensionPixelSize(
                R.styleable.RoseView_chartphone_rose_line_width, lineWidth);
        contentLengthRate =
                typedArray.getFloat(R.styleable.RoseView_chartphone_rose_content_length_rate,
                        contentLengthRate);
        textMapDivider =
                typedArray.getDimensionPixelSize(R.styleable.RoseView_chartphone_rose_text_map_divider,
                        textMapDivider);
        showLegendWithOneData =
                typedArray.getBoolean(R.styleable.RoseView_chartphone_rose_show_legend_with_one_data,
                        showLegend);
        showSuspensionLayer =
                typedArray.getBoolean(R.styleable.RoseView_chartphone_rose_show_suspension_layer,
                        showSuspensionLayer);
        legendTextLength =
                typedArray.getInt(R.styleable.RoseView_chartphone_rose_legend_text_length,
                        legendTextLength);
    }

    /**
     * Initialize brush
     */
    private void initPaints() {
        dashEffect = new DashPathEffect(new float[]{20, 20, 20, 20},
                10.0f);
        /* Auxiliary dotted line */
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(lineColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(lineWidth);
        circlePaint.setPathEffect(assistDotted ? dashEffect : null);
        /* Coordinate text brush */
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        /* Sector brush */
        sectorPaint = new Paint();
        sectorPaint.setAntiAlias(true);
        sectorPaint.setStyle(Paint.Style.FILL);
        /* Divider line paint brush */
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(Color.YELLOW);
        dividerPaint.setStrokeWidth(DIVIDER_WIDTH);
        // DST_OUT erases the sectors beneath each divider line inside the saveLayer, so the yellow
        // color never shows; only the stroke width matters.
        dividerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /**
     * Set animation time
     *
     * @param duration Animation time
     */
    public void setDuration(int duration) {
        this.duration = duration;
        // Layout recalculates nothing from duration; the new value takes effect on the next data
        // set.
        requestLayout();
    }

    /**
     * Set text size
     *
     * @param textSize Text size
     */
    public void setTextSize(int textSize) {
        // Argument is in sp and converted to pixels, unlike the XML attribute which is already a
        // pixel size.
        this.textSize = DensityUtil2.sp2px(textSize);
        textPaint.setTextSize(this.textSize);
        requestLayout();
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }

    public void setHierarchyNum(int hierarchyNum) {
        // No recalculation here; circles and maximum update on the next layout or setChartList.
        this.hierarchyNum = hierarchyNum;
    }

    public void setTextLength(int textLength) {
        this.textLength = textLength;
        invalidate();
    }

    public void setTextMapDivider(int textMapDivider) {
        // Argument is in dp and converted to pixels.
        this.textMapDivider = DensityUtil2.dp2px(textMapDivider);
        requestLayout();
    }

    public void setAssistDotted(boolean assistDotted) {
        this.assistDotted = assistDotted;
        circlePaint.setPathEffect(this.assistDotted ? dashEffect : null);
        invalidate();
    }

    public void setContentLengthRate(float contentLengthRate) {
        this.contentLengthRate = contentLengthRate;
        requestLayout();
    }

    public void setSuspensionRemainTime(int suspensionRemainTime) {
        this.suspensionRemainTime = suspensionRemainTime;
    }

    public void setShowSuspensionLayer(boolean enable) {
        this.showSuspensionLayer = enable;
    }

    public void setSuspensionTitle(String suspensionTitle) {
        this.suspensionTitle = suspensionTitle;
    }

    public void setOnItemClickListener(
            OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        touchMatrix.reset();
        invalidate();
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        invalidate();
    }

    public void setLegendLayer(BaseLegendView legendLayer) {
        this.legendLayer = legendLayer;
        if (null != this.legendLayer) {
            legendLayer.setLabelMaxEms(legendTextLength);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int cardboardWidth = MeasureSpec.getSize(widthMeasureSpec);
        int cardboardHeight =
                resolveHeight(cardboardWidth, heightMeasureSpec);
        setMeasuredDimension(cardboardWidth, cardboardHeight);
    }

    private int resolveHeight(int cardboardWidth, int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        int cardboardHeight;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                cardboardHeight = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // Wrap-content height becomes the width, giving a square chart.
                cardboardHeight = cardboardWidth;
                break;
            case MeasureSpec.UNSPECIFIED:
                cardboardHeight = Math.max(cardboardWidth, specSize);
                break;
            default:
                cardboardHeight = 0;
                break;
        }
        return cardboardHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        clipRegion.set(-contentWidth, -contentHeight, contentWidth,
                contentHeight);
        touchMatrix.reset();
        center.x = (right - left) * 1.0f / 2 + (getPaddingLeft() - getPaddingRight()) / 2f;
        center.y = (bottom - top) * 1.0f / 2 + (getPaddingTop() - getPaddingBottom()) / 2f;
        labelOffset = textPaint.descent() + textMapDivider;
        // Radius is half the smaller content side scaled by contentLengthRate; e.g. 300 x 400
        // content with rate 0.8 gives 150 * 0.8 = 120.
        maxRadius = (Math.min(contentWidth, contentHeight) >> 1) * contentLengthRate;
        currentRadius = maxRadius;
        computeCircleRadii();
    }

    /**
     * Calculate the size of each circle layer
     */
    private void computeCircleRadii() {
        circleRadii.clear();
        // Circles are evenly spaced; e.g. maxRadius 120 and hierarchyNum 4 give radii 30, 60, 90,
        // 120. hierarchyNum of zero would divide by zero.
        float radius = maxRadius / hierarchyNum;
        for (int i = 1; i <= hierarchyNum; i++) {
            circleRadii.add(i * radius);
        }
    }

    /**
     * Start the animation
     */
    private void startAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == chartList || chartList.size() <= 0) {
            return;
        }
        canvas.save();
        canvas.translate(center.x, center.y);
        canvas.rotate(startAngle);
        /* Draw auxiliary circle */
        drawCircles(canvas);
        /* Draw sector */
        drawSectors(canvas);
        /* Once the animation has finished, update the sector click regions */
        updateSectorPaths();
        /* Keep the inverse of the drawing matrix for mapping touch points */
        if (touchMatrix.isIdentity()) {
            // getMatrix here includes the translate to center and the startAngle rotation, so its
            // inverse maps view touch points into sector space.
            canvas.getMatrix().invert(touchMatrix);
        }
        canvas.restore();
        drawSuspensionLayer(canvas);
    }

    /**
     * Draw hierarchical circle
     */
    private void drawCircles(final Canvas canvas) {
        for (float radius : circleRadii) {
            canvas.drawCircle(0, 0, radius, circlePaint);
        }
    }

    /**
     * Draw the sectors
     */
    private void drawSectors(Canvas canvas) {
        // Isolated layer keeps the DST_OUT divider erasing limited to sectors drawn here, so the
        // auxiliary circles under it survive.
        int layerCount = canvas.saveLayer(-contentWidth, -contentHeight,
                contentWidth, contentHeight, null, Canvas.ALL_SAVE_FLAG);
        for (int i = 0; i < chartList.size(); i++) {
            sectorPaint.setColor(Color.parseColor(chartList.get(i).getColor()));
            if (0 != i) {
                // Rotations accumulate on the canvas, so sector i starts at i * sweepAngle *
                // progress relative to the start angle; restoreToCount undoes them all.
                canvas.rotate(sweepAngle * animationProgress);
            }
            sectorBounds.setEmpty();
            // Radius scales linearly with value against the rounded maximum; e.g. value 30,
            // maxValue 40, currentRadius 200 gives radius 150. A negative value gives an inverted
            // rectangle.
            double radius = chartList.get(i).getValue() / maxValue * currentRadius;
            sectorBounds.set((float) -radius, (float) -radius, (float) radius, (float) radius);
            /* Stacking order is also related to drawing order */
            canvas.drawArc(sectorBounds, 0, sweepAngle * animationProgress, true,
                    sectorPaint);
            /* The first item draws no split line; the last item also draws the closing split line */
            if (0 != i && chartList.size() > 1) {
                if (showDivider) {
                    canvas.drawLine(0, 0, maxRadius, 0, dividerPaint);
                    if (i == chartList.size() - 1) {
                        // Extra rotation draws the closing edge of the last sector; with the full
                        // 360 degrees this coincides with the first sector's start edge.
                        canvas.rotate(sweepAngle * animationProgress);
                        canvas.drawLine(0, 0, maxRadius, 0, dividerPaint);
                    }
                }
            }
        }
        canvas.restoreToCount(layerCount);
    }

    /**
     * Update the click range after drawing the entire image
     */
    private void updateSectorPaths() {
        // Click regions are built only at full progress, so taps during the animation hit empty
        // regions and select nothing.
        if (animationProgress < 1) {
            return;
        }
        for (int i = 0; i < chartList.size(); i++) {
            sectorBounds.set(-maxRadius, -maxRadius, maxRadius, maxRadius);
            Path path = sectorPaths.get(i);
            path.reset();
            // Regions always use maxRadius, not the value radius, so a tap anywhere in a sector's
            // full wedge selects it, even outside the drawn arc.
            path.addArc(sectorBounds, i * sweepAngle, sweepAngle);
            path.lineTo(0, 0);
            path.close();
            /* Update graph region */
            Region region = sectorRegions.get(i);
            region.setEmpty();
            // Clip is centred on the origin and spans twice the content size, wide enough for any
            // wedge up to maxRadius.
            region.setPath(path, clipRegion);
        }
    }

    /**
     * Draw floating
     *
     * @param canvas Canvas
     */
    private void drawSuspensionLayer(Canvas canvas) {
        if (!showSuspensionLayer) {
            return;
        }
        if (!clickAble) {
            return;
        }
        if (selectedIndex == -1) {
            return;
        }
        if (null == suspensionBitmap) {
            return;
        }
        if (selectedItems.size() <= 0) {
            return;
        }
        int x = getPaddingLeft();
        switch (labelSide) {
            case LABEL_SIDE_RIGHT:
                x = getPaddingLeft();
                break;
            case LABEL_SIDE_LEFT:
                x = contentWidth / 2;
                break;
            default:
                break;
        }
        canvas.drawBitmap(suspensionBitmap, x, getPaddingTop(), null);
    }


    /**
     * Set the data source for rose map chart
     *
     * @param chartList Data source
     */
    public void setChartList(List<ItemChartBean> chartList) {
        if (null == chartList) {
            return;
        }
        // Circle radii are cleared here and rebuilt only by the layout that requestLayout
        // triggers.
        circleRadii.clear();
        maxValue = 0;
        selectedIndex = -1;
        this.chartList = chartList;
        itemCount = this.chartList.size();
        sectorPaths.clear();
        sectorRegions.clear();
        /* Graphic Refresh */
        initSectors(this.chartList);
        requestLayout();
        // Each new data set replays the grow animation from 0.
        startAnimation();
        setLegendDataList(this.chartList);
    }

    /**
     * Set the Legend data source
     *
     * @param data Data source
     */
    private void setLegendDataList(List<ItemChartBean> data) {
        boolean isDataEmpty = true;
        if (null != data && data.size() > 0 && showLegend) {
            // A single item hides the legend unless showLegendWithOneData is set; a missing list
            // or showLegend off always hides it.
            isDataEmpty = !showLegendWithOneData && data.size() == 1;
        }
        if (null != legendLayer) {
            legendLayer.setLegendData(isDataEmpty ? null : data);
        }
    }

    /**
     * Initialize sector area
     *
     * @param chartList Data source
     */
    private void initSectors(List<ItemChartBean> chartList) {
        if (null == chartList || chartList.size() <= 0) {
            return;
        }
        for (ItemChartBean chartBean : chartList) {
            // Every item gets an equal angle; only the radius reflects the value.
            sweepAngle = 360f / itemCount;
            maxValue = Math.max(maxValue, chartBean.getValue());
            sectorPaths.add(new Path());
            sectorRegions.add(new Region());
        }
        computeMaxValue(maxValue);
    }

    /**
     * Calculate maximum
     *
     * @param max Maximum
     */
    private void computeMaxValue(double max) {
        // Values of 10 and above round up through roundUpValue, 1 to 10 take the ceiling, below 1
        // are scaled by 1000 before rounding and scaled back.
        if (max >= 10) {
            maxValue = roundUpValue(max);
        } else if (max >= 1 && max < 10) {
            maxValue = Math.ceil(max);
        } else {
            maxValue = (roundUpValue(max * 1000) / 1000);
        }
        /* Make the maximum divisible by the hierarchy count */
        double num = maxValue / hierarchyNum;
        // Rounding up to a multiple of hierarchyNum keeps each circle at an even step; e.g.
        // maxValue 10 with 4 levels becomes ceil(2.5) * 4 = 12.
        if (MathUtil.hasDecimalPart(num)) {
            maxValue = Math.ceil(num) * hierarchyNum;
        }
        /* The maximum value must be greater than 0 */
        if (maxValue <= 0) {
            maxValue = hierarchyNum;
        }
    }

    /**
     * Round up percentile
     *
     * @param value Target numerical
     * @return The result of percentile rounding
     */
    private double roundUpValue(double value) {
        // divider is 10 to the digit count of the integer part; e.g. 345 gives 1000.
        String string = String.valueOf((int) value);
        int divider = 1;
        for (int l = 0; l < string.length(); l++) {
            divider *= 10;
        }
        /* Locale.US keeps '.' as decimal separator so that parseDouble can read it */
        return (int) (Math.ceil(((int) ((Double.parseDouble(String.format(Locale.US,
                "%.2f", value * 1.0 / divider)) + 0.01) * 100) * 1.0f / hierarchyNum))
                * divider / 100) * hierarchyNum;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickAble && null != chartList && chartList.size() > 0) {
            if (MotionEvent.ACTION_UP == event.getAction()
                    && event.getEventTime() - event.getDownTime() <= 200) {
                setItemClick(event);
            }
        } else {
            return super.onTouchEvent(event);
        }
        /* Consume the event */
        return true;
    }

    /**
     * Map coordinates to simulation areas
     *
     * @param event motion
     * @return mapped point coordinates
     */
    private float[] mapTouchPoint(MotionEvent event) {
        /* Mapping coordinates around rotation */
        float[] points = {event.getX(), event.getY()};
        touchMatrix.mapPoints(points);
        return points;
    }

    public void setItemClick(MotionEvent event) {
        /* Initialize data */
        selectedIndex = -1;
        float[] points = mapTouchPoint(event);
        float touchX = points[0];
        float touchY = points[1];
        // Angle in degrees in sector space, shifted to 0..360 so the startAngle sum below falls in
        // a known range.
        double pointAngle = Math.atan2(touchY, touchX) * 180 / Math.PI;
        if (pointAngle < 0) {
            pointAngle += 360;
        }
        // Adding startAngle recovers the on-screen angle; 90 to 270 is the left half, so the
        // floating layer goes on the right half.
        if (pointAngle + startAngle > 90 && pointAngle + startAngle <= 270) {
            labelSide = LABEL_SIDE_LEFT;
        } else {
            labelSide = LABEL_SIDE_RIGHT;
        }
        selectedItems.clear();
        if (null == chartList || chartList.size() <= 0) {
            return;
        }
        for (int i = 0; i < sectorRegions.size(); i++) {
            if (sectorRegions.get(i).contains((int) touchX, (int) touchY)) {
                selectedIndex = i;
                break;
            }
        }
        if (-1 == selectedIndex) {
            return;
        }
        // selectedItems is filled only when a listener is set; without one the bitmap is rendered
        // but drawSuspensionLayer skips it.
        if (null != itemClickListener && chartList.size() > selectedIndex) {
            ItemChartBean item = chartList.get(selectedIndex);
            selectedItems.add(item);
            itemClickListener.onItemClick(item, selectedIndex);
        }
        /* Float window */
        suspensionBitmap =
                suspensionBuilder.renderToBitmap(contentWidth / 2, suspensionTitle,
                        selectedItems);
        invalidate();
        scheduleClearSelection();
    }

    /**
     * Automatically clear the selection after a certain time after it has been selected
     */
    private void scheduleClearSelection() {
        // Clearing pending callbacks restarts the timer, so only the latest tap's delay counts.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the selection index resets; the bitmap stays and is hidden by the index
                // check in drawSuspensionLayer.
                selectedIndex = -1;
                invalidate();
            }
        }, suspensionRemainTime);
    }

    /**
     * Rose map chart item click interface
     */
    public interface OnItemClickListener {
        /**
         * Click response event
         *
         * @param itemChartBean Clicked item
         * @param index         Index of the item in the data source
         */
        void onItemClick(ItemChartBean itemChartBean, int index);
    }
}
