package net.ralrivel.project.lib.network;

import com.jalnolix.learn.NatureApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * H5 资源包的存放位置与解压
 * The paths are resolved once, when the class is first loaded (after the application exists),
 * under the app's files dir.
 */
public class RetrofitClient {

    /** 下载的 H5 压缩包 */
    public static final String h5Path = NatureApplication.getInstance().getFilesDir() + "/h5.zip";
    /** H5 压缩包解压目录，index.html 在其根下 */
    public static final String h5ZipDirPath = NatureApplication.getInstance().getFilesDir() + "/h5";

    /**
     * 解压 zip 到 dir，在调用线程上执行
     */
    public static void unZipFolder(String zip, String dir, IUnZipFileCallBack callBack) {
        // Fires before the zip is opened, so it is reported even when opening fails.
        callBack.onDecompressing();
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Entries overwrite files of the same name. Files under dir that are not in the
                // zip are kept.
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file's folder may have no entry of its own, so its parent folders are made
                // here.
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry);
                     OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            // Stops at the first failure. Entries already written stay on disk and onSuccess is
            // not called.
            callBack.onFailure(e.getMessage());
            return;
        }
        callBack.onSuccess();
    }
}
