package hik.business.ebg.ceqmphone.bean.response;

import java.util.List;

/**
 * The construction units of a site.
 */
public class UnitListResponse {
    /**
     * No paging counts, unlike the site answer; null when the answer leaves the list out.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String uuid;
        private String name;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
