/*
 * Shows a drill-down of regions as stacked cards in a ViewPager, one PictureQueryResourceListView
 * per region level, with a breadcrumb PathRecyclerView whose entries line up index-for-index with
 * the pages. Picking a sub-region drops every page after the current one, appends a new page and
 * breadcrumb name, and asks the activity-scoped ViewModel to load that region. Region lists,
 * resources and network state come back through LiveData and are routed to the page whose region
 * code matches. The selected-camera list drives the title count and the complete button, which
 * hands the selection to the listener and removes this fragment by its tag.
 */
package hik.bussiness.isms.vmsphone.picturequery.resource

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.gxlog.GLog
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.picturequery.PictureQueryProvider
import hik.bussiness.isms.vmsphone.picturequery.resource.list.PictureQueryResourceListView
import hik.bussiness.isms.vmsphone.picturequery.resource.search.ResourceSearchFragment
import hik.bussiness.isms.vmsphone.widget.CardPageTransformer
import hik.common.isms.basic.base.BaseFragment2
import hik.common.isms.basic.utils.FragmentUtils
import hik.common.isms.basic.widget.IsmsCommonTitleBar
import hik.common.isms.basic.widget.NoScrollViewPager
import hik.common.isms.basic.widget.scroller.ViewPagerScroller
import hik.common.isms.basic.widget.pathrecyclerview.PathRecyclerView
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean
import hik.common.isms.vmslogic.data.bean.RegionBean
import hik.hui.button.HUIPrimaryButton
import java.text.MessageFormat

/**
 * Acts as its own page-change listener so that currentView and the breadcrumb scroll follow the
 * page being shown.
 */
class PictureQueryResourceFragment : BaseFragment2(), ViewPager.OnPageChangeListener {
    private lateinit var rootView: View
    private lateinit var viewModel: PictureQueryResourceViewModel
    private lateinit var pagerTransformer: CardPageTransformer
    /**
     * Pages in drill-down order; index 0 is the root page built with an empty region code, and
     * index i matches pathRegionNameList index i because trimPathAndViews cuts both lists at the
     * same position.
     */
    private lateinit var contentViewList: ArrayList<PictureQueryResourceListView>
    /**
     * Page checked first when routing LiveData results; reassigned in onPageSelected and
     * addRegionView.
     */
    private lateinit var currentView: PictureQueryResourceListView
    private lateinit var contentAdapter: ResourceListPagerAdapter
    /**
     * Breadcrumb names, also used as the PathRecyclerView's data list, so editing this list and
     * notifying the adapter updates the bar.
     */
    private lateinit var pathRegionNameList: ArrayList<String>

    /**
     * Seeded through setSelectedCameras and posted into selectedResourceData as this same list
     * object in observeViewModel.
     */
    private val selectedCameras = ArrayList<CaptureResourceBean>()
    private val logTag = "PictureQueryResourceFragment"
    /**
     * Stays null unless setOnResourceCompleteListener is called, in which case the complete button
     * only closes the fragment.
     */
    private var resourceCompleteListener: OnResourceCompleteListener? = null

