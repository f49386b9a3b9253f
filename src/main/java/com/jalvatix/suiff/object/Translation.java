/*
 * One translated text of a table row's attribute in one language. The constructors set the
 * attribute type, the language and optionally the text, and the setters fill in the rest later.
 */
package com.jalvatix.suiff.object;

/**
 * A translated text of a table row: tipus_attribute ("name", "description") in lang.
 */
public class Translation {

    /**
     * id and id_table read 0 until setId and setId_table are called.
     */
    private int id;
    private int id_table;
    private String tipus_attribute;
    private String lang;
    private String txt;

    /**
     * Leaves txt null. The three-argument constructor chains here and then sets it.
     */
    public Translation(String tipus_attribute, String lang) {
        this.tipus_attribute = tipus_attribute;
        this.lang = lang;
    }

    public Translation(String tipus_attribute, String lang, String txt) {
        this(tipus_attribute, lang);
        this.txt = txt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_table() {
        return id_table;
    }

    public void setId_table(int id_table) {
        this.id_table = id_table;
    }

    public String getTipus_attribute() {
        return tipus_attribute;
    }

    /**
     * Writes tipus_attribute, the same field that getTipus_attribute reads.
     */
    public void setName_attribute(String tipus_attribute) {
        this.tipus_attribute = tipus_attribute;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
