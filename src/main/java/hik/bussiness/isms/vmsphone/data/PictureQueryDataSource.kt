/*
 * Declares the data operations the picture-query screens rely on: stored search keywords per
 * resource type, paged region and camera lookups, keyword search, a licence check, platform time
 * and paged capture-picture queries. Most results come back through an InfoCallback, while
 * platform time is returned as an RxJava Single; threading and storage are left to each
 * implementation.
 */
package hik.bussiness.isms.vmsphone.data

import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword
import hik.common.isms.vmslogic.data.InfoCallback
import hik.common.isms.vmslogic.data.bean.CapturePictureList
import hik.common.isms.vmslogic.data.bean.CaptureResourceList
import hik.common.isms.vmslogic.data.bean.CurrentPlatformTime
import hik.common.isms.vmslogic.data.bean.RegionList

import io.reactivex.Single

interface PictureQueryDataSource {
    fun getHistorySearch(resourceType: String, callBack: InfoCallback<List<SearchKeyword>>)
    fun saveSearchKeyword(keyWd: String?, resourceType: String)
    fun clearSearchKeywords(resourceType: String)
    fun getRegionByParent(regionCode: String, curPage: Int, callback: InfoCallback<RegionList>)
    fun getRootRegion(callBack: InfoCallback<RegionList>)
    fun getResourceByRegion(regionCode: String, curPage: Int, callBack: InfoCallback<CaptureResourceList>)
    /**
     * Returns nothing and takes no callback, so callers have to learn the outcome by some other
     * route.
     */
    fun checkLicenceLimit()
    fun searchResourceByKeyword(keyword: String?, curPage: Int, callBack: InfoCallback<CaptureResourceList>)
    fun getCurrentPlatformTime(): Single<CurrentPlatformTime>
    fun getCapturePicture(startTime: String, endTime: String, curPage: Int,
                          cameraIndexCode: String, callBack: InfoCallback<CapturePictureList>)
}
