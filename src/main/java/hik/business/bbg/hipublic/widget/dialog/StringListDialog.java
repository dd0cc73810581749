/*
 * Bottom list dialog whose items are Strings, shown as text in the tv_name view of the shared item
 * layout; ofItems builds one from its arguments.
 */
package hik.business.bbg.hipublic.widget.dialog;

import android.widget.ListView;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.R;
import hik.business.bbg.hipublic.base.adapter.ViewHolder;

import java.util.Arrays;

/**
 * 底部显示文本按钮列表的对话框<br>
 */
public class StringListDialog extends ListDialog<String> {

    public static StringListDialog ofItems(@NonNull String... items) {
        StringListDialog dialog = new StringListDialog();
        // setItems copies the wrapped array into the dialog's own list, so later changes to the
        // arguments do not reach it.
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
    protected void bindItem(@NonNull ViewHolder holder, int position, @NonNull String item) {
        holder.setText(R.id.tv_name, item);
    }
}
