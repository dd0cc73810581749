/*
 * Binds one device reading per list row: the status label and icon, seven measured values, and the
 * wind direction. Each measured value goes through showSwitchValue. It fills a TextSwitchView with
 * either the value alone or the value plus an exceeded-ratio line. createValueView makes the
 * TextViews those switchers display, coloured by whether the limit was exceeded. Because holders
 * are recycled, every switcher is cleared and given a new factory on each bind.
 */
package hik.business.ebg.ceqmphone.ui.history;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.ebg.ceqmphone.R;
import hik.business.ebg.ceqmphone.bean.response.DeviceInfoResponse;
import hik.business.ebg.ceqmphone.view.TextSwitchView;
import hik.common.ebg.custom.adapter.BaseEmptyAdapter;

public class MonitorItemAdapter extends BaseEmptyAdapter {

    public MonitorItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.ebg_cepmphone_item_monitor;
    }

    @Override
    protected void bindViewHolder(@NonNull CommonViewHolder holder, int position, int viewType, @NonNull Object item) {
        // The cast assumes every item in the adapter's data is a DeviceInfoResponse; any other
        // type throws ClassCastException here.
        DeviceInfoResponse deviceInfo = (DeviceInfoResponse) item;

        bindDeviceInfo(holder, position, viewType, deviceInfo);
    }

    /**
     * A null value is shown as "0.0", and a null exceeded ratio becomes 0, which selects the
     * single-line display. Air pressure is already a string and falls back to "-" instead.
     */
    protected void bindDeviceInfo(@NonNull CommonViewHolder holder, int position,
                                  int viewType, @NonNull DeviceInfoResponse item) {
        DeviceInfoResponse data = item;
        TextView time = holder.findView(R.id.tv_extra_time);
        TextView status = holder.findView(R.id.tv_extra_status);
        View imgStatus = holder.findView(R.id.img_extra_status);
        TextSwitchView pm25 = holder.findView(R.id.tv_extra_pm);
        TextSwitchView pm10 = holder.findView(R.id.tv_extra_pm10);
        TextSwitchView noisy = holder.findView(R.id.tv_extra_noisy);
        TextSwitchView humidity = holder.findView(R.id.tv_extra_humidity);
        TextSwitchView temperature = holder.findView(R.id.tv_extra_temperature);
        TextSwitchView ka = holder.findView(R.id.tv_extra_kpa);
        TextSwitchView windSpeed = holder.findView(R.id.tv_extra_wind_speed);
        TextSwitchView windDir = holder.findView(R.id.tv_extra_wind_dir);

        time.setText(data.getDeviceTime());
        // Only status 0 counts as normal; every other value, negatives included, takes the
        // exceeded branch.
        if (data.getStatus() == 0) {
            imgStatus.setVisibility(View.GONE);
            status.setText("正常");
            status.setTextColor(mContext.getResources().getColor(R.color.ebg_ceqmphone_status_normal));
            // Resource id 0 removes any background the view had.
            status.setBackgroundResource(0);
        } else {
            imgStatus.setVisibility(View.VISIBLE);
            status.setText("超标");
            status.setTextColor(mContext.getResources().getColor(R.color.ebg_ceqmphone_status_unnormal));

            // Fades the warning icon from opaque to transparent over 2000 ms. An ObjectAnimator
            // leaves its target at the end value, so the icon ends transparent even though it is
            // VISIBLE.
            ValueAnimator dropAnim = ObjectAnimator.ofFloat(imgStatus, "alpha", 1f, 0f);
            dropAnim.setDuration(2000L);
            dropAnim.start();
        }


        // pm25
        showSwitchValue(pm25, data.getPm25Value() != null ? String.valueOf(data.getPm25Value()) : "0.0", data.getPm25Status() != null?data.getPm25Status().doubleValue():0f, "ug/m³");
        // pm10
        showSwitchValue(pm10, data.getPm10Value() != null ? String.valueOf(data.getPm10Value()) : "0.0", data.getPm10Status() != null?data.getPm10Status().doubleValue():0f, "ug/m³");

        // noisy
        showSwitchValue(noisy, data.getNoiseValue() != null ? String.valueOf(data.getNoiseValue()) : "0.0", data.getNoiseStatus() != null ? data.getNoiseStatus().doubleValue() : 0f, "dB");

        // humidity
        showSwitchValue(humidity, data.getHumidityValue() != null ? String.valueOf(data.getHumidityValue()) : "0.0", data.getHumidityStatus() != null ? data.getHumidityStatus().doubleValue() : 0f, "%RH");

        // temperature
        showSwitchValue(temperature, data.getTemValue()!= null ? String.valueOf(data.getTemValue()) : "0.0", data.getTemStatus() != null ? data.getTemStatus().doubleValue() : 0f, "℃");

        // kpa
        showSwitchValue(ka, data.getAirPressureValue()!= null ? data.getAirPressureValue() : "-", data.getAirPressureStatus() != null ? data.getAirPressureStatus().doubleValue() : 0f, "kPa");

        // wind speed
        showSwitchValue(windSpeed, data.getWindSpeedValue() != null ? String.valueOf(data.getWindSpeedValue()) : "0.0", data.getWindSpeedStatus() != null ? data.getWindSpeedStatus().doubleValue() : 0f, "m/s");

        // wind direction
        String[] res = new String[]{data.getWindDirection()};
        // A ViewSwitcher accepts at most two children and setFactory adds two, so a recycled
        // holder must be emptied first or adding the views throws IllegalStateException.
        windDir.removeAllViews();
        windDir.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return createValueView(mContext, 0);
            }
        });
        // Wind direction is a single string with no unit or ratio, shown in the neutral style.
        windDir.setResources(res);
    }

    /**
     * beyond is the exceeded ratio, and any non-zero value counts as exceeded. For value "35.0",
     * unit "ug/m³" and beyond 1.5, the resources become "35.0ug/m³" and "超标1.5倍" in the warning
     * colour. With beyond 0, only "35.0ug/m³" is set, in the neutral colour.
     */
    private void showSwitchValue(TextSwitchView switchView, String value, double beyond, String unit) {
        if (beyond != 0f) {
            String[] res = new String[]{value + unit, "超标" + beyond + "倍"};

            switchView.removeAllViews();
            switchView.reset();
            switchView.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    return createValueView(switchView.getContext(), 1);
                }
            });
            switchView.setResources(res);
            // Only the two-string case sets a still time, 3000 ms.
            switchView.setTextStillTime(3000L);
        } else {
            String[] res = new String[]{value + unit};
            switchView.removeAllViews();
            switchView.reset();
            switchView.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    return createValueView(switchView.getContext(), 0);
                }
            });
            switchView.setResources(res);
        }
    }

    /**
     * type 0 gives the neutral colour and any other type the warning colour. Text size, right
     * gravity and the single-line end ellipsis are the same for both.
     */
    private TextView createValueView(Context context, int type) {
        TextView tv = new TextView(context);
        if (type == 0) {
            tv.setTextColor(context.getResources().getColor(R.color.hui_neutral_90));
            // getDimension already returns scaled pixels, so the size is applied as PX rather than
            // SP to avoid scaling it twice.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp12));
            tv.setGravity(Gravity.RIGHT);
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.ebg_ceqmphone_status_unnormal));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp12));
            tv.setGravity(Gravity.RIGHT);
        }

        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }
}
