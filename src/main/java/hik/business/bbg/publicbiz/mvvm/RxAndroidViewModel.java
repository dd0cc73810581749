package hik.business.bbg.publicbiz.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * ViewModel with Rx and {@link Application} supported.
 * <p>
 * Live requests are disposed when this view model is cleared.
 */
public class RxAndroidViewModel extends AndroidViewModel {

    private final VMExtension extension = new VMExtension();

    public RxAndroidViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        // Disposes the pending Rx work before the framework finishes clearing.
        extension.dispose();
        super.onCleared();
    }
}
