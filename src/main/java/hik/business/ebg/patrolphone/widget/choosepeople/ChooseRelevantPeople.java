/*
 * Shows a letter-indexed list of people, lets the user pick some, and reports the picks through a
 * static listener. The static start methods check the engine version. They either forward to
 * ChooseRelevantPeopleV15, or store the listener and launch this activity with extras. initView
 * reads those extras and wires the views. loadData then fills the list from offline storage or
 * from the presenter, which calls back into showRelevantPeople. addSelected and the chip click
 * handler keep three things in step: resultList, the chip row in selectedLayout and the choosed
 * flags on dataList rows. Taps refuse to grow the selection past 20. When isOver is set, the
 * screen only lists the chosen people and ignores taps.
 */
package hik.business.ebg.patrolphone.widget.choosepeople;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.dalsabex.hui.zaindex.HuiAzIndexView;

import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.common.utils.DensityUtils;
import hik.business.ebg.patrolphone.moduel.V1_4.OfflineDataManager;
import hik.business.ebg.patrolphone.moduel.V1_5.ChooseRelevantPeopleV15;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.utils.AsyncRunner;
import hik.business.ebg.patrolphone.utils.PinyinConverter;
import hik.business.ebg.patrolphone.utils.SpecialCharUtils;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.hui.searchbar.HuiBaseSearchBar;
import hik.hui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 相关人员
 */
public class ChooseRelevantPeople extends BaseActivity implements ChooseRelevantContract.View2 {
    /**
     * Static, so it outlives the activity and is shared by every instance. The legacy start
     * methods set it before launching, and confirmSelection reads it; a later launch replaces the
     * earlier listener.
     */
    private static ChooseRelevantResultListener resultListener;
    private HorizontalScrollView scrollView;
    private LinearLayout selectedLayout;
    private LinearLayout headLayout;
    private HuiBaseSearchBar searchBar;
    private HuiAzIndexView indexView;
    private RecyclerView contentRecyclerView;
    private RecyclerView searchRecyclerView;
    private ChooseRelevantPeopleAdapter adapter;
    private ChooseRelevantPeopleSearchAdapter searchAdapter;
    private TextView confirmButton;
    private RelativeLayout searchContentLayout;
    /**
     * Flat rows for the main list: a header row per first letter, followed by that letter's
     * people. Header rows carry the letter in personName. Rows are appended by showRelevantPeople
     * and never cleared here.
     */
    private List<ChooseRelevantPeopleAdapter.TypeSectionBean> dataList = new ArrayList<>();
    /**
     * Distinct first letters in display order, fed to indexView. A touch index or a selected index
     * refers to a position in this list. It stays null until showRelevantPeople runs.
     */
    private List<Object> indexLetters;
    /**
     * Pixel width of all chips, each counted with a 10dp margin. It is raised after a chip is laid
     * out and lowered when one is removed, and updateScrollWidth sizes the chip strip from it.
     */
    private int selectedWidth;//计算选择的人名的总宽度
    /**
     * Chosen people in chip order. The n-th entry matches the n-th child of selectedLayout, which
     * is how removal finds the chip to drop.
     */
    private List<ChooseRelevantResponse.ListBean> resultList = new ArrayList<>();

    //已选择的人员，逗号分割
    private String selectedData;

    //选择后是否关闭页面，true关闭
    private boolean isOver;

    //是否读本地数据，true读本地数据
    private boolean isOffline;

