/*
 * Number stepper limited to negative values, from minStepperValue (default -999) up to -1, with
 * minus and plus buttons around an editable field. The buttons step the parsed field value and
 * turn themselves on or off at the bounds. A text watcher strips a leading "-0", trims
 * out-of-range input one character at a time, and reports each valid value, or -1, through
 * NumberListener. Losing focus, the keyboard-hide callback and each button tap clear focus and
 * hide the keyboard, and a field left empty or holding only "-" is filled with -1.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.dalsabex.hui.stepper.util.ViewUtils;
import com.dalsabex.hui.stepper.widget.CustomEditView;

import hik.business.ebg.patrolphone.R;

/*================================================================================
 * <pre>
 *     模块描述： 定制的numberPicker
 * </pre>
 ================================================================================*/
@Keep
public class PatrolStepper extends LinearLayout {
    private Context mContext;
    private LinearLayout mReduceBtn;
    private LinearLayout mAddBtn;
    private CustomEditView mContentEt;
    /**
     * Upper bound of the range; every value the stepper accepts is at most -1.
     */
    private static final int maxStepperValue = -1;
    private RelativeLayout mRlStepper;
    private LinearLayout mRootView;
    /**
     * Lower bound of the range; setMinStepperValue never lets it rise above the upper bound.
     */
    private int minStepperValue = -999;

    public int getMinStepperValue() {
        return minStepperValue;
    }

    public void setMinStepperValue(int minStepperValue) {
        this.minStepperValue = minStepperValue;
        // The clamp keeps the range from being empty: setting 5 stores -1, which leaves -1 as the
        // only valid value.
        if (this.minStepperValue > maxStepperValue){
            this.minStepperValue = maxStepperValue;
        }
    }

    public PatrolStepper(Context context) {
        this(context, null);
    }

    public PatrolStepper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatrolStepper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.patrolphone_layout_stepper, this);
        mReduceBtn = findViewById(R.id.stepper_minus);
        mAddBtn = findViewById(R.id.stepper_add);
        mRlStepper = findViewById(R.id.rlStepper);
        mContentEt = findViewById(R.id.stepper_rounder_rect_can_edit_content);
        initEvent();
    }

    private void initEvent() {
        // Tapping anywhere on the stepper row focuses the field and opens the keyboard.
        mRlStepper.setOnClickListener((listV) -> {
            mContentEt.requestFocus();
            ViewUtils.showKeyboard(mContentEt);
        });

        mReduceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mContentEt.getText().toString().trim();
                int current = 0;
                try {
                    // Decrements unless the value is already at or below the minimum, where it
                    // snaps to the minimum: with min -999, -5 becomes -6 and -999 stays -999.
                    current = Integer.parseInt(text) > minStepperValue ? Integer.parseInt(text) - 1 : minStepperValue;
                } catch (Exception e) {
                    e.fillInStackTrace();
                    current = -2;
                }
                mContentEt.setText("" + current);
                //  如果增加按钮没有被使能，那么使能一下
                mAddBtn.setEnabled(true);
                if (current > minStepperValue){
                    mReduceBtn.setEnabled(true);
                }else {
                    mReduceBtn.setEnabled(false);
                }
                onKeyHide();
            }
        });

        mAddBtn.setOnClickListener(v -> {
            String text = mContentEt.getText().toString().trim();
            int current = 0;
            try {
                // Increments up to the upper bound: -3 becomes -2, while -1 stays -1 and disables
                // the plus button.
                current = Integer.parseInt(text) < maxStepperValue ? Integer.parseInt(text) + 1 : maxStepperValue;
            } catch (Exception e) {
                e.fillInStackTrace();
                current = -1;
            }
            mContentEt.setText("" + current);
            mReduceBtn.setEnabled(true);
            if (current < maxStepperValue) {
                mAddBtn.setEnabled(true);
            } else {
                mAddBtn.setEnabled(false);
            }

            onKeyHide();
        });

        mContentEt.addTextChangedListener(new StepperTextWatcher());

        mContentEt.setOnFocusChangeListener((v, hasFocus) -> {
                    // While the field is being edited both buttons are enabled; the watcher
                    // applies the limits again as the text changes.
                    if (hasFocus) {
                        mAddBtn.setEnabled(true);
                        mReduceBtn.setEnabled(true);
                    } else {
                        String input = mContentEt.getText().toString().trim();
                        // An empty field or a lone minus sign is replaced with -1 when focus
                        // leaves, so the field is not left without a number.
                        if (input.equals("") || input.equals("-")) {
                            mContentEt.setText("-1");
                            mContentEt.setSelection(mContentEt.length());
                        }
                        onKeyHide();
                    }

                }
        );

        mContentEt.setOnKeyBoardHideListener((event, keyEvent) -> onKeyHide());
    }

    public void setNumber(int number){
        if (number > 0){
            // Positive input is negated and zero becomes -1, e.g. setNumber(3) shows -3;
            // setNumber(1500) sets -1500, which the watcher then shortens to -150.
            number = -number;
        }
        if (number == 0){
            mContentEt.setText("-1");
        }else {
            mContentEt.setText("" + number);
        }

    }

    private void onKeyHide() {
        // If the field had focus, clearing it runs the lost-focus branch of the focus listener,
        // which fills an empty field with -1 before the keyboard is hidden.
        mContentEt.clearFocus();
        ViewUtils.hideKeyboard(mContentEt);
    }

    public interface NumberListener {
        void onNumberChanged(String s);
    }

    private NumberListener mListener;
    public void setNumberListener(NumberListener listener) {
        mListener = listener;
    }

    private class StepperTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String input = editable.toString().trim();

            //此时字符串的位数大于等于2且以‘-0’开头
            if (input.length() >= 2 && input.startsWith("-") && input.charAt(1) == '0') {

                if (input.length() == 2) {
                    mContentEt.setText("-");
                } else {
                    mContentEt.setText("-" + input.substring(2));
                }

                mContentEt.setSelection(mContentEt.length());
            } else if (!input.equals("") && !input.equals("-")) {
                // Reached only for text other than empty or "-", which parseInt reads as a signed
                // integer.
                int currentNum = Integer.parseInt(input);
                // For an in-range value the buttons follow the bounds: at -1 plus is off, at the
                // minimum minus is off, and otherwise both are on.
                if (currentNum <= maxStepperValue && currentNum >= minStepperValue) {
                    mAddBtn.setEnabled(true);
                    mReduceBtn.setEnabled(true);
                    //本来就是-1就不能继续点击增加了
                    if (currentNum == maxStepperValue) {
                        mAddBtn.setEnabled(false);
                        mReduceBtn.setEnabled(true);
                    }
                    //已经是最小值时不能继续点击减少
                    if (currentNum == minStepperValue) {
                        mAddBtn.setEnabled(true);
                        mReduceBtn.setEnabled(false);
                    }


                    // Only in-range values are reported; out-of-range text is rewritten first and
                    // then reported by the re-entered call.
                    if (mListener != null) {
                        mListener.onNumberChanged(input);
                    }

                } else {
                    // Out-of-range text loses its last character and re-enters the watcher: with
                    // min -999, typing -1000 becomes -100, and a positive 5 becomes empty, which
                    // reports -1.
                    mContentEt.setText(input.substring(0, input.length() - 1));
                    mContentEt.setSelection(mContentEt.length());
                }
                //字符串为空或只有负号时回调-1
            } else if (mListener != null) {
                mListener.onNumberChanged("-1");
            }
        }
    }
}
