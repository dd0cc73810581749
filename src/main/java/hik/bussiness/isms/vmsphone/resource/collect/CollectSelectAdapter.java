/*
 * A list adapter for picking one target region, built on the EasyRecyclerView array adapter. Each
 * row shows the item's name, and only the row at selectedPosition shows the select icon.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;

public class CollectSelectAdapter extends com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<LocalResource> {
    /**
     * -1 matches no row, so no icon shows; the view uses it when the root collection is chosen
     * instead.
     */
    private int selectedPosition = -1;

    public CollectSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectViewHolder(parent);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    private class SelectViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<LocalResource> {
        private TextView regionNameText;
        private ImageView selectIcon;


        private SelectViewHolder(ViewGroup parent) {
            super(parent, R.layout.vmsphone_item_collect_select_list);
            regionNameText = (TextView) $(R.id.collect_region_name);
            selectIcon = (ImageView) $(R.id.select_view);
        }

        @Override
        public void setData(LocalResource data) {
            super.setData(data);
            regionNameText.setText(data.getName());
            // The check compares against the holder's current adapter position. After an insert
            // above the chosen row, the caller has to shift selectedPosition to keep the mark on
            // the same item.
            selectIcon.setVisibility(selectedPosition == getAdapterPosition() ? View.VISIBLE : View.INVISIBLE);
        }

    }
}
