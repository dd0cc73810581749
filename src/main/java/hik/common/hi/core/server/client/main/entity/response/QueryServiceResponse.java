package hik.common.hi.core.server.client.main.entity.response;

import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.core.server.client.main.entity.HiServiceConfig;
import java.util.List;

/** Answer of a service query: the service, its addresses and settings. */
public class QueryServiceResponse extends BaseResponse {

    public ResponseData data;

    /** The answer data. */
    public static class ResponseData {
        public String serviceNodeCode;
        public String componentId;
        public String componentVersion;
        public String serviceType;
        /**
         * The key is "address" here, unlike "serviceAddresses" in HiService. The field names are
         * the JSON keys, so do not rename them.
         */
        public List<HiServiceAddress> address;
        public List<HiServiceConfig> configs;
    }
}
