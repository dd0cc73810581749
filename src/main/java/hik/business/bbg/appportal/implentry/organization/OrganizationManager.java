package hik.business.bbg.appportal.implentry.organization;

/** Tells the home page to show the organization (or custom title) view again when a module asks. */
public class OrganizationManager {
    private static final OrganizationManager INSTANCE = new OrganizationManager();
    private Runnable orgUpdateListener;

    public static OrganizationManager getInstance() {
        return INSTANCE;
    }

    public void setOrgUpdateListener(Runnable listener) {
        orgUpdateListener = listener;
    }

    public void updateOrganizationView() {
        if (orgUpdateListener != null) {
            orgUpdateListener.run();
        }
    }
}
