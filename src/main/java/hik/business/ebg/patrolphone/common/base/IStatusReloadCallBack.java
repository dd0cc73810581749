package hik.business.ebg.patrolphone.common.base;

/**
 * Called when the user taps reload on a status view.
 */
public interface IStatusReloadCallBack {
    void reloadClick();
}
