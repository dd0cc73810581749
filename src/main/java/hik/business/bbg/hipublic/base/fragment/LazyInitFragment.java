/*
 * Runs onLazyInit once, the first time the fragment is both marked visible to the user and has a
 * view; the check runs from setUserVisibleHint and from onResume, since either may come first.
 */
package hik.business.bbg.hipublic.base.fragment;

import hik.business.bbg.hipublic.base.BaseFragment;

public abstract class LazyInitFragment extends BaseFragment {

    private boolean isInitialized;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        performLazyInit();
    }

    private void performLazyInit() {
        if (enableLazyInit() && !isInitialized) {
            // We should wait for two flag to be true
            if (getUserVisibleHint() && getView() != null) {
                // Set before the callback so it runs once; setInitialized(false) lets the next
                // check run it again.
                isInitialized = true;
                // init when `setUserVisibleHint` or `onResume` be called
                onLazyInit();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        performLazyInit();
    }

    protected boolean isInitialized() {
        return isInitialized;
    }

    protected void setInitialized(boolean initialized) {
        isInitialized = initialized;
    }

    protected boolean enableLazyInit() {
        return true;
    }

    protected void onLazyInit() {
    }
}
