/*
 * Callback run after an action sheet's cancel button dismisses it.
 */
package hik.business.ebg.patrolphone.widget.actionsheet;

public interface OnCancelClickListener {
    void onCancel();
}
