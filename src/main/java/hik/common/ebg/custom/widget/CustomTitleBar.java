/*
 * A reusable title bar: it inflates its own layout, caches each child view, and gives itself a
 * fixed id so that static lookups can find it from an activity or any container. Setters return
 * the bar so calls can be chained, and each text or icon setter makes its target view visible
 * first. Getters expose the cached child views for changes the setters do not cover.
 */
package hik.common.ebg.custom.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import hik.common.ebg.custom.R;

/**
 * Ebg 基础标题栏
 */
public class CustomTitleBar extends ConstraintLayout {
    private TextView headLeftText;
    private TextView headCenterText;
    private TextView headSubCenterText;
    private ImageView headLeftIcon;
    private ImageView headRightIcon;
    private TextView headRightText;
    private View headUnderLine;

    /**
     * Searches the whole window decor view, so the first matching bar in the activity's view tree
     * is returned.
     */
    public static CustomTitleBar fromActivity(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    /**
     * Throws instead of returning null, so callers never need a null check but must only call this
     * where a bar exists.
     */
    public static CustomTitleBar find(View container) {
        CustomTitleBar titleBar = container.findViewById(R.id.ebg_custom_title_bar);
        if (titleBar == null) {
            throw new IllegalArgumentException("请将不要为TitleBar设置id或将id设置为R.id.ebg_custom_title_bar");
        }
        return titleBar;
    }

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    /**
     * The id from XML is applied inside super(), and the setId call at the end of this constructor
     * replaces it. That is what lets find locate every instance.
     */
    public CustomTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflates with this as the parent, so the child ids looked up below resolve inside this
        // bar.
        inflate(context, R.layout.ebg_custom_title_bar, this);

        headLeftText = findViewById(R.id.tv_head_left);
        headCenterText = findViewById(R.id.tv_head_center);
        headSubCenterText = findViewById(R.id.tv_head_sub_center);
        headLeftIcon = findViewById(R.id.iv_head_left);
        headRightIcon = findViewById(R.id.iv_head_right);
        headRightText = findViewById(R.id.tv_head_right);
        headUnderLine = findViewById(R.id.head_under_line);

        setId(R.id.ebg_custom_title_bar);
    }

    /**
     * The listener goes on the left icon, not on the left text view.
     */
    public CustomTitleBar setLeftClickListener(OnClickListener listener) {
        headLeftIcon.setOnClickListener(listener);
        return this;
    }

    public CustomTitleBar setCenterText(String title) {
        show(headCenterText);
        headCenterText.setText(title);
        return this;
    }

    /**
     * Places the drawable at the right of the center text and clears any other compound drawables
     * on it. The resource id must be valid for ContextCompat to return a drawable.
     */
    public CustomTitleBar setCenterIcon(@DrawableRes int drawableRes) {
        show(headCenterText);
        Drawable drawable = ContextCompat.getDrawable(headCenterText.getContext(), drawableRes);
        headCenterText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    public CustomTitleBar setCenterClickListener(OnClickListener listener) {
        headCenterText.setOnClickListener(listener);
        return this;
    }

    public CustomTitleBar setRightText(String subTitle) {
        show(headRightText);
        headRightText.setText(subTitle);
        return this;
    }

    public CustomTitleBar setRightIcon(@DrawableRes int drawableRes) {
        show(headRightIcon);
        headRightIcon.setImageResource(drawableRes);
        return this;
    }

    /**
     * Only the right text view gets this listener; the right icon keeps whatever listener it
     * already had.
     */
    public CustomTitleBar setRightClickListener(OnClickListener listener) {
        headRightText.setOnClickListener(listener);
        return this;
    }

    public TextView getTv_head_center() {
        return headCenterText;
    }

    public TextView getTv_head_sub_center() {
        return headSubCenterText;
    }

    public TextView getTv_head_left() {
        return headLeftText;
    }

    public TextView getTv_head_right() {
        return headRightText;
    }

    public ImageView getIv_head_left() {
        return headLeftIcon;
    }

    public ImageView getIv_head_right() {
        return headRightIcon;
    }

    /**
     * Changes visibility only when the view is not already visible, so a repeated call does
     * nothing.
     */
    private void show(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(VISIBLE);
        }
    }
}
