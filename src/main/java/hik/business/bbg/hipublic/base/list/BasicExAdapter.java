/*
 * Expandable list adapter base that only stores group and child click listeners for subclasses to
 * invoke from their views; both stay null until set.
 */
package hik.business.bbg.hipublic.base.list;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

public abstract class BasicExAdapter<G> extends BaseExpandableListAdapter {

    /**
     * Null until setChildItemClickListener runs, so calls on it need a null check.
     */
    protected OnChildItemClickListener childItemClickListener;
    protected OnGroupItemClickListener groupItemClickListener;

    public void setChildItemClickListener(OnChildItemClickListener childItemClickListener) {
        this.childItemClickListener = childItemClickListener;
    }

    public void setGroupItemClickListener(OnGroupItemClickListener groupItemClickListener) {
        this.groupItemClickListener = groupItemClickListener;
    }

    public interface OnChildItemClickListener {
        void onChildItemClick(View view, int groupPosition, int childPosition);
    }

    public interface OnGroupItemClickListener {
        void onChildItemClick(View view, int groupPosition);
    }
}
