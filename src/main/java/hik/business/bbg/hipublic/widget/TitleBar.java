/*
 * A title bar with a left icon and text, a centre title or custom centre view, a right icon and
 * text, and an underline, built from bbg_public_title_bar and configured from tb_ attributes in
 * the constructor, then through chained setters that return this. Setters that change the left or
 * right text call updateTitleMargins, which gives the centre container equal margins on both sides
 * so the centre stays centred on the bar. The constructor assigns R.id.bbg_public_title_bar, and
 * the static helpers find a bar by that id or, in obtainFromGroup, create and insert one.
 */
package hik.business.bbg.hipublic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import hik.business.bbg.hipublic.R;
import hik.business.bbg.hipublic.utils.DrawableTintUtils;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.business.bbg.hipublic.utils.ViewUtils;

public class TitleBar extends ConstraintLayout {

    private FrameLayout headCenterContainer;
    private TextView tvHeadLeft;
    private TextView tvHeadCenter;
    private ImageView ivHeadLeft;
    private ImageView ivHeadRight;
    private TextView tvHeadRight;
    private View headUnderLine;
    private View redDotRight;
    /**
     * These mirror the last text passed to the matching setter; the resource-id setters store the
     * resolved string instead of the id.
     */
    private String centerTitle;
    private String leftText;
    private String rightText;
    /**
     * Last custom view given to setCenterView.
     */
    private View centerView;
    /**
     * True when tb_show_underline is absent; setUnderlineVisibility keeps it equal to whether the
     * underline is VISIBLE.
     */
    private boolean showUnderline = true;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Dimensions come back in pixels, which is why the text sizes below are applied with
        // COMPLEX_UNIT_PX instead of being scaled again as sp.
        float defSubTextSize = getResources().getDimension(R.dimen.bbg_public_title_sub_size);
        float defMainTextSize = getResources().getDimension(R.dimen.bbg_public_title_main_size);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyleAttr, 0);
        centerTitle = array.getString(R.styleable.TitleBar_tb_center_title);
        leftText = array.getString(R.styleable.TitleBar_tb_left_text);
        rightText = array.getString(R.styleable.TitleBar_tb_right_text);
        Drawable leftSrc = array.getDrawable(R.styleable.TitleBar_tb_left_src);
        Drawable rightSrc = array.getDrawable(R.styleable.TitleBar_tb_right_src);
        // 0 is the value when the attribute is absent, and tinting below is skipped for 0.
        int leftSrcTint = array.getColor(R.styleable.TitleBar_tb_left_src_tint, 0);
        int rightSrcTint = array.getColor(R.styleable.TitleBar_tb_right_src_tint, 0);
        showUnderline = array.getBoolean(R.styleable.TitleBar_tb_show_underline, showUnderline);
        Drawable background = array.getDrawable(R.styleable.TitleBar_tb_background);
        // -1 when absent; only an id greater than 0 inflates a custom centre view.
        int centerCustomLayoutId = array.getResourceId(R.styleable.TitleBar_tb_center_view_layout, -1);
        boolean singleLine = array.getBoolean(R.styleable.TitleBar_tb_title_single_line, true);
        float titleSize = array.getDimension(R.styleable.TitleBar_tb_center_title_size, defMainTextSize);
        float leftTextSize = array.getDimension(R.styleable.TitleBar_tb_left_text_size, defSubTextSize);
        float rightTextSize = array.getDimension(R.styleable.TitleBar_tb_right_text_size, defSubTextSize);
        ColorStateList titleColor = array.getColorStateList(R.styleable.TitleBar_tb_center_title_color);
        ColorStateList leftTextColor = array.getColorStateList(R.styleable.TitleBar_tb_left_text_color);
        ColorStateList rightTextColor = array.getColorStateList(R.styleable.TitleBar_tb_right_text_color);
        // Every attribute is read before recycling, since the TypedArray must not be used after
        // recycle.
        array.recycle();
        // Inflates the child layout into this view; each findViewById below depends on it, so it
        // has to come first.
        inflate(context, R.layout.bbg_public_title_bar, this);
        // Without tb_background the bar uses the colour resource bbg_public_color_theme_main.
        if (background == null) {
            setBackgroundResource(R.color.bbg_public_color_theme_main);
        } else {
            setBackground(background);
        }
        headCenterContainer = findViewById(R.id.fl_head_center_container);

        tvHeadLeft = findViewById(R.id.tv_head_left);
        tvHeadCenter = findViewById(R.id.tv_head_center);
        ivHeadLeft = findViewById(R.id.iv_head_left);
        ivHeadRight = findViewById(R.id.iv_head_right);
        tvHeadRight = findViewById(R.id.tv_head_right);
        redDotRight = findViewById(R.id.red_dot_right);
        headUnderLine = findViewById(R.id.head_under_line);
        tvHeadCenter.setSingleLine(singleLine);
        // End ellipsizing is applied only to a single-line title; a multi-line title wraps
        // instead.
        if (singleLine) {
            tvHeadCenter.setEllipsize(TextUtils.TruncateAt.END);
        }

        // Sets a floor: with wrap_content the bar can grow taller but not shrink below this
        // height.
        setMinHeight(getResources().getDimensionPixelSize(R.dimen.bbg_public_title_bar_height));

        // Replaces any id given in XML, because getFromView and obtainFromGroup look the bar up by
        // this id only.
        setId(R.id.bbg_public_title_bar);
        setUnderlineVisibility(showUnderline ? VISIBLE : GONE);

        // With no tb_left_src the back icon is used, so the left icon has a drawable in every
        // case.
        if (leftSrc == null) {
            leftSrc = ContextCompat.getDrawable(context, R.mipmap.bbg_public_icon_back);
        }
        if (leftSrcTint != 0) {
            DrawableTintUtils.tintDrawable(leftSrc, leftSrcTint);
        }
        ivHeadLeft.setImageDrawable(leftSrc);

        // The right icon is made visible only when a drawable was given; otherwise it keeps the
        // visibility from the layout.
        if (rightSrc != null) {
            if (rightSrcTint != 0) {
                DrawableTintUtils.tintDrawable(rightSrc, rightSrcTint);
            }
            ivHeadRight.setVisibility(VISIBLE);
            ivHeadRight.setImageDrawable(rightSrc);
        }
        // Null when tb_center_title is absent, which hides the title text view.
        setCenterTitle(this.centerTitle);
        tvHeadCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        if (titleColor != null) {
            tvHeadCenter.setTextColor(titleColor);
        }

        // setLeftText and setRightText run updateTitleMargins here, but before their text sizes
        // are set on the following lines, so the widths they measure can be stale.
        setLeftText(leftText);
        tvHeadLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        if (leftTextColor != null) {
            tvHeadLeft.setTextColor(leftTextColor);
        }

        setRightText(rightText);
        tvHeadRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        if (rightTextColor != null) {
            tvHeadRight.setTextColor(rightTextColor);
        }
        if (centerCustomLayoutId > 0) {
            // Inflated with headCenterContainer as parent only so the root gets FrameLayout
            // params, without attaching; setCenterView does the attaching.
            setCenterView(LayoutInflater.from(context).inflate(centerCustomLayoutId, headCenterContainer, false));
        }
        // Runs updateTitleMargins again from the message queue, after every size, drawable and
        // custom centre view above is in place.
        post(this::updateTitleMargins);
    }

    public static TitleBar getFromActivity(Activity activity) {
        // Searches from the decor view, so a bar anywhere in the activity's window is found.
        View decorView = activity.getWindow().getDecorView();
        return getFromView(decorView);
    }

    public static TitleBar getFromView(View decorView) {
        // Throws IllegalArgumentException instead of returning null when no view with the bar id
        // is in this subtree.
        TitleBar titleBar = decorView.findViewById(R.id.bbg_public_title_bar);
        if (titleBar == null) {
            throw new IllegalArgumentException("请将不要为TitleBar设置id或将id设置为R.id.bbg_public_title_bar");
        }
        return titleBar;
    }

    public static TitleBar getFromContent(Activity activity) {
        // Uses the first child of the content view when it is a ViewGroup, normally the root set
        // by setContentView, else the content view itself; the bar is then found or created there.
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        int count = contentView.getChildCount();
        ViewGroup target = contentView;
        if (count > 0) {
            View childAt = contentView.getChildAt(0);
            if (childAt instanceof ViewGroup) {
                target = (ViewGroup) childAt;
            }
        }
        return obtainFromGroup(target);
    }

    public static TitleBar obtainFromGroup(ViewGroup container) {
        // Returns an existing bar in container, or creates one with the bar id, MATCH_PARENT width
        // and WRAP_CONTENT height.
        TitleBar titleBar = container.findViewById(R.id.bbg_public_title_bar);
        if (titleBar == null) {
            titleBar = new TitleBar(container.getContext());
            titleBar.setId(R.id.bbg_public_title_bar);
            titleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Index 0 puts a new bar first in a linear layout, at the top of a vertical stack;
            // other containers get -1, which appends it as the last child so it draws above its
            // siblings.
            if ((container instanceof LinearLayout) || (container instanceof LinearLayoutCompat)) {
                container.addView(titleBar, 0);
            } else {
                container.addView(titleBar, -1);
            }
        }
        return titleBar;
    }

    /**
     * Adds the status bar height to the top padding and to the height together, so the original
     * content area keeps its size. Must be called after layout params are set, or it throws. A
     * fixed height gets the status bar height added to it. For wrap or match, the view is measured
     * with the raised padding, which already holds the status bar: a 48px bar and a 24px status bar
     * measure 72px. Calling it twice adds the status bar height twice.
     */
    public TitleBar fitStatusBar() {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        setPadding(getPaddingLeft(), getPaddingTop() + statusBarHeight, getPaddingRight(), getPaddingBottom());
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            throw new IllegalArgumentException("TitleBar请先设置布局参数再调用此方法");
        }
        if (layoutParams.height > 0) {
            layoutParams.height += statusBarHeight;
        } else {
            int[] size = ViewUtils.measureSize(this);
            layoutParams.height = size[1];
        }
        setLayoutParams(layoutParams);
        return this;
    }

    /**
     * Also updates showUnderline; INVISIBLE counts as not shown, just like GONE.
     */
    public TitleBar setUnderlineVisibility(int visibility) {
        headUnderLine.setVisibility(visibility);
        showUnderline = visibility == VISIBLE;
        return this;
    }

    /**
     * Only the left icon gets the listener; the left text view gets none.
     */
    public TitleBar setLeftClickListener(OnClickListener listener) {
        ivHeadLeft.setOnClickListener(listener);
        return this;
    }

    /**
     * Null hides the text view; any other string, an empty one included, shows it. Margins are
     * recomputed because the left side's width changes.
     */
    public TitleBar setLeftText(String text) {
        if (text != null) {
            showView(tvHeadLeft);
        } else {
            tvHeadLeft.setVisibility(GONE);
        }
        tvHeadLeft.setText(text);
        leftText = text;
        updateTitleMargins();
        return this;
    }

    /**
     * Unlike the left and right setters this does not recompute margins, since the centre text
     * takes no part in them.
     */
    public TitleBar setCenterTitle(String title) {
        if (title != null) {
            tvHeadCenter.setVisibility(VISIBLE);
        } else {
            tvHeadCenter.setVisibility(GONE);
        }
        tvHeadCenter.setText(title);
        centerTitle = title;
        return this;
    }

    /**
     * Shows the title in every case and stores the resolved string, so centerTitle matches what is
     * displayed.
     */
    public TitleBar setCenterTitle(@StringRes int titleRes) {
        showView(tvHeadCenter);
        tvHeadCenter.setText(titleRes);
        centerTitle = tvHeadCenter.getText().toString();
        return this;
    }

    public TitleBar setCenterView(@Nullable View view) {
        //仅可设置一个中间自定义区域
        headCenterContainer.removeAllViews();
        if (view != null) {
            centerView = view;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
            }
            headCenterContainer.addView(view, layoutParams);
        } else {
            headCenterContainer.addView(tvHeadCenter);
        }
        updateTitleMargins();
        return this;
    }

    @Nullable
    public View getCenterView() {
        return centerView;
    }

    /**
     * Affects only the right text view, not the right icon.
     */
    public TitleBar setRightEnabled(boolean enabled) {
        tvHeadRight.setEnabled(enabled);
        return this;
    }

    /**
     * Null hides the right text view; any other string shows it, and margins are recomputed for
     * the new width.
     */
    public TitleBar setRightText(String text) {
        if (text != null) {
            showView(tvHeadRight);
        } else {
            tvHeadRight.setVisibility(GONE);
        }
        tvHeadRight.setText(text);
        rightText = text;
        updateTitleMargins();
        return this;
    }

    /**
     * Shows the right text in every case and stores the resolved string in rightText.
     */
    public TitleBar setRightText(@StringRes int rightTextRes) {
        showView(tvHeadRight);
        tvHeadRight.setText(rightTextRes);
        rightText = tvHeadRight.getText().toString();
        updateTitleMargins();
        return this;
    }

    /**
     * The listener goes to the right text view only; the right icon gets none.
     */
    public TitleBar setRightClickListener(OnClickListener listener) {
        tvHeadRight.setOnClickListener(listener);
        return this;
    }

    public TextView getTvHeadCenter() {
        return tvHeadCenter;
    }

    public TextView getTvHeadLeft() {
        return tvHeadLeft;
    }

    public TextView getTvHeadRight() {
        return tvHeadRight;
    }

    public ImageView getIvHeadLeft() {
        return ivHeadLeft;
    }

    public ImageView getIvHeadRight() {
        return ivHeadRight;
    }

    private void showView(View view) {
        // Sets VISIBLE only when the view is not already visible.
        if (view.getVisibility() != VISIBLE) {
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * Sums the measured widths (entry 0 of ViewUtils.measureSize) of the visible left views and of
     * the visible right views, then applies the larger sum to both sides of the centre container.
     * Example: a 96px back icon plus a 60px left text give 156, a 120px right text gives 120, so
     * both margins become 156.
     */
    private void updateTitleMargins() {
        int leftMargin = 0;
        if (tvHeadLeft.getVisibility() == VISIBLE) {
            leftMargin += ViewUtils.measureSize(tvHeadLeft)[0];
        }
        if (ivHeadLeft.getVisibility() == VISIBLE) {
            leftMargin += ViewUtils.measureSize(ivHeadLeft)[0];
        }
        int rightMargin = 0;
        if (tvHeadRight.getVisibility() == VISIBLE) {
            rightMargin += ViewUtils.measureSize(tvHeadRight)[0];
        }
        if (ivHeadRight.getVisibility() == VISIBLE) {
            rightMargin += ViewUtils.measureSize(ivHeadRight)[0];
        }

        int targetMargin = Math.max(leftMargin, rightMargin);
        // The cast requires the container's layout params to support margins.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headCenterContainer.getLayoutParams();
        // Both margins are set to the same value each time, so comparing the left one is enough to
        // skip a needless relayout.
        if (targetMargin != layoutParams.leftMargin) {
            layoutParams.leftMargin = targetMargin;
            layoutParams.rightMargin = targetMargin;
            headCenterContainer.setLayoutParams(layoutParams);
        }
    }
}
