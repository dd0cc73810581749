/*
 * Base class for chart legends that list ItemChartBean entries in a RecyclerView. A subclass binds
 * the RecyclerView, then calls initLayoutManager and initAdapter. Those two methods keep any
 * layout manager and adapter already set on the view, and create a vertical LinearLayoutManager
 * and a LegendItemAdapter only when they are missing. The label width limit is stored here and
 * passed to the adapter during initAdapter.
 */
package hik.common.chart.legend;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltato.extension.BaseRecyclerAdapter;
import com.daltato.extension.BaseViewHolder;
import com.daltato.extension.listener.OnItemClickListener;

import hik.common.chart.bean.ItemChartBean;

import java.util.List;

/**
 * @describe 图例视图基类
 */
public abstract class BaseLegendView {
    //上下文信息
    protected Context context;
    //列表控件
    protected RecyclerView recyclerView;
    //设置图例label的最大的空间
    protected int labelMaxEms;
    //图例显示的数据适配器
    protected ChartLegendAdapter<ItemChartBean> legendAdapter;

    //图例项点击事件监听器
    public interface OnLegendItemClickListener<T> {
    }

    private OnLegendItemClickListener<ItemChartBean> clickListener;

    /**
     * 构造函数
     */
    public BaseLegendView(Context context) {
        this.context = context;
    }

    /**
     * 设置图例label的最大的空间
     */
    public void setLabelMaxEms(int maxEms) {
        labelMaxEms = maxEms;
    }

    /**
     * 绑定列表控件
     */
    public abstract void bindRecyclerView(RecyclerView recyclerView);


    /**
     * 设置图例数据
     */
    public abstract void setLegendData(List<ItemChartBean> legends);


    /**
     * 初始化列表控件的布局管理器
     */
    protected void initLayoutManager() {
        //设置线性布局
        if (recyclerView.getLayoutManager() == null) {
            // Only created when the RecyclerView has no layout manager, so one supplied by the
            // host layout is kept.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @SuppressWarnings("unchecked")
    protected void initAdapter() {
        //设置适配器
        legendAdapter = (ChartLegendAdapter<ItemChartBean>) recyclerView.getAdapter();
        if (legendAdapter == null) {
            legendAdapter = new LegendItemAdapter(context);
            recyclerView.setAdapter(legendAdapter);
        }
        // labelMaxEms is copied only at this point, so calling setLabelMaxEms after binding does
        // not reach the adapter.
        legendAdapter.setMaxEms(labelMaxEms);
        legendAdapter.setOnItemClickListener(new OnItemClickListener<ItemChartBean>() {
            @Override
            public void onItemClick(BaseViewHolder<ItemChartBean> holder, View view,
                                    BaseRecyclerAdapter<ItemChartBean> adapter, int position, ItemChartBean item) {
            }
        });

    }

    /**
     * 设置条目监听器
     */
    public void setOnLegendItemClickListener(OnLegendItemClickListener<ItemChartBean> listener) {
        clickListener = listener;
    }
}
