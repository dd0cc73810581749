/*
 * The default load-more row: it inflates one layout with a progress bar and a message text, and on
 * each bind sets their visibility and text for the current status. LOADING shows the progress bar
 * with text; FAIL, END and CLICK show text alone, and DEFAULT hides the whole row.
 */
package hik.business.bbg.hipublic.base.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import hik.business.bbg.hipublic.R;

public class SimpleLoadMoreView extends LoadMoreAdapter.LoadMoreView {

    /**
     * The four message strings are set in the constructor and have no setters here.
     */
    @StringRes
    private int loadingText;
    @StringRes
    private int noMoreText;
    @StringRes
    private int loadErrorText;
    @StringRes
    private int clickToLoadText;

    public SimpleLoadMoreView() {
        loadingText = R.string.bbg_public_loading_more;
        noMoreText = R.string.bbg_public_no_more;
        loadErrorText = R.string.bbg_public_load_error;
        clickToLoadText = R.string.bbg_public_click_to_load_more;
    }

    @Override
    public View createView(@NonNull ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bbg_public_simple_load_more_view, parent, false);
    }

    @Override
    public void bindView(@NonNull CommonViewHolder holder) {
        // checkLoadMore runs earlier in the same bind, so a DEFAULT row within the preload range
        // already reads as LOADING here.
        switch (getStatus()) {
            case 2: // loading
                // Row visibility is set in every branch because a holder hidden in DEFAULT may be
                // rebound in another status.
                holder.itemView.setVisibility(View.VISIBLE);
                holder.setVisibility(R.id.progress_bar, View.VISIBLE);
                holder.setVisibility(R.id.tv_load_more_message, View.VISIBLE);
                holder.setTextRes(R.id.tv_load_more_message, loadingText);
                // Drawables are cleared because a reused holder may still carry the END arrows.
                updateArrow(holder, false);
                break;
            case 3: // fail
                holder.itemView.setVisibility(View.VISIBLE);
                holder.setVisibility(R.id.progress_bar, View.GONE);
                holder.setVisibility(R.id.tv_load_more_message, View.VISIBLE);
                holder.setTextRes(R.id.tv_load_more_message, loadErrorText);
                updateArrow(holder, false);
                break;
            case 4: // end
                holder.itemView.setVisibility(View.VISIBLE);
                holder.setVisibility(R.id.progress_bar, View.GONE);
                holder.setVisibility(R.id.tv_load_more_message, View.VISIBLE);
                holder.setTextRes(R.id.tv_load_more_message, noMoreText);
                updateArrow(holder, true);
                break;
            case 5: // click to load
                holder.itemView.setVisibility(View.VISIBLE);
                holder.setVisibility(R.id.progress_bar, View.GONE);
                holder.setVisibility(R.id.tv_load_more_message, View.VISIBLE);
                holder.setTextRes(R.id.tv_load_more_message, clickToLoadText);
                updateArrow(holder, false);
                break;
            default:
                // GONE rather than INVISIBLE so the row takes no space.
                holder.itemView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only END shows drawables, on the left and right sides; passing 0 ids in the other cases
     * removes them.
     */
    private void updateArrow(@NonNull CommonViewHolder holder, boolean show) {
        if (show) {
            holder.setCompoundDrawableRes(R.id.tv_load_more_message,
                    R.mipmap.bbg_public_ic_bottom_right, 0,
                    R.mipmap.bbg_public_ic_bottom_left, 0);
        } else {
            holder.setCompoundDrawableRes(R.id.tv_load_more_message, 0, 0, 0, 0);
        }
    }
}
