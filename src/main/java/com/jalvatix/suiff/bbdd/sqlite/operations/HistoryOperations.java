/*
 * Reads and writes the workout history in SQLite: finished sessions in session_user, one row per
 * recorded series in exercise_history, joined to session, session_exercise, exercise,
 * exercise_diana_muscle and muscle. Most read methods build a SQL string by appending optional
 * clauses in a fixed order (base select, user condition, filters, then group, order and limit) and
 * return the raw Cursor for the caller to iterate and close. Filter objects decide which clauses
 * are added, and the superclass supplies the db helper, context and the clause-building helpers.
 * No state is kept between calls, and the write methods return the row id or the number of
 * affected rows.
 */
package com.jalvatix.suiff.bbdd.sqlite.operations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseHistoryModel;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.LocalHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.Filter.HEFObject;
import com.jalvatix.suiff.object.Filter.HWFObject;

import java.sql.Date;

public class HistoryOperations extends Operations {

    public Cursor selectHistoryWorkout(int id_user, String name, int limit, int offset, HWFObject workoutFilterObject) {

        String query = "select su.id id_session_user, s.id, su.id_table, su.name, su.time, su.created_at as su_created_at, s.tipus, s.num_serie, s.template_tipus " +
                "from session_user as su " +
                "left join session as s on su.id_sesion = s.id " +
                "left join session_exercise as se on se.id_session = s.id ";

        // Only sessions in state 'finish' are listed, so sessions still in progress never appear
        // in the history.
        query += "where su.id_user = "+id_user+"  and su.state = 'finish' ";

        String[] selectionArgs = null;
        if (name != null){
            // The search text is sent as a bound argument, not spliced into the SQL. The column
            // expression goes through replaceAccent so that it can be compared with the
            // accent-stripped, lower-cased pattern built on the next line.
            query += "AND ( " + replaceAccent("su.name") + " LIKE ?) ";
            // Example: a name of "  Pierna " becomes the argument "%pierna%", which matches any
            // session name containing that text.
            selectionArgs = new String[]{ "%" + StringHelper.stripAccents(name.trim().toLowerCase()) + "%" };
        }

        // Period type 1 is an explicit range. Either end may be null, and a null end leaves that
        // side open.
        if (workoutFilterObject.getPeriod().getTipus()==1) {
            if (workoutFilterObject.getPeriod().getDate_init() != null) {
                // The start date is widened to 00:00:00 and the end date to 23:59:59, so both
                // boundary days are included in full.
                query += "and su.created_at >= Datetime('" + DateHelper.convertDateToString(workoutFilterObject.getPeriod().getDate_init(),"yyyy-MM-dd") + " 00:00:00') ";
            }
            if (workoutFilterObject.getPeriod().getDate_end() != null) {
                query += "and su.created_at <= Datetime('" + DateHelper.convertDateToString(workoutFilterObject.getPeriod().getDate_end(),"yyyy-MM-dd") + " 23:59:59') ";
            }
        } else if (workoutFilterObject.getPeriod().getTipus() == 2){
            // Period type 2 means "the last N units": getLastDate receives getNum()-1 as its
            // count, so for a num of 3 it is passed 2.
            java.util.Date date = DateHelper.getLastDate(workoutFilterObject.getPeriod().getUnit_time(),workoutFilterObject.getPeriod().getNum()-1,null);
            query += "and su.created_at >= Datetime('" + DateHelper.convertDateToString(date, "yyyy-MM-dd") + " 00:00:00') ";
        }

        if (workoutFilterObject.getContent().getTipus() == 1) {
            // Content type 1 restricts the list to sessions of one template, matched by
            // su.id_sesion.
            query += "and su.id_sesion = " + workoutFilterObject.getContent().getId() + " ";
        }


        if (workoutFilterObject.getType_workout() != 1) {
            // A type_workout of 1 adds no condition. Any other value adds a fragment built on
            // alias s, and that fragment must end in whitespace because "group by" is appended
            // right after it.
            query += "and " + getFilterTipusWorkout(workoutFilterObject.getType_workout(), "s");
        }

        query += "group by su.id, su.id_table, s.id, su.name, su.time, su.created_at, s.tipus, s.num_serie ";

        query += "order by su.created_at DESC ";

        // The limit is appended last; SQLite requires it after the order by.
        query += "limit "+ limit;

        return db.getReadableDatabase().rawQuery(query, selectionArgs);
    }

