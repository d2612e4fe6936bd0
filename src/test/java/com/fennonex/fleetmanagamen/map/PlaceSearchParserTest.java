/*
 * Feeds hand-written XML strings to XmlUtil.ResolvePlaceSearchResponse and checks the entities it
 * builds. One result's name, address and coordinates must come from geometry/location, not from
 * the viewport corners written before them. A ZERO_RESULTS status and text that is not well-formed
 * XML must both give an empty list instead of an exception.
 */
package com.fennonex.fleetmanagamen.map;

import static org.junit.Assert.assertEquals;

import com.fennonex.fleetmanagamen.bean.Textsearch_PlaceSearchEntity;
import com.fennonex.fleetmanagamen.tool.XmlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlaceSearchParserTest {

    private static ArrayList<Textsearch_PlaceSearchEntity> parse(String xml) {
        // getBytes uses the platform charset, which gives the same bytes for these all-ASCII
        // strings on any ASCII-compatible default.
        return XmlUtil.ResolvePlaceSearchResponse(new ByteArrayInputStream(xml.getBytes()));
    }

    /** lat and lng come from geometry/location even when the viewport's corners come first. */
    @Test
    public void takesLocationNotViewport() {
        ArrayList<Textsearch_PlaceSearchEntity> list = parse("<PlaceSearchResponse><status>OK</status><result>"
                + "<name>Central Market</name><geometry><viewport><southwest><lat>1</lat><lng>2</lng></southwest>"
                + "<northeast><lat>3</lat><lng>4</lng></northeast></viewport>"
                + "<location><lat>3.1456200</lat><lng>101.6955200</lng></location></geometry>"
                + "<formatted_address>Jalan Hang Kasturi</formatted_address></result></PlaceSearchResponse>");
        assertEquals(1, list.size());
        assertEquals("Central Market", list.get(0).getName());
        assertEquals("Jalan Hang Kasturi", list.get(0).getFormatted_address());
        // Coordinates are kept as the exact strings, so trailing zeros such as "3.1456200"
        // survive.
        assertEquals("3.1456200", list.get(0).getLat());
        assertEquals("101.6955200", list.get(0).getLng());
    }

    @Test
    public void noResultsOrUnreadableGiveEmptyList() {
        assertEquals(0, parse("<PlaceSearchResponse><status>ZERO_RESULTS</status></PlaceSearchResponse>").size());
        // Unclosed markup must end parsing with an empty list rather than an exception escaping to
        // the caller.
        assertEquals(0, parse("<html>bad gateway").size());
    }
}
