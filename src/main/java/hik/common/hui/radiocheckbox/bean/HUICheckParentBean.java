/*
 * Holds the data for one parent entry of a two-level checkable list. Each parent has a title, a
 * tip, an integer check status and a list of child entries, and each child carries its own title
 * and a boolean check status. Only the two status fields have setters; the titles, the tip and the
 * child list are read here but never assigned.
 */
package hik.common.hui.radiocheckbox.bean;

import java.util.List;

public class HUICheckParentBean {


    /**
     * 父item的显示文字
     */
    private String title;
    /**
     * 父Item的多级标题
     */
    private String tip;
    /**
     * 父item的选中状态
     */
    private int parentCheckStatus;

    /**
     * 子item的对象
     */
    private List<HUICheckChildBean> checkChildBeanList;

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    /**
     * The parent status is a plain int with no range check, so any value passed to the setter is
     * stored as given.
     */
    public int getParentCheckStatus() {
        return parentCheckStatus;
    }

    public void setParentCheckStatus(int parentCheckStatus) {
        this.parentCheckStatus = parentCheckStatus;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this bean's children;
     * it stays null unless something outside this class assigns it.
     */
    public List<HUICheckChildBean> getCheckChildBeanList() {
        return checkChildBeanList;
    }

    @Override
    public String toString() {
        // Printing a parent also prints each child, because the list's own toString calls toString
        // on every child bean.
        return "HuiTreeCheckBean{" +
                "title='" + title + '\'' +
                ", tip='" + tip + '\'' +
                ", parentCheckStatus=" + parentCheckStatus +
                ", checkChildBeanList=" + checkChildBeanList +
                '}';
    }

    /**
     * Describes one child entry: its title and whether it is checked.
     */
    public static class HUICheckChildBean {
        private boolean childCheckStatus;
        private String childTitle;

        public boolean getChildCheckStatus() {
            return childCheckStatus;
        }

        public void setChildCheckStatus(boolean childCheckStatus) {
            this.childCheckStatus = childCheckStatus;
        }

        public String getChildTitle() {
            return childTitle;
        }

        @Override
        public String toString() {
            return "CheckChildBean{" +
                    "childCheckStatus=" + childCheckStatus +
                    ", childTitle='" + childTitle + '\'' +
                    '}';
        }
    }
}
