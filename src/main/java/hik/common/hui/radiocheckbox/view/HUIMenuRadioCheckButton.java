/*
 * A single option cell: a RelativeLayout that, once setType runs, holds one centred single-line
 * TextView. Its border drawable and text colour follow a checked flag. On ACTION_UP a touch
 * toggles the flag and reports it first to the public OnCheckedChangeListener, then to the
 * parent's OnChildCheckedChangeListener. Touches are swallowed while selectStatus is DISABLE.
 * Setters only store values; updateBackground and updateTextColor, which also run on every layout
 * pass, apply them. Type 0 uses the selectedTextColor and unSelectTextColor pair, type 1 the
 * ForCheckBox pair.
 */
package hik.common.hui.radiocheckbox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.common.hui.common.HUICommonManager;
import hik.common.hui.common.color.HUIColorNeutralEnum;
import hik.common.hui.radiocheckbox.R;
import hik.common.hui.radiocheckbox.enums.SelectStatus;
import hik.common.hui.radiocheckbox.util.DensityUtils;

/**
 * 高度一致的：32dp
 */
public class HUIMenuRadioCheckButton<onLayout> extends RelativeLayout {

    /**
     * Tag for the debug lines logged on measure, layout and setSelect.
     */
    private static final String logTag = "HuiMenuRadioCheckButton-->";
    // 状态
    private SelectStatus selectStatus = SelectStatus.NOMAL;
    // 是否被选中
    private boolean checked = false;
    // 防止重复回调
    private boolean clicking = false;
    // 类型：0单选，1多选
    private int type = 0;
    // 标签
    private String text = "";
    // 文字的大小
    private float textSize;

    // 背景二
    // 选中
    private int type2SelectBorder = R.drawable.hui_radiobox_shape_select_border;
    // 选中时点击的背景
    private int type2SelectClickBgBorder = R.drawable.hui_radiobox_shape_select_click_bg_border;
    // 未选中
    private int type2UnSelectBorder = R.drawable.hui_radiobox_shape_unselect_border;
    // 点击时的背景
    private int type2UnSelectClickBgBorder = R.drawable.hui_radiobox_shape_unselect_click_bg_border;

    // 背景色
    private int backgroundSelectColor;
    /**
     * Background of the cell itself in the NOMAL and SELECTED states, taken from the shared HUI
     * palette.
     */
    private int whiteColor;
    // 字体颜色
    private int selectedTextColor;
    /**
     * Text colour in single mode when unchecked, or when checked with colour change turned off.
     * updateBackground also applies it to any unchecked cell, whatever its type.
     */
    private int unSelectTextColor;
    /**
     * Multi-mode counterpart of selectedTextColor. It is read from the same XML attribute, so both
     * start with the same value.
     */
    private int textColorForCheckBox;
    private int unSelectedTextColorForCheckBox;
    // 按钮被选择状态下是否改变字体的颜色
    private boolean canChangeTextColorWhenSelected;

    // 上下文
    private Context context;
    // 文字的控件
    private TextView textView;

    /**
     * 点击事件的回调
     */
    private OnCheckedChangeListener onCheckedChangeListener;

    /**
     * 状态改变的回调(供父控件使用,禁用状态下不回调)
     */
    protected interface OnChildCheckedChangeListener {

        /**
         * 状态改变的回调
         *
         * @param button    按钮
         * @param isChecked true:选中，false:未选中
         */
        void onChildCheckedChanged(HUIMenuRadioCheckButton button, boolean isChecked);
    }

    /**
     * Set by the parent box in its addView. It is called after the public listener on every
     * toggle.
     */
    private OnChildCheckedChangeListener onChildCheckedChangeListener;

    /**
     * Protected, so only the box (same package) or a subclass wires the parent callback.
     */
    protected void setOnChildCheckedChangeListener(OnChildCheckedChangeListener onChildCheckedChangeListener) {
        this.onChildCheckedChangeListener = onChildCheckedChangeListener;
    }

