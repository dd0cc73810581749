/*
 * Builds a modal Android dialog from a layout resource and the settings collected in
 * HuiDialogBuilder. build() creates a HuiDialog, gives it the builder, then runs setup: first the
 * layout is inflated and each child view is found, then the builder's values are bound to them
 * (icon, title, message, optional input field, close icon and up to three buttons). Whether each
 * part is visible depends on whether its value is present, and the message and input spacing is
 * adjusted only after every visibility is known. Once built, the instance wraps the Dialog for
 * showing, dismissing, listeners and button clicks.
 */
package hik.hui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;

public class HuiDialog {

    /**
     * Set by build() before setup(); every bind step reads its values from here, so it has to be
     * in place before createViews runs.
     */
    private HuiDialogBuilder builder;
    /**
     * Created in createViews; show, dismiss and the listener setters dereference it, which works
     * because the constructor is private and build() runs setup before returning the instance.
     */
    private Dialog dialog;
    /**
     * These stay null unless setupButtons inflates a layout with that many buttons; with two
     * labels, for example, button3 stays null, so each later use checks for null first.
     */
    private TextView button1;
    private TextView button2;
    private TextView button3;
    private final Context context;

    private View dialogView;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private EditText inputView;
    private View dividerView;
    /**
     * Only one of the three stubs is inflated, chosen by the number of button labels; the others
     * stay uninflated.
     */
    private ViewStub buttonLayout1;
    private ViewStub buttonLayout2;
    private ViewStub buttonLayout3;
    private ImageView closeView;

    /**
     * Hui dialog hui dialog.
     *
     * @param context the context
     */
    private HuiDialog(@NonNull Context context) {
        // Private, so instances come only from HuiDialogBuilder.build(), which supplies the
        // builder and runs setup.
        this.context = context;
    }
    
    private void setup() {
        // bindData needs the views that createViews finds, so this order can't change.
        createViews();
        bindData();
    }
    
    private void createViews() {
        dialog = new Dialog(context, builder.theme);
        // Inflated without a parent; applyWindow then installs it as the dialog's content view.
        dialogView = LayoutInflater.from(context).inflate(R.layout.hui_dialog_modal_layout, null);
        applyWindow(dialogView);
    
        LinearLayout dialogLayout = dialogView.findViewById(R.id.hui_dialog_layout);
        dialogLayout.setBackgroundResource(builder.backgroundRes);
        ((LinearLayout.LayoutParams)dialogLayout.getLayoutParams()).width = builder.width;
      
        FrameLayout addLayout = dialogView.findViewById(R.id.hui_dialog_add_layout);
        // A custom view, when one is given, is added to the frame the layout reserves for it.
        if (builder.customView != null) {
            addLayout.addView(builder.customView);
        }
    
        iconView = dialogView.findViewById(R.id.hui_dialog_img);
        titleView = dialogView.findViewById(R.id.hui_dialog_title);
        contentView = dialogView.findViewById(R.id.hui_dialog_content);
        inputView = dialogView.findViewById(R.id.hui_dialog_input);
        dividerView = dialogView.findViewById(R.id.hui_dialog_divide_line);
        buttonLayout1 = dialogView.findViewById(R.id.hui_dialog_button_layout1);
        buttonLayout2 = dialogView.findViewById(R.id.hui_dialog_button_layout2);
        buttonLayout3 = dialogView.findViewById(R.id.hui_dialog_button_layout3);
        closeView = dialogView.findViewById(R.id.hui_dialog_close_img);
        
        
    }
    

