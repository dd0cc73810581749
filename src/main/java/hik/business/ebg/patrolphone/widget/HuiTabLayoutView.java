/*
 * A FrameLayout wrapping a Material TabLayout whose tabs are custom views, either a text label or
 * an image, each with its own bottom line that serves as the selection indicator. Styling values
 * are read from XML attributes in the constructor and can be changed later through the setters.
 * Tab selection flows from the TabLayout into the inner PagerTabSelectionListener. That listener
 * stores the selected index, moves a ViewPager if one is set, restyles the selected or unselected
 * tab and then forwards the event to the caller's listener. After each TabLayout layout, a layout
 * change listener sums the tab widths and tells a TabDrawFinishListener whether they exceed the
 * display width.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.business.ebg.patrolphone.R;

import java.lang.ref.WeakReference;

/**
 * <p> Hui组件TabLayout.</p>
 *
 */
@Keep
public class HuiTabLayoutView extends FrameLayout {

    /**
     * Inflated from hui_tablayout_tabs_layout in initView; every tab operation goes through it.
     */
    private TabLayout mTabLayout;
    /**
     * tab选中文本颜色
     */
    @ColorInt
    private int mTabTextSelectedColor;
    /**
     * tab选中文本字号
     */
    private float mTabTextSelectedSize;
    /**
     * tab选中文本是否加粗
     */
    private boolean mTabTextSelectedBold;
    /**
     * tab未选中文本颜色
     */
    @ColorInt
    private int mTabTextNormalColor;
    /**
     * tab未选中文本字号
     */
    private float mTabTextNormalSize;
    /**
     * tab标签下方指示条颜色
     */
    @ColorInt
    private int mTabIndicatorColor;
    /**
     * tab标签下方指示条高度
     */
    private int mTabIndicatorHeight;
    /**
     * tab标签下方指示条宽度
     */
    private int mTabIndicatorWidth;
    /**
     * tab模式：固定/可滚动
     */
    private int mTabMode;
    /**
     * 标签布局，0---居左，1---居中，2---居右
     */
    private int mTabGravity;
    /**
     * 控件与外层容器的距离
     */
    private int mTabPaddingStart;
    private int mTabPaddingEnd;
    /**
     * tab最小宽度,默认48dp
     */
    private int mTabMinWidth;

    private int[][] states;

    /**
     * Told after each TabLayout layout whether the tabs are wider than the display; while it is
     * null, no one is notified.
     */
    private TabDrawFinishListener mListener;

    /**
     * Caller's listener; it receives each event only after the internal listener has restyled the
     * tab.
     */
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener;

    /**
     * Internal listener registered on the TabLayout; setupWithViewPager replaces it with one that
     * holds the pager.
     */
    private PagerTabSelectionListener mPagerTabSelectionListener;

    /**
     * Index of the last tab reported as selected, written by PagerTabSelectionListener; the style
     * setters restyle the tab at this index.
     */
    private int mSelectPosition;

    public HuiTabLayoutView(@NonNull Context context) {
        this(context, null);
    }

