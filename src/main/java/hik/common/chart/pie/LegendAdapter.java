/*
 * Binds ItemChartBean entries to legend rows, each with a colored dot, a label, and optionally the
 * raw value and its percentage of the sum of all values. setItems supplies the data and computes
 * that sum before rows are bound. The style setters only take effect on the next bind, because
 * none of them notifies the adapter. Clicking a row passes its position and bean to the
 * OnLegendItemClickListener, which decides what toggling an item means.
 */
package hik.common.chart.pie;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.common.chart.R;
import hik.common.chart.bean.ItemChartBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图例列表适配器
 */
public class LegendAdapter extends RecyclerView.Adapter<LegendAdapter.LegendViewHolder> {

    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before setItems. setItems may replace it with null,
     * which getItemCount also treats as empty.
     */
    private List<ItemChartBean> items = new ArrayList<>();
    private OnLegendItemClickListener itemClickListener;
    private int legendTextSize;
    private int enableTextColor, disableTextColor;
    private boolean showValue, showRate;

    private int total;

    /**
     * -1 leaves the TextView's own max ems alone; only positive values are applied in
     * onBindViewHolder.
     */
    private int legendMaxEms = -1;


    public LegendAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnLegendItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setLegendTextSize(int legendTextSize) {
        this.legendTextSize = legendTextSize;
    }

    public void setEnableTextColor(int enableTextColor) {
        this.enableTextColor = enableTextColor;
    }

    public void setDisableTextColor(int disableTextColor) {
        this.disableTextColor = disableTextColor;
    }

    public void setShowValueAndRate(boolean showValue, boolean showRate) {
        this.showValue = showValue;
        this.showRate = showRate;
    }

    public void setLegendMaxLength (int maxLength) {
        this.legendMaxEms = maxLength;
    }

    /**
     * Keeps the caller's list object itself, so later changes to its beans, such as enable flags
     * toggled by the listener, show on the next bind. A null list is stored, but the total is not
     * recalculated and nothing is notified. The total counts every item, enabled or not, so rates
     * are shares of the full data set.
     */
    public void setItems(List<ItemChartBean> items) {
        this.items = items;

        if (items == null) {
            return;
        }
        total = 0;
        for (int i = 0; i < items.size(); i++) {
            total += items.get(i).getValue();
        }

        notifyDataSetChanged();
    }

    public List<ItemChartBean> getItems() {
        return items;
    }

    @NonNull
    @Override
    public LegendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LegendViewHolder(LayoutInflater.from(context).inflate(R.layout.pie_item_legend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final LegendViewHolder holder, final int position) {
        final ItemChartBean bean = items.get(position);
        boolean enable = bean.isEnable();

        // The size is applied in raw pixels.
        holder.legendText.setTextSize(TypedValue.COMPLEX_UNIT_PX, legendTextSize);
        holder.legendText.setTextColor(enable ? enableTextColor : disableTextColor);
        if (legendMaxEms > 0) {
            holder.legendText.setMaxEms(legendMaxEms);
        }
        holder.legendText.setText(bean.getLabel());
        holder.valueText.setText(String.valueOf(bean.getValue()));
        // Example: value 25 with total 200 gives 25 * 1.0 / 200 * 100 = 12.5, shown as "12.50%";
        // the 1.0 forces floating division. When total is 0 the rate text is not set, so no
        // Infinity or NaN appears and the view keeps whatever text it had.
        if (total > 0) {
            holder.rateText.setText(String.format("%.2f", bean.getValue() * 1.0 / total * 100) + "%");
        }

        holder.valueText.setTextColor(enable ? enableTextColor : disableTextColor);
        holder.rateText.setTextColor(enable ? enableTextColor : disableTextColor);
        holder.valueText.setVisibility(showValue ? View.VISIBLE : View.GONE);
        holder.rateText.setVisibility(showRate ? View.VISIBLE : View.GONE);
        // The divider separates value and rate, so it shows only when both are visible.
        holder.dividerView.setVisibility((showValue && showRate) ? View.VISIBLE : View.GONE);

        // The cast requires the item_point view's background to be a GradientDrawable, otherwise
        // it throws ClassCastException; that drawable is recolored in place on each bind.
        GradientDrawable drawable = (GradientDrawable) holder.pointView.getBackground();
        String color = items.get(position).getColor();
        // Disabled items get a neutral grey dot instead of their own color. A string
        // Color.parseColor rejects leaves the dot with the color it last had.
        try {
            int value = Color.parseColor(color);
            drawable.setColor(enable ? value : context.getResources().getColor(R.color.hui_neutral_20));
        } catch (Exception e) {
            // 颜色不正确
        }

        // The bind-time position is looked up again in items when clicked, so the listener
        // receives the bean currently at that index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    public static class LegendViewHolder extends RecyclerView.ViewHolder {
        private View pointView;
        private TextView legendText;
        private TextView rateText;
        private TextView valueText;
        private View dividerView;

        public LegendViewHolder(@NonNull View itemView) {
            super(itemView);
            pointView = itemView.findViewById(R.id.item_point);
            legendText = itemView.findViewById(R.id.item_legend_text);
            rateText = itemView.findViewById(R.id.item_rate);
            valueText = itemView.findViewById(R.id.item_value);
            dividerView = itemView.findViewById(R.id.item_divider);
        }
    }

    public interface OnLegendItemClickListener {
        void onItemClick(int position, ItemChartBean bean);
    }
}
