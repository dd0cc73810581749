/*
 * Shows a dialog with the outcome of a clock-in. newInstance stores the mode in the arguments, and
 * onActivityCreated reads it to choose the image, title and subtitle. Views are bound in
 * onViewCreated, which runs before onActivityCreated fills them. The OK button dismisses the
 * dialog and then notifies the optional listener.
 */
package hik.business.ebg.patrolphone.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import hik.business.ebg.patrolphone.R;

/**
 * 描述：打卡结果反馈弹框
 */
@Keep
public class ClockTipDialog extends AppCompatDialogFragment {
    private ImageView mIvImg;
    private TextView mTvOk;
    private TextView mTvTitle;
    private TextView mTvSubtitle;
    /**
     * 1--成功，2--失败
     */
    private int mode;
    /**
     * The mode travels in the fragment arguments under "clockMode", so it is still there when the
     * fragment is re-created.
     */
    public static ClockTipDialog newInstance(int mode){
        Bundle bundle = new Bundle();
        bundle.putInt("clockMode",mode);
        ClockTipDialog clockTipDialog = new ClockTipDialog();
        clockTipDialog.setArguments(bundle);
        return clockTipDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.patrolphone_dialog_detail_clock,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvImg = view.findViewById(R.id.iv_image);
        mTvOk = view.findViewById(R.id.tv_ok);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvSubtitle = view.findViewById(R.id.tv_subtitle);
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss keeps the dismiss from throwing if the host state is already
                // saved; the listener is called after the dismiss request.
                dismissAllowingStateLoss();
                if (onClickListener!=null){
                    onClickListener.onOkClick();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame, so the layout and the window settings
        // below define the look.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.patrolphone_cannot_cancel_dialog_style);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A mode other than 1 or 2, or missing arguments, leaves the layout's default image and
        // texts untouched.
        if (getArguments()!=null){
            mode = getArguments().getInt("clockMode");
            if (mode ==1){
                mIvImg.setImageResource(R.mipmap.patrolphone_ic_clock_ok);
                mTvTitle.setText(getString(R.string.patrolphone_clock_ok));
                mTvSubtitle.setVisibility(View.GONE);
            }else if (mode ==2){
                mIvImg.setImageResource(R.mipmap.patrolphone_ic_clock_error);
                mTvTitle.setText(getString(R.string.patrolphone_already_clock));
                mTvSubtitle.setText(getString(R.string.patrolphone_wrong_region));
                mTvSubtitle.setVisibility(View.VISIBLE);
            }
        }
        // The window gets a transparent background and is centered. Its width comes from a
        // dimension resource, and its height wraps the content.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        int width = (int) getResources().getDimension(R.dimen.horizontal_dp_256);
        window.setLayout(width,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show(FragmentManager fragmentManager) {
        // Always shows under the fixed tag "detail".
        show(fragmentManager, "detail");
    }

    /**
     * Optional; while it is null, OK only dismisses the dialog.
     */
    private OnOkClickListener onClickListener;
    public void setOnClickListener(OnOkClickListener listener){
        onClickListener = listener;
    }

    public interface OnOkClickListener{
        void onOkClick();
    }
}
