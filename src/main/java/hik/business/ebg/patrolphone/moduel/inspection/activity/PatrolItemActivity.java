/*
 * Lets the user pick inspection items from a level hierarchy, shows them as swipeable pages, keeps
 * a running count and deduction score of the picks, and returns the picks to the caller. initView
 * reads the earlier selection and ids from the intent and asks the presenter to load the levels.
 * showLevels then calls bindLevels, which finds the deepest level, copies earlier picks onto the
 * fresh beans, builds a tree under levelId and creates the pages. After each change,
 * refreshSelection rebuilds selectedItems from that tree and redraws the bottom summary. maxLevel
 * decides whether tabs appear, which summary and panel are used, and what maxLevel is sent back on
 * save.
 */
package hik.business.ebg.patrolphone.moduel.inspection.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.tabs.TabLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.hipublic.widget.dialog.CommonDialog;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BaseFragment2;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;
import hik.business.ebg.patrolphone.moduel.inspection.adapter.TabPagerAdapter;
import hik.business.ebg.patrolphone.moduel.inspection.fragment.PatrolItemFragment;
import hik.business.ebg.patrolphone.moduel.inspection.contract.LevelContract;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.OtherLevelPresenter;
import hik.business.ebg.patrolphone.utils.BaseCaptureAdapter;
import hik.business.ebg.patrolphone.utils.TextEllipsizeUtils;
import hik.business.ebg.patrolphone.widget.HuiTabLayoutView;
import hik.business.ebg.patrolphone.widget.LineBreakLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查项选择页面
 */
public class PatrolItemActivity extends BaseActivity implements LevelContract.LevelView {

    /**
     * Top-level nodes of the tree built by buildLevelTree, with each node's children in its
     * leafBean list; collectSelectedItems reads selection flags from here.
     */
    private ArrayList<LevelBean> allLevels = new ArrayList<>();


    /**
     * Highest getLevel() value in the loaded list, with 0 while nothing is loaded. Values of 3 or
     * more give one page per top node, 2 gives a single flat page, and anything lower shows the
     * no-data tip.
     */
    private int maxLevel;

    /**
     * Read from the intent and defaulting to true; it controls whether the total score and the
     * per-row scores are shown.
     */
    private boolean needScore;

    /**
     * 背景
     */
    private View backgroundView;
    /** 标签列表容器 */
    private LinearLayout lineBreakContainer;
    /** 标签列表 */
    private LineBreakLayout lineBreakLayout;
    /** 下拉箭头图标 */
    private ImageView arrowImage;
    /** 下拉箭头区域 */
    private RelativeLayout angleDownLayout;
    /**
     * 左右滑动的ViewPager
     */
    private ViewPager viewPager;

    private HuiTabLayoutView tabLayout;

    private RelativeLayout tabContainer;

    // 已选面板
    private View selectedPanel;
    /** 选择图标 */
    private ImageView boxImage;
    /** 已选数量 */
    private TextView selectedCountText;
    /** 面板中已选数量 */
    private TextView selectedItemCountText;
    /** 总分数 */
    private TextView totalScoreText;
    /** 保存按钮 */
    private TextView saveText;
    /** 碎片管理器 */
    private FragmentManager fragmentManager;
    /**
     * Pages held by the ViewPager, each cast to PatrolItemFragment in refreshFragments;
     * setupFragments appends to it.
     */
    private List<BaseFragment2> fragments;

    /**
     * Created the first time the selected panel opens and reused after that.
     */
    private PatrolItemActivity.SelectedItemAdapter selectedAdapter;

    /**
     * Built lazily on the first clear click and reused for every later click.
     */
    private CommonDialog clearDialog;

    /**
     * Starts as the list passed under KEY_SELECTED, or empty. After the first refreshSelection it
     * holds only beans taken from the tree. The same list object is handed to the panel adapter
     * and returned on save.
     */
    private ArrayList<LevelBean> selectedItems;
    /**
     * Parent id of the top-level nodes; buildLevelTree starts from it at level 2.
     */
    private String levelId;
    private String taskId;
    private String patrolObjId;

