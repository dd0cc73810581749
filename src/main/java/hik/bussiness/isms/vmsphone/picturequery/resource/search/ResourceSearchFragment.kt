/*
 * Runs a keyword search over capture resources: saved search keywords appear as tags while the box
 * is empty, and paged results appear once a search runs. The fragment shares
 * PictureQueryResourceViewModel with its activity. Each user action (editor send or Enter, tag
 * tap, pull-to-refresh, load-more, error retry) calls searchResources with the page and keyword
 * fields, and the LiveData observers in observeData decide whether the history group, the result
 * list or the empty view is visible. The page field is shared state: new searches reset it to 1,
 * load-more increments it, and the result observer throws away earlier results only on page 1. On
 * teardown the fragment reports through finishSelection whether selection was completed, then
 * nulls the LiveData values so they are not replayed the next time it opens.
 */
package hik.bussiness.isms.vmsphone.picturequery.resource.search

import android.annotation.SuppressLint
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword
import hik.bussiness.isms.vmsphone.data.bean.Status
import hik.bussiness.isms.vmsphone.picturequery.resource.PictureQueryResourceViewModel
import hik.common.isms.basic.base.BaseFragment2
import hik.common.isms.basic.utils.FragmentUtils
import hik.common.isms.basic.utils.ToastUtils
import hik.common.isms.basic.widget.ISMSEmptyView
import hik.common.isms.basic.widget.ISMSSwipeRefreshLayout
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean
import hik.common.isms.vmslogic.data.bean.CaptureResourceList
import hik.hui.button.HUIPrimaryButton
import hik.hui.searchbar.HuiBaseSearchBar

