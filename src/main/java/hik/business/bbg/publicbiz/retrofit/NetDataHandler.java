/*
 * Static helpers that turn Retrofit responses, BBGResponse envelopes and arbitrary throwables into
 * either unwrapped data or a BBGException with a code and a user-facing message. handleResponse
 * checks the HTTP layer and reads server codes from error bodies. unwrapResult and
 * unwrapResultChecked check the envelope code, while toBBGException and resolveErrorMessage map
 * other failures to localized strings. handleResponse and unwrapResultChecked also record
 * token-invalid and ctgt-invalid codes in TokenCache, and resolveErrorMessage later consults those
 * records to pick the token-invalid text.
 */
package hik.business.bbg.publicbiz.retrofit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import hik.business.bbg.hipublic.other.Logger2;
import hik.business.bbg.hipublic.utils.StringUtils;
import hik.business.bbg.publicbiz.R;
import hik.business.bbg.publicbiz.cache.TokenCache;
import hik.business.bbg.publicbiz.core.DeviceInfo2;
import hik.business.bbg.publicbiz.model.BBGException;
import hik.business.bbg.publicbiz.model.BBGResponse;
import hik.common.isms.corewrapper.HikApiException;

import io.reactivex.exceptions.CompositeException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Description: 网络响应数据处理类，注意适用范围
 *
 */
public class NetDataHandler {

    private static final String TAG = "NetDataHandler";


    /**
     * Any status other than 200, including other 2xx values, is treated as a failure. For example,
     * a 404 whose error body is {"code":"0x1F","msg":"Token Invalid"} throws BBGException(31,
     * token-invalid text) and records 31 in TokenCache. A 503 with no error body throws code 503
     * with the server-error text.
     */
    @NonNull
    public static <T> T handleResponse(@NonNull Response<T> response) throws BBGException {
        long code = response.code();
        T body = response.body();
        if (code != 200) {
            String message;
            if (code >= 400 && code < 500) {
                message = DeviceInfo2.getString(R.string.bbg_publicbiz_service_not_found);
            } else if (code >= 500 && code < 600) {
                message = DeviceInfo2.getString(R.string.bbg_publicbiz_server_error);
            } else {
                message = DeviceInfo2.getString(R.string.bbg_publicbiz_request_failed);
            }
            //获取错误码错误信息
            ResponseBody responseBody = response.errorBody();
            if (responseBody != null) {
                String realError = null;
                try {
                    // string() consumes the error body, so it can be read only once. Unparsable
                    // JSON lands in the catch, which changes only the logged text; the code and
                    // message keep the values already chosen.
                    JSONObject jsonObject = new JSONObject(responseBody.string());
                    if (jsonObject.has("msg")) {
                        realError = jsonObject.getString("msg");
                    } else if (jsonObject.has("message")) {
                        realError = jsonObject.getString("message");
                    }
                    if (jsonObject.has("code")) {
                        code = parseLongCode(jsonObject.getString("code"));
                        // A token mismatch is recognized only when a code key is also present;
                        // without one, the HTTP status stays as the code and nothing is recorded.
                        if (realError != null && realError.contains("Token Invalid")) {
                            TokenCache.addTokenInvalidCode(code);
                            message = DeviceInfo2.getString(R.string.bbg_publicbiz_token_invalid);
                        }
                    }
                } catch (Exception e) {
                    realError = DeviceInfo2.getString(R.string.bbg_publicbiz_request_failed);
                }
                Logger2.error(TAG, "handleResponse: realError = " + realError);
            }
            throw new BBGException(code, message);
        }
        // A 200 reply with no body still throws, which keeps the @NonNull return contract.
        if (body == null) {
            throw new BBGException(code, DeviceInfo2.getString(R.string.bbg_publicbiz_server_error));
        }
        return body;
    }

    @Nullable
    public static <T> T unwrapResult(@NonNull BBGResponse<T> bbgResponse) throws BBGException {
        return unwrapResultChecked(bbgResponse, false);
    }

    /**
     * For example, code "0x10" with msg null and message "ctgt is error" records 16 as a
     * ctgt-invalid code and throws BBGException(16, that message). A successful envelope with null
     * data returns null, unless dataRequired is set, in which case it throws code -1.
     */
    public static <T> T unwrapResultChecked(@NonNull BBGResponse<T> bbgResponse, boolean dataRequired) throws BBGException {
        if (!bbgResponse.isSuccess()) {
            long longCode = parseLongCode(bbgResponse.getCode());
            // msg takes precedence over message; if both are null, the exception has a null
            // message.
            String message = bbgResponse.getMsg();
            if (message == null) {
                message = bbgResponse.getMessage();
            }
            if (message != null && message.contains("ctgt is error")) {
                TokenCache.addCtgtInvalidCode(longCode);
            }
            throw new BBGException(longCode, message);
        }
        T data = bbgResponse.getData();
        if (dataRequired && data == null) {
            throw new BBGException(-1L, DeviceInfo2.getString(R.string.bbg_publicbiz_response_data_null));
        }
        return data;
    }

    @NonNull
    public static <T> BBGResponse<T> success(@Nullable T data) {
        BBGResponse<T> bbgResponse = new BBGResponse<>();
        bbgResponse.setCode("0");
        bbgResponse.setMsg("success");
        bbgResponse.setMessage("success");
        bbgResponse.setData(data);
        return bbgResponse;
    }

