/*
 * Shows key/value choices as a multi-select tag cloud with confirm and reset buttons, and the
 * confirm label counts the selected tags. Tapping a tag updates the count. Confirm passes the
 * selected items to ConfirmListener, while reset clears the selection and reports the empty list
 * at once. The selected index set is saved whenever getSelectedItems runs and is restored on each
 * show. A reopened popup therefore shows the selection last read, not taps that were never
 * confirmed.
 */
package hik.business.ebg.hmphone.ui.filtrate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jakewharton.rxbinding2.view.RxView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import hik.business.ebg.hmphone.R;
import hik.business.ebg.hmphone.bean.KeyValueBean;
import hik.common.ebg.custom.widget.dialog.BasePopup;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class WorkTypePopup<T extends KeyValueBean> extends BasePopup {

    private TagFlowLayout tagLayout;
    private Button confirmButton;

    private List<T> items;

    private FlowTagAdapter adapter;
    /**
     * Index set that each show restores; it starts empty in initView and is replaced whenever
     * getSelectedItems runs.
     */
    private Set<Integer> selected;

    private ConfirmListener listener;

    public WorkTypePopup(Context context, List<T> items) {
        super(context);
        this.items = items;
        setup();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(View anchor) {
        // Reapplies the count label and the tag states after the base show, using the last saved
        // selection.
        super.show(anchor);
        updateConfirmText(selected.size());
        adapter.setSelectedList(selected);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ebg_hmphone_dialog_filtrate_flowlayout;
    }

    @Override
    protected void initView(@NonNull final View view) {
        view.findViewById(R.id.layout_root).setOnClickListener(view1 -> onRootClick(view1));

        tagLayout = view.findViewById(R.id.flowlayout_type);
        confirmButton = view.findViewById(R.id.btn_confirm);

        // throttleFirst passes the first tap and drops further taps for 500 ms, so a quick double
        // tap reports only once.
        RxView.clicks(confirmButton).
                throttleFirst(500, TimeUnit.MILLISECONDS).
                subscribe(o -> onConfirmClick(o));

        RxView.clicks(view.findViewById(R.id.btn_reset)).
                throttleFirst(500, TimeUnit.MILLISECONDS).
                subscribe(o -> onResetClick(o));

        selected = new HashSet<>();
    }

    private void onRootClick(View view) {
        dismiss();
    }

    private void onConfirmClick(Object o) throws Exception {
        if (listener != null) {
            List<KeyValueBean> selectItems = getSelectedItems();
            listener.onConfirm(selectItems);
        }
    }

    /**
     * Clears the selection and reports the now empty list, whereas confirm reports the current
     * choice.
     */
    private void onResetClick(Object o) throws Exception {
        resetSelection();

        if (listener != null) {
            List<KeyValueBean> selectItems = getSelectedItems();
            listener.onConfirm(selectItems);
        }
    }

    /**
     * Uses tagLayout and confirmButton, so initView must already have assigned them by the time
     * the constructor calls this method.
     */
    private void setup() {

        adapter = new FlowTagAdapter(items, tagLayout);
        tagLayout.setAdapter(adapter);
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int pos, FlowLayout parent) {
                // Tapping the first tag resets the adapter's preset selection to empty before the
                // count is refreshed.
                if (pos == 0) {
                    tagLayout.getAdapter().setSelectedList();
                }
                updateConfirmText(tagLayout.getSelectedList().size());
                return false;
            }
        });

        resetSelection();
    }

    /**
     * Starts the confirm label at zero and clears the preset selection; the constructor calls
     * this, and so does reset.
     */
    private void resetSelection() {
        updateConfirmText(0);
        adapter.setSelectedList();
    }

    /**
     * With 0 selected the label is the plain confirm text; with 3 selected the same text is
     * followed by (3).
     */
    private void updateConfirmText(int selectCount) {
        if (selectCount == 0) {
            confirmButton.setText("确定");
        } else {
            confirmButton.setText("确定(" + selectCount + ")");
        }
    }

    /**
     * Maps each selected index to its item in the set's iteration order. It also saves the index
     * set, so the next show restores it.
     */
    public List<KeyValueBean> getSelectedItems() {
        List<KeyValueBean> targetItems = new LinkedList<>();
        for (int i : tagLayout.getSelectedList()) {
            targetItems.add(adapter.getItem(i));
        }

        selected = tagLayout.getSelectedList();
        return targetItems;
    }

    private class FlowTagAdapter extends TagAdapter<T> {

        private ViewGroup parent;
        private LayoutInflater inflater;

        public FlowTagAdapter(List<T> items, ViewGroup parent) {
            super(items);
            this.parent = parent;
            this.inflater = LayoutInflater.from(context);

        }

        @Override
        public View getView(FlowLayout parent, int position, T item) {
            return createTagView(parent, position, item);
        }

        /**
         * Inflates the tag against the layout given at construction so that it gets layout params,
         * but does not attach it.
         */
        public View createTagView(FlowLayout parent, int position, T keyValueBean) {
            TextView view = (TextView) inflater.inflate(R.layout.ebg_hmphone_item_tag_flow, this.parent, false);
            view.setText(keyValueBean.getValue());
            return view;
        }
    }

    public interface ConfirmListener {
        void onConfirm(List<KeyValueBean> selectItems);
    }
}
