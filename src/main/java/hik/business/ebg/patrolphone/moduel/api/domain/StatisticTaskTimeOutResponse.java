/*
 * Holds one per-person timeout entry: a person name, a user id and timeoutNum, with plain
 * accessors and no checks.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

@Keep
public class StatisticTaskTimeOutResponse {

    private String personName;
    private String userId;
    /**
     * Reads 0 when never set, and that looks the same as a real count of zero.
     */
    private int timeoutNum;

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public int getTimeoutNum() {
        return timeoutNum;
    }

    public void setTimeoutNum(int timeoutNum) {
        this.timeoutNum = timeoutNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
