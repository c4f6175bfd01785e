package com.drararia.browser.utils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class CacheManager {

    /**
     * The size and file count of a cache folder, and each entry's last-modified time, as
     * CacheCleanTask counts them.
     */
    public static class Scanner {
        final File dir;
        /**
         * Concurrent map and atomic counters, so the counts can be updated from more than one
         * thread.
         */
        final Map<File, Long> lastModifiedMap = new ConcurrentHashMap<>();
        final AtomicLong totalSize = new AtomicLong();
        final AtomicInteger fileCount = new AtomicInteger();

        public Scanner(File dir) {
            this.dir = dir;
        }

        /** Counts the folder now, into totalSize and fileCount. */
        public void scan() {
            // The task is run directly on the calling thread.
            new CacheCleanTask(this).run();
        }

        public long getTotalSize() {
            return totalSize.get();
        }

        /** A file's length, or a folder's content size added up. */
        long computeSize(File file) {
            // A file that does not exist has length 0.
            if (!file.isDirectory()) {
                return file.length();
            }
            long size = 0;
            // listFiles gives null for an unreadable folder, which then counts as 0.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += computeSize(child);
                }
            }
            return size;
        }
    }
}
