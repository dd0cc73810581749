/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.menu.interfaces;

import android.content.Context;

import androidx.fragment.app.Fragment;

/** A module's menu opener, found by the framework (see HiModuleManager). */
public interface IHiMenuDelegate {
    boolean startMenuActivity(Context context, String menuKey);

    Fragment getMenuFragment(String menuKey);
}
