/*
 * Shows the exercises of one session or template in a reorderable list and drives editing, saving
 * as a template and starting the workout. onCreate builds the presenter from the id_session extra
 * and asks it for data. The presenter reports back through view methods such as updateList,
 * updateView and navigateNextActivity. Every user action first stores a numeric code in operation.
 * Confirmation prompts come back through acceptAction, cancelAction or nameDialogAcceptAction,
 * which use that code and the dialog tag to pick the next presenter call. The setup screen returns
 * its SessionConfig through onActivityResult, matched on the TAG_ORIGIN_* code it was opened with.
 */
package com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateUserSectionActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.object.session.SessionConfig;
import com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateUserSectionPresenter.TemplateUserEditionListPresenter;
import com.jalvatix.suiff.resource.ItemTouchResource;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.adapter.SessionExerciseListAdapter;
import com.jalvatix.suiff.ui.dialog.CustomAlertDialog;
import com.jalvatix.suiff.ui.dialog.InputNameDialog;
import com.jalvatix.suiff.ui.interfaces.ItemTouchResourceInterface;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.CustomDialogInterface;
import com.jalvatix.suiff.ui.interfaces.dialogInterface.NameDialogInterface;
import com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateUserSectionView.TemplateUserListView;
import com.jalvatix.suiff.ui.view.custom.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TemplateUserEditionListActivity extends ParentActivity implements TemplateUserListView, View.OnClickListener, CustomDialogInterface.DialogShowInterface,
        NameDialogInterface, ItemTouchResourceInterface{

    private final String TAG = TemplateUserEditionListActivity.class.getSimpleName();

    /**
     * Dialog tags are passed to CustomAlertDialog and come back in acceptAction and cancelAction
     * to pick the follow-up. The *_CONTINUE tags are second prompts shown only after their base
     * tag is cancelled.
     */
    private final int TAG_DIALOG_SAVE_TEMPLATE = 1;
    private final int TAG_DIALOG_SESSION_EXIT = 2;
    private final int TAG_NO_EXERCISE_SESSION = 3;
    private final int TAG_NO_SESSION_CONFIGURE = 4;
    private final int TAG_NO_SESSION_CONFIGURE_CONTINUE = 5;
    private final int TAG_SAVE_TEMPLATE_SESSION = 6;
    private final int TAG_SAVE_TEMPLATE_SESSION_CONTINUE = 7;

    // Tag de activity para comprobar de donde proviene, el item de la lista o el boton go
    public final int TAG_ORIGIN_TEMPLATE = 1, TAG_ORIGIN_GO = 2, TAG_ORIGIN_CONFIG = 3;
    // Tag del diálogo
    private final int TAG_DIALOG_NAME = 1;

    private ImageView bt_list;
    private ImageView bt_go;
    private ImageView bt_add;
    /**
     * Filled by configureButtonMode with the session's series count and a text for its mode.
     */
    private CustomTextView et_num_serie;
    private CustomTextView et_mode;
    /**
     * Visible only once the session counts as configured, either from the isWorkoutSession extra
     * or after a successful return from the setup screen.
     */
    private LinearLayout ll_data;

    private RecyclerView list;
    private SessionExerciseListAdapter adapter;
    private TextView tv_nothing;

    @Inject
    TemplateUserEditionListPresenter presenter;
    /**
     * Holds the list/grid toggle state and reports drags and swipes back through onMove and
     * onSwiped.
     */
    private ItemTouchResource itemTouchResource;

    /**
     * Code of the action in progress (11 to 16), set before any dialog or presenter call that may
     * need it and exposed through getOperation. For example, nameDialogAcceptAction reads 11, 12
     * or 13 to choose how a named session is saved.
     */
    private int operation;

    /**
     * Read by isNotConfigSession, so while it is false a non-template session triggers the "not
     * configured" warnings.
     */
    private boolean isWorkoutSession = false;

    /**
     * Shuts down the presenter, then drops the adapter, list, touch helper and button drawables
     * held by this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.onDestroy();
        presenter = null;
        list.setAdapter(null);
        adapter = null;
        list = null;
        itemTouchResource = null;

        bt_add.setImageDrawable(null);
        bt_list.setImageDrawable(null);
        bt_go.setImageDrawable(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so backing out of the setup screen leaves the session and the
        // labels unchanged.
        if (resultCode == RESULT_OK){
            SessionConfig sessionConfig = data.getParcelableExtra("sessionConfig");

            ll_data.setVisibility(View.VISIBLE);

            // From here isNotConfigSession returns false, so Go and save no longer show the
            // configuration warning.
            isWorkoutSession = true;

            // Flags the session as changed with code 1; drag and swipe use code 2.
            presenter.setSession_change(1);
            presenter.getSession().setSessionConfig(sessionConfig);

            // requestCode is the TAG_ORIGIN_* value the setup screen was opened with.
            // TAG_ORIGIN_TEMPLATE asks for a template name (operation 11), TAG_ORIGIN_GO resumes
            // the start checks, and TAG_ORIGIN_CONFIG only refreshes the mode labels.
            switch (requestCode){
                case TAG_ORIGIN_TEMPLATE:
                    operation = 11;
                    new InputNameDialog(this, this, R.string.msg_title_dialog_name_template,
                            R.string.msg_input_name, 0, StringHelper.getDefaultSession(this),
                            R.string.bt_yes, R.string.bt_no, TAG_DIALOG_NAME, true);
                    break;
                case TAG_ORIGIN_GO:
                    previousChecksCreateSession();
                    break;
                case TAG_ORIGIN_CONFIG:
                    configureButtonMode();
                    break;
            }
        }
    }

    /**
     * Because && binds tighter than ||, the condition reads "not a template, or a template with
     * changes". An unchanged template (true, no change: false || false) is deleted and closed
     * without asking. Every other case asks, and accepting that prompt also deletes and finishes.
     */
    @Override
    public void onBackPressed() {
        if (!presenter.getSession().isTemplate() || presenter.isSessionChange() &&
                presenter.getSession().isTemplate()){
            showAlertDialog(TAG_DIALOG_SESSION_EXIT);
        } else{
            presenter.deleteSession();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_edition_list);

        Bundle b = getIntent().getExtras();

        presenter = new TemplateUserEditionListPresenter(this, b.getInt("id_session"));

        // Defaults to false when the caller did not pass the flag. It must be set before
        // configureView, which reads it for ll_data.
        isWorkoutSession = b.getBoolean("isWorkoutSession",false);

        // configureView has to run before the touch helper and prepareRecyclerView are created,
        // because both use the list view it looks up.
        configureView();
        configureToolbar();
        presenter.getData();

        itemTouchResource = new ItemTouchResource(this, this, list);

        prepareRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.session_edition_list_menu, menu);

        // The toolbar menu only has items after inflation; configureButtonsMenu checks the size,
        // so earlier calls from updateList do nothing.
        configureButtonsMenu();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Always asks for a name and saves under operation 12, whatever the session currently
            // is.
            case R.id.bt_menu_save_as_template:
                saveTemplateAsSession();
                return true;

            case R.id.bt_menu_save_template:
                // An unconfigured non-template first gets the TAG_SAVE_TEMPLATE_SESSION warning.
                // Accepting it saves the edits with operation 16; cancelling it offers to continue
                // into saveTemplateSession anyway.
                if (isNotConfigSession()){
                    showAlertDialog(TAG_SAVE_TEMPLATE_SESSION);
                } else{
                    saveTemplateSession();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebuilt on every toggle with a new adapter over presenter.getList(). List mode uses a
     * LinearLayoutManager; otherwise a 3-column grid is used.
     */
    private void prepareRecyclerView() {
        if(itemTouchResource.isSwitchViewList()) {
            list.setLayoutManager(new LinearLayoutManager(this));
        }
        else{
            list.setLayoutManager(new GridLayoutManager(this, 3));
        }

        ((SimpleItemAnimator)list.getItemAnimator()).setSupportsChangeAnimations(true);

        adapter = new SessionExerciseListAdapter(this, itemTouchResource.isSwitchViewList(), presenter.getList());
        list.setAdapter(adapter);

        // The button shows the layout the next press switches to: the mosaic icon while in list
        // mode, the list icon while in grid mode.
        int id_image = itemTouchResource.isSwitchViewList()? R.drawable.mosaico : R.drawable.listado;
        bt_list.setImageResource(id_image);
    }

    private void configureToolbar(){
        super.configureToolbar(false);

        // An empty session name falls back to the generic session-list title.
        String title = presenter.getSession().getName().equals("") ?
                getResources().getString(R.string.title_activity_session_list) :
                presenter.getSession().getName();

        toolbar_title.setText(title);

        // The toolbar arrow goes through onBackPressed, so it gets the same exit confirmation as
        // the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateUserEditionListActivity.this.onBackPressed();
            }
        });
    }

    private void configureView(){
        bt_add = (ImageView) findViewById(R.id.bt_add);
        bt_add.setOnClickListener(this);

        bt_list = (ImageView) findViewById(R.id.bt_list);
        bt_list.setOnClickListener(this);

        // The mode row has no field; its clicks are handled together with ll_data in onClick.
        findViewById(R.id.ll_mode).setOnClickListener(this);

        bt_go = (ImageView) findViewById(R.id.bt_go);
        bt_go.setOnClickListener(this);

        tv_nothing = (TextView) findViewById(R.id.tv_nothing);
        // Stays hidden until configureNothingView runs after the list is loaded or an item is
        // removed.
        tv_nothing.setVisibility(View.INVISIBLE);

        list = (RecyclerView) findViewById(R.id.list);

        et_mode =  (CustomTextView) findViewById(R.id.et_mode);
        et_num_serie =  (CustomTextView) findViewById(R.id.et_num_serie);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        ll_data.setVisibility(isWorkoutSession ? View.VISIBLE : View.INVISIBLE);
        ll_data.setOnClickListener(this);
    }

    /**
     * Shows the second entry of the first menu item's submenu only when the session is a template.
     */
    private void configureButtonsMenu(){
        if (toolbar.getMenu().size() > 0) {
            boolean visible = presenter.getSession().isTemplate();
            toolbar.getMenu().getItem(0).getSubMenu().getItem(1).setVisible(visible);
        }
    }

    private void configureNothingView(){
        // An empty exercise list shows the "nothing" text; one or more items hide it.
        tv_nothing.setVisibility(presenter.getList().size() == 0 ? View.VISIBLE: View.INVISIBLE);
    }

    /**
     * A non-template is created straight away. A template with pending changes first asks to save;
     * accepting sets operation 13 and calls updateSession. An unchanged template is deleted, then
     * navigateNextActivity(15) opens the next screen with the presenter's new session id.
     */
    private void previousChecksCreateSession() {
        if (!presenter.getSession().isTemplate()) {
            presenter.createSession();
        }
        else {
            if (presenter.isSessionChange()) {
                showAlertDialog(TAG_DIALOG_SAVE_TEMPLATE);
            }
            else {
                presenter.deleteSession();
                navigateNextActivity(15);
            }
        }
    }

    /**
     * An existing template is updated in place. Otherwise the name prompt runs under operation 11,
     * where the name is applied, the session is marked as a template, and then
     * updateEditionSession and createSession are called.
     */
    private void saveTemplateSession(){
        operation = 11;
        if (presenter.getSession().isTemplate()){
            presenter.updateSession();
        } else{
            new InputNameDialog(this, this, R.string.msg_title_dialog_name_template,
                    R.string.msg_input_name, 0,
                    StringHelper.getDefaultSession(this),
                    R.string.bt_yes, R.string.bt_no, TAG_DIALOG_NAME, true);
        }
    }

    private void saveTemplateAsSession(){
        operation = 12;
        new InputNameDialog(this, this, R.string.msg_title_dialog_name_template,
                R.string.msg_input_name, 0,
                StringHelper.getDefaultSession(this),
                R.string.bt_yes, R.string.bt_no, TAG_DIALOG_NAME, true);
    }

    private boolean isNotConfigSession(){
        // True only for a session that was never configured and is not a template: for a fresh
        // session, !false && !false gives true.
        return !isWorkoutSession && !presenter.getSession().isTemplate();
    }

    /*
        LISTENERS
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_add:
                // The else branches pair as follows. Changed template: save prompt, whose accept
                // sees operation 14 and calls updateEditionSession. Changed non-template: save
                // directly. Unchanged: navigateNextActivity(7) returns to the caller.
                operation = 14;
                if (presenter.isSessionChange())
                    if (presenter.getSession().isTemplate())
                        showAlertDialog(TAG_DIALOG_SAVE_TEMPLATE);
                    else
                        presenter.updateEditionSession();
                else
                    navigateNextActivity(7);
                break;
            case R.id.bt_list:
                itemTouchResource.turnSwitchViewList();
                prepareRecyclerView();
                break;
            case R.id.bt_go:
                operation = 13;
                // Starting needs at least one exercise. Unconfigured sessions then get the
                // configure prompt: accepting opens setup with TAG_ORIGIN_GO, and cancelling
                // offers a second prompt whose accept starts anyway.
                if (presenter.getList().size() > 0) {
                    if (isNotConfigSession()){
                        showAlertDialog(TAG_NO_SESSION_CONFIGURE);
                    }
                    else{
                        previousChecksCreateSession();
                    }
                } else {
                    showAlertDialog(TAG_NO_EXERCISE_SESSION);
                }
                break;
            case R.id.ll_data:
            case R.id.ll_mode:
                // Pending changes are saved first with operation 15. Otherwise the setup screen
                // opens directly, and its result only refreshes the mode labels.
                operation = 15;
                if (presenter.isSessionChange()){
                    presenter.updateEditionSession();
                }
                else{
                    navigateSessionSetupActivity(TAG_ORIGIN_CONFIG);
                }
                break;

        }
    }

    /*
        FORWARDS
     */

    @Override
    public void updateList() {
        adapter.setList(presenter.getList());
        adapter.notifyDataSetChanged();
        configureNothingView();
        configureButtonMode();
        configureButtonsMenu();
        updateView();
    }

    @Override
    public void showMsgError(String msg) {
        Toast.makeText(this,msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateView() {
        configureButtonsMenu();
        toolbar_title.setText(presenter.getSession().getName());
    }

    @Override
    public void configureButtonMode() {
        et_num_serie.setText(Integer.toString(presenter.getSession().getNum_serie()));

        // Only the exact value "circuit" gives the circuit text; any other tipus shows the series
        // text.
        CharSequence textMode = presenter.getSession().getTipus()
                .equals("circuit") ?
                getString(R.string.txt_workout_mode_circuit) :
                getString(R.string.txt_workout_mode_series);

        et_mode.setText(textMode);
    }

    @Override
    public int getOperation() {
        return operation;
    }

    @Override
    public TemplateUserEditionListPresenter getPresenter() {
        return presenter;
    }

    /**
     * Removes the row and re-checks the empty state, so deleting the last exercise shows
     * tv_nothing.
     */
    @Override
    public void deleteItemAdapter(int position) {
        adapter.remove(position);
        configureNothingView();
    }

    /**
     * Case 7 hands id_session and isWorkoutSession back to the caller and finishes. Case 14 passes
     * tipus, series and wait as strings with request code 14 and STATE_CLOSE_NONE_ACTIVITY. Case
     * 15 passes the new session id and last_activity "13" with STATE_CLOSE_LAST_ACTIVITY. Any
     * other value does nothing.
     */
    @Override
    public void navigateNextActivity(int activity) {
        List<Hash> params = new ArrayList<>();
        Intent intent;
        switch (activity){
            case 7:
                intent = new Intent();
                intent.putExtra("id_session", presenter.getSession().getId_session());
                intent.putExtra("isWorkoutSession", isWorkoutSession);

                setResult(RESULT_OK, intent);
                finish();
                break;
            case 14:
                params.add(new Hash("tipus", presenter.getSession().getTipus()));
                params.add(new Hash("serie", Integer.toString(presenter.getSession().getNum_serie())));
                params.add(new Hash("wait", Integer.toString(presenter.getSession().getTime_wait())));
                ActivityHelper.goToNextActivity(
                        this, activity, params,
                        ActivityHelper.STATE_CLOSE_NONE_ACTIVITY, activity);
                break;
            case 15:
                params.add(new Hash("id_session",
                        Integer.toString(presenter.getNewSession().getId_session())));
                params.add(new Hash("last_activity",
                        Integer.toString(13)));
                ActivityHelper.goToNextActivity(
                        this, activity, params,
                        ActivityHelper.STATE_CLOSE_LAST_ACTIVITY, 0);
                break;
        }
    }

    /**
     * Sends the current tipus, series and wait as strings. The code goes to the builder's
     * setResult, and onActivityResult compares requestCode against the same TAG_ORIGIN_* values.
     */
    public void navigateSessionSetupActivity(int code){
        List<Hash> params = new ArrayList<>();
        params.add(new Hash("tipus", presenter.getSession().getTipus()));
        params.add(new Hash("serie", Integer.toString(presenter.getSession().getNum_serie())));
        params.add(new Hash("wait", Integer.toString(presenter.getSession().getTime_wait())));
        new ActivityHelper.Builder()
                .setActualActivity(this)
                .setParams(params)
                .setNextActivity(ActivityHelper.TEMPLATE_USER_SETUP_ACTIVITY)
                .setClose(ActivityHelper.STATE_CLOSE_NONE_ACTIVITY)
                .setResult(code)
                .goToNextActivity();
    }

    @Override
    public void showAlertDialog(int tag) {
        // Unset entries stay 0; TAG_NO_EXERCISE_SESSION is the only case that leaves btCancel at
        // 0.
        int btAccept = 0, btCancel = 0, msg = 0;
        switch (tag){
            case TAG_DIALOG_SAVE_TEMPLATE:
                btAccept = R.string.bt_accept;
                btCancel = R.string.bt_cancel;
                msg = R.string.msg_save_template_change;
                break;
            case TAG_DIALOG_SESSION_EXIT:
                btAccept = R.string.bt_yes;
                btCancel = R.string.bt_no;
                msg = R.string.msg_session_exit_sure;
                break;
            case TAG_NO_EXERCISE_SESSION:
                btAccept = R.string.bt_accept;
                msg = R.string.msg_no_exercise_session;
                break;
            // Both tags show the same message; they differ only in what acceptAction and
            // cancelAction do afterwards.
            case TAG_NO_SESSION_CONFIGURE:
            case TAG_SAVE_TEMPLATE_SESSION:
                btAccept = R.string.bt_accept;
                btCancel = R.string.bt_cancel;
                msg = R.string.msg_no_configure_session;
                break;
            case TAG_NO_SESSION_CONFIGURE_CONTINUE:
            case TAG_SAVE_TEMPLATE_SESSION_CONTINUE:
                btAccept = R.string.bt_accept;
                btCancel = R.string.bt_cancel;
                msg = R.string.msg_no_configure_session_continue;
                break;
        }
        CustomAlertDialog.showAlertDialog(this, this, btAccept, btCancel,
                R.string.title_information, msg, tag);
    }

    @Override
    public void acceptAction(int tag) {
        switch (tag){
            case TAG_DIALOG_SAVE_TEMPLATE:
                // The add and mode paths (operation 14 or 15) save the edits. Any other path is
                // the start flow, so operation becomes 13 before updateSession.
                if (operation == 14 ||
                        operation == 15 )
                    presenter.updateEditionSession();
                else{
                    operation = 13;
                    presenter.updateSession();
                }

                break;
            case TAG_DIALOG_SESSION_EXIT:
                presenter.deleteSession();
                finish();
                break;
            // Reached when the user accepted to continue without configuring, so the normal start
            // checks run anyway.
            case TAG_NO_SESSION_CONFIGURE_CONTINUE:
                previousChecksCreateSession();
                break;
            case TAG_NO_SESSION_CONFIGURE:
                navigateSessionSetupActivity(TAG_ORIGIN_GO);
                break;
            case TAG_SAVE_TEMPLATE_SESSION:
                operation = 16;
                presenter.updateEditionSession();
                break;
            case TAG_SAVE_TEMPLATE_SESSION_CONTINUE:
                saveTemplateSession();
                break;
        }
    }

    /**
     * Cancelling a first warning shows its _CONTINUE prompt; cancelling any other tag does
     * nothing.
     */
    @Override
    public void cancelAction(int tag) {
        switch (tag){
            case TAG_NO_SESSION_CONFIGURE:
                showAlertDialog(TAG_NO_SESSION_CONFIGURE_CONTINUE);
                break;
            case TAG_SAVE_TEMPLATE_SESSION:
                showAlertDialog(TAG_SAVE_TEMPLATE_SESSION_CONTINUE);
                break;
        }
    }

    @Override
    public void nameDialogAcceptAction(int tag, String name) {
        switch (tag) {
            case TAG_DIALOG_NAME:
                // An empty name only shows a toast, so nothing is saved and operation keeps its
                // value.
                if (name.equals("")) {
                    Toast.makeText(getActivity(), getString(R.string.msg_dialog_name_empty),
                            Toast.LENGTH_LONG).show();
                } else {
                    presenter.getSession().setName(name);
                    // Operation 11 sets the template flag before updateEditionSession and
                    // createSession run. Operation 12 only saves the edits, and 13 calls
                    // updateSession. Other codes just keep the new name.
                    if (operation == 11) {

                        presenter.getSession().setTemplate(true);
                        presenter.updateEditionSession();
                        presenter.createSession();

                    } else if (operation == 12) {
                        presenter.updateEditionSession();
                    }else if (operation == 13){
                        presenter.updateSession();
                    }
                }
                break;
        }
    }

    @Override
    public void nameDialogCancelAction(int tag) {
    }

    /*
        ITEMTOUCHRESOURCE INTERFACE
     */

    @Override
    public void onMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Moves the row in the adapter and flags the session as changed (code 2), which makes back
        // and add ask before leaving or saving.
        adapter.onItemMove(source.getAdapterPosition(),target.getAdapterPosition());
        presenter.setSession_change(2);
    }

    @Override
    public void onSwiped(int position) {
        SessionExerciseListAdapter adapter = (SessionExerciseListAdapter) list.getAdapter();
        boolean undoOn = adapter.isUndoOn();
        // With undo enabled the row is only marked for removal and the session is flagged as
        // changed. Otherwise it is removed at once and no change flag is set here.
        if (undoOn) {
            adapter.pendingRemoval(position);
            presenter.setSession_change(2);
        } else {
            adapter.remove(position);
        }
    }
}
