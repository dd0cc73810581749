/*
 * Bottom list dialog whose items are Integers, each bound into the tv_name view of the shared item
 * layout through ViewHolder.setTextResource; ofItems builds one from its arguments.
 */
package hik.business.bbg.hipublic.widget.dialog;

import android.widget.ListView;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.R;
import hik.business.bbg.hipublic.base.adapter.ViewHolder;

import java.util.Arrays;

/**
 * 底部显示整数按钮列表的对话框<br>
 */
public class IntegerListDialog extends ListDialog<Integer> {

    public static IntegerListDialog ofItems(@NonNull Integer... items) {
        IntegerListDialog dialog = new IntegerListDialog();
        // Arrays.asList wraps the arguments, and setItems copies them into the dialog's own list.
        dialog.setItems(Arrays.asList(items));
        return dialog;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.bbg_pubic_dialog_item_string;
    }


    @Override
    protected void onListReady(@NonNull ListView listView) {

    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, int position, @NonNull Integer item) {
        holder.setTextResource(R.id.tv_name, item);
    }
}
