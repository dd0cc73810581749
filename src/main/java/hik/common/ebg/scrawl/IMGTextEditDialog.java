/*
 * Dialog for typing text and choosing its colour. onStart fills the edit field from initialText
 * when it is set, or clears it, and then syncs the colour group to the field's colour. Checking a
 * colour recolours the field. Done passes a new TextInfo holding the text and current colour to
 * the Callback, then dismisses; Cancel only dismisses.
 */
package hik.common.ebg.scrawl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import hik.common.ebg.scrawl.core.TextInfo;
import hik.common.ebg.scrawl.view.IMGColorGroup;

/**
 * 加字对话框
 */
public class IMGTextEditDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private EditText editText;
    private IMGColorGroup colorGroup;

    /**
     * Read once by onStart and then cleared, so it affects only the next showing.
     */
    private TextInfo initialText;
    private Callback callback;

    protected IMGTextEditDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups assume the dialog's content view already holds these ids; otherwise the
        // listeners below would be set on null.
        colorGroup = this.findViewById(R.id.cg_colors);
        colorGroup.setOnCheckedChangeListener(this);

        editText = this.findViewById(R.id.et_text);
        this.findViewById(R.id.tv_cancel).setOnClickListener(this);
        this.findViewById(R.id.tv_done).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextInfo text = this.initialText;
        if (text != null) {
            editText.setText(text.getText());
            editText.setTextColor(text.getColor());

            if (!text.isEmpty()) {
                // Puts the cursor after the restored text so typing appends to it.
                editText.setSelection(editText.length());
            }
            // Cleared so a later showing without new initial text starts with an empty field.
            this.initialText = null;
        } else {
            editText.setText("");
        }

        // Keeps the checked colour in step with the field, whether the colour was restored or left
        // at the field's default.
        colorGroup.setCheckColor(editText.getCurrentTextColor());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_done) {
            submit();

        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    private void submit() {
        String text = editText.getText().toString();
        // Blank input closes the dialog without calling the callback.
        if (!TextUtils.isEmpty(text)) {
            if (null != callback) {
                callback.onText(new TextInfo(text, editText.getCurrentTextColor()));
            }
        }
        dismiss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the colour from the group rather than mapping checkedId, so the group decides
        // which colour each button stands for.
        editText.setTextColor(colorGroup.getCheckColor());
    }

    public interface Callback {

        void onText(TextInfo text);
    }
}
