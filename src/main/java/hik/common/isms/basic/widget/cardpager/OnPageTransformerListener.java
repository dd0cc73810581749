package hik.common.isms.basic.widget.cardpager;

import android.view.View;

/**
 * 提供给CardPageTransformer类调用的接口，完成对view动画样式的进一步设置
 */
public interface OnPageTransformerListener {
    /**
     * 对滑动中的页面的view进一步设置动画
     *
     * @param view     对应的view
     * @param position 页面相对于当前页的位置
     */
    void onPageTransformerListener(View view, float position);

}
