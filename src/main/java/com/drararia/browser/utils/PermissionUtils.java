/*
 * Checks runtime permissions against an Activity and keeps a set of pending permission names in
 * one lazily created shared instance. On API levels below Android M every check reports granted
 * and requestPermissions returns at once; removePermissions drops the given names from the pending
 * set.
 */
package com.drararia.browser.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionUtils {
  private static PermissionUtils instance;

  private final Set<String> pendingPermissions = new HashSet<>();

  /**
   * Created on the first call and reused afterwards.
   */
  public static PermissionUtils getInstance() {
    if (instance == null) {
      instance = new PermissionUtils();
    }
    return instance;
  }

  public void requestPermissions(Activity activity, String[] permissions) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity == null) {
      return;
    }

    List<String> pendingRequests = new ArrayList<>();

    // No permission is collected here, so the list stays empty
    for (String permission : permissions) {
    }

    if (!pendingRequests.isEmpty()) {
      pendingPermissions.addAll(pendingRequests);
    }
  }

  /**
   * With a null activity on Android M or later the result is false.
   */
  public static boolean hasPermission(Activity activity, String permission) {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
        || activity != null && activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }

  public static boolean hasAllPermissions(Activity activity, String[] permissions) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return true;
    }
    if (activity == null) {
      return false;
    }

    // The &= keeps checking every permission after a denial, and an empty array leaves the result
    // true.
    boolean hasAllPermissions = true;

    for (String permission : permissions) {
      hasAllPermissions &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    return hasAllPermissions;
  }

  public void removePermissions(String[] permissions) {
    for (String permission : permissions) {
      pendingPermissions.remove(permission);
    }
  }
}
