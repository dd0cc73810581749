/*
 * Lets the user pick up to 20 related people from a list grouped by first letter, search it, and
 * hand the choice back through a static listener. A start method stores the listener and puts the
 * title, preselected ids and mode flags into the Intent. initView reads them and wires the views,
 * and loadData either shows preloaded people (read-only mode) or loads the list offline or through
 * the presenter. showRelevantPeople builds the grouped rows and preselects, and row taps go
 * through addSelected, which keeps selectedList and the chip row in step. Confirming either calls
 * back directly or asks the presenter to verify the people first, ending in showVerifiedPeople or
 * a dialog.
 */
package hik.business.ebg.patrolphone.moduel.V1_5;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalsabex.hui.zaindex.HuiAzIndexView;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.annotation.ShowLoading;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.common.utils.DensityUtils;
import hik.business.ebg.patrolphone.moduel.V1_4.OfflineDataManager;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.utils.PinyinConverter;
import hik.business.ebg.patrolphone.utils.SpecialCharUtils;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantContract;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantPeopleAdapter;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantPeoplePresenter;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantPeopleSearchAdapter;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResponse;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResultListener;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.hui.searchbar.HuiBaseSearchBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the View2 callbacks through which the list load and the person verification report
 * back: showRelevantPeople, showLoadError, showVerifiedPeople and showVerifyError.
 */
public class ChooseRelevantPeopleV15 extends BaseActivity implements ChooseRelevantContract.View2 {


    private ChooseRelevantPeopleAdapter adapter;
    private RecyclerView contentRecyclerView;
    private RecyclerView searchRecyclerView;
    private RelativeLayout searchContentLayout;
    private HorizontalScrollView scrollView;
    private LinearLayout selectedContainer;
    private LinearLayout headLayout;
    private TextView confirmButton;
    private HuiBaseSearchBar searchBar;
    private HuiAzIndexView azIndexView;

    // 搜索结果列表
    private ChooseRelevantPeopleSearchAdapter searchAdapter;
    /**
     * Running total in pixels of the chip widths in selectedContainer, plus 10dp per chip.
     * addSelected adds to it and the removal paths subtract from it, and updateScrollWidth sizes
     * the chip strip from it.
     */
    private int selectedWidth;
    // 所有关联人員 列表
    private List<ChooseRelevantPeopleAdapter.TypeSectionBean> sectionList = new ArrayList<>();
    /**
     * People chosen so far, in chip order. Entry i always matches child i of selectedContainer,
     * which is why removal uses the same index for both.
     */
    private List<ChooseRelevantResponse.ListBean> selectedList = new ArrayList<>();
    /**
     * The verified list that the presenter returns. Both showVerifiedPeople and confirmDialog send
     * it to the listener.
     */
    private List<ChooseRelevantResponse.ListBean> resultList = new ArrayList<>();
    /**
     * Distinct section letters, sorted, with "#" moved last. A position from azIndexView is an
     * index into this list.
     */
    private List<Object> indexLetters;
    /**
     * When true, the screen is read-only: taps on rows, search results and chips return early, and
     * the confirm button is hidden.
     */
    private boolean isOver;
    /**
     * Static, so one listener is shared by every instance. Each start call overwrites it.
     */
    private static ChooseRelevantResultListener chooseCallback;
    /**
     * Comma-separated person ids to preselect once the list is loaded.
     */
    private String selectedDatas;
    private boolean isOffline; // 是否离线选人
    private String searchKeyword; // 搜索内容

    /**
     * Sets no isOver or isOffline extras, so initView reads both as false. A null title falls back
     * to the default title string.
     */
    public static void startSimple(Context context, String title, String selectedDatas,
            ChooseRelevantResultListener listener) {
        ChooseRelevantPeopleV15.chooseCallback = listener;
        Intent intent = new Intent();
        intent.setClass(context, ChooseRelevantPeopleV15.class);
        intent.putExtra("title", title);
        intent.putExtra("selectedDatas", selectedDatas);
        context.startActivity(intent);
    }

