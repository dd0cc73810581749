/*
 * Pairs an app key with a token as two nullable Strings. EzvizConfigConstant keeps its own static
 * copies, and nothing in this class writes into them.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * 萤石配置
 */
public class EzvizConfig {
    private String ezvizAppKey;
    private String ezvizToken;

    public String getEzvizAppKey() {
        return ezvizAppKey;
    }

    public void setEzvizAppKey(String ezvizAppKey) {
        this.ezvizAppKey = ezvizAppKey;
    }

    public String getEzvizToken() {
        return ezvizToken;
    }

    public void setEzvizToken(String ezvizToken) {
        this.ezvizToken = ezvizToken;
    }
}
