/*
 * Builds a title bar entirely in code: a left text or icon view pinned to the start, a single-line
 * title centred in the parent, and a horizontal row of right-side views pinned to the end.
 * Right-side views are created on demand, by index, through rightView. Every setter that takes an
 * index or an array grows the row as needed, and a new view stays hidden until it is given
 * content. Initial texts can come from XML attributes; everything else is set at run time.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import java.util.ArrayList;
import java.util.List;

import hik.common.isms.basic.R;

/**
 * 通用标题栏：左侧返回（文字/图标）、居中标题、右侧若干按钮（文字或图标，按序号）
 */
public class IsmsCommonTitleBar extends RelativeLayout {

    private final TextView leftView;
    private final TextView titleView;
    private final LinearLayout rightLayout;
    /**
     * rightView adds each new view both here and to rightLayout, so entry i matches child i of the
     * row; the list only grows.
     */
    private final List<TextView> rightViews = new ArrayList<>();

    public IsmsCommonTitleBar(Context context) {
        this(context, null);
    }

    public IsmsCommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal padding of the left view: 12 dp converted to pixels for the current display
        // density.
        int padding = dp(12);
        leftView = new TextView(context);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(padding, 0, padding, 0);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_START);
        addView(leftView, leftParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine();
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar regardless of the widths of the left and right views;
        // setSingleLine keeps the title to one line.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        addView(rightLayout, rightParams);

        // The one-argument constructor passes null attrs, and then no styled attributes are read.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IsmsCommonTitleBar);
            titleView.setText(a.getString(R.styleable.IsmsCommonTitleBar_isms_title_text));
            leftView.setText(a.getString(R.styleable.IsmsCommonTitleBar_isms_left_text));
            String rightText = a.getString(R.styleable.IsmsCommonTitleBar_isms_right_text);
            // A right text given in XML becomes the content of right view 0, which also makes that
            // view visible.
            if (rightText != null) {
                setRightViewContents(rightText);
            }
            // The TypedArray must be recycled after reading; all values have been copied into the
            // views before this point.
            a.recycle();
        }
        // The left view and the right row match the parent height, so their gravity centres the
        // text vertically within at least 48 dp.
        setMinimumHeight(dp(48));
    }

    /**
     * Converts dp to whole pixels by truncation, e.g. 12 dp at density 2.0 gives 24 px, and at
     * density 1.5 gives 18 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitleTextStr(String title) {
        titleView.setText(title);
    }

    public void setTitleTextColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    public void setLeftTextStr(String text) {
        leftView.setText(text);
    }

    public void setLeftTextColor(@ColorInt int color) {
        leftView.setTextColor(color);
    }

    public void setLeftTextImg(@DrawableRes int resId) {
        // Places the drawable to the left of any left text; a resId of 0 clears it.
        leftView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftTextViewVisible(boolean visible) {
        leftView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftViewOnClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    /**
     * 右侧按钮内容，按序号：Integer 为图标资源，其他为文字
     */
    public void setRightViewContents(Object... contents) {
        // Entry i of contents sets right view i, creating views as needed; views beyond
        // contents.length keep their state. An Integer is used as a drawable resource id and
        // clears the text. Anything else is shown through toString and clears the drawable, and
        // null gives empty text. Each view set here is made visible; e.g. (an icon id, "Save")
        // gives an icon at 0 and a text at 1.
        for (int i = 0; i < contents.length; i++) {
            TextView view = rightView(i);
            Object content = contents[i];
            if (content instanceof Integer) {
                view.setText(null);
                view.setCompoundDrawablesWithIntrinsicBounds((Integer) content, 0, 0, 0);
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                view.setText(content == null ? null : content.toString());
            }
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * 右侧按钮点击，按序号
     */
    public void setRightViewOnClickListener(OnClickListener... listeners) {
        // Listener i goes to right view i, and a null entry removes that view's listener. Calling
        // this before any content is set creates the views hidden.
        for (int i = 0; i < listeners.length; i++) {
            rightView(i).setOnClickListener(listeners[i]);
        }
    }

    /**
     * 右侧按钮显隐，按序号
     */
    public void setRightTextViewVisible(boolean... visible) {
        // Also creates views for indices not yet used, so making such an index visible shows an
        // empty view.
        for (int i = 0; i < visible.length; i++) {
            rightView(i).setVisibility(visible[i] ? VISIBLE : GONE);
        }
    }

    /**
     * Applies only to right views that already exist; views created later by rightView keep the
     * default text colour.
     */
    public void setRightViewTextColor(@ColorInt int color) {
        for (TextView view : rightViews) {
            view.setTextColor(color);
        }
    }

    /**
     * Creates the view at this index, hidden, if it does not exist yet, so callers can reach it
     * before setting content. A negative index throws from the list.
     */
    public View getRightView(int index) {
        return rightView(index);
    }

    /**
     * Appends hidden views until the index exists; e.g. index 2 on an empty list creates three
     * views, 0 to 2. Each view is padded 10 dp on both sides and matches the bar's height.
     */
    private TextView rightView(int index) {
        while (rightViews.size() <= index) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setPadding(dp(10), 0, dp(10), 0);
            view.setVisibility(GONE);
            rightLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            rightViews.add(view);
        }
        return rightViews.get(index);
    }
}
