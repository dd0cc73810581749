/*
 * Hosts the alarm and normal message list fragments as tabs over a ViewPager, building only the
 * tabs named in the "message-list" asset, in that order. Each tab's tag is its child fragment, and
 * tab positions match indices in fragmentList, so the tab, the pager page and the list entry line
 * up. Whether each child counts as shown flows through setShowUser, driven by tab selection,
 * lifecycle callbacks and the shared FragmentIsShowUserHelper stack. The normal-message child
 * reports new-message counts and edit-mode state through callbacks, which drive its red dot and
 * the edit and clear controls; the config callback registered in initView is removed in onDestroy.
 */
package hik.bussiness.bbg.tlnphone.eventcenter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.adapter.NormalMessageListAdapter;
import hik.bussiness.bbg.tlnphone.adapter.TabViewPagerAdapter;
import hik.bussiness.bbg.tlnphone.base.BaseFragment;
import hik.bussiness.bbg.tlnphone.base.IBasePresenter;
import hik.bussiness.bbg.tlnphone.helper.ConfigHelper;
import hik.bussiness.bbg.tlnphone.helper.FragmentIsShowUserHelper;
import hik.common.bbg.tlnphone_net.utils.AssetUtils;
import hik.hui.dialog.HuiDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 消息Fragment，封装了告警消息和普通消息
 */
public class MessageContainerFragment extends BaseFragment implements TabLayout.BaseOnTabSelectedListener, ConfigHelper.IGetConfigCallBack {

    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;
    protected View mAlarmRedCircle;//告警消息小红点
    protected FragmentIsShowUserHelper fragmentIsShowUserHelper;//用于判断那一页Fragment合计可见的帮助类
    private TextView mTvTitle;//存在tablayout则隐藏这个控件
    private TextView mTvTips;
    private TextView mTvMenu;
    /**
     * Null when the asset list has no normal-message entry; the red-dot and config paths check for
     * that.
     */
    private NormalMessageListFragment normalMessageListFragment;
    /**
     * Filled in the same order as the tabs, so a tab position indexes this list directly.
     */
    private List<Fragment> fragmentList;//存放所有的碎片fargment的集合，用于控制非显示状态
    /**
     * Stays 0 until a tab is selected, because the listener is attached after the tabs are added,
     * so setShowUser treats the first fragment as current at start.
     */
    private int mCurrentPosition;//记录当前选中的tablayout的position
    private View mNormalRedCircle;//普通消息小红点
    /**
     * Written only by setNewNormalMessageNum when the normal child reports a count.
     */
    public int NewNormalMessageNum;//普通消息数量记录
    /**
     * False until the normal child first reports; true when it reports no messages, which keeps
     * onTabSelected from showing the edit control.
     */
    private boolean mNormalMessageIsClear;

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    public int initLayout() {
        return R.layout.bbg_tlnphone_event_center_message_fragment;
    }

