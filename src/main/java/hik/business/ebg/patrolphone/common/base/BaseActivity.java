/*
 * An activity base that builds a shared frame: a title bar with a back button, a title and a menu
 * area, plus a strip below the bar. It then wraps the subclass layout in a StatusViewHelper frame.
 * onCreate fixes the order: views are found, the content is wrapped, the presenter is created and
 * started, then initView and loadData run. onDestroy stops the presenter after the activity is
 * torn down. The loading calls go to the status wrapper, which overlays a spinner on the content.
 */
package hik.business.ebg.patrolphone.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import hik.business.ebg.patrolphone.R;

/**
 * 巡检页面基类：标题栏（返回、标题、菜单）+ 带状态的内容区
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements ViewFinder {

    protected Context mContext;
    protected P presenter;
    protected StatusViewHelper statusViewHelper;
    protected View rootView;
    protected LinearLayout titleLayout;
    private TextView titleView;
    private LinearLayout menuLayout;
    private FrameLayout titleContentLayout;
    private FrameLayout chinLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // This must come before every findViewById below, because those ids live in the base
        // layout, not in the subclass layout.
        setContentView(R.layout.ebg_patrolcommon_base_activity);
        titleLayout = findViewById(R.id.ebg_common_base_activity_title_ll);
        titleView = findViewById(R.id.ebg_common_base_activity_title_tv);
        menuLayout = findViewById(R.id.ebg_common_base_activity_menu_ll);
        titleContentLayout = findViewById(R.id.ebg_common_base_activity_title_fl);
        chinLayout = findViewById(R.id.ebg_common_base_activity_chin_fl);
        findViewById(R.id.ebg_common_base_activity_back_iv).setOnClickListener(v -> onBackPressed());
        FrameLayout content = findViewById(R.id.ebg_common_base_activity_content);
        // The layout is inflated with the content frame as parent only for its layout params, with
        // attach set to false, because the status wrapper must hold it rather than the frame.
        rootView = LayoutInflater.from(this).inflate(getLayoutId(), content, false);
        statusViewHelper = new StatusViewHelper(this, rootView);
        content.addView(statusViewHelper.getContentLayout());
        // createPresenter may return null, and every presenter call in this class checks for that.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.onStart();
        }
        // initView runs after the presenter exists, so subclasses may use the presenter there.
        // loadData runs last, once the views are set up.
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void initView();

    protected abstract void loadData();

    public void showTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 用自定义视图替换标题文字
     */
    public void setTitleContent(View view) {
        // The text title is hidden and the custom view replaces any earlier one, so a later
        // showTitle sets text on a hidden view.
        titleView.setVisibility(View.GONE);
        titleContentLayout.removeAllViews();
        titleContentLayout.addView(view);
    }

    /**
     * 标题栏下方的固定区域（筛选条、离线提示等）
     */
    public void setChinContent(View view) {
        chinLayout.removeAllViews();
        chinLayout.addView(view);
    }

    /**
     * Views are appended and never cleared, so calling this twice adds two menu items.
     */
    public void addMenuView(View view) {
        menuLayout.addView(view);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        statusViewHelper.showLoading();
    }

    public void hideLoading() {
        statusViewHelper.hideLoading();
    }
}
