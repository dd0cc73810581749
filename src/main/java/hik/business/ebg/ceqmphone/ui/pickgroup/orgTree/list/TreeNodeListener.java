package hik.business.ebg.ceqmphone.ui.pickgroup.orgTree.list;

import androidx.annotation.NonNull;

import hik.business.ebg.ceqmphone.bean.NodeBean;

/**
 * 条目事件监听接口
 *
 * @description: 用于跳转到下一级页面操作
 */
public interface TreeNodeListener {
    //点击进入下一级子列表
    void openNode(@NonNull NodeBean data, int pageIndex);

    //选中当前班组节点，并设置给主页面
    void selectNode(@NonNull NodeBean data, int pageIndex);
}
