/*
 * Reads and writes the exercise catalogue and the workout history in the app's SQLite database,
 * through the `db` helper and the `context` field inherited from Operations. Select methods hand
 * back open Cursors, built either from raw SQL strings or from SQLiteQueryBuilder joins. Localized
 * text is chosen with LocalHelper.getLanguage, spliced into the SQL or bound as an argument.
 * Insert methods copy model fields into ContentValues and stamp created_at and updated_at with one
 * timestamp; update methods rewrite the same columns by key and refresh only updated_at. Delete
 * methods remove rows by a single key and return the count the platform reports.
 */
package com.jalvatix.suiff.bbdd.sqlite.operations;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteQueryBuilder;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.bbdd.model.AnchorPointModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseAttributeModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseAttributeTranslationModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseDianaMuscleModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExercisePhotographyModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseResistanceElasticBandModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseTagModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseTranslationModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseUnilateralModel;
import com.jalvatix.suiff.bbdd.model.Exercise.ExerciseVideoModel;
import com.jalvatix.suiff.bbdd.model.MuscleModel;
import com.jalvatix.suiff.bbdd.model.MuscleTranslationModel;
import com.jalvatix.suiff.bbdd.model.TagModel;
import com.jalvatix.suiff.bbdd.model.VideoModel;
import com.jalvatix.suiff.helper.DateHelper;
import com.jalvatix.suiff.helper.LocalHelper;
import com.jalvatix.suiff.helper.StringHelper;
import com.jalvatix.suiff.object.Filter.EFObject;

/**
 * Every method asks the inherited `db` helper for a readable database when selecting and a
 * writable one when inserting, updating or deleting. Many queries also read the inherited
 * `context` field to find the current language, so that field must be set before they run.
 */
public class ExerciseOperations extends Operations {

    //List

    public Cursor selectListExercise(int offset, int limit, int idUser, boolean favorite, String nameFilter, EFObject filter, boolean count, Context context) {

        //EXERCISE
        String table_e = "exercise as e";

        //EXERCISE_USER
        String table_eu = "exercise_user as eu on e.id_table = eu.id_exercise";

        //TAG
        String group_concat_t = "( select group_concat (t.name, ', ') from tag as t left join exercise_tag as et2 on et2.id_tag = t.id_table where et2.id_exercise= e.id_table ) tag";

        //MUSCULE
        String group_concat_m = "( select group_concat (mt.name, ', ') from muscle as m left join exercise_diana_muscle as edm on edm.id_muscle = m.id_table join muscle_translation as mt on m.name_attribute = mt.name_attribute where e.id_table = edm.id_exercise and mt.lang = '" +
                LocalHelper.getLanguage(context) + "') as muscle";

        //TXT
        String txt = "( select replace(et.txt,' " + context.getString(R.string.exercise_detail_right) + "', '') from exercise_translation et where e.id_table = et.id_exercise and tipus = 'name' and et.lang = '" +
                LocalHelper.getLanguage(context) + "') txt";

        //EXERCISE_ATTRIBUTE table_ea & EXERCISE_ATTRIBUTE_TRANSLATION (COMPLEXITY) table_eat
        String complexity = "( select eat.txt from exercise_attribute ea join exercise_attribute_translation eat on ea.id_table = eat.id_exercise_attribute where e.id_complexity = ea.id_table and eat.lang = '" +
                LocalHelper.getLanguage(context) + "') as complexity";

        // With count set, the whole listing query becomes a subquery and only its row total is
        // read, as column num. The closing parenthesis is added at the end in place of the order
        // and paging clause, so the total covers every match and not one page. For example, with
        // 45 matching exercises, limit 20 and offset 20, the list call returns rows 21 to 40 while
        // the count call returns num = 45.
        String query = (count) ? "select count (id_table) as num from (" : "";
        // Each exercise yields its id, the user's favorite flag and four scalar subqueries in the
        // current language: its tags and its muscles, each joined with ', ' by group_concat, its
        // name with R.string.exercise_detail_right (preceded by a space) removed, and its
        // complexity label. exercise_user is left joined with the user id inside the ON clause, so
        // exercises the user never marked still appear, with a null favorite. DISTINCT works on
        // the whole row; since every column besides id and favorite comes from a per-exercise
        // subquery, duplicates made by the filter joins collapse into one row.
        query +=

                //EXERCISE
                "select distinct (e.id_table) as id_table, eu.favorite, " +

                //TAG
                group_concat_t + ", " +

                //MUSCULE
                group_concat_m + ", " +

                //TXT
                txt + ", " +

                //COMPLEXITY
                complexity + " " +

                //EXERCISE
                "from " + table_e + " " +

                //EXERCISE_USER
                "left join " + table_eu + " " + "and eu.id_user = " + idUser + " ";

        //EXERCISE_EQUIPMENT table_ea2
        String table_ea2 = "exercise_attribute as ea2 on ea2.id_table = e.id_equipment";

        //EXERCISE_BODY_SEGMENT table_edm2 & MUSCULE table_m2
        String table_edm2 = "exercise_diana_muscle edm2 on edm2.id_exercise = e.id_table";
        // The join fragments below end with their ON condition, so each filter branch can append "
        // and " plus the condition text produced by the inherited getFilter...Where helper for the
        // alias it is given. The aliases ea2 to ea5, edm2, m2, ereb and ap are distinct from e, eu
        // and the subquery aliases above.
        String table_m2 = "muscle m2 on m2.id_table = edm2.id_muscle";

        //EXERCISE_ATTRIBUTE (BODY_SEGMENT) table_ea3
        String table_ea3 = "exercise_attribute as ea3 on ea3.id_table= m2.id_body_segment";

        //EXERCISE_DIFFICULTY (COMPLEXITY) table_ea4
        String table_ea4 = "exercise_attribute as ea4 on ea4.id_table = e.id_complexity";

        //EXERCISE_EXTREMITY table_ea5
        String table_ea5 = "exercise_attribute as ea5 on ea5.id_table = e.id_extremity";

        //EXERCISE_RESISTANCE_ELASTIC table_ereb & ANCHOR_POINT table_ap
        String table_ereb = "exercise_resistance_elastic_band as ereb on ereb.id_exercise = e.id_table";
        // Anchor points are matched through the anchor_point code stored on the elastic band row,
        // not through an id_table.
        String table_ap = "anchor_point as ap on ap.anchor_point = ereb.anchor_point";

        // filter must not be null, since it is read unconditionally. When it is active, each
        // enabled criterion adds an inner join whose ON clause carries its condition, so an
        // exercise with no matching row for that criterion drops out; several enabled criteria
        // therefore combine as AND.
        if (filter.isFilterActivate()) {

            if (filter.isFilterEquipment()) {
                // Equipment is matched on the exercise's own id_equipment attribute.
                query += "join " + table_ea2 + " and " + getFilterEquipmentWhere(filter, "ea2") + " ";
            }

            if (filter.isFilterBodySegment()) {
                // Body segment is not stored on the exercise: the join goes exercise, then
                // exercise_diana_muscle, then muscle, then the muscle's body-segment attribute, so
                // an exercise passes if any of its muscles lies in a selected segment. An exercise
                // with several such muscles yields one row per muscle, which the DISTINCT above
                // folds back into one.
                query += "join " + table_edm2 + " join " + table_m2 + " join " + table_ea3 + " and " + getFilterBodySegmentWhere(filter, "ea3") + " ";
            }

            if (filter.isFilterDifficulty()) {
                // Difficulty is matched on id_complexity, the same attribute shown in the
                // complexity column.
                query += "join " + table_ea4 + " and " + getFilterDifficultyWhere(filter, "ea4");
            }

            if (filter.isFilterExtremity()) {
                // Extremity is matched on the exercise's own id_extremity attribute.
                query += "join " + table_ea5 + " and " + getFilterExtremityWhere(filter, "ea5");
            }

            if (filter.isFilterAnchorPoint()) {
                // The anchor point criterion first needs an exercise_resistance_elastic_band row,
                // so exercises without one are excluded whenever this criterion is on.
                query += "join " + table_ereb + " join " + table_ap + " and " + getFilterAnchorPointWhere(filter, "ap");
            }

        }

        // Only visible exercises whose side is 'both' or 'right' are listed; any other side value
        // is left out of both the page and the count.
        query += "where e.side in('both', 'right') and e.visible = 1 ";

        if (favorite) {
            // In favorites mode the user's exercise_user row must exist with favorite = 1; the
            // null favorite that the left join gives to unmarked exercises fails the test, so they
            // are removed.
            query += " and eu.favorite = 1 ";
        }

        // args stays null unless a name search is given, and rawQuery then runs the SQL with no
        // bindings.
        String[] args = null;

        // Only null skips the search; an empty or blank string still adds the clause, with the
        // pattern "%%".
        if (nameFilter != null) {
            // The search text is trimmed, lowercased and passed through StringHelper.stripAccents
            // before the wildcards are added; for example " Squat " is reduced to "squat" and then
            // the pattern "%squat%".
            String name = StringHelper.stripAccents(nameFilter.trim().toLowerCase());
            // the search text is bound as a parameter, not written into the SQL
            String pattern = "%" + name + "%";
            // The same pattern is bound three times because the clause below has three ?
            // placeholders, filled in order for the name, the tag list and the muscle list. Adding
            // or removing a placeholder means changing this array to match.
            args = new String[]{pattern, pattern, pattern};
            // The three LIKE tests are ORed inside parentheses, so the search is ANDed as one unit
            // with the visibility and favorite conditions. Each column expression is wrapped by
            // the inherited replaceAccent before it is compared, and the prefix comes from the
            // inherited getWhere.
            query += getWhere(true, " and ") + "( ";
            //NAME_TAG
            query += replaceAccent("txt") + " LIKE ?";

            //TAG
            query += " OR " + replaceAccent("tag") + " LIKE ? ";

            //MUSCULE
            query += " OR " + replaceAccent("muscle") + " LIKE ? ) ";


        }

        if (count) {
            // Closes the count wrapper opened at the start; the count gets no ordering and no
            // paging.
            query += ")";
        } else {
            // Pages are sorted by the localized name; limit and offset are written into the SQL as
            // integers, so limit 20 with offset 40 returns the third page of twenty.
            query += "order by txt " + "limit " + limit + " offset " + offset + " ";
        }

        // The Cursor has columns id_table, favorite, tag, muscle, txt and complexity, or only num
        // in count mode.
        return db.getReadableDatabase().rawQuery(query, args);
    }

