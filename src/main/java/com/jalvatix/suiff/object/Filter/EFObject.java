/*
 * Holds a set of boolean exercise-filter flags in six groups (training objective, equipment, body
 * segment, difficulty, extremity, anchor point), plus a separate filterActivate state, and carries
 * them between Android components as a Parcelable. Flags are changed through the public fields or
 * the setters, while filterActivate changes only through setFilterActivate, activateFilter or
 * activeFilter, so it can differ from what the flags say until one of those runs. writeToParcel
 * and readFromParcel walk the same fixed order, one byte per value. clone gives a fully
 * independent copy because every field is a primitive boolean.
 */
package com.jalvatix.suiff.object.Filter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.jalvatix.suiff.R;

public class EFObject implements Parcelable, Cloneable{

    //filter group objetive
    public boolean cb_strength;
    public boolean cb_weight_loss;
    public boolean cb_endurance;
    public boolean cb_hypertrophy;
    //equipment
    public boolean cb_resistance;
    public boolean cb_gravitational;
    public boolean cb_pneumatic;
    public boolean cb_rotational;
    public boolean cb_suspension;
    //body segment
    public boolean cb_body_segment_chest;
    public boolean cb_body_segment_hips;
    public boolean cb_body_segment_back;
    public boolean cb_body_segment_thigs;
    public boolean cb_body_segment_abdomen;
    public boolean cb_body_segment_leg;
    public boolean cb_body_segment_forearms;
    public boolean cb_body_segment_uper_arms;
    public boolean cb_body_segment_shoulder;
    //difficulty
    public boolean cb_difficulty_low;
    public boolean cb_difficulty_half;
    public boolean cb_difficulty_high;
    public boolean cb_difficulty_very_high;
    //extremity
    public boolean cb_extremity_top;
    public boolean cb_extremity_bottom;
    public boolean cb_extremity_both;
    //Anchor Point
    public boolean cb_anchor_point_body;
    public boolean cb_anchor_point_fixed;

    /**
     * Kept apart from the flags: setting or clearing a flag leaves it unchanged, so it holds
     * whatever setFilterActivate, activateFilter or activeFilter last stored, or false after
     * either constructor.
     */
    public boolean filterActivate;

    /**
     * Starts with every flag false and the filter off. The first nine fields are cleared inline
     * and the other four groups through the init helpers, so a flag added to a group is cleared by
     * adding it to that group's helper.
     */
    public EFObject(){
        super();
        this.cb_strength=false;
        this.cb_weight_loss=false;
        this.cb_endurance=false;
        this.cb_hypertrophy=false;
        this.cb_resistance=false;
        this.cb_gravitational=false;
        this.cb_pneumatic=false;
        this.cb_rotational=false;
        this.cb_suspension=false;
        initFilterBodySegment();
        this.initFilterDifficulty();
        this.initFilterExtremity();
        initFilterAnchorPoint();

        this.filterActivate=false;
    }

    /**
     * Fills only the objective, equipment and body segment groups; the difficulty, extremity and
     * anchor point flags and filterActivate keep Java's default false, the same values the no-arg
     * constructor gives them.
     */
    public EFObject(boolean cb_strength, boolean cb_weight_loss,boolean cb_endurance, boolean cb_hypertrophy,
                      boolean cb_resistance,boolean cb_gravitational, boolean cb_pneumatic, boolean cb_rotational,
                      boolean cb_suspension,
                      boolean cb_body_segment_chest,boolean cb_body_segment_hips, boolean cb_body_segment_back,
                    boolean cb_body_segment_thigs, boolean cb_body_segment_abdomen, boolean cb_body_segment_leg,
                        boolean cb_body_segment_forearms, boolean cb_body_segment_uper_arms, boolean cb_body_segment_shoulder
                    ) {
        super();
        this.cb_strength=cb_strength;
        this.cb_weight_loss=cb_weight_loss;
        this.cb_endurance=cb_endurance;
        this.cb_hypertrophy=cb_hypertrophy;
        this.cb_resistance=cb_resistance;
        this.cb_gravitational=cb_gravitational;
        this.cb_pneumatic=cb_pneumatic;
        this.cb_rotational=cb_rotational;
        this.cb_suspension=cb_suspension;

        this.cb_body_segment_chest=cb_body_segment_chest;
        this.cb_body_segment_hips=cb_body_segment_hips;
        this.cb_body_segment_back=cb_body_segment_back;
        this.cb_body_segment_thigs=cb_body_segment_thigs;
        this.cb_body_segment_abdomen=cb_body_segment_abdomen;
        this.cb_body_segment_leg=cb_body_segment_leg;
        this.cb_body_segment_forearms=cb_body_segment_forearms;
        this.cb_body_segment_uper_arms=cb_body_segment_uper_arms;
        this.cb_body_segment_shoulder=cb_body_segment_shoulder;
    }