    /**
     * createPresenter returns this object, and initView casts presenter to OtherLevelPresenter to
     * start loading.
     */
    protected OtherLevelPresenter createItemPresenter() {
        return new OtherLevelPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createItemPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_patrolitem;
    }

    @Override
    protected void initView() {
        showTitle(getString(R.string.patrolphone_assessment_item));
        // A selection returned by an earlier visit to this page comes back in under the same key
        // that the save button writes.
        selectedItems = (ArrayList<LevelBean>) getIntent().getSerializableExtra("KEY_SELECTED");
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        levelId = getIntent().getStringExtra("level_id");
        taskId = getIntent().getStringExtra("taskId");
        patrolObjId = getIntent().getStringExtra("patrolObjId");
        // Scores are shown unless the caller passes false.
        needScore = getIntent().getBooleanExtra("needScore", true);
        backgroundView = findViewById(R.id.view_background);
        lineBreakContainer = findViewById(R.id.fl_linebreak_layout);
        lineBreakLayout = findViewById(R.id.lineBreakLayout);
        arrowImage = findViewById(R.id.iv_angle_down);
        angleDownLayout = findViewById(R.id.rl_angle_down);
        viewPager = findViewById(R.id.academic_view_pager);
        tabContainer = findViewById(R.id.rl_tablayout);
        // Tabs stay hidden until updateTabVisibility finds more than a flat list.
        tabContainer.setVisibility(View.GONE);

        boxImage = findViewById(R.id.ivBox);

        selectedCountText = findViewById(R.id.tvSelectedCount);
        selectedItemCountText = findViewById(R.id.tvSelectedCount2);
        totalScoreText = findViewById(R.id.tvTotalScore);
        saveText = findViewById(R.id.tvSave);
        tabLayout = findViewById(R.id.hui_tablayout_res);

        tabLayout.setTabTextSelectedColor(ActivityCompat.getColor(this, R.color.hui_brand));
        tabLayout.setTabIndicatorColor(ActivityCompat.getColor(this, R.color.hui_brand));
        tabLayout.setGravity(0);
        // The tab widget's width callback decides whether the dropdown arrow area is shown.
        tabLayout.setTabWidthListener(visible -> setAngleDownVisible(visible));
        fragments = new ArrayList<>();
        ((OtherLevelPresenter) presenter).loadOtherLevelItems(taskId, levelId, patrolObjId);
    }

