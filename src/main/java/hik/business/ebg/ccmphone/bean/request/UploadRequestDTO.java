/*
 * Groups face photos for upload under one site: siteUuid names the site, and personFacePhotoReqVos
 * lists PhotoBean entries that each pair a personUuid with that person's photo data held as a
 * String. No field is checked, and the setter stores the list reference it is given.
 */
package hik.business.ebg.ccmphone.bean.request;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class UploadRequestDTO {

    private String siteUuid;
    private List<PhotoBean> personFacePhotoReqVos;

    public String getSiteUuid() {
        return siteUuid;
    }

    public void setSiteUuid(String siteUuid) {
        this.siteUuid = siteUuid;
    }

    public List<PhotoBean> getPersonFacePhotoReqVos() {
        return personFacePhotoReqVos;
    }

    public void setPersonFacePhotoReqVos(List<PhotoBean> personFacePhotoReqVos) {
        this.personFacePhotoReqVos = personFacePhotoReqVos;
    }

    /**
     * Static, so a PhotoBean can be built without an enclosing UploadRequestDTO instance.
     */
    public static class PhotoBean {

        private String facePhotoBase64Data;
        private String personUuid;

        public String getFacePhotoBase64Data() {
            return facePhotoBase64Data;
        }

        public void setFacePhotoBase64Data(String facePhotoBase64Data) {
            this.facePhotoBase64Data = facePhotoBase64Data;
        }

        public String getPersonUuid() {
            return personUuid;
        }

        public void setPersonUuid(String personUuid) {
            this.personUuid = personUuid;
        }
    }
}
