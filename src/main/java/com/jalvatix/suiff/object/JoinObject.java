/*
 * Builds SQL text fragments for one joined table from its name, alias, join column and extra
 * equality filters. For table "users", alias "u" and column "id", getStringTableJoin gives " users
 * AS u ON " and getColumnJoin(true) gives "u.id = ". getWhereJoin appends one AND condition per
 * parameter. The caller concatenates these pieces in its own order.
 */
package com.jalvatix.suiff.object;

import java.util.List;

public class JoinObject {
    private String table;
    private String table_short;
    private String column;
    private List<Hash> params;
    private String TAG_AS = " AS ";
    private String TAG_ON = " ON ";
    private String TAG_EQUAL = " = ";

    public JoinObject(String table, String table_short, String column, List<Hash> params) {
        this.table = table;
        this.table_short = table_short;
        this.column = column;
        this.params = params;
    }

    public String getStringTableAndShort(){
        return " " + this.table + this.TAG_AS + this.table_short + " ";
    }

    public String getStringTableJoin() {
        return " " + this.table + this.TAG_AS + this.table_short + this.TAG_ON;
    }

    /**
     * With false, the trailing " = " is replaced by a single space, leaving the comparison for the
     * caller to write.
     */
    public String getColumnJoin(boolean createwithCheck) {
        return  this.table_short + "." + this.column + (createwithCheck ? this.TAG_EQUAL : " ");
    }

    /**
     * Each condition starts with " and ", so the result must follow an existing condition. Name
     * "type" with value 3 adds " and u.type = '3' ". An empty list returns "", and a null value
     * becomes the text 'null'.
     */
    public String getWhereJoin() {
        String column = "";

        for(Hash parameter : this.params){
            // quotes inside the value are doubled so it stays a single SQL literal
            String value = String.valueOf(parameter.getValue()).replace("'", "''");
            column = column + " and " + this.table_short + "." + parameter.getName() + " = " + "'" +  value + "' ";
        }

        return column;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getTable_short() {
        return table_short;
    }

    public void setTable_short(String table_short) {
        this.table_short = table_short;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public List<Hash> getParams() {
        return params;
    }

    public void setParams(List<Hash> params) {
        this.params = params;
    }

}
