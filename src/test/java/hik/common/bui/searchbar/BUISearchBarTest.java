/*
 * Tapping a BUISearchBar in a host activity starts BUISearchActivity, and a keyword submitted
 * there through the IME search action must reach the bar's SearchCallback as a request for page 1.
 * The helper wires a callback that records each setHistoryItem call, then returns the recorded
 * start intent. The tests build the search screen from that intent and check the recorded requests
 * after running the main looper.
 */
package hik.common.bui.searchbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search bar opens the search screen, and a search there asks the host for page 1 of results. */
@RunWith(RobolectricTestRunner.class)
public class BUISearchBarTest {

    /** A host screen with a search bar whose page requests go to {@code requests}; the bar is tapped. */
    private static Intent tapSearchBar(List<String> requests) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BUISearchBar bar = new BUISearchBar(host, null);
        host.setContentView(bar);
        // Only setHistoryItem records anything; the other callback methods are left empty because
        // these tests never check them.
        bar.setSearchActionCallback(new SearchCallback() {
            @Override
            public void setHistoryItem(int page, String keyword) {
                // Each request is stored as "page:keyword" so the whole list can be compared as
                // one string, for example "[1:keyword]".
                requests.add(page + ":" + keyword);
            }

            @Override
            public void openSearch(Activity activity, boolean performanceKey) {
            }

            @Override
            public void addItem(SearchItem item) {
            }

            @Override
            public void setItems(List<SearchItem> items) {
            }
        });

        bar.performClick();
        // The shadow records the start intent rather than launching the screen, so each test
        // builds BUISearchActivity itself.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void searchingAsksTheHostForTheFirstPage() {
        List<String> requests = new ArrayList<>();
        Intent started = tapSearchBar(requests);
        assertEquals(BUISearchActivity.class.getName(), started.getComponent().getClassName());

        BUISearchActivity search = Robolectric.buildActivity(BUISearchActivity.class, started).setup().get();
        // The text field sits inside the search screen's own search bar, so it is looked up in two
        // steps.
        EditText input = search.findViewById(R.id.bui_searchbar).findViewById(R.id.bui_searchbar_content);
        input.setText("巡检点");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs main-looper tasks due within the next 200 ms, so a search handed on through a
        // posted or delayed task has run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // Exactly one request, for page 1 of the typed keyword.
        assertEquals("[1:巡检点]", requests.toString());
    }

    @Test
    public void theSearchScreenStillSearchesAfterARotation() {
        List<String> requests = new ArrayList<>();
        Intent started = tapSearchBar(requests);
        // recreate() destroys and rebuilds the activity as a configuration change does; the
        // callback was set on the host's bar before the screen started, and the rebuilt instance
        // must still reach it.
        BUISearchActivity search = Robolectric.buildActivity(BUISearchActivity.class, started).setup().recreate().get();
        EditText input = search.findViewById(R.id.bui_searchbar).findViewById(R.id.bui_searchbar_content);
        input.setText("电梯");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // Uses contains rather than exact equality, so extra requests after the rebuild do not
        // fail the test; the message prints the list on failure.
        assertTrue(requests.toString(), requests.contains("1:电梯"));
    }
}
