package hik.common.isms.upmservice;

import android.graphics.Bitmap;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

@Keep
public interface UPMDataSource {

    /**
     * 账号登录
     *
     * @param username    用户名
     * @param password    密码
     * @param checkCode   验证参数
     * @param save        记住密码
     */
    void login(@NonNull String username,
               @NonNull String password,
               @Nullable String checkCode,
               boolean save,
               @NonNull String deviceID,
               @NonNull String isOversea,
               @NonNull LoginCallback callback);

    /**
     * 自动登录
     *
     * @param username 用户名
     * @param password 密码
     */
    void autoLogin(@NonNull String username, @NonNull String password,
                   @NonNull String deviceID,
                   @NonNull String isOversea,
                   @NonNull LoginCallback callback);

    /**
     * 获取验证码
     *
     * @param verifyId     验证码缓存id
     * @param imgWidth     图片宽度
     * @param imgHeight    图片高度
     */
    void getVerifyCode(@NonNull String verifyId, int imgWidth, int imgHeight,
                       @NonNull String retry, @NonNull String podId,
                       @NonNull Callback2<Bitmap> callback);

    /**
     * 获取短信验证码
     *
     * @param phone    手机号
     */
    void getSmsVerifyCode(@NonNull String phone, @NonNull String retry, @NonNull String podId,
                          @NonNull Callback2<Boolean> callback);

    /**
     * 手机验证码登录
     *
     * @param phone    手机号
     * @param smsCode  验证码
     * @param encryPas 加密口令
     */
    void loginByPhone(@NonNull String phone, @NonNull String smsCode, @NonNull String encryPas,
                      @NonNull String retry, LoginCallback callback);

    /**
     * 自动登录
     *
     * @param username 手机号
     * @param password 密码
     */
    void autoLoginByPhone(@NonNull String username, int encryType, @NonNull String password, @NonNull String encryPas,
                          @NonNull String retry, LoginCallback callback);

    /**
     * 修改密码
     *
     * @param username    用户名
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    void modifyPassword(@NonNull String username, @NonNull String oldPassword, @Nullable String newPassword,
                        @NonNull String termCode, @NonNull String isOversea,
                        @NonNull Callback2<Boolean> callback);

    /**
     * 获取WebAPP菜单权限
     */
    void getAppPermissionMenuList(@NonNull Callback2<List<String>> callback);

    /**
     * 网页客户端获取权限配置(仅针对系统管理菜单)
     */
    List<String> getSystemManageMenuList();

    /**
     * 登录回调
     */
    interface LoginCallback {
        /**
         * 登录成功
         *
         * @param token     认证串
         * @param userType  用户类型
         */
        void onSuccess(@Nullable String token, int userType);

        /**
         * 登录异常
         *
         * @param errorCode  错误码
         * @param errorMessage 错误提示信息
         * @param retry  是否需要重校验
         */
        void onError(int errorCode, String errorMessage, boolean retry, int remainTimes, long tryWaitTime);

        /**
         * 密码过期
         *
         * @param errorCode    错误码
         * @param errorMessage 错误提示信息
         */
        void onModifyPassword(int errorCode, String errorMessage, @Nullable String token);
    }

    /**
     * 回调，带结果
     *
     * @param <T> 结果数据类型
     */
    interface Callback2<T> {

        /**
         * 服务异常
         *
         * @param errorCode 错误码
         * @param errorMessage 错误描述
         */
        void onError(int errorCode, String errorMessage);

        /**
         * Success may carry null data, even for Boolean and List results, so implementations must
         * handle null here.
         */
        void onSuccess(@Nullable T data);
    }
}
