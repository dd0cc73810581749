/*
 * Backs a picture-query resource picker: region pages, camera resources per region, search
 * results, saved search keywords and the selected cameras, each exposed as LiveData. Each region,
 * resource or search load first posts LOADING and clears its result LiveData with null. The
 * repository callback then posts the result and a LOADED or error state to the shared
 * networkState, tagged with the region code when the request has one. Selection has two phases:
 * selectResource records a snapshot of the current selection before its first toggle, and
 * finishSelection may post a copy of that snapshot, then clears it and arms a new snapshot.
 */
package hik.bussiness.isms.vmsphone.picturequery.resource

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gxlog.GLog
import hik.bussiness.isms.vmsphone.data.VmsPhoneRepository
import hik.bussiness.isms.vmsphone.data.bean.NetworkState
import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword
import hik.bussiness.isms.vmsphone.data.bean.TargetNetworkState
import hik.common.isms.vmslogic.data.InfoCallback
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean
import hik.common.isms.vmslogic.data.bean.CaptureResourceList
import hik.common.isms.vmslogic.data.bean.RegionList

class PictureQueryResourceViewModel(private val dataRepository: VmsPhoneRepository) : ViewModel() {

    // 资源选择的区域
    val regionListData = MutableLiveData<RegionList>()

    // 资源选择的资源
    val regionResourceData = MutableLiveData<CaptureResourceList>()

    // 搜索出的资源
    val searchResourceData = MutableLiveData<CaptureResourceList>()

    // 选中的资源
    val selectedResourceData = MutableLiveData<ArrayList<CaptureResourceBean>>()

    // 记录选择权限的快照，用来进行取消选择时选择权限的还原
    private val selectedSnapshot = ArrayList<CaptureResourceBean>()

    // 为 true 时表示尚未记录快照，下次选择前需先记录
    private var selectionSaved = true

    /**
     * Region code of the latest region-list request; an empty value stands for the root level.
     */
    private var currentRegionIndex: String = ""

    /**
     * Shared by every region, resource and search load. Region-scoped loads carry their region
     * code so observers can tell which page a state belongs to, while root and search loads carry
     * none.
     */
    val networkState = MutableLiveData<TargetNetworkState>()

    // 搜索的关键词
    val searchKeywordData = MutableLiveData<List<SearchKeyword>>()

    /**
     * Always restarts the list at page 1 for the given code; an empty code loads the root regions
     * instead.
     */
    fun selectRegion(parentOrgIndexCode: String) {
        if (currentRegionIndex != parentOrgIndexCode) {
            currentRegionIndex = parentOrgIndexCode
        }
        loadRegions(parentOrgIndexCode, 1)
    }

    fun loadRegions(regionIndex: String, page: Int) {
        currentRegionIndex = regionIndex
        // The root request takes no page, so the page argument is dropped on this branch.
        if (currentRegionIndex.isEmpty()) {
            loadRootRegions()
        } else {
            loadRegionsByParent(regionIndex,page)
        }
    }

    /**
     * The request, the result and the network state all use regionIndex, even if another region
     * was loaded in between.
     */
    fun loadResourcesByRegion(regionIndex: String, page: Int) {
        networkState.postValue(TargetNetworkState(NetworkState.LOADING, regionIndex))
        // postValue keeps only the latest value until the main thread runs, so observers may never
        // see this null if the result arrives quickly.
        regionResourceData.postValue(null)
        dataRepository.getCaptureResources(regionIndex, page, object : InfoCallback<CaptureResourceList> {
            override fun onSuccess(result: CaptureResourceList) {
                // Stamps the requested region onto the result so observers can route it to the
                // page for that region.
                result.regionIndexCode = regionIndex
                regionResourceData.postValue(result)
                networkState.postValue(TargetNetworkState(NetworkState.LOADED, regionIndex))
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                networkState.postValue(
                    TargetNetworkState(
                        NetworkState.error(
                            errorMsg,
                            errorCode
                        ), regionIndex
                    )
                )
                GLog.e(
                    "PictureQueryResourceViewModel",
                    "getResourceByRegion failed ,errorCode is :$errorCode,$errorMsg"
                )
            }
        })
    }

    /**
     * Neither the search result nor its network states carry a region code.
     */
    fun searchResources(page: Int, searchKey: String?) {
        networkState.postValue(TargetNetworkState(NetworkState.LOADING))
        searchResourceData.postValue(null)
        dataRepository.searchCaptureResources(searchKey, page, object : InfoCallback<CaptureResourceList> {
            override fun onSuccess(result: CaptureResourceList) {
                searchResourceData.postValue(result)
                networkState.postValue(TargetNetworkState(NetworkState.LOADED))
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                networkState.postValue(TargetNetworkState(NetworkState.error(errorMsg, errorCode)))
                GLog.e(
                    "PictureQueryResourceViewModel",
                    "searchResources failed ,errorCode is :$errorCode,$errorMsg"
                )
            }
        })
    }

