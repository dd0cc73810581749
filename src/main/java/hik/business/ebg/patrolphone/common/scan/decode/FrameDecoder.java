/*
 * Turns camera preview frames into barcode text using ZXing. The constructor builds a single
 * MultiFormatReader limited to 1D, QR, Data Matrix and product formats, and can report candidate
 * points to a callback. decode rotates a frame's luminance plane a quarter turn clockwise and has
 * the camera manager crop it. It then binarizes and decodes the crop, and wraps the result with a
 * JPEG thumbnail in a DecodeResult. The reader is shared by every decode call and is reset after
 * each attempt.
 */
package hik.business.ebg.patrolphone.common.scan.decode;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import hik.business.ebg.patrolphone.common.scan.camera.CameraManager2;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 描述:预览帧解码器
 */

 public class FrameDecoder {
    private static final String TAG = "a";
    private Hashtable<DecodeHintType, Object> hints;
    private MultiFormatReader reader;
    // 相机管理器
    private CameraManager2 cameraManager;

    /**
     * 构造器
     *
     * @param cameraManager          相机管理器
     * @param resultPointCallback 识别点回调
     */
    public FrameDecoder(CameraManager2 cameraManager, ResultPointCallback resultPointCallback) {
        this.cameraManager = cameraManager;
        hints = new Hashtable<>(3);
        // 解码的参数
        Vector<BarcodeFormat> decodeFormats = new Vector<>();
        // The reader tries only the formats gathered here, so a code in any other format is never
        // reported.
        decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
        decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
        decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        decodeFormats.addAll(DecodeFormatManager.PRODUCT_FORMATS);

        // 设置解码的格式，可以支持全部格式，这里设置全部
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        // With a callback, ZXing reports candidate points while it decodes. A null callback leaves
        // the hint out.
        if (resultPointCallback != null) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
        }


        // 创建一个MultiFormatReader，并设置编码参数，该对象进行真正的解码
        reader = new MultiFormatReader();
        // The hints are set once here, and every later decodeWithState call reuses them.
        reader.setHints(hints);
    }


    /**
     * 解码
     *
     * @param data 数据
     * @return 解码结果
     */
    public DecodeResult decode(byte[] data) {
        // The resolution is in the camera's own orientation, and data must begin with width*height
        // luminance bytes laid out row by row.
        int width = cameraManager.getConfigManager().getCameraResolution().x;
        int height = cameraManager.getConfigManager().getCameraResolution().y;

        // 建立一个左右反向（顺时针90度）的数据，竖屏切割的时候是直接切割的，不做这一步无法识别
        byte[] reverseData = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) becomes row x, column height-1-y of an image that is height pixels
                // wide. For example, with width 4 and height 3, pixel (1, 0) goes to index
                // 1*3+3-0-1 = 5, which is row 1, column 2. Only the luminance bytes are copied,
                // and the rest of reverseData stays zero.
                reverseData[x * height + height - y - 1] = data[(y * width) + x];
            }
        }

        // 从原图中切割需要的部分
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(reverseData, height, width);
        // Width and height are passed swapped because the rotated image is height pixels wide. A
        // null source makes decode return null instead of a DecodeResult.
        if (source == null) {
            return null;
        }

        // 将切割下来的部分转为位图再转为二进制
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result rawResult = null;
        // A ReaderException means no code was found in this frame, so rawResult stays null.
        try {
            // 最后解码！
            rawResult = reader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // ignore this exception
        } finally {
            // Runs after success and failure alike, so no reader state carries over to the next
            // frame.
            reader.reset();
        }
        Log.e(TAG, "decode:" + rawResult);
        // A DecodeResult is returned even when nothing was decoded, so callers must check
        // getResult() for null.
        DecodeResult decodeResult = new DecodeResult();
        decodeResult.setResult(rawResult);

        if (rawResult != null) {
            // The thumbnail is rendered only on success, so imageData stays null for frames where
            // nothing was found.
            byte[] imageData = thumbnailJpeg(source);
            decodeResult.setImageData(imageData);
        }

        return decodeResult;
    }

    /**
     * 获取图片字节数组
     *
     * @param source 图片源
     * @return 数组
     */
    private static byte[] thumbnailJpeg(PlanarYUVLuminanceSource source) {
        // renderThumbnail gives a reduced-size grayscale rendering of the cropped area as ARGB
        // pixels. Its width and height must come from the same source for createBitmap's stride to
        // match.
        int[] rawData = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        Bitmap bitmap = Bitmap.createBitmap(rawData, 0, width, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 50 of 100 keeps the saved image small.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        return stream.toByteArray();
    }


    /**
     * Holds the outcome of one decode: result is null when nothing was found, and imageData is set
     * only alongside a non-null result.
     */
    public static class DecodeResult {
        /**
         * 解码后的结果
         */
        private Result result;
        /**
         * 需要保存的图片
         */
        private byte[] imageData;

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public byte[] getImageData() {
            return imageData;
        }

        public void setImageData(byte[] imageData) {
            this.imageData = imageData;
        }
    }
}
