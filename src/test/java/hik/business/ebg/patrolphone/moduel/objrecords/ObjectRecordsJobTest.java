package hik.business.ebg.patrolphone.moduel.objrecords;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hik.business.ebg.patrolphone.PatrolServerAccess;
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

    private final ObjRecordsContract.ObjRecordsView objView = new ObjRecordsContract.ObjRecordsView() {
        @Override public void showObjRecords(ObjRecordsResponse response, boolean isLoadMore) { objects = response; }
        @Override public void showError(String errorMsg, boolean isLoadMore) { }
    };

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
        itemPresenter.loadObjTypeConclusion(hydrant.getObjTypeId());
        PatrolServerAccess.await(() -> conclusions != null);
        assertEquals(2, conclusions.getList().size());

        String abnormal = conclusions.getList().get(1).getOrId();
        itemPresenter.loadItemRecords(hydrant.getPatrolObjId(), "1", "20", null, abnormal, "2026-12-01", "2026-12-31", false);
        PatrolServerAccess.await(() -> records != null);
        assertEquals(1, records.getTotal());
        assertEquals("外观", records.getList().get(0).getItemName());

        records = null;
        itemPresenter.loadItemRecords(hydrant.getPatrolObjId(), "1", "20", null, null, "2026-12-11", "2026-12-11", false);
        PatrolServerAccess.await(() -> records != null);
        assertEquals(1, records.getTotal());
    }
}
