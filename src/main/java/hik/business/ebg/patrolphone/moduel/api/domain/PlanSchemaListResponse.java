/*
 * Wraps a list of plan schemas, each with an id, a name, two boolean flags and a default marker.
 * All are passed through plain getters and setters, the list reads null and the booleans read
 * false until set.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 获取区域关联的预案方案列表
 */
@Keep
public class PlanSchemaListResponse {

    private List<PlanSchemaListBean> list;

    public List<PlanSchemaListBean> getList() {
        return list;
    }

    public void setList(List<PlanSchemaListBean> list) {
        this.list = list;
    }

    @Keep
    public static class PlanSchemaListBean {
        private String psId;
        private String psName;
        private boolean rectifyFlag;
        private boolean reviewFlag;

        /**
         * The field keeps the is prefix but its accessors drop it. Accessor-based naming therefore
         * sees a property called defalutPlanSchema, while field-based mapping sees
         * isDefalutPlanSchema.
         */
        private boolean isDefalutPlanSchema;

        public String getPsId() {
            return psId;
        }

        public void setPsId(String psId) {
            this.psId = psId;
        }

        public String getPsName() {
            return psName;
        }

        public void setPsName(String psName) {
            this.psName = psName;
        }

        public boolean isRectifyFlag() {
            return rectifyFlag;
        }

        public void setRectifyFlag(boolean rectifyFlag) {
            this.rectifyFlag = rectifyFlag;
        }

        public boolean isDefalutPlanSchema() {
            return isDefalutPlanSchema;
        }

        public void setDefalutPlanSchema(boolean defalutPlanSchema) {
            isDefalutPlanSchema = defalutPlanSchema;
        }

        public boolean isReviewFlag() {
            return reviewFlag;
        }

        public void setReviewFlag(boolean reviewFlag) {
            this.reviewFlag = reviewFlag;
        }
    }
}