    @Override
    protected void initView(View mView) {
        fragmentIsShowUserHelper = FragmentIsShowUserHelper.getInstance();
        mTabLayout = mView.findViewById(R.id.bbg_tlnphone_event_center_message_tablayout);
        mTvTitle = mView.findViewById(R.id.bbg_tlnphone_event_center_message_title);
        mTvTips = mView.findViewById(R.id.bbg_tlnphone_event_center_message_tips_tv);
        mTvMenu = mView.findViewById(R.id.bbg_tlnphone_event_center_message_menu_tv);
        mViewPager = mView.findViewById(R.id.bbg_tlnphone_event_center_message_viewpager);
        fragmentList = new ArrayList<>();
        // Entries are matched against two literal names; any other entry adds neither a tab nor a
        // fragment.
        List<String> messageList = AssetUtils.getList(getContext(), "message-list");
        for (String item : messageList) {

            if ("告警消息".equals(item)) {
                AlarmMessageListFragment mAlarmMessageFragment = new AlarmMessageListFragment();
                // Passes the localized title to the child under the message_list_title key.
                Bundle bundle = new Bundle();
                bundle.putString("message_list_title", getString(R.string.bbg_tlnphone_event_center_alarmmessage));
                mAlarmMessageFragment.setArguments(bundle);
                fragmentList.add(mAlarmMessageFragment);
                TabLayout.Tab tab = mTabLayout.newTab();
                // The tag links the tab to its fragment so the tab callbacks can cast it back.
                tab.setTag(mAlarmMessageFragment);
                // Inflated without a parent; setCustomView attaches it to the tab.
                View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.bbg_tlnphone_event_center_message_tabitem, null);
                TextView tabText = tabView.findViewById(R.id.bbg_tlnphone_event_center_message_tabitem_content);
                mAlarmRedCircle = tabView.findViewById(R.id.bbg_tlnphone_event_center_message_tabitem_redcircle);
                // Starts hidden until setAlarmHaveNewMessage shows it.
                mAlarmRedCircle.setVisibility(View.GONE);
                tabText.setText(getString(R.string.bbg_tlnphone_event_center_alarmmessage));
                tab.setCustomView(tabView);
                mTabLayout.addTab(tab);
            } else if ("普通消息".equals(item)) {
                normalMessageListFragment = new NormalMessageListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("message_list_title", getString(R.string.bbg_tlnphone_event_center_normalmessage));
                normalMessageListFragment.setArguments(bundle);
                fragmentList.add(normalMessageListFragment);
                // Each reported count goes to setNewNormalMessageNum, which updates the normal
                // tab's dot.
                normalMessageListFragment.setOnNewMessageCallBack(new NormalMessageListFragment.NewMessageCallBack() {
                    @Override
                    public void newMessageCallBack(int num) {
                        setNewNormalMessageNum(num);
                    }
                });
                TabLayout.Tab tab = mTabLayout.newTab();
                tab.setTag(normalMessageListFragment);
                View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.bbg_tlnphone_event_center_message_tabitem, null);
                TextView tabText = tabView.findViewById(R.id.bbg_tlnphone_event_center_message_tabitem_content);
                mNormalRedCircle = tabView.findViewById(R.id.bbg_tlnphone_event_center_message_tabitem_redcircle);
                mNormalRedCircle.setVisibility(View.GONE);
                tabText.setText(getString(R.string.bbg_tlnphone_event_center_normalmessage));
                tab.setCustomView(tabView);
                mTabLayout.addTab(tab);
            }
        }
        // Counts raw asset entries, so a single entry hides the tab strip and shows the generic
        // title instead.
        if (messageList.size() == 1) {//只有一个tab，隐藏tablayout展示标题
            mTabLayout.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(getString(R.string.bbg_tlnphone_event_center_message));
        }
        //根据删除权限和第一个tab初始化"编辑"控件的显示
        if (UserInfo.getInstance().isMessageDeleteFlag() && !getString(R.string.bbg_tlnphone_event_center_alarmmessage).equals(
                messageList.get(0))) {
            // Reached when deletion is allowed and the first entry is not the alarm title; the
            // edit control is shown only if that entry is the normal title, otherwise it keeps its
            // inflated visibility. messageList.get(0) needs at least one entry.
            if (UserInfo.getInstance().isMessageDeleteFlag() && getString(R.string.bbg_tlnphone_event_center_normalmessage).equals(
                    messageList.get(0))) {
                mTvTips.setVisibility(View.VISIBLE);
            }
        } else {
            // No delete permission, or the first tab is alarms, so the edit control is hidden.
            mTvTips.setVisibility(View.GONE);
        }
        TabViewPagerAdapter fragmentPageAdapter = new TabViewPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(fragmentPageAdapter);
        mTabLayout.addOnTabSelectedListener(this);
        // A swipe selects the matching tab, which then reaches onTabSelected.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // With [alarm, normal], normal is pushed first and alarm last.
        for (int i = 0; i < fragmentList.size(); i++) {
            fragmentIsShowUserHelper.pushStack((fragmentList.get(fragmentList.size() - i - 1)));//倒序入栈，下标为0的fragment在栈顶
        }
        if (normalMessageListFragment != null) {
            normalMessageListFragment.setOnNormalMessageIsChoosedListener(new NormalMessageListFragment.INormalMessageIsChoosedCallBack() {
                @Override
                public void normalMessageIsChoosed(boolean editeIsOpen, boolean noneMessage) {
                    // Remembered so onTabSelected does not show the edit control again for an
                    // empty list.
                    mNormalMessageIsClear = noneMessage;
                    if (noneMessage) {//无消息，不展示编辑框
                        mTvTips.setVisibility(View.GONE);
                    } else {
                        if (UserInfo.getInstance().isMessageDeleteFlag() && normalMessageListFragment.isShowUser) {
                            mTvTips.setVisibility(View.VISIBLE);
                        }
                        // When editing is open, the clear-all menu appears and the control reads
                        // cancel; when closed, it reads edit again.
                        mTvMenu.setVisibility(editeIsOpen ? View.VISIBLE : View.GONE);
                        mTvTips.setText(getResources().getString(editeIsOpen ?
                                R.string.bbg_tlnphone_event_center_cancel : R.string.bbg_tlnphone_event_center_edit));
                    }
                }
            });
        }
        mTvTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choose state lives in the child's adapter, so the toggle reads it there
                // instead of keeping its own flag.
                NormalMessageListAdapter mAdapter = (NormalMessageListAdapter) normalMessageListFragment.mAdapter;
                if (mAdapter.isChoose()) {//展开状态下
                    normalMessageListFragment.closeChoose();
                    mTvMenu.setVisibility(View.GONE);
                } else {
                    normalMessageListFragment.openChoose();
                    mTvMenu.setVisibility(View.VISIBLE);
                }
            }
        });
        // Matched by removeCallBack in onDestroy.
        ConfigHelper.getInstance().addGetConfigCallBack(this);
        mTvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final HuiDialog huiModalDialog = new HuiDialog.HuiDialogBuilder(getActivity()).setMessage(getString(R.string.bbg_tlnphone_event_center_ensureclearMessage))
                        .setButtons(getString(R.string.bbg_tlnphone_event_center_cancel), getString(R.string.bbg_tlnphone_event_center_ensure)).build();
                huiModalDialog.show();
                // Listeners follow the button order given above: cancel, which only dismisses,
                // then ensure, which also clears the normal messages.
                huiModalDialog.setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        huiModalDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        huiModalDialog.dismiss();
                        normalMessageListFragment.clearMessage();
                    }
                });
            }
        });
    }

    @Override
    public void todo() {

    }

    //配置获取后，根据删除权限和普通消息页是否可见刷新编辑控件的显示
    @Override
    public void getConfigCallBack() {
        // Unlike the other paths, this one also hides the control when the permission is missing
        // or the normal page is not shown.
        if (UserInfo.getInstance().isMessageDeleteFlag() && normalMessageListFragment != null && normalMessageListFragment.isShowUser) {
            mTvTips.setVisibility(View.VISIBLE);
        } else {
            mTvTips.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否显示告警消息的红点
     */
    public void setAlarmHaveNewMessage(boolean isShow) {
        // Null when no alarm tab was built, so the call does nothing.
        if (mAlarmRedCircle != null) {
            mAlarmRedCircle.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置新的普通消息数量，并刷新普通消息的红点
     */
    private void setNewNormalMessageNum(int num) {
        // For example, 3 shows the dot, while 0 or any negative count hides it; the null check
        // covers the case where no normal tab exists.
        NewNormalMessageNum = num;
        if (mNormalRedCircle != null) {
            mNormalRedCircle.setVisibility(NewNormalMessageNum > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTabLayout != null) {
            mTabLayout.removeOnTabSelectedListener(this);
        }
        ConfigHelper.getInstance().removeCallBack(this);
    }

    @Override
    public void onHiddenChanged(boolean show) {
        // Fragment passes true when it becomes hidden, so the true branch removes the children
        // from the helper stack and marks them all unseen.
        super.onHiddenChanged(show);
        if (show) {
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentIsShowUserHelper.deleteFragment(fragmentList.get(i));
            }
            setShowUser(false);
        } else {
            // Pushed again in list order, the reverse of initView, so the last fragment ends on
            // top.
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentIsShowUserHelper.pushStack(fragmentList.get(i));
            }
            setShowUser(true);
        }

        Log.e(getClass().getSimpleName(), "onHiddenChanged: " + show);

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(getClass().getSimpleName(), "onPause: ");
        // Pausing marks every child unseen; onResume restores only the current one.
        setShowUser(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(getClass().getSimpleName(), "onResume: ");
        // A null top fails both instanceof checks, so visibility is restored only when an alarm or
        // normal child is on top.
        if (fragmentIsShowUserHelper.getStackTop() != null && fragmentIsShowUserHelper.getStackTop() instanceof AlarmMessageListFragment
                || fragmentIsShowUserHelper.getStackTop() instanceof NormalMessageListFragment) {//栈顶的fragment是消息子fragment，那么消息fragment展示的时候就是展示了
            setShowUser(true);
        }
    }

    /**
     * With true, only the fragment at mCurrentPosition is marked shown and every other child
     * unseen; with false, all are unseen. For example, with two tabs and mCurrentPosition 1, index
     * 0 gets false and index 1 gets true.
     */
    private void setShowUser(boolean isShow) {
        if (isShow) {
            for (int i = 0; i < fragmentList.size(); i++) {
                if (i == mCurrentPosition) {
                    if (fragmentList.get(mCurrentPosition) instanceof NormalMessageListFragment) {//展示的页面是普通消息
                        ((NormalMessageListFragment) fragmentList.get(mCurrentPosition)).setShowUser(true);
                    } else if (fragmentList.get(mCurrentPosition) instanceof AlarmMessageListFragment) {
                        ((AlarmMessageListFragment) fragmentList.get(mCurrentPosition)).setShowUser(true);
                    }
                    continue;
                }
                if (fragmentList.get(i) instanceof NormalMessageListFragment) {//展示的页面是普通消息
                    ((NormalMessageListFragment) fragmentList.get(i)).setShowUser(false);
                } else if (fragmentList.get(i) instanceof AlarmMessageListFragment) {
                    ((AlarmMessageListFragment) fragmentList.get(i)).setShowUser(false);
                }
            }
        } else {
            for (int i = 0; i < fragmentList.size(); i++) {
                if (fragmentList.get(i) instanceof NormalMessageListFragment) {//展示的页面是普通消息
                    ((NormalMessageListFragment) fragmentList.get(i)).setShowUser(false);
                } else if (fragmentList.get(i) instanceof AlarmMessageListFragment) {
                    ((AlarmMessageListFragment) fragmentList.get(i)).setShowUser(false);
                }
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Recorded first so that later setShowUser(true) calls target this page.
        mCurrentPosition = tab.getPosition();
        // Moves the pager when the tab is tapped; after a swipe the pager is already on this page.
        mViewPager.setCurrentItem(tab.getPosition());
        if (tab.getTag() instanceof AlarmMessageListFragment) {
            mTvTips.setVisibility(View.GONE);
            ((AlarmMessageListFragment) tab.getTag()).setShowUser(true);
        }
        if (tab.getTag() instanceof NormalMessageListFragment) {
            // This branch only ever shows the control; without the permission, or with an emptied
            // list, it keeps whatever visibility it had.
            if (UserInfo.getInstance().isMessageDeleteFlag() && !mNormalMessageIsClear) {
                mTvTips.setVisibility(View.VISIBLE);
            }
            ((NormalMessageListFragment) tab.getTag()).setShowUser(true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Pairs with onTabSelected so that only the selected child stays marked shown.
        if (tab.getTag() instanceof AlarmMessageListFragment) {
            ((AlarmMessageListFragment) tab.getTag()).setShowUser(false);
        }
        if (tab.getTag() instanceof NormalMessageListFragment) {
            ((NormalMessageListFragment) tab.getTag()).setShowUser(false);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