    public HuiTabLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Attributes must load first: initView applies mTabMode and mTabGravity, and getTabView
        // later reads the paddings and minimum width.
        loadAttributeSet(attrs);
        initView();
    }

    private void loadAttributeSet(AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HuiTabLayoutView);
        mTabTextSelectedColor = a.getColor(R.styleable.HuiTabLayoutView_tab_text_selected_color,
                        ContextCompat.getColor(getContext(), R.color.hui_brand));
        // Sizes are read as plain floats, not dimensions, and are later passed to
        // TextView.setTextSize(float), which treats them as sp; the default is 16.
        mTabTextSelectedSize = a.getFloat(R.styleable.HuiTabLayoutView_tab_text_selected_size, 16);
        mTabTextSelectedBold = a.getBoolean(R.styleable.HuiTabLayoutView_tab_text_selected_bold, false);

        mTabTextNormalColor = a.getColor(R.styleable.HuiTabLayoutView_tab_text_normal_color,
                        ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
        mTabTextNormalSize = a.getFloat(R.styleable.HuiTabLayoutView_tab_text_normal_size, 16);

        mTabIndicatorColor = a.getColor(R.styleable.HuiTabLayoutView_tab_indicator_color,
                        ContextCompat.getColor(getContext(), R.color.hui_brand));
        // The default of 1.5dp is truncated by dpToPx, e.g. 4px at density 3 (1.5 × 3 = 4.5). A
        // height of 0 or less stops setTabSelectedStyle before the indicator is shown.
        mTabIndicatorHeight = a.getDimensionPixelSize(R.styleable.HuiTabLayoutView_tab_indicator_height, dpToPx(1.5f));
        // Defaults to -1: a negative width makes setIndicatorStyle size the line to the tab's
        // content.
        mTabIndicatorWidth = a.getDimensionPixelOffset(R.styleable.HuiTabLayoutView_tab_indicator_width, -1);

        // 0 is start, 1 is centre, 2 is end; setGravity applies it at the end of initView.
        mTabGravity = a.getInt(R.styleable.HuiTabLayoutView_tab_gravity, 0);
        mTabMinWidth = a.getDimensionPixelOffset(R.styleable.HuiTabLayoutView_tab_minWidth, dpToPx(48));
        // Only 1 gives MODE_FIXED; 0 and every other value give MODE_SCROLLABLE.
        mTabMode = a.getInt(R.styleable.HuiTabLayoutView_tab_mode, 0);

        // Horizontal padding for each tab's text or image in getTabView, defaulting to hui_margin;
        // it is also subtracted when the indicator of a long title is clamped.
        mTabPaddingStart= a.getDimensionPixelSize(R.styleable.HuiTabLayoutView_tab_padding_start,
                getResources().getDimensionPixelSize(R.dimen.hui_margin));
        mTabPaddingEnd= a.getDimensionPixelOffset(R.styleable.HuiTabLayoutView_tab_padding_end,
                getResources().getDimensionPixelSize(R.dimen.hui_margin));

        // Recycled only after every attribute has been read; the TypedArray must not be used
        // afterwards.
        a.recycle();

        // Rows 0 and 1 both map to the enabled image in getStateListDrawable, so pressed and
        // selected tabs look alike; row 2 is empty and matches any other state.
        states = new int[3][];
        states[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};
        states[2] = new int[]{};
    }

    private void initView() {
        // attachToRoot true adds the inflated layout as this FrameLayout's child, so the
        // findViewById below can find the TabLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.hui_tablayout_tabs_layout, this, true);
        mTabLayout = findViewById(R.id.hui_tablayout_tablayout);
        // A listener without a pager is installed right away, so tab styling works even if
        // setupWithViewPager is never called.
        mPagerTabSelectionListener = new PagerTabSelectionListener(null, this);
        mTabLayout.addOnTabSelectedListener(mPagerTabSelectionListener);
        mTabLayout.setTabMode(mTabMode != 1 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        mTabLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                try {
                    // The TabLayout's first child is taken as the strip that holds the tab views,
                    // and their widths are summed.
                    ViewGroup mTabsContainer = (ViewGroup) mTabLayout.getChildAt(0);
                    int childCount = mTabsContainer.getChildCount();
                    int childWidthTotal = 0;
                    for (int i = 0; i < childCount; i++) {
                        View mChildView = mTabsContainer.getChildAt(i);
                        if (mChildView != null) {
                            childWidthTotal += mChildView.getWidth();
                        }
                    }
                    // The sum is compared with the full display width, not this view's width: e.g.
                    // tabs totalling 1200px on a 1080px display report true (scroll mode).
                    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    int width = windowManager.getDefaultDisplay().getWidth();
                    windowManager.getDefaultDisplay().getHeight();

                    if (mListener != null) {
                        mListener.onTabDrawFinish(childWidthTotal > width);
                    }
                } catch (Exception e) {
                    // Any failure, such as the first child not being a ViewGroup, is reported to
                    // the listener as scroll mode.
                    e.fillInStackTrace();
                    if (mListener != null) {
                        mListener.onTabDrawFinish(true);
                    }
                }
            }
        });
        // Positions the TabLayout inside this FrameLayout from the mTabGravity attribute.
        setGravity(mTabGravity);
    }

    /**
     * Maps 0, 1 and 2 to START, CENTER_HORIZONTAL and END on the TabLayout's FrameLayout params;
     * any other value keeps the current gravity but still sets the params again.
     */
    public void setGravity(int gravity) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTabLayout.getLayoutParams();
        if (gravity == 0) {
            layoutParams.gravity = Gravity.START;
        } else if (gravity == 1) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else if (gravity == 2) {
            layoutParams.gravity = Gravity.END;
        }
        mTabLayout.setLayoutParams(layoutParams);
    }

    /**
     * Links the TabLayout to the pager, then swaps the internal listener for one holding the
     * pager, so that onTabSelected also moves the pager.
     */
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        mTabLayout.setupWithViewPager(viewPager);
        //重设ViewPager的监听事件
        mTabLayout.removeOnTabSelectedListener(mPagerTabSelectionListener);
        // The previous listener is removed first, which keeps a single internal listener, so
        // styling and forwarding happen once per event.
        mPagerTabSelectionListener = new PagerTabSelectionListener(viewPager, this);
        mTabLayout.addOnTabSelectedListener(mPagerTabSelectionListener);
    }

    /**
     * 增加文字的标签项
     * @param titles  标签内容
     */
    public void addTab(String... titles) {
        // Only a title added to an empty TabLayout is selected; e.g. addTab("A", "B") on an empty
        // view selects A only.
        for (String title : titles) {
            addTab(title, mTabLayout.getTabCount() == 0);
        }
    }

    /**
     * 增加文字的标签项
     * @param titles  标签内容
     */
    public void addTab(String titles, int position) {
        // The new tab is selected only when the layout has no tabs yet.
        addTab(titles, position, mTabLayout.getTabCount() == 0);
    }

    /**
     * 增加文字的标签项
     * @param title  标签内容
     */
    public void addTab(String title, boolean selected) {
        // New text tabs start in the normal color and size; the selected style is applied by
        // onTabSelected.
        View tabView = getTabView(getContext(), title, mTabTextNormalColor, mTabTextNormalSize);
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView), selected);
    }

    /**
     * 增加文字的标签项
     * @param title  标签内容
     */
    public void addTab(String title, int position, boolean selected) {
        View tabView = getTabView(getContext(), title, mTabTextNormalColor, mTabTextNormalSize);
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView), position, selected);
    }

    /**
     * 获取TabLayout对象
     */
    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    /**
     * 重新设置标签项:先取消所有标签项，然后添加文字标签项
     * @param titles
     */
    public void resetAllTabs(String... titles) {
        resetAllTabs();
        addTab(titles);
    }

    /**
     * 重新设置标签项:取消所有标签项
     */
    public void resetAllTabs() {
        mTabLayout.removeAllTabs();
    }

    /**
     * 重组tab
     */
    public void resetTab(String title, int position) {
        // Positions at or past the tab count are ignored.
        if (position >= mTabLayout.getTabCount()) {
            return;
        }
        mTabLayout.removeTabAt(position);//先删除之前的对象
        // The replacement is selected only if the removal left the layout empty, i.e. the removed
        // tab was the only one.
        addTab(title, position);//增加新的对象
    }

    /**
     * 重组tab
     */
    public void resetTab(@DrawableRes int resourceID, int position) {
        if (position >= mTabLayout.getTabCount()) {
            return;
        }
        mTabLayout.removeTabAt(position);//先删除之前的对象
        View tabView = getTabView(getContext(), ContextCompat.getDrawable(getContext(), resourceID));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView), position);//增加新的对象
    }

    /**
     * 增加图片资源标签项
     * @param resourceID 标签图片资源ID
     */
    public HuiTabLayoutView addTab(@DrawableRes int resourceID) {
        // Selected when it is the first tab; returns this so that calls can be chained.
        return addTab(resourceID, mTabLayout.getTabCount() == 0);
    }

    public HuiTabLayoutView addTab(@DrawableRes int resourceID, boolean selected) {
        View tabView = getTabView(getContext(), ContextCompat.getDrawable(getContext(), resourceID));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView), selected);
        return this;
    }

    /**
     * 增加图片标签项
     * @param disableResourceId 标签状态图片资源
     * @param enableResourceId 标签状态图片资源
     */
    public HuiTabLayoutView addTab(@DrawableRes int disableResourceId, @DrawableRes int enableResourceId) {
        return addTab(disableResourceId, enableResourceId, mTabLayout.getTabCount() == 0);
    }

    public HuiTabLayoutView addTab(@DrawableRes int disableResourceId,
                                   @DrawableRes int enableResourceId, boolean selected) {
        // The image switches between the two resources through the pressed and selected states
        // that setTabSelectedStyle and setTabUnSelectedStyle set on the ImageView.
        View tabView = getTabView(getContext(), getStateListDrawable(disableResourceId, enableResourceId));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabView), selected);
        return this;
    }

    /**
     * 设置tab选中文本颜色
     */
    public void setTabTextSelectedColor(int mTabTextSelectedColor) {
        // Each style setter stores its value and restyles only the tab at mSelectPosition; other
        // tabs use the new values the next time they are selected, unselected or added.
        this.mTabTextSelectedColor = mTabTextSelectedColor;
        setTabSelectedStyle(mTabLayout.getTabAt(mSelectPosition), this);
    }

    /**
     * 设置tab选中文本字号
     */
    public void setTabTextSelectedSize(float mTabTextSelectedSize) {
        this.mTabTextSelectedSize = mTabTextSelectedSize;
        setTabSelectedStyle(mTabLayout.getTabAt(mSelectPosition), this);
    }

    /**
     * 设置tab选中文字是否加粗
     */
    public void setTabTextSelectedBold(boolean mTabTextSelectedBold) {
        this.mTabTextSelectedBold = mTabTextSelectedBold;
        setTabSelectedStyle(mTabLayout.getTabAt(mSelectPosition), this);
    }

    /**
     * 设置tab未选中文本颜色
     */
    public void setTabTextNormalColor(int mTabTextNormalColor) {
        // Because only the selected style is reapplied, this setter shows no change until a tab is
        // unselected or a new text tab is added.
        this.mTabTextNormalColor = mTabTextNormalColor;
        setTabSelectedStyle(mTabLayout.getTabAt(mSelectPosition), this);
    }

    /**
     * 设置tab未选中文本字号
     */
    public void setTabTextNormalSize(float mTabTextNormalSize) {
        this.mTabTextNormalSize = mTabTextNormalSize;
        setTabSelectedStyle(mTabLayout.getTabAt(mSelectPosition), this);
    }

    /**
     * 设置tab标签选中的指示条颜色
     */
    public void setTabIndicatorColor(int mTabIndicatorColor) {
        this.mTabIndicatorColor = mTabIndicatorColor;
        setTabSelectedStyle(mTabLayout.getTabAt(mSelectPosition), this);
    }

    /**
     * 设置tab标签选中的指示条高度
     */
    public void setTabIndicatorHeight(int mTabIndicatorHeight) {
        this.mTabIndicatorHeight = mTabIndicatorHeight;
        setTabSelectedStyle(mTabLayout.getTabAt(mSelectPosition), this);
    }

    /**
     * 设置tab标签选中的指示条宽度. -1 等同与内容同宽，其他请使用dp
     */
    public void setTabIndicatorWidth(@Dimension int mTabIndicatorWidth) {
        // Converts dp to pixels here, while the XML attribute is already in pixels; a negative
        // result makes setIndicatorStyle use the measured content width.
        this.mTabIndicatorWidth = dpToPx(mTabIndicatorWidth);
        setTabSelectedStyle(mTabLayout.getTabAt(mSelectPosition), this);
    }

    /**
     * 设置tab标签模式
     */
    public void setTabMode(int mTabMode) {
        this.mTabMode = mTabMode;
        // Same mapping as in initView: only 1 gives MODE_FIXED.
        mTabLayout.setTabMode(this.mTabMode != 1 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
    }

    /**
     * 设置tab标签选中事件的监听
     */
    public void setOnTabSelectedListener(TabLayout.OnTabSelectedListener mOnTabSelectedListener) {
        // Only one caller listener is kept: a new call replaces the old one, and null stops
        // forwarding.
        this.mOnTabSelectedListener = mOnTabSelectedListener;
    }

    private View getTabView(Context mContext, String title, int textColor, float textSize) {
        // Inflated without a parent because the TabLayout attaches it as the tab's custom view.
        View tabView = LayoutInflater.from(mContext).inflate(R.layout.hui_tablayout_tab_item_layout, null);
        TextView mTextView = tabView.findViewById(R.id.hui_tablayout_content_view);
        // Horizontal padding comes from the attributes; vertical padding is copied from the
        // inflated root.
        mTextView.setPadding(mTabPaddingStart, tabView.getPaddingTop(), mTabPaddingEnd, tabView.getPaddingBottom());
        mTextView.setTextSize(textSize);
        mTextView.setTextColor(textColor);
        mTextView.setText(title);
        // The maximum width is two thirds of the screen minus 32dp: on a 1080px screen at density
        // 3, that is 720 - 96 = 624px.
        mTextView.setMaxWidth(getResources().getDisplayMetrics().widthPixels*2/3 - dpToPx(32));
        mTextView.setMinWidth(mTabMinWidth);
        return tabView;
    }

    private View getTabView(Context mContext, Drawable resId) {
        View tabView = LayoutInflater.from(mContext).inflate(R.layout.hui_tablayout_tab_item_layout, null);
        TextView mTextView = tabView.findViewById(R.id.hui_tablayout_content_view);
        // The text view is hidden with GONE, which is how setTabSelectedStyle and
        // setTabUnSelectedStyle tell image tabs from text tabs.
        mTextView.setVisibility(View.GONE);
        ImageView mTabIcon = tabView.findViewById(R.id.hui_tablayout_img_view);
        mTabIcon.setImageDrawable(resId);
        mTabIcon.setVisibility(View.VISIBLE);
        mTabIcon.setPadding(mTabPaddingStart, mTabIcon.getPaddingTop(), mTabPaddingEnd, mTabIcon.getPaddingBottom());
        mTabIcon.setMinimumWidth(mTabMinWidth);
        return tabView;
    }

    /**
     * Row order matters because StateListDrawable picks the first matching row; the empty row
     * comes last, so it only catches states that the first two rows miss.
     */
    public StateListDrawable getStateListDrawable(@DrawableRes int disableResourceId, @DrawableRes int enableResourceId) {
        StateListDrawable mStateListDrawable = new StateListDrawable();
        mStateListDrawable.addState(states[0], ContextCompat.getDrawable(getContext(), enableResourceId));
        mStateListDrawable.addState(states[1], ContextCompat.getDrawable(getContext(), enableResourceId));
        mStateListDrawable.addState(states[2], ContextCompat.getDrawable(getContext(), disableResourceId));
        return mStateListDrawable;
    }

    /**
     * Truncates toward zero: 1.5dp at density 1.5 gives 2px.
     */
    private int dpToPx(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources()
                .getDisplayMetrics());
    }


    /**
     * An inner class: it writes the outer mSelectPosition directly and calls the outer style
     * methods, while the host passed in is held weakly and supplies the style values and the
     * caller's listener.
     */
    private class PagerTabSelectionListener implements TabLayout.OnTabSelectedListener {
        private final ViewPager pager;
        private final WeakReference<HuiTabLayoutView> hostView;

        PagerTabSelectionListener(ViewPager viewPager, HuiTabLayoutView hostView) {
            pager = viewPager;
            this.hostView = new WeakReference<>(hostView);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Recorded before the host check, so the index is kept even when the host is gone.
            mSelectPosition=tab.getPosition();
            if (pager != null) {
                // Keeps the pager page in step with the tab; pager is null until
                // setupWithViewPager is called.
                pager.setCurrentItem(tab.getPosition());
            }
            HuiTabLayoutView mHuiTabLayoutView = hostView.get();
            if (mHuiTabLayoutView == null) {
                return;
            }
            setTabSelectedStyle(tab, mHuiTabLayoutView);
            if (mHuiTabLayoutView.mOnTabSelectedListener != null) {
                mHuiTabLayoutView.mOnTabSelectedListener.onTabSelected(tab);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Tabs without a custom view are neither restyled nor forwarded to the caller's
            // listener.
            View mView = tab.getCustomView();
            if (mView == null) {
                return;
            }
            HuiTabLayoutView mHuiTabLayoutView = hostView.get();
            if (mHuiTabLayoutView == null) {
                return;
            }
            setTabUnSelectedStyle(mView, mHuiTabLayoutView);
            if (mHuiTabLayoutView.mOnTabSelectedListener != null) {
                mHuiTabLayoutView.mOnTabSelectedListener.onTabUnselected(tab);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselection is only forwarded; the tab keeps its current style.
            HuiTabLayoutView mHuiTabLayoutView = hostView.get();
            if (mHuiTabLayoutView == null) {
                return;
            }
            if (mHuiTabLayoutView.mOnTabSelectedListener != null) {
                mHuiTabLayoutView.mOnTabSelectedListener.onTabReselected(tab);
            }
        }
    }

    private void setTabUnSelectedStyle(View mView, HuiTabLayoutView mHuiTabLayoutView) {
        ImageView mTabIconView = mView.findViewById(R.id.hui_tablayout_img_view);
        // Clearing pressed and selected makes a state-list image fall back to its disable
        // resource.
        mTabIconView.setPressed(false);
        mTabIconView.setSelected(false);
        TextView mTextView = mView.findViewById(R.id.hui_tablayout_content_view);
        View mBottomLine = mView.findViewById(R.id.hui_tablayout_bottom_line);
        // INVISIBLE keeps the line's space, so the tab height does not change when it is hidden.
        mBottomLine.setVisibility(View.INVISIBLE);
        // Image tabs stop here; text tabs get the normal color and size and lose fake bold.
        if (mTextView.getVisibility() != View.VISIBLE) {
            return;
        }
        mTextView.getPaint().setFakeBoldText(false);
        mTextView.setTextColor(mHuiTabLayoutView.mTabTextNormalColor);
        mTextView.setTextSize(mHuiTabLayoutView.mTabTextNormalSize);
    }

    /**
     * Applies the selected text style, or the pressed and selected states for images, then sizes
     * and shows the indicator line. Fake bold is only turned on here; setTabUnSelectedStyle turns
     * it off.
     */
    private void setTabSelectedStyle(@Nullable TabLayout.Tab tab,HuiTabLayoutView mHuiTabLayoutView) {
        if (tab == null) {
            return;
        }
        View mView = tab.getCustomView();
        if (mView == null) {
            return;
        }
        int mWidth = 0;
        TextView mTextView = mView.findViewById(R.id.hui_tablayout_content_view);
        if (mTextView.getVisibility() == View.VISIBLE) {
            mTextView.setTextColor(mHuiTabLayoutView.mTabTextSelectedColor);
            mTextView.setTextSize(mHuiTabLayoutView.mTabTextSelectedSize);
            TextPaint mTextPaint = mTextView.getPaint();
            if (mHuiTabLayoutView.mTabTextSelectedBold) {
                mTextPaint.setFakeBoldText(true);
            }
            // With an indicator height of 0 or less, the line stays hidden and no width is
            // measured.
            if (mHuiTabLayoutView.mTabIndicatorHeight <= 0) {
                return;
            }
            // Measured with the paint after setTextSize, so at the selected size. When it reaches
            // the max width it is clamped: e.g. 700px of text, a 624px max and 48px of padding on
            // each side give 624 - 96 = 528px.
            mWidth = (int) mTextPaint.measureText(mTextView.getText().toString());
            if (mWidth >= mTextView.getMaxWidth()) {
                mWidth = mTextView.getMaxWidth() - mTabPaddingStart - mTabPaddingEnd;
            }
        } else {
            ImageView mTabIconView = mView.findViewById(R.id.hui_tablayout_img_view);
            // Pressed and selected make a state-list image show its enable resource.
            mTabIconView.setPressed(true);
            mTabIconView.setSelected(true);
            if (mHuiTabLayoutView.mTabIndicatorHeight <= 0) {
                return;
            }
            if (mTabIconView.getBackground() == null) {
                return;
            }
            // The indicator width is the intrinsic width of the ImageView's background; without a
            // background, no indicator is shown.
            mWidth = mTabIconView.getBackground().getIntrinsicWidth();
        }

        setIndicatorStyle(mView, mHuiTabLayoutView, mWidth);
    }

    /**
     * A negative configured width uses the measured mWidth, a positive one is used as is, and 0
     * leaves the layout's width untouched; the height is set in every case.
     */
    private void setIndicatorStyle(View mView, HuiTabLayoutView mHuiTabLayoutView, int mWidth) {
        View mBottomLine = mView.findViewById(R.id.hui_tablayout_bottom_line);
        mBottomLine.setVisibility(View.VISIBLE);
        mBottomLine.setBackgroundColor(mHuiTabLayoutView.mTabIndicatorColor);
        // The cast requires the bottom line's parent in the tab item layout to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mBottomLine.getLayoutParams();
        if (mHuiTabLayoutView.mTabIndicatorWidth < 0) {
            mLayoutParams.width = mWidth;
        } else if (mHuiTabLayoutView.mTabIndicatorWidth > 0) {
            mLayoutParams.width = mHuiTabLayoutView.mTabIndicatorWidth;
        }
        mLayoutParams.height = mHuiTabLayoutView.mTabIndicatorHeight;
        mBottomLine.setLayoutParams(mLayoutParams);
    }

    /**
     * Called from the layout change handler in initView after each TabLayout layout.
     */
    public void setTabWidthListener(TabDrawFinishListener mListener) {
        this.mListener = mListener;
    }

    /**
     * isScrollMode is true when the summed tab widths exceed the display width or when measuring
     * failed.
     */
    public interface TabDrawFinishListener {
        void onTabDrawFinish(boolean isScrollMode);
    }

}
