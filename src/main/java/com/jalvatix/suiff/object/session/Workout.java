/*
 * Turns a Session's ordered exercise list into groups of Set, each holding ExerciseWorkout
 * entries, and tracks progress through them with a one-based round counter.
 * createWorkoutForSession fills list_set and count_exercises. setActualExercise then reads
 * pos_actual_round to mark finished, current and pending entries, and advanceStep moves that
 * counter and sets STATE_FINISH once it passes a given count. States and modes are int constants
 * converted to and from strings. The setMeanUbication variants spread a Force mean over four body
 * regions using each muscle's working level.
 */
package com.jalvatix.suiff.object.session;

import android.content.Context;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.bbdd.functions.WorkoutDBFunctions;
import com.jalvatix.suiff.object.Force;
import com.jalvatix.suiff.object.Muscle;
import com.jalvatix.suiff.object.exercise.ExerciseListObject;
import com.jalvatix.suiff.object.exercise.ExerciseWorkout;

import java.util.ArrayList;
import java.util.List;

public class Workout {
    private final String TAG = Workout.class.getName();

    /**
     * getStateText only gives text for started, cancel and finish; the other states all read back
     * as "init".
     */
    public final static int STATE_CREATE = 0;
    public final static int STATE_STARTED = 1;
    public final static int STATE_PAUSE = 2;
    public final static int STATE_STOP = 3;
    public final static int STATE_CANCEL = 4;
    public final static int STATE_FINISH = 5;

    /**
     * getNumMode maps session type strings onto these values, and any unknown string becomes
     * MODE_ONLY_EXERCISE.
     */
    public final static int MODE_VERTICAL = 1;
    public final static int MODE_CIRCUIT = 2;
    public final static int MODE_ONLY_EXERCISE = 3;
    public final static int MODE_UNILATERAL = 4;

    /**
     * Counts the ExerciseWorkout entries that createWorkoutForSession added; isWorkoutComplete
     * compares pos_actual_round against it.
     */
    private int count_exercises;
    /**
     * One-based position of the current exercise across all sets taken in order, not a round
     * within one set; setActualExercise resolves it by subtracting each set's size in turn.
     */
    private int pos_actual_round = 1;
    private int pos_actual_serie = 1;
    private int num_serie;

    private int id_table; //si se guarda en su db
    private int id_workout; // identificador en session workout

    private int id_session; //identificador de sesión
    private String name;
    private int mode; // mode de workout (para confeccionar la lista)
    private Force force = new Force();
    private double density;
    private int state; // estado de creación, iniciado, pausado terminado o cancelado
    private int time_wait; // tiempo de descanso en este set
    private double fit_mean;// media de esfuerzo en la sesión
    /**
     * createWorkoutForSession appends to this list without clearing it, so calling it again adds
     * the same sets a second time.
     */
    private List<Set> list_set = new ArrayList<>();
    private long time_workout; //tiempo de duración de la sesión
    private String tipus_template; // tipus d'entrenament

    public Workout(){
    }
    public Workout(int id_workout){
        this.id_workout = id_workout;
    }

    public Workout(int id_workout, int id_session){
        this.id_workout = id_workout;
        this.id_session = id_session;
    }

