/*
 * Checks patrol records per object: objects are found by a name keyword, then one object's item
 * records are narrowed by conclusion, by date range and by keyword. The first test calls
 * ObjRecordsPresenter and ItemRecordsPresenter directly through recording views, and the second
 * walks the same path through the screens from the menu. Each test gets its own
 * PatrolServerAccess, and the presenters' results land in fields that the await conditions poll.
 */
package hik.business.ebg.patrolphone.moduel.objrecords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hik.business.ebg.patrolphone.PatrolServerAccess;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.ScreenSteps;
import hik.common.hui.calendar.vedrtical.HUIVerticalCalendarView;
import hik.business.ebg.patrolphone.moduel.api.domain.ItemRecordsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjRecordsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjTypeConclusionResponse;
import hik.business.ebg.patrolphone.moduel.objrecords.contract.ItemRecordsContract;
import hik.business.ebg.patrolphone.moduel.objrecords.contract.ObjRecordsContract;
import hik.business.ebg.patrolphone.moduel.objrecords.contract.presenter.ItemRecordsPresenter;
import hik.business.ebg.patrolphone.moduel.objrecords.contract.presenter.ObjRecordsPresenter;

/** Object records: objects found by name, then one object's item records filtered by conclusion and dates. */
@RunWith(RobolectricTestRunner.class)
public class ObjectRecordsJobTest {
    private PatrolServerAccess server;
    private ObjRecordsResponse objects;
    private ItemRecordsResponse records;
    private ObjTypeConclusionResponse conclusions;

    /**
     * Errors are ignored here, so a failed load shows only as objects staying null.
     */
    private final ObjRecordsContract.ObjRecordsView objView = new ObjRecordsContract.ObjRecordsView() {
        @Override public void showObjRecords(ObjRecordsResponse response, boolean isLoadMore) { objects = response; }
        @Override public void showError(String errorMsg, boolean isLoadMore) { }
    };

    /**
     * Records and the conclusion list land in separate fields, so either load can be awaited on
     * its own.
     */
    private final ItemRecordsContract.ItemRecordsView itemView = new ItemRecordsContract.ItemRecordsView() {
        @Override public void showError(String errorMsg, boolean isLoadMore) { }
        @Override public void showItemRecords(ItemRecordsResponse response, boolean isLoadMore) { records = response; }
        @Override public void showConclusionError(String errorMsg) { }
        @Override public void showObjTypeConclusion(ObjTypeConclusionResponse response) { conclusions = response; }
    };

    @Before
    public void setUp() throws Exception {
        server = new PatrolServerAccess();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void objectsThenFilteredItemRecords() throws Exception {
        ObjRecordsPresenter objPresenter = new ObjRecordsPresenter(objView);
        objPresenter.onStart();
        // object name, region, page, page size (the screen's order)
        objPresenter.loadObjRecords("消防", null, "1", "20", false);
        PatrolServerAccess.await(() -> objects != null);
        assertEquals(1, objects.getTotal());
        ObjRecordsResponse.ListBean hydrant = objects.getList().get(0);
        assertEquals("一号楼消防栓", hydrant.getPatrolObjName());

        ItemRecordsPresenter itemPresenter = new ItemRecordsPresenter(itemView);
        itemPresenter.onStart();
        // Conclusions are fetched per object type, not per object.
        itemPresenter.loadObjTypeConclusion(hydrant.getObjTypeId());
        PatrolServerAccess.await(() -> conclusions != null);
        assertEquals(2, conclusions.getList().size());

        // The second conclusion is taken as the abnormal one, and its id becomes the filter,
        // leaving only the "外观" record within the month.
        String abnormal = conclusions.getList().get(1).getOrId();
        itemPresenter.loadItemRecords(hydrant.getPatrolObjId(), "1", "20", null, abnormal, "2026-12-01", "2026-12-31", false);
        PatrolServerAccess.await(() -> records != null);
        assertEquals(1, records.getTotal());
        assertEquals("外观", records.getList().get(0).getItemName());

        // Reset so the wait below depends on the second query.
        records = null;
        // Start and end are the same day and one record is still found, so the end day is counted
        // as a whole day.
        itemPresenter.loadItemRecords(hydrant.getPatrolObjId(), "1", "20", null, null, "2026-12-11", "2026-12-11", false);
        PatrolServerAccess.await(() -> records != null);
        assertEquals(1, records.getTotal());
    }

    private static void search(Activity screen, int editId, String keyword) throws InterruptedException {
        EditText edit = screen.findViewById(editId);
        edit.setText(keyword);
        // Fires the search key's editor action, the same path the keyboard takes.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The condition is never true, so this waits the full await period for the search to
        // answer.
        PatrolServerAccess.await(() -> false);
    }

    @Test
    public void recordsFromTheMenuWithSearch() throws Exception {
        Activity objects = ScreenSteps.menu("patrolphone_record");
        assertTrue(ScreenSteps.waitFor(objects, "二号楼灭火器"));
        search(objects, R.id.patrolphone_objrecords_search, "消防栓");
        // The keyword search drops the object that does not match.
        assertFalse(ScreenSteps.shown(objects).contains("二号楼灭火器"));
        ScreenSteps.tapRow(objects, R.id.patrolphone_objrecords_rv, 0);
        Activity records = ScreenSteps.next(objects);
        // today's records first (none); the time filter's own range (the last option) picks December
        CheckBox time = records.findViewById(R.id.patrolphone_itemrecords_filter_time);
        assertEquals("今天", time.getText().toString());
        // The default filter is today, and no matching record exists today.
        assertFalse(ScreenSteps.shown(records).contains("水压"));
        // Checking the box opens the filter's popup list.
        time.setChecked(true);
        ListView times = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.patrolphone_widget_popupview_itemtype_lv);
        // Position 3 is the last option, the custom range, which opens the calendar screen.
        times.performItemClick(null, 3, 3);
        Activity dates = ScreenSteps.next(records);
        Calendar first = Calendar.getInstance();
        // set changes only the date, so both ends keep the current time of day.
        first.set(2026, Calendar.DECEMBER, 1);
        Calendar last = Calendar.getInstance();
        last.set(2026, Calendar.DECEMBER, 31);
        ((HUIVerticalCalendarView) dates.findViewById(R.id.hui_vertical_calendar_view)).setDateRangeSelected(first, last);
        ScreenSteps.tap(dates, R.id.hui_calendar_confirm_btn);
        ScreenSteps.returnTo(records, dates);
        assertTrue(ScreenSteps.waitFor(records, "水压"));
        assertTrue(ScreenSteps.shown(records).contains("外观"));
        // After a custom range, the filter label shows both ends, one per line.
        assertEquals("2026-12-01\n2026-12-31", time.getText().toString());

        // the search bar opens its own page; its results are the object's records with the word
        ScreenSteps.tap(records, R.id.patrolphone_itemrecords_searchbar);
        Activity searchPage = ScreenSteps.next(records);
        // The search page uses its own search-bar field, so its id differs from the list screen's.
        search(searchPage, R.id.bui_searchbar_content, "外观");
        assertTrue(ScreenSteps.waitFor(searchPage, "外观"));
        // Results cover only records containing the word, so the other item drops out.
        assertFalse(ScreenSteps.shown(searchPage).contains("水压"));
    }
}
