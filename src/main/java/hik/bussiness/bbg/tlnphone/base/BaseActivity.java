/*
 * Base activity that sets a shared frame, wires the back button to finish, and places the subclass
 * layout inside a StatusViewHelper so subclasses can switch between loading, tips and content.
 * Subclasses supply the layout, the presenter, view setup and the first load, and onCreate calls
 * them in a fixed order. onDestroy hands the presenter its own onDestroy.
 */
package hik.bussiness.bbg.tlnphone.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.helper.StatusViewHelper;

/**
 * Base of the event-centre screens: a title bar with a back button over the page, which sits in a
 * StatusViewHelper (loading / tips / page). The presenter is made and started before initView,
 * todo runs after it.
 */
public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity {

    protected P mPresenter;
    protected StatusViewHelper mStatusViewHelper;
    private TextView mTvTitle;

    protected abstract int initLayout();

    protected abstract P initPresenter();

    protected abstract void initView();

    protected abstract void todo();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_tlnphone_event_center_base_layout);
        mTvTitle = findViewById(R.id.bbg_tlnphone_event_center_base_title);
        findViewById(R.id.bbg_tlnphone_event_center_base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initLayout is read here, before initPresenter, so it must not rely on the presenter.
        mStatusViewHelper = new StatusViewHelper(this, initLayout());
        ((ViewGroup) findViewById(R.id.bbg_tlnphone_event_center_base_content)).addView(mStatusViewHelper.getContentLayout());
        // A null presenter is allowed; its start and destroy calls are then skipped.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
        // Subclass views are found through the activity, which already holds the helper's content
        // layout.
        initView();
        todo();
    }

    /**
     * Writes into the custom title bar. As an overload of Activity.setTitle, only String arguments
     * reach it.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
