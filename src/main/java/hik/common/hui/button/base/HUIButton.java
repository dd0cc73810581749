/*
 * Flat Button whose background and text colour follow the view state. The look is built from
 * per-state colours, optional per-state images, a shared corner radius and an optional dashed
 * stroke. Construction reads XML attributes into fields, falling back to the existing text colours
 * and then to the zero values in Defaults, and builds one GradientDrawable per state. Background
 * setters update the fields and drawables and then call updateBackground, which rebuilds a
 * StateListDrawable over them; text setters rebuild a ColorStateList through updateTextColor.
 * Stroke setters change the drawables in place, and onMeasure re-applies the round setting so a
 * round button's radius tracks its height.
 */
package hik.common.hui.button.base;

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
 * 普通按钮：扁平风格，背景色填充
 *
 */
@SuppressLint("AppCompatCustomView")
public class HUIButton extends Button {

  protected int normalTextColor = 0;
  protected int pressedTextColor = 0;
  protected int unableTextColor = 0;
  protected int activatedTextColor = 0;
  protected int animationDuration = 0;
  protected float radius = 0f;
  protected float dashWidth = 0f;
  protected float dashGap = 0f;
  protected int normalStrokeWidth = 0;
  protected int pressedStrokeWidth = 0;
  protected int unableStrokeWidth = 0;
  protected int normalStrokeColor = 0;
  protected int pressedStrokeColor = 0;
  protected int unableStrokeColor = 0;
  protected int normalBackgroundColor = 0;
  protected int pressedBackgroundColor = 0;
  protected int unableBackgroundColor = 0;
  protected Drawable normalBackgroundImage;
  protected Drawable pressedBackgroundImage;
  protected Drawable unableBackgroundImage;
  /**
   * Replaced by a new instance on every updateBackground call, so a reference to an older one no
   * longer belongs to the view.
   */
  private StateListDrawable stateBackground;
  /**
   * Constant state of a StateListDrawable background found at construction. It is null when there
   * was none, and rebuilds then start from an empty list.
   */
  private Drawable.ConstantState baseBackgroundState;
  private GradientDrawable normalDrawable;
  private GradientDrawable pressedDrawable;
  private GradientDrawable unableDrawable;
  /**
   * Drawable for the selected state; only its colour is ever set, and no image overrides it.
   */
  private GradientDrawable activatedDrawable;
  /**
   * State specs shared by text and background: 0 pressed, 1 focused, 2 enabled, 3 disabled, 4
   * selected. Specs 0, 1 and 4 also require enabled.
   */
  private int[][] stateSets;
  private Defaults defaults;
  private ColorStateList textColors;
  /**
   * When true, the corner radius is set to half the measured height after each measure.
   */
  private boolean round;

  public HUIButton(Context context) {
    this(context, null);
  }

