/*
 * Wraps one inflated row view and gives chainable setters that address child views by id. Each
 * setter looks up its view through one cached lookup and casts it to the widget type it needs.
 * Colors are resolved against the row view's own context.
 */
package hik.business.bbg.hipublic.base.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id and filled lazily, so each id is searched for in the view tree at most once
     * per holder.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    private RecyclerViewHolder(View v) {
        super(v);
        context = v.getContext();
    }

    public static RecyclerViewHolder create(Context context, ViewGroup root, @LayoutRes int layoutResId) {
        // attachToRoot is false so the parent's layout params apply, while the RecyclerView adds
        // the view itself.
        return of(LayoutInflater.from(context).inflate(layoutResId, root, false));
    }

    public static RecyclerViewHolder of(View v) {
        return new RecyclerViewHolder(v);
    }

    // Looks up a child view by id, caching the result
    @NonNull
    public <T extends View> T findView(@IdRes int viewId) {
        View cached = views.get(viewId);

        if (cached == null) {
            cached = itemView.findViewById(viewId);

            if (cached != null) {
                views.put(viewId, cached);
            } else {
                // A missing id fails right away instead of returning null; a found view of the
                // wrong type fails later with a ClassCastException, at the cast in the calling
                // setter or at the caller's assignment.
                throw new IllegalArgumentException("no such view in view holder, check your code");
            }
        }

        return (T) cached;
    }

    /**
     * Each setter returns this so calls can be chained, for example holder.setText2(a,
     * s).setVisibility2(b, View.GONE).
     */
    public RecyclerViewHolder setVisibility2(@IdRes int viewId, int visibility) {
        findView(viewId).setVisibility(visibility);
        return this;
    }

    public RecyclerViewHolder setText2(@IdRes int viewId, CharSequence charSequence) {
        ((TextView) findView(viewId)).setText(charSequence);
        return this;
    }

    public RecyclerViewHolder setTextRes(@IdRes int viewId, @StringRes int strResId) {
        ((TextView) findView(viewId)).setText(strResId);
        return this;
    }

    /**
     * The argument is a color resource id, not a color value; it is resolved to a color through
     * getColor before being applied.
     */
    public RecyclerViewHolder setTextColor2(@IdRes int viewId, @ColorRes int colorResId) {
        ((TextView) findView(viewId)).setTextColor(getColor(colorResId));
        return this;
    }

    /**
     * Resource id 0 leaves that side without a drawable.
     */
    public RecyclerViewHolder setCompoundDrawableRes(@IdRes int viewId, @DrawableRes int left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom) {
        ((TextView) findView(viewId)).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    public RecyclerViewHolder setCompoundDrawables(@IdRes int viewId, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        ((TextView) findView(viewId)).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    public RecyclerViewHolder setImageRes(@IdRes int viewId, @DrawableRes int drawableResId) {
        ((ImageView) findView(viewId)).setImageResource(drawableResId);
        return this;
    }

    public RecyclerViewHolder setImageDrawable2(@IdRes int viewId, Drawable drawable) {
        ((ImageView) findView(viewId)).setImageDrawable(drawable);
        return this;
    }

    public RecyclerViewHolder setOnClickListener2(@IdRes int viewId, View.OnClickListener l) {
        findView(viewId).setOnClickListener(l);
        return this;
    }

    public RecyclerViewHolder setChecked2(@IdRes int viewId, boolean checked) {
        ((CompoundButton) findView(viewId)).setChecked(checked);
        return this;
    }

    public RecyclerViewHolder setEnabled2(@IdRes int viewId, boolean enabled) {
        findView(viewId).setEnabled(enabled);
        return this;
    }

    private int getColor(@ColorRes int colorResId) {
        // ContextCompat is used so color lookup works the same across API levels, using the
        // context taken from the item view in the constructor.
        return ContextCompat.getColor(context, colorResId);
    }
}
