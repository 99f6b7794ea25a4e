/*
 * Builds a synthetic day of meter readings at three stations and checks that the application
 * recovers the known station differences from them. B1 is read four times, and P1 and P2 twice
 * each; each reading carries a quadratic drift and has the Earth tides subtracted. The tides come
 * from MessStationGrav first, so the drift window must add them back. The test then loads the
 * network and the raw file, runs the drift calculation, saves the list and accepts absolute
 * gravity. A last pair of single readings must give "No solution" and leave B1 unchanged.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Raw gravity data, Earth tides and Calculate > Raw data processing. */
class RawDataJobTest {
  @TempDir Path dir;
  /**
   * These are parallel arrays indexed by reading; OFFSET is the gravity difference to B1 built
   * into each reading, so both B1 offsets are 0.
   */
  static final String[] NAMES = {"B1", "P1", "B1", "P2", "P1", "B1", "P2", "B1"};
  static final String[] TIMES = {"8:00", "8:35", "9:10", "9:50", "10:30", "11:15", "12:05", "13:00"};
  static final double[] OFFSET = {0, -12.345, 0, 5.432, -12.345, 0, 5.432, 0};

  /** Readings of stations with these gravity differences, a drift and the tides of the day. */
  static String rawData(String meter, double[] tides) {
    StringBuilder s = new StringBuilder();
    for (int k = 0; k < NAMES.length; k++) {
      // h is a nominal elapsed time in steps of 0.7; for k = 2, h = 1.4 and the drift is 0.056 +
      // 0.00588 = 0.06188.
      double h = k * 0.7;
      double reading = 2000 + OFFSET[k] + 0.04 * h + 0.003 * h * h - tides[k];
      String r = String.format(Locale.ROOT, "%.4f", reading);
      // Readings 1, 3 and 5 use slash and Hcorr variants of the reading field, each lowered by its
      // appended number.
      if (k == 1) r = String.format(Locale.ROOT, "%.4f/0.0500", reading - 0.05);
      if (k == 3) r = String.format(Locale.ROOT, "%.4f / 0.0200 Hcorr -0.0100", reading - 0.01);
      if (k == 5) r = String.format(Locale.ROOT, "%.4fHcorr0.0030", reading - 0.003);
      s.append(NAMES[k]).append(' ').append(TIMES[k]).append(' ').append(r).append(' ')
          .append(meter).append(" 17.05.2024\n");
    }
    return s.toString();
  }

  static DbDrift drift() {
    return Gui.waitFor(() -> {
      for (java.awt.Frame f : java.awt.Frame.getFrames())
        if (f instanceof DbDrift && f.isShowing()) return (DbDrift) f;
      return null;
    });
  }

