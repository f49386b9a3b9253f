/*
 * Uploads the local operation pool to the server and reports the outcome through an optional
 * ResultReceiver. onHandleIntent restores the user from preferences if needed, then getOperations
 * walks every pooled operation and hands it to a pool service chosen by its action. Session and
 * execute-exercise operations that share an id_operation are collected and handed over together as
 * one unit. Results come back through onFinallyPool, which deletes succeeded operations or
 * increments their retry count, and checkOperation tallies them in static counters. When every
 * unit has reported, a clean pass sends result code -1; otherwise the pass repeats after a delay
 * until NUM_GENERAL_TRY is reached, and then the whole pool is deleted.
 */
package com.jalvatix.suiff.service.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import com.jalvatix.suiff.bbdd.functions.operationPoolFunctions.FilePoolFunctions;
import com.jalvatix.suiff.bbdd.functions.operationPoolFunctions.OperationPoolDBFunctions;
import com.jalvatix.suiff.bbdd.model.System.FilePoolModel;
import com.jalvatix.suiff.bbdd.model.System.SystemOperationModel;
import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.helper.LogHelper;
import com.jalvatix.suiff.helper.PreferencesHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.System.FilePoolObject;
import com.jalvatix.suiff.receiver.SynchronizeReceiver;
import com.jalvatix.suiff.service.MultimediaService.ImageService;
import com.jalvatix.suiff.service.PoolService.ExceptionPoolService;
import com.jalvatix.suiff.service.PoolService.ExerciseHistoryPoolService;
import com.jalvatix.suiff.service.PoolService.ExerciseUserPoolService;
import com.jalvatix.suiff.service.PoolService.MaintenancePoolService;
import com.jalvatix.suiff.service.PoolService.SessionPoolService;
import com.jalvatix.suiff.service.PoolService.TemplatePoolService;
import com.jalvatix.suiff.service.PoolService.UserPoolService;
import com.jalvatix.suiff.service.PoolService.WorkoutPoolService;
import com.jalvatix.suiff.ui.interfaces.DBSynchronizeInterface;

import java.util.ArrayList;
import java.util.List;

public class DBSynchronizeService extends IntentService implements DBSynchronizeInterface {

    private static final String TAG = DBSynchronizeService.class.getName();
    /**
     * Per-operation limit checked in updateOperations: num_try goes up from 0 to 4 on each
     * failure, and once it has reached 5 the next failure deletes the operation group.
     */
    private final static int NUM_TRY = 5;//cuantas veces se puede repetir la operaciones hasta que desaparecen del pool
    /**
     * count_general_try starts at 1 and goes up after each failed pass; reaching 7 clears the
     * pool, so at most six passes run.
     */
    private static final int NUM_GENERAL_TRY = 7;//cuantas veces se puede resintentar la sincronizacion de las operaciones
    private static final int ID_NOTIFICATION = 1;
    /**
     * Delay in milliseconds before getOperations is run again after a failed pass.
     */
    private final int TIME_WAIT_RETRY = 500;//tiempo de espera en ms entre cada intento

    private int count_general_try;//intentos realizados para subir todas las operaciones
    private List<Integer> list_id;
    /**
     * Size of the group of same-id_operation operations being collected; 0 means no group is open.
     */
    private int count_operation;
    private ResultReceiver receiver;

    /**
     * The counters are static, so they are shared by every instance. numOperations counts
     * dispatched units, and a batched group counts once.
     */
    private static int numOperations, numOperationsOK, numOperationsKO;

    public DBSynchronizeService(String name) {
        super(name);
    }

