/*
 * Holds one step of a route as mutable fields: a travel mode, instruction text, a polyline string,
 * a duration and a distance each as a value string plus a text string, and start and end positions
 * as map LatLng points. There is no declared constructor, so an instance starts with every field
 * null and callers fill it through the setters. Nothing is validated or converted here.
 */
package com.fennonex.fleetmanagamen.bean;

import com.google.android.gms.maps.model.LatLng;

public class Step_Entity {

    private String travel_mode;
    private String html_instructions;
    private String polyline;
    /**
     * Duration and distance each come as a value and a text form, both kept as String. The two are
     * stored independently, so nothing here keeps them consistent or parses the value into a
     * number.
     */
    private String duration_value;
    private String duration_text;
    private String distance_value;
    private String distance_text;
    /**
     * The setters store the LatLng objects by reference as passed in; no copy is made.
     */
    private LatLng start_location_latlng;
    private LatLng end_location_latlng;

    public String getTravel_mode() {
        return travel_mode;
    }

    public void setTravel_mode(String travel_mode) {
        this.travel_mode = travel_mode;
    }

    public LatLng getStart_location_latlng() {
        return start_location_latlng;
    }

    public void setStart_location_latlng(LatLng start_location_latlng) {
        this.start_location_latlng = start_location_latlng;
    }

    public LatLng getEnd_location_latlng() {
        return end_location_latlng;
    }

    public void setEnd_location_latlng(LatLng end_location_latlng) {
        this.end_location_latlng = end_location_latlng;
    }

    public String getPolyline() {
        return polyline;
    }

    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }

    public String getDuration_value() {
        return duration_value;
    }

    public void setDuration_value(String duration_value) {
        this.duration_value = duration_value;
    }

    public String getDuration_text() {
        return duration_text;
    }

    public void setDuration_text(String duration_text) {
        this.duration_text = duration_text;
    }

    public String getHtml_instructions() {
        return html_instructions;
    }

    public void setHtml_instructions(String html_instructions) {
        this.html_instructions = html_instructions;
    }

    public String getDistance_value() {
        return distance_value;
    }

    public void setDistance_value(String distance_value) {
        this.distance_value = distance_value;
    }

    public String getDistance_text() {
        return distance_text;
    }

    public void setDistance_text(String distance_text) {
        this.distance_text = distance_text;
    }
}