    /**
     * Returns every column of the muscle row whose id_table matches; the id is bound as a string
     * argument.
     */
    public Cursor selectMuscle(int id_table_muscle) {

        String muscleColumns = "id_table";

        String WHEREmuscleClause = String.format("%s=?", muscleColumns);

        String[] WHEREmuscleArgs = {Integer.toString(id_table_muscle)};

        return db.getReadableDatabase().query("muscle", null, WHEREmuscleClause, WHEREmuscleArgs, null, null, null);
    }

    /**
     * column_material is written into the WHERE text as the key column while the id is bound, so
     * the caller must pass a real column of the material table.
     */
    public Cursor selectMaterial(int id, String column_material) {

        String WHEREmaterialClause = String.format("%s=?", column_material);

        String[] WHEREmaterialArgs = {Integer.toString(id)};

        return db.getReadableDatabase().query("material", null, WHEREmaterialClause, WHEREmaterialArgs, null, null, null);
    }

    //Exercise

    public Cursor selectExercise(int id) {

        //NAME
        String name = "select et.txt from exercise_translation et where e.id_table = et.id_exercise and tipus = 'name' and et.lang = '" +
                LocalHelper.getLanguage(context) + "'";
        // Each sel_ fragment is a scalar subquery that picks one text for the exercise in the
        // language of the inherited context. When no row matches, the column is null; when several
        // match, SQLite takes the first it finds. Name, description, execution and starting
        // position come from exercise_translation, told apart by tipus.
        String sel_1 = "( " + name + ") as name";

        //DESCRIPTION
        String description = "select et.txt from exercise_translation et where e.id_table = et.id_exercise and tipus = 'description' and et.lang = '" +
                LocalHelper.getLanguage(context) + "'";
        // Same pattern as the name, with tipus 'description'.
        String sel_2 = "( " + description + ") as description";

        //EXECUTION
        String execution = "select et.txt from exercise_translation et where e.id_table = et.id_exercise and tipus = 'execution' and et.lang = '" +
                LocalHelper.getLanguage(context) + "'";
        // Same pattern with tipus 'execution'.
        String sel_3 = "( " + execution + ") as execution";

        //STARTING_POSITION
        String starting_position = "select et.txt from exercise_translation et where e.id_table = et.id_exercise and tipus = 'starting_position' and et.lang = '" +
                LocalHelper.getLanguage(context) + "'";
        // Same pattern with tipus 'starting_position'.
        String sel_4 = "( " + starting_position + ") as starting_position";

        //ACTION
        String action = "select eat.txt from exercise_attribute ea join exercise_attribute_translation eat on ea.id_table = eat.id_exercise_attribute where e.id_action = ea.id_table and eat.lang = '" +
                LocalHelper.getLanguage(context) + "'";
        // Attribute columns share one pattern: the exercise holds an attribute id in one of its
        // id_ columns, and the label is the exercise_attribute_translation row for that attribute
        // in the current language.
        String sel_5 = "( " + action + ") as action";

        //EQUIPMENT
        String equipment = "select eat.txt from exercise_attribute ea join exercise_attribute_translation eat on ea.id_table = eat.id_exercise_attribute where e.id_equipment = ea.id_table and eat.lang = '" +
                LocalHelper.getLanguage(context) + "'";
        // Equipment label, found through e.id_equipment.
        String sel_6 = "( " + equipment + ") as equipment";

        //EXTREMITY
        String extremity = "select eat.txt from exercise_attribute ea join exercise_attribute_translation eat on ea.id_table = eat.id_exercise_attribute where e.id_extremity = ea.id_table and eat.lang = '" +
                LocalHelper.getLanguage(context) + "'";
        // Extremity label, found through e.id_extremity.
        String sel_7 = "( " + extremity + ") as extremity";

        //BODY_SEGMENT
        String bs2 = "(select distinct m2.id_body_segment, eat.txt from exercise_attribute ea join exercise_attribute_translation eat on ea.id_table = eat.id_exercise_attribute join exercise_diana_muscle edm2 on edm2.id_exercise = e.id_table join muscle m2 on m2.id_table = edm2.id_muscle where m2.id_body_segment = ea.id_table and eat.lang = '" +
                LocalHelper.getLanguage(context) + "')";
        // Body segments are derived from the exercise's muscles: the inner query lists each
        // distinct pair of segment id and label, so a segment reached by several muscles appears
        // once, and group_concat joins the labels with ', '. For example, two muscles in one
        // segment and one muscle in another give two pairs and a string with two labels.
        String body_segment = "select group_concat (bd.txt, ', ') from " + bs2 + " as bd ";
        String sel_8 = "( " + body_segment + ") as body_segment";

        //EXECURION_TYPE
        String execution_type = "select eat.txt from exercise_attribute ea join exercise_attribute_translation eat on ea.id_table = eat.id_exercise_attribute where e.id_execution_type = ea.id_table and eat.lang = '" +
                LocalHelper.getLanguage(context) + "'";
        // Execution type label, found through e.id_execution_type.
        String sel_9 = "( " + execution_type + ") as execution_type";

        //SENSOR_POSITION
        String sensor = "select eat.txt from exercise_attribute ea join exercise_attribute_translation eat on ea.id_table = eat.id_exercise_attribute where e.id_sensor_position = ea.id_table and eat.lang = '" +
                LocalHelper.getLanguage(context) + "'";
        // The column alias is position_sensor, not sensor_position; code reading this cursor must
        // use that name.
        String sel_10 = "( " + sensor + ") as position_sensor";

        //FACTOR_FORCE
        String factor_force = "select eat.txt from exercise_attribute ea join exercise_attribute_translation eat on ea.id_table = eat.id_exercise_attribute where e.id_factor_force = ea.id_table and eat.lang = '" +
                LocalHelper.getLanguage(context) + "'";
        // Factor force label, found through e.id_factor_force.
        String sel_11 = "( " + factor_force + ") as factor_force";

        //COMPLEXITY
        String complexity = "select eat.txt from exercise_attribute ea join exercise_attribute_translation eat on ea.id_table = eat.id_exercise_attribute where e.id_complexity = ea.id_table and eat.lang = '" +
                LocalHelper.getLanguage(context) + "'";
        // Complexity label, the same one selectListExercise shows.
        String sel_12 = "( " + complexity + ") as complexity";

        //DEGREE_MUSCLE_INV
        String degree_muscle_inv = "select eat.txt from exercise_attribute ea join exercise_attribute_translation eat on ea.id_table = eat.id_exercise_attribute where e.id_degree_muscle_inv = ea.id_table and eat.lang = '" +
                LocalHelper.getLanguage(context) + "'";
        // Degree of muscle involvement label, found through e.id_degree_muscle_inv.
        String sel_13 = "( " + degree_muscle_inv + ") as degree_muscle_inv";

        // Result columns in order: id and side from the exercise, double_anchor and anchor_point
        // from the elastic band join, then the thirteen localized columns from name to
        // degree_muscle_inv.
        String e = "select e.id_table id, e.side, eb.double_anchor double_anchor, ap.txt anchor_point, " + sel_1 + ", " + sel_2 + ", " + sel_3 + ", " + sel_4 + ", " + sel_5 + ", " + sel_6 + ", " + sel_7 + ", " + sel_8 + ", " + sel_9 + ", " + sel_10 + ", " + sel_11 + ", " + sel_12 + ", " + sel_13 + " ";

        // The band and the anchor point are left joined, so an exercise with no elastic band row
        // still returns, with null double_anchor and anchor_point. The anchor language test sits
        // in the ON clause, so a missing translation gives a null label instead of dropping the
        // exercise. The photography join is limited to photo_order = 1, and the id is written into
        // the SQL as an integer.
        String query = "from exercise as e left join exercise_photography as ep on e.id_table = ep.id_exercise and ep.photo_order = 1" +
                " left join exercise_video as ev on e.id_table = ev.id_exercise" +
                " left join video as v on ev.id_video = v.id_table" +
                " left join exercise_resistance_elastic_band as eb on e.id_table = eb.id_exercise" +
                " left join anchor_point as ap on eb.anchor_point = ap.anchor_point and ap.lang = '" + LocalHelper.getLanguage(context) + "' " +
                "where e.id_table = " + id;

        // The SELECT part ends with a space, so it can be joined to the FROM part directly.
        return db.getReadableDatabase().rawQuery(e + query, null);
    }

