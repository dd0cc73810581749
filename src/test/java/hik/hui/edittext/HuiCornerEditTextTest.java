/*
 * With setInputMaxLength(4), appending six characters to HuiCornerEditText is expected to leave
 * only the first four, "我的常用". The text is read through a watcher added with
 * addTextChangeListener.
 */
package hik.hui.edittext;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The name input of the collect dialogs keeps at most the set number of characters. */
@RunWith(RobolectricTestRunner.class)
public class HuiCornerEditTextTest {

    @Test
    public void inputIsCutAtTheMaxLength() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HuiCornerEditText input = new HuiCornerEditText(activity);
        StringBuilder typed = new StringBuilder();
        input.addTextChangeListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // afterTextChanged can run more than once for one edit, for example when the text
                // is cut back. Clearing first keeps only the latest text.
                typed.setLength(0);
                typed.append(s);
            }
        });
        // The limit is set after the watcher is attached, and it must also apply to text added
        // with append.
        input.setInputMaxLength(4);

        input.getEditText().append("我的常用区域");

        assertEquals("我的常用", typed.toString());
    }
}
