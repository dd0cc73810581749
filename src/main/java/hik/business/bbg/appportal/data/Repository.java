/*
 * Gives the app one shared Repository that owns one isupm, one sms and one pdms API source, so
 * every caller of getInstance reaches the same three source objects.
 */
package hik.business.bbg.appportal.data;

import hik.business.bbg.appportal.data.api.IsupmApiSource;
import hik.business.bbg.appportal.data.api.PdmsApiSource;
import hik.business.bbg.appportal.data.api.SmsApiSource;

public class Repository {

    final IsupmApiSource isupmApi;
    final SmsApiSource smsApi;
    final PdmsApiSource pdmsApi;

    /**
     * Private, so the only instance is the one Holder builds, and all three sources are created
     * together in that one construction.
     */
    private Repository() {
        isupmApi = new IsupmApiSource();
        smsApi = new SmsApiSource();
        pdmsApi = new PdmsApiSource();
    }

    public static Repository getInstance() {
        return Holder.INSTANCE;
    }

    public IsupmApiSource getIsupmApi() {
        return isupmApi;
    }

    public SmsApiSource getSmsApi() {
        return smsApi;
    }

    public PdmsApiSource getPdmsApi() {
        return pdmsApi;
    }

    /**
     * The JVM initializes Holder only on the first getInstance call, and class initialization runs
     * once even under concurrent callers, so INSTANCE is built lazily and exactly once.
     */
    private static final class Holder {
        private static final Repository INSTANCE = new Repository();
    }
}