    public boolean createWorkoutForSession(Context context, Session session){
        name = session.getName();
        mode = getNumMode(session.getTipus());
        int num_set = 1;
        int previous_set = 0;
        List<ExerciseWorkout> list_exercise_workout = null;
        String title = ""; // titol anterior

        // Free-exercise sessions return before any set is built, so list_set stays empty and
        // setActualExercise later returns false.
        if(mode == MODE_ONLY_EXERCISE) return true; // si és un exercici lliure, aturem

        count_exercises = 0;
        for(ExerciseListObject exercise : session.getList()){
            // In vertical mode a new set opens for the first exercise or when the set number
            // drops. With an equal set number it also opens for a bilateral exercise whose name
            // differs from title, or for a unilateral exercise on the right side. Set numbers
            // 1,2,3 of one exercise therefore share one group, while a following 1 opens the next
            // group.
            if(mode == MODE_VERTICAL && (previous_set == 0 || exercise.getSet() < previous_set ||
                    (exercise.getSet() == previous_set &&
                            (!exercise.getExecutionType().equals("unilateral") && !exercise.getName().equals(title) ||
                             exercise.getExecutionType().equals("unilateral") && exercise.getSide().equals("right"))))){ //cada exercici es un set
                String set_title = context.getString(R.string.txt_exercise) + " " + num_set + ": " + exercise.getName();
                // title holds the label the next set would get (counter plus one) and feeds the
                // name check above on later iterations.
                title = context.getString(R.string.txt_exercise) + " " + (num_set+1) + ": " + exercise.getName();
                if(exercise.isExecutionUnilateral()){
                    set_title = set_title.substring(0, set_title.length() - 4);
                }
                list_exercise_workout = new ArrayList<>();
                list_set.add(new Set(set_title, 1, list_exercise_workout));
                num_set++;
            }
            else if(mode == MODE_UNILATERAL && previous_set == 0){ //cada exercici es un set
                String set_title = context.getString(R.string.txt_exercise) + " " + num_set + ": " + exercise.getName();
                title = context.getString(R.string.txt_exercise) + " " + (num_set+1) + ": " + exercise.getName();
                if(exercise.isExecutionUnilateral()){
                    set_title = set_title.substring(0, set_title.length() - 4);
                }
                list_exercise_workout = new ArrayList<>();
                list_set.add(new Set(set_title, 1, list_exercise_workout));
                num_set++;
            }
            else if(mode == MODE_CIRCUIT && exercise.getSet() > previous_set){ // si el serie es mayor se creará una nueva
                String set_title = context.getString(R.string.txt_set) + " " + num_set;
                list_exercise_workout = new ArrayList<>();
                list_set.add(new Set(set_title, 1, list_exercise_workout));
                num_set++;
            }
            // Must run after the set decision and before the next exercise, since every branch
            // above compares against the previous exercise's set number.
            previous_set = exercise.getSet();

            //afegim l'exercici a la llistas
            String aux_text_exer;
            // Circuit sets are already titled by set number, so their entries get no subtitle; the
            // other modes label each entry with its own set number.
            if(mode == MODE_CIRCUIT) aux_text_exer = "";
            else aux_text_exer = context.getString(R.string.txt_set) + " " + exercise.getSet();
            ExerciseWorkout exercise_workout = new ExerciseWorkout(exercise.getId_exercise(), exercise.getName(), aux_text_exer,
                    exercise.getPhoto(), exercise.getRepetition(), 1, exercise.getSide(), 0, exercise.getDuration());
            // Fills exercise_workout with stored history for this workout and session exercise
            // before it is added to the current set.
            WorkoutDBFunctions.getExerciseHistoryWorkout(context, id_workout, exercise.getId_session_exercise(), exercise_workout);
            // Circuit mode needs a first set number above zero, since otherwise no set list has
            // been created yet and this reference is still null.
            list_exercise_workout.add(exercise_workout);
            count_exercises++;
        }
        // Every path that reaches the end returns true.
        return true; // esta todo ok
    }

    /**
     * Moves one position and only ever sets STATE_FINISH, never clears it. With count_round 3 and
     * the position at 3, it becomes 4 > 3 and the workout finishes.
     */
    public void advanceStep(int count_round){

        pos_actual_round++;
        if(pos_actual_round > count_round){ state = STATE_FINISH;}
    }

    public boolean isWorkoutFinish(){
        if(state == STATE_FINISH)
            return true;
        else return false;
    }

