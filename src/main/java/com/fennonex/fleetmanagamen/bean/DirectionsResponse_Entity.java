/*
 * Holds a directions response as a status String plus two lists, one of routes and one of geocoded
 * waypoints.
 */
package com.fennonex.fleetmanagamen.bean;

import java.util.ArrayList;

public class DirectionsResponse_Entity {
	private String status;
	/**
	 * Both lists start empty rather than null, so a fresh instance can be iterated or appended to
	 * at once. The getters hand out these same list objects, so changes made through them alter
	 * this entity. The setters keep the passed reference without copying it, including null.
	 */
	private ArrayList<Route_Entity> route_entitys = new ArrayList<Route_Entity>();
	private ArrayList<Geocoded_waypoint_Entity> geocoded_waypont_entitys = new ArrayList<Geocoded_waypoint_Entity>();

	public DirectionsResponse_Entity() {

	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<Route_Entity> getRoute_entitys() {
		return route_entitys;
	}

	public void setRoute_entitys(ArrayList<Route_Entity> route_entitys) {
		this.route_entitys = route_entitys;
	}

	public ArrayList<Geocoded_waypoint_Entity> getGeocoded_waypont_entitys() {
		return geocoded_waypont_entitys;
	}

	public void setGeocoded_waypont_entitys(ArrayList<Geocoded_waypoint_Entity> geocoded_waypont_entitys) {
		this.geocoded_waypont_entitys = geocoded_waypont_entitys;
	}

}
