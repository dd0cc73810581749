package hik.business.bbg.appportal.mine.setting.adapter;

import android.app.Activity;
import android.view.View;

/**
 * One row of the settings page: type 1 is a portal row (icon, text, right icon, action), type 3 a
 * row a module gives as a view.
 */
public class SettingItem {

    /** What tapping a portal row does. */
    public interface Action {
        void onAction(Activity activity);
    }

    /** The content of a portal row. */
    public static class PortalItem {
        public int itemId;
        public int itemIconResId;
        public String itemText;
        public int rightIconResId;
    }

    /** A module's row. */
    public static class ModuleItem {
        public View view;
        public String moduleName;
        public String menuKey;
    }

    public final int type;
    public boolean firstGroupItem;
    public final PortalItem portalItem = new PortalItem();
    public final ModuleItem moduleItem = new ModuleItem();
    public Action action;

    public SettingItem(int type) {
        this.type = type;
    }
}
