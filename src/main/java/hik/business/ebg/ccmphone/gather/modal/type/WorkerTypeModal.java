/*
 * Bottom sheet that lists worker types passed in through its arguments and reports the row the
 * user taps. newInstance stores the list in a Bundle. init then builds the list and adapter, wires
 * the click handlers, and finally loads the stored list into the adapter. Selection goes only to
 * the registered OnItemSelectListener. Only the cancel button dismisses the sheet from its own
 * code.
 */
package hik.business.ebg.ccmphone.gather.modal.type;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.daltato.extension.BaseRecyclerAdapter;
import com.daltato.extension.BaseViewHolder;
import com.daltato.extension.listener.OnItemClickListener;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.bean.response.WorkerTypeBean;
import hik.business.ebg.ccmphone.gather.modal.base.BaseBottomModal;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 工种名字选择框
 */
public class WorkerTypeModal extends BaseBottomModal {

    private static final String INTENT_WORK_TYPE_LIST = "intent_work_type_list";

    private RecyclerView typeList;
    private WorkerTypeListAdapter mAdapter;
    private TextView btnCancel;

    private WorkerTypeModal.OnItemSelectListener onItemSelectListener;


    /**
     * Create the sheet through this factory, since initIntent reads the list back from the
     * arguments and fails on a null Bundle.
     */
    public static WorkerTypeModal newInstance(List<WorkerTypeBean> datas) {
        Bundle bundle = new Bundle();
        // The cast requires the caller to pass an actual ArrayList. Any other List implementation
        // throws ClassCastException here.
        bundle.putParcelableArrayList(INTENT_WORK_TYPE_LIST, (ArrayList<? extends Parcelable>) datas);
        WorkerTypeModal workerTypeModal = new WorkerTypeModal();
        workerTypeModal.setArguments(bundle);
        return workerTypeModal;
    }

    @Override
    protected int createView() {
        return R.layout.ebg_ccmphone_work_type_modal;
    }

    @Override
    protected void initView(View view) {
        typeList = view.findViewById(R.id.item_list);
        btnCancel = view.findViewById(R.id.btn_cancel);
    }

    @Override
    protected void init() {
        // Order matters: initList creates mAdapter, and both initEvent and initIntent dereference
        // it.
        initList();
        initEvent();
        initIntent();
    }

    private void initIntent() {
        Bundle bundle = getArguments();
        ArrayList<WorkerTypeBean> datas = bundle.getParcelableArrayList(INTENT_WORK_TYPE_LIST);
        mAdapter.setDataList(datas);
    }

    private void initList() {
        // mActivity is supplied by BaseBottomModal and must be attached before init runs.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        typeList.setLayoutManager(linearLayoutManager);
        typeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spacing goes above every row except the first, which draws a 1dp line between
                // rows. For three rows, only rows 1 and 2 get the 1dp top offset, so there are two
                // gaps and none above the list.
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (childAdapterPosition == 0) {
                    return;
                }
                outRect.top = SizeUtils.dp2px(1.0F);
            }
        });
        mAdapter = new WorkerTypeListAdapter(mActivity);
        typeList.setAdapter(mAdapter);
    }

    public void setOnItemSelectListener(WorkerTypeModal.OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    private void initEvent() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener<WorkerTypeBean>() {
            @Override
            public void onItemClick(BaseViewHolder<WorkerTypeBean> holder, View v, BaseRecyclerAdapter<WorkerTypeBean> adapter, int position, WorkerTypeBean item) {
                // With no listener set, a tap does nothing. The sheet stays open in either case,
                // so closing it is up to the caller.
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelect(item);
                }
            }
        });
    }

    public void show(FragmentManager manager) {
        // The fixed tag "work_type" identifies this sheet in the FragmentManager.
        show(manager, "work_type");
    }

    public interface OnItemSelectListener {
        void onItemSelect(WorkerTypeBean bean);
    }
}
