/*
 * Runs FaceChecker against the face detection SDK on synthetic bitmaps: a grey picture with or
 * without a dark block in the middle. A refusal comes back as a CropException, and the tests
 * compare its message with the text the user would see. Setup waits until the SDK's models are in
 * place before creating the face handler, and tearDown destroys that handler. Tests that change
 * the shared FaceConfig or PhotoMenuConfig singletons put the old values back afterwards.
 */
package hik.business.ebg.fcphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import hik.business.ebg.fcphone.internal.config.PhotoMenuConfig;
import hik.business.ebg.fcphone.internal.entity.FaceConfig;
import hik.business.ebg.fcphone.utils.AppContextHolder;
import hik.business.ebg.fcphone.utils.CropException;
import hik.business.ebg.fcphone.utils.FaceChecker;
import hik.business.ebg.fcphone.views.photo.FaceDetectDialog;
import hik.common.isms.facedetect.DetectionFaceSDK;
import hik.common.isms.facedetect.FaceDetectConstants;
import hik.common.isms.facedetect.data.bean.FaceInformation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The face check a captured photo goes through (FaceChecker over the face SDK wrapper).
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {

    /**
     * Captured when the test instance is created, before any test changes the limit, so tearDown
     * can restore it.
     */
    private final float farLimit = FaceConfig.getInstance().minEyeDistance;

    @Before
    public void setUp() throws Exception {
        // Set before `initFaceSdk`, which follows it in this setup.
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        FaceChecker.initFaceSdk();
        // The library loads on a pool thread; the handler can be made once its models are in place.
        long deadline = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to 5 s while detection still reports missing model files; a
        // small 100 px picture keeps each attempt cheap.
        while (DetectionFaceSDK.getInstance().detectFaceByHikLib(picture(true, 100), new FaceInformation())
                == FaceDetectConstants.FACEDETECT_ERROR_MODEL_FILE_NOT_EXIT && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        DetectionFaceSDK.getInstance().initFaceHandler();
    }

    @After
    public void tearDown() {
        DetectionFaceSDK.getInstance().destroyFaceHandler();
        // The singleton keeps its value across tests, so the limit lowered or raised in one test
        // is reset here.
        FaceConfig.getInstance().minEyeDistance = farLimit;
    }

    /** A picture 600 wide: a plain grey one, or one with a dark figure in the middle. */
    private static Bitmap picture(boolean figure, int width) {
        // Height is width * 4 / 3, so 600 gives 600 x 800. The figure spans x 200 to 399 and y 200
        // to 599.
        Bitmap bitmap = Bitmap.createBitmap(width, width * 4 / 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 200, 200));
        if (figure) {
            for (int x = width / 3; x < width * 2 / 3; x++) {
                for (int y = width / 3; y < width; y++) {
                    bitmap.setPixel(x, y, Color.rgb(60, 40, 30));
                }
            }
        }
        return bitmap;
    }

    @Test
    public void capturedFaceIsAccepted() throws Exception {
        // Accepted when checkFace returns true without throwing.
        assertTrue(FaceChecker.checkFace(picture(true, 600)));
    }

    @Test
    public void pictureWithoutFaceIsRefusedWithReason() {
        try {
            // A picture with no figure must throw; returning at all makes the test fail.
            FaceChecker.checkFace(picture(false, 600));
            fail("a blank picture passed");
        } catch (CropException e) {
            assertEquals("未检测到人脸", e.getMessage());
        }
    }

    @Test
    public void faceTooSmallAsksToComeCloser() {
        // eye distance is a sixth of the width: 100 px in a 600 px picture
        FaceConfig.getInstance().minEyeDistance = 120;
        try {
            FaceChecker.checkFace(picture(true, 600));
            fail("a face below the eye-distance limit passed");
        } catch (CropException e) {
            assertEquals("请靠近一点", e.getMessage());
        }
    }

    @Test
    public void photoMenuHidesWhatItsSettingsTurnOff() {
        // Turned off only inside the try, and the finally turns it back on even if an assertion
        // fails.
        PhotoMenuConfig.getInstance().takePhotoEnabled = false;
        try {
            FaceDetectDialog menu = new FaceDetectDialog(RuntimeEnvironment.getApplication(), null);
            // Applies the config to the menu's items; only the take-photo entry should be hidden.
            menu.setVisibleItems();
            assertEquals(View.GONE, menu.findViewById(R.id.tv_take_photo).getVisibility());
            assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_goto_pics).getVisibility());
        } finally {
            PhotoMenuConfig.getInstance().takePhotoEnabled = true;
        }
    }
}
