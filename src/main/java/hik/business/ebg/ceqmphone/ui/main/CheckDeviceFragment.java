/*
 * Shows one monitoring device's latest readings, passed in through newInstance, or a no-data panel
 * when the device has no code or every reading is missing or non-positive. initView reads the
 * device back from the arguments and uses isDataEmpty to choose the panel. It points the history
 * link either at openHistory or at a toast, then sets the overall status image. Each reading goes
 * into a TextSwitchView through bindSwitchView, which uses createValueView to build the text views
 * and adds an alternating over-limit message when that reading's status is nonzero.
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

public class CheckDeviceFragment extends CustomFragment {

    private TextView updateTimeText;
    private TextView deviceNameText;
    private LinearLayout contentLayout;
    private RelativeLayout noDataLayout;
    /**
     * Set in initView and read later by openHistory, which is only subscribed when this device has
     * a non-empty device code.
     */
    private DeviceInfoResponse deviceInfo;

    /**
     * The device travels under the "device_info" key that initView reads back, so both keys must
     * stay identical; the fragment must be created here, or initView will not find its arguments.
     */
    public static CheckDeviceFragment newInstance(DeviceInfoResponse deviceInfo) {
        CheckDeviceFragment fragment = new CheckDeviceFragment();
        Bundle args = new Bundle();
        args.putSerializable("device_info", deviceInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_cepmphone_fragment_check_device;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView(View mainView) {
        contentLayout = mainView.findViewById(R.id.ly_content);
        noDataLayout = mainView.findViewById(R.id.rl_no_data);
        deviceNameText = mainView.findViewById(R.id.tv_device_name);
        updateTimeText = mainView.findViewById(R.id.tv_update_time);

        deviceInfo = (DeviceInfoResponse) getArguments().getSerializable("device_info");
        // Content is shown only when there is a device, its code is non-empty, and isDataEmpty
        // finds at least one positive reading.
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getDeviceCode()) && !isDataEmpty(deviceInfo)) {
            noDataLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            updateTimeText.setVisibility(View.VISIBLE);
            deviceNameText.setText(deviceInfo.getDeviceName());
            if (TextUtils.isEmpty(deviceInfo.getDeviceTime())) {
                updateTimeText.setText("更新时间 -");
            } else {
                updateTimeText.setText("更新时间 " + deviceInfo.getDeviceTime());
            }
            // throttleFirst keeps the first tap and drops the others for 500 ms, so a quick double
            // tap opens the history screen only once.
            RxView.clicks(mainView.findViewById(R.id.tv_history_data))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(this::openHistory);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            updateTimeText.setVisibility(View.GONE);
            RxView.clicks(mainView.findViewById(R.id.tv_history_data))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(this::showNoDataToast);
        }

        TextView statusText = mainView.findViewById(R.id.tv_status);
        ImageView statusImg = mainView.findViewById(R.id.img_status);
        // A null deviceInfo takes the else branch above and stops here; any nonzero status
        // counts as exceeding the limit.
        if (deviceInfo == null) {
            return;
        }
        // Status 0 means normal and picks the normal colour and GIF.
        if (deviceInfo.getStatus() == 0) {
            statusText.setText("正常");
            statusText.setTextColor(getContext().getResources().getColor(R.color.ebg_ceqmphone_status_normal));
            Glide.with(this).asGif().load(R.drawable.ebg_ceqmphone_status_normal).into(statusImg);
        } else {
            statusText.setText("超标");
            statusText.setTextColor(getContext().getResources().getColor(R.color.ebg_ceqmphone_status_unnormal));
            Glide.with(this).asGif().load(R.drawable.ebg_ceqmphone_status_unnormal).into(statusImg);
        }

        TextSwitchView pmDataText = mainView.findViewById(R.id.tv_pm_data);

        TextSwitchView pm10DataText = mainView.findViewById(R.id.tv_pm10_data);

        TextSwitchView noisyDataText = mainView.findViewById(R.id.tv_noisy_data);

        TextSwitchView humidityDataText = mainView.findViewById(R.id.tv_humidity_data);

        TextSwitchView temperatureDataText = mainView.findViewById(R.id.tv_temperature_data);

        TextSwitchView kpaDataText = mainView.findViewById(R.id.tv_kpa_data);

        TextSwitchView windDataText = mainView.findViewById(R.id.tv_wind_data);

        TextSwitchView windDirDataText = mainView.findViewById(R.id.tv_wind_dir_data);

        // A null reading is shown as "0.0", and a null status becomes 0, so no over-limit message
        // appears for it.
        bindSwitchView(pmDataText,
                deviceInfo.getPm25Value() != null ? String.valueOf(deviceInfo.getPm25Value()) : "0.0",
                deviceInfo.getPm25Status() != null ? deviceInfo.getPm25Status() : 0);

        bindSwitchView(pm10DataText,
                deviceInfo.getPm10Value() != null ? String.valueOf(deviceInfo.getPm10Value()) : "0.0",
                deviceInfo.getPm10Status() != null ? deviceInfo.getPm10Status() : 0);

        bindSwitchView(noisyDataText,
                deviceInfo.getNoiseValue() != null ? String.valueOf(deviceInfo.getNoiseValue()) : "0.0",
                deviceInfo.getNoiseStatus() != null ? deviceInfo.getNoiseStatus() : 0);

        bindSwitchView(humidityDataText,
                deviceInfo.getHumidityValue() != null ? String.valueOf(deviceInfo.getHumidityValue()) : "0.0",
                deviceInfo.getHumidityStatus() != null ? deviceInfo.getHumidityStatus() : 0);

        bindSwitchView(temperatureDataText,
                deviceInfo.getTemValue() != null ? String.valueOf(deviceInfo.getTemValue()) : "0.0",
                deviceInfo.getTemStatus() != null ? deviceInfo.getTemStatus() : 0);

        // Air pressure arrives as a string rather than a number, so a missing value shows "-"
        // instead of "0.0".
        bindSwitchView(kpaDataText,
                deviceInfo.getAirPressureValue() != null ? deviceInfo.getAirPressureValue() : "-",
                deviceInfo.getAirPressureStatus() != null ? deviceInfo.getAirPressureStatus() : 0);

        bindSwitchView(windDataText,
                deviceInfo.getWindSpeedValue() != null ? String.valueOf(deviceInfo.getWindSpeedValue()) : "0.0",
                deviceInfo.getWindSpeedStatus() != null ? deviceInfo.getWindSpeedStatus() : 0);

        // Wind direction gets a single entry and no status, so it never alternates with anything;
        // a null direction is passed through as it is.
        String[] texts = new String[]{
                deviceInfo.getWindDirection()
        };
        // Clears any children the switcher already holds before the new factory builds its text
        // views.
        windDirDataText.removeAllViews();
        windDirDataText.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setTextColor(getContext().getResources().getColor(R.color.hui_neutral_90));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.sp22));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setIncludeFontPadding(false);
                textView.setHeight(getContext().getResources().getDimensionPixelSize(R.dimen.vertical_dp_34));
                return textView;
            }
        });
        windDirDataText.setResources(texts);
    }

    /**
     * The argument is the click event emitted by RxView and is not used.
     */
    private void showNoDataToast(Object object) throws Exception {
        showToast("暂无数据");
    }

    /**
     * The device code is sent to the history screen under the "device_id" extra.
     */
    private void openHistory(Object object) throws Exception {
        Navigator.forActivity(mActivity, MonitorHistoryActivity.class)
                .withStringExtra("device_id", deviceInfo.getDeviceCode())
                .start();
    }

    /**
     * Returns true only when every reading is null or not above zero. For example, pm25 = 0.0, air
     * pressure "abc" and all other readings null gives true, which shows the no-data panel. A
     * negative reading such as a temperature of -3 also counts as empty.
     */
    private boolean isDataEmpty(DeviceInfoResponse deviceInfo) {
        if (deviceInfo == null) return true;

        Double pm25 = deviceInfo.getPm25Value();
        Double pm10 = deviceInfo.getPm10Value();
        Double noisyValue = deviceInfo.getNoiseValue();
        Double humidityValue = deviceInfo.getHumidityValue();
        Double tempValue = deviceInfo.getTemValue();
        Double kpa = 0.0;
        try {
            // A null or non-numeric pressure string throws here, and kpa keeps its 0.0 default.
            kpa = Double.valueOf(deviceInfo.getAirPressureValue());
        } catch (Exception e) {
            // 无法解析时按 0 处理
        }
        Double windValue = deviceInfo.getWindSpeedValue();
        return (pm25 == null || pm25 <= 0) &&
                (pm10 == null || pm10 <= 0) &&
                (noisyValue == null || noisyValue <= 0) &&
                (humidityValue == null || humidityValue <= 0) &&
                (tempValue == null || tempValue <= 0) &&
                (kpa == null || kpa <= 0) &&
                (windValue == null || windValue <= 0);
    }

    /**
     * rate is the reading's status widened to double. A nonzero rate gives two texts, the value
     * and "超标" + rate + "倍": status 2 yields "超标2.0倍". The two are paired with
     * setTextStillTime(3000), and their views use the type 1 style. A rate of 0 gives only the
     * value, in the type 0 style.
     */
    private void bindSwitchView(final TextSwitchView switchView, String value, double rate) {
        if (rate != 0) {
            String[] texts = new String[]{
                    String.valueOf(value),
                    "超标" + rate + "倍",
            };
            switchView.removeAllViews();
            switchView.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    // Both entries use the type 1 style, so the value itself is also drawn in the
                    // over-limit colour while it alternates.
                    return createValueView(switchView.getContext(), 1);
                }
            });
            switchView.setResources(texts);
            switchView.setTextStillTime(3000);
        } else {
            String[] texts = new String[]{
                    String.valueOf(value)
            };
            switchView.removeAllViews();
            switchView.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    return createValueView(switchView.getContext(), 0);
                }
            });
            switchView.setResources(texts);
        }
    }

    /**
     * Type 0 uses the neutral colour at sp28, and any other type uses the over-limit colour at
     * sp20. Both are one line high, ellipsized at the end, and fixed to vertical_dp_34.
     */
    private TextView createValueView(Context context, int type) {
        TextView text = new TextView(context);
        if (type == 0) {
            text.setTextColor(context.getResources().getColor(R.color.hui_neutral_90));
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp28));
        } else {
            text.setTextColor(context.getResources().getColor(R.color.ebg_ceqmphone_status_unnormal));
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp20));
        }
        text.setHeight(context.getResources().getDimensionPixelSize(R.dimen.vertical_dp_34));
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setIncludeFontPadding(false);
        text.setMaxLines(1);
        text.setEllipsize(TextUtils.TruncateAt.END);
        return text;
    }
}
