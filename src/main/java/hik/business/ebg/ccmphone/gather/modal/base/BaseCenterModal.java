/*
 * Base for centered dialog fragments that shows no title bar, cannot be cancelled by the user, and
 * fixes the window width at four fifths of the screen. Subclasses supply the layout through
 * createView, bind views in initView once the view exists, and load data in init, which runs only
 * after the window has been sized.
 */
package hik.business.ebg.ccmphone.gather.modal.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ScreenUtils;

import hik.business.ebg.ccmphone.R;

public abstract class BaseCenterModal extends DialogFragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it is called in onCreate
        // rather than later.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Center_Dialog_Theme);
        // With cancelable false, the back key and touches outside do not close the dialog; only
        // code calling dismiss does.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
        Window window = getDialog().getWindow();
        // The width is four fifths of ScreenUtils.getScreenWidth(); integer division runs first, e.g. 1080 / 5 * 4 = 864.
        window.setLayout(ScreenUtils.getScreenWidth() / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs last, so by now initView has bound the views and the window already has its final
        // size.
        init();
    }

    /**
     * 获取view
     *
     * @return 布局资源id
     */
    public abstract int createView();

    /**
     * 初始化view
     *
     * @param rootView 根布局
     */
    public abstract void initView(View rootView);

    /**
     * 初始化数据等
     */
    public abstract void init();
}
