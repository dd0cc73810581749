/*
 * Page transition effects for ViewPager: transformPage sorts each page by its position, where 0 is
 * centered, -1 one page to the left and 1 one page to the right. It calls transformLeft for
 * [-1,0], transformRight for (0,1] and transformOffscreen beyond. Each nested class fills in those
 * three hooks with its own mix of translation, alpha, scale, rotation and visibility. Hooks left
 * empty keep whatever values the view already had.
 */
package hik.business.bbg.hipublic.base.pager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ViewPager页面切换动画过渡.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    /**
     * 页面切换动画类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    /**
     * @see #transformRight(View, float)
     * 前视图的透明度渐变,前面的焦点在每个视图
     */
    public static final class FadePageTransformer extends BaseTransformer {

        @Override
        protected void transformRight(@NonNull View view, float position) {
            // Translating by minus width times position cancels the pager's own scroll, so the
            // page stays in place while it fades; with width 1080 and position 0.5, translation is
            // -540 and alpha 0.5.
            view.setTranslationX(-view.getMeasuredWidth() * position);
            view.setAlpha(1 - position);
        }

        @Override
        protected void transformLeft(@NonNull View view, float position) {
            view.setTranslationX(-view.getMeasuredWidth() * position);
            // position is zero or negative here, so 1 + position falls from 1 to 0; -0.25 gives
            // alpha 0.75.
            view.setAlpha(1 + position);
        }

        @Override
        protected void transformOffscreen(@NonNull View view, float position) {

        }
    }

    /**
     * @see #transformRight(View, float)
     * stack效果在前视图停留，而后视图从后向前移动呈现出堆叠的效果
     */
    public static final class StackTransformer extends BaseTransformer {
        @Override
        protected void transformLeft(@NonNull View view, float position) {
            // Pins the left page in place while the right page, with no transform of its own,
            // scrolls over it.
            view.setTranslationX(-view.getMeasuredWidth() * position);
        }

        @Override
        protected void transformRight(@NonNull View view, float position) {

        }

        @Override
        protected void transformOffscreen(@NonNull View view, float position) {

        }
    }

    /**
     * @see #transformRight(View, float)
     * alpha颜色过度的展现
     */
    public static final class AlphaTransformer extends BaseTransformer {

        /**
         * Alpha reached at position -1 or 1.
         */
        private float minAlpha = 0.4f;

        @Override
        protected void transformRight(@NonNull View view, float position) {
            // Falls linearly from 1 to minAlpha; position 0.5 gives 1 - 0.6 * 0.5 = 0.7.
            view.setAlpha(1 - (1 - minAlpha) * position);
        }

        @Override
        protected void transformLeft(@NonNull View view, float position) {
            view.setAlpha(1 + (1 - minAlpha) * position);
        }

        @Override
        protected void transformOffscreen(@NonNull View view, float position) {
            // Pages more than one page away are fully transparent.
            view.setAlpha(0);
        }
    }

    /**
     * @see #transformRight(View, float)
     * 正反面视图切换，类似于立方体的某一面旋转
     */
    public static final class FlipTransformer extends BaseTransformer {

        @Override
        protected void transformRight(@NonNull View view, float position) {
            view.setTranslationX(-view.getMeasuredWidth() * position);
            view.setPivotX(view.getMeasuredWidth() * 0.5f);
            // Rotates about the vertical center line from 0 to 180 degrees; at 0.5 the page is
            // edge-on at 90 degrees, and past that it is hidden so its back face never shows.
            view.setRotationY(180.0f * position);
            view.setVisibility(position > 0.5f ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        protected void transformLeft(@NonNull View view, float position) {
            view.setTranslationX(-view.getMeasuredWidth() * position);
            view.setPivotX(view.getMeasuredWidth() * 0.5f);
            view.setRotationY(180.0f * position);
            // Mirrors the right side: the page is visible only while rotation stays above -90
            // degrees, that is, position above -0.5.
            view.setVisibility(position > -0.5f ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        protected void transformOffscreen(@NonNull View view, float position) {

        }
    }

    /**
     * @see #transformRight(View, float)
     * 前后页面在X轴方向缩放
     */
    public static final class ScaleXTransformer extends BaseTransformer {

        @Override
        protected void transformRight(@NonNull View view, float position) {
            view.setPivotX(0);
            // With the pivot at the left edge, position 0.25 scales width to 0.75 toward that
            // edge.
            view.setScaleX(1 - position);
        }

        @Override
        protected void transformLeft(@NonNull View view, float position) {
            // The left page shrinks toward its right edge; position -0.25 gives scale 0.75.
            view.setPivotX(view.getMeasuredWidth());
            view.setScaleX(1 + position);
        }

        @Override
        protected void transformOffscreen(@NonNull View view, float position) {

        }
    }

    /**
     * @see #transformRight(View, float)
     */
    public static final class DepthTransformer extends BaseTransformer {

        /**
         * Smallest scale, reached at position 1.
         */
        private float minScale = 0.8f;

        @Override
        protected void transformRight(@NonNull View view, float position) {
            view.setTranslationX(-view.getMeasuredWidth() * position);
            view.setPivotX(view.getMeasuredWidth() * 0.5f);
            view.setPivotY(view.getMeasuredHeight() * 0.5f);
            view.setAlpha(1 - position);

            // Linear from 1 down to minScale; position 0.5 gives 1 - 0.2 * 0.5 = 0.9.
            float scale = 1 - (1 - minScale) * position;
            view.setScaleX(scale);
            view.setScaleY(scale);
        }

        @Override
        protected void transformLeft(@NonNull View view, float position) {
            // Restores default alpha, translation and scale, which a page may still carry from
            // when it was on the right.
            view.setAlpha(1f);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        }

        @Override
        protected void transformOffscreen(@NonNull View view, float position) {
            view.setAlpha(0);
        }
    }

    /**
     * @see #transformRight(View, float)
     * cube将立方体效果带到了ViewPager，
     * 前后两面看起来像是移动的立方体
     */
    public static final class CubeTransformer extends BaseTransformer {

        private float maxAngle = 90;

        @Override
        protected void transformRight(@NonNull View view, float position) {
            // The right page hinges on its left edge; position 0.5 gives 45 degrees.
            view.setPivotX(0);
            view.setPivotY(view.getMeasuredHeight() * 0.5f);
            view.setRotationY(maxAngle * position);
        }

        @Override
        protected void transformLeft(@NonNull View view, float position) {
            // The left page hinges on its right edge; position -0.5 gives -45 degrees.
            view.setPivotX(view.getMeasuredWidth());
            view.setPivotY(view.getMeasuredHeight() * 0.5f);
            view.setRotationY(maxAngle * position);
        }

        @Override
        protected void transformOffscreen(@NonNull View view, float position) {
            view.setPivotY(view.getMeasuredWidth());
            view.setPivotY(view.getMeasuredHeight() * 0.5f);
            // Clears rotation so a page outside the visible pair lies flat.
            view.setRotationY(0);
        }
    }


    @Override
    public void transformPage(@NonNull View view, float position) {
        // position - 0 置中 -1 左边 1 右边
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            transformOffscreen(view, position);
        } else if (position <= 0) { // [-1,0]
            transformLeft(view, position);
        } else if (position <= 1) { // (0,1]
            transformRight(view, position);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            transformOffscreen(view, position);
        }
    }

    protected abstract void transformRight(@NonNull View view, float position);

    protected abstract void transformLeft(@NonNull View view, float position);

    protected abstract void transformOffscreen(@NonNull View view, float position);


}
