/*
 * Gates two activity actions behind runtime permissions: each WithPermissionCheck method runs the
 * action at once when the permissions are already held, and otherwise asks the system using that
 * action's request code. The activity must forward its permission results to
 * onRequestPermissionsResult, which runs the action only if every requested permission was
 * granted. The file-creation path parks its file name in PENDING_CREATEFILE until the result
 * arrives, while the camera path needs no argument and calls the activity directly.
 */
package com.v1.toujiang.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ModifyPersonInfoActivityPermissionsDispatcher {

  /**
   * The two request codes differ so the switch in onRequestPermissionsResult can tell which action
   * a result belongs to.
   */
  private static final int REQUEST_CREATEFILE = 2;

  private static final int REQUEST_TAKECAMERA = 3;

  private static final String[] PERMISSION_CREATEFILE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_TAKECAMERA = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Holds at most one outstanding createFile call; a second request before the result replaces the
   * first, and any result with this code clears it, granted or not.
   */
  private static GrantableRequest PENDING_CREATEFILE;

  private ModifyPersonInfoActivityPermissionsDispatcher() {
  }

  static void takeCameraWithPermissionCheck(ModifyPersonInfoActivity target) {


    if (PermissionUtils.hasSelfPermissions(target,PERMISSION_TAKECAMERA)) {
      target.takeCamera();
    } else {

      ActivityCompat.requestPermissions(target, PERMISSION_TAKECAMERA, REQUEST_TAKECAMERA);
    }
  }

  static void createFileWithPermissionCheck(ModifyPersonInfoActivity target, String fileName) {


    if (PermissionUtils.hasSelfPermissions(target,PERMISSION_CREATEFILE)) {
      target.createFile(fileName);
    } else {
      PENDING_CREATEFILE = new ModifyPersonInfoActivityCreateFilePermissionRequest(target, fileName);
      ActivityCompat.requestPermissions(target, PERMISSION_CREATEFILE, REQUEST_CREATEFILE);
    }
  }

  static void onRequestPermissionsResult(ModifyPersonInfoActivity target, int requestCode, int[] grantResults) {

    switch (requestCode) {
      case REQUEST_CREATEFILE:
        if (PermissionUtils.verifyPermissions(grantResults)) {

          if (PENDING_CREATEFILE != null) {
            PENDING_CREATEFILE.grant();
          }

        }

        PENDING_CREATEFILE = null;
        break;
      case REQUEST_TAKECAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {

          target.takeCamera();
        }

        break;
    }
  }

  private static final class ModifyPersonInfoActivityCreateFilePermissionRequest implements GrantableRequest {

    /**
     * Weak so the pending request in a static field does not keep a finished activity alive; grant
     * and proceed do nothing once it has been collected.
     */
    private final WeakReference<ModifyPersonInfoActivity> weakTarget;

    private final String fileName;

    private ModifyPersonInfoActivityCreateFilePermissionRequest(ModifyPersonInfoActivity target, String fileName) {
      this.weakTarget = new WeakReference<ModifyPersonInfoActivity>(target);
      this.fileName = fileName;
    }

    @Override
    public void proceed() {
      ModifyPersonInfoActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CREATEFILE, REQUEST_CREATEFILE);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      ModifyPersonInfoActivity target = weakTarget.get();
      if (target == null) return;
      target.createFile(fileName);
    }
  }
}
