/*
 * Recolors a drawable in place with a single ARGB tint.
 */
package hik.business.bbg.hipublic.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Drawable工具类
 */

public final class DrawableTintUtils {

  /**
   * 给{@link Drawable}重新绘制新颜色
   *
   * @param drawable Drawable资源
   * @param argbColor 包含透明度，取值范围[0, 0xFFFFFFFF]，透明度取值[0, 0xFF]
   */
  public static void tintDrawable(@NonNull Drawable drawable, @ColorInt int argbColor) {
    // SRC_IN keeps only the drawable's alpha mask and fills it with the tint, so an icon on a
    // transparent background becomes a solid shape of argbColor.
    DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);

    DrawableCompat.setTint(drawable, argbColor);
  }
}
