/*
 * Searches attendance statistics for people in one site by typed name, within a date range taken
 * from the intent, and lists the results with pull-to-refresh and load-more paging. The search
 * key, a refresh and a load-more all call the presenter with the shared pageNo cursor. The
 * presenter answers with showSuccessSearchPerson, whose refresh flag decides between replacing and
 * appending rows, or with showFailSearchPerson, which rolls back the cursor. Tapping a row opens
 * AttendanceDetailsActivity with that row and the same dates.
 */
package hik.business.ebg.ccmphone.activity.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import hik.business.bbg.hipublic.utils.KeyboardUtils;
import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.activity.attendanceDetails.AttendanceDetailsActivity;
import hik.business.ebg.ccmphone.adapter.AttendanceStatisticsAdapter;
import hik.business.ebg.ccmphone.bean.response.AttendanceStatistics;
import hik.business.ebg.ccmphone.bean.response.RegionListResponse;
import hik.common.ebg.custom.base.CustomMvpActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchAttendanceActivity extends
    CustomMvpActivity<SearchAttendanceContract.View, SearchAttendancePresenter>
    implements SearchAttendanceContract.View {

    /**
     * Intent key for a Parcelable RegionListResponse.ListBean, whose uuid becomes siteUuid.
     */
    public static final String SITE_INFO = "site_info";
    private EditText mInputEt;
    private FrameLayout emptyLayout;
    private   String startDate ;
    private   String endDate ;
    private TextView cancel;
    private ImageView clearIv;
    private AttendanceStatisticsAdapter mAdapter;
    private SmartRefreshLayout smartrefreshlayout;
    private RecyclerView recyclerview;
    //当前组织信息
    private RegionListResponse.ListBean mSiteBean;
    //组织id
    private String siteUuid;
    //班组id
    private String teamUuid;
    //单位id
    private String unitUuid;
    //工种id
    private String workUuid;
    /**
     * 1-based page cursor: reset to 1 on a new search or refresh, raised by load-more, lowered by
     * a failed load-more.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    @Override
    protected int getContentView() {
        return R.layout.ebg_ccm_activity_search_attendance;
    }

    @Override
    protected void initView() {
        mSiteBean = getIntent().getParcelableExtra(SITE_INFO);
        // Date extras use the keys "start_date" and "end_date", the same keys forwarded to the
        // details screen on a row tap.
        startDate = getIntent().getStringExtra("start_date");
        endDate = getIntent().getStringExtra("end_date");
        mInputEt = findViewById(R.id.ebg_ccmphone_recycleview_input_et);
        emptyLayout = findViewById(R.id.ebg_ccmphone_empty_layout);
        cancel = findViewById(R.id.ebg_ccmphone_cancel);
        clearIv = findViewById(R.id.ebg_ccmphone_clear_iv);
        TextView tvSiteNameAndDate = findViewById(R.id.tv_site_name_and_date);
        smartrefreshlayout = findViewById(R.id.refresh_layout);
        recyclerview = findViewById(R.id.ebg_ccmphone_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);


        // The site-and-date header is filled only when both dates are present.
        if(!TextUtils.isEmpty(startDate)&&!TextUtils.isEmpty(endDate)){
            tvSiteNameAndDate.setText(getSearchHint(startDate,endDate));
        }
        if(mSiteBean!=null){
            siteUuid = mSiteBean.getUuid();
        }

        // With no site uuid the empty layout is shown from the start.
        if(StringUtils.isEmpty(siteUuid)){
            recyclerview.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        mAdapter = new AttendanceStatisticsAdapter(this, (listBean) -> {
            Intent intent = new Intent(SearchAttendanceActivity.this, AttendanceDetailsActivity.class);
            intent.putExtra("list_bean", listBean);
            intent.putExtra("start_date", startDate);
            intent.putExtra("end_date", endDate);
            startActivity(intent);
        });
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(mAdapter);

        // A refresh with an empty input sends no request; it shows the empty layout and ends the
        // refresh animation itself, since no callback will.
        smartrefreshlayout.setOnRefreshListener(refreshlayout -> {
            if(TextUtils.isEmpty(mInputEt.getText().toString())){
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
                smartrefreshlayout.finishRefresh();
            } else {

                pageNo = 1;
                mPresenter.getSearchPerson(true ,pageNo, pageSize, siteUuid , startDate,endDate,
                        teamUuid,
                        unitUuid,  workUuid, mInputEt.getText().toString());
            }
        });
        smartrefreshlayout.setOnLoadMoreListener(refreshlayout -> {
            // pageNo is incremented before the request and is rolled back when the request
            // fails.
            pageNo++;
            // refresh is false, so a successful page is appended to the list instead of replacing
            // it.
            mPresenter.getSearchPerson(false ,pageNo, pageSize, siteUuid, startDate,endDate,
                    teamUuid,
                    unitUuid,  workUuid, mInputEt.getText().toString());
        });

        new Handler().postDelayed(() -> KeyboardUtils.showKeyboard(mInputEt), 300);
    }
    /**
     * The parameters only decide whether each part is appended; the text itself comes from the
     * startDate and endDate fields. Each '-' in the dates becomes '/', and the two dates are
     * joined by '-' after the site name and a space.
     */
    private String getSearchHint(String startDate,String endDate){
        StringBuilder builder = new StringBuilder();
        if(mSiteBean!=null&&!TextUtils.isEmpty(mSiteBean.getName())){
            builder.append(mSiteBean.getName());
        }
        if(!TextUtils.isEmpty(startDate)){
            builder.append(" ").append(this.startDate.replace("-","/"));
        }
        if(!TextUtils.isEmpty(endDate)){
            builder.append("-").append(this.endDate.replace("-","/"));
        }
        return builder.toString();
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initListener() {
        // throttleFirst keeps the first click and drops further clicks within 500 ms.
        RxView.clicks(cancel)//防抖动
              .throttleFirst(500L, TimeUnit.MILLISECONDS)
              .subscribe(aVoid -> finish());
        // Clearing empties the input and the adapter, but leaves pageNo and the list and
        // empty-layout visibility unchanged.
        RxView.clicks(clearIv)//防抖动
              .throttleFirst(500L, TimeUnit.MILLISECONDS)
              .subscribe(aVoid -> {
                  mInputEt.setText("");
                  mAdapter.clearDataSet();
              });

        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the input has text.
                if(TextUtils.isEmpty(s.toString())){
                    clearIv.setVisibility(View.GONE);
                }else{
                    clearIv.setVisibility(View.VISIBLE);
                }

            }
        });
        mInputEt.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action triggers a query; blank input shows a toast and
            // returns false, and any other action is reported as handled.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Editable text = mInputEt.getText();
                if(text == null){
                    ToastUtils.showShort("请先输入人员姓名");
                    return false;
                }
                String s = text.toString();
                if(TextUtils.isEmpty(s)){
                    ToastUtils.showShort("请先输入人员姓名");
                    return false;
                }
                // A new search restarts at page 1 with refresh true, then hides the keyboard.
                pageNo = 1;
                mPresenter.getSearchPerson(true , pageNo, pageSize, siteUuid,startDate,endDate,teamUuid,
                        unitUuid,workUuid , s);
                KeyboardUtils.hideKeyboard(mInputEt);
            }
            return true;
        });
    }

        /**
         * 查询的人员
         */
    @Override
    public void showSuccessSearchPerson(boolean refresh, AttendanceStatistics firstStatistics) {
        // Ends the animation that matches the request kind.
        if(refresh){
            smartrefreshlayout.finishRefresh();
        }else{
            smartrefreshlayout.finishLoadMore();
        }

        // When the server reports no next page, further load-more is disabled.
        if(!firstStatistics.isHasNext()){
            smartrefreshlayout.finishLoadMoreWithNoMoreData();
        }

        List<AttendanceStatistics.ListBean> list = firstStatistics.getList();
        // A null or empty page shows the empty layout on either kind of request.
        if(list==null || list.isEmpty()){
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        }else{
            recyclerview.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if(refresh){
                mAdapter.setDataSet(list);
            }else{
                mAdapter.addData(list);
            }
        }
    }

    @Override
    public void showFailSearchPerson(String errMsg) {
        // Both animations are ended because the failure callback does not say which request
        // failed.
        smartrefreshlayout.finishRefresh();
        smartrefreshlayout.finishLoadMore();
        // A failed later page is rolled back so the next load-more asks for it again: a failure on
        // page 3 leaves pageNo at 2, and the next load-more requests page 3. A failure on page 1
        // shows the empty layout instead.
        if(pageNo > 1){
            pageNo--;
        }else{
            recyclerview.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        ToastUtils.showShort(errMsg);
    }

    /**
     * Loading and error hooks are empty; feedback comes only from the refresh layout and toasts.
     */
    public void cancelLoading() {}

    public void requestDataFail(int code, String msg) {}

    public void showLoading(String msg) {}

    public void showLoadingHUI(String msg) {}

}
