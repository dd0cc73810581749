/*
 * Groups HuiRadioButton children into a selectable list and keeps one checked id. The huiType
 * attribute picks one of three modes (0, 1 or 2), and any other value falls back to 0. In modes 0
 * and 1, buttons are added directly, and each is followed by a tagged DividerLine when a positive
 * divider height was read. In mode 2, buttons are wrapped in horizontal row layouts of at most
 * column buttons. Buttons report state changes through onChildCheckedChanged, and checkById
 * changes the selection from code; both paths end at the OnCheckedChangeListener. The first
 * onLayout pass sizes dividers and grid cells once, because only then is the width known.
 */
package hik.hui.radiobox.view;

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
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.dalsabex.huicommon.HuiCommonManager;

import hik.hui.radiobox.R;
import hik.hui.radiobox.util.DensityUtil;

/**
 * Implementing the child callback lets addView register this box as the listener of every button
 * it accepts.
 */
public class HuiRadioBox extends LinearLayout implements HuiRadioButton.OnChildCheckedChangeListener {

    /**
     * May stay null; every call site checks it before notifying.
     */
    private OnCheckedChangeListener checkedListener;

    /**
     * Log tag for the Log.e calls made on every measure and layout pass.
     */
    private final String logTag = "HuiRadioBox-->";

    private Context context;
    /**
     * Mode 0 keeps one checked button, mode 1 lets each button toggle on its own, and mode 2 is
     * the grid with one checked button.
     */
    private int type;

    // TYPE_COMMON、TYPE_CHECKBOX 分隔线的高度
    private float dividerHeight = 0;
    // TYPE_COMMON、TYPE_CHECKBOX 分隔线的颜色
    private int dividerColor;
    // 选中和未选中时的图标资源
    private int checkedResId;
    /**
     * Both are -1 when the attribute is absent. addView applies the unchecked icon only when a
     * checked icon was also set.
     */
    private int unCheckedResId;
    //单选状态模式下的选中状态
    private int checkedId;
    // 短分隔线的 tag
    private String shortLineTag = "shortLineTag";
    // 长分隔线的 tag
    private String longLineTag = "longLineTag";
    /**
     * Rows built by addNewRow carry this tag, so addView accepts them and the loops can find them.
     */
    private String linearLayoutTag = "linearlayoutTag";

    // 背景色
    private int backgroundColor;
    // 有多少列
    private int column;

    // 标记使用，一旦有布局操作，则增加次数为1
    int laidOut;

    public HuiRadioBox(Context context) {
        this(context, null);
    }

    public HuiRadioBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Create the radio box by specifying the AttributeSet recieved
     *
     * @param context The current {@link Context}, must not be null.
     * @param attrs   The AttributeSet specified to check for values.
     */
    public HuiRadioBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Default divider color from the shared theme. It is replaced below only in vertical mode
        // 0 or 1.
        dividerColor = Color.parseColor(HuiCommonManager.getInstance().getColorObject(context).getNeutral6());
        // 背景色
        backgroundColor = Color.parseColor(HuiCommonManager.getInstance().getColorObject(context).getNeutralf());
        // -1 means nothing is checked, matching what the listener receives when the selection is
        // cleared.
        checkedId = -1;

        // Zero makes the first onLayout run its one-time setup.
        laidOut = 0;

        this.context = context;

