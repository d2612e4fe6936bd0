/*
 * Holds four text fields and moves them through a Parcel in a fixed order. writeToParcel writes
 * name, formatted address, lat and lng, and the Parcel constructor reads them back in that same
 * order. CREATOR uses that constructor to rebuild single objects and arrays on the receiving side.
 */
package com.fennonex.fleetmanagamen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One result of the Places text search: name, formatted address and the location's lat and lng,
 * all as the service's text. Parcelable so the results can travel in a message Bundle.
 */
public class Textsearch_PlaceSearchEntity implements Parcelable {

    private String name;
    private String formatted_address;
    private String lat;
    private String lng;

    public Textsearch_PlaceSearchEntity() {
    }

    /**
     * The reads must match writeToParcel's order exactly; reordering either side would swap fields
     * when the object is rebuilt.
     */
    protected Textsearch_PlaceSearchEntity(Parcel in) {
        name = in.readString();
        formatted_address = in.readString();
        lat = in.readString();
        lng = in.readString();
    }

    public static final Creator<Textsearch_PlaceSearchEntity> CREATOR = new Creator<Textsearch_PlaceSearchEntity>() {
        @Override
        public Textsearch_PlaceSearchEntity createFromParcel(Parcel in) {
            return new Textsearch_PlaceSearchEntity(in);
        }

        @Override
        public Textsearch_PlaceSearchEntity[] newArray(int size) {
            return new Textsearch_PlaceSearchEntity[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(formatted_address);
        dest.writeString(lat);
        dest.writeString(lng);
    }
}
