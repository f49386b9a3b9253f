/*
 * Reads and writes the local SQLite rows behind workout sessions: session templates, their
 * exercises, localized texts, photos, purposes, materials and per-user workout runs kept in
 * session_user. Queries open the inherited db helper's readable database and hand back a Cursor
 * that the caller owns and must close. Inserts return the new row id or -1, and updates and
 * deletes return the number of rows affected. Localized columns are limited to the language that
 * LocalHelper.getLanguage(context) reports at call time. Rows carry two identifiers: a local id,
 * and id_table, which the model-based insert and update methods copy from the model's getId and
 * then use as their lookup key.
 */
package com.jalvatix.suiff.bbdd.sqlite.operations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteQueryBuilder;

import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseMaterialModel;
import com.jalvatix.suiff.bbdd.model.Material.BandModel;
import com.jalvatix.suiff.bbdd.model.Material.MaterialModel;
import com.jalvatix.suiff.bbdd.model.Material.MaterialTranslationModel;
import com.jalvatix.suiff.bbdd.model.Objective.ObjectiveModel;
import com.jalvatix.suiff.bbdd.model.Objective.ObjectiveTranslationModel;
import com.jalvatix.suiff.bbdd.model.Objective.PurpouseModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionAttributeModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionAttributeTranslationModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionExerciseModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionPhotographyModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionPreferenceUserModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionPurpouseModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionTranslationModel;
import com.jalvatix.suiff.bbdd.model.Session.SessionUserModel;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.LocalHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.Filter.STFObject;
import com.jalvatix.suiff.object.Translation;
import com.jalvatix.suiff.object.session.Session;

/**
 * Inherits db, context and the SQL fragment helpers getSessionTranslation, getAttributeTranslation
 * and replaceAccent from Operations, and keeps no state of its own, so the same instance can be
 * reused across calls.
 */
public class SessionOperations extends Operations {

    /**
     * Lists a session's exercises in position order with a localized name, a comma-joined muscle
     * list and a complexity label. Only exercise rows whose side is 'both' or 'right' are
     * returned, and the name has every literal ' - D' removed by SQLite replace().
     */
    public Cursor selecExercisesSession(int id_session){

        // DISTINCT applies to the whole selected row, not only to e.id_table, so the same exercise
        // placed at two positions gives two rows because se.position and se.id differ. Each
        // correlated subquery yields NULL when no translation exists for the current language, and
        // group_concat yields NULL when the exercise has no muscles.
        String select = "select distinct( e.id_table) , se.position , se.id, e.id_execution_type, e.side, " +
                " ( select replace(et.txt, ' - D', '') from exercise_translation et where e.id_table = et.id_exercise and tipus = 'name' and et.lang = '" +LocalHelper.getLanguage(context) +  "') txt ," +
                " ( select group_concat (mt.name, ', ') from muscle as m " +
                    " left join exercise_diana_muscle as edm on edm.id_muscle = m.id_table" +
                    " join muscle_translation as mt on m.name_attribute = mt.name_attribute where e.id_table = edm.id_exercise  and mt.lang = '" +LocalHelper.getLanguage(context) +  "') as muscle," +
                " ( select eat.txt from exercise_attribute ea join exercise_attribute_translation eat on ea.id_table = eat.id_exercise_attribute where e.id_complexity = ea.id_table and eat.lang = '" +LocalHelper.getLanguage(context) +  "') as complexity" +
                " from exercise as e" +
                " join session_exercise as se on e.id_table = se.id_exercise" +
                " where se.id_session =" +id_session+
                " and e.side in('both', 'right') " +
                " ORDER BY se.position";

        // rawQuery is given no bind arguments, so the session id and the language string are
        // already inlined into the SQL text above.
        return db.getReadableDatabase().rawQuery(select, null);
    }


    /**
     * Builds the exercise list used while a workout runs: per-row series, repetition, rest and
     * duration plus localized execution type and name, ordered by position. The argument is
     * compared with se.id_session, and unlike selecExercisesSession there is no side filter, so
     * rows of every side value appear.
     */
    public Cursor selecExercisesWorkout(int id_session_user){
        // The left join to exercise_photography can produce one row per photo, but none of its
        // columns are selected, so DISTINCT folds those copies back into a single row per
        // session_exercise entry.
        String select = "select distinct( e.id_table) , se.position , se.id, e.side, " +
                " se.series, se.repetition, se.time_wait_serie, se.duration," +
                " ( select eat.txt from exercise_attribute ea join exercise_attribute_translation eat on ea.id_table = eat.id_exercise_attribute " +
                    " where e.id_execution_type = ea.id_table and eat.lang = '" +LocalHelper.getLanguage(context) +  "') as execution_type," +
                " ( select et.txt from exercise_translation et where e.id_table = et.id_exercise and tipus = 'name' and et.lang = '" +LocalHelper.getLanguage(context) +  "') txt" +
                " from exercise as e" +
                " join session_exercise as se on e.id_table = se.id_exercise" +

                " left join exercise_photography as ep on e.id_table = ep.id_exercise" +

                " where se.id_session =" +id_session_user+
                " ORDER BY se.position";

        return db.getReadableDatabase().rawQuery(select, null);
    }



    /**
     * Returns the session row whose chosen column equals the integer, with its localized name and
     * description added. The column name goes into the SQL as written, e.g. (5, "id_table")
     * produces "where s.id_table = 5".
     */
    public Cursor selectSessionForId(int session_id, String column){

        // The second argument of getSessionTranslation is ',' wherever another select item follows
        // and empty right before "from".
        String select = "select s.*, " +
                        getSessionTranslation("name", ",") +
                        getSessionTranslation("description", "") +
                        "from session as s " +
                        "where s." + column + " = "+ Integer.toString(session_id) +" ";

        return db.getReadableDatabase().rawQuery(select, null);
    }

    /**
     * Resolves a workout (a session_user row) to its session through su.id_sesion and returns the
     * session with localized name and description. description takes ',' here because
     * s.template_tipus follows it in the select list.
     */
    public Cursor selectSessionForIdSessionUser(int id_session_user){
        String select = "select s.*, " +
                getSessionTranslation("name", ",") +
                getSessionTranslation("description", ",") +
                "s.template_tipus " +
                "from session as s " +
                "join session_user as su on s.id = su.id_sesion " +
                "where su.id = " + id_session_user +" ";
        return db.getReadableDatabase().rawQuery(select, null);
    }

    /**
     * Despite the parameter name, this reads session_user, matching its local id through a bound
     * "?" argument and returning all columns.
     */
    public Cursor selectSessionForIdWorkout(int session_id){
        String select = String.format("%s=?", "id");
        String[] selectArgs = {Integer.toString(session_id)};

        return db.getReadableDatabase().query("session_user", null, select, selectArgs, null, null, null);
    }

    /**
     * Matches session_exercise.id, the local row id, not the session; a missing id gives an empty
     * cursor.
     */
    public Cursor selectSessionExerciseForId(int session_id){
        String select = String.format("%s=?", "id");
        String[] selectArgs = {Integer.toString(session_id)};

        return db.getReadableDatabase().query("session_exercise", null, select, selectArgs, null, null, null);
    }


    //find by exercise id
    public Cursor selectSessionExerciseForIdExercise(int exercise_id){
        // Returns every session_exercise row that uses the exercise, across all sessions.
        String select = String.format("%s=?", "id_exercise");
        String[] selectArgs = {Integer.toString(exercise_id)};

        return db.getReadableDatabase().query("session_exercise", null, select, selectArgs, null, null, null);
    }

    /**
     * Returns up to pos exercise rows of the session. No order is given, so which rows come back
     * is whatever order SQLite yields.
     */
    public Cursor selectSessionExerciseForPos(int session_id, int pos){
        String select = String.format("%s=?", "id_session");
        String[] selectArgs = {Integer.toString(session_id)};
        // SQLite's "LIMIT a,b" form means skip a rows and return at most b, so "0,3" gives the
        // first three rows and pos 0 gives none.
        String limit = "0" + "," + pos; //(offset,limit)
        return db.getReadableDatabase().query("session_exercise", null, select, selectArgs, null, null, null, limit)  ;
    }

    /**
     * Finds the exercise placed at one position of a session. The cursor is empty when no row has
     * that position and holds several rows if positions repeat.
     */
    public Cursor selectSessionExerciseForOrder(int id_session, int position){
        String select = String.format("%s=? AND %s=?", "id_session", "position");
        String[] selectArgs = {Integer.toString(id_session), Integer.toString(position)};

        return db.getReadableDatabase().query("session_exercise", null, select, selectArgs, null, null, null)  ;
    }

