package hik.common.hui.calendar;

import android.view.View;

import hik.common.hui.calendar.itemview.ItemDrawableHelper;

import java.util.Calendar;

/**
 * Settings of a calendar, read from the {@code HUIBaseCalendar} attributes (and the
 * {@code HUICalendarDefaultStyle} for the ones a layout leaves out) and shared with its pages and
 * items. Colours are ARGB values, sizes pixels.
 */
public class CalendarAttrs {

    /** {@link Calendar#DAY_OF_WEEK} the weeks start on. */
    public int firstDayOfWeek = Calendar.SUNDAY;
    /** 0 days, 1 weeks, 2 months, 3 quarters, 4 years. */
    public int displayMode;
    /** 0 none, 1 single, 2 range. */
    public int selectionMode;
    public boolean afterTodayEnable;

    /**
     * Colour fields hold resolved ARGB values, not resource ids, unlike the mark*DrawableRes
     * fields.
     */
    public int titleColor;
    public int titleSize;
    public int weekDayTextColor;
    public int weekDayTextSize;

    public int defaultTextColor;
    public int defaultBackgroundColor;
    public int defaultTextSize;
    public int disabledTextColor;
    public int disabledBackgroundColor;
    public int disabledTextSize;
    /** Today's item (this day, month, quarter or year). */
    public int otherMonthTextColor;
    public int otherMonthStrokeColor;
    public int otherMonthTextSize;
    public int selectedTextColor;
    public int selectedBackgroundColor;
    public int selectedTextSize;
    public int rangeTextColor;
    public int rangeBackgroundColor;
    public int rangeTextSize;

    /**
     * Mark colours and drawables come in one value per item state: normal, selected and disabled.
     */
    public int markNormalColor;
    public int markSelectedColor;
    public int markDisabledColor;
    public int markRadius;
    public int markNormalDrawableRes;
    public int markSelectedDrawableRes;
    public int markDisabledDrawableRes;
    public int markOffsetX;
    public int markOffsetY;

    /**
     * Defaults to shown; holds a View visibility constant such as View.GONE.
     */
    public int confirmVisibility = View.VISIBLE;
    public int confirmTextColor;
    public int confirmBackgroundColor;
    public int confirmTextSize;

    /** Date patterns of the page titles and of the picked dates; null for the string resources. */
    public String pagerTitleFormat;
    public String confirmFormat;

    /** Years on a page of the year view, and its columns. */
    public int yearPagerCount;
    public int columnCount;

    /**
     * Null until assigned. ItemAttrs is an inner class, so it is created through a CalendarAttrs
     * instance, as attrs.new ItemAttrs(), and keeps a reference to it.
     */
    public ItemAttrs itemAttrs;

    /**
     * Item drawing helpers tied to these settings.
     */
    public class ItemAttrs {
        public ItemDrawableHelper markHelper;
    }
}