    public DBSynchronizeService() {
        super(DBSynchronizeService.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The receiver may be absent; both sendReceiver and onErrorConnection check for null
        // before sending.
        receiver = intent.getParcelableExtra(SynchronizeReceiver.class.getSimpleName());

        if (GlobalVariables.USER == null) {
            // Tries to restore the user from stored preferences before giving up.
            PreferencesHelper.getDataSesion(this);
            if (GlobalVariables.USER == null) {
                return;
            }
        }

        // list_id must exist before getOperations, because reset clears it.
        list_id = new ArrayList<>();
        count_general_try = 1;
        getOperations();
        // Pending files are handed off right after the first dispatch pass; later retry passes do
        // not resend them.
        getPendingFiles();
    }

    private void getOperations(){
        //reseteo el numero de operaciones controladas
        reset();

        //obtengo todos los datos del pool para procesarlos uno a uno
        List<SystemOperationModel> listOperations = OperationPoolDBFunctions.getOperations(this);
        // Buffer for the group currently being collected; it is emptied by getNewList each time a
        // group is dispatched.
        List<SystemOperationModel> list = new ArrayList<>();

        int size = listOperations.size();
        if (size > 0){
            LogHelper.printInfoLog(TAG, "LOG_SYNCHRONIZE_SERVICE -> ", String.format("START - %d operaciones - INTENT - %d", size, count_general_try), true);
        }

        // An empty pool sends the same -1 code as a fully successful pass.
        if (listOperations.size() == 0){
            sendReceiver();
            return;
        }

        for (SystemOperationModel operationDatabase : listOperations) {
            //obtengo el la acción que corresponde a la siguiente operacion
            String action = operationDatabase.getAction();
            int id_operation = operationDatabase.getId_operation();

            switch (action) {
                case "ACTION_SESSION_UPDATE":
                // The first operation of a group counts all operations in the pool with the same
                // id_operation. For example, three rows with id_operation 12 give count_operation
                // 3, and the batch is dispatched after the third row is added, counting as one
                // operation.
                case "ACTION_SESSION_CREATE": {
                    if (count_operation == 0) {
                        count_operation = getNumOperations(listOperations, id_operation);
                    }

                    list.add(operationDatabase);
                    if (list.size() == count_operation) {
                        numOperations++;
                        count_operation = 0;

                        // getNewList hands the service a copy and empties the buffer, so the next
                        // group starts empty.
                        new SessionPoolService(this, this, getNewList(list));
                    }

                    break;
                }

                case "ACTION_WORKOUT_UPDATE":
                case "ACTION_WORKOUT_CREATE":
                case "ACTION_WORKOUT_DELETE": {
                    // Non-batched actions are dispatched one row at a time, and each row counts as
                    // one operation.
                    numOperations++;
                    new WorkoutPoolService(this, this, operationDatabase);
                    break;
                }

                case "ACTION_EXERCISE_USER_UPDATE": {
                    numOperations++;
                    new ExerciseUserPoolService(this, this, operationDatabase);
                    break;
                }

                case "ACTION_EXECUTE_EXERCISE": {
                    if (count_operation == 0) {
                        count_operation = getNumOperations(listOperations, id_operation);
                    }

                    //añado el elemento de lista para procesar toda la session al final
                    list.add(operationDatabase);
                    if (list.size() == count_operation) {
                        numOperations++;
                        count_operation = 0;

                        new ExerciseHistoryPoolService(this, this, getNewList(list));
                    }

                    break;
                }

                case "ACTION_TEMPLATE_UPDATE":
                case "ACTION_TEMPLATE_DELETE_LOGIC":
                case "ACTION_TEMPLATE_DELETE_PHYSIC":
                case "ACTION_SESSION_FAVORITE": {
                    numOperations++;
                    new TemplatePoolService(this, this, operationDatabase);
                    break;
                }

                case "ACTION_MAINTENANCE_SESSION_DELETE": {
                    numOperations++;
                    new MaintenancePoolService(this, this, operationDatabase);
                    break;
                }

                case "ACTION_PROFILE_UPDATE":
                case "ACTION_PROFILE_IMG_UPDATE":
                case "ACTION_NOTIFICATION_UPDATE": {
                    numOperations++;
                    new UserPoolService(this, this, operationDatabase);
                    break;
                }
                case "ACTION_EXCEPTION_CREATE": {
                    numOperations++;
                    new ExceptionPoolService(this, this, operationDatabase);
                    break;
                }

                // Unknown actions are neither dispatched nor counted, so they do not hold back the
                // finish check.
                default:
                    break;
            }
        }
    }

    /**
     * Counts the operations in the whole list that share the given id_operation, whatever their
     * action.
     */
    private int getNumOperations(List<SystemOperationModel> listOperations, int id) {
        int size = 0;

        for (SystemOperationModel operation : listOperations) {
            int operation_id = operation.getId_operation();
            if (operation_id == id) {
                size++;
            }
        }

        return size;
    }

    /**
     * Copies the buffer into a new list, then clears the original.
     */
    private List<SystemOperationModel> getNewList(List<SystemOperationModel> list_operations_new) {
        List<SystemOperationModel> list = new ArrayList<>();

        for (SystemOperationModel operation : list_operations_new) {
            list.add(operation);
        }

        //borro los datos para que no se dupliquen los elementos
        list_operations_new.clear();

        return list;
    }

    private boolean IsFinishOperations(){
        // The pass is finished once every dispatched unit has reported either success or failure.
        return (numOperations == (numOperationsOK + numOperationsKO));
    }

    private boolean isFinishOperationOk(){
        return (numOperations == numOperationsOK);
    }

    /**
     * Each file-pool row is passed to ImageService; these uploads are not counted in the operation
     * totals.
     */
    private void getPendingFiles(){
        List<FilePoolModel> listFiles = FilePoolFunctions.getFilePool(this);
        for (FilePoolModel filePoolModel : listFiles) {
            ImageService.getObjecteServer(getApplicationContext(), new FilePoolObject(filePoolModel));
        }
    }

    private void sendReceiver(){
        if (receiver != null) {
            // -1 signals an empty pool or a clean finish; onErrorConnection sends 0 instead.
            receiver.send(-1, new Bundle());
        }
    }

    private void reset(){
        // The counters restart at zero at the start of every pass, including retry passes.
        numOperations = 0;
        numOperationsOK = 0;
        numOperationsKO = 0;
        count_operation = 0;

        list_id.clear();
    }

    private void deleteOperation(List<Integer> listId) {
        // Deletes the rows by their id; an exception stops the loop, and the remaining ids stay in
        // the pool.
        OperationsDB operationsDB = OperationsDB.getInstance(this);

        try {
            int id;
            for (int i = 0; i < listId.size(); i++) {
                id = listId.get(i);
                operationsDB.systemOperations.deleteOperationId(id, "id");
            }
        } catch (Exception e) {
            Log.i(TAG, e.toString(), e);
        }
    }

    ///elimina todas las operaciones
    private void deleteAllPendingOperation() {
        OperationsDB operationsDB = OperationsDB.getInstance(this);

        // Re-reads the pool and deletes every row it finds, whatever its action or retry count.
        List<SystemOperationModel> listOperations = OperationPoolDBFunctions.getOperations(this);
        int size = listOperations.size();

        try {
            for (SystemOperationModel operationDatabase : listOperations) {
                operationsDB.systemOperations.deleteOperationId(operationDatabase.id, "id");
            }

            LogHelper.printInfoLog(TAG, "LOG_SYNCHRONIZE_SERVICE -> ", String.format("Se borran %d operaciones pendiente", size), true);
        } catch (Exception e) {
            Log.i(TAG, e.toString(), e);
        }
    }

    /**
     * The retry count is read from the first id only, and that value plus one is written to every
     * id in the group; for example, num_try 2 sets the whole group to 3.
     */
    private void updateOperations(List<Integer> listId) {
        OperationsDB operationsDB = OperationsDB.getInstance(this);

        //obtengo el dato para saber si realmente ha fallado y si ha intentado mas de NUM_TRY veces
        SystemOperationModel operationDatabase = OperationPoolDBFunctions.getOperationForId(this, listId.get(0));

        try {
            int id;
            if (operationDatabase.getNum_try() < NUM_TRY) {
                for (int i = 0; i < listId.size(); i++) {
                    id = listId.get(i);
                    operationsDB.systemOperations.updateOperationNumTry(id, (operationDatabase.getNum_try() + 1));
                }
            } else {
                //elimino todas las operaciones
                deleteOperation(listId);
            }
        } catch (Exception e) {
            Log.i(TAG, e.toString(), e);
        }
    }

    /**
     * Tallies one finished unit and decides whether to stop, retry the pass or give up.
     */
    private void checkOperation(boolean isOk){
        if (isOk){
            numOperationsOK = numOperationsOK + 1;
        }else{
            numOperationsKO = numOperationsKO + 1;
        }

        if (IsFinishOperations()) {
            //ha finalizado todas las operaciones
            if (isFinishOperationOk()){
                LogHelper.printInfoLog(TAG, "LOG_SYNCHRONIZE_SERVICE -> ", String.format("FINISH - INTENT %d", count_general_try), true);

                //ha finalizado todas las operaciones sin errores
                sendReceiver();
                this.onDestroy();
            }else{
                //ha finalizado todas las operaciones pero han surgido algun error
                LogHelper.printInfoLog(TAG, "LOG_SYNCHRONIZE_SERVICE -> ", String.format("FINISH - INTENT %d", count_general_try), false);

                // This counter is instance state, unlike the static operation counters, and it is
                // not reset between passes.
                count_general_try++;
                if (count_general_try == NUM_GENERAL_TRY){//agotados los intentos se eliminan las operaciones pendientes
                    deleteAllPendingOperation();
                }else{
                    // Create a new Handler
                    final Handler handler = new Handler();
                    // getOperations reloads the pool, so the retry covers only the operations that
                    // were neither deleted on success nor removed after NUM_TRY attempts.
                    handler.postDelayed(this::getOperations, TIME_WAIT_RETRY);
                }
            }
        }
    }

    @Override
    public void onFinallyPool(List<Integer> listId, boolean isOk) {
        if (isOk){
            //lo elemino ya que ha sido satisfactoria
            deleteOperation(listId);

        }else{
            //lo actualizo y le sumo +1 ya que ha intentando hacer la operacion
            updateOperations(listId);
        }

        checkOperation(isOk);
    }

    @Override
    public void onErrorConnection() {
        if (receiver != null) {
            receiver.send(0, new Bundle());
        }
    }
}
