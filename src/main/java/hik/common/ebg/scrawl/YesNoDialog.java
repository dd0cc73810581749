/*
 * Provides a two-button confirmation dialog assembled by a Builder. The builder collects texts,
 * listeners and flags, and create inflates the layout, hides any title, message or button whose
 * text is empty, and attaches click handlers. Each button click dismisses the dialog first and
 * then calls the matching listener if one was given.
 */
package hik.common.ebg.scrawl;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

class YesNoDialog extends Dialog {

  /**
   * 自定义dialog的private构造方法
   */
  private YesNoDialog(@NonNull Context context) {
    // 调用父类的带style的构造方法
    this(context, R.style.scrawl_custom_dialog);
  }

  /**
   * 自定义dialog的private构造方法,调用父类的带style的构造方法构造对话框
   */
  private YesNoDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
  }

  /**
   * Collects settings for one dialog; each setter returns the builder so calls can be chained
   * before create.
   */
  public static class Builder {

    private Context context;
    private String cancelText;
    private OnButtonClickListener cancelListener;
    private String confirmText;
    private OnButtonClickListener confirmListener;
    private String title;
    private String message;
    private boolean cancelable;
    private boolean canceledOnTouchOutside;

    /**
     * 0 keeps the layout's own color; any other value is applied in create.
     */
    private int confirmTextColor;
    private int cancelTextColor;

    /**
     * Button labels default to the shared cancel and OK strings and both dismiss flags default to
     * true, so a bare builder yields two visible buttons.
     */
    public Builder(Context context) {
      this.context = context;
      this.cancelText = context.getString(R.string.scrawl_cancel);
      this.confirmText = context.getString(R.string.scrawl_ok);
      this.cancelable = true;
      this.canceledOnTouchOutside = true;
    }

    /**
     * 设置取消按钮的文字和监听
     */
    public Builder setCancelButton(String cancelText, OnButtonClickListener cancelListener) {
      this.cancelText = cancelText;
      this.cancelListener = cancelListener;
      return this;
    }

    /**
     * 设置确定按钮的文字和监听
     */
    public Builder setConfirmButton(String confirmText, OnButtonClickListener confirmListener) {
      this.confirmText = confirmText;
      this.confirmListener = confirmListener;
      return this;
    }

    /**
     * 设置对话框标题
     */
    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    /**
     * 设置对话框提示信息
     */
    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    /**
     * Each call builds a new dialog and view; the click lambdas capture that dialog so the buttons
     * dismiss the instance they belong to.
     */
    public YesNoDialog create() {
      final YesNoDialog loginGuideDialog = new YesNoDialog(context);

      View view = LayoutInflater.from(context).inflate(R.layout.scrawl_dialog_yes_or_no, null,
          false);
      loginGuideDialog.setContentView(view);

      // 设置“取消”按钮的文字和点击监听
      TextView cancelButton = view.findViewById(R.id.tv_dialog_no);
      // An empty or null label hides both the button and the vertical divider; the divider is
      // hidden if either label is empty.
      if (TextUtils.isEmpty(cancelText)) {
        view.findViewById(R.id.line_vertical).setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
      } else {
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(view1 -> onCancelClick(loginGuideDialog, view1));
      }
      if (cancelTextColor != 0) {
        cancelButton.setTextColor(cancelTextColor);
      }

      // 设置“确定”按钮的文字和点击监听
      TextView confirmButton = view.findViewById(R.id.tv_dialog_yes);
      if (TextUtils.isEmpty(confirmText)) {
        view.findViewById(R.id.line_vertical).setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
      } else {
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(view12 -> onConfirmClick(loginGuideDialog, view12));
      }
      if (confirmTextColor != 0) {
        confirmButton.setTextColor(confirmTextColor);
      }

      // 设置dialog的title内容
      TextView tvDialogTitle = view.findViewById(R.id.tv_dialog_title);
      // DoodleActivity passes an empty title, so its exit dialog shows only the message.
      if (TextUtils.isEmpty(title)) {
        tvDialogTitle.setVisibility(View.GONE);
      } else {
        tvDialogTitle.setVisibility(View.VISIBLE);
        tvDialogTitle.setText(title);
      }

      // 设置dialog的内容
      TextView tvDialogMsg = view.findViewById(R.id.tv_dialog_msg);
      if (TextUtils.isEmpty(message)) {
        tvDialogMsg.setVisibility(View.GONE);
      } else {
        tvDialogMsg.setVisibility(View.VISIBLE);
        tvDialogMsg.setText(message);
      }
      loginGuideDialog.setCancelable(cancelable);
      loginGuideDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
      return loginGuideDialog;
    }

    /**
     * Dismisses before the callback, so a listener that also dismisses acts on an already closed
     * dialog; with no listener the click only closes it.
     */
    private void onCancelClick(YesNoDialog loginGuideDialog, View view) {
      loginGuideDialog.dismiss();
      if (cancelListener != null) {
        cancelListener.onButtonClick(view);
      }
    }

    /**
     * Same order as cancel: the dialog closes first, then the optional confirm listener runs with
     * the clicked view.
     */
    private void onConfirmClick(YesNoDialog loginGuideDialog, View view) {
      loginGuideDialog.dismiss();
      if (confirmListener != null) {
        confirmListener.onButtonClick(view);
      }
    }
  }

  /**
   * Callback for either button, receiving the view that was tapped.
   */
  public interface OnButtonClickListener {

    void onButtonClick(View view);
  }
}
