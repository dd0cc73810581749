/*
 * Result of one picture upload: the picture's url and its id, both as strings.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

/**
 * 图片上传结果
 */
public class UploadPicResponse {
    private String picUrl;
    private String picId;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }
}
