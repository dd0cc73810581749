/*
 * Declares the Retrofit HTTP endpoints for querying regions, devices, doors, organizations,
 * persons and region privileges on a resource service. Each method maps to one relative path. Most
 * methods send the session token in a header along with a JSON or prebuilt body, and Retrofit
 * generates the implementation from these annotations. Methods returning Single run when
 * subscribed to through RxJava. Methods returning Call run when the caller invokes execute or
 * enqueue on the returned call, so the threading choice differs per endpoint. Device and door
 * details share one path, as do device and door searches; they differ only in how the body is
 * built and how the response is typed.
 */
package hik.common.isms.irdsservice

import hik.common.isms.corewrapper.core.ApiResponse
import hik.common.isms.irdsservice.bean.DeviceBean
import hik.common.isms.irdsservice.bean.DeviceList
import hik.common.isms.irdsservice.bean.DoorBean
import hik.common.isms.irdsservice.bean.DoorList
import hik.common.isms.irdsservice.bean.OrgBean
import hik.common.isms.irdsservice.bean.OrgList
import hik.common.isms.irdsservice.bean.PersonList
import hik.common.isms.irdsservice.bean.PrivilegeRegionIndex
import hik.common.isms.irdsservice.bean.PrivilegeRegionList
import hik.common.isms.irdsservice.bean.RegionBean
import hik.common.isms.irdsservice.bean.RegionList
import hik.common.isms.irdsservice.body.SearchDevicesReq
import hik.common.isms.irdsservice.body.SearchDoorReq
import hik.common.isms.irdsservice.body.SearchOrgReq
import hik.common.isms.irdsservice.body.SearchPersonReq
import hik.common.isms.irdsservice.body.SearchRegionReq

import io.reactivex.Single

import kotlin.jvm.JvmSuppressWildcards

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Instances come from Retrofit.create, and each path resolves against that Retrofit instance's
 * base URL. RequestBody parameters are sent exactly as the caller built them, so the caller sets
 * the media type and content. Typed bodies such as SearchRegionReq, and the Array<String> of
 * checkRegionPrivilege, go through the Retrofit instance's converter. getDeviceDetails takes a
 * whole header map instead of a token, so the caller must put the token into it. The
 * JvmSuppressWildcards marks stop Kotlin from emitting a wildcard value type in the Map signature,
 * which Retrofit would reject. HTTP header names are case-insensitive, so token and Token reach
 * the server alike.
 */
interface IRDSApiService {
    /**
     * 根据区域编号获取区域详情
     */
    @POST("service/rs/v2/regionCatalog/node")
    fun searchRegionDetails(
        @Header("token") token: String,
        @Body body: RequestBody
    ): Call<ApiResponse<Array<RegionBean>>>

    /**
     * 根据区域Keyword搜索区域列表
     */
    @POST("service/rs/v2/regionCatalog/nodesByParams")
    fun searchRegions(
        @Header("token") token: String,
        @Body body: SearchRegionReq
    ): Single<ApiResponse<RegionList>>

    /**
     * 根据设备编号获取设备详情
     */
    @POST("service/rs/v2/resource/resource")
    fun getDeviceDetails(
        @HeaderMap headerMap: Map<String,@JvmSuppressWildcards Any>,
        @Body body: RequestBody
    ): Call<ApiResponse<Array<DeviceBean>>>

    /**
     * 获取父区域下级区域列表
     */
    @POST("service/rs/v2/regionCatalog/subNodes")
    fun getRegionByParent(
        @Header("token") token: String,
        @Body body: RequestBody
    ): Single<ApiResponse<RegionList>>

    /**
     * 根据设备编号获取通道详情
     */
    @POST("service/rs/v2/resource/resource")
    fun getDoorDetails(
        @Header("Token") token: String,
        @Body body: RequestBody
    ): Single<ApiResponse<Array<DoorBean>>>


    /**
     * 获取区域下通道列表
     */
    @POST("service/rs/v2/resource/subResources")
    fun getDoorsByParent(
        @Header("token") token: String,
        @Body body: RequestBody
    ): Single<ApiResponse<DoorList>>


    /**
     * 根据机构编号获取机构详情
     */
    @POST("service/rs/v2/org/orgIndexCode/orgInfo")
    fun getOrgsDetail(
        @Header("token") token: String,
        @Body body: RequestBody
    ): Call<ApiResponse<Array<OrgBean>>>

    /**
     *获取组织下级组织列表
     */
    @POST("service/rs/v2/org/parentOrgIndexCode/subOrgList")
    fun getOrgByParent(
        @Header("token") token: String,
        @Body body: RequestBody
    ): Single<ApiResponse<OrgList>>

    /**
     * 获取组织下人员列表
     */
    @POST("service/rs/v2/person/orgIndexCode/personList")
    fun getPersonByParent(
        @Header("token") token: String,
        @Body body: RequestBody
    ): Single<ApiResponse<PersonList>>

    /**
     *通道模糊搜索
     */
    @POST("service/rs/v2/resource/resourcesByParams")
    fun searchDoors(
        @Header("token") token: String,
        @Body body: SearchDoorReq
    ): Single<ApiResponse<DoorList>>

    /**
     * 高级搜索组织列表
     */
    @POST("service/rs/v2/org/advance/orgList")
    fun searchOrg(
        @Header("token") token: String,
        @Body body: SearchOrgReq
    ): Call<ApiResponse<OrgList>>

    /**
     * 高级搜索人员列表
     */
    @POST("service/rs/v2/person/advance/personList")
    fun searchPerson(
        @Header("token") token: String,
        @Body body: SearchPersonReq
    ): Call<ApiResponse<PersonList>>

    /**
     * 获取权限区域列表
     */
    @GET("api/privilegeService/v1/regions/list")
    fun getPrivilegeRegion(
        @Header("token") token: String,
        @QueryMap queryMap: Map<String,@JvmSuppressWildcards Any>
    ): Call<ApiResponse<PrivilegeRegionList>>

    /**
     * 校验区域权限
     */
    @POST("api/privilegeService/v1/regions/multiverify")
   fun checkRegionPrivilege(@QueryMap queryMap: Map<String,@JvmSuppressWildcards Any>,
                             @Header("token") token: String,
                             @Body body: Array<String>
    ):Call<ApiResponse<PrivilegeRegionIndex>>

    /**
     * 搜索设备列表
     */
    @POST("service/rs/v2/resource/resourcesByParams")
    fun searchDevices(
        @Header("Token") token: String,
        @Body body: SearchDevicesReq
    ): Call<ApiResponse<DeviceList>>
}
