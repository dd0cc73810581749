/*
 * Declares the one accessor through which a holder hands out its non-null MixTypeLayout.Options2
 * parameters.
 */
package hik.common.bbg.picktime.view;

import androidx.annotation.NonNull;

import hik.common.bbg.picktime.MixTypeLayout;

/**
 * Description: 持有{@link MixTypeLayout.Options2}
 *
 */
public interface MixTypeParamHolder {
    @NonNull
    MixTypeLayout.Options2 getMixTypeParam();
}