    //region Setters
    public void setFilterActivate(){
        // Re-derives the active state from the current flags without showing any message. Calling
        // it after the setters keeps the two in line: for example, clearing the only set flag and
        // then calling this turns the filter off.
        this.filterActivate=isFilter();
    }
    /**
     * A request to turn the filter on is refused when isFilter finds no flag set: bActive is
     * forced to false and a long toast shows the exercise_list_no_select string. A request to turn
     * it off is stored as given, with no check. Example: all flags false and bActive true gives a
     * toast and filterActivate false; only cb_extremity_top true gives filterActivate true and no
     * toast.
     */
    public void activateFilter(Context context, boolean bActive){
        if(bActive&&!isFilter()) {
            bActive = false;
            Toast.makeText(context.getApplicationContext(
            ), context.getResources().getString(R.string.exercise_list_no_select), Toast.LENGTH_LONG).show();
        }
        this.filterActivate=bActive;
    }
    /**
     * True when any of the four objective flags is set. isFilter does not call it, so objective
     * flags on their own do not let activateFilter or setFilterActivate turn the filter on.
     */
    public boolean isFilterTrainning(){
        return this.cb_strength||this.cb_weight_loss||this.cb_endurance||this.cb_hypertrophy;
    }
    /**
     * True when at least one of the five equipment flags is set.
     */
    public boolean isFilterEquipment(){
        return this.cb_resistance||this.cb_gravitational||this.cb_pneumatic||this.cb_rotational||this.cb_suspension;
    }
    /**
     * True when at least one of the nine body segment flags is set.
     */
    public boolean isFilterBodySegment(){
        return this.cb_body_segment_chest||this.cb_body_segment_hips||this.cb_body_segment_back||this.cb_body_segment_thigs||
                this.cb_body_segment_abdomen||this.cb_body_segment_leg||this.cb_body_segment_forearms||this.cb_body_segment_uper_arms||
                this.cb_body_segment_shoulder;
    }
    /**
     * Decides whether activateFilter and setFilterActivate may turn the filter on. It checks the
     * equipment, body segment, difficulty, extremity and anchor point groups.
     */
    private boolean isFilter(){
        // Stops at the first group that has a flag set. Example: with only cb_anchor_point_fixed
        // true, the four earlier groups return false, isFilterAnchorPoint returns true, and so
        // does the whole expression.
        return this.isFilterEquipment()||this.isFilterBodySegment()||this.isFilterDifficulty()||this.isFilterExtremity()||this.isFilterAnchorPoint();
    }
    /**
     * True when at least one of the four difficulty flags is set.
     */
    public boolean isFilterDifficulty(){
        return this.cb_difficulty_low||this.cb_difficulty_half||this.cb_difficulty_high||cb_difficulty_very_high;
    }
    public boolean isFilterExtremity(){
        return this.cb_extremity_top||this.cb_extremity_bottom||this.cb_extremity_both;
    }
    public boolean isFilterAnchorPoint(){
        return this.cb_anchor_point_body||this.cb_anchor_point_fixed;
    }
    /**
     * Turns the filter on without looking at the flags, unlike activateFilter, so filterActivate
     * can be true while every flag is false.
     */
    public void activeFilter() {
        this.filterActivate = true;
    }
    /**
     * This and the three helpers below are private and called only from the no-arg constructor.
     * Each one clears a single group.
     */
    private void initFilterBodySegment (){
        this.cb_body_segment_chest=false;
        this.cb_body_segment_hips=false;
        this.cb_body_segment_back=false;
        this.cb_body_segment_thigs=false;
        this.cb_body_segment_abdomen=false;
        this.cb_body_segment_leg=false;
        this.cb_body_segment_forearms=false;
        this.cb_body_segment_uper_arms=false;
        this.cb_body_segment_shoulder=false;
    }
    private void initFilterDifficulty (){
        this.cb_difficulty_low=false;
        this.cb_difficulty_half=false;
        this.cb_difficulty_high=false;
        this.cb_difficulty_very_high=false;
    }
    private void initFilterExtremity (){
        this.cb_extremity_top=false;
        this.cb_extremity_bottom=false;
        this.cb_extremity_both=false;
    }
    private void initFilterAnchorPoint (){
        this.cb_anchor_point_body=false;
        this.cb_anchor_point_fixed=false;
    }
    //endregion

