/*
 * Starts Android activities chosen by integer screen codes. A private switch turns each code into
 * an explicit Intent for the current activity. The name/value pairs of a Hash list are copied into
 * that Intent as extras, and a close mode may add the clear-top flag or finish the caller. The
 * activity is launched either plainly or for a result, depending on a request code. Callers use
 * either the static all-argument method or the Builder, which builds a private instance whose
 * instance method repeats the same steps. A separate static helper opens a URL with a view intent.
 */
package com.jalvatix.suiff.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalvatix.suiff.object.Hash;
import com.jalvatix.suiff.ui.activity.ConnectionSectionActivity.ConnectionActivity;
import com.jalvatix.suiff.ui.activity.ConnectionSectionActivity.ConnectionListActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseDetailActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseFilterActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseHistoryActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseListActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseRecordActivity;
import com.jalvatix.suiff.ui.activity.ExerciseSectionActivity.ExerciseWaitActivity;
import com.jalvatix.suiff.ui.activity.HistorySectionActivity.HistoryActivity;
import com.jalvatix.suiff.ui.activity.HistorySectionActivity.HistoryEvolutionFilterActivity;
import com.jalvatix.suiff.ui.activity.HistorySectionActivity.HistoryEvolutionListFilterActivity;
import com.jalvatix.suiff.ui.activity.HistorySectionActivity.HistoryWorkoutActivity;
import com.jalvatix.suiff.ui.activity.HistorySectionActivity.HistoryWorkoutFilterActivity;
import com.jalvatix.suiff.ui.activity.InitSectionActivity.InitActivity;
import com.jalvatix.suiff.ui.activity.InitSectionActivity.InitMainActivity;
import com.jalvatix.suiff.ui.activity.InitSectionActivity.LoginActivity;
import com.jalvatix.suiff.ui.activity.InitSectionActivity.RegisterActivity;
import com.jalvatix.suiff.ui.activity.InitSectionActivity.RestorePasswordActivity;
import com.jalvatix.suiff.ui.activity.InitSectionActivity.TermsActivity;
import com.jalvatix.suiff.ui.activity.PrincipalSectionActivity.MainActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateListActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateSystemSectionActivity.TemplateSystemDetailActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateSystemSectionActivity.TemplateSystemFilterActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateUserSectionActivity.TemplateUserEditionListActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateUserSectionActivity.TemplateUserSetupActivity;
import com.jalvatix.suiff.ui.activity.TemplateSectionActivity.TemplateWorkoutActivity;
import com.jalvatix.suiff.ui.activity.UserSectionActivity.CountryListActivity;
import com.jalvatix.suiff.ui.activity.UserSectionActivity.ProfileActivity;
import com.jalvatix.suiff.ui.activity.UserSectionActivity.SettingsActivity;

import java.util.List;

public class ActivityHelper {

    /**
     * Close modes kept in the close field: NONE leaves the caller running, LAST finishes it right
     * after the launch, and ALL only adds FLAG_ACTIVITY_CLEAR_TOP without calling finish. Any
     * other value behaves like NONE, because the code only compares against 1 and 2.
     */
    public final static int STATE_CLOSE_NONE_ACTIVITY=0;
    public final static int STATE_CLOSE_LAST_ACTIVITY=1;
    public final static int STATE_CLOSE_ALL_ACTIVITY=2;

    /**
     * Screen codes read by getActivity. Code 0, the Builder's default, has no case, so it and any
     * other unknown value open InitActivity. SESSION_TEMPLATE_LIST_ACTIVITY and TEMPLATE_LIST both
     * open TemplateListActivity.
     */
    public final static int INIT_ACTIVITY=1;
    public final static int LOGIN_ACTIVITY=2;
    public final static int REGISTER_ACTIVITY=3;
    public final static int TERMS_ACTIVITY=4;
    public final static int MAIN_ACTIVITY=5;
    public final static int EXERCISE_RECORD_ACTIVITY=6;
    public final static int EXERCISE_LIST_ACTIVITY=7;
    public final static int EXERCISE_DETAIL_ACTIVITY=8;
    public final static int EXERCISE_FILTER_ACTIVITY=9;
    public final static int EXERCISE_WAIT_ACTIVITY=10;
    public final static int EXERCISE_HISTORY_ACTIVITY=11;
    public final static int CONNECTION_ACTIVITY=12;
    public final static int TEMPLATE_USER_EDITION_LIST_ACTIVITY=13;
    public final static int TEMPLATE_USER_SETUP_ACTIVITY=14;
    public final static int TEMPLATE_WORKOUT_ACTIVITY=15;
    public final static int HISTORY_ACTIVITY=16;
    public final static int HISTORY_WORKOUT_ACTIVITY=17;
    public final static int INIT_MAIN=18;
    public final static int SESSION_TEMPLATE_LIST_ACTIVITY=19;
    public final static int CONNECTION_LIST_ACTIVITY=20;
    public final static int PROFILE_ACTIVITY=21;
    public final static int COUNTRY_LIST_ACTIVITY=22;
    public final static int RESTORE_PASSWORD_ACTIVITY=23;
    public final static int HISTORY_EVOLUTION_FILTER=24;
    public final static int HISTORY_EVOLUTION_LIST_FILTER=25;
    public final static int HISTORY_WORKOUT_FILTER=26;
    public final static int TEMPLATE_SYSTEM_FILTER=27;
    public final static int TEMPLATE_LIST=28;
    public final static int SETTINGS_ACTIVITY=29;
    public final static int TEMPLATE_SYSTEM_DETAIL=30;

