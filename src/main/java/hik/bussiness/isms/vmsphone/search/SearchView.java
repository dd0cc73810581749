/*
 * Implements the search panel shown inside a bottom sheet. The user can type a keyword or tap a
 * history tag; either path asks the presenter for page 1 of matching resources, and showResources
 * or showError swaps the result list, the history tags or the empty view into view. The panel
 * keeps a mirror of the sheet state (bottomSheetState) and a keyboard flag (keyboardShown), which
 * the global-layout listener sets. These two values decide when the sheet expands or collapses,
 * whether it can be dragged, and which title style it uses. setBehavior must be called before the
 * sheet is shown, because several paths use the behavior without checking for null. A settings
 * observer recomputes the peek height while the sheet is visible.
 */
package hik.bussiness.isms.vmsphone.search;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gxlog.GLog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import hik.bussiness.isms.vmsphone.NavigationBarUtils;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword;
import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.ToastUtils;
import hik.common.isms.basic.widget.ISMSEmptyView;
import hik.common.isms.basic.widget.ISMSSwipeRefreshLayout;
import hik.common.isms.basic.widget.bottomsheet.LockableBottomSheetBehavior;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourceList;
import hik.hui.searchbar.HuiBaseSearchBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索界面
 */

public class SearchView extends LinearLayout implements SearchContract.View2, TextWatcher, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, SearchResultAdapter.OnLoadMoreListener, ISMSSwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "SearchView";
    // 搜索的Presenter
    private SearchContract.Presenter presenter;
    // 视图是否生效
    private boolean attached;
    // 搜索框
    private HuiBaseSearchBar searchBar;
    private EditText editText;
    // 搜索关键字
    private String keyword;
    // 结果列表视图
    private ISMSSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private SearchResultAdapter adapter;
    private ISMSEmptyView emptyView;
    // 历史搜索视图
    private View historyLayout;
    private TagAdapter<SearchKeyword> tagAdapter;
    /**
     * Backing list handed to tagAdapter when it is built. showHistory clears and refills this same
     * object instead of replacing it, then calls notifyDataChanged.
     */
    private List<SearchKeyword> historyKeywords = new ArrayList<>();
    // 页码
    private int page = 1;
    /**
     * Null until setBehavior runs. setSheetState, updatePeekHeight, adjustLayoutForOrientation and
     * hideSearch check for null. showResources, onGlobalLayout, showHistorySheet and
     * navigationObserver call it directly.
     */
    private LockableBottomSheetBehavior<SearchView> behavior;
    // 当前状态
    private int bottomSheetState = BottomSheetBehavior.STATE_HIDDEN;
    /**
     * Optional. It is told after every successful load whether the adapter now holds any item.
     */
    private SearchResultListener searchResultListener;

    public SearchView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.vmsphone_view_video_search, this);
        setBackground(null);
        // 设置presenter
        new SearchPresenter(this);
        // initRecycler passes this.presenter to SearchResultAdapter, so the presenter must be in
        // place before initRecycler runs below. The field is assigned only in setPresenter.
        findViewById(R.id.clean_history_view).setOnClickListener(this);
        swipeRefreshLayout = findViewById(R.id.search_swipeRefreshLayout);
        recyclerView = findViewById(R.id.search_data_recycler);
        emptyView = findViewById(R.id.empty_search_view);
        emptyView.setErrorTextClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the error text reruns the search with the trimmed text now in the search
                // box. Nothing happens if that text is empty.
                searchCurrentKeyword();
            }
        });
        historyLayout = findViewById(R.id.history_layout);
        // Read once at construction. onGlobalLayout uses it in its keyboard-detection threshold.
        navigationBarHeight = getNavigationBarHeight(getContext());
        initTagLayout();
        initSearchBar();
        initRecycler();
        // Also set again in onAttachedToWindow and cleared in onDetachedFromWindow. isActive
        // reports this flag to the presenter contract.
        attached = true;
    }

    private void initTagLayout() {
        // 历史搜索的标签布局
        TagFlowLayout tagLayout = findViewById(R.id.search_flow_layout);
        // Each tag inflates a fresh item view showing the stored keyword text. Views are not
        // reused between calls.
        tagAdapter = new TagAdapter<SearchKeyword>(historyKeywords) {
            @Override
            public View getView(FlowLayout parent, int position, SearchKeyword name) {
                View itemView = View.inflate(getContext(), R.layout.vmsphone_item_search_history, null);
                TextView tagName = itemView.findViewById(R.id.item_name_view);
                tagName.setText(name.getKeyWord());
                return itemView;
            }
        };
        tagLayout.setAdapter(tagAdapter);
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ToastUtils.showLoading(ISMSUtils.getActivity(SearchView.this), R.string.vmsphone_search_resource_ing, false);
                // Setting the edit text fires afterTextChanged, which also updates keyword and the
                // adapter's highlight keyword. Unlike the keyboard path, this path does not call
                // saveKeyword.
                keyword = tagAdapter.getItem(position).getKeyWord();
                editText.setText(keyword);
                editText.setSelection(editText.getText().length());
                editText.setFocusableInTouchMode(true);
                KeyboardUtils.hideSoftInput(ISMSUtils.getActivity(SearchView.this));
                // The adapter is cleared and page is reset to 1 before loading, so showResources
                // treats the reply as a fresh first page.
                adapter.clear();
                page = 1;
                presenter.loadResources(page, keyword);
                return true;
            }
        });
    }

    private void initSearchBar() {
        searchBar = findViewById(R.id.top_search_layout);
        searchBar.setRightTextOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSearch();
            }
        });

        editText = searchBar.getEditText();
        editText.addTextChangedListener(this);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // By precedence the test reads (non-empty text AND action SEND) OR (a key event
                // whose code is ENTER). So an Enter key with empty text still comes in and gets
                // the toast below.
                keyword = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword) && actionId == EditorInfo.IME_ACTION_SEND
                        || null != keyEvent && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Hardware Enter sends both ACTION_DOWN and ACTION_UP. Consuming DOWN without
                    // acting means the search runs once, on UP.
                    if (null != keyEvent && keyEvent.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }
                    if (keyword.length() > 0) {
                        //收起键盘
                        editText.setFocusableInTouchMode(true);
                        KeyboardUtils.hideSoftInput(ISMSUtils.getActivity(SearchView.this));
                        ToastUtils.showLoading(ISMSUtils.getActivity(SearchView.this), R.string.vmsphone_search_resource_ing, false);
                        adapter.setKeyword(keyword);
                        adapter.clear();
                        page = 1;
                        presenter.loadResources(page, keyword);
                        GLog.d(TAG, "searchResources");
                        // Only this keyboard-triggered search records the keyword in history. Tag
                        // taps and retries from the error view do not.
                        presenter.saveKeyword(keyword);
                    } else {
                        com.blankj.utilcode.util.ToastUtils.showShort(R.string.vmsphone_input_keyword_to_search);
                    }
                    return true;
                }
                // Other editor actions, and SEND with empty text, return false so the IME's
                // default handling applies.
                return false;
            }
        });
    }

    private void initRecycler() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // The adapter gets the presenter at construction, so the presenter must already be set
        // (see initView).
        adapter = new SearchResultAdapter(this.presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.isms_size_0_5dp);
        com.jude.easyrecyclerview.decoration.DividerDecoration decoration = new
                com.jude.easyrecyclerview.decoration.DividerDecoration(getResources().getColor
                (R.color.hui_neutral_12), dividerHeight, SizeUtils.dp2px(52.0F), 0);
        // No divider is drawn under the last row. Rows are inset by 52dp on the left.
        decoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(decoration);


        recyclerView.setAdapter(adapter);
        //初始化下拉刷新
        //设置下拉刷新箭头颜色
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.hui_brand));
        // Scrolling to the footer calls onLoadMore, which bumps page and requests the next page.
        adapter.setLoadMore(R.layout.isms_item_load_more, this);
        adapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ResourceBean resourceBean = adapter.getItem(position);
                // Posted on the default EventBus with the clicked ResourceBean and the presenter's
                // current play mode as resource type.
                VideoPlayEvent event = new VideoPlayEvent();
                event.setResourceType(presenter.getPlayMode());
                event.setEventId(8193);
                event.setResource(resourceBean);
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
                editText.setFocusableInTouchMode(true);
                KeyboardUtils.hideSoftInput(SearchView.this);
                // The sheet collapses only if it was fully expanded. The 500 ms delay runs after
                // the soft input hide request made just above.
                if (bottomSheetState == BottomSheetBehavior.STATE_EXPANDED) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSheetState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    }, 500);
                }
            }
        });
    }

    private void setSheetState(int state) {
        // Calls made before setBehavior are silently ignored.
        if (behavior == null) {
            return;
        }
        behavior.setState(state);
    }

    private void showHistory() {
        //历史搜索时禁用下拉刷新
        swipeRefreshLayout.setEnabled(false);
        // The returned list is reversed in place before being copied, which flips the order the
        // presenter returns.
        List<SearchKeyword> listKeyword = presenter.getKeywordHistory();
        if (null != listKeyword && !listKeyword.isEmpty()) {
            //历史记录数据逆序
            Collections.reverse(listKeyword);
            historyLayout.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
            emptyView.setVisibility(GONE);
            historyKeywords.clear();
            historyKeywords.addAll(listKeyword);
            tagAdapter.notifyDataChanged();

        } else {
            //无历史记录，显示空页面
            historyLayout.setVisibility(GONE);
            recyclerView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
            emptyView.showEmpty();
            emptyView.setEmptyText(R.string.vmsphone_search_no_history);
            emptyView.setEmptyImageRes(R.drawable.isms_default_no_data_md);
        }
    }

    /**
     * 在bottomsheetDialog显示前动态计算高度
     */
    private void updatePeekHeight() {
        // Holds a peek height in pixels, not a sheet state. It is the screen height from ScreenUtils.getScreenHeight()
        // minus the navigation bar, 0.667 of ScreenUtils.getScreenWidth() and c.a(), truncated to int.
        int state = (int) (ScreenUtils.getScreenHeight()
                - NavigationBarUtils.getNavigationBarSize(ISMSUtils.getActivity(this), true)
                - ScreenUtils.getScreenWidth() * 0.667F
                - com.blankj.utilcode.util.BarUtils.getStatusBarHeight());
        GLog.i(TAG, "peekHeight is : " + state);
        // Example: screen height 2340, navigation bar 126, width 1080 (× 0.667 = 720.36), status
        // bar 80. This gives 2340 − 126 − 720.36 − 80 = 1413.64, truncated to 1413.
        if (behavior != null) {
            behavior.setPeekHeight(state);
        }
    }

    /**
     * 展开底部视图
     */
    private void expandSheet(final int target) {
        // The peek height is refreshed before the state changes, so any later collapse uses the
        // current navigation bar and orientation.
        updatePeekHeight();
        setSheetState(target);
        // In portrait, the layout listener is added so onGlobalLayout can track the keyboard, and
        // the keyboard opens 400 ms later. In landscape, the keyboard stays closed until the user
        // taps the field.
        if (ScreenUtils.isPortrait()) {
            //监听键盘弹出，并延迟弹出软键盘
            getViewTreeObserver().addOnGlobalLayoutListener(this);
            postDelayed(showKeyboardTask, 400);
        } else {
            //直接修改SearchBar的样式，软键盘不直接弹出
            applyHalfTitleStyle();
            //开始时关闭键盘
            KeyboardUtils.hideSoftInput(this);
            //关闭光标焦点
            editText.clearFocus();
            //可获取焦点，点击后才开始弹出软键盘
            editText.setFocusableInTouchMode(true);
        }
        // Unregistered again in hideSearch and onDetachedFromWindow.
        registerNavigationObserver();
    }

    private void adjustLayoutForOrientation() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null || behavior == null) {
            return;
        }
        if (ScreenUtils.isLandscape()) {
            //横屏
            if (bottomSheetState != BottomSheetBehavior.STATE_HIDDEN && behavior.getPeekHeight() > 0) {
                // Keyboard tracking stops in landscape while the sheet is visible with a positive
                // peek height.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            behavior.setDragEnabled(true);
            if (bottomSheetState == BottomSheetBehavior.STATE_COLLAPSED) {
                // In landscape, a collapsed sheet is pushed to expanded, so it is never left at a
                // partial height there.
                setSheetState(BottomSheetBehavior.STATE_EXPANDED);
            }
            // In landscape, the sheet width is set from ScreenUtils.getScreenHeight().
            layoutParams.width = ScreenUtils.getScreenHeight();
        } else if (ScreenUtils.isPortrait()) {
            //竖屏
            //横竖屏切换的时候监听键盘是否弹出
            if (bottomSheetState != BottomSheetBehavior.STATE_HIDDEN && behavior.getPeekHeight() > 0) {
                // Keyboard tracking is restored on return to portrait while the sheet is visible.
                getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
            updatePeekHeight();
            // While results are listed, dragging is disabled. An expanded sheet is collapsed to
            // the peek height and given the full title style.
            if (recyclerView.getVisibility() == VISIBLE) {
                // 当列表存在的时候，已经主动计算了键盘的弹出收起，用户此时不能手动控制状态
                behavior.setDragEnabled(false);
                if (bottomSheetState == BottomSheetBehavior.STATE_EXPANDED) {
                    setSheetState(BottomSheetBehavior.STATE_COLLAPSED);
                    applyFullTitleStyle();
                }
            } else {
                // With history or the empty view showing, dragging stays allowed. An expanded
                // sheet is set to expanded again.
                behavior.setDragEnabled(true);
                if (bottomSheetState == BottomSheetBehavior.STATE_EXPANDED) {
                    setSheetState(BottomSheetBehavior.STATE_EXPANDED);
                    applyFullTitleStyle();
                }
            }
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks the host window to keep the soft keyboard hidden by default. expandSheet opens it
        // explicitly when wanted.
        ISMSUtils.getActivity(this).getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        attached = true;
        // The observer is registered again only if the sheet was open when the view came back.
        if (bottomSheetState != BottomSheetBehavior.STATE_HIDDEN) {
            registerNavigationObserver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // This unregisters even if the observer was never registered, for example when the sheet
        // was never opened.
        getContext().getContentResolver().unregisterContentObserver(navigationObserver);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustLayoutForOrientation();
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        // This is true from construction until the view is detached, and true again after each
        // attach.
        return attached;
    }

    @Override
    public void showResources(ResourceList resourceBeanList) {
        //加载成功开启下拉刷新
        swipeRefreshLayout.setEnabled(true);
        recyclerView.setVisibility(VISIBLE);
        historyLayout.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        if (ScreenUtils.isPortrait()) {
            behavior.setDragEnabled(false);
        }
        // An empty or missing page rolls page back so the next onLoadMore asks for the same number
        // again. Example: an empty first page takes page from 1 to 0, and the next load-more
        // requests page 1.
        if (null == resourceBeanList || resourceBeanList.getList() == null || resourceBeanList.getList().size() <= 0) {
            page--;
            adapter.setNoMore();
        } else {
            // A page-1 reply replaces the current items. This covers pull-to-refresh, which does
            // not clear the adapter itself.
            if (page == 1) {
                adapter.clear();
            }
            // Items are appended only while the adapter holds fewer than the reported total.
            // Example: 20 held of 25 means the page is added. 25 held of 25 means page goes back
            // one and the footer switches to no-more.
            if (adapter.getItemDataCount() < resourceBeanList.getTotal()) {
                adapter.addResources(resourceBeanList.getList());
            } else {
                page--;
                adapter.setNoMore();
            }
        }
        ToastUtils.hideLoading();
        //请求结果返回之前，都处于下拉刷新的状态
        swipeRefreshLayout.setRefreshing(false);
        // After a load, an empty adapter shows the no-result empty view instead of a blank list.
        if (adapter.getItemDataCount() == 0) {
            historyLayout.setVisibility(GONE);
            recyclerView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
            emptyView.showEmpty();
            emptyView.setEmptyText(R.string.vmsphone_search_no_data);
            emptyView.setEmptyImageRes(R.drawable.isms_default_no_result_md);
        }
        if (null != searchResultListener) {
            // Reports true when at least one item is held after this reply.
            searchResultListener.onResultChanged(adapter.getItemDataCount() != 0);
        }
    }

    @Override
    public void showError(int code) {
        // Every code except 467459 also shows a short failure toast. Whatever the code, the empty
        // view goes to its error state, and its error text reruns the search.
        if (code != 467459) {
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.vmsphone_load_data_failed);
        }
        historyLayout.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        emptyView.showError();
        ToastUtils.hideLoading();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        //删除完毕后，显示历史搜索
        if (s.length() == 0 && bottomSheetState != BottomSheetBehavior.STATE_HIDDEN) {
            // When the text is cleared while the sheet is not hidden, results are dropped and
            // history is shown. When the sheet is hidden, only the keyword fields update.
            adapter.clear();
            showHistory();
        }
        //搜索栏输入更改后，与列表中Item的关键字应保持一致
        keyword = s.toString();
        // keyword holds the raw, untrimmed text after each edit. Search entry points trim it
        // themselves, but onRefresh and onLoadMore use it as stored here.
        adapter.setKeyword(keyword);
    }

    @Override
    public void onRefresh() {
        // Items are not cleared here. showResources clears them when the page-1 reply arrives.
        page = 1;
        presenter.loadResources(page, keyword);
    }

    @Override
    public void onLoadMore() {
        // page is bumped before the request. showResources steps it back if the page brings
        // nothing new.
        page++;
        presenter.loadResources(page, keyword);
    }

    @Override
    public void onClick(View view) {
        // After clearing, showHistory runs again, which shows the no-history empty view.
        if (view.getId() == R.id.clean_history_view) {
            presenter.clearKeywordHistory();
            showHistory();
        }
    }

    private void searchCurrentKeyword() {
        keyword = editText.getText().toString().trim();
        // Empty text is ignored, so no request or loading dialog appears.
        if (!TextUtils.isEmpty(keyword)) {
            //显示资源加载中
            ToastUtils.showLoading(ISMSUtils.getActivity(SearchView.this), R.string.vmsphone_search_resource_ing, false);
            adapter.setKeyword(keyword);
            adapter.clear();
            page = 1;
            presenter.loadResources(page, keyword);
            GLog.d(TAG, "searchResources");
        }
    }

    public boolean hideSearch() {
        KeyboardUtils.hideSoftInput(ISMSUtils.getActivity(this));
        // Returns false when there is nothing to hide, so the caller knows the call did nothing.
        // The keyboard hide request above runs either way.
        if (behavior == null || behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            return false;
        }
        // The pending keyboard task, the layout listener and the settings observer are all dropped
        // before hiding, so none of them can re-expand the sheet or reopen the keyboard
        // afterwards.
        removeCallbacks(showKeyboardTask);
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getContext().getContentResolver().unregisterContentObserver(navigationObserver);
        editText.clearFocus();
        //可获取焦点，点击后才开始弹出软键盘
        editText.setFocusableInTouchMode(true);
        //键盘弹出时延迟500ms后隐藏底部视图
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (behavior == null) {
                    return;
                }
                // Hideable is turned on here because showHistorySheet turns it off. Without this,
                // STATE_HIDDEN could not be reached.
                behavior.setHideable(true);
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                // The text is cleared only after the hide request, and the delay is 500 ms only if
                // the keyboard was up.
                editText.setText("");
            }
        }, keyboardShown ? 500 : 0);
        return true;
    }

    private int navigationBarHeight;

    @Override
    public void onGlobalLayout() {
        // Example: screen 2340, navigation bar 126, bottom 1800. 2340 − 1800 = 540, which is
        // greater than 326, so the keyboard counts as shown.
        int currentHeiget = getBottom();
        // The keyboard counts as shown when the screen height, measured by ScreenUtils.getScreenHeight(), exceeds this
        // view's bottom by more than the navigation bar plus 200 px of slack. The slack keeps
        // small layout shifts from being read as the keyboard.
        if (ScreenUtils.getScreenHeight() - currentHeiget > navigationBarHeight + 200) {
            //键盘弹出
            keyboardShown = true;
            // While the keyboard is up, the sheet is kept fully expanded and can be dragged.
            if (bottomSheetState != BottomSheetBehavior.STATE_EXPANDED) {
                setSheetState(BottomSheetBehavior.STATE_EXPANDED);
            }
            //可拉动，可伸展
            editText.requestFocus();
            editText.setFocusableInTouchMode(true);
            behavior.setDragEnabled(true);
        } else {
            //键盘隐藏
            keyboardShown = false;
            editText.setFocusableInTouchMode(true);
            // Once the keyboard is down, dragging is locked again only while results are listed,
            // which matches adjustLayoutForOrientation.
            if (recyclerView.getVisibility() == VISIBLE) {
                behavior.setDragEnabled(false);
            }
        }
    }

    public void setBehavior(final LockableBottomSheetBehavior<SearchView> behavior) {
        this.behavior = behavior;
        // The sheet starts hidden. skipCollapsed is false so collapsed remains a stop between
        // expanded and hidden.
        this.behavior.setSkipCollapsed(false);
        this.behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        this.behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // This keeps bottomSheetState in step with the behavior. Most logic in this view
                // reads this mirror instead of calling behavior.getState().
                bottomSheetState = newState;
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        // A collapse while the keyboard is up is undone at once, so the keyboard
                        // never covers a half-height sheet.
                        if (keyboardShown) {
                            setSheetState(BottomSheetBehavior.STATE_EXPANDED);
                        } else {
                            applyHalfTitleStyle();
                        }
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        // Expanded uses the full title style in portrait and the half style in
                        // landscape.
                        if (ScreenUtils.isPortrait()) {//竖屏
                            applyFullTitleStyle();
                        } else {//横屏
                            applyHalfTitleStyle();
                        }
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The color fade is skipped while the keyboard is up, since the sheet is held
                // expanded then.
                if (keyboardShown) {
                    return;
                }
                if (ScreenUtils.isPortrait()) { //半屏状态下竖屏才有动画
                    // With ratio = 1 − slideOffset, offset 0 (collapsed) gives the half-title
                    // color and offset 1 (expanded) gives the title bar color.
                    int midColor = blendColor(R.color.vmsphone_search_half_title_bg, R.color.isms_skin_titlebar_bg, 1 - slideOffset);
                    searchBar.setBackgroundColor(midColor);
                    midColor = blendColor(R.color.hui_neutral_70, R.color.vmsphone_search_full_title_right_text_color, 1 - slideOffset);
                    searchBar.setRightTextColor(midColor);
                }
            }
        });
    }

    private void applyHalfTitleStyle() {
        searchBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vmsphone_search_half_title_bg));
        searchBar.setInputLayoutBackgroundColor(ContextCompat.getColor(getContext(), R.color.hui_neutral_4));
        searchBar.setRightTextColor(ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
    }

    private void applyFullTitleStyle() {
        searchBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.isms_skin_titlebar_bg));
        searchBar.setInputLayoutBackgroundColor(ContextCompat.getColor(getContext(), R.color.vmsphone_search_half_edittext_bg));
        searchBar.setRightTextColor(ContextCompat.getColor(getContext(), R.color.vmsphone_search_full_title_right_text_color));
    }

    /**
     * Interpolates each ARGB channel: s + (s − d)(ratio − 1). This gives colorFrom at ratio 1 and
     * colorTo at ratio 0. Example: source red 100, target 200, ratio 0.5 gives 100 + (−100)(−0.5)
     * = 150. Each compound assignment truncates the float result to int.
     */
    private int blendColor(int colorFrom, int colorTo, float ratio) {
        int desColor = ContextCompat.getColor(getContext(), colorTo);
        int srcColor = ContextCompat.getColor(getContext(), colorFrom);
        int dAlpha = Color.alpha(desColor);
        int dRed = Color.red(desColor);
        int dGreen = Color.green(desColor);
        int dBlue = Color.blue(desColor);

        int sAlpha = Color.alpha(srcColor);
        int sRed = Color.red(srcColor);
        int sGreen = Color.green(srcColor);
        int sBlue = Color.blue(srcColor);

        sAlpha += (sAlpha - dAlpha) * (ratio - 1);
        sRed += (sRed - dRed) * (ratio - 1);
        sGreen += (sGreen - dGreen) * (ratio - 1);
        sBlue += (sBlue - dBlue) * (ratio - 1);
        // ratio is not clamped, so the channels are passed to argb as computed.
        return Color.argb(sAlpha, sRed, sGreen, sBlue);
    }

    public void setResourceType(String resourceType) {
        // Forwards to the presenter. The item click reads it back through getPlayMode.
        presenter.setPlayMode(resourceType);
    }

    public void setMultiResource(boolean isMultiResource) {
        // Only forwards the flag to the presenter's setFirstLoad.
        presenter.setFirstLoad(isMultiResource);
    }


    public int getCurState() {
        return bottomSheetState;
    }

    public void showHistorySheet() {
        //展开至指定状态
        expandSheet(BottomSheetBehavior.STATE_EXPANDED);

        // Hideable is set to false after the expand request so a drag cannot dismiss the sheet.
        // hideSearch sets it back to true before hiding.
        behavior.setHideable(false);
        showHistory();
    }

    /**
     * 获取虚拟按键的高度
     */
    private int getNavigationBarHeight(Context context) {
        int result = 0;
        if (hasNavBar(context)) {
            Resources res = context.getResources();
            // Looks up the platform's navigation_bar_height dimension by name. If hasNavBar is
            // false or the id is 0, the result stays 0.
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * 检查是否存在虚拟按键栏的配置项
     */
    private boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // Returns true whenever the platform declares this boolean resource. Its value is never
        // read.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return resourceId != 0;
    }

    /**
     * Posted with a 400 ms delay by expandSheet in portrait. hideSearch removes it so a quick
     * close does not reopen the keyboard.
     */
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            KeyboardUtils.showSoftInput(SearchView.this);
            editText.requestFocus();
            editText.setFocusableInTouchMode(true);
        }
    };

    /**
     * The Handler is created on the thread that builds the view, so onChange runs there.
     */
    private ContentObserver navigationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            updatePeekHeight();
            // Setting COLLAPSED again while already collapsed applies the peek height just
            // recomputed.
            if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    };


    private void registerNavigationObserver() {
        // On API 26 and later the key is looked up in Settings.Global, and before that in
        // Settings.System. Descendant URIs are also observed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().getContentResolver().registerContentObserver(Settings.Global.getUriFor("navigationbar_is_min"), true, navigationObserver);
        } else {
            getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"), true, navigationObserver);
        }
    }

    /**
     * 搜索结果变化的监听器
     */
    public interface SearchResultListener {
        /**
         * hasResults is true when the adapter holds at least one item after a successful load.
         */
        void onResultChanged(boolean hasResults);
    }

    public void setOnSearchResultListener(SearchResultListener listener) {
        this.searchResultListener = listener;
    }

    /**
     * Written only by onGlobalLayout. hideSearch, onStateChanged and onSlide read it to choose
     * delays, re-expansion and whether to animate.
     */
    private boolean keyboardShown;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches this view is consumed, so taps on empty parts of the panel are
        // not passed on to its parent.
        return true;
    }
}
