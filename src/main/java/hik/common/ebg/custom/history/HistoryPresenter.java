/*
 * Loads one history type's keywords from HistoryStore synchronously and hands them to the view,
 * with the history title string prepended as the header row.
 */
package hik.common.ebg.custom.history;

import android.content.Context;

import hik.common.ebg.custom.R;
import hik.common.ebg.custom.base.BasePresenter;

import java.util.List;

public class HistoryPresenter extends BasePresenter<HistoryContract.View2> implements HistoryContract.Presenter {
    public HistoryPresenter(Context context) {
        super(context);
    }

    @Override
    public void fetchListData(boolean refresh) {
        List<String> list = HistoryStore.getInstance().getHistory(getView().getType());
        // An empty history gets no header, so the view receives an empty list.
        if (list.size() != 0) {
            list.add(0, mContext.getString(R.string.ebg_custom_string_history));
        }
        getView().requestDataSuccess(refresh, list, false);
    }
}
