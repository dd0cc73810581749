/*
 * Sends HTTP and HTTPS requests and returns each response body as one string, and also cuts a
 * value out of text between two markers and parses it as an int. The HTTPS paths first install a
 * fresh process-wide default TLS socket factory. They then open a connection that uses the
 * platform hostname check, send the POST body or the GET, and read either the success stream or
 * the error stream through inputStream2String. The plain POST path reads only the success stream.
 * It records failures in the static mLastError and mLastErrorDescribe fields, which all callers
 * share and which a successful call does not reset.
 */
package hik.business.bbg.appportal.utils;

import android.annotation.SuppressLint;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * Last NetSDKCode value recorded by httpPostRequest, or -1 if nothing has been recorded yet;
     * being static, every caller and thread sees the same value.
     */
    static int mLastError = -1;
    static String mLastErrorDescribe = "";

    /**
     * Codes written into mLastError: 0 for a socket timeout, 1 for any other failure.
     */
    public class NetSDKCode{
        public static final int HTTP_REQUEST_TIMEOUT = 0;
        public static final int HTTP_REQUEST_EXCEPTION = 1;
    }

    static final HostnameVerifier DEFAULT_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // This delegates to the platform default verifier, so hostnames are still checked.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /*
      *功能:发送POST方式返回json格式
        *入参:servHttpsAddr-需要连接的服务器地址，json入参
        *出参:返回字符串
      */
    public static String httpsPostRequest(String servHttpsAddr, String json){
        // Stays null when the address is empty or any step throws, since the catch below only
        // prints the trace.
        String retJsonS = null;
        if (servHttpsAddr != null && ! servHttpsAddr.equals("")){
            try {
                URL url = new URL(servHttpsAddr);
                // Must run before openConnection, because a new HttpsURLConnection takes whatever
                // default socket factory is in force when it is created.
                trustAllHosts();
                // The cast throws ClassCastException for an http URL; the generic catch turns that
                // into a null result.
                HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
                con.setHostnameVerifier(DEFAULT_VERIFIER);
                con.setConnectTimeout(10000);
                // Reads time out after 5 s here, half the 10 s used by the other two request
                // methods.
                con.setReadTimeout(5 * 1000); // 读取超时
                con.setDoInput(true);// 允许输入流
                // Enabling output with no explicit request method makes HttpURLConnection send a
                // POST.
                con.setDoOutput(true);// 允许输出流
                OutputStream outputStream = con.getOutputStream();
                DataOutputStream out = new DataOutputStream(outputStream);
                // The body is sent as UTF-8 bytes; a null json throws here and the method returns
                // null.
                out.write(json.getBytes("utf-8"), 0, json.getBytes("utf-8").length);
                out.flush();
                if(null != outputStream){
                    outputStream.close();
                }
                out.close();
                InputStream is = null;
                InputStream errstream = null;
                InputStream inputStream;
                // getResponseCode completes the exchange; for any status other than 200 the body
                // is read from the error stream, so server error text is returned just like a
                // normal result.
                if (con.getResponseCode() == HttpsURLConnection.HTTP_OK )
                {
                    is = con.getInputStream();
                    inputStream = new BufferedInputStream(is);
                }
                else
                {
                    errstream = con.getErrorStream();
                    inputStream = new BufferedInputStream(errstream);
                }
                retJsonS = inputStream2String(inputStream);
                if(null != is){
                    is.close();
                }
                if(null != errstream)
                {
                    errstream.close();
                }
                inputStream.close();
                if(null != con)
                {
                    con.disconnect();
                }

            } catch(Exception e) {
                e.printStackTrace();
            }
        }else{
            LogUtil.d(TAG, "servHttpsAddr 空 ");
        }
        return retJsonS;
    }

    /*
     *功能:将默认SSL工厂设置为使用系统默认的证书校验
     */
    @SuppressLint("TrulyRandom")
    private static void trustAllHosts() {
        // Creates a new TLS context on every request and makes it the process-wide default, so it
        // affects every HttpsURLConnection opened afterwards, not only the ones made here.
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the platform's installed ones, so
            // server certificates are still checked against the system store.
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * inputstream转换字符串
     */
    private static String inputStream2String(InputStream in) {
        // Reads UTF-8 text line by line; readLine drops line terminators, so a body of "a\nb"
        // comes back as "ab".
        BufferedReader buf = null;
        try
        {
            buf = new BufferedReader( new InputStreamReader(in, "utf-8"));
        } catch( UnsupportedEncodingException e)
        {
            e.printStackTrace();
            // Null is returned only when the UTF-8 reader cannot be created.
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        String line;
        try
        {
            while ((line = buf.readLine()) != null)
            {
                buffer.append(line);
            }
        }
        catch( IOException e)
        {
            // If reading fails partway, the text read so far is still returned rather than null.
            e.printStackTrace();
        } finally
        {
            try
            {
                // Closing the reader also closes the stream that was passed in.
                buf.close();
            }
            catch( IOException e)
            {
                e.printStackTrace();
            }
        }
        return buffer.toString();
    }

    /*
     *功能:发送GET方式返回json格式
       *入参:servAddr-需要连接的服务器地址
       *出参:返回字符串
     */
    public static String httpsGetRequest(String servAddr){
        // A null or empty address returns "", while a failure inside getSslRequest returns null,
        // so callers can get two different empty results.
        String jsonResult = "";
        if (servAddr != null && !servAddr.equals("")){
            try{
                jsonResult = getSslRequest(servAddr);
            }catch(Exception e){
                // Catches what getSslRequest lets through, such as the ClassCastException for a
                // non-https URL, and then returns "".
                LogUtil.d("sslGetRequest verifyHttpsUrl fail");
            }
        }
        return jsonResult;
    }

    /*
    *功能:基于SSL的验证 GET方式
      *入参:servHttpUrl-需要连接的服务器地址
      *出参:返回字符串
    */
    private static String getSslRequest(String servHttpUrl) {
        BufferedInputStream inputStream = null;
        String jsonResult = null;
        HttpURLConnection httpConn = null;
        try {
            URL url = new URL(servHttpUrl);
            trustAllHosts();
            // The cast on the next line lets only https URLs through; for other schemes it throws
            // an exception that the catches below do not handle.
            httpConn = (HttpURLConnection) url.openConnection();
            ((HttpsURLConnection) httpConn).setHostnameVerifier(DEFAULT_VERIFIER);
            httpConn.setConnectTimeout(10000);
            httpConn.setReadTimeout(10000); // 读取超时
            httpConn.setDoInput(true);// 允许输入流
            httpConn.setRequestMethod("GET");
            httpConn.setRequestProperty("Content-type", "text/xml; charset=utf-8");
            // As in httpsPostRequest, a non-200 response still returns its error body.
            if ( httpConn.getResponseCode() == HttpURLConnection.HTTP_OK )
            {
                inputStream = new BufferedInputStream(httpConn.getInputStream());
            }
            else
            {
                inputStream = new BufferedInputStream(httpConn.getErrorStream());
            }
            jsonResult = inputStream2String(inputStream);
            inputStream.close();
            // Set to null so the finally block does not close the stream a second time.
            inputStream = null;
        } catch ( MalformedURLException e )
        {
            e.printStackTrace();
        } catch ( ProtocolException e )
        {
            e.printStackTrace();
        } catch (IOException e )
        {
            e.printStackTrace();
        } finally
        {
            if ( inputStream != null )
            {
                try
                {
                    inputStream.close();
                } catch ( IOException e )
                {
                    e.printStackTrace();
                }
            }
            //关闭连接，释放资源
            if( httpConn != null )
            {
                httpConn.disconnect();
            }
        }
        return jsonResult;
    }

    /*
      *功能:获取文本中startKey与endKey之间的值
        *入参:strFile,startKey,endKey
        *出参:value
      */
    public static String getValue(String strFile, String startKey,String endKey) {
        String value = "";

        if (null == strFile || strFile.isEmpty()) {
            return value;
        }

        // Both markers must be present, otherwise "" is returned; the first occurrence of each is
        // used, e.g. "<a>12</a>" with "<a>" and "</a>" gives posStart 0, posEnd 5, substring(3, 5)
        // = "12".
        if (strFile.contains(startKey) && strFile.contains(endKey)) {
            int posStart = strFile.indexOf(startKey);
            int posEnd = strFile.indexOf(endKey);
            value = strFile.substring(posStart + startKey.length(), posEnd);
        }
        return value;
    }

    /*
     *功能:获取文本中startKey与endKey之间的值并转换为int，失败返回-1
       *入参:strFile,startKey,endKey
       *出参:value
     */
    public static int getIntegerValue(String strFile, String startKey,String endKey) {
        // -1 is returned when the markers are missing (the empty string fails to parse) or the
        // text is not an integer, so a real value of -1 looks the same as a failure.
        int value = -1;
        try
        {
            String strValue = getValue(strFile, startKey, endKey);
            value = Integer.parseInt(strValue);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return value;
    }

    /*
      *功能:string转换为int，失败返回-1
        *入参:strFile
        *出参:value
      */
    public static int getIntegerValue(String strFile) {
        // Same -1 convention: "42" gives 42, while " 42" or null gives -1.
        int value = -1;
        try
        {
            value = Integer.parseInt(strFile);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return value;
    }

    /*
     *功能:基于HttpURLConnection的POST请求，可作为Http请求统一调用函数
       *入参:servHttpUrl-需要连接的服务器地址，json入参
       *出参:返回字符串
     */
    public static String httpPostRequest(String servHttpUrl, String json) {
        // Stays null on any failure; the reason is left in mLastError and mLastErrorDescribe.
        String jsonResult = null;
        HttpURLConnection httpConn = null;
        DataOutputStream out = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        BufferedInputStream bufferedInputStream = null;
        if ( servHttpUrl != null &&  servHttpUrl.length() > 0 )
        {
            try
            {
                URL url = new URL(servHttpUrl);
                // No TLS context or hostname verifier is set here, so an https URL uses whatever
                // default socket factory was last installed, for example by trustAllHosts.
                httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setConnectTimeout(10000);
                httpConn.setReadTimeout(10 * 1000); // 读取超时
                httpConn.setDoInput(true);// 允许输入流
                httpConn.setDoOutput(true);// 允许输出流
                httpConn.setRequestMethod("POST");
                httpConn.setRequestProperty("Content-type", "text/xml; charset=utf-8");
                outputStream = httpConn.getOutputStream();
                out = new DataOutputStream(outputStream);
                // getBytes() with no argument encodes with the platform default charset, unlike
                // the explicit UTF-8 used in httpsPostRequest.
                out.write( json.getBytes(), 0, json.getBytes().length );
                out.flush();
                out.close();
                // Only the success stream is read; for a status of 400 or above getInputStream
                // throws IOException, which is recorded below as HTTP_REQUEST_EXCEPTION and no
                // body is returned.
                inputStream = httpConn.getInputStream();
                bufferedInputStream = new BufferedInputStream(inputStream);
                jsonResult = inputStream2String(bufferedInputStream);
            }
            catch ( SocketTimeoutException e )
            {
                // This catch has to come before the IOException catch because
                // SocketTimeoutException is a subclass of it; it covers both connect and read
                // timeouts.
                e.printStackTrace();
                mLastError = NetSDKCode.HTTP_REQUEST_TIMEOUT;
                mLastErrorDescribe = "Connect time out";    //连接超时
                LogUtil.d(TAG, mLastErrorDescribe);
            }
            catch ( MalformedURLException e )
            {
                e.printStackTrace();
                mLastError = NetSDKCode.HTTP_REQUEST_EXCEPTION;
                mLastErrorDescribe = "Malformed URL Exception";
                LogUtil.d(TAG, mLastErrorDescribe);
            }
            catch ( IOException e )
            {
                e.printStackTrace();
                mLastError = NetSDKCode.HTTP_REQUEST_EXCEPTION;
                mLastErrorDescribe = "IOException";
                LogUtil.d(TAG, mLastErrorDescribe);
            }
            catch ( Exception e )
            {
                e.printStackTrace();
                mLastError = NetSDKCode.HTTP_REQUEST_EXCEPTION;
                mLastErrorDescribe = "Http Other request exception";
                LogUtil.d(TAG, mLastErrorDescribe);
            }
            finally
            {
                // A failure while closing overwrites any error recorded above with the IOException
                // code, even after a successful read.
                try
                {
                    if ( bufferedInputStream != null )
                        bufferedInputStream.close();
                    if ( out != null )
                        out.close();
                    if ( outputStream != null )
                        outputStream.close();
                    if ( inputStream != null )
                        inputStream.close();
                }
                catch ( IOException e )
                {
                    e.printStackTrace();
                    mLastError = NetSDKCode.HTTP_REQUEST_EXCEPTION;
                    mLastErrorDescribe = "IOException";
                }

                //关闭连接，释放资源
                if( httpConn !=null )
                {
                    // disconnect still runs when a close throws, because that exception is caught
                    // just above.
                    httpConn.disconnect();
                }
            }
        }
        else
        {
            LogUtil.d(TAG, "input param error");
            // A null or empty URL returns null without touching mLastError.
            return null;
        }
        return jsonResult;
    }
}
