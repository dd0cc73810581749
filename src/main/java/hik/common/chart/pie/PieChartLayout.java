/*
 * Combines a PieChartView with a RecyclerView legend and picks one of four inflated layouts by
 * legend location (0 right, 1 left, 2 top, 3 bottom). Construction reads XML attributes into
 * fields; initViews then inflates the layout and copies those fields into the pie view and into a
 * new LegendAdapter. Changing the location or legend type repeats that inflation, which replaces
 * both child views. setChartBeanList hands the same bean list to both children and keeps
 * totalValue as the sum of enabled values. Legend clicks toggle a bean's enable flag and redraw
 * the pie; pie selections go to the caller's listener or set the center text to the item's share
 * of totalValue.
 */
package hik.common.chart.pie;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import hik.common.chart.R;
import hik.common.chart.bean.ItemChartBean;
import hik.common.chart.util.DensityUtil2;

import java.util.List;

/**
 * 饼图表布局
 * 包括图例和圆环
 */
@Deprecated
public class PieChartLayout extends RelativeLayout implements LegendAdapter.OnLegendItemClickListener {

    private static final int defaultTitleColor = R.color.hui_neutral_70;
    private static final int defaultSubtitleColor = R.color.hui_neutral_40;
    private static final int defaultLegendTextColor = R.color.hui_neutral_70;
    private static final int defaultLegendDisableColor = R.color.hui_neutral_40;
    /**
     * These pixel defaults are computed once, through DensityUtil2, when the class is initialized.
     */
    private static final int defaultSubtitleTextSize = DensityUtil2.sp2px(12);
    private static final int defaultTitleTextSize = DensityUtil2.sp2px(28);
    private static final int defaultUnitTextSize = DensityUtil2.sp2px(12);

    private static final int defaultTitleDivider = DensityUtil2.dp2px(10);
    private static final int defaultMidDivider = DensityUtil2.dp2px(20);
    private static final int defaultLegendItemDivider = DensityUtil2.dp2px(12);

    private static final int defaultItemDivider = DensityUtil2.dp2px(1);
    private static final int defaultEnlargeDivider = DensityUtil2.dp2px(1);

    //属性关键
    //图例显示方向
    private int legendLocation = 0;
    //饼图权重
    private float pieWeight = 0.6f;
    //饼图显示模式
    private int formMode = 1;
    //旋转动画时长
    private int duration = 500;
    //外半径所占比例
    private float radiusRate = 0.91f;
    //环与半径的比例
    private float torusFactor = 0.2f;
    private float enlargeFactor = 0.5f;

    //中心文字大小
    private int titleTextSize = defaultTitleTextSize;
    //中心副文字大小
    private int subtitleTextSize = defaultSubtitleTextSize;
    //主文字与副文字的距离
    private int titleDivider = defaultTitleDivider;
    //颜色
    private int titleTextColor, subtitleTextColor;
    //主副文字距离左右的宽度
    private int subtitleHorDivider;
    //是否显示多值中心
    private boolean showCenterMultiText = true;
    //中心文字重力方向
    private int locationGravity = 2;
    //中线长度
    private int midDivider = defaultMidDivider;

    //单位文字大小
    private int unitTextSize = defaultUnitTextSize;
    //单位文字颜色
    private int unitTextColor;

    //是否允许点击
    private boolean itemClickable = true;

    //子项间距
    private int legendItemDivider = defaultLegendItemDivider;
    //子项字体大小
    private int legendTextSize = defaultSubtitleTextSize;
    //子项字体颜色
    private int legendTextColor;
    //子项禁选字体颜色
    private int legendDisableTextColor;

    //缺省选中位置
    private int defaultSelectIndex = -1;
    /**
     * Both stay null when their attributes are absent and are passed to the pie view as they are.
     */
    private Drawable centerDrawable;
    private String unitText;

    //总高度比例
    private float pieHeightRate = 0.6f;

    private PieChartView pieView;
    private RecyclerView legendView;
    private LegendAdapter legendAdapter;
    private OnLegendItemSelectListener itemSelectListener;
    private boolean showValue = false, showRate = false;
    /**
     * Chooses the legend layout manager in setupLegend: 10 is a vertical list, 11 a two-column
     * grid, 12 a wrapping flexbox. Any other value sets no layout manager.
     */
    private int legendType = 10;
    private float enlargeAlpha = 0.5f;
    private int itemDivider = defaultItemDivider;
    private int enlargeDivider = defaultEnlargeDivider;
    private boolean showEnlargeDivider = false;
    private boolean reClickable = true;
    private boolean showItemDivider = false, centerTextLinkage = true;
    private int legendTextMaxLength = -1;

