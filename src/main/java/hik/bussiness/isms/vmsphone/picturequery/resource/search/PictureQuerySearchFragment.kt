/*
 * Lets the user search capture resources by keyword, page through the results, pick resources and
 * reuse earlier keywords, backed by a PictureQueryResourceViewModel shared with the host activity.
 * A search can start from the keyboard action, a history tag or a retry on the error view, and
 * most of these reset pageIndex to 1 and call searchResources. Results and network state come back
 * through LiveData observers, which decide which of four views is visible: the history group, the
 * result list, the complete button or the empty view. pageIndex is the shared state: page 1
 * replaces the list, later pages append to it, and the reported total stops load-more. The view
 * model's LiveData values are cleared when the view is created and when it is destroyed, and
 * destruction also reports whether the user pressed the complete button.
 */
package hik.bussiness.isms.vmsphone.picturequery.resource.search

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword
import hik.bussiness.isms.vmsphone.data.bean.Status
import hik.bussiness.isms.vmsphone.picturequery.resource.PictureQueryResourceViewModel
import hik.common.isms.basic.base.LazyBaseFragment
import hik.common.isms.basic.utils.FragmentUtils
import hik.common.isms.basic.utils.LoadingDialogUtils
import hik.common.isms.basic.widget.ISMSEmptyView
import hik.common.isms.basic.widget.ISMSSwipeRefreshLayout
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean
import hik.hui.button.HUIPrimaryButton
import hik.hui.searchbar.HuiBaseSearchBar
import kotlin.collections.j

