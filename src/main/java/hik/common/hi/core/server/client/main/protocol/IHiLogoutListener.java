package hik.common.hi.core.server.client.main.protocol;

/** Told before and after the core client logs out. */
public interface IHiLogoutListener {
    /**
     * This is called before logout starts. logoutFinished follows once it ends.
     */
    void beforeLogout();

    void logoutFinished();
}
