package hik.common.hi.core.server.client.main.entity.response;

import hik.common.hi.core.server.client.main.entity.HiServiceList;
import java.util.List;

/** Answer of a service query by component, type and node. */
public class QueryServiceNewResponse extends BaseResponse {

    public ResponseData data;

    /** The answer data. */
    public static class ResponseData {
        /**
         * This stays null when data has no "list" key, and there is one entry per service found.
         */
        public List<HiServiceList> list;
    }
}
