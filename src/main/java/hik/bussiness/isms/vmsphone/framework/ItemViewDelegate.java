/*
 * Supplies this module's row on the settings page. When the menu key is the module name, it
 * returns a one-item list whose view opens VideoSetActivity when tapped. Other keys and an empty
 * key get null, and every request for the Me page gets null as well.
 */
package hik.bussiness.isms.vmsphone.framework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Keep;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.setting.VideoSetActivity;
import hik.common.hi.framework.itemview.interfaces.IHiItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ItemViewDelegate implements IHiItemViewDelegate {

    @Override
    public List<View> getSettingItemViewsOfModule(final Context context, String menuKey, final List<String> itemKeyList) {

        final List<View> viewList = new ArrayList<>();
        if (TextUtils.isEmpty(menuKey)) {
            return null;
        }

        // The key compared here is the moduleName declared on ApplicationDelegate, not one of its
        // menu keys.
        if (!menuKey.equals("b-isms-vmsphone")) {
            return null;
        }

        viewList.add(createView(context));
        return viewList;
    }

    @Override
    public List<View> getMeItemViewsOfModule(final Context context, String menuKey, final List<String> itemKeyList) {
        return null;
    }

    private View createView(final Context context) {
        // The layout is inflated with a null parent, so its root layout params are not applied
        // here and the caller decides how the view is placed.
        View view = LayoutInflater.from(context).inflate(R.layout.vmsphone_item_table_video_set_layout, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoSetActivity.class);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
