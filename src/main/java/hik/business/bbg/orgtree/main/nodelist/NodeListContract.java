/*
 * Splits a node list into a view and a presenter: the presenter loads pages of child nodes through
 * a DataLoader and reports the nodes or an error message back through the callback.
 */
package hik.business.bbg.orgtree.main.nodelist;

import androidx.annotation.NonNull;

import hik.business.bbg.orgtree.main.DataLoader;
import hik.business.bbg.orgtree.main.bean.Node;

import java.util.List;

public interface NodeListContract {

    interface NodeListCallback {

        void onNodesLoaded(@NonNull List<Node> children, boolean hasMore);

        void onLoadError(@NonNull String msg);
    }

    interface NodeListPresenter {

        void setCallback(NodeListCallback callback);

        void setDataLoader(DataLoader loader);

        void detach();

        void onItemUpdated(@NonNull Node node, int page, int size);
    }
}
