/*
 * Legend shown as a plain list. bindRecyclerView stores the view, turns off item animations and
 * runs the base setup. setLegendData passes the data to the adapter that setup created or reused.
 */
package hik.common.chart.legend;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import hik.common.chart.bean.ItemChartBean;

import java.util.List;

/**
 * @describe 列表方式的图例视图
 */
public class ListLegendView extends BaseLegendView {

    /**
     * 构造函数
     */
    public ListLegendView(Context context) {
        super(context);
    }


    @Override
    public void bindRecyclerView(RecyclerView recyclerView) {
        //判空
        this.recyclerView = recyclerView;
        // With a null view no adapter is created, so later setLegendData calls do nothing.
        if (this.recyclerView == null) {
            return;
        }
        //禁用条目动画
        this.recyclerView.setItemAnimator(null);
        initLayoutManager();
        initAdapter();
    }


    @Override
    public void setLegendData(List<ItemChartBean> legends) {
        if (legendAdapter != null) {
            legendAdapter.setDataList(legends);
        }
    }
}
