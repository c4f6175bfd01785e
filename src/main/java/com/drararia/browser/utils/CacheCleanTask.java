/*
 * Measures the direct children of a scanner's directory, summing their computed sizes, counting
 * them and recording each one's last-modified time; it deletes nothing.
 */
package com.drararia.browser.utils;

import java.io.File;

class CacheCleanTask implements Runnable {

  final CacheManager.Scanner scanner;

  CacheCleanTask(CacheManager.Scanner scanner) {
    this.scanner = scanner;
  }

  @Override
  public void run() {
    long cleanSize = 0;
    int cleanCount = 0;
    File[] files = scanner.dir.listFiles();
    // When listFiles returns null, as for a missing directory, the scanner's totals stay
    // unchanged.
    if (files != null) {
      for (File file : files) {
        cleanSize += scanner.computeSize(file);
        ++cleanCount;
        scanner.lastModifiedMap.put(file, file.lastModified());
      }
      scanner.totalSize.set(cleanSize);
      scanner.fileCount.set(cleanCount);
    }
  }
}
