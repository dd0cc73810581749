/*
 * Formats amounts for display in units of ten thousand or one hundred million. unitSuffix picks
 * the unit string and formatAmount the matching number using the same thresholds, so callers join
 * the two results.
 */
package hik.common.ebg.custom.utils;

import hik.common.ebg.custom.R;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class AmountFormatter {
    public static String unitSuffix(double d) {
        double hundredMillion = 100000000.0;
        double hundredThousand = 100000.0;
        String empty = "";
        // At 1e8 and above the hundred-million unit is used, from 1e5 the ten-thousand unit, and
        // below that none; negative values fall through to none.
        return d / hundredMillion >= 1.0
                ? HiFrameworkApplication.getInstance().getString(R.string.ebg_custom_string_unit_yi)
                : d / hundredThousand >= 1.0
                ? HiFrameworkApplication.getInstance().getString(R.string.ebg_custom_string_unit_wan)
                : empty;
    }

    public static String formatAmount(double d) {
        double hundredMillion = 100000000.0;
        double hundredThousand = 100000.0;
        double tenThousand = 10000.0;

        // Values from 1e5 up are divided by 1e4, not 1e5, e.g. 250000 gives 25.00 with the
        // ten-thousand unit, 123456789 gives 1.23, and 54321 stays 54,321.
        return d / hundredMillion >= 1.0
                ? formatDecimal(toFixedString(d / hundredMillion, 2))
                : d / hundredThousand >= 1.0
                ? formatDecimal(toFixedString(d / tenThousand, 2))
                : formatThousands(String.valueOf(d));
    }

    public static String toFixedString(double d, int i) {
        // new BigDecimal(double) keeps the exact binary value, so the half-up rounding applies to
        // that value rather than to the decimal text.
        BigDecimal decimal = new BigDecimal(d);
        return decimal.setScale(i, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String formatThousands(String s) {
        String result = "";
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        try {
            // The pattern has no fraction digits, so the value is rounded to a whole number with
            // DecimalFormat's default half-even mode, e.g. 1234.5 gives 1,234.
            DecimalFormat decimalFormat = new DecimalFormat("##,###");
            result = decimalFormat.format(numberFormat.parse(s));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Stays empty when parsing fails.
        return result;
    }

    public static String formatDecimal(String s) {
        String result = "";
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        try {
            DecimalFormat decimalFormat = new DecimalFormat("#,###.00");
            // The string is parsed with a US-locale NumberFormat, so s must use a dot as the
            // decimal separator.
            result = decimalFormat.format(numberFormat.parse(s));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The pattern drops the leading zero for values below one, so it is put back: .50 becomes
        // 0.50 and -.50 becomes -0.50.
        return result.startsWith(".")
                ? ("0" + result)
                : result.startsWith("-.")
                ? "-0" + result.substring(1, result.length())
                : result;
    }
}
