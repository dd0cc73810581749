package hik.bussiness.bbg.tlnphone.eventcenter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.business.bbg.hipublic.utils.CollectionUtils;
import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.TlnphoneCache;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.adapter.TabViewPagerAdapter;
import hik.bussiness.bbg.tlnphone.base.BaseFragment;
import hik.bussiness.bbg.tlnphone.base.IBasePresenter;
import hik.bussiness.bbg.tlnphone.helper.ConfigHelper;
import hik.bussiness.bbg.tlnphone.helper.FragmentIsShowUserHelper;
import hik.bussiness.bbg.tlnphone.utils.DotUtils;
import hik.bussiness.bbg.tlnphone.widget.FilterPopupview;
import hik.bussiness.bbg.tlnphone.widget.OperateView;
import hik.common.bbg.tlnphone_net.utils.AssetUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ Description:装载代办和已办listfragment的容器fragment
 */
public class TodoContainerFragment extends BaseFragment implements TabLayout.BaseOnTabSelectedListener, ConfigHelper.IGetConfigCallBack {
    //代办类型标识
    private static final int FRAGMENT_TYPE_TODO = 11;
    //已办类型标识
    private static final int FRAGMENT_TYPE_DONE = 12;
    private static final String TAG = "TodoContainerFragment";
    protected ViewPager mViewPager;
    protected TabLayout mTabLayout;
    protected FragmentIsShowUserHelper fragmentIsShowUserHelper;
    private TodoListFragment todoListFragment;
    private DoneListFragment doneListFragment;
    private RelativeLayout mRlHead;
    private LinearLayout mLlGroup;
    private TextView mTvGroup;
    private FilterPopupview todoFilterPopupview;
    private List<Fragment> fragmentList;
    private boolean todoMessageIsClear = true;
    private boolean doneMessageIsClear = true;
    private TextView mTvTodoNum;
    /**
     * Index into fragmentList of the selected tab, changed only in onTabSelected; the event
     * handler indexes fragmentList with it, so it must stay within the list size.
     */
    private int mCurrentPosition;
    private OperateView mTodoOperateView;
    /**
     * Assigned only in the newer-config branch of initView; on the older branch it stays null.
     */
    private OperateView mDoneOperateView;

