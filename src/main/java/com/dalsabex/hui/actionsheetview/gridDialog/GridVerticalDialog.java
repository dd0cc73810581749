/*
 * Shows a bottom sheet with two horizontally scrolling rows of items, filled from the "dataBeans1"
 * and "dataBeans2" arguments, and a cancel view that dismisses it. Each row has its own
 * GridDialogRecyclerviewAdapter. Taps in either row go to one OnItemClickListener along with a row
 * index: 0 for the top row, 1 for the bottom. That listener is read when a tap happens, so it must
 * be set before the user taps an icon. onStart anchors the window at the bottom, at full width,
 * with a height that wraps the content.
 */
package com.dalsabex.hui.actionsheetview.gridDialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.hui.actionsheetview.DataBean;
import com.dalsabex.hui.actionsheetview.R;

import java.util.ArrayList;

/**
 * 宫格弹窗
 */
public class GridVerticalDialog extends DialogFragment {
    private ArrayList<DataBean> topDataBeans;
    private ArrayList<DataBean> bottomDataBeans;
    private GridDialogRecyclerviewAdapter topAdapter;
    private GridDialogRecyclerviewAdapter bottomAdapter;

    private RecyclerView topRecyclerView;
    private RecyclerView bottomRecyclerView;
    private TextView cancelView;

    private OnItemClickListener itemClickListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both arguments must be set before the view is created; the first list feeds the top row
        // and the second the bottom row.
        topDataBeans = (ArrayList<DataBean>) getArguments().getSerializable("dataBeans1");
        bottomDataBeans = (ArrayList<DataBean>) getArguments().getSerializable("dataBeans2");
        View view = View.inflate(getContext(), R.layout.item_grid_vertical_dialog,null);

        topRecyclerView = view.findViewById(R.id.recyclerview_top);
        bottomRecyclerView = view.findViewById(R.id.recyclerview_bottom);
        cancelView = view.findViewById(R.id.tv_cancel);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each row needs its own layout manager, because a RecyclerView's LayoutManager cannot be
        // shared with another RecyclerView.
        LinearLayoutManager topLayoutManager = new LinearLayoutManager(getContext());
        LinearLayoutManager bottomLayoutManager = new LinearLayoutManager(getContext());

        topLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bottomLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Each row gets its own SpacesItemDecoration instance with a spacing argument of 24.
        topRecyclerView.addItemDecoration(new SpacesItemDecoration(24));
        topRecyclerView.setLayoutManager(topLayoutManager);
        topAdapter = new GridDialogRecyclerviewAdapter(topDataBeans);
        topAdapter.setOnClickListener(new GridDialogRecyclerviewAdapter.OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Row 0 marks the top list, so position is an index into topDataBeans.
                itemClickListener.onItemClick(v,position,0);
            }
        });
        topRecyclerView.setAdapter(topAdapter);

        bottomRecyclerView.addItemDecoration(new SpacesItemDecoration(24));
        bottomRecyclerView.setLayoutManager(bottomLayoutManager);
        bottomAdapter = new GridDialogRecyclerviewAdapter(bottomDataBeans);
        bottomAdapter.setOnClickListener(new GridDialogRecyclerviewAdapter.OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Row 1 marks the bottom list, so the caller maps position into bottomDataBeans.
                itemClickListener.onItemClick(v,position,1);
            }
        });
        bottomRecyclerView.setAdapter(bottomAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (null != window) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setBackgroundResource(0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // WRAP_CONTENT lets the two rows decide the sheet's height, unlike GridDialog's fixed
            // height.
            params.height= WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    /**
     * set Item Click Listener
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        // Both row adapters' callbacks read this field at tap time.
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener{
        /**
         * button listener
         */
        void onItemClick(View view,int position,int row);
    }
}
