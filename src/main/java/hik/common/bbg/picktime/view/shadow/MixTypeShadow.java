/*
 * Drop-down overlay for the time picker: a ViewAnimator of period tab strips slides in above a
 * ViewPager that holds one MixTypeView page per enabled PeriodType. The nested pager adapter keeps
 * the enabled types in insertion order, builds each page lazily, and routes the page's cancel and
 * confirm buttons back to the outer class. The outer class adds the period chosen in the matching
 * tab strip and forwards the result to the listeners inherited from Shadow. Tab strips exist only
 * for DAY and CUSTOM: tabTypes maps each strip's child position to its type, and the two tab
 * listeners record the chosen CustomPeriod. setShadowType ties the two halves together by picking
 * the strip, sliding the tab area in or out, and moving the pager to the type's page.
 */
package hik.common.bbg.picktime.view.shadow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.common.bbg.picktime.MixTypeLayout.Options2;
import hik.common.bbg.picktime.PickTimeUtils;
import hik.common.bbg.picktime.R;
import hik.common.bbg.picktime.model.CustomPeriod;
import hik.common.bbg.picktime.model.PeriodType;
import hik.common.bbg.picktime.model.PickerSource;
import hik.common.bbg.picktime.view.DialogTitleView;
import hik.common.bbg.picktime.view.MixTypeParamHolder;
import hik.common.bbg.picktime.view.MixTypeView;
import hik.common.bbg.picktime.view.MixTypeView.BaseType;
import hik.common.bbg.picktime.view.MixTypeView.CustomType;
import hik.common.bbg.picktime.view.MixTypeView.DaySpanListener;
import hik.common.bbg.picktime.view.MixTypeView.PromotionType;
import hik.common.bbg.picktime.view.OnPeriodConfirmListener;
import hik.common.bbg.picktime.view.PeriodTabListener;

import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * pick time 界面 shadow层
 * 1、包含上方tabs切换
 * 2、包含下方 MixTypePagerAdapter
 *
 */
@SuppressLint("ViewConstructor")
public class MixTypeShadow extends Shadow {

    /**
     * Page host; it is also handed to Shadow as contentView, so the show and hide animation slides
     * it.
     */
    private final ViewPager viewPager;

    /**
     * Holds one TabLayout per enabled tab type; only the child picked by showTab is visible, and
     * setShadowType slides the whole switcher in or out.
     */
    private final ViewAnimator tabsSwitcher;

    private final LayoutInflater inflater;

    /**
     * Pixel height read from the layout params and used as the upward offset that parks the tab
     * area out of view, so the layout must give the switcher an explicit height.
     */
    private final int tabsHeight;

    /**
     * Owns the pages and the order of enabled types; every type lookup below goes through it.
     */
    private final MixTypePagerAdapter adapter;
    /**
     * Key是tab层中getChildAt的索引值
     * value是PeriodType
     */
    private final SparseArray<PeriodType> tabTypes = new SparseArray<>();
    /**
     * Only these types can get a tab strip; setEnableTabsByType ignores any other type with a
     * warning.
     */
    private final List<PeriodType> supportedTypes = Arrays.asList(PeriodType.DAY, PeriodType.CUSTOM);
    /**
     * Set by customTabListener when a tab is selected and cleared when the custom strip is
     * removed; it is passed on when a CUSTOM page confirms and appended to the CUSTOM title.
     */
    @Nullable
    private CustomPeriod selectedCustomPeriod;
    /**
     * DAY counterpart of selectedCustomPeriod: set by dayTabListener, cleared when the day strip
     * is removed, and passed on when a DAY page confirms.
     */
    @Nullable
    private CustomPeriod selectedDayPeriod;
    /**
     * Type whose page is shown; it is DAY until setShadowType is called. confirm() and the
     * validity checks act on it, so they throw IllegalArgumentException if this type is not
     * enabled in the adapter.
     */
    @NonNull
    private PeriodType currentType = PeriodType.DAY;
    /**
     * True while the tab area is slid into view; it starts false to match the hidden position set
     * in the constructor.
     */
    private boolean tabsShown;


