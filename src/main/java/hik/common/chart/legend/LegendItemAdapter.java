/*
 * Binds each legend row from line_item_legend: a dot filled with the item's hex color and a text
 * label. Both the dot and the label switch to neutral grey shades when the item is disabled. The
 * label width is capped by the maxEms value inherited from ChartLegendAdapter.
 */
package hik.common.chart.legend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daltato.extension.BaseViewHolder;

import hik.common.chart.R;
import hik.common.chart.bean.ItemChartBean;

/**
 * @describe 图例适配器
 */
public class LegendItemAdapter extends ChartLegendAdapter {


    /**
     * 构造函数
     */
    public LegendItemAdapter(Context context) {
        super(context);
    }


    @Override
    public int bindItemView(int viewType) {
        return R.layout.line_item_legend;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindView(BaseViewHolder holder, Object data, int position) {
        // bindLegendItem reads the row again through getItemData(position) and does not use the
        // bean argument.
        ItemChartBean legendBean = (ItemChartBean) data;
        bindLegendItem(holder, legendBean, position);
    }


    public void bindLegendItem(BaseViewHolder<ItemChartBean> holder, ItemChartBean bean, final int position) {
        //获取数据项
        ItemChartBean item = (ItemChartBean) getItemData(position);

        //判断数据项有没有禁用
        boolean enable = item.isEnable();

        //颜色圆点
        View viewPoint = holder.findView(R.id.item_point);
        // An unparsable color string, or a background that is not a GradientDrawable, throws
        // inside this block and is ignored, so the dot keeps whatever color it had before.
        try {
            //设置颜色
            String colorHex = item.getColor();
            GradientDrawable drawable = (GradientDrawable) viewPoint.getBackground();
            drawable.setColor(enable ? Color.parseColor(colorHex) : ContextCompat.getColor(context, R.color.hui_neutral_20));
        } catch (Exception e) {
            //ignore
        }

        TextView textView = (TextView) holder.findView(R.id.item_label);

        //控制label标签的长度
        if (maxEms > 0) {

            textView.setMaxEms(maxEms);
        }
        //设置标签字体颜色
        textView.setTextColor(ContextCompat.getColor(context, enable ? R.color.hui_neutral_70 : R.color.hui_neutral_40));
        textView.setText(item.getLabel());


    }
}
