/*
 * Template built from a session id and extended with seven descriptive fields for a template
 * detail page. Only the id goes through the constructor. The text fields start null and min_time
 * starts at 0 until their setters run, so callers must set each field they will display.
 */
package com.jalvatix.suiff.object.session;

/**
 * Full data of a system template for its detail page.
 */
public class TemplateData extends Template {

    private String description;
    private String ideal_for;
    private String equipment;
    private String creator;
    /**
     * The only numeric detail field. A reading of 0 cannot tell an unset value from a real zero.
     */
    private int min_time;
    private String difficulty;
    private String intensity;

    /**
     * Passes only the session id up to Template. Nothing else is initialised here.
     */
    public TemplateData (int id_session) {
        super(id_session);
    }

    public String getDescription () {
        return description;
    }

    public void setDescription (String description) {
        this.description = description;
    }

    public String getIdeal_for () {
        return ideal_for;
    }

    public void setIdeal_for (String ideal_for) {
        this.ideal_for = ideal_for;
    }

    public String getEquipment () {
        return equipment;
    }

    public void setEquipment (String equipment) {
        this.equipment = equipment;
    }

    public String getCreator () {
        return creator;
    }

    public void setCreator (String creator) {
        this.creator = creator;
    }

    public int getMin_time () {
        return min_time;
    }

    public void setMin_time (int min_time) {
        this.min_time = min_time;
    }

    public String getDifficulty () {
        return difficulty;
    }

    public void setDifficulty (String difficulty) {
        this.difficulty = difficulty;
    }

    public String getIntensity () {
        return intensity;
    }

    public void setIntensity (String intensity) {
        this.intensity = intensity;
    }
}