    public void setMode(String mode){
        this.mode = getNumMode(mode);
    }
    /**
     * A Java switch on a null String throws NullPointerException, so mode must not be null.
     */
    public int getNumMode(String mode){
        int num;
        switch (mode){
            case "vertical": num = MODE_VERTICAL; break;
            case "circuit": num = MODE_CIRCUIT; break;
            case "only_exercise": num = MODE_ONLY_EXERCISE; break;
            case "unilateral": num = MODE_UNILATERAL; break;
            default: num = MODE_ONLY_EXERCISE; break;
        }
        return num;
    }

    public String getStateText(){
        // Despite its name, this local holds the state text; create, pause and stop all fall
        // through to "init".
        String mode = "init";
        switch (state){
            case STATE_FINISH: mode = "finish"; break;
            case STATE_CANCEL: mode = "cancel"; break;
            case STATE_STARTED: mode = "start"; break;
        }
        return mode;
    }

    /**
     * Any string other than "cancel" or "finish" becomes STATE_STARTED, including "init". A round
     * trip through getStateText therefore turns a created workout into a started one.
     */
    public void setStateNum(String state){
        if(state.equals("cancel")) this.state = STATE_CANCEL;
        else if(state.equals("finish")) this.state = STATE_FINISH;
        else this.state = STATE_STARTED;
    }

    /**
     * Each muscle adds force mean times working level / 100 to every region it belongs to, and one
     * muscle may count in several regions. Region averages are written to force after every
     * muscle, so the last write holds the full averages. With mean 80 and two upper-back muscles
     * at levels 50 and 100, the sum is 40 + 80 = 120, and the average is 120 / 2 = 60.
     */
    public void setMeanUbication(List<Muscle> muscles){
        int[] i_ubi = new int[4];
        float upper_left = 0, upper_right = 0, bottom_left = 0, bottom_right = 0;
        for(Muscle itr_muscle : muscles){
            if(Muscle.isUpperBack(itr_muscle.getId_ubication_overhead(), itr_muscle.getId_ubication_front())){
                upper_left += force.getMean() * itr_muscle.getWorking_level() / 100.0f;
                i_ubi[0]++;
            }
            if(Muscle.isUpperFront(itr_muscle.getId_ubication_overhead(), itr_muscle.getId_ubication_front())){
                upper_right += force.getMean() * itr_muscle.getWorking_level() / 100.0f;
                i_ubi[1]++;
            }
            if(Muscle.isLowerBack(itr_muscle.getId_ubication_overhead(), itr_muscle.getId_ubication_front())){
                bottom_left += force.getMean() * itr_muscle.getWorking_level() / 100.0f;
                i_ubi[2]++;
            }
            if(Muscle.isLowerFront(itr_muscle.getId_ubication_overhead(), itr_muscle.getId_ubication_front())){
                bottom_right += force.getMean() * itr_muscle.getWorking_level() / 100.0f;
                i_ubi[3]++;
            }
            force.setMean_upper_left(upper_left == 0 ? upper_left: upper_left/i_ubi[0]);
            force.setMean_upper_right(upper_right == 0 ? upper_right: upper_right/i_ubi[1]);
            force.setMean_bottom_left(bottom_left == 0 ? bottom_left: bottom_left/i_ubi[2]);
            force.setMean_bottom_right(bottom_right == 0 ? bottom_right: bottom_right/i_ubi[3]);
        }
    }

