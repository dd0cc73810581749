/*
 * Runs one patrol task: it loads the task's patrol objects, shows the current object's top-level
 * check items as tabs, and hosts one TaskItemFragment for the selected tab. initView either asks
 * the user to accept the task (intentTag 2) or calls presenter.loadObjList directly. The presenter
 * answers through showObjects, which makes the first object current and calls loadObjTasks; the
 * level reply reaches showLevelList, where bindLevels keeps level-1 items and selects tab 0, and
 * the tab listener calls showTab to swap in the fragment. objList, currentObj, levelList and
 * currentIndex are shared by all of these, and a status of 2 marks an object or item as done.
 * Fragments call back selectNextTab, onItemFinished and finishAllItems, while ending an object
 * goes through finishTaskItem and then showComplete, which moves on to the next object or closes
 * when every object is done.
 */
package hik.business.ebg.patrolphone.moduel.inspection.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjListBean;
import hik.business.ebg.patrolphone.moduel.inspection.contract.ObjectListContract;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.TaskItemPresenter;
import hik.business.ebg.patrolphone.moduel.inspection.fragment.TaskItemFragment;
import hik.business.ebg.patrolphone.utils.TodoRefreshUtils;
import hik.business.ebg.patrolphone.widget.HuiTabLayoutView;
import hik.business.ebg.patrolphone.widget.LineBreakLayout;
import hik.business.ebg.patrolphone.widget.ObjItemPopupView;
import hik.hui.dialog.HuiDialog;
import hik.hui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 任务执行
 */
public class PlanDetailActivity extends BaseActivity implements ObjectListContract.ObjectListView {
    private View headerView;
    private TextView titleView, rightView;
    private ObjItemPopupView objItemPopupView;
    /**
     * Replaced as a whole by showObjects; the initial empty list keeps the object popup disabled
     * until data arrives.
     */
    private List<ObjListBean> objList = new ArrayList<>();
    private String taskid;
    /**
     * Null until showObjects picks an object; loadObjTasks, showTab, bindLevels and onEndConfirm
     * all dereference it.
     */
    private ObjListBean currentObj;
    private FragmentManager manager;
    private HuiTabLayoutView hui_tablayout;
    private LineBreakLayout lineBreakLayout;
    private RelativeLayout rl_tablayout;
    private LinearLayout fl_linebreak_layout;
    private ImageView iv_angle_down;
    private RelativeLayout rl_angle_down;
    private View view_background;
    /**
     * Level-1 items of the current object, cleared and refilled by bindLevels; an item's index
     * equals its tab position.
     */
    private List<LevelBean> levelList = new ArrayList<>();
    //intentTag区分进入的任务执行界面
    private int intentTag = 0;
    /**
     * Index of the tab whose fragment is shown, set by showTab and used by selectNextTab and
     * finishAllItems.
     */
    private int currentIndex;
    /**
     * Index of currentObj within objList, used to highlight the popup row.
     */
    private int selectPatrolobjPosition = 0;

    @Override
    protected BasePresenter createPresenter() {
        return createTaskPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_plan_detail;
    }

    protected TaskItemPresenter createTaskPresenter() {
        return new TaskItemPresenter(this);
    }