    /**
     * Returns a single row holding the count of the user's sessions and the sum of their time in
     * the half-open range [data_init, data_end). Unlike selectHistoryWorkout, it has no state
     * filter.
     */
    public Cursor selecSessionsForDate(int id_user, String name, String data_init, String data_end) {

        // The bounds are compared as text, so the caller must pass them in the same format as
        // created_at. With no matching rows, COUNT gives 0 and SUM gives NULL.
        String query = "select COUNT (su.id ) num_workout, SUM (su.time ) num_time " +
                "from session_user as su " +
                "where su.id_user = " + id_user +" and su.created_at>='"+data_init+"' and su.created_at<'"+data_end+"' ";


        String[] selectionArgs = null;
        if (name != null) {
            query += "AND ( " + replaceAccent("su.name") + " LIKE ?) ";
            selectionArgs = new String[]{ "%" + StringHelper.stripAccents(name.trim().toLowerCase()) + "%" };
        }

        return db.getReadableDatabase().rawQuery(query, selectionArgs);
    }




    /**
     * Loads one session_user row with its session data. num_exercise counts the session_exercise
     * rows of the linked session, and is 0 when no session is linked, because COUNT skips the
     * NULLs the left join produces.
     */
    public Cursor selectHistoryWorkoutForId(int id_session_user){

        String query = "select su.id, su.id_table, su.name, su.state, su.force_mean, su.force_max, su.density, su.fit_mean, su.time, su.pos_actual_round, su.id_user, su.created_at, s.tipus, s.num_serie, s.template_tipus, s.id id_session, " +
                "COUNT (se.id_exercise ) num_exercise " +
                "from session_user as su " +
                "left join session as s on su.id_sesion = s.id " +
                "left join session_exercise as se on se.id_session = s.id ";
        query += " where su.id = "+id_session_user+" ";

        query += " group by su.id, su.id_table, su.name, su.state, su.force_mean, su.force_max, su.density, su.fit_mean, su.time, su.created_at, s.tipus, s.num_serie, s.id ";

        query += " order by su.created_at DESC";

        return db.getReadableDatabase().rawQuery(query, null);
    }



    /**
     * Lists the recorded series of one session_user in exercise position order, with the exercise
     * name in the current app language. The id_session condition on session_exercise drops any
     * history row whose session_exercise is missing or belongs to another session.
     */
    public Cursor selectHistoryWorkoutExercise(int id_session_user, int id_session){

        // The exercise name is taken from exercise_translation in the current language
        String query = "select eh.id, eh.id_table, eh.num_serie, eh.time, eh.force, " +
                "se.id_exercise, eh.created_at, se.position, se.series, " +
                "e.side, " +
                "( select et.txt from exercise_translation et where se.id_exercise = et.id_exercise and tipus = 'name' and et.lang = '"+ LocalHelper.getLanguage(context)+"') name " +
                "from exercise_history as eh " +
                "left join session_exercise as se on eh.id_sesion_exercise= se.id " +
                "left join exercise as e on se.id_exercise= e.id_table " +
                "where eh.id_session_user = "+id_session_user+" and se.id_session = "+id_session+" order by se.position";

        // If no translation exists for the language returned by LocalHelper, the correlated
        // subquery leaves name as NULL for that row.
        return db.getReadableDatabase().rawQuery(query, null);
    }

    /**
     * Counts the history rows of a session_user that resolve to an exercise. count(e.id) skips
     * rows whose exercise lookup failed, so the result can be lower than
     * countExerciseHistoryForWorkout.
     */
    public Cursor countHistoryWorkoutExercise(int id_session_user, boolean entrenaments){

        String query = "select count(e.id)  num_exercise " +
                "from exercise_history as eh " +
                "left join session_exercise as se on eh.id_sesion_exercise= se.id " +
                "left join exercise as e on se.id_exercise= e.id_table " +
                "where eh.id_session_user = "+id_session_user+" ";
        // With entrenaments set, only rows whose session_exercise has series equal to 1 are
        // counted.
        if (entrenaments){ query += "and se.series = 1 "; }
        query += "order by se.position";

        return db.getReadableDatabase().rawQuery(query, null);
    }

