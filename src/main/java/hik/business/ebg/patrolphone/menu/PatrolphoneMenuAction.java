/*
 * Routes a menu key to the matching patrol screen. It drops the first 12 characters of the key and
 * looks the rest up among the session's menu entries. For each match it turns offline mode off,
 * may take the entry's app id as the default, and sets cache use from the entry's mode. It then
 * picks the activity from the prefix of the entry's key. Cache use also decides between the two
 * issue screens for review, rectify and verify, and the engine version decides between the two
 * inspection screens.
 */
package hik.business.ebg.patrolphone.menu;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import hik.business.bbg.hipublic.other.Navigator;
import hik.business.ebg.patrolphone.IssueType;
import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.moduel.V1_5.InspectionActivity;
import hik.business.ebg.patrolphone.moduel.escalation.activity.EscalationDetailsActivity;
import hik.business.ebg.patrolphone.moduel.inspection.activity.InspectionListActivity;
import hik.business.ebg.patrolphone.moduel.issue.activity.IssueActivity;
import hik.business.ebg.patrolphone.moduel.issue.activity.IssueCommunityActivity;
import hik.business.ebg.patrolphone.moduel.judgeagent.activity.LeaveAgentActivity;
import hik.business.ebg.patrolphone.moduel.objrecords.activity.ObjRecordsActivity;
import hik.business.ebg.patrolphone.moduel.statistics.activity.StatisticsActivity;
import hik.business.ebg.patrolphone.utils.AsyncRunner;
import hik.business.ebg.patrolphone.utils.JumpUtils;
import hik.business.ebg.patrolphone.utils.PatrolphoneSession;
import hik.common.hi.framework.menu.interfaces.IHiMenuAction;

public class PatrolphoneMenuAction implements IHiMenuAction {

    @Override
    public boolean startMenuActivity(final Context context, final String menuKey) {
        // A null context or an empty key returns false before any global state is changed.
        if (null == context) {
            return false;
        }

        if (TextUtils.isEmpty(menuKey)) {
            return false;
        }

        for (PatrolphoneMenuEntity entity : PatrolphoneSession.getMenuList(context)) {
            // The key is compared from index 12 onward, so it must have at least 12 characters.
            // Entries with a null key are skipped. The loop does not stop at a match, so every
            // entry carrying the same key changes the globals and launches its screen.
            if (null != entity.getKey() && menuKey.substring(12).equals(entity.getKey())) {
                PatrolGlobals.offlineMode = false;
                // When app ids are enabled, the default app id is left as it is; otherwise it is
                // taken from this entry.
                if (!PatrolGlobals.appIdEnabled) {
                    PatrolGlobals.defaultAppId = entity.getAppId();
                }
                // Mode 0 turns cache use on and any other mode turns it off. The review, rectify
                // and verify branches below read this flag to choose their screen.
                PatrolGlobals.useCache = (entity.getMode() == 0);

                // Prefixes are tested in this order and the first match wins. A key with none of
                // these prefixes still changes the globals above but opens nothing.
                if (entity.getKey().startsWith("escalation")) {
                    Navigator.forActivityClass(context, EscalationDetailsActivity.class)
                            .withStringExtra("menuKey", menuKey)
                            .start();
                } else if (entity.getKey().startsWith("inspection")) {
                    // The version check and the launch run as an AsyncRunner job, so the engine
                    // version is read when the job runs rather than when the menu is tapped.
                    AsyncRunner.execute(new AsyncRunner.AsyncJob() {
                        @Override
                        public void run() {
                            // Engines at or above V1_5_0 open InspectionActivity; older engines
                            // open the inspection list screen.
                            if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_5_0.getVersion()) {
                                Navigator.forActivityClass(context, InspectionActivity.class)
                                        .withStringExtra("menuKey", menuKey)
                                        .start();
                            } else {
                                Navigator.forActivityClass(context, InspectionListActivity.class)
                                        .withStringExtra("menuKey", menuKey)
                                        .start();
                            }
                        }
                    });
                } else if (entity.getKey().startsWith("review")) {
                    // With cache use on, the issue screen opens; otherwise the community variant
                    // opens. Both receive the review type and the full, untrimmed menu key.
                    if (PatrolGlobals.useCache) {
                        IssueActivity.start(context, IssueType.REVIEW, menuKey);
                    }else {
                        IssueCommunityActivity.start(context,IssueType.REVIEW,menuKey);
                    }
                } else if (entity.getKey().startsWith("rectify")) {
                    if (PatrolGlobals.useCache) {
                        IssueActivity.start(context, IssueType.RECTIFY, menuKey);
                    } else {
                        IssueCommunityActivity.start(context,IssueType.RECTIFY,menuKey);
                    }
                } else if (entity.getKey().startsWith("verify")) {
                    if (PatrolGlobals.useCache) {
                        IssueActivity.start(context, IssueType.VERIFY, menuKey);
                    }else {
                        IssueCommunityActivity.start(context,IssueType.VERIFY,menuKey);
                    }
                } else if (entity.getKey().startsWith("agent")) {
                    Navigator.forActivityClass(context, LeaveAgentActivity.class)
                            .withStringExtra("menuKey", menuKey)
                            .start();
                } else if (entity.getKey().startsWith("bound")) {
                    // Binding is started through JumpUtils rather than through Navigator.
                    JumpUtils.gotoBindActivity(context, menuKey);
                } else if (entity.getKey().startsWith("record")) {
                    Navigator.forActivityClass(context, ObjRecordsActivity.class)
                            .withStringExtra("menuKey", menuKey)
                            .start();
                } else if (entity.getKey().startsWith("statistic")) {
                    Navigator.forActivityClass(context, StatisticsActivity.class)
                            .withStringExtra("menuKey", menuKey)
                            .start();
                }
            }
        }
        // True is returned once both inputs pass the checks, whether or not any entry matched.
        return true;
    }

    @Override
    public Fragment getMenuFragment(String s) {
        // No fragment is supplied for any key.
        return null;
    }
}
