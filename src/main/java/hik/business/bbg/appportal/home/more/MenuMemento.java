/*
 * Snapshot store for the menu-editing screen: it keeps deep copies of the commonly used items,
 * their keys and the full menu list. save copies live lists into the snapshot and retrieve copies
 * the snapshot back into caller-owned lists, so edits on either side never change the other.
 */
package hik.business.bbg.appportal.home.more;

import hik.business.bbg.appportal.home.adapter.MenuItem;
import hik.business.bbg.appportal.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuMemento {

    private List<MenuItem> commonlyMenuData;
    private List<MenuItem> allMenuData;
    private List<String> commonlyKey;

    public MenuMemento() {
        commonlyMenuData = new ArrayList<>();
        allMenuData = new ArrayList<>();
        commonlyKey = new ArrayList<>();
    }

    public void save(List<MenuItem> commonlyMenuData, List<String> commonlyKey, List<MenuItem> allMenuData) {
        this.commonlyMenuData.clear();
        for (int i = 0; i < commonlyMenuData.size(); i++) {
            // Each item is copied, so later type changes on the live items do not reach the
            // snapshot.
            this.commonlyMenuData.add(commonlyMenuData.get(i).copy());
        }
        this.commonlyKey.clear();
        // Keys are immutable strings, so a shallow addAll is enough.
        this.commonlyKey.addAll(commonlyKey);
        this.allMenuData.clear();
        for (int i = 0; i < allMenuData.size(); i++) {
            this.allMenuData.add(allMenuData.get(i).copy());
        }
        if (!this.allMenuData.isEmpty()) {
            LogUtil.d("allMenuData s=" +this.allMenuData.get(0).type);
        }

    }

    /**
     * Fills the caller's own list objects in place instead of replacing them, so views and code
     * holding those references see the restored data.
     */
    public void retrieve(List<MenuItem> commonlyMenuData, List<String> commonlyKey, List<MenuItem> allMenuData) {
        commonlyMenuData.clear();
        for (int i = 0; i < this.commonlyMenuData.size(); i++) {
            // Copies again on the way out so the snapshot can be restored more than once
            // unchanged.
            commonlyMenuData.add(this.commonlyMenuData.get(i).copy());
        }
        commonlyKey.clear();
        commonlyKey.addAll(this.commonlyKey);

        allMenuData.clear();
        for (int i = 0; i < this.allMenuData.size(); i++) {
            allMenuData.add(this.allMenuData.get(i).copy());
        }
        if (!this.allMenuData.isEmpty()) {
            LogUtil.d("allMenuData r=" +this.allMenuData.get(0).type);
        }

    }
}
