/*
 * Checks how the patrol module reacts to events from other modules, using the patrol test server
 * and the ScreenSteps helpers. setUp starts the server and sets the engine version to V1_5_0.
 * tearDown logs back in as admin, clears the inspection session flag, restores version V0 and
 * stops the server, leaving the shared globals as they were. The tests log in as another user,
 * inject a to-do message from the push module, and turn on the time-difference switch on the
 * delegate found through the module manager.
 */
package hik.business.ebg.patrolphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hik.business.bbg.appportal.entry.TimeDiffSwitchListener;
import hik.business.bbg.tlnphone.push.manager.HiBASDDModuleRegisterManager;
import hik.business.ebg.patrolphone.moduel.issue.activity.IssueRectifyDetailsActivity;
import hik.business.ebg.patrolphone.utils.DateTimeUtils;
import hik.common.hi.framework.manager.HiModuleManager;

/** Module hooks: login/logout events, a to-do click from the push module, the time-difference switch. */
@RunWith(RobolectricTestRunner.class)
public class ModuleHooksJobTest {
    private PatrolServerAccess server;

    @Before
    public void setUp() throws Exception {
        server = new PatrolServerAccess();
        PatrolGlobals.engineVersion = PATROLENGINR_V.V1_5_0;
    }

    @After
    public void tearDown() {
        // Resets the user in case a test logged in as someone else.
        ScreenSteps.loginAs("admin");
        InspectionSessionCache.getInstance().setFlag(false);
        PatrolGlobals.engineVersion = PATROLENGINR_V.V0;
        server.stop();
    }

    @Test
    public void loginSendsTheNewUser() throws Exception {
        ScreenSteps.loginAs("u1003");
        // the client the login built says who asks: 王强 handles none of the admin's problems
        Activity list = ScreenSteps.menu("patrolphone_rectify");
        // The issue count reaching "0" shows the list was loaded for u1003.
        PatrolServerAccess.await(() -> "0".equals(String.valueOf(
                ((android.widget.TextView) list.findViewById(R.id.patrolphone_issue_num_tv)).getText())));
        assertFalse(ScreenSteps.shown(list).contains("一号楼消防栓"));
    }

    @Test
    public void todoClickOpensTheNamedDetail() throws Exception {
        // The to-do details travel as a JSON string in the message's extendNoShow field, not as a
        // nested object; transationId and relativeId both carry tr1.
        JsonObject extend = new JsonObject();
        extend.addProperty("comVersion", 0);
        extend.addProperty("msgStatus", 1);
        extend.addProperty("flowStatus", 2);
        extend.addProperty("transationId", "tr1");
        extend.addProperty("relativeId", "tr1");
        extend.addProperty("version", 0);
        extend.addProperty("appId", "public");
        JsonObject message = new JsonObject();
        message.addProperty("type", "todo");
        message.addProperty("moduleId", "patrolengine");
        message.addProperty("extendNoShow", extend.toString());
        // Sent as if from tlnphone to patrolengine. The started intent is read right after this
        // call without idling, so the details screen has to be started synchronously.
        HiBASDDModuleRegisterManager.getInstance().sendMsgToModule("tlnphone", "patrolengine", message.toString());

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IssueRectifyDetailsActivity.class.getName(), started.getComponent().getClassName());
        // a to-do is accepted on opening, then its details show
        Activity details = ScreenSteps.start(started);
        // waitFor reports whether "外观" showed up on the details screen within its wait.
        assertTrue(ScreenSteps.waitFor(details, "外观"));
    }

    @Test
    public void timeDifferenceSwitchAddsTheZoneToTimes() {
        // heard proves that at least one registered listener is the patrol delegate; without it,
        // the formatting check below would test nothing.
        boolean heard = false;
        for (Object listener : HiModuleManager.getInstance().getNewObjectsWithInterface(TimeDiffSwitchListener.class)) {
            if (listener instanceof PatrolPhoneDelegate) {
                ((TimeDiffSwitchListener) listener).isTimeDiffSwitchOn(true);
                heard = true;
            }
        }
        assertTrue(heard);
        // Epoch 0 formatted with this pattern must now end with a space and a signed hh:mm offset,
        // as in "1970-01-01 00:00 +00:00".
        assertTrue(DateTimeUtils.formatDateTime(0L, "yyyy-MM-dd HH:mm").matches(".* [+-]\\d\\d:\\d\\d"));
    }
}
