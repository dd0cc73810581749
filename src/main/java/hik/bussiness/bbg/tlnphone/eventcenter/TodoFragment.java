/*
 * Shows the user's to-do list as a paged list, with a module filter, per-item and bulk deletion,
 * and a detail screen. Each load first fetches the module groups in initData. Those groups fill
 * the filter tags and decide whether the filter menu shows, and only then is the list page for the
 * selected tag requested in initTodoData. getListSuccess updates the total header and the badge
 * count. Edit mode is entered through the edit button or a long press, and closeChoose leaves it.
 * defaultChooseTagIndex is shared state: 0 means all modules, and n means groupModules[n-1].
 */
package hik.bussiness.bbg.tlnphone.eventcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.adapter.BacklogListAdapter;
import hik.bussiness.bbg.tlnphone.adapter.IItemChoosedCallBack;
import hik.bussiness.bbg.tlnphone.helper.ConfigHelper;
import hik.bussiness.bbg.tlnphone.presenter.TodoListPresenter;
import hik.bussiness.bbg.tlnphone.presenter.impl.TodoListPresenterImpl;
import hik.bussiness.bbg.tlnphone.utils.DataUtils;
import hik.bussiness.bbg.tlnphone.utils.DotUtils;
import hik.business.bbg.tlnphone.push.uitls.ModuleCommunicateUtils;
import hik.bussiness.bbg.tlnphone.utils.TimeDiffSwitchUtils;
import hik.bussiness.bbg.tlnphone.view.IGetTodoGroupListView;
import hik.bussiness.bbg.tlnphone.widget.FilterPopupview;
import hik.bussiness.bbg.tlnphone.widget.LoadingDialog;
import hik.common.bbg.tlnphone_net.domain.TodoGroupResponse;
import hik.common.bbg.tlnphone_net.domain.TodoListResponse;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.framework.componentapi.Func1;
import hik.hui.dialog.HuiDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办接口
 *
 */
