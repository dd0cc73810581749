package hik.business.ebg.sitemodule.ui;

import hik.business.ebg.sitemodule.R;

/**
 * Progress management (menu siteapp_jdgl): the component's progress page.
 */
public class TaskProcessActivity extends SiteWebActivity {

    @Override
    protected String pageTitle() {
        return getString(R.string.site_string_task_process);
    }

    @Override
    protected String pagePath() {
        // Joined directly to the component address, so it has no leading slash.
        return "insmas/app/taskProcess";
    }
}
