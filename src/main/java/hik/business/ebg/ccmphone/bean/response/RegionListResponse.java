/*
 * Holds one page of sites from the server with its paging numbers, and the site rows themselves. A
 * row can be parcelled into Intent extras and exposes its index code and name a second time as key
 * and value, so the same fields can be read or written under either pair of names.
 */
package hik.business.ebg.ccmphone.bean.response;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * One page of sites.
 */
public class RegionListResponse {
    private ArrayList<ListBean> list;
    /**
     * Paging figures are taken as received; nothing here checks that pageNo stays within totalPage
     * or that total matches the rows in list.
     */
    private int pageNo;
    private int pageSize;
    private int total;
    private int totalPage;

    public ArrayList<ListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public static class ListBean implements Parcelable {
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        private String uuid;
        private String indexCode;
        private String name;
        /**
         * The selected flag travels with the parcel, so a row's selection survives being passed to
         * another screen.
         */
        private boolean selected;

        public ListBean() {
        }

        /**
         * Reads uuid, indexCode, name, then selected as one byte, in the order writeToParcel
         * writes them; any non-zero byte reads as true.
         */
        protected ListBean(Parcel in) {
            uuid = in.readString();
            indexCode = in.readString();
            name = in.readString();
            selected = in.readByte() != 0;
        }

        /** The site's code, as a chosen entry's key. */
        public String getKey() {
            return indexCode;
        }
        
        /**
         * Writes indexCode, so setKey and setIndexCode change the same field; likewise setValue
         * and setName both change name.
         */
        public void setKey(String key) {
            this.indexCode = key;
        }
        
        /** The site's name, as a chosen entry's value. */
        public String getValue() {
            return name;
        }
        
        public void setValue(String value) {
            this.name = value;
        }
        
        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getIndexCode() {
            return indexCode;
        }

        public void setIndexCode(String indexCode) {
            this.indexCode = indexCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uuid);
            dest.writeString(indexCode);
            dest.writeString(name);
            // The boolean is written as a byte, 1 for true and 0 for false, matching the read in
            // the Parcel constructor.
            dest.writeByte((byte) (selected ? 1 : 0));
        }

    }
}
