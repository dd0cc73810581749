/*
 * Holds one agent record: the submitting user, the agent's user and person IDs and name, a time
 * interval kept as raw text, and an integer status. Being Serializable, it can be passed whole
 * through Java serialization, such as an Android Bundle or Intent extra. @Keep stops code
 * shrinking from removing or renaming its members.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AgentDetailBean implements Serializable{

    private String submitterUserId;

    private String agentUserId;

    private String agentPersonId;

    private String timeInterval;

    /**
     * This is a primitive int, so a record whose status was never set reads as 0 rather than null.
     */
    private int status;

    private String agentUser;

    public String getSubmitterUserId() {
        return submitterUserId;
    }

    public void setSubmitterUserId(String submitterUserId) {
        this.submitterUserId = submitterUserId;
    }

    public String getAgentUserId() {
        return agentUserId;
    }

    public void setAgentUserId(String agentUserId) {
        this.agentUserId = agentUserId;
    }

    public String getAgentPersonId() {
        return agentPersonId;
    }

    public void setAgentPersonId(String agentPersonId) {
        this.agentPersonId = agentPersonId;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAgentUser() {
        return agentUser;
    }

    public void setAgentUser(String agentUser) {
        this.agentUser = agentUser;
    }
}
