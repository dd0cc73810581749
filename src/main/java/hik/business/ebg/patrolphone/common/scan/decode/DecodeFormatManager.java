/*
 * Holds fixed, package-visible sets of ZXing barcode formats: retail product codes, other linear
 * codes, QR code and Data Matrix. The private constructor prevents instances.
 */
package hik.business.ebg.patrolphone.common.scan.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * 扫码识别的码制分组
 */
final class DecodeFormatManager {
    static final Set<BarcodeFormat> PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);
    static final Set<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    static final Set<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
    /**
     * Holds exactly one format, DATA_MATRIX, built from a one-element list.
     */
    static final Set<BarcodeFormat> DATA_MATRIX_FORMATS = EnumSet.copyOf(Arrays.asList(BarcodeFormat.DATA_MATRIX));

    private DecodeFormatManager() {
    }
}
