/*
 * Opens the scanner's camera manager on a surface inside a bare activity, then passes preview
 * frames built in memory to YuvDecoder. One frame has a QR code drawn into its middle and the
 * other is plain white. Each frame is sized from the camera resolution that openDriver configured,
 * so openCamera must run before frame is called.
 */
package hik.common.bui.richscan.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Point;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hik.common.bui.richscan.camera.CameraManager;

/** The scanner's decode path: a camera preview frame holding a QR code gives the code's text. */
@RunWith(RobolectricTestRunner.class)
public class QrDecodeTest {

    private CameraManager cameraManager;

    @Before
    public void openCamera() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SurfaceView surfaceView = new SurfaceView(activity);
        activity.setContentView(surfaceView);
        cameraManager = new CameraManager(activity);
        cameraManager.openDriver(surfaceView.getHolder());
    }

    /** A landscape NV21 preview frame, white, with the code (if any) in the middle. */
    private byte[] frame(String text) throws Exception {
        Point size = cameraManager.getConfigManager().getCameraResolution();
        // NV21 holds a full-size brightness plane followed by a colour plane half as large, so it
        // needs width × height × 3/2 bytes. For example, 1280×720 gives 1,382,400 bytes.
        byte[] yuv = new byte[size.x * size.y * 3 / 2];
        // Only the brightness plane is set to 255 (white). The colour bytes stay zero, and the
        // code is carried by brightness alone.
        Arrays.fill(yuv, 0, size.x * size.y, (byte) 255);
        if (text != null) {
            // The code's side is half the shorter edge of the frame, which leaves a white margin
            // around it on every side.
            int side = Math.min(size.x, size.y) / 2;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (size.x - side) / 2;
            int top = (size.y - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) {
                        // Dark modules become 0 in the brightness plane. The byte index is the row
                        // times the frame width, plus the column.
                        yuv[(top + y) * size.x + left + x] = 0;
                    }
                }
            }
        }
        return yuv;
    }

    @Test
    public void aFrameWithACodeGivesItsText() throws Exception {
        // The decoder is built with a null second argument, and decode is called directly on the
        // frame.
        YuvDecoder.DecodeResult result = new YuvDecoder(cameraManager, null).decode(frame("PATROL-0042"));

        assertEquals("PATROL-0042", result.getResult().getText());
    }

    @Test
    public void aFrameWithoutACodeGivesNoResult() throws Exception {
        YuvDecoder.DecodeResult result = new YuvDecoder(cameraManager, null).decode(frame(null));

        assertNull(result.getResult());
        // With no code found, both the decoded result and its data come back null.
        assertNull(result.getData());
    }
}
