/*
 * Reports camera and microphone permission as granted, denied or not yet asked, and requests these
 * permissions. Granted comes from the system, or is assumed below Android 6.0 or when the app
 * targets an SDK under 23. To tell denied from never asked, requestPermissions stores DENIED_VALUE
 * under PERM_UZ_CAM or PERM_UZ_MIC in the shared preferences, and the status methods read that
 * flag back. appInfo is injected, or built from the context on the first status call.
 */
package com.zalviria.sdk.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.zalviria.sdk.log.SdkLogger;

public class PermissionHelper {

    public enum PermissionStatus {
        UZGranted, UZDenied, UZNotAsked
    }

    /**
     * Read back for a key that was never written. Only DENIED_VALUE counts as a set flag.
     */
    public static int DEFAULT_VALUE = 3;
    public static int DENIED_VALUE = 2;

    /**
     * Package-private so PermissionsMembersInjector can assign it. The status methods build it
     * from the context when it is still null.
     */
    AppInfo appInfo;

    SdkLogger logger;

    private void storeInt(Context context, String key, int value){
        SharedPrefsUtils.putValue(context, key, value);
    }

    private boolean isStoredFlagSet(Context context, String key){
        return readStoredInt(context, key) == DENIED_VALUE;
    }

    private int readStoredInt(Context context, String key){
        return SharedPrefsUtils.getInt(context, key, DEFAULT_VALUE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean isPermissionGranted(Context context, String permName){
        // Runtime permissions start at API 23 (M). Before that, or for apps that target a lower
        // SDK, the permission counts as granted without asking the system.
        boolean permGranted = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || appInfo.getTargetSdkVersion() < 23);
        if (!permGranted){
            permGranted = (context.checkSelfPermission(permName) == PackageManager.PERMISSION_GRANTED);
        }
        return permGranted;
    }

    /**
     * Called only after isPermissionGranted returned false, so noPermission is then normally true.
     * The result then equals the stored flag: true once the microphone was requested.
     */
    private boolean hasMicrophoneAccess(Context context){
        boolean noPermission = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && appInfo.getTargetSdkVersion() >= 23 &&
                context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED);
        // either the permission was requested before or the system reports it as granted
        return isStoredFlagSet(context, "PERM_UZ_MIC") || !noPermission;
    }

    private boolean hasCameraAccess(Context context){
        boolean noPermission = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && appInfo.getTargetSdkVersion() >= 23 &&
                context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED);
        // either the permission was requested before or the system reports it as granted
        return isStoredFlagSet(context, "PERM_UZ_CAM") || !noPermission;
    }


    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(String [] permissions, Activity activity){
        // Every request uses request code 1. The answer arrives in the activity's
        // onRequestPermissionsResult.
        if (permissions != null && permissions.length > 0){
            activity.requestPermissions(permissions, 1);
        }
        // remember that these permissions were requested
        for (String permission : permissions) {
            String itemKey;
            if (permission.equals(Manifest.permission.CAMERA)){
                itemKey = "PERM_UZ_CAM";
            } else if (permission.equals(Manifest.permission.RECORD_AUDIO)){
                itemKey = "PERM_UZ_MIC";
            } else {
                continue;
            }
            // The flag is stored whatever the user answers. A later status check then reports
            // UZDenied instead of UZNotAsked until the system grants the permission.
            storeInt(activity, itemKey, DENIED_VALUE);
        }
    }

    public boolean isMicrophoneGranted(Context context) {
        return getMicrophoneStatus(context) == PermissionStatus.UZGranted;
    }

    /**
     * Checks only the kinds asked for. Audio alone checks the microphone, video alone checks the
     * camera, and both checks both. Neither returns true, and a null context returns false.
     */
    public boolean areRequiredPermissionsGranted(Context ctx, boolean audio, boolean video) {
        if(ctx == null) return false;

        if(video && !audio) {
            return isCameraGranted(ctx);
        } else if(!video && audio) {
            return isMicrophoneGranted(ctx);
        } else if(video && audio) {
            return isMicrophoneGranted(ctx) && isCameraGranted(ctx);
        } else {
            return true;
        }
    }

    public boolean isCameraGranted(Context context) {
        return getCameraStatus(context) == PermissionStatus.UZGranted;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public PermissionStatus getMicrophoneStatus(Context context) {
        PermissionStatus status = PermissionStatus.UZDenied;
        if(appInfo == null && context != null) {
            appInfo = new AppInfo(context);
        }

        if(context != null) {
            if(isPermissionGranted(context, Manifest.permission.RECORD_AUDIO)) {
                status = PermissionStatus.UZGranted;
            } else {
                // Example: never requested, the key reads 3 (DEFAULT_VALUE), so the result is
                // UZNotAsked. After requestPermissions it reads 2 and gives UZDenied.
                status = hasMicrophoneAccess(context) ? PermissionStatus.UZDenied : PermissionStatus.UZNotAsked;
            }
        }

        return status;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public PermissionStatus getCameraStatus(Context context) {
        PermissionStatus status = PermissionStatus.UZDenied;
        if(appInfo == null && context != null) {
            appInfo = new AppInfo(context);
        }

        if(context != null) {
            if(isPermissionGranted(context, Manifest.permission.CAMERA)) {
                status = PermissionStatus.UZGranted;
            } else {
                status = hasCameraAccess(context) ? PermissionStatus.UZDenied : PermissionStatus.UZNotAsked;
            }
        }

        return status;
    }

    public void openAppSettings(Context context) {
        // Opens this app's details screen in the system settings, where the user can change its
        // permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
