/*
 * Shows one special inspection task, letting the user switch between its inspection objects and,
 * for the current object, between its first-level scoring levels shown as tabs. Control runs as a
 * chain of presenter callbacks: initView requests task info, showExtendInfo either loads the
 * object list or asks the user to receive the task, showExtendObjects picks the first object and
 * requests its levels, and bindLevelTabs selects the first tab, whose listener places a
 * SpecialInspectFragment. currentObj, objIndex, levelList and currentTabPos are shared by every
 * later step, and goNextTabOrObj advances through them.
 */
package hik.business.ebg.patrolphone.moduel.inspection.activity;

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

import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.InspectionSessionCache;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.moduel.api.domain.ExtendInfoBean;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjListBean;
import hik.business.ebg.patrolphone.moduel.api.domain.SpecialParamsBean;
import hik.business.ebg.patrolphone.moduel.inspection.fragment.SpecialInspectFragment;
import hik.business.ebg.patrolphone.moduel.inspection.contract.ExtendInfoContract;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.TaskPresenter;
import hik.business.ebg.patrolphone.utils.TodoRefreshUtils;
import hik.business.ebg.patrolphone.widget.HuiTabLayoutView;
import hik.business.ebg.patrolphone.widget.LineBreakLayout;
import hik.business.ebg.patrolphone.widget.ObjItemPopupView;
import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.hui.dialog.HuiDialog;
import hik.hui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 特殊巡查详情页面
 * 1、可切换巡查对象；
 * 2、通过巡查级别选择，显示对应评分项
 */
public class SpecialInspectActivity extends BaseActivity implements ExtendInfoContract.ExtendInfoView {

    /**
     * 头部title
     */
    private TextView titleTv;
    /**
     * 任务Id
     */
    private String taskId;
    /**
     * 头部title时的选择巡查对象列表
     */
    private ObjItemPopupView objPopup;

    /**
     * 头部view
     */
    private View headerView;


    /**
     * Used by showLevelFragment to replace the container's fragment each time a level tab is
     * chosen.
     */
    private FragmentManager fragmentManager;


    private RelativeLayout angleDownLayout; //展开标签布局
    private ImageView arrowIv; //向上、向下箭头
    private LinearLayout lineBreakContainer; //标签容器
    private View backgroundView; //背景
    private HuiTabLayoutView tabLayoutView; //标签
    private RelativeLayout tabContainer; //tab容器
    private TextView commitTv; //提交任务
    private LineBreakLayout lineBreakLayout; //标签
    /**
     * Set by showExtendInfo; updateCommitVisibility and showLevelFragment read it, so they must
     * only run after that callback.
     */
    private ExtendInfoBean extendInfo; //详情

    @Override
    protected BasePresenter createPresenter() {
        return createInspectPresenter();
    }

    protected TaskPresenter createInspectPresenter() {
        return new TaskPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_plan_detail;
    }

    /**
     * Holds only the level-1 entries of the current object, rebuilt by bindLevelTabs; tab and
     * label positions index into it.
     */
    private List<LevelBean> levelList = new ArrayList<>(); //巡查等级
    private List<ObjListBean> objList = new ArrayList<>(); //巡查对象
    private ObjListBean currentObj; //当前巡查对象

    /**
     * Kept in step with currentObj by onObjItemSelected and goNextTabOrObj, and used to mark the
     * chosen row in the object popup.
     */
    private int objIndex = 0; //当前巡查对象位置

    /**
     * Read from the intent extra "intentTag" with default 0; showExtendInfo treats value 2
     * together with task status 0 specially.
     */
    private int entryTag; //入口标记