    /**
     * Same weighting as the instance version, but on the Force passed in, and it writes the four
     * averages once after the loop.
     */
    public static void setMeanUbication(List<Muscle> muscles, Force force){
        int[] i_ubi = new int[4];
        float upper_left = 0, upper_right = 0, bottom_left = 0, bottom_right = 0;
        for(Muscle itr_muscle : muscles){
            if(Muscle.isUpperBack(itr_muscle.getId_ubication_overhead(), itr_muscle.getId_ubication_front())){
                upper_left += force.getMean() * itr_muscle.getWorking_level() / 100.0f;
                i_ubi[0]++;
            }
            if(Muscle.isUpperFront(itr_muscle.getId_ubication_overhead(), itr_muscle.getId_ubication_front())){
                upper_right += force.getMean() * itr_muscle.getWorking_level() / 100.0f;
                i_ubi[1]++;
            }
            if(Muscle.isLowerBack(itr_muscle.getId_ubication_overhead(), itr_muscle.getId_ubication_front())){
                bottom_left += force.getMean() * itr_muscle.getWorking_level() / 100.0f;
                i_ubi[2]++;
            }
            if(Muscle.isLowerFront(itr_muscle.getId_ubication_overhead(), itr_muscle.getId_ubication_front())){
                bottom_right += force.getMean() * itr_muscle.getWorking_level() / 100.0f;
                i_ubi[3]++;
            }
        }
        // A region with no muscles keeps a sum of 0 and skips the division, which would otherwise
        // be float 0/0 and give NaN.
        upper_left = upper_left == 0 ? upper_left: upper_left/i_ubi[0];
        upper_right = upper_right == 0 ? upper_right: upper_right/i_ubi[1];
        bottom_left = bottom_left == 0 ? bottom_left: bottom_left/i_ubi[2];
        bottom_right = bottom_right == 0 ? bottom_right: bottom_right/i_ubi[3];
        force.setMean_upper_left(upper_left);
        force.setMean_upper_right(upper_right);
        force.setMean_bottom_left(bottom_left);
        force.setMean_bottom_right(bottom_right);
    }

    /**
     * Stores raw weighted sums, not averages, and adds the per-region muscle counts into the
     * caller's i_ubi. That array needs at least four elements, and counts from repeated calls add
     * up.
     */
    public static void setForceForUbication(List<Muscle> muscles, Force force, int[] i_ubi){
        float upper_left = 0, upper_right = 0, bottom_left = 0, bottom_right = 0;
        for(Muscle itr_muscle : muscles) {
            if (Muscle.isUpperBack(itr_muscle.getId_ubication_overhead(), itr_muscle.getId_ubication_front())) {
                upper_left += force.getMean() * itr_muscle.getWorking_level() / 100.0f;
                i_ubi[0]++;
            }
            if (Muscle.isUpperFront(itr_muscle.getId_ubication_overhead(), itr_muscle.getId_ubication_front())) {
                upper_right += force.getMean() * itr_muscle.getWorking_level() / 100.0f;
                i_ubi[1]++;
            }
            if (Muscle.isLowerBack(itr_muscle.getId_ubication_overhead(), itr_muscle.getId_ubication_front())) {
                bottom_left += force.getMean() * itr_muscle.getWorking_level() / 100.0f;
                i_ubi[2]++;
            }
            if (Muscle.isLowerFront(itr_muscle.getId_ubication_overhead(), itr_muscle.getId_ubication_front())) {
                bottom_right += force.getMean() * itr_muscle.getWorking_level() / 100.0f;
                i_ubi[3]++;
            }
        }

        force.setUpper_left(upper_left);
        force.setUpper_right(upper_right);
        force.setBottom_left(bottom_left);
        force.setBottom_right(bottom_right);
    }

