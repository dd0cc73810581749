/*
 * A Button whose background is a StateListDrawable of per-state GradientDrawables, or of images
 * where given, and whose text colour is a ColorStateList. The constructor reads the huibuttonstyle
 * attributes once in setup, falling back to the inherited text colours and to transparent,
 * zero-radius defaults. Each public setter stores its value in a field. Colour and image setters
 * then update the matching drawable and rebuild the whole background list through
 * updateBackground, or rebuild the text list through updateTextColor. Stroke setters change the
 * shared GradientDrawables in place instead. Both lists rely on the same five state sets, added in
 * an order where the first match wins, and onMeasure reapplies the round-corner setting once the
 * height is known.
 */
package hik.hui.button.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import hik.common.hui.button.R;

/**
 * 按钮
 *
 */
@SuppressLint("AppCompatCustomView")
public class HUIButton extends Button {

    /**
     * Fallback values used by setup: transparent for every text and background colour, and a
     * corner radius of zero.
     */
    static class DefaultValues {
        //textColors
        int[] textColors = new int[]{0x00000000, 0x00000000, 0x00000000};
        //backgroundColors
        int[] backgroundColors = new int[]{0x00000000, 0x00000000, 0x00000000};
        //radius
        int cornerRadius = 0x0;
    }

    /**
     * Built once in setup and shared by updateBackground and updateTextColor, so both lists answer
     * the same states.
     */
    private int[][] stateSets;
    /**
     * Read only during setup, so changing it afterwards does not affect colours that have already
     * been applied.
     */
    private DefaultValues defaultValues;
    /**
     * Holds the inherited text colours during setup, then the list that updateTextColor builds.
     */
    private ColorStateList textColors;
    /**
     * Kept so that onMeasure can apply the half-height radius again after each measure pass.
     */
    private boolean round;

    //Background drawable
    private StateListDrawable stateBackground;
    /**
     * Stays null unless the style supplied a StateListDrawable; in that case updateBackground
     * starts each rebuild from a fresh copy of it.
     */
    private Drawable.ConstantState baseBackgroundState;
    /**
     * These instances are placed directly into every rebuilt list. activatedDrawable is not
     * touched by setRadius or by the stroke setters, so it keeps square corners and has no border.
     */
    private GradientDrawable normalDrawable, pressedDrawable, unableDrawable, activatedDrawable;


    //image background
    protected Drawable normalBackgroundImage, pressedBackgroundImage, unableBackgroundImage;

    //text color
    protected int normalTextColor = 0x00000000;
    /**
     * Used for both the pressed and the focused states.
     */
    protected int pressedTextColor = 0x00000000;
    protected int unableTextColor = 0x00000000;
    /**
     * Defaults to the pressed colour in setup; used when the button is enabled and selected.
     */
    protected int activatedTextColor = 0x00000000;

    //global
    protected int animationDuration = 0x0;
    /**
     * Corner radius in pixels.
     */
    protected float radius = 0x0;
    /**
     * A dash width of 0 makes GradientDrawable draw a solid border.
     */
    protected float dashWidth = 0x0;
    protected float dashGap = 0x0;


    //normal border width
    protected int normalStrokeWidth = 0x0;
    //pressed border width
    protected int pressedStrokeWidth = 0x0;
    //unable border width
    protected int unableStrokeWidth = 0x0;


    //normal border color
    protected int normalStrokeColor = 0x00000000;
    //pressed border color
    protected int pressedStrokeColor = 0x00000000;
    //unable border color
    protected int unableStrokeColor = 0x00000000;


    //background color
    protected int normalBackgroundColor = 0x00000000;
    /**
     * Also used as the initial colour of activatedDrawable.
     */
    protected int pressedBackgroundColor = 0x00000000;
    protected int unableBackgroundColor = 0x00000000;


