/*
 * Callback with no arguments, run when a picker is cancelled.
 */
package hik.common.bbg.picktime.view;

public interface ActionCancel {

    void onCancel();

}
