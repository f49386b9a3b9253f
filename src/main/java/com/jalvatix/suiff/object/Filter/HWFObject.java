package com.jalvatix.suiff.object.Filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvatix.suiff.object.GlobalVariables;

/**
 * Filter for the workout history: one content entry, a period, a cap on the number of results and
 * a workout type taken from the TIPUS_ constants.
 */
public class HWFObject implements Parcelable {
    public static final int TIPUS_GLOBAL_WORKOUT=1;
    public static final int TIPUS_VERTICAL_WORKOUT=2;
    public static final int TIPUS_CIRCUIT_WORKOUT=3;
    public static final int TIPUS_EXCERCISE_WORKOUT=4;

    private EvolutionFilterObject content;
    private PeriodFilterObject period;
    public boolean  filterActivate;
    private int num_max_results;
    private int type_workout;

    public HWFObject(){
        super();
        num_max_results = num_max_results;
        content = new EvolutionFilterObject();
        period = new PeriodFilterObject();
        // Defaults to TIPUS_GLOBAL_WORKOUT, with a global content entry and the filter off.
        this.type_workout=TIPUS_GLOBAL_WORKOUT;
        // The cap is read from GlobalVariables.getNum_max_bars() once, at construction.
        num_max_results= GlobalVariables.getNum_max_bars();
        this.filterActivate=false;
    }

    public HWFObject(Parcel parcel) {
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
        // Order is content, period, cap, workout type, active flag; readFromParcel must read in the same order.
        dest.writeParcelable(this.content, flags);
        dest.writeParcelable(this.period, flags);
        dest.writeInt(this.num_max_results);
        dest.writeInt(this.type_workout);
        dest.writeInt(this.filterActivate ? 1 : 0);
    }

    /**
     * Lee los datos de un objeto Parcel para poder enviarlos por un Intent.
     *
     * @param parcel Parcel desde donde se leen los datos.
     */
    private void readFromParcel(Parcel parcel) {
        // Each nested object is read with its own class's loader so that its CREATOR can be found.
        this.content=parcel.readParcelable(EvolutionFilterObject.class.getClassLoader());
        this.period=parcel.readParcelable(PeriodFilterObject.class.getClassLoader());
        this.num_max_results=parcel.readInt();
        this.type_workout=parcel.readInt();
        this.filterActivate=parcel.readInt()!=0;
    }

    public static final Creator<HWFObject> CREATOR = new Creator<HWFObject>() {
        public HWFObject createFromParcel(Parcel parcel) {
            return new HWFObject(parcel);
        }

        public HWFObject[] newArray(int size) {
            return new HWFObject[size];
        }
    };

    public EvolutionFilterObject getContent() {
        return content;
    }

    public void setContent(EvolutionFilterObject content) {
        this.content = content;
    }

    public int getType_workout() {
        return type_workout;
    }

    public void setType_workout(int type_workout) {
        this.type_workout = type_workout;
    }

    public PeriodFilterObject getPeriod() {
        return period;
    }

    public void setPeriod(PeriodFilterObject period) {
        this.period = period;
    }


}
