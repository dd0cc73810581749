/*
 * Builds a HuiModalDialog with a single corner edit text for naming a new collect region. Confirm
 * trims the input and rejects empty names and names with characters other than letters, digits and
 * CJK ideographs. A valid name goes to the OnPositiveClickListener, and the dialog stays open.
 * Cancel calls dismissDialog, which hides the keyboard and, in landscape, restores full screen
 * before dismissing. Show and dismiss are reported to the OnShowingChangeListener, and the
 * keyboard opens 20 ms after the dialog shows.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;

import hik.bussiness.isms.vmsphone.R;
import hik.hui.dialog.HuiModalDialog;
import hik.hui.edittext.HuiCornerEditText;

/**
 * Description: 新建分组对话框
 */

public class CreateRegionDialog implements DialogInterface.OnDismissListener,
		DialogInterface.OnShowListener {

	/**
	 * Built once in the constructor, so show can be called again on the same instance.
	 */
	private HuiModalDialog dialog;
	private EditText inputEditText;
	private TextView titleView;
	private OnPositiveClickListener positiveClickListener;
	private OnShowingChangeListener showingChangeListener;
	private Activity activity;

	protected CreateRegionDialog(@NonNull Activity activity) {
		this.activity = activity;
		initView();
	}

	private void initView() {
		HuiCornerEditText hcet = new HuiCornerEditText(activity);
		hcet.setInputBackgroundColor(ContextCompat.getColor(activity, R.color.hui_neutral_4));
		hcet.setInputTextHintString(activity.getString(R.string.vmsphone_collect_create_tips));
		// The input is capped at 32 characters.
		hcet.setInputMaxLength(32);
		HuiModalDialog.Build build = new HuiModalDialog.Build(activity);
		// The back key cancels the dialog, but a touch outside it does not.
		build = build.setCancleable(true)
				.setCanceledOnTouchOutside(false)
				.setTitle(activity.getString(R.string.vmsphone_collect_create_new_region))
				.setButtonText(activity.getString(R.string.vmsphone_cancel),
						activity.getString(R.string.vmsphone_confirm))
				.setChildView(hcet);
		dialog = build.build();
		dialog.setOnButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed before checking, so "  ab " becomes "ab" and input of only spaces gives
				// the empty-name error.
				String regionName = inputEditText.getText().toString().trim();
				if (TextUtils.isEmpty(regionName)) {
					inputEditText.setError(activity.getString(R.string.vmsphone_collect_region_name_null));
					return;
				}
				// 只允许字母、数字和汉字
				if (!regionName.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$")) {
					inputEditText.requestFocus();
					inputEditText.setError(activity.getString(R.string
							.vmsphone_collect_no_support_special_char));
					return;
				}
				// Confirm does not dismiss the dialog; the listener has to call dismissDialog.
				if (positiveClickListener != null) {
					positiveClickListener.onClick(regionName);
				}
			}
		});
		inputEditText = hcet.getEditText();
		titleView = dialog.getTitleView();
		hcet.addTextChangeListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence heardTag, int start, int before, int size) {
				// Clears any validation error once the field becomes empty.
				if (TextUtils.isEmpty(heardTag.toString())) {
					inputEditText.setError(null);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		inputEditText.requestFocus();
		dialog.setOnShowListener(this);
		dialog.setOnDismissListener(this);
		// Set on the host activity's window, not the dialog's, so the activity layout is not
		// resized when the keyboard opens.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}

	public void setInputText(String text) {
		// Null or empty text is ignored; otherwise the cursor is placed at the end.
		if (!TextUtils.isEmpty(text)) {
			inputEditText.setText(text);
			inputEditText.setSelection(text.length());
		}
	}

	public void setTitle2(String title) {
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

	public void dismissDialog() {
		KeyboardUtils.hideSoftInput(inputEditText);
		Window window = activity.getWindow();
		// With no activity window, the dialog is dismissed without changing any flags.
		if (window == null) {
			dialog.dismiss();
			return;
		}
		// Keeps the soft keyboard hidden on the activity window once the dialog closes.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// When ScreenUtils.isLandscape() holds, restores immersive full screen, which the dialog and keyboard may have
		// cleared; the flags need API 19.
		if (ScreenUtils.isLandscape()) {
			if (Build.VERSION.SDK_INT >= 19) {
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LOW_PROFILE
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		dialog.dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (showingChangeListener != null) {
			showingChangeListener.onShowChange(false);
		}
	}

	@Override
	public void onShow(final DialogInterface dialog) {
		if (showingChangeListener != null) {
			showingChangeListener.onShowChange(true);
		}
		// Posted with a 20 ms delay on the edit text, so the keyboard request runs after the
		// dialog has been shown.
		inputEditText.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialog != null) {
					KeyboardUtils.showSoftInput(inputEditText);
				}
			}
		}, 20);
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public void setOnPositiveClick(OnPositiveClickListener clickListener) {
		positiveClickListener = clickListener;
	}

	public void setOnShowChangeListener(OnShowingChangeListener showingChangeListener) {
		this.showingChangeListener = showingChangeListener;
	}

	public interface OnPositiveClickListener {

		/**
		 * 当点击确认按钮
		 *
		 * @param newName 新名称
		 */
		void onClick(String newName);

	}

	public interface OnShowingChangeListener {

		/**
		 * 当显示改变
		 *
		 * @param isShowing 是否是显示
		 */
		void onShowChange(boolean isShowing);
	}
}