    fun loadSearchKeywords() {
        // "picQuery" is the scope key shared by loading, saving and clearing the keyword history.
        dataRepository.getSearchKeywords("picQuery", object : InfoCallback<List<SearchKeyword>> {
            override fun onSuccess(result: List<SearchKeyword>?) {
                searchKeywordData.postValue(result)
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                // A failure is published as null, the same value clearSearchKeywords posts.
                searchKeywordData.postValue(null)
            }
        })
    }

    fun saveSearchKeyword(keyword: String?) {
        dataRepository.saveSearchKeyword(keyword, "picQuery")
    }

    fun clearSearchKeywords() {
        dataRepository.clearSearchKeywords("picQuery")
        searchKeywordData.postValue(null)
    }

    /**
     * If cancel is false and a snapshot was taken since the last call, a copy of the snapshot is
     * posted as the selection. In every case the snapshot is emptied and selectionSaved is set to
     * true, so the next selectResource takes a new snapshot.
     */
    fun finishSelection(cancel: Boolean) {
        if (!cancel) {
            if (!selectionSaved) {
                val results = ArrayList<CaptureResourceBean>()
                results.addAll(selectedSnapshot)
                selectedResourceData.postValue(results)
            }
        }
        selectionSaved = true
        selectedSnapshot.clear()
    }

    /**
     * Only the first call after finishSelection copies the current selection into the snapshot.
     * For example, with [A, B] selected, selectResource(C) saves [A, B] and the selection becomes
     * [A, B, C]. A following selectResource(A) leaves the snapshot as [A, B] and the selection
     * becomes [B, C].
     */
    fun selectResource(resourceBean: CaptureResourceBean) {
        if (selectionSaved) {
            val newList = selectedResourceData.value ?: ArrayList<CaptureResourceBean>()
            selectedSnapshot.addAll(newList)
            selectionSaved = false
        }
        toggleResource(resourceBean)
    }

    /**
     * Edits the list held by selectedResourceData in place and then posts it again. A missing
     * value is replaced by a new list.
     */
    fun toggleResource(resourceBean: CaptureResourceBean) {
        val resources = selectedResourceData.value ?: ArrayList<CaptureResourceBean>()
        if (resources.isEmpty()) {
            resources.add(resourceBean)
            selectedResourceData.postValue(resources)
            return
        }
        var del = false
        // Matches on cameraIndexCode, not on object identity, and removes every entry with that
        // code.
        val it = resources.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            if (entry.cameraIndexCode == resourceBean.cameraIndexCode) {
                it.remove()
                del = true
            }
        }

        // 最多选择 5 个摄像资源
        if (!del && resources.size < 5) {
            resources.add(resourceBean)
        }
        selectedResourceData.postValue(resources)
    }

    private fun loadRegionsByParent(regionIndexCode: String, page: Int) {
        networkState.postValue(TargetNetworkState(NetworkState.LOADING, regionIndexCode))
        regionListData.postValue(null)
        dataRepository.getRegionsByParent(regionIndexCode, page, object : InfoCallback<RegionList> {
            override fun onSuccess(result: RegionList) {
                // Records which parent these child regions belong to so observers can route them.
                result.parentRegionIndexCode = regionIndexCode
                regionListData.postValue(result)
                networkState.postValue(TargetNetworkState(NetworkState.LOADED, regionIndexCode))
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                networkState.postValue(
                    TargetNetworkState(
                        NetworkState.error(
                            errorMsg,
                            errorCode
                        ), regionIndexCode
                    )
                )
                GLog.e(
                    "PictureQueryResourceViewModel",
                    "getRegionByParent failed ,errorCode is :$errorCode,$errorMsg"
                )
            }
        })
    }

    private fun loadRootRegions() {
        networkState.postValue(TargetNetworkState(NetworkState.LOADING))
        regionListData.postValue(null)
        dataRepository.getRootRegions(object : InfoCallback<RegionList> {
            override fun onSuccess(result: RegionList) {
                // Root results get an empty parent code, which matches the empty code passed to
                // loadRegions for the root.
                result.parentRegionIndexCode = ""
                regionListData.postValue(result)
                networkState.postValue(TargetNetworkState(NetworkState.LOADED))
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                networkState.postValue(TargetNetworkState(NetworkState.error(errorMsg, errorCode)))
                GLog.e(
                    "PictureQueryResourceViewModel",
                    "getRootRegion failed ,errorCode is :$errorCode,$errorMsg"
                )
            }
        })
    }
}
