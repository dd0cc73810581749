/*
 * Supplies the status card shown for the quality-monitor menu entry and keeps it refreshed.
 * getMenuExtraView inflates the card and registers a title listener with CcmPhoneExtraManager. The
 * first successful title callback starts a one-second tick on the main looper. refreshTask then
 * fetches device data for the manager's current uuid whenever the countdown runs out while the
 * portal main activity is showing. loadDeviceInfo hands the first record, or an error message, to
 * updateExtraView, which switches between an empty state and the per-metric readings. The tick,
 * the listener and getExtraView all share countdown, and setting it to 0 makes the next tick
 * fetch.
 */
package hik.business.ebg.ceqmphone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;

import com.jakewharton.rxbinding2.view.RxView;

import hik.business.bbg.hipublic.other.Navigator;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraManager;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraTitleListener;
import hik.business.ebg.ccmphone.entry.ExtraTitleBean;
import hik.business.ebg.ceqmphone.bean.response.CustomResponse;
import hik.business.ebg.ceqmphone.bean.response.DeviceInfoResponse;
import hik.business.ebg.ceqmphone.ui.main.QualityMonitorActivity;
import hik.business.ebg.ceqmphone.util.ActivityUtil;
import hik.business.ebg.ceqmphone.view.TextSwitchView;
import hik.common.ebg.custom.net.RetrofitClient;
import hik.common.ebg.custom.net.RxTransformers;
import hik.common.hi.framework.menu.interfaces.IHiMenuExtraViewDelegate;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 质量监测菜单的扩展视图，定时刷新设备监测数据
 */

public class CeqmPhoneExtraView implements IHiMenuExtraViewDelegate {

