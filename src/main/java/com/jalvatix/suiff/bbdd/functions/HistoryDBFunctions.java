/*
 * Reads workout history from the local database through OperationsDB's static historyOperations
 * and sessionOperations query objects and folds the returned cursors into history view objects:
 * session lists grouped by period, one session's detail split under exercise headers, all-time
 * versus last-30-day summary measures, per-quadrant force means and evolution series bucketed by a
 * period filter. The query methods call OperationsDB.getInstance(context) before reading those
 * static fields, and most of them take the current user from GlobalVariables.USER. The detail,
 * global and evolution entry points chain the narrower readers further down in a fixed order, and
 * most methods catch any Exception, log it under TAG and return false, null or whatever was
 * collected so far.
 */
package com.jalvatix.suiff.bbdd.functions;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.bbdd.model.Session.SessionUserModel;
import com.jalvatix.suiff.bbdd.sqlite.OperationsDB;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.MathHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.EvolutionMeasureObject;
import com.jalvatix.suiff.object.EvolutionMeasureResumObject;
import com.jalvatix.suiff.object.Filter.HEFObject;
import com.jalvatix.suiff.object.Filter.HWFObject;
import com.jalvatix.suiff.object.Filter.PeriodFilterObject;
import com.jalvatix.suiff.object.Force;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.object.Group.GroupTimeObject;
import com.jalvatix.suiff.object.Group.TimeObject;
import com.jalvatix.suiff.object.Muscle;
import com.jalvatix.suiff.object.User.EvolutionDataObject;
import com.jalvatix.suiff.object.history.HistoryGlobalData;
import com.jalvatix.suiff.object.history.HistoryWorkoutDetail.HistoryExerciseListObject;
import com.jalvatix.suiff.object.history.HistoryWorkoutDetail.HistoryExerciseObject;
import com.jalvatix.suiff.object.history.HistoryWorkoutDetail.HistoryWorkoutDetailObject;
import com.jalvatix.suiff.object.history.HistoryWorkoutGlobal.HistoryMeasureObject;
import com.jalvatix.suiff.object.history.HistoryWorkoutGlobal.HystoryWorkoutGlobalObject;
import com.jalvatix.suiff.object.history.HistoryWorkoutList.HistoryWorkoutListObject;
import com.jalvatix.suiff.object.history.HistoryWorkoutList.HistoryWorkoutObject;
import com.jalvatix.suiff.object.session.Workout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A stateless set of static routines; results travel back only through the mutable arguments and
 * the return values.
 */
public class HistoryDBFunctions {
	
	/**
	 * Log tag given to Log.i in every catch block of the class, taken from the simple class name.
	 */
	static final String TAG = HistoryDBFunctions.class.getSimpleName();

    /**
     * Loads one page of the user's sessions (ini offset, num rows, order and filters go straight
     * to selectHistoryWorkout) and regroups them into list as HistoryWorkoutListObject blocks, one
     * per run of sessions that DateHelper.compareDates places in the same period_range as the
     * block's first session. Returns true when no exception occurred. Whatever refresh_list says,
     * a successful call leaves list holding only this page's blocks, because list is emptied again
     * both when rows arrive and when none arrive.
     */
    public static Boolean getWorkoutHistory(Context context, List<HistoryWorkoutListObject> list, int period_range, boolean refresh_list, String order, int ini, int num, HWFObject filters) {
        Boolean correct = false;

        // This is the only clear that runs before the query, so it is the one still in effect if
        // the query throws.
        if (refresh_list)
            list.clear();

        int user_id = GlobalVariables.USER.getId();
        // Called for its side effect before the static historyOperations field is read; the
        // returned instance is discarded.
        OperationsDB.getInstance(context);

        try {
            List<HistoryWorkoutObject> list_workouts = new ArrayList();
            // Blocks are cut wherever consecutive rows leave the current period, so rows must
            // arrive in date order; the order string is passed to the query unchanged.
            Cursor cursor = OperationsDB.historyOperations.selectHistoryWorkout(user_id, order, ini, num, filters);
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndex("id_session_user"));
                    int id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
                    String mode = cursor.getString(cursor.getColumnIndex("tipus"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    int time = cursor.getInt(cursor.getColumnIndex("time"));
                    int num_serie = cursor.getInt(cursor.getColumnIndex("num_serie"));
                    // Runs a second query per session row to get a side-aware exercise count, so a
                    // page of num rows costs num extra queries.
                    int num_execise = HistoryDBFunctions.getNumExerciseHistory(context, id);
                    String su_created_at = cursor.getString(cursor.getColumnIndex("su_created_at"));
                    String template_tipus = cursor.getString(cursor.getColumnIndex("template_tipus"));

                    list_workouts.add(new HistoryWorkoutObject(id, id_table, name, mode, num_execise, num_serie, time, DateHelper.convertStringToDate(su_created_at), template_tipus));
                } while (cursor.moveToNext());

                // Drops blocks from earlier pages before this page's blocks are added, even when
                // refresh_list was false.
                list.clear();
            }

            cursor.close();

            // Agrupem les sessions per periode
            HistoryWorkoutListObject history;

            if (list_workouts.size() != 0) {
                // The first row's date anchors the first block; last_date changes only when a new
                // block starts.
                Date last_date = list_workouts.get(0).getDate();
                history = new HistoryWorkoutListObject();
                history.setDate(list_workouts.get(0).getDate());

                for (HistoryWorkoutObject item : list_workouts) {
                    // Each session is compared with its block's start date, not with the previous
                    // session: if the range puts day 1 with day 5 but not with day 9, sessions on
                    // days 1, 5 and 9 give blocks {1, 5} and {9}, however close days 5 and 9 are.
                    if (DateHelper.compareDates(item.getDate(), last_date, period_range)) {
                        history.getList_workout().add(item);
                    } else {
                        // Totals are computed just before a block is appended, once its session
                        // list is final.
                        history.setTotalNum();
                        history.setTotalTime();
                        list.add(history);
                        last_date = item.getDate();
                        history = new HistoryWorkoutListObject(last_date);
                        history.getList_workout().add(item);
                    }
                }
                // The last block is still open after the loop and would be lost without this
                // flush.
                history.setTotalNum();
                history.setTotalTime();
                list.add(history);
            } else {
                list.clear();
            }

            // Reached only after grouping finished, so a false result means an exception was
            // caught and logged.
            correct = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
        return correct;
    }
	
