/*
 * Draws a 48dp-high list row that acts as a radio button (type 0) or a checkbox (type 1), with a
 * text label and a 24dp icon placed left or right according to variant. The constructor reads
 * text, colours, text size and the initial checked flag from XML attributes over palette defaults,
 * but creates no child views; setType must be called to build the TextView and ImageView. A touch
 * toggles the selected flag on release, notifies both listeners and requests a layout, and each
 * onLayout pass then repaints background, icon and text colour from selected, status and type.
 * Disabled and cannot-change looks come only from setStatus, which acts only on checkbox rows.
 */
package hik.common.hui.radiocheckbox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.common.hui.common.HUICommonManager;
import hik.common.hui.common.color.HUIColorNeutralEnum;
import hik.common.hui.radiocheckbox.R;
import hik.common.hui.radiocheckbox.enums.SelectStatus;
import hik.common.hui.radiocheckbox.util.DensityUtils;

public class HUIListRadioCheckButton extends RelativeLayout {

    /**
     * When false, a selected row keeps the unselected text colour; only updateTextColor reads it,
     * and it stays false unless the XML attribute sets it.
     */
    private boolean canChangeTextColorWhenSelected;

    private OnCheckedChangeListener onCheckedChangeListener;
    private OnChildCheckedChangeListener onChildCheckedChangeListener;

    private int selectTextColor; // 选中时的文字颜色
    private int pressBackgroundColor; // 按下时背景颜色
    private int normalBackgroundColor; // 正常时背景颜色
    private int unSelectTextColor; // 未选择时的文字颜色
    private int textColorForCheckBox; // 作为 CheckBox 时选中文字颜色
    private int unSelectedTextColorForCheckBox; // 作为 CheckBox 时未选中文字颜色
    private int resId; // 选中时填充的图标或按钮
    private int disabledResId; // 禁用时填充的图标或按钮
    private int cannotChangeResId; // 无法改变时填充的图标或按钮
    private int uncheckedResId; // 作为 CheckBox 时未选中的图标或按钮
    private int checkedResId; // 作为 CheckBox 时选中的图标或按钮
    private float widthRatio; // 文字宽度占比
    private float textSize; // 文字大小
    private int type; // 类型：0表示作为 RadioButton，1表示作为 CheckBox
    private int variant; // 布局：0表示文字在左、图标在右，1表示文字在右、图标在左
    private String text; // 按钮文字
    private boolean selected; // 是否选中

    private TextView textView;
    private ImageView imageView;
    private Context context;
    /**
     * Selects the disabled and cannot-change icons and blocks touch handling; only setStatus
     * assigns it, so a SELECTED or NOMAL value reflects the selected flag as of that call, not
     * later taps.
     */
    private SelectStatus status;
    private int initialStatus;
    private boolean handlingClick; // 防止重复触发点击事件
    private final String logTag = "HuiListRadioCheckButton-->";

    public HUIListRadioCheckButton(Context context) {
        this(context, null);
    }

    public HUIListRadioCheckButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fields get fixed defaults first, then XML attributes overwrite text, colours, text size and
     * the checked flag; type and variant are not read from XML and stay 0 until setType.
     */
    public HUIListRadioCheckButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.text = "";
        this.selected = false;
        this.type = 0;
        this.variant = 0;
        this.widthRatio = 0.65f;
        this.resId = R.mipmap.hui_radiocheckbox_icon_nomal_checked;
        this.checkedResId = R.mipmap.hui_radiocheckbox_icon_nomal_selected;
        this.uncheckedResId = R.mipmap.hui_radiocheckbox_icon_nomal_unselected;
        this.disabledResId = R.mipmap.hui_radiocheckbox_icon_disable1;
        this.cannotChangeResId = R.mipmap.hui_radiocheckbox_icon_disable2;
        this.status = SelectStatus.NOMAL;
        this.handlingClick = false;
        this.initialStatus = 0;

        this.context = context;

        loadAttributes(attrs);