  @Test
  void feedbackReadingsGiveTheStationDifferencesAndAbsoluteGravity() throws Exception {
    MessStationGrav tideAtB1 = new MessStationGrav();    // the tides the file is made with
    double[] t = new double[TIMES.length];
    // Times such as "9:10" are passed as the number 9.10.
    for (int k = 0; k < t.length; k++) t[k] = Double.parseDouble(TIMES[k].replace(':', '.'));
    tideAtB1.setTime(t, "2024", "5", "17", " +2");
    // The readings are zero because only the tides are needed here.
    tideAtB1.setReading(new double[t.length], new double[t.length], new double[t.length]);
    tideAtB1.setGravityMeter("Feedback [mGal]");
    // The tides are computed at B1's coordinates from net.dat, longitude 10 and latitude 50.
    assertTrue(tideAtB1.earthTides(false, 10.0, 50.0, MessStation.GEOGRAPHIC));
    double[] tides = tideAtB1.getTides();

    DbGrav app = Gui.start();
    Gui.check(app, "List selected stations", true);
    Gui.loadStations(app, Gui.file(dir, "net.dat", "B1 10.0 50.0 200.0 981000.0\n"
        + "P1 10.01 50.01 250.0 980980.0\nP2 10.02 50.0 180.0 980990.0\n"), 3);
    Gui.menu(app, "loadgm");
    Path day = Gui.file(dir, "day.dat", rawData("Feedback", tides));
    Gui.chooseFile(day);
    Gui.waitFor(() -> app.lS != null && app.lS.statInfo.isShowing());
    app.lS.gravityMeters.select("Feedback [mGal]");
    Gui.click("Load");
    // The raw readings fill indices 3, 4 and 5 after the three network stations: grav[3] holds
    // B1's four readings and grav[4] holds P1's two.
    Gui.waitFor(() -> app.grav[5] != null);
    assertEquals(4, app.grav[3].getTime().length);
    // The loaded 9:10 becomes 9 + 10/60 = 9.1667 hours.
    assertEquals(9.0 + 10 / 60., app.grav[3].getTime()[1], 1e-12);
    assertEquals(2, app.grav[4].getTime().length);

    Gui.menu(app, "calcdrift");
    DbDrift drift = drift();
    for (int k = 0; k < tides.length; k++) assertEquals(tides[k], drift.gezeiten[k], 1e-12);
    // Reading 5 splits at Hcorr into the lowered reading and 0.003, whose sum plus the tide must
    // be the drift value.
    String[] hcorrOnly = Files.readAllLines(day).get(5).split(" ")[2].split("Hcorr");
    assertEquals(Double.parseDouble(hcorrOnly[0]) + Double.parseDouble(hcorrOnly[1]) + tides[5],
        drift.yvalues[5], 1e-9);
    // The range starts inverted, so the first tide sets both ends.
    double[] range = {1, -1};
    for (double v : tides) {
      assertTrue(Math.abs(v) < 0.3);
      range[0] = Math.min(range[0], v);
      range[1] = Math.max(range[1], v);
    }
    // The tides vary by more than 0.02 over the day, so leaving them out would visibly shift the
    // differences.
    assertTrue(range[1] - range[0] > 0.02);
    assertEquals(-12.345, drift.deltagRef[1], 0.01);
    assertEquals(5.432, drift.deltagRef[2], 0.01);
    assertTrue(drift.stationsListe.getText().contains("B1 has absolute gravity 981000.0"));

    Gui.menu(drift, "1");
    Gui.waitFor(() -> drift.stationsListe.getText().contains("Weight: 1.0"));
    assertEquals(-12.345, drift.deltagRef[1], 0.01);
    Path out = dir.resolve("drift.txt");
    Gui.menu(drift, "save");
    Gui.chooseFile(out);
    Gui.waitFor(() -> Files.exists(out) && out.toFile().length() > 0);
    assertEquals(drift.stationsListe.getText(), Files.readString(out));

    Gui.press(Gui.button(drift, "Accept absolute gravity"));
    // P1 is expected at 981000 - 12.345 = 980987.655 and P2 at 981000 + 5.432, while B1 keeps its
    // value.
    Gui.waitFor(() -> Math.abs(app.grav[1].getGabs() - 980987.655) < 0.01);
    assertEquals(981005.432, app.grav[2].getGabs(), 0.01);
    assertEquals(981000.0, app.grav[0].getGabs(), 1e-9);
    Gui.waitFor(() -> app.stationsListe.getText().contains("  P1  10.01  50.01  250.0  "
        + app.grav[1].getGabs() + "  "));

    Gui.menu(drift, "Close");                      // one reading at each of two stations: no fit
    Gui.selectGroup(app, 1, false);
    Gui.menu(app, "loadgm");
    Gui.chooseFile(Gui.file(dir, "pair.dat",
        "B1 14:00 2000.0 SCINTREX 17.05.2024\nP1 14:30 1990.0 SCINTREX 17.05.2024\n"));
    Gui.click("Load");
    // The two new readings take indices 6 and 7.
    Gui.waitFor(() -> app.grav[7] != null);
    Gui.menu(app, "calcdrift");
    assertTrue(Gui.click("OK").contains("No solution"));
    // Accepting after the failed fit must not change B1.
    Gui.press(Gui.button(drift(), "Accept absolute gravity"));
    Gui.sync();
    assertEquals(981000.0, app.grav[0].getGabs(), 1e-9);
  }
}
