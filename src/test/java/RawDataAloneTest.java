/*
 * Loads Scintrex raw readings without a station file and expects a warning that no reference
 * station exists and zero tides in the drift, then loads a single reading and expects it listed as
 * a new station.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Raw data processing without a station file: Scintrex readings, no reference station, no
 * tides. */
class RawDataAloneTest {
  @TempDir Path dir;

  @Test
  void scintrexReadingsAloneFitTheDriftWithoutTides() throws Exception {
    DbGrav app = Gui.start();
    Gui.check(app, "List selected stations", true);
    Gui.menu(app, "loadgm");
    Gui.chooseFile(Gui.file(dir, "alone.dat", RawDataJobTest.rawData("SCINTREX", new double[RawDataJobTest.NAMES.length])));
    Gui.click("Load");
    Gui.waitFor(() -> app.grav[2] != null);
    Gui.waitFor(() -> app.stationsListe.getText().contains("C Coordinate System: unknown"));
    Gui.menu(app, "calcdrift");
    assertTrue(Gui.click("OK").contains("No reference station found"));
    DbDrift drift = RawDataJobTest.drift();
    // These are zero because Scintrex readings get no tides correction, as the listing line
    // checked below states.
    for (double v : drift.gezeiten) assertEquals(0, v);
    assertEquals(-12.345, drift.deltagRef[1], 0.01);
    assertTrue(drift.stationsListe.getText().contains("Scintrex gravity meter (no tides correction!)"));

    Gui.menu(drift, "Close");                      // one reading in all: no drift, one station
    Gui.selectGroup(app, 0, false);
    Gui.menu(app, "loadgm");
    // The line holds name, time, reading, meter and date; a single reading gives no drift to fit.
    Gui.chooseFile(Gui.file(dir, "one.dat", "Q1 14:00 1500.0 SCINTREX 17.05.2024\n"));
    Gui.click("Load");
    Gui.waitFor(() -> app.grav[3] != null);
    Gui.menu(app, "calcdrift");
    Gui.click("OK");
    assertTrue(RawDataJobTest.drift().stationsListe.getText().contains("  Q1  0.0  0.0 <-- new station"));
  }
}
