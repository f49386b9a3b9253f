/*
 * Base activity that asks Play services whether the location settings satisfy a high-accuracy
 * request that also needs BLE. displayLocationSettings builds the request, starts an asynchronous
 * check, and on RESOLUTION_REQUIRED shows the system dialog on the given activity with request
 * code TAG_UBICATION (1). The user's answer arrives in that activity's onActivityResult. Success
 * and every other failure code fall through without any action.
 */
package com.jalvatix.suiff.ui.activity.ParentAbstractActivity;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public abstract class BLEParentActivity extends ParentActivity {

    /**
     * TAG_UBICATION is the request code that startResolutionForResult uses here.
     */
    public final int TAG_UBICATION = 1, TAG_UBICATION_NO_ENABLE = 2, TAG_MIN_VERSION_ACTIVATE_LOCATION = 7, TAG_ENABLE_LOCATION = 7;

    /**
     * Kept so the asynchronous completion listener can start the resolution dialog on the caller's
     * activity.
     */
    private Activity activity;
    private LocationRequest mLocationRequestHighAccuracy;

    public void displayLocationSettings(Activity activity){
        this.activity = activity;
        createLocationRequest();
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequestHighAccuracy);
        builder.setNeedBle(true);
        // The settings client is bound to this activity, while the resolution dialog is shown on
        // the passed activity.
        SettingsClient client = LocationServices.getSettingsClient(this);

        // The check is asynchronous, so displayLocationSettings returns before the outcome is
        // known.
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult(ApiException.class) rethrows a failed check as ApiException and
                    // otherwise returns the response.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    // All location settings are satisfied.
                } catch (ApiException exception) {
                    // Only RESOLUTION_REQUIRED has a case. Other status codes leave the settings
                    // as they are, with no feedback.
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user a dialog.
                            try {
                                // Cast to a resolvable exception.
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // Show the dialog by calling startResolutionForResult().
                                resolvable.startResolutionForResult(activity, TAG_UBICATION);
                                } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            } catch (ClassCastException e) {
                                // Ignore, should be an impossible error.
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * High accuracy, a 10000 ms (10 s) interval and a 5000 ms fastest interval. Here the request
     * only feeds the settings check.
     */
    public void createLocationRequest() {
        mLocationRequestHighAccuracy = new LocationRequest();
        mLocationRequestHighAccuracy.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequestHighAccuracy.setInterval(10000);
        mLocationRequestHighAccuracy.setFastestInterval(5000);
    }
}