    //region READ and WRITE PARCEL
    public EFObject(Parcel parcel) {
        // Used by CREATOR. readFromParcel assigns all 28 fields, so none keeps a value from a
        // constructor, and the parcel must have been written by writeToParcel.
        readFromParcel(parcel);
    }

    /**
     * Guarda los datos en un objeto Parcel para que pueda ser leido.
     * @param dest  Parcel donde se almacenan los datos.
     * @param flags Flags adicionales para gestionar el Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //filter group objetive
        dest.writeByte((byte) (cb_strength ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_weight_loss ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_endurance ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_hypertrophy ? 0x01 : 0x00));
        //equipment
        dest.writeByte((byte) (cb_resistance ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_gravitational ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_pneumatic ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_rotational ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_suspension ? 0x01 : 0x00));
        //body segment
        this.writeFilterBodySegment(dest);
        //difficulty
        this.writeFilterDifficulty(dest);
        //extremity
        this.writeFilterExtremity(dest);
        //Anchor Point
        this.writeFilterAnchorPoint(dest);

        // filterActivate is written last, after the 27 group flags (4 + 5 + 9 + 4 + 3 + 2), which
        // gives 28 values in all. readFromParcel also reads it last.
        dest.writeByte((byte) (filterActivate ? 0x01 : 0x00));
    }

    /**
     * Lee los datos de un objeto Parcel para poder enviarlos por un Intent.
     * @param parcel Parcel desde donde se leen los datos.
     */
    private void readFromParcel(Parcel parcel) {

        // The group order here must match writeToParcel: training objective, equipment, body
        // segment, difficulty, extremity, anchor point, then filterActivate. Swapping two calls
        // would shift every later flag into the wrong field.
        this.cb_strength=parcel.readByte() != 0x00;
        // Any nonzero byte reads as true and only 0x00 reads as false. writeToParcel emits only
        // 0x01 or 0x00.
        this.cb_weight_loss=parcel.readByte() != 0x00;
        this.cb_endurance=parcel.readByte() != 0x00;
        this.cb_hypertrophy=parcel.readByte() != 0x00;
        this.cb_resistance=parcel.readByte() != 0x00;
        this.cb_gravitational=parcel.readByte() != 0x00;
        this.cb_pneumatic=parcel.readByte() != 0x00;
        this.cb_rotational=parcel.readByte() != 0x00;
        this.cb_suspension=parcel.readByte() != 0x00;
        this.readFilterBodySegment(parcel);
        this.readFilterDifficulty(parcel);
        this.readFilterExtremity(parcel);
        this.readFilterAnchorPoint(parcel);
        this.filterActivate = parcel.readByte() != 0x00;
    }

