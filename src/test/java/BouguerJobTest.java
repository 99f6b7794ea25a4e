/*
 * Loads three stations, one without gravity, and computes anomalies under the 1967 and 1930
 * formulas and then with a changed density and reference level, checking the list, the map colours
 * and the profile.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Calculate > Bouguer anomaly with the density and reference level settings, on land and
 * offshore. */
class BouguerJobTest {
  @TempDir Path dir;

  @Test
  void anomaliesFollowTheSettingsAndReachListMapAndProfile() throws Exception {
    DbGrav app = Gui.start();
    Gui.check(app, "List selected stations", true);
    Gui.menu(app, "loadgs");
    Gui.chooseFile(Gui.file(dir, "sea.dat",
        "L1 10.00 50.00 500.0 981000.0\nS1 10.02 50.01 -100.0 981050.0\nN1 10.01 50.02 300.0\n"));
    assertTrue(Gui.click("OK").contains("Not enough values in line 3"));
    Gui.click("Load");
    assertTrue(Gui.click("YES").contains("offshore stations?"));
    Gui.waitFor(() -> app.anzahlStationen.getText().endsWith(" 3"));
    Gui.menu(app, "showmap");
    SiteMap map = Gui.waitFor(() -> app.karte);

    Gui.menu(app, "calcano");
    assertTrue(Gui.click("OK").contains("N1"));
    // For L1 at 50 degrees and 500 m the Bouguer plate is 0.04193*2.67*500=55.977, so
    // 84.822-55.977=28.845.
    Gui.waitFor(() -> app.stationsListe.getText().contains("  L1  10.0  50.0  500.0  981000.0  -9.999E20  -9.999E20  84.822  28.845\n"));
    String list = app.stationsListe.getText();
    // S1 is offshore with z=-100, so it gets no free-air term and the water correction adds
    // 0.04193*1.64*100=6.876: -20.37+6.876=-13.494.
    assertTrue(list.contains("  -20.37  -13.494\n"), list);
    assertTrue(list.contains("C Normal Gravity formula: 1967"), list);
    // N1 has no absolute gravity, so its anomalies keep the DEFAULT value.
    assertEquals(-9.999e20, app.grav[2].getFa());
    assertEquals(-9.999e20, app.grav[2].getBa());

    Gui.check(app, "1930", true);
    Gui.menu(app, "calcano");
    Gui.click("OK");
    Gui.waitFor(() -> app.stationsListe.getText().contains("  75.658  19.681\n"));
    assertTrue(app.stationsListe.getText().contains("  -29.532  -22.655\n"));

    Gui.check(app, "1967", true);
    Gui.menu(app, "dichtechangeL");
    Gui.enter(2.0);
    Gui.menu(app, "refLevChange");
    Gui.enter(100);
    Gui.menu(app, "calcano");
    Gui.click("OK");
    // With reference level 100 m the free-air term loses 0.3086*100=30.86 (84.822 becomes 53.962),
    // and density 2.0 over 400 m gives 53.962-33.544=20.418.
    Gui.waitFor(() -> app.stationsListe.getText().contains("  53.962  20.418\n"));

    Gui.menu(map, "COL_BA");
    Gui.sync();
    assertTrue(Gui.colouredPixels(map) > 0);
    assertTrue(map.mPopupLabel.getItem(5).isEnabled(), "popup: Label stations > Bouguer anomaly");
    DbProfile profile = Gui.profile(map, "1");
    Gui.waitFor(() -> profile.nst == 3);
    assertEquals(53.962, profile.facoord[0], 1e-3);
    assertEquals(20.418, profile.bacoord[0], 1e-3);
  }
}
