/*
 * Bundles the settings for one evolution filter: a PeriodFilterObject, a list of
 * EvolutionFilterObject entries, and a maximum result count. The type checks read only the first
 * list entry, so the list must hold at least one entry before isFilterExercise, isFilterTemplate
 * or getTipusContent is called. The object travels as a Parcelable, and the list, period and count
 * are written and read in the same order.
 */
package com.jalvatix.suiff.object.Filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvatix.suiff.object.GlobalVariables;

import java.util.ArrayList;
import java.util.List;

public class HEFObject implements Parcelable {

    private PeriodFilterObject period;
    private List <EvolutionFilterObject> list_content;
    private int num_max_results;

    public HEFObject(){
        super();
        // The cap comes from GlobalVariables.getNum_max_bars() when the object is built; after
        // that, only the parcel can change it.
        num_max_results = GlobalVariables.getNum_max_bars();
        list_content = new ArrayList<>();
        this.period = new PeriodFilterObject();
        // Seeds the list with one default entry whose tipus is FILTER_GLOBAL, so the checks on
        // element 0 work straight after construction. Both of those checks return false for it.
        list_content.add(new EvolutionFilterObject());
    }

    public HEFObject(Parcel parcel) {
        readFromParcel(parcel);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Guarda los datos en un objeto Parcel para que pueda ser leido.
     *
     * @param dest Parcel donde se almacenan los datos.
     * @param flags Flags adicionales para gestionar el Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeList stores each entry along with its class name. readFromParcel passes
        // EvolutionFilterObject's class loader so that those entries can be rebuilt.
        dest.writeList(this.list_content);
        dest.writeParcelable(this.period, flags);
        dest.writeInt(this.num_max_results);
    }

    /**
     * Lee los datos de un objeto Parcel para poder enviarlos por un Intent.
     *
     * @param parcel Parcel desde donde se leen los datos.
     */
    private void readFromParcel(Parcel parcel) {
       this.list_content=parcel.readArrayList(EvolutionFilterObject.class.getClassLoader());
        this.period=parcel.readParcelable(PeriodFilterObject.class.getClassLoader());
        this.num_max_results=parcel.readInt();
    }

    /**
     * Leaves the list empty. Until an entry is added, isFilterExercise, isFilterTemplate and
     * getTipusContent throw IndexOutOfBoundsException.
     */
    public void resetFilterContent() {
        this.list_content.clear();
    }


    public static final Creator<HEFObject> CREATOR = new Creator<HEFObject>() {
        public HEFObject createFromParcel(Parcel parcel) {
            return new HEFObject(parcel);
        }

        public HEFObject[] newArray(int size) {
            return new HEFObject[size];
        }
    };

    /**
     * Returns the live list, not a copy, so callers that add or remove entries change this filter
     * directly.
     */
    public List<EvolutionFilterObject> getList_content() {
        return list_content;
    }



    public void setList_content(List<EvolutionFilterObject> list_content) {
        this.list_content = list_content;
    }
    public PeriodFilterObject getPeriod() {
        return period;
    }

    public void setPeriod(PeriodFilterObject period) {
        this.period = period;
    }

    public boolean isFilterExercise(){
        return this.list_content.get(0).getTipus()== EvolutionFilterObject.FILTER_EXERCISE;
    }

    public boolean isFilterTemplate(){
        return this.list_content.get(0).getTipus()== EvolutionFilterObject.FILTER_TEMPLATE;
    }

    public boolean isFilterLastTime(){
        // Compares the period's tipus with the literal 2, while isFilterLapse compares it with 1.
        // A period holding any other value makes both methods return false.
        return this.period.getTipus()==2;
    }

    public boolean isFilterLapse(){
        return this.period.getTipus()==1;
    }

    public int getTipusContent() {
        return this.list_content.get(0).getTipus();
    }
}
