package hik.business.bbg.orgtree.main;

import androidx.annotation.NonNull;

public interface ErrorCallback {
    /**
     * Error message
     *
     * @param errorCode error code
     * @param errorMsg  error message
     */
    void onErrorMessage(int errorCode, @NonNull String errorMsg);
}
