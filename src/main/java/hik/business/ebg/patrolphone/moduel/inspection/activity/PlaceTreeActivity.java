/*
 * Lets the user pick a region from an org tree and returns the choice to the calling activity as
 * its result. initView reads the "multi_select" extra into a static flag that the activity and its
 * nested fragment classes all read, and that flag picks both the list style and which callback the
 * tree gets. In single mode a node change goes through AreaSelectListener to the activity, which
 * returns addressId and addressName and finishes. In multi mode the fragment itself sets a
 * comma-joined list of node codes as the result, and the "完成" menu item finishes the activity.
 * onItemCheck relabels the tab at the clicked position and strips a leading slash from the shown
 * path.
 */
package hik.business.ebg.patrolphone.moduel.inspection.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;

import hik.business.bbg.orgtree.main.DataLoader;
import hik.business.bbg.orgtree.main.NodeCallbacks;
import hik.business.bbg.orgtree.main.OrgTreeFragment;
import hik.business.bbg.orgtree.main.bean.ListConfig;
import hik.business.bbg.orgtree.main.bean.Node;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.moduel.api.domain.RegionResponse;

import java.util.List;

/**
 * 区域选择 Activity
 */
public class PlaceTreeActivity extends BaseActivity{
    /**
     * Created in initFragment, which runs at the end of initView, so it exists before the "完成"
     * click handler can use it.
     */
    PlaceTreeFragment treeFragment;

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_place_tree;
    }

    /**
     * Static so the static nested fragment classes can read it without an activity reference; each
     * initView overwrites it from the intent, so it holds the value of the most recently created
     * instance.
     */
    private static boolean multiSelect = false;

    @Override
    protected void initView() {
        showTitle(getString(R.string.patrolphone_select_area));
        multiSelect = getIntent().getBooleanExtra("multi_select", false);
        if(multiSelect){
            TextView submit = new TextView(this);
            submit.setText("完成");
            addMenuView(submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    treeFragment.finishMultiSelect();
                    finish();
                }
            });
        }

        initFragment();
    }

    /**
     * Builds the fragment and wires the listener before adding it, so selections made once the
     * tree is showing already reach the activity. Then adds it hidden in one transaction and shows
     * it in a second; both commits run in that order.
     */
    public void initFragment(){
        treeFragment = new PlaceTreeFragment();
        treeFragment.setListener(new AreaSelectListener() {
            @Override
            public void onAreaSelected(String regionId, String regionName) {
                // The caller reads the choice under the keys "addressId" and "addressName".
                Intent intent = new Intent();
                intent.putExtra("addressId", regionId);
                intent.putExtra("addressName", regionName);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onAreaCleared(String regionId, String regionName) {
            }
        });
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, treeFragment, "fullScreenFragment")
                .hide(treeFragment).commit();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.show(treeFragment);
        fragmentTransaction.commit();
    }


    /**
     * Finishes with a custom exit animation; any result already set, such as the multi-select code
     * list, is still delivered.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.patrolphone_silent, R.anim.patrolphone_close_up);
        super.onBackPressed();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    public static class PlaceTreeFragment  extends  BaseTreeFragment {
        @Nullable
        @Override
        protected ListConfig defineListStyle() {
            // Empty selection is allowed only in single mode, and child multi-select follows the
            // same flag.
            ListConfig mStyle = new ListConfig();
            mStyle.setClosable(false);
            mStyle.setShowSearch(true);
            mStyle.setAllowEmpty(!multiSelect);
            mStyle.setShowCheckbox(false);
            mStyle.setChildMultiSelect(multiSelect);
            return mStyle;
        }

        @Override
        protected int defineOrgTreeStyle() {
            return 0;
        }
    }

    public abstract static class BaseTreeFragment extends OrgTreeFragment{

        private AreaSelectListener listener;
        private RegionNodeProvider dataLoader;
        private View rootView;


        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The root view is kept so onItemCheck can look up tab_layout and tv_node_path after
            // the tree has been built.
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            return rootView;
        }

        @NonNull
        @Override
        protected DataLoader createDataLoader() {
            dataLoader = new RegionNodeProvider();
            return dataLoader;
        }

        @NonNull
        @Override
        protected NodeCallbacks createSelectCallback() {
            // The callback type is fixed when the tree asks for it, using the static flag as it
            // stands at that moment.
            if(multiSelect){
                return new NodeCallbacks.NodesLoadedCallback(){
                    @Override
                    public void onNodesLoaded(@NonNull List<Node> nodeList) {
                        // More than four nodes shows a toast and keeps only the first four codes;
                        // for example, six nodes with codes A to F give "A,B,C,D". The size check
                        // ensures at least one trailing comma exists for subSequence to drop. The
                        // result is set but the activity is not finished here.
                        if(nodeList!= null && nodeList.size() > 0){
                            if(nodeList.size() > 4){
                                ToastUtils.showShort("至多选择4个区域");
                            }
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < nodeList.size() && i < 4; i++) {
                                sb.append(nodeList.get(i).getCode());
                                sb.append(",");
                            }
                            Intent intent  = new Intent();
                            intent.putExtra("multi_selected_location", String.valueOf(sb.subSequence(0, sb.length() - 1)));
                            getActivity().setResult(RESULT_OK, intent);
                        }
                    }
                };
            }else{
                return new NodeCallbacks.NodeChangedCallback(){
                    @Override
                    public void onNodeChanged(@NonNull Node node, @Nullable String event) {
                        // Node data is cast to RegionResponse.RowsBean, so every node this tree
                        // delivers must carry that type.
                        RegionResponse.RowsBean data = (RegionResponse.RowsBean) node.getData();
                        if(listener != null){
                            listener.onAreaSelected(data.getRegionId(), data.getRegionName());
                        }
                    }
                };
            }

        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onItemCheck(@NonNull Node node, int position) {
            RegionResponse.RowsBean data = (RegionResponse.RowsBean) node.getData();
            // isLeaf is compared as the string "true"; for a leaf the listener gets onAreaCleared,
            // which the activity ignores.
            if("true".equals(data.getIsLeaf())){
                if(listener != null){
                    listener.onAreaCleared(data.getRegionId(), data.getRegionName());
                }
            }
            TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
            TextView textView = rootView.findViewById(R.id.tv_node_path);
            // Only an existing tab at this position is renamed to the checked region's name.
            if(tabLayout.getTabCount() > position){
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                if(tab != null){
                    tab.setText(data.getRegionName());
                }
            }
            // The path is read after super.onItemCheck, which updates it; a single leading "/" is
            // removed, so "/A/B" is shown as "A/B".
            super.onItemCheck(node, position);
            String path = textView.getText().toString().trim();
            if(path.length() > 0){
                if(path.startsWith("/")){
                    textView.setText(path.substring(1));
                }
            }
        }

        @Override
        protected void onShadowClick() {
            super.onShadowClick();

        }

        /**
         * initFragment sets this before the fragment is added; with no listener, single-select
         * changes are dropped.
         */
        public void setListener(AreaSelectListener listener){
            this.listener = listener;
        }
    }

    /**
     * Receives region picks from BaseTreeFragment: onAreaSelected for a single-mode node change
     * and onAreaCleared for a checked leaf.
     */
    public interface AreaSelectListener{
        void onAreaSelected(String regionId, String regionName);
        void onAreaCleared(String regionId, String regionName);
    }
}