    public static <T> BBGResponse<T> failureWithMessage(@NonNull String message) {
        BBGResponse<T> bbgResponse = new BBGResponse<>();
        bbgResponse.setCode("-1");
        bbgResponse.setMsg(message);
        bbgResponse.setMessage(message);
        return bbgResponse;
    }

    public static <T> BBGResponse<T> failureFromThrowable(@NonNull Throwable e) {
        // An existing BBGException passes through unchanged, so its code survives.
        BBGException bException = toBBGException(e);
        BBGResponse<T> bbgResponse = new BBGResponse<>();
        bbgResponse.setCode(String.valueOf(bException.getLongCode()));
        bbgResponse.setMsg(bException.getMessage());
        bbgResponse.setMessage(bException.getMessage());
        return bbgResponse;
    }

    @NonNull
    public static BBGException toBBGException(@NonNull Throwable e) {
        final String message = e.getMessage();
        String error;
        if (e instanceof HikApiException) {
            int errorCode = ((HikApiException) e).getErrorCode();
            // The int error code is widened to long, and the message is kept as it is, without
            // localization.
            return new BBGException((long) errorCode, message);
        } else if (e instanceof BBGException) {
            return (BBGException) e;
        } else if ((error = (message == null ? e.toString() : message)) != null) {
            error = resolveErrorMessage(e, error);
        }
        // Code -1 is used for every throwable other than the two types above, and the new
        // exception's cause is e's cause, not e itself.
        return new BBGException(-1, error, e.getCause());
    }

    @NonNull
    public static String getErrorMessage(@NonNull Throwable throwable) {
        String defaultMessage = DeviceInfo2.getString(R.string.bbg_publicbiz_request_failed);
        return resolveErrorMessage(throwable, defaultMessage);
    }

    @NonNull
    public static String resolveErrorMessage(@NonNull Throwable throwable, @NonNull final String defaultMessage) {
        // Only the first inner exception of a CompositeException is examined.
        if (throwable instanceof CompositeException) {
            throwable = ((CompositeException) throwable).getExceptions().get(0);
        }

        if (throwable instanceof BBGException) {
            String realError = throwable.getMessage();
            long code = ((BBGException) throwable).getLongCode();
            Logger2.debug(TAG, "handleError: real message = " + realError);
            //优先判断Code
            if (code == 400) {
                return !StringUtils.isDisplayable(realError) ? DeviceInfo2.getString(R.string.bbg_publicbiz_request_failed)
                        : realError;
            } else if (TokenCache.isTokenInvalidCode(code)) {
                return DeviceInfo2.getString(R.string.bbg_publicbiz_token_invalid);
            } else {
                return realError;
            }
        } else if (throwable instanceof HikApiException) {
            return throwable.getMessage();
        } else if (throwable instanceof SocketTimeoutException) {
            return DeviceInfo2.getString(R.string.bbg_publicbiz_connect_timeout);
        } else if (throwable instanceof HttpException) {
            return DeviceInfo2.getString(R.string.bbg_publicbiz_connect_fail);
        } else if (throwable instanceof ConnectException) {
            return DeviceInfo2.getString(R.string.bbg_publicbiz_network_not_available);
        } else if (throwable instanceof JsonSyntaxException) {
            return DeviceInfo2.getString(R.string.bbg_publicbiz_data_parse_exception);
        } else if (throwable instanceof MalformedJsonException) {
            return DeviceInfo2.getString(R.string.bbg_publicbiz_data_parse_exception);
        } else if (throwable instanceof RuntimeException && throwable.getCause() != null) {
            // For example, a RuntimeException wrapping a SocketTimeoutException yields the
            // connect-timeout text. Unwrapping repeats through nested RuntimeExceptions until it
            // reaches a known type or a throwable that is not a RuntimeException with a cause.
            return resolveErrorMessage(throwable.getCause(), defaultMessage);
        } else {
            return defaultMessage;
        }
    }

    /**
     * 解析int code，考虑到可能存在"0x"开头的十六进制数
     *
     * @param code 服务端返回的code
     * @return 如果code为null则返回-1；否则返回code对应的int值
     * @deprecated 推荐解析long型code
     */
    @Deprecated
    public static int parseIntCode(@Nullable final String code) {
        if (code != null) {
            try {
                // Because contains is used, "0x" is stripped wherever it appears: "0x1A" gives 26
                // and "-0x10" gives -16. "0x80000000" exceeds the int range and returns -1,
                // whereas parseLongCode reads it as 2147483648.
                if (code.contains("0x")) {
                    return Integer.parseInt(code.replace("0x", "").toUpperCase(), 16);
                } else {
                    return Integer.parseInt(code);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * 解析long型code，考虑到可能存在"0x"开头的十六进制数
     *
     * @param code 服务端返回的code
     * @return 如果code为null则返回-1；否则返回code对应的long值
     */
    public static long parseLongCode(@Nullable final String code) {
        if (code != null) {
            try {
                // -1 is the result for null input, for non-numeric text such as "abc", and for hex
                // values wider than 63 bits, so it cannot be told apart from a real server code of
                // -1.
                if (code.contains("0x")) {
                    return Long.parseLong(code.replace("0x", "").toUpperCase(), 16);
                } else {
                    return Long.parseLong(code);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return -1L;
            }
        }
        return -1L;
    }

}
