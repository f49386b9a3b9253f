/*
 * Carries a session's mode, set count and wait time between Android components as a Parcelable,
 * and is what Session reads and writes through its config methods. writeToParcel and
 * readFromParcel use the same order (string, int, int), and that order must stay matched or fields
 * are read back into the wrong place. isSame compares all three fields.
 */
package com.jalvatix.suiff.object.session;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionConfig implements Parcelable {

    private String tipus;
    private int num_set;
    private int time_wait;

    public SessionConfig (String tipus, int num_set, int time_wait) {
        this.tipus = tipus;
        this.num_set = num_set;
        this.time_wait = time_wait;
    }

    public boolean isSame (SessionConfig session_config) {
        // tipus on this object must be non-null; a null tipus on the argument simply gives false.
        if (tipus.equals(session_config.getTipus()) && num_set == session_config.getNum_set() && time_wait == session_config.getTime_wait()) {
            return true;
        } else {
            return false;
        }
    }

    public SessionConfig(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private void readFromParcel(Parcel in) {
        tipus = in.readString();
        num_set = in.readInt();
        time_wait = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tipus);
        dest.writeInt(num_set);
        dest.writeInt(time_wait);
    }

    /**
     * Required by the Parcelable contract so the platform can rebuild single instances and arrays
     * from a parcel.
     */
    public static final Parcelable.Creator<SessionConfig> CREATOR = new Parcelable.Creator<SessionConfig>() {
        @Override
        public SessionConfig createFromParcel(Parcel source) {
            return new SessionConfig(source);
        }
        @Override
        public SessionConfig[] newArray(int size) {
            return new SessionConfig[size];
        }
    };

    public String getTipus () {
        return tipus;
    }

    public void setTipus (String tipus) {
        this.tipus = tipus;
    }

    public int getNum_set () {
        return num_set;
    }

    public void setNum_set (int num_set) {
        this.num_set = num_set;
    }

    public int getTime_wait () {
        return time_wait;
    }

    public void setTime_wait (int time_wait) {
        this.time_wait = time_wait;
    }
}