        // 获取自定义属性
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.hui_radiobox);

        // 默认 TYPE_COMMON
        this.type = typedArray.getInteger(R.styleable.hui_radiobox_huiType, 0);
        //校验输入, type不在范围内变成默认style
        if (this.type != 0 &&
                this.type != 1 &&
                this.type != 2) {
            // For example, huiType 5 becomes 0.
            this.type = 0;
        }

        // 竖向，支持 dividerHeight、divider 属性
        if (this.getOrientation() == VERTICAL && (0 == this.type || 1 == this.type)) {
            // getOrientation already reflects android:orientation, read by the LinearLayout
            // constructor. The height is read as a dp value and converted to pixels in
            // addDividerLine.
            dividerHeight = typedArray.getFloat(R.styleable.hui_radiobox_huiDividerHeight, 0);
            if (dividerHeight < 0) {
                // A negative height is clamped to 0, which turns dividers off. addDividerLine and
                // onLayout both need a positive value.
                dividerHeight = 0;
            }
            dividerColor = typedArray.getColor(R.styleable.hui_radiobox_huiDivider, Color.parseColor(HuiCommonManager.getInstance().getColorObject(this.context).getNeutral6()));
        } else {
            // Horizontal or grid layouts never get dividers.
            dividerHeight = 0;
        }

        // 网格状态下确定几列
        if (2 == type) {
            // The column count is a divisor in updateChildWidths. Resetting 0 or negative values
            // to 2 (for example, huiColumn 0 becomes 2) keeps it above zero.
            column = typedArray.getInteger(R.styleable.hui_radiobox_huiColumn, 2);
            if (column <= 0) {
                column = 2;
            }
        } else {
            // Non-grid modes still pass this value to setStyle, so it is always set.
            column = 2;
        }

        //获取自定义选中和未选中图片
        this.checkedResId = typedArray.getResourceId(R.styleable.hui_radiobox_huiCheckedResId, -1);
        // Both icons are applied to each button as it is added, so they only reach buttons added
        // after this point.
        this.unCheckedResId = typedArray.getResourceId(R.styleable.hui_radiobox_huiUnCheckedResId, -1);

        // Recycled only after every attribute has been read.
        typedArray.recycle();
    }

    @SuppressLint({"DrawAllocation", "WrongCall"})
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        //在第一次布局时，将所有布局参数调整完成
        if (laidOut == 0) {
            // The counter is raised first, so the requestLayout below and later passes skip this
            // block and only log.
            laidOut++;
            if (getOrientation() == VERTICAL && dividerHeight > 0) {
                // Divider widths depend on getWidth(), which is only known after the first layout.
                updateDividerLines();

                // Layout params changed after this pass was placed, so a new pass is needed to
                // apply them.
                requestLayout();
                invalidate();
            }
            // 设置背景色，在开始布局时设置
            this.setBackgroundColor(backgroundColor);
            // 计算所有 LinearLayout 宽高
            updateChildWidths(getWidth());
        }
        // Logs on every layout pass, not just the first.
        Log.e(logTag, "HuiRadioBox onLayout");
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adds only logging; measuring is left to LinearLayout.
        Log.e(logTag, "HuiRadioBox onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //添加View的时候调用
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup's addView overloads route here, including the internal addView calls. Rows
        // from addNewRow pass straight through; without this check the HuiRadioButton test below
        // would drop them.
        if ((child instanceof LinearLayout) && linearLayoutTag.equals(child.getTag())) {
            super.addView(child, index, params);
            invalidate();
            return;
        }
        // Divider lines from addDividerLine pass straight through, so they don't go through the
        // button handling or trigger another divider.
        if ((child instanceof DividerLine) && longLineTag.equals(child.getTag())) {
            super.addView(child, index, params);
            invalidate();
            return;
        }
        //添加到HuiRadioBox中的元素必须是HuiRadioButton才执行以下
        if (!(child instanceof HuiRadioButton)) {
            // Any other view, including non-button children inflated from XML, is silently
            // dropped.
            return;
        }
        HuiRadioButton button = (HuiRadioButton) child;
        //首先HuiRadioButton设置类型
        button.setStyle(type, column);

        // A button added already selected takes over the checked id. checkById clears the previous
        // one and fires the listener, and this happens before the button itself is attached.
        if ((0 == type || 2 == type)) {
            if (button.isSelected()) {
                checkById(button.getId());
                checkedId = button.getId();
            }
        }

        // Routes every state change of this button into onChildCheckedChanged.
        button.setOnChildCheckedChangeListener(this);

        // In grid mode, the index and params passed in are ignored and the button goes into the
        // last row.
        if (this.type == 2) {
            //网格型，需要上下包一层LinearLayout
            addToRow(button);
        } else {
            //其他两种类型
            if (checkedResId != -1) {
                //前者对应选中时候的图片，后者对应未选中时候的图片
                applyResId(type, button, checkedResId, true);
                // The unchecked icon is applied only inside the checked-icon branch.
                if (unCheckedResId != -1) {
                    applyResId(type, button, unCheckedResId, false);
                }
            }

            // Each button is followed by its own divider. For three buttons, the children are B,
            // D, B, D, B, D.
            super.addView(child, index, params);
            addDividerLine();
        }
    }

    /**
     * 如果是网格，则加入到LinearLayout中
     */
    private void addToRow(HuiRadioButton child) {
        // 一行都没有，那么新建 LinearLayout
        if (getChildCount() <= 0) {
            // The first grid button creates the first row.
            addNewRow(child);
        } else {
            // Only the last child is checked, because rows fill in order.
            View toCheck = getChildAt(getChildCount() - 1);
            // 最后一个是 LinearLayout 时才处理
            if (toCheck instanceof LinearLayout) {
                // 如果 LinearLayout 已经有 column 个，那么增加新行
                if (((LinearLayout) toCheck).getChildCount() >= column) {
                    // For example, with column 3 the fourth button opens a second row.
                    addNewRow(child);
                }
                // 否则直接加入到本行
                else {
                    addToLayout(child, (LinearLayout) toCheck);
                }
            }
        }
    }

    /**
     * 加入到 LinearLayout 中
     */
    private void addToLayout(HuiRadioButton child, LinearLayout toCheck) {
        toCheck.addView(child);
    }

    /**
     * 增加一行
     */
    private void addNewRow(HuiRadioButton child) {
        // 每次新增加一个 LinearLayout
        LinearLayout linearLayout = new LinearLayout(context);
        // 行上方增加12dp边距
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 32));
        // Rows are 32dp high with a 12dp gap above each one. updateChildWidths gives the text the
        // same 32dp height.
        linearParams.setMargins(0, DensityUtil.dp2px(context, 12), 0, 0);
        linearLayout.setLayoutParams(linearParams);
        linearLayout.setOrientation(HORIZONTAL);
        // The tag lets the overridden addView accept the row and lets later loops find it.
        linearLayout.setTag(linearLayoutTag);
        // 设置内边距
        this.setPadding(DensityUtil.dp2px(context, 4), DensityUtil.dp2px(context, 4), DensityUtil.dp2px(context, 16), DensityUtil.dp2px(context, 16));

        //添加内容
        linearLayout.addView(child);
        // Goes through the overridden addView, where the tag check lets the row through unchanged.
        addView(linearLayout);
    }

    //视图大小变化时调用
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 更新 LinearLayout 以及 HuiRadioButton 宽度
     */
    private void updateChildWidths(int selfWidth) {
        // Any exception is swallowed, leaving widths as they were.
        try {
            if (this.type == 2) {
                for (int m = 0; m < getChildCount(); m++) {
                    //TYPE_STAR一行行的LinearLayout
                    View child = getChildAt(m);
                    if (child instanceof LinearLayout) {
                        int count = ((LinearLayout) child).getChildCount();
                        //把每个LinearLayout里的Button的字体和自身平分LineLayOut长度
                        for (int n = 0; n < count; n++) {
                            View btn = ((LinearLayout) child).getChildAt(n);
                            if (btn instanceof HuiRadioButton) {
                                // Assumes the button's text is its first child; buttons whose
                                // first child isn't a TextView keep their text size.
                                View btnInner = (((HuiRadioButton) btn).getChildAt(0));
                                if (btnInner instanceof TextView) {
                                    ViewGroup.LayoutParams textLayoutParams = btnInner
                                            .getLayoutParams();
                                    //个数平分 + 间距适配
                                    //首先算出来Linear可以用的总长度
                                    int paddingAndMargin = DensityUtil.dp2px(context, 32) + DensityUtil.dp2px(context, 12) * (column - 1);
                                    // The 32dp is outer padding, plus 12dp for each gap between
                                    // columns. For example, at one pixel per dp with width 360 and
                                    // 2 columns: (360 − (32 + 12)) / 2 = 158.
                                    int avalibleStrLen = (selfWidth - paddingAndMargin) / column;
                                    // On very narrow widths the result could go negative, so it is
                                    // clamped to 0.
                                    avalibleStrLen = avalibleStrLen < 0 ? 0 : avalibleStrLen;
                                    textLayoutParams.width = avalibleStrLen;
                                    textLayoutParams.height = DensityUtil.dp2px(context, 32);

                                    ((TextView) btnInner)
                                            .setLayoutParams(textLayoutParams);
                                }

                                HuiRadioButton button = (((HuiRadioButton) btn));
                                // Each button gets a 12dp left margin, the spacing counted in the
                                // width formula.
                                if (button.getLayoutParams() instanceof MarginLayoutParams) {
                                    MarginLayoutParams buttonLayoutParams = (MarginLayoutParams) button
                                            .getLayoutParams();

                                    // setMargins参数的单位是PX, 需用DensityUtil.dp2px()转换
                                    buttonLayoutParams.setMargins(DensityUtil.dp2px(context, 12), 0, 0,
                                            0);

                                    button.setLayoutParams(buttonLayoutParams);
                                }
                            }
                        }

                    }
                }
                // Applies the new params. The laidOut guard keeps the resulting onLayout from
                // running this again.
                requestLayout();
                invalidate();
            }
        } catch (Exception e) {
        }
    }

    private void setButtonSelected(int id, boolean select) {
        // findViewById searches the whole subtree, so grid buttons inside rows are found. Unknown
        // ids and non-button views are ignored.
        View checked = findViewById(id);
        if (checked != null && checked instanceof HuiRadioButton) {
            ((HuiRadioButton) checked).setSelect(select);
        }
    }

    /**
     * Fires the listener with the new id, including -1 when the selection is cleared.
     */
    private void setCheckedId(@IdRes final int id) {
        checkedId = id;
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(this, checkedId);
        }
        requestLayout();
        invalidate();
    }

    /**
     * 增加分隔线
     */
    private void addDividerLine() {
        // Horizontal layouts never reach here with a positive height, because the constructor sets
        // it to 0 for them.
        if (this.type == 0 || this.type == 1) {
            if (dividerHeight > 0) {
                DividerLine dividerLine = new DividerLine(context);
                LayoutParams dividerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dp2px(context, dividerHeight));
                dividerLine.setLayoutParams(dividerParams);
                // The tag lets the overridden addView accept this line instead of dropping it.
                dividerLine.setTag(longLineTag);
                // 设置颜色，Theme 属性
                dividerLine.setBackgroundColor(dividerColor);
                addView(dividerLine);
            }
        }
    }

    private void updateDividerLines() {
        // The count is taken once; the loop only changes params, not the child list.
        int count = getChildCount();
        // 修改 shortDivider 的长度
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof DividerLine) {
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();

                // 如果是最后一条，或者是倒数第二条，则是长分隔线，否则为短
                if (i == count - 1 || i == count - 2) {
                    // With children B, D, B, D, B, D (count 6), index 5 is count-1 and spans the
                    // full width. The dividers at 1 and 3 become 16dp shorter.
                    layoutParams.width = getWidth();
                } else {
                    layoutParams.width = getWidth() - DensityUtil.dp2px(context, 16);
                }

                // Guards against widths under 16dp producing a negative size.
                if (layoutParams.width < 0) {
                    layoutParams.width = 0;
                }

                // Right gravity pushes the shortened lines to the right edge, leaving the 16dp gap
                // on the left.
                this.setGravity(Gravity.RIGHT);

                child.setLayoutParams(layoutParams);
                // Retagged after resizing. These lines are already attached, so addView's tag
                // check no longer concerns them.
                child.setTag(shortLineTag);
            }

        }
    }

    /**
     * 由 HuiRadioButton 选中状态变化回调
     */
    @Override
    public void onChildCheckedChanged(HuiRadioButton button, boolean isChecked) {
        // Mode 1 toggles only the reporting button and leaves checkedId unchanged.
        if (this.type == 1) {
            button.setSelect(isChecked);
            button.refreshSelectedStyle();
        } else if (this.type == 2) {
            // Grid mode clears every button in every tagged row, then applies the new state to the
            // reporting one. The cast assumes rows hold only HuiRadioButtons.
            checkedId = button.getId();
            for (int i = 0; i < this.getChildCount(); i++) {
                if (this.getChildAt(i) instanceof LinearLayout && linearLayoutTag.equals(this.getChildAt(i).getTag())) {
                    for (int j = 0; j < ((LinearLayout) this.getChildAt(i)).getChildCount(); j++) {
                        HuiRadioButton childButton = (HuiRadioButton) ((LinearLayout) this.getChildAt(i)).getChildAt(j);
                        childButton.setSelect(false);
                        childButton.refreshUnselectedStyle();
                    }
                }
            }
            button.setSelect(isChecked);
            button.refreshUnselectedStyle();
        } else {
            // Mode 0 clears the direct button children, then applies the new state to the
            // reporting one.
            checkedId = button.getId();
            for (int i = 0; i < this.getChildCount(); i++) {
                if (this.getChildAt(i) instanceof HuiRadioButton) {
                    HuiRadioButton childButton = (HuiRadioButton) this.getChildAt(i);
                    childButton.setSelect(false);
                    childButton.refreshSelectedStyle();
                }
            }
            button.setSelect(isChecked);
            button.refreshSelectedStyle();
        }

        // 通知页面事件发生
        if (checkedListener != null) {
            // The listener gets the reporting button's id in every mode, even when isChecked is
            // false.
            checkedListener.onCheckedChanged(this, button.getId());
        }
    }

    /**
     * @param type      类型
     * @param button    按钮
     * @param textColor 字体颜色
     * @param isChecked 是否修改选中
     */
    private void applyTextColor(int type, HuiRadioButton button, int textColor, boolean isChecked) {
        // Mode 1 buttons have a single text color, so isChecked is ignored.
        if (type == 1) {
            // CheckBox TEXT COLOR
            button.setTextColorForCheckBox(textColor);
        } else {
            if (isChecked) {
                // 选中文字颜色
                button.setSelectTextColor(textColor);
            } else {
                // 未选中文字颜色
                button.setUnSelectTextColor(textColor);
            }
        }
    }

    private void applyResId(int type, HuiRadioButton button, int resourceId, boolean isChecked) {
        // Mode 1 takes separate checked and unchecked icons. Mode 0 takes only the checked icon,
        // and grid mode takes none.
        if (type == 1) {
            if (isChecked) {
                // CHECKED RES ID
                button.setChecked_resId(resourceId);
            } else {
                button.setUnchecked_resId(resourceId);
            }
        } else if (type == 0) {
            if (isChecked) {
                button.setResId(resourceId);
            }
        }
    }

    private void applySelectBorder(int type, HuiRadioButton button, int resourceId, boolean isChecked) {
        // Only grid buttons have borders; other modes are left unchanged.
        if (type == 2) {
            // 选择状态边框
            if (isChecked) {
                button.setSelectBorder(resourceId);
            } else {
                button.setUnSelectBorder(resourceId);
            }
        }
    }

    /**
     * 判断是哪一种样式
     *
     * @param color 需要设置的颜色
     */
    private void applyTextColorToAll(int color, boolean selectedOrUnSelected) {
        // Walks the direct buttons in modes 0 and 1 and the buttons inside tagged rows in grid
        // mode. Only children present now are changed.
        if (this.type == 0
                || this.type == 1) {

            for (int i = 0; i < this.getChildCount(); i++) {
                if (this.getChildAt(i) instanceof HuiRadioButton) {
                    applyTextColor(this.type, (HuiRadioButton) this.getChildAt(i), color, selectedOrUnSelected);
                }
            }
        } else if (this.type == 2) {

            for (int i = 0; i < this.getChildCount(); i++) {
                if (this.getChildAt(i) instanceof LinearLayout && linearLayoutTag.equals(this.getChildAt(i).getTag())) {
                    LinearLayout linearLayout = (LinearLayout) this.getChildAt(i);
                    // 设置每一列文字颜色
                    for (int j = 0; j < linearLayout.getChildCount(); j++) {
                        applyTextColor(this.type, (HuiRadioButton) linearLayout.getChildAt(j), color, selectedOrUnSelected);
                    }
                }
            }

        }
    }

    private void setTextColorFromString(String colorString, boolean patchIsSelected) {
        int color;
        try {
            // A string that doesn't parse (for example "#12") ends the call without changing
            // anything.
            color = Color.parseColor(colorString);
        } catch (Exception e) {
            return;
        }
        applyTextColorToAll(color, patchIsSelected);
    }

    /**
     * In grid mode the loop still runs, but applyResId ignores type 2, so no icons change.
     */
    private void applySelectIconToAll(int resouceID, boolean patchIsSelected) {
        if (this.type == 0
                || this.type == 1) {

            for (int i = 0; i < this.getChildCount(); i++) {
                if (this.getChildAt(i) instanceof HuiRadioButton) {
                    applyResId(this.type, (HuiRadioButton) this.getChildAt(i), resouceID, patchIsSelected);
                }
            }
        } else if (this.type == 2) {

            for (int i = 0; i < this.getChildCount(); i++) {
                if (this.getChildAt(i) instanceof LinearLayout && linearLayoutTag.equals(this.getChildAt(i).getTag())) {
                    LinearLayout linearLayout = (LinearLayout) this.getChildAt(i);
                    for (int j = 0; j < linearLayout.getChildCount(); j++) {
                        applyResId(this.type, (HuiRadioButton) linearLayout.getChildAt(j), resouceID, patchIsSelected);
                    }
                }
            }

        }
    }

    private void applySelectBackgroundToAll(int resouceID, boolean patchIsSelected) {
        // Borders exist only in grid mode, so other modes skip the walk.
        if (this.type == 2) {
            // Grid Style
            for (int i = 0; i < this.getChildCount(); i++) {
                if (this.getChildAt(i) instanceof LinearLayout && linearLayoutTag.equals(this.getChildAt(i).getTag())) {
                    LinearLayout linearLayout = (LinearLayout) this.getChildAt(i);
                    // 设置每一列 CheckBox 背景，该背景根据 isChecked 变成选中或者未选中状态
                    for (int j = 0; j < linearLayout.getChildCount(); j++) {
                        applySelectBorder(this.type, (HuiRadioButton) linearLayout.getChildAt(j), resouceID, patchIsSelected);
                    }
                }
            }

        }
    }

    /**
     * Checks the {@link HuiRadioButton} with the matching id.
     *
     * @param id the identifier id to check
     */
    public void checkById(@IdRes int id) {
        // 重点：type != 0 && type != 2 时，不允许单选
        if (this.type != 0 && this.type != 2) {
            // Mode 1 has no single selection, so the call is ignored.
            return;
        }
        // Re-checking the current id does nothing and fires no listener. -1 passes through to
        // clear the selection.
        if (id != -1 && (id == checkedId)) {
            return;
        }

        // The previous button is cleared before the new one is marked, so at most one shows as
        // selected.
        if (checkedId != -1) {
            setButtonSelected(checkedId, false);
        }

        if (id != -1) {
            setButtonSelected(id, true);
        }

        // The listener fires even when clearing, with -1.
        setCheckedId(id);
    }

    /**
     * Register a callback to be invoked when the checked HuiRadioButton changes in this group.
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Passing null stops notifications; both call sites check for null.
        checkedListener = listener;
    }

    /**
     * Returns the identifier of the selected radio button in this group.
     *
     * @return the unique id of the selected radio button in this group
     * @see #checkById(int)
     */
    @IdRes
    public int getCheckedRadioButtonId() {
        // Returns -1 when nothing is checked. In mode 1, taps do not change this value.
        return checkedId;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return HuiRadioBox.class.getName();
    }

    /**
     * Affects only buttons present now. The checked color is applied first, then the unchecked
     * one.
     */
    public void setTextColor(int selectColor, int unSelectColor) {
        applyTextColorToAll(selectColor, true);
        applyTextColorToAll(unSelectColor, false);
    }

    /**
     * Each string is parsed on its own, so one bad value skips only its own half.
     */
    public void setTextColor(String selectColor, String unSelectColor) {
        setTextColorFromString(selectColor, true);
        setTextColorFromString(unSelectColor, false);
    }

    /**
     * In grid mode this changes nothing; mode 0 uses only the checked icon.
     */
    public void setSelectIcon(int checkedIcon, int unCheckedIcon) {
        applySelectIconToAll(checkedIcon, true);
        applySelectIconToAll(unCheckedIcon, false);
    }

    /**
     * Has an effect only in grid mode.
     */
    public void setSelectBackgroundResource(int selectResId, int unSelectResId) {
        applySelectBackgroundToAll(selectResId, true);
        applySelectBackgroundToAll(unSelectResId, false);
    }

    /**
     * <p>Interface definition for a callback to be invoked when the checked
     * radio button changed in this group.</p>
     */
    public interface OnCheckedChangeListener {
        /**
         * <p>Called when the checked radio button has changed. When the
         * selection is cleared, checkedId is -1.</p>
         *
         * @param group     the group in which the checked radio button has changed
         * @param checkedId the unique identifier of the newly checked radio button
         */
        void onCheckedChanged(HuiRadioBox group, @IdRes int checkedId);
    }


    /**
     * addDividerLine builds its divider params with this type. Both constructors forward to
     * LinearLayout.LayoutParams.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        //带上下文信息的初始化
        public LayoutParams(Context c, AttributeSet attr) {
            super(c, attr);
        }

        //带layout_width和layout_height 的初始化，继承父类
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        // 未设置宽高属性时默认为 WRAP_CONTENT
        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                // If the width/height attributes are unset, we force
                // them to be -2 NOT nil.
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                // If the width/height attributes are unset, we force
                // them to be -2 NOT nil.
                height = WRAP_CONTENT;
            }
        }
    }
}
