/*
 * Lays out ViewPager pages as a stacked card deck: transformPage first runs applyTransform, which
 * pulls every page back over the current one and scales, lowers and fades it by position, then
 * adds the optional effects chosen through Builder. The Builder itself is kept as config and read
 * on every call, so its values stay shared with the transformer after build(). Only pages at
 * position 0 or above stay clickable.
 */
package hik.bussiness.isms.vmsphone.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ScreenUtils;
import com.gxlog.GLog;

import java.util.Set;
import java.util.TreeSet;

public class CardPageTransformer implements ViewPager.PageTransformer {

    private Builder config;

    private CardPageTransformer(Builder config) {
        this.config = config;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private hik.common.isms.basic.widget.transformer.PageTransformListener listener;
        private int scaleDelta;
        private int translateY = 40;
        private int rotation = -45;
        private float startAlpha = 1f;
        /**
         * Effect codes added with addEffects; the TreeSet drops duplicates, and transformPage
         * checks only for 97, 98 and 99.
         */
        private Set<Integer> effects;

        public Builder() {
            scaleDelta = 40;
            effects = new TreeSet<>();
            startAlpha = 1f;
        }

        public Builder setScaleDelta(int scaleDelta) {
            this.scaleDelta = scaleDelta;
            return this;
        }

        public Builder setTranslateY(int translateY) {
            this.translateY = translateY;
            return this;
        }

        public Builder addEffects(int... effects) {
            for (int i : effects) {
                this.effects.add(i);
            }
            return this;
        }

        public CardPageTransformer build() {
            return new CardPageTransformer(this);
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }
    }

    @Override
    public void transformPage(View page, float position) {
        if (page == null) {
            return;
        }

        GLog.d("CardPageTransformer", page.hashCode() + ",position is :" + position);

        // The base transform runs first so that effects 98 and 97 can overwrite its translationX
        // and alpha for pages at or right of the current one.
        applyTransform(page,position);

        if (position >= 0) {
            // Code 99 turns off both 98 and 97, but not the listener call or clickability.
            if (!config.effects.contains(99)) {
                if (config.effects.contains(98)) {

                    page.setRotation(config.rotation * Math.abs(position));
                    int width = page.getWidth();
                    width = width > 0 ? width : ScreenUtils.getScreenWidth();
                    // width / 3 is integer division: a 1080 px page at position 0.5 moves 360 *
                    // 0.5 = 180 px.
                    page.setTranslationX(width / 3 * position);
                }

                if (config.effects.contains(97)) {
                    // With startAlpha 1 the page fades linearly, e.g. position 0.25 gives alpha
                    // 0.75.
                    page.setAlpha(config.startAlpha - config.startAlpha * Math.abs(position));
                }
            }

            if (config.listener != null) {
                config.listener.onTransform(page, position);
            }

            page.setClickable(true);
        } else {
            page.setClickable(false);
        }
    }

    private void applyTransform(View child, float offset) {
        int width = child.getWidth();
        width = width > 0 ? width : ScreenUtils.getScreenWidth();
        // Float division because offset is float: width 1000 and scaleDelta 40 give scale 1.04 at
        // offset 1 and 0.96 at offset -1. An unmeasured page falls back to the screen width.
        float scale = (width + config.scaleDelta * offset) / width;

        child.setScaleX(scale);
        child.setScaleY(scale);

        // Portrait spreads the vertical offset 1.5 times wider: translateY 40 gives 60 px per page
        // there.
        float scale2 = ScreenUtils.isLandscape() ? 1f : 1.5f;

        child.setTranslationX(-width * offset);
        child.setTranslationY(config.translateY * scale2 * offset);

        // Alpha halves with each page further left: offset -1 gives 0.8, offset -2 gives 0.4.
        child.setAlpha((float) (0.8f / Math.pow(2, -offset - 1)));
    }
}
