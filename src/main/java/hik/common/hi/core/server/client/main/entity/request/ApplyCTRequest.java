package hik.common.hi.core.server.client.main.entity.request;

/** Body of ssoService/v1/applyCT: asks a client token (CT) with the login ticket. */
public class ApplyCTRequest {
    /**
     * There is no SerializedName here, so the field names are the JSON keys. Renaming a field
     * changes the wire format.
     */
    public String CTGT;
    public String userCode;
    public int type;
    public String content;
}
