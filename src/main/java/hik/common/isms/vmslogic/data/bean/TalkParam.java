/*
 * Pairs the URL and token used for talk; both are plain strings with no checks and stay null until
 * set.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * 对讲参数
 */
public class TalkParam {
    private String url;
    private String token;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
