/*
 * Converts coordinates with Datum between longitude/latitude and UTM, and checks UTM distances
 * against ellipsoid distances. It also converts between positions of the same datum and projects
 * plane points to UTM from three reference points. CoordinateSystem must refuse an unknown datum
 * name.
 */
package com.sellenia.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.sellenia.geometry.Point;

public class GeodesyTest {

    @Test
    public void latLongToUtmAndBack() {
        Datum wgs84 = Datum.getDatumByName(CoordinateSystem.UTM_WGS84.getDatum());
        // transformLLtoUTM takes longitude, then latitude, then altitude. Longitude 3 E is the
        // central meridian of zone 31 ((3 + 180) / 6 = 30.5, rounded down plus one), so the
        // easting is the false easting of 500000.
        UTMPosition utm = wgs84.transformLLtoUTM(3, 45, 0);
        assertEquals(31, utm.getZoneNumber());
        assertEquals(500000.0, utm.getEasting(), 1e-3);
        // 0.9996 times the meridian arc from the equator to 45 degrees
        assertEquals(4982950.40, utm.getNorthing(), 0.01);
        LLPosition back = wgs84.transformUTMtoLL(utm);
        assertEquals(45, back.getLatitude(), 1e-8);
        assertEquals(3, back.getLongitude(), 1e-8);
        // a point on the central meridian is as far as its Cartesian chord
        UTMPosition north = wgs84.transformLLtoUTM(3, 45.001, 0);
        assertEquals(north.getNorthing() - utm.getNorthing(), utm.distanceTo(north), 1e-3);
        // Over about 111 m of latitude, the UTM distance agrees with LLPosition's own distance to
        // within 0.2 m.
        assertEquals(new LLPosition(3, 45, 0).distanceTo(new LLPosition(3, 45.001, 0)), utm.distanceTo(north), 0.2);
        // longitudes are brought into -180..180 before the zone is chosen
        UTMPosition taveuni = wgs84.transformLLtoUTM(180, -16.8, 0);
        assertEquals(1, taveuni.getZoneNumber());
        assertEquals(180211, taveuni.getEasting(), 1);
        // 285.994 E becomes -74.006, giving zone floor(105.994 / 6) + 1 = 18 and the same easting
        // as the normalised input.
        UTMPosition newYork = wgs84.transformLLtoUTM(285.994, 40.7128, 0);
        assertEquals(18, newYork.getZoneNumber());
        assertEquals(wgs84.transformLLtoUTM(-74.006, 40.7128, 0).getEasting(), newYork.getEasting(), 1e-6);
    }

    @Test
    public void datumToDatumAndUtmProjection() {
        Datum wgs84 = Datum.WGS84Datum;
        // Converting to the same datum must leave longitude and latitude unchanged.
        LLPosition same = wgs84.transformLLtoLL(wgs84, new LLPosition(24.94, 60.17, 10));
        assertEquals(24.94, same.getLongitude(), 1e-9);
        assertEquals(60.17, same.getLatitude(), 1e-9);
        // north of 84 degrees the designator is "Invalid"; the hemisphere comes from the reference points
        UTMPosition r1 = new UTMPosition(35, 85, 500000, 9440000, 0);
        UTMProjection polar = new UTMProjection(new Point(0, 0, 0), r1,
            new Point(10, 0, 0), new UTMPosition(35, 85, 500010, 9440000, 0),
            new Point(0, 10, 0), new UTMPosition(35, 85, 500000, 9440010, 0));
        UTMPosition projected = polar.getProjectedUTMPosition(new Point(5, 5, 0));
        assertTrue(projected.inNorthernHemisphere());
        assertEquals(Math.sqrt(50), projected.distanceTo(r1), 1e-6);
    }

    @Test
    public void unknownDatumIsRefused() {
        // A null datum name gives a null datum. An unknown name throws, and parseInstance returns
        // null for the two short names.
        assertNull(new CoordinateSystem(CoordinateSystem.TYPE_UTM, (String) null).getDatum());
        try {
            new CoordinateSystem(CoordinateSystem.TYPE_LL, "NoSuchDatum");
            fail("unknown datum accepted");
        } catch (UnsupportedOperationException expected) {
        }
        assertNull(CoordinateSystem.parseInstance("WGS"));
        assertNull(CoordinateSystem.parseInstance("ED"));
    }
}
