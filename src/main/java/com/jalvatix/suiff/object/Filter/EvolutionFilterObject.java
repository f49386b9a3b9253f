/*
 * Holds one filter content entry: an id, a name, two attribute strings, an image URL string, a
 * tipus code and a favorite flag. It is passed between components as a Parcelable and copied with
 * clone. HEFObject keeps a list of these and reads the tipus of the first entry, and HWFObject
 * holds a single one.
 */
package com.jalvatix.suiff.object.Filter;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class EvolutionFilterObject implements Parcelable, Cloneable {

    /**
     * Values for tipus. The no-arg constructor uses FILTER_GLOBAL, and HEFObject compares the
     * first entry's tipus against FILTER_EXERCISE and FILTER_TEMPLATE.
     */
    public final static int FILTER_TEMPLATE=1;
    public final static int FILTER_EXERCISE=2;
    public final static int FILTER_GLOBAL=3;

    private String name;
    private String attribute1;
    private String attribute2;
    private String url_img;
    private int tipus;
    private int id;

    private boolean favorite;

    private static final String TAG = EvolutionFilterObject.class.getName();

    /**
     * Sets only tipus, so id stays 0, favorite stays false and the four strings stay null until
     * they are set.
     */
    public EvolutionFilterObject(){
        super();
        this.tipus=FILTER_GLOBAL;

    }
    public EvolutionFilterObject(int id, String name, String attribute1, String attribute2, int tipus, String url_img,
                                 boolean favorite) {
        super();
        this.id = id;
        this.name = name;
        this.attribute1 = attribute1;
        this.attribute2 = attribute2;
        this.tipus = tipus;
        this.url_img = url_img;
        this.favorite =favorite;
    }

    //region READ and WRITE PARCEL
    public EvolutionFilterObject(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Guarda los datos en un objeto Parcel para que pueda ser leido.
     * @param dest  Parcel donde se almacenan los datos.
     * @param flags Flags adicionales para gestionar el Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values go out in the order id, name, attribute1, attribute2, tipus, url_img, favorite,
        // and readFromParcel reads them back in that same order. Parcel's writeString and
        // readString carry a null string through as null.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(attribute1);
        dest.writeString(attribute2);
        dest.writeInt(tipus);
        dest.writeString(url_img);
        dest.writeByte((byte) (favorite ? 0x01 : 0x00));
    }

    /**
     * Lee los datos de un objeto Parcel para poder enviarlos por un Intent.
     * @param parcel Parcel desde donde se leen los datos.
     */
    private void readFromParcel(Parcel parcel) {
        this.id = parcel.readInt();
        this.name = parcel.readString();
        this.attribute1 = parcel.readString();
        this.attribute2 = parcel.readString();
        this.tipus = parcel.readInt();
        this.url_img = parcel.readString();
        this.favorite = parcel.readByte() != 0x00;

    }
    public static final Parcelable.Creator<EvolutionFilterObject> CREATOR = new Parcelable.Creator<EvolutionFilterObject>() {
        public EvolutionFilterObject createFromParcel(Parcel parcel) {
            return new EvolutionFilterObject(parcel);
        }

        public EvolutionFilterObject[] newArray(int size) {
            return new EvolutionFilterObject[size];
        }
    };

    /**
     * This is a shallow copy, so the copy shares the original's String references. Because String
     * is immutable, calling a setter on one object does not change the other. The class implements
     * Cloneable, so the catch branch, which would log and return null, is not reached through
     * Object.clone.
     */
    @Override
    public Object clone() {
        Object object = null;
        try{
            object = super.clone();
        }catch(CloneNotSupportedException e){
            Log.i(TAG, "No se puede duplicar");
        }
        return object;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    //endregion

    //region Getters

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAttribute1() {
        return attribute1;
    }

    public void setAttribute1(String attribute1) {
        this.attribute1 = attribute1;
    }

    public String getAttribute2() {
        return attribute2;
    }

    public void setAttribute2(String attribute2) {
        this.attribute2 = attribute2;
    }

    public int getTipus() {
        return tipus;
    }
    public void setTipus(int tipus) {
        this.tipus = tipus;
    }

    public String getUrl_img() {
        return url_img;
    }

    public void setUrl_img(String url_img) {
        this.url_img = url_img;
    }
    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    //endregion
}
