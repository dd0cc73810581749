/*
 * Builds a title bar by inflating a layout into this RelativeLayout and caching its back text,
 * title text, divider line and right-side container, so the public methods only act on those
 * cached views. Every constructor chains to the three-argument one, so inflation happens once
 * whichever one Android calls. Each setter assumes the inflated layout contains the matching id.
 */
package hik.business.ebg.sitemodule.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hik.business.ebg.sitemodule.R;

/**
 * @描述 自定义TitleBar
 */
public class CommonTitleBar extends RelativeLayout {


    private View cutLine;
    private TextView titleView;
    private TextView backView;
    private Context context;
    private LinearLayout rightLayout;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }


    public CommonTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * 初始化view
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        // Passing this as the root attaches the inflated views directly under the bar, which is
        // why the findViewById calls below can find them.
        inflate(context, R.layout.site_layout_common_titlebar, this);
        backView = findViewById(R.id.tv_titlebar_back);
        titleView = findViewById(R.id.tv_titlebar_title);
        cutLine = findViewById(R.id.view_cut_line);
        rightLayout = findViewById(R.id.ll_right);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(String title, Drawable drawable) {
        titleView.setText(title);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set from
        // its minimum width and height; a null drawable throws here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(null, null, drawable, null);
    }

    public void setTitleClickListener(OnClickListener onClickListener) {
        titleView.setOnClickListener(onClickListener);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setLineVisible(int visibility) {
        cutLine.setVisibility(visibility);
    }

    /**
     * Exposed so callers can add their own views to the right side of the bar.
     */
    public LinearLayout getRightLayout() {
        return rightLayout;
    }

    /**
     * The back text has no click handling until a listener is set here.
     */
    public void setBackClickListener(OnClickListener onClickListener) {
        backView.setOnClickListener(onClickListener);
    }

}
