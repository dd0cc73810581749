/*
 * Shows a dropdown list of key/value choices and marks the row whose key matches the selected key
 * with a tick tinted in the brand color. The constructor passes the items to an adapter. Each row
 * binds its value text, the tick and a click handler. Tapping a row reports its item through
 * SelectListener, while tapping the root layout dismisses the popup. The popup and its adapter
 * share the selected key, so changing the key redraws every row.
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

import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.ebg.hmphone.R;
import hik.business.ebg.hmphone.bean.KeyValueBean;
import hik.common.ebg.custom.adapter.BaseEmptyAdapter;
import hik.common.ebg.custom.widget.dialog.BasePopup;

import java.util.List;

public class HelmetStatusPopup<T extends KeyValueBean> extends BasePopup {

    private RecyclerView recyclerView;

    private List<T> items;
    private ItemAdapter adapter;
    private SelectListener listener;
    /**
     * Key of the ticked row; when it is null or empty, no row shows a tick.
     */
    private String selectedKey;

    public HelmetStatusPopup(Context context, List<T> items) {
        super(context);
        this.items = items;
        setupList();
    }

    /**
     * Redraws all rows because any row may gain or lose the tick; the adapter must already exist,
     * and the constructor creates it.
     */
    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
        adapter.notifyDataSetChanged();
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ebg_hmphone_dialog_filtrate_list;
    }

    @Override
    protected void initView(@NonNull View view) {
        view.findViewById(R.id.layout_root).setOnClickListener(view1 -> onRootClick(view1));
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    private void onRootClick(View view) {
        dismiss();
    }

    /**
     * Reads recyclerView, so initView must already have assigned it by the time the constructor
     * calls this method.
     */
    private void setupList() {
        adapter = new ItemAdapter(context);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // List height grows with the item count, capped at six rows
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // With 3 items the list is 3 row heights tall; with 10 items it stays 6 rows tall and the
        // remaining rows scroll.
        if(items.size() >= 6){
            layoutParams.height = (int)(context.getResources().getDimension(R.dimen.vertical_dp_48) * 6);
        }else {
            layoutParams.height = (int)(items.size() * context.getResources().getDimension(R.dimen.vertical_dp_48));
        }
        recyclerView.setLayoutParams(layoutParams);
        adapter.setData(items);
    }

    private class ItemAdapter extends BaseEmptyAdapter<T> {

        public ItemAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindViewHolder(@NonNull CommonViewHolder holder, int position, int viewType, @NonNull T item) {
            bindItem(holder, position, viewType, item);
        }

        @Override
        protected int getLayoutRes(int viewType) {
            return R.layout.ebg_hmphone_item_list;
        }

        protected void bindItem(@NonNull CommonViewHolder holder, int position, int viewType, @NonNull T item) {
            Drawable image = null;
            // Only an exact, non-empty key match gets the tick; every other row gets a null
            // drawable, which clears any tick left on a recycled row.
            if (!TextUtils.isEmpty(selectedKey) && selectedKey.equals(item.getKey())) {
                image = ContextCompat.getDrawable(mContext, R.mipmap.ebg_hmphone_filtrate_ic_tick);
                // SRC_IN keeps the icon's shape but paints all of it in the brand color.
                DrawableCompat.setTintMode(image, PorterDuff.Mode.SRC_IN);
                DrawableCompat.setTint(image, ContextCompat.getColor(mContext, R.color.hui_brand));
            }

            holder.setText(R.id.tv_value, item.getValue())
                    .setCompoundDrawables(R.id.tv_value, null, null, image, null)
                    .setOnClickListener(R.id.tv_value, view -> onItemClick(item, view));
        }

        /**
         * Reports the tapped item but does not dismiss the popup itself.
         */
        private void onItemClick(KeyValueBean item, View view) {
            if (listener != null) {
                listener.onConfirm(item);
            }
        }
    }

    public interface SelectListener {
        void onConfirm(KeyValueBean selectedItem);
    }
}
