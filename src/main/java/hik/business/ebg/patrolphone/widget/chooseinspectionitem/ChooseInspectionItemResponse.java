/*
 * Holds the list of inspection items for a response body; the list stays null until set.
 */
package hik.business.ebg.patrolphone.widget.chooseinspectionitem;

import java.util.List;

/**
 * 巡检项列表
 */
public class ChooseInspectionItemResponse {
    private List<GetAllInspectionItemResponse> list;

    public List<GetAllInspectionItemResponse> getList() {
        return list;
    }

    public void setList(List<GetAllInspectionItemResponse> list) {
        this.list = list;
    }
}
