/*
 * Callback contract for a pull-to-refresh header. It gives its trigger and maximum pull heights,
 * reacts to the reset, prepare, refresh, complete and scroll phases of a SwipeRefreshLayout, and
 * returns how long it stays shown after success or failure.
 */
package hik.common.bbg.refresh;

public interface IRefreshHeader {
    int refreshHeight();
    int maxOffsetHeight();
    void onReset(SwipeRefreshLayout swipeRefreshLayout);//重置
    void onPrepare(SwipeRefreshLayout swipeRefreshLayout);//刚触摸
    void onRefresh(SwipeRefreshLayout swipeRefreshLayout);//刷新中
    void onComplete(SwipeRefreshLayout swipeRefreshLayout, boolean succeed);//完成或失败
    void onScroll(SwipeRefreshLayout swipeRefreshLayout, int headerHeight, float frictionRatio, boolean touching);//滚动中
    long succeedRetention();//成功后头部保留时间
    long failingRetention();//失败后头部保留时间
}
