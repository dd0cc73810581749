/*
 * Builds each primary-button class from attribute sets made in code and reads the colour of the
 * background drawable the current state selects. For the two copies given a primary colour it
 * checks the enabled, pressed and disabled colours; for the widget copy it checks that the
 * disabled text colour keeps the RGB of the enabled one but has less alpha.
 */
package hik.common.hui.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The primary button (each copy with callers) takes its colour from the layout and dims when disabled. */
@RunWith(RobolectricTestRunner.class)
public class HUIPrimaryButtonTest {

    /**
     * JUnit makes a new test-class instance per test, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds an attribute set carrying the hui_button_primaryColor attribute as a colour string
     * such as "#336699".
     */
    private AttributeSet primaryColor(String color) {
        return Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hui_button_primaryColor, color).build();
    }

    /**
     * Expects the state's drawable to be a GradientDrawable; any other drawable type makes the
     * cast throw. Its colour is a ColorStateList, of which the default colour is taken.
     */
    private static int colorOf(Drawable drawable) {
        return ((GradientDrawable) drawable).getColor().getDefaultColor();
    }

    /**
     * The background is a state-dependent drawable: getCurrent returns the one chosen for the
     * current state, so enabling first, then pressing, switches which drawable is read.
     */
    private static void assertLayoutColourAndPressedShade(Button button) {
        button.setEnabled(true);
        assertEquals(Color.rgb(0x33, 0x66, 0x99), colorOf(button.getBackground().getCurrent()));
        button.setPressed(true);
        assertEquals(Color.rgb(45, 91, 137), colorOf(button.getBackground().getCurrent()));
    }

    @Test
    public void bothPrimaryButtonsUseTheLayoutColour() {
        // The same checks run on both classes named HUIPrimaryButton so both follow one colour
        // rule.
        assertLayoutColourAndPressedShade(new hik.hui.button.HUIPrimaryButton(activity, primaryColor("#336699")));
        assertLayoutColourAndPressedShade(new HUIPrimaryButton(activity, primaryColor("#336699")));
    }

    @Test
    public void bothPrimaryButtonsShowTheLayoutColourAt40PercentWhenDisabled() {
        for (Button button : new Button[]{new hik.hui.button.HUIPrimaryButton(activity, primaryColor("#336699")),
                new HUIPrimaryButton(activity, primaryColor("#336699"))}) {
            button.setEnabled(false);
            // 0x66 is 102, and 102 / 255 = 0.4, so the disabled colour is the layout colour
            // #336699 at 40 percent alpha.
            assertEquals(0x66336699, colorOf(button.getBackground().getCurrent()));
        }
    }

    @Test
    public void widgetPrimaryButtonDimsItsTextWhenDisabled() {
        hik.common.hui.button.widget.HUIPrimaryButton button = new hik.common.hui.button.widget.HUIPrimaryButton(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.hui_btn_size, "2").build());
        button.setText("提交");
        button.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));

        // Negating an attribute in a state set means "not enabled", so this reads the disabled
        // text colour.
        int enabled = button.getTextColors().getColorForState(new int[]{android.R.attr.state_enabled}, 0);
        int disabled = button.getTextColors().getColorForState(new int[]{-android.R.attr.state_enabled}, 0);
        // Compares only red, green and blue, then alpha on its own: disabling lowers the alpha
        // without changing the hue.
        assertEquals(Color.rgb(Color.red(enabled), Color.green(enabled), Color.blue(enabled)),
                Color.rgb(Color.red(disabled), Color.green(disabled), Color.blue(disabled)));
        assertTrue(Color.alpha(disabled) < Color.alpha(enabled));
    }
}
