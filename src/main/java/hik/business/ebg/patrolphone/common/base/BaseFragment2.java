/*
 * A fragment base that inflates the subclass layout, wraps it in StatusViewHelper, and stacks a
 * chin frame above that wrapper in a vertical layout, which becomes the fragment's view. The
 * presenter is created and started in onCreateView, before bindContentView runs, and is stopped in
 * onDestroy. loadData runs from onViewCreated.
 */
package hik.business.ebg.patrolphone.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 巡检 Fragment 基类：带状态的内容区
 */
public abstract class BaseFragment2<P extends BasePresenter> extends Fragment {

    protected P presenter;
    protected StatusViewHelper statusViewHelper;
    protected Context context;
    private FrameLayout chinLayout;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context is kept from onAttach and is not cleared afterwards, since onDetach is not
        // overridden.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The helper wraps the raw inflated view, whereas onViewCreated receives the outer root
        // returned below, not this view.
        statusViewHelper = new StatusViewHelper(getActivity(), view);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.onStart();
        }
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        chinLayout = new FrameLayout(getActivity());
        root.addView(chinLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 lets the content fill whatever space the chin frame leaves.
        root.addView(statusViewHelper.getContentLayout(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, 1));
        bindContentView(view);
        return root;
    }

    /**
     * 内容上方的固定区域（列表头、筛选条）
     */
    public void addChinView(View view) {
        // Unlike BaseActivity.setChinContent, this appends without clearing, so repeated calls
        // stack views. It needs onCreateView to have run first, or chinLayout is still null.
        chinLayout.addView(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void bindContentView(View view);

    protected abstract void loadData();

    public void showLoading() {
        statusViewHelper.showLoading();
    }

    public void hideLoading() {
        statusViewHelper.hideLoading();
    }
}
