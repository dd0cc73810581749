package hik.common.hi.core.server.client.msg.entity;

/** A (un)registration the client sends: the client part and its token. */
public class SendMessage extends BasePushMessage {
    private Client client;
    private Security security;

    public void setClient(Client client) {
        this.client = client;
    }

    public void setSecurity(Security security) {
        this.security = security;
    }
}
