/*
 * Shows one level of a drill-down region browser. It lists the child regions of
 * parentRegionIndexCode, then pages in that region's camera resources below them once every region
 * is loaded. Requests go through the activity-scoped PictureQueryResourceViewModel, and the owner
 * passes the results back through showRegions, showResources and onNetworkStateChanged. Tapping a
 * region passes it to onViewPagerAddView, and tapping a camera toggles it in the shared selection,
 * whose changes are fed back into the adapter. Pull-to-refresh resets paging, and the next region
 * result calls onViewPagerTrimView before the list is replaced.
 */
package hik.bussiness.isms.vmsphone.picturequery.resource.list

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.gxlog.GLog
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.data.bean.NetworkState
import hik.bussiness.isms.vmsphone.data.bean.Status
import hik.bussiness.isms.vmsphone.picturequery.resource.PictureQueryResourceViewModel
import hik.common.isms.basic.utils.ISMSUtils
import hik.common.isms.basic.utils.ThemeUtils
import hik.common.isms.basic.widget.ISMSEmptyView
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean
import hik.common.isms.vmslogic.data.bean.CaptureResourceList
import hik.common.isms.vmslogic.data.bean.RegionBean
import hik.common.isms.vmslogic.data.bean.RegionList

@SuppressLint("ViewConstructor")
class PictureQueryResourceListView(
    context: Context,
    var parentRegionIndexCode: String?,
    private var onViewPagerAddView: ((bean: RegionBean) -> Unit)?,
    var onViewPagerTrimView: (() -> Unit)?
) : FrameLayout(context), SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {

    /**
     * These getters call findViewById on every access instead of caching the view.
     */
    private val recycler_view: EasyRecyclerView get() = findViewById(R.id.recycler_view)
    private val recycler_empty_view: ISMSEmptyView get() = findViewById(R.id.recycler_empty_view)
    private val recycler_progress: ProgressBar get() = findViewById(R.id.recycler_progress)

    /**
     * Both counters are raised before each request, so the first load-more asks for region page 2,
     * which assumes page 1 was already requested. The first resource request asks for page 1.
     */
    private var regionPage = 1
    private var resourcePage = 0

    private val regions = ArrayList<RegionBean>()
    private val resources = ArrayList<CaptureResourceBean>()

    private val adapter: ResourceListAdapter

    /**
     * Once true, load-more fetches camera resources instead of further region pages.
     */
    private var allRegionsLoaded = false

    private lateinit var viewModel: PictureQueryResourceViewModel

    /**
     * Set by onRefresh. The next showRegions then clears everything, and the flag is reset by
     * hideLoading or showLoadError.
     */
    private var refreshing = false

    private fun handleSelection(bean: Any?) {
        if (bean is RegionBean) {
            onViewPagerAddView?.invoke(bean)
        } else if (bean is CaptureResourceBean) {
            viewModel.toggleResource(bean)
        }
    }

    init {
        View.inflate(context, R.layout.vmsphone_view_picture_resource_list, this)
        background = null
        recycler_view.layoutManager = LinearLayoutManager(context)

        adapter = ResourceListAdapter(context) { handleSelection(it) }

        // Registers this view as the load-more listener, so onMoreShow runs whenever the footer
        // comes into view.
        adapter.setMore(R.layout.isms_item_load_more, this)
        recycler_view.setAdapterWithProgress(adapter)

        // 添加 RecyclerView 的分割线
        val dividerHeight = getResources().getDimensionPixelSize(R.dimen.isms_size_0_5dp)

        val itemDecoration = DividerDecoration(
            ThemeUtils.getDividerColor(),
            dividerHeight,
            SizeUtils.dp2px(48f),
            0
        )
        itemDecoration.setDrawLastItem(true)
        recycler_view.addItemDecoration(itemDecoration)
        recycler_view.setRefreshListener(this)
        recycler_view.setRefreshingColorResources(R.color.hui_brand)
        recycler_progress.visibility = View.VISIBLE
        // The view must sit inside a FragmentActivity. Scoping the ViewModel to that activity
        // gives every page the same instance, and so the same selection and network state.
        val activity = ISMSUtils.getActivity(this@PictureQueryResourceListView) as FragmentActivity
        viewModel = ViewModelProviders.of(activity).get(
            PictureQueryResourceViewModel::class.java
        )

        // Keeps the adapter's selection display in sync as long as the activity's lifecycle is
        // active.
        viewModel.selectedResourceData.observe(activity, Observer<ArrayList<CaptureResourceBean>> {
            adapter.setResources(it)
        })

    }

    /**
     * During a refresh, the views stacked after this page are trimmed and old rows are dropped
     * before the new regions are added.
     */
    fun showRegions(regionList: RegionList) {
        if (refreshing) {
            onViewPagerTrimView?.invoke()
            adapter.clear()
            regions.clear()
            resources.clear()
        }
        val arr = regionList.list ?: emptyList()
        recycler_empty_view.visibility = GONE
        regions.addAll(arr)
        adapter.addAll(arr)

        // The root level shows regions only: load-more stops, and resources are never fetched.
        if (TextUtils.isEmpty(parentRegionIndexCode)) {
            adapter.stopMore()
            if (adapter.count == 0) {
                showEmptyState()
            } else {
                recycler_empty_view.visibility = GONE
            }
            return
        }

        // Once the collected regions reach the reported total, the next load-more switches to
        // resources; for example, total 25 with 25 regions collected.
        if (regionList.total <= regions.size) {
            allRegionsLoaded = true
        }

        // With total 0, the check above has already set allRegionsLoaded, so this triggers
        // onMoreShow and immediately requests resource page 1.
        if (regionList.total == 0) {
            onMoreShow()
        }
    }

    fun showResources(resourceList: CaptureResourceList) {
        val arr = resourceList.list ?: emptyList()
        resources.addAll(arr)
        adapter.addAll(arr)

        // Paging stops once the collected resources reach the total; for example, total 12 after
        // pages of 10 and 2.
        if (resourceList.total <= resources.size) {
            adapter.stopMore()
        }

        if (adapter.count == 0) {
            showEmptyState()
        } else {
            recycler_empty_view.visibility = GONE
        }
    }

    fun onNetworkStateChanged(networkState: NetworkState) {
        when (networkState.status) {
            // RUNNING is only logged, because the progress bar or refresh spinner is already
            // visible from the start of the load.
            Status.SUCCESS -> hideLoading()
            Status.FAILED -> showLoadError()
            Status.RUNNING -> GLog.d("ResourceListView", "loading Resource by page")
        }
    }

    private fun hideLoading() {
        if (refreshing) {
            recycler_view.setRefreshing(false)
            refreshing = false
        }
        if (recycler_progress.visibility == View.VISIBLE) {
            recycler_progress.visibility = View.GONE
        }
    }

    /**
     * A failed refresh replaces the list with the error view. Otherwise the error view appears
     * only when nothing is listed; if rows exist, they are kept and load-more stops.
     */
    private fun showLoadError() {
        ToastUtils.showShort(R.string.vmsphone_load_data_failed)
        if (refreshing) {
            showErrorState()
            refreshing = false
            return
        }
        if (recycler_progress.visibility == View.VISIBLE) {
            recycler_progress.visibility = View.GONE
        }
        if (adapter.count == 0) {
            showErrorState()
        } else {
            adapter.stopMore()
            recycler_empty_view.visibility = View.GONE
        }
    }

    private fun showErrorState() {
        recycler_view.setRefreshing(false)
        adapter.clear()
        recycler_empty_view.visibility = View.VISIBLE
        if (recycler_progress.visibility == View.VISIBLE) {
            recycler_progress.visibility = View.GONE
        }
        recycler_empty_view.showError()
        // Tapping the error text retries through the same path as pull-to-refresh.
        recycler_empty_view.setErrorTextClickListener(View.OnClickListener {
            onRefresh()
        })
    }

    private fun showEmptyState() {
        recycler_empty_view.visibility = View.VISIBLE
        recycler_empty_view.showEmpty()
    }

    /**
     * Resets both page counters and the region/resource switch, then reloads region page 1, or the
     * root regions when there is no parent code.
     */
    override fun onRefresh() {
        recycler_view.setRefreshing(true)
        refreshing = true
        regionPage = 1
        resourcePage = 0
        allRegionsLoaded = false
        viewModel.selectRegion(parentRegionIndexCode ?: "")
    }

    /**
     * Regions are paged first, then resources of the same region. Each branch raises its counter
     * before requesting, so the page numbers continue from the last request.
     */
    override fun onMoreShow() {
        if (allRegionsLoaded) {
            // 加载区域的摄像资源
            resourcePage++
            viewModel.loadResourcesByRegion(parentRegionIndexCode ?: "", resourcePage)
        } else {
            // 加载子级目录
            regionPage++
            viewModel.loadRegions(parentRegionIndexCode ?: "", regionPage)
        }
    }

    override fun onMoreClick() {}
}
