/*
 * IntentService that, for each intent it handles on its worker thread, reads the exercise location
 * attribute from the database and stores it in the shared static GlobalVariables.UBICATION_MUSCLE
 * for other code to read.
 */
package com.jalvatix.suiff.service.Service;

import android.app.IntentService;
import android.content.Intent;

import com.jalvatix.suiff.bbdd.functions.ExerciseDBFunctions;
import com.jalvatix.suiff.object.GlobalVariables;

public class DBGlobalDataService extends IntentService{

    private static final String TAG = DBGlobalDataService.class.getName();

    public DBGlobalDataService() {
        super("DBGlobalDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        getGlobalData();
    }

    private void getGlobalData() {
        GlobalVariables.UBICATION_MUSCLE = ExerciseDBFunctions.selectUbicationExerciseAttribute(this);
    }
}