    /**
     * customType tabListener
     */
    private TabLayout.BaseOnTabSelectedListener customTabListener = new PeriodTabListener() {
        // Marks the tab's custom view selected so its state-list colors switch, then records the
        // tab's CustomPeriod tag as the custom selection.
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            if (view != null) {
                view.setSelected(true);
            }
            MixTypeShadow.this.selectedCustomPeriod = (CustomPeriod) tab.getTag();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (tab.getCustomView() != null) {
                tab.getCustomView().setSelected(false);
            }
        }

        // Reselection is routed to onTabSelected because setupCustomTabs may call select() on the
        // tab that addTab already selected while this listener was detached; without this the
        // stored period would not be set.
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            onTabSelected(tab);
        }
    };

    /**
     * Works like customTabListener but stores into selectedDayPeriod; reselection is routed to
     * onTabSelected for the same reason.
     */
    private TabLayout.BaseOnTabSelectedListener dayTabListener = new PeriodTabListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            if (view != null) {
                view.setSelected(true);
            }
            MixTypeShadow.this.selectedDayPeriod = (CustomPeriod) tab.getTag();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (tab.getCustomView() != null) {
                tab.getCustomView().setSelected(false);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            onTabSelected(tab);
        }
    };

    /**
     * The layout must be inflated before the views are looked up, and contentView must point at
     * the pager before Shadow runs its animation. Only a CUSTOM strip is created here; a DAY strip
     * is added later through enableTypeAt.
     */
    public MixTypeShadow(@NonNull Context context, @Nullable List<PeriodType> enabledTypes, @NonNull MixTypeParamHolder mixTypeLayout) {
        super(context);
        this.mixTypeLayout = mixTypeLayout;
        inflate(context, R.layout.bbg_picktime_view_mix_type_shadow, this);
        setBackgroundColor(ContextCompat.getColor(context, R.color.bbg_picktime_color_shawdow));
        tabsSwitcher = findViewById(R.id.tabs_switcher);
        viewPager = findViewById(R.id.mts_switcher);
        contentView = viewPager;
        inflater = LayoutInflater.from(context);
        //初始化tabsLayout
        tabsSwitcher.setAlpha(0.5F);
        tabsHeight = tabsSwitcher.getLayoutParams().height;
        tabsSwitcher.setTranslationY(-tabsHeight);
        //如果激活了自定义类型tab，在TabsSwitcher中增加tabs
        if (enabledTypes != null && enabledTypes.contains(PeriodType.CUSTOM)) {
            setEnableTabsByType(PeriodType.CUSTOM, true);
        }
        adapter = new MixTypePagerAdapter(context, enabledTypes);
        adapter.setLayout(mixTypeLayout);
        adapter.setActionListener(new MixTypePagerAdapter.ActionListener() {
            @Override
            public void onCancel(@NonNull PeriodType type, @NonNull MixTypeView.BaseType item) {
                if (cancelAction != null) {
                    cancelAction.onCancel();
                }
            }

            @Override
            public void onConfirm(@NonNull PeriodType type, @NonNull MixTypeView.BaseType item) {
                if (selectAction == null) {
                    return;
                }
                String[] ymd = item.getValues();
                CustomPeriod period = null;
                //将当前选择的period传递出去
                switch (type) {
                    case DAY:
                        period = selectedDayPeriod;
                        break;
                    case CUSTOM:
                        period = selectedCustomPeriod;
                        String info = item.getError();
                        if (!TextUtils.isEmpty(info)) {
                            if (errorAction != null) {
                                errorAction.onTimeValidFail(1, info);
                            } else {
                                PickTimeUtils.showToast(context, info);
                            }
                            return;
                        }
                        break;
                    default:
                        break;
                }
                // Only the first two entries of getValues() are forwarded, so every page type must
                // return at least two.
                selectAction.onConfirm(type, period, ymd[0], ymd[1]);
            }
        });
        // Routes day-span changes reported by CUSTOM pages to onDaySpanChanged.
        adapter.setOnDaySpanChangedListener(this::onDaySpanChanged);
        viewPager.setAdapter(adapter);
    }

    /**
     * Passes the new span to PickTimeUtils.updateCustomPeriods and rebuilds the custom tab strip
     * only when that call returns true; refreshTabs does nothing if no custom strip exists.
     */
    private void onDaySpanChanged(int millis) {
        if (PickTimeUtils.updateCustomPeriods(millis)) {
            refreshTabs(PeriodType.CUSTOM);
        }
    }

    public int getEnabledPeriodTypeCount() {
        return adapter.getCount();
    }

    /**
     * 设置允许使用type 集合，填入null则清空view pager
     * @param type
     */
    public void setEnabledType(@Nullable List<PeriodType> type) {
        // Replaces the adapter's types with fresh placeholders, so every page is rebuilt the next
        // time it is used; tab strips are left as they are.
        adapter.setTypes(type);
    }

    /**
     * 在index位置启用type
     */
    public void enableTypeAt(@NonNull PeriodType type, int index) {
        // A tab strip is added only for DAY or CUSTOM and only when the layout options allow it;
        // other types just get a page.
        adapter.addType(type, index);
        setEnableTabsByType(type, true);
    }

    /**
     * 禁用type
     */
    public void disableType(@NonNull PeriodType type) {
        // Also removes the type's tab strip and clears its stored selection, if a strip exists.
        adapter.removeType(type);
        setEnableTabsByType(type, false);
    }

    /**
     * 步进type
     * @return true 则回调listener
     */
    public boolean confirm(boolean forward, @NonNull OnPeriodConfirmListener listener) {
        // Steps the current page one unit forward or back, and the listener receives the new
        // values only when the step succeeds. A period is passed only when the current type is
        // CUSTOM.
        BaseType baseType = getCurrentBaseType();
        boolean valid = baseType.step(forward);
        if (valid) {
            String[] ymd = baseType.getValues();
            listener.onConfirm(currentType, currentType == PeriodType.CUSTOM ?
                    selectedCustomPeriod : null, ymd[0], ymd[1]);
        }
        return valid;
    }

    /**
     * The title is the page's display text. For the CUSTOM page, a space and the selected period's
     * name are appended when custom titles are enabled and a period is selected. A type that is
     * not enabled throws IllegalArgumentException through getItemBaseType.
     */
    public String getTypeTitle(@NonNull PeriodType type) {
        BaseType baseType = adapter.getItemBaseType(type);
        String result = baseType.getDisplayText();
        if (baseType instanceof MixTypeView.CustomType) {
            Options2 options2 = mixTypeLayout.getMixTypeParam();
            if (options2.isEnableCustomTitle() && selectedCustomPeriod != null) {
                result += " " + getContext().getString(selectedCustomPeriod.getNameRes());
            }
        }
        return result;
    }

    public void setPromotions(@Nullable List<PickerSource> promotions) {
        adapter.setPromotions(promotions);
    }

    @NonNull
    public Calendar getTypeDate(@NonNull PeriodType type) {
        // May build the type's page on demand through getItemBaseType.
        return adapter.getItemBaseType(type).getCalendar();
    }

    @NonNull
    private BaseType getCurrentBaseType() {
        return adapter.getItemBaseType(currentType);
    }

    /**
     * The order matters here. The tab for the new type is shown first, then tab visibility is
     * decided by comparing whether the tabs are shown with whether the new type has a tab, and
     * only then is currentType updated.
     */
    public void setShadowType(PeriodType periodType) {
        if (periodType == null) {
            return;
        }
        //尝试切换tab
        showTab(periodType);
        // hideTabs holds whether the tab area is currently shown, so the block below animates only
        // when visibility must flip. Example: tabs are shown for CUSTOM and the new type has no
        // strip, giving hideTabs true and showTab false, so the area slides up.
        boolean hideTabs = tabsShown;
        boolean showTab = hasTab(periodType);
        //动画过渡显示tab
        Options2 mixTypeParam = mixTypeLayout.getMixTypeParam();
        // With neither custom titles nor day periods enabled, the tab area never moves and
        // tabsShown stays false.
        boolean tabsEnabled = mixTypeParam.isEnableCustomTitle() || mixTypeParam.isEnableDayPeriod();
        if (hideTabs && !showTab && tabsEnabled) {
            tabsShown = false;
            tabsSwitcher.animate()
                    .translationY(-tabsHeight)
                    .alpha(0.5F)
                    .setDuration(400)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        } else if (!hideTabs && showTab && tabsEnabled) {
            tabsShown = true;
            tabsSwitcher.animate()
                    .translationY(0)
                    .alpha(1F)
                    .setDuration(400)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
        currentType = periodType;
        // Jumps without animation; a type missing from the adapter leaves the pager where it is,
        // although currentType still changes.
        int index = adapter.indexOfType(currentType);
        if (index >= 0) {
            viewPager.setCurrentItem(index, false);
        }
    }

    @NonNull
    public PeriodType getCurrentType() {
        return currentType;
    }

    public boolean isCurrentTypeValid() {
        BaseType baseType = getCurrentBaseType();
        return baseType.canStepForward();
    }

    public boolean isCurrentTypeComplete() {
        BaseType baseType = getCurrentBaseType();
        return baseType.canStepBack();
    }

    /**
     * enableCustom is the on/off flag for any supported type, not only CUSTOM. Enabling does
     * nothing if the type already has a strip or its layout option is off; disabling does nothing
     * if the type has no strip.
     */
    public void setEnableTabsByType(@NonNull PeriodType type, boolean enableCustom) {
        if (!supportedTypes.contains(type)) {
            Log.w("MixTypeShadow", "setEnableTabsByType: 当前下拉tabs不支持该类型, type = " + type);
            return;
        }
        int index = tabTypes.indexOfValue(type);
        if (enableCustom && index < 0) {
            Options2 mixTypeParam = mixTypeLayout.getMixTypeParam();
            if (!mixTypeParam.isEnableCustomTitle() && type == PeriodType.CUSTOM) {
                Log.w("MixTypeShadow", "setEnableTabsByType: 布局中指定了不启用自定义维度的下拉tabs");
                return;
            }
            if (!mixTypeParam.isEnableDayPeriod() && type == PeriodType.DAY) {
                Log.w("MixTypeShadow", "setEnableTabsByType: 布局中指定了不启用日维度的下拉tabs");
                return;
            }
            TabLayout tabsLayout = createTabLayout();
            tabsSwitcher.addView(tabsLayout);
            // Keys are child positions, so the new strip's key is the last index of the switcher.
            tabTypes.put(tabsSwitcher.getChildCount() - 1, type);
            // Fills the new strip and selects a tab, which through the tab listener also sets the
            // stored period for this type.
            refreshTabs(type);
        } else if (!enableCustom && index >= 0) {
            // indexOfValue gives a position inside the SparseArray; keyAt turns that into the
            // child position in the switcher.
            int childIndex = tabTypes.keyAt(index);
            tabsSwitcher.removeViewAt(childIndex);
            tabTypes.remove(childIndex);
            // Children after the removed one move down by one, so their keys shift to match.
            // Example: CUSTOM at 0 and DAY at 1; removing CUSTOM drops key 0, then key 1 is re-put
            // as 0 for DAY.
            for (int i = 0; i < tabTypes.size(); i++) {
                int key = tabTypes.keyAt(i);
                if (key > childIndex) {
                    PeriodType shifted = tabTypes.valueAt(i);
                    tabTypes.remove(key);
                    tabTypes.put(key - 1, shifted);
                }
            }
            switch (type) {
                case DAY:
                    selectedDayPeriod = null;
                    break;
                case CUSTOM:
                    //将自定义下拉tabs的daySpan恢复为0
                    PickTimeUtils.updateCustomPeriods(0);
                    selectedCustomPeriod = null;
                    break;
                default:
                    break;
            }
        }
    }

    private boolean hasTab(@NonNull PeriodType type) {
        int index = tabTypes.indexOfValue(type);
        return index >= 0;
    }

    /**
     * Switches the displayed child only if the type has a strip that is not already shown; this
     * happens even while the tab area is slid out.
     */
    private void showTab(@NonNull PeriodType type) {
        int index = tabTypes.indexOfValue(type);
        if (index >= 0) {
            int childIndex = tabTypes.keyAt(index);
            if (tabsSwitcher.getDisplayedChild() != childIndex) {
                tabsSwitcher.setDisplayedChild(childIndex);
            }
        }
    }

    /**
     * Inflated with the switcher as parent for its layout params but not attached, because the
     * caller adds it; the params are then replaced with MATCH_PARENT on both axes.
     */
    private TabLayout createTabLayout() {
        TabLayout topTabLayout = (TabLayout) inflater.inflate(R.layout.bbg_picktime_include_shadow_top_tabs, tabsSwitcher, false);
        topTabLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return topTabLayout;
    }

    /**
     * Rebuilds the strip of the given type if one exists; it is called when a strip is created and
     * when custom periods change.
     */
    private void refreshTabs(@NonNull PeriodType type) {
        int index = tabTypes.indexOfValue(type);
        if (index >= 0) {
            int childIndex = tabTypes.keyAt(index);
            TabLayout tabLayout = (TabLayout) tabsSwitcher.getChildAt(childIndex);
            switch (type) {
                case DAY:
                    setupDayTabs(tabLayout);
                    break;
                case CUSTOM:
                    setupCustomTabs(tabLayout);
                    break;
                default:
                    Log.w("MixTypeShadow", "updateTabStateByType: the specified period type is not supported for now, contact maintainer to add if u need");
                    break;
            }
        }
    }

    private void setupDayTabs(@NonNull TabLayout topTabLayout) {
        // addTab selects the first tab added to an empty strip, so with the listener still
        // attached it would overwrite selectedDayPeriod before the previous choice is restored
        // below.
        topTabLayout.removeOnTabSelectedListener(dayTabListener);
        topTabLayout.removeAllTabs();
        // Only enabled periods of the DAY kind become tabs, each tagged with its CustomPeriod.
        for (CustomPeriod customPeriod : CustomPeriod.values()) {
            if (customPeriod.isEnable() && customPeriod.getType() == PeriodType.DAY.getType()) {
                TextView tabView = createTabTextView(customPeriod.getNameRes());
                topTabLayout.addTab(topTabLayout.newTab().setCustomView(tabView).setTag(customPeriod));
            }
        }
        topTabLayout.addOnTabSelectedListener(dayTabListener);
        // Restores the stored period by identity, otherwise selects the first tab. If that tab is
        // already selected from addTab, select() fires onTabReselected, which the listener routes
        // to onTabSelected, so the stored period is set. With no tabs, the stored period is left
        // unchanged.
        if (topTabLayout.getTabCount() > 0) {
            //checkState
            boolean isChecked = false;
            if (selectedDayPeriod != null) {
                for (int i = 0; i < topTabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = topTabLayout.getTabAt(i);
                    if (tab != null) {
                        Object tag = tab.getTag();
                        if (tag == selectedDayPeriod) {
                            tab.select();
                            isChecked = true;
                            break;
                        }
                    }
                }
            }
            if (!isChecked) {
                TabLayout.Tab tab = topTabLayout.getTabAt(0);
                if (tab != null) {
                    tab.select();
                }
            }
        }
    }

    /**
     * Same steps as setupDayTabs, but for CUSTOM periods, using customTabListener and
     * selectedCustomPeriod.
     */
    private void setupCustomTabs(@NonNull TabLayout topTabLayout) {
        topTabLayout.removeOnTabSelectedListener(customTabListener);
        topTabLayout.removeAllTabs();
        for (CustomPeriod customPeriod : CustomPeriod.values()) {
            if (customPeriod.isEnable() && customPeriod.getType() == PeriodType.CUSTOM.getType()) {
                TextView tabView = createTabTextView(customPeriod.getNameRes());
                topTabLayout.addTab(topTabLayout.newTab().setCustomView(tabView).setTag(customPeriod));
            }
        }
        topTabLayout.addOnTabSelectedListener(customTabListener);
        if (topTabLayout.getTabCount() > 0) {
            //checkState
            boolean isChecked = false;
            if (selectedCustomPeriod != null) {
                for (int i = 0; i < topTabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = topTabLayout.getTabAt(i);
                    if (tab != null) {
                        Object tag = tab.getTag();
                        if (tag == selectedCustomPeriod) {
                            tab.select();
                            isChecked = true;
                            break;
                        }
                    }
                }
            }
            if (!isChecked) {
                TabLayout.Tab tab = topTabLayout.getTabAt(0);
                if (tab != null) {
                    tab.select();
                }
            }
        }
    }

    /**
     * Builds a pill-shaped tab label: the selected or checked state uses white text on the colored
     * background, and any other state uses dark text on white.
     */
    private TextView createTabTextView(@StringRes int nameRes) {
        TextView tabView = new TextView(context);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        int[] selected = {android.R.attr.state_selected};
        int[] checked = {android.R.attr.state_checked};
        int[] normal = new int[0];
        int checkedColor = 0xFFFFFFFF;
        int normalColor = Color.parseColor("#333333");
        // State lists match in order and the empty normal set matches any state, so it must stay
        // last here and in the drawable below.
        ColorStateList colorStateList = new ColorStateList(new int[][]{selected, checked, normal}, new int[]{checkedColor, checkedColor, normalColor});
        tabView.setTextColor(colorStateList);
        int dpPaddingHor = PickTimeUtils.dpToPx(context, 12);
        int dpPaddingVer = PickTimeUtils.dpToPx(context, 7);
        tabView.setPadding(dpPaddingHor, dpPaddingVer, dpPaddingHor, dpPaddingVer);
        tabView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tabView.setText(nameRes);
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setColor(Color.WHITE);
        // The radius is large relative to the tab height, which rounds both ends fully.
        normalDrawable.setCornerRadius(PickTimeUtils.dpToPx(context, 50));
        GradientDrawable checkedDrawable = new GradientDrawable();
        checkedDrawable.setShape(GradientDrawable.RECTANGLE);
        checkedDrawable.setColor(Color.parseColor("#1E7FFF"));
        checkedDrawable.setCornerRadius(PickTimeUtils.dpToPx(context, 50));
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(selected, checkedDrawable);
        drawable.addState(checked, checkedDrawable);
        drawable.addState(normal, normalDrawable);
        tabView.setBackground(drawable);
        return tabView;
    }

    /**
     * Pages are keyed by PeriodType in insertion order. Each value is a placeholder Object until
     * createView replaces it with the built MixTypeView; putting to an existing key keeps its
     * position, so the order survives the swap.
     */
    private static final class MixTypePagerAdapter extends PagerAdapter {
        private final Map<PeriodType, Object> typeViews = new LinkedHashMap<>();
        private final Context context;
        private ActionListener actionListener;
        private DaySpanListener daySpanListener;
        private List<PickerSource> promotions;
        private MixTypeParamHolder layout;

        /**
         * All placeholders share one Object; only the MixTypeView check matters, so any other
         * value means the page is not built yet.
         */
        MixTypePagerAdapter(Context context, @Nullable List<PeriodType> enableTypes) {
            this.context = context;
            if (enableTypes != null) {
                Object obj = new Object();
                for (PeriodType enableType : enableTypes) {
                    typeViews.put(enableType, obj);
                }
            }
        }

        void setLayout(@NonNull MixTypeParamHolder layout) {
            this.layout = layout;
        }

        /**
         * A null list empties the pager; every listed type gets a placeholder, so any previously
         * built views are dropped.
         */
        void setTypes(@Nullable List<PeriodType> types) {
            typeViews.clear();
            if (types != null) {
                Object o = new Object();
                for (PeriodType type : types) {
                    typeViews.put(type, o);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * An index inside the current range inserts before the type at that position by pulling
         * out the tail, putting the new type and re-adding the tail; any other index appends.
         * Example: [DAY, CUSTOM] with PROMOTION at 1 gives [DAY, PROMOTION, CUSTOM], while index 2
         * appends.
         */
        void addType(@NonNull PeriodType type, int index) {
            if (index >= 0 && index < typeViews.size()) {
                Set<PeriodType> ps = typeViews.keySet();
                PeriodType[] periodTypes = new PeriodType[ps.size()];
                ps.toArray(periodTypes);
                Map<PeriodType, Object> temp = new LinkedHashMap<>();
                //移除
                for (int i = index; i < periodTypes.length; i++) {
                    PeriodType pt = periodTypes[i];
                    Object removed = typeViews.remove(pt);
                    temp.put(pt, removed);
                }
                //添加
                typeViews.put(type, new Object());
                //重新排列
                typeViews.putAll(temp);
            } else {
                typeViews.put(type, new Object());
            }
            notifyDataSetChanged();
        }

        /**
         * Notifies the pager only if the type was present.
         */
        void removeType(@NonNull PeriodType type) {
            Object remove = typeViews.remove(type);
            if (remove != null) {
                notifyDataSetChanged();
            }
        }

        void setActionListener(ActionListener actionListener) {
            this.actionListener = actionListener;
        }

        void setOnDaySpanChangedListener(DaySpanListener daySpanListener) {
            this.daySpanListener = daySpanListener;
        }

        /**
         * The list is kept for pages built later and applied at once to a PROMOTION page that is
         * already built.
         */
        void setPromotions(@Nullable List<PickerSource> promotions) {
            this.promotions = promotions;
            Object view = typeViews.get(PeriodType.PROMOTION);
            if (view instanceof MixTypeView) {
                BaseType baseType = ((MixTypeView) view).getBaseType();
                if (baseType instanceof MixTypeView.PromotionType) {
                    ((MixTypeView.PromotionType) baseType).setItems(promotions);
                }
            }
        }

        /**
         * Returns the built page's BaseType, building the page first if only a placeholder is
         * stored; a type that is not enabled throws IllegalArgumentException.
         */
        @NonNull
        BaseType getItemBaseType(@NonNull PeriodType type) {
            Object view = typeViews.get(type);
            if (view instanceof MixTypeView) {
                return ((MixTypeView) view).getBaseType();
            } else if (view == null) {
                throw new IllegalArgumentException("不允许设置非法类型");
            } else {
                return createView(context, type).getBaseType();
            }
        }

        /**
         * Position in insertion order, which matches the pager position; returns -1 if absent.
         */
        int indexOfType(@NonNull PeriodType type) {
            int index = 0;
            for (PeriodType periodType : typeViews.keySet()) {
                if (periodType == type) {
                    return index;
                }
                index++;
            }
            return -1;
        }

        @Override
        public int getCount() {
            return typeViews.size();
        }

        /**
         * Maps the position to a type by insertion order and reuses the cached view, so a page
         * keeps its state when the pager recreates it; otherwise it builds and caches a new one.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Log.d("MTVAdapter", "instantiateItem() called with: container = [" + container + "], position = [" + position + "]");
            PeriodType[] periodTypes = new PeriodType[typeViews.keySet().size()];
            typeViews.keySet().toArray(periodTypes);
            PeriodType type = periodTypes[position];
            Object view = typeViews.get(type);
            if (view instanceof MixTypeView) {
                container.addView((View) view);
                return view;
            }
            //新建mtv
            MixTypeView mtv = createView(container.getContext(), type);
            container.addView(mtv);
            return mtv;
        }

        /**
         * The cancel and confirm buttons capture this type and its BaseType. setLayout must have
         * been called, and the day-span listener is read here, so it must be set before a CUSTOM
         * page is built.
         */
        @NonNull
        private MixTypeView createView(@NonNull Context context, PeriodType type) {
            MixTypeView mtv = new MixTypeView(context);
            mtv.setMixType(type);
            mtv.setShowWeekOnDayPeriod(layout.getMixTypeParam().isShowWeek());
            //绑定事件
            DialogTitleView dialogTitleView = mtv.getDialogTitleView();
            BaseType baseType = mtv.getBaseType();
            dialogTitleView.setCancelAction(v -> notifyCancel(type, baseType, v));
            dialogTitleView.setConfirmAction(v -> notifyConfirm(type, baseType, v));
            if (baseType instanceof MixTypeView.CustomType) {
                ((CustomType) baseType).setOnDaySpanChangedListener(daySpanListener);
            } else if (baseType instanceof MixTypeView.PromotionType) {
                ((PromotionType) baseType).setItems(promotions);
            }
            // Replaces the placeholder so later lookups reuse this view.
            typeViews.put(type, mtv);
            return mtv;
        }

        private void notifyCancel(PeriodType type, BaseType baseType, View v) {
            if (actionListener != null) {
                actionListener.onCancel(type, baseType);
            }
        }

        private void notifyConfirm(PeriodType type, BaseType baseType, View v) {
            if (actionListener != null) {
                actionListener.onConfirm(type, baseType);
            }
        }

        /**
         * Only detaches the view; it stays cached in typeViews for reuse.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            //notifyDataSetChanged时重建所有页面
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        public interface ActionListener {

            void onConfirm(@NonNull PeriodType type, @NonNull BaseType item);

            void onCancel(@NonNull PeriodType type, @NonNull BaseType item);
        }
    }

}
