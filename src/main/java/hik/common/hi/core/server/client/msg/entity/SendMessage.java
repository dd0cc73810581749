/*
 * A frame the client sends, made of the shared header plus the Client block and the Security
 * token; either of those stays null, and Gson leaves it out, until its setter runs.
 */
package hik.common.hi.core.server.client.msg.entity;

/** A register / unregister frame the client sends. */
public class SendMessage extends BasePushMessage {
    private Client client;
    private Security security;

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public Security getSecurity() {
        return security;
    }

    public void setSecurity(Security security) {
        this.security = security;
    }
}