    @Override
    protected void initView() {
        // The task id from the intent is the key for every presenter request on this screen.
        taskId = getIntent().getStringExtra("patrolTaskId");
        entryTag = getIntent().getIntExtra("intentTag",0);
        // Loading stays shown until a presenter callback switches the status view to content or
        // tips.
        statusViewHelper.showLoading();
        ((TaskPresenter) presenter).loadExtendInfo(taskId);
        headerView = View.inflate(SpecialInspectActivity.this, R.layout.
                patrolphone_header_inspectionlist, null);
        setTitleContent(headerView);

        headerView.findViewById(R.id.patrolphone_header_inspectionlist_back_rl).
                setOnClickListener(this::onBackClick);
        headerView.findViewById(R.id.ll_title).setOnClickListener(this::onTitleClick);
        titleTv = headerView.findViewById(R.id.patrolphone_header_inspectionlist_title_tv);
        commitTv = headerView.findViewById(R.id.tv_right);
        commitTv.setText(getString(R.string.patrolphone_commit_task));
        commitTv.setOnClickListener(this::onCommitClick);

        backgroundView = findViewById(R.id.view_background);
        lineBreakContainer = findViewById(R.id.fl_linebreak_layout);
        lineBreakLayout = findViewById(R.id.lineBreakLayout);
        arrowIv = findViewById(R.id.iv_angle_down);
        angleDownLayout = findViewById(R.id.rl_angle_down);
        tabContainer = findViewById(R.id.rl_tablayout);
        tabContainer.setVisibility(View.GONE);
        tabLayoutView = findViewById(R.id.hui_tablayout_res);
        tabLayoutView.setTabTextSelectedColor(ActivityCompat.getColor(this, R.color.hui_brand));
        tabLayoutView.setTabIndicatorColor(ActivityCompat.getColor(this, R.color.hui_brand));
        tabLayoutView.setGravity(0);
        // The tab layout reports through this listener whether the expand control should be shown.
        tabLayoutView.setTabWidthListener(this::setAngleDownVisible);

        fragmentManager = getSupportFragmentManager();
    }



    private void onBackClick(View view) { //返回
        finish();
    }

    private void onTitleClick(View view) { //选择巡查对象
        toggleObjPopup();
    }

    private void onCommitClick(View view) { //提交当前巡查任务
        showCommitDialog();
    }

