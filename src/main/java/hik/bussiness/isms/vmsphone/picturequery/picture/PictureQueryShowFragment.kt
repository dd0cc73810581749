/*
 * Shows a paged, pull-to-refresh grid of captured pictures for one camera, whose resource arrives
 * as a Parcelable fragment argument. Requests go through a view model shared by the whole
 * activity, so every page sees every camera's results and keeps only those whose camera code
 * matches its own before appending them to the adapter. The first visible call loads page 1,
 * reaching the load-more footer asks for the next page, and pull-to-refresh resets to page 1 and
 * sets a flag so the next result replaces the list. The shared network state switches between
 * spinner, empty view and error view, and tapping a picture stores the current list in
 * PictureQueryViewModel.cachedPictures before starting PictureDetailActivity with its position.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gxlog.GLog
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.data.bean.Status
import hik.common.isms.basic.base.BaseFragment2
import hik.common.isms.basic.widget.ISMSEmptyView
import hik.common.isms.vmslogic.data.bean.CapturePictureBean
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean

class PictureQueryShowFragment : BaseFragment2(),
    SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {

    companion object {

        /**
         * Bundle key under which newInstance stores the camera resource and onCreate reads it
         * back.
         */
        private const val PARAM_CAMERA = "args_picture_query_camera_resource"

        /**
         * The resource travels in the arguments bundle rather than a constructor, so it is
         * available again after the framework recreates the fragment.
         */
        fun newInstance(captureResourceBean: CaptureResourceBean): PictureQueryShowFragment =
                PictureQueryShowFragment().apply {
                    val args = Bundle()
                    args.putParcelable(PARAM_CAMERA, captureResourceBean)
                    arguments = args
                }
    }

    private lateinit var rootView: View

    private lateinit var adapter: PictureShowAdapter
    private lateinit var viewModel: PictureQueryViewModel

    /**
     * One-based page number: onRefresh resets it to 1 and onMoreShow adds 1 before each load.
     */
    private var page = 1
    /**
     * Read from the argument in onCreate; observeData dereferences it with !!, so the argument
     * must carry a camera code.
     */
    private var cameraIndexCode: String? = ""
    /**
     * Snapshot of the adapter's items, filled just before opening the detail screen.
     */
    private val pictures = mutableListOf<CapturePictureBean>()
    /**
     * Two columns: picture cells take one span each, and other row types take both.
     */
    private val spanCount = 2
    /**
     * Set by onRefresh and cleared by hideLoading or updateEmptyState. While it is true, the next
     * matching result clears the adapter before adding items.
     */
    private var refreshing = false
    private var captureResource: CaptureResourceBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            captureResource = it.getParcelable(PARAM_CAMERA)
            cameraIndexCode = captureResource?.cameraIndexCode
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.vmsphone_fragment_picture_query_show, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.rootView = view
        // Scoped to the activity, so all pages of the pager share one view model instance.
        viewModel = ViewModelProviders.of(activity!!).get(PictureQueryViewModel::class.java)
        setupRecyclerView()
        observeData()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Loading is deferred until the page is first visible, so pages that are never shown make no
     * request.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        if (rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility == View.GONE) {
            rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.VISIBLE
        }
        loadPage()
    }

    private fun observeData() {
        // Observed with viewLifecycleOwner, so the observer goes away together with the view whose
        // widgets it touches.
        viewModel.getPictureLiveData(cameraIndexCode!!).observe(viewLifecycleOwner, Observer {
            it?.apply {
                rootView.findViewById<ISMSEmptyView>(R.id.picture_empty_view).visibility = View.GONE
                rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).visibility = View.VISIBLE
                // The view model is shared with the other pages; results of other cameras are skipped
                if (this@PictureQueryShowFragment.cameraIndexCode != it.cameraIndexCode) {
                    // Another camera's result still ends the request, so the spinner is hidden
                    // even though nothing is added.
                    if (rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility == View.VISIBLE) {
                        rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.GONE
                    }
                    return@Observer
                }
                // A refresh replaces the list. Without clearing, page 1 would be appended after
                // the old items.
                if (refreshing) {
                    adapter.clear()
                    pictures.clear()
                }
                adapter.addAll(list ?: emptyList())
                // Stops the load-more footer once every item is present. For example, with total
                // 25, a count of 20 keeps it active and a count of 25 stops it.
                if (adapter.count >= total) adapter.stopMore()
                // An empty first page switches to the no-data view instead of an empty grid.
                if (adapter.count == 0) displayNoData()
            }
        })
        // Network state is not tagged with a camera, so a request from any page reaches every
        // fragment that observes it.
        viewModel.networkState.observe(this, Observer {
            it?.also { state ->
                when (state.status) {
                    Status.SUCCESS -> {
                        hideLoading()
                    }
                    Status.FAILED -> {
                        updateEmptyState()
                    }
                    Status.RUNNING -> {
                        GLog.d("PictureQueryShowFragment", "loading Picture by page")
                    }
                    else -> {
                    }
                }
            }
        })
    }

    private fun setupRecyclerView() {
        val gridLayoutManager = GridLayoutManager(context, spanCount)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Items of view type 0 take one of the two columns, and any other view type fills a
            // whole row.
            override fun getSpanSize(position: Int) = when (adapter.getItemViewType(position)) {
                0 -> 1
                else -> spanCount
            }
        }
        (rootView.findViewById(R.id.picture_recycler_view) as EasyRecyclerView)
                .setLayoutManager(gridLayoutManager)
        // The span lookup reads adapter only while laying out, which happens after this
        // assignment.
        adapter = PictureShowAdapter(context!!) { pictureBean, position ->
            openPictureDetail(pictureBean, position)
        }
        // Registers this fragment as the OnMoreListener, so showing the footer calls onMoreShow.
        adapter.setMore(R.layout.isms_item_load_more, this)
        rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).setAdapterWithProgress(adapter)
        rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).setRefreshListener(this)
        rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).setRefreshingColorResources(R.color.hui_brand)
        rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.VISIBLE
    }

    /**
     * The detail screen receives the full loaded list through the static cache, and position
     * indexes into that list.
     */
    private fun openPictureDetail(pictureBean: CapturePictureBean?, position: Int) {
        pictureBean?.also {
            pictures.clear()
            pictures.addAll(adapter.allData)
            PictureQueryViewModel.cachedPictures = pictures
            val intent = Intent(context, PictureDetailActivity::class.java)
            intent.putExtra("args_picture_query_picture_position", position)
            startActivity(intent)
        }
    }

    /**
     * Queries whatever page is current, so callers adjust page first.
     */
    private fun loadPage() {
        cameraIndexCode?.apply {
            viewModel.queryPictures(cameraIndexCode!!, page)
        }
    }

    /**
     * Runs on success: it ends the refresh gesture, flips refreshing back to false and hides the
     * spinner.
     */
    private fun hideLoading() {
        if (refreshing) {
            rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).setRefreshing(false)
            refreshing = !refreshing
        }
        if (rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility == View.VISIBLE) {
            rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.GONE
        }
    }

    /**
     * On failure during a refresh, the list is replaced by the error view. Otherwise the error
     * view appears only when nothing is loaded, and already loaded pictures stay while load-more
     * stops.
     */
    private fun updateEmptyState() {
        if (rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility == View.VISIBLE) {
            rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.GONE
        }
        if (refreshing) {
            showErrorState()
            refreshing = !refreshing
            return
        }
        if (adapter.count == 0) showErrorState()
        else {
            adapter.stopMore()
            rootView.findViewById<ISMSEmptyView>(R.id.picture_empty_view).visibility = View.GONE
        }
    }

    /**
     * The retry tap shows the spinner and calls onRefresh, so it restarts from page 1.
     */
    private fun showErrorState() {
        adapter.clear()
        rootView.findViewById<ISMSEmptyView>(R.id.picture_empty_view).visibility = View.VISIBLE
        rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).setRefreshing(false)
        rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).visibility = View.GONE
        if (rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility == View.VISIBLE) {
            rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.GONE
        }
        rootView.findViewById<ISMSEmptyView>(R.id.picture_empty_view).showError()
        rootView.findViewById<ISMSEmptyView>(R.id.picture_empty_view).setErrorTextClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility == View.GONE) {
                    rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.VISIBLE
                }
                onRefresh()
            }
        })
    }

    /**
     * Hides the grid and shows the empty view with the no-data text, also ending any refresh
     * gesture and spinner.
     */
    private fun displayNoData() {
        rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).setRefreshing(false)
        rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).visibility = View.GONE
        rootView.findViewById<ISMSEmptyView>(R.id.picture_empty_view).visibility = View.VISIBLE
        rootView.findViewById<ISMSEmptyView>(R.id.picture_empty_view).showEmpty()
        rootView.findViewById<ISMSEmptyView>(R.id.picture_empty_view).setEmptyText(R.string.isms_no_data)
        if (rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility == View.VISIBLE) {
            rootView.findViewById<ProgressBar>(R.id.recycler_progress).visibility = View.GONE
        }
    }

    /**
     * Sets refreshing before loading so the observer clears old items when page 1 arrives.
     */
    override fun onRefresh() {
        rootView.findViewById<EasyRecyclerView>(R.id.picture_recycler_view).setRefreshing(true)
        refreshing = true
        page = 1
        loadPage()
    }

    /**
     * Called when the footer appears: for example, page 1 becomes 2 and then page 2 is requested.
     */
    override fun onMoreShow() {
        page += 1
        loadPage()
    }

    override fun onMoreClick() {
    }

    private var viewCache: HashMap<Any, Any>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * viewCache is emptied together with the view, so no entries outlive it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
