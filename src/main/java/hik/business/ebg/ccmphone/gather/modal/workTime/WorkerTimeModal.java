/*
 * Bottom sheet with a wheel for choosing daily working hours. newInstance stores the starting hour
 * in the arguments. init sets up the title and wheel, wires confirm and cancel, and then moves the
 * wheel to the stored hour. Confirm reports the wheel's current item to the listener without
 * closing the sheet, while cancel dismisses it.
 */
package hik.business.ebg.ccmphone.gather.modal.workTime;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.gather.modal.base.BaseBottomModal;
import hik.common.bbg.picktime.view.DialogTitleView;
import hik.common.bbg.picktime.wheel.IOSWheelView;
import hik.common.bbg.picktime.wheel.adapter.RangeWheelAdapter;

/**
 * Description: 日工作时间
 */
public class WorkerTimeModal extends BaseBottomModal {

    private static final String SELECT_TIME = "select_time";


    private RangeWheelAdapter mAdapterHour;
    private IOSWheelView mIwvHour;

    protected DialogTitleView dialog_title_view;

    private WorkerTimeModal.OnItemSelectListener onItemSelectListener;

    /**
     * The hour is kept in the arguments so that initIntent can read it back after the wheel
     * adapter exists.
     */
    public static WorkerTimeModal newInstance(int hour) {
        Bundle bundle = new Bundle();
        bundle.putInt(SELECT_TIME, hour);
        WorkerTimeModal modal = new WorkerTimeModal();
        modal.setArguments(bundle);
        return modal;
    }

    @Override
    protected int createView() {
        return R.layout.ebg_ccmphone_work_time_modal;
    }

    @Override
    protected void initView(View view) {
        mIwvHour = view.findViewById(R.id.wheel_view);
        dialog_title_view = view.findViewById(R.id.dialog_title_view);
    }

    @Override
    protected void init() {
        // initList must run first because it attaches the adapter; initIntent's setCurrentItem
        // needs that adapter on the wheel.
        initList();
        initEvent();
        initIntent();
    }

    private void initIntent() {
        Bundle bundle = getArguments();
        // Bundle.getInt gives 0 when the key is absent, so the wheel starts at its first item if
        // no hour was stored.
        int hour = bundle.getInt(SELECT_TIME);
        if (mIwvHour != null) {
            // The stored hour is used directly as the wheel's item index, and the confirm handler
            // sends the current index back as the hour in the same way.
            mIwvHour.setCurrentItem(hour);
        }
    }

    private void initList() {
        dialog_title_view.setTitle("日工作时长");
        // The wheel covers the range 0 to 24, with the label taken from string resources.
        mAdapterHour = new RangeWheelAdapter(mActivity, 0, 24, mActivity.getString(R.string.ebg_ccmphone_time_select));
        mIwvHour.setAdapter(mAdapterHour);
    }

    public void setOnItemSelectListener(WorkerTimeModal.OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    private void initEvent() {
        dialog_title_view.setConfirmAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemSelectListener != null) {
                    // With no listener set, confirm is ignored. The sheet is not dismissed here
                    // either way.
                    onItemSelectListener.onItemSelect(mIwvHour.getCurrentItem());
                }
            }
        });
        dialog_title_view.setCancelAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(FragmentManager manager) {
        show(manager, "work_time");
    }

    public interface OnItemSelectListener {
        void onItemSelect(int hour);
    }
}
