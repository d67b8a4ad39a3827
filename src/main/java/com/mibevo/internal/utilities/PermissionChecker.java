/*
 * Checks runtime permissions for phone calls, the camera and reading external storage. Above API
 * 22 (LOLLIPOP_MR1) each method asks the system through ActivityCompat. Below that level
 * permissions are granted at install time, so the camera and gallery checks report true and the
 * call check starts no request. Only the call check also launches a permission request, and its
 * answer arrives later in the activity's onRequestPermissionsResult with the matching request
 * code.
 */
package com.mibevo.internal.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionChecker {

    /**
     * Request codes for requestPermissions; distinct values let onRequestPermissionsResult tell
     * which request is being answered.
     */
    public static final int MY_PERMISSIONS_REQUEST_PHONE_CALL = 40;
    public static final int PERMISSION_REQUEST_CAMERA = 41;
    public static final int PERMISSION_REQUEST_GALLERY = 42;

    /**
     * Returns true only when a request dialog was just started, so the caller should wait for the
     * result callback before placing the call; false means the permission is already held or the
     * device predates runtime permissions.
     */
    public static boolean checkCallPhonePermission(Activity activity) {

        boolean requestStarted = false;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int hasPhoneCallPermission = ActivityCompat.checkSelfPermission(activity,Manifest.permission.CALL_PHONE);

            if (hasPhoneCallPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_PHONE_CALL);
                return true;
            }
        }
        return requestStarted;
    }
    public static boolean checkAccessCameraPermission(Context context){
        boolean hasCameraPermission = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int accessCameraPermission = ActivityCompat.checkSelfPermission(context,Manifest.permission.CAMERA);
            if (accessCameraPermission != PackageManager.PERMISSION_GRANTED) {
                hasCameraPermission = false;
            }
            else
            {
                hasCameraPermission = true;
            }
        }else {
            hasCameraPermission = true;
        }
        return hasCameraPermission;
    }
    public static boolean checkAccessGalleryPermission(Context context){
        boolean hasGalleryPermission = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int accessGalleryPermission = ActivityCompat.checkSelfPermission(context,Manifest.permission.READ_EXTERNAL_STORAGE);
            if (accessGalleryPermission != PackageManager.PERMISSION_GRANTED) {
                hasGalleryPermission = false;
            }
            else
            {
                hasGalleryPermission = true;
            }
        }else {
            hasGalleryPermission = true;
        }
        return hasGalleryPermission;
    }
}
