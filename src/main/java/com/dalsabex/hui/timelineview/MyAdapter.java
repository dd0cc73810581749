/*
 * Binds timeline entries from a DataBean to list cells that show a description and a time. In dot
 * style the time view is made invisible, because DividerItemDecoration draws the time itself; in
 * date style it is visible. The no-argument constructor leaves the DataBean null, and getItemCount
 * then reports zero, so nothing is bound.
 */
package com.dalsabex.hui.timelineview;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @ClassName: MyAdapter
 * @Description: adapter
 */
public class MyAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private DataBean dataBean;

    public MyAdapter() {
    }

    public MyAdapter(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is taken from the parent's context on the first layout.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // Inflated with a null root, so the root layout params from the cell's XML are not
        // applied.
        return new TimeLineViewHolder(inflater.inflate(R.layout.list_cell,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TimeLineViewHolder vh = (TimeLineViewHolder) holder;
        if (dataBean.getDecorationConfig().getStyleType()==DecorationStyle.STYLE_DOT){
            // INVISIBLE rather than GONE keeps the time view's space in the cell.
            vh.timeView.setVisibility(View.INVISIBLE);
        } else if (dataBean.getDecorationConfig().getStyleType()==DecorationStyle.STYLE_DATE){
            vh.timeView.setVisibility(View.VISIBLE);
        }
        Log.e("vh.Text", "onBindViewHolder: "+vh.timeView.getVisibility());
        // The position indexes the entry list directly: one cell per entry.
        vh.descriptionView.setText(dataBean.getTimeLineDataBeans().get(position).getDescription());
        vh.timeView.setText(dataBean.getTimeLineDataBeans().get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return dataBean == null ? 0 : dataBean.getTimeLineDataBeans().size();
    }

    static class TimeLineViewHolder extends RecyclerView.ViewHolder{
        TextView timeView;
        TextView descriptionView;
        TimeLineViewHolder(View itemView) {
            super(itemView);
            descriptionView = itemView.findViewById(R.id.tv_description);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
