/*
 * Bottom modal that picks a start date and then an end date on two tabbed pages, each a
 * TimeSelectFragment. The index in the arguments picks the tab shown first. Confirming the start
 * page reports the day through onStartTime and moves to the end page; confirming the end page
 * reports onEndTime and closes the dialog. Cancel on either page dismisses the dialog without
 * reporting anything.
 */
package hik.business.ebg.ccmphone.gather.modal.time;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.gather.modal.base.BaseBottomModal;
import hik.business.ebg.ccmphone.util.TimeUtils;
import hik.common.bbg.picktime.view.OnCancelListener;
import hik.common.bbg.picktime.view.OnConfirmListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeSelectModal extends BaseBottomModal {

    private static final String INTENT_INDEX = "intent_index";

    public static TimeSelectModal newInstance(int index) {
        TimeSelectModal timeSelectModal = new TimeSelectModal();
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_INDEX, index);
        timeSelectModal.setArguments(bundle);
        return timeSelectModal;
    }

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private TimeSelectFragmentListAdapter fragmentListAdapter;

    @Override
    protected int createView() {
        return R.layout.ebg_ccmphone_time_select_modal;
    }

    @Override
    protected void initView(View convertView) {
        viewPager = convertView.findViewById(R.id.view_pager);
        tabLayout = convertView.findViewById(R.id.tab_layout);
    }

    @Override
    protected void init() {
        // getInt returns 0 when the key is missing, so the start page is the default.
        int index = getArguments().getInt(INTENT_INDEX);

        // The child fragment manager is used because the pages are nested inside this dialog
        // fragment.
        fragmentListAdapter = new TimeSelectFragmentListAdapter(getChildFragmentManager());
        List<Fragment> fragmentList = new ArrayList<>();
        TimeSelectFragment startFragment = TimeSelectFragment.newInstance();
        startFragment.setCancelAction(new OnCancelListener() {
            @Override
            public void onCancel() {
                dismiss();
            }
        });
        startFragment.setConfirmAction(new OnConfirmListener() {
            @Override
            public void onConfirm(@NonNull Date... date) {
                if (onItemSelectListener != null) {
                    // date[0] is the single Date sent by TimeSelectFragment, formatted by
                    // TimeUtils.timeToDay before it is reported.
                    String timeStamp = TimeUtils.timeToDay(date[0]);
                    onItemSelectListener.onStartTime(timeStamp);
                }
                // The move to the end page happens whether or not a listener is set.
                viewPager.setCurrentItem(1);
            }
        });
        TimeSelectFragment endFragment = TimeSelectFragment.newInstance();
        endFragment.setCancelAction(new OnCancelListener() {
            @Override
            public void onCancel() {
                dismiss();
            }
        });
        endFragment.setConfirmAction(new OnConfirmListener() {
            @Override
            public void onConfirm(@NonNull Date... date) {
                if (onItemSelectListener != null) {
                    String timeStamp = TimeUtils.timeToDay(date[0]);
                    onItemSelectListener.onEndTime(timeStamp);
                    // Dismiss sits inside the null check, so without a listener confirming the end
                    // page leaves the dialog open.
                    dismiss();
                }
            }
        });
        // Order matters: the start page is position 0 and the end page position 1, matching the
        // adapter's titles and the setCurrentItem(1) jump above.
        fragmentList.add(startFragment);
        fragmentList.add(endFragment);
        fragmentListAdapter.setFragmentList(fragmentList);
        viewPager.setAdapter(fragmentListAdapter);
        // Done after the adapter is set so the tabs are built from its page titles.
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the requested page; e.g. newInstance(1) starts on the end page, skipping the
        // start step.
        viewPager.setCurrentItem(index);

    }

    /**
     * Held only in a field, not in the arguments; it must be set before the user confirms a page.
     */
    private OnItemSelectListener onItemSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onStartTime(String timeStamp);

        void onEndTime(String timeStamp);
    }

    /**
     * Always uses the tag "time" for the fragment transaction.
     */
    public void show(FragmentManager fm) {
        show(fm, "time");
    }

}
