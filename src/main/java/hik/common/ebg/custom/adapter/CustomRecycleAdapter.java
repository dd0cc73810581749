/*
 * Extends the hipublic RecyclerAdapter with chainable setters that restyle the inherited empty
 * view, and with shortcuts that resolve colours, strings and drawables through the inherited
 * mContext. Each empty-view setter finds a child by id inside mEmptyView and changes it only if it
 * is the widget type that setter needs. It then returns the adapter so calls can be chained.
 * Binding each row is left abstract for subclasses.
 */
package hik.common.ebg.custom.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import hik.business.bbg.hipublic.base.recycler.RecyclerAdapter;
import hik.business.bbg.hipublic.base.recycler.RecyclerViewHolder;

import java.util.List;

/**
 * 定制化的adapter基类
 */
public abstract class CustomRecycleAdapter<D> extends RecyclerAdapter<D> {

  /**
   * View-type codes 1 to 3 for header, content and footer rows, offered to subclasses.
   */
  public static final int ITEM_TYPE_HEADER = 1;
  public static final int ITEM_TYPE_CONTENT = 2;
  public static final int ITEM_TYPE_FOOTER = 3;

  public CustomRecycleAdapter(Context context) {
    super(context);
  }

  public CustomRecycleAdapter(Context context, List<D> data) {
    super(context, data);
  }

  /**
   * 设置空视图图片
   *
   * @param imgId 图片id
   * @param res   图片资源id
   * @return self
   */
  public CustomRecycleAdapter setEmptyImage(@IdRes int imgId, @DrawableRes int res) {
    // With no empty view the call does nothing but still returns this, so a chain keeps going
    // without effect.
    if (mEmptyView != null) {
      View view = mEmptyView.findViewById(imgId);
      // A missing id or a child of another type is skipped rather than cast, so no
      // ClassCastException is thrown.
      if (view != null && view instanceof ImageView) {
        ((ImageView) view).setImageResource(res);
      }
    }
    return this;
  }

  /**
   * 设置空视图图片
   *
   * @param imgId    图片id
   * @param drawable drawable
   * @return self
   */
  public CustomRecycleAdapter setEmptyImage(@IdRes int imgId, Drawable drawable) {
    if (mEmptyView != null) {
      View view = mEmptyView.findViewById(imgId);
      if (view != null && view instanceof ImageView) {
        ((ImageView) view).setImageDrawable(drawable);
      }
    }
    return this;
  }

  /**
   * 设置空视图文字内容
   *
   * @param msgId text view id
   * @param text  空显示文字
   * @return self
   */
  public CustomRecycleAdapter setEmptyText(@IdRes int msgId, CharSequence text) {
    if (mEmptyView != null) {
      View view = mEmptyView.findViewById(msgId);
      // Same lookup as the image setters, but the child must be a TextView, so an id that points
      // at an image changes nothing.
      if (view != null && view instanceof TextView) {
        ((TextView) view).setText(text);
      }
    }
    return this;
  }

  /**
   * 设置空视图文字内容
   *
   * @param msgId msgId
   * @param res   res
   * @return self
   */
  public CustomRecycleAdapter setEmptyText(@IdRes int msgId, @StringRes int res) {
    // TextView.setText resolves the string resource itself, unlike the CharSequence overload.
    if (mEmptyView != null) {
      View view = mEmptyView.findViewById(msgId);
      if (view != null && view instanceof TextView) {
        ((TextView) view).setText(res);
      }
    }
    return this;
  }

  /**
   * 设置空视图字体颜色
   *
   * @param msgId msgId
   * @param color color
   * @return self
   */
  public CustomRecycleAdapter setEmptyTextColor(@IdRes int msgId, @ColorInt int color) {
    if (mEmptyView != null) {
      View view = mEmptyView.findViewById(msgId);
      if (view != null && view instanceof TextView) {
        ((TextView) view).setTextColor(color);
      }
    }
    return this;
  }

  @ColorInt
  public int getColor(@ColorRes int id) {
    // Requires a non-null mContext; ContextCompat applies the theme-aware colour lookup where the
    // platform has one.
    return ContextCompat.getColor(mContext, id);
  }

  public String getString(@StringRes int resId) {
    return mContext.getResources().getString(resId);
  }

  /**
   * Formats args into the string's placeholders, e.g. a resource "%1$d items" with 3 gives "3
   * items".
   */
  public String getString(@StringRes int resId, Object... args) {
    return mContext.getResources().getString(resId, args);
  }

  /**
   * 获取图片资源
   *
   * @param resId resId
   * @return Drawable
   */
  public Drawable getDrawable(@DrawableRes int resId) {
    return ContextCompat.getDrawable(mContext, resId);
  }

  /**
   * Subclasses fill one row here, given its view type and a non-null record.
   */
  @Override
  protected abstract void bindViewHolder(@NonNull RecyclerViewHolder holder, int position,
      int viewType, @NonNull D record);
}
