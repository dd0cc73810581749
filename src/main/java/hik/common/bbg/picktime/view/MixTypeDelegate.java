package hik.common.bbg.picktime.view;

import androidx.annotation.NonNull;

import hik.common.bbg.picktime.MixTypeLayout;

public interface MixTypeDelegate {

    /**
     * Mix type layout delegate method.
     *
     * @return MixTypeLayout.MixTypeParam data
     */
    @NonNull
    MixTypeLayout.MixTypeParam getMixTypeParam();

}
