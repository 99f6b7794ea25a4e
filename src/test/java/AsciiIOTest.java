/*
 * Writes a grid of shorts over a longer existing file with AsciiIO.outGrid and compares the whole
 * Surfer text it leaves.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** AsciiIO.outGrid: a grid of shorts written in Surfer form. */
class AsciiIOTest {
  @TempDir Path dir;

  @Test
  void gridIsWrittenWithItsSizeAndReplacesALongerFile() throws Exception {
    // The 500 characters are longer than the grid text, so any tail left from them breaks the
    // exact match below.
    Path out = Gui.file(dir, "out.grd", "x".repeat(500));
    short[][] grid = {{-32000, 32000}, {0, 0}, {32000, -32000}};   // 3 columns, 2 rows
    AsciiIO.outGrid(null, out.toString(), grid, (short) 1, -9999.e17, 0, 10);
    assertEquals("DSAA\n 3 2\n 0.0 2.0\n 0.0 1.0\n 0.0 10.0\n 10.0 5.0 0.0\n 0.0 5.0 10.0\n",
        Files.readString(out));
  }
}
