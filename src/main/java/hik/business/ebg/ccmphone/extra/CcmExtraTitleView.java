/*
 * Builds the collapsible title bar that shows the selected group name and opens PickGroupActivity
 * on tap. The view registers itself with CcmPhoneExtraManager when it is built. On success it
 * records the selection in the manager and in CcmManage's region history, then shows the name. On
 * failure it clears the selection, shows a dash and opens a message dialog. resetView drops the
 * held view, so the next getMenuExtraView call inflates a new one.
 */
package hik.business.ebg.ccmphone.extra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;

import hik.business.bbg.hipublic.other.Navigator;
import hik.business.bbg.hipublic.widget.message.MessageDialogHelper;
import hik.business.ebg.ccmphone.CcmManage;
import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.activity.pickgroup.PickGroupActivity;
import hik.business.ebg.ccmphone.bean.response.KeyValueBean;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraManager;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraTitleListener;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.concurrent.TimeUnit;

/**
 * 考勤折叠标题的 view
 */

public class CcmExtraTitleView implements CcmPhoneExtraTitleListener {
    /**
     * Card currently shown; it is kept until resetView runs or a build for another context
     * replaces it.
     */
    private View extraView;
    private TextView mTvExtraTitle;
    private static volatile CcmExtraTitleView singleton;

    private CcmExtraTitleView() {
    }

    public static CcmExtraTitleView getInstance() {
        if (singleton == null) {
            synchronized (CcmExtraTitleView.class) {
                if (singleton == null) {
                    singleton = new CcmExtraTitleView();
                }
            }
        }
        return singleton;
    }

    public View getMenuExtraView(final Context context, String contentTag) {
        View view = null;
        if (contentTag.equals("hmphone_extra_title")) {
            view = findView(context);
        }
        return view;
    }

    private View findView(final Context context) {
        // Built once per screen and reused by it until resetView; a screen built anew gets its own
        // view and click handler, so the closed screen's view and context are let go.
        if (extraView != null && extraView.getContext() == context) {
            return extraView;
        }
        // Registering again on each rebuild adds nothing, because the manager's list skips a
        // listener that is already present.
        extraView = LayoutInflater.from(context).inflate(R.layout.ebg_ccmphone_layout_extra_title, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.vertical_dp_44));
        extraView.setLayoutParams(layoutParams);
        //添加监听
        CcmPhoneExtraManager.getInstance().addExtraTitleListener(this);
        mTvExtraTitle = extraView.findViewById(R.id.tv_extra_title);
        // Taps within 500 ms of a handled one are dropped. The picker is started from the context
        // the view was built with, and BUNDLE_NEED_HAND is set to true.
        RxView.clicks(mTvExtraTitle).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> Navigator.forActivityClass(
                context, PickGroupActivity.class)
                .withBooleanExtra("BUNDLE_NEED_HAND", true)
                .start());
        return extraView;
    }

    @Override
    public void gainTitleSuccess(String uuid, String name) {
        // The manager and the region history are updated before the view check, so a selection is
        // kept even when no card has been built.
        CcmPhoneExtraManager.getInstance().setExtraTitleBean(uuid, name);
        KeyValueBean bean = new KeyValueBean();
        bean.setKey(uuid);
        bean.setValue(name);
        CcmManage.getInstance().setExtraRegionHistory(bean);

        if (extraView == null) {
            return;
        }
        mTvExtraTitle.setText(name);
    }

    @Override
    public void gainTitleFaile(String message) {
        // Clearing the manager's bean means the charts card's link then opens AttendanceActivity
        // with no site.
        CcmPhoneExtraManager.getInstance().resetExtraTitleBean();
        if (extraView == null) {
            return;
        }
        mTvExtraTitle.setText("-");
        // The dialog is built on the application instance rather than on the screen's context.
        MessageDialogHelper.with(HiFrameworkApplication.getInstance()).setMessage(message).show();
    }

    public void resetView() {
        extraView = null;
    }
}
