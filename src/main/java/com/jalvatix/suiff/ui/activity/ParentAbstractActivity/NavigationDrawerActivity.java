/*
 * Base for screens with the side navigation drawer. Subclasses call configureMenuDrawer before
 * configureToolbar, because the toggle needs the drawer. Menu picks go through
 * executeNextNavigation. On an ExerciseListActivity with an active session that has exercises, it
 * shows a discard alert whose code is the target screen number, and acceptAction navigates on
 * confirm. Otherwise it navigates at once. Logout asks for confirmation, runs LogoutService, and
 * on success clears the session and restarts at the init screen. onResume refreshes the header
 * name and picture when a session exists.
 */
package com.jalvatix.suiff.ui.activity.ParentAbstractActivity;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.helper.GeneralHelper;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.helper.PreferencesHelper;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.resource.CircleTransform;
import com.jalvatix.suiff.service.GeneralService.LogoutService;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseListActivity;
import com.jalvatix.suiff.ui.activity.PrincipalSectionActivity.MainActivity;
import com.jalvatix.suiff.ui.dialog.CustomAlertDialog;
import com.jalvatix.suiff.ui.dialog.CustomProgressDialog;
import com.jalvatix.suiff.ui.interfaces.GeneralInterface.OperationInterface;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.CustomDialogInterface;
import com.jalvatix.suiff.ui.view.ParentView.NavigationDrawerView;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public abstract class NavigationDrawerActivity extends PendingMsgParentActivity  implements NavigationDrawerView, NavigationView.OnNavigationItemSelectedListener, CustomDialogInterface.DialogShowInterface, OperationInterface {

    /**
     * Compared with MainActivity's simple name in onBackPressed. A null TAG counts as not being
     * the main screen.
     */
    protected String TAG;

    protected CustomProgressDialog progressDialog;

    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;
    private ImageView img_profile;
    private CustomTextView profile_name;

    private NavigationView navigationView;

    /**
     * These codes share acceptAction with the screen numbers used as codes (5, 7, 16, 19, 20, 29), so
     * a new alert code must not equal any of them.
     */
    private final int TAG_ALERT_CONNECTION = 1, TAG_ALERT_LOGOUT = 2;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Shown while the logout request runs and hidden by operationOk or operationKO.
        progressDialog = new CustomProgressDialog(this, R.string.msg_prepare_pool_data);
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();

        // img_profile is assigned only in configureMenuDrawer, so every subclass must have called
        // it before being destroyed.
        img_profile.setImageBitmap(null);
        progressDialog.dismiss();
        progressDialog = null;
        drawer = null;
        navigationView = null;
        toggle = null;
    }

    @Override protected void onResume() {
        super.onResume();

        // getSession already resets the app when no session or user exists, so the header is
        // refreshed only for a logged-in user.
        if(getSession())
        {
            updateName();
            updateImg();
        }
    }

    @Override public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // On the main screen, back finishes the whole task. Anywhere else it opens the main
            // screen, the target of the main drawer item, and closes this one.
            if(TAG != null && TAG.equals(MainActivity.class.getSimpleName()) )
                finishAffinity();
            else
                new ActivityHelper.Builder().setActualActivity(this).setNextActivity(ActivityHelper.MAIN_ACTIVITY).setClose(ActivityHelper.STATE_CLOSE_LAST_ACTIVITY).goToNextActivity();
        }
    }

    /**
     * The drawer closes before any navigation or alert. Returning false means the picked item is
     * not shown as selected.
     */
    @Override public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        drawer.closeDrawer(GravityCompat.START);

        switch(item.getItemId())
        {
            case R.id.main:
                executeNextNavigation(ActivityHelper.MAIN_ACTIVITY);
                break;
            case R.id.template:
                executeNextNavigation(ActivityHelper.SESSION_TEMPLATE_LIST_ACTIVITY);
                break;
            case R.id.list_exercise:
                executeNextNavigation(ActivityHelper.EXERCISE_LIST_ACTIVITY);
                break;
            case R.id.history:
                executeNextNavigation(ActivityHelper.HISTORY_ACTIVITY);
                break;
            case R.id.bluetooth:
                executeNextNavigation(ActivityHelper.CONNECTION_LIST_ACTIVITY);
                break;
            case R.id.settings:
                executeNextNavigation(ActivityHelper.SETTINGS_ACTIVITY);
                break;
            case R.id.logout:
                // Without a connection, the alert uses TAG_ALERT_CONNECTION, which acceptAction
                // ignores. With one, a yes/no alert uses TAG_ALERT_LOGOUT.
                if(!GeneralHelper.connectionVerify(this))
                    CustomAlertDialog.showAlertDialog(this, this, R.string.bt_accept, 0, R.string.title_information, R.string.msg_not_connection, TAG_ALERT_CONNECTION);
                else
                    CustomAlertDialog.showAlertDialog(this, this, R.string.bt_yes, R.string.bt_no, R.string.title_information, R.string.msg_logout, TAG_ALERT_LOGOUT);
                break;
        }

        return false;
    }

    @Override public void configureMenuDrawer()
    {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Index 0 is the drawer's header layout, which holds the menu image, the profile picture
        // and the name.
        View headerView = navigationView.getHeaderView(0);
        ImageView image_menu = (ImageView) headerView.findViewById(R.id.image_menu);
        img_profile = (ImageView) headerView.findViewById(R.id.iv_imageprofile);
        profile_name = (CustomTextView) headerView.findViewById(R.id.tv_nameprofile);

        image_menu.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                drawer.closeDrawers();
                // Closes the drawers first, then opens the profile screen.
                new ActivityHelper.Builder().setActualActivity(getActivity()).setNextActivity(ActivityHelper.PROFILE_ACTIVITY).goToNextActivity();

            }
        });
    }

    protected void configureToolbar()
    {
        super.configureToolbar(false);

        // The toggle ties the drawer to the toolbar's home icon, and syncState sets the icon to
        // match the drawer's current state. drawer must already be set by configureMenuDrawer.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.syncState();
    }

    private void goNextActivityDrawer(int nextActivity)
    {
        // For example, SETTINGS_ACTIVITY makes closeLastActivity false, which gives
        // STATE_CLOSE_NONE_ACTIVITY, so this screen stays open under the settings screen.
        int closeLastActivity = closeLastActivity(nextActivity) ? ActivityHelper.STATE_CLOSE_LAST_ACTIVITY : ActivityHelper.STATE_CLOSE_NONE_ACTIVITY;
        new ActivityHelper.Builder().setActualActivity(this).setNextActivity(nextActivity).setClose(closeLastActivity).goToNextActivity();
    }

    /**
     * The template list, settings and connection list screens keep this screen open underneath.
     * All other screens close it.
     */
    private boolean closeLastActivity(int nextActivity)
    {
        return !(nextActivity == ActivityHelper.SESSION_TEMPLATE_LIST_ACTIVITY || nextActivity == ActivityHelper.SETTINGS_ACTIVITY || nextActivity == ActivityHelper.CONNECTION_LIST_ACTIVITY);
    }

    /**
     * True only when the runtime class is exactly ExerciseListActivity, not a subclass. The cast
     * holds because && evaluates the class test first.
     */
    private boolean checkDialogSession()
    {
        return getClass() == ExerciseListActivity.class && ((ExerciseListActivity)this).getPresenter().getSesion().isActiveAndHaveExercise();
    }

    /**
     * The target screen number doubles as the alert code, so acceptAction knows where to go on
     * confirm.
     */
    private void showAlertDialogDrawer(int activiy)
    {
        CustomAlertDialog.showAlertDialog(this, this, R.string.bt_accept, R.string.bt_cancel, R.string.title_information, R.string.msg_discard_training, activiy);
    }

    /**
     * A nick counts only if it is not null, not empty, not the literal "null" and not the "not
     * specified" placeholder string.
     */
    private boolean existUserNick()
    {
        return GlobalVariables.USER.getNick() != null && !GlobalVariables.USER.getNick().equals("") && !GlobalVariables.USER.getNick().equals("null") && !GlobalVariables.USER.getNick().equals(getString(R.string.msg_no_especificado));
    }

    private void executeNextNavigation(int nextActivity)
    {
        if(checkDialogSession())
            showAlertDialogDrawer(nextActivity);
        else
            goNextActivityDrawer(nextActivity);
    }

    /**
     * With a photo, the file named profile_<user id> is loaded as a circle. invalidate first drops
     * Picasso's cached copy, so a changed photo appears. Without a photo, the sex selects man_pic
     * or wmn_pic, and null or any other value gives uni_pic.
     */
    private void updateImg() {
        if(GlobalVariables.USER.isHavePhoto()) {
            String fileName = "profile_" + Integer.toString(GlobalVariables.USER.getId());

            File file = ImageHelper.getFile(getApplicationContext(), fileName);

            Picasso.with(this).invalidate(file);
            Picasso.with(this).load(file).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE);
            Picasso.with(this).load(file).transform(new CircleTransform()).into(img_profile);
        } else {
            if(GlobalVariables.USER.getSex() == null ) {
                Picasso.with(this).load(R.drawable.uni_pic).transform(new CircleTransform()).into(img_profile);
            }
            else if(GlobalVariables.USER.getSex().equals("male") ) {
                Picasso.with(this).load(R.drawable.man_pic).transform(new CircleTransform()).into(img_profile);
            }
            else if(GlobalVariables.USER.getSex().equals("female")) {
                Picasso.with(this).load(R.drawable.wmn_pic).transform(new CircleTransform()).into(img_profile);
            }
            else {
                Picasso.with(this).load(R.drawable.uni_pic).transform(new CircleTransform()).into(img_profile);
            }
        }
    }

    /**
     * A valid nick is shown upper-cased. Otherwise the name is followed by the first word of the
     * surname, so name "Ann" and surname "Gray Hill" show "ANN GRAY". Nothing is set unless both
     * name and surname are non-null.
     */
    private void updateName()
    {
        if (GlobalVariables.USER.getName() != null  && GlobalVariables.USER.getSurname() != null)
        {
            String[] aux = GlobalVariables.USER.getSurname().split(" ");
            String name = existUserNick() ? GlobalVariables.USER.getNick().toUpperCase():(GlobalVariables.USER.getName().toUpperCase() + " " + aux[0].toUpperCase());

            profile_name.setText(name);
        }
    }

    @Override public void operationOk(int operation_tag)
    {
        progressDialog.hide();
        logout();
    }

    @Override public void operationKO(int operation_tag, int msg)
    {
        // A msg of 0 means no specific message was given, so the generic logout error string is
        // used instead.
        msg = msg == 0 ? R.string.msg_error_logout : msg;

        progressDialog.hide();
        Toast.makeText(getActivity(), getString(msg), Toast.LENGTH_LONG).show();
    }

    /**
     * Clears the stored session, then the in-memory user, then restarts at the init screen with
     * all activities closed.
     */
    private void logout()
    {
        PreferencesHelper.logout(this);
        GlobalVariables.USER = null;
        resetApp();
    }

    /**
     * Screen numbers 5, 7, 16, 19, 20 and 29 navigate to that screen. TAG_ALERT_LOGOUT starts the
     * logout request, and TAG_ALERT_CONNECTION has no case.
     */
    @Override public void acceptAction(int valueCode)
    {
        switch (valueCode)
        {
            case 5: goNextActivityDrawer(valueCode); break;
            case 7: goNextActivityDrawer(valueCode); break;
            case 19: goNextActivityDrawer(valueCode); break;
            case 16: goNextActivityDrawer(valueCode); break;
            case 20: goNextActivityDrawer(valueCode); break;
            case 29: goNextActivityDrawer(valueCode); break;
            case TAG_ALERT_LOGOUT:
                progressDialog.show();
                LogoutService.Builder logout = new LogoutService.Builder().setInterface(this).setContext(this);
                logout.logout();
                break;
        }
    }

    @Override public void cancelAction(int valueCode) {}
    @Override public void showAlertDialog(int valueCode) {}
}
