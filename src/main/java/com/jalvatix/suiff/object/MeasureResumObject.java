/*
 * Holds a title and a list of MeasureObject, and can be sent through a Parcel. It writes the title
 * and then the typed list. The Parcel constructor creates an empty list before reading, because
 * readTypedList fills an existing list. Each entry is rebuilt through MEASURE_CREATOR.
 */
package com.jalvatix.suiff.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MeasureResumObject implements Parcelable{

    private List<MeasureObject> list;
    private String title;

    public MeasureResumObject(List<MeasureObject> list, String title) {
        this.list = list;
        this.title = title;
    }

    public List<MeasureObject> getList() {
        return list;
    }

    public void setList(List<MeasureObject> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MeasureResumObject(Parcel parcel) {
        // Must come before readFromParcel, which adds entries into this list rather than creating
        // one.
        this.list = new ArrayList<>();
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // readFromParcel reads in this same order, title first and then the list.
        parcel.writeString(title);
        parcel.writeTypedList(list);
    }

    private void readFromParcel(Parcel parcel) {
        this.title = parcel.readString();
        // Fills the list created in the constructor. Each entry is rebuilt by MEASURE_CREATOR, which
        // constructs a MeasureObject.
        parcel.readTypedList(list, MEASURE_CREATOR);
    }

    public static final Parcelable.Creator<MeasureResumObject> CREATOR = new Parcelable.Creator<MeasureResumObject>() {
        public MeasureResumObject createFromParcel(Parcel in) {
            return new MeasureResumObject(in);
        }

        public MeasureResumObject[] newArray(int size) {
            return new MeasureResumObject[size];
        }
    };

    /**
     * Builds entries the same way as MeasureObject.CREATOR, from a MeasureObject Parcel
     * constructor.
     */
    private static final Parcelable.Creator<MeasureObject> MEASURE_CREATOR = new Parcelable.Creator<MeasureObject>() {
        public MeasureObject createFromParcel(Parcel in) {
            return new MeasureObject(in);
        }

        public MeasureObject[] newArray(int size) {
            return new MeasureObject[size];
        }
    };
}