    /**
     * Returns the session's exercise rows joined to their exercise so that e.side travels with
     * them, ordered by position.
     */
    public Cursor selectSessionExerciseForIdSession(int id_session){

        //query field
        String[] TABLE_EXERCISE_QUERY = new String[] {"se.*, e.side"};
        String select = String.format("%s=?", "se."+"id_session");
        String[] selectArgs = {Integer.toString(id_session)};

        String orderBy = String.format( "%s", "position");

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // The builder receives the join as its table expression; exercise rows are matched on
        // e.id_table, not on e.id.
        queryBuilder.setTables("session_exercise" + " as se" + " JOIN " + "exercise"
                + " as " + "e" + " ON " + "se." + "id_exercise"
                + " = " + "e" + "." + "id_table");

        return queryBuilder.query(db.getReadableDatabase(), TABLE_EXERCISE_QUERY, select, selectArgs, null, null, orderBy);

    }

    /**
     * Generic lookup of session_exercise rows by any integer column the caller names, such as "id"
     * or "id_session"; passing null for the columns returns all of them.
     */
    public Cursor selectSessionExercise(int id, String column){
        String[] columns = null;
        String select = String.format("%s=?", column);
        String[] selectArgs = {Integer.toString(id)};
        String groupBy = null;
        String having = null;
        String orderBy = null;

        return db.getReadableDatabase().query("session_exercise", columns, select, selectArgs, groupBy, having, orderBy, null);
    }

    //find by column, optionally only the last 30 days
    public Cursor selectSessionUser(int id, String column, boolean b){
        String select = "";
        // date('now','localtime','-30 day') returns the local day 30 days back as 'YYYY-MM-DD'
        // text, and the >= comparison against created_at is a text comparison, so a timestamp
        // whose leading date part is that day or later passes.
        if(b) select = String.format("%s=? AND %s>= date('now','localtime', '-30 day')", column, "created_at");
        else select = String.format("%s=?", column);
        String[] selectArgs = {Integer.toString(id)};

        return db.getReadableDatabase().query("session_user", null, select, selectArgs, null, null, null);
    }

    /**
     * Returns one workout row joined to its session. su.id is aliased id_workout so it does not
     * collide with s.id in the cursor's columns.
     */
    public Cursor selectWorkout(int id_session_user){
        String select = "select s.id, s.tipus, s.num_serie, s.time_wait, s.template_tipus, su.id id_workout, " +
                "su.id_table, su.name, su.pos_actual_round, su.pos_actual_serie, su.state, su.time, " +
                "su.force_mean, su.force_mean_upper_back, su.force_mean_upper_front, su.force_mean_lower_back, su.force_mean_lower_front, su.force_max, " +
                "su.density, su.fit_mean, su.created_at " +
                "from session as s " +
                "join session_user as su on s.id = su.id_sesion " +
                " where su.id =" +id_session_user ;
        return db.getReadableDatabase().rawQuery(select, null);
    }

    /**
     * Returns the user's workouts still in state 'init' or 'start', newest first, with their
     * session settings. When b is true, rows whose created_at is at or after the value from
     * DateHelper.getLastMinute() are left out.
     */
    public Cursor selectLastWorkout(int id_user, boolean b){
        String select = "select s.id, s.tipus, s.num_serie, s.time_wait, s.template_tipus, su.id id_workout, " +
                "su.id_table, su.name, su.pos_actual_round, su.pos_actual_serie, su.state, su.time, " +
                "su.force_mean, su.force_mean_upper_back, su.force_mean_upper_front, su.force_mean_lower_back, su.force_mean_lower_front, su.force_max, " +
                "su.density, su.fit_mean " +
                "from session as s " +
                "join session_user as su on s.id = su.id_sesion " +
                "where su.id_user =" +id_user + " and su.state in ('init','start') ";

        // Every appended clause ends with a space so that the next concatenated clause still
        // parses.
        if(b)select += "and su.created_at < '" + DateHelper.getLastMinute() + "' ";

        select += "order by su.created_at DESC ";

        return db.getReadableDatabase().rawQuery(select, null);
    }


    /**
     * Fetches a session's translation rows of one tipus in the current language. The id column is
     * named by the caller and all three values are bound as "?" arguments.
     */
    public Cursor selectSessionTranslation(int id_session, String column, String tipus){

        String select = String.format("%s=? AND %s=? AND %s=?", column, "tipus", "lang");
        String[] selectArgs = {Integer.toString(id_session), tipus, LocalHelper.getLanguage(context)};

        return db.getReadableDatabase().query("session_translation", null, select, selectArgs, null, null, null);
    }


    /**
     * Returns a cursor with a single row whose num_exercise column holds the count. It counts
     * exercises with side 'both' or 'right' and series at most 1; a NULL series fails the <= test
     * and is not counted.
     */
    public Cursor getNumSessionExercise(int id_session){

        String select = "select count(e.id) as num_exercise " +
                " from exercise e " +
                " join session_exercise se on e.id_table = se.id_exercise " +
                " where se.id_session =  " +id_session+
                " and e.side in ('both', 'right') and se.series <= 1 ";

        return db.getReadableDatabase().rawQuery(select, null);
    }


    /**
     * Pages through a user's active templates, optionally filtered by a name search, sorted
     * case-insensitively by name. template_type must not be null, since equals is called on it.
     */
    public Cursor selectSessionsForIdUser(int id_user, String query, int limit, int offset, String template_type){

        String select = "select s.*, " +
                getSessionTranslation("name", ",") +
                getSessionTranslation("description", "") +
                " from session as s ";

        // With "both" the WHERE opens "((", so a user 7 gives "where ((s.id_user_create = 7 ) OR
        // s.template_tipus = 'system') and ..." and the trailing AND conditions apply to both
        // groups; any other value gives "where  s.id_user_create = 7  and ...".
        select += "where ";
        select += template_type.equals("both")?"((":" ";
        select += "s."+ "id_user_create" + " = " + Integer.toString(id_user) +" ";
        select += template_type.equals("both")?") OR s."+"template_tipus"+" = 'system') ":" ";

        // Keeps only rows with template '1', isDeleted 0 and isEdition '0'.
        select += "and s." + "template" + "= '1' and s." + "isDeleted" + "= 0 and s."+ "isEdition" + " = '0' ";

        // The search text is trimmed, lowercased, stripped of accents and wrapped in %...%, then
        // quoted by sqlEscapeString, which doubles any single quote. A null query skips the
        // filter; a blank query becomes '%%', which matches every non-null name.
        if(query != null)select += "AND ( "+replaceAccent("name")+" LIKE "+ DatabaseUtils.sqlEscapeString("%"+ StringHelper.stripAccents(query.trim().toLowerCase())+"%") +") ";

        // Ordering by lower(name) sorts without regard to letter case, so "abs" and "Arms" sort by
        // letters rather than by upper before lower.
        select += "order by lower("+"name"+") ASC ";
        // limit and offset page the list; limit 20 with offset 40 returns the third page of
        // twenty.
        select += "limit " + limit + " offset " + offset + " ";

        return db.getReadableDatabase().rawQuery(select, null);
    }

    /**
     * Returns every template the user created, newest first, with localized name and description.
     * None of the deleted, edition or paging conditions of selectSessionsForIdUser are applied
     * here.
     */
    public Cursor selectLastSessionsForIdUser(int id_user){

        String select = "select s.*, " +
                getSessionTranslation("name", ",") +
                getSessionTranslation("description", "") +
                "from session as s " +
                "where s."+"id_user_create" + " = " + Integer.toString(id_user) +" ";
        select += "and s." + "template" + "= '1' order By s." + "created_at" + " DESC ";

        return db.getReadableDatabase().rawQuery(select, null);
    }

    /**
     * Returns all of a session's translation rows in the current language, of every tipus, ordered
     * by priority ascending, with only the six listed columns.
     */
    public Cursor selectSessionMotivation(int id_session){
        String[] projectionIn = new String[] {"st.id",
                "st.id_table",
                "st.id_session",
                "st.tipus",
                "st.txt",
                "st.priority"};

        String select = String.format("%s=? AND %s=?", "st.id_session", "st.lang");
        String[] selectArgs = {Integer.toString(id_session), LocalHelper.getLanguage(context)};

        String orderBy = "priority ASC";

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("session_translation as st");

        return queryBuilder.query(db.getReadableDatabase(), projectionIn, select, selectArgs, null, null, orderBy);
    }

