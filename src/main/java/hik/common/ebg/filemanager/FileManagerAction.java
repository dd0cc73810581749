/*
 * Builds the entry view for the file manager module: only for the module name
 * "b-bbg-refisfilemanager" does it inflate one item view whose click opens FileManagerEntry.
 * FileManagerDelegate registers an instance with HiItemViewManager in onCreate.
 */
package hik.common.ebg.filemanager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import hik.bussiness.isms.filemanager.framework.FileManagerEntry;
import hik.common.hi.framework.itemview.interfaces.IHiItemViewAction;

import java.util.ArrayList;
import java.util.List;

public class FileManagerAction implements IHiItemViewAction {
    @Override
    public List<View> getMeItemViewsOfModule(final Context context, String moduleName, List<String> itemList) {
        List<View> views = new ArrayList<>();
        // Any other module name gets an empty list, not null, whereas the settings method returns
        // null.
        if (TextUtils.equals("b-bbg-refisfilemanager", moduleName)) {
            // With a null parent the root's layout parameters are not applied, so the containing
            // view decides the item's size.
            View view = LayoutInflater.from(context).inflate(R.layout.bbg_filemanager_item, null, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new FileManagerEntry().enterModule(context);
                }
            });
            views.add(view);
        }
        return views;
    }

    @Override
    public List<View> getSettingItemViewsOfModule(Context context, String s, List<String> list) {
        return null;
    }
}
