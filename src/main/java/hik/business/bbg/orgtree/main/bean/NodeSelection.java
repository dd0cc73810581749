/*
 * Carries a selection result: whether everything was selected, the list of chosen nodes, and a
 * count, with no logic linking the three values.
 */
package hik.business.bbg.orgtree.main.bean;

import java.util.List;

/**
 * 节点选择结果
 */
public class NodeSelection {
    private boolean allSelected;
    private List<Node> nodes;
    private int count;

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public List<Node> getNodes() {
        return nodes;
    }

    public void setNodes(List<Node> nodes) {
        this.nodes = nodes;
    }

    public int getCount() {
        return count;
    }
}
