package hik.business.ebg.ccmphone.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hik.business.ebg.ccmphone.bean.response.AttendanceTrend;
import hik.business.ebg.ccmphone.bean.response.UnitAttendanceDetail;
import hik.business.ebg.ccmphone.bean.response.WorkTypeAttendanceDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart data handed to the chart pages' setData(json).
 */
public class EChartsUtils {

    private EChartsUtils() {
    }

    /**
     * People present over the day: {"xAxis":[time...],"data":[amount...]}.
     */
    public static String transform2EChart(ArrayList<AttendanceTrend> trends) {
        JsonArray times = new JsonArray();
        JsonArray amounts = new JsonArray();
        // trends must not be null; null entries are skipped, so xAxis and data keep the same
        // length.
        for (AttendanceTrend trend : trends) {
            if (trend != null) {
                // Added together, so xAxis[i] always belongs to data[i]; a null time becomes JSON
                // null.
                times.add(trend.getTime());
                amounts.add(trend.getAmount());
            }
        }
        JsonObject chart = new JsonObject();
        chart.add("xAxis", times);
        chart.add("data", amounts);
        return chart.toString();
    }

    /**
     * People on site by work type or by unit: {"title":site,"data":[{"name":..,"value":..}...]}.
     */
    public static String transform2EChart(List<?> details, String siteName) {
        JsonArray data = new JsonArray();
        // details must not be null; entries of any other type are left out.
        for (Object detail : details) {
            JsonObject item = new JsonObject();
            if (detail instanceof WorkTypeAttendanceDetail) {
                // A null name becomes JSON null, not the text "null".
                item.addProperty("name", ((WorkTypeAttendanceDetail) detail).getWorkName());
                item.addProperty("value", ((WorkTypeAttendanceDetail) detail).getAmount());
            } else if (detail instanceof UnitAttendanceDetail) {
                item.addProperty("name", ((UnitAttendanceDetail) detail).getUnitName());
                item.addProperty("value", ((UnitAttendanceDetail) detail).getAmount());
            } else {
                // Skips before adding, so data holds no empty objects.
                continue;
            }
            data.add(item);
        }
        JsonObject chart = new JsonObject();
        // A null site name becomes JSON null.
        chart.addProperty("title", siteName);
        chart.add("data", data);
        return chart.toString();
    }
}
