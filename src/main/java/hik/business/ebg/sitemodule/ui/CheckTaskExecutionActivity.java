package hik.business.ebg.sitemodule.ui;

import android.text.TextUtils;

import hik.business.ebg.sitemodule.R;

/**
 * Special-task execution (menu siteapp_zsrwzx): the component's check-task page, narrowed to one
 * task when opened from its to-do (extra checkTaskId).
 */
public class CheckTaskExecutionActivity extends SiteWebActivity {

    public static final String CHECK_TASK_ID = "checkTaskId";

    @Override
    protected String pageTitle() {
        return getString(R.string.site_string_check_task_execution);
    }

    @Override
    protected String pagePath() {
        String checkTaskId = getIntent().getStringExtra(CHECK_TASK_ID);
        // The id is appended as given. For example, id 42 gives
        // insmas/app/checkTaskExecution?checkTaskId=42, and a null or empty id gives the bare
        // path.
        return "insmas/app/checkTaskExecution"
                + (TextUtils.isEmpty(checkTaskId) ? "" : "?checkTaskId=" + checkTaskId);
    }
}
