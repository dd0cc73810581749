package hik.common.isms.corewrapper.support;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import okhttp3.Headers;

import retrofit2.Response;

/**
 * 接口返回格式.
 * @param <T> 数据实体
 */
public class HikApiResponse<T> {

    /**
     * 返回的所有数据.
     */
    @SerializedName("data")
    private T data;

    /**
     * 返回的消息码.
     */
    @SerializedName("code")
    private String code;

    /**
     * 返回的消息描述.
     */
    @SerializedName("msg")
    private String msg;

    /**
     * 是否请求异常.
     */
    private boolean error = false;

    /**
     * 响应header.
     */
    private Headers headers;

    private HikApiResponse() {

    }

    /**
     * 构造方法.
     */
    public HikApiResponse(T data, String code, String msg, Headers headers, boolean error) {
        this.data = data;
        this.code = code;
        this.msg = msg;
        this.headers = headers;
        this.error = error;
    }

    /**
     * 请求成功.
     *
     * @param data    业务数据
     * @param headers http响应header
     * @param <T>     返回泛型
     * @return 请求成功
     */
    public static <T> HikApiResponse<T> success(T data, Headers headers) {
        // Code "0" is the only value isSuccess accepts.
        return new HikApiResponse<>(data, "0", "", headers, false);
    }

    /**
     * 请求成功.
     *
     * @param data 业务数据
     * @param <T>  返回泛型
     * @return 请求成功
     */
    public static <T> HikApiResponse<T> success(T data) {
        return new HikApiResponse<>(data, "0", "", null, false);
    }

    /**
     * 请求失败.
     *
     * @param data  业务数据
     * @param code  服务返回code
     *              如果为http错误，code为http状态码，error为true
     * @param msg   服务返回msg
     *              如果为http错误，msg为http message,  error为true
     * @param error 是否失败
     * @param <T>   返回泛型
     * @return 请求失败
     */
    public static <T> HikApiResponse<T> failure(T data, String code, String msg, boolean error) {
        // Headers are always null on failure, so callers cannot read response headers from a
        // failed result.
        return new HikApiResponse<>(data, code, msg, null, error);
    }

    /**
     * 获取业务数据.
     *
     * @return 业务数据
     */
    public T getData() {
        return data;
    }

    /**
     * 获取消息描述.
     *
     * @return 消息描述
     */
    public String getMsg() {
        return msg;
    }

    /**
     * 获取错误码.
     *
     * @return 错误码
     */
    public int getCode() {
        if (code == null) {
            // A server body without the code field: -1, the code of an unknown error.
            return -1;
        }
        //如果包含0x，代表是16进制code值
        if (code.contains("0x")) {
            // A hex code such as "0x1F" gives 31; parse throws NumberFormatException on an empty
            // or non-numeric code.
            return Integer.parseInt(stripHexPrefix(code), 16);
        } else {
            return Integer.parseInt(code);
        }
    }

    /**
     * 请求是否成功.
     *
     * @return 请求成功
     */
    public boolean isSuccess() {
        // An HTTP-level error is never a success even if its code text is "0".
        return !isError() && TextUtils.equals(code, "0");
    }

    /**
     * 请求是否异常.
     *
     * @return 请求异常
     */
    public boolean isError() {
        return error;
    }

    /**
     * 解析Response对象.
     *
     * @param response http请求返回
     * @param <T>      泛型
     * @return 业务数据bean
     */
    public static <T> HikApiResponse<T> parse(@NonNull Response<HikApiResponse<T>> response) {
        if (response.isSuccessful()) {
            HikApiResponse<T> body = response.body();
            // A 204 or empty body is treated as success with null data, so callers must allow null
            // data.
            if (body != null && response.code() != 204) {
                if (TextUtils.equals(body.code, "0")) {
                    return success(body.data, response.headers());
                } else {
                    Log.e("HikApiResponse", "Response.success, code is " + body.code + " , " + body.msg);
                    return failure(body.data, body.code, body.msg, false);
                }
            } else {
                Log.e("HikApiResponse", "Response.success, body == null || response.code() == 204");
                return success(null);
            }
        } else {
            try {
                // errorBody() may be null; the NullPointerException is caught below and falls back
                // to the HTTP message.
                String message = response.errorBody().string();
                if (TextUtils.isEmpty(message)) {
                    message = response.message();
                }
                Log.e("HikApiResponse", "Response.failed, code is " + response.code() + " , " + message);
                // For HTTP failures the code is the HTTP status as text, for example "404", with
                // error set to true.
                return failure(null, response.code() + "", message, true);
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                Log.e("HikApiResponse", "Response.failed, code is " + response.code() + " , " + response.message());
                return failure(null, response.code() + "", response.message(), true);
            }
        }
    }

    /**
     * 除去0x字符串.
     *
     * @param code code字符串
     * @return 不带0x的code字符串
     */
    public String stripHexPrefix(String code) {
        // Removes every "0x", not only a leading one.
        return code.replace("0x", "");
    }

    @Override
    public String toString() {
        return "HikApiResponse{" +
                "data=" + data +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
