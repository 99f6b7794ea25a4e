import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Nuetzlich.kruemmung2D: the radius of the circle through three points. */
class NuetzlichTest {

  @Test
  void threePointsOnACircleGiveItsRadius() {
    assertEquals(5, Nuetzlich.kruemmung2D(5, 0, 0, 5, -4, 3), 1e-12);
  }
}
