/*
 * Action sheet showing a scrollable list of data beans. setItems installs the adapter and a click
 * handler that passes the tapped bean to the item listener and dismisses the sheet. It then sizes
 * the list to at most seven rows, and setItems must be called for the list to have content.
 */
package hik.business.ebg.patrolphone.widget.actionsheet;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import hik.business.ebg.patrolphone.R;

import java.util.ArrayList;

/**
 * 描述：列表ActionSheet
 */

public class ListActionSheet extends BaseActionSheet {
    private ListView listView;
    private OnItemSelectListener itemListener;

    private ListActionSheet(Activity activity) {
        super(activity);
    }

    public static ListActionSheet create(Activity activity) {
        return new ListActionSheet(activity);
    }

    public ListActionSheet setItems(final ArrayList<HUIActionSheetDataBean> items) {
        // Each call replaces the adapter and the click handler, so the latest list is the one
        // shown.
        listView.setAdapter(new ActionSheetListAdapter(activity, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no item listener a tap neither reports nor dismisses.
                if (itemListener != null) {
                    itemListener.onItemSelected(items.get(position));
                    dismiss();
                }
            }
        });
        adjustHeight();
        return ListActionSheet.this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_actionsheet_list;
    }

    @Override
    protected void initViews(View contentView) {
        listView = contentView.findViewById(R.id.lv_list_dialog);
        setContentView(contentView);
    }

    private void adjustHeight() {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // The height of the first row stands for every row; measure with 0 and 0 requests an
        // unconstrained size in both directions.
        View itemView = adapter.getView(0, null, listView);
        itemView.measure(0, 0);
        int itemHeight = itemView.getMeasuredHeight();
        int adapterCount = adapter.getCount();
        LinearLayout.LayoutParams lp = null;
        // Height is rows times item height, capped at seven rows: 48 px rows give 144 px for 3
        // items and 336 px for 10, where the list then scrolls.
        if (adapterCount <= 7) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    itemHeight * adapterCount);
        } else {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    itemHeight * 7);
        }
        listView.setLayoutParams(lp);
    }

    public ListView getListView() {
        return listView;
    }
}
