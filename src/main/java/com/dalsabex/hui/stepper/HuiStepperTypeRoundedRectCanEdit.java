/*
 * An editable numeric stepper: minus and plus buttons around a text field whose typed text is
 * written into the shared model. Each edit goes through the text watcher, which rolls back invalid
 * text and posts commitTask, and commitTask caps the typed value at max. Losing focus runs
 * clampAndCommit, which clamps to both min and max and refreshes; button clicks and keyboard
 * hiding clear focus and so lead there too. onValueChanged writes the model value back into the
 * field, so model and text stay in step.
 */
package com.dalsabex.hui.stepper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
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

public class HuiStepperTypeRoundedRectCanEdit extends HuiStepper {
    private CustomEditView editView;
    private LinearLayout rootView;

    /**
     * Posted by afterTextChanged, and removed on each new text change and whenever focus is
     * cleared; when it runs, commitInput reads the field's current text, not the text at posting
     * time.
     */
    private Runnable commitTask = new Runnable() {
        @Override
        public void run() {
            commitInput();
        }
    };

    public HuiStepperTypeRoundedRectCanEdit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HuiStepperTypeRoundedRectCanEdit(Context context) {
        this(context, null);
    }

    public HuiStepperTypeRoundedRectCanEdit(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onValueChanged() {
        // decimalEnabled picks both the keyboard type and the format: value 2.5 shows as "2.5" in
        // decimal mode, while integer mode shows intValue, so 3.7 would show "3". The setText also
        // runs TextChangeWatcher, which posts commitTask.
        if(decimalEnabled){
            editView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editView.setText(String.valueOf(model.getValue().floatValue()));
        }else {
            editView.setInputType(InputType.TYPE_CLASS_NUMBER);
            editView.setText(String.valueOf(model.getValue().intValue()));
        }
        // Places the cursor after the last character so further typing appends.
        editView.setSelection(editView.getText() == null ? 0: editView.getText().toString().length());
    }

    @Override
    protected void onMinusClick(View view) {
        // If the field had focus, clearing it fires the focus listener, which runs clampAndCommit
        // on the typed text.
        clearFocusAndHideKeyboard();
    }

    @Override
    protected void onAddClick(View view) {
        clearFocusAndHideKeyboard();
    }

    @Override
    protected void initViews() {
        // Inflating with this as root attaches the layout to the stepper itself before the views
        // are looked up.
        View view = inflate(getContext(), R.layout.hui_stepper_type_rounder_rect_can_edit, this);
        super.bindViews(view);

        editView = view.findViewById(R.id.stepper_rounder_rect_can_edit_content);
        rootView = view.findViewById(R.id.root_view);

        // notifyListener dereferences editView, so it must follow the lookup above.
        notifyListener();

        // Default field width of 64dp, e.g. 64 * 2 + 0.5 = 128 px at density 2.
        setContentWidth((int)ViewUtils.dpToPx(getContext(), 64));

        bindListeners();

        refresh();
    }

    /**
     * Applies the theme from HuiCommonManager: stepper background, bordered selector backgrounds
     * on both buttons, field text colour and size, and the field's border.
     */
    private void notifyListener() {
        setBackgroundColor(Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getNeutralf()));
        setViewSelectorBg(minusButton);
        setViewSelectorBg(addButton);
        editView.setTextColor(Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral2()));
        editView.setTextSize(HuiCommonManager.getInstance().getFontObject(getContext()).getMinorTextTitle());
        setTextShape(editView);
    }

    /**
     * Gives the field a 1dp bordered rectangle; the negative left and right insets push the
     * drawable 2dp past each side, so only its top and bottom strokes lie within the view's
     * bounds. At density 3, dpToPx(-2) is -5.5, which the int cast truncates to -5.
     */
    private void setTextShape(View textView) {
        int bgColor = Color.parseColor(HuiCommonManager.getInstance().getColorObject(textView.getContext()).getNeutralf());
        int strokeColor = Color.parseColor(HuiCommonManager.getInstance().getColorObject(textView.getContext()).getNeutral6());

        GradientDrawable strokeDrawable = new GradientDrawable();
        strokeDrawable.setColor(bgColor);
        strokeDrawable.setStroke((int) ViewUtils.dpToPx(getContext(), 1), strokeColor);
        strokeDrawable.setCornerRadius(0);
        strokeDrawable.setShape(GradientDrawable.RECTANGLE);

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{strokeDrawable});
        layerDrawable.setLayerInset(0, (int) ViewUtils.dpToPx(getContext(), -2f), 0, (int) ViewUtils.dpToPx(getContext(), -2), 0);
        textView.setBackground(layerDrawable);
    }

    /**
     * Both drawables share the neutralf fill and 1dp square border and differ only in stroke
     * colour. Traced through createStateDrawable's first-match order, an enabled button gets the
     * neutral6-stroke drawable, while a disabled button in a focused window falls to the
     * window_focused entry and gets the neutral7 one.
     */
    private void setViewSelectorBg(View button) {
        GradientDrawable enable = DrawableFactory.createGradientDrawable(
                Color.parseColor(HuiCommonManager.getInstance().getColorObject(button.getContext()).getNeutralf()),
                Color.parseColor(HuiCommonManager.getInstance().getColorObject(button.getContext()).getNeutral7()), (int) ViewUtils.dpToPx(getContext(), 1), 0, GradientDrawable.RECTANGLE);

        GradientDrawable disable = DrawableFactory.createGradientDrawable(
                Color.parseColor(HuiCommonManager.getInstance().getColorObject(button.getContext()).getNeutralf()),
                Color.parseColor(HuiCommonManager.getInstance().getColorObject(button.getContext()).getNeutral6()), (int) ViewUtils.dpToPx(getContext(), 1), 0, GradientDrawable.RECTANGLE);
        StateListDrawable stateListDrawable = DrawableFactory.createStateDrawable(disable, disable, disable, enable);
        button.setBackground(stateListDrawable);
    }

    private void bindListeners() {
        editView.addTextChangedListener(new TextChangeWatcher());
        // Gaining focus only recolours the text; losing it restores the colour, hides the keyboard
        // and clamps the typed value into range.
        editView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editView.setTextColor(Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral4()));
                } else {
                    editView.setTextColor(Color.parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral2()));
                    // The field is already unfocused here, so this call's effect is hiding the
                    // keyboard and removing a pending commitTask before clampAndCommit replaces
                    // the value.
                    clearFocusAndHideKeyboard();
                    clampAndCommit();
                }
            }
        });

        // Hiding the keyboard ends the edit: clearing focus, when the field had it, fires the
        // focus listener above, which clamps and commits.
        editView.setOnKeyBoardHideListener(new CustomEditView.OnKeyBoardHideListener() {
            @Override
            public void onKeyBoardHide(int keyCode, KeyEvent event) {
                clearFocusAndHideKeyboard();
            }
        });
    }

    /**
     * clearFocus on a focused field re-enters the focus listener synchronously, so clampAndCommit
     * runs before this method removes commitTask.
     */
    private void clearFocusAndHideKeyboard() {
        editView.clearFocus();
        ViewUtils.hideKeyboard(editView);
        // 确保在失焦时停止所有延迟的回调
        if (commitTask != null) {
            editView.removeCallbacks(commitTask);
        }
    }

    /**
     * Width in pixels, applied to the field only.
     */
    public void setContentWidth(int width) {
        editView.setWidth(width);
    }

    /**
     * Precondition: root_view's layout params must be LinearLayout.LayoutParams, or the cast
     * throws; width is in pixels.
     */
    public void setLayoutWidth(int width) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.width = width;
        rootView.setLayoutParams(layoutParams);
    }

    public EditText getContentView() {
        return editView;
    }

    // Accepts digits only, with at most one digit after a single decimal point
    public boolean isValidInput(@NonNull String inputText) {
        // split drops trailing empty strings, so "5." becomes one part and passes, ".5" becomes ""
        // and "5" and passes, and "." yields no parts and falls through to true. "1.2.3" gives
        // three parts and "12.55" has two fraction digits, so both fail; "" passes and "-1" fails.
        if (inputText.contains("..")) {
            return false;
        }
        if (inputText.contains(".")) {
            String[] parts = inputText.split("\\.");
            if (parts.length > 2) {
                return false;
            }
            if (parts.length == 1) {
                for (int i = 0; i < parts[0].length(); i++) {
                    if (!Character.isDigit(parts[0].charAt(i))) {
                        return false;
                    }
                }
            } else if (parts.length == 2) {
                for (int i = 0; i < parts[0].length(); i++) {
                    if (!Character.isDigit(parts[0].charAt(i))) {
                        return false;
                    }
                }
                if (parts[1].length() > 1) {
                    return false;
                }
                for (int i = 0; i < parts[1].length(); i++) {
                    if (!Character.isDigit(parts[1].charAt(i))) {
                        return false;
                    }
                }
            }
        } else {
            for (int i = 0; i < inputText.length(); i++) {
                if (!Character.isDigit(inputText.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Runs from commitTask while typing. Empty or unparsable text such as "." leaves the model
     * untouched. Otherwise setValue stores the number through applyValue, which clamps to min
     * without rewriting the field, so with min 1 a typed "0" stays on screen while the model holds
     * 1.
     */
    private void commitInput() {
        String value = editView.getText() == null ? "": editView.getText().toString();
        if(TextUtils.isEmpty(value)){
            return;
        }
        float floatValue;
        try {
            floatValue = Float.parseFloat(value);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
            return;
        }
        if(floatValue > model.getMax().floatValue()){
            model.setValue(model.getMax());
            // Above max, e.g. "150" with max 100, the field is rewritten to "100"; that setText
            // posts another commitTask, which then takes the else branch.
            onValueChanged();
            updateButtonStates(model.getMax());
        }else{
            model.setValue(floatValue);
            updateButtonStates(floatValue);
            if (commitTask != null) {
                editView.removeCallbacks(commitTask);
            }
        }
    }

    /**
     * Runs on focus loss and, unlike commitInput, clamps both ends and always refreshes. Empty
     * text resets to min. Text that fails to parse leaves floatValue at 0, which lands on min
     * whenever min is 0 or above. With range 0 to 100, "250" gives max, "0" gives min and "42.5"
     * is stored via setValue.
     */
    private void clampAndCommit() {
        String value = editView.getText() == null ? "": editView.getText().toString();
        if(TextUtils.isEmpty(value)){
            model.setValue(model.getMin());
            refresh();
            return;
        }

        float floatValue = 0;
        try {
            floatValue = Float.parseFloat(value);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        if(floatValue >= model.getMax().floatValue()){
            model.setValue(model.getMax());
            refresh();
        }else if(floatValue <= model.getMin().floatValue()){
            model.setValue(model.getMin());
            refresh();
        }else{
            model.setValue(floatValue);
            refresh();
        }
    }

    private class TextChangeWatcher implements TextWatcher{

        /**
         * Text before the current edit, restored when the edit fails isValidInput.
         */
        private String lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cancels the commit queued by the previous edit, so an edit arriving before that
            // commit runs replaces it.
            if (commitTask != null) {
                editView.removeCallbacks(commitTask);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.toString().length();
            String currentText = s.toString();

            //整数禁止增加前缀0
            if(length > 1 && s.toString().startsWith("0") && !decimalEnabled){
                // Strips one leading zero per pass, e.g. "07" becomes "7"; editing s re-enters
                // this watcher, so "007" loses both zeros over two passes.
                s.replace(0,1,"");
            }

            // Checks currentText, captured before the zero strip; an edit from "1.2" to "1.23"
            // fails, restores lastText "1.2" and moves the cursor to the end, and that setText
            // re-enters this watcher.
            if(!isValidInput(currentText)){
                editView.setText(lastText);
                editView.setSelection(editView.length());
            }

            // A zero delay still defers the commit to a later message-loop turn, after this
            // watcher pass and any nested ones have finished.
            editView.postDelayed(commitTask, 0);
        }
    }

}