    //TAG

    public Cursor selectTag(int id_exercise) {
        // DISTINCT in the first column applies to the whole row, so a tag name linked twice to the
        // same exercise is returned once; each row carries id_exercise and name.
        String[] column = {"DISTINCT(et.id_exercise) id_exercise", "t.name name"};
        String WHEREexerciseTagClause = "et.id_exercise=?";
        String[] WHEREexerciseTagArgs = {Integer.toString(id_exercise)};
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Tags are reached through exercise_tag, whose id_tag points to tag.id_table.
        String tables = "exercise_tag as et JOIN tag as t ON et.id_tag = t.id_table";
        qb.setTables(tables);

        return qb.query(db.getReadableDatabase(), column, WHEREexerciseTagClause, WHEREexerciseTagArgs, null, null, null);
    }

    //EXERCISE_MUSCLE

    public Cursor selectExerciseMuscle(int id_exercise) {

        // Returns one row per muscle linked to the exercise, with its name in the current
        // language, the working_level from the link row, and its body segment and position
        // attribute ids.
        String[] column = {"m.id", "em.id_exercise id_exercise", "mt.name", "em.working_level", "m.id_body_segment", "m.id_ubication_overhead", "m.id_ubication_front"};

        // Both the exercise id and the language are bound as arguments; a muscle with no
        // translation in that language is dropped by the inner join.
        String WHEREselectMuscleClause = String.format("%s=? AND %s=?", "em.id_exercise", "mt.lang");

        String[] WHEREselectMuscleArgs = {Integer.toString(id_exercise), LocalHelper.getLanguage(context)};

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // Translations join on name_attribute, the key all language rows of a muscle share.
        String tables = "exercise_diana_muscle as em JOIN muscle as m ON em.id_muscle = m.id_table JOIN muscle_translation as mt ON m.name_attribute = mt.name_attribute";

        qb.setTables(tables);

        return qb.query(db.getReadableDatabase(), column, WHEREselectMuscleClause, WHEREselectMuscleArgs, null, null, null);
    }

    /**
     * Returns the exercise's texts of tipus 'consideration' in the current language, sorted by
     * priority ascending, so the lowest priority number comes first.
     */
    public Cursor selectExerciseConsideration(int id_exercise) {

        String[] column = {"id", "id_table", "id_exercise", "tipus", "txt", "priority"};

        String WHEREexerciseConsiderationClause = String.format("%s=? AND %s=? AND %s=?", "id_exercise", "lang", "tipus");

        String[] WHEREexerciseConsiderationArgs = {Integer.toString(id_exercise), LocalHelper.getLanguage(context), "consideration"};

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String tables = "exercise_translation";

        qb.setTables(tables);

        return qb.query(db.getReadableDatabase(), column, WHEREexerciseConsiderationClause, WHEREexerciseConsiderationArgs, null, null, "priority ASC");
    }

    public Cursor selectSesionForIdSesionExercise(int id_session_exercise) {

        // The two session-translation fragments are placed between "s.*, " and "from" with nothing
        // added between them, so the name fragment, built with "," as its second argument, and the
        // description fragment, built with "", must together supply the separator between them and
        // the space before from.
        String inner_type = ",";

        //NAME
        String name = getSessionTranslation("name", inner_type);

        //DESCRIPTION
        String description = getSessionTranslation("description", "");

        // The session is found through session_exercise: the row whose id equals the argument
        // gives id_session, and every column of that session is returned along with the two
        // translations.
        String query_select = "select s.*, " + name + description +
                "from session as s join session_exercise as se on s . id = se.id_session where se.id = " + Integer.toString(id_session_exercise) + " ";

        return db.getReadableDatabase().rawQuery(query_select, null);
    }

