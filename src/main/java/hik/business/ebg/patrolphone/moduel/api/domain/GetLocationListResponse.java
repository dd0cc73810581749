/*
 * Holds the organization tree as an untyped list of objects; the shape of each element is left to
 * the reader.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import java.util.List;

/**
 * 组织树
 */
public class GetLocationListResponse {
    private List<Object> list;

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }
}
