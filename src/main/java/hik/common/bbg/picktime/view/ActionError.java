/*
 * Receives a numeric code and non-null message when time checks fail.
 */
package hik.common.bbg.picktime.view;

import androidx.annotation.NonNull;

public interface ActionError {

    /**
     * 开始结束时间校验失败回调
     */
    void onTimeValidFail(int errorCode, @NonNull String errorMsg);

}
