/*
 * Declares the Retrofit calls to the isfd service that RemoteFaceDetectDataSource runs
 * synchronously with execute(). There are two face-picture uploads (v1 and v2) sent as multipart
 * parts, a picture lookup by query map, and a public-key fetch. Paths are relative, so they
 * resolve against the base address passed to ApiFactory, and each call sends the token in a
 * "Token" header. Every reply is wrapped in HikApiResponse, and the caller checks its success
 * flag.
 */
package hik.common.isms.facedetect.data;

import hik.common.isms.corewrapper.support.HikApiResponse;
import hik.common.isms.facedetect.data.bean.EncryptedParam;
import hik.common.isms.facedetect.data.bean.FaceDetectInfo;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Package-private, so only code in this package, such as RemoteFaceDetectDataSource, builds and
 * calls it.
 */
interface FaceDetectPhoneApiService {
    /***
     * 上传人脸数据
     *
     * @param token 服务Token
     * @param body 请求体
     */
    @Multipart
    @POST("api/personService/v1/uploadPersonFacePicture")
    Call<HikApiResponse<FaceDetectInfo>> upLoadPersonFacePic(@Header("Token") String token
            , @Part List<MultipartBody.Part> body);

    /***
     * 上传加密的人脸数据
     *
     * @param token Token
     * @param body 请求体
     */
    @Multipart
    @POST("api/personService/v2/uploadPersonFacePicture")
    Call<HikApiResponse<FaceDetectInfo>> upLoadPersonFacePicV2(@Header("Token") String token, @Part List<MultipartBody.Part> body);

    /***
     * 请求人脸照片url
     *
     * @param token 服务Token
     * @param query 查询参数
     */
    @GET("api/personService/v1/getPersonFacePicById")
    Call<HikApiResponse<FaceDetectInfo>> getPersonFacePicInfoById(@Header("Token") String token, @QueryMap Map<String, Object> query);

    /**
     * 请求公钥加密数据使用
     *
     * @param token 服务Token
     */
    @GET("api/v1/personSync/getPublicKey")
    Call<HikApiResponse<EncryptedParam>> getPublicKey(@Header("Token") String token);
}
