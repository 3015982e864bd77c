/*
 * Listing and size-formatting helpers for the file picker.
 */
package net.ralrivel.project.xfilepickerlib.utils;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文件选择器的文件工具
 */
public class FileUtils {

    /**
     * 列出目录下通过过滤器的文件，文件夹在前，各自按名称排序
     *
     * @param isGreater true 只留下大于 size 的文件，false 不按大小过滤（文件夹不受大小限制）
     * @return 目录不可读时返回 null
     */
    public static List<File> getFileList(String path, FileFilter filter, boolean isGreater, long size) {
        // listFiles returns null when the path is not a readable directory, and that null is
        // passed on.
        File[] files = new File(path).listFiles(filter);
        if (files == null) {
            return null;
        }
        List<File> list = new ArrayList<>();
        for (File file : files) {
            // Folders always stay, and with isGreater false every file stays. For example,
            // isGreater true with size 0 drops empty files.
            if (file.isDirectory() || !isGreater || file.length() > size) {
                list.add(file);
            }
        }
        // Folders sort before files, then names compare ignoring case, giving for example docs,
        // empty, photo.jpg, zero.txt.
        Collections.sort(list, (a, b) -> a.isDirectory() != b.isDirectory()
                ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
        return list;
    }

    /**
     * 可读的文件大小，如 "1.5 KB"
     */
    public static String getReadableFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int i = 0;
        // Divides by 1024 until the value drops below 1024 or reaches TB. For example, 3000
        // becomes 2.9296875 KB, shown as 2.93 KB; 1536 becomes 1.5 KB; and 0 stays 0 B. The
        // pattern 0.## drops trailing zeros, and the decimal separator follows the default locale.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new DecimalFormat("0.##").format(value) + " " + units[i];
    }
}
