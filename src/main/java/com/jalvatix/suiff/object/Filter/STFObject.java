/*
 * Keeps the template filter settings (difficulty, mode, duration, objective, creator, and two Last
 * counters) plus a flag saying whether the filter is switched on, and passes them between
 * components as a Parcelable. resetFilter restores defaults and turns the flag off. activateFilter
 * flips the flag only when some criterion differs from its default, which isFilter decides from
 * existObjective and isInternalFilter. writeToParcel and readFromParcel must keep one field order.
 */
package com.jalvatix.suiff.object.Filter;

import android.os.Parcel;
import android.os.Parcelable;

public class STFObject implements Parcelable {
    //Difficulty Template
    public final static int DIFFICULTY_GLOBAL_TEMPLATE = 0;
    public final static int DIFFICULTY_EASY_TEMPLATE = 1;
    public final static int DIFFICULTY_MEDIUM_TEMPLATE = 2;
    public final static int DIFFICULTY_HARD_TEMPLATE = 3;
    //Mode Template
    public final static int MODE_BOTH_TEMPLATE = 1;
    public final static int MODE_CIRCUIT_TEMPLATE = 2;
    public final static int MODE_VERTICAL_TEMPLATE = 3;

    public static final Parcelable.Creator<STFObject> CREATOR = new Parcelable.Creator<STFObject>() {
        public STFObject createFromParcel(Parcel in) {
            return new STFObject(in);
        }

        public STFObject[] newArray(int size) {
            return new STFObject[size];
        }
    };
    private int difficultyTemplate;
    private int modeTemplate;
    private int durationTemplate;
    private String objectiveTemplate;
    /**
     * objectiveTemplateLast and creatorTemplateLast are only stored, parcelled and exposed through
     * accessors; no logic in this class reads them.
     */
    private int objectiveTemplateLast;
    private String creatorTemplate;
    private int creatorTemplateLast;

    /**
     * Flipped by activateFilter, cleared by resetFilter and parcelled as a single byte.
     */
    public boolean filterActivate;

    public STFObject() {
        this.resetFilter();
    }

    /**
     * Puts difficulty, mode and creator back to defaults and turns the filter off;
     * durationTemplate, objectiveTemplate and the two Last counters keep their current values.
     */
    public void resetFilter(){
        this.difficultyTemplate = DIFFICULTY_GLOBAL_TEMPLATE;
        this.modeTemplate = MODE_BOTH_TEMPLATE;
        this.creatorTemplate = "";

        filterActivate = false;
    }

    /**
     * Both null and the string "0" mean no objective: "0" gives false, "12" gives true.
     */
    public boolean existObjective(){
        return this.objectiveTemplate!=null && !this.objectiveTemplate.equals("0");
    }

    /**
     * Works as a toggle: each call flips filterActivate, but only while at least one criterion is
     * set; with every criterion at its default the call leaves the flag as it is.
     */
    public void activateFilter(){
        if(isFilter()) setFilterActivate(!isFilterActivate());
    }

    private boolean isFilter(){
        return existObjective() || isInternalFilter();
    }

    /**
     * Example: difficulty 0, mode 1, duration 0 and creator "" give false; raising mode to 2 alone
     * gives true.
     */
    private boolean isInternalFilter(){
        return  (this.difficultyTemplate>0 || this.modeTemplate>MODE_BOTH_TEMPLATE
                || this.durationTemplate>0 || !this.creatorTemplate.equals(""));
    }



    /**
     * resetFilter is not run on this path, so every field, including filterActivate, comes from
     * the parcel.
     */
    public STFObject(Parcel in) {
        readFromParcel(in);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.difficultyTemplate);
        parcel.writeInt(this.modeTemplate);
        parcel.writeInt(this.durationTemplate);
        // All ints are written before the two strings; readFromParcel reads them back in this same
        // sequence.
        parcel.writeInt(this.objectiveTemplateLast);
        parcel.writeInt(this.creatorTemplateLast);
        parcel.writeString(this.objectiveTemplate);
        parcel.writeString(this.creatorTemplate);
        // The boolean is stored as byte 1 or 0 and restored by testing for nonzero.
        parcel.writeByte((byte) (filterActivate ? 1 : 0));
    }

    private void readFromParcel(Parcel parcel) {
        this.difficultyTemplate = parcel.readInt();
        this.modeTemplate = parcel.readInt();
        this.durationTemplate = parcel.readInt();
        this.objectiveTemplateLast = parcel.readInt();
        this.creatorTemplateLast = parcel.readInt();
        this.objectiveTemplate = parcel.readString();
        this.creatorTemplate = parcel.readString();
        this.filterActivate = parcel.readByte() != 0;
    }

    public boolean isFilterActivate() {
        return filterActivate;
    }

    public void setFilterActivate(boolean filterActivate) {
        this.filterActivate = filterActivate;
    }

    public int getDifficultyTemplate() {
        return difficultyTemplate;
    }

    public void setDifficultyTemplate(int difficultyTemplate) {
        this.difficultyTemplate = difficultyTemplate;
    }

    public int getModeTemplate() {
        return modeTemplate;
    }

    public void setModeTemplate(int modeTemplate) {
        this.modeTemplate = modeTemplate;
    }

    public int getDurationTemplate() {
        return durationTemplate;
    }

    public void setDurationTemplate(int durationTemplate) {
        this.durationTemplate = durationTemplate;
    }

    public String getObjectiveTemplate() {
        return objectiveTemplate;
    }

    public void setObjectiveTemplate(String objectiveTemplate) {
        this.objectiveTemplate = objectiveTemplate;
    }

    public String getCreatorTemplate() {
        return creatorTemplate;
    }

    public void setCreatorTemplate(String creatorTemplate) {
        this.creatorTemplate = creatorTemplate;
    }

    public int getObjectiveTemplateLast() {
        return objectiveTemplateLast;
    }

    public void setObjectiveTemplateLast(int objectiveTemplateLast) {
        this.objectiveTemplateLast = objectiveTemplateLast;
    }

    public int getCreatorTemplateLast() {
        return creatorTemplateLast;
    }

    public void setCreatorTemplateLast(int creatorTemplateLast) {
        this.creatorTemplateLast = creatorTemplateLast;
    }
}
