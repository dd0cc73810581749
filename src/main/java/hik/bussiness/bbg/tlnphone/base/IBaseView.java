package hik.bussiness.bbg.tlnphone.base;

/**
 * What every event-centre view is to its presenter.
 */
public interface IBaseView {
}