    /**
     * Shows or hides the arrow area that opens the full label list.
     */
    private void setAngleDownVisible(boolean visibility) {
        if (visibility) {
            angleDownLayout.setVisibility(View.VISIBLE);
        } else {
            angleDownLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置 Item 栏的显示状态
     */
    private void setPanelVisible(int visibility) {
        // The dim background and the label container always change together, and the arrow icon
        // points up while the list is open.
        backgroundView.setVisibility(visibility);
        lineBreakContainer.setVisibility(visibility);
        arrowImage.setImageDrawable(ActivityCompat.getDrawable(this, visibility == View.VISIBLE ? R.mipmap.patrolphone_icon_arrow_up : R.mipmap.patrolphone_icon_arrow_down));
    }

    /**
     * Rebuilds selectedItems from the tree and then picks the summary for the depth. At depth 4 or
     * more, each entry is a level-3 item with leaf problems. At depth 2 or 3, each entry is scored
     * on its own. Other depths leave the summary unchanged.
     */
    public void refreshSelection() {
        collectSelectedItems();
        if (maxLevel >= 4) {
            updateSelectedLeafSummary();
        } else if (maxLevel == 3 || maxLevel == 2) {
            updateSelectedSummary();
        }
    }

    /**
     * 更新所选的数量和总分
     */
    private void updateSelectedSummary() {
        // Since collectSelectedItems adds only selected beans, count ends up equal to the list
        // size. Score is the sum of their patrol scores.
        int score = 0;
        int count = 0;
        for (LevelBean selected : selectedItems) {
            if (selected != null && selected.isSelected()) {
                score += selected.getPatrolScore();
                count++;
            }
        }
        // With at least one pick, the panel button and save are enabled and the badge shows the
        // count. With none, they are disabled and dimmed to 40% opacity.
        if (count > 0) {
            boxImage.setEnabled(true);
            saveText.setEnabled(true);
            saveText.setAlpha(1f);
            selectedCountText.setVisibility(View.VISIBLE);
            selectedCountText.setText(String.valueOf(count));
            selectedItemCountText.setText(getString(R.string.patrolphone_total_item_selected, count));
            totalScoreText.setTextSize(16);
            totalScoreText.setTextColor(ContextCompat.getColor(PatrolItemActivity.this, R.color.hui_neutral_70));
        } else {
            boxImage.setEnabled(false);
            saveText.setEnabled(false);
            saveText.setAlpha(0.4f);
            selectedCountText.setVisibility(View.GONE);
            totalScoreText.setText(R.string.patrolphone_not_selected);
            totalScoreText.setTextSize(14);
            totalScoreText.setTextColor(ContextCompat.getColor(PatrolItemActivity.this, R.color.hui_neutral_40));
        }
        // INVISIBLE rather than GONE keeps the score's space in the layout when scores are hidden.
        totalScoreText.setVisibility(needScore ? View.VISIBLE : View.INVISIBLE);
        // A positive total is shown as a deduction, so 7 shows as "-7"; a total of 0 shows as "0".
        totalScoreText.setText(getString(R.string.patrolphone_problem_score, score > 0 ? "-" + score : score + ""));
    }

    /**
     * 更新所选的数量和总分
     */
    private void updateSelectedLeafSummary() {
        // Each entry is a level-3 bean already filtered as selected, so the count is the number of
        // picked level-3 items, not of leaves.
        int count = selectedItems.size();
        if (count > 0) {
            boxImage.setEnabled(true);
            saveText.setEnabled(true);
            saveText.setAlpha(1f);
            selectedCountText.setVisibility(View.VISIBLE);
            selectedCountText.setText(String.valueOf(count));
            selectedItemCountText.setText(getString(R.string.patrolphone_total_item_selected, selectedItems.size()));
            totalScoreText.setTextSize(16);
            totalScoreText.setTextColor(ContextCompat.getColor(PatrolItemActivity.this, R.color.hui_neutral_70));
        } else {
            boxImage.setEnabled(false);
            saveText.setEnabled(false);
            saveText.setAlpha(0.4f);
            selectedCountText.setVisibility(View.GONE);
            totalScoreText.setText(R.string.patrolphone_not_selected);
            totalScoreText.setTextSize(14);
            totalScoreText.setTextColor(ContextCompat.getColor(PatrolItemActivity.this, R.color.hui_neutral_40));
        }

        // The score comes only from the selected leaves under each entry. For example, one entry
        // with selected leaves scored 2 and 3 and another with none gives a count of 2 and a score
        // of 5, shown as "-5".
        int score = 0;
        for (LevelBean level1 : selectedItems) {
            if (level1 != null) {
                if (null != level1.getLeafBean()) {
                    for (LevelBean nodeBean : level1.getLeafBean()) {
                        if (nodeBean.isSelected()) {
                            score += nodeBean.getPatrolScore();
                        }
                    }
                }
            }
        }
        totalScoreText.setVisibility(needScore ? View.VISIBLE : View.INVISIBLE);
        totalScoreText.setText(getString(R.string.patrolphone_problem_score, score > 0 ? "-" + score : score + ""));
    }

    /**
     * Starts from an empty list each time so deselected beans drop out. At depth 3 or more it
     * gathers the selected children of every top node. At depth 2 it gathers the selected top
     * nodes. Other depths leave the list empty.
     */
    private void collectSelectedItems() {
        selectedItems.clear();
        if (maxLevel >= 3) {
            for (LevelBean three : allLevels) {
                if (three != null) {
                    if (null != three.getLeafBean()) {
                        for (LevelBean four : three.getLeafBean()) {
                            if (four != null && four.isSelected()) {
                                selectedItems.add(four);
                            }
                        }
                    }
                }
            }
        } else if (maxLevel == 2) {
            for (LevelBean three : allLevels) {
                if (three != null && three.isSelected()) {
                    selectedItems.add(three);
                }
            }
        }
    }

    /**
     * 刷新左右滑动页面中所有的fragment
     */
    private void refreshFragments() {
        // Each page redraws from the shared beans, so flags cleared here by delete or clear show
        // up on every page, not only the visible one.
        if (fragments != null) {
            if (fragments.size() > 0) {
                for (int index = 0; index < fragments.size(); index++) {
                    ((PatrolItemFragment) fragments.get(index)).refreshList();
                }
            }
        }
    }

    @Override
    protected void loadData() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab events are ignored until the labels are set, which happens only on the paged
                // path. A selected tab closes the dropdown, moves the pager and highlights the
                // matching label.
                if (!lineBreakLayout.isLabelNull()) {
                    setPanelVisible(View.GONE);
                    viewPager.setCurrentItem(tab.getPosition());
                    lineBreakLayout.setSelectPosition(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                setPanelVisible(View.GONE);
            }
        });
        //点解箭头区域
        angleDownLayout.setOnClickListener(v -> {
            // Toggles the label dropdown; opening it hides the selected panel first so only one
            // overlay is shown.
            if (lineBreakContainer.getVisibility() == View.VISIBLE) {
                setPanelVisible(View.GONE);
            } else {
                if (selectedPanel != null) {
                    selectedPanel.setVisibility(View.GONE);
                }
                setPanelVisible(View.VISIBLE);
            }
        });
        //关闭面板
        backgroundView.setOnClickListener(view -> setPanelVisible(View.GONE));
        // Choosing a label closes the dropdown and jumps the pager to that page.
        lineBreakLayout.setLabelListener(position -> {
            setPanelVisible(View.GONE);
            viewPager.setCurrentItem(position);
        });
        //选中显示列表
        boxImage.setOnClickListener(view -> {
            // The panel type follows the depth: leaf-detail rows at 4 or more, flat rows at 2 or
            // 3.
            if (maxLevel >= 4) {
                showLeafSelectedPanel();
            } else if (maxLevel == 3 || maxLevel == 2) {
                showSelectedPanel();
            }
        });
        //点击clear按钮
        findViewById(R.id.tvClear).setOnClickListener(v -> {
            if (clearDialog == null) {
                CommonDialog.Builder builder = new CommonDialog.Builder(this);
                builder.setTitle(R.string.patrolphone_clear);
                builder.setMessage(R.string.patrolphone_to_clear_all);

                builder.setNegativeButton(R.string.patrolphone_common_cancel, dialog -> {
                            clearDialog.dismiss();
                        }
                );
                builder.setPositiveButton(R.string.patrolphone_sure, (dialog, which) -> {
                    // Clears the flag on each picked item and on every child in its leafBean list
                    // before emptying the list. The pages and summary are then redrawn from the
                    // now-unflagged tree.
                    for (LevelBean uiLevelBean : selectedItems) {
                        uiLevelBean.setSelected(false);
                        List<LevelBean> children = uiLevelBean.getLeafBean();
                        for (LevelBean uiLevelChildBean : children) {
                            uiLevelChildBean.setSelected(false);
                        }
                    }
                    selectedItems.clear();

                    refreshFragments();
                    refreshSelection();
                    clearDialog.dismiss();
                    selectedPanel.setVisibility(View.GONE);
                });
                clearDialog = builder.create();
            }
            clearDialog.show();
        });

        saveText.setOnClickListener(v -> {
            Intent i = new Intent();
            // Only at depth 4 can the reported depth drop. The loop stops at the first picked item
            // that has leaves and reports 4; if no picked item has leaves, it reports 3. For
            // example, items with 0 and then 2 leaves give 3 and then 4, so 4 is reported. An
            // empty selection keeps 4.
            if (maxLevel == 4) {
                int maxItemLevel = 4;
                for (int j = 0; j < selectedItems.size(); j++) {
                    if (selectedItems.get(j).getLeafBean().size() > 0) {
                        maxItemLevel = 4;
                        break;
                    } else {
                        maxItemLevel = 3;
                    }
                }
                if (maxItemLevel == 3) {
                    i.putExtra("maxLevel", maxItemLevel);
                } else {
                    i.putExtra("maxLevel", maxLevel);
                }
            } else {
                i.putExtra("maxLevel", maxLevel);
            }
            // The list goes back under the same key that initView reads, so the caller can pass it
            // back in to restore the picks.
            i.putExtra("KEY_SELECTED", selectedItems);
            setResult(RESULT_OK, i);
            finish();
        });
    }

