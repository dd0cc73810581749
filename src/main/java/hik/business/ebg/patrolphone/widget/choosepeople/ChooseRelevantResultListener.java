/*
 * Callback that receives the chosen people together with three text values passed alongside them.
 */
package hik.business.ebg.patrolphone.widget.choosepeople;

import java.util.List;

public interface ChooseRelevantResultListener {
    /**
     * 选择同组人员回调接口
     */
    void chooseRelevantResult(List<ChooseRelevantResponse.ListBean> choosedSet, String takePart, String participant, String participantUids);
}
