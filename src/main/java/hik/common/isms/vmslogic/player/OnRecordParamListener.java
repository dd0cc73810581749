/*
 * Receives each changed RecordParam, and implementations must accept a null argument.
 */
package hik.common.isms.vmslogic.player;

import androidx.annotation.Nullable;

import hik.common.isms.vmslogic.data.bean.RecordParam;

public interface OnRecordParamListener {
    void onChange(@Nullable RecordParam recordParam);
}
