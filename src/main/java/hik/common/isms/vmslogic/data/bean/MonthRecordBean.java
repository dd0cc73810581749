/*
 * Stores the month's record string as one String, with no check on its length or characters.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * 月录像情况：每天一位，1 有录像
 */
public class MonthRecordBean {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
