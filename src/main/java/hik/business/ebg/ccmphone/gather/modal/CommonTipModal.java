/*
 * Shows a centered, non-cancelable tip dialog with an optional title, a content text and up to two
 * buttons, all four texts carried in the fragment arguments by newInstance. BaseCenterModal drives
 * the order: the layout from createView is inflated, initView binds the views, and only after the
 * window is sized does init read the arguments and wire the clicks. Either button dismisses the
 * dialog first and then calls its listener if one is set. The listeners live only in fields, so
 * unlike the texts they are not kept in the arguments.
 */
package hik.business.ebg.ccmphone.gather.modal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.StringUtils;

import hik.business.ebg.ccmphone.R;
import hik.business.ebg.ccmphone.gather.modal.base.BaseCenterModal;

public class CommonTipModal extends BaseCenterModal implements View.OnClickListener {

    private static final String INTENT_TITLE = "intent_title";

    private static final String INTENT_CONTENT = "intent_content";

    private static final String INTENT_SUBMIT = "intent_submit";

    private static final String INTENT_CANCEL = "intent_cancel";

    private TextView tvTitle, tvContent, tvCancel, tvSubmit;

    private View spaceLineView;

    private OnSubmitClickListener onSubmitClickListener;

    private OnCancelClickListener onCancelClickListener;

    public interface OnSubmitClickListener {
        void onSubmit();
    }

    public interface OnCancelClickListener {
        void onCancel();
    }

    /**
     * Any of the strings may be null or empty; an empty title, submit or cancel text hides that
     * view instead of showing a blank one.
     */
    public static CommonTipModal newInstance(String title, String message, String submit, String cancel) {
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_CANCEL, cancel);
        bundle.putString(INTENT_TITLE, title);
        bundle.putString(INTENT_CONTENT, message);
        bundle.putString(INTENT_SUBMIT, submit);
        CommonTipModal tipModal = new CommonTipModal();
        tipModal.setArguments(bundle);
        return tipModal;
    }

    @Override
    public int createView() {
        return R.layout.ebg_ccmphone_modal_common_tip;
    }

    @Override
    public void initView(View rootView) {
        tvTitle = rootView.findViewById(R.id.hint_dialog_title);
        tvContent = rootView.findViewById(R.id.dialog_content);
        tvCancel = rootView.findViewById(R.id.dialog_btn_cancel);
        tvSubmit = rootView.findViewById(R.id.dialog_btn_sure);
        spaceLineView = rootView.findViewById(R.id.btn_space_line);
    }

    @Override
    public void init() {
        initIntent();
        initEvent();
    }

    /**
     * getArguments() is expected to be non-null here, which holds when the dialog was built
     * through newInstance.
     */
    private void initIntent() {
        String title = getArguments().getString(INTENT_TITLE);
        String content = getArguments().getString(INTENT_CONTENT);
        String submit = getArguments().getString(INTENT_SUBMIT);
        String cancel = getArguments().getString(INTENT_CANCEL);

        // StringUtils.isEmpty treats both null and "" as empty, so either value hides the view.
        tvTitle.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvSubmit.setVisibility(StringUtils.isEmpty(submit) ? View.GONE : View.VISIBLE);
        tvCancel.setVisibility(StringUtils.isEmpty(cancel) ? View.GONE : View.VISIBLE);
        // The divider only appears when both buttons are shown; e.g. submit "OK" with cancel null
        // hides the cancel button and the divider, leaving a single button.
        spaceLineView.setVisibility(StringUtils.isEmpty(submit) || StringUtils.isEmpty(cancel) ? View.GONE : View.VISIBLE);

        tvTitle.setText(title);
        // The content view is never hidden, so a null or empty message leaves an empty text area.
        tvContent.setText(content);
        tvSubmit.setText(submit);
        tvCancel.setText(cancel);
    }

    private void initEvent() {
        tvSubmit.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity, so only the two bound buttons react; any other view
        // passed in is ignored.
        if (view == tvSubmit) {
            // dismissAllowingStateLoss does not throw when the host's state is already saved, and
            // dismissing first lets the listener open another dialog without this one still on
            // screen.
            dismissAllowingStateLoss();
            if (null != onSubmitClickListener) {
                onSubmitClickListener.onSubmit();
            }
        } else if (view == tvCancel) {
            dismissAllowingStateLoss();
            if (null != onCancelClickListener) {
                onCancelClickListener.onCancel();
            }
        }
    }

    /**
     * Always uses the tag "tip", so the dialog can be found by that tag through the same
     * FragmentManager.
     */
    public void show(FragmentManager fm) {
        show(fm, "tip");
    }
}
