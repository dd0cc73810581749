/*
 * Arranges HUIMenuRadioCheckButton children into a grid of horizontal rows, with `column` buttons
 * per row. It keeps their selection state in single-choice mode (type 0) or multi-choice mode
 * (type 1). Each button passed to addView gets the box's type and text-colour flag, registers the
 * box as its click callback, and goes into the last row or a new tagged row. On the first layout
 * pass only, each button's text view is sized so a full row spans the box's width. In
 * single-choice mode checkedId tracks the selected button, and check() and clicks report changes
 * to the optional OnCheckedChangeListener. The style setters walk every tagged row and store
 * colours or drawables on each button.
 */
package hik.common.hui.radiocheckbox.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;

import hik.common.hui.radiocheckbox.R;
import hik.common.hui.radiocheckbox.util.DensityUtils;

/**
 * LinearLayout动态加载使用
 */
public class HUIMenuRadioCheckBox extends LinearLayout implements HUIMenuRadioCheckButton.OnChildCheckedChangeListener {

    /**
     * Tag for the debug lines logged on each measure and layout pass of the box.
     */
    private static final String logTag = "HuiMenuRadioCheckBox-->";
    // 布局类型：0单选，1多选
    private int type;
    // 单选模式下的checkedId
    @IdRes
    private int checkedId = View.NO_ID;
    // 每一行LinearLayout的tag
    private String layoutTag = "linearlayoutTag";
    // 每一行按钮的个数,默认2个
    private int column;

    // 上下文
    private Context context;
    // 背景颜色（默认白色）
    private int backgroundColor;

    // 按钮被选择状态下是否改变字体的颜色
    private boolean canChangeSelectedTextColor;

    // 首次布局的计数
    int initialized = 0;

    public HUIMenuRadioCheckBox(Context context) {
        this(context, null);
    }

