/*
 * Retrofit declarations for two POST endpoints: the sub-region listing returns a reactive Single
 * and takes the token as one header, while the resource lookup returns a Call that the caller must
 * execute and takes its headers from a map.
 */
package hik.common.isms.irdsservice

import hik.common.isms.corewrapper.support.HikApiResponse
import hik.common.isms.irdsservice.bean.DeviceBean
import hik.common.isms.irdsservice.bean.RegionList
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

internal interface IrdsApi {

    /**
     * 获得指定区域的子区域
     */
    @POST("service/rs/v2/regionCatalog/subNodes")
    fun getSubNodes(@Header("token") token: String,
                    @Body body: RequestBody): Single<HikApiResponse<RegionList>>

    /**
     * 获得编码设备
     */
    @POST("service/rs/v2/resource/resource")
    fun getResources(@HeaderMap headerMap: Map<String, Any>,
                     @Body requestBody: RequestBody): Call<HikApiResponse<Array<DeviceBean>>>

}
