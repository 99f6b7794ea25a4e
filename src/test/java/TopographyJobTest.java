/*
 * Loads one station and an xyz grid of flat land at 500 m with a sea strip at -1000 m, then checks
 * the grid size and its share of the map's coloured pixels. It computes the topographic reduction
 * with the default circle and with a 166.7 km circle, which reaches the sea, and checks the
 * Bouguer anomaly built from both reductions. Three Surfer grids follow. A small hill resets the
 * offshore part to zero, a grid far east of the station gives an "inside the grid" message, and a
 * UTM grid is refused while the previous grid stays.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Topographic grids (xyz and Surfer) and Calculate > Topographic reduction. */
class TopographyJobTest {
  @TempDir Path dir;

  @Test
  void reductionFromXyzAndSurferGrids() throws Exception {
    DbGrav app = Gui.start();
    Gui.check(app, "List selected stations", true);
    Gui.loadStations(app, Gui.file(dir, "st.dat", "L1 10.0 48.0 500.0 981000.0\n"), 1);

    // 500 m land, sea floor at -1000 m east of 11.5 degrees (112 km from the station)
    StringBuilder xyz = new StringBuilder("C flat land and sea\nC geographic\n1 1\n");
    // There are 81 × 61 nodes at 0.05° spacing from 8 to 12 E and 46.5 to 49.5 N; i > 70 puts the
    // sea east of 11.5 E.
    for (int j = 0; j <= 60; j++)
      for (int i = 0; i <= 80; i++)
        xyz.append(8 + i * 0.05).append(' ').append(46.5 + j * 0.05).append(' ')
            .append(i > 70 ? -1000 : 500).append('\n');
    Gui.menu(app, "loadtopo");
    Gui.chooseFile(Gui.file(dir, "land.xyz", xyz.toString()));
    assertTrue(Gui.click("OK").contains("Please set coordinate system"));
    Gui.waitFor(() -> app.topographie);
    assertEquals(81, app.topographie.getNx());
    assertEquals(61, app.topographie.getNy());
    assertEquals(1, app.topographie.getCoordinateSystem());

    Gui.menu(app, "showmap");
    SiteMap map = Gui.waitFor(() -> app.karte);
    Gui.waitFor(() -> map.topoImage);
    Gui.menu(map, "SHOW_ALL");
    Gui.sync();
    int withTopo = Gui.colouredPixels(map);
    Gui.check(map, "Display topography", false);
    Gui.sync();
    // Hiding the topography must remove more than half of the coloured pixels.
    assertTrue(Gui.colouredPixels(map) < withTopo / 2);

    MessStationGrav st = app.grav[0];
    Gui.menu(app, "calctopo");                     // default: circle of 100 km, no sea in it
    // The test treats -9.999e20 as a reduction not yet computed.
    Gui.waitFor(() -> st.getRedOnshore() != -9.999e20);
    assertEquals(21.07, st.getRedOnshore(), 0.15);  // spherical cap 0.5 km thick, 100 km
    assertEquals(0, st.getRedOffshore());
    // The list shows the onshore value times 2.67, rounded to three decimals, followed by offshore
    // 0.0.
    Gui.waitFor(() -> app.stationsListe.getText().contains(
        "  " + AsciiIO.round(st.getRedOnshore() * 2.67, 3) + "  0.0  "));

    Gui.check(app, "circle: 166.7 km", true);
    Gui.menu(app, "calctopo");
    Gui.waitFor(() -> st.getRedOffshore() < 0);
    // The wider circle adds the sea, so the offshore part turns negative and the onshore part
    // grows slightly.
    assertTrue(st.getRedOnshore() > 21.07 && st.getRedOnshore() < 21.25, "" + st.getRedOnshore());

    Gui.menu(app, "calcano");
    Gui.waitFor(() -> app.stationsListe.getText().contains("includes topographic correction"));
    // The Bouguer anomaly is the free-air anomaly minus 2.67 times the onshore and 1.64 times the
    // offshore reduction.
    assertEquals(st.getFa() - st.getRedOnshore() * 2.67 - st.getRedOffshore() * 1.64, st.getBa(), 1e-9);

    Gui.menu(app, "loadtopo");
    // This is a 3 × 2 Surfer ASCII grid over 9–11 E, 47–49 N; node (2, 1) is 600.
    Gui.chooseFile(Gui.file(dir, "hill.grd", "DSAA\n3 2\n9 11\n47 49\n0 600\n0 300 600\n0 300 600\n"));
    Gui.click("OK");
    Gui.waitFor(() -> app.topographie.getNx() == 3);
    assertEquals(600, app.topographie.getValue(2, 1), 0.1);
    Gui.menu(app, "calctopo");
    // The hill has no negative heights, so the offshore part returns to 0.
    Gui.waitFor(() -> st.getRedOffshore() == 0);

    Gui.menu(app, "loadtopo");
    // This grid spans 20–21 E, which does not contain the station at 10 E.
    Gui.chooseFile(Gui.file(dir, "far.grd", "DSAA\n2 2\n20 21\n47 49\n0 1\n0 1\n0 1\n"));
    Gui.click("OK");
    Gui.waitFor(() -> app.topographie.getXmin() == 20);
    Gui.menu(app, "calctopo");
    assertTrue(Gui.click("OK").contains("inside the grid"));

    Gui.menu(app, "loadtopo");                     // a grid in UTM is refused, the last one stays
    Gui.chooseFile(Gui.file(dir, "utm.grd", "DSAA\n2 2\n500000 501000\n5300000 5301000\n0 1\n0 1\n0 1\n"));
    TextDialog coordinates = Gui.waitFor(() -> {
      for (java.awt.Window w : java.awt.Window.getWindows())
        if (w instanceof TextDialog && w.isShowing()) return (TextDialog) w;
      return null;
    });
    // Picks the UTM checkbox from the dialog's first container.
    for (java.awt.Component c : ((java.awt.Container) coordinates.getComponent(0)).getComponents())
      if (c instanceof java.awt.Checkbox && ((java.awt.Checkbox) c).getLabel().equals("UTM"))
        coordinates.coordSystem.setSelectedCheckbox((java.awt.Checkbox) c);
    Gui.click("OK");
    assertTrue(Gui.click("OK").contains("Coordinate systems are not identical."));
    assertEquals(20, app.topographie.getXmin());
  }
}
