/*
 * A frameless dialog fragment that shows the patrolphone_dialog_img_info layout centred on a
 * transparent background and closes when the iv_close view is tapped. onCreate sets the style
 * before the dialog is built, and onActivityCreated configures the dialog window once it exists.
 */
package hik.business.ebg.patrolphone.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import hik.business.ebg.patrolphone.R;

/**
 * DialogFragment
 */
@Keep
public class InfoImgDialog extends AppCompatDialogFragment {

    private ImageView mIvIcon;

    /**
     * 空参构造器
     */
    public static InfoImgDialog newInstance() {
        // An empty arguments bundle, so getArguments() returns non-null.
        Bundle args = new Bundle();
        InfoImgDialog fragment = new InfoImgDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 生命周期：加载布局
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return 布局
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.patrolphone_dialog_img_info, container, false);
    }

    /**
     * 生命周期：初始化控件
     * @param view widget
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvIcon = view.findViewById(R.id.iv_close);
        mIvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows state loss, so a tap after the activity has saved its state still
                // dismisses instead of throwing as a plain dismiss would.
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * 生命周期：onCreate()
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is created, for the style to take effect.
        setStyle(STYLE_NO_FRAME, R.style.patrolphone_photoview_dialog_style);
    }

    /**
     * 生命周期：onActivityCreated()
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // The transparent window background lets the layout draw its own shape, and WRAP_CONTENT
        // on both axes sizes the window to the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 展示 Dialog
     * @param fm FragmentManager
     */
    public void show(FragmentManager fm) {
        // Shown under the fixed tag "detail".
        show(fm, "detail");
    }

}