    private void bindData() {
        // icon
        iconView.setVisibility(builder.icon == null ? View.GONE : View.VISIBLE);
        iconView.setImageDrawable(builder.icon);
    
        // title
        titleView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        titleView.setText(builder.title);
        titleView.setTextColor(builder.titleColor);
    
        // content
        contentView.setVisibility(TextUtils.isEmpty(builder.message) ? View.GONE : View.VISIBLE);
        contentView.setText(builder.message);
        contentView.setTextColor(builder.contentColor);
    
        // input
        inputView.setVisibility(builder.inputVisible ? View.VISIBLE : View.GONE);
        inputView.setText(builder.inputText);
        inputView.setTextColor(builder.inputTextColor);
        inputView.setHint(builder.hint);
        inputView.setHintTextColor(builder.hintColor);
        // The builder default of 32 limits input to 32 characters; zero would block all input, and
        // a negative value adds no length filter.
        if (builder.maxInputLength >= 0) {
            inputView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(builder.maxInputLength)});
        }
        setCursorDrawable(R.drawable.hui_dialog_cursor_shape);
        
        // close icon
        closeView.setVisibility(builder.closeIcon == null ? View.GONE : View.VISIBLE);
        closeView.setImageDrawable(builder.closeIcon);
        // The close icon dismisses only while the dialog is showing, the same check dismiss()
        // makes.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        
        // These run after every visibility is set, because they read the title, content and input
        // visibility to choose margins.
        updateContentStyle();
        updateInputStyle();
        
        setupButtons();
    }
    
    /**
     * Sets the cursor drawable of the input view through reflection.
     */
    private void setCursorDrawable(@DrawableRes int cursorRes) {
        // Writes the resource id into TextView's private mCursorDrawableRes and, if an Editor
        // object exists, replaces its mCursorDrawable array with two entries of the same drawable.
        // Any reflection failure, such as a field that the running platform lacks, is caught and
        // printed, and the default cursor stays.
        try {
            Drawable drawable = ContextCompat.getDrawable(context, cursorRes);
            Field resField = TextView.class.getDeclaredField("mCursorDrawableRes");
            if (resField == null) {
                return;
            }
            resField.setAccessible(true);
            resField.set(inputView, cursorRes);
        
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObj = editorField.get(inputView);
            if (editorObj == null) {
                return;
            }
        
            Field drawableField = editorObj.getClass().getDeclaredField("mCursorDrawable");
            if (drawableField == null) {
                return;
            }
            drawableField.setAccessible(true);
            drawableField.set(editorObj, new Drawable[] {drawable, drawable});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateContentStyle () {
        // Hidden content needs no spacing, so nothing is changed.
        if (contentView.getVisibility() != View.VISIBLE) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)contentView.getLayoutParams();
        // With no visible title the message gets a 24dp top margin and neutral 70; with a title it
        // gets 8dp and neutral 40. Either color replaces the contentColor that bindData applied.
        layoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.hui_dialog_24dp);
        contentView.setTextColor(ContextCompat.getColor(context, R.color.hui_neutral_70));
        
    
        if (titleView.getVisibility() == View.VISIBLE) {
            layoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.hui_dialog_8dp);
            contentView.setTextColor(ContextCompat.getColor(context, R.color.hui_neutral_40));
        }
        
        // Setting the params again makes the view request a new layout with the changed margin.
        contentView.setLayoutParams(layoutParams);
    }
    
    private void updateInputStyle () {
        if (inputView.getVisibility() != View.VISIBLE) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)inputView.getLayoutParams();
        // Same rule as the message: 24dp when the input is the first visible text, 8dp when a
        // title or message is shown above it.
        layoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.hui_dialog_24dp);
        
        if (titleView.getVisibility() == View.VISIBLE || contentView.getVisibility() == View.VISIBLE) {
            layoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.hui_dialog_8dp);
        }
    
        inputView.setLayoutParams(layoutParams);
    }
    
    private void setupButtons() {
        // A null label array counts as no buttons; missing or empty colors fall back to a single
        // neutral 70 entry, which is then used for every button.
        String[] buttons = builder.buttons == null ? new String[0] : builder.buttons;
        int[] colors = builder.buttonColors == null || builder.buttonColors.length == 0
                ? new int[]{ContextCompat.getColor(context, R.color.hui_neutral_70)} : builder.buttonColors;
        
        // More than three labels still use the three-button layout, and labels after the third are
        // ignored.
        if (buttons.length >= 3) {
            View button3View = buttonLayout3.inflate();
            button1 = button3View.findViewById(R.id.hui_dialog_layout3_button1);
            button2 = button3View.findViewById(R.id.hui_dialog_layout3_button2);
            button3 = button3View.findViewById(R.id.hui_dialog_layout3_button3);
        } else if (buttons.length == 2) {
            View button2View = buttonLayout2.inflate();
            button1 = button2View.findViewById(R.id.hui_dialog_layout2_button1);
            button2 = button2View.findViewById(R.id.hui_dialog_layout2_button2);
            ((RelativeLayout.LayoutParams)button1.getLayoutParams()).width = builder.width / 2;
            ((RelativeLayout.LayoutParams)button2.getLayoutParams()).width = builder.width / 2;
            
        } else if (buttons.length == 1){
            View button1View = buttonLayout1.inflate();
            button1 = button1View.findViewById(R.id.hui_dialog_layout1_button1);
        } else {
            // With no buttons the divider line is hidden too.
            dividerView.setVisibility(View.GONE);
        }
        
        if (button1 != null) {
            button1.setText(buttons[0]);
            button1.setTextColor(colors[0]);
        }
        
        if (button2 != null) {
            button2.setText(buttons[1]);
            // A button whose index has no color uses the first entry; with the builder's default
            // two colors, the second button gets brand and a third would get neutral 70.
            button2.setTextColor(colors.length >= 2 ? colors[1] : colors[0]);
        }
        
        if (button3 != null) {
            button3.setText(buttons[2]);
            button3.setTextColor(colors.length >= 3 ? colors[2] : colors[0]);
        }
    }

    private void applyWindow(View dialogView) {
        // A Dialog with no window gets none of the window, content or cancel settings.
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        window.setGravity(Gravity.CENTER);
        window.setDimAmount(builder.dimAmount);
        dialog.setContentView(dialogView);
        // Both flags default to false in the builder, so unless they are set, back press and
        // outside touches don't cancel the dialog; only dismiss() or the close icon does.
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    private void setBuilder(HuiDialogBuilder builder) {
        this.builder = builder;
    }

    /**
     * Show.
     */
    public void show() {
        dialog.show();
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Sets on dismiss listener.
     *
     * @param listener the listener
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    /**
     * Sets on show listener.
     *
     * @param listener the listener
     */
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
    }

    /**
     * Sets listener to all buttons.
     *
     * @param listeners the button click listener
     */
    public void setButtonListeners(View.OnClickListener... listeners) {
        // Listeners are matched to buttons by position: extras beyond the existing buttons are
        // ignored, and when there are fewer listeners the later buttons get no handler here. No
        // button dismisses on its own, so a listener that should close the dialog must call
        // dismiss().
        if (listeners == null || listeners.length == 0) {
            return;
        }
    
        if (button1 != null) {
            button1.setOnClickListener(listeners[0]);
        }
    
        if (button2 != null && listeners.length >= 2) {
            button2.setOnClickListener(listeners[1]);
        }
    
        if (button3 != null && listeners.length >= 3) {
            button3.setOnClickListener(listeners[2]);
        }
    }

    /**
     * Dismiss.
     */
    public void dismiss() {
        // Guarded, so calling it while the dialog is not showing does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The type Builder.
     */
    public static class HuiDialogBuilder {
        private final Context context;
        private final int theme;

        /**
         * Package-visible, unlike the other fields; defaults to two entries, neutral 70 then
         * brand.
         */
        int[] buttonColors;
        private Drawable icon;
        private String title;
        @ColorInt
        private int titleColor;
        private String message;
        @ColorInt
        private int contentColor;
        private boolean inputVisible;
        private String inputText;
        private String hint;
        @ColorInt
        private int inputTextColor;
        @ColorInt
        private int hintColor;
        /**
         * Any non-negative value becomes an input length filter in bindData.
         */
        private int maxInputLength = 32;
        private String[] buttons;
        private Drawable closeIcon;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        /**
         * Passed to Window.setDimAmount, where 0 means no dimming and 1 means fully dark behind
         * the dialog.
         */
        private float dimAmount = 0.5f;
        private View customView;
        private int width;
        private int backgroundRes;
    
        public HuiDialogBuilder(@NonNull Context context) {
            // Uses the library's HuiModalDialogTheme style.
            this(context, R.style.HuiModalDialogTheme);
        }
    
        public HuiDialogBuilder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        
            // Title, message and input text all start at neutral 70, and the hint at neutral 20.
            titleColor = ContextCompat.getColor(this.context, R.color.hui_neutral_70);
            contentColor = titleColor;
            inputTextColor = contentColor;
            buttonColors = new int[] {
                    ContextCompat.getColor(this.context, R.color.hui_neutral_70),
                    ContextCompat.getColor(this.context, R.color.hui_brand)
            };
            hintColor = ContextCompat.getColor(this.context, R.color.hui_neutral_20);
    
            // Resolved to whole pixels here; setupButtons halves this same value for two-button
            // rows.
            width = context.getResources().getDimensionPixelSize(R.dimen.hui_dialog_default_width);
            backgroundRes = R.drawable.hui_dialog_corner_shape;
        }

        public HuiDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public HuiDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }
        
        public HuiDialogBuilder setButtons(String... buttons) {
            this.buttons = buttons;
            return this;
        }

        public HuiDialogBuilder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }
    
        public HuiDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
        
        public HuiDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }
    
        /**
         * Each call creates a new HuiDialog and runs the full setup with this builder's current
         * values, so setters called afterwards don't affect a dialog that is already built.
         */
        public HuiDialog build(){
            HuiDialog dialog = new HuiDialog(context);
            dialog.setBuilder(this);
            dialog.setup();
            return dialog;
        }
    }
}
