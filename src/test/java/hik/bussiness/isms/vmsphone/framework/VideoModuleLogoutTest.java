package hik.bussiness.isms.vmsphone.framework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.videogo.openapi.EZOpenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.player.ISMSPlayerLib;
import hik.common.isms.vmslogic.data.bean.EzvizConfigConstant;

/**
 * The video module's hook in the framework application: a logout forgets the cloud-video session
 * (the SDK's access token and the cached key/token), so the next user starts without it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoModuleLogoutTest {

    @Test
    public void logoutForgetsTheCloudVideoSession() {
        // The SDK must be initialised before its singleton takes a token. The token is set both in
        // the SDK and in the cached constants, so the logout has something to clear in each place.
        ISMSPlayerLib.initEZ(RuntimeEnvironment.getApplication(), "ez-app-key");
        EZOpenSDK.getInstance().setAccessToken("at.user1");
        EzvizConfigConstant.EZVIZ_APP_KEY = "ez-app-key";
        EzvizConfigConstant.EZVIZ_ACESS_TOKEN = "at.user1";
        // This guards the precondition: without a token here, the null check after logout would
        // pass without proving anything.
        assertNotNull(EZOpenSDK.getInstance().getEZAccessToken());

        HiCoreServerClient.getInstance().logout();

        assertNull(EZOpenSDK.getInstance().getEZAccessToken());
        assertFalse(EzvizConfigConstant.haveEzvizConfig());
    }
}
