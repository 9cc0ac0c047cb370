package com.garsarix.bala.stkineticsfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DataObject.AuditLogClass;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homePageListsAuditEntriesNewestFirst() {
        SQLDatabaseHelper db = new SQLDatabaseHelper(RuntimeEnvironment.getApplication());
        db.InsertAuditLog(new AuditLogClass("2026/01/01 10:00 00", "First", "one"));
        db.InsertAuditLog(new AuditLogClass("2026/01/02 10:00 00", "Second", "two"));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.lsAuditView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Second", ((AuditLogClass) list.getAdapter().getItem(0)).get_Action());
        assertEquals("Home Page", main.getTitle());
    }
}
