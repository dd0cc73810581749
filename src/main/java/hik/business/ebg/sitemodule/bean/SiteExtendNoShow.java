package hik.business.ebg.sitemodule.bean;

/**
 * The hidden part (extendNoShow) of a special-task to-do: the check task it opens.
 */
public class SiteExtendNoShow {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null until set. CheckTaskExecutionActivity treats a null or empty id as no task.
         */
        private String checkTaskId;

        public String getCheckTaskId() {
            return checkTaskId;
        }

        public void setCheckTaskId(String checkTaskId) {
            this.checkTaskId = checkTaskId;
        }
    }
}
