/*
 * Base adapter for legend rows that holds the maxEms label-width limit; setMaxEms stores it and
 * redraws every row so rows already bound pick up the new limit.
 */
package hik.common.chart.legend;

import android.content.Context;

import com.daltato.extension.BaseRecyclerAdapter;

/**
 * @describe 图例数据适配器
 */
public abstract class ChartLegendAdapter<T> extends BaseRecyclerAdapter<T> {

    //设置图例label的最大的空间
    protected int maxEms;

    /**
     * 构造函数
     */
    public ChartLegendAdapter(Context context) {
        super(context);
    }

    /**
     * 设置图例label的最大的空间
     */
    public void setMaxEms(int maxEms) {
        this.maxEms = maxEms;
        //刷新数据
        notifyDataSetChanged();
    }
}
