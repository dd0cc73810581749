/*
 * Inflates the load-more row once and, on each bind, maps the adapter's load status to what the
 * row shows. DEFAULT hides the row, LOADING shows a spinner with a loading line, and FAIL, END or
 * any other status shows only a message.
 */
package hik.business.bbg.hipublic.base.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.R;

/**
 * SuperAdapter's load-more row: a progress bar and one message line that follow the status.
 */
class DefaultLoadMoreView extends SuperAdapter.LoadMoreView {

    @Override
    public View createView(@NonNull ViewGroup container) {
        return LayoutInflater.from(container.getContext())
                .inflate(R.layout.bbg_public_simple_load_more_view, container, false);
    }

    @Override
    public void bindView(@NonNull RecyclerViewHolder holder) {
        int status = getStatus();
        // GONE takes the row out of layout, so it uses no space until a load starts.
        if (status == SuperAdapter.LoadStatus.DEFAULT) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.setVisibility2(R.id.progress_bar,
                status == SuperAdapter.LoadStatus.LOADING ? View.VISIBLE : View.GONE);
        int text;
        switch (status) {
            case SuperAdapter.LoadStatus.LOADING:
                text = R.string.bbg_public_loading_more;
                break;
            case SuperAdapter.LoadStatus.FAIL:
                text = R.string.bbg_public_load_error;
                break;
            case SuperAdapter.LoadStatus.END:
                text = R.string.bbg_public_no_more;
                break;
            // Any status not listed above invites a tap to load more.
            default:
                text = R.string.bbg_public_click_to_load_more;
                break;
        }
        holder.setTextRes(R.id.tv_load_more_message, text);
    }
}
