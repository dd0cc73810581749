/*
 * Tests the helmet module's screens and data calls against a local platform server holding four
 * helmets for site "site-001". setUp starts the server, runs HmDelegate's onCreate, and caches the
 * helmet component's URL with an /ihms/ path; tearDown blanks it again. The screen tests open the
 * helmet menu through SiteServer, wait for the overview total, go on to the helmet list, and drive
 * its work-type and state popups, reading row names after each change. The data tests call
 * HelmetDataManager directly and block on its results.
 */
package hik.business.ebg.hmphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.ebg.SiteServer;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraManager;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.business.ebg.hmphone.bean.HelmetBean;
import hik.business.ebg.hmphone.bean.response.CustomResponse;
import hik.business.ebg.hmphone.bean.response.HelmetListResponse;
import hik.business.ebg.hmphone.bean.response.WearInfoResponse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import hik.business.ebg.hmphone.ui.list.HelmetListActivity;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformServer;

/**
 * The helmet data layer (HelmetDataManager on the client HmDelegate sets up) against the
 * platform stand-in, at the helmet component's service address.
 */
@RunWith(RobolectricTestRunner.class)
public class HelmetDataTest {

    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = PlatformServer.start(0);
        new HmDelegate().onCreate();
        // The key joins the component id and the server type, and the /ihms/ path is where this
        // server answers helmet requests.
        ServiceUrlManager.getInstance().cacheServiceUrl(HmMenuConstant.COMPONENT_ID + HmMenuConstant.SERVER_TYPE,
                "http://127.0.0.1:" + server.port() + "/ihms/");
    }

    @After
    public void tearDown() {
        ServiceUrlManager.getInstance().cacheServiceUrl(HmMenuConstant.COMPONENT_ID + HmMenuConstant.SERVER_TYPE, "");
        server.stop();
    }

    @Test
    public void helmetMenuOpensTheOverviewOfTheHomeSite() throws Exception {
        HiAccount account = new HiAccount();
        account.setUserIndexCode("admin");
        HiCoreServerClient.getInstance().setAccountInfo(account);
        // The chosen site is set before the menu opens, so the overview asks about site-001.
        CcmPhoneExtraManager.getInstance().setExtraTitleBean("site-001", "城南一号工地");
        Intent started = SiteServer.openMenu(HmMenuConstant.MENU_KEY_HELMET);
        // The menu key starts the generic container activity, which is then built from that same
        // intent.
        assertEquals(MenuContainerActivity.class.getName(), started.getComponent().getClassName());

        Activity overview = Robolectric.buildActivity(MenuContainerActivity.class, started).setup().get();
        TextView total = overview.findViewById(R.id.tv_helmet_total_value);
        // await never throws, so the reset on the next line runs even if the total never arrives,
        // and the assert after it reports the failure.
        SiteServer.await(() -> "4".contentEquals(total.getText()));
        CcmPhoneExtraManager.getInstance().resetExtraTitleBean();
        assertEquals("4", total.getText().toString());
    }

    @Test
    public void overviewOpensTheHelmetListWhichFiltersByWorkTypeAndState() throws Exception {
        HiAccount account = new HiAccount();
        account.setUserIndexCode("admin");
        HiCoreServerClient.getInstance().setAccountInfo(account);
        CcmPhoneExtraManager.getInstance().setExtraTitleBean("site-001", "城南一号工地");
        Activity overview = Robolectric.buildActivity(MenuContainerActivity.class,
                SiteServer.openMenu(HmMenuConstant.MENU_KEY_HELMET)).setup().get();
        TextView total = overview.findViewById(R.id.tv_helmet_total_value);
        SiteServer.await(() -> "4".contentEquals(total.getText()));
        // Robolectric only records the intent and does not launch the screen, so the test builds
        // the list activity itself from that intent.
        overview.findViewById(R.id.tv_goto_helmet).performClick();
        Intent started = shadowOf(overview).getNextStartedActivity();
        CcmPhoneExtraManager.getInstance().resetExtraTitleBean();
        assertEquals(HelmetListActivity.class.getName(), started.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(HelmetListActivity.class, started).setup().get();
        // Four rows match the list total of four that the data test checks.
        SiteServer.await(() -> names(list).size() == 4);
        assertEquals(Arrays.asList("张三", "李四", "王五", "赵六"), names(list));

        // work type 木工 in the tag popup, confirmed
        list.findViewById(R.id.tv_work_type).performClick();
        // The work-type popup is the latest PopupWindow. Tapping a tag only selects it, and
        // btn_confirm applies the filter, leaving a single row.
        View types = popup();
        tapText(types, "木工");
        types.findViewById(R.id.btn_confirm).performClick();
        SiteServer.await(() -> names(list).size() == 1);
        assertEquals(Collections.singletonList("李四"), names(list));

        // reset clears the work type; the state popup then keeps the offline helmet only
        Thread.sleep(600); // the filter buttons take one tap per half second
        list.findViewById(R.id.tv_work_type).performClick();
        // Reset in the reopened popup clears the work type and brings all four rows back without a
        // confirm.
        popup().findViewById(R.id.btn_reset).performClick();
        SiteServer.await(() -> names(list).size() == 4);
        Thread.sleep(600); // the filter buttons take one tap per half second
        list.findViewById(R.id.tv_helmet_status).performClick();
        View states = popup();
        // The state popup is laid out before its text is searched, which the work-type popup did
        // not need.
        SiteServer.layout(states);
        // Choosing a state applies the filter at once and also puts the chosen text on the state
        // button, as the last assert shows.
        tapText(states, "离线");
        SiteServer.await(() -> names(list).size() == 1);
        assertEquals(Collections.singletonList("王五"), names(list));
        assertEquals("离线", ((TextView) list.findViewById(R.id.tv_helmet_status)).getText().toString());
    }

    /**
     * Takes Robolectric's record of the last popup and asserts it is showing, so a tap that opened
     * nothing fails here.
     */
    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /**
     * Climbs from the matching text to the nearest clickable ancestor, since the tap may be
     * handled by a container. If the text is missing or no ancestor is clickable, it fails with an
     * exception.
     */
    private static void tapText(View root, String text) {
        View view = find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * The same depth-first search as SiteServer.shows, but it returns the first matching view, or
     * null.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> names(Activity list) {
        RecyclerView rows = list.findViewById(R.id.swipe_recycler_view);
        // Before the list screen has its recycler view, no names are reported, which keeps await
        // polling instead of failing.
        if (rows == null) {
            return Collections.emptyList();
        }
        // Each call lays the list out again so that rows bound since the last call are counted.
        SiteServer.layout(rows);
        return SiteServer.texts(rows, R.id.tv_name);
    }

    @Test
    public void siteWearInfoShowsRatesOfItsHelmets() {
        CustomResponse<WearInfoResponse> response = HelmetDataManager.getInstance()
                .getWearInfo("site-001", null, null).blockingGet();
        assertEquals("0", response.getCode());
        // site-001 wears 4 helmets: 3 online, 2 of them worn
        assertEquals(4.0, response.getData().getTotalNum(), 0);
        // 3 online out of 4 gives 75%, and 2 worn out of 3 online gives 66.7%, shown as "67%". The
        // wear rate is therefore taken over online helmets only.
        assertEquals("75%", response.getData().getOnlinePieChart().getPercent());
        assertEquals("67%", response.getData().getWearRate().getPercent());
        assertEquals(4, response.getData().getStatusPieChart().size());
    }

    @Test
    public void helmetListKeepsOnlyTheChosenStatusAndTeam() {
        // The arguments are page 1, page size 20, the site, then five optional filters left null,
        // which returns all four helmets.
        HelmetListResponse all = HelmetDataManager.getInstance()
                .getHelmetList(1, 20, "site-001", null, null, null, null, null).blockingGet().getData();
        assertEquals(4, all.getTotal());

        HelmetListResponse online = HelmetDataManager.getInstance()
                .getHelmetList(1, 20, "site-001", null, null, null, "1", null).blockingGet().getData();
        assertEquals(1, online.getList().size());
        assertEquals("张三", online.getList().get(0).getPersonName());

        HelmetListResponse team = HelmetDataManager.getInstance()
                .getHelmetList(1, 20, "site-001", "team-01", null, null, null, null).blockingGet().getData();
        for (HelmetBean helmet : team.getList()) {
            assertTrue(helmet.getSerialNo(), helmet.getSerialNo().equals("HM-1001") || helmet.getSerialNo().equals("HM-1004"));
        }
        assertEquals(2, team.getList().size());
    }
}
