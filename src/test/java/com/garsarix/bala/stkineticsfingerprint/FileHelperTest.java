/*
 * Robolectric test of FileHelper on the ATTENDANCEEMAIL folder: the listing order, reading the
 * date from a report name, purging by age, and clearing.
 */
package com.garsarix.bala.stkineticsfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {

    /**
     * Moves the file's modified time back by daysOld whole days. createNewFile must succeed, so
     * each name must be new.
     */
    private static File file(File dir, String name, long daysOld) throws Exception {
        File f = new File(dir, name);
        assertTrue(f.createNewFile());
        f.setLastModified(System.currentTimeMillis() - daysOld * 24L * 60 * 60 * 1000);
        return f;
    }

    @Test
    public void reportFolderIsListedNewestFirstAndPurged() throws Exception {
        new FileHelper();
        File dir = new File(Environment.getExternalStorageDirectory(), "ATTENDANCEEMAIL");
        file(dir, "Report20261201_a.xls", 10);
        file(dir, "Report20261215_b.xls", 1);

        List<OldFiles> files = FileHelper.GetAllFiles();
        assertEquals("Report20261215_b.xls", files.get(0)._Filename);
        assertEquals("Report20261201_a.xls", files.get(1)._Filename);
        // A path ending in Report20261215_b.xls yields 20261215, and a name without that part
        // yields Unknown.
        assertEquals("20261215", FileHelper.ExtractMID(files.get(0)._Directory));
        assertEquals("Unknown", FileHelper.ExtractMID("/x/Rep.xls"));

        // With a 7-day limit only the 10-day-old file is removed, leaving the 1-day-old one.
        FileHelper.DeleteFilesOlderThanNdays(7, dir.getPath());
        assertEquals(1, FileHelper.GetAllFiles().size());
        assertTrue(FileHelper.ClearAllFile(dir.getPath()));
        assertTrue(FileHelper.GetAllFiles().isEmpty());
        // Clearing a folder that does not exist returns false.
        assertFalse(FileHelper.ClearAllFile(new File(dir, "missing").getPath()));
    }
}
