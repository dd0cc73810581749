/*
 * Shows a bottom sheet that splits a list of items into pages of up to eight. Each page is a
 * GridDialogFragment in a ViewPager, and a circle pagination indicator follows the selected page.
 * onCreateView reads the list from the "dataBeans" argument, so the caller must set arguments
 * before the dialog creates its view. onStart then pins the window to the bottom of the screen, at
 * full width and a fixed height.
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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalsabex.hui.actionsheetview.DataBean;
import com.dalsabex.hui.actionsheetview.R;
import com.dalsabex.hui.actionsheetview.util.DensityHelper;
import com.dalsabex.hui.paginationview.CirclePaginationView;
import com.dalsabex.huicommon.HuiCommonSDK;

import java.util.ArrayList;

/**
 * 宫格弹窗
 */
public class GridDialog extends DialogFragment {
    /**
     * Page fragments in display order, filled in onCreateView and handed to the pager adapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private ArrayList<DataBean> dataBeans;
    private CirclePaginationView paginationView;
    private TextView cancelView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unchecked cast: the argument under this key is expected to be an ArrayList of DataBean
        // stored with putSerializable.
        dataBeans = (ArrayList<DataBean>) getArguments().getSerializable("dataBeans");
        View view = View.inflate(getContext(),R.layout.grid_dialog,null);
        paginationView = view.findViewById(R.id.pagination);
        // Unselected dots take the neutral color from the shared color object. Page 0 starts
        // selected to match the pager's initial page.
        paginationView.setUnSelectColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral5());
        paginationView.setSelectPosition(0);

        cancelView = view.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        viewPager = view.findViewById(R.id.grid_viewpager);
        // Only onPageSelected has a body: it moves the indicator dot to the newly selected page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                paginationView.setSelectPosition(position);
            }
        });
        // Each page shows two rows of four items (the page's grid has four columns); the last
        // page takes what is left.
        for (int i = 0; i < dataBeans.size(); i += 8) {
            GridDialogFragment fragment = new GridDialogFragment();
            Bundle bundle = new Bundle();
            // subList is copied into a new ArrayList so the page argument is a Serializable list
            // of its own. For 19 items the pages get indexes 0-7, 8-15 and 16-18, with Math.min
            // capping the last end at 19. An empty list produces no pages.
            bundle.putSerializable("dataBeans",new ArrayList<>(dataBeans.subList(i, Math.min(i + 8, dataBeans.size()))));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // The child fragment manager is passed so the page fragments are managed inside this
        // dialog fragment.
        viewPager.setAdapter(new gridDialogViewPagerAdapter(getChildFragmentManager(),fragments));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is applied in onStart, once the dialog is showing. The null check skips it when
        // the dialog has no window.
        Window window = getDialog().getWindow();
        if (null != window) {
            // Clearing the decor view's padding and background lets the content reach the screen
            // edges without the default dialog frame.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setBackgroundResource(0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The height is fixed at 320 passed through DensityHelper.dp2px, unlike
            // GridVerticalDialog, which wraps its content.
            params.height= DensityHelper.dp2px(getContext(),320.0F);
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
