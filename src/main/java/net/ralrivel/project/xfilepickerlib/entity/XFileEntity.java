/*
 * Plain holder for one picker row. Setters fill the file, its child count and its size text, which
 * keep their defaults of 0 and null until set.
 */
package net.ralrivel.project.xfilepickerlib.entity;

import java.io.File;

/**
 * 文件列表项：文件夹带过滤后的子项数目，文件带可读大小
 */
public class XFileEntity {

    private File file;
    /**
     * Counts a folder's entries, such as 2 for a folder holding one subfolder and one file.
     */
    private int childCount;
    private String readableFileSize;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public String getReadableFileSize() {
        return readableFileSize;
    }

    public void setReadableFileSize(String readableFileSize) {
        this.readableFileSize = readableFileSize;
    }
}
