/*
 * Empty marker type that bounds the view parameter of IBasePresenter.
 */
package hik.business.ebg.patrolphone.common.base;

public interface IBaseView {

}
