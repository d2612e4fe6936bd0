/*
 * Carries a geofence name and an int flag, and can be passed between Android components as a
 * Parcelable. writeToParcel writes the name and then the flag, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so both sides must change together.
 */
package com.fennonex.fleetmanagamen.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Gefence_Name_Entity implements Parcelable {
    private String GeofenceName;
    /**
     * Starts at 0 for objects built with the no-argument constructor; a parcel restore takes the
     * written value instead.
     */
    private int checked=0;

    public Gefence_Name_Entity() {
    }

    protected Gefence_Name_Entity(Parcel in) {
        GeofenceName = in.readString();
        checked=in.readInt();
    }

    public String getGeofenceName() {
        return GeofenceName;
    }

    public void setGeofenceName(String geofenceName) {
        GeofenceName = geofenceName;
    }
    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GeofenceName);
        dest.writeInt(checked);
    }

    public static final Creator<Gefence_Name_Entity> CREATOR = new Creator<Gefence_Name_Entity>() {
        @Override
        public Gefence_Name_Entity createFromParcel(Parcel in) {
            return new Gefence_Name_Entity(in);
        }

        @Override
        public Gefence_Name_Entity[] newArray(int size) {
            return new Gefence_Name_Entity[size];
        }
    };
}
