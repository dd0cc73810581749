/*
 * Draws an animated pie or ring chart from a list of ItemChartBean values, with optional lead-line
 * labels, a highlighted selected slice and centre text or a centre drawable. setChartBeanList
 * resets the per-item state, sums enabled values into totalValue, feeds the legend, picks the top
 * items that get labels, and starts an ObjectAnimator that drives setProgress from 0 to 360.
 * onLayout derives the radii, centre and arc bounds. onDraw translates to the centre and draws the
 * slices; once the animation has finished it also draws labels, rebuilds one hit Region per item
 * and draws the centre content. Touches are mapped through an inverse canvas matrix into pie
 * coordinates and tested against those regions to change selectedIndex, which in turn drives
 * either OnItemSelectListener or a CenterTextLayer rendered to a bitmap.
 */
package hik.common.chart.pie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hik.common.chart.R;
import hik.common.chart.bean.ItemChartBean;
import hik.common.chart.legend.BaseLegendView;
import hik.common.chart.legend.ListLegendView;
import hik.common.chart.util.DensityUtil2;
import hik.common.chart.util.MathUtil;
import hik.common.chart.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 饼图
 */

public class PieChartView extends View {
    private static final int defaultItemColorRes = R.color.hui_neutral_20;
    private static final int titleColorRes = R.color.hui_neutral_70;
    public static final int labelColorRes = R.color.hui_neutral_70;
    private static final int valueColorRes = R.color.hui_neutral_40;
    private static final int subtitleColorRes = R.color.hui_neutral_40;
    /**
     * These are static, so the pixel defaults are computed once, when the class is first loaded,
     * and every instance shares them.
     */
    private static final int defaultLabelTextSize = DensityUtil2.sp2px(12);
    private static final int defaultTitleTextSize = DensityUtil2.sp2px(28);
    private static final int defaultTitleDivider = DensityUtil2.dp2px(10);
    private static final int defaultUnitTextSize = DensityUtil2.sp2px(12);
    private static final int defaultItemDivider = DensityUtil2.dp2px(1);
    private static final int defaultEnlargeDivider = DensityUtil2.dp2px(1);
    /**
     * 模式，0：填充，1：圆环
     */
    private int mode = 1;
    /**
     * 动画持续时长
     */
    private int duration = 500;
    /**
     * 半径比例
     */
    private float radiusRate = 0.91f;
    /**
     * 圆环因数
     */
    private float torusFactor = 0.2f;
    /**
     * 放大因数
     */
    private float enlargeFactor = 0.36f;
    /**
     * 引线因数
     */
    private float leadLineFactor = 0.1f;
    /**
     * 标签字体大小
     */
    private int labelTextSize = defaultLabelTextSize;
    /**
     * 标签字体颜色
     */
    private int labelTextColor;
    /**
     * 值字体大小
     */
    private int valueTextSize = defaultLabelTextSize;
    /**
     * 值字体颜色
     */
    private int valueTextColor;
    /**
     * 标题字体大小
     */
    private int titleTextSize = defaultTitleTextSize;
    /**
     * 标题字体颜色
     */
    private int titleTextColor;
    /**
     * 副标题字体大小
     */
    private int subtitleTextSize = defaultLabelTextSize;
    /**
     * 副标题字体颜色
     */
    private int subtitleTextColor;
    /**
     * 单位字体大小
     */
    private int unitTextSize = defaultUnitTextSize;
    /**
     * 单位字体颜色
     */
    private int unitTextColor;
    /**
     * 标题间距
     */
    private int titleDivider = defaultTitleDivider;
    /**
     * 单位
     */
    private String unit;
    /**
     * 是否显示引线
     */
    private boolean showLeadLine = true;
    /**
     * 显示引线数目
     */
    private int leadLineNum = 5;
    /**
     * 是否显示值文字
     */
    private boolean showValueText = true;
    /**
     * 副标题水平padding
     */
    private int subtitleHorPadding = 0;
    /**
     * 是否显示中间多文字模式
     */
    private boolean showCenterMultiText = true;
    /**
     * 控件位置，默认中间
     */
    private int gravity = 2;
    /**
     * item点击是否可用
     */
    private boolean itemClickable = true;
    /**
     * 饼形图开始绘制的角度
     */
    private float startAngle = -90;
    /**
     * 选中项下标
     */
    private int selectedIndex = -1;
    /**
     * 默认选中项下标
     */
    private int defaultSelectIndex = -1;
    /**
     * 扇形放大透明度
     */
    private float enlargeAlpha = 0.5f;
    /**
     * 间隔
     */
    private int itemDivider = defaultItemDivider;
    /**
     * 扇形放大偏差
     */
    private int enlargeDivider = defaultEnlargeDivider;
    /**
     * 是否可重复点击
     */
    private boolean reClickable;
    /**
     * 点击事件是否关联中间文字显式
     */
    private boolean centerTextLinkage = true;
    /**
     * 默认item色值
     */
    private int defaultItemColor = getResources().getColor(defaultItemColorRes);
    /**
     * 是否显示放大描边
     */
    private boolean showEnlargeDivider;
    /**
     * 中间图案
     */
    private Drawable centerDrawable;
    /**
     * 是否展示item间分割线
     */
    private boolean showItemDivider;
    /**
     * 动画绘制完成标志位
     */
    private boolean animationDone = true;
    /**
     * Pre-rendered centre text. The runnable posted by showCenterText sets it; resetData and a
     * repeated click with reClickable clear it; drawCenterBitmap draws it.
     */
    private Bitmap centerBitmap;
    /**
     * Held by reference, not copied. Its indices are the indices used by itemPaths, itemRegions,
     * selectedIndex and the listener callbacks.
     */
    private List<ItemChartBean> itemList;
    /**
     * Pie centre in view pixels. onDraw translates the canvas here, so every arc, label and region
     * below is expressed relative to this point.
     */
    private Point center = new Point();
    /**
     * This view only pushes data to the legend and listens for its clicks; attaching it to a
     * layout happens elsewhere.
     */
    private BaseLegendView legendLayer;
    /**
     * A square centred on the origin. In ring mode it is inset by half the stroke width, so the
     * stroke's outer edge lands exactly on radius.
     */
    private RectF arcBounds = new RectF();
    /**
     * Shared by two users: drawPie overwrites it to draw the highlighted slice, and
     * updateEnlargeBounds resets it before drawItems builds the hit regions.
     */
    private RectF enlargedArcBounds = new RectF();
    private RectF enlargedInnerBounds = new RectF();
    private Paint piePaint;
    private Paint leadLinePaint;
    private Paint dividerPaint;
    private Paint enlargePaint;
    private TextPaint labelPaint;
    private Paint bitmapPaint;
    private TextPaint valuePaint;
    /**
     * Sum of the values of all enabled items. Zero or negative values are added too, because only
     * the enable flag is checked before adding.
     */
    private int totalValue;
    /**
     * These three lists get one entry per item, disabled ones included, so list index i always
     * refers to itemList.get(i).
     */
    private List<PointF> itemPointFs = new ArrayList<>();
    private List<Path> itemPaths = new ArrayList<>();
    private List<Region> itemRegions = new ArrayList<>();
    /**
     * Items allowed a lead-line label: a value-sorted prefix of at most leadLineNum items, built
     * in updateSortedItems.
     */
    private List<ItemChartBean> sortedTopItems = new ArrayList<>();
    /**
     * Set to (-w, -h, w, h) in onLayout. In centre-translated coordinates this covers the whole
     * view for any centre inside it, so Region.setPath never crops a slice.
     */
    private Region clipRegion = new Region();
    /**
     * Inverse of the canvas matrix after the centre translation. onLayout resets it to identity
     * and the next onDraw recaptures it, so touch points can be mapped into pie coordinates.
     */
    private Matrix inverseMatrix = new Matrix();
    /**
     * Current sweep in degrees: 0 at animation start, 360 when the pie is complete.
     */
    private float progress;
    /**
     * radius is the normal slice radius; baseRadius is the outer limit reached by a highlighted
     * slice. The two are equal when items are not clickable.
     */
    private float radius;
    private float baseRadius;
    private OnItemTextListener onItemTextListener;
    /**
     * Carried from one drawLabel call to the next within a single drawItems pass, to detect labels
     * that would overlap on the same side.
     */
    private float lastLabelY;
    private boolean lastSide = true;
    private OnItemSelectListener onItemSelectListener;
    /**
     * 图例文字长度，默认8
     */
    private int legendTextLength = 8;
    /**
     * Number of enabled items whose value is positive, i.e. the slices that actually get an angle
     * in drawPie.
     */
    private int validItemCount;
    /**
     * Created during field initialisation with getContext(), which is already available because
     * the View super constructor has run by then.
     */
    private CenterTextLayer centerTextLayer = new CenterTextLayer(getContext());
    private float touchSlop;
    /**
     * Selection from a legend click sets the index directly and updates the centre text. Unlike
     * handleDown, it does not toggle off an already selected item.
     */
    private BaseLegendView.OnLegendItemClickListener<ItemChartBean> legendClickListener
        = new BaseLegendView.OnLegendItemClickListener<ItemChartBean>() {
        @Override
        public void onItemClick(int position, ItemChartBean data) {
            selectedIndex = position;
            setItemSelectText(position);
            invalidate();
        }
    };
    /**
     * Position of the last ACTION_DOWN. Moves are measured against it to tell a drag from a tap.
     */
    float touchDownX = 0;
    float touchDownY = 0;

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read first because initPaints and the centre text setup below copy sizes and
     * colours out of the fields that readAttributes fills.
     */
    public PieChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
        initPaints();

