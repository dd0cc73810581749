/*
 * Opens a screen from the host framework's menu. A known menu key starts either the attendance
 * screen or the user list screen. Both receive, under "site_bean", the region currently held by
 * CcmPhoneExtraManager.
 */
package hik.business.ebg.ccmphone;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import hik.business.bbg.hipublic.other.Navigator;
import hik.business.ebg.ccmphone.activity.attendance.AttendanceActivity;
import hik.business.ebg.ccmphone.bean.response.RegionListResponse;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraManager;
import hik.business.ebg.ccmphone.entry.ExtraTitleBean;
import hik.business.ebg.ccmphone.gather.list.UserListActivity;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;

/**
 * Tips：现场人员手机
 */
public class CcmMenuDelegate implements IHiMenuDelegate {
    /**
     * Extra key under which both target activities receive the selected region.
     */
    private static final String SITE_BEAN="site_bean";
    @Override
    public boolean startMenuActivity(Context activity, String target) {
        // A null context or empty target is rejected before any lookup.
        if (null == activity || TextUtils.isEmpty(target)) {
            return false;
        }
        // The region is copied into a ListBean using only uuid and name. If no title bean exists,
        // listBean stays null and the activity receives a null extra.
        ExtraTitleBean extraTitleBean = CcmPhoneExtraManager.getInstance().getExtraTitleBean();
        RegionListResponse.ListBean listBean = null;
        if (null != extraTitleBean){
            listBean = new RegionListResponse.ListBean();
            listBean.setUuid(extraTitleBean.getUuid());
            listBean.setName(extraTitleBean.getName());
        }

        switch (target) {
            case CcmMenuConstant.MENU_KEY:
                // The activity is started from the framework application instance, not from the
                // Context passed in.
                Navigator.forActivityClass(HiFrameworkApplication.getInstance(), AttendanceActivity.class)
                        .withParcelableExtra(SITE_BEAN,listBean)
                        .start();
                break;
            case CcmMenuConstant.INFO_GATHER_MENU_KEY:
                Navigator.forActivityClass(HiFrameworkApplication.getInstance(), UserListActivity.class)
                        .withParcelableExtra(SITE_BEAN,listBean)
                        .start();
                break;
            default:
                // Unknown targets return false so the caller knows this module did not handle
                // them.
                return false;
        }
        return true;
    }

    @Override
    public Fragment getMenuFragment(String target) {
        // No menu is offered as a fragment, so callers always get null here.
        return null;
    }
}
