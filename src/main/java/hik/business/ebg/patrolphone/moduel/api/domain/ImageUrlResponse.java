package hik.business.ebg.patrolphone.moduel.api.domain;

/**
 * 图片地址
 */
public class ImageUrlResponse {
    private String picUrl;
    /**
     * Primitive int: a missing type reads as 0, the same as an explicit 0.
     */
    private int type;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
