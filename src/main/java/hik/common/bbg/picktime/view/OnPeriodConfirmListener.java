package hik.common.bbg.picktime.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.common.bbg.picktime.model.CustomPeriod;
import hik.common.bbg.picktime.model.PeriodType;

/**
 * Delivers the chosen period. The custom period may be null, while the start and end times are
 * strings.
 */
public interface OnPeriodConfirmListener {

    /**
     * callback when confirm.
     *
     * @param periodType   see {@link PeriodType}
     * @param customPeriod custom period, may be null.
     * @param startTime    start time.
     * @param endTime      end time.
     */
    void onConfirm(@NonNull PeriodType periodType,@Nullable CustomPeriod customPeriod,
                   @NonNull String startTime,@NonNull String endTime);
}
