/*
 * Keeps an ordered stack of node-list pages for a ViewPager, one page for each level of the opened
 * path. Pages are appended with addItem and trimmed with removeItemsAfter or clearItems, and both
 * trimming methods also remove the fragments from the FragmentManager. getNodePath joins the
 * parent node names of the pages in order.
 */
package hik.business.bbg.orgtree.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import hik.business.bbg.orgtree.main.bean.Node;
import hik.business.bbg.orgtree.main.nodelist.NodeListFragment;

import java.util.ArrayList;

final class NodePagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<NodeListFragment> items = new ArrayList<>();

    private final FragmentManager fragmentManager;

    public NodePagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    public void addItem(NodeListFragment item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (!items.isEmpty()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (NodeListFragment item : items) {
                ft.remove(item);
            }
            // Commits at once so the fragments are gone before the adapter is notified; if
            // committing now throws, it falls back to a commit that runs later.
            try {
                ft.commitNowAllowingStateLoss();
            } catch (Exception e) {
                ft.commitAllowingStateLoss();
            }
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void removeItemsAfter(int position) {
        int size = items.size() - 1;
        FragmentTransaction ft = null;
        // Walks from the last index down to position + 1, so removing by index never shifts an
        // index still to be visited. For example, with 4 pages and position 1, indices 3 and then
        // 2 are removed; a transaction is opened only if something is removed.
        for (int i = size; i > position; i--) {
            if (ft == null) {
                ft = fragmentManager.beginTransaction();
            }
            NodeListFragment fragment = items.remove(i);
            ft.remove(fragment);
        }
        if (ft != null) {
            try {
                ft.commitNowAllowingStateLoss();
            } catch (Exception e) {
                ft.commitAllowingStateLoss();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed on each notify, so removed
        // pages really disappear.
        return POSITION_NONE;
    }

    @NonNull
    public String getNodePath() {
        // Example: pages whose parents are named A and B give "A/B/"; a page with no parent node
        // adds nothing.
        StringBuilder builder = new StringBuilder();
        for (NodeListFragment item : items) {
            Node node = item.getParentNode();
            if (node != null) {
                builder.append(node.getName()).append("/");
            }
        }
        return builder.toString();
    }
}
