package hik.business.ebg.patrolphone.moduel.api.domain;

import java.util.List;

/**
 * 巡检项列表
 */
public class GetItemListResponse {
    private List<Object> list;

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }
}
