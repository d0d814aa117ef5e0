/*
 * Robolectric tests of OfflineDBManager, which keeps audits on the phone, and of the upgrade step
 * in DBHelper. record builds an audit with a username, password and status, plus a house number
 * nested inside its handloom details. That lets each test check that nested answers come back
 * intact. The tests cover create, read by username, update, delete, filtering by username and
 * status, updateOrCreate inserting once and then updating in place, and an upgrade that clears the
 * stored audits.
 */
package com.bradetra.telmero.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bradetra.telmero.models.AddressDetails;
import com.bradetra.telmero.models.HandloomDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineDBManagerTest {

    /**
     * The field is built for each test instance against the Robolectric application context.
     */
    private final OfflineDBManager manager = new OfflineDBManager(RuntimeEnvironment.getApplication());

    private static OfflineAuditData record(String username, int status) {
        OfflineAuditData data = new OfflineAuditData();
        data.setUsername(username);
        data.setPassword("secret");
        data.setStatus(status);
        data.setHandloomDetails(new HandloomDetails());
        data.getHandloomDetails().setAddressDetails(new AddressDetails());
        data.getHandloomDetails().getAddressDetails().setHouseStreetNumber("4-12/1");
        return data;
    }

    @Test
    public void recordsAreCreatedReadUpdatedAndDeleted() {
        // hasPendingClaims is false while no audit is stored and becomes true after the first
        // create.
        assertFalse(manager.hasPendingClaims());
        OfflineAuditData created = manager.create(record("auditor1", 0));
        // create returns the record with its new row id set, which is positive once the row
        // exists.
        assertTrue(created.getId() > 0);
        assertTrue(manager.hasPendingClaims());

        created.setStatus(1);
        created.getHandloomDetails().setAuditEndTime("Jul 14, 2017 3:40 PM");
        // The status and the nested end time are both changed before update, to show that update
        // rewrites the whole record.
        manager.update(created);
        List<OfflineAuditData> read = manager.read("auditor1");
        assertEquals(1, read.size());
        assertEquals(created.getId(), read.get(0).getId());
        assertEquals(1, read.get(0).getStatus());
        // The password is stored and read back along with the rest of the record.
        assertEquals("secret", read.get(0).getPassword());
        assertEquals("Jul 14, 2017 3:40 PM", read.get(0).getHandloomDetails().getAuditEndTime());
        // getOfflineInfoByDataType takes a username and a status; the updated status 1 is what
        // finds the row here.
        assertEquals("4-12/1", manager.getOfflineInfoByDataType("auditor1", 1).get(0)
                .getHandloomDetails().getAddressDetails().getHouseStreetNumber());

        assertTrue(manager.delete(created));
        // read returns null, not an empty list, once the user has no rows left.
        assertNull(manager.read("auditor1"));
        assertFalse(manager.hasPendingClaims());
    }

    @Test
    public void updateOrCreateCreatesOnlyUnstoredRecords() {
        // The first call inserts the record and gives it an id.
        OfflineAuditData data = manager.updateOrCreate(record("auditor1", 0));
        long id = data.getId();
        data.setStatus(1);
        manager.updateOrCreate(data);
        // The second call keeps the same id and changes the existing row, leaving just one row
        // with the new status.
        assertEquals(id, data.getId());
        assertEquals(1, manager.read("auditor1").size());
        assertEquals(1, manager.read("auditor1").get(0).getStatus());
    }

    @Test
    public void byDataTypeGivesThatUsersRowsOfThatStatus() {
        manager.create(record("auditor1", 0));
        OfflineAuditData ready = manager.create(record("auditor1", 1));
        manager.create(record("auditor2", 1));
        // Only auditor1's status-1 row matches: the status-0 row and auditor2's row are left out.
        List<OfflineAuditData> found = manager.getOfflineInfoByDataType("auditor1", 1);
        assertEquals(1, found.size());
        assertEquals(ready.getId(), found.get(0).getId());
        // An unknown user gives null, not an empty list.
        assertNull(manager.getOfflineInfoByDataType("auditor3", 1));
    }

    @Test
    public void anUpgradeStartsTheAuditTableAfresh() {
        manager.create(record("auditor1", 0));
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        // onUpgrade is called directly from version 1 to 2 on the database the manager uses, which
        // drops the row created above.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        helper.close();
        assertFalse(manager.hasPendingClaims());
        // The table still accepts and returns records after the upgrade.
        manager.create(record("auditor1", 1));
        assertEquals(1, manager.read("auditor1").size());
    }

    @Test
    public void deletingAMissingRecordReportsNothingDeleted() {
        OfflineAuditData missing = record("auditor1", 0);
        // Id 42 was never stored, so delete reports that nothing was removed.
        missing.setId(42);
        assertFalse(manager.delete(missing));
        // updateOrCreate answers null input with null instead of throwing.
        assertNull(manager.updateOrCreate(null));
    }
}
