/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.menu.interfaces;

import android.content.Context;
import android.view.View;

/** Gives the extra (home block) view of a menu key. */
public interface IHiMenuExtraViewAction {
    View getMenuExtraView(Context context, String menuKey);
}