class ResourceSearchFragment : BaseFragment2(), TextWatcher, ResourceSearchAdapter.OnLoadMoreListener,
        ISMSSwipeRefreshLayout.OnRefreshListener {
    private lateinit var rootView: View
    private lateinit var searchEdit: EditText
    private lateinit var adapter: TagAdapter<SearchKeyword>

    /**
     * Set to true only by the select-complete button and to false by cancelSearch; onDestroyView
     * passes it to finishSelection.
     */
    private var selectComplete = false
    /**
     * The query that onRefresh and onLoadMore reuse, so every page they load belongs to the same
     * search.
     */
    private var keyword = ""
    /**
     * Backing list held by the tag adapter; showHistory refills it in place and then notifies the
     * adapter.
     */
    private val historyList = ArrayList<SearchKeyword>()
    private lateinit var viewModel: PictureQueryResourceViewModel
    /**
     * Collects items across pages so they can be compared with the server total, e.g. a total of
     * 25 and pages of 20 give 20 then 25 rows, and at 25 the no-more footer shows.
     */
    private val resultList = ArrayList<CaptureResourceBean>()
    /**
     * 1-based page number; 1 means a fresh search whose results replace the current ones.
     */
    private var page: Int = 1

    /**
     * Posted 400 ms after the search bar is set up and removed in cancelSearch, so the keyboard
     * does not pop up again while the fragment is closing.
     */
    private val showKeyboardTask = object : Runnable {
        override fun run() {
            KeyboardUtils.showSoftInput(searchEdit)
            searchEdit.requestFocus()
            searchEdit.isFocusableInTouchMode = true
        }
    }
    private lateinit var searchAdapter: ResourceSearchAdapter

    companion object {
        fun newInstance(): ResourceSearchFragment = ResourceSearchFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Scoped to the activity, so the selection state outlives this fragment; the !! throws if
        // the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!).get(PictureQueryResourceViewModel::class.java)
        // Cleared before the observers are registered, so values left by an earlier search are not
        // delivered to this view.
        clearLiveData()
        return inflater.inflate(R.layout.vmsphone_fragment_picture_query_resource_search, container,
                false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootView = view
        // Observers are tied to the fragment's lifecycle and only receive values once it is
        // started, which is after the init calls below have set the lateinit adapters.
        observeData()
        initSearchBar()
        initHistory()
        initResultList()
        initErrorRetry()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Keywords load once, on first visibility; the result reaches showHistory through
        // searchKeywordData.
        viewModel.loadSearchKeywords()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.finishSelection(selectComplete)
        clearLiveData()
    }

    private fun observeData() {
        viewModel.searchKeywordData.observe(this, Observer { keywordList ->
            showHistory(keywordList)
        })
        // Pushes the current selection into the adapter so that result rows show which resources
        // are already chosen.
        viewModel.selectedResourceData.observe(this, Observer { resources ->
            if (resources != null)
                searchAdapter.setResources(resources)
        })
        viewModel.searchResourceData.observe(this, Observer { t: CaptureResourceList? ->
            if (page == 1) {
                searchAdapter.clearData()
                resultList.clear()
            }
            t ?: return@Observer
            searchAdapter.setItems(t.list)
            resultList.addAll(t.list)
            // Paging stops once the rows collected so far reach the reported total.
            if (t.total <= resultList.size) {
                searchAdapter.showNoMore()
            }
            // Checked after appending, so an empty page 1 shows the no-results view, while an
            // empty later page leaves the existing rows in place.
            if (searchAdapter.itemCount == 0) {
                // 搜索结果为空
                showNoResults()
            } else {
                showResultList()
            }
        })

        // SUCCESS ends the loading state, FAILED goes to the error handling, and RUNNING changes
        // nothing because the callers already show loading.
        viewModel.networkState.observe(this, Observer {
            it?.apply {
                when (networkState.status) {
                    Status.SUCCESS -> {
                        stopRefreshing()
                    }
                    Status.FAILED -> {
                        onSearchFailed()
                    }
                    Status.RUNNING -> {
                    }
                }
            }
        })
    }

    private fun clearLiveData() {
        viewModel.networkState.value = null
        viewModel.searchResourceData.value = null
        viewModel.searchKeywordData.value = null
    }

    private fun stopRefreshing() {
        ToastUtils.hideLoading()
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).isRefreshing = false
        // A successful search means results replace the history tags, so the history group is
        // hidden here as well.
        rootView.findViewById<Group>(R.id.search_history_group).visibility = View.GONE
    }

    private fun onSearchFailed() {
        com.blankj.utilcode.util.ToastUtils.showShort(R.string.vmsphone_load_data_failed)
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).isRefreshing = false
        ToastUtils.hideLoading()
        // A failed first page replaces the list with an error view; a failed later page keeps the
        // rows already loaded and ends paging with the no-more footer.
        if (page == 1) {
            showSearchError()
        } else {
            searchAdapter.showNoMore()
        }
    }

    private fun showSearchError() {
        searchAdapter.clearData()
        rootView.findViewById<Group>(R.id.search_history_group).visibility = View.GONE
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).visibility = View.GONE
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility = View.VISIBLE
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).showError()
        // The retry shows the loading dialog and reruns the stored keyword from page 1 through
        // onRefresh.
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).setErrorTextClickListener {
            ToastUtils.showLoading(activity, R.string.vmsphone_search_resource_ing, false)
            onRefresh()
        }
    }

    private fun showNoResults() {
        rootView.findViewById<Group>(R.id.search_history_group).visibility = View.GONE
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).visibility = View.GONE
        // With no results there is nothing to confirm, so the select-complete button is hidden
        // together with the list.
        rootView.findViewById<HUIPrimaryButton>(R.id.select_complete_view).visibility = View.GONE
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility = View.VISIBLE
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).showEmpty()
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).setEmptyText(R.string.vmsphone_search_no_data)
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view)
                .setEmptyImageRes(R.drawable.isms_default_no_result_md)
    }

    private fun showResultList() {
        rootView.findViewById<Group>(R.id.search_history_group).visibility = View.GONE
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).visibility = View.VISIBLE
        rootView.findViewById<HUIPrimaryButton>(R.id.select_complete_view).visibility = View.VISIBLE
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility = View.GONE
    }

    override fun afterTextChanged(s: Editable?) {
        // Clearing the box reloads the keywords, which sends the screen back to the history view
        // through showHistory. Typing only updates the stored keyword and the adapter's keyword;
        // no search runs until the editor action.
        if (s == null || s.isEmpty()) {
            viewModel.loadSearchKeywords()
        } else {
            keyword = s.toString()
            searchAdapter.setKeyWord(keyword)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onRefresh() {
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).isRefreshing = true
        // A refresh keeps the current keyword and restarts from the first page.
        page = 1
        viewModel.searchResources(page, keyword)
    }

    override fun onLoadMore() {
        // Advances the page before the request; the result observer then appends the new items
        // because the page is no longer 1.
        page++
        viewModel.searchResources(page, keyword)
    }

    private fun initSearchBar() {
        rootView.findViewById<HuiBaseSearchBar>(R.id.top_search_layout).setRightTextOnClickListener {
            cancelSearch()
        }
        searchEdit = rootView.findViewById<HuiBaseSearchBar>(R.id.top_search_layout).editText
        searchEdit.addTextChangedListener(this)
        // The outer check accepts either a non-empty keyword with IME_ACTION_SEND or any Enter key
        // event. Work happens only on ACTION_UP, so a key press does not search twice. A SEND
        // action with no key event is handled as ACTION_UP.
        searchEdit.setOnEditorActionListener { v, actionId, event ->
            keyword = searchEdit.text.toString().trim()
            if (!TextUtils.isEmpty(keyword) && actionId == EditorInfo.IME_ACTION_SEND ||
                    (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                when (event?.action ?: KeyEvent.ACTION_UP) {
                    KeyEvent.ACTION_UP -> {
                        // An Enter with an empty or blank keyword shows a prompt instead of
                        // searching.
                        if (keyword.isNotEmpty()) {
                            searchEdit.isFocusableInTouchMode = true
                            KeyboardUtils.hideSoftInput(searchEdit)
                            page = 1
                            searchAdapter.setKeyWord(keyword)
                            ToastUtils.showLoading(activity, R.string.vmsphone_search_resource_ing, false)
                            viewModel.searchResources(page, keyword)
                            // Only searches submitted from the editor are saved as history
                            // keywords.
                            viewModel.saveSearchKeyword(keyword)
                        } else {
                            com.blankj.utilcode.util.ToastUtils.showShort(R.string.vmsphone_input_keyword_to_search)
                        }
                    }
                }
                // The action is consumed even for ACTION_DOWN, so the editor's default handling
                // does not also run.
                true
            } else {
                false
            }
        }
        // Delayed by 400 ms before the keyboard is shown and the field focused.
        searchEdit.postDelayed(showKeyboardTask, 400)
    }

    private fun initHistory() {
        rootView.findViewById<ImageView>(R.id.clean_history_view).setOnClickListener {
            viewModel.clearSearchKeywords()
        }

        // Each tag is a fresh view inflated without a parent and labelled with the keyword's text.
        adapter = object : TagAdapter<SearchKeyword>(historyList) {
            override fun getView(flowLayout: FlowLayout, position: Int, history: SearchKeyword): View {
                @SuppressLint("InflateParams") val root = View.inflate(context,
                        R.layout.vmsphone_item_search_history, null)
                val nameView = root.findViewById<TextView>(R.id.item_name_view)
                nameView.text = history.keyWord
                return root
            }
        }
        rootView.findViewById<TagFlowLayout>(R.id.search_flow_layout).adapter = adapter
        rootView.findViewById<TagFlowLayout>(R.id.search_flow_layout).setOnTagClickListener { _, position, _ ->
            ToastUtils.showLoading(activity, R.string.vmsphone_search_resource_ing, false)
            keyword = adapter.getItem(position).keyWord
            // setText triggers afterTextChanged, which stores the keyword and passes it to the
            // result adapter, so this path does not call setKeyWord itself; unlike the editor
            // action, it does not save the keyword again.
            searchEdit.setText(keyword)
            searchEdit.setSelection(searchEdit.text.length)
            searchEdit.isFocusableInTouchMode = true
            KeyboardUtils.hideSoftInput(searchEdit)
            page = 1
            viewModel.searchResources(page, keyword)
            true
        }
    }

    private fun initResultList() {
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).setOnRefreshListener(
                this)
        // Row selection is handled by selectResource, which hides the keyboard and forwards the
        // selection to the view model.
        searchAdapter = ResourceSearchAdapter { selectResource(it) }
        rootView.findViewById<RecyclerView>(R.id.search_data_recycler).layoutManager = LinearLayoutManager(
                context)
        // The third argument is 15 + 13 + 24 = 52 dp converted to pixels; the divider uses the
        // neutral colour and is half a dp thick.
        val itemDecoration = com.jude.easyrecyclerview.decoration.DividerDecoration(
                ContextCompat.getColor(context!!, R.color.hui_neutral_12),
                resources.getDimensionPixelSize(R.dimen.isms_size_0_5dp),
                SizeUtils.dp2px((15 + 13 + 24.toFloat())), 0)
        itemDecoration.setDrawLastItem(false)
        rootView.findViewById<RecyclerView>(R.id.search_data_recycler).addItemDecoration(itemDecoration)
        rootView.findViewById<RecyclerView>(R.id.search_data_recycler).adapter = searchAdapter
        rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).setColorSchemeColors(
                ContextCompat.getColor(context!!, R.color.hui_brand))
        // The load-more footer uses isms_item_load_more and calls back into onLoadMore.
        searchAdapter.setLoadMoreListener(R.layout.isms_item_load_more, this)
        rootView.findViewById<HUIPrimaryButton>(R.id.select_complete_view).setOnClickListener {
            // Set before dismissing, so onDestroyView reports the selection as finished.
            selectComplete = true
            dismissFragment("fragment_picture_query_resource_search")
        }
    }

    private fun selectResource(resource: CaptureResourceBean?) {
        searchEdit.isFocusableInTouchMode = true
        KeyboardUtils.hideSoftInput(searchEdit)
        // A null resource only hides the keyboard; nothing is selected.
        if (resource != null)
            viewModel.selectResource(resource)
    }

    private fun initErrorRetry() {
        rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).setErrorTextClickListener {
            submitSearch()
        }
    }

    /**
     * Reads the keyword again from the edit box, trimmed, so a retry picks up any text edited
     * since the last search.
     */
    private fun submitSearch() {
        keyword = searchEdit.text.toString().trim()
        ToastUtils.showLoading(activity, R.string.vmsphone_search_resource_ing, false)
        searchAdapter.setKeyWord(keyword)
        page = 1
        viewModel.searchResources(page, keyword)
    }

    private fun showHistory(keywordList: List<SearchKeyword>?) {
        // No saved keywords: the empty view is shown with the no-history text and image, and the
        // results and select button are hidden.
        if (keywordList == null || keywordList.isEmpty()) {
            rootView.findViewById<Group>(R.id.search_history_group).visibility = View.GONE
            rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).visibility = View.GONE
            rootView.findViewById<HUIPrimaryButton>(R.id.select_complete_view).visibility = View.GONE
            rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility = View.VISIBLE
            rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).showEmpty()
            rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).setEmptyText(R.string.vmsphone_search_no_history)
            rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view)
                    .setEmptyImageRes(R.drawable.isms_default_no_data_md)
        } else {
            rootView.findViewById<Group>(R.id.search_history_group).visibility = View.VISIBLE
            rootView.findViewById<ISMSSwipeRefreshLayout>(R.id.search_swipeRefreshLayout).visibility = View.GONE
            rootView.findViewById<HUIPrimaryButton>(R.id.select_complete_view).visibility = View.GONE
            rootView.findViewById<ISMSEmptyView>(R.id.empty_search_view).visibility = View.GONE
            // The list is changed in place because the tag adapter keeps its own reference to
            // historyList.
            historyList.clear()
            historyList.addAll(keywordList)
            adapter.notifyDataChanged()
        }
    }

    private fun cancelSearch() {
        KeyboardUtils.hideSoftInput(searchEdit)
        // Cancels a keyboard task that has not run yet, so it cannot refocus the field during the
        // dismiss.
        searchEdit.removeCallbacks(showKeyboardTask)
        searchEdit.clearFocus()
        searchEdit.isFocusableInTouchMode = true
        selectComplete = false
        // Dismissal runs 400 ms after the keyboard hide request; selectComplete stays false, so
        // the selection is reported as not finished.
        searchEdit.postDelayed({ dismissFragment("fragment_picture_query_resource_search") }, 400)
    }

    /**
     * 如果指定tag的Fragment存在且可见则关闭，否则不处理
     */
    private fun dismissFragment(tag: String): Boolean {

        val manager = fragmentManager
        if (manager != null) {
            val fragment = manager.findFragmentByTag(tag)
            // The fragment is removed only when it exists and is visible; the return value tells
            // whether a removal happened.
            if (fragment != null && fragment.isVisible) {
                FragmentUtils.removeFragment(manager, tag)
                return true
            }
        }
        return false
    }
}
