/*
 * Binds each row of a monitoring-history list to one DeviceInfoResponse reading, showing its time,
 * an overall normal/exceeded badge and eight TextSwitchView cells. bindViewHolder casts the item
 * and hands it to bindItem. bindItem routes each measurement through setSwitchValue, which
 * rebuilds the switcher's children with createTextView. A cell holds only the value and unit when
 * it is within limits; when exceeded it gets a second "exceeds N times" string styled in the alarm
 * colour.
 */
package hik.business.ebg.ceqmphone.ui.history;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.base.recycler.RecyclerViewHolder;
import hik.business.ebg.ceqmphone.R;
import hik.business.ebg.ceqmphone.bean.response.DeviceInfoResponse;
import hik.business.ebg.ceqmphone.view.TextSwitchView;
import hik.common.ebg.custom.adapter.CustomRecycleAdapter;

public class MonitorAdapter extends CustomRecycleAdapter {
    public MonitorAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.ebg_cepmphone_item_monitor;
    }

    @Override
    protected void bindViewHolder(@NonNull RecyclerViewHolder holder, int position, int viewType, @NonNull Object item) {
        // Every item in this adapter must be a DeviceInfoResponse; any other type fails here with
        // a ClassCastException.
        bindItem(holder, position, viewType, (DeviceInfoResponse) item);
    }


    protected void bindItem(@NonNull RecyclerViewHolder holder, int position, int viewType, @NonNull DeviceInfoResponse deviceInfo) {


        // Views are looked up again on every bind, and each branch below sets every property it
        // changes, so a recycled holder shows no state left from a previous row.
        TextView tvExtraTime = holder.findView(R.id.tv_extra_time);
        TextView tvExtraStatus = holder.findView(R.id.tv_extra_status);
        View tvExtraStatusImg = holder.findView(R.id.img_extra_status);
        TextSwitchView tvExtraPm = holder.findView(R.id.tv_extra_pm);
        TextSwitchView tvExtraPm10 = holder.findView(R.id.tv_extra_pm10);
        TextSwitchView tvExtraNoisy = holder.findView(R.id.tv_extra_noisy);
        TextSwitchView tvExtraHumidity = holder.findView(R.id.tv_extra_humidity);
        TextSwitchView tvExtraTemperature = holder.findView(R.id.tv_extra_temperature);
        TextSwitchView tvExtraKpa = holder.findView(R.id.tv_extra_kpa);
        TextSwitchView tvExtraWindSpeed = holder.findView(R.id.tv_extra_wind_speed);
        TextSwitchView tvExtraWindDir = holder.findView(R.id.tv_extra_wind_dir);
        tvExtraTime.setText(deviceInfo.getDeviceTime());
        // Status 0 means normal ("正常"); any other value is treated as exceeded ("超标").
        if (deviceInfo.getStatus() == 0) {
            tvExtraStatusImg.setVisibility(View.GONE);
            tvExtraStatus.setText("正常");
            tvExtraStatus.setTextColor(mContext.getResources().getColor(R.color.ebg_ceqmphone_status_normal));
            // Resource id 0 removes any background drawable from the status label.
            tvExtraStatus.setBackgroundResource(0);
        } else {
            // The icon must be made visible again here because a recycled holder may have hidden
            // it while showing a normal row.
            tvExtraStatusImg.setVisibility(View.VISIBLE);
            tvExtraStatus.setText("超标");
            tvExtraStatus.setTextColor(mContext.getResources().getColor(R.color.ebg_ceqmphone_status_unnormal));
            // Fades the alert icon from opaque to transparent over 2000 ms; because the start
            // value 1f is given explicitly, a rebind restarts it from fully opaque even if an
            // earlier run left alpha at 0.
            ObjectAnimator animal = ObjectAnimator.ofFloat(tvExtraStatusImg, "alpha", 1f, 0f);
            animal.setDuration(2000);
            animal.start();
        }

        // Missing readings fall back to "0.0" and a missing status to 0, so a null PM2.5 value
        // shows "0.0ug/m³" with no exceeded text.
        setSwitchValue(tvExtraPm, deviceInfo.getPm25Value() != null ? String.valueOf(deviceInfo.getPm25Value()) : "0.0",
                deviceInfo.getPm25Status() != null ? deviceInfo.getPm25Status() : 0, "ug/m³");
        setSwitchValue(tvExtraPm10, deviceInfo.getPm10Value() != null ? String.valueOf(deviceInfo.getPm10Value()) : "0.0",
                deviceInfo.getPm10Status() != null ? deviceInfo.getPm10Status() : 0, "ug/m³");
        setSwitchValue(tvExtraNoisy, deviceInfo.getNoiseValue() != null ? String.valueOf(deviceInfo.getNoiseValue()) : "0.0",
                deviceInfo.getNoiseStatus() != null ? deviceInfo.getNoiseStatus() : 0, "dB");
        setSwitchValue(tvExtraHumidity, deviceInfo.getHumidityValue() != null ? String.valueOf(deviceInfo.getHumidityValue()) : "0.0",
                deviceInfo.getHumidityStatus() != null ? deviceInfo.getHumidityStatus() : 0, "%RH");
        setSwitchValue(tvExtraTemperature, deviceInfo.getTemValue() != null ? String.valueOf(deviceInfo.getTemValue()) : "0.0",
                deviceInfo.getTemStatus() != null ? deviceInfo.getTemStatus() : 0, "℃");

        // Air pressure already arrives as a String, so it is passed through unchanged, and the
        // fallback is "-", giving "-kPa" when absent.
        setSwitchValue(tvExtraKpa, deviceInfo.getAirPressureValue() != null ? deviceInfo.getAirPressureValue() : "-",
                deviceInfo.getAirPressureStatus() != null ? deviceInfo.getAirPressureStatus() : 0, "kPa");

        setSwitchValue(tvExtraWindSpeed, deviceInfo.getWindSpeedValue() != null ? String.valueOf(deviceInfo.getWindSpeedValue()) : "0.0",
                deviceInfo.getWindSpeedStatus() != null ? deviceInfo.getWindSpeedStatus() : 0, "m/s");

        // A one-element array, so the wind direction is shown as plain text with no second string
        // to alternate with.
        String[] stringsWindDir = {deviceInfo.getWindDirection()};
        // ViewSwitcher.setFactory adds two new child views, and a ViewSwitcher refuses a third
        // child, so the children from a previous bind must be removed first.
        tvExtraWindDir.removeAllViews();
        tvExtraWindDir.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {

                return createTextView(mContext, 0);

            }
        });
        tvExtraWindDir.setResources(stringsWindDir);

    }

    /**
     * 设置switch值，使用新的value
     */
    private void setSwitchValue(TextSwitchView textSwitchView, String value, double ratio, String unit) {
        // A nonzero ratio marks the reading as exceeded; for value "35.5", ratio 1.5 and unit
        // "ug/m³" the strings are "35.5ug/m³" and "超标1.5倍" (a double concatenates as "1.5", and 2
        // would show as "2.0").
        if (ratio != 0) {
            String[] stringsValueUnit = {value + unit, "超标" + ratio + "倍"};
            textSwitchView.removeAllViews();
            textSwitchView.reset();
            textSwitchView.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    return createTextView(textSwitchView.getContext(), 1);

                }
            });
            textSwitchView.setResources(stringsValueUnit);
            // The 3000 ms still time is set only in this branch, where two strings alternate.
            textSwitchView.setTextStillTime(3000);
        } else {
            String[] stringValueUnit = {value + unit};
            textSwitchView.removeAllViews();
            textSwitchView.reset();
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
     * Type 0 gives the neutral colour and type 1 gives the alarm colour; both use sp12,
     * right-aligned text.
     */
    private TextView createTextView(Context context, int type) {
        TextView t = new TextView(context);
        if (type == 0) {
            t.setTextColor(context.getResources().getColor(R.color.hui_neutral_90));
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp12));
            t.setGravity(Gravity.RIGHT);
        } else {
            t.setTextColor(context.getResources().getColor(R.color.ebg_ceqmphone_status_unnormal));
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp12));
            t.setGravity(Gravity.RIGHT);
        }
        // Keeps each cell to one line, cut off with an ellipsis, so long values don't change the
        // row height.
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        return t;
    }
}