    /**
     * 展示子节点选中项目
     */
    private void showLeafSelectedPanel() {
        // The panel and its list are set up once by whichever show method runs first; later calls
        // only toggle it.
        if (selectedPanel == null) {
            selectedPanel = findViewById(R.id.vSelected);
            selectedPanel.findViewById(R.id.viewEmpty).setOnClickListener(v -> selectedPanel.setVisibility(View.GONE));

            SwipeRecyclerView recyclerView = selectedPanel.findViewById(R.id.smrv);
            recyclerView.setLayoutManager(new LinearLayoutManager(PatrolItemActivity.this));
            recyclerView.setAutoLoadMore(false);

            selectedAdapter = new PatrolItemActivity.SelectedItemAdapter(PatrolItemActivity.this, needScore);
            selectedAdapter.setOnDeleteClick(v -> {
                // The row position comes from the tag set in bindItem.
                Integer position = (Integer) v.getTag();
                if (position != null) {
                    LevelBean uiLevelBean = (LevelBean) selectedAdapter.getItem(position);
                    // Clears the item and all its children, then removes it from the shared list
                    // and the adapter. refreshSelection then rebuilds the list from the tree,
                    // which no longer has these flags.
                    uiLevelBean.setSelected(false);
                    selectedItems.remove(uiLevelBean);
                    List<LevelBean> children = uiLevelBean.getLeafBean();
                    for (LevelBean uiLevelChildBean : children) {
                        uiLevelChildBean.setSelected(false);
                    }
                    selectedAdapter.removeItem(position);
                    // Rebinding every row refreshes each delete button's position tag after the
                    // removal shifts later rows.
                    selectedAdapter.notifyDataSetChanged();

                    refreshFragments();
                    refreshSelection();
                    // The panel closes itself once the last pick is deleted.
                    if (selectedItems == null || selectedItems.isEmpty()) {
                        selectedPanel.setVisibility(View.GONE);
                    }
                }
            });
            recyclerView.setAdapter(selectedAdapter);
        }

        if (selectedPanel.getVisibility() == View.VISIBLE) {
            selectedPanel.setVisibility(View.GONE);
        } else {
            selectedPanel.setVisibility(View.VISIBLE);
            // Posted so the height check runs after the panel has been laid out and the list has a
            // measured height.
            selectedPanel.post(this::adjustSelectedListHeight);
            selectedAdapter.setData(selectedItems);
        }
    }

