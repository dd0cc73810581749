package hik.business.ebg.ccmphone.gather.modal.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import hik.business.ebg.ccmphone.R;

/**
 * Bottom sheet of the worker form (time, work time, worker type), the bottom twin of
 * BaseCenterModal.
 */
public abstract class BaseBottomModal extends DialogFragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment applies the style only when it is set before the dialog is built, so it
        // belongs here and not later.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Bottom_Dialog_Theme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here, because the dialog adds the view itself.
        return inflater.inflate(createView(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog's window exists only from this point; getDialog() is null if the fragment is
        // not shown as a dialog, which would throw here.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width, with height fitted to the content, pinned to the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs after initView and after the window is sized, so subclasses can rely on both.
        init();
    }

    public void show(FragmentManager fm) {
        // The class's simple name is the tag, so each subclass has its own tag.
        show(fm, getClass().getSimpleName());
    }

    protected abstract int createView();

    protected abstract void initView(View rootView);

    protected abstract void init();
}
