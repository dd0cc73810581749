/*
 * Shared base for the protocol clients that turns Retrofit responses and network exceptions into
 * last-error records in HiErrorManager under module "hi.core.server". getResponseBody returns the
 * typed body only for a fully successful reply. Otherwise it returns null after recording why, so
 * subclasses need only a null check.
 */
package hik.common.hi.core.server.client.main.protocol;

import com.gxlog.GLog;

import hik.common.hi.core.server.client.main.entity.response.BaseResponse;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * <功能详细描述>获取业务请求返回结果的基类
 */
abstract class HiBaseApiImpl {

	private final static String TAG = "HiLoginApiImplDefault";

	/**
	 * <功能描述> 处理连接失败的逻辑
	 */
	protected void dealWithConnectFailedEvent(IOException exception) {

		// The cause's class must equal CertificateException exactly; a subclass such as
		// CertificateExpiredException takes the generic connect-failed branch.
		Throwable throwable = exception.getCause();

		// 是否是证书校验失败
		if (null != throwable && throwable.getClass().equals(CertificateException.class)) {
			HiErrorManager.setLastError("hi.core.server",
					50335749, exception.getMessage());
		} else {
			// 连接服务端失败
			HiErrorManager.setLastError("hi.core.server", 50335747,
					"connect server failed");
			exception.printStackTrace();
		}
	}

	HiError getError(int code) {
		return getError(code, "", null);
	}

	HiError getError(int code, String message) {
		return getError(code, message, null);
	}

	HiError getError(int code, String message, Map<String, Object> innerError) {
		return new HiError("hi.core.server", code, message, innerError);
	}

	<T extends BaseResponse> T getResponseBody(Response<T> response) {
		// 响应码
		if (null == response) {
			GLog.d(TAG, "response is null ");
			HiErrorManager.setLastError("hi.core.server",
					50335745, "response is null");
			return null;
		}
		// Only status 200 passes; 201 or 204 are treated as errors too.
		if (response.code() != 200) {
			GLog.d(TAG, "http status code error : " + response.code());
			ResponseBody bodyError = response.errorBody();
			if (null == bodyError) {
				GLog.d(TAG, "errorBody is null");
				HiErrorManager.setLastError("hi.core.server",
						50335748, "response errorBody is null");
				return null;
			}
			String msg = null;
			// Starts as the HTTP status and is replaced by the body's "code" when present: for a
			// 401 whose body is {"code":"0x1A"} the recorded code is 26. An unreadable body keeps
			// 401 and a null message.
			String code = response.code() + "";
			try {
				String respStr = bodyError.string();
				JSONObject jsonObject = new JSONObject(respStr);
				if (jsonObject.has("msg")) {
					msg = jsonObject.getString("msg");
				}
				if (jsonObject.has("code")) {
					code = jsonObject.getString("code");
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			// parseIntByCode is not guarded here, so a non-numeric code throws
			// NumberFormatException out of this method.
			HiErrorManager.setLastError(getError(parseIntByCode(code), msg));
			return null;
		}

		T body = response.body();
		if (null == body) {
			GLog.d(TAG, "body is null");
			HiErrorManager.setLastError("hi.core.server",
					50335748, "response body is null");
			return null;
		}
		// 错误码
		if (!"0".equals(body.code)) {
			// Success needs code to be exactly the string "0"; "00" or "0x0" counts as an error
			// even though it parses to 0.
			GLog.d(TAG, "error code ：" + body.code);
			HiErrorManager.setLastError(getError(parseIntByCode(body.code), body.msg));
			return null;
		}
		return body;
	}

	String getServerAddressWithoutHttp(String url) {
		if (url.startsWith("http://")) {
			url = url.substring("http://".length());
		} else if (url.startsWith("https://")) {
			url = url.substring("https://".length());
		}

		int index = url.lastIndexOf(":");
		if (index < 0) {
			index = url.indexOf("/");
			if (index < 0) {
				return url;
			}
		}
		return url.substring(0, index);
	}

	/**
	 * 解析十进制或以0x开头的十六进制错误码
	 */
	protected int parseIntByCode(String code) {
		// "0x1F" parses as 31 and "12" as 12; a value past Integer.MAX_VALUE such as "0x80000000",
		// or a null code, throws.
		int radix = 10;
		if(code.startsWith("0x") || code.startsWith("0X")){
			radix = 16;
			code = code.substring(2) ;
		}
		return Integer.parseInt(code, radix);
	}
}
