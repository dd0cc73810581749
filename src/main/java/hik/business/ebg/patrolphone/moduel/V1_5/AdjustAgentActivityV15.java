/*
 * Lets the user pick the executors of a patrol task from a people list grouped by first letter,
 * then submits the new assignment. The presenter loads people into showPeople. It builds letter
 * header rows and person rows, marks the signed-in person and the ids passed in submitStr as not
 * selectable, and preselects rows whose names were passed in. Row taps, search-result taps and
 * chip taps all go through toggleSelected or removeSelected, which keep selectedPersons, the chip
 * row and its measured width in step. The done button starts a verification request; its reply in
 * showVerifiedPeople either assigns at once or first asks the user to confirm unmatched people,
 * and success returns RESULT_OK to the caller.
 */
package hik.business.ebg.patrolphone.moduel.V1_5;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalsabex.hui.zaindex.HuiAzIndexView;

import hik.business.bbg.hipublic.widget.dialog.TipDialogManager;
import hik.business.bbg.publicbiz.core.AccountUtils;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.annotation.ShowLoading;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.StatusViewHelper;
import hik.business.ebg.patrolphone.common.utils.DensityUtils;
import hik.business.ebg.patrolphone.moduel.inspection.adapter.AdjustAgentAdapter;
import hik.business.ebg.patrolphone.moduel.inspection.adapter.AdjustAgentSearchAdapter;
import hik.business.ebg.patrolphone.moduel.inspection.contract.TaskAssignContract;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.TaskAssignPresenter;
import hik.business.ebg.patrolphone.utils.PinyinConverter;
import hik.business.ebg.patrolphone.utils.SpecialCharUtils;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResponse;
import hik.hui.dialog.HuiDialog;
import hik.hui.searchbar.HuiBaseSearchBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 *
 * 选择人员界面，执行人调整
 *
 */
public class AdjustAgentActivityV15 extends BaseActivity implements TaskAssignContract.TaskAssignView {

    private HorizontalScrollView mScrollView;
    private LinearLayout ll;
    private HuiBaseSearchBar search_bar;
    /**
     * Running total of the chip widths in ll, each counted as its measured width plus 10dp;
     * refreshScrollWidth turns it into the width of mScrollView.
     */
    private int selectedWidth;
    /**
     * Flat list of letter header rows and person rows in display order. The same list object is
     * handed to dataAdapter, so changes here show after a notify call. Header rows hold a bean
     * whose person name is the letter itself.
     */
    private List<AdjustAgentAdapter.TypeSectionBean> sectionItems = new ArrayList<>();
    private RecyclerView contentRecyclerView;
    private RelativeLayout searchContentLayout;
    private RecyclerView searchRecyclerView;
    private HuiAzIndexView azIndexView;
    /**
     * Letters shown on the index bar; null until showPeople first runs.
     */
    private List<Object> indexItems;
    private AdjustAgentAdapter dataAdapter;
    private AdjustAgentSearchAdapter searchDataAdapter;
    /**
     * The chosen people, kept in the same order as the chip views in ll so that one index
     * addresses both.
     */
    private List<ChooseRelevantResponse.ListBean> selectedPersons = new ArrayList<>();
    /**
     * Last list returned by the verification request; assign builds the user id string from it.
     */
    private List<ChooseRelevantResponse.ListBean> unboundPersons = new ArrayList<>();
    /**
     * Person ids whose rows are made non-operable: the signed-in person plus each non-empty entry
     * of submitStr.
     */
    private List<String> unableIds = new ArrayList<>();
    private TextView doneTv;
    private String searchKeyword;
    private String patrolId;
    /**
     * Comma-separated person names from the caller; rows with exactly these names are preselected
     * once the list loads.
     */
    private String selectedPersonNames;

