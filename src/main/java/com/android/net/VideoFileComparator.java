/*
 * Sorts by last-modified time, largest first, by swapping a and b in Long.compare; missing files
 * read 0 and go last.
 */
package com.android.net;

import java.io.File;
import java.util.Comparator;

/** Newest video first. */
public class VideoFileComparator implements Comparator<File> {
    public static final VideoFileComparator INSTANCE = new VideoFileComparator();

    @Override
    public int compare(File a, File b) {
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
