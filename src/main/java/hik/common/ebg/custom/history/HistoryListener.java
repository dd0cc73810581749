package hik.common.ebg.custom.history;

/**
 * Host callbacks for a history keyword click and for search start and finish.
 */
public interface HistoryListener {
    boolean clickSearch(String s);

    void onSearchFinish(boolean b);

    void onSearchStart(boolean b);
}
