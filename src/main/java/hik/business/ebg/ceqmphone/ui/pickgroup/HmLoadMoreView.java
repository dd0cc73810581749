/*
 * A load-more footer for the group list that lets the base class handle a finished load and then
 * hides itself, whether or not more pages remain.
 */
package hik.business.ebg.ceqmphone.ui.pickgroup;

import android.content.Context;
import android.view.View;

import hik.common.ebg.custom.widget.loading.RecyclerLoadMoreView;

public class HmLoadMoreView extends RecyclerLoadMoreView {

    public HmLoadMoreView(Context context) {
        super(context);
    }

    @Override
    public void onLoadFinish(boolean hasError, boolean hasMore) {
        super.onLoadFinish(hasError, hasMore);
        setVisibility(View.GONE);
    }
}
