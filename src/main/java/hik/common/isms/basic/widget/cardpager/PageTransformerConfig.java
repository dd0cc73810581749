/*
 * Defines the distinct int values that pick card animations in CardPageTransformer, with a
 * source-only IntDef so lint can check arguments marked AnimationType.
 */
package hik.common.isms.basic.widget.cardpager;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PageTransformerConfig {

    int ALPHA = 0x61;
    int ROTATION = 0x62;
    int NONE = 0x63;

    @IntDef({ALPHA, ROTATION, NONE})
    @Retention(RetentionPolicy.SOURCE)
    @interface AnimationType {

    }

}
