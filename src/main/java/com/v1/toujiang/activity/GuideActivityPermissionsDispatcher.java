/*
 * Asks for external-storage write permission on behalf of GuideActivity. If the permission is
 * already held, requestStorage runs at once; otherwise the system dialog is opened with request
 * code 0. onRequestPermissionsResult maps the outcome to requestStorage, neverStorage or
 * onStorageDenied.
 */
package com.v1.toujiang.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class GuideActivityPermissionsDispatcher {
    private static final int REQUEST_REQUESTSTORAGE = 0;

    private static final String[] PERMISSION_REQUESTSTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};


    private GuideActivityPermissionsDispatcher() {
    }

    static void requestStorageWithPermissionCheck(GuideActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTSTORAGE)) {
            target.requestStorage();
        } else {
            ActivityCompat.requestPermissions(target,PERMISSION_REQUESTSTORAGE , REQUEST_REQUESTSTORAGE);
        }
    }

    static void onRequestPermissionsResult(GuideActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestStorage();
                } else {
                    // A denial where Android no longer offers a rationale is treated as permanent
                    // and calls neverStorage; otherwise it calls onStorageDenied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTSTORAGE)) {
                        target.neverStorage();
                    } else {
                        target.onStorageDenied();
                    }
                }
                break;

            // Results for any other request code are ignored.
            default:
        }
    }
}