        // Forces software rendering for this view, on which drawPie's saveLayer and its DST_OUT
        // divider paint are composited.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        initLegend(context);

        // Pushes the attribute-derived sizes and colours into the off-screen centre text views
        // once; later text renders reuse these settings.
        centerTextLayer.setTitleSize(titleTextSize);
        centerTextLayer.setTitleColor(titleTextColor);
        centerTextLayer.setSubtitleSize(subtitleTextSize);
        centerTextLayer.setSubtitleColor(subtitleTextColor);
        centerTextLayer.setUnitSize(unitTextSize);
        centerTextLayer.setUnitColor(unitTextColor);
    }

    /**
     * Default legend is a ListLegendView; setLegendLayer may replace it, and it then gets the same
     * label width and click listener.
     */
    private void initLegend(Context context) {
        legendLayer = new ListLegendView(context);
        legendLayer.setLabelMaxEms(legendTextLength);
        legendLayer.setOnLegendItemClickListener(legendClickListener);
    }

    /**
     * Every attribute falls back to the current field value, so the field initialisers act as
     * defaults. The TypedArray is recycled at the end and must not be used afterwards.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PieChartView);
        mode = array.getInteger(R.styleable.PieChartView_chartphone_pie_mode, mode);
        duration = array.getInteger(R.styleable.PieChartView_chartphone_pie_duration, duration);
        radiusRate = array.getFloat(R.styleable.PieChartView_chartphone_pie_radius_rate, radiusRate);
        torusFactor = array.getFloat(R.styleable.PieChartView_chartphone_pie_tours_factor, torusFactor);
        enlargeFactor = array.getFloat(R.styleable.PieChartView_chartphone_pie_enlarge_factor, enlargeFactor);
        leadLineFactor = array.getFloat(R.styleable.PieChartView_chartphone_pie_lead_line_factor, leadLineFactor);
        labelTextColor = array.getColor(R.styleable.PieChartView_chartphone_pie_label_text_color,
            getResources().getColor(labelColorRes));
        labelTextSize = array.getDimensionPixelSize(R.styleable.PieChartView_chartphone_pie_label_text_size,
            labelTextSize);
        valueTextColor = array.getColor(R.styleable.PieChartView_chartphone_pie_value_text_color,
            getResources().getColor(valueColorRes));
        valueTextSize = array.getDimensionPixelSize(R.styleable.PieChartView_chartphone_pie_value_text_size,
            valueTextSize);
        titleTextColor = array.getColor(R.styleable.PieChartView_chartphone_pie_title_text_color,
            getResources().getColor(titleColorRes));
        titleTextSize = array.getDimensionPixelSize(R.styleable.PieChartView_chartphone_pie_title_text_size,
            titleTextSize);
        subtitleTextColor = array.getColor(R.styleable.PieChartView_chartphone_pie_subtitle_text_color,
            getResources().getColor(subtitleColorRes));
        subtitleTextSize = array.getDimensionPixelSize(R.styleable.PieChartView_chartphone_pie_subtitle_text_size,
            subtitleTextSize);
        showLeadLine = array.getBoolean(R.styleable.PieChartView_chartphone_pie_show_lead_line, showLeadLine);
        leadLineNum = array.getInteger(R.styleable.PieChartView_chartphone_pie_lead_line_num, leadLineNum);
        showValueText = array.getBoolean(R.styleable.PieChartView_chartphone_pie_show_value_text, showValueText);
        subtitleHorPadding = array.getDimensionPixelSize(R.styleable.PieChartView_chartphone_pie_subtitle_hor_divider,
            subtitleHorPadding);
        titleDivider = array.getDimensionPixelSize(R.styleable.PieChartView_chartphone_pie_title_divider,
            titleDivider);
        showCenterMultiText = array.getBoolean(R.styleable.PieChartView_chartphone_pie_show_center_multi_text,
            showCenterMultiText);
        gravity = array.getInt(R.styleable.PieChartView_chartphone_pie_gravity, gravity);
        itemClickable = array.getBoolean(R.styleable.PieChartView_chartphone_pie_item_clickable, itemClickable);
        unitTextSize = array.getDimensionPixelSize(R.styleable.PieChartView_chartphone_pie_unit_text_size,
            unitTextSize);
        unitTextColor = array.getColor(R.styleable.PieChartView_chartphone_pie_unit_text_color,
            getResources().getColor(titleColorRes));
        unit = array.getString(R.styleable.PieChartView_chartphone_pie_unit_str);
        // Falls back to selectedIndex, which is still -1 at this point, so with no attribute
        // nothing is preselected.
        defaultSelectIndex = array.getInteger(R.styleable.PieChartView_chartphone_pie_default_select_index,
            selectedIndex);
        centerDrawable = array.getDrawable(R.styleable.PieChartView_chartphone_pie_center_drawable);
        showEnlargeDivider = array.getBoolean(R.styleable.PieChartView_chartphone_pie_show_enlarge_divider,
            showEnlargeDivider);
        itemDivider = array.getDimensionPixelSize(R.styleable.PieChartView_chartphone_pie_item_divider, itemDivider);
        enlargeAlpha = array.getFloat(R.styleable.PieChartView_chartphone_pie_enlarge_alpha, enlargeAlpha);
        enlargeDivider = array.getDimensionPixelSize(R.styleable.PieChartView_chartphone_pie_enlarge_divider,
            enlargeDivider);
        reClickable = array.getBoolean(R.styleable.PieChartView_chartphone_pie_re_clickable, reClickable);
        centerTextLinkage = array.getBoolean(
            R.styleable.PieChartView_chartphone_pie_center_text_linkage_with_click_event, centerTextLinkage);
        showItemDivider = array.getBoolean(R.styleable.PieChartView_chartphone_pie_show_item_divider, showItemDivider);
        legendTextLength = array.getInt(R.styleable.PieChartView_chartphone_legend_text_length, legendTextLength);
        array.recycle();
    }

    /**
     * Holds an inflated title, subtitle and unit layout that is never attached to a window;
     * renderToBitmap lays it out at a given width and snapshots it, so the pie can draw the text
     * as a plain bitmap.
     */
    public static class CenterTextLayer {
        private TextView titleView;
        private TextView subtitleView;
        private TextView unitView;
        private View rootView;
        private Context context;

        public CenterTextLayer(Context context) {
            this.context = context;
            inflateViews();
        }

        public void setCenterTitle(String title) {
            this.titleView.setText(title);
        }

        public void setUnitText(String title) {
            this.unitView.setText(title);
        }

        /**
         * GONE rather than INVISIBLE, so an empty subtitle takes no height in the rendered bitmap.
         */
        public void setSubtitleText(String subtitle) {
            this.subtitleView.setText(subtitle);
            this.subtitleView.setVisibility(StringUtil.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        }

        /**
         * Sizes are taken as raw pixels, which matches the pixel values coming from the
         * attributes.
         */
        public void setTitleSize(int size) {
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }

        public void setTitleColor(int color) {
            this.titleView.setTextColor(color);
        }

        public void setSubtitleSize(int size) {
            this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }

        public void setSubtitleColor(int color) {
            this.subtitleView.setTextColor(color);
        }

        public void setUnitSize(int size) {
            this.unitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }

        public void setUnitColor(int color) {
            this.unitView.setTextColor(color);
        }

        /**
         * Inflated with no parent; the root's layout params are not applied and measuring is done
         * by hand in renderToBitmap.
         */
        private void inflateViews() {
            rootView = LayoutInflater.from(context).inflate(R.layout.center_text_layer, null);
            titleView = rootView.findViewById(R.id.center_text_title);
            subtitleView = rootView.findViewById(R.id.center_text_subtitle);
            unitView = rootView.findViewById(R.id.center_text_unit);
        }

        /**
         * Returns null for a non-positive width. The width is exact and the height may be up to
         * 10000 px, so the content decides the height and the bitmap matches the measured size.
         */
        public Bitmap renderToBitmap(int width) {
            if (width <= 0) {
                return null;
            }
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST);
            rootView.measure(widthSpec, heightSpec);

            // layout must follow measure so getWidth and getHeight return the measured size used
            // for the bitmap.
            rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());

            Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            rootView.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Optional per-position text overrides. An empty return from either method makes the chart
     * fall back to the item's own label or to the formatted percentage.
     */
    public interface OnItemTextListener {
        /**
         * 获取字段回调
         *
         * @param position 位置
         * @return 字段
         */
        String getItemLabel(int position);

        /**
         * 获取值回调
         *
         * @param position 位置
         * @return 字段
         */
        String getItemValueText(int position);
    }

    /**
     * When set, it replaces the built-in centre text: setItemSelectText calls it and returns
     * without rendering text.
     */
    public interface OnItemSelectListener {
        /**
         * 选取回调
         *
         * @param pieChartView 饼图控件
         * @param position 位置
         * @param totalValue 扇形总值
         */
        void onItemSelected(View pieChartView, int position, int totalValue);
    }

    /**
     * 设置item文字回调
     *
     * @param onItemTextListener 回调
     */
    public void setOnItemTextListener(OnItemTextListener onItemTextListener) {
        this.onItemTextListener = onItemTextListener;
    }

    /**
     * 设置item选中回调
     * @param onItemSelectListener 回调
     */
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * Recomputes all size-dependent geometry. Example with 400x300 content, enlargeFactor 0.36 and
     * radiusRate 0.91: baseRadius = 108 and, when clickable, radius = 98.28.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left;
        int h = bottom - top;

        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();

        // Capped at 0.5 so the outer diameter never exceeds the shorter content side.
        enlargeFactor = enlargeFactor > 0.5 ? 0.5f : enlargeFactor;

        baseRadius = Math.min(contentWidth, contentHeight) * enlargeFactor;
        radius = itemClickable ? baseRadius * radiusRate : baseRadius;

        updateCenter(w, h);
        // update paint, bounds
        piePaint.setStrokeWidth(radius * torusFactor);
        // Cover the whole view around any centre so region clipping never cuts a slice.
        clipRegion.set(-w, -h, w, h);
        // Reset to identity so the next onDraw recaptures the inverse matrix for the new centre.
        inverseMatrix.reset();
        // Ring mode: -98.28 + 9.83 = -88.45, so the 19.66 px stroke spans radius 78.6 to 98.28.
        arcBounds.top = arcBounds.left = isFillMode() ? -radius :
            -radius + (piePaint.getStrokeWidth() / 2);
        arcBounds.bottom = arcBounds.right = isFillMode() ? radius :
            radius - (piePaint.getStrokeWidth() / 2);
        // The highlight band fills the gap between radius and baseRadius, adjusted by
        // enlargeDivider. With 108, 98.28 and a 1 px divider it is 10.72 px when no divider is
        // shown and 8.72 px when it is.
        enlargePaint.setStrokeWidth(showEnlargeDivider ? baseRadius - radius - enlargeDivider
            : baseRadius - radius + enlargeDivider);
    }

    /**
     * 根据控件布局位置更新圆心位置
     *
     * @param w 控件宽
     * @param h 控件高
     */
    private void updateCenter(int w, int h) {
        // These defaults place the center at the midpoint of the content area.
        center.x = (w + getPaddingLeft() - getPaddingRight()) / 2;
        // The flags below override this default. Left is 4, right 16, top 8, bottom 32; the
        // default 2 matches none of them. If both left and right are set, right wins because it is
        // applied later.
        center.y = (h + getPaddingTop() - getPaddingBottom()) / 2;

        // left
        if (hasGravity(4)) {
            center.x = (int) (baseRadius + getPaddingLeft());
        }

        // right
        if (hasGravity(16)) {
            center.x = (int) (getMeasuredWidth() - getPaddingRight() - baseRadius);
        }

        // top
        if (hasGravity(8)) {
            center.y = (int) (baseRadius + getPaddingTop());
        }

        // bottom
        if (hasGravity(32)) {
            center.y = (int) (getMeasuredHeight() - getPaddingBottom() - baseRadius);
        }
    }

    /**
     * 检测gravity
     *
     * @param gravity gravity
     * @return 是否存在当前gravity
     */
    private boolean hasGravity(int gravity) {
        // Bit test, so one call can check for any of several flags.
        return (gravity & this.gravity) != 0;
    }

    /**
     * 设置位置，例如左，下
     *
     * @param gravity 位置
     */
    public void setLocationGravity(int gravity) {
        // Bits are ORed into the existing value, so a side set earlier stays set. The new centre
        // only takes effect at the next onLayout.
        this.gravity = gravity | this.gravity;
    }

    /**
     * 设置饼图形式
     *
     * @param mode 0：填充，1：圆环
     */
    public void setFormMode(int mode) {
        // requestLayout so onLayout recomputes arcBounds for the new mode's inset.
        this.mode = mode;
        piePaint.setStyle(mode == 0 ? Paint.Style.FILL : Paint.Style.STROKE);
        enlargePaint.setStyle(isFillMode() && !showEnlargeDivider ? Paint.Style.FILL : Paint.Style.STROKE);
        requestLayout();
    }

    /**
     * 设置动画持续时长
     *
     * @param duration 持续时长
     */
    public void setDuration(int duration) {
        // Read only by startAnimation, so it applies from the next setChartBeanList.
        this.duration = duration;
    }

    /**
     * 设置圆环半径比例
     *
     * @param radiusRate 比例，值越小，圆环越细，建议0-1
     */
    public void setRadiusRate(float radiusRate) {
        // radius is derived in onLayout, hence the layout request.
        this.radiusRate = radiusRate;
        requestLayout();
    }

    /**
     * 设置圆环因数
     *
     * @param torusFactor 因数，默认0.2
     */
    public void setTorusFactor(float torusFactor) {
        // Used as the stroke-width factor at the next onLayout.
        this.torusFactor = torusFactor;
    }

    /**
     * 设置点击后放大因数
     *
     * @param enlargeFactor 因数，最大不超过0.5
     */
    public void setEnLargeRadiusFactor(float enlargeFactor) {
        // The 0.5 cap is applied at the next onLayout, not here.
        this.enlargeFactor = enlargeFactor;
    }

    /**
     * 设置引线因数，引线长度相对于放大扇形半径的因数
     *
     * @param leadLineFactor 因数，0到1
     */
    public void setLeadLineFactor(float leadLineFactor) {
        // Labels sit at baseRadius * (1 + leadLineFactor); with 108 and 0.1 that is 118.8 px from
        // the centre.
        this.leadLineFactor = leadLineFactor;
    }

    /**
     * 设置是否显示扇形外的引线
     *
     * @param showLeadLine true：显示，false：不显示
     */
    public void setShowLeadLine(boolean showLeadLine) {
        this.showLeadLine = showLeadLine;
    }

    /**
     * 设置显示引线条目数目
     * @param leadLineNum 条目
     */
    public void setShowLeadLineNum(int leadLineNum) {
        // Consumed by updateSortedItems during setChartBeanList, so set it before the data.
        this.leadLineNum = leadLineNum;
    }

    /**
     * 标签文字颜色
     *
     * @param labelTextColor 颜色值
     */
    public void setLabelTextColor(int labelTextColor) {
        // Unlike the neighbouring size setters, this one also updates the paint right away.
        this.labelTextColor = labelTextColor;
        labelPaint.setColor(labelTextColor);
    }

    /**
     * 占比值文字颜色
     *
     * @param valueTextColor 颜色值
     */
    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    /**
     * 占比文字大小，默认12sp
     *
     * @param valueTextSize 大小，px
     */
    public void setValueTextSize(int valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    /**
     * 标签文字大小，默认12sp
     *
     * @param labelTextSize 大小，px
     */
    public void setLabelTextSize(int labelTextSize) {
        this.labelTextSize = labelTextSize;
    }

    /**
     * 设置Enlarge的扇形透明度，enlargeAlpha: 0 - 1
     *
     * @param enlargeAlpha 扇形透明度
     */
    public void setEnlargeAlpha(float enlargeAlpha) {
        // Scaled by 255 in setPiePaint: 0.5 gives alpha 127 for the highlight band.
        this.enlargeAlpha = enlargeAlpha;
    }

    /**
     * 设置圆环内分割间隔
     *
     * @param itemDivider 设置间隔大小
     * @see #setShowItemDivider(boolean)
     */
    public void setItemDivider(int itemDivider) {
        this.itemDivider = itemDivider;
        // Also used in drawPie to turn the gap width into an angle.
        dividerPaint.setStrokeWidth(itemDivider);
    }

    /**
     * 设置扇形是否可重复点击------取消以及选中的扇形
     *
     * @param reClickable yes or no
     */
    public void setReClickable(boolean reClickable) {
        // When true, tapping the selected slice again clears the selection and the centre bitmap.
        this.reClickable = reClickable;
    }

    /**
     * 设置放大扇形的间隔
     *
     * @param enlargeDivider 间隔值，像素
     */
    public void setEnlargeDivider(int enlargeDivider) {
        // Read by onLayout when it sizes enlargePaint's stroke.
        this.enlargeDivider = enlargeDivider;
    }

    /**
     * 设置是否显示放大区域和正常扇形之间的边界
     *
     * @param showEnlargeDivide 是否显示
     */
    public void setShowEnlargeDivide(boolean showEnlargeDivide) {
        this.showEnlargeDivider = showEnlargeDivide;
    }

    /**
     * 设置中间主文字大小，默认28sp,需要在外部dp2px转换
     *
     * @param titleTextSize 文字大小
     */
    public void setTitleTextSize(int titleTextSize) {
        // Pushed to the centre layer at once; it shows on the next text render.
        this.titleTextSize = titleTextSize;
        centerTextLayer.setTitleSize(titleTextSize);
    }

    /**
     * 设置中间副标题文字大小，默认12sp,需要在外部dp2px转换
     *
     * @param subtitleTextSize 文字大小
     */
    public void setSubTitleTextSize(int subtitleTextSize) {
        this.subtitleTextSize = subtitleTextSize;
        invalidate();
    }

    /**
     * 设置饼图中心内容
     *
     * @param centerContent 主标题
     * @param subTitle 副标题
     */
    public void setCenterText(String centerContent, String subTitle) {
        // Uses the stored unit. The bitmap itself is produced later by the runnable posted in
        // showCenterText.
        showCenterText(centerContent, subTitle, unit);
        invalidate();
    }

    /**
     * 设置饼图中心文字
     *
     * @param titleSize 主标题大小
     * @param subtitleSize 副标题大小
     * @param unitSize 单位大小，需要在外部dp2px转换
     */
    public void setCenterTextSize(int titleSize, int subtitleSize, int unitSize) {
        centerTextLayer.setTitleSize(titleSize);
        centerTextLayer.setSubtitleSize(subtitleSize);
        centerTextLayer.setUnitSize(unitSize);
    }

    /**
     * 设置饼图中心文字颜色
     *
     * @param titleTextColor 主标题颜色
     */
    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    /**
     * 设置饼图中心文字颜色
     *
     * @param subtitleTextColor 副标题颜色
     */
    public void setSubTitleTextColor(int subtitleTextColor) {
        this.subtitleTextColor = subtitleTextColor;
    }

    /**
     * 设置扇形是否可点击，默认true
     *
     * @param itemClickable 是否可点击
     */
    public void setItemClickable(boolean itemClickable) {
        // Also changes the geometry at the next layout: when false, radius equals baseRadius and
        // labels move outward.
        this.itemClickable = itemClickable;
    }

    /**
     * 设置中间单位文字大小
     *
     * @param unitTextSize 大小
     */
    public void setUnitTextSize(int unitTextSize) {
        this.unitTextSize = unitTextSize;
    }

    /**
     * 设置中间单位文字颜色
     *
     * @param unitTextColor 单位颜色
     */
    public void setUnitTextColor(int unitTextColor) {
        this.unitTextColor = unitTextColor;
    }

    /**
     * 设置副标题水平间距
     *
     * @param subtitleHorPadding 水平padding
     */
    public void setSubtitleHorPadding(int subtitleHorPadding) {
        this.subtitleHorPadding = subtitleHorPadding;
    }

    /**
     * 设置是否显示中间多文字模式
     *
     * @param showCenterMultiText 是否显示中间多文字模式，默认true
     */
    public void setShowCenterMultiText(boolean showCenterMultiText) {
        this.showCenterMultiText = showCenterMultiText;
    }

    /**
     * 设置标题上下间距
     *
     * @param titleDivider 间距
     */
    public void setTitleDivider(int titleDivider) {
        this.titleDivider = titleDivider;
    }

    /**
     * 设置默认选中下标
     *
     * @param defaultSelectIndex 下标，默认-1，不选中
     */
    public void setDefaultSelectPosition(int defaultSelectIndex) {
        // Applied by resetData, so it takes effect at the next setChartBeanList.
        this.defaultSelectIndex = defaultSelectIndex;
    }

    /**
     * 设置点击事件是否联动中心内容
     *
     * @param centerTextLinkage 是否可联动，默认true
     */
    public void setCenterTextLinkageWithClickEvent(boolean centerTextLinkage) {
        this.centerTextLinkage = centerTextLinkage;
    }

    /**
     * 中间图片,优先级高于中间文字效果
     *
     * @param centerDrawable drawable
     */
    public void setCenterDrawable(Drawable centerDrawable) {
        // Takes precedence over the centre text bitmap in drawItems; in fill mode neither is
        // drawn.
        this.centerDrawable = centerDrawable;
    }

    /**
     * 是否展示item 分割线
     *
     * @param showItemDivider 标志位
     */
    public void setShowItemDivider(boolean showItemDivider) {
        this.showItemDivider = showItemDivider;
    }

    /**
     * 设置集合布局
     *
     * @param legendLayer 集合layer
     */
    public void setLegendLayer(BaseLegendView legendLayer) {
        // null is accepted and simply disables legend updates and legend clicks.
        this.legendLayer = legendLayer;
        if (this.legendLayer != null) {
            legendLayer.setLabelMaxEms(legendTextLength);
            legendLayer.setOnLegendItemClickListener(legendClickListener);
        }
    }

    /**
     * 设置单位
     * @param unit 单位
     */
    public void setUnit(String unit) {
        // Used by the next showCenterText or setItemSelectText.
        this.unit = unit;
    }

    /**
     * 更新放大扇形区域
     */
    private void updateEnlargeBounds() {

        // Hit-test bounds: the outer edge is at 1.2 x radius. In ring mode the inner edge is at
        // 0.8 x radius minus the stroke, e.g. 78.6 - 19.66 = 58.97 for radius 98.28. In fill mode
        // it collapses to the origin, so regions become full wedges.
        enlargedArcBounds.left = enlargedArcBounds.top = isFillMode() ? -radius * 1.2f : -radius * 1.2f;
        enlargedArcBounds.right = enlargedArcBounds.bottom = isFillMode() ? radius * 1.2f : radius * 1.2f;

        enlargedInnerBounds.left = enlargedInnerBounds.top = isFillMode() ? 0 :
            -radius * 0.8f + piePaint.getStrokeWidth();
        enlargedInnerBounds.right = enlargedInnerBounds.bottom = isFillMode() ? 0 :
            radius * 0.8f - piePaint.getStrokeWidth();
    }

    /**
     * 是否为填充模式
     *
     * @return true 填充模式
     */
    private boolean isFillMode() {
        // Any mode other than 0 is treated as ring mode.
        return mode == 0;
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // The paints take the sizes and colours the fields hold at construction time.
        piePaint = new Paint();
        piePaint.setStyle(mode == 0 ? Paint.Style.FILL : Paint.Style.STROKE);
        piePaint.setAntiAlias(true);

        enlargePaint = new Paint();
        // Copies anti-aliasing from piePaint, then uses a filled wedge only in fill mode without a
        // border, and a stroked band otherwise.
        enlargePaint.set(piePaint);
        enlargePaint.setStyle(isFillMode() && !showEnlargeDivider ? Paint.Style.FILL : Paint.Style.STROKE);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        leadLinePaint = new Paint();
        leadLinePaint.setStyle(Paint.Style.STROKE);
        leadLinePaint.setStrokeWidth(DensityUtil2.dp2px(1));
        leadLinePaint.setAntiAlias(true);

        // DST_OUT erases the layer's pixels under each line, so dividers cut transparent gaps
        // through the slices; only the colour's alpha matters.
        dividerPaint = new Paint();
        dividerPaint.set(leadLinePaint);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(itemDivider);
        dividerPaint.setColor(Color.YELLOW);
        dividerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(labelTextColor);

        valuePaint = new TextPaint();
        // Copies the label paint's flags before applying the value's own size and colour.
        valuePaint.set(labelPaint);
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setColor(valueTextColor);
    }

    /**
     * 设置饼图绘制角度
     *
     * @param progress 饼图角度
     */
    public void setProgress(float progress) {
        // ObjectAnimator finds this public setter and getProgress by the name "progress", so
        // renaming them would stop the animation.
        this.progress = progress;
        invalidate();
    }

    /**
     * 获取当前进度
     *
     * @return 进度值
     */
    public float getProgress() {
        return progress;
    }

    /**
     * 设置饼图数据
     *
     * @param itemList {@link ItemChartBean}
     */
    public void setChartBeanList(List<ItemChartBean> itemList) {
        // The order matters: reset, rebuild the per-item lists and totals, notify the default
        // selection, update the legend, choose the labelled items, then animate.
        resetData();
        this.itemList = itemList;
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                ItemChartBean itemChartBean = itemList.get(i);
                //1.填充pointF内容
                itemPointFs.add(new PointF());
                itemPaths.add(new Path());
                itemRegions.add(new Region());
                //2.计算总占比，过滤非法数据value
                if (itemChartBean.isEnable()) {
                    totalValue += itemChartBean.getValue();
                    if (itemChartBean.getValue() > 0) {
                        validItemCount += 1;
                    }
                }
            }
        }
        // Posted so that the listener runs after this call returns, with totalValue already
        // computed.
        if (selectedIndex != -1 && itemList != null && itemList.size() >= selectedIndex && centerTextLinkage) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelected(PieChartView.this, selectedIndex, totalValue);
                    }
                }
            });
        }

        if (legendLayer != null) {
            legendLayer.setLegendData(itemList);
        }
        // The items are copied into an ArrayList, so any List implementation, or null, is accepted.
        updateSortedItems(itemList == null ? new ArrayList<ItemChartBean>()
            : new ArrayList<ItemChartBean>(itemList));
        // Starts every new data set from a zero sweep.
        startAnimation();
    }

    /**
     * 更新默认显示的标签个数
     *
     * @param itemList 条目集合
     */
    private void updateSortedItems(ArrayList<ItemChartBean> itemList) {
        // When labels are off or unlimited, leadLineNum is set equal to totalValue; isLabelVisible
        // treats that equality as show all and skips the top-N check.
        if (leadLineNum == -1 || !showLeadLine) {
            leadLineNum = totalValue;
        } else {
            // Shallow copy sorted by descending value; the caller's list order is untouched.
            sortedTopItems = (List<ItemChartBean>) itemList.clone();
            Collections.sort(sortedTopItems, new Comparator<ItemChartBean>() {
                @Override
                public int compare(ItemChartBean o1, ItemChartBean o2) {
                    // 按值降序
                    if (o1.getValue() > o2.getValue()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });

            // Example: leadLineNum 5 with 8 items keeps the 5 largest; with 3 items all 3 are
            // kept.
            int topCount = Math.min(leadLineNum, sortedTopItems.size());
            sortedTopItems = sortedTopItems.subList(0, topCount);
        }
    }

    /**
     * 重置状态信息
     */
    private void resetData() {
        // Selection goes back to the default index each time data is replaced.
        totalValue = 0;
        validItemCount = 0;
        selectedIndex = defaultSelectIndex;
        itemPointFs.clear();
        itemPaths.clear();
        itemRegions.clear();
        centerBitmap = null;
        if (sortedTopItems != null) {
            sortedTopItems.clear();
        }
    }

    /**
     * 开启动画
     */
    private void startAnimation() {
        // While false, drawItems skips labels, hit regions and centre content, so only the
        // sweeping pie is visible.
        animationDone = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", 0, 360);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Set on end so the next frame draws labels and builds the hit regions.
                animationDone = true;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width always comes from the spec size; only the height depends on the spec mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = chooseSize(width, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * AT_MOST returns the width, so wrap_content yields a square (e.g. 1080 wide gives 1080 high).
     * EXACTLY honours the given size, and UNSPECIFIED takes the larger of the two.
     */
    private int chooseSize(int width, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED: {
                return Math.max(width, size);
            }
            case MeasureSpec.AT_MOST: {
                return width;
            }
            case MeasureSpec.EXACTLY: {
                return size;
            }
            default: {
                return 0;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // From here on the origin is the pie centre; restore at the end undoes the translation.
        canvas.save();
        canvas.translate(center.x, center.y);
        // Captured only while identity, i.e. after onLayout has reset it. It inverts the current
        // canvas matrix including the centre translation, so a touch at (center.x + 10, center.y)
        // maps to (10, 0).
        if(inverseMatrix.isIdentity()) {
            canvas.getMatrix().invert(inverseMatrix);
        }

        // draw pie
        drawPie(canvas);

        // draw labels
        drawItems(canvas);

        canvas.restore();
    }

    /**
     * The offscreen layer spans the view in centred coordinates, so the DST_OUT dividers erase
     * only slice pixels and not what lies behind the view.
     */
    private void drawPie(Canvas canvas) {
        int count = canvas.saveLayer(-getWidth() / 2, -getHeight() / 2, getWidth() / 2, getHeight()
            / 2, null, Canvas.ALL_SAVE_FLAG);
        float dividerAngle = 0;
        if (showItemDivider) {
            // Converts a gap of itemDivider px on the baseRadius circumference into degrees: 3 px
            // at 108 px is 3 / 678.6 * 360 ≈ 1.59 degrees.
            dividerAngle = (float) (itemDivider * 1.0 / (baseRadius * Math.PI * 2) * 360.0);
        }
        // Shifts the first slice by half a gap so the gaps sit centred on the slice edges.
        float startAngle = this.startAngle + dividerAngle / 2;
        // With no data, or a non-positive total, a single arc in the default colour sweeps with
        // progress as a placeholder.
        if (itemList == null || totalValue <= 0) {
            piePaint.setColor(defaultItemColor);
            canvas.drawArc(arcBounds, this.startAngle, progress, isFillMode(), piePaint);
        } else {
            float angle = 0;
            // One gap per valid slice is taken out of the sweep, except for a single slice: 4
            // slices at progress 360 with 1.59 degree gaps share 353.64 degrees.
            float realAngle = validItemCount == 1 ? progress : progress - (validItemCount * dividerAngle);
            for (int i = 0; i < itemList.size(); i++) {
                ItemChartBean itemChartBean = itemList.get(i);
                // Disabled and non-positive items get no slice and no gap.
                if (!itemChartBean.isEnable() || itemChartBean.getValue() <= 0) {
                    continue;
                }
                String color = itemChartBean.getColor();
                setPiePaint(color);

                // The slice's share of the reduced sweep: value 25 of total 100 gives 0.25 *
                // 353.64 = 88.41 degrees.
                angle = (float) (itemChartBean.getValue() * 1.0 / totalValue * realAngle);

                // The highlight is drawn first at baseRadius; the normal arc drawn afterwards
                // covers its inner part, leaving only the outer band visible.
                if (i == selectedIndex) {
                    enlargedArcBounds.top = enlargedArcBounds.left = isFillMode() && !showEnlargeDivider ? -baseRadius :
                        -baseRadius + enlargePaint.getStrokeWidth() / 2;
                    enlargedArcBounds.bottom = enlargedArcBounds.right = isFillMode()
                        && !showEnlargeDivider ? baseRadius : baseRadius - enlargePaint.getStrokeWidth() / 2;
                    canvas.drawArc(enlargedArcBounds, startAngle, angle,
                        isFillMode() && !showEnlargeDivider,
                        enlargePaint);
                }
                canvas.drawArc(arcBounds, startAngle, angle, isFillMode(), piePaint);
                // Each valid slice after index 0 gets a radial cut at its start edge, drawn in a
                // rotated frame from the centre to baseRadius.
                if (i != 0 && showItemDivider && validItemCount > 1) {
                    canvas.save();
                    canvas.rotate(startAngle);
                    canvas.drawLine(0, 0, baseRadius, 0, dividerPaint);
                    canvas.restore();
                }
                // The next slice begins after this slice's sweep plus one gap.
                startAngle = angle + startAngle + dividerAngle;
                // Draws the closing cut at the end edge when the list's last item is a valid
                // slice.
                if (showItemDivider && validItemCount > 1 && i == itemList.size() - 1) {
                    canvas.rotate(startAngle);
                    canvas.drawLine(0, 0, baseRadius, 0, dividerPaint);
                    canvas.restore();
                }
            }
        }
        // Composites the layer, with its erased gaps, back onto the canvas.
        canvas.restoreToCount(count);
    }

    /**
     * 更新每项的扇形路径和点击区域
     *
     * @param canvas canvas
     * @param index 下标
     * @param start 开始角度
     * @param angle 扇形角度
     */
    private void updateItemRegion(Canvas canvas, int index, float start, float angle) {
        // Builds an annular sector: the outer arc forward, the inner arc backward, then close. In
        // fill mode the inner bounds are a point, so the path becomes a wedge to the centre.
        Path path = itemPaths.get(index);
        path.reset();
        path.addArc(enlargedArcBounds, start, angle);
        path.arcTo(enlargedInnerBounds, start + angle, -angle);
        path.close();

        Region region = itemRegions.get(index);
        region.setEmpty();
        // Rasterises the path into integer coordinates within clipRegion; handleDown and
        // handleMove test touches against it.
        region.setPath(path, clipRegion);
    }

    /**
     * 绘制标签文字
     *
     * @param canvas 画布
     * @param index 下标
     * @param startAngle 角度
     * @param color 颜色
     * @param text 文字
     * @param value 值
     */
    private void drawLabel(Canvas canvas, int index, float startAngle, String color, String text, int value) {
        // Small shares and items outside the top list get no label or lead line.
        if (!isLabelVisible(value)) {
            return;
        }
        // Color.parseColor throws on strings it cannot parse; the catch falls back to the default
        // colour.
        try {
            leadLinePaint.setColor(Color.parseColor(color));
        } catch (Exception e) {
            leadLinePaint.setColor(defaultItemColor);
        }

        // With the default start of -90, mid angles run from -90 to 270, so (-90, 90] is the right
        // half: 45 counts as right and 180 as left.
        boolean rightSide = startAngle > this.startAngle && startAngle <= 90 ||
            startAngle > 270 && startAngle <= 360;

        // When items are not clickable, radius equals baseRadius, and the extra baseRadius * (1 -
        // radiusRate) moves labels further out: 118.8 + 9.72 = 128.52 for baseRadius 108.
        float labelRadius = itemClickable ? baseRadius * (leadLineFactor + 1) : baseRadius *
            (leadLineFactor + 1) + baseRadius * (1 - radiusRate);
        PointF arcPF = MathUtil.polarToPoint(startAngle, labelRadius);
        float x = arcPF.x;
        float y = arcPF.y;
        // The label's baseline sits above the lead line (y minus descent) and the value's below it
        // (ascent is negative), so the two lines frame the line.
        float textYLabel = y - labelPaint.descent();
        float textYValue = y - valuePaint.ascent();

        // 与上一个标签距离过近且在同一侧时不绘制，避免重叠
        float checkBottom = labelPaint.descent() - labelPaint.ascent() + valuePaint.descent() - valuePaint.ascent();
        boolean intersect = Math.abs(y - lastLabelY) <= checkBottom + leadLinePaint.getStrokeWidth();
        lastLabelY = y;
        // lastLabelY is already updated, so a skipped label still shifts the reference point for
        // the next check. Index 0 is never skipped.
        if (intersect && lastSide == rightSide && index != 0) {
            lastSide = rightSide;
            return;
        }
        lastSide = rightSide;

        canvas.save();
        canvas.rotate(startAngle);
        // The radial part of the lead line runs from the slice edge out to the label point.
        canvas.drawLine(radius, 0, labelRadius, 0, leadLinePaint);
        canvas.restore();

        // Truncated with an ellipsis to the horizontal room between the label point and the
        // content edge on its side.
        String tempLabel = ellipsizeText(text, x, labelPaint, rightSide);
        String tempValue = formatPercent(value);
        if (onItemTextListener != null && !StringUtil.isEmpty(onItemTextListener.getItemValueText(index))) {
            tempValue = onItemTextListener.getItemValueText(index);
        }
        tempValue = ellipsizeText(tempValue, x, valuePaint, rightSide);
        // Content edges expressed in centred coordinates.
        float startPadding = -center.x + getPaddingLeft();
        float endPadding = getMeasuredWidth() - center.x - getPaddingRight();
        // Distance from the label point to the content edge. Example: center.x 200, width 400, no
        // padding, x = 84 gives 116, so right-side text ends at 200 and the line reaches 200.
        float textRight = rightSide ? endPadding - x : x - startPadding;
        float textStartX = rightSide ? x + textRight - labelPaint.measureText(tempLabel) : x - textRight;
        float valueStartX = rightSide ? x + textRight - valuePaint.measureText(tempValue) : x - textRight;
        float lineEndX = rightSide ? x + textRight : x - textRight;
        canvas.drawText(tempLabel, textStartX, textYLabel, labelPaint);
        canvas.drawText(tempValue, valueStartX, textYValue, valuePaint);
        canvas.drawLine(x, y, lineEndX, y, leadLinePaint);
    }

    /**
     * 标签是否可见，默认显示5种占比最高的标签，小于5种则全部显示
     * 如果占比小于5%，不显示
     * @param value 分项值
     * @return true显示，false不显示
     */
    private boolean isLabelVisible(int value) {
        // Shares of 5% or less are hidden: 5 of 100 is exactly 0.05 and gets no label.
        if (totalValue <= 0 || value * 1.0f / totalValue <= 0.05) {
            return false;
        }
        if (leadLineNum == totalValue) {
            return true;
        }
        if (sortedTopItems == null) {
            return false;
        }
        // Matches by value, not identity, so any item whose value equals a top item's value is
        // shown as well.
        Iterator<ItemChartBean> iterator = sortedTopItems.iterator();
        while (iterator.hasNext()) {
            boolean visible = iterator.next().getValue() == value;
            if (visible) {
                return true;
            }
        }
        return false;
    }

    /**
     * 绘制中心预渲染位图
     *
     * @param canvas 画布
     */
    private void drawCenterBitmap(Canvas canvas) {
        // Only in ring mode with multi-text enabled; the bitmap stays null until the posted render
        // finishes.
        if (!showCenterMultiText || isFillMode()) {
            return;
        }
        if (centerBitmap != null) {
            // Offsets by half the bitmap size to centre it on the pie origin.
            canvas.drawBitmap(centerBitmap, -centerBitmap.getWidth() / 2, -centerBitmap.getHeight() / 2,
                bitmapPaint);
        }
    }

    /**
     * 绘制中间图片
     *
     * @param canvas 画布
     */
    private void drawCenterDrawable(Canvas canvas) {
        // Drawn at its intrinsic size, centred on the origin; fill mode leaves the centre to the
        // slices.
        if (isFillMode()) {
            return;
        }
        int width = centerDrawable.getIntrinsicWidth();
        int height = centerDrawable.getIntrinsicHeight();
        centerDrawable.setBounds(0, 0, width, height);
        canvas.save();
        canvas.translate(-width / 2, -height / 2);
        centerDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * 绘制所有item
     *
     * @param canvas 画布
     */
    private void drawItems(Canvas canvas) {
        // Nothing here runs during the animation, so the freshly reset regions stay empty and
        // touches find no slice until the first frame after it ends.
        if (!animationDone) {
            return;
        }
        float itemStartAngle = startAngle;
        if (itemList == null) {
            return;
        }
        float angle = 0;
        // The hit regions below use these bounds, not the ones drawPie last wrote.
        updateEnlargeBounds();
        lastLabelY = 0;
        for (int i = 0; i < itemList.size(); i++) {
            ItemChartBean itemChartBean = itemList.get(i);
            // Disabled items are skipped, but zero-value items still get a zero-degree region.
            if (!itemChartBean.isEnable()) {
                continue;
            }
            String color = itemChartBean.getColor();
            setPiePaint(color);

            // Labels and regions use the full 360 degrees without the divider gaps: value 25 of
            // 100 spans 90 degrees from the running start.
            angle = (float) (itemChartBean.getValue() * 1.0 / totalValue * 360.0);
            if (showLeadLine) {
                String itemLabel = itemChartBean.getLabel();
                if (onItemTextListener != null && !StringUtil.isEmpty(onItemTextListener.getItemLabel(i))) {
                    itemLabel = onItemTextListener.getItemLabel(i);
                }
                // Labels point at the middle of the slice.
                drawLabel(canvas, i, itemStartAngle + angle / 2, color, itemLabel, (int) itemChartBean.getValue());
            }
            updateItemRegion(canvas, i, itemStartAngle, angle);

            itemStartAngle += angle;
        }
        // A centre drawable wins over the centre text bitmap.
        if (centerDrawable != null) {
            drawCenterDrawable(canvas);
        } else {
            drawCenterBitmap(canvas);
        }
    }

    /**
     * Available width runs from x to the content edge on the label's side; TextUtils.ellipsize
     * cuts at the end to fit it.
     */
    private String ellipsizeText(String tempLabel, float x, TextPaint textPaint, boolean rightSide) {
        float startPadding = -center.x + getPaddingLeft();
        float endPadding = getMeasuredWidth() - center.x - getPaddingRight();
        float rightWidth = rightSide ? endPadding - x : x - startPadding;
        return TextUtils.ellipsize(tempLabel, textPaint, rightWidth, TextUtils.TruncateAt.END).toString();
    }

    /**
     * 获取占比并格式化为百分比形式
     *
     * @param value 值
     * @return 百分比形式
     */
    private String formatPercent(int value) {
        // Example: value 1 of 3 gives "占比33.33%". The result is empty when value text is hidden or
        // the total is not positive.
        return showValueText && totalValue > 0 ? "占比" + String.format(Locale.getDefault(), "%.2f",
            value * 1.0f * 100 / totalValue) + "%" : "";
    }

    /**
     * 设置饼图颜色
     *
     * @param color 颜色
     */
    private void setPiePaint(String color) {
        // Alpha is set after the colour because setColor replaces the alpha channel.
        try {
            piePaint.setColor(Color.parseColor(color));
            enlargePaint.setColor(Color.parseColor(color));
            enlargePaint.setAlpha((int) (enlargeAlpha * 255));
        } catch (Exception e) {
            piePaint.setColor(defaultItemColor);
            enlargePaint.setColor(500);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Non-clickable charts fall back to the default View touch handling.
        if (!itemClickable) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // handleDown's result decides whether this view receives the rest of the gesture.
                return handleDown(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchDownX = 0;
                touchDownY = 0;
                break;
            // A move within touchSlop of the down point falls through to the default case and
            // counts as no drag.
            case MotionEvent.ACTION_MOVE:
                float diffX = Math.abs(event.getX() - touchDownX);
                float diffY = Math.abs(event.getY() - touchDownY);
                if (diffX > touchSlop || diffY > touchSlop) {
                    // 滑动事件
                    handleMove(event);
                    break;
                }
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 处理down事件，判断选中第几项
     *
     * @param event 点击事件
     * @return 处理判断
     */
    private boolean handleDown(MotionEvent event) {
        // The first region containing the point wins. Tapping the already selected item changes
        // nothing unless reClickable is set, but the touch is still consumed.
        float[] pointPlace = mapTouchPoint(event);
        for (int i = 0; i < itemRegions.size(); i++) {
            Region region = itemRegions.get(i);
            boolean contains = region.contains((int) pointPlace[0], (int) pointPlace[1]);
            if (contains) {
                if (selectedIndex == i) {
                    if (reClickable) {
                        centerBitmap = null;
                        selectedIndex = -1;
                    }
                } else {
                    selectedIndex = i;
                    setItemSelectText(i);
                }
                // Stops scrolling parents from intercepting, so a drag that starts on a slice can
                // move the selection.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            }
        }
        // A miss goes to default handling and does not claim the gesture.
        return super.onTouchEvent(event);
    }

    /**
     * 处理move事件，更新选中项
     *
     * @param event 点击事件
     */
    private void handleMove(MotionEvent event) {
        // Dragging across slices reselects the slice under the finger; staying on the current one
        // does nothing.
        float[] pointPlace = mapTouchPoint(event);
        for (int i = 0; i < itemRegions.size(); i++) {
            Region region = itemRegions.get(i);
            boolean contains = region.contains((int) pointPlace[0], (int) pointPlace[1]);
            if (contains) {
                if (selectedIndex == i) {
                    return;
                }
                selectedIndex = i;
                setItemSelectText(i);
                invalidate();
            }
        }
    }

    /**
     * The listener takes precedence and suppresses the built-in text. Otherwise the title is the
     * item's share with two decimals, e.g. 30 of 120 gives "25.00", with the item label as
     * subtitle.
     */
    private void setItemSelectText(final int index) {
        if (!centerTextLinkage) {
            return;
        }

        if (onItemSelectListener != null) {
            onItemSelectListener.onItemSelected(PieChartView.this, index, totalValue);
            return;
        }

        if (totalValue <= 0) {
            return;
        }
        showCenterText(String.format(Locale.getDefault(), "%.2f",
            (itemList.get(index).getValue() * 1.0 / totalValue * 100.0)), itemList.get(index).getLabel(), unit);
    }

    /**
     * The texts are set at once, but the bitmap is rendered in a posted runnable, after radius and
     * the stroke width are known from layout.
     */
    private void showCenterText(final String content, final String subtitle, final String unit) {
        centerTextLayer.setUnitText(unit);
        centerTextLayer.setCenterTitle(content);
        centerTextLayer.setSubtitleText(subtitle);
        post(new Runnable() {
            @Override
            public void run() {
                // Inner edge of the ring: int(98.28 - 19.66) = 78 px. Without a subtitle the text
                // area is 156 px minus twice subtitleHorPadding.
                final int finalRadius = (int) (radius - piePaint.getStrokeWidth());
                int textAreaWidth;
                if (StringUtil.isEmpty(subtitle)) {
                    textAreaWidth = finalRadius * 2 - subtitleHorPadding * 2;
                } else {
                    textAreaWidth = (int) (Math.tan(45) * finalRadius) - subtitleHorPadding * 2;
                }
                centerBitmap = centerTextLayer.renderToBitmap(textAreaWidth);
            }
        });
    }

    /**
     * Returns pie-centred coordinates; the callers truncate them to ints for Region.contains.
     */
    private float[] mapTouchPoint(MotionEvent event) {
        float[] point = { event.getX(), event.getY() };
        inverseMatrix.mapPoints(point);
        return point;
    }
}
