/*
 * Checks the HuiDialog builder and HuiModalDialog under Robolectric: dialogs are built with a
 * title, a message and one to three button labels, shown, then fetched with
 * ShadowDialog.getLatestDialog so their views can be found by id. With two buttons the dialog uses
 * the layout2 button ids, and with three it uses the layout3 ones.
 */
package hik.hui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The confirm dialog the screens build: title, message, buttons that call back. */
@RunWith(RobolectricTestRunner.class)
public class HuiDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void buttonsCallTheirListenersInOrder() {
        final List<String> clicks = new ArrayList<>();
        final HuiDialog dialog = new HuiDialog.HuiDialogBuilder(activity)
                .setTitle("提示").setMessage("确定删除吗？").setButtons("取消", "确定").build();
        // Listeners record their click order; the ok listener also dismisses the dialog, so it is
        // closed at the end.
        dialog.setButtonListeners(v -> clicks.add("cancel"), v -> {
            clicks.add("ok");
            dialog.dismiss();
        });
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());

        TextView ok = shown.findViewById(R.id.hui_dialog_layout2_button2);
        assertEquals("确定", ok.getText().toString());
        ((TextView) shown.findViewById(R.id.hui_dialog_layout2_button1)).performClick();
        // Cancel is clicked first, then ok, which gives [cancel, ok].
        ok.performClick();

        assertEquals("[cancel, ok]", clicks.toString());
        assertFalse(shown.isShowing());
    }

    @Test
    public void threeButtonsStackAndNoButtonsHideTheDivider() {
        // With three labels, the third button is found under the layout3 id and carries the third
        // label.
        new HuiDialog.HuiDialogBuilder(activity).setButtons("一", "二", "三").build().show();
        Dialog three = ShadowDialog.getLatestDialog();
        assertEquals("三", ((TextView) three.findViewById(R.id.hui_dialog_layout3_button3)).getText().toString());

        new HuiDialog.HuiDialogBuilder(activity).setMessage("只有内容").build().show();
        Dialog none = ShadowDialog.getLatestDialog();
        // A dialog with only a message hides both the divider above the buttons and the title.
        assertEquals(View.GONE, none.findViewById(R.id.hui_dialog_divide_line).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.hui_dialog_title).getVisibility());
    }

    @Test
    public void modalDialogTellsWhetherItIsShowing() {
        HuiModalDialog dialog = new HuiModalDialog.Build(activity).setTitle("暂不能提交").setButtonText("确定").build();
        // isShowing follows show and dismiss, and is false before the first show.
        assertFalse(dialog.isShowing());
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
