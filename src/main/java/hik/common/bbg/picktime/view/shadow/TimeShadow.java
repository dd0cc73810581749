/*
 * A time-picker overlay view that inflates a layout holding a MixTypeView and paints its own
 * background with the shadow colour. The constructor copies the fixed-minute and DST options from
 * the holder's Options2 into the picker. It also wires the picker title bar's cancel and confirm
 * buttons to the cancelAction, selectAction and errorAction callbacks held by the Shadow base.
 * Confirming checks the picker's error text first and reports that error instead of the values.
 * The other public methods pass time zone, DST, date and default hour/minute settings to the
 * picker, or read back its display text and request values.
 */
package hik.common.bbg.picktime.view.shadow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import hik.common.bbg.picktime.MixTypeLayout;
import hik.common.bbg.picktime.PickTimeUtils;
import hik.common.bbg.picktime.R;
import hik.common.bbg.picktime.model.PeriodType;
import hik.common.bbg.picktime.view.MixTypeParamHolder;
import hik.common.bbg.picktime.view.MixTypeView;

import java.util.TimeZone;

/**
 * <pre>
 *   desc   : 选择时间
 * </pre>
 */
@SuppressLint("ViewConstructor")
public class TimeShadow extends Shadow {

    private MixTypeView mixTypeView;

    public TimeShadow(@NonNull Context context,
                      @NonNull MixTypeParamHolder paramHolder) {
        super(context);
        // The holder is kept in the inherited mixTypeLayout field.
        this.mixTypeLayout = paramHolder;

        inflate(context, R.layout.bbg_pick_view_time_shadow, this);
        setBackgroundColor(ContextCompat.getColor(context, R.color.bbg_picktime_color_shawdow));
        mixTypeView = (MixTypeView) findViewById(R.id.mtv_time);
        // The picker is also exposed as the base class's contentView, so base-class code works on
        // this same view.
        contentView = mixTypeView;

        MixTypeLayout.Options2 mixTypeParam = paramHolder.getMixTypeParam();
        // These options are applied once here; setEnableDst below can change DST again later.
        mixTypeView.setFixedMinute(mixTypeParam.isFixedMinute());
        mixTypeView.setEnableDst(mixTypeParam.isEnableDst());

        // 取消
        mixTypeView.getDialogTitleView().setCancelAction(view -> onCancelClicked(view));
        // 确定
        mixTypeView.getDialogTitleView().setConfirmAction(view -> onConfirmClicked(view));
    }

    /**
     * 取消
     */
    private void onCancelClicked(View view) {
        // With no cancel callback registered, the cancel button does nothing.
        if (cancelAction != null) {
            cancelAction.onCancel();
        }
    }

    /**
     * 确定
     */
    private void onConfirmClicked(View view) {
        // Without a confirm callback even validation is skipped, so no error toast is ever shown.
        if (selectAction == null) {
            return;
        }

        String errorMsg = mixTypeView.getBaseType().getError();
        // A non-empty error ends the confirm: it goes to errorAction with code 1 if one is set,
        // otherwise it is shown as a toast, and selectAction is not called.
        if (!TextUtils.isEmpty(errorMsg)) {
            if (errorAction != null) {
                errorAction.onTimeValidFail(1, errorMsg);
            } else {
                PickTimeUtils.showToast(context, errorMsg);
            }
            return;
        }
        String[] time = mixTypeView.getBaseType().getValues();
        // Elements 0 and 1 of the picker's values are passed as the start and end, with null as
        // the second argument and PeriodType.TIME as the period.
        selectAction.onConfirm(PeriodType.TIME, null, time[0], time[1]);
    }


    /**
     * 获取需要展示的时间
     */
    @NonNull
    public String getDisplayTime() {
        return mixTypeView.getBaseType().getDisplayText();
    }


    /**
     * 获取请求的实际时间
     */
    @NonNull
    public String[] getRequestTime() {
        return mixTypeView.getBaseType().getValues();
    }

    /**
     * 设置时区
     */
    public void setTimeZone(@Nullable TimeZone timeZone) {
        mixTypeView.setTimeZone(timeZone);
    }

    /**
     * 设置夏令时开关，true:打开，false:关闭
     */
    public void setEnableDst(boolean enableDst) {
        mixTypeView.setEnableDst(enableDst);
    }


    /**
     * 设置当前日期
     */
    public boolean updateDate(int year,
                               @IntRange(from = 1, to = 12) int month,
                               @IntRange(from = 1, to = 31) int dayOfMonth) {
        // Returns the picker's result unchanged; month and day are 1-based, as the annotations
        // state.
        return this.mixTypeView.setDate(year, month, dayOfMonth);
    }


    /**
     * 设置默认小时和分钟
     */
    public void setDefaultHourMinute(int startHour, int startMinute, int endHour, int endMinute) {
        this.mixTypeView.setDefaultHourMinute(startHour, startMinute, endHour, endMinute);
    }






}
