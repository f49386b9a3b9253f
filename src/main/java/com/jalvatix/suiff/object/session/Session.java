/*
 * Holds one training session: table and creator ids, its mode (tipus), set count, wait time,
 * template flag, localized name and description, and its ordered exercise list. Constructors fill
 * differing subsets, so list, name, description and tipus may stay null depending on which one
 * built the object, and methods that use them need them set first. SessionConfig carries the
 * tipus/num_serie/time_wait triple in and out. clone uses Object.clone, a shallow copy, so a clone
 * shares list and both Translation objects with the original.
 */
package com.jalvatix.suiff.object.session;

import android.content.Context;

import com.jalvatix.suiff.helper.LocalHelper;
import com.jalvatix.suiff.object.Translation;
import com.jalvatix.suiff.object.exercise.ExerciseListObject;

import java.util.ArrayList;
import java.util.List;

// SESSION DATA AND ITS EXERCISE LIST
public class Session implements Cloneable {

    private static final String TAG = Session.class.getName();

    /**
     * Fallback name set by the (Context, int) constructor and returned by getName when the name
     * text is null.
     */
    private static final String TAG_NAME_SESSION = "Mi sesi\u00f3n";

    // TABLE
    private int id_session;
    private int id_table_session;
    /**
     * Values for tipus_list; this class only stores the value and never checks it.
     */
    public final static int LIST_SESSION_EDITION = 1;
    public final static int LIST_SESSION_REAL = 2;
    private int tipus_list;
    private String session_tipus;
    private String tipus;
    private int num_serie;
    private int time_wait;

    /**
     * TIME_WAIT is the default wait given by the (Context, int) constructor.
     */
    public final static int NUM_REPETITION = 12;
    public final static int TIME_WAIT = 30;
    private boolean isTemplate;

    private Translation name;
    private Translation description;

    // EXERCISES
    private List<ExerciseListObject> list;

    private int id_user_create;

    public Session (int id_session) {
        this.id_session = id_session;
    }

    /**
     * Builds an empty new session with id 0 and blank name and description in the device language;
     * tipus, num_serie and time_wait stay null or 0.
     */
    public Session (Context context) {
        this.id_session = 0;
        this.list = new ArrayList<>();
        isTemplate = false;
        name = new Translation("name", LocalHelper.getLanguage(context));
        description = new Translation("description", LocalHelper.getLanguage(context));
    }

    /**
     * Defaults for a fresh session: vertical mode, one set, TIME_WAIT wait and the fallback name.
     */
    public Session (Context context, int id_session) {
        this.id_session = id_session;
        this.list = new ArrayList<>();

        tipus = "vertical";
        num_serie = 1;
        time_wait = TIME_WAIT;
        name = new Translation("name", LocalHelper.getLanguage(context));
        description = new Translation("description", LocalHelper.getLanguage(context));

        // SET SOME PARAM
        setName(TAG_NAME_SESSION);
        isTemplate = false;
    }

    /**
     * list stays null here, so getList returns null and getStringList, isEquals and resetList need
     * setList to be called first.
     */
    public Session (Context context, String tipus, int num_serie, int time_wait) {
        this.tipus = tipus;
        this.num_serie = num_serie;
        this.time_wait = time_wait;
        name = new Translation("name", LocalHelper.getLanguage(context));
        description = new Translation("description", LocalHelper.getLanguage(context));
        isTemplate = false;
    }

    /**
     * Loads a stored row: the template flag arrives as an int where only 1 means true, and the
     * description starts as an empty string.
     */
    public Session (Context context, int id_session, int id_table_session, int id_user_create, String name, String tipus, int num_serie, int time_wait, int template) {
        this.id_session = id_session;
        this.id_table_session = id_table_session;
        this.id_user_create = id_user_create;
        this.tipus = tipus;
        this.num_serie = num_serie;
        this.time_wait = time_wait;
        if (template == 1) {
            isTemplate = true;
        } else {
            isTemplate = false;
        }
        this.name = new Translation("name", LocalHelper.getLanguage(context), name);
        this.description = new Translation("description", LocalHelper.getLanguage(context), "");
    }

