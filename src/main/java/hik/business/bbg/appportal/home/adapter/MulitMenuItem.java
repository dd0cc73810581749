package hik.business.bbg.appportal.home.adapter;

import java.util.List;

/** One titled group of the more-menu page and the menus shown under it. */
public class MulitMenuItem {
    private String title;
    /**
     * The list is held as given, not copied, so the caller's later changes show here.
     */
    private List<MenuItem> menuItem;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MenuItem> getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(List<MenuItem> menuItem) {
        this.menuItem = menuItem;
    }
}