@Deprecated
public  class TodoFragment extends BaseListFragment<TodoListPresenterImpl, TodoListResponse.ListBean, TodoListResponse>
        implements BaseQuickAdapter.OnItemChildClickListener
        , IItemChoosedCallBack, ConfigHelper.IGetConfigCallBack,TodoListPresenter.DeleteTodoCallBack
        , TimeDiffSwitchUtils.ITimeDidffSwitchCallBack, FilterPopupview.ITagClickCallBack, Func1<TlncVersion, String> {
    /**
     * Module names kept in the same order as groupModules, so tag index n (n ≥ 1) maps to
     * groupModules[n-1]. Both lists are refilled together on each group fetch.
     */
    private ArrayList<String> groups = new ArrayList<String>();
    private View menuView;
    private TextView mTvMenu;
    private TextView mTvEdit;
    private TextView mTvClear;
    private TextView mTvCancel;
    private TextView mTvTotalNum;
    private FilterPopupview filterPopupview;
    /**
     * Selected filter tag, starting at 0 ("all"). Any other value is one more than the index into
     * groupModules.
     */
    private int defaultChooseTagIndex;
    private LoadingDialog mLoadingDialog;
    private List<TodoGroupResponse.DataBean> groupModules = new ArrayList<>();
    /**
     * Total reported by the last list response. It is reduced locally after a partial delete, so
     * the header and badge follow without a reload.
     */
    private int mTotalNum;
    /**
     * Items picked for the pending delete. deleteChoosedItem fills it and a successful delete
     * removes them from the adapter data. Its size is subtracted from mTotalNum in closeChoose, so
     * every cancel path must clear it first.
     */
    private List<TodoListResponse.ListBean> deleteBeans = new ArrayList<>();

    /**
     * create Adapter
     */
    @Override
    protected BaseQuickAdapter initAdapter() {
        // The adapter shares the base fragment's datas list and gets this fragment as its
        // item-check callback, which is how onItemChecked is reached.
        return new BacklogListAdapter(R.layout.bbg_tlnphone_event_center_item_todolist,datas, getActivity(),this);
    }

    @Override
    public void todo() {
        // Sets up the header controls once: the filter menu and the clear, cancel and edit text
        // views, plus a list header holding the total count. It also registers the time-switch and
        // config callbacks. The edit view is only installed later, by getConfigCallBack or
        // getListSuccess.
        super.todo();
        TimeDiffSwitchUtils.getInstance().addCallback(this);
        setTitle(getResources().getString(R.string.bbg_tlnphone_event_center_todo));
        mLoadingDialog = new LoadingDialog(getActivity());
        menuView = LayoutInflater.from(getActivity()).
                inflate(R.layout.bbg_tlnphone_event_center_todo_filter, null);
        setMenuView(menuView);
        // The filter menu stays hidden until a group fetch returns more than one module.
        menuView.setVisibility(View.GONE);
        mTvMenu = menuView.findViewById(R.id.bbg_tlnphone_event_center_todo_filter_tv);
        //筛选框
        filterPopupview = new FilterPopupview(getActivity());
        filterPopupview.setOnTagClickCallBack(this);
        menuView. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the current index keeps the selected tag marked each time the popup
                // reopens.
                filterPopupview.setData(groups,defaultChooseTagIndex);
                filterPopupview.show(mRlHeader);
            }
        });
        mTvClear = new TextView(getActivity());
        mTvClear.setText(getResources().getString(R.string.bbg_tlnphone_event_center_clear));
        mTvClear.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvClear.setTextColor(getResources().getColor(R.color.bbg_tlnphone_event_center_black));
        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HuiDialog huiModalDialog = new HuiDialog.HuiDialogBuilder(getActivity())
                        .setMessage(getString(R.string.bbg_tlnphone_event_center_ensureclearTodo))
                        .setButtons(getString(R.string.bbg_tlnphone_event_center_cancel), getString(R.string.bbg_tlnphone_event_center_ensure))
                        .build();
                huiModalDialog.show();
                huiModalDialog.setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        huiModalDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        huiModalDialog.dismiss();
                        mLoadingDialog.show();
                        // With a module tag chosen, clear sends that module's comId and moduleId.
                        // Otherwise it passes nulls for the unfiltered case. The outcome arrives
                        // in deleteTodoSuccess or deleteTodoFailed, because this fragment is the
                        // DeleteTodoCallBack.
                        if(groupModules.size() > 0&&defaultChooseTagIndex !=0){

                            mPresenter.deleteGroup(groupModules.get(defaultChooseTagIndex-1).getComId(),groupModules.get(defaultChooseTagIndex-1).getModuleId(), null, TodoFragment.this);
                        }else{
                            mPresenter.deleteGroup(null, null, null, TodoFragment.this);
                        }
                    }
                });
            }
        });

        mTvCancel = new TextView(getActivity());
        mTvCancel.setText(getResources().getString(R.string.bbg_tlnphone_event_center_cancel));
        mTvCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvCancel.setTextColor(getResources().getColor(R.color.bbg_tlnphone_event_center_black));
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first makes closeChoose(false) subtract zero from mTotalNum, so
                // cancelling leaves the shown total unchanged.
                deleteBeans.clear();
                closeChoose(false);
            }
        });

        mTvEdit = new TextView(getActivity());
        mTvEdit.setText(getResources().getString(R.string.bbg_tlnphone_event_center_edit));
        mTvEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvEdit.setTextColor(getResources().getColor(R.color.bbg_tlnphone_event_center_black));
        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode swaps cancel in for edit and clear in for the filter menu. It
                // disables pull-refresh and load-more so the rows under the checkboxes stay put,
                // and shows the footer with select-all and delete.
                setTipsView(mTvCancel);
                setMenuView(mTvClear);
                ((BacklogListAdapter)mAdapter).setIsChoose(true);
                mAdapter.notifyDataSetChanged();
                setRefreshAndLoadMore(false);
                mRlFooter.setVisibility(View.VISIBLE);
                // Syncs the select-all box and the delete colour with any items that are already
                // marked.
                updateAllCheckedStatus();
            }
        });
        // getConfigCallBack installs the edit view once config arrives. onDestroy removes the
        // registration.
        ConfigHelper.getInstance().addGetConfigCallBack(this);

        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.bbg_tlnphone_event_center_todolist_header, null);
        mTvTotalNum = headerView.findViewById(R.id.bbg_tlnphone_event_center_normalmessage_header);
        mAdapter.addHeaderView(headerView);
        mAdapter.setOnItemChildClickListener(this);
        // Registers as the visible fragment. onResume and onHiddenChanged consult this helper's
        // stack.
        fragmentIsShowUserHelper.pushStack(this);
    }

    /**
     * Leaves edit mode and unmarks every item through onAllCheckedClick(false). With needRefreash
     * (after a clear) it reloads from the server. Otherwise it reloads only if the list ended
     * empty, and adjusts the totals locally: a total of 120 with 3 deleted gives 117 and the badge
     * "99+", while 50 with 2 deleted gives "48".
     */
    private void closeChoose(boolean needRefreash) {
        ((BacklogListAdapter)mAdapter).setIsChoose(false);
        mCbAll.setChecked(false);
        setAllChecked(false);
        setTipsView(mTvEdit);
        setMenuView(menuView);
        setRefreshAndLoadMore(true);
        mRlFooter.setVisibility(View.GONE);
        onAllCheckedClick(false);
        if(needRefreash){
            refresh();
        }else{
            if(mAdapter.getData().size()==0){
                refresh();
            }
            mTotalNum = mTotalNum-deleteBeans.size();
            mTvTotalNum.setText(getString(R.string.bbg_tlnphone_event_center_total_todo_num, mTotalNum));
            DotUtils.refershCountUi("tlnphone_todo_list", mTotalNum > 99?"99+":String.valueOf(mTotalNum));
        }
    }

    @Override
    public void getConfigCallBack() {
        setTipsView(mTvEdit);
    }

    @Override
    public void onPause() {
        super.onPause();
        setShowUser(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only the fragment on top of the helper's stack marks itself shown, so a covered fragment
        // that resumes does not claim visibility.
        if(fragmentIsShowUserHelper.currentFragmentIsTop(this)){
            setShowUser(true);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ConfigHelper.getInstance().removeCallBack(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            // A hidden fragment leaves the stack so another can become top, and it re-enters the
            // stack when shown again.
            fragmentIsShowUserHelper.deleteFragment(this);
            setShowUser(false);
        }else{
            fragmentIsShowUserHelper.pushStack(this);
            setShowUser(true);
        }
    }

    @Override
    public void getListSuccess(TodoListResponse doTaskListResponse) {
        super.getListSuccess(doTaskListResponse);
        // The server total drives both the header and the badge, and the badge is capped above 99:
        // 100 shows "99+", 99 shows "99".
        mTotalNum = doTaskListResponse.getTotal();
        mTvTotalNum.setText(getString(R.string.bbg_tlnphone_event_center_total_todo_num, mTotalNum));
        DotUtils.refershCountUi("tlnphone_todo_list", doTaskListResponse.getTotal() > 99?"99+":String.valueOf(doTaskListResponse.getTotal()));
        // The edit view appears only when deletion is permitted and the page has items.
        // setTipsView(null) removes it for an empty list.
        if (UserInfo.getInstance().isTodoDeleteFlag()) {
            if (mAdapter.getData().size() > 0) {
                setTipsView(mTvEdit);
            } else {
                setTipsView(null);
            }
        }


    }


    @SuppressLint("NewApi")
    @Override
    protected void initData(final int pageSize, final int pageNo) {
        mPresenter.getTodoGroupList(UserInfo.getInstance().getUserIndexCode(),"",new IGetTodoGroupListView() {
            @Override
            public void getTodoGroupListSuccess(TodoGroupResponse response) {
                groupModules.clear();
                groups.clear();
                // Null data leaves both lists empty, which keeps the filter hidden.
                if(response.getData()!=null)
                groupModules.addAll(response.getData());
                for (int i = 0; i < groupModules.size(); i++) {
                    groups.add(groupModules.get(i).getModuleName());
                }
                // A single module makes the filter pointless, so it is shown only with two or
                // more.
                if(groups.size() >1){
                    menuView.setVisibility(View.VISIBLE);
                }else{
                    menuView.setVisibility(View.GONE);
                }
                initTodoData(pageSize, pageNo);
            }
            @Override
            public void getTodoGroupListFailed(String rescode) {
                menuView.setVisibility(View.GONE);
                initTodoData(pageSize, pageNo);
            }
        });
    }
    /**
     * Exceptions from building or sending the request are logged and not rethrown, so that load
     * produces no new response.
     */
    private void   initTodoData(int pageSize, int pageNo){

        try {

            // Mirrors the tag layout: index 0 is "all", otherwise
            // groupModules[defaultChooseTagIndex-1]. The size check needs more than one module
            // because the filter menu is only shown then; a stale non-zero index with one or zero
            // modules, or beyond the module count, falls back to the unfiltered request.
            if(groupModules.size() > 1&&defaultChooseTagIndex!=0&&defaultChooseTagIndex<=groupModules.size()) {
                mPresenter.getTodoList(groupModules.get(defaultChooseTagIndex-1).getComId(),String.valueOf(pageNo),
                        String.valueOf(pageSize), UserInfo.getInstance().getUserIndexCode(), DataUtils.getLocaleStr(getContext()),
                        null,  null,groupModules.get(defaultChooseTagIndex-1).getModuleId());
                // Keeps the menu label matching the module the request was filtered by.
                mTvMenu.setText(groupModules.get(defaultChooseTagIndex-1).getModuleName());
            }else{
                // Unfiltered form: an empty comId, no module id, and null status and time
                // interval.
                mPresenter.getTodoList("",String.valueOf(pageNo), String.valueOf(pageSize), UserInfo.getInstance().getUserIndexCode(), DataUtils.getLocaleStr(getContext()),
                        null,  null);
            }
        }catch (Exception e){
            Logger.e("todoFragment",e.toString());
        }

    }

    @Override
    public List<TodoListResponse.ListBean> dataGetList(TodoListResponse response) {
        // Always returns a list, empty when the response or its list is null.
        if (response == null) return new ArrayList<TodoListResponse.ListBean>();
        return response.getList() == null ? new ArrayList<TodoListResponse.ListBean>() : response.getList();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item's comId serves as the service code for sendMsg. The detail screen opens only
        // when sendMsg returns true, and any Throwable from routing or navigation is logged
        // instead of propagating.
        TodoListResponse.ListBean bean = ((BacklogListAdapter)adapter).getData().get(position);
        String serviceCode = bean.getComId();
        try {
            if (ModuleCommunicateUtils.sendMsg("tlnphone", serviceCode, bean)) {
                gotoDetails(bean.getMsgId());
            }
        } catch (Throwable e) {
            Logger.e(getClass().getSimpleName(), "点击待办条目异常 : " + e.getMessage());
        }
    }

    @Override
    void deleteChoosedItem() {
        // Collects the chosen items into deleteBeans and a comma-joined id string: ids a and b
        // give "a,b,", which is trimmed to "a,b" on confirm. Nothing happens when no item is
        // chosen. Confirming sends the ids through deleteTodo, and cancelling clears deleteBeans.
        super.deleteChoosedItem();
        // Rebuilt on every call so earlier selections do not linger.
        deleteBeans.clear();
        final StringBuilder messageIdSb = new StringBuilder();
        for(int i =0; i<((BacklogListAdapter)mAdapter).getData().size(); i++){
            TodoListResponse.ListBean bean = ((BacklogListAdapter)mAdapter).getData().get(i);
            if(bean.isChoosed()){
                messageIdSb.append(bean.getMsgId());
                messageIdSb.append(",");
                deleteBeans.add(bean);
            }
        }
        if(messageIdSb.length()<=0){
            return;
        }
        final HuiDialog huiModalDialog = new HuiDialog.HuiDialogBuilder(getActivity())
                .setMessage(getString(R.string.bbg_tlnphone_event_center_ensuredeleteTodo, deleteBeans.size()))
                .setButtons(getString(R.string.bbg_tlnphone_event_center_cancel), getString(R.string.bbg_tlnphone_event_center_ensure))
                .build();
        huiModalDialog.show();
        huiModalDialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing on cancel stops a later closeChoose from subtracting these items from
                // the total.
                deleteBeans.clear();
                huiModalDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                huiModalDialog.dismiss();
                // drop the trailing separator
                String messageIds = messageIdSb.substring(0, messageIdSb.length()-1);
                mPresenter.deleteTodo(messageIds,null, TodoFragment.this);
                mLoadingDialog.show();
            }
        });
    }

    @Override
    public void deleteTodoSuccess(boolean isTurncate) {
        ToastUtils.showShort(getResources().getString(R.string.bbg_tlnphone_event_center_deletesuccess));
        if(mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
        if(isTurncate){
            ((BacklogListAdapter)mAdapter).getData().clear();
        }else{
            ((BacklogListAdapter)mAdapter).getData().removeAll(deleteBeans);
        }
        closeChoose(isTurncate);
    }

    @Override
    public void deleteTodoFailed(String errorMsg) {
        if(mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
        ToastUtils.showShort(errorMsg);
    }


    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (UserInfo.getInstance().isTodoDeleteFlag()) {
            if(!((BacklogListAdapter)mAdapter).isChoose()){
                ((BacklogListAdapter)mAdapter).setIsChoose(true);
                setTipsView(mTvCancel);
                setMenuView(mTvClear);
                setRefreshAndLoadMore(false);
                ((BacklogListAdapter)adapter).getData().get(position).setChoosed(true);
                mAdapter.notifyDataSetChanged();
                mRlFooter.setVisibility(View.VISIBLE);
            }
            updateAllCheckedStatus();
        }
        return super.onItemLongClick(adapter,view,position);
    }

    @Override
    public void onItemChecked(Object bean, boolean isCheck) {
        updateAllCheckedStatus();
    }

    @Override
    void onAllCheckedClick(boolean isChecked) {
        super.onAllCheckedClick(isChecked);
        List<TodoListResponse.ListBean> list = ((BacklogListAdapter)mAdapter).getData();
        for(int i =0; i<list.size(); i++){
            if(list.get(i).isChoosed() != isChecked){
                list.get(i).setChoosed(isChecked);
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Select-all is checked only when no item is unmarked, which also holds for an empty list
     * because the loop never runs. Delete uses hui_neutral_70 when at least one item is marked,
     * otherwise hui_neutral_20.
     */
    private void updateAllCheckedStatus(){
        List<TodoListResponse.ListBean> list = ((BacklogListAdapter)mAdapter).getData();
        boolean shouldCheckAll =false;
        boolean shouldDeleteColor = false;
        for(int i =0; i<list.size(); i++){
            if(!list.get(i).isChoosed()){
                shouldCheckAll = true;
            }else{
                shouldDeleteColor = true;
            }
        }
        setAllChecked(!shouldCheckAll);
        mTvDelete.setTextColor(getResources().getColor(shouldDeleteColor? R.color.hui_neutral_70:R.color.hui_neutral_20));
    }
    @Override
    protected TodoListPresenterImpl initPresenter() {
        return new TodoListPresenterImpl();
    }
    /**
     * true:是当前显示的页面
     *
     */
    private void setShowUser(boolean isShowUser){
        // Writes the base fragment's isShowUser flag and logs the new value.
        this.isShowUser = isShowUser;
        Logger.d("BaseListFragment----"+this.getClass().getSimpleName(),isShowUser+"");
    }

    @Override
    public void tabClick(int tagIndex) {
        if(defaultChooseTagIndex!= tagIndex){
            defaultChooseTagIndex= tagIndex;
            refresh();}
        if(defaultChooseTagIndex!=0&&groupModules.size()>0&&groupModules.size()>=defaultChooseTagIndex){
            mTvMenu.setText(groupModules.get(defaultChooseTagIndex-1).getModuleName());
        }else{
            mTvMenu.setText(getString(R.string.bbg_tlnphone_event_center_all));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        TodoListResponse.ListBean bean = ((BacklogListAdapter)adapter).getData().get(position);
        gotoDetails(bean.getMsgId());
    }
    private void gotoDetails(String todoId){
        Intent intent = new Intent();
        intent.setClass(getActivity(), DefaultTodoDetailsActivity.class);
        intent.putExtra("messageId",todoId);
        startActivity(intent);
    }




    @Override
    public String call(TlncVersion tlncVersion) {
        switch (tlncVersion) {
            case V1:
                mRlMenu.setVisibility(View.GONE);
                break;
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        return null;
    }

    @Override
    public void timeDidffSwitchCallBack() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getKey() {
        return "/tlnphone/todo_version";
    }
}
