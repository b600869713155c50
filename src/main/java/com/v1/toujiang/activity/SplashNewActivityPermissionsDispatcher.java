/*
 * Connects SplashNewActivity to the runtime permission flow for WRITE_EXTERNAL_STORAGE.
 * requestStorageWithPermissionCheck either calls requestStorage at once or asks the system under
 * request code 4. onRequestPermissionsResult then sends the answer to grant, denial or
 * never-ask-again handling.
 */
package com.v1.toujiang.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SplashNewActivityPermissionsDispatcher {
    private static final int REQUEST_REQUESTSTORAGE = 4;
    private static final String[] PERMISSION_REQUESTSTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private SplashNewActivityPermissionsDispatcher() {
    }

    /**
     * Skips the system prompt when the permission is already held.
     */
    static void requestStorageWithPermissionCheck(SplashNewActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTSTORAGE)) {
            target.requestStorage();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTORAGE, REQUEST_REQUESTSTORAGE);
        }
    }

    /**
     * Ignores request codes other than 4.
     */
    static void onRequestPermissionsResult(SplashNewActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestStorage();
                } else {
                    // When no rationale should be shown after a denial, the user is treated as
                    // having chosen never to be asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTSTORAGE)) {
                        target.neverStorage();
                    } else {
                        target.onStorageDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
