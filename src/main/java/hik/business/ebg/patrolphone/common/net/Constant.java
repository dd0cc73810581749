/*
 * Network names: the token header, the tag id key and the audio upload service path.
 */
package hik.business.ebg.patrolphone.common.net;

public interface Constant {

    String TEST_TOKEN = "";//测试token
    String HEAD_COOKIE = "Token";

    String TAGID = "tagId";

    String UPLOAD_AUDIO_PATH = "/kms/services/rest/uploadService/httpFileUpload";

}