    /**
     * Returns the user's workouts whose state equals the given text exactly, through bound
     * arguments.
     */
    public Cursor selectWorkoutForState(int id_user, String s) {
        String select = String.format("%s=? AND %s=?", "id_user", "state");
        String[] selectArgs = {Integer.toString(id_user), s};

        return db.getReadableDatabase().query("session_user", null, select, selectArgs, null, null, null);
    }

    /**
     * Returns non-template sessions the user created for which that user has no session_user row
     * yet, matching session.id against session_user.id_sesion.
     */
    public Cursor getSessionPending(int id_user){
        String select = "select * from session where " + "id_user_create"  +" = " +id_user +
                " and "+"template"+" = 0 and id not in (select " +"id_sesion"+" from session_user where "+"id_user"+" = "+id_user+") ";
        return db.getReadableDatabase().rawQuery(select, null);
    }

    /**
     * Returns all columns of the user's workouts whose state is 'init' or 'start', in no set
     * order.
     */
    public Cursor selectWorkoutPending(int id_user){

        String select = "select * from session_user su where su." +"id_user"+" = "+ id_user +
                " " +
                " " +
                " and (su." +"state"+" = 'init' " +
                "      or su." +"state"+" = 'start') ";

        return db.getReadableDatabase().rawQuery(select, null);
    }

    //find by column
    public Cursor selectObjective(int idTable, String column) {
        String[] columns = null;
        String select = String.format("%s=?", column);
        String[] selectArgs = {Integer.toString(idTable)};
        String groupBy = null;
        String having = null;
        String orderBy = null;

        return db.getReadableDatabase().query("objective", columns, select, selectArgs, groupBy, having, orderBy);
    }

    //find by column
    public Cursor selectPurpouse(int id, String column){
        String[] columns = null;
        String select = String.format("%s=?", column);
        String[] selectArgs = {Integer.toString(id)};
        String groupBy = null;
        String having = null;
        String orderBy = null;

        return db.getReadableDatabase().query("purpouse", columns, select, selectArgs, groupBy, having, orderBy);
    }

    /**
     * Builds one detail row for a session: localized name, description, intensity and difficulty
     * labels, equipment list, purpose list, a few session columns, creator name and main photo
     * URL. An unknown id gives an empty cursor.
     */
    public Cursor selectDataTemplateIdSession(int id_session){

        // Each fragment helper call gets ', ' because more select items always follow;
        // getAttributeTranslation also receives the session column holding the attribute id.
        String select = "select " +
                getSessionTranslation("name", ", ") +
                getSessionTranslation("description", ", ") +
                getAttributeTranslation("intensity", ", ", "id_intensity") +
                getAttributeTranslation("difficulty", ", ", "id_level_difficulty")+
                "( select REPLACE(group_concat(DISTINCT mt.txt),',',', ') from " +
                    "session_exercise as se" +
                    " join exercise as e" +
                    " on se.id_exercise = e.id_table" +
                    " join exercise_material as em" +
                    " on em.id_table_internal = e.id_table" +
                    " and em.name_table = 'exercise'" +
                    " join material m" +
                    " on em.id_material = m.id" +
                    " join material_translation mt" +
                    " on m.name_attribute = mt.name_attribute" +
                    " where mt.tipus_attribute = 'name_material' " +
                    " and se.id_session = s.id" +
                    " and mt.lang = '"+LocalHelper.getLanguage(context)+"' "+
                    ") as equipment, "+

                    "( select group_concat (ot.txt, ', ') from " +
                    "session s2" +
                    " join session_purpouse sp" +
                    " on s2.id = sp.id_session" +
                    " join purpouse p" +
                    " on sp.id_purpouse = p.id" +
                    " join objective_translation ot" +
                    " on p.name_attribute = ot.name_attribute" +
                    " and ot.tipus_attribute = 'purpouse' " +
                    " and ot.lang = '"+LocalHelper.getLanguage(context)+"' "+
                        " and s2.id = s.id" +
                    ") as purpouse, "+



                "s.duration, " +
                "s.tipus, " +
                "s.num_serie, " +
                "s.id_table, " +
                "s.id, " +
                "s.template_tipus, " +

                "( select u.name || ' ' || " +
                "u.surname from " +
                "user u" +
                " join session s2" +
                " on u.id = s2.id_user_create" +
                    " and s2.id = s.id ) as creator, " +

                "( select sp.url from " +
                    "session_photography sp" +
                    " where sp.id_session = s.id" +
                    " and sp.tipus = 'principal' ) as photo" +

                " from session s" +
                " " +
                " where s.id = " + id_session;

        // The session id is inlined, so this query runs with no bind arguments.
        return db.getReadableDatabase().rawQuery(select, null);
    }



    /**
     * Pages through system templates, adding the user's favorite flag and the filter conditions
     * from the STFObject, which must not be null. Filter conditions apply only when
     * isFilterActivate() is true.
     */
    public Cursor selectSessionsSystem(String query, int limit, int offset, boolean b, int id_user, STFObject filter) {

        // The left join keeps sessions with no preference row for this user; for them spu.favorite
        // is NULL.
        String select = "select s.*, spu.favorite, " +
                getSessionTranslation("name", ", ") +
                getSessionTranslation("description", ", ") +
                getAttributeTranslation("intensity", ", ", "id_intensity") +
                getAttributeTranslation("difficulty", ", ", "id_level_difficulty")+

                "( select sp.url from session_photography sp where sp.id_session = s.id and sp.tipus = 'principal' ) as photo " +

                "from session as s " +
                "left join session_preference_user as spu on s.id = spu.id_session and spu.id_user = "+id_user+" ";
        // The purpose joins must be appended before "where" to stay valid SQL, and being inner
        // joins they drop every session lacking a purpose whose name_attribute equals the filter's
        // objective text.
        if(filter.isFilterActivate() && filter.existObjective()){
            select += "join session_purpouse as sp on s.id = sp.id_session " +
                "join purpouse as p on p.id = sp.id_purpouse and p.name_attribute= "+DatabaseUtils.sqlEscapeString(String.valueOf(filter.getObjectiveTemplate()))+" ";
        }
        select += "where s.template= '1' and s.isDeleted= 0 and s.isEdition = '0' and s.template_tipus = 'system' ";
        // A difficulty of 0 means no difficulty filter; any other value must equal
        // s.id_level_difficulty.
        if(filter.isFilterActivate() && filter.getDifficultyTemplate() != 0)
            select += "and s.id_level_difficulty = " +filter.getDifficultyTemplate()+ " ";

        // Mode 1 adds no condition, 2 keeps 'circuit' sessions, 3 keeps 'vertical' sessions, and
        // any other value adds nothing either.
        if(filter.isFilterActivate() && filter.getModeTemplate() != 1) {
            if(filter.getModeTemplate() == 2)
                select += "and s.tipus = 'circuit' ";
            else if(filter.getModeTemplate() == 3)
                select += "and s.tipus = 'vertical' ";
        }

        // The filter value is multiplied by 60 and 29 is added, so a value of 20 becomes
        // "s.duration <= 1229".
        if(filter.isFilterActivate() && filter.getDurationTemplate() != 0)
            select += "and s.duration <= " +((filter.getDurationTemplate()*60)+29)+ " ";

        // The creator filter is skipped for null, "0" or an empty string; otherwise the escaped
        // text is cast to INTEGER and compared with s.id_user_create.
        if(filter.isFilterActivate() && ((filter.getCreatorTemplate()!= null) && !filter.getCreatorTemplate().equals("0") && !filter.getCreatorTemplate().equals("")))
            select += "and s.id_user_create = CAST("+ DatabaseUtils.sqlEscapeString(filter.getCreatorTemplate()) +" AS INTEGER) ";

        if(query != null)
            select += " and ( "+replaceAccent("name")+" LIKE "+DatabaseUtils.sqlEscapeString("%"+StringHelper.stripAccents(query.trim().toLowerCase())+"%")+") ";

        // favorite = 1 also drops sessions whose joined favorite is NULL, so only rows with a
        // preference row marked favorite remain.
        if(b)//show only favorites
            select += " and spu.favorite = 1 ";

        // Grouping by s.id folds duplicate rows that the purpose joins can produce when a session
        // has several matching purposes.
        select += "group by s.id ";
        select += "order by lower(name) ASC ";
        select += "limit " + limit + " offset " + offset + " ";

        return db.getReadableDatabase().rawQuery(select, null);
    }