    /**
     * On a 1920-pixel screen, a list taller than 960 is fixed at 960; shorter lists keep their
     * height.
     */
    private void adjustSelectedListHeight() {
        SwipeRecyclerView rvSelected = selectedPanel.findViewById(R.id.smrv);
        // After layout, the list is capped at half of the value returned by ScreenUtils.getScreenHeight().
        if (rvSelected.getHeight() > ScreenUtils.getScreenHeight() / 2) {
            ViewGroup.LayoutParams params = rvSelected.getLayoutParams();
            params.height = ScreenUtils.getScreenHeight() / 2;
            rvSelected.setLayoutParams(params);
        }
    }

    /**
     * 显示选择的选项
     */
    private void showSelectedPanel() {
        // Same setup as the leaf panel, except the adapter uses mode 3, so rows show each item's
        // own score and no child names.
        if (selectedPanel == null) {
            selectedPanel = findViewById(R.id.vSelected);
            selectedPanel.findViewById(R.id.viewEmpty).setOnClickListener(v -> selectedPanel.setVisibility(View.GONE));

            SwipeRecyclerView recyclerView = selectedPanel.findViewById(R.id.smrv);
            recyclerView.setLayoutManager(new LinearLayoutManager(PatrolItemActivity.this));
            recyclerView.setAutoLoadMore(false);

            selectedAdapter = new PatrolItemActivity.SelectedItemAdapter(PatrolItemActivity.this, needScore);
            selectedAdapter.setDisplayMode(3);
            selectedAdapter.setOnDeleteClick(v -> {
                Integer position = (Integer) v.getTag();
                if (position != null) {
                    LevelBean uiLevelBean = (LevelBean) selectedAdapter.getItem(position);
                    uiLevelBean.setSelected(false);
                    selectedItems.remove(uiLevelBean);
                    List<LevelBean> children = uiLevelBean.getLeafBean();
                    for (LevelBean uiLevelChildBean : children) {
                        uiLevelChildBean.setSelected(false);
                    }
                    selectedAdapter.removeItem(position);
                    selectedAdapter.notifyDataSetChanged();

                    refreshFragments();
                    refreshSelection();
                    if (selectedItems == null || selectedItems.isEmpty()) {
                        selectedPanel.setVisibility(View.GONE);
                    }
                }
            });
            recyclerView.setAdapter(selectedAdapter);
        }

        if (selectedPanel.getVisibility() == View.VISIBLE) {
            selectedPanel.setVisibility(View.GONE);
        } else {
            selectedPanel.setVisibility(View.VISIBLE);
            selectedPanel.post(this::adjustLevelListHeight);
            selectedAdapter.setData(selectedItems);
        }
    }

