/*
 * Keeps the current multi-select state for one org tree: a set of node codes for lookup and count,
 * plus an ordered list of the selected nodes. updateSelection and clearSelection change both
 * collections together and then notify two listener lists. Fragment listeners are always notified.
 * Ordinary listeners are notified only when the caller passes saveToSP as true. An optional limit
 * caps how many nodes may be selected, with a negative value meaning no cap.
 */
package hik.business.bbg.orgtree.main;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import hik.business.bbg.orgtree.main.bean.Node;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 节点订阅器，负责最新状态的存取和节点信息的订阅操作。
 */
public final class NodeSubscriber {

    public interface SelectionListener {

        void onSelectionCleared();

        /**
         * 确切来说，该节点被更新了，具体是选中或者反选节点取决于 {@link Node#isChecked()} 。
         *
         * @param node 被更新的节点本身
         */
        void onNodeSelectionChanged(@NonNull Node node);
    }

    /**
     * The set and the list hold the same codes; the set answers isSelected and getSelectedCount,
     * and the list keeps insertion order for callers.
     */
    private final Set<String> selectedIds = new HashSet<>();
    private final List<Node> selectedNodes = new ArrayList<>();

    private final List<SelectionListener> listeners = new ArrayList<>();
    private final List<SelectionListener> fragmentListeners = new ArrayList<>();

    /**
     * Negative means unlimited; OrgTreeFragment stores -1 when the configured limit is zero or
     * less.
     */
    private int selectionLimit = -1;

    public void setSelectionLimit(int selectionLimit) {
        this.selectionLimit = selectionLimit;
    }

    public int getSelectionLimit() {
        return selectionLimit;
    }

    public boolean canSelectMore(int requiredCount) {
        // Example: limit 5 with 3 selected gives true for 2 more (3 + 2 = 5) and false for 3 more
        // (3 + 3 = 6).
        return selectionLimit < 0 || selectedNodes.size() + requiredCount <= selectionLimit;
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    @NonNull
    public List<Node> getSelectedNodes() {
        // Returns the internal list itself, so callers see later changes.
        return selectedNodes;
    }

    public boolean isSelected(@NonNull Node node) {
        // A node with a null code is never reported as selected.
        return node.getCode() != null && selectedIds.contains(node.getCode());
    }

    /**
     * Fragment listeners hear every clear; ordinary listeners hear it only when saveToSP is true.
     */
    public void clearSelection(boolean saveToSP) {
        selectedIds.clear();
        selectedNodes.clear();
        for (SelectionListener listener : fragmentListeners) {
            listener.onSelectionCleared();
        }
        if (saveToSP) {
            for (SelectionListener listener : listeners) {
                listener.onSelectionCleared();
            }
        }
    }

    /**
     * Returns false only when the code is null or empty; it returns true even when the node's
     * checked state already matches the selection and nothing changes.
     */
    public boolean updateSelection(@NonNull Node node, boolean saveToSP) {
        String code = node.getCode();
        if (TextUtils.isEmpty(code)) {
            return false;
        }

        if (node.isChecked() && !selectedIds.contains(code)) {
            selectedIds.add(code);
            selectedNodes.add(node);
            notifyListeners(node, saveToSP);
        } else if (!node.isChecked() && selectedIds.contains(code)) {
            // Removal searches by code, because the stored node can be a different object from the
            // argument; the stored one is unchecked, but listeners receive the argument.
            Iterator<Node> iterator = selectedNodes.iterator();
            Node next;
            while (iterator.hasNext()) {
                next = iterator.next();
                if (TextUtils.equals(next.getCode(), code)) {
                    next.setChecked(false);
                    iterator.remove();
                    selectedIds.remove(code);

                    notifyListeners(node, saveToSP);
                    break;
                }
            }
        }

        return true;
    }

    /**
     * Fragment listeners are always notified first, then the ordinary ones if saveToSP is true.
     */
    private void notifyListeners(@NonNull Node node, boolean saveToSP) {
        for (SelectionListener listener : fragmentListeners) {
            listener.onNodeSelectionChanged(node);
        }

        if (saveToSP) {
            for (SelectionListener listener : listeners) {
                listener.onNodeSelectionChanged(node);
            }
        }
    }
    
    /**
     * A listener already present by equals is not added twice.
     */
    public void addListener(@NonNull SelectionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    
    public void removeListener(@NonNull SelectionListener listener) {
        listeners.remove(listener);
    }

    /**
     * 添加一个 fragment listener，可通过 {@link #clearFragmentListeners()} 清除。
     *
     * @param listener listener
     */
    public void addFragmentListener(@NonNull SelectionListener listener) {
        if (!fragmentListeners.contains(listener)) {
            fragmentListeners.add(listener);
        }
    }

    /**
     * Package-private; OrgTreeFragment.onDestroy calls it, which also drops an activity registered
     * through addFragmentListener.
     */
    void clearFragmentListeners() {
        fragmentListeners.clear();
    }
}
