/*
 * Screen that lists nearby devices and lets the user connect to one. ConnectionListPresenter holds
 * the list, the scan state and the connection, and calls updateList and configIconToolbar here,
 * while the adapter shows presenter.getList(). connectDevice stops scanning and opens
 * ConnectionActivity; that screen's close code, the Bluetooth enable answer (request code 12) and
 * request code 1 all come back through onActivityResult. The toolbar menu switches between search
 * and disconnect items by presenter.getState(), and configIconToolbar reads mOptionsMenu, so it
 * needs onCreateOptionsMenu to have run.
 */
package com.jalvatix.suiff.ui.activity.ConnectionSectionActivity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.object.Device;
import com.jalvatix.suiff.presenter.ConnectionSectionPresenter.ConnectionListPresenter;
import com.jalvatix.suiff.resource.SimpleDividerItemDecoration;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.BLEParentActivity;
import com.jalvatix.suiff.ui.adapter.ConnectionListAdapter;
import com.jalvatix.suiff.ui.dialog.CustomAlertDialog;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.CustomDialogInterface;
import com.jalvatix.suiff.ui.view.ConnectionSectionView.ConnectionListView;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import javax.inject.Inject;

/**
 * Actividad de la lista de conexion
 */

public class ConnectionListActivity extends BLEParentActivity implements ConnectionListView, CustomDialogInterface.DialogShowInterface {

    private final String TAG = ConnectionListActivity.class.getSimpleName();
    /**
     * Request code for the location permission, matched in onRequestPermissionsResult.
     */
    private final int TAG_PEMISSION_LOCATION = 5;
    /**
     * Action id of the connection error dialog; acceptAction and cancelAction have no case for 3,
     * so either button only closes it.
     */
    private final int TAG_DIALOG_CONNECT_ERROR = 3;

    /**
     * Set in onCreateOptionsMenu; configIconToolbar indexes its items.
     */
    private Menu mOptionsMenu;
    private CustomTextView tv_info;
    private RecyclerView rv_list;
    private ConnectionListAdapter adapter;

