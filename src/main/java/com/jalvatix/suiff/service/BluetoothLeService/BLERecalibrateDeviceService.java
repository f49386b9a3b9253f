/*
 * Recalibrates a Bluetooth LE device against calibration values held in a pending message. The
 * constructor reads that message, whose JSON body gives the target MAC, sensibility and zero. The
 * broadcast receiver then drives the flow from adapter-state and GATT intents. When ADC data
 * arrives it first checks the MAC. A different MAC ends the flow at STEP_DIFFERENT_MAC. If the
 * calibration already matches while in STEP_RECALIBRATION, the notification is marked solved over
 * HTTP. Otherwise the values are written to the device and the user is asked to power-cycle it.
 * The shared recalibration_step field decides how later disconnects and adapter changes are
 * handled.
 */
package com.jalvatix.suiff.service.BluetoothLeService;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.MathHelper;
import com.jalvatix.suiff.object.DBObject;
import com.jalvatix.suiff.object.Device;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.HttpObject;
import com.jalvatix.suiff.object.System.NotificationObject;
import com.jalvatix.suiff.object.System.PendingMsg;
import com.jalvatix.suiff.resource.http.HttpPost;
import com.jalvatix.suiff.service.DBService.OperationPoolDBService;
import com.jalvatix.suiff.service.Service.PendingMsgService;
import com.jalvatix.suiff.ui.interfaces.BluetoothInterfaces.BLEConnectionDevice;
import com.jalvatix.suiff.ui.interfaces.DBInterface;
import com.jalvatix.suiff.ui.interfaces.HttpInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BLERecalibrateDeviceService extends BLEConnectDeviceService{

    /* Tag */
    private final String TAG = BLERecalibrateDeviceService.class.getName();
    private final String TAG_POOL_NOTIFICATION_UPDATE = "TAG_POOL_NOTIFICATION_UPDATE";

    /*Recalibration step*/
    private final int STEP_INIT = 1, STEP_RECALIBRATION = 2, STEP_SEND_HTTP = 3, STEP_DIFFERENT_MAC = 4;
    /**
     * Starts at STEP_INIT and becomes STEP_RECALIBRATION only after a successful calibration
     * write. It becomes STEP_SEND_HTTP or STEP_DIFFERENT_MAC only in deviceReCalibratePostProcess.
     */
    private int recalibration_step = STEP_INIT;

    /**
     * Target MAC and calibration parsed from the pending message body; it stays unset when the
     * message is absent or has no "mac" key.
     */
    private Device device_calibrate;
    /**
     * Its id is sent as id_notification in the HTTP request and reused for the database fallback.
     */
    private PendingMsg pendingMsg;
    private BLEConnectionDevice.BLERecalibrateDeviceInterface recalibrate_interface;

    /**
     * Public constructor
     */
    public BLERecalibrateDeviceService(Activity activity) {
        super(activity);

        // Init device
        getDataDeviceCalibrate();

        // Init  objects
        bReceiver = getBroadcastReceiver();
        serviceConnection = getServiceConnection();
    }

    /**
     * Recalibration service
     */
    public void recalibrateService(BLEConnectionDevice.BLEDeviceInterface bleInterface) {

        // Update objects
        recalibrate_interface = (BLEConnectionDevice.BLERecalibrateDeviceInterface) bleInterface;
        blec_interface = (BLEConnectionDevice.BLEConnectionDeviceInterface) bleInterface;

        // Init process
        connectService();
    }

    /**
     * {@link BroadcastReceiver} for handling ACTION_STATE_CHANGED, ACTION_GATT_CONNECTED, ACTION_GATT_DISCONNECTED,
     * ACTION_GATT_SERVICES_DISCOVERED and ACTION_DATA_AVAILABLE.
     */
    public BroadcastReceiver getBroadcastReceiver() {

        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                final String action = intent.getAction();
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

                    processActionStateChange(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
                } else if ("com.jalvatix.suiff.Service.ACTION_GATT_CONNECTED".equals(action)) {

                    processActionGattConnected();
                } else if ("com.jalvatix.suiff.Service.ACTION_GATT_DISCONNECTED".equals(action)) {

                    processActionGattDisconnected();

                    // In STEP_RECALIBRATION a disconnect is expected, because the user was told to
                    // turn the device off, so they are now asked to turn it back on. In any other
                    // step a disconnect is reported as recalibrateKO.
                    if(recalibration_step == STEP_RECALIBRATION) {
                        recalibrate_interface.showProgress(R.string.msg_calibrate, activity.getString(R.string.msg_please_turn_on_device), true);
                        recalibrate_interface.playAudio(4);
                        recalibrate_interface.TurnOnDeviceCheck();
                    }else{
                        recalibrate_interface.recalibrateKO();
                    }
                } else if ("com.jalvatix.suiff.Service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {

                    // Once services are discovered, the password is sent before any data is
                    // exchanged.
                    processSendPassword();
                } else if ("com.jalvatix.suiff.Service.ACTION_DATA_AVAILABLE".equals(action)) {

                    // ADC data decides the branch. On the first pass the step is STEP_INIT, so
                    // even matching values lead to deviceReCalibrateProcess and a write. After the
                    // power cycle the step is STEP_RECALIBRATION, and if isSameDataCalibration
                    // holds the flow moves to STEP_SEND_HTTP.
                    if (intent.getStringExtra("com.jalvatix.suiff.Service.ADC_DATA") != null){
                        initCalibrateProcess(intent.getStringExtra("com.jalvatix.suiff.Service.ADC_DATA"));

                        // Check mac
                        if(!sameDevice()){

                            deviceReCalibratePostProcess(STEP_DIFFERENT_MAC);
                        }else{

                            // Check recalibrated
                            if(isSameDataCalibration() && recalibration_step == STEP_RECALIBRATION){

                                // Send resolved notification
                                deviceReCalibratePostProcess(STEP_SEND_HTTP);
                            }else{

                                // Save calibration
                                deviceReCalibrateProcess();
                            }
                        }
                    } else if (intent.getStringExtra("com.jalvatix.suiff.Service.EXTRA_DATA") != null){

                        // Data without an ADC extra is handed to calibrateProcess instead of the
                        // recalibration checks.
                        calibrateProcess(intent.getStringExtra("com.jalvatix.suiff.Service.EXTRA_DATA"));
                    }
                }
            }
        };
    }

    private boolean isSameDataCalibration(){

        // Compares the device held in GlobalVariables, not any data parsed in this class, with the
        // target sensibility and zero.
        return GlobalVariables.getDevice(activity).isSameDataCalibration(device_calibrate.getSensibility(), device_calibrate.getZero());
    }

    private boolean sameDevice(){

        return GlobalVariables.getDevice(activity).isSameDevice(device_calibrate.getMac());
    }

    /**
     * Get data calibrate
     */
    private void getDataDeviceCalibrate(){

        // Get pending message device calibrate
        pendingMsg = new PendingMsg();
        pendingMsg.processPendingMsgObject(activity, "MSG_DEVICE_SYNCHRONIZE");
        if(pendingMsg.existMsg()){

            try {

                // Get Json object body
                JSONObject jsonObject = new JSONObject(pendingMsg.getBody());

                // Each key is optional. "sensibility" and "zero" are read as strings and parsed
                // with Double.parseDouble onto the device created from "mac".
                if(jsonObject.has("mac"))
                    device_calibrate = new Device(jsonObject.getString("mac"));

                if(jsonObject.has("sensibility"))
                    device_calibrate.setSensibility(Double.parseDouble(jsonObject.getString("sensibility")));

                if(jsonObject.has("zero"))
                    device_calibrate.setZero( Double.parseDouble(jsonObject.getString("zero")) );
            } catch (JSONException e) {
                // A JSON error is only printed, and device_calibrate keeps whatever fields were
                // set before the failure.
                e.printStackTrace();
            }
        }
    }

    /**
     * Save calibrate data to device
     */
    private boolean saveDataCalibration(){

        // Convert data to byte array
        byte[] byteSensibility = MathHelper.convertDoubleToFourBytes(device_calibrate.getSensibility());
        byte[] byteZero = MathHelper.convertDoubleToFourBytes(device_calibrate.getZero());

        // Create one array with sensibility and zero
        final byte[] data = new byte[8];
        // Packs an 8-byte payload: sensibility occupies bytes 0 to 3 and zero occupies bytes 4 to
        // 7, each produced by MathHelper as four bytes.
        System.arraycopy(byteSensibility, 0, data, 0, 4);
        System.arraycopy(byteZero, 0, data, 4, 4);

        // Write data
        boolean result = GlobalVariables.mBluetoothLeService.writeCharacteristic(data, new int[]{0, 3});

        // This result decides in deviceReCalibrateProcess whether the step advances to
        // STEP_RECALIBRATION.
        return result;
    }

    /**
     * Process when state bluetooth change
     * @param state New bluetooth adapter state
     */
    private void processActionStateChange(int state){
        // STATE_OFF is ignored. STATE_ON reconnects only during recalibration, and
        // STATE_TURNING_OFF during recalibration repeats the turn-on prompt used on disconnect.
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                break;
            case BluetoothAdapter.STATE_ON:

                if(recalibration_step == STEP_RECALIBRATION)
                    connectDevice();

                break;
            case BluetoothAdapter.STATE_TURNING_OFF:

                if(recalibration_step == STEP_RECALIBRATION){

                    recalibrate_interface.showProgress(R.string.msg_calibrate, activity.getString(R.string.msg_please_turn_on_device), true);
                    recalibrate_interface.playAudio(4);
                    recalibrate_interface.TurnOnDeviceCheck();
                }

                break;
        }
    }

    /**
     * Show process save calibration
     */
    private void deviceReCalibrateProcess(){

        // On a successful write the step advances, the user is asked to turn the device off, and
        // isSendPassword is reset to false.
        if(saveDataCalibration()){

            recalibration_step = STEP_RECALIBRATION;

            recalibrate_interface.showProgress(R.string.title_please_turn_off_device, activity.getString(R.string.msg_please_turn_off_device), true);
            recalibrate_interface.playAudio(3);
            recalibrate_interface.recalibrateCheck();

            // Update control continuous receiver
            isSendPassword = false;
        }else{

            // A failed write is reported only when already in STEP_RECALIBRATION; in STEP_INIT it
            // produces no callback.
            if(recalibration_step == STEP_RECALIBRATION){

                recalibrate_interface.recalibrateKO();
            }
        }
    }

    /**
     * Post process certain actions
     * @param step Step which is executed
     */
    private void deviceReCalibratePostProcess(int step){

        // The step is stored first, so a later disconnect sees STEP_SEND_HTTP or
        // STEP_DIFFERENT_MAC and reports recalibrateKO rather than asking to turn the device on.
        recalibration_step = step;

        recalibrate_interface.showProgress(R.string.msg_calibrate, activity.getString(R.string.msg_please_no_force), false);

        // Start raw data reading
        GlobalVariables.mBluetoothLeService.startLectureDataRaw();

        // Select processes
        switch (step){
            // Both steps start raw data reading, but only STEP_SEND_HTTP posts to the server;
            // STEP_DIFFERENT_MAC does nothing more.
            case STEP_SEND_HTTP:
                onHttpExecute();
                break;
            case STEP_DIFFERENT_MAC:
                break;
        }
    }

    /**
     * Execute Http API
     */
    private void onHttpExecute() {

        HttpPost.execute(activity, new HttpInterface.PetitionHttpInterface() {
            @Override
            public void onHttpResponse(HttpObject httpObject) {
                // On success the global device state becomes 1 and the pending message is deleted,
                // so a new instance of this class finds no message to load.
                if(httpObject.isResponseOk()){

                    // Update device state
                    GlobalVariables.getDevice(activity).setState(1);

                    // Update pending msg
                    PendingMsgService.deletePendingMsg(activity, "MSG_DEVICE_SYNCHRONIZE");
                }else{

                    // A failed response is routed to onHttpPoolExecute with createOperation false.
                    onHttpPoolExecute(activity, httpObject, false);
                }
            }

            @Override
            public void onHttpPoolExecute(Context context, HttpObject httpObject, Boolean createOperation) {

                // Only a positive msg_error queues the database update; zero or a negative value
                // leaves the notification unqueued.
                if(httpObject.getMsg_error() > 0){

                    onDBExecute();
                }
            }
        }, new HttpObject(R.string.msg_data_save, "notification/notification_resolve", getHashHttpParams("notification/notification_resolve")));
    }

    /**
     * Get params to Http petition
     * @param controller Api controller
     * @return Hash list
     */
    private List<Hash> getHashHttpParams(String controller){

        List<Hash> httpParams = new ArrayList<>();

        // The notification is identified by the pending message's id and marked "solved".
        httpParams.add(new Hash("id_notification", Integer.toString(pendingMsg.getId_object())));
        httpParams.add(new Hash("notification_state", "solved"));

        return httpParams;
    }

    /**
     * Execute DB controller
     */
    private void onDBExecute() {

        // Stores the notification update in the operation pool with empty callbacks, so its result
        // is not used here.
        OperationPoolDBService.notificationUpdate(activity, new DBInterface() {
            @Override
            public void onDBResponse(DBObject dbObject) {
            }

            @Override
            public void onDBExecute(String file) {
            }
        }, new DBObject(TAG_POOL_NOTIFICATION_UPDATE, R.string.msg_exercise_get),
                new NotificationObject(pendingMsg.getId_object(), pendingMsg.getMsg()));
    }
}
