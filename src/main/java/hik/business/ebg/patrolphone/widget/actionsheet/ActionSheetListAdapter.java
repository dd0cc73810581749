/*
 * List adapter for action-sheet rows: each row shows one data bean's text in a fixed neutral
 * colour. A new row view is inflated on every getView call.
 */
package hik.business.ebg.patrolphone.widget.actionsheet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hik.business.ebg.patrolphone.R;

import java.util.ArrayList;

public class ActionSheetListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HUIActionSheetDataBean> items;

    public ActionSheetListAdapter(Context context, ArrayList<HUIActionSheetDataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers should identify items by position or by getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a fresh row.
        View view = View.inflate(parent.getContext(), R.layout.patrolphone_actionsheet_item_list, null);
        TextView textView = view.findViewById(R.id.tv_text);
        textView.setText(items.get(position).getText());
        textView.setTextColor(context.getResources().getColor(R.color.hui_neutral_70));
        return view;
    }
}
