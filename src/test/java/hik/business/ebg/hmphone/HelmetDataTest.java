package hik.business.ebg.hmphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.ebg.hmphone.bean.HelmetBean;
import hik.business.ebg.hmphone.bean.response.CustomResponse;
import hik.business.ebg.hmphone.bean.response.HelmetListResponse;
import hik.business.ebg.hmphone.bean.response.WearInfoResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        ServiceUrlManager.getInstance().cacheServiceUrl(HmMenuConstant.COMPONENT_ID + HmMenuConstant.SERVER_TYPE,
                "http://127.0.0.1:" + server.port() + "/ihms/");
    }

    @After
    public void tearDown() {
        ServiceUrlManager.getInstance().cacheServiceUrl(HmMenuConstant.COMPONENT_ID + HmMenuConstant.SERVER_TYPE, "");
        server.stop();
    }

    @Test
    public void siteWearInfoShowsRatesOfItsHelmets() {
        CustomResponse<WearInfoResponse> response = HelmetDataManager.getInstance()
                .getWearInfo("site-001", null, null).blockingGet();
        assertEquals("0", response.getCode());
        // site-001 wears 4 helmets: 3 online, 2 of them worn
        assertEquals(4.0, response.getData().getTotalNum(), 0);
        assertEquals("75%", response.getData().getOnlinePieChart().getPercent());
        assertEquals("67%", response.getData().getWearRate().getPercent());
        assertEquals(4, response.getData().getStatusPieChart().size());
    }

    @Test
    public void helmetListKeepsOnlyTheChosenStatusAndTeam() {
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