    private void setAngleDownVisible(boolean visiable) {
        if(visiable) {
            angleDownLayout.setVisibility(View.VISIBLE);
        } else {
            angleDownLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        // Tab selection is the only path that loads a level fragment.
        tabLayoutView.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) { //选择tab
                // Without labels the levels have not been bound, so no fragment is loaded;
                // otherwise the expanded label panel is collapsed before the fragment is replaced.
                if(!lineBreakLayout.isLabelNull()) {
                    setContentVisibility(View.GONE);
                    showLevelFragment(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { //重复选择 内容消失
                // Reselecting the current tab only collapses the label panel and keeps the
                // existing fragment.
                setContentVisibility(View.GONE);
            }
        });
        angleDownLayout.setOnClickListener(this::onAngleDownClick);
        backgroundView.setOnClickListener(this::onBackgroundClick);
        // Tapping a label in the expanded panel selects the tab at the same position, which in
        // turn triggers onTabSelected.
        lineBreakLayout.setLabelListener(this::selectTabAt);

    }
    private void onAngleDownClick(View view) { //展开tab内容
        // Toggles the label panel by its current visibility; setContentVisibility also flips the
        // arrow.
        if(lineBreakContainer.getVisibility() == View.VISIBLE) {
            setContentVisibility(View.GONE);
        } else {
            setContentVisibility(View.VISIBLE);
        }
    }

    private void onBackgroundClick(View view) { //背景消失
        setContentVisibility(View.GONE);
    }

    private void selectTabAt(int position) {
        setContentVisibility(View.GONE);
        // requireNonNull throws if position is outside the current tabs, so labels and tabs must
        // hold the same count, which bindLevelTabs keeps by building both from levelList.
        Objects.requireNonNull(tabLayoutView.getTabLayout().getTabAt(position)).select();
    }


    @Override
    public void showExtendPosition(int curPosition) {
        // Refreshes the to-do list and reloads the object list for the task.
        TodoRefreshUtils.refreshTodoList();
        statusViewHelper.showLoading();
        ((TaskPresenter) presenter).loadObjList(taskId);
    }


    @Override
    public void showExtendFailure(String message) {
        statusViewHelper.showContent();
        ToastUtils.show(SpecialInspectActivity.this,message);
        finish();
    }


    @Override
    public void showExtendObjects(List<ObjListBean> body) {
        // The received list replaces the field, so later lookups by objIndex use this list.
        objList = body;
        if(objList.size()>0)
        {
            statusViewHelper.showContent();
            // The first object is the starting point; its level request is issued by
            // loadPatrolObjDetail after the commit button state is set.
            currentObj = objList.get(0);
            titleTv.setText(currentObj.getPatrolObjName());
            // The down arrow beside the title appears only when there is more than one object,
            // matching toggleObjPopup, which does nothing for one object or fewer.
            if(objList.size()>1){
                setObjArrowIcon(R.mipmap.patrolphone_icon_arrow_down);
            }else {
                setObjArrowIcon();
            }
            updateCommitVisibility();
            loadPatrolObjDetail();
        } else{
            // With no objects the commit button is hidden, the title and its arrow are cleared and
            // a retry reloads the object list.
            commitTv.setVisibility(View.GONE);
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
            statusViewHelper.setReloadListener(this::reloadObjList);
            titleTv.setCompoundDrawables(null,null,null,null);
            titleTv.setText("");
        }
    }

    private void reloadObjList(){
        statusViewHelper.showLoading();
        ((TaskPresenter) presenter).loadObjList(taskId);
    }


    @Override
    public void showExtendObjectsFailure(String errorMsg) {
        commitTv.setVisibility(View.GONE);
        statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
        // Failure shows the same empty state as an empty list, with a retry that reloads the
        // object list.
        statusViewHelper.setReloadListener(this::retryObjList);
        titleTv.setCompoundDrawables(null,null,null,null);
        titleTv.setText("");
    }

    private void retryObjList(){
        statusViewHelper.showLoading();
        ((TaskPresenter) presenter).loadObjList(taskId);
    }


    @Override
    public void showExtendLevels(List<LevelBean> body) {
        statusViewHelper.showContent();
        bindLevelTabs(body);
    }

    @Override
    public void showExtendLevelsFailure(String errorMsg) {
        showToast(errorMsg);
        tabContainer.setVisibility(View.GONE);
        statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
        // Retry re-requests the levels of the same currentObj.
        statusViewHelper.setReloadListener(this::loadPatrolObjDetail);
    }

    @Override
    public void showExtendComplete() {
        // After the finish callback the screen closes.
        showToast(getString(R.string.patrolphone_commit_yet) );
        finish();
    }
    @Override
    public void showExtendSaveFailure(String errorMsg) {
        showToast(errorMsg);
    }

    /**
     * Index in levelList of the level whose fragment is shown; set by showLevelFragment and read
     * by goNextTabOrObj.
     */
    private int currentTabPos = 0;

    @Override
    public void showExtendInfo(ExtendInfoBean respData) {
        extendInfo = respData;
        // Entry tag 2 with status 0: when the submit strategy is 1 the objects load directly,
        // otherwise the user is first asked to receive the task, and cancelling closes the screen.
        if(entryTag ==2&&extendInfo.getStatus()==0){
            if(extendInfo.getTaskSubmitStrategy()==1){
                statusViewHelper.showLoading();
                ((TaskPresenter) presenter).loadObjList(taskId);
            }else {
                showReceiveTaskDialog(taskId, extendInfo.getStatus());
            }

        }else if (extendInfo.getStatus() == 3) {
            // For status 3 the objects still load when the engine version is at least V1_2,
            // without showing the loading view first; older engines show a message and close.
            if(PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_2.getVersion()) {
                ((TaskPresenter) presenter).loadObjList(taskId);
            } else {
                showToast(getString(R.string.patrolphone_this_task_isover));
                finish();
            }
        } else{
            // All other status and entry combinations load the object list directly.
            statusViewHelper.showLoading();
            ((TaskPresenter) presenter).loadObjList(taskId);
        }


        // A positive start timestamp is cached so showCommitDialog can refuse to commit before it;
        // zero or negative leaves the cached value unchanged.
        if (respData.getStartTimeStamp() > 0) {
            InspectionSessionCache.getInstance().setTimestamp(respData.getStartTimeStamp());
        }
    }

    @Override
    public void showExtendCompleteFailure(String errorMsg) {
        statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
        // Retry here re-requests the task info, restarting the chain from showExtendInfo.
        statusViewHelper.setReloadListener(this::retryExtendInfo);
        titleTv.setCompoundDrawables(null,null,null,null);
        titleTv.setText("");
    }

    private void retryExtendInfo(){
        statusViewHelper.showLoading();
        ((TaskPresenter) presenter).loadExtendInfo(taskId);
    }


    /**
     * 小类展示
     */
    private void bindLevelTabs(List<LevelBean> result) { //标签
        // Null or empty input hides the tab bar and leaves the previous levelList and labels
        // untouched.
        if (result == null || result.size() == 0) {
            tabContainer.setVisibility(View.GONE);
            return;
        }
        levelList.clear();
        for(int i=0;i<result.size();i++){
            // Only non-null level-1 entries become tabs, e.g. levels 1, 2, 1 yield two tabs. When
            // the current object has status 2, as goNextTabOrObj sets on finished objects, each
            // kept level is marked status 2 too.
            if (result.get(i)!=null&&
                    result.get(i).getLevel() == 1) {
                if(currentObj.getStatus()==2)
                    result.get(i).setStatus(2);
                levelList.add(result.get(i));
            }
        }
        if (levelList.size() == 0) {
            tabContainer.setVisibility(View.GONE);
            return;
        } else {
            tabContainer.setVisibility(View.VISIBLE);
        }
        // Tab titles and labels come from the same filtered list, so position i in either refers
        // to levelList.get(i).
        String[] levelNames = new String[levelList.size()];
        for (int j = 0; j < levelList.size(); j++) {
            levelNames[j] = levelList.get(j).getItemName();
        }
        // Labels must be set before selecting tab 0, because onTabSelected loads a fragment only
        // when the label layout is not empty.
        lineBreakLayout.setLabels(levelList, false);
        tabLayoutView.resetAllTabs(levelNames);
        Objects.requireNonNull(tabLayoutView.getTabLayout().getTabAt(0)).select();
    }

    public void showReceiveTaskDialog(String id,int status) {
        HuiDialog dialog = new HuiDialog.HuiDialogBuilder(this).setTitle(getString(R.string.patrolphone_receive_tasks))
                .setMessage(getString(R.string.patrolphone_confirm_receive_the_task)).
                        setButtons(getString(R.string.patrolphone_cancel), getString(R.string.patrolphone_sure)).build();
        dialog.show();
        // The first listener is the cancel button and closes the screen since the task was not
        // received; the second submits the receive request with the task's current status.
        dialog.setButtonListeners(view -> {
            dialog.dismiss();
            finish();
        }, view -> {
            submitReceiveTask(id,status);
            dialog.dismiss();
        });
        dialog.show();
    }



    private void toggleObjPopup() {
        // Switching is only offered with at least two objects.
        if (objList == null || objList.size() <= 1) {
            return;
        }
        // The popup is built once with the list at that time; later calls only update the
        // highlighted index.
        if (objPopup == null) {
            objPopup = new ObjItemPopupView(this,false);
            objPopup.setDataWithoutAll(objList);
            objPopup.setOnDismissListener(this::onObjPopupDismiss);
            objPopup.mLv.setOnItemClickListener(this::onObjItemSelected);
        }
        objPopup.setChoosedIndex(objIndex);
        if (!objPopup.isShowing()) {
            setObjArrowIcon(R.mipmap.patrolphone_icon_arrow_down);
            objPopup.show(headerView);
        } else{
            setObjArrowIcon(R.mipmap.patrolphone_icon_arrow_up);
            objPopup.dismiss();
        }
    }

    private void onObjPopupDismiss() {
        objPopup.dismiss();
        setObjArrowIcon(R.mipmap.patrolphone_icon_arrow_down);
    }

    /**
     * Choosing an object resets currentObj and objIndex to the chosen row and requests its levels,
     * which rebuild the tabs and reload the fragment.
     */
    private void onObjItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        objPopup.setChoosedIndex(pos);
        objIndex = pos;
        titleTv.setSelected(false);
        setObjArrowIcon(R.mipmap.patrolphone_icon_arrow_down);
        currentObj = objList.get(objIndex);
        titleTv.setText(currentObj.getPatrolObjName());
        loadPatrolObjDetail();
        objPopup.dismiss();
    }


