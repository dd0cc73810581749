/*
 * Multi-choice filter dialog that lays out one tag per item in a TagFlowLayout and reports the
 * picked items through ActionConfirm. Confirm sends the current picks, and reset clears them and
 * at once sends an empty list. The selection is saved into selectedSet only when getSelectedItems
 * runs, and show restores that saved set. Taps made without confirming are therefore lost the next
 * time the dialog opens. The confirm button's label tracks how many tags are selected.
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
import hik.common.ebg.custom.widget.dialog.BaseDialog;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * TagFlowLayout-筛选框
 */
public class FlowFiltrate<T extends KeyValueBean> extends BaseDialog {

    private ActionConfirm confirmListener;

    private List<T> items;
    private Set<Integer> selectedSet;
    private FiltrateTagAdapter adapter;

    private TagFlowLayout flowLayout;
    private Button confirmButton;

    /**
     * init uses flowLayout, confirmButton and selectedSet, so initView must already have run by
     * the time super returns.
     */
    public FlowFiltrate(Context context, List<T> items) {
        super(context);
        this.items = items;
        init();
    }

    public void setConfirmListener(ActionConfirm listener) {
        confirmListener = listener;
    }

    @Override
    public void show(View rootView) {
        super.show(rootView);
        // Restores the last saved selection and its count, dropping any taps that were never
        // confirmed.
        updateConfirmText(selectedSet.size());
        adapter.setSelectedList(selectedSet);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ebg_hmphone_dialog_filtrate_flowlayout;
    }

    private void onRootClick(View view) {
        dismissDialog();
    }

    @Override
    protected void initView(@NonNull View viewRoot) {
        viewRoot.findViewById(R.id.layout_root).setOnClickListener(this::onRootClick);
        flowLayout = viewRoot.findViewById(R.id.flowlayout_type);
        confirmButton = viewRoot.findViewById(R.id.btn_confirm);
        // throttleFirst drops repeat taps within 500 ms, so a double tap sends only one onConfirm.
        RxView.clicks(confirmButton).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onConfirmClick);
        RxView.clicks(viewRoot.findViewById(R.id.btn_reset)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onResetClick);
        // Starts empty, so the first show preselects nothing.
        selectedSet = new HashSet<>();
    }

    /**
     * Leaves the dialog open; only a tap on the root layout dismisses it here.
     */
    private void onConfirmClick(Object o) throws Exception {
        if (confirmListener != null) {
            confirmListener.onConfirm(getSelectedItems());
        }
    }

    private void onResetClick(Object o) throws Exception {
        // Clearing first makes getSelectedItems return an empty list and also save the empty set,
        // so the next show starts blank.
        resetSelection();
        if (confirmListener != null) {
            confirmListener.onConfirm(getSelectedItems());
        }
    }

    private void init() {
        adapter = new FiltrateTagAdapter(items, flowLayout);
        flowLayout.setAdapter(adapter);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping the first tag clears the whole selection through the adapter, so it
                // works as an all or reset choice.
                if (position == 0) {
                    flowLayout.getAdapter().setSelectedList();
                }
                // The count is read back from the layout after any clear, so tapping the first tag
                // shows the label for the cleared state.
                updateConfirmText(flowLayout.getSelectedList().size());
                return false;
            }
        });
        resetSelection();
    }

    private void resetSelection() {
        // Called from the constructor as well, which gives the button its plain label before the
        // first show.
        updateConfirmText(0);
        adapter.setSelectedList();
    }

    /**
     * 根据选中的个数，更新按钮文字
     */
    private void updateConfirmText(int size) {
        // Example: size 0 gives 确定, and size 3 gives 确定(3).
        if (size == 0) {
            confirmButton.setText("确定");
        } else {
            confirmButton.setText("确定(" + size + ")");
        }
    }

    public List<KeyValueBean> getSelectedItems() {
        List<KeyValueBean> list = new LinkedList<>();
        // List order follows iteration of the returned set, not necessarily tag position.
        for (int i : flowLayout.getSelectedList()) {
            list.add(adapter.getItem(i));
        }
        // This is the only place the selection is saved for the next show, so calling this public
        // method from outside also saves it.
        selectedSet = flowLayout.getSelectedList();
        return list;
    }

    private class FiltrateTagAdapter extends TagAdapter<T> {
        private ViewGroup parentView;
        private LayoutInflater inflater;

        @Override
        public View getView(FlowLayout parent, int position, T o) {
            return createTagView(parent, position, o);
        }

        public FiltrateTagAdapter(List<T> datas, ViewGroup parentView) {
            super(datas);
            this.parentView = parentView;
            inflater = LayoutInflater.from(FlowFiltrate.this.context);
        }

        public View createTagView(FlowLayout parent, int position, T item) {
            // Inflated against the flow layout so its layout params apply, but attachToRoot is
            // false, so the view is not added here.
            TextView tag = (TextView) inflater.inflate(R.layout.ebg_hmphone_item_tag_flow,
                    parentView, false);
            tag.setText(item.getValue());
            return tag;
        }
    }

    public interface ActionConfirm {
        void onConfirm(List<KeyValueBean> list);
    }
}
