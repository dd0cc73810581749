package hik.business.ebg.patrolphone.moduel.api;

import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.common.rxlifecycle.RxLifecycleManager;

import java.util.HashMap;
import java.util.Map;

/***
 * 巡更Presenter基类
 *
 */
public abstract class PatrolBasePresenter<V extends BaseView> implements BasePresenter<V> {
    /**
     * Set from the runtime subclass name, so logs show the concrete presenter.
     */
    protected String TAG;

    protected V mView;
    /**
     * Null until onStart; any request made earlier fails.
     */
    protected PatrolphoneSource patrolphoneSource;
    protected RxLifecycleManager rxjavaLifecycle;
    /**
     * A new empty map is created on each onStart, so entries never survive a restart.
     */
    protected Map<String, String> queryMap;


    public PatrolBasePresenter(V mView) {
        TAG = getClass().getSimpleName();

        this.mView = mView;
    }

    @Override
    public void onStart() {
        // The shared source and this presenter's own lifecycle container are set here and not in
        // the constructor, so the presenter is only usable after onStart.
        patrolphoneSource = PatrolphoneSource.getInstance();
        rxjavaLifecycle = new RxLifecycleManager();
        queryMap = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        // Checked because onDestroy may run without onStart, or may run twice.
        if (rxjavaLifecycle != null) {
            // Clears this presenter's lifecycle container, which holds the subscriptions it
            // registered.
            rxjavaLifecycle.clear();
        }
        rxjavaLifecycle = null;
        // Drops the view so callbacks cannot reach a destroyed screen; calling code that runs
        // later must allow for a null view.
        mView = null;
    }

    /**
     * 设置View
     *
     * @param view
     */
    public void setView(V view) {
        // Reattaches a view after onDestroy, or replaces the one given to the constructor.
        this.mView = view;
    }

}