    /**
     * Returns every session_photography row of the session, of any tipus.
     */
    public Cursor selectPhotograph(int id_session) {
        String select = String.format("%s=?", "id_session");
        String[] selectArgs = {Integer.toString(id_session)};

        return db.getReadableDatabase().query("session_photography", null, select, selectArgs, null, null, null);
    }


    /**
     * Returns the preference row for one user and session pair, or an empty cursor when none
     * exists.
     */
    public Cursor selectTemplateUserForId(int id_user, int id_session) {
        String select = String.format("%s=? AND %s=?", "id_user", "id_session");
        String[] selectArgs = {Integer.toString(id_user), Integer.toString(id_session)};

        return db.getReadableDatabase().query("session_preference_user", null, select, selectArgs, null, null, null);
    }

    /**
     * Returns a preference row by its local id.
     */
    public Cursor selectTemplateUser(int id) {
        String select = String.format("%s=?", "id");
        String[] selectArgs = {Integer.toString(id)};

        return db.getReadableDatabase().query("session_preference_user", null, select, selectArgs, null, null, null);
    }


    /**
     * Returns id, name, surname and nick of every user whose tipus is 'trainer'.
     */
    public Cursor selectCreatorTemplate() {
        String query = "select id, name, surname, nick from user where tipus = 'trainer'";
        return db.getReadableDatabase().rawQuery(query, null);
    }


    /**
     * Lists purposes with their translation in the current language, joining on name_attribute and
     * keeping translations of tipus_attribute 'purpouse', ordered by ot.txt.
     */
    public Cursor selectObjectiveFilter() {
        String select = String.format("%s=? AND %s=?", "ot.tipus_attribute", "ot.lang");
        String[] selectArgs = {"purpouse", LocalHelper.getLanguage(context)};

        String orderBy = String.format( "%s", "ot.txt", "DESC");

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("purpouse" + " as  "+"p"+" JOIN " + "objective_translation"
                + " as " + "ot" + " ON " + "ot" +"."+ "name_attribute"
                + " = " + "p" + "." + "name_attribute"+" ");

        return queryBuilder.query(db.getReadableDatabase(), null, select, selectArgs, null, null, orderBy);
    }

    //count the session's exercises with series = 1
    public long countNumSets(int id_session) {
        String select = String.format("%s=? AND %s=?", "id_session", "series");
        String[] selectArgs = {Integer.toString(id_session), "1"};

        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "session_exercise", select, selectArgs);
    }