    @Override
    protected void initView() {
        intentTag = getIntent().getIntExtra("intentTag", 0);
        // The task id is read before the branch below, because both the receive path and the
        // direct load need it.
        taskid = getIntent().getStringExtra("patrolTaskId");
        headerView = View.inflate(this, R.layout.patrolphone_header_inspectionlist, null);
        setTitleContent(headerView);
        RelativeLayout layout = headerView.findViewById(R.id.patrolphone_header_inspectionlist_back_rl);
        layout.setOnClickListener(view -> onBackClick(view));
        LinearLayout ll_title = headerView.findViewById(R.id.ll_title);
        ll_title.setOnClickListener(view -> onTitleClick(view));
        titleView = headerView.findViewById(R.id.patrolphone_header_inspectionlist_title_tv);
        rightView = headerView.findViewById(R.id.tv_right);
        rightView.setOnClickListener(view -> onRightClick(view));
        view_background = findViewById(R.id.view_background);
        fl_linebreak_layout = findViewById(R.id.fl_linebreak_layout);
        lineBreakLayout = findViewById(R.id.lineBreakLayout);
        iv_angle_down = findViewById(R.id.iv_angle_down);
        rl_angle_down = findViewById(R.id.rl_angle_down);
        rl_tablayout = findViewById(R.id.rl_tablayout);
        rl_tablayout.setVisibility(View.GONE);
        hui_tablayout = findViewById(R.id.hui_tablayout_res);
        hui_tablayout.setTabTextSelectedColor(ActivityCompat.getColor(this, R.color.hui_brand));
        hui_tablayout.setTabIndicatorColor(ActivityCompat.getColor(this, R.color.hui_brand));
        hui_tablayout.setGravity(0);
        // The tab strip reports whether its tabs overflow, and the expand arrow is shown or hidden
        // to match.
        hui_tablayout.setTabWidthListener(visible -> setArrowVisible(visible));
        // 推送进入时先确认接收任务
        if (intentTag == 2) {
            // The task must be accepted before objects are loaded; a successful accept reaches
            // showPosition, which starts the load.
            showReceiveDialog(taskid, 0);
        } else {
            ((TaskItemPresenter) presenter).loadObjList(taskid);
        }
        // showTab needs this manager; it is assigned here, before any presenter reply can reach
        // showTab.
        manager = getSupportFragmentManager();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onTitleClick(View view) {
        toggleObjPopup();
    }

    private void onRightClick(View view) {
        //核对完成
        showEndTaskDialog();
    }

    /**
     * 是否展示箭头
     */
    private void setArrowVisible(boolean aBoolean) {
        if (aBoolean) {
            rl_angle_down.setVisibility(View.VISIBLE);
        } else {
            rl_angle_down.setVisibility(View.GONE);
        }
    }


    /**
     * 检查对象
     */
    private void toggleObjPopup() {
        // Switching objects only makes sense with two or more objects, so a null, empty or
        // single-object list leaves the title click inert.
        if (objList == null || objList.size() <= 1) {
            //本地没数据或者只有一个对象 无需操作
            return;
        }
        // The popup is built once, from the objList present at that moment, and is reused on later
        // clicks.
        if (objItemPopupView == null) {
            objItemPopupView = new ObjItemPopupView(this);
            objItemPopupView.setDataWithoutAll(objList);
            objItemPopupView.setOnDismissListener(() -> onObjPopupDismiss());
            objItemPopupView.mLv.setOnItemClickListener((parent, view, position, id) -> onObjItemSelected(parent, view, position, id));
        }
        // The highlighted row is synced each time because showComplete can change the current
        // object without the popup.
        objItemPopupView.setChoosedIndex(selectPatrolobjPosition);
        if (!objItemPopupView.isShowing()) {
            setRightIcon(R.mipmap.patrolphone_icon_arrow_down);
            objItemPopupView.show(headerView);
        } else {
            setRightIcon(R.mipmap.patrolphone_icon_arrow_up);
            objItemPopupView.dismiss();
        }
    }

    /**
     * Runs on any dismissal, including taps outside, so the title icon is reset there as well.
     */
    private void onObjPopupDismiss() {
        objItemPopupView.dismiss();
        setRightIcon(R.mipmap.patrolphone_icon_arrow_down);
    }

    /**
     * Picking an object updates the index, title and end button; the end button is hidden for an
     * object already in status 2. Its check items are then reloaded.
     */
    private void onObjItemSelected(AdapterView parent, View view, int position, long id) {
        objItemPopupView.setChoosedIndex(position);
        selectPatrolobjPosition = position;
        titleView.setSelected(false);
        setRightIcon(R.mipmap.patrolphone_icon_arrow_down);
        currentObj = objList.get(position);
        titleView.setText(currentObj.getPatrolObjName());
        if (objList.get(position).getStatus() == 2) {
            //完成状态
            rightView.setVisibility(View.GONE);
        } else {
            rightView.setVisibility(View.VISIBLE);
        }
        loadObjTasks();

        objItemPopupView.dismiss();
    }

    /**
     * 加载对象任务
     */
    private void loadObjTasks() {
        //加载任务项
        statusViewHelper.showContent();
        ((TaskItemPresenter) presenter).loadLevelItems(taskid, currentObj.getPatrolObjId());
    }

    /**
     * 设置Tab标签是否展开
     */
    private void setLabelVisibility(int visibility) {
        // The dim background and the wrapped label panel always change together, and the arrow
        // points up only while the panel is open.
        view_background.setVisibility(visibility);
        fl_linebreak_layout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            iv_angle_down.setImageDrawable(ActivityCompat.getDrawable(PlanDetailActivity.this, R.mipmap.patrolphone_icon_arrow_up));
        } else {
            iv_angle_down.setImageDrawable(ActivityCompat.getDrawable(PlanDetailActivity.this, R.mipmap.patrolphone_icon_arrow_down));
        }
    }

