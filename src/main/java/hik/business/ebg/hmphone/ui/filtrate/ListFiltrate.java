/*
 * Single-choice filter dialog that lists items in a RecyclerView and reports the tapped item
 * through ActionConfirm. The list height is fixed from the item count, capped at six rows. The row
 * whose key equals selectedKey shows a tick tinted in the brand color. A tap only calls the
 * listener: it neither changes selectedKey nor closes the dialog, so the caller must do either if
 * needed.
 */
package hik.business.ebg.hmphone.ui.filtrate;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.hipublic.base.recycler.RecyclerViewHolder;
import hik.business.ebg.hmphone.R;
import hik.business.ebg.hmphone.bean.KeyValueBean;
import hik.common.ebg.custom.adapter.CustomRecycleAdapter;
import hik.common.ebg.custom.widget.dialog.BaseDialog;

import java.util.List;

/**
 * RecyclerView-筛选框
 */
public class ListFiltrate<T extends KeyValueBean> extends BaseDialog {
    private List<T> items;
    private FiltrateListAdapter adapter;
    private ActionConfirm confirmListener;
    private String selectedKey;

    private RecyclerView recyclerView;

    /**
     * setupRecycler uses recyclerView, so initView must already have run when super returns; items
     * must also be non-null.
     */
    public ListFiltrate(Context context, List<T> items) {
        super(context);
        this.items = items;
        setupRecycler();
    }

    public void setConfirmListener(ActionConfirm listener) {
        confirmListener = listener;
    }

    /**
     * Rebinds every row so the tick moves; a null or empty key shows no tick at all.
     */
    public void setSelectedKey(String key) {
        selectedKey = key;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ebg_hmphone_dialog_filtrate_list;
    }

    @Override
    protected void initView(@NonNull View viewRoot) {
        viewRoot.findViewById(R.id.layout_root).setOnClickListener(this::onRootClick);
        recyclerView = viewRoot.findViewById(R.id.recycler_view);
    }

    private void onRootClick(View v) {
        dismissDialog();
    }

    private void setupRecycler() {
        adapter = new FiltrateListAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The height is set explicitly below from the item count, not from the content.
        recyclerView.setHasFixedSize(true); // perform optimizations
        recyclerView.setAdapter(adapter);
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        // With row height h: 10 items give 6h, 3 items give 3h, and an empty list gives height 0.
        if (items.size() >= 6) {
            lp.height = (int) (6 * context.getResources().getDimension(R.dimen.vertical_dp_48));
        } else {
            lp.height = (int) (items.size() * context.getResources().getDimension(R.dimen.vertical_dp_48));
        }
        recyclerView.setLayoutParams(lp);
        adapter.setData(items);
    }

    private class FiltrateListAdapter extends CustomRecycleAdapter<T> {

        public FiltrateListAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutRes(int viewType) {
            return R.layout.ebg_hmphone_item_list;
        }

        @Override
        protected void bindViewHolder(@NonNull RecyclerViewHolder holder, int position, int viewType, @NonNull T item) {
            // Starts null, so a recycled row that used to be selected loses its tick on rebind.
            Drawable rightDrawable = null;
            if (!TextUtils.isEmpty(selectedKey) && selectedKey.equals(item.getKey())) {
                rightDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ebg_hmphone_filtrate_ic_tick);
                // SRC_IN keeps the icon's shape and paints it in the brand color.
                DrawableCompat.setTintMode(rightDrawable, PorterDuff.Mode.SRC_IN);
                DrawableCompat.setTint(rightDrawable, ContextCompat.getColor(mContext, R.color.hui_brand));
            }
            holder.setText2(R.id.tv_value, item.getValue())
                    .setCompoundDrawables(R.id.tv_value, null, null, rightDrawable, null)
                    .setOnClickListener2(R.id.tv_value, v -> onItemClick(item, v));
        }

        /**
         * Passes the item itself, not its position, and leaves selectedKey unchanged.
         */
        private void onItemClick(KeyValueBean item, View view) {
            if (confirmListener != null) {
                confirmListener.onConfirm(item);
            }
        }
    }

    public interface ActionConfirm {
        void onConfirm(KeyValueBean item);
    }
}
