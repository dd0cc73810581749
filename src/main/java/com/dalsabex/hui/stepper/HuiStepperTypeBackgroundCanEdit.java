/*
 * Stepper with an editable number field between minus and plus buttons whose backgrounds change
 * with state. Each edit goes through TextInputWatcher, which drops a leading zero in integer mode,
 * undoes text that isValidNumber rejects, and posts commitRunnable. validateInput then writes the
 * parsed value to the model, capping it at the max. On focus loss, clampInput pins the value to
 * the min–max range. Button clicks and keyboard hide both go through dismissInput, which also
 * cancels a pending commit.
 */
package com.dalsabex.hui.stepper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalsabex.hui.stepper.base.HuiStepper;
import com.dalsabex.hui.stepper.util.DrawableFactory;
import com.dalsabex.hui.stepper.util.ViewUtils;
import com.dalsabex.hui.stepper.widget.CustomEditView;
import com.dalsabex.huicommon.HuiCommonManager;

/**
 * 以背景变化的步进器，中心可编辑
 */
public class HuiStepperTypeBackgroundCanEdit extends HuiStepper {

    private CustomEditView    contentView;
    private LinearLayout rootView;
    /**
     * Posted after every edit and removed on the next change or on dismissal, so only the latest
     * edit is committed.
     */
    private Runnable     commitRunnable = new Runnable() {
        @Override
        public void run() {
            validateInput();
        }
    };


    public HuiStepperTypeBackgroundCanEdit(Context context) {
        this(context, null);
    }

