/*
 * Groups HUIListRadioCheckButton children into a vertical single-select or multi-select list. The
 * constructor reads XML attributes for the mode, text colour behaviour, text position, divider
 * height and colour, and icon resources. addView lets through only buttons, tagged LinearLayouts
 * and full-width dividers. It configures each button, registers itself as that button's listener
 * and appends a divider after it. The first onLayout resizes the dividers once the width is known.
 * Taps come back through onChildCheckedChanged, which in single mode clears every button before
 * checking the tapped one, then notifies the group listener.
 */
package hik.common.hui.radiocheckbox.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import hik.common.hui.common.HUICommonManager;
import hik.common.hui.common.color.HUIColorNeutralEnum;
import hik.common.hui.radiocheckbox.R;
import hik.common.hui.radiocheckbox.util.DensityUtils;

/**
 * Implements the child listener so that every added button reports its check changes back to this
 * group.
 */
public class HUIListRadioCheckBox extends LinearLayout implements
        HUIListRadioCheckButton.OnChildCheckedChangeListener {

    /**
     * Kept for converting dp to pixels and for creating divider views.
     */
    private Context context;
    /**
     * 类型
     */
    private int checkType;
    /**
     * 是否可以改变文本颜色
     */
    private boolean canChangeTextColor;
    /**
     * 文字位置
     * 0. 单行左边，默认 <p>
     * 1. 多行左边
     */
    private int textPositionType;
    private int dividerColor;
    /**
     * 分割线高度，为0时不显示
     */
    private float dividerHeight;
    private int backgroundColor;
    /**
     * Id of the checked button in single mode, or -1 when none is checked; nothing in multi mode
     * ever changes it.
     */
    private int checkedId;
    /**
     * Both icon ids default to -1 when the attribute is absent, and addView skips applying a -1
     * id.
     */
    private int checkedResId;
    private int uncheckedResId;
    /**
     * Counts layout passes so that the divider and background setup in onLayout runs only on the
     * first pass.
     */
    int layoutCount;

    /**
     * Tags mark which helper views addView accepts. Dividers are created with longLineTag and are
     * retagged shortLineTag by updateDividerLines.
     */
    private String shortLineTag;
    private String longLineTag;
    private String linearLayoutTag;

    private final String logTag = "HuiListRadioCheckBox-->";

    private OnCheckedChangeListener onCheckedChangeListener;

    public HUIListRadioCheckBox(Context context) {
        this(context, null);
    }

    public HUIListRadioCheckBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults are set before loadAttributes runs, and normalizeType must come after it because it
     * checks the checkType that was just read.
     */
    public HUIListRadioCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dividerHeight = 0;
        checkedId = -1;
        layoutCount = 0;
        shortLineTag = "shortLineTag";
        longLineTag = "longLineTag";
        linearLayoutTag = "linearlayoutTag";

        this.context = context;
        loadAttributes(attrs);
        normalizeType();

    }

    /**
     * Any mode other than single or multi falls back to single. For example, an attribute value of
     * 2 becomes CHECK_SINGLE_TYPE (0).
     */
    private void normalizeType() {
        if (checkType != HUIListRadioCheckBox.CHECK_SINGLE_TYPE
                && checkType != HUIListRadioCheckBox.CHECK_MULTI_TYPE) {
            checkType = HUIListRadioCheckBox.CHECK_SINGLE_TYPE;
        }
    }

    private void loadAttributes(AttributeSet attrs) {
        // Sets a default divider colour; in vertical mode the attribute read below replaces it.
        dividerColor = HUICommonManager.getInstance(context).getHUIColor().
                getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL6);

        backgroundColor = this.getResources().getColor(R.color.hui_white);

        // The TypedArray must be recycled, which happens at the end of this method after all
        // reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HUIListRadioCheckBox);
        checkType = typedArray.getInteger(R.styleable.HUIListRadioCheckBox_hui_list_radiocheckbox_type, CHECK_SINGLE_TYPE);

        canChangeTextColor = typedArray.getBoolean(R.styleable.HUIListRadioCheckBox_hui_list_radiocheckbox_can_change_text_color, false);
        textPositionType = typedArray.getInteger(R.styleable.HUIListRadioCheckBox_hui_list_radiocheckbox_text_position_type, SINGLE_LEFT);
        // Orientation is forced to vertical here, before it is tested below.
        int orientation = VERTICAL;
        this.setOrientation(orientation);

        if (this.getOrientation() == VERTICAL) {
            // The height is in dp, because addDividerLine passes it to dp2px. A negative value is
            // clamped to 0, which turns dividers off.
            dividerHeight = typedArray.getFloat(R.styleable.HUIListRadioCheckBox_hui_list_radiocheckbox_divider_height, 0);
            if (dividerHeight < 0) {
                dividerHeight = 0;
            }
            dividerColor = typedArray.getColor(R.styleable.HUIListRadioCheckBox_hui_list_radiocheckbox_divider_color,
                    HUICommonManager.getInstance(context).getHUIColor().
                            getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL6));
        } else {
            //HORIZONTAL不支持dividerLine
            dividerHeight = 0;
        }

        checkedResId = typedArray.getResourceId(R.styleable.HUIListRadioCheckBox_hui_list_radiocheckbox_checked_res_id, -1);
        uncheckedResId = typedArray.getResourceId(R.styleable.HUIListRadioCheckBox_hui_list_radiocheckbox_unchecked_res_id, -1);
        typedArray.recycle();
    }

    /**
     * Runs the setup once, on the first pass. The dividers are resized only after super.onLayout,
     * because getWidth is known only then. requestLayout then applies the new widths, and
     * layoutCount is raised first so that the extra pass does not repeat the setup.
     */
    @SuppressLint({"DrawAllocation", "WrongCall"})
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (layoutCount == 0) {
            layoutCount++;
            if (this.getOrientation() == VERTICAL) {
                if (dividerHeight > 0) {
                    updateDividerLines();
                    requestLayout();
                    invalidate();
                }
            }
            setBackgroundColor(backgroundColor);
        }
        Log.e(logTag, "HuiListRadioCheckBox onLayout");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.e(logTag, "HuiListRadioCheckBox onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * ViewGroup routes addView(View) and the other overloads through this three-argument form. As
     * a result, the divider that addDividerLine creates comes back through this method.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        //添加的控件是LinearLayout特殊处理
        if (child instanceof LinearLayout) {
            if (linearLayoutTag.equals(child.getTag())) {
                super.addView(child, index, params);
                invalidate();
                return;
            }
        }

        // Accepting a divider tagged longLineTag is what lets addDividerLine's own line in without
        // adding yet another divider after it.
        if (child instanceof HUIDividerLine) {
            if (longLineTag.equals(child.getTag())) {
                super.addView(child, index, params);
                invalidate();
                return;
            }
        }

        //其他的控件不处理
        if (!(child instanceof HUIListRadioCheckButton)) {
            return;
        }

        //在添加的时候应该判断什么类型
        HUIListRadioCheckButton childMyRadioCheckButton = (HUIListRadioCheckButton) child;
        // The mode and text position are pushed to the button before its selection state is read
        // or its icons are set.
        childMyRadioCheckButton.setType(this.checkType, textPositionType);
        if (checkType == CHECK_SINGLE_TYPE) {
            // A button that is already selected when added becomes the checked one, and checkById
            // deselects the previous one. This runs before super.addView, so findViewById cannot
            // yet find the new button. If that button has id -1, checkById clears the current
            // selection and reports -1.
            if (childMyRadioCheckButton.isSelected()) {
                checkById(childMyRadioCheckButton.getId());
                checkedId = childMyRadioCheckButton.getId();
            }
        }

        childMyRadioCheckButton.setOnChildCheckedChangeListener(this);
        // The unchecked icon is applied only when a checked icon is also configured.
        if (-1 != checkedResId) {
            applyResId(checkType, childMyRadioCheckButton, checkedResId, true);
            if (-1 != uncheckedResId) {
                applyResId(checkType, childMyRadioCheckButton, uncheckedResId, false);
            }
        }
        if (checkType == CHECK_SINGLE_TYPE) {
            applyCanChangeTextColor(checkType, childMyRadioCheckButton, canChangeTextColor);
        } else if (checkType == CHECK_MULTI_TYPE) {
            applyCanChangeTextColor(checkType, childMyRadioCheckButton, canChangeTextColor);
        }

        // Each accepted button is followed by a divider when dividers are on, so n buttons give 2n
        // children.
        super.addView(child, index, params);
        addDividerLine();
    }


    /**
     * view大小改变的时候
     *
     * @param w    Current width of this view.
     * @param h    Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


    }

    /**
     * In multi mode only the tapped button changes. In single mode every button is cleared and the
     * tapped one is then set to isChecked, and checkedId takes its id whatever isChecked is. For
     * example, if B is checked and C is tapped, A, B and C are cleared, C is checked, checkedId
     * becomes C's id, and the listener gets (this, C, true).
     */
    @Override
    public void onChildCheckedChanged(HUIListRadioCheckButton listRadioCheckButton, boolean isChecked) {
        if (checkType == CHECK_MULTI_TYPE) {
            listRadioCheckButton.setSelect(isChecked);
            listRadioCheckButton.updateImage();
            listRadioCheckButton.updateTextColor();
        } else {
            checkedId = listRadioCheckButton.getId();
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof HUIListRadioCheckButton) {
                    HUIListRadioCheckButton myRadioCheckBox = (HUIListRadioCheckButton) getChildAt(i);
                    myRadioCheckBox.setSelect(false);
                    myRadioCheckBox.updateImage();
                    myRadioCheckBox.updateTextColor();
                }
            }

            listRadioCheckButton.setSelect(isChecked);
            listRadioCheckButton.updateImage();
            listRadioCheckButton.updateTextColor();
        }

        // Unlike checkById, this path notifies the listener in both modes.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, listRadioCheckButton.getId(), isChecked);
        }

    }


    /**
     * 重新设置分割线的宽度
     */
    private void updateDividerLines() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v instanceof HUIDividerLine) {
                ViewGroup.LayoutParams params = v.getLayoutParams();
                if (i != count - 1 && i != count - 2) {
                    //前面的分割线宽度满屏显示-16dp
                    params.width = this.getWidth() - DensityUtils.dp2px(
                            context, 16);
                    if (params.width < 0) {
                        params.width = 0;
                    }
                } else {
                    //最后一条分割线宽度满屏显示
                    params.width = this.getWidth();
                }
                this.setGravity(Gravity.RIGHT);
                v.setLayoutParams(params);
                v.setTag(shortLineTag);
            }

        }
    }


    /**
     * The dp height becomes pixels for the new line, and the addView call re-enters the override
     * above.
     */
    private void addDividerLine() {
        if ((checkType == CHECK_SINGLE_TYPE || checkType == CHECK_MULTI_TYPE) && dividerHeight > 0) {
            //满屏分割线，调用addView
            HUIDividerLine horizontalDividerLine = new HUIDividerLine(context);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, dividerHeight));
            horizontalDividerLine.setLayoutParams(params);
            horizontalDividerLine.setTag(longLineTag);
            horizontalDividerLine.setBackgroundColor(dividerColor);
            addView(horizontalDividerLine);
        }
    }

    /**
     * Both modes make the same call; any other type value does nothing.
     */
    private void applyCanChangeTextColor(int type, HUIListRadioCheckButton button,
                                         boolean canChangeTextColorWhenSelected) {
        if (type == HUIListRadioCheckBox.CHECK_SINGLE_TYPE) {
            button.setCanChangeTextColorWhenSelected(canChangeTextColorWhenSelected);
        } else if (type == HUIListRadioCheckBox.CHECK_MULTI_TYPE) {
            button.setCanChangeTextColorWhenSelected(canChangeTextColorWhenSelected);
        }
    }

    /**
     * @param id 根据按钮的Id来选中
     */
    public void checkById(@IdRes int id) {
        if (checkType != HUIListRadioCheckBox.CHECK_SINGLE_TYPE) {
            return;
        }

        if (-1 != id && id == checkedId) {
            return;
        }

        if (-1 != checkedId) {
            setButtonSelected(checkedId, false);
        }

        if (-1 != id) {
            setButtonSelected(id, true);
        }

        setCheckedId(id);
    }

    /**
     * 设置单选和多选的默认自定义icon的资源
     *
     * @param resId 图标资源
     * @param isChecked true为选择时候的资源，false为未选择时候的资源
     */
    private void applyResId(int type, HUIListRadioCheckButton button, int resId, boolean isChecked) {
        if (type == HUIListRadioCheckBox.CHECK_MULTI_TYPE) {
            if (isChecked) {
                button.setChecked_resId(resId);
            } else {
                button.setUnchecked_resId(resId);
            }

        } else if (type == HUIListRadioCheckBox.CHECK_SINGLE_TYPE) {
            if (isChecked) {
                button.setResId(resId);
            }
        }

    }

    /**
     * findViewById searches this view and its descendants. A missing id, or an id that belongs to
     * another view type, is ignored.
     */
    private void setButtonSelected(int id, boolean isSelected) {
        View checkedView = findViewById(id);
        if (null != checkedView && checkedView instanceof HUIListRadioCheckButton) {
            HUIListRadioCheckButton myRadioCheckBox = (HUIListRadioCheckButton) checkedView;
            myRadioCheckBox.setSelect(isSelected);
        }
    }

    /**
     * The listener is always told isChecked is true, even when id is -1.
     */
    private void setCheckedId(@IdRes int id) {
        checkedId = id;
        if (null != onCheckedChangeListener) {
            onCheckedChangeListener.onCheckedChanged(HUIListRadioCheckBox.this, checkedId, true);
        }

        requestLayout();
        invalidate();
    }

    /**
     * 设置TextView的颜色值string
     *
     * @param colorValue 颜色的16进制值
     * @param isSelected true为选中时候的颜色，false为未选中时候的颜色
     */
    private void applyColorString(String colorValue, boolean isSelected) {
        int colorValueInt;

        try {
            colorValueInt = Color.parseColor(colorValue);
        } catch (Exception e) {
            return;
        }

        applyTextColor(colorValueInt, isSelected);

    }

    /**
     * Only buttons already added are updated; buttons added later do not receive this colour.
     */
    private void applyTextColor(int colorValue, boolean isSelected) {
        if (checkType == HUIListRadioCheckBox.CHECK_SINGLE_TYPE
                || checkType == HUIListRadioCheckBox.CHECK_MULTI_TYPE) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof HUIListRadioCheckButton) {
                    applyTextColorToButton(checkType, ((HUIListRadioCheckButton) getChildAt(i)), colorValue, isSelected);
                }
            }
        } else {
            return;
        }
    }

    /**
     * Multi mode uses the checkbox colour setters, and any other type uses the radio ones.
     */
    private void applyTextColorToButton(int type, HUIListRadioCheckButton button, int colorValue, boolean isSelected) {
        if (type == HUIListRadioCheckBox.CHECK_MULTI_TYPE) {
            if (isSelected) {
                button.setTextColorForCheckBox(colorValue);
            } else {
                button.setUnSelectedTextColorForCheckBox(colorValue);
            }
        } else {
            if (isSelected) {
                button.setSelectTextColor(colorValue);
            } else {
                button.setUnSelectTextColor(colorValue);
            }
        }
    }


    /**
     * 设置选择图标
     * @param resId 图标资源
     * @param isSelected true为选中时候的图标，false为未选中时候的图标
     */
    private void applySelectIcon(int resId, boolean isSelected) {
        if (checkType == HUIListRadioCheckBox.CHECK_SINGLE_TYPE
                || checkType == HUIListRadioCheckBox.CHECK_MULTI_TYPE) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof HUIListRadioCheckButton) {
                    applyResId(checkType, ((HUIListRadioCheckButton) getChildAt(i)), resId, isSelected);
                }
            }
        } else {
            return;
        }

    }


    /**
     * 是否允许改变文字的颜色
     * @param canChangeTextColor 是否可以改变文本颜色
     */
    private void setCanChangeTextColorSelect(boolean canChangeTextColor) {
        // Updates current buttons only. The canChangeTextColor field is left as read from XML, so
        // buttons added later still use the attribute value.
        if (checkType == HUIListRadioCheckBox.CHECK_SINGLE_TYPE
            || checkType == HUIListRadioCheckBox.CHECK_MULTI_TYPE) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof HUIListRadioCheckButton) {
                    if (checkType == HUIListRadioCheckBox.CHECK_SINGLE_TYPE) {
                        ((HUIListRadioCheckButton) getChildAt(i)).setCanChangeTextColorWhenSelected(canChangeTextColor);
                    } else if (checkType == HUIListRadioCheckBox.CHECK_MULTI_TYPE) {
                        ((HUIListRadioCheckButton) getChildAt(i)).setCanChangeTextColorWhenSelected(canChangeTextColor);
                    }
                }
            }
        } else {
            return;
        }
    }

    // 外部Public Method方法区域-------------------------------------------------------------------------------

    public void setCanChangeTextColorWhenSelect(boolean changeTextColorWhenSelect) {
        setCanChangeTextColorSelect(changeTextColorWhenSelect);
    }

    /**
     * 设置条目的选择的状态的图标
     * @param checkedIconResId 选中时候的图标
     * @param uncheckedIconResId 未选中时候的图标
     */
    public void setSelectIcon(int checkedIconResId, int uncheckedIconResId) {
        // In single mode the second call has no effect, because applyResId ignores unchecked icons
        // there. The stored icon ids are not changed, so buttons added later keep the XML icons.
        applySelectIcon(checkedIconResId, true);
        applySelectIcon(uncheckedIconResId, false);
    }

    /**
     * 设置条目文字的颜色
     * @param selectTextColor 选中时候的颜色
     * @param unSelectTextColor 未选中的时候的颜色
     */
    public void setTextColor(int selectTextColor, int unSelectTextColor) {
        applyTextColor(selectTextColor, true);
        applyTextColor(unSelectTextColor, false);
    }
    /**
     * 设置TextView的颜色值string
     */
    public void setTextColor(String selectTextColor, String unSelectTextColor){
        applyColorString(selectTextColor, true);
        applyColorString(unSelectTextColor, false);
    }

    /**
     * 设置文字的位置
     * @param textPositionType 文字的位置
     */
    public void setTextPosition(int textPositionType) {
        // Only stores the value, which reaches buttons through setType in addView, so it affects
        // buttons added after this call.
        this.textPositionType = textPositionType;
    }

    /**
     * 设置监听
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /**
     * 返回选中条目的id，只支持单选
     */
    @IdRes
    public int getCheckedRadioButtonId() {
        // Stays -1 in multi mode and whenever nothing is checked.
        return checkedId;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return HUIListRadioCheckBox.class.getName();
    }

    /**
     * 单选的样式
     */
    public static final int CHECK_SINGLE_TYPE = 0;
    /**
     * 多选的样式
     */
    public static final int CHECK_MULTI_TYPE = 1;
    /**
     * 文字单行居左，默认
     */
    public static final int SINGLE_LEFT = 0;

    /**
     * Used to create divider params. Missing width or height attributes default to WRAP_CONTENT
     * instead of being read through getLayoutDimension.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {

            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    /**
     * Called from checkById and from taps on child buttons; checkedId can be -1 when a selection
     * is cleared.
     */
    public interface OnCheckedChangeListener {
        /**
         * <p>Called when the checked radio button has changed. When the
         * selection is cleared, checkedId is -1.</p>
         *
         * @param group the group in which the checked radio button has changed
         * @param checkedId the unique identifier of the newly checked radio button
         */
        public void onCheckedChanged(HUIListRadioCheckBox group, int checkedId, boolean isChecked);
    }
}
