/*
 * Callback that HomeLoaderManager invokes to reload home data, passing along the caller's
 * listener.
 */
package hik.business.bbg.appportal.implentry.home;

import hik.business.bbg.appportal.entry.HomeLoadListener;

public interface ReLoadListener {
    void reload(HomeLoadListener callback);
}