/**
 * ##############################################################################################################3
 * methods to INSERT
 * ###############################################################################################################
 */
    public long insertSession(String tipus, int num_serie, int time_wait, boolean template, boolean is_edition, int id_user, String template_tipus)
    {
        ContentValues contentValues = new ContentValues();
        // One timestamp is taken and used for both created_at and updated_at, so a new row starts
        // with equal values.
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_user_create", id_user);
        contentValues.put("tipus", tipus);
        contentValues.put("num_serie", num_serie);
        contentValues.put("time_wait", time_wait);
        contentValues.put("template", template?1:0);
        contentValues.put("isEdition", is_edition?1:0);
        contentValues.put("isDeleted", 0);
        contentValues.put("template_tipus", template_tipus);
        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", created_at);

        return db.getWritableDatabase().insert("session", null, contentValues);
    }

    /**
     * Adds one localized text for a session with priority fixed at 1 and returns the new row id or
     * -1.
     */
    public long insertSessionTranslation(int id_session, String txt, String tipus, String lang)
    {
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_session", id_session);
        contentValues.put("tipus", tipus);
        contentValues.put("lang", lang);
        contentValues.put("txt", txt);
        contentValues.put("priority", 1);
        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", created_at);

        return db.getWritableDatabase().insert("session_translation", null, contentValues);
    }


    /**
     * Copies a SessionModel into a new session row, putting the model's id into id_table, which
     * updateSession(SessionModel) later uses as its key.
     */
    public long insertSession(SessionModel session) {
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_table", session.getId());

        contentValues.put("id_user_create", session.getId_user_created());
        contentValues.put("tipus", session.getTipus());
        contentValues.put("num_serie", session.getNum_serie());
        contentValues.put("time_wait", session.getTime_wait());
        contentValues.put("template", session.getTemplate());
        // isEdition is stored as "0" whatever the model holds, so rows written from a model never
        // count as in edition for the list queries.
        contentValues.put("isEdition", "0");
        contentValues.put("isDeleted", session.getIs_deleted());

        contentValues.put("id_level_difficulty", session.getId_level_difficulty());
        contentValues.put("id_intensity", session.getId_intensity());
        contentValues.put("id_level_user", session.getId_level_user());
        contentValues.put("id_tipus_workout", session.getId_tipus_workout());

        contentValues.put("duration", session.getDuration());
        contentValues.put("num_advise_week", session.getNum_advise_week());

        contentValues.put("template_tipus", session.getTemplate_tipus());

        contentValues.put("created_at", created_at);
        // A non-null update time from the model is kept; otherwise the insert time is used, while
        // created_at is always the insert time.
        String updated_at = session.getUpdate_at_txt()!=null?session.getUpdate_at_txt():created_at;
        contentValues.put("updated_at", updated_at);
        return db.getWritableDatabase().insert("session", null, contentValues);
    }

    /**
     * Adds an exercise to a session at a position with explicit series, repetitions and rest
     * between series, and returns the new row id or -1.
     */
    public long insertSessionExercise(int id_session, int id_exercise, int position, int series, int repetition, int time_wait_serie) {
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_session", id_session);
        contentValues.put("id_exercise", id_exercise);
        contentValues.put("position", position);
        contentValues.put("series", series);
        contentValues.put("repetition", repetition);
        contentValues.put("time_wait_serie", time_wait_serie);
        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", created_at);

        return db.getWritableDatabase().insert("session_exercise", null, contentValues);
    }

    /**
     * Columns such as series, repetition and duration are not put, so the table's column defaults
     * apply to them.
     */
    public long insertSessionExercise(int id_session, int id_exercise, int position) {
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_session", id_session);
        contentValues.put("id_exercise", id_exercise);
        contentValues.put("position", position);
        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", created_at);

        return db.getWritableDatabase().insert("session_exercise", null, contentValues);
    }

    /**
     * Creates a workout row from loose values, with position counters and metrics, and returns the
     * new row id or -1.
     */
    public long insertSessionUser(int id_sesion, int id_user, String name, String state, int time, double force_mean, double force_mean_upper_back, double force_mean_upper_front, double force_mean_lower_back, double force_mean_lower_front, double force_max, double density, double fit_mean, int pos_actual_round,  int pos_actual_serie) {
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_sesion", id_sesion);
        contentValues.put("id_user", id_user);
        contentValues.put("name", name);
        contentValues.put("state", state);
        contentValues.put("time", time);

        contentValues.put("force_mean", force_mean);
        contentValues.put("force_mean_upper_back", force_mean_upper_back);
        contentValues.put("force_mean_upper_front", force_mean_upper_front);
        contentValues.put("force_mean_lower_back", force_mean_lower_back);
        contentValues.put("force_mean_lower_front", force_mean_lower_front);
        contentValues.put("force_max", force_max);
        contentValues.put("fit_mean", fit_mean);
        contentValues.put("density", density);
        contentValues.put("pos_actual_round", pos_actual_round);
        contentValues.put("pos_actual_serie", pos_actual_serie);
        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", created_at);

        return db.getWritableDatabase().insert("session_user", null, contentValues);
    }


    /**
     * Copies a SessionUserModel into a new workout row, storing the model's id in id_table.
     */
    public long insertSessionUser(SessionUserModel sessionUser){
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_table", sessionUser.getId());
        contentValues.put("id_sesion", sessionUser.getId_session());
        contentValues.put("id_user", sessionUser.getId_user());
        contentValues.put("state", sessionUser.getState());
        contentValues.put("time", sessionUser.getTime());
        contentValues.put("name", sessionUser.getName());
        contentValues.put("force_mean", sessionUser.getForce_mean());
        // The model's upper_left, upper_right, bottom_left and bottom_right getters feed the
        // upper_back, upper_front, lower_back and lower_front columns;
        // updateSessionUser(SessionUserModel) uses the same pairing, so a change to one must be
        // mirrored in the other.
        contentValues.put("force_mean_upper_back", sessionUser.getForce_mean_upper_left());
        contentValues.put("force_mean_upper_front", sessionUser.getForce_mean_upper_right());
        contentValues.put("force_mean_lower_back", sessionUser.getForce_mean_bottom_left());
        contentValues.put("force_mean_lower_front", sessionUser.getForce_mean_bottom_right());
        contentValues.put("force_max", sessionUser.getForce_max());
        contentValues.put("density", sessionUser.getDensity());
        contentValues.put("fit_mean", sessionUser.getFit_mean());
        contentValues.put("pos_actual_round", sessionUser.getPos_actual_round());
        contentValues.put("pos_actual_serie", sessionUser.getPos_actual_serie());

        // created_at keeps the model's text when present, and updated_at falls back to the insert
        // time when the model has none.
        contentValues.put("created_at", sessionUser.getCreated_at_txt()==null?created_at:sessionUser.getCreated_at_txt());
        String updated_at = sessionUser.getUpdate_at_txt()!=null?sessionUser.getUpdate_at_txt():created_at;
        contentValues.put("updated_at", updated_at);

        return db.getWritableDatabase().insert("session_user", null, contentValues);
    }


    /**
     * Copies a SessionExerciseModel into a new row; getOrder feeds position and getSet feeds
     * series, matching updateSessionExercise(SessionExerciseModel).
     */
    public long insertSessionExercise(SessionExerciseModel sessionExercise){
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_table", sessionExercise.getId());
        contentValues.put("id_session", sessionExercise.getId_session());
        contentValues.put("id_exercise", sessionExercise.getId_exercise());
        contentValues.put("position", sessionExercise.getOrder());
        contentValues.put("series", sessionExercise.getSet());
        contentValues.put("repetition", sessionExercise.getRepetition());
        contentValues.put("duration", sessionExercise.getDuration());
        contentValues.put("time_wait_serie", sessionExercise.getTime_wait_serie());
        contentValues.put("time_wait_exercise", sessionExercise.getTime_wait_exercise());
        contentValues.put("id_velocity", sessionExercise.getId_velocity());
        contentValues.put("id_intensity", sessionExercise.getId_intensity());

        contentValues.put("created_at", created_at);
        String updated_at = sessionExercise.getUpdate_at_txt()!=null?sessionExercise.getUpdate_at_txt():created_at;
        contentValues.put("updated_at", updated_at);

        return db.getWritableDatabase().insert("session_exercise", null, contentValues);
    }

    /**
     * Inserts a user's preference for a session with the model's favorite value, both timestamps
     * set to now.
     */
    public long insertSessionPreferenceUser(SessionPreferenceUserModel sessionPreferenceUser){
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_session", sessionPreferenceUser.getId_session());
        contentValues.put("id_user", sessionPreferenceUser.getId_user());
        contentValues.put("favorite", sessionPreferenceUser.getFavorite());

        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", created_at);

        return db.getWritableDatabase().insert("session_preference_user", null, contentValues);
    }

    /**
     * Inserts a material row from its model, with the model id in id_table and both timestamps set
     * to now.
     */
    public long insertMaterial(MaterialModel material){
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_table", material.getId());
        contentValues.put("name_attribute", material.getName_attribute());
        contentValues.put("tipus", material.getTipus());
        contentValues.put("gadget_suiff", material.getGadget_suiff());

        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", created_at);

        return db.getWritableDatabase().insert("material", null, contentValues);
    }

    /**
     * The translation model's language and text are read from its public lang and txt fields
     * rather than getters.
     */
    public long insertMaterialTranslation(MaterialTranslationModel materialTranslation){
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_table", materialTranslation.getId());
        contentValues.put("name_attribute", materialTranslation.getName_attribute());
        contentValues.put("tipus_attribute", materialTranslation.getTipus());
        contentValues.put("lang", materialTranslation.lang);
        contentValues.put("txt", materialTranslation.txt);

        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", created_at);

        return db.getWritableDatabase().insert("material_translation", null, contentValues);
    }

    /**
     * Inserts a band row linked to a material by id_material, keyed locally by the model id in
     * id_table.
     */
    public long insertBand(BandModel band){
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_table", band.getId());
        contentValues.put("id_material", band.getId_material());
        contentValues.put("strees", band.getStrees());

        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", created_at);

        return db.getWritableDatabase().insert("band", null, contentValues);
    }

    /**
     * name_table and id_table_internal identify the row the material belongs to;
     * selectDataTemplateIdSession reads only rows whose name_table is 'exercise'.
     */
    public long insertExerciseMaterial(ExerciseMaterialModel exerciseMaterial){
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_table", exerciseMaterial.getId());
        contentValues.put("id_material", exerciseMaterial.getId_material());
        contentValues.put("name_table", exerciseMaterial.getName_table());
        contentValues.put("id_table_internal", exerciseMaterial.getId_table_internal());

        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", created_at);

        return db.getWritableDatabase().insert("exercise_material", null, contentValues);
    }

    /**
     * Inserts a session photo row; selectDataTemplateIdSession and selectSessionsSystem pick the
     * one whose tipus is 'principal'.
     */
    public long insertSessionPhotography(SessionPhotographyModel sessionPhotography){
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_table", sessionPhotography.getId());
        contentValues.put("id_session", sessionPhotography.getId_session());
        contentValues.put("tipus", sessionPhotography.getTipus());
        contentValues.put("url", sessionPhotography.getUrl());

        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", created_at);

        return db.getWritableDatabase().insert("session_photography", null, contentValues);
    }

    /**
     * Inserts a session attribute from its model, with the model id in id_table.
     */
    public long insertSessionAttribute(SessionAttributeModel sessionAttribute){
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_table", sessionAttribute.getId());
        contentValues.put("name_attribute", sessionAttribute.getName_attribute());
        contentValues.put("tipus_attribute", sessionAttribute.getTipus_attribute());

        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", created_at);

        return db.getWritableDatabase().insert("session_attribute", null, contentValues);
    }

    /**
     * Inserts an attribute translation using the model's public lang and txt fields.
     */
    public long insertSessionAttributeTranslation(SessionAttributeTranslationModel sessionAttributeTranslation){
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_table", sessionAttributeTranslation.getId());
        contentValues.put("name_attribute", sessionAttributeTranslation.getName_attribute());
        contentValues.put("lang", sessionAttributeTranslation.lang);
        contentValues.put("txt", sessionAttributeTranslation.txt);

        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", created_at);

        return db.getWritableDatabase().insert("session_attribute_translation", null, contentValues);
    }

    /**
     * Unlike insertSessionTranslation with loose values, the priority comes from the model, and
     * selectSessionMotivation sorts on it.
     */
    public long insertSessionTranslation(SessionTranslationModel sessionTranslation){
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_table", sessionTranslation.getId());
        contentValues.put("id_session", sessionTranslation.getId_session());
        contentValues.put("tipus", sessionTranslation.getTipus());
        contentValues.put("lang", sessionTranslation.lang);
        contentValues.put("txt", sessionTranslation.txt);
        contentValues.put("priority", sessionTranslation.priority);

        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", created_at);

        return db.getWritableDatabase().insert("session_translation", null, contentValues);
    }

    /**
     * Inserts an objective row, keyed locally by id_table from the model.
     */
    public long insertObjective(ObjectiveModel objective){
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_table", objective.getId());
        contentValues.put("name_attribute", objective.getName_attribute());

        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", created_at);

        return db.getWritableDatabase().insert("objective", null, contentValues);
    }

    /**
     * Inserts an objective translation; purpose names are looked up by selectObjectiveFilter and
     * selectDataTemplateIdSession through tipus_attribute 'purpouse'.
     */
    public long insertObjectiveTranslation(ObjectiveTranslationModel objectiveTranslation){
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_table", objectiveTranslation.getId());
        contentValues.put("name_attribute", objectiveTranslation.getName_attribute());
        contentValues.put("tipus_attribute", objectiveTranslation.getTipus_attribute());
        contentValues.put("lang", objectiveTranslation.lang);
        contentValues.put("txt", objectiveTranslation.txt);

        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", created_at);

        return db.getWritableDatabase().insert("objective_translation", null, contentValues);
    }

    /**
     * Inserts a purpose linked to its objective by id_objective.
     */
    public long insertPurpouse(PurpouseModel purpouse){
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_table", purpouse.getId());
        contentValues.put("id_objective", purpouse.getId_objective());
        contentValues.put("name_attribute", purpouse.getName_attribute());

        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", created_at);

        return db.getWritableDatabase().insert("purpouse", null, contentValues);
    }

    /**
     * Links a session to a purpose; selectSessionsSystem and selectDataTemplateIdSession join
     * through this table.
     */
    public long insertSessionPurpouse(SessionPurpouseModel sessionPurpouse){
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_table", sessionPurpouse.getId());
        contentValues.put("id_session", sessionPurpouse.getId_session());
        contentValues.put("id_purpouse", sessionPurpouse.getId_purpouse());

        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", created_at);

        return db.getWritableDatabase().insert("session_purpouse", null, contentValues);
    }

    /**
     * Inserts a preference row and reports success as a boolean: insert returns the new row id,
     * which is above 0 on success, and -1 on failure, which gives false.
     */
    public boolean insertTemplateUserFavorite(int idUser, int idSession, boolean isFavorite){
        ContentValues contentValues = new ContentValues();
        String created_at = DateHelper.getStringDateTime();

        contentValues.put("id_user", idUser);
        contentValues.put("id_session", idSession);
        // ContentValues stores the Boolean, and SQLite receives it as 1 or 0, which is what
        // selectSessionsSystem tests with spu.favorite = 1.
        contentValues.put("favorite", isFavorite);

        contentValues.put("created_at", created_at);
        contentValues.put("updated_at", created_at);

        return db.getWritableDatabase().insert("session_preference_user", null, contentValues) > 0;
    }


    /**
     * ##############################################################################################################3
     * methods to UPDATE
     * ###############################################################################################################
     */


    public long updateOrderSessionExercise(int id_session, int id_exercise, int order)
    {
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("position", order);
        args.put("updated_at", updated_at);

        String update = String.format("%s=? AND %s=?", "id_session", "id_exercise");
        String[] updateArg = {Integer.toString(id_session), Integer.toString(id_exercise)};
        return db.getWritableDatabase().update("session_exercise", args, update, updateArg);
    }

    /**
     * The first argument is matched against session_exercise.id, the local row id, and id_table is
     * set to the second value.
     */
    public long updateSessionExercise(int id_session, int id_table_session)
    {
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("id_table", id_table_session);
        args.put("updated_at", updated_at);

        String update = String.format("%s=?", "id");
        String[] updateArg = {Integer.toString(id_session)};
        return db.getWritableDatabase().update("session_exercise", args, update, updateArg);
    }


    /**
     * Sets id_table on the workout row with the given local id and returns the number of rows
     * changed, 0 when the id is unknown.
     */
    public long updateSessionUser(int id_session_user, int id_table_session_user)
    {
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("id_table", id_table_session_user);
        args.put("updated_at", updated_at);

        String update = String.format("%s=?", "id");
        String[] updateArg = {Integer.toString(id_session_user)};
        return db.getWritableDatabase().update("session_user", args, update, updateArg);
    }

    /**
     * Saves the setup fields and the template flag of a Session, located by session.id through
     * getId_session.
     */
    public long updateSession(Session session){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("tipus", session.getTipus());
        args.put("num_serie", session.getNum_serie());
        args.put("time_wait", session.getTime_wait());

        args.put("template", session.isTemplate()?1:0);
        args.put("updated_at", updated_at);


        String update = String.format("%s=?", "id");
        String[] updateArg = {Integer.toString(session.getId_session())};
        return db.getWritableDatabase().update("session", args, update, updateArg);
    }

    /**
     * Rewrites tipus, lang and txt of the session's translation rows of one tipus.
     */
    public long updateSessionTranslation(int id_session, Translation session){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("tipus", session.getTipus_attribute());
        args.put("lang", session.getLang());
        args.put("txt", session.getTxt());
        args.put("updated_at", updated_at);


        // Only the session's translation rows of this tipus are overwritten with the lang and txt.
        String update = String.format("%s=? AND %s=?", "id_session", "tipus");
        String[] updateArg = {Integer.toString(id_session), session.getTipus_attribute()};
        return db.getWritableDatabase().update("session_translation", args, update, updateArg);
    }


    /**
     * Sets id_table on the session row with the given local id.
     */
    public long updateSessionIdTable(int id_session, int id_table_session)
    {
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("id_table", id_table_session);
        args.put("updated_at", updated_at);

        String update = String.format("%s=?", "id");
        String[] updateArg = {Integer.toString(id_session)};
        return db.getWritableDatabase().update("session", args, update, updateArg);
    }

    /**
     * Every translation row of the session receives the same id_table value.
     */
    public long updateSessionTranslationIdTable(int id_session, int id_table_session)
    {
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("id_table", id_table_session);
        args.put("updated_at", updated_at);

        String update = String.format("%s=?", "id_session");
        String[] updateArg = {Integer.toString(id_session)};
        return db.getWritableDatabase().update("session_translation", args, update, updateArg);
    }


    /**
     * Same key and fields as updateSession(Session) except that template is left unchanged.
     */
    public long updateSetupSession(Session session){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("tipus", session.getTipus());
        args.put("num_serie", session.getNum_serie());
        args.put("time_wait", session.getTime_wait());

        args.put("updated_at", updated_at);


        String update = String.format("%s=?", "id");
        String[] updateArg = {Integer.toString(session.getId_session())};
        return db.getWritableDatabase().update("session", args, update, updateArg);
    }

    /**
     * Sets id_table on a workout row found by its local id, the same change updateSessionUser(int,
     * int) makes.
     */
    public long updateWorkoutIdTable(int id, int id_table){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("id_table", id_table);
        args.put("updated_at", updated_at);

        String update = String.format("%s=?", "id");
        String[] updateArg = {Integer.toString(id)};
        return db.getWritableDatabase().update("session_user", args, update, updateArg);
    }


    /**
     * Overwrites the progress counters, elapsed time, force values, density and fit mean of a
     * workout found by local id; created_at stays as it was.
     */
    public long updateWorkout(int id_workout, String name, String state, int pos_actual_round, int pos_actual_serie, int time, double force_mean, double force_mean_upper_back, double force_mean_upper_front, double force_mean_lower_back, double force_mean_lower_front, double force_max, double density, double fit_mean){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("name", name);
        args.put("state", state);
        args.put("pos_actual_round", pos_actual_round);
        args.put("pos_actual_serie", pos_actual_serie);

        args.put("time", time);
        args.put("force_mean", force_mean);
        args.put("force_mean_upper_back", force_mean_upper_back);
        args.put("force_mean_upper_front", force_mean_upper_front);
        args.put("force_mean_lower_back", force_mean_lower_back);
        args.put("force_mean_lower_front", force_mean_lower_front);
        args.put("force_max", force_max);
        args.put("density", density);
        args.put("fit_mean", fit_mean);

        args.put("updated_at", updated_at);
        String update = String.format("%s=?", "id");
        String[] updateArg = {Integer.toString(id_workout)};
        return db.getWritableDatabase().update("session_user", args, update, updateArg);
    }


    /**
     * Writes a SessionModel onto the row whose id_table equals the model's id, the key that
     * insertSession(SessionModel) stores. A return of 0 means no local row carries that id_table.
     */
    public long updateSession(SessionModel session){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("id_user_create", session.getId_user_created());
        args.put("tipus", session.getTipus());
        args.put("num_serie", session.getNum_serie());
        args.put("time_wait", session.getTime_wait());
        args.put("template", session.getTemplate());
        // isEdition is reset to "0" just as on insert from a model.
        args.put("isEdition", "0");
        args.put("id_level_difficulty", session.getId_level_difficulty());
        args.put("id_intensity", session.getId_intensity());
        args.put("id_level_user", session.getId_level_user());
        args.put("id_tipus_workout", session.getId_tipus_workout());
        args.put("duration", session.getDuration());
        args.put("num_advise_week", session.getNum_advise_week());
        args.put("template_tipus", session.getTemplate_tipus());
        args.put("isDeleted", session.getIs_deleted());
        // The model's update time is kept when present, so the row's updated_at can match the
        // model instead of the local clock.
        args.put("updated_at", session.getUpdate_at_txt()!=null?session.getUpdate_at_txt():updated_at);

        String update = String.format("%s=?", "id_table");
        String[] updateArg = {Integer.toString(session.getId())};
        return db.getWritableDatabase().update("session", args, update, updateArg);
    }


    /**
     * Writes a SessionUserModel onto the row whose id_table equals the model's id, using the same
     * force column pairing as the insert; created_at is not touched.
     */
    public long updateSessionUser(SessionUserModel sessionUser){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("id_sesion", sessionUser.getId_session());
        args.put("id_user", sessionUser.getId_user());
        args.put("state", sessionUser.getState());
        args.put("time", sessionUser.getTime());
        args.put("name", sessionUser.getName());

        args.put("force_mean", sessionUser.getForce_mean());
        args.put("force_mean_upper_back", sessionUser.getForce_mean_upper_left());
        args.put("force_mean_upper_front", sessionUser.getForce_mean_upper_right());
        args.put("force_mean_lower_back", sessionUser.getForce_mean_bottom_left());
        args.put("force_mean_lower_front", sessionUser.getForce_mean_bottom_right());
        args.put("force_max", sessionUser.getForce_max());
        args.put("density", sessionUser.getDensity());
        args.put("fit_mean", sessionUser.getFit_mean());
        args.put("pos_actual_round", sessionUser.getPos_actual_round());
        args.put("pos_actual_serie", sessionUser.getPos_actual_serie());

        args.put("updated_at", sessionUser.getUpdate_at_txt()!=null?sessionUser.getUpdate_at_txt():updated_at);

        String update = String.format("%s=?", "id_table");
        String[] updateArg = {Integer.toString(sessionUser.getId())};
        return db.getWritableDatabase().update("session_user", args, update, updateArg);
    }


    /**
     * Writes a SessionExerciseModel onto the row whose id_table equals the model's id, with
     * getOrder into position and getSet into series.
     */
    public long updateSessionExercise(SessionExerciseModel sessionExercise){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("id_session", sessionExercise.getId_session());
        args.put("id_exercise", sessionExercise.getId_exercise());
        args.put("position", sessionExercise.getOrder());
        args.put("series", sessionExercise.getSet());
        args.put("repetition", sessionExercise.getRepetition());
        args.put("duration", sessionExercise.getDuration());
        args.put("time_wait_serie", sessionExercise.getTime_wait_serie());
        args.put("time_wait_exercise", sessionExercise.getTime_wait_exercise());
        args.put("id_velocity", sessionExercise.getId_velocity());
        args.put("id_intensity", sessionExercise.getId_intensity());

        args.put("updated_at", sessionExercise.getUpdate_at_txt()!=null?sessionExercise.getUpdate_at_txt():updated_at);

        String update = String.format("%s=?", "id_table");
        String[] updateArg = {Integer.toString(sessionExercise.getId())};
        return db.getWritableDatabase().update("session_exercise", args, update, updateArg);
    }


    /**
     * Updates favorite for the user and session pair, not by id_table, since
     * insertSessionPreferenceUser stores no id_table.
     */
    public long updateSessionPreferenceUser(SessionPreferenceUserModel sessionPreferenceUser){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("favorite", sessionPreferenceUser.getFavorite());

        args.put("updated_at", sessionPreferenceUser.getUpdate_at_txt()!=null?sessionPreferenceUser.getUpdate_at_txt():updated_at);

        String update = String.format("%s=? AND %s=?", "id_user", "id_session");
        String[] updateArg = {Integer.toString(sessionPreferenceUser.getId_user()), Integer.toString(sessionPreferenceUser.getId_session())};
        return db.getWritableDatabase().update("session_preference_user", args, update, updateArg);
    }


    /**
     * Writes a MaterialModel onto the row keyed by id_table and stamps updated_at with the local
     * time.
     */
    public long updateMaterial(MaterialModel material){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("name_attribute", material.getName_attribute());
        args.put("tipus", material.getTipus());
        args.put("gadget_suiff", material.getGadget_suiff());

        args.put("updated_at", updated_at);

        String update = String.format("%s=?", "id_table");
        String[] updateArg = {Integer.toString(material.getId())};
        return db.getWritableDatabase().update("material", args, update, updateArg);
    }


    /**
     * Writes the translation's name, tipus, lang and txt onto the row keyed by id_table.
     */
    public long updateMaterialTranslation(MaterialTranslationModel materialTranslation){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("name_attribute", materialTranslation.getName_attribute());
        args.put("tipus_attribute", materialTranslation.getTipus());
        args.put("lang", materialTranslation.lang);
        args.put("txt", materialTranslation.txt);

        args.put("updated_at", updated_at);

        String update = String.format("%s=?", "id_table");
        String[] updateArg = {Integer.toString(materialTranslation.getId())};
        return db.getWritableDatabase().update("material_translation", args, update, updateArg);
    }


    /**
     * Updates the band's material link and strees value, keyed by id_table.
     */
    public long updateBand(BandModel band){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("id_material", band.getId_material());
        args.put("strees", band.getStrees());

        args.put("updated_at", updated_at);

        String update = String.format("%s=?", "id_table");
        String[] updateArg = {Integer.toString(band.getId())};
        return db.getWritableDatabase().update("band", args, update, updateArg);
    }


    /**
     * Updates what the material is attached to, keyed by id_table.
     */
    public long updateExerciseMaterial(ExerciseMaterialModel exerciseMaterial){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("id_material", exerciseMaterial.getId_material());
        args.put("name_table", exerciseMaterial.getName_table());
        args.put("id_table_internal", exerciseMaterial.getId_table_internal());

        args.put("updated_at", updated_at);

        String update = String.format("%s=?", "id_table");
        String[] updateArg = {Integer.toString(exerciseMaterial.getId())};
        return db.getWritableDatabase().update("exercise_material", args, update, updateArg);
    }


    /**
     * Updates a photo's session, tipus and URL, keyed by id_table.
     */
    public long updateSessionPhotography(SessionPhotographyModel sessionPhotography){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("id_session", sessionPhotography.getId_session());
        args.put("tipus", sessionPhotography.getTipus());
        args.put("url", sessionPhotography.getUrl());

        args.put("updated_at", updated_at);

        String update = String.format("%s=?", "id_table");
        String[] updateArg = {Integer.toString(sessionPhotography.getId())};
        return db.getWritableDatabase().update("session_photography", args, update, updateArg);
    }


    /**
     * Updates an attribute's name and tipus, keyed by id_table.
     */
    public long updateSessionAttribute(SessionAttributeModel sessionAttribute){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("name_attribute", sessionAttribute.getName_attribute());
        args.put("tipus_attribute", sessionAttribute.getTipus_attribute());

        args.put("updated_at", updated_at);

        String update = String.format("%s=?", "id_table");
        String[] updateArg = {Integer.toString(sessionAttribute.getId())};
        return db.getWritableDatabase().update("session_attribute", args, update, updateArg);
    }


    /**
     * Writes the attribute translation's name, lang and txt onto the row keyed by id_table,
     * stamping updated_at with the local time.
     */
    public long updateSessionAttributeTranslation(SessionAttributeTranslationModel sessionAttributeTranslation){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("id_table", sessionAttributeTranslation.getId());
        args.put("name_attribute", sessionAttributeTranslation.getName_attribute());
        args.put("lang", sessionAttributeTranslation.lang);
        args.put("txt", sessionAttributeTranslation.txt);

        args.put("updated_at", updated_at);

        String update = String.format("%s=?", "id_table");
        String[] updateArg = {Integer.toString(sessionAttributeTranslation.getId())};
        return db.getWritableDatabase().update("session_attribute_translation", args, update, updateArg);
    }


    /**
     * Writes the full translation, priority included, onto the row keyed by id_table; this differs
     * from updateSessionTranslation(int, Translation), which matches by session and tipus.
     */
    public long updateSessionTranslation(SessionTranslationModel sessionTranslation){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("id_session", sessionTranslation.getId_session());
        args.put("tipus", sessionTranslation.getTipus());
        args.put("lang", sessionTranslation.lang);
        args.put("txt", sessionTranslation.txt);
        args.put("priority", sessionTranslation.priority);

        args.put("updated_at", updated_at);

        String update = String.format("%s=?", "id_table");
        String[] updateArg = {Integer.toString(sessionTranslation.getId())};
        return db.getWritableDatabase().update("session_translation", args, update, updateArg);
    }


    /**
     * Updates an objective's name_attribute, keyed by id_table.
     */
    public long updateObjective(ObjectiveModel objective){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("id_table", objective.getId());
        args.put("name_attribute", objective.getName_attribute());

        args.put("updated_at", updated_at);

        String update = String.format("%s=?", "id_table");
        String[] updateArg = {Integer.toString(objective.getId())};
        return db.getWritableDatabase().update("objective", args, update, updateArg);
    }


    /**
     * Updates an objective translation keyed by id_table, including its language and text.
     */
    public long updateObjectiveTranslation(ObjectiveTranslationModel objectiveTranslation){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("name_attribute", objectiveTranslation.getName_attribute());
        args.put("tipus_attribute", objectiveTranslation.getTipus_attribute());
        args.put("lang", objectiveTranslation.lang);
        args.put("txt", objectiveTranslation.txt);

        args.put("updated_at", updated_at);

        String update = String.format("%s=?", "id_table");
        String[] updateArg = {Integer.toString(objectiveTranslation.getId())};
        return db.getWritableDatabase().update("objective_translation", args, update, updateArg);
    }


    /**
     * Updates a purpose's objective link and name, keyed by id_table.
     */
    public long updatePurpouse(PurpouseModel purpouse){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("id_table", purpouse.getId());
        args.put("id_objective", purpouse.getId_objective());
        args.put("name_attribute", purpouse.getName_attribute());

        args.put("updated_at", updated_at);

        String update = String.format("%s=?", "id_table");
        String[] updateArg = {Integer.toString(purpouse.getId())};
        return db.getWritableDatabase().update("purpouse", args, update, updateArg);
    }


    /**
     * Only id_table and updated_at change; the row is found by its session and purpose pair, so
     * every duplicate of that pair receives the same id_table.
     */
    public long updateSessionPurpouse(SessionPurpouseModel sessionPurpouse){
        ContentValues args = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        args.put("id_table", sessionPurpouse.getId());

        args.put("updated_at", updated_at);

        String update = String.format("%s=? AND %s=?", "id_session", "id_purpouse");
        String[] updateArg = {Integer.toString(sessionPurpouse.getId_session()), Integer.toString(sessionPurpouse.getId_purpouse())};
        return db.getWritableDatabase().update("session_purpouse", args, update, updateArg);
    }

    /**
     * Marks the session with the given local id as deleted, which drops it from the list queries
     * that require isDeleted = 0; updated_at is left unchanged.
     */
    public long updateSessionIsDeleted(int id){
        ContentValues args = new ContentValues();

        args.put("isDeleted", 1);

        String update = String.format("%s=?", "id");
        String[] updateArg = {Integer.toString(id)};
        return db.getWritableDatabase().update("session", args, update, updateArg);
    }

    /**
     * Returns true when at least one preference row for the pair changed; false means no row
     * exists yet, and nothing is inserted here.
     */
    public boolean updateTemplateUserFavorite(int idUser, int idSession, boolean isFavorite){
        ContentValues contentValues = new ContentValues();
        String updated_at = DateHelper.getStringDateTime();

        contentValues.put("favorite", isFavorite);
        contentValues.put("updated_at", updated_at);

        String update = String.format("%s=? AND %s=?", "id_user", "id_session");
        String[] updateArg = {Integer.toString(idUser), Integer.toString(idSession)};

        return db.getWritableDatabase().update("session_preference_user", contentValues, update, updateArg) > 0;
    }




    /**
     * ##############################################################################################################3
     * methods to DELETE
     * ###############################################################################################################
     */


    public long deleteSessionExerciseForId(int id_session_exercise)
    {
        String delete = String.format("%s=?", "id");
        String[] deleteArgs = {Integer.toString(id_session_exercise)};
        return db.getWritableDatabase().delete("session_exercise", delete, deleteArgs);
    }


    /**
     * Removes every exercise row of the session and returns how many were removed.
     */
    public long deleteSessionExercise(int id_session)
    {
        String delete = String.format("%s=?", "id_session");
        String[] deleteArgs = {Integer.toString(id_session)};
        return db.getWritableDatabase().delete("session_exercise", delete, deleteArgs);
    }

    /**
     * Issues a delete on the session table only; its exercises, translations, workouts and purpose
     * links are removed by deleteSessionExercise, deleteAllSessionTranslation,
     * deleteSessionUserForIdSession and deleteAllSessionPurpouse.
     */
    public long deleteSession(int id_session)
    {
        String delete = String.format("%s=?", "id");
        String[] deleteArgs = {Integer.toString(id_session)};
        return db.getWritableDatabase().delete("session", delete, deleteArgs);
    }

    /**
     * Removes one workout row by its local id.
     */
    public long deleteSessionUser(int id_session_user){
        String delete = String.format("%s=?", "id");
        String[] deleteArgs = {Integer.toString(id_session_user)};
        return db.getWritableDatabase().delete("session_user", delete, deleteArgs);
    }

    /**
     * session_user names its session column id_sesion, so this removes every workout of that
     * session for all users.
     */
    public long deleteSessionUserForIdSession(int id_session){
        String delete = String.format("%s=?", "id_sesion");
        String[] deleteArgs = {Integer.toString(id_session)};
        return db.getWritableDatabase().delete("session_user", delete, deleteArgs);
    }


    /**
     * Removes all of a session's translation rows in every language and tipus, the same rows
     * deleteAllSessionTranslation removes.
     */
    public long deleteSessionTranslate(int id_session) {
        String delete = String.format("%s=?", "id_session");
        String[] deleteArgs = {Integer.toString(id_session)};
        return db.getWritableDatabase().delete("session_translation", delete, deleteArgs);
    }


    /**
     * Removes objective translations matching both name_attribute and tipus_attribute, in all
     * languages.
     */
    public long deleteObjectiveTranslation(String name_attribute, String tipus_attribute) {
        String delete = String.format("%s=? AND %s=?", "name_attribute", "tipus_attribute");
        String[] deleteArgs = {name_attribute, tipus_attribute};
        return db.getWritableDatabase().delete("objective_translation", delete, deleteArgs);
    }


    /**
     * Removes the link to this purpose from every session, not from a single one.
     */
    public long deleteSessionPurpouse(int id_purpouse)
    {
        String delete = String.format("%s=?", "id_purpouse");
        String[] deleteArgs = {Integer.toString(id_purpouse)};
        return db.getWritableDatabase().delete("session_purpouse", delete, deleteArgs);
    }


    /**
     * Deletes purpose rows where the caller-named column equals the integer, such as "id" or
     * "id_table".
     */
    public long deletePurpouse(int id, String column)
    {
        String delete = String.format("%s=?", column);
        String[] deleteArgs = {Integer.toString(id)};
        return db.getWritableDatabase().delete("purpouse", delete, deleteArgs);
    }


    /**
     * Removes exercise rows only when session, exercise and position all match; other placements
     * of the same exercise stay.
     */
    public long deleteSessionExerciseForPosition(int id_session, int id_exercise, int position)
    {
        String delete = String.format("%s=? AND %s=? AND %s=?", "id_session", "id_exercise", "position");
        String[] deleteArgs = {Integer.toString(id_session), Integer.toString(id_exercise), Integer.toString(position)};
        return db.getWritableDatabase().delete("session_exercise", delete, deleteArgs);
    }


    /**
     * Soft delete: sets isDeleted to "1" and refreshes updated_at on session rows whose
     * caller-named column equals the id, and returns the count updated rather than rows removed.
     */
    public long deleteLogicSession(int id, String column) {
        ContentValues values2 = new ContentValues();

        String updated_at = DateHelper.getStringDateTime();
        values2.put("isDeleted", "1");
        values2.put("updated_at", updated_at);

        String delete = String.format("%s=?", column);
        String[] deleteArgs = {Integer.toString(id)};
        return db.getWritableDatabase().update("session", values2, delete, deleteArgs);
    }


    /**
     * Removes every purpose link of the session, so the session no longer passes the objective
     * filter in selectSessionsSystem.
     */
    public long deleteAllSessionPurpouse(int id) {
        String delete = String.format("%s=?", "id_session");
        String[] deleteArgs = {Integer.toString(id)};
        return db.getWritableDatabase().delete("session_purpouse", delete, deleteArgs);
    }

    /**
     * Deletes session_translation rows of every session whose priority equals the value; 1 removes
     * every row written by insertSessionTranslation with loose values, since that method fixes
     * priority at 1.
     */
    public long deleteExerciseTranslationForPriority(int id) {
        String delete = String.format("%s=?", "priority");
        String[] deleteArgs = {Integer.toString(id)};
        return db.getWritableDatabase().delete("session_translation", delete, deleteArgs);
    }

    /**
     * Removes all translation rows of the session and returns how many were removed.
     */
    public long deleteAllSessionTranslation(int id) {
        String delete = String.format("%s=?", "id_session");
        String[] deleteArgs = {Integer.toString(id)};
        return db.getWritableDatabase().delete("session_translation", delete, deleteArgs);
    }



}
