/*
 * Hosts the "more menus" screen, which edits the commonly used menu set. onCreate checks that the
 * configured logo resource is loaded, otherwise it sends the user back to login; then initData
 * builds the presenter's data and snapshot, and initView wires the view and a shared
 * MoreMenuModel. Clicks reach the presenter in two ways: the commonly area's corner-click listener
 * and the model's allAreaClick LiveData, which fragments in this activity post to. After OK, the
 * presenter's key list is published through commonlyKeys.
 */
package hik.business.bbg.appportal.home.more;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.ViewModelProviders;

import com.blankj.utilcode.util.ToastUtils;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.home.adapter.more.MoreMenuAdapter;
import hik.business.bbg.appportal.login.LoginActivity;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.ArrayList;

public class MoreMenuActivity extends BaseActivity {


    public static final String KEY_MAX_SUPPORT_MENU = "KEY_MAX_SUPPORT_MENU";
    public MoreMenuModel mModel;
    private MoreMenuPresenter moreMenuPresenter;

    /**
     * 管理请勿删除
     *  类中的域对象
     */
    private MoreMenuView moreMenuView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // 设置沉浸式状态栏
        StatusBarUtils.setImmersiveStatusBar(this);
        setContentView(R.layout.bbg_appportal_more_menu_activity);

        // 如果logo图标资源获取的是默认图标不是配置的图标，提示一下并退出
        if (R.mipmap.bbg_appportal_ic_launcher == GuideRes.logo_img_res) {
            LogUtil.e(LoginActivity.class.getSimpleName(), "请确认设置应用图标or应用异常");
            ToastUtils.showLong("应用关键信息被系统回收，请重新登录");
            AppUtil.clearTickAndGotoLoginActivity(this);
            HiFrameworkApplication.getInstance().killAllActivityExcept(LoginActivity.class);
            return;
        }

        initData();
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        mModel = ViewModelProviders.of(this).get(MoreMenuModel.class);

        moreMenuPresenter = new MoreMenuPresenter(this);
        // Order matters: initAllData reads commonlyKey to mark each item as type 3 or 4, and the
        // snapshot must hold both lists so Cancel can restore the opening state.
        moreMenuPresenter.initCommonlyData();
        moreMenuPresenter.initAllData();
        moreMenuPresenter.saveMenuMemento();
        // Defaults to 8 when the intent carries no limit.
        moreMenuPresenter.maxSupportMenu = getIntent().getIntExtra(KEY_MAX_SUPPORT_MENU, 8);
    }

    private void initView() {
        moreMenuView = new MoreMenuView(this);
        moreMenuPresenter.setMoreMenuView(moreMenuView);

        moreMenuView.initCommonlyView(moreMenuPresenter.commonlyMenuData);
        moreMenuView.setOnCommonlyMenuItemClickListener(new MoreMenuAdapter.OnMenuItemClickListener() {
            @Override
            public void onItemClick(View view, String menuKey) {

            }

            @Override
            public void onCornerItemClick(View view, String menuKey, int position) {
                // The click is posted to the model only while more than one commonly item remains;
                // removeCommonlyMenu itself then refuses to drop the last item and shows a toast.
                if (moreMenuPresenter.commonlyMenuData.size() > 1) { //最少保留一个
                    mModel.commonlyAreaClick.setValue(menuKey);
                }
                moreMenuPresenter.removeCommonlyMenu(menuKey);
            }
        });
        // Publishes the presenter's key list so observers such as the page fragments can mark
        // which menus are already chosen.
        if (moreMenuPresenter.commonlyKey == null) {
            mModel.commonlyKeys.setValue(new ArrayList<String>());
        } else {
            mModel.commonlyKeys.postValue(moreMenuPresenter.commonlyKey);
        }
        moreMenuView.initAllMenuView(moreMenuPresenter.allMenuData);

        moreMenuView.initOtherView(v -> onViewClick(v));

        // The observer is bound to this activity's lifecycle, and each posted key toggles that
        // menu in or out of the commonly set.
        mModel.allAreaClick.observe(this, menuKey -> moreMenuPresenter.removeOrAddCommonlyMenu(menuKey));
    }

    private void onViewClick(View v) {
        // The ids are checked one after another; a view matches only one of them.
        if (v.getId() == R.id.back_btn) {
            moreMenuPresenter.onBackBtnClick();
        }
        if (v.getId() == R.id.cancel_btn) {
            moreMenuPresenter.onCancelBtnClick();
        }
        if (v.getId() == R.id.ok_btn) {
            moreMenuPresenter.onOkBtnClick();
            if (moreMenuPresenter.commonlyKey == null) {
                mModel.commonlyKeys.setValue(new ArrayList<String>());
            } else {
                mModel.commonlyKeys.postValue(moreMenuPresenter.commonlyKey);
            }
        }
        if (v.getId() == R.id.edit_btn) {
            moreMenuPresenter.onEditBtnClick();

        }
    }

    /**
     * @param click 为 3 时表示从常用区域移除，否则表示添加
     * @return false 代表没有超出容量 ，true 代表已经超出容量
     */
    public boolean exceedTheCapacity(int click) {
        // With maxSupportMenu 8: adding when 8 items are present returns true, and removing (click
        // 3) when 1 item is left returns true.
        boolean result = false;

        if (click == 3) {
            if (moreMenuPresenter.commonlyMenuData.size() <= 1) {
                result = true;
            }
        } else {
            if (moreMenuPresenter.commonlyMenuData.size() >= moreMenuPresenter.maxSupportMenu ) {
                result = true;
            }
        }

        return result;
    }

}
