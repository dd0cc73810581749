package hik.business.bbg.appportal.home.adapter;

import hik.common.hi.framework.menu.entity.HiMenu;

/** One entry of a home menu grid: type 1 a module menu, 2 the "more" entry, 3 an editable menu. */
public class MenuItem {
    public int type;
    public HiMenu hiMenu;

    public MenuItem(int type) {
        this.type = type;
    }

    /** A new item of the same type and menu, so edits to one do not change the other. */
    public MenuItem copy() {
        // Shallow copy: both items share one HiMenu, so only type and the hiMenu reference stay
        // separate.
        MenuItem item = new MenuItem(type);
        item.hiMenu = hiMenu;
        return item;
    }
}
