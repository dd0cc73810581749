/*
 * Shows a per-type search history list whose first row is a header with a clear button and whose
 * other rows are keywords with a remove button. The history type comes from the fragment arguments
 * and is cached by getType, which both the presenter and the adapter use to pick the HistoryStore
 * bucket. The list is loaded through the presenter when setup completes and again each time the
 * fragment becomes visible. Removing or clearing updates the adapter first and then writes the
 * change to HistoryStore. Tapping a keyword row forwards the keyword to the hosting activity when
 * it implements HistoryListener.
 */
package hik.common.ebg.custom.history;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.common.ebg.custom.R;
import hik.common.ebg.custom.adapter.BaseEmptyAdapter;
import hik.common.ebg.custom.list.CustomListFragment;
import hik.common.ebg.custom.widget.dialog.YesOrNoDialog;

import io.reactivex.annotations.NonNull;

public class HistoryFragment extends CustomListFragment<HistoryContract.View2, HistoryPresenter, BaseEmptyAdapter<String>> implements HistoryContract.View2 {
    /**
     * Set only when the hosting activity implements HistoryListener; otherwise it stays null and
     * keyword clicks go nowhere.
     */
    private HistoryListener listener;
    private Integer historyType;

    /**
     * The type is stored in the arguments under BUNDLE_TYPE so getType can read it back, including
     * after the fragment is recreated.
     */
    public static HistoryFragment newInstance(int type) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // Only the activity host is checked; a parent fragment implementing HistoryListener is not
        // picked up.
        if (getActivity() instanceof HistoryListener) {
            listener = (HistoryListener) getActivity();
        }
        view.setBackgroundColor(getColor(R.color.hui_neutral_f));
        super.initView(view);
    }

    @Override
    protected void initRecyclerView() {
        super.configErrorDefault(R.mipmap.ebg_custom_empty_ic_error,
                R.mipmap.ebg_custom_empty_ic_nodata, getString(R.string.ebg_custom_string_no_data_history));
        super.initRecyclerView(false, false);
    }

    @Override
    protected BaseEmptyAdapter<String> createAdapter() {
        return new BaseEmptyAdapter<String>(getContext()) {

            private YesOrNoDialog clearDialog;

            @Override
            public int getLayoutRes(int viewType) {
                return 1 == viewType
                        ? R.layout.ebg_custom_item_history_head
                        : R.layout.ebg_custom_item_history;
            }

            @Override
            public int getItemViewType(int position) {
                // Position 0 is always the header because the presenter inserts the title string
                // at index 0 of any non-empty list.
                return position == 0 ? 1 : 2;
            }

            @Override
            protected void bindViewHolder(@NonNull CommonViewHolder commonViewHolder, int position, int viewType, @NonNull String keyword) {
                bindHistoryItem(commonViewHolder, position, viewType, keyword);
            }

            protected void bindHistoryItem(@NonNull CommonViewHolder commonViewHolder, int position, int viewType, @NonNull String keyword) {
                if (1 == viewType) {
                    commonViewHolder.setOnClickListener(R.id.ib_clear, view -> onClearClicked(view));
                } else {
                    // The flag icon is looked up by name at runtime with the type appended
                    // straight after the prefix, e.g. type 3 gives the mipmap name
                    // ebg_custom_history_flag_SP_HISTORY3.
                    String icFlagName = HistoryStore.historyKeyPrefix + getType();
                    int icFlagId = mContext.getResources().getIdentifier("ebg_custom_history_flag_" + icFlagName,
                            "mipmap", mContext.getPackageName());
                    // The position is captured at bind time; onRemoveClicked calls
                    // notifyDataSetChanged so rows are rebound and later clicks see current
                    // positions.
                    commonViewHolder.setText(R.id.tv_keyword, keyword)
                            .setCompoundDrawableRes(R.id.tv_keyword, icFlagId, 0, 0, 0)
                            .setOnClickListener(R.id.ib_remove, view -> onRemoveClicked(position,keyword, view));

                    // The divider is optional in the item layout; when it is present it is hidden
                    // on the last row only.
                    if (commonViewHolder.itemView.findViewById(R.id.line) != null) {
                        commonViewHolder.setVisibility(R.id.line, getItemCount() - 1 == position ? View.GONE : View.VISIBLE);
                    }
                }
            }

            private void onClearClicked(View v) {
                showClearDialog();
            }

            // Removes the row from the adapter first, then deletes the first matching keyword from
            // the stored history for this type.
            private void onRemoveClicked(int position, @NonNull String keyword, View v) {
                remove(position);
                notifyDataSetChanged();
                HistoryStore.getInstance().removeKeyword(getType(),keyword);
            }

            @Override
            public void remove(int position) {
                // 0 for title
                if (position < mData.size() && position >= 0) {
                    mData.remove(position);
                    // If only the header is left, the whole adapter is cleared instead of showing
                    // a lone title, e.g. data [title, a] after remove(1) becomes [title] and is
                    // then emptied.
                    if (mData.size() == 1) {
                        this.clear();
                    } else {
                        this.notifyDataSetChanged();
                    }
                }
            }

            private void showClearDialog() {
                // Built once on first use and reused for later clear taps.
                if (clearDialog == null) {
                    clearDialog = new YesOrNoDialog.Builder(HistoryFragment.this.getContext())
                            .setMessage(getString(R.string.ebg_custom_string_whether_clear_history))
                            .setNoTextColor(ContextCompat.getColor(HistoryFragment.this.getContext(), R.color.hui_neutral_70))
                            .setYesTextColor(ContextCompat.getColor(HistoryFragment.this.getContext(), R.color.hui_brand))
                            .setNoButton(getString(R.string.ebg_custom_string_cancel),  null)
                            .setYesButton(getString(R.string.ebg_custom_string_confirm), (dialog, which) -> onClearConfirmed(dialog, which))
                            .build();
                }
                clearDialog.show();
            }

            // Empties both the on-screen list and the stored history for this type.
            private void onClearConfirmed(DialogInterface dialog, int which) {
                clearDialog.dismiss();
                this.clear();
                HistoryStore.getInstance().clearHistory(getType());
            }
        };
    }

    @Override
    protected void initComplete() {
        // Loads with refresh set to true; the presenter reads HistoryStore synchronously, so the
        // data arrives within this call.
        mPresenter.fetchListData(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads whenever the fragment is shown, so the list includes keywords added while hidden.
        if (!hidden) {
            mPresenter.fetchListData(true);
        }
    }

    @Override
    protected void onItemClick(View v, int position) {
        // Position 0 is the header row and carries no keyword.
        if (position == 0) {
            return;
        }
        HistoryListener historyListener = listener;
        if (historyListener != null) {
            // The boolean that clickSearch returns is ignored here.
            historyListener.clickSearch((String) mDataAdapter.getItem(position));
        }
    }

    @Override
    public int getType() {
        // Read once from the arguments and cached; this requires arguments as set by newInstance,
        // because getArguments() returns null without them.
        if (historyType == null) {
            historyType = getArguments().getInt("BUNDLE_TYPE");
        }
        return historyType;
    }
}
