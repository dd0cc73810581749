package hik.bussiness.bbg.tlnphone.eventcenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.adapter.IItemChoosedCallBack;
import hik.bussiness.bbg.tlnphone.adapter.NormalMessageListAdapter;
import hik.bussiness.bbg.tlnphone.presenter.NormalMessageListPresenter;
import hik.bussiness.bbg.tlnphone.presenter.impl.NormalMessageListPresenterImpl;
import hik.bussiness.bbg.tlnphone.utils.DataUtils;
import hik.bussiness.bbg.tlnphone.utils.DotUtils;
import hik.business.bbg.tlnphone.push.uitls.ModuleCommunicateUtils;
import hik.bussiness.bbg.tlnphone.utils.TimeDiffSwitchUtils;
import hik.bussiness.bbg.tlnphone.utils.ValueUtils;
import hik.bussiness.bbg.tlnphone.widget.LoadingDialog;
import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.domain.NormalMsgListResponse;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.framework.componentapi.Func1;
import hik.hui.dialog.HuiDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Message list fragment for ordinary messages. It keeps the unread count in mNoReadNum, drives the
 * "all read" header and the unread dot, and runs the multi-select delete mode.
 */
public class NormalMessageListFragment
        extends BaseListFragment<NormalMessageListPresenterImpl, NormalMsgListResponse.ListBean, NormalMsgListResponse>
        implements BaseQuickAdapter.OnItemChildClickListener, IItemChoosedCallBack,
                   NormalMessageListPresenter.DeleteMessageCallBack,
                   NormalMessageListPresenter.UpdateAllMessageReadCallBack,
                   NormalMessageListPresenter.UpdateMessageReadCallBack,
                   TimeDiffSwitchUtils.ITimeDidffSwitchCallBack,
                   Func1<TlncVersion, String> {
    /**
     * Holds the beans picked in the last deleteChoosedItem pass. deleteMessageSuccess removes
     * exactly these from the adapter, so the list must not be cleared between the confirm click
     * and the callback.
     */
    private List<NormalMsgListResponse.ListBean> deleteBeans = new ArrayList<>();
    private int                                  mNoReadNum;
    private NewMessageCallBack                   newMessageCallBack;
    private LinearLayout                         mLlAllRead;
    private ImageView                            mIvAllRead;
    private TextView                             mTvAllRead;
    private LoadingDialog                        loadingDialog;
    private INormalMessageIsChoosedCallBack      mIsChoosedCallBack;

    /**
     * 创建列表适配器
     *
     * @return 列表适配器
     */
    @Override
    protected BaseQuickAdapter initAdapter() {
        return new NormalMessageListAdapter(R.layout.bbg_tlnphone_event_center_item_normalmessage, datas,
                getActivity()
                , this);
    }

    /**
     * 获取数据
     *
     * @param pageIndex 页码
     * @param pageSize  页尺寸
     */
    @Override
    protected void initData(int pageIndex, int pageSize) {
        try {
            // The first argument is passed as an empty string. Page size and index go to the
            // presenter as strings, and a failure is only logged, so the list simply stays
            // unchanged.
            mPresenter.getNormalMessageList("", String.valueOf(pageSize), String.valueOf(pageIndex),
                    UserInfo.getInstance().getUserIndexCode()
                    , DataUtils.getLocaleStr(getContext()));
        }
        catch (Exception e) {
            Logger.e("NormalMessageListFragment", e.toString());
        }
    }

    /**
     * 页面初始化
     */
    @Override
    public void todo() {
        super.todo();
        // Registers for time-difference changes so that shown times are redrawn via
        // timeDidffSwitchCallBack.
        TimeDiffSwitchUtils.getInstance().addCallback(this);
        loadingDialog = new LoadingDialog(getActivity());
        View headViews =
                View.inflate(getActivity(), R.layout.bbg_tlnphone_event_center_messagelist_header, null);
        mLlAllRead = headViews.findViewById(R.id.bbg_tlnphone_event_center_messagelist_allread);
        mIvAllRead = headViews.findViewById(R.id.bbg_tlnphone_event_center_messagelist_allread_iv);
        mTvAllRead = headViews.findViewById(R.id.bbg_tlnphone_event_center_messagelist_allread_tv);
        mLlAllRead.setOnClickListener(new AllReadClickListener());
        mAdapter.addHeaderView(headViews);
        mAdapter.setOnItemChildClickListener(this);
    }

    /**
     * 显示数据
     */
    @Override
    public void getListSuccess(NormalMsgListResponse resultBeans) {
        super.getListSuccess(resultBeans);
        // The unread count is taken from the server total, not counted from the loaded pages.
        mNoReadNum = resultBeans.getNotReadCount();
        setContainerFragmentMessageTipsStatus();
        // Tells the container whether the list is empty. It also reports that selection mode is
        // off.
        if (mAdapter.getData().size() == 0) {
            if (null != mIsChoosedCallBack) {
                mIsChoosedCallBack.normalMessageIsChoosed(false, true);
            }
        }
        else {
            if (null != mIsChoosedCallBack) {
                mIsChoosedCallBack.normalMessageIsChoosed(false, false);
            }
        }
    }

    public void setShowUser(boolean showUser) {
        isShowUser = showUser;
        Logger.d("BaseListFragment----" + getClass().getSimpleName(), showUser + "");
    }

    /**
     * 全部已读回调方法，点击全部已读之后让所有未读的变为已读
     */
    @Override
    public void updateAllSuccess(HiNewSystem info) {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        // Rows are marked read locally only when the server returns code "0". On any other code
        // the list and the count stay as they were.
        if (ValueUtils.strComparestr(info.getCode(), "0")) {
            for (NormalMsgListResponse.ListBean resultBean : datas) {
                if (resultBean.getReadFlag() == 0) {
                    resultBean.setReadFlag(1);
                }
            }
            mAdapter.notifyDataSetChanged();
            mNoReadNum = 0;
            setContainerFragmentMessageTipsStatus();
        }
    }

    /**
     * 全部已读失败回调方法
     */
    @Override
    public void updateAllFailed(String msg) {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 点击item 条目将单条消息进行已读处理
     */
    @Override
    public void updateSuccess(HiNewSystem info, final NormalMsgListResponse.ListBean resultBean, final int position) {
        resultBean.setReadFlag(1);
        mAdapter.notifyDataSetChanged();
        // The guard keeps the count from going below zero when the local total is already 0.
        if (mNoReadNum > 0) {
            mNoReadNum--;
            setContainerFragmentMessageTipsStatus();
        }
    }

    private void setContainerFragmentMessageTipsStatus() {
        newMessageCallBack.newMessageCallBack(mNoReadNum);
        if (mNoReadNum > 0) {
            mTvAllRead.setTextColor(
                    getResources().getColor(R.color.bbg_tlnphone_event_center_allread_black));
            mIvAllRead.setColorFilter(
                    getResources().getColor(R.color.bbg_tlnphone_event_center_allread_black));
        }
        else {
            mTvAllRead.setTextColor(
                    getResources().getColor(R.color.bbg_tlnphone_event_center_allread_gray));
            mIvAllRead.setColorFilter(
                    getResources().getColor(R.color.bbg_tlnphone_event_center_allread_gray));
        }
        // The dot is cleared only at exactly zero unread. Any other count shows a plain dot, not a
        // number.
        if (ValueUtils.strComparestr("0", String.valueOf(mNoReadNum))) {
            DotUtils.refershCountUi("tlnphone_message_center", "clear");
        }
        else {
            DotUtils.refershCountUi("tlnphone_message_center", "dot");
        }
    }

    @Override
    public void updateFailed(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void deleteMessageSuccess(boolean isEmpty) {
        if (null == loadingDialog) {
            return;
        }
        ToastUtils.showShort(getResources().getString(R.string.bbg_tlnphone_event_center_deletesuccess));
        // loadingDialog is nulled in onDestroy, so a result that arrives after destruction is
        // ignored above.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // When the server says the list is now empty, the fragment reloads. Otherwise it removes
        // the deleted rows locally and reloads only if the loaded page ended up empty.
        if (isEmpty) {
            refresh();
        }
        else {
            ((NormalMessageListAdapter) mAdapter).getData().removeAll(deleteBeans);
            if (mAdapter.getData().size() == 0) {
                refresh();
            }
        }
        closeChoose();
    }

    @Override
    public void deleteMessageFailed(String msg) {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShort(msg);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Clicking a child view marks an unread item read and always opens the details, even while
        // the read request is still in flight.
        if (((NormalMessageListAdapter) baseQuickAdapter).getItem(position).getReadFlag() == 0) {
            mPresenter.updateMessageReadFlag(((NormalMessageListAdapter) baseQuickAdapter).getItem(position), position,
                    UserInfo.getInstance().getUserIndexCode()
                    , NormalMessageListFragment.this);
        }
        gotoDetails(((NormalMessageListAdapter) baseQuickAdapter).getItem(position));
    }

    @Override
    public String call(TlncVersion tlncVersion) {
        // This switch has no cases, so every version only triggers a redraw.
        switch (tlncVersion) {
            default:
                break;
        }
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
        return null;
    }

    @Override
    public String getKey() {
        // Key under which this fragment's call() is looked up for version handling.
        return "/tlnphone/message_version";
    }

    @Override
    public void timeDidffSwitchCallBack() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        // 改变消息是否已读状态
        if (((NormalMessageListAdapter) baseQuickAdapter).getItem(position).getReadFlag() == 0) {
            mPresenter.updateMessageReadFlag(((NormalMessageListAdapter) baseQuickAdapter).getItem(position), position,
                    UserInfo.getInstance().getUserIndexCode()
                    , NormalMessageListFragment.this);
        }
        final NormalMsgListResponse.ListBean resultBean =
                ((NormalMessageListAdapter) baseQuickAdapter).getItem(position);
        String type = resultBean.getComId();
        try {
            // The details screen opens only when sendMsg returns true. Any throw is logged and the
            // screen does not open.
            if (ModuleCommunicateUtils.sendMsg("tlnphone", type, resultBean)) {
                gotoDetails(resultBean);
            }
        }
        catch (Throwable e) {
            Logger.d(getClass().getSimpleName(), "点击普通消息条目异常 : " + e.getMessage());
        }

    }

    private void gotoDetails(NormalMsgListResponse.ListBean resultBean) {
        Intent intent = new Intent();
        // The item is passed as JSON. DefaultMessageDetailsActivity reads it under
        // "normal_message_item".
        intent.putExtra("normal_message_item", new Gson().toJson(resultBean));
        intent.setClass(getActivity(), DefaultMessageDetailsActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Selection mode opens only if the user may delete messages and the adapter is not already
        // choosing. The long-pressed row starts out selected.
        if ((UserInfo.getInstance().isMessageDeleteFlag()) && !((NormalMessageListAdapter) mAdapter).isChoose()) {
            ((NormalMessageListAdapter) baseQuickAdapter).getData().get(position).setChoosed(true);
            openChoose();
            mRlFooter.setVisibility(View.VISIBLE);
        }
        return super.onItemLongClick(baseQuickAdapter, view, position);
    }

    public interface NewMessageCallBack {
        void newMessageCallBack(int count);
    }

    public void setOnNewMessageCallBack(NewMessageCallBack newMessageCallBack) {
        this.newMessageCallBack = newMessageCallBack;
    }

    class AllReadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The toast appears in both branches. With unread messages it shows at once, before
            // the server confirms.
            if (mNoReadNum > 0) {
                loadingDialog.show();
                mPresenter.updataAllMessageReadFlag(UserInfo.getInstance().getUserIndexCode()
                        , NormalMessageListFragment.this);
                Toast.makeText(getActivity(),
                        getString(R.string.bbg_tlnphone_event_center_allmessageisread),
                        Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getActivity(),
                        getString(R.string.bbg_tlnphone_event_center_allmessageisread),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    // == 实现删除相关逻辑==
    void setOnNormalMessageIsChoosedListener(INormalMessageIsChoosedCallBack mIsChoosedCallBack) {
        this.mIsChoosedCallBack = mIsChoosedCallBack;
    }

    /**
     * 删除选中条目
     */
    @Override
    void deleteChoosedItem() {
        super.deleteChoosedItem();
        // Rebuilds both the id list and deleteBeans from the rows currently chosen. If nothing is
        // chosen, no dialog is shown.
        deleteBeans.clear();
        final StringBuilder messageIdSb = new StringBuilder();
        for (int i = 0; i < ((NormalMessageListAdapter) mAdapter).getData().size(); i++) {
            NormalMsgListResponse.ListBean bean =
                    ((NormalMessageListAdapter) mAdapter).getData().get(i);
            if (bean.isChoosed()) {
                // Ids are joined with commas. For example, ids 5 and 9 give "5,9," and the
                // trailing comma is cut off before sending.
                messageIdSb.append(bean.getMsgId());
                messageIdSb.append(",");
                deleteBeans.add(bean);
            }
        }
        if (messageIdSb.length() <= 0) {
            return;
        }
        final HuiDialog huiModalDialog = new HuiDialog.HuiDialogBuilder(getActivity())
                .setMessage(getString(R.string.bbg_tlnphone_event_center_ensuredeleteMessage, deleteBeans.size()))
                .setButtons(getString(R.string.bbg_tlnphone_event_center_cancel),
                        getString(R.string.bbg_tlnphone_event_center_ensure)).build();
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
                // 去掉末尾的逗号
                String tempMessageId = messageIdSb.substring(0, messageIdSb.length() - 1);
                mPresenter.deleteMessage(tempMessageId, NormalMessageListFragment.this);
                loadingDialog.show();
            }
        });

    }

    void clearMessage() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        mPresenter.clearMessage(this);
    }

    void closeChoose() {
        mRlFooter.setVisibility(View.GONE);
        // Clears every row's chosen flag through onAllCheckedClick(false). This runs after
        // selection mode is turned off and refresh is re-enabled.
        mCbAll.setChecked(false);
        setAllChecked(false);
        ((NormalMessageListAdapter) mAdapter).setIsChoose(false);
        setRefreshAndLoadMore(true);
        if (null != mIsChoosedCallBack) {
            mIsChoosedCallBack.normalMessageIsChoosed(false, false);
        }
        onAllCheckedClick(false);
    }

    void openChoose() {
        mRlFooter.setVisibility(View.VISIBLE);
        ((NormalMessageListAdapter) mAdapter).setIsChoose(true);
        // Pull-to-refresh and load-more are turned off while choosing, so the list under the
        // selection stays fixed.
        setRefreshAndLoadMore(false);
        mAdapter.notifyDataSetChanged();
        if (null != mIsChoosedCallBack) {
            mIsChoosedCallBack.normalMessageIsChoosed(true, false);
        }
        updateAllCheckedStatus();
    }

    public interface INormalMessageIsChoosedCallBack {
        /**
         * @param isChoosed true代表处于选择状态，false代表没有处于选择状态
         */
        void normalMessageIsChoosed(boolean isChoosed, boolean isEmpty);
    }

    @Override
    void onAllCheckedClick(boolean isAllChecked) {
        super.onAllCheckedClick(isAllChecked);
        List<NormalMsgListResponse.ListBean> listBean = ((NormalMessageListAdapter) mAdapter).getData();
        for (int i = 0; i < listBean.size(); i++) {
            // Writes the flag only on rows whose value differs, then redraws all rows once.
            if (listBean.get(i).isChoosed() != isAllChecked) {
                listBean.get(i).setChoosed(isAllChecked);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChecked(Object o, boolean isChecked) {
        updateAllCheckedStatus();
    }

    private void updateAllCheckedStatus() {
        boolean hasUnChecked = false;
        boolean hasChecked = false;
        List<NormalMsgListResponse.ListBean> listBean = ((NormalMessageListAdapter) mAdapter).getData();
        for (int i = 0; i < listBean.size(); i++) {
            if (listBean.get(i).isChoosed()) {
                hasChecked = true;
            }
            else {
                hasUnChecked = true;
            }
        }
        // The "all" box is checked when no row is unchosen, which is also the case for an empty
        // list. The delete text is dark only when at least one row is chosen.
        setAllChecked(!hasUnChecked);
        mTvDelete.setTextColor(hasChecked ? getResources().getColor(R.color.hui_neutral_70)
                                          : getResources().getColor(R.color.hui_neutral_20));
    }

    @Override
    public List<NormalMsgListResponse.ListBean> dataGetList(NormalMsgListResponse resultBeans) {
        // Never returns null. A missing response or a missing list both become an empty list.
        if (resultBeans != null) {
            if (resultBeans.getList() == null) {
                return new ArrayList<>();
            }
            return resultBeans.getList();
        }
        else {
            return new ArrayList<>();
        }
    }

    @Override
    protected NormalMessageListPresenterImpl initPresenter() {
        return new NormalMessageListPresenterImpl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the dialog reference. Later callbacks that use it without a null check will throw.
        if (null != loadingDialog) {
            loadingDialog = null;
        }
    }
}
