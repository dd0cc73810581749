/*
 * One stored search keyword kept as a LitePal row, tagged with the server address, user name and
 * client type it belongs to. All four fields are plain strings that stay null until set, and no
 * accessor checks or trims its value.
 */
package hik.bussiness.isms.vmsphone.data.bean;

import androidx.annotation.Keep;

import org.litepal.crud.LitePalSupport;

@Keep
public class SearchKeyword extends LitePalSupport {
    //搜索的关键词
    private String keyWord;
    private String serAddress; //ip地址
    private String userName; //用户名
    private String controlType; //客户端类型

    public String getSerAddress() {
        return serAddress;
    }

    public void setSerAddress(String serAddress) {
        this.serAddress = serAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyWord() {
        return keyWord;
    }
}