    public HUIMenuRadioCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so mode, column count and the text-colour flag are read before
     * any child can reach addView.
     */
    public HUIMenuRadioCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * Reads mode, column count and the selected-text-colour flag from XML and replaces invalid
     * values with defaults. It also sets vertical orientation so that rows stack top to bottom.
     */
    private void initAttributes(AttributeSet attrs) {
        // 获取背景颜色（默认白色）
        backgroundColor = getResources().getColor(R.color.hui_white);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HUIMenuRadioCheckBox);
        type = typedArray.getInteger(R.styleable.HUIMenuRadioCheckBox_hui_menu_radiocheckbox_type, 0);
        // Any mode other than 0 or 1, for example 5, is treated as single choice.
        if (type != 0 && type != 1) {
            // 非单选模式，多选模式
            type = 0;
        }
        column = typedArray.getInteger(R.styleable.HUIMenuRadioCheckBox_hui_menu_radiocheckbox_column, 2);
        // updateButtonLayout divides the free width by column, so zero or negative counts fall
        // back to 2.
        if (column <= 0) {
            column = 2;
        }
        // 按钮被选择状态下是否改变字体的颜色
        canChangeSelectedTextColor = typedArray.getBoolean(R.styleable.HUIMenuRadioCheckBox_hui_menu_radiocheckbox_can_change_selected_text_color, true);
        setOrientation(LinearLayout.VERTICAL);
        typedArray.recycle();
    }

    @SuppressLint({"DrawAllocation", "WrongCall"})
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // initialized works as a one-shot flag. The background colour and button sizing are
        // applied only on the first layout, using the width known at that moment. Later layout
        // passes, including the one that requestLayout in updateButtonLayout triggers, skip this
        // block.
        if (initialized == 0) {
            initialized++;
            // 只执行一次
            setBackgroundColor(backgroundColor);
            // Buttons added after this first layout are not resized here and keep the size their
            // own layout params give them.
            updateButtonLayout(getWidth());
        }
        Log.e(logTag, "HuiMenuRadioCheckBox onLayout");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.e(logTag, "HuiMenuRadioCheckBox onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Accepts two kinds of child. A LinearLayout tagged with layoutTag is a row from addNewRow and
     * is added directly. A HUIMenuRadioCheckButton is configured and placed into a row. Any other
     * view is silently dropped. Children inflated from XML also arrive through this method.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // 每一行的LinearLayout直接添加
        if (child instanceof LinearLayout && layoutTag.equals(child.getTag())) {
            super.addView(child, index, params);
            invalidate();
            return;
        }
        if (!(child instanceof HUIMenuRadioCheckButton)) {
            // 不符合的类型,忽略
            return;
        }
        HUIMenuRadioCheckButton button = (HUIMenuRadioCheckButton) child;
        // setType builds the button's TextView, which updateButtonLayout later reads as the
        // button's child 0.
        button.setType(type);
        if (type == 0) {
            // In single mode, a button that is already selected (for example from XML) becomes the
            // checked one. It is not attached yet, so check() cannot find it by id; it only clears
            // the previous holder and notifies the listener. If two preselected buttons are added,
            // the later one wins.
            if (button.isSelected()) {
                this.check(button.getId());
                checkedId = button.getId();
            }
        }
        if (type == 0) {
            applyCanChangeTextColor(type, button, canChangeSelectedTextColor);
        } else if (type == 1) {
            applyCanChangeTextColor(type, button, canChangeSelectedTextColor);
        }
        // From now on, each click on this button ends up in onChildCheckedChanged.
        button.setOnChildCheckedChangeListener(this);
        addButton(button);
    }

    private void applyCanChangeTextColor(int type, HUIMenuRadioCheckButton button, boolean canChangeSelectedTextColor) {
        if (type == 0) {
            button.setCanChangeTextColorWhenSelected(canChangeSelectedTextColor);
        } else if (type == 1) {
            button.setCanChangeTextColorWhenSelected(canChangeSelectedTextColor);
        }
    }

    /**
     * Fills the last row until it holds `column` buttons, then opens a new row. For example, with
     * column 2, buttons 1 and 2 share row one and button 3 starts row two. The button is only
     * placed if the last child is a LinearLayout.
     */
    private void addButton(HUIMenuRadioCheckButton button) {
        if (getChildCount() <= 0) {
            // 第一个按钮新建一行
            addNewRow(button);
        } else {
            View child = getChildAt(getChildCount() - 1);
            if (child instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) child;
                if (layout.getChildCount() >= column) {
                    addNewRow(button);
                } else {
                    addButtonToRow(button, layout);
                }
            }
        }
    }

    private void addButtonToRow(HUIMenuRadioCheckButton button, LinearLayout layout) {
        layout.addView(button);
    }

    /**
     * Finds the button by id anywhere under the box and only changes its flag. No repaint happens
     * here.
     */
    private void setButtonSelected(int buttonId, boolean isSelected) {
        View child = findViewById(buttonId);
        if (child != null && child instanceof HUIMenuRadioCheckButton) {
            ((HUIMenuRadioCheckButton) child).setSelect(isSelected);
        }
    }

    /**
     * Stores the id and notifies the listener with isChecked true, even when the id is View.NO_ID.
     * It then requests a new layout and a redraw.
     */
    private void setCheckedId(@IdRes int checkedId) {
        this.checkedId = checkedId;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, this.checkedId, true);
        }
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Every child of a tagged row is cast to the button type, which holds because addButton puts
     * only buttons into rows. The colour is only stored on each button and shows at its next
     * text-colour update.
     */
    private void applySelectTextColor(int textColor, boolean isSelectColor) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LinearLayout && layoutTag.equals(getChildAt(i).getTag())) {
                for (int j = 0; j < ((LinearLayout) getChildAt(i)).getChildCount(); j++) {
                    HUIMenuRadioCheckButton button = (HUIMenuRadioCheckButton) ((LinearLayout) getChildAt(i)).getChildAt(j);
                    applyTextColorToButton(type, button, textColor, isSelectColor);
                }
            }
        }
    }

    /**
     * If Color.parseColor throws for an unparsable string, color stays -1 and no button is
     * changed.
     */
    private void applyTextColorFromString(String textColor, boolean isSelectColor) {
        int color = -1;
        try {
            color = Color.parseColor(textColor);
        } catch (Exception e) {
            // 无效的颜色字符串,忽略
        }
        if (color != -1) {
            applySelectTextColor(color, isSelectColor);
        }
    }

    /**
     * Only stores the colour. The text is repainted the next time the button runs updateTextColor
     * or updateBackground.
     */
    private void applyTextColorToButton(int type, HUIMenuRadioCheckButton button, int textColor, boolean isSelectColor) {
        if (isSelectColor) {
            button.setSelectTextColor(textColor);
        } else {
            button.setUnSelectTextColor(textColor);
        }
    }

    /**
     * Uses the same walk over tagged rows as applySelectTextColor.
     */
    private void applyBorderDrawable(int res, boolean isSelectBorder, int clickBgBorder) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LinearLayout && layoutTag.equals(getChildAt(i).getTag())) {
                for (int j = 0; j < ((LinearLayout) getChildAt(i)).getChildCount(); j++) {
                    HUIMenuRadioCheckButton button = (HUIMenuRadioCheckButton) ((LinearLayout) getChildAt(i)).getChildAt(j);
                    applyBorderToButton(type, button, res, isSelectBorder, clickBgBorder);
                }
            }
        }
    }

    /**
     * Either way, clickBgBorder becomes type2UnSelectClickBgBorder, the pressed background that
     * onTouchEvent shows on ACTION_DOWN.
     */
    private void applyBorderToButton(int type, HUIMenuRadioCheckButton button, int res, boolean isSelectBorder, int clickBgBorder) {
        if (isSelectBorder) {
            button.setType2SelectBorder(res);
            button.setType2UnSelectClickBgBorder(clickBgBorder);
        } else {
            button.setType2UnSelectBorder(res);
            button.setType2UnSelectClickBgBorder(clickBgBorder);
        }
    }

    /**
     * Builds a full-width row 32dp high with a 12dp top margin. The tag is what lets addView
     * accept the row and what the style walks look for. Each new row also resets the box's own
     * padding to 4, 4, 16, 16 dp.
     */
    private void addNewRow(HUIMenuRadioCheckButton button) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 32F));
        linearParams.setMargins(0, DensityUtils.dp2px(context, 12), 0, 0);
        linearLayout.setLayoutParams(linearParams);
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setTag(layoutTag);
        // padding
        setPadding(DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 16));
        linearLayout.addView(button);
        // Goes through the overridden addView, where the tag check passes the row straight to
        // LinearLayout.
        addView(linearLayout);
    }

    /**
     * In single mode, every button is cleared and repainted first, then the clicked button
     * receives the new state, so at most one stays selected. Clicking the selected button leaves
     * none selected. In multi mode only the clicked button changes. In both modes the listener
     * receives the button's id and new state.
     */
    @Override
    public void onChildCheckedChanged(HUIMenuRadioCheckButton button, boolean isChecked) {
        if (type == 0) {
            // checkedId takes the clicked id when it is checked, and View.NO_ID when the click
            // unchecks it.
            checkedId = isChecked ? button.getId() : View.NO_ID;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof LinearLayout && layoutTag.equals(getChildAt(i).getTag())) {
                    for (int j = 0; j < ((LinearLayout) getChildAt(i)).getChildCount(); j++) {
                        HUIMenuRadioCheckButton childView = (HUIMenuRadioCheckButton) ((LinearLayout) getChildAt(i)).getChildAt(j);
                        childView.setSelect(false);
                        childView.updateBackground();
                        childView.updateTextColor();
                    }
                }
            }
            button.setSelect(isChecked);
            button.updateBackground();
        } else {
            button.setSelect(isChecked);
            button.updateBackground();
        }
        // Runs after updateBackground, which sets its own text colour, so the
        // canChangeTextColorWhenSelected rule decides the final colour.
        button.updateTextColor();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, button.getId(), isChecked);
        }
    }

    /**
     * Each text view gets the width (parentWidth − 32dp − 12dp × (column − 1)) / column, using
     * integer division, and a height of 32dp. For example, at density 1 with width 360 and column
     * 2: (360 − 32 − 12) / 2 = 158 px. Any exception stops the pass silently.
     */
    private void updateButtonLayout(int parentWidth) {
        try {
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                if (childView instanceof LinearLayout) {
                    int childCount = ((LinearLayout) childView).getChildCount();
                    for (int j = 0; j < childCount; j++) {
                        View child = ((LinearLayout) childView).getChildAt(j);
                        if (child instanceof HUIMenuRadioCheckButton) {
                            // Child 0 of a button is the TextView created by setType.
                            View view = ((HUIMenuRadioCheckButton) child).getChildAt(0);
                            if (view instanceof TextView) {
                                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                                int parentPadding = DensityUtils.dp2px(context, 32);
                                int marginWidth = DensityUtils.dp2px(context, 12) * (column - 1);
                                int widthExceptPadding =  parentWidth - parentPadding - marginWidth;
                                int buttonWidth = widthExceptPadding / column;
                                // 宽度不能为负
                                if (buttonWidth < 0) {
                                    buttonWidth = 0;
                                }
                                layoutParams.width = buttonWidth;
                                layoutParams.height = DensityUtils.dp2px(context, 32F);
                                view.setLayoutParams(layoutParams);
                            }

                            HUIMenuRadioCheckButton childView1 = (HUIMenuRadioCheckButton) child;
                            // A button added with row.addView gets the row's LinearLayout params,
                            // which carry margins, so each button gets a 12dp left gap.
                            if (childView1.getLayoutParams() instanceof MarginLayoutParams) {
                                MarginLayoutParams marginParams = (MarginLayoutParams) childView1.getLayoutParams();
                                marginParams.setMargins(DensityUtils.dp2px(context, 12), 0, 0, 0);
                                childView1.setLayoutParams(marginParams);
                            }
                        }
                    }
                }
            }
            requestLayout();
            invalidate();
        } catch (Exception e) {
            // 忽略布局异常
        }
    }

    /**
     * Works only in single mode. Checking the current id again does nothing, and View.NO_ID clears
     * the selection. The previous holder is unflagged, the new one flagged, and setCheckedId
     * stores the id and notifies. Only flags change here; buttons repaint when updateBackground
     * and updateTextColor next run.
     */
    public void check(@IdRes int id) {
        if (type != 0) {
            return;
        }
        if (id != View.NO_ID && id == checkedId) {
            return;
        }
        if (checkedId != View.NO_ID) {
            setButtonSelected(checkedId, false);
        }
        if (id != View.NO_ID) {
            setButtonSelected(id, true);
        }
        setCheckedId(id);
    }

    /**
     * 设置按钮被选择和未选择的背景
     *
     * @param selectResId   选中的背景
     * @param unSelectResId 未选中的背景
     * @param clickBgResId  点击时的背景
     */
    public void setSelectBackgroundResource(int selectResId, int unSelectResId, int clickBgResId) {
        // The selected border is applied first, then the unselected one. Both calls pass the same
        // pressed background.
        applyBorderDrawable(selectResId, true, clickBgResId);
        applyBorderDrawable(unSelectResId, false, clickBgResId);
    }

    public void setTextColor(int selectTextColor, int unSelectTextColor) {
        applySelectTextColor(selectTextColor, true);
        applySelectTextColor(unSelectTextColor, false);
    }

    public void setTextColor(String selectTextColor, String unSelectTextColor) {
        applyTextColorFromString(selectTextColor, true);
        applyTextColorFromString(unSelectTextColor, false);
    }

    /**
     * 选中的监听回调
     */
    private OnCheckedChangeListener onCheckedChangeListener;

    /**
     * 状态改变的回调
     */
    public interface OnCheckedChangeListener {

        /**
         * 状态改变的回调
         *
         * @param checkBox  控件
         * @param checkedId 状态改变的按钮id,单选模式下没有选中时为-1
         * @param isChecked true:选中，false:未选中
         */
        void onCheckedChanged(HUIMenuRadioCheckBox checkBox, int checkedId, boolean isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Returns View.NO_ID when nothing is checked, and always in multi mode, because checkedId is
     * only assigned in type 0 paths.
     */
    @IdRes
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return HUIMenuRadioCheckBox.class.getName();
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = LayoutParams.WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = LayoutParams.WRAP_CONTENT;
            }
        }
    }
}
