/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.menu.interfaces;

import android.content.Context;

import androidx.fragment.app.Fragment;

/** Opens menus; registered with HiMenuManager.addMenuAction. */
public interface IHiMenuAction {
    boolean startMenuActivity(Context context, String menuKey);

    Fragment getMenuFragment(String menuKey);
}