    /**
     * Looks a history row up by its id column; catalogue tables, by contrast, are keyed by
     * id_table.
     */
    public Cursor selectExerciseHistory(int id) {

        String exerciseHistoryColumns = "id";

        String WHEREexerciseHistoryClause = String.format("%s=?", exerciseHistoryColumns);

        String[] WHEREexerciseHistoryArgs = {Integer.toString(id)};

        return db.getReadableDatabase().query("exercise_history", null, WHEREexerciseHistoryClause, WHEREexerciseHistoryArgs, null, null, null);
    }

    /**
     * colums is null, so every column of both exercise_history and session_user is returned;
     * columns with the same name in both tables both appear in the cursor.
     */
    public Cursor selectLastExerciseHistory(int id_user, int id_session_user) {

        String[] colums = null;

        // The session_user row must also belong to id_user, so a session user id paired with
        // another user's id returns an empty cursor.
        String WHEREexerciseHistoryClause = String.format("%s=? AND %s=?", "su.id", "su.id_user");

        String[] WHEREexerciseHistoryArgs = {Integer.toString(id_session_user), Integer.toString(id_user)};

        // Rows are sorted by eh.updated_at descending, so the first row is the history entry with
        // the greatest updated_at value in that session.
        String orderBy = String.format("%s %s", "eh.updated_at", "DESC");

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String tables = "exercise_history as eh JOIN session_user as su ON eh.id_session_user = su.id";

        qb.setTables(tables);

        return qb.query(db.getReadableDatabase(), colums, WHEREexerciseHistoryClause, WHEREexerciseHistoryArgs, null, null, orderBy);
    }

    public Cursor selectExerciseHistoryForIdSessionUser(int id_session_users) {

        // The single entry holds two expressions separated by a comma; the builder writes it into
        // the SELECT list as is, giving all history columns plus the exercise id of the session
        // exercise.
        String[] colums = {"eh.*, se.id_exercise"};

        String WHEREsessionUserClause = String.format("%s=?", "eh.id_session_user");

        String[] WHEREsessionUserArgs = {Integer.toString(id_session_users)};

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // exercise_history spells its link column id_sesion_exercise, the spelling
        // insertExerciseHistory writes.
        String tables = "exercise_history as eh JOIN session_exercise as se ON eh.id_sesion_exercise = se.id";

        qb.setTables(tables);

        return qb.query(db.getReadableDatabase(), colums, WHEREsessionUserClause, WHEREsessionUserArgs, null, null, null);
    }

    /**
     * Overload for a session user and a session exercise together; Java picks it for two ints,
     * while the (int, String) overload below treats its string as a column name.
     */
    public Cursor selectExerciseHistory(int id_session_users, int id_session_exercise) {

        String WHEREexerciseHistoryClause = String.format("%s=? AND %s=?", "id_session_user", "id_sesion_exercise");

        String[] WHEREexerciseHistoryArgs = {Integer.toString(id_session_users), Integer.toString(id_session_exercise)};

        // This form of query takes a trailing limit argument, passed as null so that no limit
        // applies.
        return db.getReadableDatabase().query("exercise_history", null, WHEREexerciseHistoryClause, WHEREexerciseHistoryArgs, null, null, null, null);
    }

    /**
     * colum_session_exercise is written into the WHERE text as the key column; for example (12,
     * "id_sesion_exercise") gives id_sesion_exercise=? bound to "12", the same query as
     * selectExHisForIdSesEx(12).
     */
    public Cursor selectExerciseHistory(int id_session_exercise_table, String colum_session_exercise) {

        String WHEREsessionExerciseClause = String.format("%s=?", colum_session_exercise);

        String[] WHEREsessionExerciseArgs = {Integer.toString(id_session_exercise_table)};

        return db.getReadableDatabase().query("exercise_history", null, WHEREsessionExerciseClause, WHEREsessionExerciseArgs, null, null, null);

    }

    /**
     * column picks the key of exercise_raw, such as id or id_history, and is written into the SQL;
     * only the value is bound.
     */
    public Cursor selectExerciseRawForId(int id_exercise_history_table, String column) {

        String WHEREexerciseRawClause = String.format("%s=?", column);

        String[] WHEREexerciseRawArgs = {Integer.toString(id_exercise_history_table)};

        return db.getReadableDatabase().query("exercise_raw", null, WHEREexerciseRawClause, WHEREexerciseRawArgs, null, null, null);
    }

    /**
     * Returns every history row recorded for one session exercise, across all session users.
     */
    public Cursor selectExHisForIdSesEx(int id_session_exercise_table) {

        String exHisColumns = "id_sesion_exercise";

        String WHERErateProgramClause = String.format("%s=?", exHisColumns);

        String[] WHERErateProgramArgs = {Integer.toString(id_session_exercise_table)};

        return db.getReadableDatabase().query("exercise_history", null, WHERErateProgramClause, WHERErateProgramArgs, null, null, null);
    }

    /**
     * Returns all photographs of the exercise with no ordering, whatever their photo_order.
     */
    public Cursor selectPhotograph(int id_exercise) {

        String photographColumns = "id_exercise";

        String WHEREexercisePhotographyClause = String.format("%s=?", photographColumns);

        String[] WHEREexercisePhotographyArgs = {Integer.toString(id_exercise)};

        return db.getReadableDatabase().query("exercise_photography", null, WHEREexercisePhotographyClause, WHEREexercisePhotographyArgs, null, null, null);
    }

    /**
     * Videos are reached through exercise_video, and only the video columns are returned, one row
     * per link.
     */
    public Cursor selectVideo(int id_exercise) {

        String[] column = {"v.*"};

        String WHEREexerciseVideoClause = String.format("%s=?", "ev.id_exercise");

        String[] WHEREexerciseVideoArgs = {Integer.toString(id_exercise)};

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String tables = "video as v JOIN exercise_video as ev ON v.id_table = ev.id_video";

        qb.setTables(tables);

        return qb.query(db.getReadableDatabase(), column, WHEREexerciseVideoClause, WHEREexerciseVideoArgs, null, null, null);

    }

    public Cursor selectUbicationExerciseAttribute() {

        // The IN list is the text returned by the inherited getUbications, written straight into
        // the SQL; all columns of the matching exercise_attribute rows are returned.
        String eaColumns = "select * from exercise_attribute where name_attribute IN ( " + getUbications() + ")";

        return db.getReadableDatabase().rawQuery(eaColumns, null);
    }

    /**
     * An exercise can be the right or the left member of a unilateral pair, so the same id is
     * bound twice and matched against both columns.
     */
    public Cursor selectUnilateralExercise(int id_exercise) {

        String WHERErateProgramClause = String.format("%s=? or %s=?", "id_exercise_r", "id_exercise_l");

        String[] WHERErateProgramArgs = {Integer.toString(id_exercise), Integer.toString(id_exercise)};

        return db.getReadableDatabase().query("exercise_unilateral", null, WHERErateProgramClause, WHERErateProgramArgs, null, null, null);
    }

