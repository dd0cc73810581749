/*
 * Empty marker interface for model classes; MvpBaseModel implements it.
 */
package hik.business.bbg.hipublic.base.mvp.model;

public interface IModel {
}
