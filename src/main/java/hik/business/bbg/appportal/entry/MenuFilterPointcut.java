package hik.business.bbg.appportal.entry;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

/**
 * <p>菜单过滤切点的实现方</p>
 * <p>getMenuList实现对菜单进行过滤 </p>
 */

@Keep
public interface MenuFilterPointcut {
  /**
   * 获取菜单列表，结果通过回调返回
   */
  void getMenuList(@NonNull Context context, @NonNull CallBack callBack);

  /**
   * 菜单列表请求回调监听
   */
  interface CallBack {
    /**
     * 成功返回菜单列表
     */
    void onSuccess(int from, @NonNull List<String> list);

    /**
     * 获取失败
     */
    void onError(int errorCode, String message);
  }
}
