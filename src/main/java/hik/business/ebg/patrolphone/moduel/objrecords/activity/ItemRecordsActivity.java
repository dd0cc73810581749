/*
 * Shows a paged list of inspection item records for one patrol object, narrowed by a date range
 * and an optional conclusion, plus a separate keyword search whose results appear inside the
 * search bar. initView reads the object from the intent extras and wires the views, and loadData
 * and the paging callbacks all go through loadPage to the presenter. The presenter answers through
 * showItemRecords or showError, whose isSearch flag picks the main list or the search list.
 * Conclusion options are fetched on the first toggle of the conclusion checkbox and then cached.
 * Picking an option in either filter popup updates the filter fields and reloads from page 1.
 */
package hik.business.ebg.patrolphone.moduel.objrecords.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.annotation.ShowLoading;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.common.callback.ResultListener;
import hik.business.ebg.patrolphone.common.utils.ListPageHelper;
import hik.business.ebg.patrolphone.moduel.api.domain.ItemRecordsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjTypeConclusionResponse;
import hik.business.ebg.patrolphone.moduel.issue.activity.IssueMsgActivity;
import hik.business.ebg.patrolphone.moduel.judgeagent.activity.ChooseCalendarActivity;
import hik.business.ebg.patrolphone.moduel.objrecords.contract.ItemRecordsContract;
import hik.business.ebg.patrolphone.moduel.objrecords.contract.presenter.ItemRecordsPresenter;
import hik.business.ebg.patrolphone.moduel.objrecords.adapter.ItemRecordsAdapter;
import hik.business.ebg.patrolphone.widget.ItemTypePopupView;
import hik.common.bbg.refresh.SwipeRefreshLayout;
import hik.common.bui.searchbar.BUISearchBar;
import hik.common.bui.searchbar.SearchCallback;
import hik.common.bui.searchbar.SearchItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ItemRecordsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ResultListener, ItemRecordsContract.ItemRecordsView {

    /**
     * startDate and endDate hold yyyy-MM-dd strings; a null conclusionId sends no conclusion
     * filter, which the popup labels as all conclusions.
     */
    private String objName,patrolObjId,objTypeId,conclusionId,startDate,endDate;
    private TextView numText;
    private CheckBox timeFilterCheckBox,conclusionFilterCheckBox;
    private BUISearchBar searchBar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ListPageHelper listPageHelper;
    private ItemRecordsAdapter adapter;
    /**
     * The main adapter is built over this same list, and the empty checks after each load read its
     * size.
     */
    private List<ItemRecordsResponse.ListBean> records = new ArrayList<>();
    private String[] timeOptions;
    private ItemTypePopupView timePopup,conclusionPopup;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private ObjTypeConclusionResponse conclusionResponse;
    private List<String> conclusionNames = new ArrayList<>();
    /**
     * Search results keep their own adapter and list, so searching never disturbs the paged main
     * list.
     */
    private ItemRecordsAdapter searchAdapter;
    /**
     * Captured in openSearch and used as the launch context when a search result is tapped.
     */
    private Activity searchActivity;
    private List<ItemRecordsResponse.ListBean> searchRecords = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return createItemRecordsPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_itemrecords;
    }

    /**
     * Kept as a separate protected factory so createPresenter's presenter can be supplied by a
     * subclass.
     */
    protected ItemRecordsPresenter createItemRecordsPresenter() {
        return new ItemRecordsPresenter(this);
    }

    @Override
    protected void initView() {
        // The order here must match the switch in the time popup: 0 today, 1 last three days, 2
        // last thirty days, 3 custom.
        timeOptions = new String[]{getString(R.string.patrolphone_today),getString(R.string.patrolphone_nearly3days),getString(R.string.patrolphone_nearly30days),getString(R.string.patrolphone_custom_time)};
        // The first load covers only today, from today to today.
        startDate = endDate = dateFormat.format(new Date());
        // The header view goes through setChinContent, so its widgets are looked up on the view,
        // while the list widgets come from the activity layout through findView.
        View view = LayoutInflater.from(this).inflate(R.layout.patrolphone_chin_itemrecords, null);
        setChinContent(view);
        patrolObjId = getIntent().getStringExtra("patrolObjId");
        objTypeId = getIntent().getStringExtra("objTypeId");
        objName = getIntent().getStringExtra("objName");
        showTitle(getString(R.string.patrolphone_patrolobj_record, objName));
        numText = view.findViewById(R.id.patrolphone_itemrecords_num);
        timeFilterCheckBox = view.findViewById(R.id.patrolphone_itemrecords_filter_time);
        conclusionFilterCheckBox = view.findViewById(R.id.patrolphone_itemrecords_filter_conclusion);
        searchBar = view.findViewById(R.id.patrolphone_itemrecords_searchbar);
        refreshLayout = findView(R.id.patrolphone_itemrecords_srl);
        recyclerView = findView(R.id.patrolphone_itemrecords_rv);
        listPageHelper = new ListPageHelper();
        // This activity acts as the loader, and its onDone and onProgress both route to loadPage.
        listPageHelper.setLoader(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecordsAdapter(R.layout.patrolphone_item_itemrecords,records);
        listPageHelper.bind(recyclerView,refreshLayout,adapter);
        timeFilterCheckBox.setOnCheckedChangeListener(this);
        conclusionFilterCheckBox.setOnCheckedChangeListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes records directly, the same list the adapter shows.
                openIssueMsg(ItemRecordsActivity.this,records.get(position));
            }
        });
        //搜索相关
        searchAdapter = new ItemRecordsAdapter(R.layout.patrolphone_item_itemrecords,searchRecords);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Search taps are launched with the search page's activity as the context given to
                // the intent.
                openIssueMsg(searchActivity,searchRecords.get(position));
            }
        });
        searchBar.setAdapter(searchAdapter);
        searchBar.setSearchActionCallback(new SearchCallback() {
            @Override
            public void addItem(SearchItem item) {
            }

            @Override
            public void setItems(List<SearchItem> items) {
            }

            @Override
            public void openSearch(Activity activity, boolean isOpenSearch) {
                searchActivity = activity;
            }

            @Override
            public void setHistoryItem(int searchPageOffset, String keyWord) {
                // The search bar's page offset is passed on as the page number for the keyword
                // query.
                searchItems(searchPageOffset,keyWord);
            }
        });
    }

    /**
     * The item name is sent as lastName and the item path name as firstName; IssueMsgActivity
     * reads these keys.
     */
    private void openIssueMsg(Activity context,ItemRecordsResponse.ListBean bean){
        Intent intent = new Intent();
        intent.putExtra("pointResultId", bean.getPointResultId());
        intent.putExtra("lastName",bean.getItemName());
        intent.putExtra("firstName",bean.getItemPathName());
        intent.putExtra("patrolObjName",bean.getPatrolObjName());
        intent.putExtra("patrolTaskName",bean.getPatrolTaskName());
        // The context only sets the target class; startActivity is still called on this activity.
        intent.setClass(context, IssueMsgActivity.class);
        startActivity(intent);
    }

    @Override
    protected void loadData() {
        // Every filter change comes through here, so each change shows the loading state and
        // restarts paging at page 1.
        statusViewHelper.showLoading();
        loadPage(1);
    }

    /**
     * Normal paging sends no keyword, uses the helper's page size and the current conclusion and
     * date filters, and flags the reply as not a search.
     */
    private void loadPage(int page){
        ((ItemRecordsPresenter)presenter).loadItemRecords(patrolObjId,String.valueOf(page),String.valueOf(listPageHelper.getPageSize()),null,conclusionId,startDate,endDate,false);
    }

    /**
     * Search ignores the conclusion and date filters and asks for a fixed page size of 999 in one
     * request.
     */
    private void searchItems(int page,String keyword){
        ((ItemRecordsPresenter)presenter).loadItemRecords(patrolObjId,String.valueOf(page),"999",keyword,null,null,null,true);
    }

    @Override
    public void showItemRecords(ItemRecordsResponse response,boolean isSearch) {
        // The isSearch flag passed into loadItemRecords comes back here and decides which list the
        // reply fills.
        if(!isSearch){
            // The count shows the server's total, not the number of rows loaded so far.
            numText.setText(String.valueOf(response.getTotal()));
            statusViewHelper.showContent();
            listPageHelper.onDataLoaded(response.getList());
            // Checked after onDataLoaded, so the no-data tip appears only when the list is still
            // empty after this page.
            if(records.size() == 0){
                statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
            }
        }else{
            searchRecords.clear();
            // Each search reply replaces the previous results rather than appending to them.
            searchRecords.addAll(response.getList());
            searchBar.setDatas(searchRecords);
            // Load more is turned off only when results came back; an empty reply leaves that
            // setting unchanged.
            if(searchRecords.size() > 0) searchBar.setHasLoadMore(false);
        }
    }

    @Override
    public void showError(String msg, boolean isSearch) {
        if(!isSearch){
            statusViewHelper.showContent();
            // The helper is told of the failure; the network-error tip replaces the content only
            // if nothing has loaded yet.
            listPageHelper.onLoadFailed();
            if(records.size() == 0){
                statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
            }
        }else{
            searchBar.setLoadFailed(false);
        }
    }

    @ShowLoading(show = false)
    @Override
    public void showObjTypeConclusion(ObjTypeConclusionResponse response) {
        conclusionResponse = response;
        showConclusionPopup();
    }

    private void showConclusionPopup(){
        // This method runs again each time the conclusion checkbox toggles once a response is
        // cached, so the list is rebuilt from scratch with the "all" entry at the front.
        conclusionNames.clear();
        // Names are added in the order the server returned them.
        for(int i = 0;i < conclusionResponse.getList().size();i++){
            conclusionNames.add(conclusionResponse.getList().get(i).getOrName());
        }
        // Putting the all entry first shifts every index by one, so popup position p maps to list
        // element p - 1; for example, position 2 selects getList().get(1).
        conclusionNames.add(0,getString(R.string.patrolphone_all_conclusion_records));
        // The popup and its listeners are set up only once; later calls just show or dismiss it.
        if(conclusionPopup == null){
            conclusionPopup = new ItemTypePopupView(this);
            conclusionPopup.setDataWithoutAll(conclusionNames);
            conclusionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Unchecking on dismiss re-enters onCheckedChanged with isChecked false, which
                    // reaches the dismiss branch below.
                    conclusionFilterCheckBox.setChecked(false);
                }
            });
            conclusionPopup.mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    conclusionPopup.setChoosedIndex(position);
                    conclusionPopup.dismiss();
                    // Position 0 is the added all entry, which clears the conclusion filter.
                    if(position == 0){
                        conclusionId = null;
                        conclusionFilterCheckBox.setText(getString(R.string.patrolphone_all_conclusion_records));
                    }else{
                        conclusionId = conclusionResponse.getList().get(position - 1).getOrId();
                        conclusionFilterCheckBox.setText(conclusionResponse.getList().get(position - 1).getOrName());
                    }
                    loadData();
                }
            });
        }
        // The checkbox state decides between show and dismiss; the popup is anchored to the time
        // checkbox.
        if(conclusionFilterCheckBox.isChecked()){
            conclusionPopup.show(timeFilterCheckBox);
        }else{
            conclusionPopup.dismiss();
        }
    }

    @ShowLoading(show = false)
    @Override
    public void showConclusionError(String msg) {

    }

    @Override
    public void onDone() {
        // A refresh starts again from page 1 with the current filters.
        loadPage(1);
    }

    @Override
    public void onProgress(int page) {
        // Loads the page number the paging helper asks for.
        loadPage(page);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        // Both checkboxes share this listener and are told apart by view id.
        if(buttonView.getId() == timeFilterCheckBox.getId()){
            // The time popup is built on first use and reused afterwards.
            if(timePopup == null){
                timePopup = new ItemTypePopupView(this);
                timePopup.setDataWithoutAll(Arrays.asList(timeOptions));
                timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                        // Unchecking on dismiss keeps the checkbox in step with the popup and
                        // re-enters this method with isChecked false.
                        buttonView.setChecked(false);
                    }
                });
                timePopup.mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        timePopup.setChoosedIndex(position);
                        timePopup.dismiss();
                        Date nowDate = new Date();
                        Calendar calendar = Calendar.getInstance();
                        // Ranges include both ends: case 1 goes back two days so today plus the
                        // two days before make three days, and case 2 goes back thirty days.
                        switch(position){
                            case 0:
                                startDate = dateFormat.format(nowDate);
                                endDate = startDate;
                                break;
                            case 1:
                                endDate = dateFormat.format(nowDate);
                                calendar.setTime(nowDate);
                                calendar.add(Calendar.DATE,-2);
                                startDate = dateFormat.format(calendar.getTime());
                                break;
                            case 2:
                                endDate = dateFormat.format(nowDate);
                                calendar.setTime(nowDate);
                                calendar.add(Calendar.DATE,-30);
                                startDate = dateFormat.format(calendar.getTime());
                                break;
                            // The label update and loadData below still run for this case with the
                            // previous range, before the calendar result arrives.
                            case 3:
                                // custom range: the chosen dates arrive in onActivityResult
                                Intent intent = new Intent(ItemRecordsActivity.this, ChooseCalendarActivity.class);
                                intent.putExtra("beforeToday",false);
                                startActivityForResult (intent,999);
                                break;
                        }
                        // One date is shown alone; a range shows the start and end dates on two
                        // lines.
                        timeFilterCheckBox.setText(startDate.equals(endDate) ? startDate : (startDate + "\n" + endDate));
                        loadData();
                    }
                });
            }
            // Checking opens the popup under the time checkbox, and unchecking closes it.
            if(isChecked){
                timePopup.show(timeFilterCheckBox);
            }else{
                timePopup.dismiss();
            }
        }else if(buttonView.getId() == conclusionFilterCheckBox.getId()){
            // The first toggle fetches the conclusions, and showObjTypeConclusion then opens the
            // popup; later toggles reuse the cached response.
            if(conclusionResponse == null){
                getConclusion();
            }else{
                showConclusionPopup();
            }
        }
    }

    @ShowLoading
    private void getConclusion(){
        ((ItemRecordsPresenter)presenter).loadObjTypeConclusion(objTypeId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            // The 999 request code matches the custom-time option in the time popup.
            case 999:
                // A cancelled calendar leaves the previous range and label in place.
                if(resultCode == RESULT_OK){
                    // The calendar returns its range as serializable Date extras, which are
                    // formatted the same way as the preset ranges.
                    startDate = dateFormat.format((Date) data.getSerializableExtra("START_TIME"));
                    endDate = dateFormat.format((Date) data.getSerializableExtra("END_TIME"));
                    timeFilterCheckBox.setText(startDate.equals(endDate) ? startDate : (startDate + "\n" + endDate));
                    loadData();
                }
                break;
        }
    }
}