    @Inject
    ConnectionListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection_list);
        // The presenter must exist before configureView, which builds the adapter from
        // presenter.getList().
        presenter = new ConnectionListPresenter(this);
        // Coarse location is requested on every creation; the answer is only logged in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, TAG_PEMISSION_LOCATION);

        if (Integer.parseInt(GeneralHelper.getVersionRelease()) >= 7) {
            displayLocationSettings(this);
        }

        configureView();
        configureToolbar();
        presenter.getData();

    }

    @Override
    protected void onDestroy() {
        // The adapter is detached from the RecyclerView before the references are dropped.
        super.onDestroy();
        presenter.onDestroy();
        presenter = null;
        mOptionsMenu = null;
        tv_info = null;
        rv_list.setAdapter(null);
        adapter = null;
        rv_list = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 12 is ConnectionActivity's close result and is checked before the request
        // code; the Bluetooth enable request also uses request code 12 but returns -1 or 0, so it
        // falls through to the last branch.
        if (resultCode == 12) {

            switch (data.getDataString()) {
                case ConnectionActivity.CODE_CLOSE_ERROR:
                    // A failed connection reports false to the presenter, then shows the error
                    // dialog with action 3.
                    presenter.connect(false);
                    CustomAlertDialog.showAlertDialog(this, this, R.string.bt_accept, 0, R.string.title_information, R.string.error_connect_bluetooth, TAG_DIALOG_CONNECT_ERROR);
                    break;

                case ConnectionActivity.CODE_CLOSE_SUCCESS:
                    presenter.connect(data == null ? false : true);
                    break;
                case ConnectionActivity.CODE_CLOSE_CANCEL:
                    // A canceled connection reloads the device list.
                    presenter.getData();
                    break;
            }

            // Refreshes the menu items for whatever state the presenter is now in.
            configIconToolbar();
        } else if (requestCode == 1) {

            // A result of 0 (RESULT_CANCELED) for request code 1 shows the location-off dialog,
            // and accepting it finishes this screen.
            if (resultCode == 0) {
                showAlertDialog(2);
            }

        } else {
            // -1 is RESULT_OK, Bluetooth turned on. 0 is RESULT_CANCELED, which for the Bluetooth
            // request (12) shows dialog 1, and accepting it finishes this screen.
            switch (resultCode) {
                case -1:
                    // With Bluetooth now on, the presenter takes over and the toolbar is
                    // refreshed.
                    presenter.connectBluetooth();
                    configIconToolbar();
                    break;

                case 0:
                    if (requestCode == 12)
                        showAlertDialog(1);
                    break;
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.connection_list_menu, menu);
        // Stored before configIconToolbar runs, since it reads this menu.
        mOptionsMenu = menu;
        configIconToolbar();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case R.id.bt_search:

                // Each search repeats the location settings check and the permission request
                // before scanning.
                if (Integer.parseInt(GeneralHelper.getVersionRelease()) >= 7) {
                    displayLocationSettings(this);
                }
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, TAG_PEMISSION_LOCATION);
                // Toggles the scan: while isSearch() is true the state becomes 2 (search
                // finished), otherwise 1 (searching), and getData then runs in the new state.
                presenter.setState(presenter.isSearch() ? 2 : 1);
                presenter.getData();
                configIconToolbar();
                return true;
            case R.id.bt_disconnect:
                // tv_info is shown again because state 3 set it to GONE and states 1 and 2 only
                // change its text.
                presenter.disconnect();
                tv_info.setVisibility(View.VISIBLE);
                return true;
        }
        // Reached only for items other than search and disconnect.
        configIconToolbar();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Establece la barra superior personalizada
     */
    private void configureToolbar() {
        super.configureToolbar(true);
        toolbar_title.setText(getString(R.string.title_activity_connection_list));
    }

    /**
     * Configura la vista
     */
    private void configureView() {
        tv_info = findViewById(R.id.tv_info);
        rv_list = findViewById(R.id.rv_list);
        rv_list.addItemDecoration(new SimpleDividerItemDecoration(this, R.drawable.line_divider));
        // The adapter receives the list from presenter.getList(); updateList only calls
        // notifyDataSetChanged on it and passes no new data.
        adapter = new ConnectionListAdapter(getActivity(), presenter.getList());
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void configIconToolbar() {

        // 1: searching, 2: search finished, 3: connected
        switch (presenter.getState()) {
            case 1:
                // Searching: item 0 is shown with resource_loader as its action view and item 1 is
                // hidden.
                mOptionsMenu.getItem(0).setVisible(true);
                mOptionsMenu.getItem(1).setVisible(false);
                mOptionsMenu.getItem(0).setActionView(R.layout.resource_loader);
                tv_info.setText(R.string.msg_search_devices);
                break;
            case 2:
                // Search finished: item 0 stays visible without the loader and tv_info reports
                // that no device was found.
                mOptionsMenu.getItem(0).setVisible(true);
                mOptionsMenu.getItem(1).setVisible(false);
                mOptionsMenu.getItem(0).setActionView(null);
                tv_info.setText(R.string.msg_not_found_device);
                break;
            case 3:
                // Connected: item 0 is hidden, item 1 shown and tv_info taken out of the layout;
                // any other state changes nothing.
                mOptionsMenu.getItem(0).setVisible(false);
                mOptionsMenu.getItem(1).setVisible(true);
                mOptionsMenu.getItem(0).setActionView(null);
                tv_info.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void updateList() {
        // Null after onDestroy, so a late presenter callback is ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void connectDevice(Device device) {

        // Does nothing while already connected; otherwise scanning stops and the toolbar is
        // refreshed before ConnectionActivity opens.
        if (!presenter.isConnect()) {
            presenter.desactivateScan();
            configIconToolbar();
            ActivityHelper.Builder actBuilder = new ActivityHelper.Builder();
            // ConnectionActivity reports its outcome with result code 12, which onActivityResult
            // handles.
            actBuilder.setActualActivity(this)
                    .setNextActivity(ActivityHelper.CONNECTION_ACTIVITY)
                    .setResult(20)
                    .goToNextActivity();
        }
    }


    @Override
    public void openActivateBluetoothModal() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request code 12 brings the answer back to the last branch of onActivityResult, where -1
        // connects and 0 shows dialog 1.
        startActivityForResult(enableBtIntent, 12);
    }

    @Override
    public void showAlertDialog(int action) {

        // Action 1 is the Bluetooth-off message and action 2 the location-off message; other
        // actions show nothing.
        switch (action) {

            case 1:
                CustomAlertDialog.showAlertDialog(
                        this,
                        this,
                        R.string.bt_accept,
                        0,
                        R.string.title_information,
                        R.string.msg_bluetooth_no_activate,
                        action);
                break;
            case 2:
                CustomAlertDialog.showAlertDialog(
                        this,
                        this,
                        R.string.bt_accept,
                        0,
                        R.string.title_information,
                        R.string.msg_ubication_no_activate,
                        action);
                break;
        }

    }

    @Override
    public void acceptAction(int action) {

        switch (action) {

            // Accepting either the Bluetooth-off or the location-off message finishes this screen.
            case 1:
            case 2:
                finish();
                break;
            // For action 7, accepting opens the system location settings and cancelAction finishes
            // the screen.
            case 7:
                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
        }

    }

    @Override
    public void cancelAction(int action) {
        switch (action) {

            case 7:
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The presenter is stopped each time the screen leaves view.
        presenter.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case TAG_PEMISSION_LOCATION: {
                // An empty grantResults, as from an interrupted request, counts as refused; either
                // way the outcome is only logged and nothing else changes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Location", "Permission Granted");
                } else {
                    Log.d("Location", "Permission Canceled");
                }
            }
        }
    }
}
