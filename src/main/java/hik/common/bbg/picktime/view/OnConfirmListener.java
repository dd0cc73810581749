/*
 * Callback that receives the chosen dates as a non-null varargs array when the user confirms.
 */
package hik.common.bbg.picktime.view;

import androidx.annotation.NonNull;

import java.util.Date;

/**
 * <p>Title: OnConfirmListener</p>
 * <p>Description: 确认事件监听器</p>
 */
public interface OnConfirmListener {
    void onConfirm(@NonNull Date... dates);
}
