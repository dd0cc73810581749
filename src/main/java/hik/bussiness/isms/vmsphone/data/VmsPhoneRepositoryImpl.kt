/*
 * Sends region, capture-resource, capture-picture and platform-time requests directly to the
 * shared remote data source, and keeps search-keyword history in a local store. The licence check
 * runs a one-page search and turns its result into a LicenceLimitEvent posted on the default
 * EventBus. A successful search posts false. A failed search posts true only for one specific
 * error code. Keyword reads run on the IO scheduler, and their results reach the caller's callback
 * on the Android main thread.
 */
package hik.bussiness.isms.vmsphone.data

import android.annotation.SuppressLint
import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent
import hik.common.isms.vmslogic.VMSLogicInjection
import hik.common.isms.vmslogic.data.InfoCallback
import hik.common.isms.vmslogic.data.RemoteDataSource
import hik.common.isms.vmslogic.data.bean.CapturePictureList
import hik.common.isms.vmslogic.data.bean.CaptureResourceList
import hik.common.isms.vmslogic.data.bean.CascadeType
import hik.common.isms.vmslogic.data.bean.CurrentPlatformTime
import hik.common.isms.vmslogic.data.bean.RegionList
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * [VmsPhoneRepository]的实现类
 */
class VmsPhoneRepositoryImpl : VmsPhoneRepository {


    /**
     * Taken once per repository instance from VMSLogicInjection, and every remote call below goes
     * through it.
     */
    private val remoteDataSource: RemoteDataSource = VMSLogicInjection.provideRemoteDataSource()

    private val searchKeywordStore: LocalResourceRepository = LocalResourceRepositoryImpl.create()

    override fun checkLicenceLimit() {
        // The search asks for page 1 with a fixed keyword only to see whether it succeeds;
        // LicenceLimitCallback discards the results and posts an event instead.
        searchCaptureResources("iSecureCenterAPP", 1, LicenceLimitCallback())
    }

    override fun getRootRegions(callback: InfoCallback<RegionList>) {
        remoteDataSource.getRootRegions("", callback)
    }

    override fun getRegionsByParent(regionCode: String, page: Int, callback: InfoCallback<RegionList>) {
        remoteDataSource.getRegionsByParentV140(CascadeType.NOT_CASCADE, regionCode, page, "", callback)
    }

    override fun getCaptureResources(regionCode: String, page: Int, callback: InfoCallback<CaptureResourceList>) {
        remoteDataSource.getCaptureResource(regionCode, page, callback)
    }

    override fun searchCaptureResources(keyword: String?, page: Int, callback: InfoCallback<CaptureResourceList>) {
        remoteDataSource.searchCaptureResource(keyword, page, callback)
    }

    /**
     * The Disposable returned by subscribe is not kept, so the lint warning about an unused
     * subscribe result is suppressed.
     */
    @SuppressLint("CheckResult")
    override fun getSearchKeywords(resourceType: String, callback: InfoCallback<List<SearchKeyword>>) {
        Single.create<List<SearchKeyword>> {
            // The store is read inside create so that the read runs on the io thread where the
            // chain subscribes, not on the caller's thread.
            it.onSuccess(searchKeywordStore.searchKeywords(resourceType))
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SearchKeywordCallback(callback))
    }

    override fun saveSearchKeyword(keyword: String?, resourceType: String) {
        searchKeywordStore.addKeyword(keyword, resourceType)
    }

    override fun clearSearchKeywords(resourceType: String) {
        searchKeywordStore.clearKeywords(resourceType)
    }

    override fun getCurrentPlatformTime(): Single<CurrentPlatformTime> {
        return remoteDataSource.getCurrentPlatformTime()
    }

    override fun getCapturePictures(startTime: String, endTime: String, page: Int, cameraIndexCode: String, callback: InfoCallback<CapturePictureList>) {
        // The single camera code is wrapped in a one-element array, because the remote call takes
        // an array of camera codes.
        remoteDataSource.getCapturePicture(startTime, endTime, arrayOf(cameraIndexCode), 1, page, callback)
    }

    /**
     * Adapts the RxJava success Consumer to InfoCallback, and only success is forwarded because
     * subscribe is given no error consumer.
     */
    class SearchKeywordCallback(private val callback: InfoCallback<List<SearchKeyword>>) : Consumer<List<SearchKeyword>> {

        override fun accept(t: List<SearchKeyword>) {
            deliverKeywords(t)
        }

        private fun deliverKeywords(keywords: List<SearchKeyword>) {
            callback.onSuccess(keywords)
        }

    }

    /**
     * Used only by checkLicenceLimit, where it maps the search outcome to a LicenceLimitEvent on
     * the default EventBus.
     */
    class LicenceLimitCallback : InfoCallback<CaptureResourceList> {

        override fun onSuccess(info: CaptureResourceList) {
            postLicenceLimitEvent(info)
        }

        private fun postLicenceLimitEvent(info: CaptureResourceList?) {
            // A search that succeeds means the limit was not reached, so the flag is false.
            val licenceLimitEvent = LicenceLimitEvent(4102, false)
            EventBus.getDefault().post(licenceLimitEvent)
        }

        override fun onError(errorCode: Int, errorMsg: String) {
            // 467459 is the error code reported when the licence limit has been reached
            EventBus.getDefault().post(LicenceLimitEvent(4102, errorCode == 467459))
        }
    }
}
