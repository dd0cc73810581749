/*
 * Base for dialog fragments that appear at the bottom of the screen. onCreate sets a no-title
 * style and theme, onCreateView inflates the subclass layout from getLayoutId and hands it to
 * initView, and onStart makes the window full width, bottom-anchored, transparent and animated.
 * The show overrides return early when the fragment is already added, so a repeated call does not
 * add it again.
 */
package hik.business.bbg.hipublic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import hik.business.bbg.hipublic.R;

public abstract class BottomDialogFragment extends DialogFragment {
    /**
     * Set in onAttach, so it holds a value only from attach onward.
     */
    protected Context context;
    protected View rootView;
    /**
     * Called after the base onDismiss on each dismissal.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.bbg_public_bottom_dialog_theme);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = requireDialog();
        // 调整dialog背景大小
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            //remove  dialog theme default background
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.bbg_public_bottom_dialog);
        }
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView(@NonNull View itemView);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = requireDialog();
        // Window features must be requested before content is set on the dialog, which happens
        // after this view is returned.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Inflated against container without attaching, since the fragment returns it for
        // attaching.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (isAdded()) {
            return;
        }
        super.show(manager, tag);
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        if (isAdded()) {
            // Returns 0 in place of a back stack id when nothing is committed.
            return 0;
        }
        return super.show(transaction, tag);

    }

    @Override
    public void showNow(@NonNull FragmentManager manager, @Nullable String tag) {
        if (isAdded()) {
            return;
        }
        super.showNow(manager, tag);
    }
}
