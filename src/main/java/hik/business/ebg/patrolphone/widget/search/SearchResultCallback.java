/*
 * Receives the keyword the user submitted or picked from history.
 */
package hik.business.ebg.patrolphone.widget.search;

public interface SearchResultCallback {
    void onKeywordSelected(String keyword);
}
