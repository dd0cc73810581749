/*
 * Supplies the push module's entry in the host framework's settings list: one inflated row whose
 * click opens PushSetActivity. The module contributes no items to the "me" page.
 */
package hik.business.bbg.tlnphone.push.menu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import hik.business.bbg.tlnphone.push.R;
import hik.business.bbg.tlnphone.push.pushset.PushSetActivity;
import hik.common.hi.framework.itemview.interfaces.IHiItemViewAction;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.ArrayList;
import java.util.List;

public class PushMenuView implements IHiItemViewAction {

    @Override
    public List<View> getSettingItemViewsOfModule(Context context, String moduleName, final List<String> menuKeys) {
        // The row is inflated without a parent, so it gets no parent layout params. The single
        // view is returned in a list for the framework to place.
        View view = LayoutInflater.from(context).inflate(R.layout.bbg_tlnphone_event_center_push_set, null, false);
        RelativeLayout event_center_push_set_rl = view.findViewById(R.id.bbg_tlnphone_event_center_push_set_rl);
        event_center_push_set_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(HiModuleManager.getInstance().getApplicationContext(), PushSetActivity.class);
                // The activity is started from the application context rather than an activity,
                // which Android only allows with FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HiModuleManager.getInstance().getApplicationContext().startActivity(intent);
            }
        });
        List<View> viewList = new ArrayList<View>();
        viewList.add(view);
        return viewList;
    }

    @Override
    public List<View> getMeItemViewsOfModule(Context context, String moduleName, List<String> menuKeys) {
        // Returns null instead of an empty list, so callers must handle null.
        return null;
    }
}
