/*
 * RecyclerView adapter for the popup list. When the title is non-empty, it shows a title row at
 * position 0, followed by one row per enabled item with a colored dot, the label, and the
 * formatted value plus an optional unit. setData removes disabled items from the list it is given
 * and then refreshes the whole list. Positions are shifted by one through getItem whenever a title
 * row is shown.
 */
package hik.common.chart.suspension;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.common.chart.R;
import hik.common.chart.bean.ItemChartBean;
import hik.common.chart.util.StringUtil;

import java.util.List;
import java.util.Locale;

public class SuspensionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<ItemChartBean> items;

    private String unit;

    private String title;

    public SuspensionAdapter(Context context) {
        this.context = context;
    }

    public void setData(String horizontalLabel, List<ItemChartBean> items) {
        this.title = horizontalLabel;
        this.items = items;
        // Walks backwards so that removing an item does not shift the indices still to be visited.
        // This changes the caller's list in place.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemChartBean itemChartBean = items.get(i);
            if (!itemChartBean.isEnable()) {
                items.remove(itemChartBean);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With items present, the count is items plus one for the title; with no items the count
        // is 0, so the title is not shown either. Example: 3 items and a title give 4.
        int titleCount = !StringUtil.isEmpty(title) ? 1 : 0;
        return items != null && items.size() > 0 ? items.size() + titleCount : 0;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is the title row, as decided by getItemViewType; every other type is an item
        // row.
        if (viewType == 0) {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_suspension_list_title, parent, false));
        } else {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_suspension_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).titleView.setText(title);
        }
        if (holder instanceof ItemViewHolder) {
            ItemChartBean item = getItem(position);
            ((ItemViewHolder) holder).labelView.setText(item.getLabel());

            StringBuilder itemValue = new StringBuilder();
            // Two decimals only when rounding to two places leaves a fraction. Example: 3.5
            // becomes "3.50", but 4.001 rounds to "4.00" and is shown as "4". This call formats
            // with the default locale.
            String formatStr = hasDecimalPart(item.getValue()) ? "%.2f" : "%.0f";
            String valueStr = String.format(formatStr, item.getValue());
            itemValue.append(valueStr);
            if(!StringUtil.isEmpty(unit)){
                itemValue.append(unit);
            }
            ((ItemViewHolder) holder).valueView.setText(itemValue.toString());

            try {
                String color = item.getColor();
                // Recolors the dot's background shape. A background that is not a
                // GradientDrawable, or a bad color string, is ignored, and the dot keeps its
                // previous color.
                GradientDrawable drawable = (GradientDrawable) ((ItemViewHolder) holder).pointView.getBackground();
                drawable.setColor(Color.parseColor(color));
            } catch (Exception e) {
            }
        }
    }

    private boolean hasDecimalPart(double value) {
        // Uses Locale.US so the separator is always '.', which the substring below relies on.
        // Example: 2.25 becomes "2.25", ".25" parses to 0.25, and the result is true. For -2.25
        // the fraction ".25" is still positive.
        String valueStr = String.format(Locale.US, "%.2f", value);
        double decimalValue = Double.parseDouble(valueStr.substring(valueStr.indexOf("."), valueStr.length()));
        return decimalValue > 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasTitle() && position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    private ItemChartBean getItem(int position) {
        if (items != null && items.size() > 0) {
            // Subtracts one when there is a title, because adapter position 0 is then the title
            // row.
            return hasTitle() ? items.get(position - 1) : items.get(position);
        }
        return null;
    }

    private boolean hasTitle() {
        return !StringUtil.isEmpty(title);
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private View pointView;

        private TextView labelView;

        private TextView valueView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            pointView = itemView.findViewById(R.id.item_point);
            labelView = itemView.findViewById(R.id.item_label);
            valueView = itemView.findViewById(R.id.item_value);
        }
    }

}
