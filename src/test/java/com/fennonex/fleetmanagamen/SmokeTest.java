package com.fennonex.fleetmanagamen;

import static org.junit.Assert.assertNotNull;

import com.fennonex.fleetmanagamen.activity.LoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        assertNotNull(Robolectric.buildActivity(LoadActivity.class).setup().get());
    }
}
