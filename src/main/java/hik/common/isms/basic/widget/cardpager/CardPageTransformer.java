/*
 * Animates ViewPager pages as a stack of cards, using one TransformConfig for all values. Pages at
 * or right of the current one (position >= 0) get the rotation and alpha effects named in the
 * config's animationTypes set, unless that set holds NONE. The optional listener is then called
 * for further tweaks. Pages with negative position are held in place by cancelling the pager's
 * horizontal offset, then scaled, shifted vertically and faded. Only pages with non-negative
 * position accept clicks.
 */
package hik.common.isms.basic.widget.cardpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashSet;
import java.util.Set;

/**
 * 自定义ViewPager卡片切换的动画样式
 */
public class CardPageTransformer implements ViewPager.PageTransformer {

    private TransformConfig config = new TransformConfig();

    @Override
    public void transformPage(View page, float position) {
        if (null == page) {
            return;
        }
        if (position >= 0) {
            // Translation is reset first, so a page that is no longer rotated does not keep an old
            // offset.
            page.setTranslationX(0);
            if (!config.animationTypes.contains(PageTransformerConfig.NONE)) {
                //ROTATION
                if (config.animationTypes.contains(PageTransformerConfig.ROTATION)) {
                    page.setRotation(config.rotationAngle * Math.abs(position));
                    // Integer division truncates width/3 before it is multiplied by position.
                    page.setTranslationX(page.getWidth() / 3 * position);
                }
                //ALPHA
                if (config.animationTypes.contains(PageTransformerConfig.ALPHA)) {
                    // Alpha falls linearly from maxAlpha at position 0 to 0 at position 1.
                    page.setAlpha(config.maxAlpha - config.maxAlpha * Math.abs(position));
                }
            }
            if (null != config.pageTransformerListener) {
                config.pageTransformerListener.onPageTransformerListener(page, position);
            }
            page.setClickable(true);
        } else {
            transformStack(page, position);
            page.setClickable(false);
        }
    }

    private void transformStack(View page, float position) {
        // For example, a width of 300, a stackOffset of 30 and a position of -1 give a scale of
        // (300 - 30) / 300 = 0.9.
        float scale = (page.getWidth() + config.stackOffset * position) / page.getWidth();
        page.setScaleX(scale);
        page.setScaleY(scale);
        // With a negative position this is positive, which cancels the pager's leftward shift.
        page.setTranslationX(-page.getWidth() * position);
        page.setTranslationY(-1.5F * config.stackYOffset * position);
        // Alpha halves with each page: position -1 gives 0.8 and position -2 gives 0.4.
        page.setAlpha((float) (0.8F / Math.pow(2, -position - 1)));
    }

    /**
     * CardPageTransformer的动画配置
     */
    public static class TransformConfig {

        /**
         * 设置透明度动画的最大值
         */
        private float maxAlpha;
        /**
         * 设置旋转动画对应的角度
         */
        private int rotationAngle;
        /**
         * 当堆叠显示多张卡片时，设置第二张卡片相对于第一张的大小比例
         */
        private int stackOffset;
        /**
         * 当堆叠显示多张卡片时，设置第二张卡片相对于第一张的偏移量
         */
        private int stackYOffset;
        /**
         * OnPageTransformerListener 具体动画的控件的属性设置
         * 接口
         */
        private OnPageTransformerListener pageTransformerListener;

        /**
         * Holds AnimationType values. If NONE is present, rotation and alpha are skipped whatever
         * else the set contains.
         */
        private Set<Integer> animationTypes = new HashSet<>();

    }

}
