/*
 * A compound period-picker widget: a bar with a tab per period type, a full-screen overlay
 * (MixTypeShadow) for picking a date period, an optional second overlay (TimeShadow) for hours and
 * minutes, and a content area under a collapsing AppBarLayout. The constructor inflates the
 * layout, reads Options2 from XML attributes, builds the tab list and wires both overlays.
 * onFinishInflate then moves the XML children into place and adds the overlays last. Confirmations
 * from either overlay, or from the bar's prev/next buttons, pass through updatePeriodType to
 * resync the bar before the host's listeners are called. tabTypes, the bar's tabs and the
 * overlay's enabled types are kept in the same order.
 */
package hik.common.bbg.picktime;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import hik.common.bbg.picktime.model.CustomPeriod;
import hik.common.bbg.picktime.model.PeriodType;
import hik.common.bbg.picktime.model.PickerSource;
import hik.common.bbg.picktime.view.MixTypeBar;
import hik.common.bbg.picktime.view.MixTypeParamHolder;
import hik.common.bbg.picktime.view.OnCancelListener;
import hik.common.bbg.picktime.view.OnPeriodConfirmListener;
import hik.common.bbg.picktime.view.OnTimeValidFailListener;
import hik.common.bbg.picktime.view.PeriodTabListener;
import hik.common.bbg.picktime.view.shadow.MixTypeShadow;
import hik.common.bbg.picktime.view.shadow.Shadow;
import hik.common.bbg.picktime.view.shadow.TimeShadow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class MixTypeLayout extends FrameLayout {

    /**
     * Kept for the toast shown when a validation error has no host listener.
     */
    private Context context;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private MixTypeBar mixTypeBar;
    private EmbedHolder embedHolder;
    private MixTypeShadow mixTypeShadow;
    private TimeShadow timeShadow;
    /**
     * Direction of the last prev/next shift. shiftByUnit sets it before asking the overlay to
     * confirm, and notifyPeriodConfirm reads it later to choose nextAction or prevAction, because
     * the confirm callback carries no direction.
     */
    private boolean shiftForward;
    /**
     * When true, the bar switches to displayed child 1 while the period overlay is open, even if
     * only one period type is enabled. When false, it switches only if more than one type is
     * enabled.
     */
    private boolean slideOnOneType = true;
    /**
     * Last type applied by updatePeriodType. Closing the period overlay reselects this tab, and
     * setEnableTabPeriod resyncs the bar if this type is removed.
     */
    private PeriodType periodType;
    /**
     * Ordered list of the period types shown as tabs. Index i here is tab i in the bar, so every
     * insert or remove must be done on both sides.
     */
    private final List<PeriodType> tabTypes = new ArrayList<>();
    private Options2 options;
    /**
     * The overlays receive this provider, not a copy, so they read the current options object each
     * time, including changes made later through the setters.
     */
    private MixTypeParamHolder optionsProvider = () -> getOptions();

    private Options2 getOptions() {
        return options;
    }

    public MixTypeLayout(@NonNull Context context) {
        this(context, null);
    }

    public MixTypeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MixTypeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first so the findViewById calls below can resolve. It also makes the
        // inflated layout child 0, which onFinishInflate relies on.
        inflate(this.context = context, R.layout.bbg_picktime_view_mix_type_layout, this);

        options = Options2.from(context, attrs, defStyleAttr);
        coordinatorLayout = findViewById(R.id.layer_bottom);
        appBarLayout = findViewById(R.id.embedded_app_bar);
        mixTypeBar = findViewById(R.id.mix_type_bar);
        embedHolder = new EmbedHolder(this);

        // A positive resource id means a custom empty view was given in XML. The default of -1
        // passes null, and EmbedHolder then builds a TextView. The view is inflated without
        // attaching because setContent adds it itself.
        embedHolder.setContent(
                options.getEmptyViewRes() > 0
                        ? LayoutInflater.from(context).inflate(
                        options.getEmptyViewRes(),
                        embedHolder.contentView,
                        false)
                        : null, options.getEmbedEmptyText(), options.getEmbedEmptyDrawable());
        // timeShadow is still null here, so this call only sets the bar's hour/minute switch
        // visibility and skips the close branch.
        setEnableTimePeriod(options.isEnableTimePeriod());
        setTitleScrollable(options.isTitleScrollable());
        mixTypeBar.setDateAction(this::onDateClick);
        mixTypeBar.setPrevAction(this::onPrevClick);
        mixTypeBar.setNextAction(this::onNextClick);
        // mtl_disable_tab_period is a bit mask: a tab-capable type is left out when all of its
        // type bits are set in the mask. For example, a type with value 4 and a mask of 6 gives 4
        // & 6 = 4, so it is skipped; a type with value 1 gives 1 & 6 = 0, so it is kept. The -1
        // default is tested first because it has every bit set and would otherwise drop every tab.
        for (PeriodType periodType : PeriodType.values()) {
            if (periodType.isShowInTab()
                    && (options.getDisableTabPeriod() == -1
                    || periodType.getType() != (periodType.getType() & options.getDisableTabPeriod()))) {
                tabTypes.add(periodType);
                mixTypeBar.addPeriodTab(periodType);
            }
        }
        // Safe at this point because the embedded holder is only destroyed later, in
        // onFinishInflate.
        setEnableEmbedRefresh(options.isEnableRefresh());
        mixTypeShadow = new MixTypeShadow(context, tabTypes, optionsProvider);
        mixTypeShadow.setVisibility(GONE);
        mixTypeShadow.setOnClickListener(this::onTimeCloseClick);
        // Both overlays share these params. The top margin equals the bar's layout height, so the
        // overlays cover everything below the bar and leave the bar usable.
        LayoutParams floatParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        floatParams.topMargin = mixTypeBar.getLayoutParams().height;
        mixTypeShadow.setLayoutParams(floatParams);
        mixTypeShadow.setOnShadowStateChangedListener(shadowStateListener);
        // A confirmed choice in the period overlay goes through onMixSelectConfirm, which resyncs
        // the bar and closes the overlay before notifying the host.
        mixTypeShadow.setSelectAction((periodType, period, start, end) -> onMixSelectConfirm(periodType, period, start, end));
        mixTypeShadow.setCancelAction(this::cancelMixShadow);
        mixTypeShadow.setErrorAction((code, msg) -> onTimeValidFail(code, msg));
        // The tab listener is attached before selecting tab 0 so the selection reaches the overlay
        // through setShadowType.
        mixTypeBar.addTabListener(tabListener);
        mixTypeBar.selectTab(0);
        // Must run after the overlay exists, because it forwards the flag to mixTypeShadow.
        setEnableDayPeriod(options.isEnableDayPeriod());
        // The time overlay exists only if time periods were enabled in XML at inflation. Turning
        // it on later through setEnableTimePeriod does not create it, and the time-only methods
        // then throw from checkTimeEnabled.
        if (options.isEnableTimePeriod()) {
            timeShadow = new TimeShadow(context, optionsProvider);
            timeShadow.setVisibility(GONE);
            timeShadow.setOnClickListener(this::onTimeHideClick);
            timeShadow.setLayoutParams(floatParams);
            mixTypeBar.enableAnimationListener(true);
            timeShadow.setOnShadowStateChangedListener(shadowStateListener);
            timeShadow.setSelectAction((periodType, period, start, end) -> onTimeSelectConfirm(periodType, period, start, end));
            timeShadow.setCancelAction(this::cancelTimeShadow);
            timeShadow.setErrorAction((code, msg) -> notifyTimeValidFail(code, msg));
            mixTypeBar.setHourMinuteAction(this::onHourMinuteClick);
            mixTypeBar.setHourMinuteText(timeShadow.getDisplayTime());
        }
        // Initial sync of the bar with the overlay's starting type. forceTouch is false so no
        // overlay click is simulated.
        updatePeriodType(mixTypeShadow.getCurrentType(), false);
        // Focus lets onKeyDown receive the back key that closes an open overlay.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void onDateClick(View view) {
        showTimeShadow(true);
    }

    private void onPrevClick(View view) {
        shiftByUnit(false);
    }

    private void onNextClick(View view) {
        shiftByUnit(true);
    }

    /**
     * This is the period overlay's own click listener. performClick on mixTypeShadow elsewhere
     * therefore closes it and restores the tab of the applied type.
     */
    private void onTimeCloseClick(View view) {
        showTimeShadow(false);
    }

    /**
     * updatePeriodType with forceTouch true also closes the overlay through performClick, so the
     * host is notified after the overlay starts closing.
     */
    private void onMixSelectConfirm(PeriodType periodType, CustomPeriod customPeriod, String start, String end) {
        updatePeriodType(periodType, true);
        if (null != selectAction) {
            selectAction.onConfirm(periodType, customPeriod, start, end);
        }
    }

    /**
     * Cancel first closes the overlay through its click listener, then tells the host.
     */
    private void cancelMixShadow() {
        mixTypeShadow.performClick();
        if (null != cancelAction) {
            cancelAction.onCancel();
        }
    }

    /**
     * A host error listener replaces the default toast rather than adding to it.
     */
    private void onTimeValidFail(int code, String msg) {
        if (null != errorAction) {
            errorAction.onTimeValidFail(code, msg);
        } else {
            PickTimeUtils.showToast(context, msg);
        }
    }

    /**
     * The arrow is reset at once here; the state listener also animates it back to 0 when the
     * overlay reports closing.
     */
    private void onTimeHideClick(View view) {
        mixTypeBar.rotateArrow(0);
        timeShadow.hide();
    }

    private void onTimeSelectConfirm(PeriodType periodType, CustomPeriod customPeriod, String start, String end) {
        updatePeriodType(periodType, true);
        if (null != selectAction) {
            selectAction.onConfirm(periodType, customPeriod, start, end);
        }
    }

    private void cancelTimeShadow() {
        timeShadow.performClick();
        if (null != cancelAction) {
            cancelAction.onCancel();
        }
    }

    private void notifyTimeValidFail(int code, String msg) {
        if (null != errorAction) {
            errorAction.onTimeValidFail(code, msg);
        } else {
            PickTimeUtils.showToast(context, msg);
        }
    }

    /**
     * The hour/minute switch toggles the time overlay open or closed.
     */
    private void onHourMinuteClick(View view) {
        if (timeShadow.getVisibility() != VISIBLE) {
            timeShadow.show();
        } else {
            timeShadow.hide();
        }
    }

    /**
     * Shared by both overlays and told apart by identity. While an overlay is open, the bar's
     * prev/next navigation and title scrolling are disabled.
     */
    private Shadow.ShadowStateListener shadowStateListener = new Shadow.ShadowStateListener() {
        @Override
        public void onShadowVisibilityChanged(@NonNull Shadow shadow, boolean open) {
            // Focus is taken on open so a back press reaches onKeyDown and closes the overlay.
            if (open && !hasFocus()) {
                requestFocus();
            }
            if (shadow == mixTypeShadow) {
                // The hour/minute switch is disabled only while the period overlay is open, not
                // the time overlay.
                mixTypeBar.setHourMinuteEnabled(!open);
                mixTypeBar.setNavEnabled(!open);
                if (slideOnOneType || mixTypeShadow.getEnabledPeriodTypeCount() > 1) {
                    if (open) {
                        mixTypeBar.setDisplayedChild(1);
                    } else {
                        mixTypeBar.setDisplayedChild(0);
                    }
                }
                // The title is pinned while open. On close it scrolls again only if the options
                // allow it.
                setTitleScrollable(!open);
            } else if (shadow == timeShadow) {
                mixTypeBar.setNavEnabled(!open);
                // The arrow points up (-180) while the time overlay is open and back to 0 when it
                // closes.
                mixTypeBar.animateArrowRotation(open ? -180 : 0, true);
                setTitleScrollable(!open);
            }
        }
    };

    private PeriodTabListener tabListener = new PeriodTabListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // If the bar already shows child 1 but the overlay is hidden, picking a tab reopens
            // the overlay before switching its type.
            if (mixTypeBar.getDisplayedChild() == 1 && mixTypeShadow.getVisibility() != VISIBLE) {
                mixTypeShadow.setVisibility(VISIBLE);
            }
            mixTypeShadow.setShadowType((PeriodType) tab.getTag());
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            onTabSelected(tab);
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is the layout inflated in the constructor, so XML children start at index 1.
        // Children tagged "floating" stay as overlays. The first child whose String tag contains
        // "content" becomes the content view. Every other child is a placeholder.
        int childCount = getChildCount();
        if (childCount > 1) {
            List<View> placeholders = new ArrayList<>(childCount);
            View contentView = null;
            for (int i = 1; i < childCount; i++) {
                View child = getChildAt(i);
                Object tag = child.getTag();
                if (tag instanceof String) {
                    if ("floating".equals(tag)) {
                        continue;
                    }
                    if (null == contentView && ((String) tag).contains("content")) {
                        contentView = child;
                        continue;
                    }
                }
                placeholders.add(child);
            }
            // Removal is done after the scan so the indices used in the loop stay valid.
            for (View placeholder : placeholders) {
                removeView(placeholder);
            }
            // With a content view, the embedded refresh holder is discarded and the embed* methods
            // throw from then on. In this branch the removed placeholders are not added anywhere.
            if (null != contentView) {
                removeView(contentView);
                embedHolder.destroy();
                // 递归找到最外层ScrollView
                View content = findScrollableContent(contentView);
                // When the scrollable view is nested, it is detached from its wrapper so it can go
                // straight into the coordinator. The wrapper is not added back.
                if (content != contentView) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }

                // The view is forced to fill the coordinator. ScrollingViewBehavior places it
                // below the AppBarLayout and links its scrolling to the bar.
                ViewGroup.LayoutParams params = content.getLayoutParams();
                if (null == params) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(params);
                layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
                coordinatorLayout.addView(content, layoutParams);
            } else {
                // With no content view, the placeholders are shown inside the embedded scrolling
                // holder.
                embedHolder.addPlaceHolderViews(placeholders);
            }
        } else {
            // No XML children at all also discards the holder, so the embed* methods only work
            // when non-content children were given.
            embedHolder.destroy();
        }
        // The overlays are added last so they draw above every other child.
        addView(mixTypeShadow);
        if (null != timeShadow) {
            addView(timeShadow);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Calls PickTimeUtils.updateCustomPeriods with 0 each time this view leaves its window.
        PickTimeUtils.updateCustomPeriods(0);
    }

    public void setSlideOnOneType(boolean one) {
        slideOnOneType = one;
    }

    /**
     * The period overlay is checked first. An overlay that is still animating is not closed and
     * gives false, so a back press then falls through to normal handling. Clicking an overlay runs
     * its own close listener.
     */
    public boolean closeShadowIfOpen() {
        if (mixTypeShadow.getVisibility() == VISIBLE && !mixTypeShadow.isAnimating()) {
            mixTypeShadow.performClick();
            return true;
        } else if (null != timeShadow && timeShadow.getVisibility() == VISIBLE && !timeShadow.isAnimating()) {
            timeShadow.performClick();
            return true;
        }
        return false;
    }

    /**
     * The stored flag changes even when the time overlay was never created. Disabling it hides the
     * switch and closes the overlay if it is open and settled.
     */
    public void setEnableTimePeriod(boolean enabled) {
        options.setEnableTimePeriod(enabled);
        if (options.isEnableTimePeriod()) {
            mixTypeBar.setHourMinuteVisibility(VISIBLE);
        } else {
            mixTypeBar.setHourMinuteVisibility(GONE);
            if (null != timeShadow && timeShadow.getVisibility() == VISIBLE && !timeShadow.isAnimating()) {
                timeShadow.performClick();
            }
        }
    }

    public void setEnableCustomTitleView(boolean enabled) {
        options.setEnableCustomTitle(enabled);
    }

    public void setEnableDayPeriod(boolean enabled) {
        options.setEnableDayPeriod(enabled);
        mixTypeShadow.setEnableTabsByType(PeriodType.DAY, enabled);
    }

    /**
     * A new tab is placed right after its usual predecessor in the order DAY, WEEK, MONTH,
     * QUARTER, YEAR, PROMOTION, CUSTOM. If that predecessor is missing, a fixed slot is used,
     * clamped to the list size. For example, with [WEEK, MONTH, YEAR], enabling QUARTER finds
     * MONTH at 1 and inserts at 2. With [DAY], enabling MONTH uses min(2, 1) = 1.
     */
    public void setEnableTabPeriod(@NonNull PeriodType periodType, boolean enabled) {
        int currentAt = tabTypes.indexOf(periodType);
        if (currentAt == -1 && enabled) {
            int enableAt = -1;
            switch (periodType) {
                case DAY:
                    enableAt = 0;
                    break;
                case WEEK:
                    int dayIndex = tabTypes.indexOf(PeriodType.DAY);
                    if (dayIndex != -1) {
                        enableAt = dayIndex + 1;
                    } else {
                        enableAt = 0;
                    }
                    break;
                case MONTH:
                    int weekIndex = tabTypes.indexOf(PeriodType.WEEK);
                    if (weekIndex != -1) {
                        enableAt = weekIndex + 1;
                    } else {
                        enableAt = Math.min(2, tabTypes.size());
                    }
                    break;
                case QUARTER:
                    int monthIndex = tabTypes.indexOf(PeriodType.MONTH);
                    if (monthIndex != -1) {
                        enableAt = monthIndex + 1;
                    } else {
                        enableAt = Math.min(3, tabTypes.size());
                    }
                    break;
                case YEAR:
                    int quarterIndex = tabTypes.indexOf(PeriodType.QUARTER);
                    if (quarterIndex != -1) {
                        enableAt = quarterIndex + 1;
                    } else {
                        enableAt = Math.min(4, tabTypes.size());
                    }
                    break;
                case PROMOTION:
                    int yearIndex = tabTypes.indexOf(PeriodType.YEAR);
                    if (yearIndex != -1) {
                        enableAt = yearIndex + 1;
                    } else {
                        enableAt = Math.min(5, tabTypes.size());
                    }
                    break;
                case CUSTOM:
                    int promotionIndex = tabTypes.indexOf(PeriodType.PROMOTION);
                    if (promotionIndex != -1) {
                        enableAt = promotionIndex + 1;
                    } else {
                        enableAt = Math.min(6, tabTypes.size());
                    }
                    break;
            }
            // enableAt stays -1 for types without a case, such as TIME, so those are never added.
            // The current type is saved first so its tab stays selected at its shifted index.
            if (enableAt >= 0) {
                PeriodType currentType = mixTypeShadow.getCurrentType();
                tabTypes.add(enableAt, periodType);
                mixTypeBar.insertPeriodTab(periodType, enableAt);
                mixTypeShadow.enableTypeAt(periodType, enableAt);
                int newIndex = tabTypes.indexOf(currentType);
                mixTypeBar.selectTabAt(newIndex, true);
            }
        } else if (currentAt != -1 && !enabled) {
            // The last remaining tab is never removed.
            if (tabTypes.size() == 1) {
                return;
            }
            PeriodType currentType = mixTypeShadow.getCurrentType();
            tabTypes.remove(periodType);
            mixTypeBar.removeTab(currentAt);
            mixTypeShadow.disableType(periodType);
            // If the removed tab was the selected one, selection falls back to the first tab. The
            // bar is resynced only when the applied type itself is gone.
            int newIndex = tabTypes.indexOf(currentType);
            if (newIndex == -1) {
                newIndex = 0;
            }
            mixTypeBar.selectTabAt(newIndex, true);
            if (!tabTypes.contains(this.periodType)) {
                updatePeriodType(mixTypeShadow.getCurrentType(), false);
            }
        }
    }

    @NonNull
    public View getEmbedEmptyView() {
        // Throws once a content view has replaced the embedded holder. The view starts INVISIBLE,
        // and the caller shows it.
        checkEmbedNotDestroyed();
        return embedHolder.emptyView;
    }

    public void setEnableEmbedRefresh(boolean enabled) {
        checkEmbedNotDestroyed();
        embedHolder.refreshLayout.setEnabled(enabled);
    }

    public void setEmbedOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        checkEmbedNotDestroyed();
        embedHolder.refreshLayout.setOnRefreshListener(listener);
    }

    public void setEmbedRefreshing(boolean refreshing) {
        checkEmbedNotDestroyed();
        embedHolder.refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press (repeat count 0) can close an overlay. That
        // press is consumed so the host does not also handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (closeShadowIfOpen()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener listener) {
        appBarLayout.addOnOffsetChangedListener(listener);
    }

    public void removeOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener listener) {
        appBarLayout.removeOnOffsetChangedListener(listener);
    }

    public void setEmbedOnScrollListener(NestedScrollView.OnScrollChangeListener listener) {
        checkEmbedNotDestroyed();
        embedHolder.scrollView.setOnScrollChangeListener(listener);
    }

    /**
     * Any of these may be null, and each call site checks before calling.
     */
    private OnPeriodConfirmListener prevAction, nextAction, selectAction;
    private OnCancelListener cancelAction;
    private OnTimeValidFailListener errorAction;

    public void setPrevAction(OnPeriodConfirmListener prevAction) {
        this.prevAction = prevAction;
    }

    public void setNextAction(OnPeriodConfirmListener nextAction) {
        this.nextAction = nextAction;
    }

    public void setCancelAction(OnCancelListener cancelAction) {
        this.cancelAction = cancelAction;
    }

    public void setSelectAction(OnPeriodConfirmListener selectAction) {
        this.selectAction = selectAction;
    }

    public void setErrorAction(OnTimeValidFailListener errorAction) {
        this.errorAction = errorAction;
    }

    /**
     * Has an effect only when the time overlay exists; otherwise it only logs a warning.
     */
    public void setTimeZone(@Nullable TimeZone timeZone) {
        if (null != timeShadow) {
            timeShadow.setTimeZone(timeZone);
        } else {
            Log.w("MixTypeLayout", "setTimeZone is only available for MixTypeLayouts with time period enabled");
        }
    }

    public void setEnableDst(boolean enable) {
        if (null != timeShadow) {
            timeShadow.setEnableDst(enable);
        } else {
            Log.w("MixTypeLayout", "setEnableDst is only available for MixTypeLayouts with time period enabled");
        }
    }

    @NonNull
    public PeriodType getCurrentPeriodType() {
        return mixTypeShadow.getCurrentType();
    }

    @NonNull
    public String[] getHourMinute() {
        // Throws IllegalStateException when time periods were not enabled in XML.
        checkTimeEnabled();
        return timeShadow.getRequestTime();
    }

    public int getEnabledPeriodTypeCount() {
        return mixTypeShadow.getEnabledPeriodTypeCount();
    }

    private void checkTimeEnabled() {
        if (null == timeShadow) {
            throw new IllegalStateException("this method is only activated when mtl_enable_time_period=\"true\" "
                    + "is set in your xml, try set mtl_enable_time_period=\"true\" "
                    + "if you want to activate this function");
        }
    }

    public void setDefaultHourMinute(int fromHour, int fromMinute, int toHour, int toMinute) {
        checkTimeEnabled();
        timeShadow.setDefaultHourMinute(fromHour, fromMinute, toHour, toMinute);
        // The bar text is refreshed because the time overlay does not push display changes to the
        // bar itself.
        mixTypeBar.setHourMinuteText(timeShadow.getDisplayTime());
    }

    public void setPromotions(@NonNull List<PickerSource> promotions) {
        mixTypeShadow.setPromotions(promotions);
    }

    /**
     * Receives the overlay's result after a prev/next shift and forwards it to
     * notifyPeriodConfirm.
     */
    private OnPeriodConfirmListener unitListener = (periodType, customPeriod, start, end) -> {
        // 切换成功后回调
        notifyPeriodConfirm(periodType, customPeriod, start, end);
    };

    /**
     * The direction is stored before confirm because the listener may be called from inside
     * confirm. A false result is only logged, so no host callback follows.
     */
    private void shiftByUnit(boolean next) {
        shiftForward = next;
        if (!mixTypeShadow.confirm(next, unitListener)) {
            Log.w("MixTypeLayout", "shiftByUnit: 由于未知原因，切换操作失败");
        }
    }

    // 查找可滚动的内容视图
    private View findScrollableContent(@NonNull View child) {
        if (child instanceof WebView) {
            return child;
        } else if (child instanceof RecyclerView) {
            return child;
        } else if (child instanceof SwipeRefreshLayout) {
            return child;
        } else if (child instanceof NestedScrollView) {
            return child;
        } else if (child instanceof ScrollView) {
            return child;
        } else if (child instanceof ViewGroup) {
            String tag = (String) child.getTag();
            if (null != tag && tag.contains("scroll")) {
                return child;
            }
            ViewGroup viewGroup = (ViewGroup) child;
            int count = viewGroup.getChildCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    View view = findScrollableContent(viewGroup.getChildAt(i));
                    if (view instanceof ViewGroup) {
                        return view;
                    }
                }
            }
            return child;
        } else {
            return child;
        }
    }

    /**
     * The holder counts as destroyed once its refresh layout reference has been nulled.
     */
    private void checkEmbedNotDestroyed() {
        if (embedHolder.isDestroyed()) {
            throw new IllegalStateException("you have put view element with android:tag=\"content\" in xml file, embed content has been destroyed, don't call this method any more");
        }
    }

    /**
     * CUSTOM hides prev/next with INVISIBLE, which keeps their space in the bar. The hour/minute
     * switch is shown only with a time overlay and the type TIME or DAY, and it is re-shown only
     * if time periods are still enabled.
     */
    private void updatePeriodType(@NonNull PeriodType type, boolean forceTouch) {
        periodType = type;
        boolean showNav = type != PeriodType.CUSTOM;
        boolean requestShowNav = mixTypeBar.isPrevNextVisible();
        if (!showNav && requestShowNav) {
            mixTypeBar.setPrevAndNextVisibility(INVISIBLE);
        } else if (showNav && !requestShowNav) {
            mixTypeBar.setPrevAndNextVisibility(VISIBLE);
        }
        boolean showSwitch = null != timeShadow
                && (type == PeriodType.TIME || type == PeriodType.DAY);
        boolean requestShowSwitch = mixTypeBar.isHourMinuteVisible();
        if (!showSwitch && requestShowSwitch) {
            mixTypeBar.setHourMinuteVisibility(GONE);
        } else if (options.isEnableTimePeriod() && showSwitch && !requestShowSwitch) {
            mixTypeBar.setHourMinuteVisibility(VISIBLE);
        }
        if (type != PeriodType.TIME) {
            // Prev is enabled by isCurrentTypeComplete and next by isCurrentTypeValid. For TIME
            // these are left unchanged.
            mixTypeBar.setPrevEnabled(mixTypeShadow.isCurrentTypeComplete());
            mixTypeBar.setNextEnabled(mixTypeShadow.isCurrentTypeValid());
            mixTypeBar.setDateText(mixTypeShadow.getTypeTitle(type));
            if (forceTouch) {
                mixTypeShadow.performClick();
            }
            if (type == PeriodType.DAY && null != timeShadow) {
                // The chosen day is pushed into the time overlay. Calendar.MONTH counts from 0, so
                // March gives 2 + 1 = 3. The bar text changes only when updateDate reports a
                // change.
                Calendar date = mixTypeShadow.getTypeDate(PeriodType.DAY);
                int year = date.get(Calendar.YEAR);
                int month = date.get(Calendar.MONTH) + 1;
                int day = date.get(Calendar.DAY_OF_MONTH);
                if (timeShadow.updateDate(year, month, day)) {
                    mixTypeBar.setHourMinuteText(timeShadow.getDisplayTime());
                }
            }
        } else if (null != timeShadow) {
            mixTypeBar.setHourMinuteText(timeShadow.getDisplayTime());
            if (forceTouch) {
                timeShadow.performClick();
            }
        }
    }

    private void notifyPeriodConfirm(PeriodType periodType, CustomPeriod customPeriod, String start, String end) {
        // The bar is resynced without a click, since a shift happens with the overlay closed. Only
        // one of the two host listeners is called.
        updatePeriodType(periodType, false);
        if (shiftForward && null != nextAction) {
            nextAction.onConfirm(periodType, customPeriod, start, end);
            return;
        }
        if (!shiftForward && null != prevAction) {
            prevAction.onConfirm(periodType, customPeriod, start, end);
        }
    }

    /**
     * On close, the tab of the applied type is reselected, so tabs browsed but not confirmed are
     * undone.
     */
    private void showTimeShadow(boolean show) {
        if (show) {
            mixTypeShadow.show();
        } else {
            mixTypeShadow.hide();
            mixTypeBar.selectTabByType(periodType);
        }
    }

    /**
     * SCROLL with ENTER_ALWAYS and SNAP lets the bar scroll away with the content, come back on
     * any reverse scroll and settle fully shown or hidden. This requires the bar's parent to be an
     * AppBarLayout. setLayoutParams is needed for new flags to take effect.
     */
    private void setTitleScrollable(boolean scrollable) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mixTypeBar.getLayoutParams();
        if (scrollable && options.isTitleScrollable()) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
        }
        mixTypeBar.setLayoutParams(params);
    }

    /**
     * Holds the embedded refresh layout, its content frame, scroll view and placeholder container.
     * destroy detaches the refresh layout and nulls every field, and isDestroyed tests that null.
     */
    private static final class EmbedHolder {

        private SwipeRefreshLayout refreshLayout;
        private FrameLayout contentView;
        private NestedScrollView scrollView;
        private LinearLayout placeHolder;
        private View emptyView;

        public EmbedHolder(@NonNull View parent) {
            refreshLayout = parent.findViewById(R.id.embedded_refresh_layout);
            contentView = parent.findViewById(R.id.embedded_refresh_content);
            scrollView = parent.findViewById(R.id.embedded_scroll_view);
            placeHolder = parent.findViewById(R.id.place_holder);
        }

        private View getRefreshLayout() {
            return refreshLayout;
        }

        /**
         * Replaces any earlier empty view. A TextView gets the given text, or the default string
         * when it is null, plus the drawable above the text. A view without params is centred at
         * full width. It goes in at index 0, behind the other content, and starts INVISIBLE.
         */
        void setContent(@Nullable View view, @Nullable String emptyText, @Nullable Drawable emptyDrawable) {
            if (null != emptyView && null != emptyView.getParent()) {
                contentView.removeView(emptyView);
            }
            emptyView = null != view ? view : createDefaultEmptyView();
            if (emptyView instanceof TextView) {
                TextView textContent = (TextView) emptyView;
                if (null == emptyText) {
                    textContent.setText(R.string.picktime_embed_empty_text);
                } else {
                    textContent.setText(emptyText);
                }
                if (null != emptyDrawable) {
                    textContent.setCompoundDrawablesWithIntrinsicBounds(null, emptyDrawable, null, null);
                }
            }
            if (null == emptyView.getLayoutParams()) {
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                emptyView.setLayoutParams(params);
            }
            contentView.addView(emptyView, 0);
            emptyView.setVisibility(INVISIBLE);
        }

        void addPlaceHolderViews(List<View> views) {
            for (View view : views) {
                placeHolder.addView(view);
            }
        }

        boolean isDestroyed() {
            return null == getRefreshLayout();
        }

        /**
         * After this call every field is null, which is why the public embed* methods first call
         * checkEmbedNotDestroyed.
         */
        void destroy() {
            ViewGroup parent = (ViewGroup) getRefreshLayout().getParent();
            if (null != parent) {
                parent.removeView(getRefreshLayout());
            }
            refreshLayout = null;
            contentView = null;
            scrollView = null;
            placeHolder = null;
            emptyView = null;
        }

        /**
         * 创建空文本视图
         */
        private TextView createDefaultEmptyView() {
            // Reads its context from refreshLayout, so it works only before destroy. The style is
            // 14sp text with 5dp padding to the drawable.
            Context context = refreshLayout.getContext();
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColor(context, R.color.hui_neutral_40));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setCompoundDrawablePadding(PickTimeUtils.dpToPx(context, 5));
            return textView;
        }
    }

    /**
     * Settings read from the MixTypeLayout XML attributes, with the field initializers as
     * defaults. Both overlays read this same object through optionsProvider, so the setters take
     * effect for them too.
     */
    public static final class Options2 {
        private boolean enableTimePeriod = true;
        private boolean enableDayPeriod = false;
        private boolean enableCustomTitle = true;
        private boolean enableRefresh = false;
        @LayoutRes
        private int emptyViewRes = -1;
        private String embedEmptyText;
        private Drawable embedEmptyDrawable;
        /**
         * -1 means no tab type is disabled. Any other value is used as a bit mask in the
         * constructor.
         */
        private int disableTabPeriod = -1;
        private boolean showWeek = false;
        private boolean titleScrollable = true;
        private boolean fixedMinute = false;
        private boolean enableDst = false;

        /**
         * Each attribute falls back to its field default. The empty-view text and drawable are
         * null when not set. The TypedArray must be recycled after reading.
         */
        public static Options2 from(@NonNull Context cxt, @Nullable AttributeSet args, int defStyleAttr) {
            Options2 options = new Options2();
            TypedArray ta = cxt.obtainStyledAttributes(args, R.styleable.MixTypeLayout, defStyleAttr, 0);
            options.titleScrollable = ta.getBoolean(R.styleable.MixTypeLayout_mtl_title_scrollable, options.titleScrollable);
            options.enableTimePeriod = ta.getBoolean(R.styleable.MixTypeLayout_mtl_enable_time_period, options.enableTimePeriod);
            options.enableRefresh = ta.getBoolean(R.styleable.MixTypeLayout_mtl_enable_refresh, options.enableRefresh);
            options.emptyViewRes = ta.getResourceId(R.styleable.MixTypeLayout_mtl_empty_view, options.emptyViewRes);
            options.embedEmptyText = ta.getString(R.styleable.MixTypeLayout_mtl_embed_empty_text);
            options.embedEmptyDrawable = ta.getDrawable(R.styleable.MixTypeLayout_mtl_embed_empty_src);
            options.disableTabPeriod = ta.getInt(R.styleable.MixTypeLayout_mtl_disable_tab_period, options.disableTabPeriod);
            options.enableDayPeriod = ta.getBoolean(R.styleable.MixTypeLayout_mtl_enable_day_period, options.enableDayPeriod);
            options.enableCustomTitle = ta.getBoolean(R.styleable.MixTypeLayout_mtl_enable_custom_title, options.enableCustomTitle);
            options.showWeek = ta.getBoolean(R.styleable.MixTypeLayout_mtl_show_week, options.showWeek);
            options.fixedMinute = ta.getBoolean(R.styleable.MixTypeLayout_mtl_fixed_minute, options.fixedMinute);
            options.enableDst = ta.getBoolean(R.styleable.MixTypeLayout_mtl_enable_dst, options.enableDst);
            ta.recycle();
            return options;
        }

        public boolean isEnableTimePeriod() {
            return enableTimePeriod;
        }

        public void setEnableTimePeriod(boolean enableTimePeriod) {
            this.enableTimePeriod = enableTimePeriod;
        }

        public boolean isEnableDayPeriod() {
            return enableDayPeriod;
        }

        public void setEnableDayPeriod(boolean enableDayPeriod) {
            this.enableDayPeriod = enableDayPeriod;
        }

        public boolean isEnableCustomTitle() {
            return enableCustomTitle;
        }

        public void setEnableCustomTitle(boolean enableCustomTitle) {
            this.enableCustomTitle = enableCustomTitle;
        }

        public boolean isEnableRefresh() {
            return enableRefresh;
        }

        public int getEmptyViewRes() {
            return emptyViewRes;
        }

        public boolean isTitleScrollable() {
            return titleScrollable;
        }

        public void setTitleScrollable(boolean titleScrollable) {
            this.titleScrollable = titleScrollable;
        }

        public String getEmbedEmptyText() {
            return embedEmptyText;
        }

        @Nullable
        public Drawable getEmbedEmptyDrawable() {
            return embedEmptyDrawable;
        }

        public int getDisableTabPeriod() {
            return disableTabPeriod;
        }

        public boolean isShowWeek() {
            return showWeek;
        }

        public boolean isFixedMinute() {
            return fixedMinute;
        }

        public boolean isEnableDst() {
            return enableDst;
        }
    }
}
