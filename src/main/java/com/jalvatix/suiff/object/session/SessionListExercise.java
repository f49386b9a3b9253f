/*
 * Keeps a working list of exercise ids for one session plus an on/off flag. Ids may repeat:
 * addExercise appends, removeExercise drops only the last occurrence, and existExercise counts
 * occurrences. A session id of 0 means no session; reset restores that and clears the list, but
 * leaves the flag as it was.
 */
package com.jalvatix.suiff.object.session;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/*
  TEMPORAL LIST OF EXERCISE IDS ASSOCIATED TO A SESSION
 */

public class SessionListExercise {

    private final String TAG = SessionListExercise.class.getName();

    private int id_session;
    private boolean isActivate;
    private List<Integer> list;

    public SessionListExercise () {
        isActivate = false;
        list = new ArrayList<>();
        id_session = 0;
    }

    /**
     * list stays null with this constructor, so list methods need setList first; isActivate starts
     * false.
     */
    public SessionListExercise (int id_session) {
        this.id_session = id_session;
    }

    //////////////////
    //// FUNCTION ////
    //////////////////

    public boolean existSession () {
        return id_session != 0;
    }

    public boolean isActivate () {
        return isActivate;
    }

    public void activate () {
        isActivate = true;
    }

    public void turn () {
        isActivate = !isActivate;
    }

    public void desactivate () {
        isActivate = false;
    }

    public void reset () {
        list.clear();
        id_session = 0;
    }

    public boolean isActiveAndHaveExercise () {
        return isActivate && haveExercise();
    }

    // LIST
    public void addExercise (int id_exercise) {
        list.add(id_exercise);
    }

    public void removeExercise (int id_exercise) {
        // With [7, 2, 7], removing 7 leaves [7, 2]; an absent id gives -1 and nothing changes.
        // Because pos is an int, remove takes it as an index, not as the value to delete.
        int pos = searchLastObject(id_exercise);
        if (pos > -1) {
            list.remove(pos);
        }
    }

    // NUMBER OF TIMES THE EXERCISE IS IN THE LIST
    public int existExercise (int id_exercise) {
        int counter = 0;
        ListIterator<Integer> e_list = list.listIterator();
        while (e_list.hasNext()) {
            int exercise = e_list.next();
            if (exercise == id_exercise) {
                counter += 1;
            }
        }
        return counter;
    }

    public void resetList () {
        list.clear();
    }

    public int getSize () {
        return list.size();
    }

    public boolean haveExercise () {
        return list.size() > 0;
    }

    private int searchLastObject (int id_exercise) {
        // lastIndexOf boxes the id and matches with equals, so it finds by value.
        return list.lastIndexOf(id_exercise);
    }

    ////////////////////////
    //// GETTERS/SETTER ////
    ////////////////////////

    public List<Integer> getList () {
        return list;
    }

    public int getId_session () {
        return id_session;
    }

    public void setId_session (int id_session) {
        this.id_session = id_session;
    }

    public void setList (List<Integer> list) {
        this.list = list;
    }
}
