package hik.bussiness.bbg.tlnphone.entity;

import androidx.annotation.Keep;

/**
 * A linked capture of an alarm: the picture address and the service that holds it.
 */
@Keep
public class LinkageCaptureUrl {
    private String url;
    private String serviceIndexCode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getServiceIndexCode() {
        return serviceIndexCode;
    }

    public void setServiceIndexCode(String serviceIndexCode) {
        this.serviceIndexCode = serviceIndexCode;
    }
}
