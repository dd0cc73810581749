/*
 * Shows a tree of LevelBean items in an ExpandableListView through ProblemExpandableAdapter and
 * reports selection changes to its host activity. newInstance stores the data, the maximum level
 * and the scoring flag in the arguments, onCreate reads them back, and bindContentView builds the
 * adapter from them. loadData then attaches the selection listener and the expand and collapse
 * listeners, so it needs bindContentView to have run first. The expandedGroup field tracks the one
 * open group.
 */
package hik.business.ebg.patrolphone.moduel.inspection.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseFragment2;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;
import hik.business.ebg.patrolphone.moduel.inspection.activity.PatrolItemActivity;
import hik.business.ebg.patrolphone.moduel.inspection.adapter.ProblemExpandableAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class PatrolItemFragment extends BaseFragment2 {

    private ExpandableListView expandableListView;
    private ProblemExpandableAdapter adapter;
    private ArrayList<LevelBean> rootData;
    private int maxLevel;
    private boolean needScore;
    /**
     * -1 means no group is open.
     */
    private int expandedGroup = -1;

    public static PatrolItemFragment newInstance(ArrayList<LevelBean> rootData, int maxLevel, boolean needScore) {
        PatrolItemFragment fragment = new PatrolItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("rootData", rootData);
        args.putInt("maxLevel", maxLevel);
        args.putBoolean("needScore", needScore);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rootData = (ArrayList<LevelBean>) getArguments().getSerializable("rootData");
            maxLevel = getArguments().getInt("maxLevel");
            // A missing needScore key defaults to true, while a missing maxLevel reads as 0.
            needScore = getArguments().getBoolean("needScore", true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.patrolphone_fragment_patrolitem;
    }

    @Override
    protected void bindContentView(View contentView) {
        // An empty list stands in for absent arguments, so the adapter is never given null data.
        if (rootData == null) {
            rootData = new ArrayList<>();
        }

        adapter = new ProblemExpandableAdapter(getActivity(), needScore);
        expandableListView = contentView.findViewById(R.id.expandableListView);
        expandableListView.setAdapter(adapter);
        adapter.setListView(expandableListView);
        adapter.setData(rootData, maxLevel);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only redraws the rows from the data the adapter already holds, and it must not be called
     * before bindContentView has created the adapter.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadData() {
        adapter.setListener(new ProblemExpandableAdapter.SelectionListener() {
            @Override
            public void onItemSelected(LevelBean item) {
                // All three events just ask the host to refresh its selection. The cast requires
                // the host to be PatrolItemActivity, and the null check skips the call once the
                // fragment is detached.
                if (getActivity() != null) {
                    ((PatrolItemActivity) Objects.requireNonNull(getActivity())).refreshSelection();
                }
            }

            @Override
            public void onItemDeselected(LevelBean item) {
                if (getActivity() != null) {
                    ((PatrolItemActivity) Objects.requireNonNull(getActivity())).refreshSelection();
                }
            }

            @Override
            public void onDataChanged() {
                if (getActivity() != null) {
                    ((PatrolItemActivity) Objects.requireNonNull(getActivity())).refreshSelection();
                }
            }
        });

        expandableListView.setOnGroupExpandListener(groupPosition -> onGroupExpanded(groupPosition));
        expandableListView.setOnGroupCollapseListener(groupPosition -> onGroupCollapsed(groupPosition));
    }

    // Keeps only one group expanded at a time
    private void onGroupExpanded(int groupPosition) {
        if (groupPosition != expandedGroup) {
            // Collapsing the old group fires the collapse listener, which resets expandedGroup to
            // -1, so the new position must be stored after this call or it would be wiped.
            expandableListView.collapseGroup(expandedGroup);
            expandedGroup = groupPosition;
        }
    }

    private void onGroupCollapsed(int groupPosition) {
        expandedGroup = -1;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; the fragment only displays the data it is given.
        return null;
    }
}
