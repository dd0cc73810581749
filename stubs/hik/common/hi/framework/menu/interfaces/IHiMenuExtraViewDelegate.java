/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.menu.interfaces;

import android.content.Context;
import android.view.View;

/** A module's extra (home block) views, found by the framework (see HiModuleManager). */
public interface IHiMenuExtraViewDelegate {
    View getMenuExtraView(Context context, String menuKey);
}
