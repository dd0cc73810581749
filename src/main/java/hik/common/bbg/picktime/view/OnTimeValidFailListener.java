/*
 * Callback that reports a failed time validation with a numeric code and a non-null text cause.
 */
package hik.common.bbg.picktime.view;

import androidx.annotation.NonNull;

public interface OnTimeValidFailListener {
    void onTimeValidFail(int errorCode, @NonNull String errorCause);
}
