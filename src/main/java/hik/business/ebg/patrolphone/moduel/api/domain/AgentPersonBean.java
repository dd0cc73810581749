/*
 * Pairs an agent's user ID with the agent's name. It is a Serializable, @Keep holder of the same
 * two values that AgentDetailBean also carries.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AgentPersonBean implements Serializable {

    /**
     * 代理人用户ID
     */
    private String agentUserId;
    /**
     * 代理人名称
     */
    private String agentUser;

    public String getAgentUserId() {
        return agentUserId;
    }

    public void setAgentUserId(String agentUserId) {
        this.agentUserId = agentUserId;
    }

    public String getAgentUser() {
        return agentUser;
    }

    public void setAgentUser(String agentUser) {
        this.agentUser = agentUser;
    }
}
