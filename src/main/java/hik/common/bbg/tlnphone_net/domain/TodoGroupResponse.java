/*
 * Holds the list of to-do groups together with its own code and message; each group is a plain
 * record of three strings and a count. @Keep on both classes keeps them from being removed or
 * renamed by code shrinking.
 */
package hik.common.bbg.tlnphone_net.domain;

import androidx.annotation.Keep;

import java.util.List;

/**
 * To-do groups ({@code api/v2/todo/getTodoGroupList}); not wrapped in HiNewSystem, so it carries
 * code and msg itself.
 */
@Keep
public class TodoGroupResponse {
    /**
     * The code is text, as in HiNewSystem, so checks compare strings.
     */
    private String code;
    private String msg;
    /**
     * Stays null, not empty, until set.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Keep
    public static class DataBean {
        private String comId;
        private String moduleId;
        private String moduleName;
        /**
         * Reads 0 until set; nothing here ties it to any other response.
         */
        private int count;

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

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
