package com.fennonex.fleetmanagamen.bean;

import java.util.ArrayList;

public class Route_Entity  {
    private String summary;
    private ArrayList<Leg_Entity> leglists;
    private String copyrights;
    private Overview_Polyline_Entity overview_polyline_entity;
    /**
     * The southwest and northeast corners are each split into separate lat and lng Strings;
     * nothing parses them or checks that the pairs belong together.
     */
    private String bounds_southwest_lat;
    private String bounds_southwest_lng;
    private String bounds_northeast_lat;
    private String bounds_northeast_lng;
    private ArrayList<String> waypoint_indexs;


    /**
     * Because these three start non-null, getLeglists, getOverview_polyline_entity and
     * getWaypoint_indexs return empty objects rather than null until a setter replaces them.
     */
    public Route_Entity() {
        leglists=new ArrayList<>();
        overview_polyline_entity=new Overview_Polyline_Entity();
        waypoint_indexs=new ArrayList<>();

    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public ArrayList<Leg_Entity> getLeglists() {
        return leglists;
    }

    /**
     * Stores the given list reference directly; passing null makes getLeglists return null
     * afterwards.
     */
    public void setLeglists(ArrayList<Leg_Entity> leglists) {
        this.leglists = leglists;
    }

    public String getCopyrights() {
        return copyrights;
    }

    public void setCopyrights(String copyrights) {
        this.copyrights = copyrights;
    }



    public Overview_Polyline_Entity getOverview_polyline_entity() {
        return overview_polyline_entity;
    }

    public void setOverview_polyline_entity(Overview_Polyline_Entity overview_polyline_entity) {
        this.overview_polyline_entity = overview_polyline_entity;
    }

    public String getBounds_southwest_lat() {
        return bounds_southwest_lat;
    }

    public void setBounds_southwest_lat(String bounds_southwest_lat) {
        this.bounds_southwest_lat = bounds_southwest_lat;
    }

    public String getBounds_southwest_lng() {
        return bounds_southwest_lng;
    }

    public void setBounds_southwest_lng(String bounds_southwest_lng) {
        this.bounds_southwest_lng = bounds_southwest_lng;
    }

    public String getBounds_northeast_lat() {
        return bounds_northeast_lat;
    }

    public void setBounds_northeast_lat(String bounds_northeast_lat) {
        this.bounds_northeast_lat = bounds_northeast_lat;
    }

    public String getBounds_northeast_lng() {
        return bounds_northeast_lng;
    }

    public void setBounds_northeast_lng(String bounds_northeast_lng) {
        this.bounds_northeast_lng = bounds_northeast_lng;
    }

    public ArrayList<String> getWaypoint_indexs() {
        return waypoint_indexs;
    }

    public void setWaypoint_indexs(ArrayList<String> waypoint_indexs) {
        this.waypoint_indexs = waypoint_indexs;
    }
}
