/*
 * Decodes camera preview frames. The luminance plane is rotated 90 degrees clockwise and cropped
 * through the CameraManager into a ZXing source, which is read as a 1D, QR, Data Matrix or product
 * barcode. decode returns null when no source is built. Otherwise it returns a DecodeResult with a
 * null result on a miss, or a result plus a JPEG thumbnail on a hit.
 */
package hik.common.bui.richscan.decode;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import hik.common.bui.richscan.camera.CameraManager;

public class YuvDecoder {
    private static final String TAG = "b";

    private MultiFormatReader reader;
    private Hashtable<DecodeHintType, Object> hints;
    private CameraManager cameraManager;

    public YuvDecoder(CameraManager cameraManager, ResultPointCallback listener) {
        this.cameraManager = cameraManager;
        hints = new Hashtable(3);
        Vector decodeFormats = new Vector();
        decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
        decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
        decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        decodeFormats.addAll(DecodeFormatManager.PRODUCT_FORMATS);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        // With a listener, ZXing reports candidate result points to it while decoding.
        if (listener != null) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, listener);
        }
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    /**
     * yuvData must hold at least width*height bytes at the camera resolution; only that leading
     * luminance plane is rotated, and the rest of rotatedData stays zero.
     */
    public DecodeResult decode(byte[] yuvData) {
        int width = cameraManager.getConfigManager().getCameraResolution().x;
        int height = cameraManager.getConfigManager().getCameraResolution().y;
        // rotate the frame 90 degrees clockwise
        byte[] rotatedData = new byte[yuvData.length];
        // Pixel (x, y) moves to row x, column height-1-y of an image that is height pixels wide.
        // For a 4x3 frame, index 0 lands at 2 and (1,2), index 9, lands at 1*3+0 = 3.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                rotatedData[x * height + height - y - 1] = yuvData[x + y * width];
        }

        // Width and height are passed swapped because the rotated image is height wide and width
        // tall.
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(rotatedData, height, width);
        Result rawResult = null;
        if (source == null) {
            return null;
        }

        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // A ReaderException only leaves rawResult null; reset clears the reader's state either
            // way.
            rawResult = reader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // continue
        } finally {
            reader.reset();
        }
        Log.e(TAG, "decode:" + rawResult);
        DecodeResult decodeResult = new DecodeResult();
        decodeResult.setResult(rawResult);
        if (rawResult != null) {
            // The snapshot is built only on a hit, so getData is null whenever getResult is null.
            decodeResult.setData(toJpegBytes(source));
        }
        return decodeResult;
    }

    /**
     * Renders the source's greyscale thumbnail into an ARGB bitmap and compresses it as JPEG at
     * quality 50.
     */
    private static byte[] toJpegBytes(PlanarYUVLuminanceSource source) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width, source.getThumbnailHeight(),
                Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        return out.toByteArray();
    }

    public static class DecodeResult {
        private Result result;
        private byte[] data;

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }
    }
}
