/*
 * Holds one row of the cascade platform list. With TYPE_GROUP_TITLE, only title is used and it
 * carries a letter header. With TYPE_PLATFORM, bean carries the platform's fields. The activity
 * builds these rows, and the adapter reads type, title and bean to pick and fill a view.
 */
package hik.business.bbg.appportal.login.cas1907;

import androidx.annotation.NonNull;

import hik.business.bbg.appportal.data.bean.SubPlatform;

public class AdapterBean {
    public int type = 0;
    public static final int TYPE_GROUP_TITLE = 1;//类型：组标题
    public static final int TYPE_PLATFORM = 2;//类型：平台

    public SubPlatform bean;
    public String title;

    public AdapterBean(int type) {
        this.type = type;
        bean = new SubPlatform();
    }

    /**
     * Copies nine fields one by one into the SubPlatform made in the constructor, so the row keeps
     * its own instance rather than the source object.
     */
    public void copyBean(SubPlatform keBean) {
        bean.setConnectionType(keBean.getConnectionType());
        bean.setCreateTime(keBean.getCreateTime());
        bean.setIndexCode(keBean.getIndexCode());
        bean.setIp(keBean.getIp());
        bean.setPort(keBean.getPort());
        bean.setName(keBean.getName());
        bean.setSid(keBean.getSid());
        bean.setOnlineStatus(keBean.getOnlineStatus());
        bean.setUpdateTime(keBean.getUpdateTime());
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString() + "type " + type + "title " + title + "bean: " + bean;
    }
}
