/*
 * Abstract bottom-dialog base for the time pickers, holding optional dismiss, cancel and confirm
 * callbacks for subclasses and running the dismiss callback before the superclass dismiss
 * handling.
 */
package hik.common.bbg.picktime.base;

import android.content.DialogInterface;

import hik.common.bbg.picktime.view.ActionCancel;
import hik.common.bbg.picktime.view.ActionConfirm;
import hik.common.bbg.picktime.view.ActionOnDismiss;

public abstract class BaseTimeDialog extends BottomDialog {

    protected ActionOnDismiss dismissAction;
    protected ActionCancel cancelAction;
    protected ActionConfirm confirmAction;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Read into a local so the null check and the call use one reference.
        ActionOnDismiss dismissAction = this.dismissAction;
        if (dismissAction != null) {
            dismissAction.onDismiss(this);
        }
        super.onDismiss(dialog);
    }

}