    /**
     * 接收任务提示框
     */
    public void showReceiveDialog(String patrolTaskId, int scoreStatus) {
        // The dialog is shown once before the listeners are attached and once after.
        HuiDialog huiDialog = new HuiDialog.HuiDialogBuilder(this)
                .setTitle(getString(R.string.patrolphone_receive_tasks))
                .setMessage(getString(R.string.patrolphone_confirm_receive_the_task))
                .setButtons(getString(R.string.patrolphone_common_cancel), getString(R.string.patrolphone_sure))
                .build();
        huiDialog.show();
        huiDialog.setButtonListeners(new View.OnClickListener[]{
                view -> onReceiveCancel(huiDialog, view),
                view -> onReceiveConfirm(patrolTaskId, scoreStatus, huiDialog, view)
        });
        huiDialog.show();
    }

    /**
     * Declining leaves the activity, since nothing can be done on a task that has not been
     * accepted.
     */
    private void onReceiveCancel(HuiDialog huiDialog, View view) {
        huiDialog.dismiss();
        finish();
    }

    /**
     * Accepting shows the loading state and asks the presenter to receive the task.
     */
    private void onReceiveConfirm(String patrolTaskId, int scoreStatus, HuiDialog huiDialog, View view) {
        receiveTask(patrolTaskId, scoreStatus);
        huiDialog.dismiss();
    }

    /**
     * 接收任务
     */
    private void receiveTask(String patrolTaskId, int scoreStatus) {
        statusViewHelper.showLoading();
        ((TaskItemPresenter) presenter).receiveTask(patrolTaskId, scoreStatus);
    }

