/*
 * Uploads and looks up a person's face picture on the isfd service, or prepares one for display,
 * and reports back through InfoCallback on the Android main thread. Each upload or lookup first
 * resolves the service address through getISFDObservable, then makes blocking Retrofit calls
 * inside map, and ends in a Consumer for success and an ApiErrorConsumer that passes apiException
 * to onError. The isfd component version chooses the protocol. At 1.3.0 or above, uploads are
 * RSA-encrypted with a fetched public key and sent to v2. At 1.4.100 or above, display URLs carry
 * the picture path Base64-encoded. Overloads that take a token use it for the main request in
 * place of getToken().
 */
package hik.common.isms.facedetect.data;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.gxlog.GLog;

import hik.common.hi.core.server.client.main.utils.VersionCompareUtils;
import hik.common.isms.corewrapper.ApiErrorConsumer;
import hik.common.isms.corewrapper.HikApiException;
import hik.common.isms.corewrapper.api.ApiFactory;
import hik.common.isms.corewrapper.support.AddressService;
import hik.common.isms.corewrapper.support.HikApiResponse;
import hik.common.isms.facedetect.RSAUtils;
import hik.common.isms.facedetect.data.bean.EncryptedParam;
import hik.common.isms.facedetect.data.bean.FaceDetectInfo;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * getAddressObservable, getToken and getComponentVersion are inherited from AddressService, and
 * every request here depends on them.
 */
class RemoteFaceDetectDataSource extends AddressService implements FaceDetectDataSource {

    /**
     * Used both as the component id for address lookup and as the key for every version check
     * below.
     */
    private static final String ISFD_COMPONENTID = "isfd";
    private static final String ISFD_SERVICETYPE = "isfd";

    private static final String TAG = "RemoteFaceDetectDataSource";

    /**
     * Because the constructor is private, instances come only from the factory below, which makes
     * a new object on every call rather than sharing one.
     */
    private RemoteFaceDetectDataSource() {
    }

    static RemoteFaceDetectDataSource getRemoteFaceDetectDataSource() {
        return new RemoteFaceDetectDataSource();
    }

    /**
     * Emits the base address of the isfd service; every upload and lookup chains from this.
     */
    private Single<String> getISFDObservable() {
        return getAddressObservable(ISFD_COMPONENTID, ISFD_SERVICETYPE);
    }

