/*
 * Pairs a named quantity with a unit label and is Parcelable. The Context constructor derives both
 * quantity and unit from a type code through formatMeasure. For kilograms it may switch to a
 * tonnage unit depending on the metric setting. For time it uses no unit. For fixed kilograms it
 * converts through the settings without switching units. Only name, quantity and unity are written
 * to a parcel, so tipus reads back as 0 after unparcelling.
 */
package com.jalvatix.suiff.object;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.MathHelper;
import com.jalvatix.suiff.helper.StringHelper;

public class MeasureObject implements Parcelable{

    private String name;
    private float quantity;
    private String unity;
    private int tipus;

    public static final int TIPUS_UNITY_KG = 1;
    public static final int TIPUS_UNITY_TIME = 2;
    public static final int TIPUS_UNITY_FIXED_KG = 3;

    /**
     * tipus keeps its default 0, which matches none of the TIPUS constants.
     */
    public MeasureObject(String name, float measure, String unity) {
        this.name = name;
        this.quantity = measure;
        this.unity = unity;
    }

    public MeasureObject(Context context, String name, float measure, int tipus) {
        this.name = name;
        this.tipus = tipus;
        formatMeasure(context, measure, tipus);
    }

    public MeasureObject(Parcel parcel) {
        readFromParcel(parcel);
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float measure) {
        this.quantity = measure;
    }

    public String getUnity() {
        return unity;
    }

    public void setUnity(String unity) {
    }

    public int getTipus() {
        return tipus;
    }

    public void setTipus(int tipus) {
        this.tipus = tipus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match readFromParcel exactly, because parcels are read back by
        // position.
        parcel.writeString(name);
        parcel.writeFloat(quantity);
        parcel.writeString(unity);
    }

    private void readFromParcel(Parcel parcel) {
        name = parcel.readString();
        quantity = parcel.readFloat();
        unity = parcel.readString();
    }

    public static final Parcelable.Creator<MeasureObject> CREATOR = new Parcelable.Creator<MeasureObject>() {
        public MeasureObject createFromParcel(Parcel in) {
            return new MeasureObject(in);
        }
        public MeasureObject[] newArray(int size) {
            return new MeasureObject[size];
        }
    };


    /**
     * An unknown tipus matches no case and leaves quantity and unity unchanged.
     */
    public void formatMeasure(Context context, float measure, int tipus) {
        switch (tipus) {
            case TIPUS_UNITY_KG:
                this.unity = StringHelper.getStringMetricSystem(context);
                // This rounded value and the plain unit string stay in place when the tonnage
                // threshold below is not reached.
                this.quantity = MathHelper.round(measure, 1);

                if(GlobalVariables.SETTINGS().isMetric()) {
                    // 1500 becomes 1.5 with the tonnage unit, while 999 stays 999.0 with the
                    // metric unit string.
                    if (measure / 1000 >= 1) { // if is >= 1000kg change units to tonnes
                        this.quantity = MathHelper.round(measure / 1000, 1);
                        this.unity = context.getString(R.string.history_measure_tonnage_unity);
                    }
                }else {
                    // In the other system, the getKGtoPounds result is divided by 2000, and the
                    // tonnage unit is used once that reaches 0.5.
                    if ((MathHelper.getKGtoPounds(measure, 1) / 2000) >= 0.5) { // if is >= half a ton change units to tons
                        // If getKGtoPounds returns 1200, then 1200 / 2000 = 0.6 and the quantity
                        // becomes 0.6.
                        this.quantity = MathHelper.round(MathHelper.getKGtoPounds(measure, 1) / 2000, 1);
                        this.unity = context.getString(R.string.history_measure_tonnage_unity);
                    }
                }
                break;
            case TIPUS_UNITY_TIME:
                // Time values are stored without rounding and with an empty unit.
                this.quantity = measure;
                this.unity = "";
                break;
            case TIPUS_UNITY_FIXED_KG:
                // Unlike the kilogram case, this never switches to the tonnage unit, however large
                // the value.
                this.quantity = GlobalVariables.SETTINGS().getMetricSystem(measure);
                this.unity = StringHelper.getStringMetricSystem(context);
                break;


        }
    }

}
