package com.bytedance.sdk.openadsdk.ey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The SDK's file helper that packs a log folder for upload: the folder's files go into a zip
 * next to it, by name; a missing folder gives the target file without writing it.
 */
public class FileZipHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zipsFolderChildrenByName() throws Exception {
        File dir = tmp.newFolder("logs");
        FileZipHelper.writeText("first", new File(dir, "a.txt"));
        FileZipHelper.writeText("second line", new File(dir, "b.txt"));

        File zip = FileZipHelper.zipDir(dir, "logs.zip");

        assertEquals(new File(tmp.getRoot(), "logs.zip"), zip);
        List<String> names = new ArrayList<>();
        try (ZipFile zf = new ZipFile(zip)) {
            for (ZipEntry e : Collections.list(zf.entries())) {
                names.add(e.getName());
            }
            assertEquals(11, zf.getEntry("b.txt").getSize());
        }
        Collections.sort(names);
        assertEquals(java.util.Arrays.asList("a.txt", "b.txt"), names);
    }

    @Test
    public void missingFolderWritesNothing() {
        File zip = FileZipHelper.zipDir(new File(tmp.getRoot(), "none"), "none.zip");
        assertFalse(zip.exists());
    }
}