    /**
     * Wires the tab strip, the arrow, the background and the wrapped labels so that each of them
     * ends up in showTab or setLabelVisibility.
     */
    @Override
    protected void loadData() {

        //设置Tab监听
        hui_tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //设置Tab切换，对应显示
                if (!lineBreakLayout.isLabelNull()) {
                    setLabelVisibility(View.GONE);
                    showTab(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting only collapses the label panel; the fragment is not rebuilt.
                setLabelVisibility(View.GONE);
            }
        });
        //设置展开图标点击事件
        rl_angle_down.setOnClickListener(view -> onArrowClick(view));
        //透明背景点击事件
        view_background.setOnClickListener(view -> onBackgroundClick(view));
        //折行标签监听
        lineBreakLayout.setLabelListener(position -> selectTabAt(position));
    }

    /**
     * The arrow toggles the label panel based on its current visibility.
     */
    private void onArrowClick(View view) {
        if (fl_linebreak_layout.getVisibility() == View.VISIBLE) {
            setLabelVisibility(View.GONE);
        } else {
            setLabelVisibility(View.VISIBLE);
        }
    }

    private void onBackgroundClick(View view) {
        setLabelVisibility(View.GONE);
    }

    /**
     * tabLayout选中
     */
    private void selectTabAt(int position) {
        // A label tap selects the matching tab, which fires onTabSelected and so showTab.
        // requireNonNull throws if no tab exists at that position.
        setLabelVisibility(View.GONE);
        Objects.requireNonNull(hui_tablayout.getTabLayout().getTabAt(position)).select();
    }

    /**
     * 切换Tab显示
     */
    private void showTab(int position) {
        // Besides the selected level, the fragment gets the count of unfinished items across all
        // levels (statuses [2,0,1] give 2), whether this is the last tab, and whether the object's
        // scoreStatus is 1.
        currentIndex = position;
        //折行标签中当前选中的位置
        lineBreakLayout.setSelectPosition(position);
        //计算未完成的检查项数
        int totalcount = 0;
        for (int i = 0; i < levelList.size(); i++) {
            if (levelList.get(i).getStatus() != 2) {
                totalcount++;
            }
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.patrolphone_container, TaskItemFragment.newInstance(levelList.get(position),
                taskid, totalcount, currentObj.getPatrolObjId(),
                position == levelList.size() - 1, currentObj.getPatrolObjRelId(),
                currentObj.getScoreStatus() == 1));
        transaction.commit();
    }

    /**
     * 切换Tab
     */
    public void selectNextTab() {
        // On the last tab this does nothing, so the fragment stays in place.
        if (currentIndex < levelList.size() - 1) {
            Objects.requireNonNull(hui_tablayout.getTabLayout().getTabAt(currentIndex + 1)).select();
        }
    }

    /**
     * fragment小项显示完成时修改tab响应状态
     */
    public void onItemFinished(String levelId) {
        // Marks the item with the matching id as done in place; tabs and labels are not redrawn
        // here.
        for (int i = 0; i < levelList.size(); i++) {
            if (levelList.get(i).getPatrolTaskItemId().equals(levelId)) {
                levelList.get(i).setStatus(2);
            }
        }
    }

    /**
     * fragment完成检查，Tab选项完成
     */
    public void finishAllItems() {
        // Every level becomes status 2, and the current tab is rebuilt so its fragment receives an
        // unfinished count of 0.
        for (int i = 0; i < levelList.size(); i++) {
            if (levelList.get(i).getStatus() != 2) {
                //表示未完成
                levelList.get(i).setStatus(2);
            }
        }
        if (!lineBreakLayout.isLabelNull()) {
            //收起展开界面，刷新当前版面
            setLabelVisibility(View.GONE);
            showTab(currentIndex);
        }
    }

    /**
     * 核对完成提示框
     */
    public void showEndTaskDialog() {
        // The warning message is included only when unfinished items remain; for example, two
        // pending items produce a message formatted with 2.
        int totalCount = 0;
        for (int i = 0; i < levelList.size(); i++) {
            if (levelList.get(i).getStatus() != 2) {
                totalCount++;
            }
        }
        String msg = getString(R.string.patrolphone_inspection_error, totalCount);
        HuiDialog huiDialog;
        if (totalCount > 0) {
            huiDialog = new HuiDialog.HuiDialogBuilder(this)
                    .setTitle(getString(R.string.patrolphone_sure_you_want_to_end_the_task))
                    .setMessage(msg)
                    .setButtons(getString(R.string.patrolphone_common_cancel), getString(R.string.patrolphone_sure))
                    .build();
        } else {
            huiDialog = new HuiDialog.HuiDialogBuilder(this)
                    .setTitle(getString(R.string.patrolphone_sure_you_want_to_end_the_task))
                    .setButtons(getString(R.string.patrolphone_common_cancel), getString(R.string.patrolphone_sure))
                    .build();
        }
        huiDialog.show();
        huiDialog.setButtonListeners(new View.OnClickListener[]{
                view -> onEndCancel(huiDialog, view),
                view -> onEndConfirm(huiDialog, view)
        });
        huiDialog.show();
    }

    private static void onEndCancel(HuiDialog huiDialog, View view) {
        huiDialog.dismiss();
    }

    /**
     * The current object is ended through its relation id, and the dialog closes right away
     * without waiting for the reply.
     */
    private void onEndConfirm(HuiDialog huiDialog, View view) {
        ((TaskItemPresenter) presenter).finishTaskItem(currentObj.getPatrolObjRelId());
        huiDialog.dismiss();
    }

    private void bindLevels(List<LevelBean> levels) {
        // A null or empty reply hides the tab strip and leaves the old levelList untouched.
        if (levels == null || levels.size() == 0) {
            rl_tablayout.setVisibility(View.GONE);
            return;
        }
        levelList.clear();
        //过滤得到级别为1的项
        for (int i = 0; i < levels.size(); i++) {
            if (levels.get(i) != null && levels.get(i).getLevel() == 1) {
                // If the whole object is already done, each kept item is forced to status 2,
                // changing the beans that were passed in.
                if (currentObj.getStatus() == 2) {
                    //对象整个已经完成，对象下每个检查项完成
                    levels.get(i).setStatus(2);
                }
                levelList.add(levels.get(i));
            }
        }

        // With no level-1 items, levelList is now empty and the tab strip is hidden.
        if (levelList.size() == 0) {
            rl_tablayout.setVisibility(View.GONE);
            return;
        }
        rl_tablayout.setVisibility(View.VISIBLE);
        String[] levelArray = new String[levelList.size()];
        // Tab titles follow levelList order, so a tab's position matches its item's index.
        for (int i = 0; i < levelList.size(); i++) {
            levelArray[i] = levelList.get(i).getItemName();
            int status = levelList.get(i).getStatus();
        }
        lineBreakLayout.setLabels(levelList, false);
        hui_tablayout.resetAllTabs(levelArray);
        // Selecting the first tab triggers the listener, which shows that item's fragment.
        Objects.requireNonNull(hui_tablayout.getTabLayout().getTabAt(0)).select();
    }

    @Override
    public void showLevelList(List<LevelBean> levelBeans) {
        statusViewHelper.showContent();
        bindLevels(levelBeans);
    }

    @Override
    public void showLoadFailure(String s) {
        // Retry reloads the items of the same currentObj.
        showToast(s);
        rl_tablayout.setVisibility(View.GONE);
        statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
        statusViewHelper.setReloadListener(() -> loadObjTasks());
    }

    @Override
    public void showComplete() {
        //更新状态
        showToast(getString(R.string.patrolphone_task_is_over));
        //重点目标是否全部完成
        boolean isAllComplete = true;
        //选中是第几个对象点击完成
        int selectPosition = 0;
        // The finished object is found by patrol object id, and the same pass checks whether every
        // object is now in status 2.
        for (int i = 0; i < objList.size(); i++) {
            if (objList.get(i).getPatrolObjId().equals(currentObj.getPatrolObjId())) {
                //修改状态
                objList.get(i).setStatus(2);
                selectPosition = i;
            }
            //遍历所有对象，是否都完成
            if (objList.get(i).getStatus() != 2) {
                isAllComplete = false;
            }
        }
        rightView.setVisibility(View.GONE);
        //根据对象是否完成进行下一步操作
        if (isAllComplete) {
            // When every object is done, the to-do list is refreshed and the screen closes.
            TodoRefreshUtils.refreshTodoList();
            finish();
        } else {
            // With 3 objects and index 0 just finished, index 1 becomes current even if it is
            // already done. If the last index is finished while an earlier one is pending, the
            // view stays and only its items are marked done.
            if (selectPosition != objList.size() - 1) {
                //完成的是前n-1个对象，切换到下一个对象
                selectPatrolobjPosition = selectPosition + 1;
                currentObj = objList.get(selectPatrolobjPosition);
                titleView.setText(currentObj.getPatrolObjName());
                if (currentObj.getStatus() == 2) {
                    rightView.setVisibility(View.GONE);
                } else {
                    rightView.setVisibility(View.VISIBLE);
                }
                //加载对象对应的巡检项
                loadObjTasks();
            } else {
                //完成是第n个对象,多个检查项都展示已完成
                finishAllItems();
            }
        }

    }

    @Override
    public void showSaveFailure(String s) {
        showToast(s);
    }


    @Override
    public void showObjects(List<ObjListBean> objListBeans) {
        // The first object becomes current, and the title arrow appears only when there is more
        // than one object to switch between.
        objList = objListBeans;
        if (objList.size() > 0) {
            statusViewHelper.showContent();
            currentObj = objList.get(0);
            titleView.setText(currentObj.getPatrolObjName());
            if (objList.size() > 1) {
                setRightIcon(R.mipmap.patrolphone_icon_arrow_down);
            } else {
                setRightIcon();
            }
            loadObjTasks();

            if (objList.get(0).getStatus() == 2) {
                //完成状态
                rightView.setVisibility(View.GONE);
            } else {
                rightView.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty list hides the end button and offers a retry that asks for the objects
            // again.
            rightView.setVisibility(View.GONE);
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
            statusViewHelper.setReloadListener(() -> reloadObjs());
        }
    }

    private void reloadObjs() {
        ((TaskItemPresenter) presenter).loadObjList(taskid);
    }

    @Override
    public void showDeleteFailure(String s) {
        // The title text and icon are cleared, and a retry reloads the objects.
        statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
        statusViewHelper.setReloadListener(() -> reloadTasks());
        titleView.setCompoundDrawables(null, null, null, null);
        titleView.setText("");
    }

    private void reloadTasks() {
        ((TaskItemPresenter) presenter).loadObjList(taskid);
    }

    /**
     * Called after the task has been accepted; it reloads the objects and refreshes the to-do
     * list, and the code argument is not read.
     */
    @Override
    public void showPosition(int code) {
        //接收任务成功后重新加载
        statusViewHelper.showLoading();
        ((TaskItemPresenter) presenter).loadObjList(taskid);
        TodoRefreshUtils.refreshTodoList();
    }


    /**
     * An update failure shows the message and closes the screen.
     */
    @Override
    public void showUpdateFailure(String msg) {
        //提示框
        ToastUtils.show(this, msg);
        statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
        finish();
    }

    /**
     * 设置右侧图标
     */
    private void setRightIcon(Object... resId) {
        // Only a first argument of type Integer is treated as a drawable id, drawn at its minimum
        // size on the title's right; setRightIcon() with no arguments removes the icon.
        if (resId.length > 0 && resId[0] instanceof Integer) {
            //按钮设置图片
            int iconRes = (int) resId[0];
            Resources resources = getResources();
            Drawable rightIcon = resources.getDrawable(iconRes);
            rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(),
                    rightIcon.getMinimumHeight());
            titleView.setCompoundDrawables(null, null, rightIcon, null);
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