    /**
     * 设置按钮的状态
     *
     * @param enabled 高优先级 true:选项可以按（选中或未选中）；false:选中不可按钮
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Only maps to selectStatus; the View's own enabled flag stays as it is. Disabled means
        // touches are consumed without toggling and the background becomes backgroundSelectColor
        // at the next layout. Re-enabling restores SELECTED or NOMAL from checked.
        if (!enabled) {
            selectStatus = SelectStatus.DISABLE;
        } else {
            if (checked) {
                selectStatus = SelectStatus.SELECTED;
            } else {
                selectStatus = SelectStatus.NOMAL;
            }
        }
    }

    public HUIMenuRadioCheckButton(Context context) {
        this(context, null);
    }

    public HUIMenuRadioCheckButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read here, so text, size and colours exist before setType builds the
     * TextView.
     */
    public HUIMenuRadioCheckButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
        init();
    }

    /**
     * Loads palette defaults first, then lets XML attributes override them.
     */
    private void initAttributes(AttributeSet attrs) {
        backgroundSelectColor = getResources().getColor(R.color.hui_radiocheck_background_select);
        whiteColor = HUICommonManager.getInstance(context).getHUIColor().getWhite();
        selectedTextColor = HUICommonManager.getInstance(context).getHUIColor().getUrgent();
        unSelectTextColor = HUICommonManager.getInstance(context).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL2);

        textColorForCheckBox = HUICommonManager.getInstance(context).getHUIColor().getUrgent();
        unSelectedTextColorForCheckBox = HUICommonManager.getInstance(context).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL2);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HUIMenuRadioCheckButton);
        text = typedArray.getString(R.styleable.HUIMenuRadioCheckButton_hui_menu_radiocheckbutton_text);
        // A missing text attribute gives null, which is stored as an empty string.
        text = text == null ? "" : text;
        selectedTextColor = typedArray.getColor(R.styleable.HUIMenuRadioCheckButton_hui_menu_radiocheckbutton_selected_text_color, selectedTextColor);
        unSelectTextColor = typedArray.getColor(R.styleable.HUIMenuRadioCheckButton_hui_menu_radiocheckbutton_text_color, unSelectTextColor);

        textColorForCheckBox = typedArray.getColor(R.styleable.HUIMenuRadioCheckButton_hui_menu_radiocheckbutton_selected_text_color, textColorForCheckBox);
        unSelectedTextColorForCheckBox = typedArray.getColor(R.styleable.HUIMenuRadioCheckButton_hui_menu_radiocheckbutton_text_color, unSelectedTextColorForCheckBox);

        // Read as a plain float (default 14), then applied in sp units by addTextView.
        textSize = typedArray.getFloat(R.styleable.HUIMenuRadioCheckButton_hui_menu_radiocheckbutton_text_size, 14F);
        // 按钮被选择状态下是否改变字体的颜色
        canChangeTextColorWhenSelected = typedArray.getBoolean(R.styleable.HUIMenuRadioCheckButton_hui_menu_radiocheckbutton_can_change_selected_text_color, false);
        // A checked state from XML also sets SELECTED. The parent's addView reads it through
        // isSelected.
        checked = typedArray.getBoolean(R.styleable.HUIMenuRadioCheckButton_hui_menu_radiocheckbutton_checked, false);
        if (checked) {
            selectStatus = SelectStatus.SELECTED;
        }
        typedArray.recycle();
    }

    /**
     * Until this runs, textView is null and both update methods return early.
     */
    public void setType(int type) {
        this.type = type;
        if (this.type == 0) {
            addTextView();
        } else {
            addTextView();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, DensityUtils.dp2px(context, 48F));
        Log.e(logTag, "HuiMenuRadioCheckButton onMeasure width = " + widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sets the TextView's existing params again, which makes it lay out at the cell's new
        // size.
        if (textView != null && type == 0) {
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            this.textView.setLayoutParams(layoutParams);
        } else if (textView != null && type == 1) {
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            this.textView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Chooses the colour from mode, checked state and canChangeTextColorWhenSelected. For example,
     * type 0, checked, with the flag false gives unSelectTextColor, so checked and unchecked text
     * look the same.
     */
    protected void updateTextColor() {
        if (textView == null) {
            return;
        }
        if (type == 0) {
            if (checked) {
                if (canChangeTextColorWhenSelected) {
                    textView.setTextColor(selectedTextColor);
                } else {
                    textView.setTextColor(unSelectTextColor);
                }
            } else {
                textView.setTextColor(unSelectTextColor);
            }
        } else if (type == 1) {
            if (checked) {
                if (canChangeTextColorWhenSelected) {
                    textView.setTextColor(textColorForCheckBox);
                } else {
                    textView.setTextColor(unSelectedTextColorForCheckBox);
                }
            } else {
                textView.setTextColor(unSelectedTextColorForCheckBox);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each layout pass repaints from the stored state. updateTextColor runs last so its colour
        // rule replaces the one updateBackground sets.
        super.onLayout(changed, l, t, r, b);
        updateBackgroundColor();
        updateBackground();
        updateTextColor();
        Log.e(logTag, "HuiMenuRadioCheckButton onLayout");
    }

    protected void updateBackground() {
        if (textView == null) {
            return;
        }
        // Checked cells get the selected border and selectedTextColor, whatever the mode.
        if (checked) {
            textView.setBackgroundResource(type2SelectBorder);
            textView.setTextColor(selectedTextColor);
        } else {
            textView.setBackgroundResource(type2UnSelectBorder);
            textView.setTextColor(unSelectTextColor);
        }
    }

    /**
     * Colours the cell behind the text; only DISABLE differs from white.
     */
    protected void updateBackgroundColor() {
        if (selectStatus == SelectStatus.NOMAL) {
            this.setBackgroundColor(whiteColor);
        } else if (selectStatus == SelectStatus.SELECTED) {
            this.setBackgroundColor(whiteColor);
        } else if (selectStatus == SelectStatus.DISABLE) {
            this.setBackgroundColor(backgroundSelectColor);
        }
    }

    /**
     * 点击的回调,禁用状态下不回调
     */
    public interface OnCheckedChangeListener {

        /**
         * 状态改变的回调
         *
         * @param button    按钮
         * @param isChecked true:选中，false:未选中
         */
        void onCheckedChanged(HUIMenuRadioCheckButton button, boolean isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    private void init() {
    }

    /**
     * Fills the cell with the label, pads 14dp on each side, keeps one line with an end ellipsis
     * and starts with the unselected border.
     */
    private void addTextView() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.getPaint().setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        textView.setText(text);
        textView.setPadding(DensityUtils.dp2px(context, 14F), 0, DensityUtils.dp2px(context, 14F), 0);
        textView.setMaxLines(1);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(lp);
        textView.setBackgroundResource(type2UnSelectBorder);
        addView(textView);
    }

    /**
     * Only stores the flag. Callers such as the parent box run updateBackground and
     * updateTextColor afterwards.
     */
    protected void setSelect(boolean isSelect) {
        Log.e(logTag, "setSelect isSelect = " + isSelect);
        this.checked = isSelect;
    }

    /**
     * Reports the checked flag, not the View's own selected state. The parent box relies on this
     * in addView.
     */
    @Override
    public boolean isSelected() {
        return checked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the event, so a disabled cell never toggles.
        if (selectStatus == SelectStatus.DISABLE) {
            // 禁用状态
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            event.getRawX();
            event.getRawY();
            // Shows the pressed background while the finger is down.
            textView.setBackgroundResource(type2UnSelectClickBgBorder);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            event.getRawX();
            event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The selected border is set before toggling. The parent's callback repaints the cell
            // from the new state right afterwards.
            textView.setBackgroundResource(type2SelectBorder);
            if (Math.abs(0F) < 50 && Math.abs(0F) < 50) {
                // clicking blocks re-entry: if a listener causes another ACTION_UP during these
                // callbacks, the nested one does nothing.
                if (!clicking) {
                    clicking = true;
                    checked = !checked;
                    if (onCheckedChangeListener != null) {
                        onCheckedChangeListener.onCheckedChanged(this, checked);
                    }
                    if (onChildCheckedChangeListener != null) {
                        onChildCheckedChangeListener.onChildCheckedChanged(this, checked);
                    }
                    clicking = false;
                }
            }
        }
        return true;
    }

    public int getSelectTextColor() {
        return selectedTextColor;
    }

    /**
     * Stored only; takes effect on the next updateTextColor or updateBackground.
     */
    protected void setSelectTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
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

    /**
     * 设置按钮被选择状态下是否改变字体的颜色
     *
     * @param canChangeTextColorWhenSelected true:改变
     */
    protected void setCanChangeTextColorWhenSelected(boolean canChangeTextColorWhenSelected) {
        this.canChangeTextColorWhenSelected = canChangeTextColorWhenSelected;
    }

    /**
     * 获取按钮被选择状态下是否改变字体的颜色
     */
    public boolean getCanChangeTextColorWhenSelected() {
        return canChangeTextColorWhenSelected;
    }

    public int getType2SelectBorder() {
        return type2SelectBorder;
    }

    protected void setType2SelectBorder(int type2SelectBorder) {
        this.type2SelectBorder = type2SelectBorder;
    }

    public int getType2UnSelectBorder() {
        return type2UnSelectBorder;
    }

    protected void setType2UnSelectBorder(int type2UnSelectBorder) {
        this.type2UnSelectBorder = type2UnSelectBorder;
    }

    public int getType2SelectClickBgBorder() {
        return type2SelectClickBgBorder;
    }

    protected void setType2SelectClickBgBorder(int type2SelectClickBgBorder) {
        this.type2SelectClickBgBorder = type2SelectClickBgBorder;
    }

    public int getType2UnSelectClickBgBorder() {
        return type2UnSelectClickBgBorder;
    }

    protected void setType2UnSelectClickBgBorder(int type2UnSelectClickBgBorder) {
        this.type2UnSelectClickBgBorder = type2UnSelectClickBgBorder;
    }

    /**
     * Returns an empty string instead of null, because setText may store null.
     */
    public String getText() {
        return text == null ? "" : text;
    }

    /**
     * Only updates the field. addTextView reads it, so text set after setType does not reach the
     * existing TextView.
     */
    public void setText(String text) {
        this.text = text;
    }
}
