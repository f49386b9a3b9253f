/*
 * Holds one period-filter choice: a kind code (tipus), a time unit, a start and an end date, and a
 * count. It is carried between Android components as a Parcelable, with writeToParcel and
 * readFromParcel walking the fields in the same order. getStringUnitTime turns the unit code into
 * a string resource ID for display.
 */
package com.jalvatix.suiff.object.Filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvatix.suiff.R;

import java.util.Date;

public class PeriodFilterObject implements Parcelable {
    /**
     * The TIPUS_* codes are the values kept in tipus; the no-argument constructor picks
     * TIPUS_GLOBAL.
     */
    public final static int TIPUS_LAPSE = 1;
    public final static int TIPUS_LAST_TIME = 2;
    public final static int TIPUS_LAST_WORKOUT = 3;
    public final static int TIPUS_GLOBAL = 4;

    public final static int DATE_INIT = 1;
    public final static int DATE_END = 2;

    //Unit Time
    public static final int UNIT_TIME_DAY = 1;
    /**
     * Unit codes start at 1, so the default unit_time of 0 left by the no-argument constructor
     * matches no unit and getStringUnitTime returns 0 for it.
     */
    public static final int UNIT_TIME_WEEK = 2;
    public static final int UNIT_TIME_MONTH = 3;
    public static final int UNIT_TIME_YEAR = 4;

    public static final Creator<PeriodFilterObject> CREATOR = new Creator<PeriodFilterObject>() {
        @Override
        public PeriodFilterObject createFromParcel(Parcel in) {
            return new PeriodFilterObject(in);
        }

        @Override
        public PeriodFilterObject[] newArray(int size) {
            return new PeriodFilterObject[size];
        }
    };
    private int tipus;
    private int unit_time;
    private Date date_init;
    private Date date_end;
    private int num;

    /**
     * Only tipus is set here; unit_time and num stay 0 and both dates stay null.
     */
    public PeriodFilterObject() {
        this.tipus = TIPUS_GLOBAL;
    }

    public PeriodFilterObject(int tipus, int unit_time, Date date_init, Date date_end, int num) {
        this.tipus = tipus;
        this.unit_time = unit_time;
        this.date_init = date_init;
        this.date_end = date_end;
        this.num = num;
    }

    /**
     * Rebuilds an object from a parcel written by writeToParcel; the CREATOR above calls this
     * constructor.
     */
    public PeriodFilterObject(Parcel in) {
        readFromParcel(in);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.tipus);
        parcel.writeInt(this.unit_time);
        // Dates travel through Java serialization, so the receiving side gets new Date instances
        // holding the same time.
        parcel.writeSerializable(this.date_init);
        parcel.writeSerializable(this.date_end);
        parcel.writeInt(this.num);

    }

    /**
     * Reads two ints, two serialized dates, then one int, exactly as writeToParcel wrote them;
     * changing the order on one side only would shift every later field.
     */
    private void readFromParcel(Parcel parcel) {
        this.tipus = parcel.readInt();
        this.unit_time = parcel.readInt();
        this.date_init = (Date) parcel.readSerializable();
        this.date_end = (Date) parcel.readSerializable();
        this.num = parcel.readInt();
    }

    /**
     * Returns a resource ID, not text, and enum_period picks one of two string families. Example:
     * unit_time 3 with enum_period true gives R.string.enum_period_month, with false
     * R.string.period_month. Any other unit yields 0, which Android never assigns as a resource
     * ID.
     */
    public int getStringUnitTime(boolean enum_period) {
        switch (this.unit_time) {
            case UNIT_TIME_DAY:
                return enum_period ? R.string.enum_period_day : R.string.period_day;
            case UNIT_TIME_WEEK:
                return enum_period ? R.string.enum_period_week : R.string.period_week;
            case UNIT_TIME_MONTH:
                return enum_period ? R.string.enum_period_month : R.string.period_month;
            case UNIT_TIME_YEAR:
                return enum_period ? R.string.enum_period_year : R.string.period_year;
            default:
                return 0;
        }
    }

    public int getTipus() {
        return tipus;
    }

    public void setTipus(int tipus) {
        this.tipus = tipus;
    }

    public int getUnit_time() {
        return unit_time;
    }

    public void setUnit_time(int unit_time) {
        this.unit_time = unit_time;
    }

    public Date getDate_init() {
        return date_init;
    }

    public void setDate_init(Date date_init) {
        this.date_init = date_init;
    }

    public Date getDate_end() {
        return date_end;
    }

    public void setDate_end(Date date_end) {
        this.date_end = date_end;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
