package hik.bussiness.bbg.tlnphone.base;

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

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.helper.StatusViewHelper;

/**
 * Base of the event-centre fragments: a title bar (hidden until a title is set) over the page,
 * which sits in a StatusViewHelper (loading / tips / page). The presenter is made and started
 * before initView, todo runs after it.
 */
public abstract class BaseFragment<P extends IBasePresenter> extends Fragment {

    protected P mPresenter;
    protected StatusViewHelper mStatusViewHelper;
    protected Context mContext;
    protected RelativeLayout mRlMenu;
    protected RelativeLayout mRlHeader;
    private TextView mTvTitle;
    private FrameLayout mFlTips;

    protected abstract P initPresenter();

    public abstract int initLayout();

    protected abstract void initView(View view);

    public abstract void todo();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity serves as context for the status helper and for subclasses.
        mContext = getActivity();
        View root = inflater.inflate(R.layout.bbg_tlnphone_event_center_base_layout, container, false);
        mRlHeader = root.findViewById(R.id.bbg_tlnphone_event_center_base_titlebar);
        mTvTitle = root.findViewById(R.id.bbg_tlnphone_event_center_base_title);
        mFlTips = root.findViewById(R.id.bbg_tlnphone_event_center_base_tips);
        mRlMenu = root.findViewById(R.id.bbg_tlnphone_event_center_base_menu);
        // The back button is always hidden here; the title bar comes back only through setTitle.
        root.findViewById(R.id.bbg_tlnphone_event_center_base_back).setVisibility(View.GONE);
        mRlHeader.setVisibility(View.GONE);
        mStatusViewHelper = new StatusViewHelper(mContext, initLayout());
        ((ViewGroup) root.findViewById(R.id.bbg_tlnphone_event_center_base_content)).addView(mStatusViewHelper.getContentLayout());
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
        // initView gets the content layout, so lookups in subclasses search only the subclass
        // layout.
        initView(mStatusViewHelper.getContentLayout());
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so the views bound in initView are in place.
        todo();
    }

    public void setTitle(String title) {
        // Setting any title also reveals the hidden header, which holds the menu area too.
        mRlHeader.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
    }

    public void setMenuView(View view) {
        // Replaces any previous menu view; a null view just clears the area.
        mRlMenu.removeAllViews();
        if (view != null) {
            mRlMenu.addView(view);
        }
    }

    public void setTipsView(View view) {
        mFlTips.removeAllViews();
        if (view != null) {
            // A view still attached elsewhere is detached first, because addView throws for a view
            // that already has a parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mFlTips.addView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Presenter teardown is tied to the fragment's destruction, not to its view.
            mPresenter.onDestroy();
        }
    }
}