    /**
     * The launch is built from this activity and started on it, so it must be set before
     * goToNextActivity runs.
     */
    private Activity activity;
    private int num_activity=0;
    /**
     * A null list means the Intent gets no extras.
     */
    private List<Hash> list_hash=null;
    private int close=0;
    /**
     * Request code: only values above zero make the launch a startActivityForResult.
     */
    private int result=0;

    /**
     * Private, so instances come only from Builder.goToNextActivity, which passes its collected
     * values straight through.
     */
    private ActivityHelper(Activity activity,int num_activity, List<Hash> list_hash, int close, int result) {
        this.activity = activity;
        this.num_activity = num_activity;
        this.list_hash=list_hash;
        this.close=close;
        this.result=result;
    }

    /**
     * The order is fixed: build the Intent, add extras and flags, launch, then finish. Flags and
     * extras must be on the Intent before it is started. Finishing after the launch drops the
     * caller from the back stack, so Back from the new screen does not return to it. For example,
     * close=1 and result=0 gives startActivity followed by finish().
     */
    public void goToNextActivity(){
        Intent intent=getActivity(activity,num_activity);
        if(list_hash!=null) {
            for (Hash hash : list_hash) {
                // Extras are keyed by name, so if two Hash entries share a name, the later one
                // replaces the earlier value.
                intent.putExtra(hash.getName(),hash.getValue());
            }
        }
        // With CLEAR_TOP, an existing instance of the target in the task has every activity above
        // it removed, the caller included. A new target activity leaves the stack as it was.
        if(close==STATE_CLOSE_ALL_ACTIVITY){
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // For example, result=7 makes the caller's onActivityResult receive requestCode 7 when the
        // target returns. With result=0, no result callback is requested.
        if(result>0){
            activity.startActivityForResult(intent,result);
        }else{
            activity.startActivity(intent);
        }
        // Checked only after the launch call, so STATE_CLOSE_ALL_ACTIVITY never reaches this
        // finish.
        if(close==STATE_CLOSE_LAST_ACTIVITY){
            activity.finish();
        }
    }

    /**
     * Same steps as the instance method, taking the values as arguments instead of fields. The
     * close and result arguments use the same meanings: close is one of the STATE_CLOSE_* values,
     * and any result above zero is a request code.
     */
    public static void goToNextActivity(Activity activity,int num_activity, List<Hash> list_hash, int close, int result){
        Intent intent=getActivity(activity,num_activity);
        if(list_hash!=null) {
            for (Hash hash : list_hash) {
                intent.putExtra(hash.getName(),hash.getValue());
            }
        }
        if(close==STATE_CLOSE_ALL_ACTIVITY){
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if(result>0){
            activity.startActivityForResult(intent,result);
        }else{
            activity.startActivity(intent);
        }
        if(close==STATE_CLOSE_LAST_ACTIVITY){
            activity.finish();
        }
    }

    /**
     * Maps a screen code to an explicit Intent whose context is the given activity. The default
     * branch means a wrong or unset code opens InitActivity instead of throwing, so adding a
     * screen needs both a constant and a case here.
     */
    private static Intent getActivity(Activity activity, int num_activity) {
        switch (num_activity){
            case REGISTER_ACTIVITY:
                return new Intent(activity, RegisterActivity.class);
            case LOGIN_ACTIVITY:
                return new Intent(activity,LoginActivity.class);
            case TERMS_ACTIVITY:
                return new Intent(activity, TermsActivity.class);
            case INIT_ACTIVITY:
                return new Intent(activity, InitActivity.class);
            case MAIN_ACTIVITY:
                return new Intent(activity, MainActivity.class);
            case EXERCISE_RECORD_ACTIVITY:
                return new Intent(activity, ExerciseRecordActivity.class);
            case EXERCISE_LIST_ACTIVITY:
                return new Intent(activity, ExerciseListActivity.class);
            case EXERCISE_DETAIL_ACTIVITY:
                return new Intent(activity, ExerciseDetailActivity.class);
            case EXERCISE_FILTER_ACTIVITY:
                return new Intent(activity, ExerciseFilterActivity.class);
            case EXERCISE_WAIT_ACTIVITY:
                return new Intent(activity, ExerciseWaitActivity.class);
            case EXERCISE_HISTORY_ACTIVITY:
                return new Intent(activity, ExerciseHistoryActivity.class);
            case CONNECTION_ACTIVITY:
                return new Intent(activity, ConnectionActivity.class);
            case TEMPLATE_USER_EDITION_LIST_ACTIVITY:
                return new Intent(activity, TemplateUserEditionListActivity.class);
            case TEMPLATE_USER_SETUP_ACTIVITY:
                return new Intent(activity, TemplateUserSetupActivity.class);
            case TEMPLATE_WORKOUT_ACTIVITY:
                return new Intent(activity, TemplateWorkoutActivity.class);
            case HISTORY_ACTIVITY:
                return new Intent(activity, HistoryActivity.class);
            case HISTORY_WORKOUT_ACTIVITY:
                return new Intent(activity, HistoryWorkoutActivity.class);
            case INIT_MAIN:
                return new Intent(activity, InitMainActivity.class);
            case SESSION_TEMPLATE_LIST_ACTIVITY:
                return new Intent(activity, TemplateListActivity.class);
            case CONNECTION_LIST_ACTIVITY:
                return new Intent(activity, ConnectionListActivity.class);
            case PROFILE_ACTIVITY:
                return new Intent(activity, ProfileActivity.class);
            case COUNTRY_LIST_ACTIVITY:
                return new Intent(activity, CountryListActivity.class);
            case RESTORE_PASSWORD_ACTIVITY:
                return new Intent(activity, RestorePasswordActivity.class);
            case HISTORY_EVOLUTION_FILTER:
                return new Intent(activity, HistoryEvolutionFilterActivity.class);
            case HISTORY_EVOLUTION_LIST_FILTER:
                return new Intent(activity, HistoryEvolutionListFilterActivity.class);
            case HISTORY_WORKOUT_FILTER:
                return new Intent(activity, HistoryWorkoutFilterActivity.class);
            case TEMPLATE_SYSTEM_FILTER:
                return new Intent(activity, TemplateSystemFilterActivity.class);
            case TEMPLATE_LIST:
                return new Intent(activity, TemplateListActivity.class);
            case SETTINGS_ACTIVITY:
                return new Intent(activity, SettingsActivity.class);
            case TEMPLATE_SYSTEM_DETAIL:
                return new Intent(activity, TemplateSystemDetailActivity.class);
            default:
                return new Intent(activity, InitActivity.class);
        }
    }

    /**
     * Does nothing when either argument is null. The string is not checked before parsing. If no
     * installed app handles ACTION_VIEW for the URI, startActivity throws
     * ActivityNotFoundException, which is not caught here.
     */
    public static void openURLBrowser(Activity activity, String url){
        if(url!=null && activity!=null) {
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            activity.startActivity(intent);
        }
    }

    /**
     * Collects launch settings through chained setters that each return this. Any setting left
     * unset keeps its default: code 0 (InitActivity), no extras, no closing, and no request code.
     * A typical chain is new
     * Builder().setActualActivity(this).setNextActivity(MAIN_ACTIVITY).setClose(STATE_CLOSE_LAST_ACTIVITY).goToNextActivity().
     */
    public static class Builder{

        /**
         * Same meaning and defaults as the matching fields of the outer class. They are copied
         * into it only when goToNextActivity runs.
         */
        private Activity activity;
        private int num_activity=0;
        private List<Hash> list_hash=null;
        private int close=0;
        private int result=0;

        public Builder() {
        }

        /**
         * Creates a fresh helper on each call from the current values, so one Builder can launch
         * several times. It returns void, so it must come last in a chain.
         */
        public void goToNextActivity(){
            new ActivityHelper(activity,num_activity,list_hash,close,result).goToNextActivity();
        }

        /**
         * The caller that launches the next screen and, under STATE_CLOSE_LAST_ACTIVITY, is
         * finished afterwards.
         */
        public Builder setActualActivity(Activity activity){
            this.activity=activity;
            return this;
        }

        /**
         * Takes one of the screen-code constants. Any unknown value falls back to InitActivity.
         */
        public Builder setNextActivity(int num_activity){
            this.num_activity=num_activity;
            return this;
        }

        /**
         * Takes one of the STATE_CLOSE_* values.
         */
        public Builder setClose(int close){
            this.close=close;
            return this;
        }

        /**
         * Pass a value above zero to get a result callback carrying that request code. Zero or
         * less launches normally.
         */
        public Builder setResult(int result){
            this.result=result;
            return this;
        }

        /**
         * The list reference is stored as given, so changes made to the list before
         * goToNextActivity still reach the Intent.
         */
        public Builder setParams(List<Hash> list_hash){
            this.list_hash=list_hash;
            return this;
        }
    }

}
