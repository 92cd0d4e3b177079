package com.zalviria.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;

import java.util.List;

public class AppInfo {
  Context context;

  /**
   * The context stays null until injection, which stores the context as provided rather than its
   * application context.
   */
  public AppInfo() {

  }

  /**
   * Keeps the application context so that holding this object does not hold an Activity.
   */
  public AppInfo(Context context) {
    this.context = context.getApplicationContext();
  }

  /**
   * Checks that the supplied {@code context} is the application {@code Context}
   * to avoid leaking any {@code Activity} instances.
   *
   * @param context the context to check.
   */
  public static void checkApplicationContext(Context context) {
    // Only Activity instances are rejected; any other non-application Context passes.
    if (context instanceof Activity) {
      throw new IllegalArgumentException("The given Context is not the Application Context.");
    }
  }

  public static boolean isMainThread() {
    // Looper.isCurrentThread exists only from API 23. Older versions compare the threads directly.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
        Looper.getMainLooper().isCurrentThread() : Thread.currentThread() ==
        Looper.getMainLooper().getThread();
  }

  public String getAppName() {
    String appName = "";
    // A labelRes of 0 means the label is not a string resource, so the name is taken from the
    // PackageManager label. On a failed lookup the result is "".
    if (this.context.getApplicationInfo().labelRes != 0) {
      appName = this.context.getString(this.context.getApplicationInfo().labelRes);
    } else {
      PackageManager pkgMgr = this.context.getPackageManager();
      ApplicationInfo appMeta = null;
      try {
        appMeta = pkgMgr.getApplicationInfo(this.context.getApplicationInfo().packageName, 0);
        appName = String.valueOf(pkgMgr.getApplicationLabel(appMeta));
      } catch (PackageManager.NameNotFoundException e) { /* Unlikely... */}
    }

    return appName;
  }

  /**
   * Counts as background when this app's process is not in the foreground (before API 21: when
   * another package is in front), or when the screen is not interactive. Returns false when a
   * service or list is unavailable or empty.
   */
  public boolean isAppInBackground(final Context context) {
    final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    boolean isInBackground = false;

    if(null != activityManager && null != powerManager) {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // From API 21 the running tasks are only this app's own, so its process importance tells.
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        isInBackground = processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
            !powerManager.isInteractive();
      } else {
        // Before API 21, the first running process is taken as the foreground one and compared by
        // process name.
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        if(null != runningProcesses && !runningProcesses.isEmpty()) {
          String foregroundTaskPackageName = runningProcesses.get(0).processName;
          isInBackground = !context.getPackageName().equals(foregroundTaskPackageName) ||
              (context.getPackageName().equals(foregroundTaskPackageName) && !powerManager.isScreenOn());
        }
      }
    }
    return isInBackground;
  }

  public String getAppVersion() {
    String appVersion = "";
    try {
      appVersion = this.context.getPackageManager()
          .getPackageInfo(this.context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) { /* Unlikely... */}
    // Returns "" when the package lookup fails.
    return appVersion;
  }

  public int getTargetSdkVersion() {
    int version = -1;
    try {
      version = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).applicationInfo.targetSdkVersion;
    } catch (PackageManager.NameNotFoundException e) { /* Unlikely... */}
    // Returns -1 when the package lookup fails.
    return version;
  }
}
