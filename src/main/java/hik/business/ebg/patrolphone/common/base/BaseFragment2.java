package hik.business.ebg.patrolphone.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 巡检 Fragment 基类：带状态的内容区
 */
public abstract class BaseFragment2<P extends BasePresenter> extends Fragment {

    protected P presenter;
    protected StatusViewHelper statusViewHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        statusViewHelper = new StatusViewHelper(getActivity(), view);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.onStart();
        }
        bindContentView(view);
        return statusViewHelper.getContentLayout();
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
