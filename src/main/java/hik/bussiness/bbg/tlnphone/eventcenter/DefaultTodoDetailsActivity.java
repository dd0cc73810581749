package hik.bussiness.bbg.tlnphone.eventcenter;

import android.widget.TextView;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.base.BaseActivity;
import hik.bussiness.bbg.tlnphone.helper.IStatusReloadCallBack;
import hik.bussiness.bbg.tlnphone.presenter.DefaultMessageDetailsPresenter;
import hik.bussiness.bbg.tlnphone.presenter.impl.DefaultMessageDetailsPresenterImpl;
import hik.bussiness.bbg.tlnphone.utils.DataUtils;
import hik.bussiness.bbg.tlnphone.utils.TimeUtils;
import hik.common.bbg.tlnphone_net.domain.DefaultTodoDetailsResponse;

/**
 * A to-do, read from the server (api/v2/todo/detail) by "messageId" and, when given, "status".
 */
public class DefaultTodoDetailsActivity extends BaseActivity<DefaultMessageDetailsPresenterImpl>
        implements DefaultMessageDetailsPresenter.IGetDefaultTodoDetailsCallBack, IStatusReloadCallBack {

    private TextView mTvTitle;
    private TextView mTvModule;
    private TextView mTvTime;
    private TextView mTvStatus;
    private TextView mTvDetail;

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
        setTitle(getString(R.string.bbg_tlnphone_event_center_tododetails));
        mTvTitle = findViewById(R.id.bbg_tlnphone_event_center_default_details_title);
        mTvModule = findViewById(R.id.bbg_tlnphone_event_center_default_details_module);
        mTvTime = findViewById(R.id.bbg_tlnphone_event_center_default_details_time);
        mTvStatus = findViewById(R.id.bbg_tlnphone_event_center_default_details_status);
        mTvDetail = findViewById(R.id.bbg_tlnphone_event_center_default_details_content);
        // Registers this screen for the tips view's reload, which arrives as reloadClick.
        mStatusViewHelper.reLoad(this);
    }

    @Override
    protected void todo() {
        mStatusViewHelper.showLoadingView();
        // Extras missing from the intent arrive here as null.
        mPresenter.getDefaultTodoDetails(getIntent().getStringExtra("messageId"), DataUtils.getLocaleStr(this),
                getIntent().getStringExtra("status"), this);
    }

    @Override
    public void reloadClick() {
        // Reload repeats the whole request, loading view included.
        todo();
    }

    @Override
    public void getDefaultTodoDetailsSuccess(DefaultTodoDetailsResponse response) {
        mTvTitle.setText(response.getMsgTitle());
        mTvModule.setText(response.getModuleName());
        // Time formatting follows the component version through isIsoTimeOpen.
        mTvTime.setText(TimeUtils.getTime(this, response.getMsgCreateTimeIso(), response.getServerTime(),
                UserInfo.getInstance().isIsoTimeOpen()));
        mTvStatus.setText(response.getMsgStatusStr());
        mTvDetail.setText(response.getMsgDetail());
        mStatusViewHelper.showTargetView();
    }

    @Override
    public void getDefaultTodoDetailsFailed(String message) {
        // Tips type 1, with the reload callback set in initView.
        mStatusViewHelper.showTipsView(message, 1);
    }
}
