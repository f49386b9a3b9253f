/*
 * Base of every activity here. onCreate installs UnCaughtException as the default handler for all
 * threads and creates the HTTP progress dialog that showDialog and hideDialog drive and that
 * onPause and onStop hide. configureToolbar installs the layout's toolbar as the action bar,
 * optionally with a back arrow, and finds its title view. getSession and resetApp require a
 * logged-in user and otherwise send the app back to the init screen with every activity closed.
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
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.helper.PreferencesHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.resource.Exception.UnCaughtException;
import com.jalvatix.suiff.ui.dialog.HttpProgressDialog;
import com.jalvatix.suiff.ui.view.ParentView.ParentView;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

public abstract class ParentActivity extends AppCompatActivity implements ParentView
{
    protected Toolbar toolbar;
    protected CustomTextView toolbar_title;
    protected HttpProgressDialog httpDialog;
    protected UnCaughtException exception;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default handler is process-wide, so each new activity replaces it with one bound to
        // itself. setObjectException feeds it a tag and position.
        exception = new UnCaughtException(this);
        Thread.setDefaultUncaughtExceptionHandler(exception);

        httpDialog = new HttpProgressDialog(this);
    }

    @Override public void showSnackBar(final String message) {
        // Anchored to the content root, with an "X" action that dismisses it early.
        final Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackBar.setActionTextColor(ContextCompat.getColor(this, R.color.snackbar_action)).setAction("X", new View.OnClickListener()
        {
            @Override public void onClick(View view) {snackBar.dismiss();}
        });

        snackBar.show();
    }

    @Override public void showMsgError(String msgError) {
        Toast.makeText(this, msgError, Toast.LENGTH_LONG).show();
    }

    @Override public void hideDialog() {
        httpDialog.hide();
    }

    @Override public void showDialog() {
        httpDialog.show();
    }

    @Override public Activity getActivity() {
        return this;
    }

    protected void configureToolbar(boolean navigation)
    {
        // The layout must contain R.id.toolbar with an R.id.toolbar_title child. Subclasses write
        // to toolbar_title after this call.
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if(navigation)
        {
            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v) { onBackPressed(); }
            });
        }
        toolbar_title = (CustomTextView)toolbar.findViewById(R.id.toolbar_title);
    }

    @Override protected void onResume()
    {
        super.onResume();
    }

    @Override protected void onStop()
    {
        super.onStop();

        // The HTTP dialog is hidden whenever the screen leaves the foreground. onPause does the
        // same earlier.
        httpDialog.hide();

    }

    @Override protected void onPause()
    {
        super.onPause();

        httpDialog.hide();
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();

        // httpDialog is null from here on, so showDialog and hideDialog must not be called after
        // destruction.
        httpDialog = null;
        toolbar = null;
        toolbar_title = null;
    }

    @Override public void setObjectException(String tag, int position) {
        exception.setActualObject(tag, position);
    }

    /**
     * With a stored session, a missing in-memory user is reloaded from preferences. If it is still
     * null, or no session exists, the app is reset and false is returned, so callers should stop
     * their setup.
     */
    protected boolean getSession()
    {
        if(PreferencesHelper.isSesionActive(this))
        {
            if(GlobalVariables.USER == null)
                PreferencesHelper.getDataSesion(this);

            if(GlobalVariables.USER == null)
            {
                resetApp();
                return false;
            }
            return true;
        }
        else
        {
            resetApp();
            return false;
        }
    }

    /**
     * Opens INIT_ACTIVITY with STATE_CLOSE_ALL_ACTIVITY, which closes every open screen.
     */
    protected void resetApp()
    {
        // Logout reaches this same call.
        new ActivityHelper.Builder().setActualActivity(this).setNextActivity(ActivityHelper.INIT_ACTIVITY).setClose(ActivityHelper.STATE_CLOSE_ALL_ACTIVITY).goToNextActivity();
    }
}