    /**
     * Treats pos_actual_round as an index into all entries flattened in set order. Earlier whole
     * sets get Set.STATE_FINISH with entry state 4; the set holding the position gets
     * STATE_ACTUAL, its earlier entries 4 and the current entry 2. With set sizes 3 and 2 and
     * position 5, set 0 finishes and the position becomes 2, so set 1 entry 0 gets 4 and entry 1
     * gets 2. The result is isWorkoutFinish, not whether a current entry was found.
     */
    public boolean setActualExercise(boolean startFromFirst){
        int actual_round = pos_actual_round;
        int totalExercise = getList_set().size();
        if(totalExercise == 0) return false;
        if(!startFromFirst) {
            int i = 0, count_exer = list_set.size();
            for (; i < count_exer; i++) {
                // When the position is past every entry, all sets end up finished and no entry is
                // marked current.
                if (actual_round > list_set.get(i).getList().size()) { // poso el estado a finalitzat
                    list_set.get(i).setState(Set.STATE_FINISH);
                    final int count_exer_i = list_set.get(i).getList().size();
                    for (int j = 0; j < count_exer_i; j++) {
                        list_set.get(i).getList().get(j).setState(4);
                    }
                    actual_round -= list_set.get(i).getList().size();
                } else if (actual_round <= list_set.get(i).getList().size()) { // posem l'start i el turn
                    list_set.get(i).setState(Set.STATE_ACTUAL);
                    int count_exercise = 0;
                    while (count_exercise < actual_round - 1) {
                        list_set.get(i).getList().get(count_exercise).setState(4);
                        count_exercise++;
                    }
                    list_set.get(i).getList().get(actual_round - 1).setState(2);
                    break;
                }
            }
        }
        else{//set al primer
            // Marks only the first set and its first entry, so that set must hold at least one
            // entry; no other entry state is changed.
            getList_set().get(0).setState(Set.STATE_ACTUAL);
            getList_set().get(0).getList().get(0).setState(2);
        }

        return isWorkoutFinish();
    }

    //estat de si ja existeix un iniciat
    public boolean existOneRegister(){
        // True once the position has moved past the first exercise, i.e. advanceStep has run at
        // least once or a stored position was restored.
        if(pos_actual_round > 1) return true;
        else return false;
    }

    public boolean isWorkoutComplete(){
        // Independent of state: with 4 exercises, position 5 reports complete even if advanceStep
        // was given a different count.
        if(pos_actual_round > count_exercises) return true;
        return false;
    }

    /* GETTERS */
    public boolean isWorkoutUnilateral(){
        return mode == MODE_UNILATERAL;
    }
    public List<Set> getList_set() {
        return list_set;
    }

    public String getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getId_table() {
        return id_table;
    }

    public void setId_table(int id_table) {
        this.id_table = id_table;
    }

    public int getId_workout() {
        return id_workout;
    }

    public void setId_workout(int id_workout) {
        this.id_workout = id_workout;
    }

    public int getPos_actual_round() {
        return pos_actual_round;
    }

    public int getPos_actual_serie() {
        return pos_actual_serie;
    }

    public long getTime_workout() {
        return time_workout;
    }

    public void setTime_workout(long time_workout) {
        this.time_workout = time_workout;
    }

    public int getId_session() {
        return id_session;
    }

    public void setId_session(int id_session) {
        this.id_session = id_session;
    }

    public void setPos_actual_round(int pos_actual_round) {
        this.pos_actual_round = pos_actual_round;
    }

    public void setPos_actual_serie(int pos_actual_serie) {
        this.pos_actual_serie = pos_actual_serie;
    }

    public int getNum_serie() {
        return num_serie;
    }

    public void setNum_serie(int num_serie) {
        this.num_serie = num_serie;
    }

    public int getTime_wait() {
        return time_wait;
    }

    public void setTime_wait(int time_wait) {
        this.time_wait = time_wait;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Force getForce() {
        return force;
    }

    public void setForce(Force force) {
        this.force = force;
    }

    public double getDensity() {
        return density;
    }

    public void setDensity(double density) {
        this.density = density;
    }

    public double getFit_mean() {
        return fit_mean;
    }

    public void setFit_mean(double fit_mean) {
        this.fit_mean = fit_mean;
    }

    /**
     * Replacing the list does not update count_exercises, so isWorkoutComplete keeps using the old
     * count.
     */
    public void setList_set(List<Set> list_set) {
        this.list_set = list_set;
    }

    public String getTipus_template() {
        return tipus_template;
    }

    public void setTipus_template(String tipus_template) {
        this.tipus_template = tipus_template;
    }
}
