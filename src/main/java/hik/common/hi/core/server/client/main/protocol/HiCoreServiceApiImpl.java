/*
 * Wraps a Retrofit interface for the core service endpoints: the constructor builds mApi from a
 * base URL, and each public method makes one blocking call, unwraps the reply with getResponseBody
 * and copies the payload into client-side entities. All methods share one failure pattern: no API
 * yields null, a missing body yields null, and a body without data records a last error through
 * HiErrorManager using the parsed body code and message before returning null. negotiationKey
 * returns the SecuSID response header, while queryServiceV2, queryServiceNew and
 * queryProxyedAddress attach the SecuDK response header to every result they build.
 */
package hik.common.hi.core.server.client.main.protocol;

import com.gxlog.GLog;

import hik.common.hi.core.server.client.main.entity.HiNetDomain;
import hik.common.hi.core.server.client.main.entity.HiProductInfo;
import hik.common.hi.core.server.client.main.entity.HiRoute;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.core.server.client.main.entity.HiServiceConfig;
import hik.common.hi.core.server.client.main.entity.HiServiceList;
import hik.common.hi.core.server.client.main.entity.HiServiceMenu;
import hik.common.hi.core.server.client.main.entity.HiServiceNode;
import hik.common.hi.core.server.client.main.entity.HiServiceParam;
import hik.common.hi.core.server.client.main.entity.request.NegotiationRequest;
import hik.common.hi.core.server.client.main.entity.request.QueryServiceNewRequest;
import hik.common.hi.core.server.client.main.entity.response.NegotiationResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryMenuResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryNetDomainsResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryProductsResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryRoutesInfoResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryServiceNewResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryServiceResponse;
import hik.common.hi.core.server.client.main.utils.RetrofitUtils;
import hik.common.hi.framework.manager.HiErrorManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds only the Retrofit proxy; no per-call state is kept, so methods can be called in any order.
 */
public class HiCoreServiceApiImpl extends HiBaseApiImpl {

    private static final String TAG = "HiLoginApiImplDefault";
    /**
     * Stays null when RetrofitUtils gives no Retrofit instance, and every public method checks it
     * first and returns null in that case.
     */
    private HiCoreServiceApi mApi;
    private static final String SECU_SID_HEAEDER = "SecuSID";
    private static final String SECU_DK_HEADER = "SecuDK";

    /**
     * getRetrofit is called once for the null test and again for create, so the proxy comes from
     * the second call's result.
     */
    public HiCoreServiceApiImpl(String baseUrl) {
        if (RetrofitUtils.getRetrofit(baseUrl) != null) {
            mApi = RetrofitUtils.getRetrofit(baseUrl).create(HiCoreServiceApi.class);
        }
    }

