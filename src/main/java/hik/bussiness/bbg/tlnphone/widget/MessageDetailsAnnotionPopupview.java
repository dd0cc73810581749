/*
 * Popup for typing a remark of at most 50 characters and handing it to a CommitCallBack. Showing
 * it through showAtLocation dims the host activity to 0.4 alpha and opens the soft keyboard, and
 * every dismissal restores alpha 1.0. The popup watches its own EditText to keep a character
 * counter and enforce the limit. Commit forwards the text but does not close the popup, which is
 * left to the caller.
 */
package hik.bussiness.bbg.tlnphone.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import hik.bussiness.bbg.tlnphone.R;

public class MessageDetailsAnnotionPopupview extends PopupWindow implements TextWatcher {

    private Activity mContext;
    private EditText mEtContent;
    private TextView mTvNum;
    private ImageView mIvCancel;
    private Button mBtnCommit;

    private CommitCallBack callBack;

    public MessageDetailsAnnotionPopupview(final Activity context) {
        super(context);
        View mPopview = LayoutInflater.from(context).inflate(R.layout.bbg_tlnphone_event_center_message_details_annotion_popupview, null);

        setContentView(mPopview);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.mContext = context;
        // Runs however the popup closes, whether by the cancel icon, an outside touch or
        // dismiss(), so the dim set in showAtLocation is undone.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // 弹窗消失时，取消半透明效果，使背景透明度恢复正常。
                WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                params.alpha = 1.0f;
                mContext.getWindow().setAttributes(params);
            }
        });


        mEtContent = mPopview.findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_annotation_content);
        mTvNum = mPopview.findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_annotation_num);
        mIvCancel = mPopview.findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_annotation_cancel);
        mBtnCommit = mPopview.findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_annotation_commit);
        mEtContent.addTextChangedListener(this);
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, taps do nothing, not even the empty-content toast.
                if (callBack != null) {
                    // Whitespace-only text is rejected, yet the committed text is the untrimmed
                    // original.
                    if (mEtContent.getText().toString().trim().length() > 0) {
                        callBack.commitClick(mEtContent.getText().toString());
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.bbg_tlnphone_event_center_contentnotnull), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showSoftInputFromWindow(final EditText editText) {
        //设置可以获得焦点
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 100);

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // 当弹出Popupwindow时，背景变半透明
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        // Only this show path dims the activity; showing it by showAsDropDown leaves the window
        // undimmed, while dismiss still resets alpha to 1.0.
        params.alpha = 0.4f;
        mContext.getWindow().setAttributes(params);
        super.showAtLocation(parent, gravity, x, y);

        showSoftInputFromWindow(mEtContent);
    }

    public void setContent(String content) {
        // Null keeps the existing text. Other content goes through setText, which fires
        // afterTextChanged and so updates the counter.
        if (content == null) {
            return;
        }
        mEtContent.setText(content);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        // Counts String.length(), which is UTF-16 chars.
        mTvNum.setText(content.length() + "/50");
        // At exactly 50 the toast warns but the text stays. Above 50, for example after pasting 53
        // chars, the text is cut to 50. That setText calls this method again with length 50, which
        // toasts once more but does not cut, so the recursion stops. The cursor is moved to the
        // end because setText resets it.
        if (content.length() >= 50) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.bbg_tlnphone_event_center_morethan50strings), Toast.LENGTH_SHORT).show();
            if (content.length() > 50) {
                content = content.substring(0, 50);
                mEtContent.setText(content);
                mEtContent.setSelection(content.length());
            }
        }
    }

    public void setOnCommitCallBack(CommitCallBack callBack) {
        this.callBack = callBack;
    }

    public interface CommitCallBack {
        void commitClick(String content);
    }
}
