/*
 * Sets text in HuiBaseSearchBar's edit field, then fires IME_ACTION_SEARCH on that field directly.
 * The listener given to setEditorActionListener must receive the action id while the typed text is
 * still there, recorded as "3:张三" (IME_ACTION_SEARCH is 3).
 */
package hik.hui.searchbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search bar hands the typed text on when the keyboard's search key is pressed. */
@RunWith(RobolectricTestRunner.class)
public class HuiBaseSearchBarTest {

    @Test
    public void searchKeyHandsTheTextOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HuiBaseSearchBar searchBar = new HuiBaseSearchBar(activity);
        List<String> searched = new ArrayList<>();
        // The text is read inside the listener, so the record shows what the field held when the
        // action fired. Returning true marks the action as handled.
        searchBar.setEditorActionListener((view, actionId, event) -> {
            searched.add(actionId + ":" + searchBar.getEditText().getText());
            return true;
        });

        searchBar.getEditText().setText("张三");
        // Calling onEditorAction directly stands in for pressing the keyboard's search key.
        searchBar.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertEquals("[" + EditorInfo.IME_ACTION_SEARCH + ":张三]", searched.toString());
    }
}
