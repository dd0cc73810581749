package hik.common.bbg.picktime.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.common.bbg.picktime.model.CustomPeriod;
import hik.common.bbg.picktime.model.PeriodType;

public interface ActionMixConfirm {

    /**
     *
     * @param type 快速或自定义或空
     * @param period 快速
     * @param start custom
     * @param end custom
     */
    void onConfirm(@NonNull PeriodType type, @Nullable CustomPeriod period, @NonNull String start, @NonNull String end);

}
