package hik.common.isms.facedetect.data;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Face picture upload, URL lookup and download. Results come back through InfoCallback; the remote
 * implementation delivers them on the Android main thread. Each operation has a variant taking an
 * explicit token, while the other uses the token held by the address service.
 */
public interface FaceDetectDataSource {
    /**
     * 上传人脸数据
     * @param personId 人员id
     * @param phoneNum 手机号
     * @param facePicData 人脸数据
     * @param faceDetectInfoInfoCallback 回调函数
     */
    void upLoadPersonFacePicWithPersonId(String personId, String phoneNum, byte[] facePicData, InfoCallback<String> faceDetectInfoInfoCallback);

    /**
     * 上传人脸数据
     * @param personId 人员id
     * @param phoneNum 手机号
     * @param token    用户token
     * @param facePicData 人脸数据
     * @param faceDetectInfoInfoCallback 回调函数
     */
    void upLoadPersonFacePicWithPersonId(String personId, String phoneNum,String token, byte[] facePicData, InfoCallback<String> faceDetectInfoInfoCallback);

    /**
     * 请求人员人脸图片Url
     * @param personId 人员id
     * @param phoneNum 手机号
     * @param faceDetectInfoInfoCallback 回调函数
     */
    void getPersonFacePicWithPersonId(String personId, String phoneNum, InfoCallback<String> faceDetectInfoInfoCallback);

    /**
     * 请求人员人脸图片Url
     * @param personId 人员id
     * @param phoneNum 手机号
     * @param token    用户token
     * @param faceDetectInfoInfoCallback 回调函数
     */
    void getPersonFacePicWithPersonId(String personId, String phoneNum,String token, InfoCallback<String> faceDetectInfoInfoCallback);

    /**
     * 下载人员人脸图片
     * @param url 人员人脸图片Url
     * @param faceDetectInfoInfoCallback 回调函数
     */
    void downloadPersonFacePicByUrl(String url, InfoCallback<GlideUrl> faceDetectInfoInfoCallback);

    /**
     * 下载人员人脸图片
     * @param url 人员人脸图片Url
     * @param token  用户token
     * @param faceDetectInfoInfoCallback 回调函数
     */
    void downloadPersonFacePicByUrl(String url, String token,InfoCallback<GlideUrl> faceDetectInfoInfoCallback);
}
