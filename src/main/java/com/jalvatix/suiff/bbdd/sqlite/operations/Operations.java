/*
 * Builds pieces of SQL text that subclasses put into their queries, and holds the database helper
 * and Android context those subclasses use. setBD must run first, because the query subclasses
 * read db and the translation builders read context for the current language. The filter builders
 * turn the boolean flags of an EFObject into an OR chain inside parentheses by calling getEqual.
 * getEqual uses getLogic to put ' or ' before every term after the first. The translation builders
 * return correlated subqueries that expect the outer query to alias the session table as s, with
 * all values concatenated into the text.
 */
package com.jalvatix.suiff.bbdd.sqlite.operations;

import android.content.Context;

import com.jalvatix.suiff.bbdd.sqlite.SuiffSQLiteHelper;
import com.jalvatix.suiff.helper.LocalHelper;
import com.jalvatix.suiff.object.Filter.EFObject;
import com.jalvatix.suiff.object.Filter.EvolutionFilterObject;
import com.jalvatix.suiff.object.JoinObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Operations {
    /**
     * Opens the readable or writable database for subclasses; it is null until setBD runs.
     */
    protected SuiffSQLiteHelper db;
    /**
     * Passed to LocalHelper.getLanguage to choose the translation language; it is null until setBD
     * runs.
     */
    protected Context context;

    /**
     * There is no constructor, so every instance needs this call before any query or translation
     * builder runs.
     */
    public void setBD(SuiffSQLiteHelper db, Context context) {
        this.db = db;
        this.context = context;
    }

    /**
     * Description: replace accent for a syllable
     * @param syllable
     * @return
     */
    protected String replaceAccent(String syllable){
        // The input is placed unquoted, so SQL reads it as a column or expression: ' Title '
        // becomes LOWER(title), wrapped in six REPLACE calls that map á, é, í, ó, ú and ñ to a, e,
        // i, o, u and n.
        String where = " REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(" + syllable.trim().toLowerCase() + "),'á','a'), 'é','e'),'í','i'),'ó','o'),'ú','u'),'ñ','n') ";
        return where;
    }

    protected String getJoin(String sql, JoinObject join0, JoinObject join1) {
        // Appends in this order: join1's table clause, join0's column with true, join1's column
        // with false, then join1's where text. Swapping the two JoinObjects changes which side
        // supplies which column.
        sql += join1.getStringTableJoin() + join0.getColumnJoin(true) + join1.getColumnJoin(false) + join1.getWhereJoin();
        return sql;
    }

    protected String getFilterEquipmentWhere(EFObject eFObject, String join) {
        // isLogic stays false until the first term is written, so only later terms get ' or '.
        // With join 'j' and the resistance and rotational flags set, the result is (
        // j.name_attribute = 'band' or j.name_attribute = 'rotational' ), apart from spacing.
        Boolean isLogic = false;
        String where = " ( ";
        if(eFObject.isCb_resistance()) {
            where += getEqual("band", isLogic, join);
            isLogic = true;
        }
        if(eFObject.isCb_pneumatic()) {
            where += getEqual("pneumatic", isLogic, join);
            isLogic = true;
        }
        if(eFObject.isCb_suspension()) {
            where += getEqual("suspension", isLogic, join);
            isLogic = true;
        }
        if(eFObject.isCb_gravitational()) {
            where += getEqual("gravitational", isLogic, join);
            isLogic = true;
        }
        if(eFObject.isCb_rotational()) {
            where += getEqual("rotational", isLogic, join);
            isLogic = true;
        }
        where += " ) ";
        return where;
    }

    protected String getFilterBodySegmentWhere(EFObject eFObject, String join) {
        // Uses the same OR-chain pattern over nine body segments; some flags map to other stored
        // words, e.g. the forearms flag matches 'forearm' and the hips flag matches 'hip'.
        Boolean isLogic = false;
        String where = " ( ";
        if(eFObject.isCb_body_segment_chest()) {
            where += getEqual("chest", isLogic, join);
            isLogic = true;
        }
        if(eFObject.isCb_body_segment_back()) {
            where += getEqual("back", isLogic, join);
            isLogic = true;
        }
        if(eFObject.isCb_body_segment_abdomen()) {
            where += getEqual("abdomen", isLogic, join);
            isLogic = true;
        }
        if(eFObject.isCb_body_segment_leg()) {
            where += getEqual("leg", isLogic, join);
            isLogic = true;
        }
        if(eFObject.isCb_body_segment_forearms()) {
            where += getEqual("forearm", isLogic, join);
            isLogic = true;
        }
        if(eFObject.isCb_body_segment_uper_arms()) {
            where += getEqual("upper_arm", isLogic, join);
            isLogic = true;
        }
        if(eFObject.isCb_body_segment_shoulder()) {
            where += getEqual("shoulder", isLogic, join);
            isLogic = true;
        }
        if(eFObject.isCb_body_segment_hips()) {
            where += getEqual("hip", isLogic, join);
            isLogic = true;
        }
        if(eFObject.isCb_body_segment_thigs()) {
            where += getEqual("thigh", isLogic, join);
            isLogic = true;
        }
        where += " ) ";
        return where;
    }

    protected String getFilterDifficultyWhere(EFObject eFObject, String join) {
        // The half flag matches the stored value 'moderate'.
        Boolean isLogic = false;
        String where = " ( ";
        if(eFObject.isCb_difficulty_low()) {
            where += getEqual("low", isLogic, join);
            isLogic = true;
        }
        if(eFObject.isCb_difficulty_half()) {
            where += getEqual("moderate", isLogic, join);
            isLogic = true;
        }
        if(eFObject.isCb_difficulty_high()) {
            where += getEqual("high", isLogic, join);
            isLogic = true;
        }
        if(eFObject.isCb_difficulty_very_high()) {
            where += getEqual("very_high", isLogic, join);
            isLogic = true;
        }
        where += " ) ";
        return where;
    }

    protected String getFilterExtremityWhere(EFObject eFObject, String join) {
        // The top flag matches 'upper' and the bottom flag matches 'lower'; setting all three
        // gives three OR terms.
        Boolean isLogic = false;
        String where = " ( ";
        if(eFObject.isCb_extremity_top()) {
            where += getEqual("upper", isLogic, join);
            isLogic = true;
        }
        if(eFObject.isCb_extremity_bottom()) {
            where += getEqual("lower", isLogic, join);
            isLogic = true;
        }
        if(eFObject.isCb_extremity_both()) {
            where += getEqual("both", isLogic, join);
            isLogic = true;
        }
        where += " ) ";
        return where;
    }

    protected String getFilterTipusWorkout(int workout, String join) {
        // Unlike the flag filters, the result has no parentheses and no leading operator, and any
        // workout value other than 2, 3 or 4 returns an empty string.
        String where = "";
        // 4: single exercises, 3: circuit, 2: vertical
        switch (workout) {
            // With join 'j' this gives ' j.tipus in ('only_exercise','unilateral') ' through the
            // overload that takes a column.
            case 4: where = getEqualInArray(new ArrayList<>(Arrays.asList("only_exercise", "unilateral")), false, join, "tipus"); break;
            case 3: where = getEqual("circuit", false, join, "tipus"); break;
            case 2: where = getEqual("vertical", false, join, "tipus"); break;
        }
        return where;
    }

    protected String getFilterAnchorPointWhere(EFObject eFObject, String join) {
        // Compares the anchor_point column through the alias overload instead of name_attribute.
        Boolean isLogic = false;
        String where = " ( ";
        if(eFObject.isCb_anchor_point_body()) {
            where += getEqual("body", isLogic, join, "anchor_point");
            isLogic = true;
        }
        if(eFObject.isCb_anchor_point_fixed()) {
            where += getEqual("fixed_point", isLogic, join, "anchor_point");
            isLogic = true;
        }
        where += " ) ";
        return where;
    }

    protected String getEqual(String name_attribute, boolean isLogic, String join) {
        // The column is always name_attribute of the given join alias; the first parameter is the
        // compared value, put between single quotes.
        return getLogic(isLogic, " or ") + " " + join + ".name_attribute = '" + name_attribute + "' ";
    }
    protected String getEqual(String name_attribute, boolean isLogic, String join, String alias) {
        // The alias parameter names the column, e.g. ('body', false, 'j', 'anchor_point') gives '
        // j.anchor_point = 'body' '.
        return getLogic(isLogic, " or ") + " " + join + "." + alias + " = '" + name_attribute + "' ";
    }

    protected String getEqualInArray(List<String> names, boolean isLogic, String join) {
        // Each value is prefixed with a comma and substring(1) cuts the first one. An empty list
        // leaves args empty, and substring(1) then throws StringIndexOutOfBoundsException.
        String args = "";
        for (String s:names) {
            args += ",'"+s+"'";
        }
        return getLogic(isLogic, " or ") + " " + join + ".name_attribute in (" + args.substring(1) + ") ";
    }
    /**
     * Same as the overload above, but param names the compared column instead of name_attribute.
     */
    protected String getEqualInArray(List<String> names, boolean isLogic, String join, String param) {
        String args = "";
        for (String s:names) {
            args += ",'"+s+"'";
        }
        return getLogic(isLogic, " or ") + " " + join + "." + param + " in (" + args.substring(1) + ") ";
    }

    protected String getSessionTranslation(String alias, String wl) {
        String lang = LocalHelper.getLanguage(context);
        // A correlated subquery: s2.id = s.id ties it to the outer query's session row, so the
        // caller's FROM must alias session as s. System templates take the text in the device
        // language, while user templates match whatever their lang.
        String sql = "( select st.txt " +
                "from session s2 " +
                "join session_translation st on s2.id = st.id_session " +
                "where st.tipus = '"+alias+"' ";
        sql += "and ((s2.template_tipus = 'system' and st.lang = '"+lang+"') OR (s2.template_tipus = 'user' )) ";
        // The result column is named alias followed by wl, e.g. alias 'name' and wl '_2' give
        // name_2.
        sql += "and s2.id = s.id) as "+alias+wl+" ";
        return  sql;
    }
    protected String getAttributeTranslation(String tipus_attribute, String as, String id_session) {
        String lang = LocalHelper.getLanguage(context);
        // id_session names the session column that holds an attribute id, joined to
        // session_attribute.id. That attribute's name_attribute then picks its translation in the
        // current language, limited to one tipus_attribute. The subquery is correlated through
        // s.id, and its column is named tipus_attribute followed by as.
        String sql = "(select sat.txt " +
                "from session s2 " +
                "left join session_attribute sa on s2." + id_session + " = sa.id " +
                "join session_attribute_translation sat on sa.name_attribute = sat.name_attribute " +
                "where sa.tipus_attribute = '"+tipus_attribute+"' " +
                "and sat.lang = '" + lang +"' " +
                "and s2.id = s.id) as "+tipus_attribute+as+" ";
        return sql;
    }

    protected String getWhereInListEvolutionFilterObject(List<EvolutionFilterObject> exercisesIds) {
        // Builds an IN list of unquoted ids: ids 3 and 7 give ' in (  3, 7 )', and an empty list
        // gives ' in (  )'.
        String sql = " in ( ";
        int i = 0;
        for(EvolutionFilterObject e : exercisesIds) {
            sql += i > 0 ? ", " : " ";
            sql += e.getId();
            i++;
        }
        sql += " )";
        return sql;
    }

    protected String getLogic(boolean isLogic, String operator) {
        // Returns an empty string for the first term of a chain and the operator for every later
        // one.
        return !isLogic ? "" : operator;
    }

    protected String getUbications()  {
        // A ready-made comma list of quoted values for an SQL IN clause.
        return "'upper', 'lower', 'front', 'back', 'both'";
    }

    protected String getWhere(boolean newRow, String andOperator) {
        // Starts a clause with ' where ' while newRow is false, and joins later conditions with
        // the given operator once a condition has been written.
        return !newRow ?  " where " : andOperator;
    }
}
