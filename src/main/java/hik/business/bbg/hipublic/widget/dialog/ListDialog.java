/*
 * Bottom dialog that lists items above a cancel button, built on BottomDialogFragment's layout and
 * initView hooks. initView wires the cancel button, limits the list height for long lists, calls
 * the subclass hook onListReady, then creates a BaseListAdapter whose item layout and binding go
 * to getItemLayout and bindItem. Items and the click listener are read when the view is created.
 */
package hik.business.bbg.hipublic.widget.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.R;
import hik.business.bbg.hipublic.base.adapter.BaseListAdapter;
import hik.business.bbg.hipublic.base.adapter.ViewHolder;
import hik.business.bbg.hipublic.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部显示按钮列表的对话框<br>
 */
public abstract class ListDialog<T> extends BottomDialogFragment implements View.OnClickListener {
    /**
     * Final list reused by setItems, which clears it and copies in the new items; null leaves it
     * empty.
     */
    protected final List<T> items = new ArrayList<>();
    protected BaseListAdapter<T> adapter;
    /**
     * Height in pixels for long lists; 0 or less means the 250dp default.
     */
    protected int listHeight;
    protected AdapterView.OnItemClickListener itemClickListener;
    protected Button cancelButton;

    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbg_public_dialog_list;
    }

    @Override
    protected void initView(@NonNull View itemView) {
        cancelButton = itemView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        ListView listView = itemView.findViewById(R.id.lv_items);
        listView.setEmptyView(itemView.findViewById(R.id.tv_empty_view));
        // Only more than 5 items fix the height: with 6 items on a density-2 screen and no
        // listHeight set, the list becomes 500px tall; 5 or fewer keep the layout's height.
        if (items.size() > 5) {
            if (listHeight <= 0) {
                listHeight = DensityUtils.dp2px(itemView.getContext(), 250);
            }
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = listHeight;
            listView.setLayoutParams(layoutParams);
        }
        onListReady(listView);

        adapter = new BaseListAdapter<T>(context, items) {

            @Override
            protected int getLayoutId() {
                return ListDialog.this.getItemLayout();
            }

            @Override
            protected void bindItem(@NonNull ViewHolder holder, int position, @NonNull T item) {
                ListDialog.this.bindItem(holder, position, item);
            }
        };

        listView.setAdapter(adapter);

        // A listener set after the view is created is not attached here.
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }

    protected abstract int getItemLayout();

    protected abstract void onListReady(@NonNull ListView listView);

    protected abstract void bindItem(@NonNull ViewHolder holder, int position, @NonNull T item);

}