  public HUIButton(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.buttonStyle);
  }

  public HUIButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup(attrs);
  }

  /**
   * Runs for every constructor, since the shorter ones delegate to the three-argument one.
   * stateSets must be filled before updateTextColor and updateBackground, which index it.
   */
  private void setup(AttributeSet attrs) {
    stateSets = new int[5][];
    defaults = new Defaults();

    // A StateListDrawable background from XML is kept as the base, and the state drawables are
    // appended to a copy of it instead of replacing it.
    Drawable background = getBackground();
    if (background instanceof StateListDrawable) {
      stateBackground = (StateListDrawable) background;
      baseBackgroundState = background.getConstantState();
    } else {
      stateBackground = new StateListDrawable();
    }

    normalDrawable = new GradientDrawable();
    pressedDrawable = new GradientDrawable();
    unableDrawable = new GradientDrawable();
    activatedDrawable = new GradientDrawable();

    stateSets[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
    stateSets[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
    stateSets[3] = new int[]{-android.R.attr.state_enabled};
    stateSets[2] = new int[]{android.R.attr.state_enabled};
    stateSets[4] = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};

    TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.huibuttonstyle);

    // Colours from the standard textColor attribute or style supply each state's default; Defaults
    // is used only when that list has no match for the state.
    textColors = getTextColors();
    int normalDefaultColor = textColors.getColorForState(stateSets[2], defaults.textColors[0]);
    int pressDefaultColor = textColors.getColorForState(stateSets[0], defaults.textColors[1]);
    int unableDefaultColor = textColors.getColorForState(stateSets[3], defaults.textColors[2]);

    normalTextColor = ta.getColor(R.styleable.huibuttonstyle_hui_button_textColor, normalDefaultColor);
    pressedTextColor = ta.getColor(R.styleable.huibuttonstyle_hui_button_textColorPress, pressDefaultColor);
    unableTextColor = ta.getColor(R.styleable.huibuttonstyle_hui_button_textColorDissable, unableDefaultColor);
    // The selected text colour starts as the pressed one until setActiviedTextColor changes it.
    activatedTextColor = pressedTextColor;
    updateTextColor();

    normalBackgroundColor = ta.getColor(R.styleable.huibuttonstyle_hui_button_backColor, defaults.backColors[0]);
    pressedBackgroundColor = ta.getColor(R.styleable.huibuttonstyle_hui_button_backColorPress, defaults.backColors[1]);
    unableBackgroundColor = ta.getColor(R.styleable.huibuttonstyle_hui_button_backColorDisable, defaults.backColors[2]);
    normalDrawable.setColor(normalBackgroundColor);
    pressedDrawable.setColor(pressedBackgroundColor);
    unableDrawable.setColor(unableBackgroundColor);
    // The selected background likewise starts as the pressed background colour.
    activatedDrawable.setColor(pressedBackgroundColor);

    normalBackgroundImage = ta.getDrawable(R.styleable.huibuttonstyle_hui_button_backgroundImage);
    pressedBackgroundImage = ta.getDrawable(R.styleable.huibuttonstyle_hui_button_backgroundImagePress);
    unableBackgroundImage = ta.getDrawable(R.styleable.huibuttonstyle_hui_button_backgroundImageDissable);

    // Read as whole pixels; the Defaults radius is 0, which gives square corners.
    radius = ta.getDimensionPixelSize(R.styleable.huibuttonstyle_hui_button_radius, defaults.radius);
    normalDrawable.setCornerRadius(radius);
    pressedDrawable.setCornerRadius(radius);
    unableDrawable.setCornerRadius(radius);
    // Images read above take precedence over the colour drawables when updateBackground fills the
    // list.
    updateBackground();

    ta.recycle();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The radius of a round button depends on the measured height, so it is re-applied after each
    // measure. With round set, each pass also rebuilds the background through setRadius.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    setRound(round);
  }

  /**
   * Returns this button's Defaults instance; its values are only read during setup.
   */
  protected Defaults getDefaultValue(){
    return defaults;
  }
  /**
   * Set the border color for normal state.
   */
  public void setNormalStrokeColor(@ColorInt int normalStrokeColor) {
    this.normalStrokeColor = normalStrokeColor;
    // The drawable is already inside the state list, so changing its stroke in place needs no
    // rebuild of the background.
    applyStroke(normalDrawable, this.normalStrokeColor, this.normalStrokeWidth);
  }

  /**
   * Set the border color for pressed state.
   */
  public void setPressedStrokeColor(@ColorInt int pressedStrokeColor) {
    this.pressedStrokeColor = pressedStrokeColor;
    applyStroke(pressedDrawable, this.pressedStrokeColor, this.pressedStrokeWidth);
  }

  /**
   * Set the border color for disabled state.
   */
  public void setUnableStrokeColor(@ColorInt int unableStrokeColor) {
    this.unableStrokeColor = unableStrokeColor;
    applyStroke(unableDrawable, this.unableStrokeColor, this.unableStrokeWidth);
  }

  /**
   * Set the border color for diferent state.
   */
  public void setStateStrokeColor(@ColorInt int normalStrokeColor,
      @ColorInt int pressedStrokeColor, @ColorInt int unableStrokeColor) {
    this.normalStrokeColor = normalStrokeColor;
    this.pressedStrokeColor = pressedStrokeColor;
    this.unableStrokeColor = unableStrokeColor;
    updateStroke();
  }

  /**
   * Set the border stroke width for normal state.
   */
  public void setNormalStrokeWidth(int normalStrokeWidth) {
    this.normalStrokeWidth = normalStrokeWidth;
    applyStroke(normalDrawable, this.normalStrokeColor, this.normalStrokeWidth);
  }

  /**
   * Set the border stroke width for pressed state.
   */
  public void setPressedStrokeWidth(int pressedStrokeWidth) {
    this.pressedStrokeWidth = pressedStrokeWidth;
    applyStroke(pressedDrawable, this.pressedStrokeColor, this.pressedStrokeWidth);
  }

  /**
   * Set the border stroke width for disabled state.
   */
  public void setUnableStrokeWidth(int unableStrokeWidth) {
    this.unableStrokeWidth = unableStrokeWidth;
    applyStroke(unableDrawable, this.unableStrokeColor, this.unableStrokeWidth);
  }

  /**
   * Set the border stroke width for diferent state.
   */
  public void setStateStrokeWidth(int normalStrokeWidth, int pressedStrokeWidth,
      int unableStrokeWidth) {
    this.normalStrokeWidth = normalStrokeWidth;
    this.pressedStrokeWidth = pressedStrokeWidth;
    this.unableStrokeWidth = unableStrokeWidth;
    updateStroke();
  }

  /**
   * Set the border style to use dash
   */
  public void setStrokeDash(float dashWidth, float dashGap) {
    // The dash settings apply to the stroke of all three state drawables; a dashWidth of 0 draws a
    // solid line.
    this.dashWidth = dashWidth;
    this.dashGap = dashGap;
    updateStroke();
  }

  private void updateStroke() {
    applyStroke(normalDrawable, this.normalStrokeColor, this.normalStrokeWidth);
    applyStroke(pressedDrawable, this.pressedStrokeColor, this.pressedStrokeWidth);
    applyStroke(unableDrawable, this.unableStrokeColor, this.unableStrokeWidth);
  }

  /**
   * Reads the current dash fields, so a later width or colour change keeps any dash pattern set
   * earlier.
   */
  private void applyStroke(GradientDrawable drawable, int color, int width) {
    drawable.setStroke(width, color, dashWidth, dashGap);
  }

  /**
   * Set the background Color for diferent state.
   */
  public void setStateBackgroundColor(@ColorInt int normalBackgroundColor,
      @ColorInt int pressedBackgroundColor, @ColorInt int unableBackgroundColor) {
    // These colours show only for states with no image; an image set for a state still wins in
    // updateBackground.
    this.normalBackgroundColor = normalBackgroundColor;
    this.pressedBackgroundColor = pressedBackgroundColor;
    this.unableBackgroundColor = unableBackgroundColor;
    normalDrawable.setColor(this.normalBackgroundColor);
    pressedDrawable.setColor(this.pressedBackgroundColor);
    unableDrawable.setColor(this.unableBackgroundColor);
    updateBackground();
  }

  /**
   * Set the background Color for pressed state.
   */
  public void setPressedBackgroundColor(@ColorInt int pressedBackgroundColor) {
    this.pressedBackgroundColor = pressedBackgroundColor;
    pressedDrawable.setColor(this.pressedBackgroundColor);
    updateBackground();
  }

  /**
   * Set the background Color for disabled state.
   */
  public void setUnableBackgroundColor(@ColorInt int unableBackgroundColor) {
    this.unableBackgroundColor = unableBackgroundColor;
    unableDrawable.setColor(this.unableBackgroundColor);
    updateBackground();
  }

  /**
   * Set the background image for diferent state.
   */
  public void setStateBackgroundImg(Drawable normalBackgroundImg, Drawable pressedBackgroundImg,
      Drawable unableBackgroundImg) {
    this.normalBackgroundImage = normalBackgroundImg;
    this.pressedBackgroundImage = pressedBackgroundImg;
    this.unableBackgroundImage = unableBackgroundImg;
    updateBackground();
  }

  /**
   * Set the background Color for normal state.
   */
  public void setNormalBackgroundColor(@ColorInt int normalBackgroundColor){
    this.normalBackgroundColor = normalBackgroundColor;
    normalDrawable.setColor(this.normalBackgroundColor);
    updateBackground();
  }

  /**
   * Set the background Color for activiated state.
   */
  public void setActiviedBackground(@ColorInt int activiedBackgroundColor){
    // The colour goes straight into the drawable; no field keeps it.
    activatedDrawable.setColor(activiedBackgroundColor);
    updateBackground();
  }

  /**
   * Set the background image for normal state.
   */
  public void setNormalBackgroundImg(Drawable normalBackgroundImg) {
    this.normalBackgroundImage = normalBackgroundImg;
    updateBackground();
  }

  /**
   * Set the background image for pressed state.
   */
  public void setPressedBackgroundImg(Drawable pressedBackgroundImg) {
    this.pressedBackgroundImage = pressedBackgroundImg;
    updateBackground();
  }

  /**
   * Set the background image for disabled state.
   */
  public void setUnableBackgroundImg(Drawable unableBackgroundImg) {
    this.unableBackgroundImage = unableBackgroundImg;
    updateBackground();
  }

  private void updateBackground() {
    // Rebuilt on every call, since a StateListDrawable cannot replace or remove an entry.
    stateBackground = baseBackgroundState == null ? new StateListDrawable()
        : (StateListDrawable) baseBackgroundState.newDrawable(getResources()).mutate();
    // The stored fade is re-applied on every rebuild, but only when it is positive.
    if (animationDuration > 0) {
      stateBackground.setEnterFadeDuration(animationDuration);
    }
    // StateListDrawable uses the first entry that matches. The specific states therefore go before
    // the plain enabled entry, which would otherwise also match a pressed or focused button.
    // Entries copied from an XML base come before all of these and win whenever they match.
    stateBackground.addState(stateSets[0], pressedBackgroundImage == null ?
        pressedDrawable : pressedBackgroundImage);
    // A focused button shows the pressed look.
    stateBackground.addState(stateSets[1], pressedBackgroundImage == null ?
        pressedDrawable : pressedBackgroundImage);
    stateBackground.addState(stateSets[4], activatedDrawable);
    stateBackground.addState(stateSets[3], unableBackgroundImage == null ?
        unableDrawable : unableBackgroundImage);
    stateBackground.addState(stateSets[2], normalBackgroundImage == null ?
        normalDrawable : normalBackgroundImage);
    // The deprecated setter is used to install the rebuilt StateListDrawable as the background.
    setBackgroundDrawable(stateBackground);
  }

  /**
   * Set the animation duration.
   */
  public void setAnimationDuration(@IntRange(from = 0) int animationDuration) {
    // Applies the fade to the current background at once and stores it for later rebuilds. A value
    // of 0 takes effect only here, since rebuilds skip non-positive durations.
    this.animationDuration = animationDuration;
    stateBackground.setEnterFadeDuration(this.animationDuration);
  }

  /**
   * Set button to round button.
   */
  public void setRound(boolean round) {
    this.round = round;
    // Before the first measure the height is 0, which gives radius 0 until onMeasure calls this
    // again. A height of 97 px gives 48.5, which is truncated to 48. Setting round to false leaves
    // the current radius unchanged.
    int measureHeight = getMeasuredHeight();
    if (this.round) {
      setRadius((int) (measureHeight / 2f));
    }
  }

  /**
   * Set the corner radius for background.
   */
  public void setRadius(int radius) {
    // Called by setRound and by HUIPrimaryButton's setup as well as by callers; each call rebuilds
    // the background.
    this.radius = radius;
    normalDrawable.setCornerRadius(this.radius);
    pressedDrawable.setCornerRadius(this.radius);
    unableDrawable.setCornerRadius(this.radius);
    updateBackground();
  }

  /**
   * Set the text color for diferent state.
   */
  public void setStateTextColor(@ColorInt int normalTextColor, @ColorInt int pressedTextColor,
      @ColorInt int unableTextColor) {
    this.normalTextColor = normalTextColor;
    this.pressedTextColor = pressedTextColor;
    this.unableTextColor = unableTextColor;

    updateTextColor();
  }

  /**
   * Set the text color for normal state.
   */
  public void setNormalTextColor(@ColorInt int normalTextColor) {
    this.normalTextColor = normalTextColor;
    updateTextColor();
  }

  /**
   * Set the text color for pressed state.
   */
  public void setPressedTextColor(@ColorInt int pressedTextColor) {
    this.pressedTextColor = pressedTextColor;
    updateTextColor();
  }

  /**
   * Set the text color for disabled state.
   */
  public void setUnableTextColor(@ColorInt int unableTextColor){
    this.unableTextColor = unableTextColor;
    updateTextColor();
  }

  /**
   * Set the text color for activied state.
   */
  public void setActiviedTextColor(@ColorInt int activatedTextColor){
    this.activatedTextColor = activatedTextColor;
    updateTextColor();
  }

  private void updateTextColor() {
    // The order is pressed, focused (pressed colour), selected, disabled, enabled, so that the
    // plain enabled entry comes last.
    int[][] orderedStates = new int[][]{stateSets[0], stateSets[1], stateSets[4], stateSets[3],
        stateSets[2]};
    // Colours line up index by index with orderedStates. Because ColorStateList picks the first
    // spec that matches, the normal colour applies only when no earlier spec does.
    int[] muliStateColors = new int[]{pressedTextColor, pressedTextColor, activatedTextColor,
        unableTextColor, normalTextColor};
    textColors = new ColorStateList(orderedStates, muliStateColors);
    setTextColor(textColors);
  }

  /**
   * Parses hex with or without '#': six digits get an opaque FF alpha prefix, and eight digits are
   * read as ARGB. A long holds values above 0x7FFFFFFF, and intValue keeps the low 32 bits, so
   * "#3399FF" becomes 0xFF3399FF, a negative int. Empty or null input returns 0, and text that is
   * not hex throws NumberFormatException.
   */
  protected int parseColor(String colorString) {
    if (TextUtils.isEmpty(colorString)) {
      return 0;
    }
    if (colorString.contains("#")) {
      // replace removes every '#', not only a leading one.
      colorString = colorString.replace("#", "");
    }
    if (colorString.length() == 6) {
      colorString = "FF" + colorString;
    }
    Long color = Long.parseLong(colorString, 16);
    return color.intValue();
  }


  /**
   * Fallbacks for setup when neither the XML attributes nor the existing text colours give a
   * value; every field is zero.
   */
  static class Defaults {

    int textColors[] = {0, 0, 0};
    int backColors[] = {0, 0, 0};
    int radius = 0;
  }

}
