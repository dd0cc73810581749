/*
 * Defines the page-loading contract for one node list. A presenter fetches one page of a parent
 * node's children through a DataLoader and reports to the attached View either the page plus a
 * has-next flag, or an error message.
 */
package hik.business.bbg.orgtree.main.list;

import androidx.annotation.NonNull;

import hik.business.bbg.orgtree.main.DataLoader;
import hik.business.bbg.orgtree.main.bean.Node;

import java.util.List;

/**
 * 节点列表的Presenter层接口和View层接口，定义了节点列表相关的数据操作方法，及对应的回调方法。
 */
public interface NodeListContract {

    interface View {

        /**
         * 获取节点列表成功
         *
         * @param list   节点列表
         * @param hasNext 是否有下一页
         */
        void getNodeListSuccess(@NonNull List<Node> list, boolean hasNext);

        /**
         * 获取节点列表失败
         *
         * @param msg 错误描述
         */
        void getNodeListFail(@NonNull String msg);

    }


    /**
     * NodeListFragment calls attachView and setDataLoader in onCreate before any getNodeList, and
     * calls detachView in onDestroy.
     */
    interface Presenter {

        /**
         * 绑定View
         */
        void attachView(NodeListContract.View view);

        /**
         * 释放View
         */
        void detachView();

        /**
         * 获取View
         */
        View getView();

        /**
         * 检验View是否已绑定
         */
        boolean isViewAttached();

        /**
         * 加载数据
         */
        void getNodeList(@NonNull Node parentNode, int pageIndex, int pageSize);

        /**
         * 设置数据加载器
         */
        void setDataLoader(DataLoader dataLoader);
    }
}
