package com.fennonex.fleetmanagamen.tool;

/**
 * Google web-service addresses. Textsearch is the Places text search (XML output) up to its
 * parameters, so "query=" follows it directly. It is read from the setting
 * google.places.textsearch.url (a JVM system property) so a run can point it at another server;
 * without it, Google's address is used.
 */
public class Google_Api_Constant {

    public static final String Textsearch = System.getProperty("google.places.textsearch.url",
            "https://maps.googleapis.com/maps/api/place/textsearch/xml?");
}
