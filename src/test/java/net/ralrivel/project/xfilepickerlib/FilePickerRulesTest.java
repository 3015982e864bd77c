/*
 * Runs FileUtils.getFileList over a temporary folder holding one subfolder and five files of
 * chosen sizes, and FileUtils.getReadableFileSize over sample byte counts. The expected lists show
 * the rules: folders come first, names then sort alphabetically, extensions match regardless of
 * case, and a file named just pdf has no extension to match.
 */
package net.ralrivel.project.xfilepickerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.xfilepickerlib.utils.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The picker's rules: type filter, size rule, folders first, readable sizes. */
public class FilePickerRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static List<String> names(List<File> files) {
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        return names;
    }

    @Test
    public void typeFilterAndSizeRule() throws Exception {
        File dir = tmp.getRoot();
        new File(dir, "Sub").mkdir();
        Files.write(new File(dir, "b.PDF").toPath(), new byte[100]);
        Files.write(new File(dir, "a.pdf").toPath(), new byte[0]);
        Files.write(new File(dir, "c.txt").toPath(), new byte[500]);
        Files.write(new File(dir, "d.doc").toPath(), new byte[2000]);
        Files.write(new File(dir, "pdf").toPath(), new byte[10]);
        String path = dir.getPath();
        XFileFilterV2 docs = new XFileFilterV2(new String[]{"pdf", "doc"});

        assertEquals(Arrays.asList("Sub", "a.pdf", "b.PDF", "d.doc"), names(FileUtils.getFileList(path, docs, false, 0)));
        // With the third argument true, the empty a.pdf drops out. With a limit of 100, the
        // 100-byte b.PDF drops too, so only files larger than the limit stay.
        assertEquals(Arrays.asList("Sub", "b.PDF", "d.doc"), names(FileUtils.getFileList(path, docs, true, 0)));
        assertEquals(Arrays.asList("Sub", "d.doc"), names(FileUtils.getFileList(path, docs, true, 100)));
        assertEquals(Arrays.asList("Sub", "a.pdf", "b.PDF", "c.txt", "d.doc", "pdf"),
                names(FileUtils.getFileList(path, new XFileFilterV2(new String[0]), false, 0)));
        // A missing folder gives null, not an empty list.
        assertNull(FileUtils.getFileList(new File(dir, "missing").getPath(), docs, false, 0));
    }

    @Test
    public void readableSizes() {
        assertEquals("0 B", FileUtils.getReadableFileSize(0));
        assertEquals("1023 B", FileUtils.getReadableFileSize(1023));
        assertEquals("1 KB", FileUtils.getReadableFileSize(1024));
        // 3000 / 1024 = 2.9297, shown as 2.93 KB to two decimals. Whole results such as 1024 drop
        // the decimals.
        assertEquals("2.93 KB", FileUtils.getReadableFileSize(3000));
        assertEquals("1.5 MB", FileUtils.getReadableFileSize(1536L * 1024));
        // 2L << 30 is 2 * 1073741824 bytes, which is exactly 2 GB.
        assertEquals("2 GB", FileUtils.getReadableFileSize(2L << 30));
    }
}
