/*
 * Runs region and device queries against the irds service. Each query first resolves the service
 * address through getIRDSObservable, then builds a Retrofit client for that address and posts a
 * body built from a parameter map. Region queries produce a Single that successData unwraps. The
 * callback variants subscribe to that Single on the Android main thread and route outcomes through
 * small consumer classes to ResultCallback. The device lookup runs a synchronous Retrofit call
 * inside map.
 */
package hik.common.isms.irdsservice

import hik.common.isms.corewrapper.ApiErrorConsumer
import hik.common.isms.corewrapper.HikApiException
import hik.common.isms.corewrapper.http.ApiFactory
import hik.common.isms.corewrapper.support.AddressService
import hik.common.isms.corewrapper.support.HikApiResponse
import hik.common.isms.irdsservice.bean.CascadeType
import hik.common.isms.irdsservice.bean.DeviceBean
import hik.common.isms.irdsservice.bean.RegionList
import hik.common.isms.irdsservice.bean.ResourceType
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class IrdsServiceImpl : AddressService(), IrdsService {

    private fun getIRDSObservable(): Single<String> {
        return getAddressObservable("irds", "irds")
    }

    private fun createApi(baseUrl: String): IrdsApi {
        return ApiFactory.getInstance().create(IrdsApi::class.java, baseUrl)
    }

    /**
     * Returns the payload only when the response reports success; otherwise it throws a
     * HikApiException carrying the server code and message, which RxJava turns into the Single's
     * error because it is thrown inside map.
     */
    private fun <T> successData(response: HikApiResponse<T>): T {
        if (response.isSuccess) {
            return response.data
        }

        throw HikApiException(response.code, response.msg)
    }

    /**
     * Asks for page 1 of at most PAGE_SIZE (50) children under the root code "-1", with cascade
     * ALL, for the current user; later pages are not requested here.
     */
    fun getRootRegion(resourceType: ResourceType): Single<RegionList> {

        return getIRDSObservable()
                .flatMap { address ->
                    val params = HashMap<String, Any>()
                    // userIndexCode and getToken are called inside flatMap, so each subscription
                    // reads their values at request time.
                    params["userId"] = userIndexCode()
                    params["parentIndexCode"] = ROOT_PARENT_INDEX_CODE
                    params["resourceType"] = resourceType.value()
                    params["cascadeFlag"] = CascadeType.ALL.value()
                    params["pageNo"] = 1
                    params["pageSize"] = PAGE_SIZE
                    createApi(address).getSubNodes(getToken(), ApiFactory.toRequestBody(params))
                }
                .map { response -> successData(response) }
    }

    override fun getRootRegion2(resourceType: ResourceType,
                                   callback: ResultCallback<RegionList>): Disposable {

        // The callback runs on the Android main thread; the returned Disposable lets the caller
        // drop a pending result.
        return getRootRegion(resourceType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        RootSuccessConsumer(callback),
                        RootErrorConsumer(callback)
                )
    }

    /**
     * Builds the same request as getRootRegion but with a caller-chosen parent, paging and
     * cascade; pageNo and pageSize are sent unchecked.
     */
    fun getRegionsByParent(parentRegionCode: String, pageNo: Int, pageSize: Int,
                           cascadeType: CascadeType, resourceType: ResourceType): Single<RegionList> {

        return getIRDSObservable()
                .flatMap { address ->
                    val params = HashMap<String, Any>()
                    params["userId"] = userIndexCode()
                    params["parentIndexCode"] = parentRegionCode
                    params["pageNo"] = pageNo
                    params["pageSize"] = pageSize
                    params["resourceType"] = resourceType.value()
                    params["cascadeFlag"] = cascadeType.value()
                    createApi(address).getSubNodes(getToken(), ApiFactory.toRequestBody(params))
                }
                .map { response -> successData(response) }
    }

    override fun getRegionsByParent2(parentRegionCode: String, pageNo: Int, pageSize: Int,
                                        cascadeType: CascadeType, resourceType: ResourceType,
                                        callback: ResultCallback<RegionList>): Disposable {

        return getRegionsByParent(parentRegionCode, pageNo, pageSize, cascadeType, resourceType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ParentSuccessConsumer(callback),
                        ParentErrorConsumer(callback)
                )
    }

    override fun getDevicesByCodes(deviceCodeList: Array<String>): Single<Array<DeviceBean>> {

        return getIRDSObservable()
                .map { address ->

                    val headers = HashMap<String, Any>()
                    headers["Token"] = getToken()

                    val params = HashMap<String, Any>()
                    params["resourceType"] = ResourceType.ENCODE_DEVICE.value()
                    params["resourceIndexCodes"] = deviceCodeList

                    // execute() blocks whichever thread runs this map, so callers should subscribe
                    // off the main thread; a network exception thrown here ends the Single with
                    // that error.
                    val response: retrofit2.Response<HikApiResponse<Array<DeviceBean>>> = createApi(address).getResources(headers, ApiFactory.toRequestBody(params)).execute()
                    return@map HikApiResponse.parse(response)
                }.map { response ->
                    if (!response!!.isError) {
                        return@map successData(response)
                    }
                    throw HikApiException(response.code, response.msg)
                }
    }

    /**
     * Forwards a successful root-region result to the callback.
     */
    private class RootSuccessConsumer constructor(private val callback: ResultCallback<RegionList>) : Consumer<RegionList> {

        override fun accept(value: RegionList) {

            deliverSuccess(value)
        }

        fun deliverSuccess(data: RegionList) {
            callback.onSuccess(data)
        }
    }

    private class RootErrorConsumer constructor(private val callback: ResultCallback<RegionList>) : ApiErrorConsumer() {

        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {

            deliverError(throwable)
        }

        fun deliverError(throwable: Throwable) {

            // apiException is read only after super.accept has handled the throwable; the message
            // falls back to "unknown error" when it is null.
            super.accept(throwable)
            callback.onError(apiException.errorCode, apiException?.message ?: "unknown error")
        }
    }

    private class ParentSuccessConsumer constructor(private val callback: ResultCallback<RegionList>) : Consumer<RegionList> {

        override fun accept(value: RegionList) {

            deliverSuccess(value)
        }

        fun deliverSuccess(data: RegionList) {
            callback.onSuccess(data)
        }
    }

    /**
     * Handles errors the same way RootErrorConsumer does, for parent-region queries.
     */
    private class ParentErrorConsumer constructor(private val callback: ResultCallback<RegionList>) : ApiErrorConsumer() {

        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {

            deliverError(throwable)
        }

        fun deliverError(throwable: Throwable) {

            super.accept(throwable)
            callback.onError(apiException.errorCode, apiException.message ?: "unknown error")
        }
    }

    /**
     * PAGE_SIZE is the fixed page size for root queries; ROOT_PARENT_INDEX_CODE is the parent code
     * sent when asking for top-level regions.
     */
    companion object {

        /**
         * 默认只请求一页50条
         */
        private const val PAGE_SIZE = 50

        /**
         * 设备根目录
         */
        private const val ROOT_PARENT_INDEX_CODE = "-1"
    }
}
