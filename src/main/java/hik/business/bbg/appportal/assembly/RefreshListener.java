/*
 * A single callback interface whose startRefresh method signals that refreshing begins.
 */
package hik.business.bbg.appportal.assembly;

public interface RefreshListener {
    void startRefresh();
}
