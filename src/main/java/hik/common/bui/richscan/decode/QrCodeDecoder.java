/*
 * Decodes a QR code from an Android Bitmap with ZXing and returns its text, or null when none is
 * found. Instances come only from DecoderConfig.createDecoder, which limits formats to QR_CODE and
 * sets the character set hint from the config, UTF-8 by default.
 */
package hik.common.bui.richscan.decode;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;

public class QrCodeDecoder {

    public static final String TAG = "c";

    /**
     * A single reader per decoder, configured once in the constructor; every decodeWithState call
     * reuses those hints.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    private QrCodeDecoder(DecoderConfig config) {
        EnumMap<DecodeHintType, Object> hints;
        hints = new EnumMap<>(DecodeHintType.class);

        Collection<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);

        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, config.charset);

        reader.setHints(hints);
    }

    /**
     * Copies all width*height ARGB pixels (a 1000x1000 bitmap needs one million ints), converts
     * them to luminance, binarizes with HybridBinarizer and decodes; the reset in finally leaves
     * the reader ready for the next bitmap whether or not a code was found.
     */
    public String decodeBitmap(Bitmap bitmap) {
        long start = System.currentTimeMillis();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            Result result = reader.decodeWithState(binaryBitmap);
            long end = System.currentTimeMillis();
            Log.d(TAG, "QRCode decode in " + (end - start) + "ms");
            Log.d(TAG, result.toString());
            return result.getText();
        } catch (NotFoundException e) {
            Log.w(TAG, e);
            // nothing to do
        } finally {
            reader.reset();
        }
        return null;
    }

    public static class DecoderConfig {
        private String charset = "UTF-8";

        public QrCodeDecoder createDecoder() {
            return new QrCodeDecoder(this);
        }
    }

}
