/*
 * Holds a list of camera entries together with an integer total. Each ListBean ties a camera ID to
 * a patrol task point, with the point name, submit and creation times, PTZ and preset data, and a
 * model name. It also carries a nested TrackParamsBean whose snake_case fields give the camera's
 * name, region, device, channel type and number, and a decode tag. Nothing here checks that total
 * matches the list size, so the two can differ.
 */
package hik.business.ebg.patrolphone.moduel.api.domain;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GetAllCameraResponse {

    /**
     * total is stored as given, not computed from list.size(), and reads 0 when absent.
     */
    private int total;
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

    @Keep
    public static class ListBean {
        /**
         * cameraId here and camera_id inside trackParams are separate fields, and this class does
         * not keep them in sync.
         */
        private String cameraId;

        private String patrolTaskPointId;
        private String pointName;

        private String submitTime;

        /**
         * cameraPtz is a String whose format is not parsed here.
         */
        private String cameraPtz;
//        null or preset1
        private Object cameraPreset;
        private String modelName;
//        点位关联创建时间
        private String createTime;
        /**
         * execCreateTime is a separate string from createTime, and neither is parsed.
         */
        private String execCreateTime;
//        trackParams 切片
        private TrackParamsBean trackParams;

        public String getPatrolTaskPointId() {
            return patrolTaskPointId;
        }

        public void setPatrolTaskPointId(String patrolTaskPointId) {
            this.patrolTaskPointId = patrolTaskPointId;
        }

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public String getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(String submitTime) {
            this.submitTime = submitTime;
        }

        public String getCameraId() {
            return cameraId;
        }

        public void setCameraId(String cameraId) {
            this.cameraId = cameraId;
        }

        public String getCameraPtz() {
            return cameraPtz;
        }

        public void setCameraPtz(String cameraPtz) {
            this.cameraPtz = cameraPtz;
        }

        public Object getCameraPreset() {
            return cameraPreset;
        }

        public void setCameraPreset(Object cameraPreset) {
            this.cameraPreset = cameraPreset;
        }

        public TrackParamsBean getTrackParams() {
            return trackParams;
        }

        public void setTrackParams(TrackParamsBean trackParams) {
            this.trackParams = trackParams;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getExecCreateTime() {
            return execCreateTime;
        }

        public void setExecCreateTime(String execCreateTime) {
            this.execCreateTime = execCreateTime;
        }

        @Keep
        public static class TrackParamsBean {
            private String camera_id;
            private String camera_name;
            private String region_id;
            private String device_id;
            private String channel_type;
            /**
             * channel_no is the only int here, so a missing value reads 0 rather than null.
             */
            private int channel_no;
            private String decode_tag;

            public String getDecode_tag() {
                return decode_tag;
            }

            public void setDecode_tag(String decode_tag) {
                this.decode_tag = decode_tag;
            }

            public String getCamera_name() {
                return camera_name;
            }

            public void setCamera_name(String camera_name) {
                this.camera_name = camera_name;
            }

            public String getRegion_id() {
                return region_id;
            }

            public void setRegion_id(String region_id) {
                this.region_id = region_id;
            }

            public String getCamera_id() {
                return camera_id;
            }

            public void setCamera_id(String camera_id) {
                this.camera_id = camera_id;
            }

            public String getDevice_id() {
                return device_id;
            }

            public void setDevice_id(String device_id) {
                this.device_id = device_id;
            }

            public String getChannel_type() {
                return channel_type;
            }

            public void setChannel_type(String channel_type) {
                this.channel_type = channel_type;
            }

            public int getChannel_no() {
                return channel_no;
            }

            public void setChannel_no(int channel_no) {
                this.channel_no = channel_no;
            }
        }
    }
}
