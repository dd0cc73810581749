/*
 * Builds x-axis labels for a selected time period and draws per-region percentage series on a
 * coordinate chart. loadXAxisByPeriod rebuilds the shared xAxisList and reports the resolved start
 * and end dates through RangeCallback. showRateTrend later hands that same list to the chart bean,
 * so the axis must be loaded before the trend is shown for labels to line up with the series.
 * Every label passes through addXAxisLabel, which drops one leading zero.
 */
package hik.business.ebg.patrolphone.moduel.statistics;

import com.zhy.view.flowlayout.TagFlowLayout;

import hik.business.ebg.patrolphone.moduel.api.domain.StatisticRateTrendResponse;
import hik.common.bbg.picktime.model.CustomPeriod;
import hik.common.bbg.picktime.model.PeriodType;
import hik.common.chart.bean.ChartBean;
import hik.common.chart.bean.ItemValue;
import hik.common.chart.coordinate.CoordinateChartView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatisticChartHelper {
	private CoordinateChartView chartView;
	/**
	 * Rebuilt by each showRateTrend call, with one entry per region in response order, duplicates
	 * included.
	 */
	private List<String> regionNames = new ArrayList<>();
	/**
	 * The "yyyy/MM/dd" pattern is the input format for DAY, WEEK, CUSTOM and QUARTER and the
	 * output format of every range that MONTH and YEAR rebuild.
	 */
	private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd");
	private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy/MM");
	private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd");
	private SimpleDateFormat monthCnFormat = new SimpleDateFormat("MM月");
	/**
	 * Written only by loadXAxisByPeriod and read by showRateTrend, so its contents are whatever
	 * the most recent axis load produced.
	 */
	private List<String> xAxisList = new ArrayList<>();
	/**
	 * 图表颜色数组
	 */
	private String[] colors = new String[]{"#FF4424", "#FF742E", "#0C75FF", "#36BE40"};
	/**
	 * One bean is reused across showRateTrend calls, and each call overwrites its values and axis.
	 */
	final ChartBean chartBean = new ChartBean();

	public StatisticChartHelper(CoordinateChartView chartView, TagFlowLayout flTag) {
		this.chartView = chartView;
	}


	/**
	 * 加载X轴横坐标
	 *
	 * @param startTime
	 * @param period
	 * @param customPeriod
	 */
	public void loadXAxisByPeriod(PeriodType period, CustomPeriod customPeriod, String startTime, String endTime, RangeCallback callback) {
		// Each call starts from an empty axis. The reported range defaults to the inputs and is
		// rebuilt only for MONTH and YEAR, whose inputs are month or year strings.
		xAxisList.clear();
		String mStartTime = startTime;
		String mEndTime = endTime;
		switch (period) {
			// One label, e.g. "2020/03/05" becomes "03/05" and then "3/05".
			case DAY:
				Date date = null;
				try {
					date = dayFormat.parse(startTime);
					addXAxisLabel(monthDayFormat.format(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				mStartTime = startTime;
				mEndTime = endTime;
				break;
			case WEEK:
			case CUSTOM:
				// A WEEK or CUSTOM request whose customPeriod is MONTH, QUARTER or YEAR is drawn
				// as three month labels through the QUARTER branch. The callback then receives the
				// unchanged range twice, once from the recursive call and once at the end.
				if (customPeriod != null) {
					try {
						dayFormat.parse(startTime);
						dayFormat.parse(endTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (customPeriod == CustomPeriod.MONTH
							|| customPeriod == CustomPeriod.QUARTER || customPeriod == CustomPeriod.YEAR) {
						loadXAxisByPeriod(PeriodType.QUARTER, null, startTime, endTime, callback);
						break;
					}
				}
				Date customDate = null;
				try {
					customDate = dayFormat.parse(startTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar customCalendar = Calendar.getInstance();
				customCalendar.setTime(customDate);
				//开始时间单独添加
				addXAxisLabel(monthDayFormat.format(customDate));
				mStartTime = startTime;
				mEndTime = endTime;
				// Stops when endTime ends with an "MM/dd" label, e.g. "2020/03/05" ends with
				// "03/05", or when the parsed end day is reached; an end that is not after the
				// start or cannot be parsed adds no further labels.
				Date customEndDate = null;
				try {
					customEndDate = dayFormat.parse(endTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Example: start "2020/03/01" and end "2020/03/03" give "3/01", then "3/02", then
				// "3/03", and the loop stops on the endsWith match.
				while (customEndDate != null && customCalendar.getTime().before(customEndDate)) {
					customCalendar.add(Calendar.DAY_OF_MONTH, 1);
					String showDate = monthDayFormat.format(customCalendar.getTime());
					addXAxisLabel(showDate);
					if (endTime.endsWith(showDate)) {
						break;
					}
				}
				break;
			// startTime is "yyyy/MM", which parses to the month's first day; every day of that
			// month becomes a label. For "2020/02" this gives "2/01" to "2/29", a start of
			// "2020/02/01" and an end of "2020/02/29".
			case MONTH:
				Date monthDate = null;
				try {
					monthDate = monthFormat.parse(startTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				Calendar monthCalendar = Calendar.getInstance();
				monthCalendar.setTime(monthDate);
				// Month-of-year of the first day; the loop below stops at the first day whose
				// month differs.
				int month = monthCalendar.getTime().getMonth();
				//开始时间单独添加
				addXAxisLabel(monthDayFormat.format(monthDate));
				mStartTime = dayFormat.format(monthDate);
				while (true) {
					monthCalendar.add(Calendar.DAY_OF_MONTH, 1);
					String showDate = monthDayFormat.format(monthCalendar.getTime());
					if (monthCalendar.getTime().getMonth() == month) {
						addXAxisLabel(showDate);
						mEndTime = dayFormat.format(monthCalendar.getTime());
					} else {
						break;
					}
				}

				break;
			// Three month labels from the start month, e.g. "2020/04/01" gives "4月", "5月", "6月".
			// The range passes through unchanged.
			case QUARTER:
				Date quarterDate = null;
				try {
					quarterDate = dayFormat.parse(startTime);
					addXAxisLabel(monthCnFormat.format(quarterDate));

					Calendar quarterCalendar = Calendar.getInstance();
					quarterCalendar.setTime(quarterDate);
					int size = 2;
					for (int i = 0; i < size; i++) {
						quarterCalendar.add(Calendar.MONTH, 1);
						addXAxisLabel(monthCnFormat.format(quarterCalendar.getTime()));
					}
					mStartTime = startTime;
					mEndTime = endTime;
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			// startTime is "yyyy" and parses to January 1, so the start becomes e.g. "2020/01/01".
			case YEAR:
				Date yearDate = null;
				try {
					yearDate = yearFormat.parse(startTime);
					mStartTime = dayFormat.format(yearDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				Calendar yearCalendar = Calendar.getInstance();
				yearCalendar.setTime(yearDate);
				addXAxisLabel(monthCnFormat.format(yearDate));
				// Both sides of the comparison below use the years-since-1900 value from
				// Date.getYear, so they stay consistent.
				int year = yearDate.getYear();
				while (true) {
					yearCalendar.add(Calendar.MONTH, 1);
					String showDate = monthCnFormat.format(yearCalendar.getTime());
					// Twelve labels "1月" to "12月" are added. Stepping into next January then steps
					// back one day, giving an end such as "2020/12/31".
					if (year >= yearCalendar.getTime().getYear()) {
						addXAxisLabel(showDate);
					} else {
						yearCalendar.add(Calendar.DAY_OF_MONTH, -1);
						mEndTime = dayFormat.format(yearCalendar.getTime());
						break;
					}
				}

				break;
			// Any other period leaves the axis empty and reports the inputs unchanged.
			default:
		}

		// A null callback means the range is not reported, but the axis is still rebuilt.
		if (callback != null)
			callback.onRangeChanged(mStartTime, mEndTime);
	}

	/**
	 * Only one leading zero is removed: "03/05" becomes "3/05", "10月" stays as it is, and a lone
	 * "0" is kept.
	 */
	private void addXAxisLabel(String label) {
		if (label.startsWith("0") && label.length() > 1){
			label = label.substring(1);
		}
		xAxisList.add(label);
	}


	/**
	 * 显示隐患整改率趋势图
	 *
	 * @param list
	 */
	public void showRateTrend(StatisticRateTrendResponse list) {
		// The LinkedHashMap keeps regions in response order, so legend order and color assignment
		// follow the server's list.
		regionNames.clear();
		Map<String, ItemValue> itemValueMap = new LinkedHashMap<>();
		for (int i = 0; i < list.getValue().size(); i++) {
			List<Double> item = new ArrayList<>();
			List<StatisticRateTrendResponse.ValueBean.ListBean> data = list.getValue().get(i).getList();
			for (int j = 0; j < data.size(); j++) {
				// A zero item count is plotted as 0.0 instead of dividing by zero.
				if (data.get(j).getPatrolTaskItemNum() == 0) {
					item.add(0.0);// 百分比
				} else {
					double d = data.get(j).getProblemNum() * 100 / data.get(j).getPatrolTaskItemNum();
					item.add(d);// 百分比
				}

			}
			// Colors cycle every four regions, e.g. region index 5 uses colors[1].
			ItemValue itemValue = new ItemValue(colors[i % 4], item);
			// A repeated region name replaces the earlier series in the map, while regionNames
			// keeps both entries.
			itemValueMap.put(list.getValue().get(i).getRegionName(), itemValue);
			regionNames.add(list.getValue().get(i).getRegionName());
		}
		chartBean.setValueMap(itemValueMap);
		// The axis comes from the last loadXAxisByPeriod call, so its label count may differ from
		// the series length if the periods do not match.
		chartBean.setxAxisList(xAxisList);

		//设置横轴文字显示间隔
		chartView.setShowHorTextInterval(0);
		//设置虚线数量
		chartView.setVerticalNum(5);
		//设置纵轴数量
		chartView.setHorizontalNum(7);
		//设置X轴最多显示标签个数
		chartView.setHorTextMaxNum(4);
		//设置图例区域最多显示字数
		chartView.setLegendMaxTextLength(4);
		//设置悬浮显示时间
		chartView.setSuspensionRemainTime(2000);
		//设置纵轴文字宽度
		chartView.setVerTextWidth(-1);
		//设置纵轴单位
		chartBean.setVerUnit("单位：%");
		chartBean.setHorUnit(null);
		//设置X轴标识值
		chartBean.setHorSignLabel(null);
		chartBean.setHorSignValue(-1f);
		//设置纵轴标识值
		chartBean.setVerSignLabel(null);
		chartBean.setVerSignIndex(100);

		// Runs after every setting above, so the view receives a fully configured bean.
		chartView.setChartList(chartBean);
	}

	public interface RangeCallback {
		void onRangeChanged(String startTime, String endTime);
	}
}