    /**
     * Delegates to createAssignPresenter so a subclass can supply its own TaskAssignPresenter; the
     * casts to TaskAssignPresenter elsewhere in this class rely on that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createAssignPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_activity_chooserelevantpeople;
    }

    protected TaskAssignPresenter createAssignPresenter() {
        return new TaskAssignPresenter(this);
    }

    /**
     * Opens the screen for a result with request code 9999. selectedPersonNames preselects rows by
     * name, and submitStr is a comma-separated list of person ids that cannot be chosen.
     */
    public static void start(Fragment fragment, String patrolId, String selectedPersonNames, String submitStr) {
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), AdjustAgentActivityV15.class);
        intent.putExtra("selectedDatas", selectedPersonNames);
        intent.putExtra("patrolTaskId", patrolId);
        intent.putExtra("submitStr", submitStr);
        fragment.startActivityForResult(intent, 9999);
    }

    /**
     * Same screen opened from the pre-1.5 task list; the presenter picks the people request by
     * engine version.
     */
    public static void start(Activity activity, String patrolId, String selectedPersonNames, String submitStr) {
        Intent intent = new Intent(activity, AdjustAgentActivityV15.class);
        intent.putExtra("selectedDatas", selectedPersonNames);
        intent.putExtra("patrolTaskId", patrolId);
        intent.putExtra("submitStr", submitStr);
        activity.startActivityForResult(intent, 9999);
    }

    /**
     * Gathers the person ids of the chosen people, skipping those without one. With none left it
     * shows a toast and stops; otherwise the ids go to the presenter for verification, and the
     * reply arrives in showVerifiedPeople.
     */
    private void submit() {
        List<String> orgNamesIsDisabled = new ArrayList<>();
        for (int i = 0; i < selectedPersons.size(); i++) {
            if (selectedPersons.get(i).getPersonId() != null) {
                orgNamesIsDisabled.add(selectedPersons.get(i).getPersonId());
            }
        }
        if (orgNamesIsDisabled.size()==0){
            showToast(getString(R.string.patrolphone_execution_cannot_be_empty));
            return;
        }
        verificationPersons(orgNamesIsDisabled);
    }
    @Override
    protected void initView() {
        showTitle(getString(R.string.patrolphone_adjust_the_executor));
        selectedPersonNames = getIntent().getStringExtra("selectedDatas");
        patrolId = getIntent().getStringExtra("patrolTaskId");
        String submitStr = getIntent().getStringExtra("submitStr");

        //禁选,在这里筛选不能被选中的人员，在请求到人员集合的时候加标记
        unableIds.add(AccountUtils.getPersonId());
        // Empty pieces are skipped, e.g. "a,,b" splits into "a", "" and "b", and only "a" and "b"
        // are blocked.
        if (submitStr != null) {
            String[] unableStrs = submitStr.split(",");
            for (int i = 0; i < unableStrs.length; i++) {
                if (!unableStrs[i].equals("")) {
                    unableIds.add(unableStrs[i]);
                }
            }
        }

        // The done button sits in the title bar. toggleSelected and removeSelected add the count
        // of chosen people to its text, e.g. "(3)", and drop the count when nothing is chosen.
        doneTv = new TextView(this);
        doneTv.setTextColor(getResources().getColor(R.color.hui_brand));
        doneTv.setTextSize(16);
        doneTv.setText(getString(R.string.patrolphone_sure));
        doneTv.setOnClickListener(v -> submit());
        addMenuView(doneTv);
        mScrollView = (HorizontalScrollView) findView(R.id.patrolphone_chooserelevantpeople_scrollview);
        ll = (LinearLayout) findView(R.id.patrolphone_chooserelevantpeople_ll);
        search_bar = (HuiBaseSearchBar) findView(R.id.patrolphone_chooserelevantpeople_searchbar);

        SpecialCharUtils.setInputFilter(search_bar.getEditText());

        contentRecyclerView = (RecyclerView) findView(R.id.patrolphone_chooserelevantpeople_content_rv);
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchContentLayout = (RelativeLayout) findView(R.id.patrolphone_chooserelevantpeople_searchcontent_rl);
        searchRecyclerView = (RecyclerView) findView(R.id.patrolphone_chooserelevantpeople_searchcontent_rv);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The search overlay starts hidden. onSearchAction shows it; clearing the field or tapping
        // a search row hides it again.
        searchContentLayout.setVisibility(View.GONE);
        azIndexView = (HuiAzIndexView) findView(R.id.patrolphone_chooserelevantpeople_azindexview);
        azIndexView.setOnIndexTouchListener(index -> onIndexTouch(index));

        dataAdapter = new AdjustAgentAdapter(R.layout.patrolphone_item_adjust_agent, R.layout.patrolphone_item_chooserelevantpeople_head, sectionItems);
        contentRecyclerView.setAdapter(dataAdapter);
        searchDataAdapter = new AdjustAgentSearchAdapter(R.layout.patrolphone_item_adjust_agent);
        searchRecyclerView.setAdapter(searchDataAdapter);
        // When scrolling changes state, the letter of the first visible row is highlighted on the
        // index bar. Any exception in this lookup, such as indexItems still being null before the
        // first load, is caught and leaves the bar as it was.
        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getChildCount() > 0) {
                    try {
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams();
                        int position = params.getViewAdapterPosition();
                        AdjustAgentAdapter.TypeSectionBean item = sectionItems.get(position);
                        String firstWord = DensityUtils.getFirstLetter(item.t.getPersonName());
                        int nowPosition = indexItems.indexOf(firstWord);
                        azIndexView.setSelectIndex(nowPosition);
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                }
            }
        });


        search_bar.setEditorActionListener((textView, position, keyevent) -> onSearchAction(textView, position, keyevent));
        search_bar.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search field closes the overlay and redraws the main list, because
                // search taps change the chosen flags of its rows.
                if (s.length() == 0) {
                    dataAdapter.notifyDataSetChanged();
                    searchContentLayout.setVisibility(View.GONE);
                }
            }
        });
        //搜索页面内容列表点击事件
        dataAdapter.setOnItemClickListener((adapter, view, position) ->onSectionItemClick(adapter, view, position));
        searchDataAdapter.setOnItemClickListener((adapter, view, position) -> onSearchItemClick(adapter, view, position));
    }


    /**
     * Scrolls the main list to the first row whose person name equals the touched letter, which is
     * the header, since headers store their letter as the name. Nothing happens if no row matches.
     */
    private void onIndexTouch(int pos) {
        String s = String.valueOf(indexItems.get(pos));
        for (int i = 0; i < sectionItems.size(); i++) {
            if (s.equals(sectionItems.get(i).t.getPersonName())) {
                contentRecyclerView.smoothScrollToPosition(i);
                return;
            }
        }
    }

    /**
     * Acts only on the keyboard's search action and always returns false. Matches come from a
     * plain substring test on the person names of non-header rows in the loaded list; no request
     * is made.
     */
    private boolean onSearchAction(TextView textView, int id, KeyEvent event) {
        if (id == EditorInfo.IME_ACTION_SEARCH) {
            searchKeyword = search_bar.getEditText().getText().toString().trim();
            if (searchKeyword.trim().length() > 0) {
                List<ChooseRelevantResponse.ListBean> searchList = new ArrayList<>();
                searchContentLayout.setVisibility(View.VISIBLE);

                //在已有的本地列表中进行查找
                for (int i = 0; i < sectionItems.size(); i++) {
                    if (!sectionItems.get(i).isHeader && sectionItems.get(i).t.getPersonName().contains(searchKeyword.trim())) {
                        //如果本地查找到的人员和已选的人员有重复，则要将其选中状态重置
                        for (int j = 0; j < selectedPersons.size(); j++) {
                            // Rows already in selectedPersons, matched by person id, are flagged
                            // as chosen so the overlay draws them checked.
                            if (sectionItems.get(i).t.getPersonId().equals(selectedPersons.get(j).getPersonId())) {
                                sectionItems.get(i).t.setChoosed(true);
                            }
                        }
                        searchList.add(sectionItems.get(i).t);
                    }
                }
                searchDataAdapter.setItems(searchList);
                searchDataAdapter.notifyDataSetChanged();
                // The no-data view is set only when nothing matched. A keyword made only of spaces
                // never reaches this point because of the length check above.
                if (searchList.size() == 0) {
                    View empView = LayoutInflater.from(this).inflate(R.layout.patrolphone_nodata, null);
                    searchDataAdapter.setEmptyView(empView);
                }
            }
        }
        return false;
    }

    /**
     * Rows whose bean is not operable are ignored. For the others the chosen flag flips, the row
     * redraws, and toggleSelected adds or removes its chip to match.
     */
    private void onSectionItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(!sectionItems.get(position).t.isOperation())
            return;
        ChooseRelevantResponse.ListBean nowBean = sectionItems.get(position).t;
        if (!sectionItems.get(position).isHeader) {
            nowBean.setChoosed(!nowBean.isChoosed());
            dataAdapter.notifyItemChanged(position);
            toggleSelected(nowBean);
        }
    }

    /**
     * Search rows are the same bean objects as the main list rows, so the chosen flag set here
     * shows in the main list after notifyDataSetChanged. A tap here only ever adds: a person
     * already chosen is left alone. Afterwards the overlay closes and the field is cleared, which
     * also fires afterTextChanged.
     */
    private void onSearchItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(!((ChooseRelevantResponse.ListBean) searchDataAdapter.getItems().get(position)).isOperation())
            return;
        //本地查询列表处点击，需要判断列表项是否已点击，如果已点击则无需操作
        if (selectedPersons.contains(searchDataAdapter.getItems().get(position)))
            return;

        ((ChooseRelevantResponse.ListBean) searchDataAdapter.getItems().get(position)).setChoosed(true);
        dataAdapter.notifyDataSetChanged();
        toggleSelected((ChooseRelevantResponse.ListBean) searchDataAdapter.getItems().get(position));

        searchContentLayout.setVisibility(View.GONE);
        search_bar.getEditText().setText("");
    }

    /**
     * 添加/移除需要选择的人员
     */
    private void toggleSelected(ChooseRelevantResponse.ListBean nowBean) {
        // When adding, the chip's width is unknown until it is laid out. It is therefore measured
        // in a posted runnable that updates selectedWidth.
        if (!selectedPersons.contains(nowBean)) {
            selectedPersons.add(nowBean);
            doneTv.setText(getString(R.string.patrolphone_sure) + "(" + selectedPersons.size() + ")");
            View view = LayoutInflater.from(this).inflate(R.layout.patrolphone_item_chooserelevant_scrollview, null);
            TextView tv = view.findViewById(R.id.patrolphone_item_chooserelevantpeople_tv);
            tv.setText(nowBean.getPersonName());
            // Non-operable people reach this point only through the preselection in showPeople,
            // since both tap handlers return early for them. They get a grey chip that cannot be
            // tapped to remove them.
            if(!nowBean.isOperation()){
                tv.setTextColor(ActivityCompat.getColor(this, R.color.hui_neutral_40));
                tv.setBackground(ActivityCompat.getDrawable(this, R.drawable
                        .patrolphone_shape_choosepeople_background_uncheck));
                tv.setOnClickListener(null);
            }else {
                tv.setOnClickListener((v) -> {
                    removeSelected(nowBean, v);
                });
            }
            ll.addView(view);
            view.post(() -> addSelectedWidth(view));
        } else {
            //选中状态时取消选中
            int index = selectedPersons.indexOf(nowBean);
            // Removal relies on selectedPersons and the children of ll sharing one order, so the
            // bean's list index is also its chip index. The chip's width plus the same 10dp is
            // taken off selectedWidth before the view is removed.
            View view = ll.getChildAt(index);
            selectedWidth = selectedWidth - (view.getWidth() + DensityUtils.dp2px(this, 10));
            ll.removeViewAt(index);
            selectedPersons.remove(index);
            if (selectedPersons.size() == 0) {
                doneTv.setText(getString(R.string.patrolphone_sure));
            } else {
                doneTv.setText(getString(R.string.patrolphone_sure) + "(" + selectedPersons.size() + ")");
            }
            refreshScrollWidth();
        }
    }

    /**
     * 从已选区移除
     */
    private void removeSelected(ChooseRelevantResponse.ListBean nowBean, View v) {
        //遍历列表内容，将其选中状态取消
            for (int i = 0; i < sectionItems.size(); i++) {
                // Chip taps happen outside the list, so the matching row has to be found and
                // unchecked here before the chip itself is removed.
                if (sectionItems.get(i).t == null) {
                    continue;
                }
                // Chips are matched back to list rows by user id, or by the same bean when there is
                // no user id, but only the first matching row is cleared. Header rows always carry
                // a non-null bean, so the null check above never skips them.
                if (nowBean.getUserId() != null ? nowBean.getUserId().equals(sectionItems.get(i).t.getUserId()) : nowBean == sectionItems.get(i).t) {
                    sectionItems.get(i).t.setChoosed(false);
                    break;
                }
            }
            // The whole list is redrawn because the position of the matched row is not kept.
            dataAdapter.notifyDataSetChanged();
            //移除操作
            int index = selectedPersons.indexOf(nowBean);
            // Same parallel-index removal as in toggleSelected: chip and bean share an index, and
            // the width is subtracted before the view goes.
            View view = ll.getChildAt(index);
            selectedWidth = selectedWidth - (view.getWidth() + DensityUtils.dp2px(AdjustAgentActivityV15.this, 10));
            ll.removeViewAt(index);
            selectedPersons.remove(index);
            if (selectedPersons.size() == 0) {
                doneTv.setText(getString(R.string.patrolphone_sure));
            } else {
                doneTv.setText(getString(R.string.patrolphone_sure) + "(" + selectedPersons.size() + ")");
            }
            refreshScrollWidth();
    }

    /**
     * 向已选中框中新增item.需获取view的宽高
     */
    private void addSelectedWidth(View view) {
        // Runs after layout, when getMeasuredWidth holds the chip's real size.
        int itemMeasureWidth = view.getMeasuredWidth();
        selectedWidth = selectedWidth + (itemMeasureWidth + DensityUtils.dp2px(AdjustAgentActivityV15.this, 10));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshScrollWidth();
            }
        });
    }

    /**
     * 更新已选中的scrollview的宽度，以便于刷新
     */
    private void refreshScrollWidth() {
        // The chip strip may grow up to the screen width less 80dp. Example: a 1080px screen where
        // 80dp is 240px gives a cap of 840px. A selectedWidth of 600 sizes the strip to 600px,
        // while 900 caps it at 840px and the strip scrolls. Scrolling fully right keeps the newest
        // chip in view.
        int onePxWidth = getWindowManager().getDefaultDisplay().getWidth();
        int offsetPx = DensityUtils.dp2px(this, 80);
        int minWidth = onePxWidth - offsetPx;
        //宽度限制在滑动一段距离以后
        if (selectedWidth >= minWidth) {
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(minWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            mScrollView.setLayoutParams(layoutParams);
        } else {
            //宽度根据item增加调整
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(selectedWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            mScrollView.setLayoutParams(layoutParams);
        }
        mScrollView.fullScroll(ScrollView.FOCUS_RIGHT);
    }

    @Override
    protected void loadData() {
        requestPersons();
    }

    private void requestPersons() {
        // The loading view appears only while the list is still empty. The presenter answers
        // through showPeople or showPeopleFailure.
        if (sectionItems.size() == 0) {
            statusViewHelper.showLoading();
        }
        ((TaskAssignPresenter) presenter).loadPeople();
    }

    @Override
    public void showPeople(List<ChooseRelevantResponse.ListBean> response) {
        // indexItems is rebuilt from scratch on each call, while rows are appended to
        // sectionItems.
        indexItems = new ArrayList<>();
        statusViewHelper.showContent();
        for (int i = 0; i < response.size(); i++) {
            ChooseRelevantResponse.ListBean nowBean = response.get(i);
            String personName = nowBean.getPersonName();
            if (!TextUtils.isEmpty(personName)) {
                // Each named person gets a pinyin spelling and an upper-case first letter. a-z is
                // shifted to A-Z by subtracting 32, A-Z is kept, and anything else becomes '#'.
                // For example, a spelling starting with 'z' (122) gives 'Z' (90), and one starting
                // with a digit gives '#'.
                String hanziToPinyin = PinyinConverter.toPinyin(personName);
                nowBean.setAllLetter(hanziToPinyin);
                char firstWord = hanziToPinyin.toCharArray()[0];
                char firstUpperWord;//首字母
                if (firstWord >= 97 && firstWord <= 122) {
                    firstUpperWord = (char) (firstWord - 32);
                } else if (firstWord >= 65 && firstWord <= 90) {
                    firstUpperWord = firstWord;
                } else {
                    firstUpperWord = 35;//自定义为#表示其他字符

                }
                nowBean.setFirstLetter(String.valueOf(firstUpperWord));
            }
        }
        // The TreeSet sorts people by ListBean's own ordering and keeps only one of any beans that
        // compare as equal. The sorted copy drives the grouping below.
        TreeSet<ChooseRelevantResponse.ListBean> beanTreeSet = new TreeSet<>(response);
        List<ChooseRelevantResponse.ListBean> orderedList = new ArrayList<>(beanTreeSet);

        for (int i = 0; i < orderedList.size(); i++) {
            String nowLetter = orderedList.get(i).getFirstLetter();
            // A header row is added before the first person and whenever a person's first letter
            // differs from the previous one; each such letter is also recorded for the index bar.
            if (i == 0) {
                //第一个首字母组添加头部
                indexItems.add(orderedList.get(i).getFirstLetter());
                ChooseRelevantResponse.ListBean headBean = new ChooseRelevantResponse.ListBean();
                headBean.setPersonName(nowLetter);
                AdjustAgentAdapter.TypeSectionBean sectionBean = new AdjustAgentAdapter.TypeSectionBean(headBean);
                sectionBean.isHeader = true;
                sectionItems.add(sectionBean);
            } else {
                if (!orderedList.get(i - 1).getFirstLetter().equals(nowLetter)) {
                    //首字母变化时重新添加头部
                    indexItems.add(nowLetter);
                    ChooseRelevantResponse.ListBean headBean = new ChooseRelevantResponse.ListBean();
                    headBean.setPersonName(nowLetter);
                    AdjustAgentAdapter.TypeSectionBean sectionBean = new AdjustAgentAdapter.TypeSectionBean(headBean);
                    sectionBean.isHeader = true;
                    sectionItems.add(sectionBean);
                }
            }
            //添加各组成员
            ChooseRelevantResponse.ListBean newBean = new ChooseRelevantResponse.ListBean();
            newBean.setPersonName(orderedList.get(i).getPersonName());
            newBean.setUserId(orderedList.get(i).getUserId());
            newBean.setPersonId(orderedList.get(i).getPersonId());
            newBean.setOrgName(orderedList.get(i).getOrgName());
            newBean.setOperation(true);
            for (int j = 0; j < unableIds.size(); j++) {
                //筛选不可操作的人员，添加标记
                if(newBean.getPersonId()==null){
                   continue;
                }
                if (newBean.getPersonId().equals(unableIds.get(j))) {
                    newBean.setOperation(false);
                }
            }
            AdjustAgentAdapter.TypeSectionBean sectionBean = new AdjustAgentAdapter.TypeSectionBean(newBean);
            sectionBean.isHeader = false;
            sectionItems.add(sectionBean);

        }
        if (sectionItems.size() > 0) {
            //如果传入的数据中存在已选的人员，则将其进行选中操作
            if (selectedPersonNames != null && selectedPersonNames.length() > 0) {
                String[] names = selectedPersonNames.split(",");
                for (int j = 0; j < sectionItems.size(); j++) {
                    for (int k = 0; k < names.length; k++) {
                        if (!sectionItems.get(j).isHeader && names[k].equals(sectionItems.get(j).t.getPersonName())) {
                            sectionItems.get(j).t.setChoosed(true);
                            toggleSelected(sectionItems.get(j).t);
                        }
                    }
                }
            }
        }
        dataAdapter.notifyDataSetChanged();

        //首字母列表数据排序
        Collections.sort(indexItems, new Comparator<Object>() {
            @Override
            public int compare(Object firstObj, Object secondObj) {
                return ((String) firstObj).compareTo((String) secondObj);
            }
        });
        //#号提至最后
        if (indexItems.contains("#")) {
            indexItems.remove("#");
            indexItems.add("#");
        }
        azIndexView.setDataList(indexItems);
    }

    @Override
    public void showPeopleFailure(String msg) {
        // A failed load replaces the content with the network-error tip.
        statusViewHelper.showTips(StatusViewHelper.TIPS_TYPE.NET_ERROR);
    }

    @ShowLoading(enabled = false)
    @Override
    public void assignSuccess() {
        // The caller receives RESULT_OK for request code 9999 when this activity finishes.
        TipDialogManager.getInstance().dismissCurrent();
        showToast(getString(R.string.patrolphone_adjust_the_executor_to_complete));
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void verifyFailure(String msg) {
    }

    @ShowLoading(enabled = false)
    @Override
    public void assignFailure(String msg) {
        // The server message is shown as a toast, and the screen stays open with the selection
        // kept.
        TipDialogManager.getInstance().dismissCurrent();
        showToast(msg);
    }

    /**
     * Sends the chosen person ids to the presenter's verification request; its reply comes back in
     * showVerifiedPeople.
     */
    @ShowLoading
    private void verificationPersons(List<String> personIdList) {
        ((TaskAssignPresenter) presenter).showPeople(personIdList);
    }

    @ShowLoading(enabled = false)
    @Override
    public void showVerifiedPeople(List<ChooseRelevantResponse.ListBean> response) {
        // The returned list is taken as the people who passed verification. A null reply counts as
        // empty, so every chosen person is then listed as unmatched.
        this.unboundPersons = response;
        //若新增的页面数据含有不属于本执行组的人员，则需提示
        if(unboundPersons==null)
            unboundPersons = new ArrayList<>();
        boolean needCheck = true;
        String notBelong = null;
        StringBuilder builder = new StringBuilder();
        // Chosen people with no reply entry of the same person id are joined with commas, and the
        // trailing comma is dropped. Example: chosen A (id p1) and B (id p2) with a reply holding
        // only p1 gives "B", which opens the confirm dialog. With nothing unmatched the assignment
        // goes ahead at once.
        for(int i=0;i<selectedPersons.size();i++){
            for(int j=0;j<unboundPersons.size();j++){
                // A person counts as bound only if some returned entry has the same person id.
                // A selected person without a person id is never counted as bound.
                if(selectedPersons.get(i).getPersonId() != null && selectedPersons.get(i).getPersonId().equals(unboundPersons.get(j).getPersonId())){
                    needCheck = false;
                    break;
                }
            }
            //此条信息和返回的集合均未匹配，认定此条信息不在集合内，需提示
            if(needCheck){
                builder.append(selectedPersons.get(i).getPersonName());
                builder.append(",");
            }
            // Reset for the next chosen person.
            needCheck = true;
        }
        if(builder.length()>0){
            notBelong = builder.substring(0, builder.length() - 1);
        }
        if (notBelong != null) {
            showUnboundDialog(notBelong);
        } else {
            assign();
        }
    }

    @ShowLoading
    private void assign() {
        // The id string is built from the verification reply, not from selectedPersons, using the
        // user id of each entry that has a person id. So after the dialog is confirmed, unmatched
        // people are not part of the assignment. The presenter answers through assignSuccess or
        // assignFailure.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < unboundPersons.size(); i++) {
            if(unboundPersons.get(i).getPersonId()!=null) {
                builder.append(unboundPersons.get(i).getUserId());
                if (i < unboundPersons.size() - 1) {
                    builder.append(",");
                }
            }
        }
        ((TaskAssignPresenter) presenter).assignTask(patrolId, String.valueOf(builder));
    }

    private void showUnboundDialog(String notify) {
        // The dialog's buttons get their listeners after show. The first only closes it; the
        // second runs assign and then closes it.
        HuiDialog dialog = new HuiDialog.HuiDialogBuilder(this)
                .setMessage("以下人员没有被用户关联，确认继续指派吗?\n" + notify)
                .setButtons(getString(R.string.patrolphone_cancel), getString(R.string.patrolphone_sure))
                .build();
        dialog.show();
        dialog.setButtonListeners(new View.OnClickListener[]{
                (v)->dismissDialog(dialog, v),
                (v)-> onDialogConfirm(dialog,v)
        });
    }

    private static void dismissDialog(HuiDialog dialog, View view){
        dialog.dismiss();

    }

    /**
     * Starts the assignment from the reply already stored in unboundPersons, then closes the
     * dialog.
     */
    private void onDialogConfirm(HuiDialog dialog, View view){
        assign();
        dialog.dismiss();
    }
}
