// Stand-in for TedPermission 2.x's TedPermissionActivity: asks for the missing permissions, reports
// granted or the denied list to the listener that TedPermission left, then finishes.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class TedPermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQ_CODE_PERMISSION = 10;

    static PermissionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS),
                    REQ_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        PermissionListener l = listener;
        listener = null;
        // The result goes straight to the listener before finishing, with no rationale or
        // denied-message dialog, which TedPermission shows when the caller has set such messages.
        if (l != null) {
            if (denied.isEmpty()) {
                l.onPermissionGranted();
            } else {
                l.onPermissionDenied(denied);
            }
        }
        finish();
    }
}