    /**
     * name and description stay null here, so getName, setName and getDescription need them set
     * first.
     */
    public Session (int id_session, int id_table_session, String tipus, int num_serie, int template) {
        this.id_session = id_session;
        this.id_table_session = id_table_session;
        this.tipus = tipus;
        this.num_serie = num_serie;
        if (template == 1) {
            isTemplate = true;
        } else {
            isTemplate = false;
        }
    }

    /**
     * Copies all three fields at once; config must not be null.
     */
    public void setSessionConfig (SessionConfig config) {
        this.tipus = config.getTipus();
        this.num_serie = config.getNum_set();
        this.time_wait = config.getTime_wait();
    }

    public SessionConfig getSessionConfig () {
        return new SessionConfig(tipus, num_serie, time_wait);
    }

    /////////////////
    //// METHODS ////
    /////////////////


    @Override
    public Session clone() throws CloneNotSupportedException {
        return (Session) super.clone();
    }


    //////////////////////////
    //// EXERCISES METHOS ////
    //////////////////////////


    public List<ExerciseListObject> getList () {
        return list;
    }

    /**
     * Joins exercise ids with commas in list order, dropping the leading comma with substring(1):
     * ids 4, 9, 4 give "4,9,4", and an empty list gives "". The id_user_create argument does not
     * affect the result.
     */
    public String getStringList (int id_user_create) {
        String string_list = "";
        for (ExerciseListObject exercise : this.list) {
            string_list += "," + exercise.getId_exercise();
        }
        if (string_list.length() > 0) {
            string_list = string_list.substring(1);
        }
        return string_list;
    }

    // COMPARE THIS LIST (WITHOUT "left" SIDE EXERCISES) WITH THE GIVEN LIST
    public boolean isEquals (List<ExerciseListObject> list) {
        List<ExerciseListObject> _list = new ArrayList<>();
        for (ExerciseListObject el : this.list) {
            if (!el.getSide().equals("left")) {
                _list.add(el);
            }
        }
        if (list.size() == _list.size()) {
            int i = 0;
            for (ExerciseListObject el : list) {
                if (el.getId_exercise() != _list.get(i).getId_exercise()) {
                    return false;
                }
                i++;
            }
            return true;
        } else {
            return false;
        }
    }

    //////////////////////////
    //// OTHER ////
    //////////////////////


    public boolean isSessionOnlyExercise () {
        // tipus must be set, which the Context-only and id-only constructors do not do.
        return tipus.equals("only_exercise");
    }

    public void setName (String name) {
        this.name.setTxt(name);
    }

    public void setDescription (String description) {
        this.description.setTxt(description);
    }

    public Translation getNameTranslation () {
        return name;
    }

    public Translation getDescriptionTranslation () {
        return description;
    }

    public void resetList () {
        list.clear();
    }

    public void setList (List<ExerciseListObject> list) {
        this.list = list;
    }


    /////////////////
    //// GETTERS ////
    /////////////////


    public int getId_session () {
        return id_session;
    }

    public void setId_session (int id_session) {
        this.id_session = id_session;
    }

    public String getTipus () {
        return tipus;
    }

    public void setTipus (String tipus) {
        this.tipus = tipus;
    }

    public int getNum_serie () {
        return num_serie;
    }

    public void setNum_serie (int num_serie) {
        this.num_serie = num_serie;
    }

    public int getTime_wait () {
        return time_wait;
    }

    public void setTime_wait (int time_wait) {
        this.time_wait = time_wait;
    }

    public String getName () {
        // Returns the fallback name whenever no text has been set.
        return (name.getTxt() == null)? TAG_NAME_SESSION: name.getTxt();
    }

    public boolean isTemplate () {
        return isTemplate;
    }

    public void setTemplate (boolean template) {
        isTemplate = template;
    }

    public String getDescription () {
        return description.getTxt();
    }

    public int getId_table_session () {
        return id_table_session;
    }

    public void setId_table_session (int id_table_session) {
        this.id_table_session = id_table_session;
    }

    public int getId_user_create () {
        return id_user_create;
    }

    public void setId_user_create (int id_user_create) {
        this.id_user_create = id_user_create;
    }

    public int getTipus_list () {
        return tipus_list;
    }

    public void setTipus_list (int tipus_list) {
        this.tipus_list = tipus_list;
    }

    public String getSession_tipus () {
        return session_tipus;
    }

    public void setSession_tipus (String session_tipus) {
        this.session_tipus = session_tipus;
    }
}
