/*
 * Wraps the list of inspection items returned by the server; the list stays null when the response
 * carries none.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import hik.business.ebg.patrolphone.widget.chooseinspectionitem.GetAllInspectionItemResponse;

import java.util.List;

/**
 * 巡检项列表
 */
public class GetItemListResponse {
    private List<GetAllInspectionItemResponse> list;

    public List<GetAllInspectionItemResponse> getList() {
        return list;
    }

    public void setList(List<GetAllInspectionItemResponse> list) {
        this.list = list;
    }
}
