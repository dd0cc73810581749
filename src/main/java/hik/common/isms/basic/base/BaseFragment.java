/*
 * Fragment base class that stores the Context passed to onAttach in a private field.
 */
package hik.common.isms.basic.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * BaseFragment 作为View层基类
 */
public class BaseFragment extends Fragment {

    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }
}