    /**
     * updateExtraView finds every child through this field, so getExtraView must have set it
     * before any fetch result or title failure arrives.
     */
    public View extraView;
    /**
     * Number of ticks, at one per second, between fetches after the countdown is reset.
     */
    private int refreshInterval = 60;//轮询频率60s
    /**
     * Each tick lowers this by one, and any value of zero or less triggers a fetch on that tick.
     */
    private int countdown = 1;//距下次刷新的剩余秒数
    private Context context;
    private CcmPhoneExtraTitleListener titleListener;
    /**
     * Created on the first successful title callback. Once it is non-null, the tick loop is
     * running.
     */
    private Handler handler;
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // After a fetch the countdown is 60, so it reaches 0 sixty ticks later and fetches
            // again, about once a minute. While the portal activity is hidden the value keeps
            // falling below 0, and the fetch happens on the first tick where the activity shows
            // again.
            countdown--;
            if (countdown <= 0 && ActivityUtil.isActivityShowing(context, "hik.business.bbg.appportal.main.MainPortalActivity")) {
                countdown = refreshInterval;
                ExtraTitleBean extraTitleBean = CcmPhoneExtraManager.getInstance().getExtraTitleBean();
                // With no uuid nothing is fetched, but the countdown has already been reset, so
                // the next attempt waits a full interval.
                if (extraTitleBean != null && !TextUtils.isEmpty(extraTitleBean.getUuid())) {
                    loadDeviceInfo(context, extraTitleBean.getUuid());
                }
            }
            // The task reposts itself every second whatever happened above, so the loop keeps
            // running once started.
            handler.postDelayed(refreshTask, 1000);
        }
    };

    @Override
    public View getMenuExtraView(Context context, String menuKey) {
        // Only the quality-monitor key gets a card; any other key gets null.
        if (menuKey.equals("ceqmphone_qualtiy")) {
            return getExtraView(context);
        }
        return null;
    }

    @SuppressLint("CheckResult")
    private View getExtraView(final Context context) {
        // The view is inflated once per context and reused, so a screen built anew does not get the
        // old screen's view, and the click throttle is subscribed once per view.
        if (extraView == null || this.context != context) {
            extraView = LayoutInflater.from(context).inflate(R.layout.ebg_ceqmphone_layout_extra, null);
            RxView.clicks(extraView.findViewById(R.id.tv_extra_goto))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> openQualityMonitor(context, o));
        }
        this.context = context;
        // The listener is created and registered only once per instance. It keeps the context from
        // that first call, which gainTitleFaile then passes to updateExtraView.
        if (titleListener == null) {
            titleListener = new CcmPhoneExtraTitleListener() {
                @Override
                public void gainTitleSuccess(String totalAttenCount, String attendanceCount) {
                    // The first success starts the tick. Later successes only zero the countdown
                    // so the next tick fetches fresh data.
                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                        handler.post(refreshTask);
                    }
                    countdown = 0;
                }

                @Override
                public void gainTitleFaile(String errorMsg) {
                    // With no device info, the failure message appears in the empty state together
                    // with the error icon.
                    updateExtraView(context, null, errorMsg);
                }
            };
            CcmPhoneExtraManager.getInstance().addExtraTitleListener(titleListener);
        }
        // Zeroing here makes a tick that is already running fetch within a second, so the card is
        // refreshed each time the framework asks for it.
        countdown = 0;
        return extraView;
    }


    /**
     * Declared to throw Exception so the call fits the RxJava consumer used by the throttled click
     * subscription.
     */
    private static void openQualityMonitor(Context context, Object o) throws Exception {
        Navigator.forActivityClass(context, QualityMonitorActivity.class).start();
    }

    /**
     * A nonzero status marks an over-limit reading. The view alternates every 3000 ms between the
     * value and an exceed text. For example, value "35.0", status 1.5 and unit "ug/m³" give
     * "35.0ug/m³" and "超标1.5倍" in the abnormal colour. Status 0 gives the single text "35.0ug/m³"
     * in the neutral colour. Each branch clears the children, resets and stops switching before
     * installing its factory, so no text or cycling from an earlier update carries over.
     */
    private void setSwitchValue(final TextSwitchView view, String value, double status, String unit) {
        if (status != 0) {
            String[] texts = {value + unit, "超标" + status + "倍"};
            view.removeAllViews();
            view.reset();
            view.stopSwitching();
            view.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    return createStatusTextView(view.getContext(), 1);
                }
            });
            view.setResources(texts);
            view.setTextStillTime(3000);
        } else {
            String[] texts = {value + unit};
            view.removeAllViews();
            view.reset();
            view.stopSwitching();
            view.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    return createStatusTextView(view.getContext(), 0);
                }
            });
            view.setResources(texts);
        }
    }

    /**
     * Status 0 gets the neutral colour and any other value gets the abnormal colour. Both are
     * right-aligned, sized from the sp12 dimension, and limited to one line with an end ellipsis.
     */
    private TextView createStatusTextView(Context context, int status) {
        TextView tv = new TextView(context);
        if (status == 0) {
            tv.setTextColor(context.getResources().getColor(R.color.hui_neutral_90));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp12));
            tv.setGravity(Gravity.RIGHT);//数字右对齐
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.ebg_ceqmphone_status_unnormal));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp12));
            tv.setGravity(Gravity.RIGHT);//数字右对齐
        }
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    public void loadDeviceInfo(final Context context, final String deviceId) {
        // The service object comes from the shared "ceqmphone" client, so CeqmDelegate.onCreate
        // must have initialised that client first.
        RetrofitClient.getInstance("ceqmphone").createSingle(DeviceApi.class).flatMap((Function<DeviceApi, SingleSource<CustomResponse<List<DeviceInfoResponse>>>>)
                deviceApi -> {
                    return deviceApi.getNewDeviceInfo(deviceId);
                }).compose(RxTransformers.ioToMainSingle()).subscribe(new ResponseObserver<CustomResponse<List<DeviceInfoResponse>>>() {
            @Override
            protected void handleData(CustomResponse<List<DeviceInfoResponse>> response) {
                DeviceInfoResponse byNewDeviceInfo;
                // A null or empty list becomes a blank DeviceInfoResponse. It has no device code,
                // so the card shows the no-data icon instead of the error icon. Only the first
                // record of a longer list is shown.
                if (response.getData() == null || response.getData().isEmpty()) {
                    byNewDeviceInfo = new DeviceInfoResponse();
                } else {
                    byNewDeviceInfo = response.getData().get(0);
                }
                updateExtraView(context, byNewDeviceInfo, null);
            }

            @Override
            protected void handleError(String errorMsg) {
                updateExtraView(context, null, errorMsg);
            }
        });
    }

    private void updateExtraView(Context context, DeviceInfoResponse byNewDeviceInfo, String errorMsg) {
        LinearLayout linearLayoutEmpty = extraView.findViewById(R.id.ly_extra_empty);
        LinearLayout linearLayoutContainer = extraView.findViewById(R.id.ly_extra_container);
        ImageView img_extra_status = extraView.findViewById(R.id.img_extra_status);
        TextView tv_extra_status = extraView.findViewById(R.id.tv_extra_status);
        TextView tv_extra_time = extraView.findViewById(R.id.tv_extra_time);
        ImageView imageViewNoData = extraView.findViewById(R.id.iv_empty_rate);
        TextView tv_empty_rate = extraView.findViewById(R.id.tv_empty_rate);
        TextSwitchView tv_extra_pm = extraView.findViewById(R.id.tv_extra_pm);
        TextSwitchView tv_extra_pm10 = extraView.findViewById(R.id.tv_extra_pm10);
        TextSwitchView tv_extra_noisy = extraView.findViewById(R.id.tv_extra_noisy);
        TextSwitchView tv_extra_humidity = extraView.findViewById(R.id.tv_extra_humidity);
        TextSwitchView tv_extra_temperature = extraView.findViewById(R.id.tv_extra_temperature);
        TextSwitchView tv_extra_kpa = extraView.findViewById(R.id.tv_extra_kpa);
        TextSwitchView tv_extra_wind_speed = extraView.findViewById(R.id.tv_extra_wind_speed);
        TextSwitchView tv_extra_wind_dir = extraView.findViewById(R.id.tv_extra_wind_dir);
        // The empty state is shown for a null result, which gets the error icon, or for an empty
        // device code or all readings at zero or below, which get the no-data icon. Its text is
        // the error message when there is one, otherwise the default no-data text.
        if (byNewDeviceInfo == null
                || TextUtils.isEmpty(byNewDeviceInfo.getDeviceCode())
                || isAllValueZero(byNewDeviceInfo)) {
            linearLayoutEmpty.setVisibility(View.VISIBLE);
            linearLayoutContainer.setVisibility(View.GONE);
            tv_extra_time.setVisibility(View.GONE);
            int res = byNewDeviceInfo == null ? R.mipmap.ebg_custom_empty_ic_error : R.mipmap.ebg_custom_empty_ic_nodata;
            imageViewNoData.setImageResource(res);
            tv_empty_rate.setText(TextUtils.isEmpty(errorMsg) ? "暂无数据" : errorMsg);
            // Stopping every switcher halts the alternating readings inside the container that is
            // now hidden.
            tv_extra_pm.stopSwitching();
            tv_extra_pm10.stopSwitching();
            tv_extra_noisy.stopSwitching();
            tv_extra_humidity.stopSwitching();
            tv_extra_temperature.stopSwitching();
            tv_extra_kpa.stopSwitching();
            tv_extra_wind_speed.stopSwitching();
            tv_extra_wind_dir.stopSwitching();
        } else {
            linearLayoutEmpty.setVisibility(View.GONE);
            linearLayoutContainer.setVisibility(View.VISIBLE);
            tv_extra_time.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(byNewDeviceInfo.getDeviceTime())) {
                tv_extra_time.setText(byNewDeviceInfo.getDeviceTime() + "更新");
            } else {
                tv_extra_time.setText("- 更新");
            }
            // Status 0 shows the normal text, colour and animated icon, and any other value shows
            // the over-limit set.
            if (byNewDeviceInfo.getStatus() == 0) {
                tv_extra_status.setText("正常");
                tv_extra_status.setTextColor(context.getResources().getColor(R.color.ebg_ceqmphone_status_normal));
                Glide.with(context).asGif().load(R.drawable.ebg_ceqmphone_status_normal).into(img_extra_status);
            } else {
                tv_extra_status.setText("超标");
                tv_extra_status.setTextColor(context.getResources().getColor(R.color.ebg_ceqmphone_status_unnormal));
                Glide.with(context).asGif().load(R.drawable.ebg_ceqmphone_status_unnormal).into(img_extra_status);
            }
            // A null reading displays as "0.0" and a null status counts as 0. Air pressure is
            // already a string, so its fallback is "-".
            setSwitchValue(tv_extra_pm,
                    (byNewDeviceInfo.getPm25Value() == null ? "0.0" : String.valueOf(byNewDeviceInfo.getPm25Value())),
                    byNewDeviceInfo.getPm25Status() == null ? 0 : byNewDeviceInfo.getPm25Status(),
                    "ug/m³");
            setSwitchValue(tv_extra_pm10,
                    (byNewDeviceInfo.getPm10Value() == null ? "0.0" : String.valueOf(byNewDeviceInfo.getPm10Value())),
                    byNewDeviceInfo.getPm10Status() == null ? 0 : byNewDeviceInfo.getPm10Status(),
                    "ug/m³");
            setSwitchValue(tv_extra_noisy,
                    (byNewDeviceInfo.getNoiseValue() == null ? "0.0" : String.valueOf(byNewDeviceInfo.getNoiseValue())),
                    byNewDeviceInfo.getNoiseStatus() == null ? 0 : byNewDeviceInfo.getNoiseStatus(),
                    "dB");
            setSwitchValue(tv_extra_humidity,
                    (byNewDeviceInfo.getHumidityValue() == null ? "0.0" : String.valueOf(byNewDeviceInfo.getHumidityValue())),
                    byNewDeviceInfo.getHumidityStatus() == null ? 0 : byNewDeviceInfo.getHumidityStatus(),
                    "%RH");
            setSwitchValue(tv_extra_temperature,
                    (byNewDeviceInfo.getTemValue() == null ? "0.0" : String.valueOf(byNewDeviceInfo.getTemValue())),
                    byNewDeviceInfo.getTemStatus() == null ? 0 : byNewDeviceInfo.getTemStatus(),
                    "℃");
            setSwitchValue(tv_extra_kpa,
                    (byNewDeviceInfo.getAirPressureValue() == null ? "-" : byNewDeviceInfo.getAirPressureValue()),
                    byNewDeviceInfo.getAirPressureStatus() == null ? 0 : byNewDeviceInfo.getAirPressureStatus(),
                    "kPa");
            setSwitchValue(tv_extra_wind_speed,
                    (byNewDeviceInfo.getWindSpeedValue() == null ? "0.0" : String.valueOf(byNewDeviceInfo.getWindSpeedValue())),
                    byNewDeviceInfo.getWindSpeedStatus() == null ? 0 : byNewDeviceInfo.getWindSpeedStatus(),
                    "m/s");
            // Wind direction has no status, so it always shows one text with neutral styling.
            String[] texts = {byNewDeviceInfo.getWindDirection()};
            tv_extra_wind_dir.removeAllViews();
            tv_extra_wind_dir.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    return createStatusTextView(context, 0);
                }
            });
            tv_extra_wind_dir.setResources(texts);
        }
    }

    /**
     * Returns true only when every reading is null or at most 0. For example, a device reporting
     * only a temperature of -5 still counts as all zero. The air pressure string is parsed to a
     * number: "101.3" gives 101.3 and makes the result false, while a null or unparsable string
     * throws, the exception is swallowed, and the value stays 0.0.
     */
    private boolean isAllValueZero(DeviceInfoResponse byNewDeviceInfo) {
        if (byNewDeviceInfo == null) {
            return true;
        }

        Double pm25Value = byNewDeviceInfo.getPm25Value();
        Double pm10Value = byNewDeviceInfo.getPm10Value();
        Double noiseValue = byNewDeviceInfo.getNoiseValue();
        Double humidityValue = byNewDeviceInfo.getHumidityValue();
        Double temValue = byNewDeviceInfo.getTemValue();
        Double airPressureValue = 0.0;
        try {
            airPressureValue = Double.valueOf(byNewDeviceInfo.getAirPressureValue());
        } catch (Exception e) {
        }
        Double windSpeedValue = byNewDeviceInfo.getWindSpeedValue();

        if ((pm25Value == null || pm25Value <= 0)
                && (pm10Value == null || pm10Value <= 0)
                && (noiseValue == null || noiseValue <= 0)
                && (humidityValue == null || humidityValue <= 0)
                && (temValue == null || temValue <= 0)
                && (airPressureValue == null || airPressureValue <= 0)
                && (windSpeedValue == null || windSpeedValue <= 0)) {
            return true;
        }

        return false;
    }
}
