/*
 * View side of a view-presenter pair; it receives its presenter of type T through setPresenter.
 */
package hik.common.isms.basic.base;

public interface BaseView<T> {

    void setPresenter(T presenter);

}
