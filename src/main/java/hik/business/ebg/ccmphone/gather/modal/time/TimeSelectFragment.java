/*
 * Holds one TimePickView page that picks a date and passes the user's cancel or confirm on to
 * listeners set by the host. The click lambdas read cancelAction and confirmAction when clicked,
 * so the setters can be called before or after the view is built.
 */
package hik.business.ebg.ccmphone.gather.modal.time;

import android.view.View;

import hik.business.bbg.hipublic.base.BaseFragment2;
import hik.business.ebg.ccmphone.R;
import hik.common.bbg.picktime.view.OnCancelListener;
import hik.common.bbg.picktime.view.OnConfirmListener;
import hik.common.bbg.picktime.view.TimePickView;

import java.util.Date;

public class TimeSelectFragment extends BaseFragment2 {

    private TimePickView timePickView;

    protected OnCancelListener cancelAction;

    protected OnConfirmListener confirmAction;

    public static TimeSelectFragment newInstance() {
        return new TimeSelectFragment();
    }

    /**
     * A null cancelAction makes the cancel button do nothing.
     */
    private View.OnClickListener cancelClickListener = view -> {
        if (cancelAction != null) {
            cancelAction.onCancel();
        }
    };
    private View.OnClickListener confirmClickListener = view -> {
        // Confirm is ignored until the view is bound and a listener is set.
        if (confirmAction != null && timePickView != null) {
            // The picker's display time is wrapped with the millisecond Date constructor and sent
            // as the single varargs element.
            confirmAction.onConfirm(new Date(timePickView.getDisplayDate()));
        }
    };


    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_ccmphone_time_pick_fragment;
    }

    @Override
    protected void initView(View view) {
        timePickView = view.findViewById(R.id.time_pick_view);
        // Must follow the findViewById above, since initData calls methods on timePickView.
        initData();
    }

    private void initData() {
        timePickView.setDialogTitle("");
        timePickView.setType("yyyyMMdd");
        timePickView.setMode(2);

        timePickView.setCancelAction(cancelClickListener);
        timePickView.setConfirmAction(confirmClickListener);
        // Each page starts at the current time rather than at any earlier choice.
        timePickView.setDisplayTimeToNow();
    }

    public void setCancelAction(OnCancelListener onCancelAction) {
        this.cancelAction = onCancelAction;
    }

    public void setConfirmAction(OnConfirmListener onConfirmAction) {
        this.confirmAction = onConfirmAction;
    }

}