    //搜索关键字
    private String keyword;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the overridable factory below, so a subclass can supply its own presenter.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_chooserelevantpeople;
    }

    /**
     * loadPeopleList casts presenter to this type, so an override must still return a
     * ChooseRelevantPeoplePresenter.
     */
    protected ChooseRelevantPeoplePresenter newPresenter() {
        return new ChooseRelevantPeoplePresenter(this);
    }

    /**
     * 打开人员选择页面，引擎版本不低于1.5.0时使用V15页面
     *
     * @param context         context
     * @param title           标题
     * @param selectedIdsData 已选择人员的id，用逗号分割
     * @param listener        选择结果监听器
     */
    public static void startSimple(Context context, String title, String selectedIdsData,
                                   ChooseRelevantResultListener listener) {
        // The version check and launch run inside an AsyncRunner job, not inline in the caller.
        AsyncRunner.execute(new AsyncRunner.AsyncJob() {
            @Override
            public void run() {
                // Engines at 1.5.0 or later get the V15 screen; older ones get this activity.
                if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_5_0.getVersion()) {
                    startV15Simple(context, title, selectedIdsData, listener);
                } else {
                    startLegacySimple(context, title, selectedIdsData, listener);
                }
            }
        });
    }

    /**
     * 选择人并且选择过程中可设置是否关闭页面和是否读取本地通讯录
     *
     * @param context         context
     * @param isOver          是否选择， true关闭
     * @param title           选择模块的标题
     * @param selectedIdsData 已选择人员的id，用逗号分割
     * @param listener        选择结果监听器
     * @param isOffline       是否读取本地通讯录，true读本地
     */
    public static void startWithOptions(Context context, boolean isOver, String title,
                                        String selectedIdsData, List<GetUserInfoResponse.ListBean> selectedNames, ChooseRelevantResultListener listener, boolean... isOffline) {
        AsyncRunner.execute(new AsyncRunner.AsyncJob() {
            @Override
            public void run() {
                // Same version split as startSimple. The options and the offline flag are passed
                // through unchanged.
                if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_5_0.getVersion()) {
                    startV15WithOptions(context, isOver, title, selectedIdsData, selectedNames,
                            listener, isOffline);
                } else {
                    startLegacyWithOptions(context, isOver, title, selectedIdsData, selectedNames,
                            listener, isOffline);
                }
            }
        });
    }


    private static void startV15WithOptions(Context context, boolean isOver, String title,
                                            String selectedIdsData, List<GetUserInfoResponse.ListBean> selectedNames, ChooseRelevantResultListener listener, boolean... isOffline) {
        ChooseRelevantPeopleV15.startWithOptions(context, isOver, title, selectedIdsData, selectedNames, listener, isOffline);
    }

    private static void startLegacySimple(Context context, String title, String selectedData, ChooseRelevantResultListener listener) {
        // Must be set before startActivity, because the new instance reads only the static field
        // and never the intent.
        resultListener = listener;
        Intent intent = new Intent();
        intent.setClass(context, ChooseRelevantPeople.class);
        // initView reads these keys; a null title falls back to the default select-people text.
        intent.putExtra("title", title);
        intent.putExtra("selectedDatas", selectedData);
        context.startActivity(intent);
    }

    private static void startV15Simple(Context context, String title, String selectedData, ChooseRelevantResultListener listener) {
        ChooseRelevantPeopleV15.startSimple(context, title, selectedData, listener);
    }

    private static void startLegacyWithOptions(Context context, boolean isOver, String title,
                                               String selectedIdsData, List<GetUserInfoResponse.ListBean> selectedNames, ChooseRelevantResultListener listener, boolean... isOffline) {
        resultListener = listener;
        Intent intent = new Intent();
        intent.setClass(context, ChooseRelevantPeople.class);
        // When taps are allowed, the title is prefixed with the select string. The read-only mode
        // (isOver) keeps the caller's title as given.
        if (!isOver) {
            title = context.getString(R.string.patrolphone_select) + title;
        }

        // Preselected people are sent as a JSON array only in read-only mode. loadData can then
        // show them without loading the full list.
        if (selectedNames != null && selectedNames.size() > 0 && isOver) {
            intent.putExtra("selectNames", new GsonBuilder().create().toJson(selectedNames));
        }

        intent.putExtra("title", title);
        intent.putExtra("selectedDatas", selectedIdsData);
        intent.putExtra("isOver", isOver);
        // isOffline is varargs: the extra is set only when a first value is given and it is true.
        // Otherwise initView defaults it to false.
        if (isOffline.length > 0 && isOffline[0]) {
            intent.putExtra("isOffline", true);
        }
        context.startActivity(intent);
    }

    /**
     * Builds comma-joined names, user ids and person ids from resultList, then passes them with
     * the list itself to the listener. In read-only mode it finishes first; the confirm click also
     * calls finish afterwards.
     */
    private void confirmSelection() {
        if (isOver) {
            this.finish();
        }
        if (resultListener != null) {
            StringBuilder names = new StringBuilder();
            StringBuilder ids = new StringBuilder();
            StringBuilder personIds = new StringBuilder();
            // Rows with a null userId are skipped entirely. A separator follows every entry except
            // the last. For example, A(u1,p1) and B(u2,p2) give "A,B", "u1,u2" and "p1,p2".
            for (int i = 0; i < resultList.size(); i++) {
                if (resultList.get(i).getUserId() != null) {
                    names.append(resultList.get(i).getPersonName());
                    ids.append(resultList.get(i).getUserId());
                    personIds.append(resultList.get(i).getPersonId());
                    if (i < resultList.size() - 1) {
                        names.append(",");
                        ids.append(",");
                        personIds.append(",");
                    }
                }
            }

            // An empty or blank joined string is passed as null, so an empty selection gives the
            // listener three nulls and an empty list.
            resultListener.chooseRelevantResult(resultList, names.toString().trim().length() == 0 ? null : String.valueOf(names),
                    ids.toString().trim().length() == 0 ? null : String.valueOf(ids),
                    personIds.toString().trim().length() == 0 ? null : String.valueOf(personIds));
        }
    }

    @Override
    protected void initView() {
        // 标题
        String title = getIntent().getStringExtra("title");
        showTitle(title == null ? getString(R.string.patrolphone_select_people) : title);
        //已选择的人员，逗号分割
        selectedData = getIntent().getStringExtra("selectedDatas");
        String selectedNames = getIntent().getStringExtra("selectNames");

        // The outer catch covers a selectNames string that is not a JSON array. In that case
        // nothing is preselected from it.
        try {
            if (selectedNames != null) {
                JSONArray jsonArray = new JSONArray(selectedNames);
                for (int i = 0; i < jsonArray.length(); i++) {
                    ChooseRelevantResponse.ListBean bean = new ChooseRelevantResponse.ListBean();
                    // Fields are read in order. If a later key is missing, the bean is still kept
                    // as long as userId was already read. A missing userId drops that element.
                    try {
                        bean.setUserId(jsonArray.getJSONObject(i).getString("userId"));
                        bean.setPersonId(jsonArray.getJSONObject(i).getString("personId"));
                        bean.setPersonName(jsonArray.getJSONObject(i).getString("personName"));
                        bean.setOrgName(jsonArray.getJSONObject(i).getString("orgPathName"));
                        resultList.add(bean);
                    } catch (JSONException jsonException) {
                        if (bean.getUserId() != null) {
                            resultList.add(bean);
                        }
                        jsonException.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //选择后是否关闭页面，true关闭
        isOver = getIntent().getBooleanExtra("isOver", false);
        //是否读本地数据，true读本地数据
        isOffline = getIntent().getBooleanExtra("isOffline", false);

        // 右上角确定文本
        confirmButton = new TextView(this);
        // The confirm text is rebuilt as "sure(n/20)" by addSelected and the chip handler, so the
        // plain text here is the zero-selection state.
        confirmButton.setTextColor(getResources().getColor(R.color.hui_brand));
        confirmButton.setTextSize(16);
        confirmButton.setText(getString(R.string.patrolphone_sure));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
                finish();
            }
        });
        addMenuView(confirmButton);

        //选择的结果
        scrollView = (HorizontalScrollView) findView(R.id.patrolphone_chooserelevantpeople_scrollview);
        selectedLayout = (LinearLayout) findView(R.id.patrolphone_chooserelevantpeople_ll);

        //展示全部人员的头部（已选择结果和搜索功能）
        headLayout = (LinearLayout) findView(R.id.patrolphone_chooserelevantpeople_head_ll);
        searchBar = (HuiBaseSearchBar) findView(R.id.patrolphone_chooserelevantpeople_searchbar);
        // Input filtering is applied to the search field before any listeners are attached.
        SpecialCharUtils.setInputFilter(searchBar.getEditText());

        contentRecyclerView = (RecyclerView) findView(R.id.patrolphone_chooserelevantpeople_content_rv);
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        searchContentLayout = (RelativeLayout) findView(R.id.patrolphone_chooserelevantpeople_searchcontent_rl);
        searchRecyclerView = (RecyclerView) findView(R.id.patrolphone_chooserelevantpeople_searchcontent_rv);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The search panel starts hidden. Searching shows it, clearing the text hides it, and
        // read-only mode shows it permanently to list the chosen people.
        searchContentLayout.setVisibility(View.GONE);

        indexView = (HuiAzIndexView) findView(R.id.patrolphone_chooserelevantpeople_azindexview);
        indexView.setOnIndexTouchListener(new HuiAzIndexView.OnIndexTouchListener() {
            @Override
            public void onIndexTouch(int index) {
                // Header rows store their letter in personName, so the first row whose name equals
                // the touched letter is scrolled to the top.
                String letter = String.valueOf(indexLetters.get(index));
                for (int i = 0; i < dataList.size(); i++) {
                    if (letter.equals(dataList.get(i).t.getPersonName())) {
                        contentRecyclerView.scrollToPosition(i);
                        break;
                    }
                }
            }
        });
        adapter = new ChooseRelevantPeopleAdapter(R.layout.patrolphone_item_chooserelevantpeople_body, R.layout.patrolphone_item_chooserelevantpeople_head, dataList);
        contentRecyclerView.setAdapter(adapter);

        searchAdapter = new ChooseRelevantPeopleSearchAdapter(R.layout.patrolphone_item_chooserelevantpeople_body);
        searchRecyclerView.setAdapter(searchAdapter);

        // When scrolling settles, the letter of the first visible row is looked up in indexLetters
        // and highlighted on the index bar.
        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView != null) {
                    int childCount = recyclerView.getChildCount();
                    if (childCount > 0) {
                        // the layoutparams class is what is used to position a view within a ViewGroup.
                        try {
                            // The first child is the topmost visible row. Any exception here, such
                            // as indexLetters still being null, leaves the highlight as it was.
                            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams();
                            int position = lp.getViewAdapterPosition();
                            String letter = DensityUtils.getFirstLetter(dataList.get(position).t.getPersonName());
                            int index = indexLetters.indexOf(letter);
                            indexView.setSelectIndex(index);
                        } catch (Exception exception) {

                        }
                    }
                }

            }
        });
        searchBar.setEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions are not handled, and returning false leaves default IME handling
                // in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only the search action runs a query. A blank keyword does nothing and leaves
                    // the panel as it is.
                    keyword = searchBar.getEditText().getText().toString().trim();
                    if (keyword.trim().length() > 0) {
                        List<ChooseRelevantResponse.ListBean> searchList = new ArrayList<>();
                        searchContentLayout.setVisibility(View.VISIBLE);
                        // Substring match on person names of non-header rows. Matches already in
                        // resultList, compared by personId, get their choosed flag set so the
                        // search list shows them checked.
                        for (int i = 0; i < dataList.size(); i++) {
                            if (!dataList.get(i).isHeader) {
                                if (dataList.get(i).t.getPersonName().contains(keyword.trim())) {
                                    for (int j = 0; j < resultList.size(); j++) {
                                        if (dataList.get(i).t.getPersonId().equals(resultList.get(j).getPersonId())) {
                                            dataList.get(i).t.setChoosed(true);
                                        }
                                    }
                                    searchList.add(dataList.get(i).t);
                                }
                            }
                        }

                        // 搜索框输入搜索，搜索结果为空,展示nodata信息
                        searchAdapter.replaceItems(searchList);
                        searchAdapter.notifyDataSetChanged();

                        // With no matches, the adapter gets a no-data view as its empty view.
                        if (searchList.size() == 0) {
                            View view = LayoutInflater.from(ChooseRelevantPeople.this).inflate(R.layout.patrolphone_nodata, null);
                            searchAdapter.setEmptyView(view);
                        }
                    }
                }
                // Returning false keeps the IME's default handling after a search, as noted above.
                return false;
            }
        });
        searchBar.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field returns to the main list. The refresh redraws checkboxes for
                // picks made in the search panel.
                if (s.length() == 0) {
                    adapter.notifyDataSetChanged();
                    searchContentLayout.setVisibility(View.GONE);
                }
            }
        });

        // 添加点击监听器
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Read-only mode ignores taps.
                if (isOver) {
                    return;
                }
                final ChooseRelevantResponse.ListBean bean = dataList.get(position).t;
                if (!dataList.get(position).isHeader) {
                    // The checkbox is flipped at once for feedback. The row's choosed state is
                    // then updated or kept depending on the limit.
                    CheckBox checkBox = view.findViewById(R.id.patrolphone_chooserelevantpeople_item_body_cb);
                    checkBox.setChecked(!bean.isChoosed());
                    // At 20 picks, an unchosen row cannot be added. choosed is left as it was, and
                    // notifyItemChanged redraws the row, undoing the early checkbox flip. A chosen
                    // row can still be unticked at the limit.
                    if (resultList.size() >= 20 && !bean.isChoosed()) {
                        ToastUtils.show(ChooseRelevantPeople.this, getString(R.string.patrolphone_atmost, 20));
                        bean.setChoosed(bean.isChoosed());
                        ChooseRelevantPeople.this.adapter.notifyItemChanged(position);
                        return;
                    } else {
                        bean.setChoosed(!bean.isChoosed());
                    }
                    // The flag has already been toggled, and addSelected toggles membership in
                    // resultList to match: it adds the row if absent and removes it if present.
                    addSelected(bean);
                }
            }
        });
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isOver) {
                    return;
                }
                // The same 20 limit applies to search taps, but a search tap only ever adds.
                // Tapping a row already in resultList does nothing.
                if (resultList.size() >= 20 && !searchAdapter.getAllItems().get(position).isChoosed()) {
                    ToastUtils.show(ChooseRelevantPeople.this, getString(R.string.patrolphone_atmost, 20));
                } else {
                    if (!resultList.contains(searchAdapter.getAllItems().get(position))) {
                        searchAdapter.getAllItems().get(position).setChoosed(true);
                        // Search results are the same bean objects as dataList rows, so setting
                        // choosed here shows in the main list after the refresh.
                        ChooseRelevantPeople.this.adapter.notifyDataSetChanged();
                        addSelected(searchAdapter.getAllItems().get(position));
                        // After a successful pick the search panel closes and the main list is
                        // visible again.
                        searchContentLayout.setVisibility(View.GONE);
                    }

                }


            }
        });
        // 只查看已选结果时，隐藏头部和确定按钮
        if (isOver) {
            // Read-only mode hides the chip row and the search bar. The search panel, set to
            // search mode, becomes the list of chosen people, and the confirm button is hidden.
            headLayout.setVisibility(View.GONE);
            searchAdapter.setSearchMode(true);
            searchContentLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
        }
    }

    /**
     * 切换人员的选中状态，并更新已选结果栏
     *
     * @param bean 人员
     */
    private void addSelected(ChooseRelevantResponse.ListBean bean) {
        // Toggles membership. An absent bean gets a new chip at the end of selectedLayout,
        // matching its new index in resultList. A present bean has its chip at the same index
        // removed.
        if (!resultList.contains(bean)) {
            resultList.add(bean);
            confirmButton.setText(getString(R.string.patrolphone_sure) + "(" + resultList.size() + "/20)");
            View view = LayoutInflater.from(this).inflate(R.layout.patrolphone_item_chooserelevant_scrollview, null);
            TextView textView = view.findViewById(R.id.patrolphone_item_chooserelevantpeople_tv);
            textView.setText(bean.getPersonName());
            // A chip tap clears the matching row's flag, found by personId, then removes the chip
            // and the list entry at the same index. Doing both together keeps the two in step.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOver) {
                        return;
                    }
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).t != null) {
                            if (bean.getPersonId().equals(dataList.get(i).t.getPersonId())) {
                                dataList.get(i).t.setChoosed(false);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    int index = resultList.indexOf(bean);
                    View chip = selectedLayout.getChildAt(index);
                    // The chip's current width plus the 10dp margin is subtracted, mirroring what
                    // the post below added.
                    selectedWidth = selectedWidth - (chip.getWidth() + DensityUtils.dp2px(ChooseRelevantPeople.this, 10));
                    selectedLayout.removeViewAt(index);
                    resultList.remove(index);

                    if (resultList.size() == 0) {
                        confirmButton.setText(getString(R.string.patrolphone_sure));

                    } else {
                        confirmButton.setText(getString(R.string.patrolphone_sure) + "(" + resultList.size() + "/20)");
                    }
                    updateScrollWidth();
                }
            });
            selectedLayout.addView(view);


            // Views can have pre- and post- layout passes, so we must retrieve the view size after a post.
            view.post(new Runnable() {
                @Override
                public void run() {
                    int width = view.getMeasuredWidth();
                    selectedWidth = selectedWidth + width + DensityUtils.dp2px(ChooseRelevantPeople.this, 10);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateScrollWidth();
                        }
                    });
                }
            });
        } else {
            // Removal path: the bean's index in resultList is also its chip's index. The chip's
            // width and margin are subtracted before the view and the entry are dropped.
            int index = resultList.indexOf(bean);
            View chip = selectedLayout.getChildAt(index);
            selectedWidth = selectedWidth - (chip.getWidth() + DensityUtils.dp2px(this, 10));
            selectedLayout.removeViewAt(index);


            resultList.remove(index);

            // With nothing chosen, the count suffix is dropped from the confirm text.
            if (resultList.size() == 0) {
                confirmButton.setText(HiFrameworkApplication.getInstance().getString(R.string.patrolphone_sure));

            } else {
                confirmButton.setText(getString(R.string.patrolphone_sure) + "(" + resultList.size() + "/20)");
            }
            updateScrollWidth();

        }
    }

    /**
     * 更新Scrollview宽度
     */
    private void updateScrollWidth() {
        // The strip is capped at the screen width minus 80dp. For example, a 1080px screen at
        // density 3 gives a 840px cap: 500px of chips makes the strip 500px wide, and 900px of
        // chips makes it 840px wide and scrollable.
        int scrollviewWidth = getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dp2px(this, 80);
        if (selectedWidth >= scrollviewWidth) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scrollviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            scrollView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(selectedWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            scrollView.setLayoutParams(layoutParams);
        }
        // Scrolls to the right end so the newest chip stays in view.
        scrollView.fullScroll(View.FOCUS_RIGHT);


    }

    @Override
    protected void loadData() {
        // In read-only mode with names passed in, those are shown directly and no list is loaded.
        // Otherwise the full list is fetched.
        if (resultList.size() > 0 && isOver) {
            searchAdapter.replaceItems(resultList);
            searchAdapter.notifyDataSetChanged();
        } else {
            loadPeopleList();

        }
    }

    /**
     * 加载人员列表，离线时优先读本地数据
     */
    private void loadPeopleList() {
        // The loading view is shown only for the first load, while dataList is still empty.
        if (dataList.size() == 0) {
            statusViewHelper.showLoading();
        }
        if (isOffline) {
            // In offline mode the stored user info is used when present. If it is null, loading
            // falls through to the presenter's network request.
            ChooseRelevantResponse bean = OfflineDataManager.getInstance().loadUserInfo();
            if (bean != null) {
                showRelevantPeople(bean.getList());
                return;
            }
        }
        ((ChooseRelevantPeoplePresenter) presenter).loadRelevantPeople();
    }

    @Override
    public void showRelevantPeople(List<ChooseRelevantResponse.ListBean> list) {
        // Fills dataList and indexLetters from list, then ticks the preselected people and
        // configures the index bar. The presenter or the offline path calls it.
        indexLetters = new ArrayList<>();
        statusViewHelper.showContent();
        for (int i = 0; i < list.size(); i++) {
            ChooseRelevantResponse.ListBean bean = list.get(i);
            String name = bean.getPersonName();
            // Names that are null or empty get a blank full spelling and the '#' group.
            if (TextUtils.isEmpty(name)) {
                bean.setAllLetter("");
                bean.setFirstLetter("#");
                continue;
            }
            String pinyin = PinyinConverter.toPinyin(name);
            bean.setAllLetter(pinyin);
            char[] characters = pinyin.toCharArray();
            // The first pinyin character decides the group. Lowercase a–z (97–122) is shifted by
            // 32 to uppercase, uppercase A–Z (65–90) is kept, and anything else becomes '#' (35).
            // For example, pinyin starting with 'w' (119) gives 87, 'W'.
            int num = 35;
            if (characters[0] >= 97 && characters[0] <= 122) {
                num = characters[0] - 32;
            } else if (characters[0] >= 65 && characters[0] <= 90) {
                num = characters[0];
            } else {
                num = 35;
            }
            bean.setFirstLetter(String.valueOf((char) num));
        }
        //去重
        TreeSet<ChooseRelevantResponse.ListBean> set = new TreeSet<>(list);
        List<ChooseRelevantResponse.ListBean> result = new ArrayList<>(set);

        for (int i = 0; i < result.size(); i++) {
            String firstLetter = result.get(i).getFirstLetter();
            // A header row is inserted before the first person and whenever the first letter
            // differs from the previous person's. Each letter seen this way is also recorded in
            // indexLetters.
            if (i == 0) {// 第一个字母添加Header
                indexLetters.add(result.get(i).getFirstLetter());
                ChooseRelevantResponse.ListBean listBean = new ChooseRelevantResponse.ListBean();
                listBean.setPersonName(firstLetter);
                ChooseRelevantPeopleAdapter.TypeSectionBean typeSectionBean = new ChooseRelevantPeopleAdapter.TypeSectionBean(listBean);
                typeSectionBean.isHeader = true;
                dataList.add(typeSectionBean);
            } else if (!result.get(i - 1).getFirstLetter().equals(firstLetter)) {
                indexLetters.add(firstLetter);
                ChooseRelevantResponse.ListBean listBean = new ChooseRelevantResponse.ListBean();
                listBean.setPersonName(firstLetter);
                ChooseRelevantPeopleAdapter.TypeSectionBean typeSectionBean = new ChooseRelevantPeopleAdapter.TypeSectionBean(listBean);
                typeSectionBean.isHeader = true;
                dataList.add(typeSectionBean);
            }
            // The row holds a copy of the person, with only name, ids and org, so choosed flags
            // set later live on dataList rows, not on the input list.
            ChooseRelevantResponse.ListBean listBean = new ChooseRelevantResponse.ListBean();
            listBean.setPersonName(result.get(i).getPersonName());
            listBean.setUserId(result.get(i).getUserId());
            listBean.setPersonId(result.get(i).getPersonId());
            listBean.setOrgName(result.get(i).getOrgName());
            ChooseRelevantPeopleAdapter.TypeSectionBean typeSectionBean = new ChooseRelevantPeopleAdapter.TypeSectionBean(listBean);
            typeSectionBean.isHeader = false;
            dataList.add(typeSectionBean);

        }

        // 如果有已选择的人员，先勾选
        if (dataList.size() > 0) {
            if (selectedData != null && selectedData.length() > 0) {
                // selectedData ids are matched against personId. Every match is flagged and passed
                // to addSelected, which adds it because its flag starts unset.
                String[] ids = selectedData.split(",");
                for (int j = 0; j < dataList.size(); j++) {
                    for (int i = 0; i < ids.length; i++) {
                        if (!dataList.get(j).isHeader) {
                            if (ids[i].equals(dataList.get(j).t.getPersonId())) {
                                dataList.get(j).t.setChoosed(true);
                                addSelected(dataList.get(j).t);
                            }
                        }
                    }
                }
                // In read-only mode the search panel is the visible list, so it is filled with the
                // people just ticked.
                if (isOver) {
                    searchAdapter.replaceItems(resultList);
                    searchAdapter.notifyDataSetChanged();
                }
            }

        }

        adapter.notifyDataSetChanged();

        // Letters are sorted as strings. '#' (35) sorts before 'A' (65), so it is then moved to
        // the end of the index.
        Collections.sort(indexLetters, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((String) o1).compareTo(((String) o2));
            }
        });
        if (indexLetters.contains("#")) {
            indexLetters.remove("#");
            indexLetters.add("#");
        }
        indexView.setDataList(indexLetters);
    }

    @Override
    public void showLoadError(String msg) {
        // Any load failure shows the network-error tip; msg is not displayed.
        statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
    }

    /**
     * Required by ChooseRelevantContract.View2; this screen does nothing with verified people.
     */
    @Override
    public void showVerifiedPeople(List<ChooseRelevantResponse.ListBean> list) {

    }

    /**
     * Required by View2 as well; verify errors are ignored on this screen.
     */
    @Override
    public void showVerifyError(String code) {

    }
}
