/*
 * Turns a throwable into message text: timeouts, HTTP errors, connection failures and JSON parsing
 * errors map to fixed string resources, a CropException passes its own message through, and null
 * or anything else yields defaultError.
 */
package hik.business.ebg.fcphone.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import hik.business.ebg.fcphone.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * 根据Throwable得到对应的文字信息
 */

public class ErrorMessages {

    @NonNull
    public static String getErrorMessage(Throwable throwable, String defaultError) {
        // Fetched before the null check, so even a null throwable throws NullPointerException when
        // AppContextHolder has no context yet.
        Context context = AppContextHolder.getAppContext();
        if (throwable == null)
            return defaultError;

        if (throwable instanceof SocketTimeoutException)
            return context.getString(R.string.ebg_fcphone_string_connect_time_out);
        if (throwable instanceof HttpException)
            return context.getString(R.string.ebg_fcphone_string_failed_to_connect_to_server);
        if (throwable instanceof ConnectException)
            return context.getString(R.string.ebg_fcphone_string_network_connection_failed);
        if (throwable instanceof JsonSyntaxException)
            return context.getString(R.string.ebg_fcphone_string_data_parsing_error);
        if (throwable instanceof MalformedJsonException)
            return context.getString(R.string.ebg_fcphone_string_data_parsing_error);

        // This message can be null, because FaceChecker builds some CropExceptions with null text.
        if (throwable instanceof CropException)
            return throwable.getMessage();
        return defaultError;
    }

}
