/*
 * Runs ordered tests against one application started once, so each test inherits the state earlier
 * ones left. The first test loads four stations. Later tests refuse a second load of that file,
 * save the list, map and profile it, add a constant and compute neighbour gradients. After that a
 * file with reductions is imported and files are added up to the limit. The helper list() waits
 * for pending GUI events before reading the station text, so assertions see updated output.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** A station file loaded from the program's start: list, save, groups, map, profile, neighbours,
 * constant and help. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StationJobsTest {
  /**
   * Each row holds name, longitude, latitude, height and absolute gravity.
   */
  static final String STATIONS = "A1 10.00 50.00 200.0 981000.0\nA2 10.01 50.01 250.5 980990.0\n"
      + "A3 10.02 50.00 300.0 980985.5\nA4 10.03 50.02 150.0 981010.25\n";
  @TempDir static Path dir;
  static DbGrav app;
  static Path data;

  @BeforeAll
  static void start() throws Exception {
    app = Gui.start();
    data = Gui.file(dir, "net.dat", STATIONS);
  }

  static String list() {
    Gui.sync();
    return app.stationsListe.getText();
  }

  @Test @Order(1)
  void loadingAddsGroupAndListsEveryStation() {
    assertEquals("Number of stations: 0", app.anzahlStationen.getText());
    Gui.check(app, "List selected stations", true);
    Gui.loadStations(app, data, 4);
    assertTrue(app.statGruppe.getItem(0).startsWith(data.toString() + "---  No. of Stations: 4"));
    String list = list();
    assertTrue(list.contains("C Coordinate System: Geographic"), list);
    assertTrue(list.contains("  A2  10.01  50.01  250.5  980990.0  "), list);
    // Four station rows split the text into five pieces, so one is subtracted.
    assertEquals(4, list.split("\n  A").length - 1);
  }

  @Test @Order(2)
  void secondLoadOfTheSameFileIsRefused() {
    Gui.menu(app, "loadgs");
    Gui.chooseFile(data);
    assertTrue(Gui.click("OK").contains("File is already loaded"));
    assertEquals("Number of stations: 4", app.anzahlStationen.getText());
  }

  @Test @Order(3)
  void savingWritesTheList() throws Exception {
    // The target is pre-filled with 5000 characters, and the test expects exactly the list
    // afterwards, so any leftover bytes of the longer file would fail it.
    Path out = Gui.file(dir, "list.txt", "x".repeat(5000));   // an older, longer file
    Gui.menu(app, "save");
    Gui.chooseFile(out);
    Gui.waitFor(() -> out.toFile().length() != 5000);
    Gui.sync();
    assertEquals(list(), Files.readString(out));
  }

  @Test @Order(4)
  void mapColoursAndLabelsByAbsoluteGravityAndDeselectingHidesTheGroup() {
    Gui.menu(app, "showmap");
    SiteMap map = Gui.waitFor(() -> app.karte);
    Gui.waitFor(() -> map.nst == 4);
    Gui.menu(map, "COL_G");
    Gui.sync();
    assertTrue(Gui.colouredPixels(map) > 0);
    // Labels are expected to add pure black pixels to the coloured map.
    int plain = darkPixels(map);
    Gui.menu(map, "LAB_G");
    Gui.sync();
    assertTrue(darkPixels(map) > plain);
    // the popup's "Label stations > Absolute Gravity" follows the data
    assertTrue(map.mPopupLabel.getItem(3).isEnabled());

    // Deselecting group 0 must remove its points from the map and A1 from the list; selecting it
    // again brings A1 back.
    Gui.selectGroup(app, 0, false);
    Gui.menu(map, "SHOW_ALL");
    Gui.sync();
    assertEquals(0, Gui.colouredPixels(map));
    assertFalse(list().contains("  A1  "));
    Gui.selectGroup(app, 0, true);
    assertTrue(list().contains("  A1  "));
  }

  /**
   * Counts pixels whose RGB, ignoring alpha, is exactly black.
   */
  static int darkPixels(SiteMap map) {
    BufferedImage im = (BufferedImage) map.dp;
    int n = 0;
    for (int x = 0; x < im.getWidth(); x++)
      for (int y = 0; y < im.getHeight(); y++) if ((im.getRGB(x, y) & 0xffffff) == 0) n++;
    return n;
  }

  @Test @Order(5)
  void profileAcrossTheStationsPlotsTheirPoints() throws Exception {
    Gui.menu(app, "showmap");
    SiteMap map = Gui.waitFor(() -> app.karte);
    Gui.menu(map, "SHOW_ALL");
    Gui.sync();
    DbProfile profile = Gui.profile(map, "1");
    Gui.waitFor(() -> profile.nst == 4);
    // Profile point 1 carries A2's gravity, 980990.
    assertEquals(980990.0, profile.grcoord[1], 1e-9);
    Gui.menu(profile, "Close");
    Gui.waitFor(() -> !profile.isShowing());
    java.awt.EventQueue.invokeAndWait(() -> map.paint(map.getGraphics()));   // without the profile
  }

  @Test @Order(6)
  void addConstantChangesEveryAbsoluteGravity() {
    Gui.menu(app, "calcaddconst");
    // A constant of 2.5 takes A4 from 981010.25 to 981012.75 and A1 from 981000 to 981002.5,
    // printed as 10.0 and 50.0.
    Gui.enter(2.5);
    Gui.waitFor(() -> list().contains("  A4  10.03  50.02  150.0  981012.75  "));
    assertTrue(list().contains("  A1  10.0  50.0  200.0  981002.5  "));
  }

  @Test @Order(7)
  void helpAndAboutShowTheirTexts() {
    Gui.menu(app, "Help");
    assertTrue(Gui.click("OK").contains("Load gravity raw data"));
    Gui.menu(app, "About");
    assertTrue(Gui.click("OK").contains("DbGrav"));
  }

  @Test @Order(8)
  void nearestNeighboursGiveGradientsHistogramAndMapColours() throws Exception {
    Gui.menu(app, "calcneigh");
    Gui.waitFor(() -> app.sthg.equals("(Absolute gravity)") && app.mCalculate.getItem(0).isEnabled());
    // A1-A2: 10 mGal over 1572 m (degrees on a sphere of 6371 km)
    double d = Math.hypot(0.01, 0.01) * 111194.92664455873;
    // A1 and A2 differ by 981000 - 980990 = 10 mGal.
    assertEquals(10 / d, DbGrav.getHg(0), 1e-9);
    double max = DbGrav.getHgMax();
    java.awt.Canvas histo = app.zeichenFlaeche;
    // This evaluates to width - 30; the press and release land 5 px inside that edge and are
    // expected to lower the maximum gradient.
    int right = 30 + histo.getWidth() - 60;
    // the histogram is drawn before a user can press on it; its repaint is a low-priority event
    java.awt.EventQueue.invokeAndWait(() -> histo.paint(histo.getGraphics()));
    Gui.post(new java.awt.event.MouseEvent(histo, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0,
        right - 5, 50, 1, false));
    Gui.sync();
    Thread.sleep(400);
    Gui.post(new java.awt.event.MouseEvent(histo, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0,
        right - 5, 50, 1, false));
    Gui.sync();
    assertTrue(DbGrav.getHgMax() < max);

    Gui.menu(app, "showmap");
    SiteMap map = Gui.waitFor(() -> app.karte);
    Gui.menu(map, "COL_HG");
    Gui.sync();
    assertTrue(Gui.colouredPixels(map) > 0);
    Gui.waitFor(() -> map.mPopupLabel.getItem(6).isEnabled());   // popup: Label stations > Horizontal gradient
  }

  @Test @Order(9)
  void importedReductionsAndAnomaliesAreListed() throws Exception {
    Gui.menu(app, "loadgs");
    // D1 carries four extra values after its gravity, and two densities are then entered, 2.67 and
    // 1.64.
    Gui.chooseFile(Gui.file(dir, "done.dat", "D1 10.05 50.05 100.0 981001.0 5.34 -1.64 12.5 3.25\n"));
    Gui.click("Load");                             // asks for the densities of the reductions
    Gui.enter(2.67);
    Gui.enter(1.64);
    Gui.waitFor(() -> list().contains("C Details of Bouguer calculation are not known."));
    assertTrue(list().contains("  D1  10.05  50.05  100.0  981001.0  5.34  -1.64  12.5  3.25\n"), list());
    // D1 follows A1 to A4 at index 4; its onshore value is 5.34 / 2.67 = 2.0.
    assertEquals(2.0, app.grav[4].getRedOnshore());
  }

  @Test @Order(10)
  void aTwentyFirstFileIsRefused() throws Exception {
    // Each file adds one station, so after file k there are k + 3 stations (four from net.dat plus
    // D1). Together with net.dat and done.dat that makes 20 files and 23 stations, so the file
    // loaded next is the 21st.
    for (int k = 3; k <= 20; k++)
      Gui.loadStations(app, Gui.file(dir, "s" + k + ".dat", "S" + k + " 10.1 50.1 100.0\n"), k + 3);
    Gui.menu(app, "loadgs");
    Gui.chooseFile(Gui.file(dir, "s21.dat", "S21 10.1 50.1 100.0\n"));
    assertTrue(Gui.click("OK").contains("Too many files"));
    assertEquals("Number of stations: 23", app.anzahlStationen.getText());
  }
}
