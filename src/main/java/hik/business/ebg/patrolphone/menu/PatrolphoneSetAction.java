/*
 * Supplies the module's settings entry to the host framework: one inflated row whose tap opens
 * PatrolphoneSetActivity, and no items for the me page.
 */
package hik.business.ebg.patrolphone.menu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import hik.business.ebg.patrolphone.R;
import hik.common.hi.framework.itemview.interfaces.IHiItemViewAction;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.ArrayList;
import java.util.List;

public class PatrolphoneSetAction implements IHiItemViewAction {
    @Override
    public List<View> getSettingItemViewsOfModule(Context context, String moduleName, List<String> menuKeys) {
        // The row is inflated without a parent, so root layout attributes that need a container
        // are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.patrolphone_set_view,
                null, false);
        RelativeLayout relativeLayout = view.findViewById(R.id.patrolphone_set_rl);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The activity is started from the application context rather than the passed
                // context. That is why the new-task flag below is needed, since Android rejects an
                // activity start from a non-activity context without it.
                intent.setClass(HiModuleManager.getInstance().getApplicationContext()
                        , PatrolphoneSetActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HiModuleManager.getInstance().getApplicationContext().startActivity(intent);
            }
        });
        List<View> views = new ArrayList<>();
        views.add(view);
        return views;
    }

    @Override
    public List<View> getMeItemViewsOfModule(Context context, String moduleName, List<String> menuKeys) {
        // Returns null, not an empty list, so callers must handle null.
        return null;
    }
}
