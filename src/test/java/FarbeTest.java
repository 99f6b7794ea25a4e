import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/** Farbe.hls2rgb: the colours of the map and the drift plot. */
class FarbeTest {

  @Test
  void hueZeroIsRed() {
    assertArrayEquals(new int[] {255, 0, 0}, Farbe.hls2rgb(0, 0.5f, 1));
  }
}
