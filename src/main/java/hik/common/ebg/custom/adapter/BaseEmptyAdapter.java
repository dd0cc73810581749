/*
 * Base RecyclerView adapter that adds fluent setters for the empty-state view inherited from
 * BaseRecyclerAdapter, plus shortcuts that resolve colours, strings and drawables through the
 * adapter's context. Each setter looks up a child of mEmptyView by id and changes it only when the
 * empty view exists and the child is the expected widget type. Otherwise it does nothing, and it
 * returns this either way so calls can be chained. Subclasses supply row binding through
 * bindViewHolder.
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

import hik.business.bbg.hipublic.base.recycler.BaseRecyclerAdapter;
import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;

import java.util.List;

public abstract class BaseEmptyAdapter<D> extends BaseRecyclerAdapter<D> {
    /**
     * View type ids for header, content and footer rows; subclasses receive one as viewType in
     * bindViewHolder.
     */
    public static final int ITEM_TYPE_HEADER = 1;
    public static final int ITEM_TYPE_CONTENT = 2;
    public static final int ITEM_TYPE_FOOTER = 3;

    public BaseEmptyAdapter(Context context) {
        super(context);
    }

    public BaseEmptyAdapter(Context context, List<D> list) {
        super(context, list);
    }

    /**
     * Redeclared abstract so every subclass must bind rows; viewType carries one of the ITEM_TYPE
     * constants and data is annotated non-null.
     */
    @Override
    protected abstract void bindViewHolder(@NonNull CommonViewHolder viewHolder, int position, int viewType, @NonNull D data);

    /**
     * These setters depend on call order: before an empty view exists they silently do nothing, so
     * call them after it is set.
     */
    public BaseEmptyAdapter setEmptyImage(@IdRes int id, @DrawableRes int imgId) {
        if (mEmptyView != null) {
            View view = mEmptyView.findViewById(id);
            // A matching id on a widget of another type, such as a TextView, is ignored.
            if (view != null && view instanceof ImageView) {
                ((ImageView) view).setImageResource(imgId);
            }
        }
        return this;
    }


    public BaseEmptyAdapter setEmptyImage(@IdRes int id, Drawable drawable) {
        if (mEmptyView != null) {
            View view = mEmptyView.findViewById(id);
            if (view != null && view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            }
        }
        return this;
    }


    public BaseEmptyAdapter setEmptyText(@IdRes int id, CharSequence text) {
        if (mEmptyView != null) {
            View view = mEmptyView.findViewById(id);
            if (view != null && view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }
        return this;
    }

    public BaseEmptyAdapter setEmptyText(@IdRes int id, @StringRes int resId) {
        if (mEmptyView != null) {
            View view = mEmptyView.findViewById(id);
            if (view != null && view instanceof TextView) {
                ((TextView) view).setText(resId);
            }
        }
        return this;
    }

    public BaseEmptyAdapter setEmptyTextColor(@IdRes int id, @ColorInt int color) {
        if (mEmptyView != null) {
            View view = mEmptyView.findViewById(id);
            if (view != null && view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
        }
        return this;
    }


    @ColorInt
    public int getColor(@ColorRes int id) {
        // ContextCompat chooses the right lookup for the running platform version, so callers need
        // no version check.
        return ContextCompat.getColor(mContext, id);
    }


    public String getString(@StringRes int resId) {
        return mContext.getResources().getString(resId);
    }

    /**
     * formatArgs fill the string's placeholders, e.g. "%1$d items" with 3 gives "3 items".
     */
    public String getString(@StringRes int resId, Object... formatArgs) {
        return mContext.getResources().getString(resId, formatArgs);
    }

    public Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(mContext, id);
    }
}
