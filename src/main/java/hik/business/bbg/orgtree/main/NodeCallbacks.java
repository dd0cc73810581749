/*
 * Groups two callback interfaces under one parent type: one reports a single changed node with an
 * optional message, and the other delivers loaded child nodes.
 */
package hik.business.bbg.orgtree.main;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.business.bbg.orgtree.main.bean.Node;

import java.util.List;

public interface NodeCallbacks {

    interface NodeChangedCallback extends NodeCallbacks {

        void onNodeChanged(@NonNull Node node, @Nullable String message);
    }

    interface NodesLoadedCallback extends NodeCallbacks {

        void onNodesLoaded(@NonNull List<Node> children);
    }
}
