package hik.business.ebg.patrolphone.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import hik.business.ebg.patrolphone.R;

public abstract class BaseFragment<P extends IBasePresenter> extends Fragment implements ILifecycler {

    protected Context context;
    protected RelativeLayout headerLayout;
    private TextView titleView;
    private RelativeLayout menuLayout;
    private FrameLayout contentLayout;
    protected P presenter;
    protected StatusViewHelper statusViewHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.ebg_patrolcommon_base_fragment, null);
        headerLayout = view.findViewById(R.id.ebg_common_base_fragment_header_rl);
        titleView = view.findViewById(R.id.ebg_common_base_fragment_title_tv);
        menuLayout = view.findViewById(R.id.ebg_common_base_fragment_menu_ll);
        contentLayout = view.findViewById(R.id.ebg_common_base_fragment_content_fl);
        statusViewHelper = new StatusViewHelper(getActivity(), initLayout());
        FrameLayout contentView = statusViewHelper.getContentLayout();
        contentLayout.addView(contentView);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.onStart();
        }
        initContent(contentView);
        todo();
        statusViewHelper.setReloadCallBack(new IStatusReloadCallBack() {
            @Override
            public void reloadClick() {
                todo();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the hosting activity rather than the context passed in.
        this.context = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            // Cleared so that no code uses the presenter after it has been destroyed.
            presenter = null;
        }
    }

    protected abstract P createPresenter();

    protected abstract void initContent(View view);
}