    public void showCommitDialog(){
        // Commit is refused while the current time is before the start timestamp cached in
        // showExtendInfo.
        if(System.currentTimeMillis() < InspectionSessionCache.getInstance().getTimestamp()) {
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.patrolphone_time_task_cannot_begin);
            return;
        }
        HuiDialog dialog = new HuiDialog.HuiDialogBuilder(this).setTitle(getString(R.string.patrolphone_makesure_commit_task))
                .setMessage(getString(R.string.patrolphone_makesure_commit_task_tips)).
                        setButtons(getString(R.string.patrolphone_cancel), getString(R.string.patrolphone_sure)).build();
        dialog.show();
        // Only the confirm button sends the finish request for the task; cancel just closes the
        // dialog.
        dialog.setButtonListeners(view -> dialog.dismiss(), view -> {
            ((TaskPresenter) presenter).submitTaskFinish(taskId);
            dialog.dismiss();
        });
        dialog.show();
    }


    /**
     * An Integer drawable id as the first argument becomes the title's right-side icon; no
     * argument or a non-Integer clears it. setBounds is needed because setCompoundDrawables draws
     * a drawable only within bounds already set on it.
     */
    private void setObjArrowIcon(Object...args){
        if (args.length > 0 && args[0] instanceof Integer) {
            int resId = (Integer) args[0];
            Drawable drawable = getResources().getDrawable(resId);
            drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleTv.setCompoundDrawables(null,null,drawable,null);

        }else {
            titleTv.setCompoundDrawables(null,null,null,null);
        }
    }

    private void setContentVisibility(int vis) { //显示隐藏操作
        // The dimmed background and the label panel are shown or hidden together, and the arrow
        // points up while they are shown.
        backgroundView.setVisibility(vis);
        lineBreakContainer.setVisibility(vis);
        if(vis == View.VISIBLE) {
            arrowIv.setImageDrawable(ActivityCompat.getDrawable(this, R.mipmap.patrolphone_icon_arrow_up));
        } else {
            arrowIv.setImageDrawable(ActivityCompat.getDrawable(this, R.mipmap.patrolphone_icon_arrow_down));
        }
    }



    private void updateCommitVisibility(){
        // The commit button shows only when the submit strategy is 1. With person strategy 1 and a
        // comma-separated id list, it shows only if a non-empty id equals the app id from
        // ServiceUrlManager, e.g. "a,,b" checks a and b; a null list or another person strategy
        // shows it.
        if(extendInfo.getTaskSubmitStrategy()==1){
            if(extendInfo.getTaskPersonStrategy()==1){
                String prinId=extendInfo.getSubmitPersonIds();
                if(prinId!=null)
                {
                    String[] strs=prinId.split(",");
                    commitTv.setVisibility(View.GONE);
                    for(String str:strs){
                        if(!str.equals("")&&ServiceUrlManager.getInstance().getAppId().equals(str))
                            commitTv.setVisibility(View.VISIBLE);
                    }
                }else {
                    commitTv.setVisibility(View.VISIBLE);
                }
            }else {
                commitTv.setVisibility(View.VISIBLE);
            }
        } else {
            commitTv.setVisibility(View.GONE);
        }
    }




    private void showLevelFragment(int index) { //加载内容
        // Recording the position keeps goNextTabOrObj in step with whichever tab the user picked.
        currentTabPos = index;
        lineBreakLayout.setSelectPosition(index);
        SpecialParamsBean params = new SpecialParamsBean();
        params.setFirstBean(levelList.get(index));
        params.setTaskId(taskId);
        params.setPatrolObjectId(currentObj.getPatrolObjId());
        params.setPatrolObjRelId(currentObj.getPatrolObjRelId());
        // The fragment is told it is last only for the final level of the final object in objList.
        params.setLast(index == (levelList.size() - 1) && objList.get(objList.size()-1).equals(currentObj));
        // Scoring is needed when the object's score status is 1, and editing is allowed when the
        // task's result-editable flag is 1.
        params.setNeedScore(currentObj.getScoreStatus() == 1);
        params.setHasEditBtn(extendInfo.getTaskResultEditable() == 1);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replacing rather than adding keeps a single level fragment in the container.
        transaction.replace(R.id.patrolphone_container, SpecialInspectFragment.newInstance(params));
        transaction.commit();
    }

    public void goNextTabOrObj() {//切换下一个tab或者巡查对象
        // If a later level exists, selecting its tab loads it through onTabSelected.
        if (currentTabPos < levelList.size() - 1) { //切换到下个level
            Objects.requireNonNull(tabLayoutView.getTabLayout().getTabAt(currentTabPos + 1)).select();
        } else {//切换到下个objList
            int pos=0;
            // The current object is found by id, marked status 2 and its index taken; if several
            // match the last wins, and if none matches pos stays 0, so the second object is loaded
            // next.
            for(int i=0;i<objList.size();i++){
                if(objList.get(i).getPatrolObjId().equals(currentObj.getPatrolObjId())){
                    objList.get(i).setStatus(2);
                    pos=i;
                }
            }
            // At the last object there is nothing to advance to. Otherwise, e.g. three objects
            // with the current at index 1, objIndex becomes 2 and that object's levels are
            // requested.
            if (pos == objList.size() - 1) {
                return;
            }
            pos+=1;
            objIndex=pos;
            currentObj = objList.get(objIndex);
            titleTv.setText(currentObj.getPatrolObjName());
            loadPatrolObjDetail();
        }
    }

    private void submitReceiveTask(String id,int status) {
        // Loading stays shown while the receive request runs until a presenter callback changes
        // the status view.
        statusViewHelper.showLoading();
        ((TaskPresenter) presenter).receiveTask(id,status);
    }

    private void loadPatrolObjDetail() { //请求当前巡查对象的巡查级别数据
        // Requests the levels of currentObj, so currentObj must be set first;
        // showExtendLevelsFailure uses this method as its retry.
        statusViewHelper.showLoading();
        ((TaskPresenter) presenter).loadLevelItemList(taskId, currentObj.getPatrolObjId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
