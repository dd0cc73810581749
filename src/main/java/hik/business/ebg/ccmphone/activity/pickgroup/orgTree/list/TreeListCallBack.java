/*
 * Lets a parent fragment hear tree row clicks, split into branch rows and leaf rows, along with
 * the list's page index.
 */
package hik.business.ebg.ccmphone.activity.pickgroup.orgTree.list;

import androidx.annotation.NonNull;

import hik.business.ebg.ccmphone.bean.response.NodeBean;

public interface TreeListCallBack {
    void onNodeItemClick(@NonNull NodeBean nodeBean, int pageIndex);

    void onLeafNodeItemClick(@NonNull NodeBean nodeBean, int pageIndex);
}
