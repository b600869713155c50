/*
 * Runs the activity's device-ID action only when the phone-state permission is held. The check
 * method either calls the activity at once, or saves a pending request in a static field and asks
 * the system for the permission. The activity must pass its permission result on to
 * onRequestPermissionsResult. That method runs the saved request only when every permission was
 * granted, then clears it. Only one request is held at a time, so a second call made before a
 * result arrives replaces the first.
 */
package com.v1.toujiang.activity;

import android.support.v4.app.ActivityCompat;

import com.v1.toujiang.domain.H5Info;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class WebViewActivity3PermissionsDispatcher {
    /**
     * Request code that ties the system's answer back to this request; results carrying any other
     * code fall through to the default branch and are ignored.
     */
    private static final int REQUEST_PERMISSIONDEVICEID = 5;

    private static final String[] PERMISSION_PERMISSIONDEVICEID = new String[] {"android.permission.READ_PHONE_STATE"};

    private static GrantableRequest PENDING_PERMISSIONDEVICEID;

    private WebViewActivity3PermissionsDispatcher() {
    }

    static void permissionDeviceIdWithPermissionCheck(WebViewActivity3 target, H5Info h5Info) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONDEVICEID)) {
            target.permissionDeviceId(h5Info);
        } else {
            // The pending request holds the activity only through a weak reference, so this static
            // field does not keep a destroyed activity reachable.
            PENDING_PERMISSIONDEVICEID = new WebViewActivity3PermissionDeviceIdPermissionRequest(target, h5Info);
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONDEVICEID, REQUEST_PERMISSIONDEVICEID);
        }
    }

    static void onRequestPermissionsResult(WebViewActivity3 target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONDEVICEID:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_PERMISSIONDEVICEID != null) {
                        PENDING_PERMISSIONDEVICEID.grant();
                    }
                }
                // The field is cleared on denial as well as on grant, so a refused request is
                // dropped without the activity ever being called.
                PENDING_PERMISSIONDEVICEID = null;
                break;
            default:
                break;
        }
    }

    private static final class WebViewActivity3PermissionDeviceIdPermissionRequest implements GrantableRequest {
        private final WeakReference<WebViewActivity3> weakTarget;

        private final H5Info h5Info;

        private WebViewActivity3PermissionDeviceIdPermissionRequest(WebViewActivity3 target, H5Info h5Info) {
            this.weakTarget = new WeakReference<>(target);
            this.h5Info = h5Info;
        }

        @Override
        public void proceed() {
            WebViewActivity3 target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONDEVICEID, REQUEST_PERMISSIONDEVICEID);
        }

        /**
         * Empty: cancelling does nothing here and leaves the pending field as it is.
         */
        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            WebViewActivity3 target = weakTarget.get();
            if (target == null) return;
            target.permissionDeviceId(h5Info);
        }
    }
}
