package hik.business.bbg.appportal.home.adapter;

import java.util.List;

/** A page of the "more menus" screen (config.muliteMenu[]): its title key and its groups. */
public class MulitMenuBean {
    /**
     * title has no setter, and getMenu may return null, unlike SecondMenuBean.getMenu.
     */
    private String title;
    private List<SecondMenuBean> menu;

    public String getTitle() {
        return title;
    }

    public List<SecondMenuBean> getMenu() {
        return menu;
    }

    public void setMenu(List<SecondMenuBean> menu) {
        this.menu = menu;
    }
}