class PictureQuerySearchFragment : LazyBaseFragment(),
    TextWatcher,
    PictureQuerySearchAdapter.OnLoadMoreListener,
    ISMSSwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in onViewCreated, and every view lookup goes through it, so no UI method may run
     * before that.
     */
    private lateinit var rootView: View
    /**
     * Scoped to the activity, so selected resources outlive this fragment.
     */
    private lateinit var viewModel: PictureQueryResourceViewModel
    private lateinit var searchEdit: EditText
    private lateinit var adapter: TagAdapter<SearchKeyword>
    private lateinit var searchAdapter: PictureQuerySearchAdapter
    /**
     * Set to true only by the complete button and back to false by closeSearch, then passed to
     * finishSelection in onDestroyView.
     */
    private var selectionFinished = false
    /**
     * Reused by onRefresh and onLoadMore. afterTextChanged overwrites it with the untrimmed text
     * as the user types, so a refresh uses the current text even before the search is submitted.
     */
    private var keyword: String = ""
    /**
     * The same list instance is handed to the TagAdapter, so it is refilled in place rather than
     * replaced.
     */
    private var historyKeywords: ArrayList<SearchKeyword> = arrayListOf()
    /**
     * Mirrors the rows added for the current search; only its size is read, and it is compared
     * with the reported total.
     */
    private var resultList: ArrayList<CaptureResourceBean> = arrayListOf()
    /**
     * One-based; while it is 1, the next result replaces the list instead of appending to it.
     */
    private var pageIndex: Int = 1

    /**
     * Posted 400 ms after setup. closeSearch removes it so that a quick close does not reopen the
     * keyboard.
     */
    private val keyboardRunnable = object : Runnable {
        override fun run() {
            KeyboardUtils.showSoftInput(searchEdit)
            searchEdit.requestFocus()
            searchEdit.isFocusableInTouchMode = true
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): PictureQuerySearchFragment {
            return PictureQuerySearchFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Throws if the fragment is not attached to an activity.
        viewModel = ViewModelProviders.of(activity!!).get(PictureQueryResourceViewModel::class.java)
        // Clears values left by an earlier visit so the observers registered in onViewCreated do
        // not replay a stale list or state.
        resetViewModelState()
        return inflater.inflate(
            R.layout.vmsphone_fragment_picture_query_resource_search,
            container,
            false
        )
    }

    /**
     * observeViewModel runs before initResultList even though its observers use searchAdapter;
     * this works because LiveData delivers values only once the fragment is started, which is
     * after this method returns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootView = view
        observeViewModel()
        initSearchBar()
        initSearchHistory()
        initResultList()
        initEmptyView()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The answer arrives through the searchKeywords observer, which calls showSearchHistory.
        viewModel.loadSearchHistory()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reports the flag before the reset clears the shared state.
        viewModel.finishSelection(selectionFinished)
        resetViewModelState()
    }

    private fun observeViewModel() {
        // After a reset the value is null, and showSearchHistory treats that as no history.
        viewModel.searchKeywords.observe(this, androidx.lifecycle.Observer {
            showSearchHistory(it)
        })
        viewModel.selectedResources.observe(this, androidx.lifecycle.Observer {
            it?.let { it1 -> searchAdapter.setSelectedResources(it1) }
        })
        // On page 1 the list is cleared before the null check, so the null value written by a
        // reset also empties the rows.
        viewModel.searchResultList.observe(this, androidx.lifecycle.Observer {
            if (pageIndex == 1) {
                searchAdapter.clearData()
                resultList.clear()
            }
            if (it == null) {
                return@Observer
            }

            searchAdapter.addData(it.list)
            resultList.addAll(it.list)
            // Paging stops once the accumulated results reach the reported total; e.g. total 25
            // with pages of 10 stops after the third page, when resultList holds 25. resultList is
            // cleared together with the rows on page 1, so it counts only the current search.
            if (it.total <= resultList.size) {
                searchAdapter.finishLoadMore()
            }

            if (searchAdapter.itemCount == 0) {
                showEmptyResult()
            } else {
                showResultList()
            }
        })
        // RUNNING is ignored; the loading dialog and refresh spinner are cleared only on SUCCESS
        // or FAILED.
        viewModel.networkState.observe(this, androidx.lifecycle.Observer {
            if (it == null) {
                return@Observer
            }

            when (it.networkState.status) {
                Status.SUCCESS -> onSearchSuccess()
                Status.FAILED -> onSearchFailed()
                Status.RUNNING -> {
                }
            }
        })
    }

    private fun resetViewModelState() {
        viewModel.networkState.value = null
        viewModel.searchResultList.value = null
        viewModel.searchKeywords.value = null
    }

    /**
     * Only hides the history group; whether results or the empty view show is decided by the
     * searchResultList observer.
     */
    private fun onSearchSuccess() {
        LoadingDialogUtils.dismissLoading()
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout)
            .isRefreshing = false
        rootView.findViewById<Group>(R.id.search_history_group).visibility =
            View.GONE
    }

    private fun onSearchFailed() {
        ToastUtils.c(R.string.vmsphone_load_data_failed)
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout)
            .isRefreshing = false
        LoadingDialogUtils.dismissLoading()
        // A failure on page 1 shows the error view. On later pages the rows already loaded stay
        // and only load-more ends.
        if (pageIndex == 1) {
            showEmptySearch()
        } else {
            searchAdapter.finishLoadMore()
        }
    }

    private fun showEmptySearch() {
        searchAdapter.clearData()
        rootView.findViewById<Group>(R.id.search_history_group).visibility =
            View.GONE
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).visibility =
            View.GONE
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility =
            View.VISIBLE
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).showError()
        // The retry here refreshes with the stored keyword and shows the loading dialog itself,
        // because onRefresh does not.
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).setErrorTextClickListener {
            LoadingDialogUtils.showLoading(activity, R.string.vmsphone_search_resource_ing, false)
            onRefresh()
        }
    }

    /**
     * Also hides the complete button, since there is nothing to select.
     */
    private fun showEmptyResult() {
        rootView.findViewById<Group>(R.id.search_history_group).visibility =
            View.GONE
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).visibility =
            View.GONE
        rootView.findViewById<HUIPrimaryButton>(R.id.select_complete_view).visibility =
            View.GONE
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility =
            View.VISIBLE

        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).showEmpty()
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view)
            .setEmptyText(R.string.vmsphone_search_no_data)
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view)
            .setEmptyImageRes(R.drawable.isms_default_no_result_md)
    }

    private fun showResultList() {
        rootView.findViewById<Group>(R.id.search_history_group).visibility =
            View.GONE
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).visibility =
            View.VISIBLE
        rootView.findViewById<HUIPrimaryButton>(R.id.select_complete_view).visibility =
            View.VISIBLE
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility =
            View.GONE
    }

    override fun afterTextChanged(s: Editable?) {
        // Clearing the text reloads history, and the observer then shows it in place of the
        // results. Non-empty text only updates the keyword and the adapter; it starts no search.
        if (s == null || s.isEmpty()) {
            viewModel.loadSearchHistory()
        } else {
            keyword = s.toString()
            searchAdapter.setKeyword(keyword)
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout)
            .isRefreshing = true
        pageIndex = 1
        viewModel.searchResources(pageIndex, keyword)
    }

    /**
     * 上拉加载
     */
    override fun onLoadMore() {
        pageIndex++
        viewModel.searchResources(pageIndex, keyword)
    }

    /**
     * 顶部搜索栏初始化
     */
    private fun initSearchBar() {
        rootView.findViewById<HuiBaseSearchBar>(R.id.top_search_layout).setRightTextOnClickListener {
            closeSearch()
        }

        searchEdit = rootView.findViewById<HuiBaseSearchBar>(R.id.top_search_layout).editText
        searchEdit.addTextChangedListener(this)
        // Two ways in: an IME send action with non-empty trimmed text, or any Enter key event. For
        // example, Enter with an empty field is consumed on key down and shows the toast on key
        // up, while an IME send with empty text fails both clauses and returns false, leaving the
        // action unhandled.
        searchEdit.setOnEditorActionListener { v, actionId, event ->
            keyword = searchEdit.text.toString().trim()
            if ((!TextUtils.isEmpty(keyword) && actionId == EditorInfo.IME_ACTION_SEND) || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                // 软键盘动作不带KeyEvent，只有按键事件需要等到抬起
                if (event != null && event.action != KeyEvent.ACTION_UP) {
                    return@setOnEditorActionListener true
                }
                if (keyword.isNotEmpty()) {
                    searchEdit.isFocusableInTouchMode = true
                    KeyboardUtils.hideSoftInput(searchEdit)
                    pageIndex = 1
                    searchAdapter.setKeyword(keyword)
                    LoadingDialogUtils.showLoading(activity, R.string.vmsphone_search_resource_ing, false)
                    viewModel.searchResources(pageIndex, keyword)
                    // Only this path saves the keyword; searches started from history tags or
                    // retries are not saved.
                    viewModel.saveSearchKeyword(keyword)
                } else {
                    ToastUtils.c(R.string.vmsphone_input_keyword_to_search)
                }
                return@setOnEditorActionListener true
            }

            false
        }
        searchEdit.postDelayed(keyboardRunnable, 400)
    }

    /**
     * 搜索历史初始化
     */
    private fun initSearchHistory() {
        rootView.findViewById<ImageView>(R.id.clean_history_view).setOnClickListener {
            viewModel.clearSearchHistory()
        }
        // Inflates a fresh view for every tag and shows only the keyword text.
        adapter = object : TagAdapter<SearchKeyword>(historyKeywords) {
            override fun getView(
                parent: FlowLayout,
                position: Int,
                searchKeyword: SearchKeyword
            ): View {
                val convertView = View.inflate(
                    this@PictureQuerySearchFragment.context,
                    R.layout.vmsphone_item_search_history,
                    null
                )
                val nameTv = convertView.findViewById<TextView>(R.id.item_name_view)
                nameTv.text = searchKeyword.keyWord
                return convertView
            }
        }
        rootView.findViewById<TagFlowLayout>(R.id.search_flow_layout).adapter = adapter
        // setText triggers afterTextChanged, which also passes the keyword to the result adapter.
        // pageIndex is reset before searching so that the result replaces the list.
        rootView.findViewById<TagFlowLayout>(R.id.search_flow_layout).setOnTagClickListener { view, position, parent ->
            LoadingDialogUtils.showLoading(activity, R.string.vmsphone_search_resource_ing, false)
            // position indexes historyKeywords, the list backing this adapter.
            val searchKeyword = adapter.getItem(position) as SearchKeyword
            keyword = searchKeyword.keyWord
            searchEdit.setText(keyword)
            searchEdit.setSelection(searchEdit.text.length)
            searchEdit.isFocusableInTouchMode = true
            KeyboardUtils.hideSoftInput(searchEdit)
            pageIndex = 1
            viewModel.searchResources(pageIndex, keyword)
            true
        }
    }

    /**
     * 搜索结果列表初始化
     */
    private fun initResultList() {
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).setOnRefreshListener(this)
        // Row clicks go to onResourceSelected, which forwards non-null beans to the view model.
        searchAdapter = PictureQuerySearchAdapter {
            onResourceSelected(it)
        }
        rootView.findViewById<RecyclerView>(R.id.search_data_recycler).layoutManager = LinearLayoutManager(
            context
        )
        val dividerDecoration = DividerDecoration(
            ContextCompat.getColor(context!!, R.color.hui_neutral_12),
            resources.getDimensionPixelSize(R.dimen.isms_size_0_5dp),
            SizeUtils.a(52f),
            0
        )
        dividerDecoration.a(false)
        rootView.findViewById<RecyclerView>(R.id.search_data_recycler).addItemDecoration(
            dividerDecoration
        )

        rootView.findViewById<RecyclerView>(R.id.search_data_recycler).adapter = searchAdapter
        // Assigning the adapter before registering load-more lets the adapter append its footer
        // layout.
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).setColorSchemeColors(
            ContextCompat.getColor(context!!, R.color.hui_brand)
        )
        searchAdapter.setLoadMoreListener(R.layout.isms_item_load_more, this)
        // The flag must be set before closing, because onDestroyView reads it.
        rootView.findViewById<HUIPrimaryButton>(R.id.select_complete_view).setOnClickListener {
            selectionFinished = true
            closeFragmentByTag("fragment_picture_query_resource_search")
        }
    }

    /**
     * 选中搜索结果的回调
     */
    private fun onResourceSelected(bean: CaptureResourceBean?) {
        // Hides the keyboard on every selection, and does nothing further when the bean is null.
        searchEdit.isFocusableInTouchMode = true
        KeyboardUtils.hideSoftInput(searchEdit)
        bean?.let { viewModel.selectResource(bean) }
    }

    private fun initEmptyView() {
        // Retries with the trimmed text currently in the field, rather than with the stored
        // keyword.
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).setErrorTextClickListener {
            searchByKeyword()
        }
    }

    private fun searchByKeyword() {
        keyword = searchEdit.text.toString().trim()
        LoadingDialogUtils.showLoading(activity, R.string.vmsphone_search_resource_ing, false)
        searchAdapter.setKeyword(keyword)
        pageIndex = 1
        viewModel.searchResources(pageIndex, keyword)
    }

    /**
     * 展示搜索历史
     */
    private fun showSearchHistory(historys: List<SearchKeyword>?) {
        // Null covers both "not loaded yet" and the reset state, so both show the no-history empty
        // view.
        if (historys.isNullOrEmpty()) {
            rootView.findViewById<Group>(R.id.search_history_group).visibility =
                View.GONE
            rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).visibility =
                View.GONE
            rootView.findViewById<HUIPrimaryButton>(R.id.select_complete_view).visibility =
                View.GONE
            rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility =
                View.VISIBLE

            rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).showEmpty()
            rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view)
                .setEmptyText(R.string.vmsphone_search_no_history)
            rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view)
                .setEmptyImageRes(R.drawable.isms_default_no_data_md)
        } else {
            rootView.findViewById<Group>(R.id.search_history_group).visibility =
                View.VISIBLE
            rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).visibility =
                View.GONE
            rootView.findViewById<HUIPrimaryButton>(R.id.select_complete_view).visibility =
                View.GONE
            rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility =
                View.GONE

            j.b(historys)

            // Refills the list the TagAdapter already holds; replacing the reference would leave
            // the adapter on the old list.
            historyKeywords.clear()
            historyKeywords.addAll(historys)
            adapter.notifyDataChanged()
        }
    }

    /**
     * Cancels the pending keyboard popup and hides the keyboard, then closes after 400 ms.
     * Selection is marked unfinished, so onDestroyView reports that it was cancelled.
     */
    private fun closeSearch() {
        KeyboardUtils.hideSoftInput(searchEdit)
        searchEdit.removeCallbacks(keyboardRunnable)
        searchEdit.clearFocus()
        searchEdit.isFocusableInTouchMode = true
        selectionFinished = false
        searchEdit.postDelayed({
            closeFragmentByTag("fragment_picture_query_resource_search")
        }, 400)
    }

    /**
     * 按tag关闭当前可见的fragment
     */
    private fun closeFragmentByTag(tag: String): Boolean {
        // Returns false when the fragment is detached, or when no fragment with the tag exists or
        // it is not visible; only a visible fragment is closed.
        val manager = fragmentManager ?: return false
        val fragment = manager.findFragmentByTag(tag)
        if (fragment?.isVisible == true) {
            FragmentUtils.closeFragment(manager, tag)
            return true
        }
        return false
    }
}
