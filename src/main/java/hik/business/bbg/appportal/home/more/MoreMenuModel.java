/*
 * Activity-scoped state shared between MoreMenuActivity and its fragments: edit mode, the current
 * commonly keys, and the last key clicked in the commonly area or the full list area.
 */
package hik.business.bbg.appportal.home.more;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

public class MoreMenuModel extends AndroidViewModel {

    public MutableLiveData<Boolean> isEditMode;

    public MutableLiveData<List<String>> commonlyKeys;

    public MutableLiveData<String> commonlyAreaClick;

    public MutableLiveData<String> allAreaClick;

    public MoreMenuModel(@NonNull Application application) {
        super(application);
        isEditMode = new MutableLiveData<>();
        commonlyKeys = new MutableLiveData<>();
        commonlyAreaClick = new MutableLiveData<>();
        allAreaClick = new MutableLiveData<>();

        // Only commonlyKeys starts with a value, an empty list, so observers never get null from
        // it at first; the other three hold no value until set.
        commonlyKeys.setValue(new ArrayList<>());
    }
}
