package hik.business.bbg.appportal.login.fingerprint;

/** Told whether a fingerprint check with the crypto object succeeded. */
public interface AuthenticationListener {
    void onAuthenticated(boolean isSuccess);
}
