/*
 * Callback that reports a fragment's hidden flag whenever it changes.
 */
package hik.business.bbg.appportal.home.intrf;

public interface FragmentVisibilityChangeListener {

    void onHiddenChanged(boolean hidden);
}
