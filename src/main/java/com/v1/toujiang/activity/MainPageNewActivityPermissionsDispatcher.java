/*
 * Gates MainPageNewActivity.requestPermissions behind two location permissions and the phone-state
 * permission. It calls the method at once when all three are held. Otherwise it asks the system
 * with request code 1, and onRequestPermissionsResult calls the method only when every result is
 * granted.
 */
package com.v1.toujiang.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainPageNewActivityPermissionsDispatcher {
  private static final int REQUEST_REQUESTPERMISSIONS = 1;

  private static final String[] PERMISSION_REQUESTPERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};

  private MainPageNewActivityPermissionsDispatcher() {
  }

  static void requestPermissionsWithPermissionCheck(MainPageNewActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPERMISSIONS)) {
      target.requestPermissions();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPERMISSIONS, REQUEST_REQUESTPERMISSIONS);
    }
  }

  static void onRequestPermissionsResult(MainPageNewActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTPERMISSIONS:
        // A denial of any of the three permissions skips the call, and no rationale or denial
        // handler runs.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestPermissions();
        }
        break;
      default:
        break;
    }
  }
}
