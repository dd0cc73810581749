/*
 * Keeps one item view and a per-id cache of its children, filled on first lookup. Every setter
 * finds its child through that cache, casts it to the type it needs and returns this so calls can
 * chain.
 */
package hik.business.bbg.hipublic.base.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

/** Finds and keeps the child views of one item (or screen) by id, and sets them. */
public class ViewHolder {
    private final View itemView;
    /**
     * Maps an id to its child view; it grows as findView meets new ids.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public static ViewHolder create(View itemView) {
        return new ViewHolder(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        // A missing child is stored as null, which reads the same as absent, so its lookup runs
        // again on each call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked: a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    public ViewHolder setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
        return this;
    }

    public ViewHolder setTextResource(int id, int textRes) {
        ((TextView) findView(id)).setText(textRes);
        return this;
    }

    public ViewHolder setText2(int id, CharSequence text) {
        return setText(id, text);
    }

    public ViewHolder setVisibility2(int id, int visibility) {
        findView(id).setVisibility(visibility);
        return this;
    }

    public ViewHolder setImageResource2(int id, int imageRes) {
        ((ImageView) findView(id)).setImageResource(imageRes);
        return this;
    }

    public ViewHolder setOnClickListener2(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setEnabled2(int id, boolean enabled) {
        findView(id).setEnabled(enabled);
        return this;
    }

    /**
     * Works on any CompoundButton, such as a CheckBox or Switch; a change of state also calls a
     * listener set through setOnCheckedChangeListener2.
     */
    public ViewHolder setChecked2(int id, boolean checked) {
        ((CompoundButton) findView(id)).setChecked(checked);
        return this;
    }

    public ViewHolder setOnCheckedChangeListener2(int id, CompoundButton.OnCheckedChangeListener listener) {
        ((CompoundButton) findView(id)).setOnCheckedChangeListener(listener);
        return this;
    }
}
