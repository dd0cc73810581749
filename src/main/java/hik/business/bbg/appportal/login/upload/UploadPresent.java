/*
 * Decides whether the app should offer or force an update. The store and minimum version numbers
 * are read once from LoginUtil when the object is built, and each check passes one of them with
 * the context to AppUtil.
 */
package hik.business.bbg.appportal.login.upload;

import android.content.Context;

import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.appportal.utils.AppUtil;

/**
 * 更新逻辑处理类
 *
 * @ClassName: UploadPresent
 * @Description:1、包括判断是否有 APP 更新、是否强制 APP 更新
 */
public class UploadPresent {
    //存放版本号信息
    private int storeVersion = 0;
    private int minVersion = 0;
    //上下文
    private Context context;

    /**
     * Both versions are captured here, so a later change in LoginUtil is seen only by a new
     * instance.
     */
    public UploadPresent(Context context) {
        this.context = context;
        storeVersion = LoginUtil.getStoreVersion();
        minVersion = LoginUtil.getMinVersion();
    }

    /**
     * 判断是否有 APP 更新。
     */
    public boolean isNeedUpdate() {
        return AppUtil.isNeedUpdate(context, storeVersion);
    }

    /**
     * 判断是否强制 APP 更新
     */
    public boolean isNeedCompulsoryUpdate() {
        return AppUtil.isNeedCompulsoryUpdate(context, minVersion);
    }
}
