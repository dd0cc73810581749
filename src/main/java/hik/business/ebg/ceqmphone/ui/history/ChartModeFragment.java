/*
 * Draws a device's history records as five line charts, each a WebView that loads the same local
 * HTML asset. showData turns the records into one LineChartBean per chart, stores each in a field
 * and then calls loadUrl. Each chart's onPageFinished callback serialises its field with Gson and
 * passes it to setData, so the fields must be assigned before the page load starts. The device id
 * comes from the fragment arguments, and loadData starts a fetch whose result returns through
 * showData. A null or empty record list hides every chart behind its placeholder.
 */
package hik.business.ebg.ceqmphone.ui.history;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;

import hik.business.ebg.ceqmphone.CeqmPhoneManager;
import hik.business.ebg.ceqmphone.R;
import hik.business.ebg.ceqmphone.bean.DeviceLimitBean;
import hik.business.ebg.ceqmphone.bean.LineChartBean;
import hik.business.ebg.ceqmphone.bean.LineChartBean.Ydata;
import hik.business.ebg.ceqmphone.bean.response.DeviceInfoResponse;
import hik.business.ebg.ceqmphone.view.EChartView;
import hik.common.ebg.custom.base.MvpFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartModeFragment extends MvpFragment<ChartModeContract.View2, ChartModePresenter>
    implements ChartModeContract.View2 {

  /**
   * Every chart loads this same page; which series it draws depends only on the JSON pushed into
   * it after the page finishes.
   */
  private final String chartUrl = "file:///android_asset/ceqmHistoryLineChart.html";
  /**
   * pm2.5 图表
   */
  private EChartView pmChart;
  private EChartView noiseChart;
  private EChartView humidityChart;
  private EChartView windChart;
  private EChartView pressureChart;
  /**
   * Chart payloads are written by showData before the matching loadUrl and read by the
   * onPageFinished callbacks; each stays null until the first non-empty showData.
   */
  private LineChartBean pmChartData;
  private LineChartBean noiseChartData;
  private LineChartBean humidityChartData;
  private LineChartBean windChartData;
  private LineChartBean pressureChartData;
  private View rootView;
  /**
   * Parallel with placeholderIds: entry i of each array is a chart and its placeholder, and
   * showData toggles them together.
   */
  private int[] echartIds = new int[]{R.id.echart_pm, R.id.echart_noise, R.id.echart_humidity, R.id.echart_wind,
      R.id.echart_pressure};
  private int[] placeholderIds = new int[]{R.id.placeholder_pm, R.id.placeholder_noise, R.id.placeholder_humidity,
      R.id.placeholder_wind, R.id.placeholder_pressure};

  /**
   * Stores the device id under "device_id", the key that showData and loadData read back from the
   * arguments.
   */
  public static ChartModeFragment newInstance(String deviceUuid) {
    Bundle bundle = new Bundle();
    bundle.putString("device_id", deviceUuid);
    ChartModeFragment fragment = new ChartModeFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.ebg_cepmphone_fragment_history_chart;
  }

  @Override
  protected void initView(View view) {
    rootView = view;
    pmChart = view.findViewById(R.id.echart_pm);
    noiseChart = view.findViewById(R.id.echart_noise);
    humidityChart = view.findViewById(R.id.echart_humidity);
    windChart = view.findViewById(R.id.echart_wind);
    pressureChart = view.findViewById(R.id.echart_pressure);
    // The callback fires after each page load, so every reload started by showData pushes the
    // latest pmChartData; this chart also writes the JSON to the log.
    pmChart.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        LogUtils.i(new Gson().toJson(pmChartData));
        pmChart.setData(new Gson().toJson(pmChartData));
      }
    });
    noiseChart.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        noiseChart.setData(new Gson().toJson(noiseChartData));
      }
    });
    humidityChart.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        humidityChart.setData(new Gson().toJson(humidityChartData));
      }
    });
    windChart.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        windChart.setData(new Gson().toJson(windChartData));
      }
    });
    pressureChart.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        pressureChart.setData(new Gson().toJson(pressureChartData));
      }
    });
  }

  @Override
  public void showData(List<DeviceInfoResponse> list) {
    if (list == null || list.isEmpty()) {
      for (int i = 0; i < echartIds.length; i++) {
        rootView.findViewById(echartIds[i]).setVisibility(View.GONE);
        rootView.findViewById(placeholderIds[i]).setVisibility(View.VISIBLE);
      }
      return;
    }
    // Threshold lines come from the device limits the manager holds under this device id; when
    // there is no entry, every series below is drawn without a mark line.
    DeviceLimitBean deviceLimitBean = CeqmPhoneManager.getInstance().getDeviceLimits()
        .get(getArguments().getString("device_id"));
    for (int i = 0; i < echartIds.length; i++) {
      rootView.findViewById(echartIds[i]).setVisibility(View.VISIBLE);
      rootView.findViewById(placeholderIds[i]).setVisibility(View.GONE);
    }
    // One time axis is shared by all five charts; each record adds exactly one entry here and one
    // to every value list, so index i of any series matches timesList[i].
    List<String> timesList = new ArrayList<>();
    Ydata pm25Ydata = new Ydata();
    pm25Ydata.setColor("#F45252");
    pm25Ydata.setName("PM2.5");
    // A mark line is set only when the limit carries that threshold; PM2.5 and temperature also
    // set a label position for it.
    if (deviceLimitBean != null && deviceLimitBean.getPm25High() != null) {
      pm25Ydata.setMarkColor("#FA742B");
      pm25Ydata.setMarkNum(deviceLimitBean.getPm25High());
      pm25Ydata.setMarkPosition("insideBottomLeft");
    }
    List<Double> pm25DataList = new ArrayList<>();

    Ydata pm10Data = new Ydata();
    pm10Data.setColor("#5C6AFF");
    pm10Data.setName("PM10");
    if (deviceLimitBean != null && deviceLimitBean.getPm10High() != null) {
      pm10Data.setMarkColor("#E72528");
      pm10Data.setMarkNum(deviceLimitBean.getPm10High());
    }
    List<Double> pm10DataList = new ArrayList<>();

    Ydata noiseData = new Ydata();
    noiseData.setColor("#1E7FFF");
    noiseData.setName("噪声");
    if (deviceLimitBean != null && deviceLimitBean.getNoiseHigh() != null) {
      noiseData.setMarkColor("#FA742B");
      noiseData.setMarkNum(deviceLimitBean.getNoiseHigh());
    }
    List<Double> noiseDataList = new ArrayList<>();

    // Temperature and humidity share the humidity chart, whose unit is set to ℃ below.
    Ydata temD = new Ydata();
    temD.setColor("#1E7FFF");
    temD.setName("温度");
    if (deviceLimitBean != null && deviceLimitBean.getTemHigh() != null) {
      temD.setMarkColor("#FA742B");
      temD.setMarkPosition("insideBottomLeft");
      temD.setMarkNum(deviceLimitBean.getTemHigh());
    }
    List<Double> temDataList = new ArrayList<>();

    Ydata humD = new Ydata();
    humD.setColor("#50E3C2");
    humD.setName("湿度");
    if (deviceLimitBean != null && deviceLimitBean.getHumidityHigh() != null) {
      humD.setMarkColor("#E72528");
      humD.setMarkNum(deviceLimitBean.getHumidityHigh());
    }
    List<Double> humDataList = new ArrayList<>();

    Ydata windD = new Ydata();
    windD.setColor("#1E7FFF");
    windD.setName("风速");
    if (deviceLimitBean != null && deviceLimitBean.getWindHigh() != null) {
      windD.setMarkColor("#FA742B");
      windD.setMarkNum(deviceLimitBean.getWindHigh());
    }
    List<Double> windDataList = new ArrayList<>();

    Ydata airPressureData = new Ydata();
    airPressureData.setColor("#1E7FFF");
    airPressureData.setName("大气压");
    if (deviceLimitBean != null && deviceLimitBean.getAirHigh() != null) {
      airPressureData.setMarkColor("#FA742B");
      airPressureData.setMarkNum(deviceLimitBean.getAirHigh());
    }
    List<Double> airPressureList = new ArrayList<>();
    // Turns true when at least one record carries a non-null air pressure string.
    boolean hasAirPressure = false;


    for (DeviceInfoResponse item : list) {
      timesList.add(item.getDeviceTime());
      pm25DataList.add(item.getPm25Value());
      pm10DataList.add(item.getPm10Value());
      noiseDataList.add(item.getNoiseValue());
      temDataList.add(item.getTemValue());
      humDataList.add(item.getHumidityValue());
      windDataList.add(item.getWindSpeedValue());
      // Air pressure arrives as a string. A null value is kept as an empty point, and text that is
      // not a number is drawn as 0.
      String airPressureValue = item.getAirPressureValue();
      if (airPressureValue != null) {
        hasAirPressure = true;
        try {
          airPressureList.add(Double.valueOf(airPressureValue));
        } catch (Exception e1) {
          airPressureList.add(Double.valueOf(0));
        }
      } else {
        airPressureList.add(null);
      }
    }
    pm25Ydata.setData(pm25DataList);
    pm10Data.setData(pm10DataList);
    noiseData.setData(noiseDataList);
    temD.setData(temDataList);
    humD.setData(humDataList);
    windD.setData(windDataList);
    airPressureData.setData(airPressureList);
    // Groups series into charts: PM2.5 with PM10, temperature with humidity, and noise, wind and
    // pressure alone; only the two-series charts set showYAxis to true.
    pmChartData = new LineChartBean();
    pmChartData.setxValue(timesList);
    pmChartData.setyValue(Arrays.asList(pm25Ydata, pm10Data));
    pmChartData.setUnit("ug/m³");
    pmChartData.setShowYAxis(true);
    noiseChartData = new LineChartBean();
    noiseChartData.setxValue(timesList);
    noiseChartData.setyValue(Arrays.asList(noiseData));
    noiseChartData.setUnit("dB");
    noiseChartData.setShowYAxis(false);
    humidityChartData = new LineChartBean();
    humidityChartData.setxValue(timesList);
    humidityChartData.setyValue(Arrays.asList(temD, humD));
    humidityChartData.setUnit("℃");
    humidityChartData.setShowYAxis(true);
    windChartData = new LineChartBean();
    windChartData.setxValue(timesList);
    windChartData.setyValue(Arrays.asList(windD));
    windChartData.setUnit("m/s");
    windChartData.setShowYAxis(false);
    pressureChartData = new LineChartBean();
    pressureChartData.setxValue(timesList);
    // When no record carried air pressure, the pressure series is never attached, and the
    // null-or-empty check at the end relies on this.
    if (hasAirPressure) {
      pressureChartData.setyValue(Arrays.asList(airPressureData));
    }

    pressureChartData.setUnit("kPa");
    pressureChartData.setShowYAxis(false);
    // Loading starts only after all payloads are assigned, because onPageFinished reads the fields
    // once each page is ready.
    pmChart.loadUrl(chartUrl);
    noiseChart.loadUrl(chartUrl);
    humidityChart.loadUrl(chartUrl);
    windChart.loadUrl(chartUrl);
    // Overrides the earlier loop for the pressure slot: with no pressure series its chart is not
    // loaded and the placeholder is shown; otherwise the chart is loaded and made visible.
    if (pressureChartData.getyValue() == null || pressureChartData.getyValue().isEmpty()) {
      rootView.findViewById(R.id.echart_pressure).setVisibility(View.GONE);
      rootView.findViewById(R.id.placeholder_pressure).setVisibility(View.VISIBLE);
    } else {
      pressureChart.loadUrl(chartUrl);
      rootView.findViewById(R.id.echart_pressure).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.placeholder_pressure).setVisibility(View.GONE);
    }
  }

  /**
   * Start and end are full timestamps built by the activity; the presenter's result comes back
   * through showData.
   */
  public void loadData(String startTime, String endTime) {
    mPresenter.fetchData(getArguments().getString("device_id"), startTime, endTime);
  }
}
