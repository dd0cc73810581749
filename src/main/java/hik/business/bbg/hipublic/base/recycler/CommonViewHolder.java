/*
 * Wraps one RecyclerView row view and provides chainable setters that find child views by id.
 * Every setter goes through findView, which searches the row's view tree once per id and caches
 * the result, so later binds of a recycled holder skip the search. Instances are made only through
 * the two static factories, one of which first inflates a layout against the parent.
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

public class CommonViewHolder extends RecyclerView.ViewHolder {
    /**
     * Taken from the row view at construction and used only to resolve color resources in
     * getColor.
     */
    private final Context context;
    /**
     * Cache from view id to the child found under itemView; findView fills it lazily and no entry
     * is ever removed.
     */
    private final SparseArray<View> views = new SparseArray<>();

    private CommonViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public static CommonViewHolder createFromLayout(Context context, ViewGroup parent,
            @LayoutRes int layout) {
        // Inflating against parent applies its layout params, while attachToRoot false leaves
        // adding the row to RecyclerView itself.
        return createFromView(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    public static CommonViewHolder createFromView(View view) {
        return new CommonViewHolder(view);
    }

    /**
     * The return type is inferred from the caller, so the cast is unchecked: asking for a TextView
     * under an ImageView's id fails with ClassCastException where the result is used, not inside
     * this method.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id throws instead of returning null, which is what lets every setter below
            // call the result directly.
            if (view == null) {
                throw new IllegalArgumentException("no such view in view holder, check your code");
            }
            views.put(id, view);
        }
        return (T) view;
    }

    /**
     * Each setter returns this so several can be chained in one bind call.
     */
    public CommonViewHolder setVisibility(@IdRes int id, int visibility) {
        findView(id).setVisibility(visibility);
        return this;
    }

    public CommonViewHolder setText(@IdRes int id, CharSequence charSequence) {
        ((TextView) findView(id)).setText(charSequence);
        return this;
    }

    public CommonViewHolder setTextRes(@IdRes int id, @StringRes int res) {
        ((TextView) findView(id)).setText(res);
        return this;
    }

    public CommonViewHolder setTextColor(@IdRes int id, @ColorRes int color) {
        ((TextView) findView(id)).setTextColor(getColor(color));
        return this;
    }

    /**
     * A resource id of 0 leaves that side empty; SimpleLoadMoreView passes all zeros to clear the
     * drawables.
     */
    public CommonViewHolder setCompoundDrawableRes(@IdRes int id, @DrawableRes int left,
            @DrawableRes int top, @DrawableRes int right,
            @DrawableRes int bottom) {
        ((TextView) findView(id)).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    public CommonViewHolder setCompoundDrawables(@IdRes int id, Drawable left, Drawable top,
            Drawable right, Drawable bottom) {
        ((TextView) findView(id)).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    public CommonViewHolder setImageRes(@IdRes int id, @DrawableRes int res) {
        ((ImageView) findView(id)).setImageResource(res);
        return this;
    }

    public CommonViewHolder setImageDrawable(@IdRes int id, Drawable drawable) {
        ((ImageView) findView(id)).setImageDrawable(drawable);
        return this;
    }

    public CommonViewHolder setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setChecked(@IdRes int id, boolean checked) {
        ((CompoundButton) findView(id)).setChecked(checked);
        return this;
    }

    public CommonViewHolder setEnabled(@IdRes int id, boolean enabled) {
        findView(id).setEnabled(enabled);
        return this;
    }

    /**
     * The color is resolved through the row's context via ContextCompat, so it works on API levels
     * without the theme-aware getColor.
     */
    private int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
