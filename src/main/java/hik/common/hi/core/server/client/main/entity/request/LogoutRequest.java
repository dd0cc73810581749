package hik.common.hi.core.server.client.main.entity.request;

/** Body of ssoService/v1/logoutByCTGT. */
public class LogoutRequest {
    /**
     * The field name is the JSON key "CTGT". Do not rename it.
     */
    public String CTGT;
}