    public long countNumExerciseHistory(int id_session_users) {

        String exerciseHistoryColumns = "id_session_user";

        String WHEREexerciseHistoryClause = String.format("%s=?", exerciseHistoryColumns);

        String[] WHEREexerciseHistoryArgs = {Integer.toString(id_session_users)};

        // DatabaseUtils.queryNumEntries counts rows with the same bound WHERE clause, returning 0
        // when the session user has no history.
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "exercise_history", WHEREexerciseHistoryClause, WHEREexerciseHistoryArgs);
    }

    /**
     * id_session_exercise is used as the key column of the exercise table and written into the
     * WHERE text; for example (7, "id_table") reads the exercise whose id_table is 7.
     */
    public Cursor selectExercise(int id_exercise, String id_session_exercise) {

        String WHEREsessionExerciseClause = String.format("%s=?", id_session_exercise);

        String[] WHEREsessionExerciseArgs = {Integer.toString(id_exercise)};

        return db.getReadableDatabase().query("exercise", null, WHEREsessionExerciseClause, WHEREsessionExerciseArgs, null, null, null);
    }

    //Insert

    public long insertExerciseAttribute(ExerciseAttributeModel eam) {

        // One timestamp is taken per insert and written to both created_at and updated_at, so a
        // new row starts with equal values; every insert here follows that pattern. The model's id
        // goes into id_table, and insert returns the new row id, or -1 when the row cannot be
        // written.
        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        cv.put("id_table", eam.id);
        cv.put("name_attribute", eam.name_attribute);
        cv.put("tipus_attribute", eam.tipus_attribute);
        cv.put("created_at", currentDateandTime);
        cv.put("updated_at", currentDateandTime);

        return db.getWritableDatabase().insert("exercise_attribute", null, cv);
    }

    public long insertExerciseAttributeTranslation(ExerciseAttributeTranslationModel eatm) {

        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        cv.put("id_table", eatm.id);
        cv.put("id_exercise_attribute", eatm.id_exercise_attribute);
        cv.put("lang", eatm.lang);
        // txt passes through StringHelper.getDefaulTxt with "" as its fallback argument before it
        // is stored, as do the tag, muscle and anchor point texts.
        cv.put("txt", StringHelper.getDefaulTxt(eatm.txt, ""));
        cv.put("created_at", currentDateandTime);
        cv.put("updated_at", currentDateandTime);

        return db.getWritableDatabase().insert("exercise_attribute_translation", null, cv);
    }

    public long insertExercise(ExerciseModel em) {

        //exercise table
        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        // The exercise keeps the id it was given in id_table, the key that every join and update
        // uses.
        cv.put("id_table", em.id);
        cv.put("id_action", em.id_action);
        cv.put("id_equipment", em.id_equipment);
        cv.put("id_extremity", em.id_extremity);
        cv.put("id_execution_type", em.id_execution_type);
        cv.put("id_sensor_position", em.id_sensor_position);
        cv.put("id_factor_force", em.id_factor_force);
        cv.put("id_complexity", em.id_complexity);
        // side is written only here; updateExercise does not touch it, so a stored exercise keeps
        // this value through updates.
        cv.put("side", em.side);
        // visible must be 1 for the exercise to appear in selectListExercise.
        cv.put("visible", em.visible);
        cv.put("id_degree_muscle_inv", em.id_degree_muscle_inv);
        cv.put("created_at", currentDateandTime);
        cv.put("updated_at", currentDateandTime);

        return db.getWritableDatabase().insert("exercise", null, cv);
    }

    public long insertExerciseTranslation(ExerciseTranslationModel etm) {

        String currentDateandTime = DateHelper.getStringDateTime();

        //exercise translation table
        ContentValues cv = new ContentValues();
        cv.put("id_table", etm.id);
        cv.put("id_exercise", etm.id_exercise);
        cv.put("tipus", etm.tipus);
        cv.put("lang", etm.lang);
        cv.put("txt", StringHelper.getDefaulTxt(etm.txt, ""));
        // priority sets the order in which selectExerciseConsideration returns consideration
        // texts.
        cv.put("priority", etm.priority);
        cv.put("created_at", currentDateandTime);
        cv.put("updated_at", currentDateandTime);


        return db.getWritableDatabase().insert("exercise_translation", null, cv);
    }

    public long insertPhotography(ExercisePhotographyModel epm) {

        String currentDateandTime = DateHelper.getStringDateTime();

        //exercise photography table
        ContentValues cv = new ContentValues();
        cv.put("id_table", epm.id);
        cv.put("id_exercise", epm.id_exercise);
        cv.put("url", epm.url);
        // photo_order 1 marks the photograph that selectExercise joins.
        cv.put("photo_order", epm.photo_order);
        cv.put("tipus",epm.tipus);
        cv.put("created_at", currentDateandTime);
        cv.put("updated_at", currentDateandTime);


        return db.getWritableDatabase().insert("exercise_photography", null, cv);
    }

    public long insertVideo(VideoModel vm) {

        String currentDateandTime = DateHelper.getStringDateTime();

        //video table
        ContentValues cv = new ContentValues();
        cv.put("id_table", vm.id);
        cv.put("name", vm.name);
        cv.put("path", vm.path);
        cv.put("duration", vm.duration);
        cv.put("spoken_explanation", vm.spoken_explanation);
        cv.put("has_voice", vm.has_voice);
        cv.put("tipus", vm.tipus);
        cv.put("created_at", currentDateandTime);
        cv.put("updated_at", currentDateandTime);


        return db.getWritableDatabase().insert("video", null, cv);
    }

    public long insertExerciseVideo(ExerciseVideoModel evm) {

        String currentDateandTime = DateHelper.getStringDateTime();

        //exercise video table
        ContentValues cv = new ContentValues();
        cv.put("id_table", evm.id);
        cv.put("id_exercise", evm.id_exercise);
        // id_video points to video.id_table, the column selectVideo joins on.
        cv.put("id_video", evm.id_video);

        cv.put("created_at", currentDateandTime);
        cv.put("updated_at", currentDateandTime);


        return db.getWritableDatabase().insert("exercise_video", null, cv);
    }

    public long insertTag(TagModel tm) {

        String currentDateandTime = DateHelper.getStringDateTime();

        //tag table
        ContentValues cv = new ContentValues();
        cv.put("id_table", tm.id);
        cv.put("name", StringHelper.getDefaulTxt(tm.name, ""));
        cv.put("created_at", currentDateandTime);
        cv.put("updated_at", currentDateandTime);

        return db.getWritableDatabase().insert("tag", null, cv);
    }

    public long insertExerciseTag(ExerciseTagModel etm) {

        String currentDateandTime = DateHelper.getStringDateTime();

        //exercise_tag table
        ContentValues cv = new ContentValues();
        cv.put("id_table", etm.id);
        cv.put("id_exercise", etm.id_exercise);
        // Links an exercise to a tag id; selectListExercise and selectTag read tag names through
        // this table.
        cv.put("id_tag", etm.id_tag);
        cv.put("created_at", currentDateandTime);
        cv.put("updated_at", currentDateandTime);

        return db.getWritableDatabase().insert("exercise_tag", null, cv);
    }

    public long insertMuscle(MuscleModel mm) {

        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        cv.put("id_table", mm.id);
        // name_attribute is the key that muscle_translation rows share; translations join on it,
        // not on the muscle id.
        cv.put("name_attribute", mm.name_attribute);
        // id_body_segment holds an exercise_attribute id; the body-segment filter and the
        // body_segment column both reach segments through it.
        cv.put("id_body_segment", mm.id_body_segment);
        cv.put("id_ubication_front", mm.id_ubication_front);
        cv.put("id_ubication_overhead", mm.id_ubication_overhead);
        cv.put("created_at", currentDateandTime);
        cv.put("updated_at", currentDateandTime);

        return db.getWritableDatabase().insert("muscle", null, cv);
    }

    public long insertMuscleTranslation(MuscleTranslationModel mtm) {

        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        cv.put("id_table", mtm.id);
        cv.put("name_attribute", mtm.name_attribute);
        cv.put("lang", mtm.lang);
        cv.put("name", StringHelper.getDefaulTxt(mtm.name, ""));
        cv.put("created_at", currentDateandTime);
        cv.put("updated_at", currentDateandTime);

        return db.getWritableDatabase().insert("muscle_translation", null, cv);
    }

    public long insertExerciseDianaMuscle(ExerciseDianaMuscleModel edmc) {

        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        cv.put("id_table", edmc.id);
        cv.put("id_exercise", edmc.id_exercise);
        cv.put("id_muscle", edmc.id_muscle);
        // working_level is returned per muscle by selectExerciseMuscle.
        cv.put("working_level", edmc.working_level);
        cv.put("created_at", currentDateandTime);
        cv.put("updated_at", currentDateandTime);

        return db.getWritableDatabase().insert("exercise_diana_muscle", null, cv);
    }

    public long insertAnchorPoint(AnchorPointModel ap) {
        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        cv.put("id_table", ap.id);
        cv.put("lang", ap.lang);
        // anchor_point is the code stored by elastic band rows; several rows can share it, told
        // apart by lang.
        cv.put("anchor_point", ap.anchor_point);
        cv.put("txt", StringHelper.getDefaulTxt(ap.txt, ""));
        cv.put("created_at", currentDateandTime);
        cv.put("updated_at", currentDateandTime);

        return db.getWritableDatabase().insert("anchor_point", null, cv);
    }

    public long insertExerciseResistanceElasticBand(ExerciseResistanceElasticBandModel er) {
        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        cv.put("id_table", er.id);
        cv.put("id_exercise", er.id_exercise);
        // Stores the anchor point code, not an anchor_point row id, matching the joins in the list
        // and detail queries.
        cv.put("anchor_point", er.anchor_point);
        cv.put("double_anchor", er.double_anchor);
        cv.put("created_at", currentDateandTime);
        cv.put("updated_at", currentDateandTime);

        return db.getWritableDatabase().insert("exercise_resistance_elastic_band", null, cv);
    }

    /**
     * No id_table is written here; history rows are read and deleted through their id column, and
     * updateExerciseHistory sets id_table afterwards. sumDuration goes into time and the resList
     * text into force.
     */
    public long insertExerciseHistory(int id_session_exercise, int id_session_users, int seriesNumber, int sumDuration, String resList, int id_device) {

        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        cv.put("id_sesion_exercise", id_session_exercise);
        cv.put("id_session_user", id_session_users);
        cv.put("num_serie", seriesNumber);
        cv.put("time", sumDuration);
        cv.put("force", resList);
        cv.put("id_device", id_device);
        cv.put("created_at", currentDateandTime);
        cv.put("updated_at", currentDateandTime);

        return db.getWritableDatabase().insert("exercise_history", null, cv);
    }

    public long insertExerciseRaw(int idExerciseHistory, String csv) {

        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        // id_history links the raw CSV to its history row, the column
        // deleteExerciseRawForIdHistory deletes by.
        cv.put("id_history", idExerciseHistory);
        cv.put("data", csv);
        cv.put("created_at", currentDateandTime);
        cv.put("updated_at", currentDateandTime);

        return db.getWritableDatabase().insert("exercise_raw", null, cv);
    }

    public long insertExerciseUnilateral(ExerciseUnilateralModel eum) {

        String currentDateandTime = DateHelper.getStringDateTime();

        //exercise_unilateral table
        ContentValues cv = new ContentValues();
        cv.put("id_table", eum.id);
        // Right and left exercise ids of one pair share a single row, which
        // selectUnilateralExercise and deleteExerciseUnilateral find from either side.
        cv.put("id_exercise_r", eum.id_exercise_r);
        cv.put("id_exercise_l", eum.id_exercise_l);
        cv.put("created_at", currentDateandTime);
        cv.put("updated_at", currentDateandTime);


        return db.getWritableDatabase().insert("exercise_unilateral", null, cv);
    }

    //UPDATE

    public long updateExerciseAttribute(ExerciseAttributeModel eam) {
        // Updates leave created_at untouched and refresh only updated_at. The row is found by the
        // model's id in id_table, and the result is the number of rows changed, 0 when no row has
        // that id.
        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        cv.put("name_attribute", eam.name_attribute);
        cv.put("tipus_attribute", eam.tipus_attribute);
        cv.put("updated_at", currentDateandTime);

        String WHERElaborClause = String.format("%s=?", "id_table");

        String[] WHERElaborArgs = {Integer.toString(eam.id)};

        return db.getWritableDatabase().update("exercise_attribute", cv, WHERElaborClause, WHERElaborArgs);
    }

    public long updateExerciseAttributeTranslation(ExerciseAttributeTranslationModel eatm) {
        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        cv.put("id_exercise_attribute", eatm.id_exercise_attribute);
        cv.put("lang", eatm.lang);
        cv.put("txt", StringHelper.getDefaulTxt(eatm.txt, ""));
        cv.put("updated_at", currentDateandTime);

        String WHERElaborClause = String.format("%s=?", "id_table");

        String[] WHERElaborArgs = {Integer.toString(eatm.id)};

        return db.getWritableDatabase().update("exercise_attribute_translation", cv, WHERElaborClause, WHERElaborArgs);
    }

    public long updateExercise(ExerciseModel em) {

        //Excercise table
        String currentDateandTime = DateHelper.getStringDateTime();

        // Same columns as insertExercise apart from id_table, side and created_at.
        ContentValues cv = new ContentValues();
        cv.put("id_action", em.id_action);
        cv.put("id_equipment", em.id_equipment);
        cv.put("id_extremity", em.id_extremity);
        cv.put("id_execution_type", em.id_execution_type);
        cv.put("id_sensor_position", em.id_sensor_position);
        cv.put("id_factor_force", em.id_factor_force);
        cv.put("id_complexity", em.id_complexity);
        cv.put("visible", em.visible);
        cv.put("id_degree_muscle_inv", em.id_degree_muscle_inv);
        cv.put("updated_at", currentDateandTime);

        String WHERElaborClause = String.format("%s=?", "id_table");

        String[] WHERElaborArgs = {Integer.toString(em.id)};

        return db.getWritableDatabase().update("exercise", cv, WHERElaborClause, WHERElaborArgs);
    }

    public long updateExerciseTranslation(ExerciseTranslationModel etm) {

        //exercise translation table
        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        cv.put("id_exercise", etm.id_exercise);
        cv.put("tipus", etm.tipus);
        cv.put("lang", etm.lang);
        cv.put("txt", StringHelper.getDefaulTxt(etm.txt, ""));
        cv.put("priority", etm.priority);
        cv.put("updated_at", currentDateandTime);

        String WHERElaborClause = String.format("%s=?", "id_table");

        String[] WHERElaborArgs = {Integer.toString(etm.id)};

        return db.getWritableDatabase().update("exercise_translation", cv, WHERElaborClause, WHERElaborArgs);
    }

    public long updatePhotography(ExercisePhotographyModel epm) {

        String currentDateandTime = DateHelper.getStringDateTime();

        //exercise photography table
        ContentValues cv = new ContentValues();
        cv.put("id_exercise", epm.id_exercise);
        cv.put("url", epm.url);
        cv.put("photo_order", epm.photo_order);
        cv.put("tipus",epm.tipus);
        cv.put("updated_at", currentDateandTime);


        // The row is located by exercise and tipus rather than by id_table, so every photograph of
        // that exercise with that tipus receives the same url and photo_order; the model's id is
        // not used.
        String WHERElaborClause = String.format("%s=? AND %s=?", "id_exercise", "tipus");

        String[] WHERElaborArgs = {Integer.toString(epm.id_exercise), epm.tipus};

        return db.getWritableDatabase().update("exercise_photography", cv, WHERElaborClause, WHERElaborArgs);
    }

    public long updateVideo(VideoModel vm) {

        String currentDateandTime = DateHelper.getStringDateTime();

        //video table
        ContentValues cv = new ContentValues();
        cv.put("name", vm.name);
        cv.put("path", vm.path);
        cv.put("duration", vm.duration);
        cv.put("spoken_explanation", vm.spoken_explanation);
        cv.put("has_voice", vm.has_voice);
        cv.put("tipus", vm.tipus);
        cv.put("updated_at", currentDateandTime);


        // Both id_table and tipus must match the stored row; if the model's tipus differs from the
        // stored one, nothing changes and 0 is returned.
        String WHERElaborClause = String.format("%s=? AND %s=?", "id_table", "tipus");

        String[] WHERElaborArgs = {Integer.toString(vm.id), vm.tipus};

        return db.getWritableDatabase().update("video", cv, WHERElaborClause, WHERElaborArgs);
    }

    public long updateExerciseVideo(ExerciseVideoModel evm) {

        String currentDateandTime = DateHelper.getStringDateTime();

        //exercise video table
        ContentValues cv = new ContentValues();
        cv.put("id_exercise", evm.id_exercise);
        cv.put("id_video", evm.id_video);
        cv.put("updated_at", currentDateandTime);

        String WHEREexVideoClause = String.format("%s=?", "id_table");

        String[] WHEREexVideoArgs = {Integer.toString(evm.id)};

        return db.getWritableDatabase().update("exercise_video", cv, WHEREexVideoClause, WHEREexVideoArgs);
    }

    public long updateTag(TagModel tm) {

        String currentDateandTime = DateHelper.getStringDateTime();

        //tag table
        ContentValues cv = new ContentValues();
        cv.put("name", StringHelper.getDefaulTxt(tm.name, ""));
        cv.put("updated_at", currentDateandTime);

        String WHEREtagClause = String.format("%s=?", "id_table");

        String[] WHEREtagArgs = {Integer.toString(tm.id)};

        return db.getWritableDatabase().update("tag", cv, WHEREtagClause, WHEREtagArgs);
    }

    public long updateExerciseTag(ExerciseTagModel etm) {

        String currentDateandTime = DateHelper.getStringDateTime();

        //exercise_tag table
        ContentValues cv = new ContentValues();
        cv.put("id_exercise", etm.id_exercise);
        cv.put("id_tag", etm.id_tag);
        cv.put("updated_at", currentDateandTime);

        String WHEREetClause = String.format("%s=?", "id_table");

        String[] WHEREetArgs = {Integer.toString(etm.id)};

        return db.getWritableDatabase().update("exercise_tag", cv, WHEREetClause, WHEREetArgs);
    }

    public long updateMuscle(MuscleModel mm) {

        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        cv.put("name_attribute", mm.name_attribute);
        cv.put("id_body_segment", mm.id_body_segment);
        cv.put("id_ubication_front", mm.id_ubication_front);
        cv.put("id_ubication_overhead", mm.id_ubication_overhead);
        cv.put("updated_at", currentDateandTime);

        String WHEREmuscleClause = String.format("%s=?", "id_table");

        String[] WHEREmuscleArgs = {Integer.toString(mm.id)};

        return db.getWritableDatabase().update("muscle", cv, WHEREmuscleClause, WHEREmuscleArgs);

    }

    public long updateMuscleTranslation(MuscleTranslationModel mtm) {

        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        cv.put("name_attribute", mtm.name_attribute);
        cv.put("lang", mtm.lang);
        cv.put("name", StringHelper.getDefaulTxt(mtm.name, ""));
        cv.put("updated_at", currentDateandTime);

        String WHEREmuscleTranslationClause = String.format("%s=?", "id_table");

        String[] WHEREmuscleTranslationArgs = {Integer.toString(mtm.id)};

        return db.getWritableDatabase().update("muscle_translation", cv, WHEREmuscleTranslationClause, WHEREmuscleTranslationArgs);

    }

    public long updateExerciseDianaMuscle(ExerciseDianaMuscleModel edmc) {

        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        cv.put("working_level", edmc.working_level);
        cv.put("updated_at", currentDateandTime);

        // Located by the pair of exercise and muscle, and only working_level changes; the link's
        // own id_table is not used.
        String WHEREexerciseMuscleClause = String.format("%s=? AND %s=?", "id_exercise", "id_muscle");

        String[] WHEREexerciseMuscleArgs = {Integer.toString(edmc.id_exercise), Integer.toString(edmc.id_muscle)};

        return db.getWritableDatabase().update("exercise_diana_muscle", cv, WHEREexerciseMuscleClause, WHEREexerciseMuscleArgs);

    }

    public long updateAnchorPoint(AnchorPointModel ap) {

        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        cv.put("lang", ap.lang);
        cv.put("anchor_point", ap.anchor_point);
        cv.put("txt", StringHelper.getDefaulTxt(ap.txt, ""));
        cv.put("updated_at", currentDateandTime);

        String WHEREaPointClause = String.format("%s=?", "id_table");

        String[] WHEREaPointArgs = {Integer.toString(ap.id)};

        return db.getWritableDatabase().update("anchor_point", cv, WHEREaPointClause, WHEREaPointArgs);
    }

    public long updateExerciseResistanceElasticBand(ExerciseResistanceElasticBandModel er) {

        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        cv.put("id_exercise", er.id_exercise);
        cv.put("anchor_point", er.anchor_point);
        cv.put("double_anchor", er.double_anchor);
        cv.put("updated_at", currentDateandTime);

        String WHEREerBClause = String.format("%s=?", "id_table");

        String[] WHEREerBArgs = {Integer.toString(er.id)};

        return db.getWritableDatabase().update("exercise_resistance_elastic_band", cv, WHEREerBClause, WHEREerBArgs);
    }

    public long updateExerciseHistory(int id_exercise_history_table, int id_full_time_exercise_table) {

        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        // Writes the given value into id_table of the history row found by its id column; the two
        // are separate columns of exercise_history.
        cv.put("id_table", id_full_time_exercise_table);
        cv.put("updated_at", currentDateandTime);

        String WHEREexerciseHistoryClause = String.format("%s=?", "id");

        String[] WHEREexerciseHistoryArgs = {Integer.toString(id_exercise_history_table)};

        return db.getWritableDatabase().update("exercise_history", cv, WHEREexerciseHistoryClause, WHEREexerciseHistoryArgs);
    }

    public long updateExerciseUnilateral(ExerciseUnilateralModel eum) {
        //exercise_unilateral table
        String currentDateandTime = DateHelper.getStringDateTime();

        ContentValues cv = new ContentValues();
        cv.put("id_exercise_r", eum.id_exercise_r);
        cv.put("id_exercise_l", eum.id_exercise_l);
        cv.put("updated_at", currentDateandTime);


        String WHERElaborClause = String.format("%s=?", "id_table");

        String[] WHERElaborArgs = {Integer.toString(eum.id)};

        return db.getWritableDatabase().update("exercise_unilateral", cv, WHERElaborClause, WHERElaborArgs);
    }

    //DELETE

    public long deleteTable(int id_table, String table) {
        // Works on any table keyed by id_table; the table name goes straight to the platform call,
        // so it must name such a table. Returns the number of rows deleted.
        String WHEREtableClause = String.format("%s=?", "id_table");
        String[] WHEREtableArgs = {Integer.toString(id_table)};

        return db.getWritableDatabase().delete(table, WHEREtableClause, WHEREtableArgs);
    }

    public long deleteTableIdExercise(int id_exercise, String table) {
        // Removes every row of the given table that belongs to one exercise, for tables that have
        // an id_exercise column.
        String WHEREtableClause = String.format("%s=?", "id_exercise");
        String[] WHEREtableArgs = {Integer.toString(id_exercise)};

        return db.getWritableDatabase().delete(table, WHEREtableClause, WHEREtableArgs);
    }

    public long deleteExerciseTag(int id_tag) {
        // Removes the links of one tag from every exercise, not just one.
        String WHEREexerciseTagClause = String.format("%s=?", "id_tag");
        String[] WHEREexerciseTagArgs = {Integer.toString(id_tag)};

        return db.getWritableDatabase().delete("exercise_tag", WHEREexerciseTagClause, WHEREexerciseTagArgs);
    }

    public long deleteAllExerciseTag(int id_exercise) {
        // Removes all tag links of a single exercise.
        String WHEREexerciseTagClause = String.format("%s=?", "id_exercise");
        String[] WHEREexerciseTagArgs = {Integer.toString(id_exercise)};

        return db.getWritableDatabase().delete("exercise_tag", WHEREexerciseTagClause, WHEREexerciseTagArgs);
    }

    public long deleteMuscleTranslation(String name_attribute) {
        // Deletes the muscle's translations in every language at once, since they share
        // name_attribute.
        String WHEREmuscleTranslationClause = String.format("%s=?", "name_attribute");
        String[] WHEREmuscleTranslationArgs = {name_attribute};

        return db.getWritableDatabase().delete("muscle_translation", WHEREmuscleTranslationClause, WHEREmuscleTranslationArgs);

    }

    public long deleteExerciseDianaMuscle(int id_muscle) {

        // Removes the links of one muscle from all exercises.
        String WHEREexerciseMuscleClause = String.format("%s=?", "id_muscle");
        String[] WHEREexerciseMuscleArgs = {Integer.toString(id_muscle)};

        return db.getWritableDatabase().delete("exercise_diana_muscle", WHEREexerciseMuscleClause, WHEREexerciseMuscleArgs);
    }

    public long deleteAllExerciseDianaMuscle(int id_exercise) {

        // Removes all muscle links of a single exercise.
        String WHEREexerciseMuscleClause = String.format("%s=?", "id_exercise");
        String[] WHEREexerciseMuscleArgs = {Integer.toString(id_exercise)};

        return db.getWritableDatabase().delete("exercise_diana_muscle", WHEREexerciseMuscleClause, WHEREexerciseMuscleArgs);
    }

    public long deleteExerciseRaw(int id) {

        // Removes one raw row by its id.
        String WHEREexerciseRawClause = String.format("%s=?", "id");
        String[] WHEREexerciseRawArgs = {Integer.toString(id)};

        return db.getWritableDatabase().delete("exercise_raw", WHEREexerciseRawClause, WHEREexerciseRawArgs);
    }

    public long deleteExerciseRawForIdHistory(int id_exercise_history) {

        // Removes all raw rows of one history entry.
        String WHEREexerciseRawClause = String.format("%s=?", "id_history");
        String[] WHEREexerciseRawArgs = {Integer.toString(id_exercise_history)};

        return db.getWritableDatabase().delete("exercise_raw", WHEREexerciseRawClause, WHEREexerciseRawArgs);
    }

    public long deleteExerciseHistory(int id_full_time_exercise) {

        // exercise_raw rows that point to this entry through id_history are removed by
        // deleteExerciseRawForIdHistory, a separate call.
        String WHEREexerciseHistoryClause = String.format("%s=?", "id");
        String[] WHEREexerciseHistoryArgs = {Integer.toString(id_full_time_exercise)};

        return db.getWritableDatabase().delete("exercise_history", WHEREexerciseHistoryClause, WHEREexerciseHistoryArgs);

    }

    public long deleteExerciseUserForIdExercise(int id_exercise) {

        // Removes the exercise_user rows of every user for the exercise, favorites included, not
        // only the current user's.
        String WHERErateProgramClause = String.format("%s=?", "id_exercise");
        String[] WHERErateProgramArgs = {Integer.toString(id_exercise)};

        return db.getWritableDatabase().delete("exercise_user", WHERErateProgramClause, WHERErateProgramArgs);

    }

    public long deleteExerciseUnilateral(int id_exercise) {

        // Drops the unilateral pair whichever side the exercise occupies.
        String WHERErateProgramClause = String.format("%s=? OR %s=?", "id_exercise_r", "id_exercise_l");
        String[] WHERErateProgramArgs = {Integer.toString(id_exercise), Integer.toString(id_exercise)};

        return db.getWritableDatabase().delete("exercise_unilateral", WHERErateProgramClause, WHERErateProgramArgs);

    }

    public long deleteExerciseMaterial(int id, String column_id) {

        // column_id is written into the WHERE text as the key column; only the id is bound.
        String WHEREexerciseMaterialClause = String.format("%s=?", column_id);
        String[] WHEREexerciseMaterialArgs = {Integer.toString(id)};

        return db.getWritableDatabase().delete("exercise_material", WHEREexerciseMaterialClause, WHEREexerciseMaterialArgs);
    }

    public long deleteMaterialTranslation(String name_attribute) {
        String WHEREmaterialTranslationClause = String.format("%s=?", "name_attribute");
        String[] WHEREmaterialTranslationArgs = {name_attribute};

        return db.getWritableDatabase().delete("material_translation", WHEREmaterialTranslationClause, WHEREmaterialTranslationArgs);

    }

    public long deleteBand(int id, String column_id) {

        // As with deleteExerciseMaterial, the caller chooses the key column of band.
        String WHEREbandClause = String.format("%s=?", column_id);
        String[] WHEREbandArgs = {Integer.toString(id)};

        return db.getWritableDatabase().delete("band", WHEREbandClause, WHEREbandArgs);
    }

    public long deleteExerciseTraslationForPriorit(int priority) {

        // No exercise id is part of the condition, so translations with this priority are deleted
        // across all exercises and languages.
        String WHEREexerciseTraslationClause = String.format("%s=?", "priority");
        String[] WHEREexerciseTraslationArgs = {Integer.toString(priority)};

        return db.getWritableDatabase().delete("exercise_translation", WHEREexerciseTraslationClause, WHEREexerciseTraslationArgs);
    }

    public long deleteAllExerciseTranslation(int id_exercise) {
        // Removes every tipus and language of one exercise's translations.
        String WHEREexerciseTranslationClause = String.format("%s=?", "id_exercise");
        String[] WHEREexerciseTranslationArgs = {Integer.toString(id_exercise)};

        return db.getWritableDatabase().delete("exercise_translation", WHEREexerciseTranslationClause, WHEREexerciseTranslationArgs);
    }

    public long deleteExerciseResistanceElasticBand(int id_exercise) {

        // Removes the elastic band rows of one exercise, after which selectExercise returns null
        // double_anchor and anchor_point for it.
        String WHEREerBClause = String.format("%s=?", "id_exercise");
        String[] WHEREerBArgs = {Integer.toString(id_exercise)};

        return db.getWritableDatabase().delete("exercise_resistance_elastic_band", WHEREerBClause, WHEREerBArgs);
    }

}
