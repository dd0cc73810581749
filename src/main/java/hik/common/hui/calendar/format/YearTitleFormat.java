package hik.common.hui.calendar.format;

import androidx.annotation.NonNull;

import hik.common.hui.calendar.data.CalendarDay;

/**
 * Title of a page of several years: the first and the last year, each in the pattern.
 */
public class YearTitleFormat implements TitleFormat {

    private final int yearsPerPage;
    private final DateTitleFormatter formatter;

    public YearTitleFormat(int yearsPerPage, String pattern) {
        this.yearsPerPage = yearsPerPage;
        this.formatter = new DateTitleFormatter(pattern);
    }

    @Override
    public String format(@NonNull CalendarDay day) {
        // With pattern "yyyy", ten years per page from 2020 gives "2020 - 2029". 29 February rolls
        // to 1 March when the last year is not a leap year.
        CalendarDay last = CalendarDay.of(day.getYear() + yearsPerPage - 1, day.getMonth(), day.getDay());
        return formatter.format(day) + " - " + formatter.format(last);
    }
}
