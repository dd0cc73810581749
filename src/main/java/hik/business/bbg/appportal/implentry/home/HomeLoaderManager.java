/*
 * Singleton that collects home-load listeners and routes reload requests. Listeners are kept in
 * registration order without duplicates. A reload request goes to the single registered
 * ReLoadListener, and nothing happens if none is set.
 */
package hik.business.bbg.appportal.implentry.home;

import hik.business.bbg.appportal.entry.HomeLoadListener;

import java.util.ArrayList;
import java.util.List;

public class HomeLoaderManager {
    private static HomeLoaderManager THIS = new HomeLoaderManager();
    private List<HomeLoadListener> list = new ArrayList<>();
    private ReLoadListener reLoadListener;

    private HomeLoaderManager() {
    }

    public static HomeLoaderManager getInstance() {
        return THIS;
    }

    public void addListener(HomeLoadListener listener) {
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Returns the internal list itself, so callers also see listeners added later.
     */
    public List<HomeLoadListener> getHomeLoadListener() {
        return list;
    }

    public void reloadData(HomeLoadListener listener) {
        if (reLoadListener != null) {
            reLoadListener.reload(listener);
        }
    }

    public void setReloadListener(ReLoadListener listener) {
        reLoadListener = listener;
    }
}
