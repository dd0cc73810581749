/*
 * Describes one row of the mine list. The type field decides which of the three nested payloads
 * the adapter reads. The constructor always creates all three payloads, so the unused ones are
 * never null and hold empty defaults.
 */
package hik.business.bbg.appportal.mine.adapter;

import android.view.View;

import androidx.annotation.Keep;

@Keep
public class MineItem {
    public MineItem(int type) {
        this.type = type;

        userItem = new UserItem();
        portalItem = new PortalItem();
        moduleItem = new ModuleItem();
    }

    //个人信息的item
    public final static int TYPE_USER_INFO = 1;
    //默认固定的item
    public final static int TYPE_PORTAL_ITEM = 2;
    //可以插入的模块的item
    public final static int TYPE_MODULE_ITEM = 3;

    /**
     * The default 0 matches none of the type constants. The adapter treats any such value as a
     * module row.
     */
    public int type = 0;

    public UserItem userItem;
    public PortalItem portalItem;
    public ModuleItem moduleItem;

    //在每一组的第一个，加分割线
    public boolean firstGroupItem = false;

    public static class UserItem {
        //用户名
        public String userName = "";
        //住址
        public String address = "";
    }

    public static class PortalItem {
        public int iconResId = 0;
        //文本
        public String item_text = "";
        //显示右箭头
        public boolean showRightIcon = true;
    }

    public static class ModuleItem {
        public String moduleName = "";
        public String menuKey = "";
        /**
         * The adapter inserts this view into the row as it is and detaches it from any earlier
         * parent first. A module row whose view is null cannot be bound.
         */
        public View view;
    }
}