    /**
     * Blocks on call.execute(), so it must not run on a thread that cannot wait on network I/O.
     */
    public List<HiServiceMenu> queryMenu(String token, int is_app, String service_code, String domain_id) {
        if (mApi == null) {
            return null;
        }
        Call<QueryMenuResponse> call = mApi.queryMenu(token, is_app, service_code, domain_id);
        try {
            Response<QueryMenuResponse> response = call.execute();
            QueryMenuResponse body = getResponseBody(response);
            if (body == null) {
                GLog.d(TAG, "query menu failed！");
                return null;
            }

            // A body without data is treated as a server-side failure, and its code and message
            // become the last error that callers can read back.
            if (body.data == null) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(body.code), body.msg));
                return null;
            }

            // Returns a fresh list rather than the response's own list, and an empty list when the
            // server sends no entries, so null here always means failure.
            List<HiServiceMenu> getMenuResult = new ArrayList<>();
            if (body.data.list != null) {
                for (HiServiceMenu res : body.data.list) {
                    getMenuResult.add(res);
                }
            }
            return getMenuResult;

        } catch (IOException e) {
            // Connection failures are passed to the shared base-class handler and the method falls
            // through to return null.
            dealWithConnectFailedEvent(e);
        }
        return null;
    }

    /**
     * query service one product
     */
    public HiService queryService(String token, String productId, String productVersion) {
        // Fetches one service description for a product id and version; the caller gets null on
        // any failure and a populated HiService otherwise.
        if (mApi == null) {
            return null;
        }

        Call<QueryServiceResponse> call = mApi.queryService(token, productId, productVersion);
        try {
            Response<QueryServiceResponse> response = call.execute();
            QueryServiceResponse body = getResponseBody(response);
            if (body == null) {
                GLog.d(TAG, "query service failed！");
                return null;
            }

            if (body.data == null) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(body.code), body.msg));
                return null;
            }
            // The scalar fields are copied even when the address list is absent, so a result can
            // carry a node code but no addresses.
            HiService result = new HiService();
            result.setServiceNodeCode(body.data.serviceNodeCode);
            result.setComponentId(body.data.componentId);
            result.setComponentVersion(body.data.componentVersion);
            result.setServiceType(body.data.serviceType);

            // query service success, parse data
            if (body.data.address != null) {
                // Addresses are copied into a new list so later changes to the result do not touch
                // the response object.
                List<HiServiceAddress> serviceAddresses = new ArrayList<>();
                serviceAddresses.addAll(body.data.address);
                result.setServiceAddresses(serviceAddresses);

                // Configs are nested under the address check, so a reply with configs but no
                // addresses leaves the result without configs.
                if (body.data.configs != null) {
                    ArrayList<HiServiceConfig> serviceConfigs = new ArrayList<>();
                    serviceConfigs.addAll(body.data.configs);

                    result.setServiceConfigs(serviceConfigs);
                }
            }

            return result;
        } catch (IOException e) {
            dealWithConnectFailedEvent(e);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException thrown inside the try is printed rather than recorded as
            // a last error, and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the enclosing
     * HiCoreServiceApiImpl; it is only a holder for the negotiation reply.
     */
    class NegotiationResult {


        private String mPublicKey;
        private String mAESParam;
        /**
         * Copied straight from the response body; no unit conversion is done here.
         */
        private long mExpireTime;
        private String mSecuSID;

        public String getAESParam() {
            return mAESParam;
        }

        public long getExpireTime() {
            return mExpireTime;
        }

        public String getPublicKey() {
            return mPublicKey;
        }

        public String getSecuSID() {
            return mSecuSID;
        }

        public void setAESParam(String AESParam) {
            mAESParam = AESParam;
        }

        public void setExpireTime(long expireTime) {
            mExpireTime = expireTime;
        }

        public void setPublicKey(String publicKey) {
            mPublicKey = publicKey;

        }

        public void setSecuSID(String secuSid) {
            mSecuSID = secuSid;

        }
    }


    /**
     * Sends the key-exchange parameters (P, G, public key, AES support list, curve type) to the
     * server and returns the server's public key, AES parameter, expiry and session id.
     */
    public NegotiationResult negotiationKey(String token, String P, String G, String publicKey, String AESsupports, String secuSID, String cureType) {
        NegotiationRequest request = new NegotiationRequest();
        request.setPublicKey(publicKey);
        request.setP(P);
        request.setG(G);
        request.setAESSupports(AESsupports);
        request.setSecuSID(secuSID);
        request.setCurveType(cureType);

        // The request is built before this check, so a missing API still costs the object creation
        // but sends nothing.
        if(mApi == null){
            return null;
        }

        Call<NegotiationResponse> call = mApi.negotiationKey(token, request);
        try{
            Response<NegotiationResponse> response = call.execute();
            NegotiationResponse body = getResponseBody(response);
            if (body == null) {
                GLog.d(TAG, "query service failed！");
                return null;
            }

            if (body.data == null) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(body.code), body.msg));
                return null;
            }
            // The session id comes from the response header, not the body, and stays null when the
            // header is absent.
            String secuSid = null;
            if (response.headers() != null) {
                secuSid = response.headers().get(SECU_SID_HEAEDER);
            }
            GLog.d(TAG, "negotiationKey success ");
            NegotiationResult res = new NegotiationResult();
            res.setPublicKey(body.data.mPublicKey);
            res.setAESParam(body.data.mAESParam);
            res.setExpireTime(body.data.mExpireTime);
            res.setSecuSID(secuSid);

            return res;
        } catch (IOException e) {
            dealWithConnectFailedEvent(e);
        }

        return null;
    }


    /**
     * Extends HiService with the value of the SecuDK header, so callers that only know HiService
     * can still use these results.
     */
    class HiServiceV2 extends HiService {

        private String mSDataKey = null;

        public void setSDataKey(String sData) {
            mSDataKey = sData;
        }

        public String getSDataKey() {
            return mSDataKey;
        }
    }

    /**
     * Same mapping as queryService, with an extra serviceType filter in the request and the SecuDK
     * header stored on the result.
     */
    public HiServiceV2 queryServiceV2(String token, String productId, String productVersion, String serviceType) {
        if (mApi == null) {
            return null;
        }

        Call<QueryServiceResponse> call = mApi.queryServiceV2(token, productId, productVersion, serviceType);
        try {
            Response<QueryServiceResponse> response = call.execute();
            QueryServiceResponse body = getResponseBody(response);
            if (body == null) {
                GLog.d(TAG, "query service failed！");
                return null;
            }

            if (body.data == null) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(body.code), body.msg));
                return null;
            }

            // Read from headers rather than the body; a missing header leaves the data key null
            // while the rest of the result is still filled.
            String secuDk = null;
            if (response.headers() != null) {
                secuDk = response.headers().get(SECU_DK_HEADER);
            }
            HiServiceV2 result = new HiServiceV2();
            result.setSDataKey(secuDk);
            result.setServiceNodeCode(body.data.serviceNodeCode);
            result.setComponentId(body.data.componentId);
            result.setComponentVersion(body.data.componentVersion);
            result.setServiceType(body.data.serviceType);

            // query service success, parse data
            if (body.data.address != null) {
                List<HiServiceAddress> serviceAddresses = new ArrayList<>();
                serviceAddresses.addAll(body.data.address);
                result.setServiceAddresses(serviceAddresses);

                if (body.data.configs != null) {
                    ArrayList<HiServiceConfig> serviceConfigs = new ArrayList<>();
                    serviceConfigs.addAll(body.data.configs);

                    result.setServiceConfigs(serviceConfigs);
                }
            }

            return result;
        } catch (IOException e) {
            dealWithConnectFailedEvent(e);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks for exactly one component and service type in a domain and maps only the first service
     * entry and its first node into a HiServiceV2.
     */
    public HiServiceV2 queryServiceNew(String token, String secuSID, String domain_id, String component_id, String service_type) {
        if (mApi == null) {
            String message = "queryService v1.3.0 mApi is null";
            // Unlike the older queries, a missing API here also records a last error with a fixed
            // module name and code before returning null.
            HiErrorManager.setLastError("hi.core.server", 50335745, message);
            return null;
        }

        // The node code is sent as an empty string, so the request does not narrow the reply to a
        // particular node.
        List<HiServiceParam> services = new ArrayList<>();
        HiServiceParam serviceParam = new HiServiceParam();
        serviceParam.setComponentId(component_id);
        serviceParam.setServiceType(service_type);
        serviceParam.setServiceNodeCode("");
        services.add(serviceParam);
        QueryServiceNewRequest request = new QueryServiceNewRequest();
        request.setDomainId(domain_id);
        request.setServices(services);

        Call<QueryServiceNewResponse> call = mApi.queryServiceNew(token, secuSID, request);

        try {
            Response<QueryServiceNewResponse> response = call.execute();
            QueryServiceNewResponse body = getResponseBody(response);
            if (body == null) {
                GLog.d(TAG, "query v1.3.0 service failed！");
                return null;
            }

            if (body.data == null) {
                GLog.d(TAG, "v1.3.0 body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(body.code), body.msg));
                return null;
            }

            String secuDk = null;
            if (response.headers() != null) {
                secuDk = response.headers().get(SECU_DK_HEADER);
            }
            // A result is returned even when the list is empty; in that case only the data key is
            // set and all service fields stay unset.
            HiServiceV2 result = new HiServiceV2();
            result.setSDataKey(secuDk);

            // query service success, parse data
            if (body.data.list != null && body.data.list.size() > 0) {
                // Only the first service entry is used; any further entries the server returns are
                // ignored.
                HiServiceList serviceList = body.data.list.get(0);
                List<HiServiceAddress> serviceAddresses = new ArrayList<>();
                ArrayList<HiServiceConfig> serviceConfigs = new ArrayList<>();
                // Addresses start as an empty list, so a null entry in the first node position
                // still yields empty addresses and configs instead of null.
                if (serviceList != null) {
                    result.setComponentId(serviceList.getComponentId());
                    result.setComponentVersion(serviceList.getComponentVersion());
                    result.setServiceType(serviceList.getServiceType());

                    List<HiServiceNode> serviceNodeList = serviceList.getServiceNodes();
                    if (serviceNodeList != null && serviceNodeList.size() > 0) {
                        HiServiceNode serviceNode = serviceNodeList.get(0);
                        if (serviceNode != null) {
                            result.setServiceNodeCode(serviceNode.getServiceNodeCode());
                            // This assigns the node's own list, not a copy, so the result shares
                            // that list with the response.
                            serviceAddresses = serviceNode.getServiceNodeAddress();
                        }
                        if (null != serviceNode && serviceNode.getConfigs() != null) {
                            serviceConfigs.addAll(serviceNode.getConfigs());
                        }
                    }

                    // Both setters run whenever the first entry is non-null, so callers get empty
                    // lists rather than null in that case.
                    result.setServiceConfigs(serviceConfigs);
                    result.setServiceAddresses(serviceAddresses);
                }
            }

            return result;
        } catch (IOException e) {
            dealWithConnectFailedEvent(e);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * query net domains
     */
    public List<HiNetDomain> queryNetdomains(String token, String domain_id) {
        // Returns one HiNetDomain per server entry, or null on any failure.
        if (mApi == null) {
            return null;
        }

        Call<QueryNetDomainsResponse> call = mApi.queryNetdomains(token, domain_id);
        try {
            Response<QueryNetDomainsResponse> response = call.execute();
            QueryNetDomainsResponse body = getResponseBody(response);
            if (body == null) {
                GLog.d(TAG, "query service failed！");
                return null;
            }

            if (body.data == null) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(body.code), body.msg));
                return null;
            }

            List<HiNetDomain> netdomains = new ArrayList<>();
            if (body.data.list != null) {
                for (HiNetDomain res : body.data.list) {
                    // Each entry is rebuilt with only the node code and a copied address list;
                    // other fields from the response are not carried over.
                    HiNetDomain netdomain = new HiNetDomain();
                    List<HiServiceAddress> serviceAddresses = new ArrayList<>();
                    if (res.getServiceAddresses() != null) {
                        serviceAddresses.addAll(res.getServiceAddresses());
                    }
                    netdomain.setServiceAddresses(serviceAddresses);
                    netdomain.setServiceNodeCode(res.getServiceNodeCode());
                    netdomains.add(netdomain);
                }
            }

            return netdomains;

        } catch (IOException e) {
            dealWithConnectFailedEvent(e);
        }

        return null;
    }

    /**
     * query all products
     */
    public List<HiProductInfo> queryProducts(String token) {
        // Returns every product the token can see, or null on failure.
        if (mApi == null) {
            return null;
        }

        Call<QueryProductsResponse> call = mApi.queryProducts(token);

        try {
            Response<QueryProductsResponse> response = call.execute();
            QueryProductsResponse body = getResponseBody(response);
            if (body == null) {
                GLog.d(TAG, "query service failed！");
                return null;
            }

            if (body.data == null) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(body.code), body.msg));
                return null;
            }

            // The response's own list is returned without copying, so it may be null even though
            // the call succeeded.
            return body.data.list;

        } catch (IOException e) {
            // Unlike most methods here, an I/O failure is only printed and not passed to
            // dealWithConnectFailedEvent.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * query routes info
     */
    public List<HiRoute> queryRoutesInfo(String token) {
        // Same pattern as queryProducts: blocking call, shared empty-body handling, raw list
        // returned.
        if (mApi == null) {
            return null;
        }
        Call<QueryRoutesInfoResponse> call = mApi.queryRoutesInfo(token);
        try {
            Response<QueryRoutesInfoResponse> response = call.execute();
            QueryRoutesInfoResponse body = getResponseBody(response);
            if (body == null) {
                GLog.e(TAG, "queryRoutesInfo :: query service failed！");
                return null;
            }
            if (body.data == null) {
                GLog.e(TAG, "queryRoutesInfo :: body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(body.code), body.msg));
                return null;
            }
            // Can be null on success if the server omits the list; callers must tell that apart
            // from failure only through the last error.
            return body.data.list;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes three parallel comma-separated lists (component ids, service types, node codes), sends
     * one request entry per position, and returns one HiServiceV2 per service node in the reply.
     */
    public List<HiServiceV2> queryProxyedAddress(String token, String secuSID, String domain_id, String component_id, String service_type, String service_node_address){
        if(mApi == null){
            HiErrorManager.setLastError("hi.core.server", 50335745, "queryService v1.3.0 mApi is null");

            return null;
        }
        // A null list becomes one empty field, so for example component_id "a,b" with a null
        // service_type gives lengths 2 and 1 and fails the check below.
        if (service_type == null) service_type = "";
        if (service_node_address == null) service_node_address = "";
        if (component_id == null) component_id = "";
        // Padding each comma with spaces keeps trailing empty fields, which String.split would
        // otherwise drop: "a,b," becomes "a , b , " and splits into three parts, the last trimming
        // to "".
        component_id = component_id.replace("," , " , ");
        service_type = service_type.replace("," , " , ");
        service_node_address = service_node_address.replace("," , " , ");

        String[] strComponentId = component_id.split(",");
        String[] strServiceType = service_type.split(",");
        String[] strServiceNodeAddress = service_node_address.split(",");

        // All three lists must have the same number of fields, because the loop below pairs them
        // by index.
        if(!((strComponentId.length == strServiceType.length) && (strComponentId.length == strServiceNodeAddress.length))){
            HiErrorManager.setLastError("hi.core.server", 50335745, "queryProxyedAddress componentId and serviceType and serviceNodeCode must have same length.");
            return null;
        }

        List<HiServiceParam> services = new ArrayList<>();
        // trim() removes the padding added above, so "a , b" produces the ids "a" and "b".
        for(int i = 0; i < strComponentId.length; i++){
            HiServiceParam serviceParam = new HiServiceParam();
            serviceParam.setComponentId(strComponentId[i].trim());
            serviceParam.setServiceType(strServiceType[i].trim());
            serviceParam.setServiceNodeCode(strServiceNodeAddress[i].trim());
            services.add(serviceParam);
        }
        QueryServiceNewRequest request = new QueryServiceNewRequest();
        request.setDomainId(domain_id);
        request.setServices(services);

        Call<QueryServiceNewResponse> call = mApi.queryServiceNew(token, secuSID, request);

        try{
            Response<QueryServiceNewResponse> response = call.execute();
            QueryServiceNewResponse body = getResponseBody(response);

            if(body == null){
                GLog.d(TAG, "query v1.3.0 service failed！");
                return null;
            }

            if(body.data == null){
                GLog.d(TAG, "v1.3.0 body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(body.code), body.msg));
                return null;
            }

            String secuDk = null;
            if(response.headers() != null){
                secuDk = response.headers().get(SECU_DK_HEADER);
            }

            // Flattens the reply: every non-null node of every non-null service entry becomes its
            // own result, and entries with no nodes add nothing.
            List<HiServiceV2> services_list = new ArrayList<>();
            if(body.data.list != null && body.data.list.size() > 0){
                for(HiServiceList res : body.data.list){
                    if(res == null){
                        continue;
                    }

                    List<HiServiceNode> list = res.getServiceNodes();
                    if(list == null || list.size() <= 0){
                        continue;
                    }

                    for(HiServiceNode node : list){
                        if(node == null){
                            continue;
                        }
                        HiServiceV2 result = new HiServiceV2();
                        result.setSDataKey(secuDk);
                        result.setComponentId(res.getComponentId());
                        result.setComponentVersion(res.getComponentVersion());
                        result.setServiceType(res.getServiceType());
                        result.setServiceNodeCode(node.getServiceNodeCode());

                        // Each result gets its own copied address and config lists, using empty
                        // lists when the node has none.
                        List<HiServiceAddress> tmpServiceNodeAddress = node.getServiceNodeAddress() == null ? (new ArrayList<HiServiceAddress>()) : (new ArrayList<>(node.getServiceNodeAddress()));
                        List<HiServiceConfig> tmpServiceNodeConfig = node.getConfigs() == null ? (new ArrayList<HiServiceConfig>()) : (new ArrayList<>(node.getConfigs()));

                        // The cast holds because both branches above create an ArrayList.
                        result.setServiceConfigs((ArrayList<HiServiceConfig>) tmpServiceNodeConfig);
                        result.setServiceAddresses(tmpServiceNodeAddress);

                        services_list.add(result);
                    }
                }
            }

            // An empty list here means the call succeeded but no nodes came back, while null means
            // failure.
            return services_list;
        } catch (IOException e){
            dealWithConnectFailedEvent(e);
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }

        return null;
    }
}
