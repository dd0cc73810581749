/*
 * Shows the latest reading of one monitoring device, passed in through the fragment arguments.
 * newInstance stores the DeviceInfoResponse in a Bundle, and initView reads it back. Depending on
 * the reading, initView shows either a no-data layout or the content layout. It then fills a
 * status label, an animated status GIF and eight TextSwitchView cells through setSwitchValue and
 * createTextView. The "history data" button either shows a toast or opens MonitorHistoryActivity
 * with the device code. isNoValidData decides which layout applies by checking whether any reading
 * is above zero.
 */
package hik.business.ebg.ceqmphone.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;

import hik.business.bbg.hipublic.other.Navigator;
import hik.business.ebg.ceqmphone.R;
import hik.business.ebg.ceqmphone.bean.response.DeviceInfoResponse;
import hik.business.ebg.ceqmphone.ui.history.MonitorHistoryActivity;
import hik.business.ebg.ceqmphone.view.TextSwitchView;
import hik.common.ebg.custom.base.CustomFragment;

import java.util.concurrent.TimeUnit;

public class QualityMonitorFragment extends CustomFragment {
    private LinearLayout contentLayout;
    private RelativeLayout noDataLayout;
    private TextView deviceNameView, updateTimeView;
    /**
     * Set once in initView and read again by onHistoryClick when the history button is tapped.
     */
    private DeviceInfoResponse deviceInfo;

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_cepmphone_fragment_check_device;
    }

    /**
     * The device is passed through the arguments Bundle rather than a field, so Android restores
     * it when it recreates the fragment; the key must match the one read in initView.
     */
    public static QualityMonitorFragment newInstance(DeviceInfoResponse deviceInfo) {
        QualityMonitorFragment qualityMonitorFragment = new QualityMonitorFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("device_info", deviceInfo);
        qualityMonitorFragment.setArguments(bundle);
        return qualityMonitorFragment;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView(View view) {
        contentLayout = view.findViewById(R.id.ly_content);
        noDataLayout = view.findViewById(R.id.rl_no_data);
        deviceNameView = view.findViewById(R.id.tv_device_name);
        updateTimeView = view.findViewById(R.id.tv_update_time);
        // getArguments() returns null if the fragment was not created through newInstance, so this
        // factory is the required way to build it.
        deviceInfo = (DeviceInfoResponse) getArguments().getSerializable("device_info");
        // The no-data layout is used when there is no device, the device code is empty, or
        // isNoValidData finds no reading above zero.
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceCode()) || isNoValidData(deviceInfo)) {
            noDataLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            updateTimeView.setVisibility(View.GONE);
            // throttleFirst lets only the first click in each 500 ms window through, so a quick
            // double tap produces one toast.
            RxView.clicks(view.findViewById(R.id.tv_history_data)).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(this::onNoDataClick);
        } else {
            noDataLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            updateTimeView.setVisibility(View.VISIBLE);
            deviceNameView.setText(deviceInfo.getDeviceName());
            // An empty device time shows the placeholder "-" instead of a bare label.
            if (TextUtils.isEmpty(deviceInfo.getDeviceTime())) {
                updateTimeView.setText("更新时间 -");
            } else {
                updateTimeView.setText("更新时间 " + deviceInfo.getDeviceTime());
            }
            // The history handler is subscribed only in this branch, where deviceInfo and its
            // device code were checked, so onHistoryClick can read them directly.
            RxView.clicks(view.findViewById(R.id.tv_history_data)).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(this::onHistoryClick);
        }
        // 没有设备信息时只显示无数据布局
        if (deviceInfo == null) {
            return;
        }
        // A device that is present but has no valid data still reaches this point, so the hidden
        // content views are filled as well.
        TextView tvStatus = view.findViewById(R.id.tv_status);
        ImageView imgStatus = view.findViewById(R.id.img_status);
        // Status 0 is normal; any other value selects the exceeded text, colour and GIF.
        if (deviceInfo.getStatus() == 0) {
            tvStatus.setText("正常");
            tvStatus.setTextColor(getContext().getResources().getColor(R.color.ebg_ceqmphone_status_normal));
            // Glide.with(this) ties the GIF load to this fragment's lifecycle, so the request
            // stops when the fragment is destroyed.
            Glide.with(this).asGif().load(R.drawable.ebg_ceqmphone_status_normal).into(imgStatus);
        } else {
            tvStatus.setText("超标");
            tvStatus.setTextColor(getContext().getResources().getColor(R.color.ebg_ceqmphone_status_unnormal));
            Glide.with(this).asGif().load(R.drawable.ebg_ceqmphone_status_unnormal).into(imgStatus);
        }
        TextSwitchView tvSwitchViewPm = view.findViewById(R.id.tv_pm_data);
        TextSwitchView tvSwitchViewPm10 = view.findViewById(R.id.tv_pm10_data);
        TextSwitchView tvSwitchViewNoisy = view.findViewById(R.id.tv_noisy_data);
        TextSwitchView tvSwitchViewHumidity = view.findViewById(R.id.tv_humidity_data);
        TextSwitchView tvSwitchViewTemperature = view.findViewById(R.id.tv_temperature_data);
        TextSwitchView tvSwitchViewKpa = view.findViewById(R.id.tv_kpa_data);
        TextSwitchView tvSwitchViewWindSpeed = view.findViewById(R.id.tv_wind_data);
        TextSwitchView tvSwitchViewWindDir = view.findViewById(R.id.tv_wind_dir_data);

        // Null readings fall back to "0.0" and null statuses to 0; unlike the history list, no
        // unit is appended here.
        setSwitchValue(tvSwitchViewPm, deviceInfo.getPm25Value() != null ? String.valueOf(deviceInfo.getPm25Value()) : "0.0",
                deviceInfo.getPm25Status() != null ? deviceInfo.getPm25Status() : 0);
        setSwitchValue(tvSwitchViewPm10, deviceInfo.getPm10Value() != null ? String.valueOf(deviceInfo.getPm10Value()) : "0.0",
                deviceInfo.getPm10Status() != null ? deviceInfo.getPm10Status() : 0);
        setSwitchValue(tvSwitchViewNoisy, deviceInfo.getNoiseValue() != null ? String.valueOf(deviceInfo.getNoiseValue()) : "0.0",
                deviceInfo.getNoiseStatus() != null ? deviceInfo.getNoiseStatus() : 0);
        setSwitchValue(tvSwitchViewHumidity, deviceInfo.getHumidityValue() != null ? String.valueOf(deviceInfo.getHumidityValue()) : "0.0",
                deviceInfo.getHumidityStatus() != null ? deviceInfo.getHumidityStatus() : 0);
        setSwitchValue(tvSwitchViewTemperature, deviceInfo.getTemValue() != null ? String.valueOf(deviceInfo.getTemValue()) : "0.0",
                deviceInfo.getTemStatus() != null ? deviceInfo.getTemStatus() : 0);

        // Air pressure is a String value, so it is used as is, with "-" when missing.
        setSwitchValue(tvSwitchViewKpa, deviceInfo.getAirPressureValue() != null ? deviceInfo.getAirPressureValue() : "-",
                deviceInfo.getAirPressureStatus() != null ? deviceInfo.getAirPressureStatus() : 0);

        setSwitchValue(tvSwitchViewWindSpeed, deviceInfo.getWindSpeedValue() != null ? String.valueOf(deviceInfo.getWindSpeedValue()) : "0.0",
                deviceInfo.getWindSpeedStatus() != null ? deviceInfo.getWindSpeedStatus() : 0);

        String[] stringsWindDir = {deviceInfo.getWindDirection()};
        // Clears old children so that setFactory can add its two new views without exceeding the
        // ViewSwitcher limit of two.
        tvSwitchViewWindDir.removeAllViews();
        tvSwitchViewWindDir.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setTextColor(getContext().getResources().getColor(R.color.hui_neutral_90));
                // Built inline at sp22 instead of through createTextView, but with the same fixed
                // height and vertical centring as the other cells.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.sp22));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setIncludeFontPadding(false);
                textView.setHeight(getContext().getResources().getDimensionPixelSize(R.dimen.vertical_dp_34));
                return textView;
            }
        });
        tvSwitchViewWindDir.setResources(stringsWindDir);
    }

    /**
     * The parameter and the throws clause match the RxJava Consumer that subscribe expects; the
     * click event itself is ignored and only a "no data" toast is shown.
     */
    private void onNoDataClick(Object o) throws Exception {
        showToast("暂无数据");
    }

    private void onHistoryClick(Object o) throws Exception {
        // Opens the history screen and passes the device code under "device_id".
        Navigator.forActivity(mActivity, MonitorHistoryActivity.class)
                .withStringExtra("device_id", deviceInfo.getDeviceCode())
                .start();
    }
    /**
     * 判断是不是没有数据
     */
    private boolean isNoValidData(DeviceInfoResponse deviceInfo) {
        // Returns true for a null device, so callers treat it as having no data.
        if (deviceInfo == null) {
            return true;
        }
        // For example, PM2.5 0.0, temperature -3.0, all other values null and air pressure "-"
        // give true, because a reading counts only when it is strictly above zero.
        Double pm25Value = deviceInfo.getPm25Value();
        Double pm10Value = deviceInfo.getPm10Value();
        Double noiseValue = deviceInfo.getNoiseValue();
        Double humidityValue = deviceInfo.getHumidityValue();
        Double temValue = deviceInfo.getTemValue();
        // Air pressure stays 0 when its String cannot be parsed, so it then counts as no data.
        double airPressure = 0;
        try {
            // Double.valueOf throws NumberFormatException for text such as "-" and
            // NullPointerException for null; both are caught, leaving airPressure at 0.
            airPressure = Double.valueOf(deviceInfo.getAirPressureValue());
        } catch (Exception e) {
        }
        Double windSpeedValue = deviceInfo.getWindSpeedValue();
        // 所有数据都不大于0时当作无数据处理
        return ((pm25Value != null && pm25Value > 0) ||
                (pm10Value != null && pm10Value > 0) ||
                (noiseValue != null && noiseValue > 0) ||
                (humidityValue != null && humidityValue > 0) ||
                (temValue != null && temValue > 0) ||
                (airPressure > 0) ||
                (windSpeedValue != null && windSpeedValue > 0))
                ? false : true;
    }

    /**
     * 设置switch值，如果超标使用新的value
     */
    private void setSwitchValue(TextSwitchView textSwitchView, String value, double ratio) {
        // A nonzero ratio adds an alarm string; for example, value "35.5" with ratio 2 alternates
        // between "35.5" and "超标2.0倍".
        if (ratio != 0) {
            String[] stringsValueUnit = {String.valueOf(value), "超标" + ratio + "倍"};
            textSwitchView.removeAllViews();
            textSwitchView.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    return createTextView(textSwitchView.getContext(), 1);

                }
            });
            textSwitchView.setResources(stringsValueUnit);
            // The still time is set only here, where there are two strings to switch between.
            textSwitchView.setTextStillTime(3000);
        } else {
            String[] stringValueUnit = {String.valueOf(value)};
            textSwitchView.removeAllViews();
            textSwitchView.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    return createTextView(textSwitchView.getContext(), 0);

                }
            });
            textSwitchView.setResources(stringValueUnit);
        }
    }

    /**
     * Type 0 is the normal reading (neutral colour, sp28) and any other type is the exceeded text
     * (alarm colour, smaller sp20); both share the fixed height below.
     */
    private TextView createTextView(Context context, int type) {
        TextView t = new TextView(context);
        if (type == 0) {
            t.setTextColor(context.getResources().getColor(R.color.hui_neutral_90));
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp28));
        } else {
            t.setTextColor(context.getResources().getColor(R.color.ebg_ceqmphone_status_unnormal));
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp20));
        }
        // A fixed height of vertical_dp_34, with font padding turned off, keeps the large value
        // and the smaller alarm text the same height, so the cell does not jump when they switch.
        t.setHeight(context.getResources().getDimensionPixelSize(R.dimen.vertical_dp_34));
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setIncludeFontPadding(false);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        return t;
    }
}
