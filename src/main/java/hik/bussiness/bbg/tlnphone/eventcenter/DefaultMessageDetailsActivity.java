/*
 * Message detail screen. The list row passed in the intent is parsed with Gson and shown at once.
 * A detail request for its id then runs and, on success, overwrites the same four fields. Times go
 * through TimeUtils with the ISO time, the server time and the ISO switch. When no row arrives, a
 * tips view shows and no request is made; a failed request keeps the row's content and only shows
 * a toast.
 */
package hik.bussiness.bbg.tlnphone.eventcenter;

import android.widget.TextView;

import com.google.gson.Gson;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.base.BaseActivity;
import hik.bussiness.bbg.tlnphone.presenter.DefaultMessageDetailsPresenter;
import hik.bussiness.bbg.tlnphone.presenter.impl.DefaultMessageDetailsPresenterImpl;
import hik.bussiness.bbg.tlnphone.utils.TimeUtils;
import hik.common.bbg.tlnphone_net.domain.DefaultMessageDetailsResponse;
import hik.common.bbg.tlnphone_net.domain.NormalMsgListResponse;

/**
 * A normal message: shown at once from the list row ("normal_message_item", the row as JSON), then
 * from the server's detail (api/v2/message/detail).
 */
public class DefaultMessageDetailsActivity extends BaseActivity<DefaultMessageDetailsPresenterImpl>
        implements DefaultMessageDetailsPresenter.IDefaultMessageDetailsView {

    private TextView mTvTitle;
    private TextView mTvModule;
    private TextView mTvTime;
    private TextView mTvDetail;
    private NormalMsgListResponse.ListBean mItem;

    @Override
    protected int initLayout() {
        return R.layout.bbg_tlnphone_event_center_default_details;
    }

    @Override
    protected DefaultMessageDetailsPresenterImpl initPresenter() {
        return new DefaultMessageDetailsPresenterImpl();
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.bbg_tlnphone_event_center_messagedetails));
        mTvTitle = findViewById(R.id.bbg_tlnphone_event_center_default_details_title);
        mTvModule = findViewById(R.id.bbg_tlnphone_event_center_default_details_module);
        mTvTime = findViewById(R.id.bbg_tlnphone_event_center_default_details_time);
        mTvDetail = findViewById(R.id.bbg_tlnphone_event_center_default_details_content);
        mItem = new Gson().fromJson(getIntent().getStringExtra("normal_message_item"), NormalMsgListResponse.ListBean.class);
        mPresenter.setView(this);
    }

    @Override
    protected void todo() {
        if (mItem == null) {
            // Shown with type 0 and no reload callback registered, so this state is final.
            mStatusViewHelper.showTipsView(getString(R.string.bbg_tlnphone_event_center_neterror), 0);
            return;
        }
        show(mItem.getMsgTitle(), mItem.getModuleName(), TimeUtils.getTime(this, mItem.getMsgCreateTimeIso(),
                mItem.getServerTime(), UserInfo.getInstance().isIsoTimeOpen()), mItem.getMsgDetail());
        mPresenter.getDefaultMessageDetails(mItem.getMsgId());
    }

    private void show(String title, String module, String time, String detail) {
        mTvTitle.setText(title);
        mTvModule.setText(module);
        mTvTime.setText(time);
        mTvDetail.setText(detail);
        // Every show switches the helper to the content, so both the row and the server result end
        // on the target view.
        mStatusViewHelper.showTargetView();
    }

    @Override
    public void getDefaultMessageDetailsSuccess(DefaultMessageDetailsResponse response) {
        // A null response leaves the row's data on screen.
        if (response != null) {
            show(response.getMsgTitle(), response.getModuleName(), TimeUtils.getTime(this, response.getMsgCreateTimeIso(),
                    response.getServerTime(), UserInfo.getInstance().isIsoTimeOpen()), response.getMsgDetail());
        }
    }

    @Override
    public void getDefaultMessageDetailsFailed(String message) {
        // A failure keeps what the row showed; only a toast reports it.
        showToast(message);
    }
}
