/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.itemview.interfaces;

import android.content.Context;
import android.view.View;

import java.util.List;

/** A module's rows for the settings and "mine" pages. */
public interface IHiItemViewDelegate {
    List<View> getSettingItemViewsOfModule(Context context, String moduleName, List<String> menuKeys);

    List<View> getMeItemViewsOfModule(Context context, String moduleName, List<String> menuKeys);
}
