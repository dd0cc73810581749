/*
 * Lists saved search keywords. Each row has a delete icon that removes that keyword from the
 * adapter's data and redraws the whole list.
 */
package hik.business.ebg.patrolphone.widget.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.business.ebg.patrolphone.R;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<String, SearchAdapter.SearchViewHolder> {
    public SearchAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull SearchViewHolder holder, String item) {
        bindItem(holder, item);
    }

    protected void bindItem(@NonNull SearchViewHolder holder, String item) {
        holder.tvContent.setText(item);
        // The listener is set again on every bind because rows are recycled. It captures this
        // row's keyword and removes it by value, so when strings are duplicated, the first equal
        // entry is the one removed.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData().remove(item);
                notifyDataSetChanged();
            }
        });
    }

    @Keep
    public class SearchViewHolder extends BaseViewHolder {

        private TextView tvContent;
        private ImageView ivDelete;

        /**
         * Caches the row's keyword text view and delete icon.
         */
        public SearchViewHolder(View view) {
            super(view);
            tvContent = view.findViewById(R.id.patrolphone_item_search_content_tv);
            ivDelete = view.findViewById(R.id.patrolphone_item_search_delete_iv);
        }
    }

}