    interface OnResourceCompleteListener {
        fun onCamerasSelected(cameras: ArrayList<CaptureResourceBean>?)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.vmsphone_fragment_picture_query_resource, container, false)
    }

    /**
     * The ViewModel belongs to the activity and outlives this fragment, and LiveData replays its
     * last value to new observers; nulling the values keeps a later instance from receiving old
     * results, which the observers skip through their null checks.
     */
    private fun clearLiveData() {
        viewModel.regionListData.value = null
        viewModel.regionResourceData.value = null
        viewModel.networkState.value = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the activity, so activity!! throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!, PictureQueryProvider.createFactory()).get(PictureQueryResourceViewModel::class.java)
        rootView = view
        setupTitleBar()
        setupViewPager()
        setupPathRecycler()
        setupCompleteButton()
        // Runs after setupViewPager because the observers read the lateinit currentView and
        // contentViewList.
        observeViewModel()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // The empty region code is the same value the root page was constructed with, so the root
        // page can match the reply.
        viewModel.loadRegions("", 1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing on detach rather than in onDestroyView keeps the values while the fragment is
        // only losing its view.
        clearLiveData()
    }

    /**
     * Left button closes this fragment by its tag; right button opens the search fragment over
     * android.R.id.content.
     */
    private fun setupTitleBar() {
        (rootView.findViewById<IsmsCommonTitleBar>(R.id.title_bar)).setTitleTextStr(getString(R.string.vmsphone_picture_query_resource_title))
        (rootView.findViewById<IsmsCommonTitleBar>(R.id.title_bar)).setLeftViewOnClickListener { popFragmentIfVisible("fragment_picture_query_resource") }
        (rootView.findViewById<IsmsCommonTitleBar>(R.id.title_bar)).setRightViewOnClickListener(View.OnClickListener { openSearchFragment() })
    }

    private fun openSearchFragment() {
        val searchFragment = ResourceSearchFragment.newInstance()
        // fragmentManager!! throws if the fragment is not attached.
        FragmentUtils.addFragment(fragmentManager!!, searchFragment, android.R.id.content, "fragment_picture_query_resource_search")
    }

    /**
     * Returns true only when a fragment with the tag exists and is visible; in every other case
     * nothing is removed.
     */
    private fun popFragmentIfVisible(tag: String): Boolean {
        fragmentManager?.let { manager ->
            manager.findFragmentByTag(tag)?.let {
                if (it.isVisible) {
                    FragmentUtils.removeFragment(manager, tag)
                    return true
                }
            }
        }
        return false
    }

    private fun setupViewPager() {
        (rootView.findViewById<NoScrollViewPager>(R.id.content_viewPager)).addOnPageChangeListener(this)
        (rootView.findViewById<NoScrollViewPager>(R.id.content_viewPager)).offscreenPageLimit = 5
        // Kept in a field because trimViewsToCurrentPage and addRegionView apply it to pages
        // directly; the scale delta is 16 dp converted to pixels.
        pagerTransformer = CardPageTransformer.builder().addEffects(98).setTranslateY(0).addEffects(
            97
        ).setScaleDelta(SizeUtils.dp2px(16E0F)).build()
        (rootView.findViewById<NoScrollViewPager>(R.id.content_viewPager)).setPageTransformer(false, pagerTransformer)
        // Sets a 200 ms scroll duration on the pager, used when currentItem is set from code.
        val mScroller = ViewPagerScroller(context)
        mScroller.setScrollDuration(200)
        mScroller.attachTo(requireView().findViewById<NoScrollViewPager>(R.id.content_viewPager))
        contentViewList = ArrayList()
        // Both callbacks lead back into this fragment, and every page created later gets the same
        // wiring, so each level can open a deeper level or trim back.
        contentViewList.add(
            PictureQueryResourceListView(context!!, "",
                onViewPagerAddView = {
                    addRegionView(it)
                },
                onViewPagerTrimView = {
                    trimViewsToCurrentPage()
                }
            )
        )
        contentAdapter = ResourceListPagerAdapter(contentViewList)
        (rootView.findViewById<NoScrollViewPager>(R.id.content_viewPager)).adapter = contentAdapter
        currentView = contentViewList[0]
    }

    private fun setupPathRecycler() {
        pathRegionNameList = ArrayList()
        (rootView.findViewById<PathRecyclerView>(R.id.region_name_bottom_recycler)).setRecyclerViewAdapterData(pathRegionNameList)
        (rootView.findViewById<PathRecyclerView>(R.id.region_name_bottom_recycler)).setOnItemSelectedListener(object :
            PathRecyclerView.OnItemSelectedListener {
            // Tapping breadcrumb n opens page n, which relies on the two lists staying aligned.
            override fun onItemSelected(position: Int) {
                (rootView.findViewById<NoScrollViewPager>(R.id.content_viewPager)).currentItem = position
            }
        })
        appendPathRegionName(getString(R.string.vmsphone_resource_title_resource))
    }

    private fun setupCompleteButton() {
        (rootView.findViewById<HUIPrimaryButton>(R.id.select_complete_view)).isEnabled = false
        (rootView.findViewById<HUIPrimaryButton>(R.id.select_complete_view)).setOnClickListener {
            // Passes the LiveData value as it stands, which may be null, before closing.
            resourceCompleteListener?.onCamerasSelected(viewModel.selectedResourceData.value)
            popFragmentIfVisible("fragment_picture_query_resource")
        }
    }

    private fun appendPathRegionName(regionName: String) {
        pathRegionNameList.add(regionName)
        (rootView.findViewById<PathRecyclerView>(R.id.region_name_bottom_recycler)).adapter?.notifyDataSetChanged()
    }

    private fun observeViewModel() {
        // Each observer skips null values and forwards to the matching page; if no page has that
        // region code the result is dropped.
        viewModel.regionListData.observe(this,  { regionList ->
            regionList?.let {
                GLog.d(logTag, "regionList changed :${it.parentRegionIndexCode}")
                findContentViewByRegion(it.parentRegionIndexCode)?.showRegions(it)
            }
        })

        viewModel.regionResourceData.observe(this,  { resourceList ->
            resourceList?.let {
                GLog.d(logTag, "resourceList changed :${it.regionIndexCode}")
                findContentViewByRegion(it.regionIndexCode)?.showResources(it)
            }
        })

        viewModel.networkState.observe(this,  { networkInfo ->
            networkInfo?.let {
                GLog.d(logTag, "networkState changed :${it.parentIndexCode}")
                findContentViewByRegion(it.parentIndexCode)?.onNetworkStateChanged(it.networkState)
            }
        })

        viewModel.selectedResourceData.observe(this,  { cameras ->
            cameras?.let {
                requireView().findViewById<IsmsCommonTitleBar>(R.id.title_bar).setTitleTextStr(MessageFormat.format(getString(R.string.vmsphone_selected_count_cameras), it.size.toString()))
                // Enabled only while at least one camera is selected.
                requireView().findViewById<HUIPrimaryButton>(R.id.select_complete_view).isEnabled = it.size != 0
            }
        })
        // postValue delivers on the main thread later, so the first title and button update follow
        // the view setup.
        viewModel.selectedResourceData.postValue(selectedCameras)
    }

    // Prefers the current page; otherwise searches all pages for the region.
    private fun findContentViewByRegion(regionIndexCode: String): PictureQueryResourceListView? {
        // When several pages share a code, the first in list order wins. Example: current page
        // "A", result for "B" scans from index 0.
        return when (currentView.parentRegionIndexCode) {
            regionIndexCode -> currentView
            else -> contentViewList.firstOrNull { it.parentRegionIndexCode == regionIndexCode }
        }
    }

    /**
     * Called by a page to cut the stack back to the visible page, then re-applies the card
     * transforms to what remains.
     */
    private fun trimViewsToCurrentPage() {
        val currentPosition = requireView().findViewById<NoScrollViewPager>(R.id.content_viewPager).currentItem
        trimPathAndViews(currentPosition)
        transformPages()
    }

    /**
     * Trims first so a new branch replaces deeper pages. Example: pages [root, A, B] with page 0
     * showing; picking C gives [root, C].
     */
    private fun addRegionView(bean: RegionBean) {
        val currentPosition = requireView().findViewById<NoScrollViewPager>(R.id.content_viewPager).currentItem
        trimPathAndViews(currentPosition)

        currentView = PictureQueryResourceListView(
            context!!,
            bean.regionIndexCode ?: "",
            onViewPagerAddView = {
                addRegionView(it)
            },
            onViewPagerTrimView = {
                trimViewsToCurrentPage()
            }
        )
        contentViewList.add(currentView)
        contentAdapter.notifyDataSetChanged()

        // Appended after the page so both lists grow to the same length.
        appendPathRegionName(bean.name ?: "")

        // Moves to the newly added last page.
        requireView().findViewById<NoScrollViewPager>(R.id.content_viewPager).currentItem = contentViewList.size - 1
        viewModel.loadRegions(bean.regionIndexCode ?: "", 1)
        // The page before the current one is given transform position 0.
        if (requireView().findViewById<NoScrollViewPager>(R.id.content_viewPager).currentItem > 0) {
            val previousView = contentViewList[requireView().findViewById<NoScrollViewPager>(R.id.content_viewPager).currentItem - 1]
            pagerTransformer.transformPage(previousView, 0.0f)
        }
    }

    // Drops path entries and pages that come after the given position.
    private fun trimPathAndViews(currentPosition: Int) {
        // Acts only when entries exist past the position and the position is non-negative.
        // Example: size 4, position 1 removes indices 3 then 2, leaving 2; removing from the end
        // keeps the remaining indices valid.
        if (pathRegionNameList.size > currentPosition + 1 && currentPosition > -1) {
            for (index in pathRegionNameList.size - 1 downTo currentPosition + 1) {
                pathRegionNameList.removeAt(index)
            }
            (rootView.findViewById<PathRecyclerView>(R.id.region_name_bottom_recycler)).adapter?.notifyDataSetChanged()
        }
        if (contentViewList.size > currentPosition + 1 && currentPosition > -1) {
            for (index in contentViewList.size - 1 downTo currentPosition + 1) {
                contentViewList.removeAt(index)
            }
            contentAdapter.notifyDataSetChanged()
        }
    }

    private fun transformPages() {
        val currentPosition = requireView().findViewById<NoScrollViewPager>(R.id.content_viewPager).currentItem
        // Returns without changes when the pager index is past the end of the list.
        if (currentPosition >= contentViewList.size) {
            return
        }
        val selectedPage = contentViewList[currentPosition]
        // The selected page is transformed first; the loop then sets each page up to the current
        // one at its offset from it, e.g. with current 2, pages 0, 1, 2 get −2, −1, 0.
        pagerTransformer.transformPage(selectedPage, -0.0009999259f)
        for (index in 0..currentPosition) {
            pagerTransformer.transformPage(contentViewList[index], (-currentPosition + index).toFloat())
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Reads currentItem rather than the position argument; both name the selected page, which
        // is made the first target for LiveData routing.
        currentView = contentViewList[requireView().findViewById<NoScrollViewPager>(R.id.content_viewPager).currentItem]
        // Scrolls the breadcrumb to the entry with the same index as the page.
        requireView().findViewById<PathRecyclerView>(R.id.region_name_bottom_recycler).smoothScrollToPosition(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    fun setOnResourceCompleteListener(listener: OnResourceCompleteListener) {
        this.resourceCompleteListener = listener
    }

    /**
     * Copies into the existing list, which is the object posted to selectedResourceData in
     * observeViewModel; this method posts nothing itself, so the title and button show these
     * cameras once that post is delivered.
     */
    fun setSelectedCameras(cameras: ArrayList<CaptureResourceBean>) {
        selectedCameras.clear()
        selectedCameras.addAll(cameras)
    }

    companion object {
    }
}
