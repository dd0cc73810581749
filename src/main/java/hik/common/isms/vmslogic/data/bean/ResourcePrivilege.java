/*
 * Carries an array of privilege code strings; the accessors store and return that same array.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * 资源权限码
 */
public class ResourcePrivilege {
    private String[] list;

    public String[] getList() {
        return list;
    }

    public void setList(String[] list) {
        this.list = list;
    }
}
