/*
 * Checks that XmlUtil.Parse_TruckAccountInfo and XmlUtil.parseAddVehicle copy the elements of a
 * NewDataSet's Table onto their beans. It also checks that a dataset with no Table still returns a
 * bean, with its fields left null. Both parsers are called with a null first argument.
 */
package com.fennonex.fleetmanagamen.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fennonex.fleetmanagamen.bean.AddReturnAccountInfo;
import com.fennonex.fleetmanagamen.bean.TruckDriverAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** The truck-account and add-vehicle results of the fleet service. */
@RunWith(RobolectricTestRunner.class)
public class XmlUtilTruckAccountTest {

    /**
     * Wraps zero or more Table elements; an empty string gives an empty dataset.
     */
    private static InputStream xml(String tables) {
        return new ByteArrayInputStream(("<NewDataSet>" + tables + "</NewDataSet>").getBytes());
    }

    @Test
    public void truckAccountFieldsAreTheTableElementsOfTheSameName() throws Exception {
        // Other has no matching field and is expected to be ignored; element names here use
        // capitals (VehicleNo), unlike those of the add-vehicle result.
        TruckDriverAccountInfo info = XmlUtil.Parse_TruckAccountInfo(null, xml("<Table><VehicleNo>VBC 5678</VehicleNo>"
                + "<DriverName>Tan Ah Kow</DriverName><Password>t102</Password><CompanyEmail>ops@x.example</CompanyEmail>"
                + "<VIN>LR3B</VIN><Other>ignored</Other></Table>"));
        assertEquals("VBC 5678", info.getVehicleNo());
        assertEquals("Tan Ah Kow", info.getDriverName());
        assertEquals("t102", info.getPassword());
        assertEquals("ops@x.example", info.getCompanyEmail());
        assertEquals("LR3B", info.getVIN());
        // An empty dataset gives a bean, not null, with its fields unset.
        assertNull(XmlUtil.Parse_TruckAccountInfo(null, xml("")).getVehicleNo());
    }

    @Test
    public void addedVehicleComesFromTheFirstTableAndNoTableLeavesItEmpty() throws Exception {
        AddReturnAccountInfo added = XmlUtil.parseAddVehicle(null, xml("<Table><usertype>truck</usertype>"
                + "<vehicleno>JQR 7788</vehicleno><deviceid>860001000000301</deviceid></Table>"));
        assertEquals("truck", added.getUsertype());
        assertEquals("JQR 7788", added.getVehicleno());
        assertEquals("860001000000301", added.getDeviceid());
        // With no Table, the result is still a bean, with null fields.
        AddReturnAccountInfo refused = XmlUtil.parseAddVehicle(null, xml(""));
        assertNull(refused.getUsertype());
        assertNull(refused.getVehicleno());
    }
}
