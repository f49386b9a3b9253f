package com.jalvatix.suiff.resource;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions the app lacks: location (needed by the Bluetooth LE scan) with request
 * code 1, and storage alone with request code 2.
 */
public class PermissionResource {

    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Returns true when location had to be asked for; the caller then waits for request code 1.
     */
    public static boolean setPermission(Activity activity) {
        List<String> request = new ArrayList<>();
        for (String permission : LOCATION) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                request.add(permission);
        }
        boolean location = !request.isEmpty();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            request.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!request.isEmpty())
            ActivityCompat.requestPermissions(activity, request.toArray(new String[0]), location ? 1 : 2);
        return location;
    }
}