    /**
     * Caps the list at half the screen height once it has been measured, as for the leaf panel.
     */
    private void adjustLevelListHeight() {
        SwipeRecyclerView rvSelected = selectedPanel.findViewById(R.id.smrv);
        if (rvSelected.getHeight() > ScreenUtils.getScreenHeight() / 2) {
            ViewGroup.LayoutParams params = rvSelected.getLayoutParams();
            params.height = ScreenUtils.getScreenHeight() / 2;
            rvSelected.setLayoutParams(params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity.
        if (clearDialog != null) {
            clearDialog.dismiss();
        }
    }

    @Override
    public void showLevels(final List<LevelBean> levels) {
        statusViewHelper.showContent();
        bindLevels(levels);
    }

    @Override
    public void showLevelFailure(String msg) {
        // The failure message is not shown; the page shows the no-data tip instead.
        statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
    }

    /**
     * 绑定层级展示数据
     */
    private void bindLevels(final List<LevelBean> levels) {
        // An empty result shows the no-data tip and leaves the pages and summary untouched.
        if (levels.size() == 0) {
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
            return;
        }
        maxLevel = 0;
        for (LevelBean levelBean : levels) {
            if (levelBean.getLevel() > maxLevel) {
                maxLevel = levelBean.getLevel();
            }
        }

        // Earlier picks are matched to the fresh beans by patrolTaskItemId, first for the item
        // itself and then for each of its leaves. The matches take the earlier flag and score.
        // This runs before buildLevelTree, so a restored non-zero score is not replaced by the
        // default item score.
        for (LevelBean selected : selectedItems) {
            for (LevelBean level : levels) {
                if (level.getPatrolTaskItemId().equals(selected.getPatrolTaskItemId()) && selected.isSelected()) {
                    level.setPatrolScore(selected.getPatrolScore());
                    level.setSelected(true);
                }
            }
            if (selected != null && !selected.getLeafBean().isEmpty()) {
                for (LevelBean leafBean : selected.getLeafBean()) {
                    for (LevelBean level : levels) {
                        if (level.getPatrolTaskItemId().equals(leafBean.getPatrolTaskItemId()) && leafBean.isSelected()) {
                            level.setPatrolScore(leafBean.getPatrolScore());
                            level.setSelected(true);
                        }
                    }
                }
            }

        }
        // Builds the tree in place: consumed entries in levels are set to null.
        allLevels = buildLevelTree(levels, levelId, 2);

        updateTabVisibility(allLevels, maxLevel);

        setupFragments();
        refreshSelection();
    }

    private void updateTabVisibility(List<LevelBean> levels, int max) {
        // A depth of 2 gives one flat page with nothing to tab between, so the tabs hide; an empty
        // tree hides them too.
        if (max == 2 || (levels == null || levels.size() <= 0)) {
            tabContainer.setVisibility(View.GONE);
        } else {
            tabContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setupFragments() {
        // One page per top node holds that node's children, and the tab titles and dropdown labels
        // use the same node names in the same order. The pager keeps up to four pages on each side
        // of the current one alive.
        if (maxLevel >= 3) {
            // 左右滑动加载页面
            fragmentManager = getSupportFragmentManager();
            String[] titles = new String[allLevels.size()];
            for (int i = 0; i < allLevels.size(); i++) {
                titles[i] = allLevels.get(i).getItemName();
            }
            for (int i = 0; i < titles.length; i++) {
                fragments.add(PatrolItemFragment.newInstance((ArrayList<LevelBean>) allLevels.get(i).getLeafBean(), maxLevel, needScore));
            }
            TabPagerAdapter pagerAdapter = new TabPagerAdapter(fragmentManager, fragments);
            lineBreakLayout.setLabels(allLevels, true);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.resetAllTabs(titles);
            viewPager.setCurrentItem(0);
            viewPager.setOffscreenPageLimit(4);
        } else if (maxLevel == 2) {
            // 左右滑动加载页面
            fragmentManager = getSupportFragmentManager();
            // At depth 2 a single page lists the top nodes themselves.
            fragments.add(PatrolItemFragment.newInstance((ArrayList<LevelBean>) allLevels, maxLevel, needScore));
            TabPagerAdapter pagerAdapter = new TabPagerAdapter(fragmentManager, fragments);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setCurrentItem(0);
            viewPager.setOffscreenPageLimit(4);
        } else {
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
        }
    }

    /**
     * 遍历所有节点
     */
    private ArrayList<LevelBean> buildLevelTree(List<LevelBean> levels, String parentId,
                                                int level) {
        // Collects the entries at the given level whose parent id matches. A zero patrol score
        // defaults to the item score. Status 2 entries are dropped, and their children are never
        // reached because recursion starts only from kept entries. Each matched entry is set to
        // null so later scans skip it. For example, with parent "A": B (parent A, level 2) and C
        // (parent B, level 3) give [B], and B's leafBean is [C].
        ArrayList<LevelBean> leafList = new ArrayList<>();
        for (int i = 0; i < levels.size(); i++) {
            if (levels.get(i) != null && levels.get(i).getItemParentId().equals(parentId)
                    && level == levels.get(i).getLevel()) {
                LevelBean leaf = levels.get(i);
                if (leaf.getPatrolScore() == 0) {
                    leaf.setPatrolScore(leaf.getItemScore());
                }
                if (leaf.getStatus() != 2) {
                    leafList.add(leaf);
                    levels.set(i, null);//避免重复查找
                    // Children are searched by this node's patrolItemId at the next level down.
                    leaf.setLeafBean(buildLevelTree(levels, leaf.getPatrolItemId(), level + 1));//查找子节点
                } else {
                    levels.set(i, null);
                }

            }
        }
        return leafList;
    }

    /**
     * 已选项目列表适配器
     */
    static class SelectedItemAdapter extends BaseCaptureAdapter<LevelBean, PatrolItemActivity.SelectedItemViewHolder> {
        private View.OnClickListener deleteListener;
        /**
         * Mode 4 shows the selected child names and sums their scores; any other value shows the
         * item's own score.
         */
        private int viewType = 4;//默认 四层显示,三层显示的是 3
        private boolean showScore;

        SelectedItemAdapter(Context context, boolean showScore) {
            super(context);
            this.showScore = showScore;
        }

        /**
         * 配置显示层级，四层为 4，三层为 3
         */
        void setDisplayMode(int viewType) {
            this.viewType = viewType;
        }

        @NonNull
        public SelectedItemViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SelectedItemViewHolder(LayoutInflater.from(context).inflate(R.layout.patrolphone_items_postil_recyler_item_selected, parent, false));
        }

        public void bindItem(@NonNull SelectedItemViewHolder holder, int position) {
            LevelBean uiLevelBean = items.get(position);

            // The position tag lets the shared delete listener find which row was tapped.
            holder.ivDelete.setTag(position);
            //设置项目名称
            holder.tvName.setText(uiLevelBean.getItemName());
            holder.ivDelete.setOnClickListener(deleteListener);

            StringBuilder stringBuilder = new StringBuilder();
            List<LevelBean> children = uiLevelBean.getLeafBean();
            int itemScore = 0;//默认为0
            holder.tvScore.setVisibility(showScore ? View.VISIBLE : View.GONE);

            // In mode 4, names of selected children are joined with " | " and their scores summed;
            // children scored 2 and 3 show "-5分". A sum of 0 or less shows "-1分", as does a
            // non-positive own score in the other mode.
            if (viewType == 4) {
                for (LevelBean uiLevelChildBean : children) {
                    if (uiLevelChildBean.isSelected()) {
                        stringBuilder.append(uiLevelChildBean.getItemName()).append(" | ");
                        itemScore += uiLevelChildBean.getPatrolScore();
                    }
                }
                //设置最后的分数
                holder.tvScore.setText((itemScore > 0 ? "-" + itemScore : "-1") + "分");
            } else {

                itemScore = uiLevelBean.getPatrolScore();
                //设置项目分值
                holder.tvScore.setText((itemScore > 0 ? "-" + itemScore : "-1") + "分");
            }

            String problems = stringBuilder.toString();
            if (problems.length() > 0) {
                // Removing the last two characters turns "A | B | " into "A | B ".
                problems = problems.substring(0, problems.length() - 2);
                holder.tvProblemNames.setVisibility(View.VISIBLE);
                holder.tvProblemNames.setText(problems);
                // Posted so the ellipsizing runs after the text view has been laid out.
                holder.tvProblemNames.post(() -> {
                    setRealEllipsized(holder);
                });
            } else {
                holder.tvProblemNames.setVisibility(View.GONE);
            }
        }

        private static void setRealEllipsized(SelectedItemViewHolder holder) {
            // The shortened text replaces the full text only when the helper returns something
            // non-empty.
            String ellipsizedText = TextEllipsizeUtils.ellipsize(holder.tvProblemNames);
            if (!TextUtils.isEmpty(ellipsizedText)) {
                holder.tvProblemNames.setText(ellipsizedText);
            }
        }

        @NonNull
        @Override
        public PatrolItemActivity.SelectedItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull PatrolItemActivity.SelectedItemViewHolder holder, int position) {
            bindItem(holder, position);
        }

        void setOnDeleteClick(View.OnClickListener onClickListener) {
            this.deleteListener = onClickListener;
        }
    }

    /**
     * Holds the row views: item name, score, joined problem names and the delete button whose tag
     * carries the row position.
     */
    static class SelectedItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvScore;
        TextView tvProblemNames;
        View ivDelete;

        SelectedItemViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvProblemNames = itemView.findViewById(R.id.tvProblemNames);
            tvScore = itemView.findViewById(R.id.tvScore);
            ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }

}
