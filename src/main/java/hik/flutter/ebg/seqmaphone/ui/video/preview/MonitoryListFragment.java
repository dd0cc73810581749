/*
 * Fragment that lists the cameras of one piece of equipment in a two-column grid and drives
 * playback in its host activity. initView builds the list and starts a load. MonitoryModel fetches
 * the list and posts the response to its results LiveData, which onListLoaded consumes to fill the
 * adapter, stop the refresh spinner and switch between the empty and content views. A camera
 * chosen by a tap, or the first camera after a load when none has played yet, is passed to
 * VideoPlayActivity and marked in the adapter.
 */
package hik.flutter.ebg.seqmaphone.ui.video.preview;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SizeUtils;

import hik.business.bbg.hipublic.base.BaseFragment;
import hik.business.bbg.hipublic.base.recycler.SuperAdapter;
import hik.business.bbg.hipublic.widget.loading.EmptyView;
import hik.business.bbg.publicbiz.mvvm.RxViewModel;
import hik.business.bbg.publicbiz.util.rxjava.Observers;
import hik.business.bbg.publicbiz.util.rxjava.Transformers;
import hik.business.ebg.video.bean.CameraInfo;
import hik.flutter.ebg.seqmaphone.R;
import hik.flutter.ebg.seqmaphone.data.SeqmasDataProvider;
import hik.flutter.ebg.seqmaphone.data.bean.MonitoryBean;
import hik.flutter.ebg.seqmaphone.ui.video.VideoPlayActivity;

import java.util.List;

/**
 * 监控列表
 */

public class MonitoryListFragment extends BaseFragment {
    private MonitoryListAdapter adapter;
    private MonitoryModel viewModel;
    private String equipmentUuid;
    private EmptyView emptyView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * The equipment id travels in the arguments Bundle, so onCreate can read it back after the
     * fragment is recreated.
     */
    public static MonitoryListFragment newInstance(String equipmentUuid) {
        Bundle args = new Bundle();
        args.putString("equipmentUuid", equipmentUuid);
        MonitoryListFragment monitoryListFragment = new MonitoryListFragment();
        monitoryListFragment.setArguments(args);
        return monitoryListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; without arguments, getArguments()
        // returns null and this line throws.
        equipmentUuid = getArguments().getString("equipmentUuid");
        viewModel = ViewModelProviders.of(this).get(MonitoryModel.class);
        // Results are delivered only while the fragment is active. onListLoaded uses adapter,
        // refreshLayout and emptyView, which initView sets up.
        viewModel.results.observe(this, this::onListLoaded);
    }

    private void onListLoaded(hik.business.bbg.publicbiz.model.BBGResponse<List<MonitoryBean>> result) {
        // Items are replaced even when the request failed, and the spinner is stopped before any
        // error message is shown.
        adapter.setItems(result.getData());
        refreshLayout.setRefreshing(false);
        if (!result.isSuccess()) {
            showToast(result.getMessage());
        }
        if (adapter.getItemCount() > 0) {
            emptyView.showContent();
            // After every load the first camera is offered, but it is played only when nothing has
            // played yet, so a refresh does not switch away from the current camera.
            CameraInfo cameraInfo = adapter.getItem(0);
            playCamera(cameraInfo, adapter.getPlayingCamera() == null);
        } else {
            emptyView.showEmpty();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.seqmaphone_fragment_monitor_list;
    }

    @Override
    protected void initView(View contentView) {
        emptyView = contentView.findViewById(R.id.empty_layout);
        emptyView.showContent();
        refreshLayout = contentView.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = contentView.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        recyclerView.setHasFixedSize(true);
        adapter = new MonitoryListAdapter(requireContext());
        adapter.setNotifyEnabled(true);
        adapter.setOnItemClickListener(new SuperAdapter.OnItemClickListener<MonitoryBean>() {
            @Override
            public void onItemClick(View v, int viewType, MonitoryBean item, int position) {
                // Tapping the camera that is already playing does nothing; any other camera is
                // started.
                playCamera(item, !item.equals(adapter.getPlayingCamera()));
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::refreshList);
        // The first load shows the refresh spinner while it waits.
        loadMonitoryList(true);
    }

    private void refreshList() {
        loadMonitoryList(true);
    }

    private void playCamera(CameraInfo cameraInfo, boolean shouldPlay) {
        // shouldPlay is false when the chosen camera is already playing, which skips restarting it.
        if (cameraInfo == null || !shouldPlay) {
            return;
        }
        // Only a VideoPlayActivity host actually plays the camera; the adapter's playing marker is
        // updated for any host.
        if (mActivity instanceof VideoPlayActivity) {
            ((VideoPlayActivity) mActivity).playCamera(cameraInfo);
        }
        adapter.playCamera(cameraInfo.getIndexCode());
    }

    private void loadMonitoryList(boolean isRefresh) {
        // The spinner is turned on only if it is not already showing, for example when a
        // pull-to-refresh started it.
        if (isRefresh && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        viewModel.loadList(equipmentUuid);
    }

    public static final class MonitoryModel extends RxViewModel {

        /**
         * Holds the latest response, success or failure; each loadList call replaces it.
         */
        final MutableLiveData<hik.business.bbg.publicbiz.model.BBGResponse<List<MonitoryBean>>> results = new MutableLiveData<>();

        public void loadList(String equipmentUuid) {
            // The request goes through the shared transformers and autoCancel() before its
            // response is written to results.
            SeqmasDataProvider.getInstance().getSeqmasApi()
                    .requestMonitoryList(equipmentUuid)
                    .compose(Transformers.singleTransformer())
                    .compose(autoCancel())
                    .subscribe(Observers.<List<MonitoryBean>>resultObserver(false, result -> results.setValue(result)));
        }
    }

    private static class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // Even positions form the left column with a 17dp outer and 7dp inner margin; odd
            // positions mirror that, which leaves 14dp between the two columns.
            if (position % 2 == 0) {
                outRect.left = SizeUtils.dp2px(17);
                outRect.right = SizeUtils.dp2px(7);
            } else {
                outRect.left = SizeUtils.dp2px(7);
                outRect.right = SizeUtils.dp2px(17);
            }
            outRect.bottom = SizeUtils.dp2px(12);
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int col = params.getSpanIndex();
            // With the two-span grid, every item's span index is 0 or 1, so each item gets the
            // 16dp top offset as well as its 12dp bottom offset.
            if (col == 0 || col == 1) {
                outRect.top = SizeUtils.dp2px(16);
            }
        }
    }

}
