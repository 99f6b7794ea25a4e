/*
 * Checks the swath and end rules of profilX, that the static ranges skip DEFAULT values, and that
 * anomalies and tides need a geographic position.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** The rules behind the profile, the map colours, the anomalies and the tides. */
class MessStationGravTest {
  static final double DEFAULT = -9.999e20;

  static MessStationGrav station(String x, String y, String coordinates) {
    MessStationGrav s = new MessStationGrav();
    s.setX(x, 0);
    s.setY(y, 0);
    s.setZ("100", 0);
    s.setGabs("981000", 0);
    s.setCoordinateSystem(coordinates);
    return s;
  }

  @Test
  void profileTakesStationsWithinTheSwathBetweenTheEnds() {
    MessStationGrav s = station("3", "1", "m");
    // Station (3,1) on the line (0,0)-(10,0) has its foot at 3 and lies at distance 1, which swath
    // 1 still accepts.
    assertEquals(3, s.profilX(0, 0, 10, 0, 1), 1e-12);
    assertEquals(DEFAULT, s.profilX(0, 0, 10, 0, 0.5));      // too far from the line
    assertEquals(DEFAULT, s.profilX(4, 0, 10, 0, 2));        // foot before the first end
    assertEquals(DEFAULT, s.profilX(10, 0, 0, 0, 0.5));
    // On the reversed line the foot lies (3-10)*(-10)/10=7 from (10,0).
    assertEquals(7, s.profilX(10, 0, 0, 0, 1), 1e-12);       // measured from the first end
    assertEquals(DEFAULT, new MessStationGrav().profilX(0, 0, 10, 0, 1e9));
  }

  @Test
  void rangesLeaveUnsetValuesOut() {
    MessStationGrav s = station("0", "0", "m");
    s.setGabs(980000.5);
    s.setGabs(DEFAULT);
    s.setFreiluft("x", 0);
    // The ranges are static and only widen: 980000.5 lies below the 981000 set by station(), and
    // the DEFAULT call leaves it unchanged.
    assertEquals(980000.5, MessStationGrav.gabsmin);
    assertEquals(1e30, MessStationGrav.famin);
  }

  @Test
  void anomaliesAndTidesNeedAGeographicPosition() {
    MessStationGrav s = station("3500000", "5500000", "Gauss-Krueger");
    assertFalse(s.bouguerFreiluftAnomalie(false));
    assertEquals(DEFAULT, s.getFa());

    // Times are given as hours.minutes, so 8.3 becomes 8.5 h and 9.45 becomes 9.75 h.
    s.setTime(new double[] {8.3, 9.45}, "2024", "5", "17", " +2");
    s.setReading(new double[] {1, 2}, new double[] {0.5, 0}, new double[] {0, 0.25});
    s.setGravityMeter("Feedback [mGal]");
    assertFalse(s.earthTides(false, 3500000, 5500000, MessStation.GAUSS_KRUEGER));
    assertFalse(s.earthTides(false, DEFAULT, DEFAULT, (short) -1));
    // earthTides fills tides with zeros before it checks the position, so the sums are
    // 1+0.5+0+0=1.5 and 2+0+0.25+0=2.25.
    assertArrayEquals(new double[] {0, 0}, s.getTides());
    assertArrayEquals(new double[] {1.5, 2.25}, s.getGcorr());
  }
}
