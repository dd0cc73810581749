/*
 * Top bar built as a ViewAnimator over the display and mode layouts, switched with directional
 * slides. It exposes the previous and next buttons, the date text, the hour-minute text with its
 * arrow, and a tab bar whose tabs carry a PeriodType as their tag. The next button's last
 * requested enabled state is kept in its view tag, so setNavEnabled can bring the nav controls
 * back without re-enabling a next button that was turned off. An optional animator listener locks
 * the hour-minute controls while the arrow rotates.
 */
package hik.common.bbg.picktime.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

import hik.common.bbg.picktime.R;
import hik.common.bbg.picktime.model.PeriodType;

public class MixTypeBar extends ViewAnimator {

    private ImageView prevButton;
    private TextView dateText;
    private ImageView nextButton;
    private TextView hourMinuteText;
    private ImageView arrowDown;
    private TabLayout tabLayout;

    private int animDuration;
    private AnimatorListenerAdapter animListener;

    public MixTypeBar(Context context) {
        this(context, null);
    }

    public MixTypeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.bbg_picktime_include_topbar_display, this);
        inflate(context, R.layout.bbg_picktime_include_topbar_mode, this);

        // The animations set here are replaced on every setDisplayedChild call.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.bbg_pciktime_topbar_height));
        setInAnimation(context, R.anim.bbg_picktime_slide_in_left);
        setOutAnimation(context, R.anim.bbg_picktime_slide_out_left);
        animDuration = context.getResources().getInteger(R.integer.bbg_picktime_crucial_anim_time);

        prevButton = findViewById(R.id.iv_prev);
        dateText = findViewById(R.id.tv_time);
        nextButton = findViewById(R.id.iv_next);
        hourMinuteText = findViewById(R.id.tv_hour_minute);
        arrowDown = findViewById(R.id.iv_arrow_down);
        tabLayout = findViewById(R.id.tab_mix_type);
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        // Going to child 0 slides in from the left and out to the right, going to child 1 does the
        // reverse, and any other index switches with no animation.
        switch (whichChild) {
            case 0:
                setInAnimation(getContext(), R.anim.bbg_picktime_slide_in_left);
                setOutAnimation(getContext(), R.anim.bbg_picktime_slide_out_right);
                break;
            case 1:
                setInAnimation(getContext(), R.anim.bbg_picktime_slide_in_right);
                setOutAnimation(getContext(), R.anim.bbg_picktime_slide_out_left);
                break;
            default:
                setInAnimation(null);
                setOutAnimation(null);
                break;
        }

        super.setDisplayedChild(whichChild);
    }

    /**
     * 基础时间视图
     *
     * 设置日期事件（包括年月，年，时分等
     */
    public void setDateAction(OnClickListener listener) {
        dateText.setOnClickListener(listener);
    }

    /**
     * 设置前一个按钮的事件
     */
    public void setPrevAction(OnClickListener listener) {
        prevButton.setOnClickListener(listener);
    }

    /**
     * 设置后一个按钮的事件
     */
    public void setNextAction(OnClickListener listener) {
        nextButton.setOnClickListener(listener);
    }

    public boolean isPrevNextVisible() {
        // True when either button is visible, not only when both are.
        return prevButton.getVisibility() == VISIBLE
                || nextButton.getVisibility() == VISIBLE;
    }

    /**
     * 设置前后按钮的可见性
     */
    public void setPrevAndNextVisibility(int visibility) {
        prevButton.setVisibility(visibility);
        nextButton.setVisibility(visibility);
    }

    /**
     * 设置前一个按钮的可用性
     */
    public void setPrevEnabled(boolean prevEnabled) {
        prevButton.setEnabled(prevEnabled);
    }

    /**
     * 后一个按钮的可用性
     */
    public void setNextEnabled(boolean nextEnabled) {
        nextButton.setEnabled(nextEnabled);
        // Remembers the requested state as a Boolean for setNavEnabled.
        nextButton.setTag(nextButton.isEnabled());
    }

    /**
     * 设置小时和分钟的点击事件（包含 textview 和 图标）
     */
    public void setHourMinuteAction(OnClickListener listener) {
        hourMinuteText.setOnClickListener(listener);
        arrowDown.setOnClickListener(listener);
    }

    /**
     * 设置时间文本
     */
    public void setDateText(@Nullable String text) {
        dateText.setText(text);
    }

    /**
     * 设置小时和分钟文本
     */
    public void setHourMinuteText(@Nullable String text) {
        hourMinuteText.setText(text);
    }

    /**
     * 开启或关闭小时和分钟的交互
     */
    public void setHourMinuteEnabled(boolean enabled) {
        arrowDown.setEnabled(enabled);
        hourMinuteText.setEnabled(enabled);
    }

    public void setHourMinuteVisibility(int visibility) {
        arrowDown.setVisibility(visibility);
        // Text and arrow change together, while isHourMinuteVisible reads only the text.
        hourMinuteText.setVisibility(visibility);
    }

    public boolean isHourMinuteVisible() {
        return hourMinuteText.getVisibility() == VISIBLE;
    }

    /**
     * 前一个按钮，时间文本，后一个按钮，同步开启和关闭
     */
    public void setNavEnabled(boolean navEnabled) {
        prevButton.setEnabled(navEnabled);
        dateText.setEnabled(navEnabled);
        // Next is enabled only if nav is enabled and the last setNextEnabled call asked for it;
        // with no earlier call the tag is null and next stays disabled. For example
        // setNextEnabled(false) then setNavEnabled(true) leaves next disabled while prev and the
        // date text are enabled.
        Boolean lastEnabled = (Boolean) nextButton.getTag();
        if (lastEnabled == null) {
            lastEnabled = false;
        }
        nextButton.setEnabled(navEnabled && lastEnabled);
    }

    public void addPeriodTab(@NonNull PeriodType periodType) {
        // The PeriodType is stored as the tab tag, which selectTabByType later compares by
        // identity.
        tabLayout.addTab(tabLayout.newTab().setText(periodType.getNameRes()).setTag(periodType));
    }

    public void insertPeriodTab(PeriodType periodType, int position) {
        TabLayout.Tab tab = tabLayout.newTab().setText(periodType.getNameRes()).setTag(periodType);
        // A negative position appends the tab at the end instead of inserting it.
        if (position < 0) {
            tabLayout.addTab(tab);
        } else {
            tabLayout.addTab(tab, position);
        }
    }

    public void removeTab(int position) {
        tabLayout.removeTabAt(position);
    }

    public void addTabListener(@NonNull PeriodTabListener listener) {
        tabLayout.addOnTabSelectedListener(listener);
    }

    public boolean selectTab(int position) {
        return selectTabAt(position, false);
    }

    /**
     * Returns false when no tab exists at position; with trigger set, the tab strip also scrolls
     * its indicator to that position.
     */
    public boolean selectTabAt(int position, boolean trigger) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
            if (trigger) {
                tabLayout.setScrollPosition(position, 0f, true);
            }

            return true;
        }

        return false;
    }

    public boolean selectTabByType(@Nullable PeriodType periodType) {
        if (periodType == null) {
            return false;
        }
        // getSelectedTabPosition is -1 when nothing is selected, which makes getTabAt return null
        // and the method return false.
        TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (tab == null || tab.getTag() == periodType) {
            //没有选中的 tab，或已经是当前选中的 tab
            return false;
        }
        // Selects the first tab tagged with periodType, and returns false if no tab carries it.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getTag() == periodType) {
                tab.select();
                return true;
            }
        }

        return false;
    }

    public void enableAnimationListener(boolean enable) {
        // Creates the listener only once while enabled and drops it when disabled; repeated calls
        // with the same value change nothing.
        if (animListener == null && enable) {
            animListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Hour-minute text and arrow stay non-clickable until the rotation ends.
                    setHourMinuteEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setHourMinuteEnabled(true);
                }
            };
        } else if (animListener != null && !enable) {
            animListener = null;
        }
    }

    /**
     * Still runs a timed rotation over animDuration rather than a jump.
     */
    public void rotateArrow(float rotation) {
        animateArrowRotation(rotation, false);
    }

    public void animateArrowRotation(float rotation, boolean animate) {
        // Both branches rotate over animDuration; only this one passes animListener, which is null
        // unless enableAnimationListener(true) was called.
        if (animate) {
            arrowDown.animate()
                    .rotation(rotation)
                    .setDuration(animDuration)
                    .setListener(animListener)
                    .start();
        } else {
            arrowDown.animate().rotation(rotation)
                    .setDuration(animDuration)
                    .start();
        }
    }

}
