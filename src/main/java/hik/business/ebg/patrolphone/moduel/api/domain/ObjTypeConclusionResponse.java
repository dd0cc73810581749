package hik.business.ebg.patrolphone.moduel.api.domain;

import java.util.List;

/**
 * 巡检结论
 */
public class ObjTypeConclusionResponse {
    private List<Object> list;
    private int total;

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
