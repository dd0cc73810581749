/*
 * Holds one page of the to-do list as the server returns it: a total count plus the entries of
 * this page, each a ListBean of string fields and a selection flag. Both classes carry only plain
 * getters and setters, so whatever maps the response fills and reads them field by field. @Keep
 * stops shrinking from renaming or removing the classes and members, so a mapping by field name
 * still matches.
 */
package hik.common.bbg.tlnphone_net.domain;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One page of to-dos ({@code api/v1/todo/getTodoListPage}).
 */
@Keep
public class TodoListResponse {
    /**
     * total and list are set independently and nothing here keeps total equal to list.size(), so
     * code that pages should take the overall count from total and this page's entries from list.
     */
    private int total;
    /**
     * list is returned exactly as set, with no empty-list default, so it is null until setList is
     * called or a mapper fills it.
     */
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One to-do entry; every field except choosed is a String, times and status included, so any
     * parsing, ordering or comparison is left to the caller.
     */
    @Keep
    public static class ListBean {
        private String msgId;
        private String comId;
        private String moduleId;
        private String moduleName;
        private String msgTitle;
        private String msgDetail;
        /**
         * msgStatus and msgStatusStr are stored side by side and neither is derived from the
         * other, so code that changes one must also set the other if they have to stay in step.
         */
        private String msgStatus;
        private String msgStatusStr;
        /**
         * msgCreateTime and msgCreateTimeIso are two separate strings kept exactly as given; no
         * conversion between them happens here.
         */
        private String msgCreateTime;
        private String msgCreateTimeIso;
        private String serverTime;
        private String picUrl;
        /**
         * extendJson is kept as a raw string and is not parsed here; callers decode it themselves.
         */
        private String extendJson;
        private String extendNoShow;
        /**
         * choosed is false until setChoosed is called or a mapper sets it.
         */
        private boolean choosed;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getComId() {
            return comId;
        }

        public void setComId(String comId) {
            this.comId = comId;
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getMsgTitle() {
            return msgTitle;
        }

        public void setMsgTitle(String msgTitle) {
            this.msgTitle = msgTitle;
        }

        public String getMsgDetail() {
            return msgDetail;
        }

        public void setMsgDetail(String msgDetail) {
            this.msgDetail = msgDetail;
        }

        public String getMsgStatus() {
            return msgStatus;
        }

        public void setMsgStatus(String msgStatus) {
            this.msgStatus = msgStatus;
        }

        public String getMsgStatusStr() {
            return msgStatusStr;
        }

        public void setMsgStatusStr(String msgStatusStr) {
            this.msgStatusStr = msgStatusStr;
        }

        public String getMsgCreateTime() {
            return msgCreateTime;
        }

        public void setMsgCreateTime(String msgCreateTime) {
            this.msgCreateTime = msgCreateTime;
        }

        public String getMsgCreateTimeIso() {
            return msgCreateTimeIso;
        }

        public void setMsgCreateTimeIso(String msgCreateTimeIso) {
            this.msgCreateTimeIso = msgCreateTimeIso;
        }

        public String getServerTime() {
            return serverTime;
        }

        public void setServerTime(String serverTime) {
            this.serverTime = serverTime;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getExtendJson() {
            return extendJson;
        }

        public void setExtendJson(String extendJson) {
            this.extendJson = extendJson;
        }

        public String getExtendNoShow() {
            return extendNoShow;
        }

        public void setExtendNoShow(String extendNoShow) {
            this.extendNoShow = extendNoShow;
        }

        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }
    }
}
