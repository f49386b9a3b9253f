/*
 * Base activity that adds startMaintenanceService, which launches DBMaintenanceService with an
 * explicit intent. onCreate and onStop only call through to the superclass.
 */
package com.jalvatix.suiff.ui.activity.ParentAbstractActivity;

import android.content.Intent;
import android.os.Bundle;

import com.jalvatix.suiff.service.Service.DBMaintenanceService;

public class ExerciseRegisterParentActivity extends ParentActivity
{
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override protected void onStop()
    {
        super.onStop();


    }

    protected void startMaintenanceService()
    {
        Intent maintenanceServiceItent = new Intent(this, DBMaintenanceService.class);
        // If the service is already running, startService delivers another onStartCommand to it
        // rather than creating a second instance.
        startService(maintenanceServiceItent);
    }
}
