/*
 * Renders one page of the grid dialog. It reads its slice of items from the "dataBeans" argument
 * that GridDialog sets on each page. It lays them out in a four-column grid through
 * GridDialogRecyclerviewAdapter.
 */
package com.dalsabex.hui.actionsheetview.gridDialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.hui.actionsheetview.DataBean;
import com.dalsabex.hui.actionsheetview.R;

import java.util.ArrayList;

public class GridDialogFragment extends Fragment {
    private RecyclerView recyclerView;
    private ArrayList<DataBean> dataBeans;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.grid_dialog_fragment,null);
        recyclerView = view.findViewById(R.id.rv_fragment);
        // Four columns, so a full eight-item page from GridDialog fills exactly two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
        // The argument must be set before the view is created, as GridDialog does when it builds
        // each page.
        dataBeans = (ArrayList<DataBean>) getArguments().getSerializable("dataBeans");
        // Logs the page's item count at error level each time the view is created.
        Log.e("onCreateView", "onCreateView: "+dataBeans.size());
        recyclerView.setAdapter(new GridDialogRecyclerviewAdapter(dataBeans));
        return view;
    }
}
