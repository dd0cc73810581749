/*
 * Talks to the storage service with signed HTTP requests, in three steps. requestStreamId posts to
 * baseUrl and reads back a stream id, sendStreamData posts a whole buffered body under that id,
 * and deleteStream deletes by id. Each request builds the URL pool/resource?subUrl, copies caller
 * headers starting with x-hcs-, and sets Content-Type from the caller's map. It then signs with
 * the same Date object it sent as the Date header and puts the result in Authorization. The id
 * from requestStreamId must be passed unchanged to the two later calls.
 */
package hik.business.ebg.patrolphone.utils.upload;

import com.hikvision.a.a.a.request.RequestSigner;
import okhttp3.internal.http.HttpDate;
import com.hikvision.a.a.a.util.XmlResponseParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class VideoStorageClient extends RequestSigner
{
	/**
	 * Used only by requestStreamId. The send and delete calls build their host from fetch instead.
	 */
	String baseUrl;
	
	/**
	 * @param baseUrl 改实例的Web访问地址
	 * @param accessKey 用户Key
	 * @param secretKey 用户Secret
	 */
	public VideoStorageClient(String baseUrl, String accessKey, String secretKey )
	{
		super(baseUrl, accessKey, secretKey);
		this.baseUrl = baseUrl;
	}
	
	public String requestStreamId(String poolName, String resourceName, Map<String, String> requestHeaders)
	{
		String method = "POST";
		String subUrl = "stream&act=0";
		
		InputStream inputStream = null;
        InputStream errInputStream = null;
        InputStream xmlInputStream = null;
        StringBuffer sb = null;
        BufferedReader bufferedReader = null;
        String streamId = null;
        int httpStatus = -1;
		try
		{
			//拼接存储的Web地址
	        URL url = new URL(baseUrl + "/" + poolName + "/" + resourceName + "?" + subUrl);
	        // One Date instance feeds both the Date header and the signature, so the two agree.
	        Date date = new Date();
	        
	        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
	        conn.setRequestMethod(method);
	        conn.setRequestProperty("Accept-Charset", "UTF-8");
	        conn.setRequestProperty("Content-Length", String.valueOf(0));
	        conn.setRequestProperty("Content-Type", "binary/octet-stream");
	        conn.setRequestProperty("Date", HttpDate.format(date));
	        
	        Map<String, String> headers = new HashMap<String, String>(4);
            String sk = null;
	        // Every caller header is copied into the signing map, but only x-hcs- headers go on
	        // the wire. The loop leaves sk holding the value of the content-type entry if it finds
	        // one. Otherwise sk holds the last value iterated, which depends on map order.
	        if(requestHeaders != null) {
                headers.putAll(requestHeaders);
                Set<Map.Entry<String, String>> es = requestHeaders.entrySet();
                Iterator entries = es.iterator();

                while(entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    String key = (String) entry.getKey();
                    sk = (String) entry.getValue();
                    if(key.startsWith("x-hcs-")) {
                        conn.setRequestProperty(key, sk);
                    }
                    if(key.equals("content-type") || key.equals("Content-Type")) {
                        break;
                    }
                }
                conn.setRequestProperty("Content-Type", sk);
                headers.put("Content-Type", sk);
             }
	        // The signed resource string repeats the URL path and query, so any change to subUrl
	        // or the path must be made in both places.
	        String auth = sign(method, date, poolName, 20, poolName + "/" + resourceName + "?" + subUrl, headers, null, null);
	        conn.setRequestProperty("Authorization", auth);
	        conn.connect();

	        try
	        {
	            httpStatus = conn.getResponseCode();
	            // A status of 400 or more turns the XML error body into an exception message. The
	            // outer catch then makes the method return null.
	            if(httpStatus >= 400){
		            errInputStream = conn.getErrorStream();
		            String error = XmlResponseParser.parseErrorResponse(errInputStream);
		            throw new Exception(error);
	            }
	            inputStream = conn.getInputStream();
	            sb = new StringBuffer();
	            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
	            String str = null;
	            // readLine strips line breaks, so the XML is rebuilt as one concatenated line
	            // before it is parsed.
	            while ((str = bufferedReader.readLine()) != null)
	                sb.append(str);
	            
	            conn.disconnect();
            	byte[]responseXmlBody=(sb.toString()).getBytes("UTF-8");
	            xmlInputStream= new ByteArrayInputStream(responseXmlBody);
	            streamId = StreamIdParser.parseStreamId(xmlInputStream);
	        }
	        finally {
	        	 if (xmlInputStream != null) {
	            	xmlInputStream.close();
	            }
	        	 if (inputStream != null) {
	            	inputStream.close();
	            }
	            if (bufferedReader != null) {
	            	bufferedReader.close();
	            }
	        }
		} catch (Exception e)
		{
			// Any failure, whether URL, I/O, HTTP status or XML, is printed and yields null rather
			// than an exception.
			e.printStackTrace();
			return null;
		}
        // This is the empty string when the response held no matching StreamID element.
        return streamId;
	}

	/**
	 * Unlike the other two calls, this one propagates failures as exceptions. It returns 1 when
	 * the status is below 400.
	 */
	public int sendStreamData(String poolName, String resourceName, Map requestHeaders, String streamId, InputStream inputStream)
			throws Exception {
		String sk = null;
		String strPoolId = null;
		int cachenode = 3;
		String method = "POST";
		String subUrl = "stream&streamid=" + streamId;
		InputStream errInputStream = null;
		OutputStream os = null;
		int httpStatus = -1;
		strPoolId = "http://" + fetch(poolName, resourceName);
		URL url = new URL(strPoolId + "/" + poolName + "/" + resourceName + "?" + subUrl);
		Date date = new Date();

		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// The whole file is buffered in memory. The stream is read to its end, and the size of
		// the buffered data is used as the length.
		ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int n;
		// Memory use grows with the whole stream, and the length must fit in an int for
		// Content-Length.
		while ((n = inputStream.read(chunk)) != -1) {
			bufferStream.write(chunk, 0, n);
		}
		byte[] readBuffer = bufferStream.toByteArray();
		int contentLength = readBuffer.length;
		int bytesRead = contentLength;

		conn.setRequestMethod(method);
		// With redirects off, a 3xx status is returned as is. Because it is below 400, it is
		// treated as success.
		conn.setInstanceFollowRedirects(false);
		conn.setRequestProperty("Content-Length", String.valueOf(contentLength));
		conn.setRequestProperty("Date", HttpDate.format(date));

		Map<String, String> headers = new HashMap<String, String>(4);
		if (requestHeaders != null) {
			headers.putAll(requestHeaders);
			Set<Map.Entry<String, String>> es = requestHeaders.entrySet();
			// This works like the loop in requestStreamId. Both spellings of content-type stop the
			// scan, so sk keeps that entry's value.
			for (Map.Entry entry : es) {
				String key = (String) entry.getKey();
				sk = (String) entry.getValue();
				if (key.startsWith("x-hcs-"))
					conn.setRequestProperty(key, sk);
				if (key.equals("content-type"))
					break;
				if (key.equals("Content-Type"))
					break;
			}
			conn.setRequestProperty("Content-Type", sk);
			headers.put("Content-Type", sk);
		}
		// The buffered body is passed to sign here, where the other requests pass null, so the
		// signature covers the uploaded bytes.
		String auth = sign(method, date, poolName, cachenode, poolName + "/" + resourceName + "?" + subUrl, headers,
				readBuffer, null);
		conn.setRequestProperty("Authorization", auth);
		conn.setDoInput(true);
		conn.setDoOutput(true);

		// Every header must be set before the output stream is opened, because HttpURLConnection
		// rejects header changes once it is connected.
		os = conn.getOutputStream();
		os.write(readBuffer, 0, bytesRead);
		os.flush();
		try {
			httpStatus = conn.getResponseCode();
			if (httpStatus >= 400) {
				errInputStream = conn.getErrorStream();
				String error = XmlResponseParser.parseErrorResponse(errInputStream);
				throw new Exception(error);
			}

		} finally {
			if (errInputStream != null) {
				errInputStream.close();
			}
			// This closes the caller's stream as well, so the caller must not reuse it after this
			// call.
			if (inputStream != null) {
				inputStream.close();
			}
			if (os != null) {
				os.close();
			}
			conn.disconnect();
		}
		return 1;
	}
	
	/**
	 * Always returns null. HTTP and I/O errors are printed and swallowed, so the caller cannot
	 * tell whether the delete succeeded.
	 */
	public String deleteStream(String poolName, String resourceName, Map<String, String> requestHeaders, String streamId)
	{
		String method = "DELETE";
		String subUrl = "stream&streamid=" + streamId;
		String strPoolId = null;

		InputStream errInputStream = null;
		try{
		strPoolId = "http://" + fetch(poolName, resourceName);
		URL url = new URL(strPoolId + "/" + poolName + "/" + resourceName + "?" + subUrl);
        Date date = new Date();
        
        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        conn.setRequestMethod(method);
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        conn.setRequestProperty("Content-Length", String.valueOf(0));
        conn.setRequestProperty("Content-Type", "binary/octet-stream");
        conn.setRequestProperty("Date", HttpDate.format(date));
        
        Map<String, String> headers = new HashMap<String, String>(4);
        String sk = null;
        if(requestHeaders != null) {
             headers.putAll(requestHeaders);
            Set<Map.Entry<String, String>> es = requestHeaders.entrySet();
            Iterator entries = es.iterator();

            while(entries.hasNext()){
                Map.Entry entry = (Map.Entry)entries.next();
                String key = (String)entry.getKey();
                sk = (String)entry.getValue();
                if(key.startsWith("x-hcs-")) {
                    conn.setRequestProperty(key, sk);
                }
                if(key.equals("content-type") || key.equals("Content-Type")) {
                    break;
                }
            }
            conn.setRequestProperty("Content-Type", sk);
            headers.put("Content-Type", sk);
         }
        String auth = sign(method, date, poolName, 20, poolName + "/" + resourceName + "?" + subUrl, headers, null, null);
        conn.setRequestProperty("Authorization", auth);

		conn.connect();
		int httpStatus = conn.getResponseCode();
        if(httpStatus >= 400){
            errInputStream = conn.getErrorStream();
            String error = XmlResponseParser.parseErrorResponse(errInputStream);
            throw new Exception(error);
        }
		// Reached only when the status is below 400. On the error path the connection is left for
		// the catch to skip.
		conn.disconnect();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