    /**
     * Reads the nine body segment bytes in field order, chest through shoulder.
     * writeFilterBodySegment must write them in exactly this order, or each value lands in a
     * neighbouring field.
     */
    private void readFilterBodySegment(Parcel parcel){
        this.cb_body_segment_chest=parcel.readByte() != 0x00;
        this.cb_body_segment_hips=parcel.readByte() != 0x00;
        this.cb_body_segment_back=parcel.readByte() != 0x00;
        this.cb_body_segment_thigs=parcel.readByte() != 0x00;
        this.cb_body_segment_abdomen=parcel.readByte() != 0x00;
        this.cb_body_segment_leg=parcel.readByte() != 0x00;
        this.cb_body_segment_forearms=parcel.readByte() != 0x00;
        this.cb_body_segment_uper_arms=parcel.readByte() != 0x00;
        this.cb_body_segment_shoulder= parcel.readByte() != 0x00;
    }
    /**
     * Reads four bytes, low to very high; these must mirror writeFilterDifficulty.
     */
    private void readFilterDifficulty(Parcel parcel){
        this.cb_difficulty_low=parcel.readByte() != 0x00;
        this.cb_difficulty_half=parcel.readByte() != 0x00;
        this.cb_difficulty_high=parcel.readByte() != 0x00;
        this.cb_difficulty_very_high=parcel.readByte() != 0x00;
    }
    private void readFilterExtremity(Parcel parcel){
        this.cb_extremity_top=parcel.readByte() != 0x00;
        this.cb_extremity_bottom=parcel.readByte() != 0x00;
        this.cb_extremity_both=parcel.readByte() != 0x00;
    }
    private void readFilterAnchorPoint(Parcel parcel){
        this.cb_anchor_point_body=parcel.readByte() != 0x00;
        this.cb_anchor_point_fixed=parcel.readByte() != 0x00;
    }
    /**
     * Writes the nine body segment flags, one byte each (0x01 true, 0x00 false), in the order that
     * readFilterBodySegment expects.
     */
    private void writeFilterBodySegment(Parcel dest){
        dest.writeByte((byte) (cb_body_segment_chest ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_body_segment_hips ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_body_segment_back ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_body_segment_thigs ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_body_segment_abdomen ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_body_segment_leg ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_body_segment_forearms ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_body_segment_uper_arms ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_body_segment_shoulder ? 0x01 : 0x00));
    }
    private void writeFilterDifficulty(Parcel dest){
        dest.writeByte((byte) (cb_difficulty_low ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_difficulty_half ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_difficulty_high ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_difficulty_very_high ? 0x01 : 0x00));
    }
    private void writeFilterExtremity(Parcel dest){
        dest.writeByte((byte) (cb_extremity_top ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_extremity_bottom ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_extremity_both ? 0x01 : 0x00));
    }
    private void writeFilterAnchorPoint(Parcel dest){
        dest.writeByte((byte) (cb_anchor_point_body ? 0x01 : 0x00));
        dest.writeByte((byte) (cb_anchor_point_fixed ? 0x01 : 0x00));
    }
    /**
     * Android rebuilds EFObject instances from a parcel through this static field.
     * createFromParcel goes through the Parcel constructor, and newArray returns an array whose
     * slots are all null.
     */
    public static final Parcelable.Creator<EFObject> CREATOR = new Parcelable.Creator<EFObject>() {
        public EFObject createFromParcel(Parcel parcel) {
            return new EFObject(parcel);
        }

        public EFObject[] newArray(int size) {
            return new EFObject[size];
        }
    };
    /**
     * Returns 0 because the parcel holds only bytes and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Object.clone copies every field. Since all of them are primitive booleans, changes to the
     * copy never show in the original. The class implements Cloneable, so super.clone does not
     * throw here even though the signature declares the exception.
     */
    @Override
    public EFObject clone() throws CloneNotSupportedException {
        return (EFObject) super.clone();
    }
    //endregion

    //region GETTERS
    public boolean isCb_strength() {
        return cb_strength;
    }

    public boolean isCb_weight_loss() {
        return cb_weight_loss;
    }

    public boolean isCb_endurance() {
        return cb_endurance;
    }

    public boolean isCb_hypertrophy() {
        return cb_hypertrophy;
    }

    public boolean isCb_resistance() {
        return cb_resistance;
    }

    public boolean isCb_gravitational() {
        return cb_gravitational;
    }

    public boolean isCb_pneumatic() {
        return cb_pneumatic;
    }

    public boolean isCb_rotational() {
        return cb_rotational;
    }

    public boolean isCb_suspension() {
        return cb_suspension;
    }

    public boolean isCb_body_segment_chest() {
        return cb_body_segment_chest;
    }

    public boolean isCb_body_segment_hips() {
        return cb_body_segment_hips;
    }

    public boolean isCb_body_segment_back() {
        return cb_body_segment_back;
    }

    public boolean isCb_body_segment_thigs() {
        return cb_body_segment_thigs;
    }

    public boolean isCb_body_segment_abdomen() {
        return cb_body_segment_abdomen;
    }

    public boolean isCb_body_segment_leg() {
        return cb_body_segment_leg;
    }

