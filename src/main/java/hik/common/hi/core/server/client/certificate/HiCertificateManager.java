/*
 * Finds the saved server certificate, server.crt, in the current module folder that
 * HiModuleManager reports for the application context.
 */
package hik.common.hi.core.server.client.certificate;

import hik.common.hi.framework.manager.HiModuleManager;

import java.io.File;

/** The platform's server certificate, once saved (HttpsUtils.saveCertificateToFile); null until then. */
public class HiCertificateManager {
    private static final HiCertificateManager INSTANCE = new HiCertificateManager();

    public static HiCertificateManager getInstance() {
        return INSTANCE;
    }

    public File getCertificate() {
        HiModuleManager manager = HiModuleManager.getInstance();
        // Before the application context is set, there is no module folder to look in.
        if (manager.getApplicationContext() == null) {
            return null;
        }
        File file = new File(manager.getCurrentModuleDirectory(manager.getApplicationContext()), "server.crt");
        // Only an existing regular file counts; otherwise null, so callers must handle a
        // certificate not yet saved.
        return file.isFile() ? file : null;
    }
}