	// Funcio que devuelve los sumatorios del global history
	public static Boolean selecSessionsForDate(Context context, HistoryGlobalData dades_global, int user_id, String period){
		Boolean correct = false;
		OperationsDB.getInstance(context);

		try {
			Cursor cursor = OperationsDB.historyOperations.selecSessionsForDate(user_id, period, dades_global.getFirst_day(), dades_global.getLast_day());

			if (cursor.moveToFirst()) {
                int quantity = cursor.getInt(cursor.getColumnIndex("num_workout"));
                int acumulate =  cursor.getInt(cursor.getColumnIndex("num_time"));

                dades_global.setAcumulate(acumulate);
                dades_global.setQuantity(quantity);
			}

			cursor.close();

			correct = true;
		} catch (Exception e) {
			e.printStackTrace();
            Log.i(TAG, e.toString(), e);
		}

		return correct;
	}

    // Funcio que devuelve el detalle de una sesion
    public static Boolean getWorkoutDetailHistory(Context context, HistoryWorkoutDetailObject history_workout){
        Boolean correct = false;
        OperationsDB.getInstance(context);

        try {
            Cursor cursor = OperationsDB.historyOperations.selectHistoryWorkoutForId(history_workout.getId());

            // A freshly returned cursor sits before its first row, so moveToNext lands on the
            // first row; only that row is read.
            if (cursor.moveToNext()) {
                int id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
                String mode = cursor.getString(cursor.getColumnIndex("tipus"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String date = cursor.getString(cursor.getColumnIndex("created_at"));
                int time = cursor.getInt(cursor.getColumnIndex("time"));
                int num_serie = cursor.getInt(cursor.getColumnIndex("num_serie"));
                int num_exercise = cursor.getInt(cursor.getColumnIndex("num_exercise"));
                String state = cursor.getString(cursor.getColumnIndex("state"));
                float mean = cursor.getFloat(cursor.getColumnIndex("force_mean"));
                float max = cursor.getFloat(cursor.getColumnIndex("force_max"));
                float density = cursor.getFloat(cursor.getColumnIndex("density"));
                float fit = cursor.getFloat(cursor.getColumnIndex("fit_mean"));
                int id_session = cursor.getInt(cursor.getColumnIndex("id_session"));
                cursor.getInt(cursor.getColumnIndex("pos_actual_round"));
                String template_tipus = cursor.getString(cursor.getColumnIndex("template_tipus"));

                history_workout.setId_table(id_table);
                history_workout.setMode(mode);
                history_workout.setName(name);
                history_workout.setDate(DateHelper.convertStringToDate(date));
                history_workout.setTime(time);
                history_workout.setNum_series(num_serie);
                history_workout.setNum_exercises(num_exercise);
                history_workout.setState(state);
                history_workout.getForce().setMean(mean);
                history_workout.getForce().setMax(max);
                history_workout.setDensity(density);
                history_workout.setFit_mean(fit);
                history_workout.setId_session(id_session);
                history_workout.setTemplate_tipus(template_tipus);
            }

            cursor.close();

            correct = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return correct;
    }

    // Funcio que devuelve el detalle de una sesion ampliada
    public static boolean getWorkoutHistory(Context context, HistoryWorkoutDetailObject history_workout){
        boolean correct = false;

        try {
            // Must run first: it sets mode and id_session, which the exercise query and the header
            // logic below depend on.
            boolean navbar_correct = getWorkoutDetailHistory(context, history_workout);

            if (navbar_correct) {
                // The session's id_session is passed as the serial argument of the exercise query.
                List<HistoryExerciseObject> history_exercise = getWorkoutExerciseHistory(context, history_workout.getId(), history_workout.getId_session());
                // Replaces the num_exercise value read with the header by getNumExerciseHistory's
                // count, which merges a right/left pair in series 1 into one exercise.
                history_workout.setNum_exercises(getNumExerciseHistory(context, history_workout.getId()));
                // Circuit sessions label the placeholder header with the mode string; other modes
                // use the first exercise's name.
                String header_name = history_workout.getMode().equals("circuit") ? history_workout.getMode() : history_exercise.get(0).getName();

                // Reset because addTotal below accumulates each row's tonnage on top of it;
                // getForceMean only sets mean and the four quadrant values, so this zero survives
                // that call.
                history_workout.getForce().setTotal(0);
                HistoryDBFunctions.getForceMean(context, GlobalVariables.USER.getId(), history_workout.getId(), false, history_workout.getForce());
                // round numbers circuit headers starting at 1; it is also incremented for other
                // modes' headers, which receive type 0 instead.
                int round = 1;
                int time = 0;
                int last_id = 0;
                int last_set = 0;

                // The first row always opens a new header: the circuit branch opens one for any
                // positive set, and otherwise isHeaderVertical is true while last_id and last_set
                // are both 0.
                HistoryExerciseListObject header = new HistoryExerciseListObject(history_workout.getMode(), header_name, round);

                for (HistoryExerciseObject history_exercise_item: history_exercise) {
                    history_workout.getForce().addTotal(history_exercise_item.getTonnage());
                    time += history_exercise_item.getTime();

                    // In circuit mode a rise in set number starts a new round header: sets 1, 1,
                    // 1, 2, 2 open headers at the first and fourth rows, numbered 1 and 2.
                    if (history_workout.getMode().equals("circuit") && history_exercise_item.getSet() > last_set) {
                        header = new HistoryExerciseListObject(history_workout.getMode(), history_exercise_item.getName(), round);
                        history_workout.getList().add(header);
                        round++;
                    } else if (isHeaderVertical(history_workout.getMode(), history_exercise_item, last_id, last_set) ||
                            history_workout.getMode().equals("only_exercise") || (history_workout.getMode().equals("unilateral") &&
                                    (last_set == 0 || history_exercise_item.getSet() < last_set))) {
                        // Other modes open a header when isHeaderVertical says so, on every row in
                        // only_exercise mode, and in unilateral mode on the first row or whenever
                        // the set number drops, as with sets 1, 2, 3, 1 where the fourth row
                        // starts the next exercise.
                        int type = 0;

                        if (history_exercise_item.getSide().equals("both")) {
                            header_name = history_exercise_item.getName();
                        } else {
                            // Sided rows lose the last four characters of their stored name so
                            // both sides share one label; a 12-character name keeps its first 8,
                            // and a name shorter than four characters makes substring throw,
                            // ending the method with false.
                            header_name = history_exercise_item.getName().substring(0, history_exercise_item.getName().length()-4);
                        }

                        header = new HistoryExerciseListObject(history_workout.getMode(), header_name, type);
                        history_workout.getList().add(header);
                        round++;
                    }

                    // In circuit mode each row keeps its own name, trimmed the same way for sided
                    // rows; in the other modes header_name still holds the header's label, so
                    // every row under a header is copied with that label.
                    if (history_workout.getMode().equals("circuit")) {
                        if (history_exercise_item.getSide().equals("both")) {
                            header_name = history_exercise_item.getName();
                        } else {
                            header_name = history_exercise_item.getName().substring(0, history_exercise_item.getName().length()-4);
                        }
                    }

                    // Each row is copied rather than reused so its name can be replaced by
                    // header_name; the other fields are carried over unchanged.
                    header.getList().add(new HistoryExerciseObject(history_exercise_item.getId(), history_exercise_item.getId_table(),
                            history_exercise_item.getId_exercise(), header_name, history_exercise_item.getNum_rep(), history_exercise_item.getForce(),
                            history_exercise_item.getTonnage(), history_exercise_item.getTime(), history_exercise_item.getOrder(), history_exercise_item.getSet(),
                            history_exercise_item.getSide(), history_exercise_item.getDate()));

                    // These values drive the header decisions for the next row, so they are
                    // updated only after the current row has been placed.
                    last_set = history_exercise_item.getSet();
                    last_id = history_exercise_item.getId_exercise();
                }

                // Active time is the sum of the exercise rows' times, kept apart from the
                // session's own time field.
                history_workout.setTime_active(time);

                correct = navbar_correct;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return correct;
    }

    /**
     * Decides whether a row opens a new header. True on the first row (last_id and last_set both
     * 0) and, in vertical mode only, when the row is a different exercise that is not a left side
     * and whose set is no higher than the previous one, or the same exercise with a set no higher
     * than before. With previous exercise 5 at set 3: exercise 7, set 1, right side gives true;
     * the same on the left side gives false; exercise 5 at set 4 gives false.
     */
    private static boolean isHeaderVertical(String mode, HistoryExerciseObject current_item, int last_id, int last_set) {
        boolean correct = false;

        correct = (last_id == 0 && last_set == 0) || (mode.equals("vertical") && ((last_id != current_item.getId_exercise() && !current_item.getSide().equals("left") &&
                current_item.getSet() <= last_set) || (last_id == current_item.getId_exercise() && current_item.getSet() <= last_set)));

        return correct;
    }

    // Funcio que devuelve los ejercicios de una sesion
    public static List<HistoryExerciseObject> getWorkoutExerciseHistory(Context context, int workout_id, int serial){
        List<HistoryExerciseObject> exercises = new ArrayList<>();
        OperationsDB.getInstance(context);

        try {
            Cursor cursor = OperationsDB.historyOperations.selectHistoryWorkoutExercise(workout_id, serial);
            if (cursor.moveToFirst()){
                do {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    int id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
                    int id_exercise = cursor.getInt(cursor.getColumnIndex("id_exercise"));
                    int time = cursor.getInt(cursor.getColumnIndex("time"));
                    int num_rep = cursor.getInt(cursor.getColumnIndex("num_serie"));
                    String force = cursor.getString(cursor.getColumnIndex("force"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    int order = cursor.getInt(cursor.getColumnIndex("position"));
                    int set = cursor.getInt(cursor.getColumnIndex("series"));
                    String side = cursor.getString(cursor.getColumnIndex("side"));
                    String date = cursor.getString(cursor.getColumnIndex("created_at"));

                    // The repetition figure comes from the num_serie column and is stored as a
                    // two-element array whose second slot is 0.
                    int[] num_rep_array = {num_rep, 0};
                    List<Double> num_array = StringHelper.convertStringToListDouble(force, ",");
                    float force_mean = (float)MathHelper.calculateMeanListDouble(num_array);
                    float tonnage = (float)MathHelper.calculateSumListDouble(num_array);

                    exercises.add(new HistoryExerciseObject(id, id_table, id_exercise, name, num_rep_array, force_mean, tonnage, time, order, set, side, DateHelper.convertStringToDate(date)));
                }while (cursor.moveToNext());
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return exercises;
    }

    // Funcio que devuelve los datos basicos del usuario
    public static boolean getWorkoutGlobalHistory(Context context, HystoryWorkoutGlobalObject global_history){
        boolean correct = false;
        int user_id = GlobalVariables.USER.getId();

        try {
            global_history.getList().clear();
            SessionUserModel session_user = new SessionUserModel();
            // Only the first session's created_at is used, as the start of the all-time range; the
            // boolean result is ignored.
            HistoryDBFunctions.getFirstWorkoutUser(context, session_user);

            HistoryGlobalData dades_global = new HistoryGlobalData();
            dades_global.setFirst_day(DateHelper.convertDateToString(session_user.created_at, "yyyy-MM-dd HH:mm:ss"));
            dades_global.setLast_day(DateHelper.getStringDateTime());

            Force force_all = new Force();
            Force force_last_month = new Force();
            // One pass over every exercise_history row fills both the all-time and the 30-day
            // totals and means.
            HistoryDBFunctions.getGlobalForce(context, user_id, force_all, force_last_month);

            // Assignem
            dades_global.setAcumulate(force_all.getTotal());
            dades_global.setMean(force_all.getMean());

            HistoryGlobalData dades_global_month = new HistoryGlobalData();
            dades_global_month.setAcumulate(force_last_month.getTotal());
            dades_global_month.setMean(force_last_month.getMean());
            dades_global_month.setFirst_day(DateHelper.convertDateToString(DateHelper.getLastDate(3, 1, DateHelper.getData())));
            dades_global_month.setLast_day(DateHelper.getStringDateTime());

            // Percentage change of the recent mean against the all-time mean: 40 all-time and 50
            // recent give (50 - 40) / 40 * 100 = 25.
            float percent_average = (dades_global_month.getMean() - dades_global.getMean()) / dades_global.getMean() * 100;

            global_history.getForce().setLast_month(percent_average);
            // The tonnage measure compares accumulated totals rather than the means used just
            // above.
            HistoryMeasureObject measure_object_force = getForceHistoryMeasureObject(context, dades_global, dades_global_month);
            global_history.getList().add(measure_object_force);

            global_history.getForce().setMean(force_all.getMean());
            global_history.getForce().setUpper_left(force_all.getMean_upper_left());
            global_history.getForce().setUpper_right(force_all.getMean_upper_right());
            global_history.getForce().setBottom_left(force_all.getMean_bottom_left());
            global_history.getForce().setBottom_right(force_all.getMean_bottom_right());

            // getGlobalData returns null when its query yields no row; the next setter would then
            // throw and the whole method returns false.
            HistoryGlobalData dades_global_all_time = getGlobalData(context, user_id, "session_user", "time", false, "", "");

            dades_global_all_time.setFirst_day(DateHelper.convertDateToString(session_user.created_at, "yyyy-MM-dd HH:mm:ss"));
            dades_global_all_time.setLast_day(DateHelper.getStringDateTime());
            // Only this object's accumulated value is read later, so its day range is never set.
            HistoryGlobalData dades_global_last_month = getGlobalData(context, user_id, "session_user", "time", true, "", "");
            HistoryMeasureObject measure_object_time = getTotalTimeHistoryMeasureObject(context, dades_global_all_time, dades_global_last_month);

            global_history.getList().add(measure_object_time);

            // Queries exercise_history time itself and relates it to the all-time session total
            // obtained above.
            HistoryMeasureObject measure_object = getActiveTimeHistoryMeasureObject(context, user_id, dades_global_all_time, dades_global_last_month);
            global_history.getList().add(measure_object);

            correct = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return correct;
    }

    /**
     * Reads one aggregate row (sum, count, max, min) for the user: from the session_user aggregate
     * query when table is "session_user", otherwise from the exercise_history aggregate query,
     * which alone uses session_name and exercise_name. order and last_month go straight to the
     * query. Returns null when the query yields no row or throws.
     */
    public static HistoryGlobalData getGlobalData(Context context, int user_id, String table, String order, boolean last_month, String session_name, String exercise_name) {
        HistoryGlobalData data = null;

        OperationsDB.getInstance(context);
        try {
            Cursor cursor = null;
            if (table.equals("session_user")) {
                cursor = OperationsDB.historyOperations.selectGlobalSessionUserMean(user_id, order, last_month);
            } else {
                cursor = OperationsDB.historyOperations.selectGlobalExerciseHistoryMean(user_id, order, last_month, session_name, exercise_name);
            }

            if (cursor.moveToNext()) {
                float acumulate = (float)cursor.getDouble(cursor.getColumnIndex("sum"));
                int num = cursor.getInt(cursor.getColumnIndex("count"));
                String day_max = cursor.getString(cursor.getColumnIndex("max"));
                String day_min = cursor.getString(cursor.getColumnIndex("min"));

                // The constructor takes the earliest value before the latest: min goes third, max
                // fourth.
                data = new HistoryGlobalData(acumulate, num, day_min, day_max);
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return data;
    }

    /**
     * Sets force's overall mean and four quadrant means from the user's exercise_history rows,
     * with last_week and last_month passed to the query. Each row's force string yields a value
     * (convertStringNumberToFloat) and a count of forces (getNumForces), both split on commas. The
     * four Muscle tests are independent, so one row can add to several quadrants.
     */
    public static void getForceDataUbication(Context context, int user_id, int last_week, Boolean last_month, Force force) {
        OperationsDB.getInstance(context);
        int[] num_times = new int[5];
        List<Integer> exercise_list = new ArrayList<Integer>();

        try {
            Cursor cursor = OperationsDB.historyOperations.selectEveryExerciseHistoryForce(user_id, last_week, last_month);

            float a_up = 0;
            float a_down = 0;
            float b_up = 0;
            float b_down = 0;
            float total = 0;
            if (cursor.moveToFirst()) {
                int serial_id = 0;
                do {
                    int id_exercise = cursor.getInt(cursor.getColumnIndex("id_exercise"));
                    int serial_actual = cursor.getInt(cursor.getColumnIndex("series"));
                    String force_exercise = cursor.getString(cursor.getColumnIndex("force"));
                    float eh_force = StringHelper.convertStringNumberToFloat(force_exercise, ",");
                    int num_force = StringHelper.getNumForces(force_exercise, ",");

                    // A row enters the overall total only when its series differs from the
                    // previous row's; consecutive rows with the same series still add to the
                    // quadrants. serial_id starts at 0, so the first row counts unless its series
                    // is 0.
                    if (serial_actual != serial_id) {
                        exercise_list.add(id_exercise);
                        num_times[4] += num_force;
                        total += eh_force;
                    }

                    serial_id = serial_actual;

                    int working_level = cursor.getInt(cursor.getColumnIndex("working_level"));
                    int ubication_overhead = cursor.getInt(cursor.getColumnIndex("id_ubication_overhead"));
                    int ubication_front = cursor.getInt(cursor.getColumnIndex("id_ubication_front"));

                    // Quadrant sums scale force by working_level as a percentage: a force of 200
                    // at level 50 adds 100, while the count grows by the row's full number of
                    // forces.
                    if (Muscle.isUpperBack(ubication_overhead, ubication_front)) {
                        a_up += (eh_force * working_level / 100);
                        num_times[0] += num_force;
                    }
                    if (Muscle.isUpperFront(ubication_overhead, ubication_front)) {
                        b_up += (eh_force * working_level / 100);
                        num_times[1] += num_force;
                    }
                    if (Muscle.isLowerBack(ubication_overhead, ubication_front)) {
                        a_down += (eh_force * working_level / 100);
                        num_times[2] += num_force;
                    }
                    if (Muscle.isLowerFront(ubication_overhead, ubication_front)) {
                        b_down += (eh_force * working_level / 100);
                        num_times[3] += num_force;
                    }
                } while (cursor.moveToNext());
            }

            // Calcul del mean
            force.setUpper_left(a_up / num_times[0]);
            // Each mean divides a scaled sum by a count of forces; a quadrant no row reached gives
            // 0/0, which Java float division turns into NaN rather than an exception.
            force.setUpper_right(b_up / num_times[1]);
            force.setBottom_left(a_down / num_times[2]);
            force.setBottom_right(b_down / num_times[3]);
            force.setMean(total / num_times[4]);

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
    }

    /**
     * Averages session_user force values over one session (workout_id non-zero, matched on id) or
     * all the user's sessions (workout_id 0, matched on id_user), with last_month passed to the
     * query. The overall mean divides the sum of positive force_mean values by the number of rows,
     * zero rows included; each quadrant divides only over rows where it is positive. force_mean
     * 10, 0, 20 gives 30 / 3 = 10; upper_back 6, 0, 0 gives 6 / 1 = 6. Total is not touched.
     */
    public static void getForceMean(Context context, int user_id, int workout_id, Boolean last_month, Force force) {
        OperationsDB.getInstance(context);

        String clause = workout_id == 0 ? "id_user" : "id";
        int id = workout_id == 0 ? user_id : workout_id;

        try {
            // num_times holds one count per quadrant; num holds the overall sum at index 0 and
            // quadrant sums at 1 to 4, so num[k] pairs with num_times[k - 1].
            int[] num_times = new int[] {0, 0, 0, 0};
            float[] num = new float[] {0, 0, 0, 0, 0};

            Cursor cursor = OperationsDB.sessionOperations.selectSessionUser(id, clause, last_month);
            if (cursor.moveToFirst()) {
                do {
                    float force_mean = cursor.getFloat(cursor.getColumnIndex("force_mean"));
                    float force_mean_upper_back = cursor.getFloat(cursor.getColumnIndex("force_mean_upper_back"));
                    float force_mean_upper_front = cursor.getFloat(cursor.getColumnIndex("force_mean_upper_front"));
                    float force_mean_lower_back = cursor.getFloat(cursor.getColumnIndex("force_mean_lower_back"));
                    float force_mean_lower_front = cursor.getFloat(cursor.getColumnIndex("force_mean_lower_front"));

                    num[0] += force_mean > 0 ? force_mean : 0;
                    if (force_mean_upper_back > 0) {
                        num[1] += force_mean_upper_back;
                        num_times[0]++;
                    }
                    if (force_mean_upper_front > 0) {
                        num[2] += force_mean_upper_front;
                        num_times[1]++;
                    }
                    if (force_mean_lower_back > 0) {
                        num[3] += force_mean_lower_back;
                        num_times[2]++;
                    }
                    if (force_mean_lower_front > 0) {
                        num[4] += force_mean_lower_front;
                        num_times[3]++;
                    }
                } while (cursor.moveToNext());
            }

            // With no rows, this division by getCount() and the quadrant divisions are all 0/0,
            // giving NaN in float arithmetic.
            force.setMean(num[0] / cursor.getCount());
            // Back columns feed the left setters and front columns the right ones, the same
            // mapping getFirstWorkoutUser uses.
            force.setUpper_left(num[1] / num_times[0]);
            force.setUpper_right(num[2] / num_times[1]);
            force.setBottom_left(num[3] / num_times[2]);
            force.setBottom_right(num[4] / num_times[3]);

            cursor.close();
        }  catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }
    }

    /**
     * Builds the tonnage measure. The total formatted by kgOrTonsMetric is split on whitespace
     * into number and unit, so that string must hold a space-separated unit or parts[1] throws and
     * getWorkoutGlobalHistory returns false. The per-day mean is rounded to one decimal and passed
     * through colonToDot. The percentage compares the month's accumulated tonnage with the
     * all-time total: 200 against 1000 gives (200 - 1000) / 1000 * 100 = -80.
     */
    private static HistoryMeasureObject getForceHistoryMeasureObject(Context context, HistoryGlobalData dades_global, HistoryGlobalData dades_global_month) {
        String kg_string = MathHelper.kgOrTonsMetric(context, dades_global.getAcumulate(), 1, GlobalVariables.SETTINGS().isMetric());
        String[] parts = kg_string.split("\\s+");
        String value = parts[0];
        String type = parts[1];
        float mean_for_day = dades_global.getMeanForDays();
        String mean = Float.toString(MathHelper.round(mean_for_day, 1));
                            mean = StringHelper.colonToDot(context, mean);
        String mean_type = context.getString(R.string.kg) + "/" + context.getString(R.string.history_measure_day);
        float average = dades_global_month.getAcumulate() - dades_global.getAcumulate();
        float percent_average = average / dades_global.getAcumulate() * 100;

        return new HistoryMeasureObject(context.getString(R.string.history_measure_tonnage), value, type, mean, mean_type, MathHelper.round(percent_average, 1), 3);
    }

    /**
     * Builds the total-time measure from the all-time session time total: value is the raw
     * accumulated figure and the mean is the per-day mean divided by 60, rounded to one decimal.
     * The month's per-day figure divides its accumulated value by a fixed 30 * 60 = 1800, so 54000
     * gives 30; 30 against 40 all-time then gives -25.
     */
    private static HistoryMeasureObject getTotalTimeHistoryMeasureObject(Context context, HistoryGlobalData dades_global, HistoryGlobalData dades_global_month) {
        float mean_for_day = dades_global.getMeanForDays();
        String value = String.valueOf(dades_global.getAcumulate());
        float mean_for_day_minute = mean_for_day / 60;
        float mean_for_last_month_minute = dades_global_month.getAcumulate() / (30 * 60);
        String mean = Float.toString(MathHelper.round(mean_for_day_minute, 1));
                            mean = StringHelper.colonToDot(context, mean);
        String mean_type = context.getString(R.string.minute) + "/" + context.getString(R.string.history_measure_day);
        String measure_name = context.getString(R.string.history_measure_total_time);
        // Like the tonnage figure, this is the month's daily mean minus the all-time one, divided by
        // the all-time one. For 20 all-time and 25 in the month the result is 25.
        float percent_average = (mean_for_last_month_minute - mean_for_day_minute) / mean_for_day_minute * 100;
        // The unit slot is left empty, unlike the tonnage measure whose unit comes from the
        // formatted total.
        return new HistoryMeasureObject(measure_name, value, "", mean, mean_type, MathHelper.round(percent_average, 1), 3);
    }

    /**
     * Builds the active-time measure from exercise_history time totals, all-time and last month.
     * The mean slot holds active time as a whole-number percentage of all-time session time: 1800
     * of 3600 gives 50. The change compares the month's exercise time with the all-time exercise
     * time, rounded to no decimals. There is no catch here, so a null from getGlobalData or any
     * other exception reaches getWorkoutGlobalHistory's handler.
     */
    private static HistoryMeasureObject getActiveTimeHistoryMeasureObject(Context context, int user_id, HistoryGlobalData dades_global, HistoryGlobalData dades_global_month) {
        HistoryGlobalData last_time = getGlobalData(context, user_id, "exercise_history", "time", false, "", "");
        HistoryGlobalData last_month_time = getGlobalData(context, user_id, "exercise_history", "time", true, "", "");

        String value = String.valueOf(last_time.getAcumulate());
        int percent_active = (int)MathHelper.round(last_time.getAcumulate() * 100 / dades_global.getAcumulate(), 0);
        String mean = Integer.toString(percent_active);
                            mean = StringHelper.colonToDot(context, mean);
        float average = last_month_time.getAcumulate() - last_time.getAcumulate();
        float percent_average = average / last_time.getAcumulate() * 100;

        return new HistoryMeasureObject(context.getString(R.string.history_measure_active_time), value, "", mean,
                context.getString(R.string.history_measure_percent_total), MathHelper.round(percent_average, 0), 3);
    }

    /**
     * Sums every force value across the user's exercise_history rows, with last_week passed to the
     * query; each row's comma-separated values are summed and added. Returns 0 when there are no
     * rows and the partial sum when an exception is caught.
     */
    private static float getGlobalTonnage(Context context, int user_id, boolean last_week) {
        float tonnage_month = 0;
        OperationsDB.getInstance(context);

        try {
            Cursor cursor_global = OperationsDB.historyOperations.selectHistoryExerciseForIdUser(user_id, last_week);
            if (cursor_global.moveToFirst()) {
                do {
                    String eh_force = cursor_global.getString(cursor_global.getColumnIndex("force"));
                    List<Double> force_list = StringHelper.convertStringToListDouble(eh_force, ",");
                    float tonnage = (float)MathHelper.calculateSumListDouble(force_list);
                    tonnage_month += tonnage;
                } while (cursor_global.moveToNext());
            }
            cursor_global.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return tonnage_month;
    }
	
	// Funcio que devuelve el numero real de excercise_history para un id_session (sessionS).
	public static int getRealNumExerciseHistory(Context context, int id_session) {
		int num_exercise = 0;
		try {
			// Obtenim la BBDD per poder fer us d'ella.
			OperationsDB.getInstance(context);

			// Fem la consulta que obte les línies de la taula exercise_history que te el id passat per paràmetre, i contem les línies en questió.
			num_exercise = (int) OperationsDB.historyOperations.countExerciseHistoryForWorkout(id_session);
			
		} catch (Exception e) {
			Log.i(TAG, e.toString(), e);
		}
		
		return num_exercise;
	}

    /**
     * Counts a session's exercises from its exercise_history rows, merging a left row of series 1
     * into an immediately preceding right row. Sides right, left, both, all in series 1, count 2;
     * right then left in series 2 counts 2. A null side makes equals throw, and the count reached
     * so far is returned.
     */
    public static int getNumExerciseHistory(Context context, int id) {
        int num_exercise = 0;
        OperationsDB.getInstance(context);

        try {
            Cursor cursor = OperationsDB.historyOperations.selectHistoryWorkoutExerciseForList(id);
            if (cursor.moveToFirst()){
                boolean next_exercise = false;

                do {
                    int serial = cursor.getInt(cursor.getColumnIndex("series"));
                    String side = cursor.getString(cursor.getColumnIndex("side"));
                    num_exercise++;
                    // Un "left" de la primera serie despres d'un "right" es el mateix exercici
                    if (side.equals("left") && next_exercise && serial == 1) {
                        num_exercise--;
                    }
                    // Only the row directly before matters: a left row after a both or left row
                    // counts as a new exercise.
                    next_exercise = side.equals("right");

                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return num_exercise;
    }

    /**
     * Rebuilds measures_resum as exactly three entries, indexes 0, 1 and 2 with tipus 1, 2 and 3,
     * and fills them for the current user under filters. The helpers' boolean results are ignored,
     * so true means only that no exception reached this method.
     */
    public static boolean getWorkoutEvolutionHistory(Context context, HEFObject filters, List<EvolutionMeasureResumObject> measures_resum) {
        boolean correct = false;
        int user_id = GlobalVariables.USER.getId();

        try {
            measures_resum.clear();
            measures_resum.add(new EvolutionMeasureResumObject(1)); // Tonnage
            measures_resum.add(new EvolutionMeasureResumObject(2)); // Force
            measures_resum.add(new EvolutionMeasureResumObject(3)); // Time

            // Index 0 gets tonnage; indexes 1 (force) and 2 (time) are filled together from one
            // query.
            HistoryDBFunctions.getTonnageData(context, user_id, filters, measures_resum.get(0));
            HistoryDBFunctions.getForceDataSession(context, user_id, filters, measures_resum.get(1), measures_resum.get(2));
            correct = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return correct;
    }

    /**
     * Builds the tonnage series: one EvolutionDataObject per session, with rows sharing an su_id
     * merged through addForce. Only adjacent rows merge, so rows must arrive grouped by session;
     * groupData takes the range end from index 0 and the start from the last index, so they must
     * also come latest first. Zero cleanup and the linear regression run even when no row was
     * found.
     */
    private static boolean getTonnageData(Context context, int user_id, HEFObject filters, EvolutionMeasureResumObject measure_resum) {
        boolean correct = false;
        List<EvolutionDataObject> data_list = new ArrayList<>();

        try {
            // Obtenim la BBDD per poder fer us d'ella.
            OperationsDB.getInstance(context);

            Cursor cursor = OperationsDB.historyOperations.selectTonnageData(user_id, filters);
            if (cursor.moveToFirst()) {
                int last_id_session_user = 0;

                do {
                    int id_session_user = cursor.getInt(cursor.getColumnIndex("su_id"));
                    String force_string = cursor.getString(cursor.getColumnIndex("eh_force"));
                    String date_string = cursor.getString(cursor.getColumnIndex("eh_created_at"));
                    // Force.getForceForString turns the row's force string into a single value.
                    float force = Force.getForceForString(force_string);

                    // last_id_session_user starts at 0, so the first row starts a new entry unless
                    // its su_id is 0.
                    if (id_session_user == last_id_session_user) {
                        data_list.get(data_list.size() - 1).addForce(force);
                    } else {
                        // When period tipus is 3, reading stops at the first row of session num +
                        // 1: with num 5 the sixth distinct su_id ends the loop.
                        if (filters.getPeriod().getTipus() == 3 && data_list.size() == filters.getPeriod().getNum()) {
                            break;
                        } else {
                            data_list.add(new EvolutionDataObject(id_session_user, force, DateHelper.convertStringToDate(date_string)));
                        }
                        last_id_session_user = id_session_user;
                    }

                } while (cursor.moveToNext());

            }

            cursor.close();

            if (data_list.size() > 0) {
                groupData(context, data_list, measure_resum, filters.getPeriod());
                measure_resum.calculateParams(measure_resum.getList());
            }

            measure_resum.cleanZeroValues();
            measure_resum.calculateLinearRegresion();

            correct = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return correct;
    }

    /**
     * Builds the force and time series from one query: each row's force is the mean of its
     * comma-separated values and its time is eh_time. Rows with the same su_id merge into the last
     * entry of both lists, so the two lists grow together and stay aligned by session. The tipus 3
     * cut-off matches getTonnageData.
     */
    private static boolean getForceDataSession(Context context, int user_id, HEFObject filters, EvolutionMeasureResumObject measure_resum_force, EvolutionMeasureResumObject measure_resum_time) {
        boolean correct = false;
        List<EvolutionDataObject> data_list_force = new ArrayList<>();
        List<EvolutionDataObject> data_list_time = new ArrayList<>();

        try {
            // Obtenim la BBDD per poder fer us d'ella.
            OperationsDB.getInstance(context);

            Cursor cursor = OperationsDB.historyOperations.selectForceMeanData(user_id, filters);
            if (cursor.moveToFirst()) {
                int last_id_session_user = 0;

                do {
                    int id_session_user = cursor.getInt(cursor.getColumnIndex("su_id"));
                    String force_string = cursor.getString(cursor.getColumnIndex("eh_force"));
                    int time = cursor.getInt(cursor.getColumnIndex("eh_time"));
                    String date_string = cursor.getString(cursor.getColumnIndex("su_created_at"));
                    Date date = DateHelper.convertStringToDate(date_string);
                    List<Double> force_list = StringHelper.convertStringToListDouble(force_string, ",");
                    // Values 10, 20 and 30 give 60 / 3 = 20; an empty list makes this 0/0, which
                    // is NaN in float arithmetic.
                    float force = (float)MathHelper.calculateSumListDouble(force_list) / force_list.size();
                    if (id_session_user == last_id_session_user) {
                        data_list_force.get(data_list_force.size() - 1).addForce(force);
                        data_list_time.get(data_list_time.size() - 1).addForce(time);
                    } else {
                        if (filters.getPeriod().getTipus() == 3 && data_list_force.size() == filters.getPeriod().getNum()) {
                            break;
                        } else {
                            data_list_force.add(new EvolutionDataObject(id_session_user, force, DateHelper.convertStringToDate(date_string)));
                            data_list_time.add(new EvolutionDataObject(id_session_user, time, date));
                        }
                        last_id_session_user = id_session_user;
                    }

                } while (cursor.moveToNext());

            }

            cursor.close();

            if (data_list_force.size() > 0) {

                // The force entry created by getWorkoutEvolutionHistory has tipus 2, so each
                // session's merged force is replaced by its getMeanForce value before grouping;
                // fillData divides bucket sums by their counts for the same tipus.
                if (measure_resum_force.getTipus() == 2) {
                    for (EvolutionDataObject item: data_list_force) {
                        item.setForce(item.getMeanForce());
                    }
                }

                // Both series are bucketed with the same period, so their bucket lists line up one
                // to one.
                groupData(context, data_list_force, measure_resum_force, filters.getPeriod());
                groupData(context, data_list_time, measure_resum_time, filters.getPeriod());

                measure_resum_force.calculateParams(measure_resum_force.getList());
                measure_resum_time.calculateParams(measure_resum_time.getList());

                for (int i = 0; i < measure_resum_time.getList().size(); i++) {
                    measure_resum_time.getList().get(i).setMeasure_bar(measure_resum_time.getList().get(i).getMeasure_bar());
                    measure_resum_time.getList().get(i).setMeasure_line(measure_resum_time.getList().get(i).getMeasure_line());
                }
            }

            measure_resum_force.cleanZeroValues();
            measure_resum_time.cleanZeroValues();
            measure_resum_force.calculateLinearRegresion();
            measure_resum_time.calculateLinearRegresion();

            correct = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString(), e);
        }

        return correct;
    }

    /**
     * Turns a list whose index 0 holds the latest date into measure_resum entries by period tipus:
     * 3 copies one entry per session, 2 buckets through GroupTimeObject given -1 instead of a date
     * count, 1 and 4 bucket with the number of distinct dates from countDifferentDates. Any other
     * tipus adds nothing. Tipus 1 and 4 read the first and last entries, so list_force must be
     * non-empty.
     */
    private static void groupData(Context context, List<EvolutionDataObject> list_force, EvolutionMeasureResumObject measure_resum, PeriodFilterObject period) {
        double where = DateHelper.countDifferentDates(list_force);

        if (period.getTipus() == 3) {
            int min = 0;

            // Keeps at most period.getNum() entries: with 7 entries and num 5, min is 2 and
            // indices 6 down to 2 are copied, in reverse of list order, each with bar and line set
            // to its force and labelled dd/MM/yyyy.
            if (list_force.size() >= period.getNum()) {
                min = list_force.size() - period.getNum();
            }

            for (int i = list_force.size()-1; i >= min; i--) {
                measure_resum.getList().add(new EvolutionMeasureObject(list_force.get(i).getForce(), list_force.get(i).getForce(), DateHelper.convertDateToString(list_force.get(i).getDate(), "dd/MM/yyyy")));
            }
        } else if (period.getTipus() == 2) {
            GroupTimeObject group_time = new GroupTimeObject(context, period, -1, list_force);
            fillData(group_time, list_force, measure_resum, context);
        } else if (period.getTipus() == 1) {
            boolean date_init_default = false;
            // Missing range ends are taken from the data, start from the last entry masked to
            // MM/yyyy and end from the first entry masked to dd/MM/yyyy, and reset to null after
            // bucketing. getForceDataSession passes one period to two calls, so the reset also
            // lets the second call derive its own defaults.
            if (period.getDate_init() == null) {
                date_init_default = true;
                period.setDate_init(DateHelper.getDateMask(list_force.get(list_force.size() - 1).getDate(), "MM/yyyy"));
            }
            boolean date_end_default = false;
            if (period.getDate_end() == null) {
                date_end_default = true;
                period.setDate_end(DateHelper.getDateMask(list_force.get(0).getDate(), "dd/MM/yyyy"));
            }
            GroupTimeObject group_time = new GroupTimeObject(context, period, where, list_force);
            fillData(group_time, list_force, measure_resum, context);
            if (date_init_default) {
                period.setDate_init(null);
            }
            if (date_end_default) {
                period.setDate_end(null);
            }
        } else if (period.getTipus() == 4) {
            DateHelper.daysBetween(DateHelper.convertDateToString(list_force.get(list_force.size()-1).getDate(), "yyyy-MM-dd") + " 00:00:00",
                    DateHelper.convertDateToString(list_force.get(0).getDate(), "yyyy-MM-dd HH:mm:ss") + " 23:59:59");
            // The range runs from the last entry's date to 23:59:59 on the first entry's day; both
            // ends are cleared afterwards because the filter object is shared across calls.
            period.setDate_init(list_force.get(list_force.size()-1).getDate());
            period.setDate_end(DateHelper.convertStringToDate(DateHelper.convertDateToString(list_force.get(0).getDate(), "yyyy-MM-dd") + " 23:59:59"));
            GroupTimeObject group_time = new GroupTimeObject(context, period, where, list_force);
            fillData(group_time, list_force, measure_resum, context);
            period.setDate_init(null);
            period.setDate_end(null);
        }
    }
    /**
     * Fills measure_resum with one zero entry per group of group_time, then adds each item into
     * the entry of its group. Entry index must equal group position, so measure_resum's list must
     * be empty beforehand. Items are visited from the last index to index 0 while the group cursor
     * only moves forward, so both must run in the same time order.
     */
    private static void fillData(GroupTimeObject group_time, List<EvolutionDataObject> list_force, EvolutionMeasureResumObject measure_resum, Context context) {
        group_time.resetPosition();
        // Creamos la lista de grupos
        for (TimeObject item: group_time.getList()) {
            measure_resum.getList().add(new EvolutionMeasureObject(0, 0, item.getName()));
        }

        // Rellenamos la lista de grupos con los datos
        for(int i = list_force.size()-1; i >= 0; i--) {
            boolean exit_while = false;
            // Advances until the item's group matches; if the item belongs to a group already
            // passed, the loop stops without advancing and the item is skipped. Once the groups
            // run out, remaining items are dropped.
            while (!group_time.isFinishList() && !group_time.isSameGroup(list_force.get(i), context)) {
                exit_while = group_time.isPastGroup(list_force.get(i), context);
                if (!exit_while)
                    group_time.advancePosition();
                else
                    break;
            }

            if (!group_time.isFinishList() && !exit_while) {
                measure_resum.getList().get(group_time.getActual_position()).updateData(list_force.get(i).getForce(), list_force.get(i).getForce());
            }
        }

        // For tipus 2 each bucket becomes an average: if 30 and 50 fell into one bucket with count
        // 2, bar and line become 40; empty buckets stay 0 instead of being divided by zero.
        if (measure_resum.getTipus() == 2) {
            for (EvolutionMeasureObject item: measure_resum.getList()) {
                float force = item.count == 0 ? 0 :item.getMeasure_bar() / item.count;
                item.setMeasure_bar(force);
                item.setMeasure_line(force);
            }
        }
    }

	/**
	 * Copies the user's first session_user row, as selectFirstWorkoutUser returns it, into
	 * session_user, mapping back quadrant columns to left and front to right. With no row the
	 * fields keep their existing values and true is still returned.
	 */
	private static boolean getFirstWorkoutUser(Context context, SessionUserModel session_user) {
		boolean correct = false;

		try {
			int user_id = GlobalVariables.USER.getId();
			OperationsDB.getInstance(context);

			Cursor cursor = OperationsDB.historyOperations.selectFirstWorkoutUser(user_id);

			if (cursor.moveToFirst()) {
				session_user.id = cursor.getInt(cursor.getColumnIndex("id"));
				session_user.id_table = cursor.getInt(cursor.getColumnIndex("id_table"));
				session_user.id_user = user_id;
				session_user.id_session = cursor.getInt(cursor.getColumnIndex("id_sesion"));
				session_user.state = cursor.getString(cursor.getColumnIndex("state"));
				session_user.time = cursor.getInt(cursor.getColumnIndex("time"));
				session_user.name = cursor.getString(cursor.getColumnIndex("name"));
				session_user.force_mean = cursor.getDouble(cursor.getColumnIndex("force_mean"));
				session_user.force_max = cursor.getDouble(cursor.getColumnIndex("force_max"));
				session_user.force_mean_upper_left = cursor.getFloat(cursor.getColumnIndex("force_mean_upper_back"));
				session_user.force_mean_upper_right = cursor.getFloat(cursor.getColumnIndex("force_mean_upper_front"));
				session_user.force_mean_bottom_left = cursor.getFloat(cursor.getColumnIndex("force_mean_lower_back"));
				session_user.force_mean_bottom_right = cursor.getFloat(cursor.getColumnIndex("force_mean_lower_front"));
				session_user.density = cursor.getFloat(cursor.getColumnIndex("density"));
				session_user.fit_mean = cursor.getFloat(cursor.getColumnIndex("fit_mean"));
				session_user.pos_actual_round = cursor.getInt(cursor.getColumnIndex("pos_actual_round"));
				session_user.pos_actual_serie = cursor.getInt(cursor.getColumnIndex("pos_actual_serie"));

				String created_at = cursor.getString(cursor.getColumnIndex("created_at"));
				String updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
				// Both timestamps are parsed into SQL dates; getWorkoutGlobalHistory formats
				// created_at back as yyyy-MM-dd HH:mm:ss for its range start.
				session_user.created_at = DateHelper.convertStringToSqlDate(created_at);
				session_user.updated_at = DateHelper.convertStringToSqlDate(updated_at);
			}

			cursor.close();

			correct = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, e.toString(), e);
		}

		return correct;
	}
	
	// Funcio que devuelve la fuerza media total y la media por cuadrantes de todos los ejercicios realizados
	private static boolean getGlobalForce(Context context, int user_id, Force force_all, Force force_last_month) {
		List<Double> force_average = new ArrayList<>();
		boolean correct = false;
		// Indexes 0 to 3 count quadrant hits, filled by Workout.setForceForUbication; 4 counts all
		// force values and 5 counts force values inside the 30-day window.
		int[] num_times = new int[6];
		Force force_mean = new Force();
		String new_last_day = DateHelper.getStringDateTime();
		
		// Obtenim la BBDD per poder fer us d'ella
		OperationsDB.getInstance(context);
		
		try {
			Cursor cursor_global = OperationsDB.historyOperations.selectExerciseHistory(user_id);

			if (cursor_global.moveToFirst()) {
				float total = 0;
				float a_up = 0;
				float b_up = 0;
				float a_down = 0;
				float b_down = 0;
				float last_month_total = 0;

				do {
					int id_exercise = cursor_global.getInt(cursor_global.getColumnIndex("id_exercise"));
					String eh_force = cursor_global.getString(cursor_global.getColumnIndex("force"));
					String eh_created_at = cursor_global.getString(cursor_global.getColumnIndex("eh_created_at"));

					List<Muscle> exercise_list = ExerciseDBFunctions.getMuscles(context, id_exercise);

					// Guardamos listado de fuerzas por ejercicio
					List<Double> force_list = StringHelper.convertStringToListDouble(eh_force, ",");
					force_average.addAll(force_list);
					// The same Force instance goes through calculateMean and setForceForUbication
					// on every row, and its quadrant getters are read afterwards, so each row's
					// quadrant values join the running sums.
					force_mean.calculateMean(force_list);
					// Anyadimos + 1 por cada ubicacion
					Workout.setForceForUbication(exercise_list, force_mean, num_times);

					// Apliquem el tonatge
					float tonnage = (float)MathHelper.calculateSumListDouble(force_list);
					total += tonnage;
					// The overall mean is per force value, not per row: rows [10, 20] and [30]
					// give 60 / 3 = 20.
					num_times[4] += force_list.size();
					a_up += force_mean.getUpper_left();
					b_up += force_mean.getUpper_right();
					a_down += force_mean.getBottom_left();
					b_down += force_mean.getBottom_right();

					// The window is measured against the time captured when the method started,
					// comparing each row's created_at with it.
					if (DateHelper.daysBetween(eh_created_at, new_last_day) <= 30) {
						last_month_total += tonnage;
						num_times[5] += force_list.size();
					}

				} while (cursor_global.moveToNext());

				// Guardem el nou valor i la mitjana d'aquests valor
				force_all.setTotal(total);
				force_all.setMean(total / (float)num_times[4]);

				// Calcul del mean
				force_all.setMean_upper_left(a_up != 0 ? a_up /(float)num_times[0] : a_up);
				// A zero quadrant sum is stored as 0 directly, so a quadrant with no hits never
				// divides by its zero count.
				force_all.setMean_upper_right(b_up == 0 ? b_up : b_up /(float) num_times[1]);
				force_all.setMean_bottom_left(a_down != 0 ? a_down / (float)num_times[2] : a_down);
				force_all.setMean_bottom_right(b_down != 0 ? b_down / (float)num_times[3] : b_down);

				// With no row inside the window both operands are 0 and float division yields NaN,
				// which then flows into the percentage computed in getWorkoutGlobalHistory.
				float last_month_mean = last_month_total / num_times[5];
				force_last_month.setTotal(last_month_total);
				force_last_month.setMean(last_month_mean);
			}

			cursor_global.close();

			correct = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, e.toString(), e);
		}

		return correct;
	}
}
