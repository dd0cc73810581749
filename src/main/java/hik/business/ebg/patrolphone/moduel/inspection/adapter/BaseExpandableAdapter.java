/*
 * Base for two-level list adapters. Ids are plain positions and are declared unstable, every child
 * is selectable, and getGroup and getChild return null.
 */
package hik.business.ebg.patrolphone.moduel.inspection.adapter;

import android.widget.BaseExpandableListAdapter;

/**
 * 二级列表适配器基类：子类只提供分组/子项数量与视图，编号取位置
 */
public abstract class BaseExpandableAdapter extends BaseExpandableListAdapter {

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; for example, the first child of every group has id 0.
        // This matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