    public long countExerciseHistoryForWorkout(int id_session_user){

        String whereClause = String.format("%s=?", "id_session_user");
        String[] whereArgs = { Integer.toString(id_session_user) };

        // Counts every exercise_history row of the session_user, with no joins, so rows are
        // counted even when their session_exercise or exercise is missing.
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "exercise_history", whereClause, whereArgs);

    }

    /**
     * Same columns as selectHistoryWorkoutExercise, without the translated name. series <= 1 keeps
     * single-series entries, and rows with no matching session_exercise drop out because NULL <= 1
     * is not true.
     */
    public Cursor selectHistoryWorkoutExerciseForList(int id_session_user){

        String query = "select eh.id, eh.id_table, eh.num_serie, eh.time, eh.force, " +
                "se.id_exercise, eh.created_at, se.position, se.series, " +
                "e.side " +
                "from exercise_history as eh " +
                "left join session_exercise as se on eh.id_sesion_exercise= se.id " +
                "left join exercise as e on se.id_exercise= e.id_table " +
                "where eh.id_session_user = "+id_session_user+" and se.series <= 1 order by se.position";



        return db.getReadableDatabase().rawQuery(query, null);
    }

    /**
     * Returns every column of both session_user and exercise_history for each series the user
     * recorded. Both tables have id and created_at, so those names appear twice in the cursor.
     */
    public Cursor selectHistoryExerciseForIdUser(int id_user,boolean limit){
        String whereClause= String.format("su.%s=?", "id_user");
        String[] whereArgs = { Integer.toString(id_user) };
        // With limit set, the 30-day window starts at local midnight of the day 30 days back:
        // date() yields a 'YYYY-MM-DD' string, which is compared as text against created_at.
        if (limit){whereClause=String.format("su.%s=? AND su.%s>= date('now','localtime', '-30 day')","id_user","created_at");}
        String table = "session_user as su JOIN exercise_history as eh ON su.id = eh.id_session_user";

        return db.getReadableDatabase().query(
                table,
                null,
                whereClause,
                whereArgs,
                null,
                null,
                null);
    }

    public Cursor selectExerciseHistory(int id_user){
        // created_at is aliased to eh_created_at so it is not confused with
        // session_user.created_at from the join.
        String[] columns = {"id_exercise","force","eh.created_at as eh_created_at"};
        String whereClause= String.format("su.%s=?", "id_user");
        String[] whereArgs = { Integer.toString(id_user) };

        String table = "session_user as su " +
                "JOIN exercise_history as eh ON su.id = eh.id_session_user" +
                " JOIN session_exercise as se ON se.id = eh.id_sesion_exercise";

        return db.getReadableDatabase().query(
                table,
                columns,
                whereClause,
                whereArgs,
                null,
                null,
                null);
    }


    /**
     * Gives sum and count of one session_user column, from which the caller can derive a mean,
     * plus the first and last created_at. COUNT skips NULL values, so rows with an empty field do
     * not lower the mean. field is pasted into the SQL and must be a column of session_user.
     */
    public Cursor selectGlobalSessionUserMean(int id_user,String field,boolean limit30){
        String whereClause= String.format("%s=?", "id_user");
        String[] whereArgs = { Integer.toString(id_user) };
        // The window matches selectHistoryExerciseForIdUser: from local midnight 30 days back,
        // compared as text.
        if (limit30){whereClause=String.format("%s=? AND %s>= date('now','localtime', '-30 day')","id_user","created_at");}
        String[] columns = {
            "sum("+field+") sum",
            "count("+field+") count",
            "max(created_at) max",
            "min(created_at) min",
        };

        return db.getReadableDatabase().query(
            "session_user",
            columns,
            whereClause,
            whereArgs,
            null,
            null,
            null);
    }

    /**
     * Aggregates one exercise_history column for the user, optionally limited to exercises that
     * work a muscle at a given body location. body and side must be non-null because equals is
     * called on both.
     */
    public Cursor selectGlobalExerciseHistoryMean(int id_user,String field30,boolean limit30,String body,String side) {
        String[] columns = {
            "sum(eh." + field30 + ") sum",
            "count(eh." + field30 + ") count",
            "max(eh.created_at) max",
            "min(eh.created_at) min",
        };

        String whereClause;
        String table = "session_user as su JOIN exercise_history as eh ON su.id = eh.id_session_user";
        // An empty body or an empty side turns the muscle filter off, and the plain two-table join
        // is used.
        if (body.equals("") || side.equals("")) {
            if (limit30) {
                whereClause = String.format("su.%s=? AND su.%s>= date('now','localtime', '-30 day')", "id_user", "created_at");
            } else {
                whereClause = String.format("su.%s=?", "id_user");
            }
        }else {
            // These joins repeat an exercise_history row once for each matching muscle of its
            // exercise, so such a row adds its value to sum and count more than once.
            table +=" JOIN session_exercise as se ON se.id = eh.id_sesion_exercise";
            table +=" JOIN exercise_diana_muscle as edn ON edn.id_exercise = se.id_exercise";
            table +=" JOIN muscle as m ON m.id_table = edn.id_muscle";
            if (limit30){whereClause=String.format("su.%s=? AND su.%s>= date('now','localtime', '-30 day')","id_user","created_at");}
            else{whereClause= String.format("su.%s=?", "id_user");}
            // body is matched against the muscle's id_ubication_overhead, and side against
            // id_ubication_front.
            whereClause +=String.format(" AND m.%s=? AND ","id_ubication_overhead");
            if (side.equals("both")){whereClause += String.format("(m.%s=? OR m.%s=?)","id_ubication_front","id_ubication_front");}
            else{whereClause += String.format(" m.%s=? ","id_ubication_front");}
        }
        // The arguments must follow the placeholder order: user id, then body, then one or two
        // side values. Example: body "arm" with side "both" gives {id, "arm", "back", "front"}.
        String[] whereArgs;
        if (body.equals("") || side.equals("")) {
            whereArgs = new String[]{ Integer.toString(id_user) };
        } else {
            if (side.equals("both")) {
                whereArgs = new String[]{ Integer.toString(id_user),body,"back","front" };
            } else {
                whereArgs = new String[]{ Integer.toString(id_user), body, side };
            }
        }

        return db.getReadableDatabase().query(
            table,
            columns,
            whereClause,
            whereArgs,
            null,
            null,
            null
        );
    }

    /**
     * Returns force per series with every muscle the exercise works and its working level, one row
     * per series and muscle. A positive id_session_user restricts the rows to that session and
     * ignores id_user; zero or a negative value takes all of the user's sessions.
     */
    public Cursor selectEveryExerciseHistoryForce(int id_user,int id_session_user, boolean limit30){
        String query;
        if (id_session_user>0) {
            query = "select se.id_exercise, se.series, eh.force, edm.working_level, m.id_ubication_overhead, m.id_ubication_front " +
                    "from exercise_history as eh " +
                    "join session_user as su on su.id = eh.id_session_user " +
                    "join session_exercise as se on se.id = eh.id_sesion_exercise " +
                    "join exercise_diana_muscle as edm on edm.id_exercise = se.id_exercise " +
                    "join muscle as m on m.id_table = edm.id_muscle " +
                    "where su.id = " + id_session_user + " ";
        } else {
            query = "select se.id_exercise, se.series, eh.force, edm.working_level, m.id_ubication_overhead, m.id_ubication_front " +
                    "from exercise_history as eh " +
                    "join session_user as su on su.id = eh.id_session_user " +
                    "join session_exercise as se on se.id = eh.id_sesion_exercise " +
                    "join exercise_diana_muscle as edm on edm.id_exercise = se.id_exercise " +
                    "join muscle as m on m.id_table = edm.id_muscle " +
                    "where su.id_user = " + id_user + " ";
        }

        // The 30-day condition is added after either branch, so it also applies to a single
        // session.
        if(limit30){query+=String.format("and su.%s>= date('now','localtime', '-30 day')","created_at");}

        return db.getReadableDatabase().rawQuery(query, null);
    }


    /**
     * Returns one row per exercise_history entry of the user (id, force, date, session), newest
     * first, for tonnage charts. The date filters apply to the series' own created_at, not the
     * session's.
     */
    public Cursor selectTonnageData(int id_user, HEFObject evolutionFilterObject){
        String query;
        if (evolutionFilterObject.isFilterExercise()){
            // DISTINCT applies to the whole row. Every column comes from eh or its single su, so
            // it removes copies of the same series produced by the joins.
            query = "select distinct (eh.id) as eh_id, eh.force as eh_force,  eh.created_at as eh_created_at,  su.id as su_id  " +
                    "from exercise_history as eh " +
                    "join session_user as su on eh.id_session_user = su.id ";
            // When filtering by exercise, the join condition ends with se.id_exercise and the
            // fragment from getWhereInListEvolutionFilterObject completes it from the selected
            // content list.
            query += "join session_exercise as se on su.id_sesion = se.id_session and eh.id_sesion_exercise = se.id and se.id_exercise"+getWhereInListEvolutionFilterObject(evolutionFilterObject.getList_content()) +" ";
        } else {
            query = "select distinct (eh.id) as eh_id, eh.force as eh_force,  eh.created_at as eh_created_at,  su.id as su_id  " +
                    "from exercise_history as eh " +
                    "join session_user as su on eh.id_session_user = su.id ";
        }


        query += "where"+" su.id_user = "+id_user+" ";

        // A lapse takes a whole-day inclusive range, as in selectHistoryWorkout. A last-time
        // filter passes getNum() to getLastDate unchanged, whereas the workout and force-mean
        // queries pass getNum()-1.
        if (evolutionFilterObject.isFilterLapse()){
            if (evolutionFilterObject.getPeriod().getDate_init() != null) {
                query += "and eh.created_at >= Datetime('" + DateHelper.convertDateToString(evolutionFilterObject.getPeriod().getDate_init(),"yyyy-MM-dd") + " 00:00:00') ";
            }
            if (evolutionFilterObject.getPeriod().getDate_end() != null) {
                query += "and eh.created_at <= Datetime('" + DateHelper.convertDateToString(evolutionFilterObject.getPeriod().getDate_end(),"yyyy-MM-dd") + " 23:59:59') ";
            }
        } else if (evolutionFilterObject.isFilterLastTime()){
            java.util.Date date = DateHelper.getLastDate(evolutionFilterObject.getPeriod().getUnit_time(),evolutionFilterObject.getPeriod().getNum(),null);
            query += "and eh.created_at >= Datetime('" + DateHelper.convertDateToString(date, "yyyy-MM-dd") + " 00:00:00') ";
        }
        // A template filter takes the session id from the first content item, so the list must not
        // be empty.
        if (evolutionFilterObject.isFilterTemplate()){
            query += "and su.id_sesion = " + evolutionFilterObject.getList_content().get(0).getId() + " ";
        }

        query += "order by eh.created_at desc";

        return db.getReadableDatabase().rawQuery(query, null);
    }


    // Session Forca mitja
    public Cursor selectForceMeanData(int id_user, HEFObject evolutionFilterObject){

        // Returns one row per series with its session's force_mean and created_at, newest first.
        // The first content item decides the mode: type 2 filters by exercise through a join, type
        // 1 by template session id. getList_content() must therefore hold at least one item.
        String query;

        if (evolutionFilterObject.getList_content().get(0).getTipus()==2){
            query = "select distinct (eh.id) as eh_id, su.id as su_id, su.force_mean as su_force_mean, su.created_at as su_created_at, eh.time as eh_time, eh.force as eh_force from session_user su join exercise_history eh on eh.id_session_user = su.id "+
            "join session_exercise as se on se.id = eh.id_sesion_exercise and se.id_exercise" + getWhereInListEvolutionFilterObject(evolutionFilterObject.getList_content()) + " ";
        } else {
            query = "select distinct (eh.id) as eh_id, su.id as su_id, su.force_mean as su_force_mean, su.created_at as su_created_at, eh.time as eh_time, eh.force as eh_force from session_user su join exercise_history eh on eh.id_session_user = su.id ";
        }

        query += "where su.id_user = "+id_user+" ";

        // These bounds are built with java.sql.Date, whose text form is yyyy-mm-dd, and compared
        // with created_at as text.
        if (evolutionFilterObject.getPeriod().getTipus()==1) {
            if (evolutionFilterObject.getPeriod().getDate_init() != null) {
                query += "and su.created_at >= '" + new Date(evolutionFilterObject.getPeriod().getDate_init().getTime()) + "' ";
            }
            if (evolutionFilterObject.getPeriod().getDate_end() != null) {
                // The end bound is the day after date_end, so a session at any time on date_end is
                // still matched, because its text is below the next day's 'yyyy-mm-dd'.
                query += "and su.created_at <= '" + new Date(DateHelper.getNextDay(evolutionFilterObject.getPeriod().getDate_end(),1).getTime()) + "' ";
            }
        } else if (evolutionFilterObject.getPeriod().getTipus() == 2){
            // As in selectHistoryWorkout, getNum()-1 is passed: a num of 1 passes 0 to
            // getLastDate.
            java.util.Date date = DateHelper.getLastDate(evolutionFilterObject.getPeriod().getUnit_time(),evolutionFilterObject.getPeriod().getNum()-1,null);
            query += "and su.created_at >= '" + new Date(date.getTime()) + "' ";
        }
        if (evolutionFilterObject.getList_content().get(0).getTipus() == 1){
            query += "and su.id_sesion = " + evolutionFilterObject.getList_content().get(0).getId() + " ";
        }

        query += "order by su.created_at desc";


        return db.getReadableDatabase().rawQuery(query, null);
    }

    // Primer workout user
    public Cursor selectFirstWorkoutUser(int id_user){

        // Picks the user's oldest session_user row by created_at ascending with limit "1", in any
        // state. The cursor is empty when the user has no sessions.
        String whereClause= String.format("%s=?", "id_user");
        String[] whereArgs = { Integer.toString(id_user) };
        String orderBy = String.format("%s %s", "created_at", "ASC");

        return db.getReadableDatabase().query(
            "session_user",
            null,
            whereClause,
            whereArgs,
            null,
            null,
            orderBy,
            "1");
    }



    /**
     * Inserts one series row and returns the new rowid, or -1 if SQLite rejects the insert.
     * id_table stores the model's id, which updateExerciseHistory later uses to find the row.
     */
    public long insertExerciseHistory(ExerciseHistoryModel exerciseHistoryModel) {

        // One timestamp is read once, so a missing created_at and a missing updated_at receive the
        // same value.
        String date_now = DateHelper.getStringDateTime();

        ContentValues values = new ContentValues();
        values.put("id_table", exerciseHistoryModel.getId());
        values.put("id_sesion_exercise", exerciseHistoryModel.getId_session_exercise());
        values.put("id_session_user", exerciseHistoryModel.getId_session_user());
        values.put("num_serie", exerciseHistoryModel.getNum_serie());
        values.put("time", exerciseHistoryModel.getTime());
        values.put("force", exerciseHistoryModel.getForce());
        values.put("id_device",exerciseHistoryModel.getId_device());
        values.put("created_at", exerciseHistoryModel.getCreated_at_txt() != null ? exerciseHistoryModel.getCreated_at_txt() : date_now);
        values.put("updated_at", exerciseHistoryModel.getUpdate_at_txt() != null ? exerciseHistoryModel.getUpdate_at_txt() : date_now);

        // db.getWritableDatabase(): Create and/or open a database that will be used for reading and writing.
        return db.getWritableDatabase().insert("exercise_history", null, values);
    }

    /**
     * Rewrites the series fields and updated_at of the row whose id_table equals the model's id,
     * leaving created_at and id_table untouched. Returns the number of rows changed, which is 0
     * when no row matches.
     */
    public long updateExerciseHistory(ExerciseHistoryModel exerciseHistoryModel) {

        String date_now = DateHelper.getStringDateTime();

        ContentValues values = new ContentValues();
        values.put("id_sesion_exercise", exerciseHistoryModel.getId_session_exercise());
        values.put("id_session_user", exerciseHistoryModel.getId_session_user());
        values.put("num_serie", exerciseHistoryModel.getNum_serie());
        values.put("time", exerciseHistoryModel.getTime());
        values.put("force", exerciseHistoryModel.getForce());
        values.put("id_device",exerciseHistoryModel.getId_device());
        values.put("updated_at", exerciseHistoryModel.getUpdate_at_txt() != null ? exerciseHistoryModel.getUpdate_at_txt() : date_now);

        // The row is located by id_table, the value insertExerciseHistory copied from the model
        // id, not by the table's own id.
        String whereClause = String.format("%s=?", "id_table");
        String[]whereArgs = { Integer.toString(exerciseHistoryModel.getId())};
        return db.getWritableDatabase().update("exercise_history", values, whereClause, whereArgs);

    }

    /**
     * Removes every series recorded for one session_user and returns how many rows were deleted.
     * The session_user row itself is not touched.
     */
    public long deleteExerciseHistoryForIdWorkout(int id_session_user) {

        String whereClause = String.format("%s=?", "id_session_user");
        String[] whereArgs = {Integer.toString(id_session_user)};

        return db.getWritableDatabase().delete("exercise_history", whereClause, whereArgs);

    }
}