    /**
     * Only the first value of offline is read, and only a true value adds the extra. Passing
     * nothing or false leaves isOffline false.
     */
    public static void startWithOptions(Context context, boolean isOver, String title, String selectedDatas,
            List<GetUserInfoResponse.ListBean> list,
            ChooseRelevantResultListener listener, boolean... offline) {
        ChooseRelevantPeopleV15.chooseCallback = listener;
        Intent intent = new Intent();
        intent.setClass(context, ChooseRelevantPeopleV15.class);
        // In selecting mode the visible title is prefixed with the "select" string, for example
        // "Select" + "Inspector".
        if (!isOver) {
            title = context.getString(R.string.patrolphone_select) + title;
        }
        // Preloaded people are serialized only for read-only mode with a non-empty list. initView
        // parses them back and loadData then skips the network.
        if (list != null && list.size() > 0 && isOver) {
            Gson gson = new GsonBuilder().create();
            intent.putExtra("selectNames", gson.toJson(list));
        }
        intent.putExtra("title", title);
        intent.putExtra("selectedDatas", selectedDatas);
        intent.putExtra("isOver", isOver);
        if (offline.length > 0) {
            if (offline[0]) {
                intent.putExtra("isOffline", true);
            }
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_chooserelevantpeople;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected ChooseRelevantPeoplePresenter newPresenter() {
        return new ChooseRelevantPeoplePresenter(this);
    }

    /**
     * The confirm button's handler. In offline mode it reports at once. Online, it either reports
     * an empty result or starts an asynchronous verification whose answer arrives in
     * showVerifiedPeople.
     */
    private void confirmSelection() {
        if (isOver) {
            finish();
        }

        // 离线模式
        if (isOffline) {
            if (chooseCallback != null) {
                names = new StringBuilder();
                userIds = new StringBuilder();
                personIds = new StringBuilder();
                for (int i = 0; i < selectedList.size(); i++) {
                    if (selectedList.get(i).getPersonId() != null) {
                        names.append(selectedList.get(i).getPersonName());
                        userIds.append(selectedList.get(i).getUserId());
                        personIds.append(selectedList.get(i).getPersonId());
                        if (i < selectedList.size() - 1) {
                            names.append(",");
                            userIds.append(",");
                            personIds.append(",");
                        }
                    }
                }
                chooseCallback.chooseRelevantResult(selectedList,
                        names.toString().trim().length() == 0 ? null : String.valueOf(names),
                        userIds.toString().trim().length() == 0 ? null : String.valueOf(userIds),
                        personIds.toString().trim().length() == 0 ? null : String.valueOf(personIds));
            }
            finish();
        } else {
            // Only people with a person id are sent for verification. If none have one, the
            // listener gets selectedList with three nulls and the screen closes without a server
            // call.
            List<String> personIds = new ArrayList<>();
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedList.get(i).getPersonId() != null) {
                    personIds.add(selectedList.get(i).getPersonId());
                }
            }
            // 检查关联人员
            if (personIds.size() > 0) {
                verificationPersons(personIds);
            } else {
                if (chooseCallback != null) {
                    chooseCallback.chooseRelevantResult(selectedList, null, null, null);
                }
                finish();
            }
        }

    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        showTitle(title != null ? title : getString(R.string.patrolphone_select_people));
        selectedDatas = getIntent().getStringExtra("selectedDatas");
        //关联人员选择返显
        String selectNames = getIntent().getStringExtra("selectNames");
        if (selectNames != null) {
            try {
                //全部数组
                JSONArray arrayOuter = new JSONArray(selectNames);
                for (int j = 0; j < arrayOuter.length(); j++) {
                    ChooseRelevantResponse.ListBean bean = new ChooseRelevantResponse.ListBean();
                    // The keys are read in order, so a missing later key throws after userId is
                    // set. The catch then still keeps the partly filled bean, while a missing
                    // userId drops it.
                    try {
                        bean.setUserId(arrayOuter.getJSONObject(j).getString("userId"));
                        bean.setPersonName(arrayOuter.getJSONObject(j).getString("personName"));
                        bean.setOrgName(arrayOuter.getJSONObject(j).getString("orgPathName"));
                        bean.setPersonId(arrayOuter.getJSONObject(j).getString("personId"));
                        selectedList.add(bean);
                    } catch (JSONException e) {
                        if (bean.getUserId() != null) {
                            selectedList.add(bean);
                        }
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        isOver = getIntent().getBooleanExtra("isOver", false);
        isOffline = getIntent().getBooleanExtra("isOffline", false);
        // The confirm button is built in code and placed in the title bar menu. addSelected later
        // rewrites its text with the "(n/20)" counter.
        confirmButton = new TextView(ChooseRelevantPeopleV15.this);
        confirmButton.setTextColor(getResources().getColor(R.color.hui_brand));
        confirmButton.setTextSize(16);
        confirmButton.setText(getString(R.string.patrolphone_sure));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
        addMenuView(confirmButton);

        scrollView = (HorizontalScrollView) findView(R.id.patrolphone_chooserelevantpeople_scrollview);
        selectedContainer = (LinearLayout) findView(R.id.patrolphone_chooserelevantpeople_ll);
        headLayout = (LinearLayout) findView(R.id.patrolphone_chooserelevantpeople_head_ll);
        searchBar = (HuiBaseSearchBar) findView(R.id.patrolphone_chooserelevantpeople_searchbar);
        //设置 输入框中 可以输入的类型
        SpecialCharUtils.setInputFilter(searchBar.getEditText());
        contentRecyclerView = (RecyclerView) findView(R.id.patrolphone_chooserelevantpeople_content_rv);
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //搜索布局
        searchContentLayout = (RelativeLayout) findView(R.id.patrolphone_chooserelevantpeople_searchcontent_rl);
        searchRecyclerView = (RecyclerView) findView(R.id.patrolphone_chooserelevantpeople_searchcontent_rv);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Search results stay hidden until a search is run, or from the start in read-only mode
        // below.
        searchContentLayout.setVisibility(View.GONE);
        azIndexView = (HuiAzIndexView) findView(R.id.patrolphone_chooserelevantpeople_azindexview);
        azIndexView.setOnIndexTouchListener(new HuiAzIndexView.OnIndexTouchListener() {
            @Override
            public void onIndexTouch(int position) {
                String indexLetter = String.valueOf(indexLetters.get(position));
                for (int i = 0; i < sectionList.size(); i++) {
                    if (indexLetter.equals(sectionList.get(i).t.getPersonName())) {
                        contentRecyclerView.scrollToPosition(i);
                        break;
                    }
                }
            }
        });
        adapter = new ChooseRelevantPeopleAdapter(R.layout.patrolphone_item_chooserelevantpeople_body,
                R.layout.patrolphone_item_chooserelevantpeople_head, sectionList);
        contentRecyclerView.setAdapter(adapter);
        searchAdapter = new ChooseRelevantPeopleSearchAdapter(R.layout.patrolphone_item_chooserelevantpeople_body);
        searchRecyclerView.setAdapter(searchAdapter);
        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if ((recyclerView != null) && (recyclerView.getChildCount() > 0)) {
                    try {
                        View topView = recyclerView.getChildAt(0);
                        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                        RecyclerView.LayoutParams sectionLayoutParams =
                                (RecyclerView.LayoutParams) layoutParams;
                        int hearderViewPosition = sectionLayoutParams.getViewAdapterPosition(); //当前顶部的可见完全位置
                        ChooseRelevantPeopleAdapter.TypeSectionBean typeSectionBean = sectionList
                                .get(hearderViewPosition);
                        String firstLetter = DensityUtils.getFirstLetter(typeSectionBean.t.getPersonName());
                        int index = indexLetters.indexOf(firstLetter);
                        azIndexView.setSelectIndex(index);
                    } catch (Exception e) {

                    }
                }

            }
        });

        searchBar.setEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Filtering runs only when the keyboard's search key is pressed, not on every keystroke.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty or all-space keyword does nothing, leaving the search panel as it
                    // was.
                    searchKeyword = searchBar.getEditText().getText().toString().trim();
                    if (searchKeyword.trim().length() > 0) {
                        List<ChooseRelevantResponse.ListBean> searchList = new ArrayList<>();
                        searchContentLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < sectionList.size(); i++) {
                            if (!sectionList.get(i).isHeader) {
                                // Plain substring match on the person's name, tested on body rows
                                // only. Rows already in selectedList (matched by personId) are
                                // flagged chosen so their checkboxes show correctly.
                                if (sectionList.get(i).t.getPersonName().contains(searchKeyword.trim())) {
                                    for (int j = 0; j < selectedList.size(); j++) {
                                        if (sectionList.get(i).t.getPersonId()
                                                .equals(selectedList.get(j).getPersonId())) {
                                            sectionList.get(i).t.setChoosed(true);
                                        }
                                    }
                                    // The results are the same bean objects as the main list's
                                    // rows, so a choice made in search also marks the main list.
                                    searchList.add(sectionList.get(i).t);
                                }
                            }
                        }
                        searchAdapter.replaceItems(searchList);
                        searchAdapter.notifyDataSetChanged();
                        // The empty view is set only when a search finds nothing. With results,
                        // the adapter shows its items instead.
                        if (searchList.size() == 0) {
                            View noDataView = LayoutInflater.from(ChooseRelevantPeopleV15.this)
                                    .inflate(R.layout.patrolphone_nodata, null);
                            searchAdapter.setEmptyView(noDataView);
                        }
                    }
                }
                // Returning false lets the default editor-action handling go on.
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
                // Clearing the field closes the search panel and refreshes the main list, so
                // choices made in search show there.
                if (s.length() == 0) {
                    adapter.notifyDataSetChanged();
                    searchContentLayout.setVisibility(View.GONE);
                }
            }
        });
        //  关联人员 item 的点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                //选人结束后 选择关联人员 不可再点击
                if (isOver) {
                    return;
                }

                // Header rows are ignored. The checkbox is flipped on screen first so the tap
                // shows at once.
                final ChooseRelevantResponse.ListBean person = sectionList.get(position).t;
                if (!sectionList.get(position).isHeader) {
                    CheckBox checkBox = (CheckBox) view
                            .findViewById(R.id.patrolphone_chooserelevantpeople_item_body_cb);
                    checkBox.setChecked(!person.isChoosed());
                    // Once 20 are chosen, a tap on an unchosen row shows a toast.
                    // setChoosed(isChoosed()) leaves the flag unchanged, and notifyItemChanged
                    // rebinds the row, undoing the early checkbox flip.
                    if (selectedList.size() >= 20 && !person.isChoosed()) {
                        hik.hui.toast.ToastUtils.show(ChooseRelevantPeopleV15.this,
                                getString(R.string.patrolphone_atmost, 20));
                        person.setChoosed(person.isChoosed());
                        adapter.notifyItemChanged(position);
                    } else {
                        // The flag is toggled here, and addSelected then toggles membership in
                        // selectedList, so a second tap removes the person.
                        person.setChoosed(!person.isChoosed());
                        addSelected(person);
                    }
                }
            }
        });
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isOver) {
                    return;
                }
                // The same 20-person limit as the main list. Here a tap can only add a person,
                // never remove one.
                if (selectedList.size() >= 20 && !searchAdapter.getAllItems().get(position)
                        .isChoosed()) {
                    hik.hui.toast.ToastUtils.show(ChooseRelevantPeopleV15.this,
                            getString(R.string.patrolphone_atmost, 20));
                } else {
                    // Uses List.contains, so this depends on ListBean.equals. A person already
                    // chosen is left alone, and a new pick closes the panel while keeping the
                    // typed text.
                    if (!selectedList.contains(searchAdapter.getAllItems().get(position))) {
                        searchAdapter.getAllItems().get(position).setChoosed(true);
                        ChooseRelevantPeopleV15.this.adapter.notifyDataSetChanged();
                        addSelected(searchAdapter.getAllItems().get(position));
                        searchContentLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Read-only mode hides the chip strip and search bar header, shows the search panel in
        // search mode as the display list, and hides confirm.
        if (isOver) {
            headLayout.setVisibility(View.GONE);
            searchAdapter.setSearchMode(true);
            searchContentLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles a person: adds them with a new chip if absent, otherwise removes them and their chip
     * at the same index. The confirm text always shows the count, for example "Sure(3/20)", or
     * just "Sure" when none are left.
     */
    private void addSelected(final ChooseRelevantResponse.ListBean person) {
        if (!selectedList.contains(person)) {
            selectedList.add(person);
            confirmButton
                    .setText(
                            getString(R.string.patrolphone_sure) + "(" + selectedList.size() + "/20)");
            View view = LayoutInflater.from(ChooseRelevantPeopleV15.this)
                    .inflate(R.layout.patrolphone_item_chooserelevant_scrollview, null);
            final TextView textView = (TextView) view
                    .findViewById(R.id.patrolphone_item_chooserelevantpeople_tv);
            textView.setText(person.getPersonName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选人结束后 选择关联人员 不可再点击
                    if (isOver) {
                        return;
                    }
                    // Clears the chosen flag on the main-list row with the same personId, which
                    // may be a different object from the one in selectedList.
                    for (int i = 0; i < sectionList.size(); i++) {
                        if (sectionList.get(i).t != null) {
                            if (person.getPersonId().equals(sectionList.get(i).t.getPersonId())) {
                                sectionList.get(i).t.setChoosed(false);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // selectedList and selectedContainer share indexes, so one index removes both
                    // the chip and the person.
                    int index = selectedList.indexOf(person);
                    View scrollChild = selectedContainer.getChildAt(index);
                    selectedWidth -= (scrollChild.getWidth()
                            + DensityUtils.dp2px(ChooseRelevantPeopleV15.this, 10));
                    selectedContainer.removeViewAt(index);
                    selectedList.remove(index);
                    if (selectedList.size() == 0) {
                        confirmButton.setText(getString(R.string.patrolphone_sure));
                    } else {
                        confirmButton.setText(
                                getString(R.string.patrolphone_sure) + "(" + selectedList.size() + "/20)");
                    }
                    updateScrollWidth();
                }
            });
            selectedContainer.addView(view);
            // The new chip has no measured size until layout has run, so its width is added in a
            // posted task. For example, chips of 60px and 80px at density 3 (10dp = 30px) give
            // 60+30+80+30 = 180.
            view.post(new Runnable() {
                @Override
                public void run() {
                    int width = view.getMeasuredWidth();
                    selectedWidth += (width + DensityUtils.dp2px(ChooseRelevantPeopleV15.this, 10));
                    // Already on the UI thread here, so runOnUiThread runs this at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateScrollWidth();
                        }
                    });
                }
            });
        } else {
            int index = selectedList.indexOf(person);
            View scrollChild = selectedContainer.getChildAt(index);
            selectedWidth -= (scrollChild.getWidth() + DensityUtils.dp2px(this, 10));
            selectedContainer.removeViewAt(index);
            selectedList.remove(index);
            if (selectedList.size() == 0) {
                confirmButton.setText(HiFrameworkApplication.getInstance().getString(R.string.patrolphone_sure));
            } else {
                confirmButton.setText(
                        getString(R.string.patrolphone_sure) + "(" + selectedList.size() + "/20)");
            }
            updateScrollWidth();
        }
    }

    /**
     * Caps the chip strip at the screen width minus 80dp. At 1080px and density 3 the cap is
     * 1080-240 = 840, so a total of 900 gives 840 and 180 gives 180. It then scrolls to the right
     * end so the newest chip is visible.
     */
    private void updateScrollWidth() {
        int defaultWidth = getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dp2px(this, 80);
        if (selectedWidth >= defaultWidth) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(defaultWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            scrollView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(selectedWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            scrollView.setLayoutParams(params);
        }
        scrollView.fullScroll(ScrollView.FOCUS_RIGHT);
    }

    @Override
    protected void loadData() {
        // Read-only mode with preloaded people only shows those people and fetches nothing. Every
        // other case loads the full list.
        if (selectedList.size() > 0 && isOver) {
            searchAdapter.replaceItems(selectedList);
            searchAdapter.notifyDataSetChanged();
        } else {
            loadPeopleList();
        }
    }

    private void loadPeopleList() {
        // The loading state is shown only when nothing has been loaded yet.
        if (sectionList.size() == 0) {
            statusViewHelper.showLoading();
        }
        //选择人员 调用的离线接口
        if (isOffline) {
            // If the offline store returns null, the method falls through to the presenter's
            // network load.
            ChooseRelevantResponse chooseRelevantResponse = OfflineDataManager.getInstance().loadUserInfo();
            //选择人员 返回的数据
            if (chooseRelevantResponse != null) {
                showRelevantPeople(chooseRelevantResponse.getList());
                return;
            }
        }
        ((ChooseRelevantPeoplePresenter) presenter).loadRelevantPeople();
    }

    @Override
    public void showRelevantPeople(List<ChooseRelevantResponse.ListBean> data) {
        // Each person's first letter comes from the first character of their pinyin. Lower case is
        // upper-cased by subtracting 32 ('w' 119 becomes 'W' 87). An empty name, or a first
        // character that is not a letter, gives '#'.
        indexLetters = new ArrayList<>();
        statusViewHelper.showContent();
        for (int i = 0; i < data.size(); i++) {
            ChooseRelevantResponse.ListBean people = data.get(i);
            String name = people.getPersonName();
            char firstChar = '#';
            if (!TextUtils.isEmpty(name)) {
                String allLetter = PinyinConverter.toPinyin(name);
                people.setAllLetter(allLetter);
                char[] chars = allLetter.toCharArray();
                char indexChar = chars[0];
                if (indexChar >= 'a' && indexChar <= 'z') {
                    firstChar = (char) (indexChar - 32);
                } else if (indexChar >= 'A' && indexChar <= 'Z') {
                    firstChar = indexChar;
                }
            }
            people.setFirstLetter(String.valueOf(firstChar));

        }
        // 对数据进行排序
        TreeSet<ChooseRelevantResponse.ListBean> treeSet = new TreeSet<>(
                data);
        List<ChooseRelevantResponse.ListBean> list = new ArrayList<>(
                treeSet);

        ChooseRelevantPeopleAdapter.TypeSectionBean typeSectionBean;
        ChooseRelevantResponse.ListBean headBean;
        for (int i = 0; i < list.size(); i++) {
            String firstLetter = list.get(i).getFirstLetter();   // 获取 第一个字母
            // A header row is inserted before the first person and wherever the letter changes.
            // Letters A, A, B give [A header, p1, p2, B header, p3], and each new letter is
            // recorded in indexLetters.
            if (i == 0) {
                indexLetters.add(list.get(i).getFirstLetter());
                headBean = new ChooseRelevantResponse.ListBean();
                headBean.setPersonName(firstLetter);
                typeSectionBean = new ChooseRelevantPeopleAdapter.TypeSectionBean(headBean);
                typeSectionBean.isHeader = true;
                sectionList.add(typeSectionBean);
            } else {
                String lastLetter = list.get(i - 1).getFirstLetter(); //上一个的 第一个首字母
                if (!lastLetter.equals(firstLetter)) {
                    //  如果上一个 关联人员当前分组的头部  与上一个不相同 则创建一个头部标签， 并插入到列表中
                    indexLetters.add(firstLetter);
                    headBean = new ChooseRelevantResponse.ListBean();
                    headBean.setPersonName(firstLetter);
                    typeSectionBean = new ChooseRelevantPeopleAdapter.TypeSectionBean(headBean);
                    typeSectionBean.isHeader = true;
                    sectionList.add(typeSectionBean);
                }
            }
            //创建 一个 关联人员分组的主数据
            ChooseRelevantResponse.ListBean bodyBean = new ChooseRelevantResponse.ListBean();
            bodyBean.setPersonName(list.get(i).getPersonName());
            bodyBean.setUserId(list.get(i).getUserId());
            bodyBean.setPersonId(list.get(i).getPersonId());
            bodyBean.setOrgName(list.get(i).getOrgName());
            typeSectionBean = new ChooseRelevantPeopleAdapter.TypeSectionBean(bodyBean);
            typeSectionBean.isHeader = false;
            sectionList.add(typeSectionBean);
        }
        if (sectionList.size() > 0) {
            if (selectedDatas != null && selectedDatas.length() > 0) {
                // 返显选择人员
                String[] selected = selectedDatas.split(",");
                for (int i = 0; i < sectionList.size(); i++) {
                    for (int j = 0; j < selected.length; j++) {
                        if (!sectionList.get(i).isHeader) {
                            if (selected[j].equals(sectionList.get(i).t.getPersonId())) {
                                sectionList.get(i).t.setChoosed(true);
                                addSelected(sectionList.get(i).t);
                            }
                        }
                    }
                }
                // In read-only mode the panel shows only the preselected people.
                if (isOver) {
                    searchAdapter.replaceItems(selectedList);
                    searchAdapter.notifyDataSetChanged();
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Plain string order puts "#" (35) before "A" (65), so it is moved to the end afterwards.
        Collections.sort(indexLetters, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                String s1 = (String) o1;
                String s2 = (String) o2;
                return s1.compareTo(s2);
            }
        });
        //将#字符移至列表最后
        if (indexLetters.contains("#")) {
            indexLetters.remove("#");
            indexLetters.add("#");
        }
        azIndexView.setDataList(indexLetters);
    }

    @Override
    public void showLoadError(String message) {
        // The message is not shown. The generic network-error tips replace the content.
        statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
    }

    /**
     * 校验所选人员是否已关联用户
     *
     * @param list
     */
    @ShowLoading
    private void verificationPersons(List<String> list) {
        ((ChooseRelevantPeoplePresenter) presenter).verifyPersons(list);
    }

    /**
     * These builders are fields because confirmSelection, showVerifiedPeople and
     * confirmDialog share them. confirmDialog sends whatever the last verification pass left in
     * them.
     */
    StringBuilder names = new StringBuilder();
    StringBuilder userIds = new StringBuilder();
    StringBuilder personIds = new StringBuilder();

    @Override
    @ShowLoading(enabled = false)
    public void showVerifiedPeople(List<ChooseRelevantResponse.ListBean> data) {
        // A null answer is treated as an empty list, so every selected person counts as unlinked.
        resultList = data;
        if (resultList == null) {
            resultList = new ArrayList<>();
        }
        String unlinkedNames = null;
        StringBuilder builder = new StringBuilder();
        for (int selectListSize = 0; selectListSize < selectedList.size(); selectListSize++) {
            //查找当前选择人员Id 不在已认证列表的人员
            boolean verified = true;
            for (int passListSize = 0; passListSize < resultList.size(); passListSize++) {
                if (selectedList.get(selectListSize).getPersonId()
                        .equals(resultList.get(passListSize).getPersonId())) {
                    verified = false;
                }
            }
            if (verified) {
                builder.append(selectedList.get(selectListSize).getPersonName()).append(",");
            }
        }
        if (builder.length() > 0) {
            //未认证的人员姓名
            unlinkedNames = builder.substring(0, builder.length() - 1);
        }
        //验证通过后返回
        names = new StringBuilder();
        userIds = new StringBuilder();
        personIds = new StringBuilder();
        for (int i = 0; i < resultList.size(); i++) {
            if (resultList.get(i).getPersonId() != null) {
                names.append(resultList.get(i).getPersonName());
                userIds.append(resultList.get(i).getUserId());
                personIds.append(resultList.get(i).getPersonId());
                if (i < resultList.size() - 1) {
                    names.append(",");
                    userIds.append(",");
                    personIds.append(",");
                }
            }
        }
        // Any unlinked person stops the flow at the dialog. The result is sent only if the user
        // confirms there.
        if (unlinkedNames != null) {
            showUnlinkedDialog(unlinkedNames);
            return;
        }
        if (chooseCallback != null) {
            chooseCallback.chooseRelevantResult(resultList,
                    names.toString().trim().length() == 0 ? null : String.valueOf(names),
                    userIds.toString().trim().length() == 0 ? null : String.valueOf(userIds),
                    personIds.toString().trim().length() == 0 ? null : String.valueOf(personIds));
        }
        finish();
    }

    @Override
    @ShowLoading(enabled = false)
    public void showVerifyError(String msg) {
        // Only a toast is shown. The screen stays open, so the user can press confirm again.
        ToastUtils.showShort(msg);
    }

    /**
     * 显示未验证人员提醒框
     *
     * @param unlinkedNames
     */
    private void showUnlinkedDialog(String unlinkedNames) {
        final hik.hui.dialog.HuiDialog huiDialog = new hik.hui.dialog.HuiDialog.HuiDialogBuilder(this)
                .setMessage("以下人员没有被用户关联，确认继续选择吗?\n" + unlinkedNames)
                .setButtons(getString(R.string.patrolphone_cancel), getString(R.string.patrolphone_sure)).build();
        huiDialog.show();
        // The listeners follow the button order above: first cancel, then sure.
        huiDialog.setButtonListeners(new View.OnClickListener[]{new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog(huiDialog, v);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog(huiDialog, v);
            }
        }});

    }


    /**
     * Only dismisses the dialog. The selection and the built strings stay as they were.
     */
    private static void closeDialog(final hik.hui.dialog.HuiDialog huiDialog, View v) {
        huiDialog.dismiss();
    }

    /**
     * Confirming sends the server-verified list together with the strings built in
     * showVerifiedPeople.
     */
    private void confirmDialog(final hik.hui.dialog.HuiDialog huiDialog, View v) {
        //选择关联人员，不校验
        if (chooseCallback != null) {
            chooseCallback.chooseRelevantResult(resultList,
                    names.toString().trim().length() == 0 ? null : String.valueOf(names),
                    userIds.toString().trim().length() == 0 ? null : String.valueOf(userIds),
                    personIds.toString().trim().length() == 0 ? null : String.valueOf(personIds));
        }
        // After sending, the dialog is dismissed and the screen closed. People left unlinked are
        // not in resultList, so they are not part of the result.
        huiDialog.dismiss();
        finish();
    }

}
