/*
 * Marker interface with no methods, giving presenters a common type.
 */
package hik.common.isms.basic.base;

public interface BasePresenter {

}