    public HUIButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors end up here, so setup runs exactly once for each instance.
        setup(attrs);
    }

    public HUIButton(Context context) {
        this(context, null);
    }

    public HUIButton(Context context, AttributeSet attrs) {
        // Uses the buttonStyle attribute from this library's R class as the default style.
        this(context, attrs, R.attr.buttonStyle);
    }

    /**
     * 自定义属性
     *
     * @param attr 资源
     */
    private void setup(AttributeSet attr) {

        // Five state sets, shared by the background list and the text color list: pressed,
        // focused, enabled, disabled, selected. Both lists put selected before enabled.
        stateSets = new int[5][];
        defaultValues = new DefaultValues();

        // A StateListDrawable already set by the style is kept as the base and a copy of it is
        // extended, so its own entries keep priority over the ones added later.
        Drawable background = getBackground();
        // Reads the background that the style has already applied through the super constructor.
        if (background instanceof StateListDrawable) {
            stateBackground = (StateListDrawable) background;
            baseBackgroundState = background.getConstantState();
        } else {
            // baseBackgroundState stays null here, so every rebuild starts from an empty list.
            stateBackground = new StateListDrawable();
        }
        normalDrawable = new GradientDrawable();
        pressedDrawable = new GradientDrawable();
        unableDrawable = new GradientDrawable();
        activatedDrawable = new GradientDrawable();

        // Pressed also requires enabled, so a disabled button that is being pressed falls through
        // to the disabled entry.
        stateSets[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        stateSets[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        // Index 3 is assigned before index 2 on purpose of readability only; the order in which
        // updateBackground and updateTextColor add the sets, not the index, sets the matching
        // priority.
        stateSets[3] = new int[]{-android.R.attr.state_enabled};
        stateSets[2] = new int[]{android.R.attr.state_enabled};
        stateSets[4] = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};

        // This array stays open across all the reads below and is recycled at the end of setup.
        TypedArray nt = getContext().obtainStyledAttributes(attr, R.styleable.huibuttonstyle);

        // 字体颜色
        textColors = getTextColors();
        // The colours inherited from the style act as defaults; for example, a single plain text
        // colour fills all three states with that colour.
        int defaultNormalTextColor = textColors.getColorForState(stateSets[2], defaultValues.textColors[0]);
        int defaultPressedTextColor = textColors.getColorForState(stateSets[0], defaultValues.textColors[1]);
        int defaultUnableTextColor = textColors.getColorForState(stateSets[3], defaultValues.textColors[2]);


        normalTextColor = nt.getColor(R.styleable.huibuttonstyle_hui_button_textColor, defaultNormalTextColor);
        pressedTextColor = nt.getColor(R.styleable.huibuttonstyle_hui_button_textColorPress, defaultPressedTextColor);
        unableTextColor = nt.getColor(R.styleable.huibuttonstyle_hui_button_textColorDissable, defaultUnableTextColor);
        // The selected text colour starts equal to the pressed one until setActiviedTextColor
        // changes it.
        activatedTextColor = pressedTextColor;
        updateTextColor();


        // 背景颜色
        normalBackgroundColor = nt.getColor(R.styleable.huibuttonstyle_hui_button_backColor, defaultValues.backgroundColors[0]);
        pressedBackgroundColor = nt.getColor(R.styleable.huibuttonstyle_hui_button_backColorPress, defaultValues.backgroundColors[1]);
        unableBackgroundColor = nt.getColor(R.styleable.huibuttonstyle_hui_button_backColorDisable, defaultValues.backgroundColors[2]);
        normalDrawable.setColor(normalBackgroundColor);
        pressedDrawable.setColor(pressedBackgroundColor);
        unableDrawable.setColor(unableBackgroundColor);
        activatedDrawable.setColor(pressedBackgroundColor);

        //背景图片(优先级大于背景颜色)
        normalBackgroundImage = nt.getDrawable(R.styleable.huibuttonstyle_hui_button_backgroundImage);
        pressedBackgroundImage = nt.getDrawable(R.styleable.huibuttonstyle_hui_button_backgroundImagePress);

        unableBackgroundImage = nt.getDrawable(R.styleable.huibuttonstyle_hui_button_backgroundImageDissable);

        //圆角
        radius = nt.getDimensionPixelSize(R.styleable.huibuttonstyle_hui_button_radius, defaultValues.cornerRadius);
        normalDrawable.setCornerRadius(radius);
        pressedDrawable.setCornerRadius(radius);
        unableDrawable.setCornerRadius(radius);
        // Nothing shows until this first rebuild installs the list as the background.
        updateBackground();


        // Recycled only after every read, since the TypedArray cannot be used once recycled.
        nt.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after measuring so the half-height radius uses the real height; with round set,
        // each pass rebuilds the background through setRadius.
        setRound(round);
    }

    /**
     * Returns the shared instance, not a copy.
     */
    protected DefaultValues getDefaultValue() {
        return defaultValues;
    }


    /**
     * 设置常态边框颜色
     *
     * @param color 颜色
     */
    public void setNormalStrokeColor(@ColorInt int color) {
        normalStrokeColor = color;
        // The drawable is changed in place, and the list already holds it, so no rebuild is
        // needed; a state that shows an image does not show this border.
        applyStroke(normalDrawable, normalStrokeColor, normalStrokeWidth);
    }

    /**
     * 设置按下边框颜色
     *
     * @param color 颜色
     */
    public void setPressedStrokeColor(@ColorInt int color) {
        pressedStrokeColor = color;
        applyStroke(pressedDrawable, pressedStrokeColor, pressedStrokeWidth);
    }

    /**
     * 设置不可用边框颜色
     *
     * @param color 颜色
     */
    public void setUnableStrokeColor(@ColorInt int color) {
        unableStrokeColor = color;
        applyStroke(unableDrawable, unableStrokeColor, unableStrokeWidth);
    }

    /**
     * 设置边框颜色
     *
     * @param normal  常态颜色
     * @param pressed 按下颜色
     * @param unable  不可用颜色
     */
    public void setStateStrokeColor(@ColorInt int normal, @ColorInt int pressed, @ColorInt int unable) {
        normalStrokeColor = normal;
        pressedStrokeColor = pressed;
        unableStrokeColor = unable;
        // Changes all three bordered drawables at once, with the current dash settings.
        updateStrokes();
    }


    /**
     * 常态边框宽度
     *
     * @param width 边框宽度
     */
    public void setNormalStrokeWidth(int width) {
        normalStrokeWidth = width;
        applyStroke(normalDrawable, normalStrokeColor, normalStrokeWidth);
    }

    /**
     * 按下边框宽度
     *
     * @param width 边框宽度
     */
    public void setPressedStrokeWidth(int width) {
        pressedStrokeWidth = width;
        applyStroke(pressedDrawable, pressedStrokeColor, pressedStrokeWidth);
    }

    /**
     * 不可用边框宽度
     *
     * @param width 边框宽度
     */
    public void setUnableStrokeWidth(int width) {
        unableStrokeWidth = width;
        applyStroke(unableDrawable, unableStrokeColor, unableStrokeWidth);
    }


    /**
     * 设置边框宽度
     *
     * @param normal  常态边框宽度
     * @param pressed 按下边框宽度
     * @param unable  不可用边框宽度
     */
    public void setStateStrokeWidth(int normal, int pressed, int unable) {
        normalStrokeWidth = normal;
        pressedStrokeWidth = pressed;
        unableStrokeWidth = unable;
        updateStrokes();
    }

    /**
     * 设置边框虚线
     *
     * @param dashWidth 虚线宽度
     * @param dashGap   虚线间隔
     */
    public void setStrokeDash(float dashWidth,float dashGap) {
        this.dashWidth = dashWidth;
        this.dashGap = dashGap;
        // The dash pattern is shared, so it applies to all three borders.
        updateStrokes();
    }

    /**
     * 更新边框
     */
    private void updateStrokes() {
        applyStroke(normalDrawable, normalStrokeColor, normalStrokeWidth);
        applyStroke(pressedDrawable, pressedStrokeColor, pressedStrokeWidth);
        applyStroke(unableDrawable, unableStrokeColor, unableStrokeWidth);
    }


    private void applyStroke(GradientDrawable drawable, int strokeColor, int strokeWidth) {
        // Colours and widths start at 0, so no border shows until a width is set.
        drawable.setStroke(strokeWidth, strokeColor,dashWidth,dashGap);
    }

    /**
     * 设置背景颜色
     *
     * @param normal  常态颜色
     * @param pressed 按下颜色
     * @param unable  不可用颜色
     */
    public void setStateBackgroundColor(@ColorInt int normal, @ColorInt int pressed, @ColorInt int unable) {
        normalBackgroundColor = normal;
        pressedBackgroundColor = pressed;
        unableBackgroundColor = unable;
        normalDrawable.setColor(normalBackgroundColor);
        pressedDrawable.setColor(pressedBackgroundColor);
        unableDrawable.setColor(unableBackgroundColor);
        // Rebuilds the list even though the drawables were changed in place, so any attached
        // images or fade duration are applied again.
        updateBackground();
    }

    /**
     * 按下状态背景颜色
     *
     * @param color 背景颜色
     */
    public void setPressedBackgroundColor(@ColorInt int color) {
        pressedBackgroundColor = color;
        pressedDrawable.setColor(pressedBackgroundColor);
        updateBackground();
    }

    /**
     * 不可用状态背景颜色
     *
     * @param color 背景颜色
     */
    public void setUnableBackgroundColor(@ColorInt int color) {
        unableBackgroundColor = color;
        unableDrawable.setColor(unableBackgroundColor);
        updateBackground();
    }

    /**
     * 状态背景图片
     *
     * @param normal  常态背景
     * @param pressed 按下背景
     * @param unable  不可用背景
     */
    public void setStateBackgroundImg(Drawable normal, Drawable pressed, Drawable unable) {
        // A null image means that state falls back to its colour drawable.
        normalBackgroundImage = normal;
        pressedBackgroundImage = pressed;
        unableBackgroundImage = unable;
        updateBackground();
    }


    /**
     * 设置常态背景颜色
     *
     * @param color 背景颜色
     */
    public void setNormalBackgroundColor(@ColorInt int color) {
        normalBackgroundColor = color;
        normalDrawable.setColor(normalBackgroundColor);
        updateBackground();
    }

    /**
     * 选择状态背景颜色
     *
     * @param color 背景颜色
     */
    public void setActiviedBackground(@ColorInt int color) {
        // This colour is not kept in a field; it shows only while the button is both enabled and
        // selected (state_selected).
        activatedDrawable.setColor(color);
        updateBackground();
    }

    /**
     * 设置常态背景图片
     *
     * @param drawable 背景图片
     */
    public void setNormalBackgroundImg(Drawable drawable) {
        normalBackgroundImage = drawable;
        updateBackground();
    }

    /**
     * 设置按下背景图片
     *
     * @param drawable 背景图片
     */
    public void setPressedBackgroundImg(Drawable drawable) {
        pressedBackgroundImage = drawable;
        updateBackground();
    }

    /**
     * 设置不可用背景图片
     *
     * @param drawable 背景图片
     */
    public void setUnableBackgroundImg(Drawable drawable) {
        unableBackgroundImage = drawable;
        updateBackground();
    }


    /**
     * Each call rebuilds the list, since a StateListDrawable cannot replace or remove an entry.
     */
    private void updateBackground() {
        // The copy is mutated so that changes to it do not affect the style's own drawable; a new
        // list is needed because entries cannot be replaced.
        stateBackground = baseBackgroundState == null ? new StateListDrawable()
                : (StateListDrawable) baseBackgroundState.newDrawable(getResources()).mutate();
        // A duration of 0 leaves the list's default behaviour unchanged.
        if (animationDuration > 0) {
            stateBackground.setEnterFadeDuration(animationDuration);
        }
        // The first matching entry wins, so pressed and focused come before selected. For example,
        // an enabled, pressed and selected button shows the pressed drawable.
        stateBackground.addState(stateSets[0], pressedBackgroundImage == null ? pressedDrawable : pressedBackgroundImage);
        stateBackground.addState(stateSets[1], pressedBackgroundImage == null ? pressedDrawable : pressedBackgroundImage);
        stateBackground.addState(stateSets[4], activatedDrawable);
        // Disabled comes before plain enabled; since the disabled set contains the negated enabled
        // state, the two never overlap.
        stateBackground.addState(stateSets[3], unableBackgroundImage == null ? unableDrawable : unableBackgroundImage);
        stateBackground.addState(stateSets[2], normalBackgroundImage == null ? normalDrawable : normalBackgroundImage);
        // Replaces the whole background, so any background set by other means is dropped here.
        setBackgroundDrawable(stateBackground);
    }


    /**
     * 设置动画持续时间(由于背景是StateListDrawable,展示动画可以用EnterFadeDuration)
     *
     * @param duration 持续时间
     */
    public void setAnimationDuration(@IntRange(from = 0) int duration) {
        animationDuration = duration;
        // The stored value is applied again by each later rebuild, which creates a new list.
        stateBackground.setEnterFadeDuration(animationDuration);
    }

    /**
     * 设置圆角
     *
     * @param isRound true 表示圆角为高度一半
     */
    public void setRound(boolean isRound) {
        round = isRound;
        // The height is 0 before the first measure, so an early call gives radius 0 until
        // onMeasure applies it again. A 48 px height gives 24, and 45 px gives 22.
        int h = getMeasuredHeight();
        // Passing false leaves the current radius unchanged instead of resetting it.
        if (round) {
            setRadius((int) (h / 2f));
        }
    }

    /**
     * 设置半径
     */
    public void setRadius(int radius) {
        this.radius = radius;
        normalDrawable.setCornerRadius(radius);
        pressedDrawable.setCornerRadius(radius);
        unableDrawable.setCornerRadius(radius);
        // Rebuilds the list so that the new corners appear at once.
        updateBackground();
    }

    /**
     * 设置不可选择文字(单独)
     *
     * @param normal  常态颜色
     * @param pressed 按下颜色
     * @param unable  不可用颜色
     */
    public void setStateTextColor(@ColorInt int normal, @ColorInt int pressed, @ColorInt int unable) {
        normalTextColor = normal;
        pressedTextColor = pressed;
        unableTextColor = unable;
        // The pressed colour also covers the focused state.
        updateTextColor();
    }

    /**
     * 常态文字颜色
     *
     * @param color 颜色
     */
    public void setNormalTextColor(@ColorInt int color) {
        normalTextColor = color;
        updateTextColor();
    }

    /**
     * 按下文字颜色
     *
     * @param color 颜色
     */
    public void setPressedTextColor(@ColorInt int color) {
        pressedTextColor = color;
        updateTextColor();
    }

    /**
     * 不可用文字颜色
     *
     * @param color 颜色
     */
    public void setUnableTextColor(@ColorInt int color) {
        unableTextColor = color;
        updateTextColor();
    }


    /**
     * 选择状态文字颜色
     *
     * @param color 文字颜色
     */
    public void setActiviedTextColor(@ColorInt int color) {
        activatedTextColor = color;
        updateTextColor();
    }

    /**
     * Each call creates a new list, because a ColorStateList cannot be changed once built.
     */
    private void updateTextColor() {
        // Selected comes before the plain enabled set, which would otherwise match first.
        textColors = new ColorStateList(
                new int[][]{stateSets[0], stateSets[1], stateSets[4], stateSets[3], stateSets[2]},
                new int[]{pressedTextColor, pressedTextColor, activatedTextColor, unableTextColor, normalTextColor}
        );
        // Applying the list makes the text follow the same state priority as the background.
        setTextColor(textColors);
    }

    /**
     * 获取颜色值
     *
     * @param color 颜色
     * @return 颜色的int值
     */
    protected int parseColor(String color) {
        // A null or empty string gives transparent black.
        if (TextUtils.isEmpty(color)) {
            return 0x00000000;
        }
        String nColor = null;
        if (color.contains("#")) {
            // Removes every '#', not only a leading one.
            nColor = color.replace("#", "");
        } else {
            nColor = color;
        }

        if (nColor.length() == 6) {
            // Six digits get full alpha: "#336699" becomes "FF336699", which is 0xFF336699. Eight
            // digits keep their own alpha.
            nColor = "FF" + nColor;
        }

        // The string is parsed as a long so that values above 0x7FFFFFFF fit, and the cast keeps
        // the low 32 bits as ARGB. Text that is not hexadecimal throws NumberFormatException.
        return (int) Long.parseLong(nColor, 0x10);
    }
}