    /**
     * -1 makes the legend match the parent width; the value is only used when the legend sits
     * above or below the pie.
     */
    private int legendWidth = -1;

    //图例总数值
    private int totalValue;

    public PieChartLayout(Context context) {
        this(context, null);
    }

    public PieChartLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read before initViews, because legendLocation picks the layout to
        // inflate and the other fields are copied into the children during setup.
        // pieItemSelectListener is already assigned here, because instance initializers run right
        // after super().
        readAttributes(context, attrs);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PieChartLayout);

        legendLocation = array.getInteger(R.styleable.PieChartLayout_chartphone_pie_layout_legend_location, legendLocation);
        // Derives locationGravity from the legend location first. The pie_gravity attribute read
        // below uses that result as its default, so an explicit attribute overrides it.
        applyLegendLocation(legendLocation);

        pieWeight = array.getFloat(R.styleable.PieChartLayout_chartphone_pie_layout_pie_weight, pieWeight);

        formMode = array.getInteger(R.styleable.PieChartLayout_chartphone_pie_layout_pie_mode, formMode);

        duration = array.getInteger(R.styleable.PieChartLayout_chartphone_pie_layout_duration, duration);

        radiusRate = array.getFloat(R.styleable.PieChartLayout_chartphone_pie_layout_radius_rate, radiusRate);

        torusFactor = array.getFloat(R.styleable.PieChartLayout_chartphone_pie_layout_tours_factor, torusFactor);

        enlargeFactor = array.getFloat(R.styleable.PieChartLayout_chartphone_pie_layout_enlarge_factor, enlargeFactor);

        titleTextSize = array.getDimensionPixelSize(R.styleable.PieChartLayout_chartphone_pie_layout_title_text_size, titleTextSize);
        subtitleTextSize = array.getDimensionPixelSize(R.styleable.PieChartLayout_chartphone_pie_layout_subtitle_text_size, subtitleTextSize);
        // titleDivider here and subtitleHorDivider below are read as plain integers, not through
        // getDimensionPixelSize like midDivider.
        titleDivider = array.getInteger(R.styleable.PieChartLayout_chartphone_pie_layout_title_divider, titleDivider);
        titleTextColor = array.getColor(R.styleable.PieChartLayout_chartphone_pie_layout_title_text_color, getResources().getColor(defaultTitleColor));
        subtitleTextColor = array.getColor(R.styleable.PieChartLayout_chartphone_pie_layout_subtitle_text_color, getResources().getColor(defaultSubtitleColor));
        subtitleHorDivider = array.getInt(R.styleable.PieChartLayout_chartphone_pie_layout_subtitle_hor_divider, subtitleHorDivider);
        showCenterMultiText = array.getBoolean(R.styleable.PieChartLayout_chartphone_pie_layout_show_center_multi_text, showCenterMultiText);
        locationGravity = array.getInt(R.styleable.PieChartLayout_chartphone_pie_layout_pie_gravity, locationGravity);

        midDivider = array.getDimensionPixelSize(R.styleable.PieChartLayout_chartphone_pie_layout_mid_divider, midDivider);

        unitTextSize = array.getDimensionPixelSize(R.styleable.PieChartLayout_chartphone_pie_layout_unit_text_size, unitTextSize);
        // Without a unit color attribute, the unit text uses the title's default color.
        unitTextColor = array.getColor(R.styleable.PieChartLayout_chartphone_pie_layout_unit_text_color, getResources().getColor(defaultTitleColor));

        itemClickable = array.getBoolean(R.styleable.PieChartLayout_chartphone_pie_layout_item_clickable, itemClickable);

        legendItemDivider = array.getDimensionPixelSize(R.styleable.PieChartLayout_chartphone_pie_layout_legend_item_divider, legendItemDivider);

        legendTextSize = array.getDimensionPixelSize(R.styleable.PieChartLayout_chartphone_pie_layout_legend_text_size, legendTextSize);
        legendTextColor = array.getColor(R.styleable.PieChartLayout_chartphone_pie_layout_legend_text_color, getResources().getColor(defaultLegendTextColor));
        legendDisableTextColor = array.getColor(R.styleable.PieChartLayout_chartphone_pie_layout_legend_item_text_disable_color, getResources().getColor(defaultLegendDisableColor));

        defaultSelectIndex = array.getInteger(R.styleable.PieChartLayout_chartphone_pie_layout_default_select_index, defaultSelectIndex);

        centerDrawable = array.getDrawable(R.styleable.PieChartLayout_chartphone_pie_layout_center_drawable);
        unitText = array.getString(R.styleable.PieChartLayout_chartphone_pie_layout_unit_text);

        pieHeightRate = array.getFloat(R.styleable.PieChartLayout_chartphone_pie_layout_pie_height_rate, pieHeightRate);

        showValue = array.getBoolean(R.styleable.PieChartLayout_chartphone_pie_layout_show_value, showValue);
        showRate = array.getBoolean(R.styleable.PieChartLayout_chartphone_pie_layout_show_rate, showRate);

        legendType = array.getInt(R.styleable.PieChartLayout_chartphone_pie_layout_legend_type, 10);

        enlargeAlpha = array.getFloat(R.styleable.PieChartLayout_chartphone_pie_layout_enlarge_alpha, enlargeAlpha);
        itemDivider = array.getDimensionPixelSize(R.styleable.PieChartLayout_chartphone_pie_layout_item_divider, itemDivider);

        showEnlargeDivider = array.getBoolean(R.styleable.PieChartLayout_chartphone_pie_layout_show_enlarge_divider, showEnlargeDivider);
        enlargeDivider = array.getDimensionPixelSize(R.styleable.PieChartLayout_chartphone_pie_layout_enlarge_divider, enlargeDivider);

        reClickable = array.getBoolean(R.styleable.PieChartLayout_chartphone_pie_layout_re_clickable, reClickable);

        centerTextLinkage = array.getBoolean(R.styleable.PieChartLayout_chartphone_pie_layout_center_text_linkage_with_click_event, centerTextLinkage);

        showItemDivider = array.getBoolean(R.styleable.PieChartLayout_chartphone_pie_layout_show_item_divider, showItemDivider);
        legendTextMaxLength = array.getInteger(R.styleable.PieChartLayout_chartphone_pie_layout_legend_text_max_length, legendTextMaxLength);

        legendWidth = array.getDimensionPixelSize(R.styleable.PieChartLayout_chartphone_pie_layout_legend_width, legendWidth);
    }

    private void initViews() {
        // legendLocation must be 0 to 3. Any other value inflates nothing, so the setup calls
        // below find no views.
        switch (legendLocation) {
            case 0:
                LayoutInflater.from(getContext()).inflate(R.layout.pie_layout_legend_right, this);
                break;
            case 1:
                LayoutInflater.from(getContext()).inflate(R.layout.pie_layout_legend_left, this);
                break;
            case 2:
                LayoutInflater.from(getContext()).inflate(R.layout.pie_layout_legend_top, this);
                break;
            case 3:
                LayoutInflater.from(getContext()).inflate(R.layout.pie_layout_legend_bottom, this);
                break;
        }

        setupDivider();
        setupPieView();
        // setupLegend(true) creates a fresh LegendAdapter, so data given before a rebuild must be
        // passed again through setChartBeanList.
        setupLegend(true);
    }

    /**
     * 设置方向
     *
     * @param locationValue locationValue
     */
    private void applyLegendLocation(int locationValue) {
        // Clearing first makes the result depend only on the new location: 0 gives 16, 1 gives 4,
        // 2 and 3 give 2. Gravity set earlier by the attribute or by setLocationGravity is
        // discarded.
        clearLocationGravity();

        switch (locationValue) {
            case 0:
                setLocationGravity(16);
                break;
            case 1:
                setLocationGravity(4);
                break;
            case 2:
            case 3:
                setLocationGravity(2);
                break;
        }
    }

    /**
     * 中心点重心的方向
     *
     * @param locationGravity locationGravity
     */
    public void setLocationGravity(int locationGravity) {
        // Bits are ORed into the current value, so calls accumulate; for example 2 followed by 16
        // leaves 18. Only the field changes; it reaches the pie view the next time setupPieView
        // runs.
        this.locationGravity = this.locationGravity | locationGravity;
    }

    private void clearLocationGravity() {
        // ANDing with 0 always yields 0.
        this.locationGravity = locationGravity & 0;
    }

    /**
     * 设置图例样式
     *
     * @param legendType 图例样式
     */
    public void setLegendType(int legendType) {
        // Rebuilds every child view so the new layout manager can be installed. A new pie view and
        // adapter are created, so chart data must be supplied again afterwards.
        this.legendType = legendType;
        this.removeAllViews();
        this.initViews();
    }

    public void setLegendWidth(int legendWidth) {
        // Passing false updates only the legend's layout params and keeps the existing adapter and
        // layout manager.
        this.legendWidth = legendWidth;
        this.setupLegend(false);
    }

    public void setLegendMaxLength(int maxLength) {
        this.legendTextMaxLength = maxLength;
        // The adapter is not notified, so the new limit appears as rows are next bound.
        this.legendAdapter.setLegendMaxLength(maxLength);
    }

    private void setupDivider() {
        View view = findViewById(R.id.divider);
        // The cast requires the divider's parent in each inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

        //竖直
        if ((this.legendLocation == 1 || this.legendLocation == 0)) {
            params.width = midDivider;
        } else {
            //水平
            params.height = midDivider;
        }

        view.setLayoutParams(params);
    }

    private void setupPieView() {
        pieView = findViewById(R.id.pie_view);

        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pieView.getLayoutParams();
        // Beside the legend, the pie shares the row by weight, and setupLegend gives the legend 1
        // - pieWeight.
        if (this.legendLocation == 1 || this.legendLocation == 0) {
            params.weight = pieWeight;
            pieView.setLayoutParams(params);
        }

        if (this.legendLocation == 2 || this.legendLocation == 3) {
            // 适配等比例饼图
            post(new Runnable() {
                @Override
                public void run() {
                    float width = getMeasuredWidth();
                    float height = width * pieHeightRate;
                    params.height = (int) height;
                    pieView.setLayoutParams(params);
                }
            });
        }

        pieView.setUnit(unitText);
        pieView.setDuration(duration);
        pieView.setEnLargeRadiusFactor(enlargeFactor);
        pieView.setFormMode(formMode);
        pieView.setRadiusRate(radiusRate);
        pieView.setTorusFactor(torusFactor);
        pieView.setTitleTextSize(titleTextSize);
        pieView.setSubTitleTextSize(subtitleTextSize);
        pieView.setTitleDivider(titleDivider);
        pieView.setTitleTextColor(titleTextColor);
        pieView.setSubTitleTextColor(subtitleTextColor);
        pieView.setItemClickable(itemClickable);
        pieView.setUnitTextColor(unitTextColor);
        pieView.setUnitTextSize(unitTextSize);
        pieView.setSubtitleHorPadding(subtitleHorDivider);
        pieView.setShowCenterMultiText(showCenterMultiText);
        pieView.setLocationGravity(locationGravity);
        pieView.setDefaultSelectPosition(defaultSelectIndex);
        pieView.setCenterDrawable(centerDrawable);
        pieView.setEnlargeAlpha(enlargeAlpha);
        pieView.setItemDivider(itemDivider);
        pieView.setReClickable(reClickable);
        pieView.setCenterTextLinkageWithClickEvent(centerTextLinkage);
        pieView.setShowItemDivider(showItemDivider);
        pieView.setEnlargeDivider(enlargeDivider);
        pieView.setShowEnlargeDivide(showEnlargeDivider);

        // Routing selections through pieItemSelectListener lets this layout fill in the center
        // text when no caller listener is set.
        pieView.setOnItemSelectListener(pieItemSelectListener);
    }

    private void setupLegend(boolean first) {
        //图例
        legendView = (RecyclerView) findViewById(R.id.flex_layout);
        if (this.legendLocation == 1 || this.legendLocation == 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) legendView.getLayoutParams();
            // For example, pieWeight 0.6 leaves the legend a weight of 0.4.
            params.weight = 1 - pieWeight;
            legendView.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) legendView.getLayoutParams();
            // The cast requires the legend's parent in the top and bottom layouts to be a
            // RelativeLayout.
            params.width = (legendWidth == -1) ? ViewGroup.LayoutParams.MATCH_PARENT : legendWidth;
            legendView.setLayoutParams(params);
        }
        // Calls with first set to false stop here, leaving the layout manager, decorations and
        // adapter untouched.
        if (!first) {
            return;
        }
        switch (this.legendType) {
            case 10:
                setupLinearLayoutManager();
                break;
            case 11:
                setupGridLayoutManager();
                break;
            case 12:
                setupFlexLayoutManager();
                break;
        }

        // Zero durations and disabled change animations make a toggled row redraw at once when
        // onItemClick calls notifyItemChanged. The cast holds for RecyclerView's default animator,
        // which is a SimpleItemAnimator.
        legendView.setHasFixedSize(true);
        legendView.getItemAnimator().setAddDuration(0);
        legendView.getItemAnimator().setChangeDuration(0);
        legendView.getItemAnimator().setMoveDuration(0);
        legendView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) legendView.getItemAnimator()).setSupportsChangeAnimations(false);

        legendAdapter = new LegendAdapter(getContext());
        // This layout receives legend clicks in onItemClick.
        legendAdapter.setOnItemClickListener(this);
        legendAdapter.setEnableTextColor(legendTextColor);
        legendAdapter.setLegendTextSize(legendTextSize);
        legendAdapter.setLegendMaxLength(legendTextMaxLength);
        legendAdapter.setDisableTextColor(legendDisableTextColor);
        legendAdapter.setShowValueAndRate(showValue, showRate);
        legendView.setAdapter(legendAdapter);

    }

    private void setupLinearLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        legendView.setLayoutManager(layoutManager);
        // Adds legendItemDivider above every row except the first, so spacing appears only between
        // rows. Decorations don't pile up across rebuilds, because each rebuild inflates a new
        // RecyclerView.
        legendView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == 0) {
                    return;
                }

                outRect.top = legendItemDivider;
            }
        });

    }

    private void setupGridLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        legendView.setLayoutManager(layoutManager);
        legendView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Positions 0 and 1 form the first row of the two-column grid, so only later rows
                // get the top gap.
                if (position == 0 || position == 1) {
                    return;
                }

                outRect.top = legendItemDivider;
            }
        });
    }

    private void setupFlexLayoutManager() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexWrap(FlexWrap.WRAP);

        legendView.setLayoutManager(layoutManager);

        // Draws the item_divider drawable between items, and the next decoration adds an 8 dp
        // right offset to each item so wrapped entries keep apart.
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.item_divider));
        legendView.addItemDecoration(decoration);

        legendView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                outRect.right = DensityUtil2.dp2px(8);
            }
        });
    }

    /**
     * Without a caller listener, the center shows the item's share of totalValue with two
     * decimals, plus its label. For example, value 30 with totalValue 120 gives "25.00". The
     * position indexes the adapter's list, which setChartBeanList also gave to the pie view. If
     * totalValue is 0, the floating division gives "Infinity" or "NaN" text rather than an
     * exception.
     */
    private PieChartView.OnItemSelectListener pieItemSelectListener = new PieChartView.OnItemSelectListener() {
        @Override
        public void onItemSelected(View view, int position, int id) {
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelect(position);
            } else {
                ItemChartBean item = legendAdapter.getItems().get(position);
                pieView.setCenterText(String.format("%.2f", item.getValue() * 1.0 / totalValue * 100), item.getLabel());
            }
        }
    };

    /**
     * Unlike the setters further down, these three forward to the pie view without storing a
     * field, so a rebuild by setLegendType or setLegendLocation falls back to the attribute
     * values.
     */
    public void setUnit(String value) {
        pieView.setUnit(value);
    }

    public void setCenterText(String title, String subTitle) {
        pieView.setCenterText(title, subTitle);
    }

    public void setCenterTextSize(int titleSize, int unitSize, int subTitleSize) {
        pieView.setCenterTextSize(titleSize, unitSize, subTitleSize);
    }

    /**
     * Repeats the sizing from setupPieView and setupLegend without re-inflating. For a top or
     * bottom legend, the weight is only stored, while the posted height and the legend width are
     * applied again.
     */
    public void setPieWeight(float weight) {
        this.pieWeight = weight;

        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pieView.getLayoutParams();
        if (this.legendLocation == 1 || this.legendLocation == 0) {
            params.weight = weight;
            pieView.setLayoutParams(params);
        }

        if (this.legendLocation == 2 || this.legendLocation == 3) {
            // 适配等比例饼图
            post(new Runnable() {
                @Override
                public void run() {
                    float width = getMeasuredWidth();
                    float height = width * pieHeightRate;
                    params.height = (int) height;
                    pieView.setLayoutParams(params);
                }
            });
        }

        if (this.legendLocation == 1 || this.legendLocation == 0) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) legendView.getLayoutParams();
            params1.weight = 1 - pieWeight;
            legendView.setLayoutParams(params1);
        } else {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) legendView.getLayoutParams();
            params1.width = (legendWidth == -1) ? ViewGroup.LayoutParams.MATCH_PARENT : legendWidth;
            legendView.setLayoutParams(params1);
        }

    }

    public void setOnItemSelectListener(OnLegendItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * 公开API
     *
     * @param legendLocation 0:RIGHT, 1:LEFT, 2:TOP, 3:BOTTOM
     */
    public void setLegendLocation(int legendLocation) {
        // Views are removed first so initViews inflates the matching layout into an empty
        // container. Gravity is recomputed from the new location, discarding earlier values, and
        // chart data must be passed again.
        this.removeAllViews();

        this.legendLocation = legendLocation;
        applyLegendLocation(legendLocation);
        initViews();
    }

    public void setFormMode(int formMode) {
        // Each setter of this kind stores its value and forwards it to the current pie view, so
        // the value is also applied again when setupPieView runs after a rebuild.
        this.formMode = formMode;
        pieView.setFormMode(formMode);
    }

    public void setItemClickable(boolean itemClickable) {
        this.itemClickable = itemClickable;
        this.pieView.setItemClickable(itemClickable);
    }

    public void setReClickable(boolean reClickable) {
        this.reClickable = reClickable;
        this.pieView.setReClickable(reClickable);
    }

    public void setDefaultSelectPosition(int position) {
        this.defaultSelectIndex = position;
        this.pieView.setDefaultSelectPosition(position);
    }

    public void setCenterTextLinkageWithClickEvent(boolean centerTextLinkage) {
        this.centerTextLinkage = centerTextLinkage;
        this.pieView.setCenterTextLinkageWithClickEvent(centerTextLinkage);
    }

    public void setCenterDrawable(Drawable centerDrawable) {
        this.centerDrawable = centerDrawable;
        this.pieView.setCenterDrawable(centerDrawable);
    }

    public void setShowItemDivider(boolean showItemDivider) {
        this.showItemDivider = showItemDivider;
        this.pieView.setShowItemDivider(showItemDivider);
    }

    public void setRadiusRate(float radiusRate) {
        this.radiusRate = radiusRate;
        this.pieView.setRadiusRate(radiusRate);
    }

    public void setTorusFactor(float torusFactor) {
        this.torusFactor = torusFactor;
        this.pieView.setTorusFactor(torusFactor);
    }

    public void setEnLargeRadiusFactor(float enlargeFactor) {
        this.enlargeFactor = enlargeFactor;
        this.pieView.setEnLargeRadiusFactor(enlargeFactor);
    }

    public void setEnlargeAlpha(float enlargeAlpha) {
        this.enlargeAlpha = enlargeAlpha;
        this.pieView.setEnlargeAlpha(enlargeAlpha);
    }

    public void setMidDivider(int midDivider) {
        this.midDivider = midDivider;
        // Applies the new size to the current divider view right away.
        setupDivider();
    }

    @Override
    public void onItemClick(int position, ItemChartBean bean) {
        // The bean in the shared list is changed in place, so the adapter and the pie view both
        // see the new flag.
        bean.setEnable(!bean.isEnable());
        //刷新列表
        legendAdapter.notifyItemChanged(position);

        //计算新的总数
        if (bean.isEnable()) {
            totalValue += bean.getValue();
        } else {
            totalValue -= bean.getValue();
        }

        //重新绘制饼柱
        pieView.setChartBeanList(legendAdapter.getItems());
    }

    public void setChartBeanList(List<ItemChartBean> chartBeanList) {
        // A null list is ignored, and the previous data stays shown.
        if (chartBeanList == null) {
            return;
        }

        // Only enabled items count; for example, values 50, 30 and 20 with the 20 disabled give
        // 80.
        totalValue = 0;
        for (int i = 0; i < chartBeanList.size(); i++) {
            if (chartBeanList.get(i).isEnable()) {
                totalValue += chartBeanList.get(i).getValue();
            }
        }
        // Both children get the same list object, so pie positions and legend positions refer to
        // the same beans.
        pieView.setChartBeanList(chartBeanList);
        legendAdapter.setItems(chartBeanList);
    }

    public interface OnLegendItemSelectListener {
        void onItemSelect(int position);
    }
}
