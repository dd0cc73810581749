package hik.common.hi.core.server.client.main.protocol;

/** Told when the login keep-alive (heartbeat) fails. */
public interface IHiHeartbeatListener {
    /**
     * It takes no argument, so the listener cannot tell why the keep-alive failed.
     */
    void heartbeatFailed();
}
