/*
 * Builds signed HTTP requests for an object storage service, given an endpoint URL and an
 * access/secret key pair. sign asks buildStringToSign for a newline-separated string, which for
 * some numeric operation codes includes an MD5 of either the XML from buildXmlBody or a raw byte
 * buffer. string2sign then HMAC-SHA1s that string with the secret key to form an Authorization
 * value. fetch uses this path for one GET that asks where an object is located and parses the
 * answer from the XML reply.
 */
package com.hikvision.a.a.a.request;

import com.hikvision.a.a.a.multipart.MultipartPart;
import com.hikvision.a.a.a.util.CryptoUtils;
import okhttp3.internal.http.HttpDate;
import com.hikvision.a.a.a.util.XmlResponseParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestSigner {

    /**
     * Base URL prefix for request paths. fetch joins it to the bucket and key with slashes, so a
     * trailing slash here would produce a double slash in the path.
     */
    private String endpoint;
    /**
     * The access key is sent in clear inside the Authorization value, while the secret key is only
     * used to key the HMAC and never goes into a header.
     */
    private String accessKey;
    private String secretKey;

    public RequestSigner(String endpoint, String accessKey, String secretKey) {
        this.endpoint = endpoint;
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    /**
     * Asks for the location of objectKey in bucketName using the bestnode query and returns the
     * location string parsed from the XML reply. A status of 400 or more throws an Exception
     * carrying the parsed error message.
     */
    @SuppressWarnings("unchecked")
    public String fetch(String bucketName, String objectKey) throws Exception{
        // Bucket and key are concatenated without URL encoding, so callers must pass names that
        // are already valid in a URL path.
        URL mUrl = new URL(endpoint + "/" + bucketName + "/" + objectKey + "?bestnode");
        Date mDate;
        HttpURLConnection mCon;
        BufferedReader reader = null;
        ByteArrayInputStream buffer = null;
        InputStream is = null;
        try {
            // One Date instance feeds both the Date header and the signature, so the server can
            // rebuild the identical string to sign. Taking two separate timestamps could let them
            // differ by a second.
            mDate = new Date();
            mCon = (HttpURLConnection) mUrl.openConnection();
            mCon.setRequestMethod("GET");
            mCon.setRequestProperty("Accept-Charset", "UTF-8");
            mCon.setRequestProperty("Date", HttpDate.format(mDate));
            // Code 20 is in buildStringToSign's no-Content-MD5 list and headers are null, so the
            // signed text is "GET\n\n\n" + date + "\n\n/" + bucket/key?bestnode.
            mCon.setRequestProperty(
                    "Authorization",
                    this.sign("GET", mDate, bucketName, 20, bucketName + "/" + objectKey
                            + "?bestnode", null, null, null));
            mCon.connect();
            // The error body is parsed before throwing, so callers see the service's message
            // rather than only the status code.
            if (mCon.getResponseCode() >= 400) {
                InputStream errorIs = mCon.getErrorStream();
                String errorMsg = XmlResponseParser.parseErrorResponse(errorIs);
                throw new Exception(errorMsg);
            }
            is = mCon.getInputStream();
            StringBuffer sb = new StringBuffer();
            String tmp = "";
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            // readLine strips line breaks, so the parser receives the XML joined onto a single
            // line.
            while ((tmp = reader.readLine()) != null) {
                sb.append(tmp);
            }
            mCon.disconnect();
            String text = sb.toString();
            // The text is turned back into UTF-8 bytes because XmlResponseParser.parseLocation
            // reads from an InputStream.
            buffer = new ByteArrayInputStream(text.getBytes("UTF-8"));
            String location = XmlResponseParser.parseLocation(buffer);
            return location;
        } finally {
            if (buffer != null) {
                buffer.close();
            }
            if (is != null) {
                is.close();
            }
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * xml body构建
     */
    @SuppressWarnings("unchecked")
    public String buildXmlBody(int method, Map map, List list) {
        // Builds the request XML for the operation code in method: 0 creates an object, 4 copies
        // one, 5 gives start position, length and version, 6 sets the ACL, 8 modifies metadata, 9
        // carries a version, and 17 completes a multipart upload. Any other code returns only the
        // declaration line.
        StringBuffer body = new StringBuffer("");
        body.append("<?xml version=1.0 encoding=\"UTF-8\"?>\r\n");
        // Map keys are lowercase (acl, storageclass, userinfo and so on). An absent or null value
        // only omits its element, but map itself must be non-null for every code except 17.
        if (method == 0) {
            // 创建对象
            body.append("<CreateObjectConfiguration>\r\n");
            if (map.get("acl") != null) {
                body.append("<Acl>");
                body.append(map.get("acl"));
                body.append("</Acl>\r\n");
            }
            if (map.get("storageclass") != null) {
                body.append("<StorageClass>");
                body.append(map.get("storageclass"));
                body.append("</StorageClass>\r\n");
            }
            // userinfo must be a Map of String to String, and KeyValueCount is its size. For
            // example, two entries give <KeyValueCount>2</KeyValueCount> followed by two
            // KeyValuePair blocks. Keys and values are inserted as given, with no XML escaping.
            if (map.get("userinfo") != null) {
                Map<String, String> userInfo = (Map) map.get("userinfo");
                body.append("<KeyValueCount>" + userInfo.size() + "</KeyValueCount>\r\n");
                body.append("<UserDefinedMetaData>\r\n");
                for (Map.Entry<String, String> entry : userInfo.entrySet()) {
                    body.append("<KeyValuePair>\r\n");
                    body.append("<Key>" + entry.getKey() + "</Key>\r\n");
                    body.append("<Value>" + entry.getValue() + "</Value>\r\n");
                    body.append("</KeyValuePair>\r\n");
                }
                body.append("</UserDefinedMetaData>\r\n");
            }
            body.append("</CreateObjectConfiguration>\r\n");
        } else if (method == 4) {
            // 拷贝对象
            body.append("<CopyObjectConfiguration>\r\n");
            // CopySource is written only when sourcebucket is set, in the form
            // /sourcebucket/sourceobject.
            if (map.get("sourcebucket") != null) {
                body.append("<CopySource>");
                body.append("/" + map.get("sourcebucket") + "/"
                        + map.get("sourceobject"));
                body.append("</CopySource>\r\n");
            }
            if (map.get("userinfo") != null) {
                Map<String, String> userInfo = (Map) map.get("userinfo");
                body.append("<KeyValueCount>" + userInfo.size() + "</KeyValueCount>\r\n");
                body.append("<UserDefinedMetaData>\r\n");
                for (Map.Entry<String, String> entry : userInfo.entrySet()) {
                    body.append("<KeyValuePair>\r\n");
                    body.append("<Key>" + entry.getKey() + "</Key>\r\n");
                    body.append("<Value>" + entry.getValue() + "</Value>\r\n");
                    body.append("</KeyValuePair>\r\n");
                }
                body.append("</UserDefinedMetaData>\r\n");
            }
            body.append("</CopyObjectConfiguration>\r\n");
        } else if (method == 5) {
            body.append("<GetObjectParam>\r\n");
            if (map.get("startpos") != null) {
                body.append("<StartPos>" + map.get("startpos") + "</StartPos>\r\n");
            }
            if (map.get("length") != null) {
                body.append("<Length>" + map.get("length") + "</Length>\r\n");
            }
            if (map.get("version") != null) {
                body.append("<VersionId>" + map.get("version") + "</VersionId>\r\n");
            }
            body.append("</GetObjectParam>\r\n");
        } else if (method == 6) {
            // 设置ACL
            body.append("<AclConfiguration>\r\n");
            body.append("<Acl>" + map.get("acl") + "</Acl>\r\n");
            body.append("</AclConfiguration>\r\n");
        } else if (method == 8) {
            // 修改对象元数据
            body.append("<ModifyObjectConfiguration>\r\n");
            if (map.get("acl") != null) {
                body.append("<Acl>" + map.get("acl") + "</Acl>\r\n");
            }
            if (map.get("expiration") != null) {
                body.append("<Expiration>" + map.get("expiration") + "</Expiration>\r\n");
            }
            if (map.get("storageclass") != null) {
                body.append("<StorageClass>" + map.get("storageclass") + "</StorageClass>\r\n");
            }
            if (map.get("userinfo") != null) {
                Map<String, String> userInfo = (Map) map.get("userinfo");
                body.append("<KeyValueCount>" + userInfo.size() + "</KeyValueCount>\r\n");
                body.append("<UserDefinedMetaData>\r\n");
                for (Map.Entry<String, String> entry : userInfo.entrySet()) {
                    body.append("<KeyValuePair>\r\n");
                    body.append("<Key>" + entry.getKey() + "</Key>\r\n");
                    body.append("<Value>" + entry.getValue() + "</Value>\r\n");
                    body.append("</KeyValuePair>\r\n");
                }
                body.append("</UserDefinedMetaData>\r\n");
            }
            body.append("</ModifyObjectConfiguration>\r\n");
        } else if (method == 9) {
            // Code 9 adds a Version block only when version is present; otherwise the body is just
            // the declaration line.
            if (map.get("version") != null) {
                body.append("<Version>\r\n");
                body.append("<VersionID>" + map.get("version") + "</VersionID>\r\n");
                body.append("</Version>\r\n");
            }
        } else if (method == 17) {
            // 完成文件块上传
            body.append("<CompleteMultipartUpload>\r\n");
            // list must hold MultipartPart items. TotalPartNum is its size, and parts are written
            // in list order, so the caller decides their order.
            body.append("<TotalPartNum>" + list.size() + "</TotalPartNum>\r\n");
            for (int i = 0; i < list.size(); i++) {
                MultipartPart part = (MultipartPart) list.get(i);
                body.append("<Part>\r\n");
                body.append("<PartNumber>" + part.getPartNumber() + "</PartNumber>\r\n");
                body.append("<PartSize>" + part.getPartSize() + "</PartSize>\r\n");
                // ETag is optional: a null or empty value skips the element, while PartNumber and
                // PartSize are always written.
                if (part.getETag() != null && !part.getETag().equals("")) {
                    body.append("<ETag>" + part.getETag() + "</ETag>\r\n");
                }
                body.append("</Part>\r\n");
            }
            body.append("</CompleteMultipartUpload>\r\n");
        }
        return body.toString();
    }

    /**
     * 拼接签名原文
     */
    @SuppressWarnings("unchecked")
    public String buildStringToSign(String httpMethod, String fileName, Date date, int method,
                                    String paramHeaderName, Map map, byte[] buffer, List list) {
        // The lines are, in order: HTTP method, Content-MD5, Content-Type, Date, one line per
        // x-hcs- header value, then the resource path. Empty parts still get their newline, so
        // each part keeps its position.
        StringBuffer content_to_sign = new StringBuffer("");
        content_to_sign.append(httpMethod);
        content_to_sign.append("\n");

        // Codes 3, 15, 21, 22 and 24 hash the raw byte buffer, so buffer must be non-null for
        // them. Codes in the inner list leave the MD5 line empty. Every other code hashes the XML
        // that buildXmlBody produces from the same map and list.
        if (method != 3 && method != 15 && method != 21 && method != 22 && method != 24) {
            if (method == 1 || method == 2 || method == 7 || method == 4 || method == 5
                    || method == 9 || method == 10 || method == 14 || method == 16 || method == 11
                    || method == 18 || method == 20 || method == 23 || method == 25 || method == 26
                    || method == 27 || method == 28 || method == 29) {
                // no Content-MD5
            } else {
                String xmlBody = buildXmlBody(method, map, list);
                // The string returned by CryptoUtils.md5 is turned into bytes in the platform
                // default charset and then base64-encoded, so the signed value depends on that
                // string form.
                String contentMD5 = CryptoUtils.md5(xmlBody);
                content_to_sign
                        .append(new String(CryptoUtils.base64Encode(contentMD5.getBytes(Charset
                                .defaultCharset()))));
            }
        } else {
            String contentMD5 = CryptoUtils.md5(buffer);
            content_to_sign.append(new String(CryptoUtils.base64Encode(contentMD5.getBytes(Charset
                    .defaultCharset()))));
        }
        content_to_sign.append("\n");
        if (map != null) {
            // Content-Type is taken from map, and the capitalised key wins: if both Content-Type
            // and content-type are present, only Content-Type is used, and if neither is present
            // the line stays empty.
            if(map.get("Content-Type") != null || map.get("content-type") != null){
                content_to_sign.append((String) map.get(map.get("Content-Type") == null ? "content-type" : "Content-Type"));
            }
        }
        content_to_sign.append("\n");
        // A null date leaves the Date line empty; otherwise OkHttp's HttpDate formats it in HTTP
        // date form.
        if (date != null) {
            String dateStr = HttpDate.format(date);
            content_to_sign.append(dateStr);
        }
        content_to_sign.append("\n");
        // Each entry whose key starts with x-hcs- (case-sensitive) adds its value, without the
        // key, on its own line, in the map's iteration order. For example, x-hcs-a=1 and x-hcs-b=2
        // in insertion order give "1\n2\n". With no such keys, or no map, one empty line is added.
        // Keys and values must be Strings.
        if (map != null) {
            Set set = map.entrySet();
            int count = 0;
            if (set.size() > 0) {
                Iterator<Map.Entry<String, String>> i = set.iterator();
                while (i.hasNext()) {
                    Map.Entry<String, String> entry = i.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key.startsWith("x-hcs-")) {
                        count++;
                        content_to_sign.append(value + "\n");
                    }
                }
            }
            if (count == 0) {
                content_to_sign.append("\n");
            }
        } else {
            content_to_sign.append("\n");
        }
        // The resource is / plus paramHeaderName, so bucket/key?bestnode becomes
        // /bucket/key?bestnode; a null value gives just /.
        if (paramHeaderName != null) {
            content_to_sign.append("/" + paramHeaderName);
        } else {
            content_to_sign.append("/");
        }
        return content_to_sign.toString();
    }

    /**
     * 生成签名
     */
    @SuppressWarnings("unchecked")
    public String sign(String httpMethod, Date date, String bucketName, int type,
                          String paramHeaderName, Map headers, byte[] buffer, List<MultipartPart> list) throws Exception {
        // The signed resource comes from paramHeaderName, not from bucketName, and type selects
        // how the Content-MD5 line is formed.
        StringBuffer content_sign = new StringBuffer("");
        String content_to_sign = this.buildStringToSign(httpMethod, bucketName, date, type,
                paramHeaderName, headers, buffer, list);
        // string2sign fills content_sign in place, producing the whole Authorization value.
        string2sign(content_to_sign, content_sign);
        return content_sign.toString();
    }

    /**
     * 开始签名
     */
    private void string2sign(String stringToSign, StringBuffer sb) throws Exception {
        // The value has the form of a fixed scheme word, a space, then accessKey:signature, where
        // signature is the base64 of HMAC-SHA1 over stringToSign keyed with secretKey.
        sb.append("hikcstor").append(" ");
        sb.append(this.accessKey).append(":");
        // Any exception from hmacSha1 propagates out through sign and fetch.
        byte[] byte1 = CryptoUtils.hmacSha1(stringToSign, secretKey);
        sb.append(new String(CryptoUtils.base64Encode(byte1)));
    }
}
