package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * 资源权限码
 */
public class ResourcePrivilege {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