    public HuiStepperTypeBackgroundCanEdit(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiStepperTypeBackgroundCanEdit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onValueChanged() {
        if (decimalEnabled) {
            contentView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            contentView.setText(String.valueOf(model.getValue().floatValue()));
        } else {
            contentView.setInputType(InputType.TYPE_CLASS_NUMBER);
            contentView.setText(String.valueOf(model.getValue().intValue()));
        }
        // Moves the cursor to the end of the new text so that further typing appends.
        contentView.setSelection(contentView.getText() == null ? 0 : contentView.getText().toString().length());
    }

    @Override
    protected void onMinusClick(View v) {
        dismissInput();
    }

    @Override
    protected void onAddClick(View v) {
        dismissInput();
    }

    @Override
    protected void initViews() {
        // Runs in order: bind the base views, find the field and inner root, apply the theme, set
        // the field to 64 dp, attach the listeners, then refresh.
        View rootView = inflate(getContext(), R.layout.hui_stepper_type_background_can_edit, this);
        super.bindViews(rootView);
        contentView = rootView.findViewById(R.id.stepper_background_content);
        this.rootView = rootView.findViewById(R.id.root_view);
        notifyListener();
        setContentWidth((int) ViewUtils.dpToPx(getContext(), 64));
        bindListeners();
        refresh();
    }

    /**
     * Applies theme colors and text size. minusButton and addButton must already be bound by
     * bindViews.
     */
    private void notifyListener() {
        this.setBackgroundColor(Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getNeutralf()));
        setViewSelectorBg(minusButton);
        setViewSelectorBg(addButton);
        contentView.setTextColor(Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral2()));
        contentView.setTextSize(HuiCommonManager.getInstance().getFontObject(getContext()).getMinorTextTitle());
        contentView.setBackgroundColor(Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral9()));
    }

    /**
     * 设置ViewSelect背景
     */
    private void setViewSelectorBg(View view) {
        // The two rectangles differ only in their first color. createStateDrawable receives the
        // focused one for its first three arguments and the normal one last.
        GradientDrawable rectNormal = DrawableFactory.createGradientDrawable(Color.parseColor("#05000000"), Color.parseColor(HuiCommonManager.getInstance().getColorObject(view.getContext()).getNeutralf()),
                (int) ViewUtils.dpToPx(getContext(), 0), 0, GradientDrawable.RECTANGLE);

        GradientDrawable rectFocused = DrawableFactory.createGradientDrawable(Color.parseColor(HuiCommonManager.getInstance().getColorObject(view.getContext()).getNeutral9()), Color.parseColor(HuiCommonManager.getInstance().getColorObject(view.getContext()).getNeutralf()),
                (int) ViewUtils.dpToPx(getContext(), 0), 0, GradientDrawable.RECTANGLE);

        view.setBackground(DrawableFactory.createStateDrawable(rectFocused, rectFocused, rectFocused, rectNormal));
    }

    private void bindListeners() {
        contentView.addTextChangedListener(new TextInputWatcher());
        contentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    contentView.setTextColor(Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral4()));
                } else {
                    contentView.setTextColor(Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral2()));
                    dismissInput();
                    clampInput();
                }
            }
        });
        contentView.setOnKeyBoardHideListener(new CustomEditView.OnKeyBoardHideListener() {
            @Override
            public void onKeyBoardHide(int keyCode, KeyEvent event) {
                dismissInput();
            }
        });
    }

    /**
     * clearFocus can fire the focus listener, which calls this method again; the second call finds
     * the field already unfocused.
     */
    private void dismissInput() {
        contentView.clearFocus();
        ViewUtils.hideKeyboard(contentView);
        if (commitRunnable != null) {
            contentView.removeCallbacks(commitRunnable);
        }
    }

    public void setContentWidth(int textWidth) {
        contentView.setWidth(textWidth);
    }

    public EditText getContentView() {
        return contentView;
    }

    public void setLayoutWidth(int width) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.width = width;
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * Accepts runs of digits with one optional dot. Examples that pass: "12", "12.", ".5", "" and
     * "12.5". Examples that fail: "12.55", "1..2", "1.2.3" and "-3". split drops trailing empty
     * strings, so "12." yields one part and is checked as a whole number.
     */
    public boolean isValidNumber(@NonNull String textPart) {
        if (textPart.contains("..")) {
            return false;
        }
        if (textPart.contains(".")) {           // 浮点数
            String[] parts = textPart.split("\\.");
            if (parts.length > 2) {
                return false;
            } else if (parts.length == 1) {     // 只有整数部分
                for (int i = 0; i < parts[0].length(); i++) {
                    if (!Character.isDigit(parts[0].charAt(i))) {
                        return false;
                    }
                }
            } else if (parts.length == 2) {     // 整数和小数部分夜存在
                for (int i = 0; i < parts[0].length(); i++) {
                    if (!Character.isDigit(parts[0].charAt(i))) {
                        return false;
                    }
                }
                // Allows at most one fractional digit, so "3.2" passes and "3.25" is rejected.
                if (parts[1].length() > 1) {
                    return false;
                }
                for (int i = 0; i < parts[1].length(); i++) {
                    if (!Character.isDigit(parts[1].charAt(i))) {
                        return false;
                    }
                }
            }
        } else {                                // 整数
            for (int i = 0; i < textPart.length(); i++) {
                if (!Character.isDigit(textPart.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Called by commitRunnable. Empty or unparsable text is ignored. A value above max is replaced
     * by max and written back to the field. Anything else, including a value below min, goes into
     * the model as typed, and clampInput enforces min later. Example with max 10: typing 15 writes
     * "10". The watcher then commits again, finds 10 is not above 10, and stops.
     */
    private void validateInput() {
        String input = contentView.getText() == null ? "" : contentView.getText().toString();
        if (TextUtils.isEmpty(input)) {
            return;
        }

        float value;
        try {
            value = Float.parseFloat(input);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        if (value > model.getMax().floatValue()) {
            model.setValue(model.getMax());
            onValueChanged();
            updateButtonStates(model.getMax());
            return;
        }
        model.setValue(value);
        updateButtonStates(value);

        if (commitRunnable != null) {
            contentView.removeCallbacks(commitRunnable);
        }

    }

    /**
     * Empty text resets the value to min. Unparsable text falls back to 0 and is then clamped like
     * any other number. Both bounds are inclusive: with min 1 and max 10, typing 0 gives 1 and
     * typing 15 gives 10. Every branch ends in refresh.
     */
    private void clampInput() {
        String input = contentView.getText() == null ? "" : contentView.getText().toString();
        if (TextUtils.isEmpty(input)) {
            model.setValue(model.getMin());
            refresh();
        } else {
            float value = 0F;
            try {
                value = Float.parseFloat(input);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (value >= model.getMax().floatValue()) {
                model.setValue(model.getMax());
                refresh();
            } else if (value <= model.getMin().floatValue()) {
                model.setValue(model.getMin());
                refresh();
            } else {
                model.setValue(value);
                refresh();
            }
        }
    }

    private class TextInputWatcher implements TextWatcher {

        /**
         * Holds the text from before the current change, so a rejected edit can be undone.
         */
        private String previousText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (commitRunnable != null) {
                contentView.removeCallbacks(commitRunnable);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.toString().length();
            String text = s.toString();
            // In integer mode one leading zero is dropped per change: typing 5 after 0 turns "05"
            // into "5".
            if (length > 1 && text.startsWith("0") && !decimalEnabled) {
                s.replace(0, 1, "");
            }

            // 标记光标指向
            if (!isValidNumber(text)) {
                // Restoring the old text runs the watcher again, so the restored text is itself
                // checked and committed.
                contentView.setText(previousText);
                contentView.setSelection(contentView.length());
            }

            // A zero delay defers validation until the current change has finished. onTextChanged
            // removes the runnable if another edit arrives first.
            contentView.postDelayed(commitRunnable, 0);
        }
    }
}
