package hik.business.bbg.appportal.home.adapter.assembly;

import android.view.View;

/**
 * One block of the assembled home: type 0 a module's block (its extra view), 1 the portal's menu
 * grid, 2 the head block, 3 the foot block.
 */
public class HomeAssemblyItem {
    public int type;
    public ModuleItem moduleItem = new ModuleItem();
    public PortalMenuItem portalMenuItem = new PortalMenuItem();

    public HomeAssemblyItem(int type) {
        this.type = type;
    }

    public static class ModuleItem {
        public String menuKey;
        public View view;
    }

    public static class PortalMenuItem {
        /** Grid kind of the menu block (see MenuViewHolder). */
        public int menuType;
    }
}
