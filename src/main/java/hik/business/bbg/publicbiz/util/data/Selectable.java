/*
 * Lets an item store and report whether it is selected.
 */
package hik.business.bbg.publicbiz.util.data;

/**
 * @Description: 可选择接口。
 */
public interface Selectable {

    void setSelect(boolean select);

    boolean isSelect();

}
