/*
 * Opens MainActivity, presses the last known location button and checks the map page it shows.
 * After the camera zooms past 6, both ticked vehicles project inside the map view, and a tap above
 * each marker opens an info dialog naming that vehicle. MapTestSupport supplies the service, the
 * vehicles and the map helpers.
 */
package com.fennonex.fleetmanagamen.map;

import static com.fennonex.fleetmanagamen.LoginJobsTest.waitFor;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.fennonex.fleetmanagamen.R;
import com.fennonex.fleetmanagamen.activity.MainActivity;
import com.fennonex.fleetmanagamen.fragment.Real_Time_Last_Location_Fragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LastKnownLocationTest extends MapTestSupport {

    /** Home's button: both ticked vehicles where the service has them, the camera on both, a marker opens its vehicle. */
    @Test
    public void showsTickedVehiclesAndOpensTheirDetails() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.lost_known_location_btn) != null);
        activity.findViewById(R.id.lost_known_location_btn).performClick();
        Fragment page = null;
        // The page is found by type among the activity's fragments; the last match wins, and page
        // stays null if there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof Real_Time_Last_Location_Fragment) page = f;
        }
        SupportMapFragment mapFragment = (SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.map);
        GoogleMap map = map(mapFragment);
        // A zoom above 6 marks that the camera has moved onto the vehicles, so the projections
        // below are taken from their final positions.
        waitFor(() -> map.getCameraPosition().zoom > 6);
        assertTrue(inView(mapFragment, map, WXA_1234) && inView(mapFragment, map, VBC_5678));
        tap(mapFragment, map, WXA_1234);
        // The info text doubles as the failure message, so a wrong vehicle shows what was opened
        // instead.
        assertTrue(infoWindowText(), infoWindowText().contains("WXA 1234"));
        tap(mapFragment, map, VBC_5678);
        assertTrue(infoWindowText(), infoWindowText().contains("VBC 5678"));
    }
}