        applyDefaults();
    }


    private void loadAttributes(AttributeSet attrs) {
        // Palette colours are loaded first so each ta.getColor call below falls back to them when
        // its attribute is absent.
        this.pressBackgroundColor = getResources().getColor(R.color.hui_radiocheck_background_select);
        this.normalBackgroundColor = HUICommonManager.getInstance(context).getHUIColor().getWhite();
        this.selectTextColor = HUICommonManager.getInstance(context).getHUIColor().getUrgent();
        this.unSelectTextColor = HUICommonManager.getInstance(context).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL2);
        this.textColorForCheckBox = HUICommonManager.getInstance(context).getHUIColor().getUrgent();
        this.unSelectedTextColorForCheckBox = HUICommonManager.getInstance(context).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL2);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HUIListRadioCheckButton);
        // Null when the attribute is missing; applyDefaults replaces that with an empty string.
        this.text = ta.getString(R.styleable.HUIListRadioCheckButton_hui_list_radiocheckbutton_text);
        this.selectTextColor = ta.getColor(R.styleable.HUIListRadioCheckButton_hui_list_radiocheckbutton_selected_text_color, selectTextColor);
        this.unSelectTextColor = ta.getColor(R.styleable
                .HUIListRadioCheckButton_hui_list_radiocheckbutton_text_color, unSelectTextColor);
        // The checkbox colours read the same two attributes as the radio colours, so a single XML
        // value sets both the radio and the checkbox colour.
        this.textColorForCheckBox = ta.getColor(R.styleable
                .HUIListRadioCheckButton_hui_list_radiocheckbutton_selected_text_color, textColorForCheckBox);

        this.unSelectedTextColorForCheckBox = ta.getColor(R.styleable
                .HUIListRadioCheckButton_hui_list_radiocheckbutton_text_color, unSelectedTextColorForCheckBox);

        this.canChangeTextColorWhenSelected = ta.getBoolean(R.styleable
                .HUIListRadioCheckButton_hui_list_radiocheckbutton_can_change_selected_text_color, false);

        this.selected = ta.getBoolean(R.styleable.HUIListRadioCheckButton_hui_list_radiocheckbutton_checked, false);

        // Read as a plain float and later applied in sp units, so the default 16 means 16sp.
        this.textSize = ta.getFloat(R.styleable.HUIListRadioCheckButton_hui_list_radiocheckbutton_text_size, 16.f);
        ta.recycle();
    }

    private void applyDefaults() {
        if (this.text == null) {
            this.text = "";
        }
        // Type is still 0 here, so setStatus returns at once and status stays NOMAL.
        setStatus(initialStatus);
    }

    /**
     * Builds the children: variant 0 puts text left and icon right, variant 1 the reverse; a radio
     * starts with the checked icon and a checkbox with the unchecked one. Other type or variant
     * values add nothing. Each call adds new views and removes none.
     */
    public void setType(int type, int variant) {
        this.type = type;
        this.variant = variant;
        if (this.variant == 0) {
            if (this.type == 0) {
                // Width 0 sizes the text from the screen width; onSizeChanged replaces it once the
                // row's real width is known.
                addLeftTextView(0);
                addRightImageView(resId);
            } else if (this.type == 1) {
                addLeftTextView(0);
                addRightImageView(uncheckedResId);
            }
        } else if (this.variant == 1) {
            if (this.type == 0) {
                addRightTextView(0);
                addLeftImageView(resId);
            } else if (this.type == 1) {
                addRightTextView(0);
                addLeftImageView(uncheckedResId);
            }
        }
    }

    /**
     * With the fixed 48dp height and 12dp top and bottom padding, 24dp of content height remains,
     * matching the icon size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact 48dp height is passed in place of the height spec the parent gave.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(context, 48), MeasureSpec.EXACTLY));
        Log.e(logTag, "HuiListRadioCheckButton onMeasure width = " + widthMeasureSpec);
    }

    /**
     *宽度有变化的时候调此方法
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before setType there is no text view, so a size change does nothing.
        if(textView != null) {
            if (type == 0 || type == 1) {
                ViewGroup.LayoutParams params = textView.getLayoutParams();
                // Example: a 1080px-wide row with widthRatio 0.65 gives the text (int)(1080 ×
                // 0.65) = 702px, leaving the rest for padding and icon.
                params.width = (int) (w * widthRatio);
                textView.setLayoutParams(params);
            }
        }
    }

    /**
     * Every layout pass repaints from state, which is how a toggle in onTouchEvent becomes visible
     * after its requestLayout. updateTextColor runs after updateImage, so its colour replaces any
     * set there.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBackground();
        updateImage();
        updateTextColor();
        Log.e(logTag, "HuiListRadioCheckButton onLayout");
    }

    /**
     * Returns true for every event and never calls the superclass, so the view's own click
     * handling never runs; in the disabled and cannot-change states events are consumed with no
     * visual change.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (status != SelectStatus.DISABLE && status != SelectStatus.CANNOTCHANGE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                event.getRawX();
                event.getRawY();
                // The pressed colour stays from finger down until ACTION_UP restores the normal
                // colour.
                setBackgroundColor(pressBackgroundColor);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                event.getRawX();
                event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                setBackgroundColor(normalBackgroundColor);
                // The flag is raised only while the listeners run, so a nested touch-up delivered
                // from inside a callback does not toggle a second time.
                if (!handlingClick) {
                    handlingClick = true;
                    // Toggles for radio rows too, so tapping a selected radio deselects it.
                    selected = !selected;
                    if (onCheckedChangeListener != null) {
                        onCheckedChangeListener.onCheckedChanged(this, selected);
                    }
                    // The public listener is notified before the protected child listener, both
                    // with the new value.
                    if (onChildCheckedChangeListener != null) {
                        onChildCheckedChangeListener.onChildCheckedChanged(this, selected);
                    }
                    handlingClick = false;
                    // Icon and text colour are redrawn in the resulting onLayout, not here.
                    requestLayout();
                }
            }
            return true;
        }
        return true;
    }

    private void addLeftTextView(int w) {
        textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // Example: w 0 on a 1080px-wide screen with ratio 0.65 gives a 702px text width until
        // onSizeChanged runs.
        int measuredWidth = w <= 0 ? DensityUtils.getScreenWidth(context) : w;

        LayoutParams layoutParams = new LayoutParams((int)(measuredWidth * widthRatio), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        textView.setLayoutParams(layoutParams);
        textView.getPaint().setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        // Each add method sets the same 16dp horizontal and 12dp vertical padding, so the order of
        // the two add calls does not affect it.
        setPadding(DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 12));
        addView(textView);
    }

    /**
     * The icon is fixed at 24dp square and cropped to fill that box.
     */
    private void addRightImageView(int resId) {
        imageView = new ImageView(context);
        imageView.setImageResource(resId);

        LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(context, 24), DensityUtils.dp2px(context, 24));
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        setPadding(DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 12));
        addView(imageView);
    }

    /**
     * Mirror of addLeftTextView, anchored to the right edge for variant 1.
     */
    private void addRightTextView(int w) {
        textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        int measuredWidth = w <= 0 ? DensityUtils.getScreenWidth(context) : w;

        LayoutParams layoutParams = new LayoutParams((int)(measuredWidth * widthRatio), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        textView.setLayoutParams(layoutParams);
        textView.getPaint().setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        setPadding(DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 12));
        addView(textView);
    }

    /**
     * Mirror of addRightImageView, anchored to the left edge for variant 1.
     */
    private void addLeftImageView(int resId) {
        imageView = new ImageView(context);
        imageView.setImageResource(resId);

        LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(context, 24), DensityUtils.dp2px(context, 24));
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        setPadding(DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 12));
        addView(imageView);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops notifications.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    protected void setOnChildCheckedChangeListener(OnChildCheckedChangeListener listener) {
        this.onChildCheckedChangeListener = listener;
    }

    /**
     * NOMAL, SELECTED and DISABLE all get the normal colour; CANNOTCHANGE leaves the background as
     * it is.
     */
    protected void updateBackground() {
        if (status == SelectStatus.NOMAL) {
            setBackgroundColor(normalBackgroundColor);
        } else if (status == SelectStatus.SELECTED) {
            setBackgroundColor(normalBackgroundColor);
        } else if (status == SelectStatus.DISABLE) {
            setBackgroundColor(normalBackgroundColor);
        }
    }

    /**
     * Does nothing until setType has created both views.
     */
    protected void updateImage() {
        if (imageView == null || textView == null) {
            return;
        }
        imageView.setVisibility(View.VISIBLE); // 默认显示 ImageView

        // Disabled and cannot-change icons take precedence over the selected flag, and in those
        // states the text colour is left to updateTextColor.
        if (status == SelectStatus.DISABLE) {
            imageView.setImageResource(disabledResId);
        } else if (status == SelectStatus.CANNOTCHANGE) {
            imageView.setImageResource(cannotChangeResId);
        }else {
            if (type == 0) { // 作为 RadioButton
                if (selected) {
                    imageView.setImageResource(resId);
                    textView.setTextColor(selectTextColor);
                } else {
                    // An unselected radio shows no icon; the VISIBLE call above restores it on the
                    // next pass once the row is selected again.
                    imageView.setVisibility(View.INVISIBLE);
                    textView.setTextColor(unSelectTextColor);
                }
            } else if (type == 1) { // 作为 CheckBox
                if (selected) {
                    imageView.setImageResource(checkedResId);
                    textView.setTextColor(textColorForCheckBox);
                } else {
                    imageView.setImageResource(uncheckedResId);
                    textView.setTextColor(textColorForCheckBox);
                }
            }
        }
    }

    /**
     * Selected text gets the highlight colour only when canChangeTextColorWhenSelected is true;
     * otherwise selected and unselected rows share one colour. Status is not consulted, so
     * disabled rows follow the same rules.
     */
    protected void updateTextColor() {
        if (textView == null) {
            return;
        }
        if (type == 0) { // 作为 RadioButton
            if (selected) {
                if (canChangeTextColorWhenSelected) {
                    textView.setTextColor(selectTextColor);
                } else {
                    textView.setTextColor(unSelectTextColor);
                }
                return;
            }
            textView.setTextColor(unSelectTextColor);
        } else if (type == 1) { // 作为 CheckBox
            if (selected) {
                if (canChangeTextColorWhenSelected) {
                    textView.setTextColor(textColorForCheckBox);
                } else {
                    textView.setTextColor(unSelectedTextColorForCheckBox);
                }
                return;
            }
            textView.setTextColor(unSelectedTextColorForCheckBox);
        }
    }
    /**
     * Only stores the flag; nothing is redrawn until the next layout pass, so a caller wanting an
     * immediate update must request a layout.
     */
    protected void setSelect(boolean isSelect){
        Log.e(logTag,"setSelect"+" isSelect = " + isSelect);
        selected = isSelect;
    }

    public int getSelectTextColor() {
        return selectTextColor;
    }

    /**
     * This and the colour and icon setters below only store values, which take effect at the next
     * onLayout.
     */
    protected void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
    }

    public int getUnSelectTextColor() {
        return unSelectTextColor;
    }

    protected void setUnSelectTextColor(int unSelectTextColor) {
        this.unSelectTextColor = unSelectTextColor;
    }

    public int getTextColorForCheckBox() {
        return textColorForCheckBox;
    }

    protected void setTextColorForCheckBox(int textColorForCheckBox) {
        this.textColorForCheckBox = textColorForCheckBox;
    }

    public int getUnSelectedTextColorForCheckBox() {
        return unSelectedTextColorForCheckBox;
    }

    public void setUnSelectedTextColorForCheckBox(int unSelectedTextColorForCheckBox) {
        this.unSelectedTextColorForCheckBox = unSelectedTextColorForCheckBox;
    }

    public int getResId() {
        return resId;
    }

    protected void setResId(int resId) {
        this.resId = resId;
    }

    public int getUnchecked_resId() {
        return uncheckedResId;
    }

    protected void setUnchecked_resId(int uncheckedResId) {
        this.uncheckedResId = uncheckedResId;
    }

    public int getChecked_resId() {
        return checkedResId;
    }

    protected void setChecked_resId(int checkedResId) {
        this.checkedResId = checkedResId;
    }

    protected void setCanChangeTextColorWhenSelected(boolean canChangeTextColorWhenSelected) {
        this.canChangeTextColorWhenSelected = canChangeTextColorWhenSelected;
    }

    public boolean getCanChangeTextColorWhenSelected() {
        return canChangeTextColorWhenSelected;
    }

    /**
     * Ignored for radio rows and for any type other than 1, so for a checkbox it must follow
     * setType. For a checkbox, 0 maps to SELECTED or NOMAL from the current selected flag, 1 to
     * DISABLE and 2 to CANNOTCHANGE; any other value leaves status unchanged. Repainting waits for
     * the next layout.
     */
    public void setStatus(int statusValue) {
        if (type == 0) {
            return;
        }
        if (type == 1) {
            switch (statusValue) {
                case 0:
                    // Example: selected true at this call gives SELECTED, and later taps do not
                    // move status back to NOMAL.
                    if (selected) {
                        status = SelectStatus.SELECTED;
                    } else {
                        status = SelectStatus.NOMAL;
                    }
                    break;
                case 1:
                    status = SelectStatus.DISABLE;
                    break;
                case 2:
                    status = SelectStatus.CANNOTCHANGE;
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Reports this row's own toggle flag, not the View selected state, which View.setSelected
     * changes without touching this flag.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }
    /**
     * Never returns null, though setText may store null.
     */
    public String getText() {
        return text == null ? "" : text;
    }

    /**
     * Only stores the string; a text view already built by setType keeps its old text, so the new
     * text is shown only if this runs before setType.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Called on each touch toggle with the new selected value.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(HUIListRadioCheckButton button, boolean isChecked);
    }

    protected interface OnChildCheckedChangeListener {
        void onChildCheckedChanged(HUIListRadioCheckButton button, boolean isChecked);
    }
}
