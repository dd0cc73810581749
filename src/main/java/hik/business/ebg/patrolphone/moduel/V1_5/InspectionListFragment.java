/*
 * Shows one tab of a paged patrol-task list. tabType picks the tab: 0 is not started, 1 is in
 * progress, and any other value is completed. bindContentView inflates a filter bar for that tab.
 * The bar's listeners write the shared sort and filter fields and call refreshHelper.refresh().
 * ListPageHelper then calls back onDone or onProgress, which pass a page number to loadPage.
 * loadPage asks the presenter for data, and the presenter answers through showInspections or
 * showError. Each successful load is saved to a per-tab offline cache, and that cache is shown
 * when a load fails while the list is still empty.
 */
package hik.business.ebg.patrolphone.moduel.V1_5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseFragment2;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.common.callback.ResultListener;
import hik.business.ebg.patrolphone.common.utils.ListPageHelper;
import hik.business.ebg.patrolphone.moduel.V1_4.InspectionDetailsActivity;
import hik.business.ebg.patrolphone.moduel.V1_4.InspectionListCache;
import hik.business.ebg.patrolphone.moduel.V1_5.searchinspection.SearchInspectionContract;
import hik.business.ebg.patrolphone.moduel.V1_5.searchinspection.SearchInspectionPresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionResponse;
import hik.business.ebg.patrolphone.moduel.inspection.activity.PlanDetailActivity;
import hik.business.ebg.patrolphone.moduel.judgeagent.activity.ChooseCalendarActivity;
import hik.business.ebg.patrolphone.utils.JumpUtils;
import hik.business.ebg.patrolphone.widget.ItemTypePopupView;
import hik.common.bbg.refresh.SwipeRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**巡检任务列表*/
public class InspectionListFragment extends BaseFragment2 implements ResultListener,SearchInspectionContract.SearchInspectionView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Created in bindContentView; onResume and every filter listener call refresh() on it, so they
     * depend on bindContentView having run.
     */
    private ListPageHelper refreshHelper;
    /**
     * Found inside the inflated filter bar, so each bar layout carries the count view;
     * showInspections writes the response total into it.
     */
    private TextView totalCountView;

    /**列表类型*/
    private int tabType = 1;

    /**
     * Its key is chosen per tab in bindContentView, so the three tabs keep separate offline
     * snapshots.
     */
    private InspectionListCache offlineCache;

    //查询已完成任务时用到的参数
    private String startTime,endTime;
    //查询未开始、巡检中任务时用到的排序参数
    private String sortField;
    /**
     * Takes only 0 or 1 here; in the in-progress bar, 0 goes with the bot arrow icon and 1 with
     * the top icon.
     */
    private int sortOrder;
    //查询已完成任务时用到的参数
    private String statusFilter; //巡检状态过滤
    /**
     * Each popup is built on its checkbox's first click and then reused for later clicks.
     */
    private ItemTypePopupView timePopup,statusPopup;
    /**
     * Kept as a field because onActivityResult writes the custom range into it; it stays null on
     * the other two tabs, hence the null check there.
     */
    private CheckBox timeCheckBox;
    /**
     * Formatting a Date and parsing it back with this day-only pattern drops the time of day,
     * giving local midnight of that day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private InspectionListAdapter adapter;
    /**
     * Given to the adapter as its initial data; loadPage reads its size to decide whether to show
     * the loading view.
     */
    private List<Object> dataList = new ArrayList<>();




    /**
     * Leaves tabType at its default of 1, the in-progress tab.
     */
    public InspectionListFragment() {
    }

    /**
     * 0 selects the not-started tab, 1 the in-progress tab, and any other value the completed tab.
     */
    public InspectionListFragment(int tabType) {
        this.tabType = tabType;
    }

    @Override
    protected SearchInspectionPresenter createPresenter() {
        // The presenter reports back to this fragment through showInspections or showError.
        return new SearchInspectionPresenter(this);
    }

    /**
     * Builds the tab-specific filter bar, sets the initial sort or time range, and wires the list,
     * pager and item clicks.
     */
    @Override
    protected void bindContentView(View view) {

        //顶部筛选栏
        View chinView = null;
        switch (tabType) {

            case 0:
                //未开始
                sortField = "createTime";
                sortOrder = 0;
                // Each case sets its own cache key, so tabs never read each other's offline data.
                offlineCache = new InspectionListCache("inspectionlistofflinedata_notstart");
                chinView = LayoutInflater.from(getContext()).inflate(R.layout.patrolphone_chin_inspectionlist_not_start,null);
                RadioGroup chinRg = chinView.findViewById(R.id.patrolphone_inspection_list_chin_rg);
                chinRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The new-task-first button sorts by createTime with order 0; any other
                        // button sorts by startTimeStamp with order 1.
                        if (checkedId==R.id.patrolphone_inspection_list_chin_inspecting_newtaskfirst) {
                            sortField="createTime";
                            sortOrder = 0;
                        } else {
                            sortField="startTimeStamp";
                            sortOrder =1;
                        }

                        // Reloads from page 1 so the whole list follows the new order.
                        refreshHelper.refresh();

                    }
                });

                break;
            case 1:
                //巡检中
                sortOrder = 0;

                offlineCache = new InspectionListCache("inspectionlistofflinedata_inspecting");
                chinView = LayoutInflater.from(getContext()).inflate(R.layout.patrolphone_chin_inspectionlist_inspect,null);
                RadioButton filterStartTimeRb = chinView.findViewById(R.id.patrolphone_inspection_list_chin_inspecting_filterstarttime);
                ImageView filterStartTimeIv = chinView.findViewById(R.id.patrolphone_inspection_list_chin_inspecting_filterstarttime_iv);
                ImageView filterEndTimeIv = chinView.findViewById(R.id.patrolphone_inspection_list_chin_inspecting_filterendtime_iv);
                RadioButton filterEndTimeRb =  chinView.findViewById(R.id.patrolphone_inspection_list_chin_inspecting_filterendtime);

                // The tab opens sorted by start time with order 0, matching the bot icon set on
                // the start arrow just below.
                sortField = "startTimeStamp";

                Drawable topDrawable =  getContext().getResources().getDrawable(R.mipmap.patrolphone_top);
                Drawable botDrawable =  getContext().getResources().getDrawable(R.mipmap.patrolphone_bot);
                // Fetched once and shared by both listeners, which compare getDrawable() against
                // these same instances with ==. The test works because only these three objects
                // are ever put on the arrows.
                Drawable nottopbotDrawable =  getContext().getResources().getDrawable(R.mipmap.patrolphone_nottopbot);

                filterStartTimeIv.setImageDrawable(botDrawable);
                View.OnClickListener queryStartTimeClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortField = "startTimeStamp";

                        // Tapping the column that is already active flips its order and its arrow.
                        // This block must run before the switch block below; otherwise a switch
                        // from the end column would set order 0 and then flip it at once.
                        if (startSelected) {

                            if (filterStartTimeIv.getDrawable()==topDrawable) {
                                filterStartTimeIv.setImageDrawable(botDrawable);
                                sortOrder=0;
                            } else {
                                filterStartTimeIv.setImageDrawable(topDrawable);
                                sortOrder=1;
                            }

                        }


                        // Switching from the end column to the start column always begins at order
                        // 0 and greys out the end arrow.
                        if (!startSelected) {
                            startSelected = true;
                            sortOrder=0;
                            filterStartTimeIv.setImageDrawable(botDrawable);
                            filterEndTimeIv.setImageDrawable(nottopbotDrawable);
                        }
                        refreshHelper.refresh();
                    }
                };

                filterStartTimeRb.setOnClickListener(queryStartTimeClickListener);



                filterEndTimeRb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sortField = "endTimeStamp";

                        // Mirrors the start-time listener: when the end column is already active
                        // the tap flips its order, and when the start column is active the tap
                        // switches to end time at order 0.
                        if (!startSelected) {

                            if (filterEndTimeIv.getDrawable()==topDrawable) {
                                filterEndTimeIv.setImageDrawable(botDrawable);
                                sortOrder=0;

                            } else {
                                filterEndTimeIv.setImageDrawable(topDrawable);
                                sortOrder=1;

                            }

                        }

                        if (startSelected) {
                            startSelected = false;
                            sortOrder=0;

                            filterEndTimeIv.setImageDrawable(botDrawable);
                            filterStartTimeIv.setImageDrawable(nottopbotDrawable);

                        }


                        refreshHelper.refresh();


                    }
                });




                break;
            default:
                //已完成
                offlineCache = new InspectionListCache("inspectionlistofflinedata_completed");
                // Completed tab: it filters by a time range and an expiry status instead of
                // sorting.
                chinView = LayoutInflater.from(getContext()).inflate(R.layout.patrolphone_chin_inspectionlist_completed,null);
                View rlType = chinView.findViewById(R.id.rl_type);
                timeCheckBox = chinView.findViewById(R.id.patrolphone_inspection_list_chin_completed_time);
                CheckBox statusCheckBox = chinView.findViewById(R.id.patrolphone_inspection_list_chin_completed_filterstatus);
                // The item click handler compares these labels by text, so the handler's branches
                // must use exactly the same strings.
                final List startAndEndTimeList = new ArrayList();
                startAndEndTimeList.add("近7天");
                startAndEndTimeList.add("近30天");
                startAndEndTimeList.add("近半年");
                startAndEndTimeList.add("自定义");



                Date date = new Date();
                String nowDate = dateFormat.format(date);
                try {
                    // For any moment on day D this gives D+1 at 00:00: formatting then parsing
                    // gives D at 00:00, and adding 86,400,000 ms moves it to the next midnight.
                    // The query therefore covers all of today. If parsing fails, endTime stays
                    // null.
                    endTime = String.valueOf(dateFormat.parse(nowDate).getTime()+24*60*60*1000);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                Calendar calendar=Calendar.getInstance();

                calendar.setTime(date);
                // Going back 6 days gives seven calendar days, D-6 through D, for the default 近7天
                // range.
                calendar.add(Calendar.DAY_OF_MONTH, -6);
                try {
                    // Truncated to midnight the same way, so the range starts at the beginning of
                    // day D-6.
                    startTime = String.valueOf(dateFormat.parse(String.valueOf(dateFormat.format(calendar.getTime()))).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }



                timeCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (timePopup == null){
                            timePopup = new ItemTypePopupView(getActivity());
                            timePopup.setDataWithoutAll(startAndEndTimeList);
                            timePopup.setOnDismissListener(() -> timeCheckBox.setChecked(false));
                            // Each choice recomputes endTime as the next midnight from the current
                            // clock, so a popup left open across midnight still ends at the right
                            // day.
                            timePopup.mLv.setOnItemClickListener((parent, view, position, id) -> {
                                timePopup.setChoosedIndex(position);
                                timeCheckBox.setChecked(false);
                                Date date = new Date();
                                // 获取当前日期
                                String nowDate = dateFormat.format(date);
                                // 计算结束日期
                                try {
                                    endTime = String.valueOf(dateFormat.parse(nowDate).getTime()+24*60*60*1000);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                Calendar calendar=Calendar.getInstance();
                                calendar.setTime(date);
                                if(TextUtils.equals((CharSequence) startAndEndTimeList.get(position),"近7天"))
                                {

                                    // The offsets count today as one of the days: -6 gives 7 days,
                                    // -29 gives 30, and -180 spans D-180 through D.
                                    calendar.add(Calendar.DAY_OF_MONTH, -6);
                                    try {
                                        startTime = String.valueOf(dateFormat.parse(String.valueOf(dateFormat.format(calendar.getTime()))).getTime());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    refreshHelper.refresh();
                                }else if (TextUtils.equals((CharSequence) startAndEndTimeList.get(position),"近30天"))
                                {
                                    // 起始日期为30天前
                                    calendar.add(Calendar.DAY_OF_MONTH, -29);
                                    try {
                                        startTime = String.valueOf(dateFormat.parse(String.valueOf(dateFormat.format(calendar.getTime()))).getTime());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    refreshHelper.refresh();
                                }else if (TextUtils.equals((CharSequence) startAndEndTimeList.get(position),"近半年"))
                                {
                                    // 起始日期为半年前180天
                                    calendar.add(Calendar.DAY_OF_MONTH, -180);
                                    try {
                                        startTime = String.valueOf(dateFormat.parse(String.valueOf(dateFormat.format(calendar.getTime()))).getTime());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    refreshHelper.refresh();
                                } else if(TextUtils.equals((CharSequence) startAndEndTimeList.get(position),"自定义"))
                                {
                                    // The custom choice leaves startTime unchanged and starts no
                                    // refresh here. The range is set, and the list reloaded, in
                                    // onActivityResult for request 999 when the calendar returns
                                    // OK.
                                    Intent intent  = new Intent(getContext(), ChooseCalendarActivity.class);
                                    intent.putExtra("beforeToday", false);
                                    startActivityForResult(intent,999);
                                }

                                // The checkbox shows the chosen label; for the custom choice,
                                // onActivityResult later replaces it with the picked dates.
                                timeCheckBox.setText((CharSequence) startAndEndTimeList.get(position));
                                timePopup.dismiss();


                            });

                        }

                        // The checked state follows the popup's visibility; the dismiss listener
                        // also unchecks it when the popup closes some other way.
                        if (!timePopup.isShowing()) {
                            timeCheckBox.setChecked(true);

                            timePopup.show(rlType);

                        } else {
                            timeCheckBox.setChecked(false);

                            timePopup.dismiss();

                        }
                    }
                });


                final List statusList = new ArrayList();
                statusList.add("全部状态");
                statusList.add("未过期");
                statusList.add("已过期");

                statusCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (statusPopup == null){
                            statusPopup = new ItemTypePopupView(getActivity());
                            statusPopup.setDataWithoutAll(statusList);
                            statusPopup.setOnDismissListener(() -> statusCheckBox.setChecked(false));
                            statusPopup.mLv.setOnItemClickListener((parent, view, position, id) -> {
                                statusPopup.setChoosedIndex(position);
                                statusCheckBox.setChecked(false);
                                // null sends no status filter; "0" (未过期) and "1" (已过期) are the
                                // values passed to loadTasksByTaskItem.
                                if (TextUtils.equals((CharSequence) statusList.get(position),"全部状态")) {

                                    statusFilter=null;
                                }else if (TextUtils.equals((CharSequence) statusList.get(position),"未过期")) {

                                    statusFilter="0";
                                }else if (TextUtils.equals((CharSequence) statusList.get(position),"已过期")) {

                                    statusFilter="1";
                                }
                                statusCheckBox.setText((CharSequence) statusList.get(position));
                                refreshHelper.refresh();
                                statusPopup.dismiss();


                            });

                        }

                        if (!statusPopup.isShowing()) {
                            statusCheckBox.setChecked(true);

                            statusPopup.show(rlType);

                        } else {
                            statusCheckBox.setChecked(false);

                            statusPopup.dismiss();

                        }
                    }
                });





                break;


        }
        // Looked up after the switch, so every tab's bar layout provides this count view.
        totalCountView = chinView.findViewById(R.id.patrolphone_inspection_list_num);
        addChinView(chinView);



        refreshLayout = view.findViewById(R.id.patrolphone_inspection_list_srl);
        recyclerView = view.findViewById(R.id.patrolphone_inspection_list_rv);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This fragment acts as the loader: the helper's page callbacks arrive in onDone and
        // onProgress, which call loadPage.
        refreshHelper = new ListPageHelper();
        adapter = new InspectionListAdapter(R.layout.patrolphone_item_inspectionlist,dataList,tabType,this);
        refreshHelper.bind(recyclerView,refreshLayout,adapter);
        refreshHelper.setLoader(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // With PatrolGlobals.useCache set, the details screen opens for result 9999, and
                // onActivityResult refreshes on OK. Otherwise the plan detail screen opens through
                // JumpUtils and no result is awaited.
                if (PatrolGlobals.useCache){
                    Intent intent = new Intent();
                    intent.setClass(getContext(), InspectionDetailsActivity.class);
                    intent.putExtra("patrolTaskId",((SearchInspectionResponse.ListBean)
                            InspectionListFragment.this.adapter.getData().get(position)).getPatrolTaskId());
                    startActivityForResult(intent, 9999);
                }else{
                    Intent intent = new Intent(getContext(), PlanDetailActivity.class);
                    intent.putExtra("patrolTaskId",((SearchInspectionResponse.ListBean)
                            InspectionListFragment.this.adapter.getData().get(position)).getPatrolTaskId());

                    JumpUtils.gotoPlanDetailActivity(getContext(), intent);

                }
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.patrolphone_fragment_inspectionlist;
    }

    @Override
    public void loadData() {
        // loaded in onResume: the pager resumes only the tab in view
    }

    @Override
    public void onResume() {
        super.onResume();
        // a tab loads each time it comes into view, so changes made from another tab (a submitted task) show
        refreshHelper.refresh();
    }

    /**
     * Shows the loading view only when the list is empty, so fetching a later page does not blank
     * rows already shown. Each tab calls a different presenter query with the state its bar
     * maintains.
     */
    protected void loadPage(int page) {



        if (dataList.size()==0) {
            statusViewHelper.showLoading();
        }

        switch (tabType) {

            case 0:
                ((SearchInspectionPresenter) presenter).loadTasksByRegion( page, startTime, endTime, sortField, sortOrder);
                break;
            // The in-progress query takes only the sort field and order, with no time range.
            case 1:
                ((SearchInspectionPresenter) presenter).loadTasksByPoint(page, sortField, sortOrder);
                break;
            // The completed query takes the time range and statusFilter (null, "0" or "1") and no
            // sort.
            default:
                ((SearchInspectionPresenter) presenter).loadTasksByTaskItem( page, startTime, endTime, statusFilter);
                break;
        }
    }



    @Override
    public void onDone() {
        // A refresh always restarts at page 1.
        loadPage(1);
    }

    @Override
    public void onProgress(int pageIndex) {
        loadPage(pageIndex);
    }

    /**
     * Fills the list and caches the result; showError also calls it to replay the cached snapshot.
     */
    @Override
    public void showInspections(SearchInspectionResponse response) {

        totalCountView.setText(response.getTotal()+"");



        statusViewHelper.showContent();
        // A null response is turned into an empty list for the helper.
        refreshHelper.onDataLoaded(response==null? new ArrayList<>(): response.getList());
        // The no-data tips replace the content view when a load leaves the list empty.
        if (dataList.size()==0) {
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NO_DATA);
        }

        //仅下拉刷新的数据符合离线数据的要求,后续分页的数据需要和现有数据组合后整体缓存
        if (response.getList().size()==adapter.getData().size())  {

            //直接缓存
            offlineCache.save(response);
        }else{

            // For a later page, the cache must hold every row shown so far. For example, pages of
            // 20 and 20 leave 40 rows in the adapter, which differs from the new list's 20. Those
            // 40 rows are then saved together with the latest total and untreated count.
            SearchInspectionResponse saveResponse = new SearchInspectionResponse();
            saveResponse.setList(adapter.getData());

            saveResponse.setUntreatedNumber(response.getUntreatedNumber());
            saveResponse.setTotal(response.getTotal());

            offlineCache.save(saveResponse);

        }

    }

    /**
     * The failure is first reported to the helper so it can end its refresh or paging state; the
     * fallback below applies only when no rows are shown.
     */
    @Override
    public void showError(String msg) {

        statusViewHelper.showContent();
        refreshHelper.onLoadFailed();

        if (adapter.getData().size()==0) {


            //出错有离线数据直接读离线数据
            if (offlineCache.exists()) {

                // The cached response goes through showInspections like fresh data, so the count
                // and the list both come from the snapshot.
                showInspections(offlineCache.load());
                return;
            }

            //没离线数据显示错误页面
            statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
            // The reload button retries from page 1 with the current filters.
            statusViewHelper.setReloadListener(() -> retryLoad());
        }

    }

    private void retryLoad() {
        loadPage(1);
    }

    /**
     * Request 999 returns the custom range from ChooseCalendarActivity; request 9999 returns from
     * InspectionDetailsActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            Date startDate = (Date) data.getSerializableExtra("START_TIME");
            startTime = String.valueOf(startDate.getTime());

            Date endDate = (Date) data.getSerializableExtra("END_TIME");
            endTime = String.valueOf(endDate.getTime());


            // END_TIME is the last day's midnight; one day (86400000 ms) is added so the query's
            // upper bound is the next midnight and covers the whole last day, as in the preset
            // ranges.
            endTime = String.valueOf(Long.parseLong(endTime)+24*60*60*1000);

            if (timeCheckBox!=null) {

                // The label is built from the unadjusted dates. A single-day range shows one date,
                // and a longer range shows the start and end dates on two lines.
                String startStr = dateFormat.format((Date) data.getSerializableExtra("START_TIME"));
                String endStr = dateFormat.format((Date) data.getSerializableExtra("END_TIME"));

                timeCheckBox.setText(startStr.equals(endStr) ? startStr
                        : (startStr + "\n" + endStr));

            }

            // Reloads from page 1 with the new range and the current statusFilter.
            refreshHelper.refresh();
        } else if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            //从子页面回来需要刷新页面
            refreshHelper.refresh();
        }




    }

    /**巡检中用到的参数*/
    private boolean startSelected = true;

}
