/*
 * A callback that receives each page view together with its position after a page transform.
 */
package hik.common.isms.basic.widget.transformer;

import android.view.View;

/**
 * 翻页变换回调：每次页面位置变换后通知
 */
public interface PageTransformListener {
    void onTransform(View page, float position);
}
