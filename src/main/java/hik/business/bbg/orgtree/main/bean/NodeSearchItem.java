/*
 * Adapts a Node to the search UI's SearchItem, offering its name and, when present, its path as
 * its search keywords.
 */
package hik.business.bbg.orgtree.main.bean;

import androidx.annotation.NonNull;

import hik.business.bbg.searchui2.SearchItem;

public class NodeSearchItem implements SearchItem {
    @NonNull
    private final Node node;

    public NodeSearchItem(@NonNull Node node) {
        this.node = node;
    }

    @NonNull
    @Override
    public String[] getKeywords() {
        if (node.getPath() == null) {
            // 无路径，仅通过名字搜索。
            return new String[]{node.getName()};
        }
        return new String[]{node.getName(), node.getPath()};
    }

    @NonNull
    public Node getNode() {
        return node;
    }
}
