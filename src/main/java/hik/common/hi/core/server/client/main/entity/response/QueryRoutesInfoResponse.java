package hik.common.hi.core.server.client.main.entity.response;

import hik.common.hi.core.server.client.main.entity.HiRoute;
import java.util.List;

/** Answer of a route query. */
public class QueryRoutesInfoResponse extends BaseResponse {

    public ResponseData data;

    /** The answer data. */
    public static class ResponseData {
        /**
         * This stays null when data has no "list" key. Check it before iterating.
         */
        public List<HiRoute> list;
    }
}
