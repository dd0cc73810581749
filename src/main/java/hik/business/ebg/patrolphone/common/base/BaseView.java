package hik.business.ebg.patrolphone.common.base;

/**
 * View 基类接口
 */
public interface BaseView {
}
