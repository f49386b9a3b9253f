/*
 * Base screen that other activities extend. onCreate installs a process-wide uncaught-exception
 * handler and builds the HTTP progress dialog. The ParentView methods show snackbars, toasts and
 * that dialog. Subclasses call configureToolbar after setting their layout. The dialog is hidden
 * whenever the screen pauses or stops, and the reference is dropped in onDestroy.
 */
package com.jalvatix.suiff.ui.activity.ParentAbstractActivity;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.resource.Exception.UnCaughtException;
import com.jalvatix.suiff.ui.dialog.HttpProgressDialog;
import com.jalvatix.suiff.ui.view.ParentView.ParentView;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

/**
 * Base Activity.
 * Contains useful methods for other Activities like configureToolbar
 */
public abstract class ParentInitActivity extends AppCompatActivity
        implements ParentView {

    protected Toolbar toolbar;
    protected CustomTextView toolbar_title;

    /**
     * Progress dialog shown while an HTTP connection is running
     */
    protected HttpProgressDialog httpDialog;

    /**
     * Life of activity cycle Overrided.
     * Inits catch exceptions
     * Creates the progress dialog
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default handler is shared by every thread in the process, so each activity created
        // replaces it with one bound to itself.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        httpDialog = new HttpProgressDialog(this);
    }

    @Override
    public void showSnackBar(String msg) {
        // Anchoring to the window's content root means no subclass layout needs a dedicated
        // container id.
        final Snackbar snackBar = Snackbar.make(
                findViewById(android.R.id.content),
                msg,
                Snackbar.LENGTH_LONG);

        // The "X" action only dismisses the bar; snackBar is final so the listener can reach it.
        snackBar.setActionTextColor(ContextCompat.getColor(this, R.color.snackbar_action))
                .setAction("X", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackBar.dismiss();
                    }
                });
        snackBar.show();
    }

    @Override
    public void showMsgError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void hideDialog() {
        httpDialog.hide();
    }

    @Override
    public void showDialog() {
        httpDialog.show();
    }

    /**
     * The layout must already contain R.id.toolbar, so call this after setContentView;
     * toolbar_title is assigned only here, so subclasses must call this before using it.
     */
    protected void configureToolbar(boolean hasBack) {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (hasBack) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        toolbar_title = (CustomTextView) toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hiding here as well as in onPause keeps the dialog from staying on screen once the
        // activity is no longer visible.
        httpDialog.hide();
    }

    @Override
    protected void onPause() {
        super.onPause();
        httpDialog.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this point, showDialog or hideDialog would have no dialog to work on.
        httpDialog = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
