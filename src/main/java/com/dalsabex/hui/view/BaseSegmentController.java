/*
 * Base for a segment control of two or three tabs, where the subclass builds each tab. Selection
 * is held as three flags. The XML constructor maps the selected position onto them, and every
 * constructor then calls setupTabs(). That builds left and right, plus middle for three tabs, and
 * then applies the enabled flags. setupTabs() runs inside the base constructor, so subclass field
 * initializers have not run yet.
 */
package com.dalsabex.hui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

abstract class BaseSegmentController extends LinearLayout {


    /**
     * Only 2 and 3 build tabs; for any other count setupTabs builds none but still calls
     * setSegmentEnable.
     */
    protected int tabCount = 2; //tab数量
    protected boolean leftSelected = true;
    protected boolean middleSelected = false;
    protected boolean rightSelected = false;

    protected boolean leftEnabled = true;
    protected boolean middleEnabled = true;
    protected boolean rightEnabled = true;

    //初始化选中项
    protected int selectedPosition;

    public BaseSegmentController(Context context) {
        super(context);
        setupTabs();
    }

    public BaseSegmentController(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SegmentController);
        tabCount = a.getInt(R.styleable.SegmentController_tab_counts, 2);
        selectedPosition = a.getInt(R.styleable.SegmentController_tab_selected_position, -1);
        // Clearing left first leaves exactly one flag set. Position 2 gives left false and right
        // true. A value of -1 (attribute absent) or 5 falls to default, which sets left again.
        if (selectedPosition != -1) {
            leftSelected = false;
        }

        switch (selectedPosition) {
            case 0:
                leftSelected = true;
                break;
            case 1:
                middleSelected = true;
                break;
            case 2:
                rightSelected = true;
                break;
            default:
                leftSelected = true;
                Log.d("BaseSegmentController", "SegmentControllerIcon: tab数目大于3或者小于0");
        }
        setupTabs();
    }

    public BaseSegmentController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupTabs();
    }



    abstract void setupLeftTab();

    abstract void setupMiddleTab();

    abstract void setupRightTab();

    abstract void setSegmentEnable(boolean leftEnabled, boolean middleEnabled, boolean rightEnabled);

    protected void setupTabs() {
        switch (tabCount) {
            case 3:
                setupThreeTabs();
                break;
            case 2:
                setupTwoTabs();
                break;

        }
        setSegmentEnable(leftEnabled, middleEnabled, rightEnabled);
    }

    protected void setupTwoTabs() {
        setupLeftTab();
        setupRightTab();
    }

    protected void setupThreeTabs() {
        setupLeftTab();
        setupMiddleTab();
        setupRightTab();
    }
}
