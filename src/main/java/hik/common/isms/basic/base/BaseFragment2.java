/*
 * Every lifecycle and visibility hook recomputes visibility through dispatchVisible, which fires
 * callbacks only when the combined state flips, so subclasses see alternating true and false.
 * onFragmentFirstVisible runs once per instance, just before the first true.
 */
package hik.common.isms.basic.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 可见性感知的 Fragment：第一次对用户可见时回调 onFragmentFirstVisible，
 * 之后每次可见性变化回调 onFragmentVisibleChange。
 * 可见 = 视图已创建、已 resume、未隐藏、userVisibleHint 为 true（ViewPager 中的当前页）。
 */
public class BaseFragment2 extends BaseFragment {

    private boolean viewCreated;
    private boolean firstVisiblePending = true;
    private boolean fragmentVisible;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        dispatchVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so hint or hidden changes cannot report visible until a new view exists;
        // firstVisiblePending stays false, so a recreated view gets only
        // onFragmentVisibleChange(true).
        viewCreated = false;
        if (fragmentVisible) {
            fragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    private void dispatchVisible() {
        boolean visible = viewCreated && isResumed() && !isHidden() && getUserVisibleHint();
        // An unchanged state returns early, so several hooks that all see the fragment visible
        // produce a single callback.
        if (visible == fragmentVisible) {
            return;
        }
        fragmentVisible = visible;
        // First-visible runs before the change callback, so lazy loading starts before subclasses
        // react to true.
        if (visible && firstVisiblePending) {
            firstVisiblePending = false;
            onFragmentFirstVisible();
        }
        onFragmentVisibleChange(visible);
    }

    /** 当前是否对用户可见 */
    protected boolean isFragmentVisible() {
        return fragmentVisible;
    }

    /** 第一次对用户可见时调用，用于懒加载数据 */
    protected void onFragmentFirstVisible() {
    }

    /** 可见性变化 */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
