package hik.business.bbg.orgtree.main;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.business.bbg.orgtree.main.bean.Node;

import java.util.List;

/**
 * 选择组织树节点的回调函数<br>
 */
public interface SelectCallback {
    /**
     * 选择单个数据的回调函数
     */
    interface SingleCallback extends SelectCallback {
        /**
         * 选择节点完成
         *
         * @param node     选中的节点
         * @param nodePath 选中节点的路径，由搜索结果选中时为null
         */
        void onNodeSelectFinish(@NonNull Node node, @Nullable String nodePath);
    }

    /**
     * 多选回调
     */
    interface MultiCallback extends SelectCallback {
        /**
         * 选择完成通知
         *
         * @param nodes 当前已选节点。如果一个都没有，则已选列表为空。
         */
        void onMultiSelectFinish(@NonNull List<Node> nodes);
    }
}