    /**
     * The Disposable from subscribe is dropped, so the request cannot be cancelled from here and
     * the callback runs whenever the request finishes.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getPersonFacePicWithPersonId(final String personId, final String phoneNum, final InfoCallback<String> faceDetectInfoInfoCallback) {
        // A one-slot array lets the anonymous map function hand the resolved address to the later
        // subscriber, since captured locals must be final.
        final String[] isfdAddress = new String[1];
        getISFDObservable()
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String url) throws Exception {
                        // Saved before the request so that the success branch can build the
                        // display URL against the same address.
                        isfdAddress[0] = url;
                        Map<String, Object> query = new HashMap<>();
                        query.put("personId", personId);
                        query.put("phone", phoneNum);
                        // execute() blocks on whatever thread the address Single emits on; a
                        // non-success reply is turned into a HikApiException by successData and
                        // reaches onError.
                        HikApiResponse<FaceDetectInfo> response = HikApiResponse.parse(getFaceDetectPhoneApiService(url).getPersonFacePicInfoById(getToken(),query).execute());
                        FaceDetectInfo faceDetectInfo = successData(response);
                        // RxJava 2 does not allow map to return null, so an empty string stands
                        // for "no picture" and the subscriber turns it back into null.
                        return faceDetectInfo == null || TextUtils.isEmpty(faceDetectInfo.getPictureUrl()) ? "" : faceDetectInfo.getPictureUrl();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String pictureUrl) throws Exception {
                        // A missing picture counts as success with a null URL, not as an error.
                        if (TextUtils.isEmpty(pictureUrl)) {
                            faceDetectInfoInfoCallback.onSuccess(null);
                        } else {
                            String url = getFormatImageUrl(isfdAddress[0], pictureUrl, personId);
                            faceDetectInfoInfoCallback.onSuccess(url);
                        }
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // super.accept handles the throwable first; apiException is then read and
                        // passed to the callback.
                        super.accept(throwable);
                        faceDetectInfoInfoCallback.onError(apiException);
                    }
                });

    }

    /**
     * Same flow as the overload above, except that the lookup request sends the caller's token.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getPersonFacePicWithPersonId(final String personId, final String phoneNum, final String token, final InfoCallback<String> faceDetectInfoInfoCallback) {
        final String[] isfdAddress = new String[1];
        getISFDObservable()
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String url) throws Exception {
                        isfdAddress[0] = url;
                        Map<String, Object> query = new HashMap<>();
                        query.put("personId", personId);
                        query.put("phone", phoneNum);
                        HikApiResponse<FaceDetectInfo> response = HikApiResponse.parse(getFaceDetectPhoneApiService(url).getPersonFacePicInfoById(token,query).execute());
                        FaceDetectInfo faceDetectInfo = successData(response);
                        return faceDetectInfo == null || TextUtils.isEmpty(faceDetectInfo.getPictureUrl()) ? "" : faceDetectInfo.getPictureUrl();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String pictureUrl) throws Exception {
                        if (TextUtils.isEmpty(pictureUrl)) {
                            faceDetectInfoInfoCallback.onSuccess(null);
                        } else {
                            String url = getFormatImageUrl(isfdAddress[0], pictureUrl, personId);
                            faceDetectInfoInfoCallback.onSuccess(url);
                        }
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        faceDetectInfoInfoCallback.onError(apiException);
                    }
                });

    }

    /**
     * Builds the URL the service serves the picture from. An empty address or path gives "". The
     * address is joined directly before "api/", so it is expected to end with a slash.
     */
    private String getFormatImageUrl(String isfdAddress, String pictureUrl, String personId) {
        if (TextUtils.isEmpty(isfdAddress) || TextUtils.isEmpty(pictureUrl)) {
            return "";
        }
        String version = getComponentVersion(ISFD_COMPONENTID);
        // A version ranked at or above 1.4.100 selects v2. A version between 1.3.0 and 1.4.100
        // still gets v1 display URLs, even though its uploads already go encrypted to v2.
        if (VersionCompareUtils.compareVersion(version, "1.4.100") >= 0) {
            // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP drops line breaks, so
            // the encoded path can sit in a query parameter as is.
            String value = Base64.encodeToString(pictureUrl.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
            return MessageFormat.format("{0}api/personService/v2/showPersonFacePicture?picUrl={1}&personId={2}", isfdAddress, value, personId);
        }
        // v1 puts the picture path into the query string without any encoding.
        return MessageFormat.format("{0}api/personService/v1/showPersonFacePicture?picUrl={1}&personId={2}", isfdAddress, pictureUrl, personId);
    }

    /**
     * Fetches no bytes itself; it wraps the URL and a Token header in a GlideUrl so Glide can load
     * the picture with authentication later.
     */
    @SuppressLint("CheckResult")
    @Override
    public void downloadPersonFacePicByUrl(final String pictureUrl, final InfoCallback<GlideUrl> faceDetectInfoInfoCallback) {
        Single.create(new SingleOnSubscribe<GlideUrl>() {
            @Override
            public void subscribe(SingleEmitter<GlideUrl> emitter) throws Exception {
                // The token is read at subscription on the io thread, and any exception while
                // building the GlideUrl goes to onError.
                LazyHeaders headers = new LazyHeaders.Builder()
                        .addHeader("Token", getToken())
                        .build();
                GlideUrl glideUrl = new GlideUrl(pictureUrl, headers);
                emitter.onSuccess(glideUrl);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GlideUrl>() {
                    @Override
                    public void accept(GlideUrl glideUrl) throws Exception {
                        faceDetectInfoInfoCallback.onSuccess(glideUrl);
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        faceDetectInfoInfoCallback.onError(apiException);
                    }
                });

    }

    /**
     * Same as above, except that the header carries the caller's token instead of getToken().
     */
    @SuppressLint("CheckResult")
    @Override
    public void downloadPersonFacePicByUrl(final String pictureUrl, final String token, final InfoCallback<GlideUrl> faceDetectInfoInfoCallback) {
        Single.create(new SingleOnSubscribe<GlideUrl>() {
            @Override
            public void subscribe(SingleEmitter<GlideUrl> emitter) throws Exception {
                LazyHeaders headers = new LazyHeaders.Builder()
                        .addHeader("Token", token)
                        .build();
                GlideUrl glideUrl = new GlideUrl(pictureUrl, headers);
                emitter.onSuccess(glideUrl);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GlideUrl>() {
                    @Override
                    public void accept(GlideUrl glideUrl) throws Exception {
                        faceDetectInfoInfoCallback.onSuccess(glideUrl);
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        faceDetectInfoInfoCallback.onError(apiException);
                    }
                });

    }

    /**
     * Resolves the address, encrypts the picture if the service version needs it, uploads it, and
     * returns the stored picture URL.
     */
    @SuppressLint("CheckResult")
    @Override
    public void upLoadPersonFacePicWithPersonId(final String personId, final String phoneNum, final byte[] facePicData
            , final InfoCallback<String> faceDetectInfoInfoCallback) {
        getISFDObservable()
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String url) throws Exception {
                        // At 1.3.0 or above this throws when no usable public key comes back, so
                        // the upload never starts and the callback gets onError.
                        byte[] data = getEncryptData(url, facePicData);
                        HikApiResponse<FaceDetectInfo> faceDetectInfoHikApiResponse = getFaceDetectInfoHikApiResponse(url, data, personId, phoneNum, getToken());
                        FaceDetectInfo faceDetectInfo = successData(faceDetectInfoHikApiResponse);
                        // Unlike the lookup, a missing URL reaches onSuccess as "" rather than
                        // null.
                        return faceDetectInfo == null || faceDetectInfo.getPictureUrl() == null ? "" : faceDetectInfo.getPictureUrl();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String pictureUrl) throws Exception {
                        faceDetectInfoInfoCallback.onSuccess(pictureUrl);
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        faceDetectInfoInfoCallback.onError(apiException);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void upLoadPersonFacePicWithPersonId(final String personId, final String phoneNum, final String token, final byte[] facePicData
            , final InfoCallback<String> faceDetectInfoInfoCallback) {
        getISFDObservable()
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String url) throws Exception {
                        // The public-key request inside getEncryptData still uses getToken(), even
                        // in this overload; only the upload itself sends the given token.
                        byte[] data = getEncryptData(url, facePicData);
                        HikApiResponse<FaceDetectInfo> faceDetectInfoHikApiResponse = getFaceDetectInfoHikApiResponse(url, data, personId, phoneNum, token);
                        FaceDetectInfo faceDetectInfo = successData(faceDetectInfoHikApiResponse);
                        return faceDetectInfo == null || faceDetectInfo.getPictureUrl() == null ? "" : faceDetectInfo.getPictureUrl();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String pictureUrl) throws Exception {
                        faceDetectInfoInfoCallback.onSuccess(pictureUrl);
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        faceDetectInfoInfoCallback.onError(apiException);
                    }
                });
    }

    /**
     * Picks the upload endpoint and the form layout by version. The threshold matches
     * getEncryptData, so encrypted data goes to v2 and raw data to v1.
     */
    private HikApiResponse<FaceDetectInfo> getFaceDetectInfoHikApiResponse(String isfdUrl, byte[] data, String personId, String phoneNum, String token) throws IOException {
        String isfdVersion = getComponentVersion(ISFD_COMPONENTID);
        HikApiResponse<FaceDetectInfo> result;
        // The version is read again here, separately from getEncryptData, so both reads must
        // return the same value for data and endpoint to match.
        if (VersionCompareUtils.compareVersion(isfdVersion, "1.3.0") >= 0) {
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // v2 takes the encrypted bytes as a Base64 text field. DEFAULT inserts line breaks,
            // and the server is expected to accept them.
            builder.addFormDataPart("picFile", Base64.encodeToString(data, Base64.DEFAULT));
            builder.addFormDataPart("personId", personId);
            builder.addFormDataPart("phone", phoneNum);
            // The built body is split into parts because the Retrofit method takes a list of
            // parts.
            result = HikApiResponse.parse(getFaceDetectPhoneApiService(isfdUrl).upLoadPersonFacePicV2(token, builder.build().parts()).execute());
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // v1 sends the raw bytes as a JPEG file part named picFile.jpg.
            builder.addFormDataPart("picFile", "picFile.jpg",RequestBody.create(MediaType.parse("image/jpeg"), data));
            builder.addFormDataPart("personId", personId);
            builder.addFormDataPart("phone", phoneNum);
            result = HikApiResponse.parse(getFaceDetectPhoneApiService(isfdUrl).upLoadPersonFacePic(token, builder.build().parts()).execute());
        }
        return result;
    }

    /**
     * Returns the RSA-encrypted picture at 1.3.0 or above and the unchanged input below that. The
     * key is fetched fresh from the service on every upload.
     */
    private byte[] getEncryptData(String isfdUrl, byte[] facePicData) throws Exception {
        byte[] resultData = null;
        String isfdVersion = getComponentVersion(ISFD_COMPONENTID);
        if (VersionCompareUtils.compareVersion(isfdVersion, "1.3.0") >= 0) {
            EncryptedParam encryptedParam = successData(HikApiResponse.parse(getFaceDetectPhoneApiService(isfdUrl).getPublicKey(getToken()).execute()));
            if (encryptedParam != null && !TextUtils.isEmpty(encryptedParam.getPublicKey())) {
                // Backslashes are removed before Base64 decoding, since they are not Base64
                // characters.
                String publicKey = encryptedParam.getPublicKey().replace("\\","");

                // The public key is written to the debug log on each upload.
                GLog.d(TAG, "getEncryptData() publicKey:" + publicKey);
                resultData = RSAUtils.encryptByPublicKeyForSpilt(facePicData, Base64.decode(publicKey,Base64.DEFAULT));
            }
            // The v2 upload only takes encrypted picture data
            if (resultData == null || resultData.length == 0) {
                // Raised inside map, so it reaches the ApiErrorConsumer and the caller's onError.
                throw new IllegalStateException("Unable to encrypt face picture data: public key is unavailable");
            }
            return resultData;
        }
        // Older versions take the raw picture data
        return facePicData;
    }

    /**
     * Turns a failed response into a HikApiException carrying the server code and message. On
     * success it returns the data, which may still be null, so callers check for null.
     */
    private static <T> T successData(HikApiResponse<T> response) {
        if (!response.isSuccess()) {
            throw new HikApiException(response.getCode(), response.getMsg());
        }

        return response.getData();
    }

    /**
     * Builds the service against the address resolved for this request, so every call targets the
     * base URL just looked up.
     */
    private FaceDetectPhoneApiService getFaceDetectPhoneApiService(String isfdUrl) {
        return ApiFactory.getInstance().create(FaceDetectPhoneApiService.class, isfdUrl);
    }

}