    @Override
    protected void initView(View view) {
        // Shared helper that keeps a stack of the fragments currently shown to the user.
        fragmentIsShowUserHelper = FragmentIsShowUserHelper.getInstance();
        mTabLayout = view.findViewById(R.id.bbg_tlnphone_event_center_todo_tablayout);
        mRlHead = view.findViewById(R.id.rl_head);
        mLlGroup = view.findViewById(R.id.bbg_tlnphone_event_center_ll_group);
        mLlGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                todoFilterPopupview.setData(todoListFragment.getGroups(), todoListFragment.getDefaultChooseTagIndex());
                todoFilterPopupview.show(mRlHead);
            }
        });
        mTvGroup = view.findViewById(R.id.bbg_tlnphone_event_center_group_tv);
        mTodoOperateView = view.findViewById(R.id.todo_operate_view);
        mTodoOperateView.setOnOperateClickListener(new OperateView.OnOperateClickListener() {
            @Override
            public void onEditClick() {
                todoListFragment.openChoose();
                // On the older config the group row is hidden during edit mode; the newer config
                // leaves its visibility alone.
                if (!TlnphoneCache.getInstance().isGreaterThanOrEqual_V_1_6_0()) {
                    mLlGroup.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onCancelClick() {
                todoListFragment.closeChoose();
                if (!TlnphoneCache.getInstance().isGreaterThanOrEqual_V_1_6_0() && todoListFragment.hasMoreOneGroup()) {
                    mLlGroup.setVisibility(View.VISIBLE);
                } else {
                    mLlGroup.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onClearClick() {
                todoListFragment.deleteGroup();
            }
        });
        TextView mTvTitle = view.findViewById(R.id.bbg_tlnphone_event_center_todo_title);
        todoFilterPopupview = new FilterPopupview(getActivity());
        todoFilterPopupview.setOnTagClickCallBack(new FilterPopupview.ITagClickCallBack() {
            @Override
            public void tabClick(int index) {
                // Index 0 is the "all types" entry, so popup indices are shifted by one: index 2
                // shows groups.get(1), the second group.
                if (index > 0) {
                    mTvGroup.setText(todoListFragment.getGroups().get(index - 1));
                } else {
                    mTvGroup.setText(getActivity().getString(R.string.bbg_tlnphone_event_center_all_type));
                }
                todoListFragment.refreshGroup(index);
            }
        });
        mViewPager = view.findViewById(R.id.bbg_tlnphone_event_center_todo_viewpager);
        fragmentList = new ArrayList<>();
        if (TlnphoneCache.getInstance().isGreaterThanOrEqual_V_1_6_0()) {
            List<String> list = AssetUtils.getList(getContext(), "todo-list");
            if (CollectionUtils.isEmpty(list)) {
                list.add("todo");
            }
            for (String string : list) {
                if ("todo".equals(string)) {
                    createTodo();
                } else if ("done".equals(string)) {
                    createDone();
                }
            }
            // With exactly one entry the tab strip is replaced by a static title matching that
            // entry.
            if (list.size() == 1) {
                mTabLayout.setVisibility(View.GONE);
                mTvTitle.setVisibility(View.VISIBLE);
                if (list.get(0).equals("todo")) {
                    mTvTitle.setText(getString(R.string.bbg_tlnphone_event_center_todo));
                } else if (list.get(0).equals("done")) {
                    mTvTitle.setText(getString(R.string.bbg_tlnphone_event_center_done));
                }
            }
            // The done bar is wired on this branch whether or not a done page was created; its
            // callbacks go through doneListFragment.
            mDoneOperateView = view.findViewById(R.id.done_operate_view);
            mDoneOperateView.setOnOperateClickListener(new OperateView.OnOperateClickListener() {
                @Override
                public void onEditClick() {
                    doneListFragment.openChoose();
                }

                @Override
                public void onCancelClick() {
                    doneListFragment.closeChoose();
                }

                @Override
                public void onClearClick() {
                    doneListFragment.deleteGroup();
                }
            });

        } else {
            createTodo();
            mTabLayout.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(getString(R.string.bbg_tlnphone_event_center_todo));
        }
        // The adapter receives the same list the tabs were built from, so pager positions and tab
        // positions match.
        TabViewPagerAdapter adapter = new TabViewPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        // Tabs were added before this listener is registered, so onTabSelected does not run for
        // the initial tab and mCurrentPosition keeps its default 0.
        mTabLayout.addOnTabSelectedListener(this);
        // Page swipes are forwarded to the TabLayout, which selects the matching tab and so
        // reaches onTabSelected.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        for (int i = 0; i < fragmentList.size(); i++) {
            fragmentIsShowUserHelper.pushStack(fragmentList.get(fragmentList.size() - i - 1));
        }

        // Operate bar visibility is computed now and again whenever ConfigHelper reports new
        // config through getConfigCallBack.
        isCanDelete();
        ConfigHelper.getInstance().addGetConfigCallBack(this);
    }

    private void createTodo() {
        todoListFragment = new TodoListFragment();
        Bundle todoBundle = new Bundle();
        todoBundle.putString("message_list_title", getString(R.string.tlnphone_todo_list));
        todoListFragment.setArguments(todoBundle);
        fragmentList.add(todoListFragment);
        TabLayout.Tab todoTab = mTabLayout.newTab();
        todoTab.setTag(FRAGMENT_TYPE_TODO);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.bbg_tlnphone_event_center_todo_tabitem, null);
        TextView tvTodoTabItem = inflate.findViewById(R.id.bbg_tlnphone_event_center_todo_tabitem_content);
        mTvTodoNum = inflate.findViewById(R.id.bbg_tlnphone_event_center_todo_num);
        mTvTodoNum.setVisibility(View.GONE);
        tvTodoTabItem.setText(getString(R.string.bbg_tlnphone_event_center_todo));
        todoTab.setCustomView(inflate);
        mTabLayout.addTab(todoTab);
    }

    /**
     * Same as createTodo but with the FRAGMENT_TYPE_DONE tag and no count badge.
     */
    private void createDone() {
        doneListFragment = new DoneListFragment();
        Bundle doneBundle = new Bundle();
        doneBundle.putString("message_list_title", getString(R.string.bbg_tlnphone_event_center_done));
        doneListFragment.setArguments(doneBundle);
        fragmentList.add(doneListFragment);
        TabLayout.Tab doneTab = mTabLayout.newTab();
        doneTab.setTag(FRAGMENT_TYPE_DONE);
        View inflate1 = LayoutInflater.from(getActivity()).inflate(R.layout.bbg_tlnphone_event_center_todo_tabitem, null);
        TextView tvDoneTabItem = inflate1.findViewById(R.id.bbg_tlnphone_event_center_todo_tabitem_content);
        tvDoneTabItem.setText(getString(R.string.bbg_tlnphone_event_center_done));
        doneTab.setCustomView(inflate1);
        mTabLayout.addTab(doneTab);
    }

    @Override
    public void getConfigCallBack() {
        isCanDelete();
    }

    /**
     * Picks which operate bar to show from the page that currently reports isShowUser and the
     * delete flag from UserInfo.
     */
    private void isCanDelete() {
        Logger.i(TAG, "isCanDelete");
        if (TlnphoneCache.getInstance().isGreaterThanOrEqual_V_1_6_0()) {
            if (todoListFragment != null && todoListFragment.isShowUser) {
                if (UserInfo.getInstance().isTodoDeleteFlag()) {
                    mTodoOperateView.setVisibility(View.VISIBLE);
                    mTodoOperateView.setEditEnabled(!todoMessageIsClear);
                } else {
                    mTodoOperateView.setVisibility(View.GONE);
                }
                // The other bar is made INVISIBLE rather than GONE, so it keeps its layout space.
                mDoneOperateView.setVisibility(View.INVISIBLE);
            } else if (doneListFragment != null && doneListFragment.isShowUser) {
                if (UserInfo.getInstance().isTodoDeleteFlag()) {
                    mDoneOperateView.setVisibility(View.VISIBLE);
                    mDoneOperateView.setEditEnabled(!doneMessageIsClear);
                } else {
                    mDoneOperateView.setVisibility(View.GONE);
                }
                mTodoOperateView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (UserInfo.getInstance().isTodoDeleteFlag()) {
                if (todoListFragment != null && todoListFragment.isShowUser) {
                    mTodoOperateView.setVisibility(View.VISIBLE);
                }
            }
            // The enabled state is updated even when the bar is not visible.
            mTodoOperateView.setEditEnabled(!todoMessageIsClear);
        }
    }

    @Override
    public int initLayout() {
        return R.layout.bbg_tlnphone_event_center_todo_container_fragment;
    }

    @Override
    protected IBasePresenter initPresenter() {
        // No presenter is used by this container.
        return null;
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in initView and onStart: tab listener, config callback and
        // EventBus subscriber.
        super.onDestroy();
        if (mTabLayout != null) {
            mTabLayout.removeOnTabSelectedListener(this);
        }
        ConfigHelper.getInstance().removeCallBack(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, every page is removed from the helper stack and all are marked not shown.
        if (hidden) {
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentIsShowUserHelper.deleteFragment(fragmentList.get(i));
            }
            setShowUser(false);

        } else {
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentIsShowUserHelper.pushStack(fragmentList.get(i));
            }
            setShowUser(true);
        }
        Log.e(this.getClass().getSimpleName(), "onHiddenChanged: " + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(this.getClass().getSimpleName(), "onPause: ");
        setShowUser(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(this.getClass().getSimpleName(), "onResume: ");
        // Pages are marked shown again only when the top of the helper stack is one of the list
        // pages.
        if (fragmentIsShowUserHelper.getStackTop() != null && fragmentIsShowUserHelper.getStackTop() instanceof BaseTodoListFragment) {
            setShowUser(true);
        }
    }

    /**
     * true marks only the page at mCurrentPosition as shown and every other list page as not
     * shown; false clears all of them.
     */
    private void setShowUser(boolean showUser) {
        if (showUser) {
            for (int i = 0; i < fragmentList.size(); i++) {
                if (i == mCurrentPosition) {
                    if (fragmentList.get(mCurrentPosition) instanceof BaseTodoListFragment) {
                        ((BaseTodoListFragment) fragmentList.get(mCurrentPosition)).setShowUser(true);
                    }
                } else {
                    if (fragmentList.get(i) instanceof BaseTodoListFragment) {
                        ((BaseTodoListFragment) fragmentList.get(i)).setShowUser(false);
                    }
                }
            }
        } else {
            for (int i = 0; i < fragmentList.size(); i++) {
                if (fragmentList.get(i) instanceof BaseTodoListFragment) {
                    ((BaseTodoListFragment) fragmentList.get(i)).setShowUser(false);
                }
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The pager is moved too; for a selection that came from a swipe the pager is already at
        // that page.
        mCurrentPosition = tab.getPosition();
        mViewPager.setCurrentItem(tab.getPosition());
        if (tab.getTag() != null) {
            // Tags are only set in createTodo and createDone, so any non-null tag is one of the
            // two type constants.
            if (((int) tab.getTag()) == FRAGMENT_TYPE_TODO) { //切换到代办
                todoListFragment.setShowUser(true);
                // Without the delete flag the bar's visibility is left as it was.
                if (UserInfo.getInstance().isTodoDeleteFlag()) {
                    mTodoOperateView.setVisibility(View.VISIBLE);
                    mTodoOperateView.setEditEnabled(!todoMessageIsClear);
                }
            } else if (((int) tab.getTag()) == FRAGMENT_TYPE_DONE) {//切换到已办
                doneListFragment.setShowUser(true);
                if (UserInfo.getInstance().isTodoDeleteFlag()) {
                    mDoneOperateView.setVisibility(View.VISIBLE);
                    mDoneOperateView.setEditEnabled(!doneMessageIsClear);
                }
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getTag() != null) {
            if (((int) tab.getTag()) == FRAGMENT_TYPE_TODO) { //离开代办
                // The bar of the page being left is made INVISIBLE; the newly selected page's bar
                // is handled in onTabSelected.
                todoListFragment.setShowUser(false);
                mTodoOperateView.setVisibility(View.INVISIBLE);
            } else if (((int) tab.getTag()) == FRAGMENT_TYPE_DONE) {//离开已办
                doneListFragment.setShowUser(false);
                mDoneOperateView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reselecting the current tab needs no work.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Sticky delivery means the last posted event of this type also arrives right after
     * registration in onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(TlncMessageEvent messageEvent) {
        if (messageEvent.getType() == TlncMessageEvent.EVENT_REFRESH_GROUP) {
            if (fragmentList.get(mCurrentPosition) instanceof TodoListFragment) {
                if (!TlnphoneCache.getInstance().isGreaterThanOrEqual_V_1_6_0() && todoListFragment.hasMoreOneGroup()) {
                    mLlGroup.setVisibility(View.VISIBLE);
                } else {
                    mLlGroup.setVisibility(View.INVISIBLE);
                }
            }
        } else if (messageEvent.getType() == TlncMessageEvent.EVENT_REFRESH_DATE) {
            // A data refresh ends edit mode on the operate bar of the current page.
            if (fragmentList.get(mCurrentPosition) instanceof TodoListFragment) {
                mTodoOperateView.exitEditMode();
                if (!TlnphoneCache.getInstance().isGreaterThanOrEqual_V_1_6_0() && todoListFragment.hasMoreOneGroup()) {
                    mLlGroup.setVisibility(View.VISIBLE);
                } else {
                    mLlGroup.setVisibility(View.INVISIBLE);
                }
            } else if (fragmentList.get(mCurrentPosition) instanceof DoneListFragment) {
                mDoneOperateView.exitEditMode();
            }
        } else if (messageEvent.getType() == TlncMessageEvent.EVENT_ENTRY_EDIT) {
            // Entering edit mode updates the current page's bar; on the older config the group row
            // is hidden as well.
            if (fragmentList.get(mCurrentPosition) instanceof TodoListFragment) {
                mTodoOperateView.enterEditMode();
                if (!TlnphoneCache.getInstance().isGreaterThanOrEqual_V_1_6_0()) {
                    mLlGroup.setVisibility(View.INVISIBLE);
                }
            } else if (fragmentList.get(mCurrentPosition) instanceof DoneListFragment) {
                mDoneOperateView.enterEditMode();
            }
        } else if (messageEvent.getType() == TlncMessageEvent.EVENT_EXIT_EDIT) {
            if (fragmentList.get(mCurrentPosition) instanceof TodoListFragment) {
                mTodoOperateView.exitEditMode();
                if (!TlnphoneCache.getInstance().isGreaterThanOrEqual_V_1_6_0() && todoListFragment.hasMoreOneGroup()) {
                    mLlGroup.setVisibility(View.VISIBLE);
                } else {
                    mLlGroup.setVisibility(View.INVISIBLE);
                }
            } else if (fragmentList.get(mCurrentPosition) instanceof DoneListFragment) {
                mDoneOperateView.exitEditMode();
            }
        } else if (messageEvent.getType() == TlncMessageEvent.EVENT_REFRESH_MSG_NUM_TODO) {
            Logger.i(TAG, "receive refresh num" + messageEvent.getMsgNum() + ",name:" + messageEvent.getName());
            int msgCount = messageEvent.getMsgNum();
            if ("todo".equals(messageEvent.getName())) {
                todoMessageIsClear = msgCount > 0 ? false : true;
                if (fragmentList.get(mCurrentPosition) instanceof TodoListFragment) {
                    isCanDelete();
                    // Badge text is capped: 150 shows "99+", 7 shows "7"; a count of 0 hides the
                    // badge and sends an empty string to DotUtils.
                    if (msgCount > 0) {
                        String num;
                        if (msgCount > 99) {
                            num = "99+";
                        } else {
                            num = String.valueOf(msgCount);
                        }
                        mTvTodoNum.setVisibility(View.VISIBLE);
                        mTvTodoNum.setText(num);
                        Logger.i(TAG, "refreshConutUI:" + num);
                        DotUtils.refershCountUi("tlnphone_todo_list", num);
                    } else {
                        mTvTodoNum.setVisibility(View.GONE);
                        DotUtils.refershCountUi("tlnphone_todo_list", "");
                    }
                }
            }
            // The handled count event is removed only if it is still the latest sticky
            // TlncMessageEvent, so a later sticky event of another type is kept and not replayed
            // here.
            TlncMessageEvent event = EventBus.getDefault().getStickyEvent(TlncMessageEvent.class);
            if (event != null && event.getType() == TlncMessageEvent.EVENT_REFRESH_MSG_NUM_TODO) {
                EventBus.getDefault().removeStickyEvent(event);
            }
        } else if (messageEvent.getType() == TlncMessageEvent.EVENT_REFRESH_MSG_NUM_DONE) {
            Logger.i(TAG, "receive refresh num" + messageEvent.getMsgNum() + ",name:" + messageEvent.getName());
            // The done page has no badge; the count only sets the flag that enables its edit
            // button.
            doneMessageIsClear = messageEvent.getMsgNum() > 0 ? false : true;
            if (fragmentList.get(mCurrentPosition) instanceof DoneListFragment) {
                isCanDelete();
            }
            TlncMessageEvent event = EventBus.getDefault().getStickyEvent(TlncMessageEvent.class);
            if (event != null && event.getType() == TlncMessageEvent.EVENT_REFRESH_MSG_NUM_DONE) {
                EventBus.getDefault().removeStickyEvent(event);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every start, and EventBus refuses to register the same subscriber twice,
        // so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void todo() {

    }
}
