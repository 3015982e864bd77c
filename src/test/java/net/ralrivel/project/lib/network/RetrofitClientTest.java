/*
 * Feeds RetrofitClient.unZipFolder a text file named .zip and checks the order of its callbacks:
 * decompressing is announced, then failure is reported, with no success call.
 */
package net.ralrivel.project.lib.network;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    /** A file that is not a zip reports onFailure, never onSuccess (so H5_VERSION is not saved). */
    @Test
    public void unzipOfABrokenPackReportsFailure() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.zip");
        Files.writeString(zip.toPath(), "not a zip");
        StringBuilder calls = new StringBuilder();
        RetrofitClient.unZipFolder(zip.getPath(), zip.getParent() + "/out", new IUnZipFileCallBack() {
            public void onSuccess() { calls.append("success "); }
            public void onFailure(String msg) { calls.append("failure "); }
            public void onDecompressing() { calls.append("decompressing "); }
        });
        // The order shows onDecompressing comes first and exactly one outcome follows. It also
        // shows unZipFolder finished before returning, since nothing is awaited.
        assertEquals("decompressing failure ", calls.toString());
    }
}
