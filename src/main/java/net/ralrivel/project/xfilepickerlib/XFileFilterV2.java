/*
 * Matches types against the end of the name, ignoring case. For example, the types {"PDF"} accept
 * report.Pdf but not a file named pdf or reportpdf.
 */
package net.ralrivel.project.xfilepickerlib;

import java.io.File;
import java.io.FileFilter;

/**
 * 按扩展名过滤文件（类型名字前无"."），文件夹都通过；未设置类型时全部通过
 */
public class XFileFilterV2 implements FileFilter {

    private String[] mFileTypes;

    public XFileFilterV2(String[] fileTypes) {
        this.mFileTypes = fileTypes;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory() || mFileTypes == null || mFileTypes.length == 0) {
            return true;
        }
        String name = file.getName().toLowerCase();
        for (String type : mFileTypes) {
            // A type given with its own dot, such as ".pdf", would need a name ending in "..pdf".
            if (name.endsWith("." + type.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
