/*
 * Fragment base that holds back its first load until it has a view and is visible to the user.
 * Whichever of setUserVisibleHint and onViewCreated first sees both conditions calls onLazyLoad
 * once, then onUserVisibleChanged(true). Later hint changes report true or false, and false is
 * reported only after a true. State is reset in onCreate and onDestroy.
 */
package hik.common.isms.basic.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

public class LazyBaseFragment extends BaseFragment {

    // 当前是否对用户可见
    private boolean userVisible;
    // 是否需要懒加载
    private boolean firstLoadPending;

    private View rootView;
    private boolean reuseFirstView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hints that arrive before any view exists are ignored here; onViewCreated checks the hint
        // itself once the view is there.
        if (rootView == null) {
            return;
        }
        if (firstLoadPending && isVisibleToUser) {
            firstLoadPending = false;
            onLazyLoad();
        }
        if (isVisibleToUser) {
            userVisible = true;
            onUserVisibleChanged(true);
        } else if (userVisible) {
            userVisible = false;
            onUserVisibleChanged(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only the first view is recorded, so a second onViewCreated call does not repeat the
        // load; with reuseFirstView set, the superclass receives that first view instead of the
        // new one.
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (firstLoadPending) {
                    firstLoadPending = false;
                    onLazyLoad();
                }
                userVisible = true;
                onUserVisibleChanged(true);
            }
        }

        if (reuseFirstView) {
            view = rootView;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    /**
     * 用来初始化变量
     */
    private void resetState() {
        firstLoadPending = true;
        userVisible = false;
        rootView = null;
        reuseFirstView = true;
    }

    protected boolean isUserVisible() {
        return userVisible;
    }

    protected void onUserVisibleChanged(boolean isVisible) {

    }

    /**
     * 首次对用户可见时调用，子类重写该方法执行懒加载
     */
    protected void onLazyLoad() {

    }
}
