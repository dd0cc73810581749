package hik.business.ebg.ccmphone.bean.response;

/**
 * The stored face photo of one person.
 */
public class UploadResponseDTO {
    /**
     * The person the photo belongs to.
     */
    private String personUuid;
    /**
     * The photo's address exactly as returned; nothing here checks or changes it.
     */
    private String pictureFullUrl;

    public String getPersonUuid() {
        return personUuid;
    }

    public void setPersonUuid(String personUuid) {
        this.personUuid = personUuid;
    }

    public String getPictureFullUrl() {
        return pictureFullUrl;
    }

    public void setPictureFullUrl(String pictureFullUrl) {
        this.pictureFullUrl = pictureFullUrl;
    }

}
