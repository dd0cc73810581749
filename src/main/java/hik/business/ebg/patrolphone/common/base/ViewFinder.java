/*
 * The default findView casts this to Activity, so any implementer that is not an Activity throws
 * ClassCastException. The view's type is only checked at the caller's assignment.
 */
package hik.business.ebg.patrolphone.common.base;

import android.app.Activity;
import android.view.View;

/**
 * 按 id 取控件并直接赋给具体类型（页面基类实现，子类以原始类型继承时仍保留泛型）
 */
public interface ViewFinder {
    @SuppressWarnings("unchecked")
    default <T extends View> T findView(int id) {
        return (T) ((Activity) this).findViewById(id);
    }
}
