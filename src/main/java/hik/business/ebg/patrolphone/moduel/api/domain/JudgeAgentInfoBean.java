/*
 * Carries two int values and one String through plain getters and setters; nothing checks or
 * converts them, so the ints read 0 and the String reads null until set.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

@Keep
public class JudgeAgentInfoBean {

    private int hasJudgeTask;
    private int hasSubmitAgent;
    private String whoSubmitByYou;

    public int getHasJudgeTask() {
        return hasJudgeTask;
    }

    public void setHasJudgeTask(int hasJudgeTask) {
        this.hasJudgeTask = hasJudgeTask;
    }

    public int getHasSubmitAgent() {
        return hasSubmitAgent;
    }

    public void setHasSubmitAgent(int hasSubmitAgent) {
        this.hasSubmitAgent = hasSubmitAgent;
    }

    public String getWhoSubmitByYou() {
        return whoSubmitByYou;
    }

    public void setWhoSubmitByYou(String whoSubmitByYou) {
        this.whoSubmitByYou = whoSubmitByYou;
    }
}
