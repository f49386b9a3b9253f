package com.jalvatix.suiff.bbdd.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalvatix.suiff.bbdd.sqlite.operations.DataOperations;
import com.jalvatix.suiff.bbdd.sqlite.operations.DeviceOperations;
import com.jalvatix.suiff.bbdd.sqlite.operations.ExceptionOperations;
import com.jalvatix.suiff.bbdd.sqlite.operations.ExerciseOperations;
import com.jalvatix.suiff.bbdd.sqlite.operations.FileOperations;
import com.jalvatix.suiff.bbdd.sqlite.operations.HistoryOperations;
import com.jalvatix.suiff.bbdd.sqlite.operations.SessionOperations;
import com.jalvatix.suiff.bbdd.sqlite.operations.SystemOperations;
import com.jalvatix.suiff.bbdd.sqlite.operations.UserOperations;

/**
 * Class OperationsDB
 * <p>
 * The OperationsDB class is the class used to manage all the queries of the differts database
 * operations tables.
 */
public final class OperationsDB {

    public static UserOperations userOperations;
    public static ExerciseOperations exerciseOperations;
    public static SessionOperations sessionOperations;
    public static DeviceOperations deviceOperations;
    public static SystemOperations systemOperations;
    public static HistoryOperations historyOperations;
    public static FileOperations fileOperations;
    public static DataOperations dataOperations;
    public static ExceptionOperations exceptionOperations;

    /**
     * Creating the instance eagerly runs the constructor during class initialisation. The static
     * operation fields are therefore non-null from first use, but they have no database until
     * getInstance runs.
     */
    private static OperationsDB instance = new OperationsDB();
    private static SuiffSQLiteHelper db;

    /**
     * Class OperationsDB
     * <p>
     * The OperationsDB class create a instance of every class who can manage all the transaction over the differt models of the application,
     *
     * @see DeviceOperations
     * @see UserOperations
     * @see ExerciseOperations
     * @see HistoryOperations
     * @see SessionOperations
     * @see SystemOperations
     * @see FileOperations
     * @see DataOperations
     * @see ExceptionOperations
     * @see SuiffSQLiteHelper
     */
    private OperationsDB() {
        // The constructor only builds the objects. Each one is given the database later, in
        // getInstance.
        exerciseOperations = new ExerciseOperations();
        userOperations = new UserOperations();
        systemOperations = new SystemOperations();
        sessionOperations = new SessionOperations();
        deviceOperations = new DeviceOperations();
        historyOperations = new HistoryOperations();
        fileOperations = new FileOperations();
        dataOperations = new DataOperations();
        exceptionOperations = new ExceptionOperations();
    }

    /**
     * getInstance
     * <p>
     * This method get the instance of the OperationsDB class
     *
     * @param context the application context
     * @return instance  the instance of the OperationsDB created
     * @see DeviceOperations
     * @see UserOperations
     * @see ExerciseOperations
     * @see HistoryOperations
     * @see SessionOperations
     * @see SystemOperations
     * @see FileOperations
     * @see DataOperations
     * @see ExceptionOperations
     */
    public static synchronized OperationsDB getInstance(Context context) {
        // Only the first call builds the helper and wires every operations object to it. On later
        // calls the context is ignored. The method is synchronized so two threads cannot each
        // build a helper.
        if (db == null) {
            db = new SuiffSQLiteHelper(context);
            userOperations.setBD(db, context);
            systemOperations.setBD(db, context);
            sessionOperations.setBD(db, context);
            exerciseOperations.setBD(db, context);
            deviceOperations.setBD(db, context);
            historyOperations.setBD(db, context);
            fileOperations.setBD(db, context);
            dataOperations.setBD(db, context);
            exceptionOperations.setBD(db, context);
        }
        return instance;
    }

    /**
     * close
     *
     * <p>
     * This method is used to close the sqlite database in every programation case
     */
    public static void close(){
        // Requires an earlier getInstance call, otherwise db is null. db is not reset here, so a
        // later getInstance does not build a new helper.
        db.close();
    }

    /**
     * getDb
     * <p>
     * This method is used to return the sqlite connection to the database
     * @return the sqlite database variable
     */
    public SQLiteDatabase getDb(){
        // The writable and readable handles come from the same single helper built in getInstance.
        return db.getWritableDatabase();
    }

    /**
     * getReadDb
     * <p>
     * This method is used to return the sqlite connection to the database in a read only mode
     * @return the sqlite database variable
     */
    public SQLiteDatabase getReadDb(){
        return db.getReadableDatabase();
    }
}
