/*
 * Wraps a non-cancelable ProgressDialog that shows a Bluetooth discovery message with one cancel
 * button, and keeps its own visibility flag. The flag is set by show and cleared by hide or by the
 * cancel button, so callers can poll isVisible to learn whether the user stopped the scan.
 */
package com.jalvatix.suiff.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.jalvatix.suiff.R;

public class BluetoothScanDialog
{
    private ProgressDialog dialog;
    /**
     * Changed only in show, hide and the cancel listener; it is not read back from the wrapped
     * dialog.
     */
    private boolean isVisible;

    public BluetoothScanDialog(Activity context)
    {
        this.dialog = new ProgressDialog(context);
        setup(context);
        setupButton(context);
    }

    private void setup(Activity context)
    {
        this.dialog.setMessage(context.getString(R.string.dialog_bluetooth_discover));
        // The background is a fixed color parsed from a hex string, not a resource.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f9f9f9")));
        // Back key and outside touches cannot close it, so the cancel button is the only user path
        // that clears isVisible.
        this.dialog.setCancelable(false);
    }

    private void setupButton(Activity context)
    {
        String negativeButton = context.getApplicationContext().getString(R.string.bt_cancel);
        this.dialog.setButton (AlertDialog.BUTTON_NEGATIVE,
                negativeButton,
                new DialogInterface.OnClickListener()
                {
                    public void onClick (DialogInterface dialog, int which)
                    {
                        // Clears the flag before dismissing, so a caller polling isVisible sees
                        // the scan as stopped.
                        isVisible = false;
                        dialog.dismiss();
                    }
                });
    }

    public void show()
    {
        this.dialog.show();
        this.isVisible = true;
    }

    public void hide()
    {
        this.dialog.hide();
        this.isVisible = false;
    }

    public boolean isVisible()
    {
        return isVisible;
    }
}
