/*
 * Supplies a named list of time strings, neither of which may be null.
 */
package hik.common.bbg.picktime.model;

import androidx.annotation.NonNull;

public interface PickerSource {

    @NonNull
    String getName();

    @NonNull
    String[] getTimes();

}