    public boolean isCb_body_segment_forearms() {
        return cb_body_segment_forearms;
    }

    public boolean isCb_body_segment_uper_arms() {
        return cb_body_segment_uper_arms;
    }

    public boolean isCb_body_segment_shoulder() {
        return cb_body_segment_shoulder;
    }


    /**
     * Reports the stored state, not isFilter(). The two can differ after a flag changes or after
     * activeFilter, until setFilterActivate runs.
     */
    public boolean isFilterActivate() {
        return filterActivate;
    }

    public boolean isCb_difficulty_low() {
        return cb_difficulty_low;
    }

    public boolean isCb_difficulty_half() {
        return cb_difficulty_half;
    }

    public boolean isCb_difficulty_high() {
        return cb_difficulty_high;
    }

    public boolean isCb_difficulty_very_high() { return cb_difficulty_very_high; }
    public boolean isCb_extremity_top() {
        return cb_extremity_top;
    }
    public boolean isCb_extremity_bottom() {
        return cb_extremity_bottom;
    }

    public boolean isCb_extremity_both() {
        return cb_extremity_both;
    }
    public boolean isCb_anchor_point_body() {
        return cb_anchor_point_body;
    }
    public boolean isCb_anchor_point_fixed() {
        return cb_anchor_point_fixed;
    }

    //endregion

    //region SETTERS
    public void setCb_body_segment_chest(boolean cb_body_segment_chest) {
        // Like every setter below, this changes only its own field and leaves filterActivate
        // alone. Setters exist only for the body segment, difficulty, extremity and anchor point
        // groups; objective and equipment flags are set through their public fields.
        this.cb_body_segment_chest = cb_body_segment_chest;
    }

    public void setCb_body_segment_hips(boolean cb_body_segment_hips) {
        this.cb_body_segment_hips = cb_body_segment_hips;
    }

    public void setCb_body_segment_back(boolean cb_body_segment_back) {
        this.cb_body_segment_back = cb_body_segment_back;
    }

    public void setCb_body_segment_thigs(boolean cb_body_segment_thigs) {
        this.cb_body_segment_thigs = cb_body_segment_thigs;
    }

    public void setCb_body_segment_abdomen(boolean cb_body_segment_abdomen) {
        this.cb_body_segment_abdomen = cb_body_segment_abdomen;
    }

    public void setCb_body_segment_leg(boolean cb_body_segment_leg) {
        this.cb_body_segment_leg = cb_body_segment_leg;
    }

    public void setCb_body_segment_forearms(boolean cb_body_segment_forearms) {
        this.cb_body_segment_forearms = cb_body_segment_forearms;
    }

    public void setCb_body_segment_uper_arms(boolean cb_body_segment_uper_arms) {
        this.cb_body_segment_uper_arms = cb_body_segment_uper_arms;
    }

    public void setCb_body_segment_shoulder(boolean cb_body_segment_shoulder) {
        this.cb_body_segment_shoulder = cb_body_segment_shoulder;
    }

    public void setCb_difficulty_low(boolean cb_difficulty_low) {
        this.cb_difficulty_low = cb_difficulty_low;
    }

    public void setCb_difficulty_half(boolean cb_difficulty_half) {
        this.cb_difficulty_half = cb_difficulty_half;
    }

    public void setCb_difficulty_high(boolean cb_difficulty_high) {
        this.cb_difficulty_high = cb_difficulty_high;
    }

    public void setCb_difficulty_very_high(boolean cb_difficulty_very_high) {
        this.cb_difficulty_very_high = cb_difficulty_very_high;
    }

    public void setCb_extremity_top(boolean cb_extremity_top) {
        this.cb_extremity_top = cb_extremity_top;
    }

    public void setCb_extremity_bottom(boolean cb_extremity_bottom) {
        this.cb_extremity_bottom = cb_extremity_bottom;
    }

    public void setCb_extremity_both(boolean cb_extremity_both) {
        this.cb_extremity_both = cb_extremity_both;
    }

    public void setCb_anchor_point_body(boolean cb_anchor_point_body) {
        this.cb_anchor_point_body = cb_anchor_point_body;
    }

    public void setCb_anchor_point_fixed(boolean cb_anchor_point_fixed) {
        this.cb_anchor_point_fixed = cb_anchor_point_fixed;
    }
    //endregion
}
