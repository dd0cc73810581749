/*
 * A load-more footer for the recycler list that lets the base class handle each finished load and
 * then hides itself, so the footer never stays visible.
 */
package hik.business.ebg.ccmphone.activity.pickgroup;

import android.content.Context;
import android.view.View;

import hik.common.ebg.custom.widget.loading.RecyclerLoadMoreView;

public class CmLoadMoreView extends RecyclerLoadMoreView {

    public CmLoadMoreView(Context context) {
        super(context);
    }

    @Override
    public void onLoadFinish(boolean hasNext, boolean isSuccess) {
        super.onLoadFinish(hasNext, isSuccess);
        setVisibility(View.GONE);
    }
}
