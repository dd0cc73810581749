/*
 * Receives the closing time dialog itself; BaseTimeDialog.onDismiss calls it before superclass
 * handling.
 */
package hik.common.bbg.picktime.view;

import androidx.annotation.NonNull;

import hik.common.bbg.picktime.base.BaseTimeDialog;

public interface ActionOnDismiss {

    /**
     * 窗口消失的回调方法
     */
    void onDismiss(@NonNull BaseTimeDialog dateTimeDialog);

}
