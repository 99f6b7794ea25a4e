import java.awt.Color;
import java.awt.Graphics;

/**
 * This class represents a profile (2 points) and its swath for
 * statistical analysis
 * Coding coordinateSystem: 1 = geographic, 2 = Gauss-Krueger,
 * 3=UTM, 4 = Lambert, 5 = Extern (m), 6 = Extern (km) , 0 unknown
 */
public class StatProfile {

  // Profile-Endpunkte

  double x1, y1, x2, y2;
  /**
   * Distance from the centre line to each edge line drawn by plotte.
   */
  double swath;
  private short coordinateSystem = 0;

  /**
   * Constructor
   */
  StatProfile(double x1, double y1,
              double x2, double y2,
              double breite,
              short coordinates) {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
    this.swath = breite;
    this.coordinateSystem = coordinates;
  }

  /**
   * Constructor with default swath (10%)
   */
  StatProfile(double x1, double y1,
              double x2, double y2,
              short coordinates) {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
    // Default swath is 10% of the length, e.g. 5 for a length of 50. A zero-length profile gets
    // swath 0.
    this.swath = .1*Math.sqrt(
          (x1-x2)*(x1-x2) + (y1-y2)*(y1-y2));
    this.coordinateSystem = coordinates;
  }

  /**
   * return coordinate system code
   */
  public short getCoordinateSystem() {
    return coordinateSystem;
  }

  /**
   * return this profil
   */
  public StatProfile getProfile() {
    // Returns the same instance, so changes made through it affect this profile.
    return this;
  }

  /**
   * return x of first end point
   */
  public double getX1() {
    return x1;
  }

  /**
   * return y of first end point
   */
  public double getY1() {
    return y1;
  }

  /**
   * return x of second end point
   */
  public double getX2() {
    return x2;
  }

  /**
   * return y of second end point
   */
  public double getY2() {
    return y2;
  }

  /**
   * set end points, swath becomes 10% of the length
   */
  public void setProfile(double x1, double y1, double x2, double y2) {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
    // Replaces any swath set before with 10% of the new length. Use the five-argument overload to
    // keep a chosen width.
    swath = .1*Math.sqrt(
          (x1-x2)*(x1-x2) + (y1-y2)*(y1-y2));
  }

  /**
   * set swath
   */
  public void setSwath(double breite) {
    swath = breite;
  }

  /**
   * return swath
   */
  public double getSwath() {
    return swath;
  }

  /**
   * set end points and swath
   */
  public void setProfile(double x1, double y1, double x2, double y2,
                         double breite) {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
    swath = breite;
  }

  /**
   * x offset perpendicular to the profile for distance dist
   */
  private double verschDeltaX(double dist) {

    double  xv, xyl;

    // For x1 != x2, a positive dist always moves towards larger y, whichever end point comes
    // first. A vertical profile shifts only in x, and a single point not at all.
    if (x1 != x2) {
      // Slope of the perpendicular. (xv, 1) normalised and scaled by dist gives the offset.
      // Example: (0,0) to (1,1) gives xv = -1 and an x offset of -dist/1.414.
      xv = -(y2 - y1) / (x2 - x1);        // Neigungswinkel Ortho
      xyl = Math.sqrt(xv * xv + 1);       // Laenge
      xv  = dist * xv / xyl;              // Verschiebung
    }
    else if (y1 != y2) xv = dist;
    else               xv = 0;

    return xv;
  }

  /**
   * y offset perpendicular to the profile for distance dist
   */
  private double verschDeltaY(double dist) {

    double  yv, xv, xyl;

    // Uses the same normal as verschDeltaX, so both offsets form one vector of length dist.
    if (x1 != x2) {
      xv = -(y2 - y1) / (x2 - x1);        // Neigungswinkel Ortho
      xyl = Math.sqrt(xv * xv + 1);       // Laenge
      yv  = dist / xyl;                   // Verschiebung
    }
    else yv = 0;

    return yv;
  }

  /**
   * return profile length
   */
  public double getLength() {
    return Math.sqrt( (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
  }

  /**
   * Plot extensions to Graphics g (3 lines, swath)
   */
  public void plotte(Graphics g, double xmin, double xmax, double ymin,
                     double ymax, int breite, int hoehe) {
    int xp1, yp1, xp2, yp2;
    double deltax, deltay, imageVh, fakt, fensterVh;

    deltax = Math.abs(xmin - xmax);
    deltay = Math.abs(ymin - ymax);
    imageVh   = deltax / deltay;
    fensterVh = (double) breite / hoehe;

    // One scale for both axes, set by the axis that fills the window first. Example: an extent of
    // 200 x 100 in a 400 x 400 window gives fakt 2.
    if (imageVh < fensterVh) {
      fakt = hoehe / deltay;
    }
    else {
      fakt = breite / deltax;
    }

    g.setColor(Color.black);

    xp1 = (int) ( (x1 - xmin) * fakt);    // Profilende 1
    yp1 = (int) ( (y1 - ymin) * fakt);
    xp2 = (int) ( (x2 - xmin) * fakt);    // Profilende 2
    yp2 = (int) ( (y2 - ymin) * fakt);

    // Screen y grows downward, so hoehe - yp puts ymin at the bottom edge.
    g.drawLine(xp1, hoehe - yp1, xp2, hoehe - yp2);

    // The edge lines are the profile shifted by +swath and -swath along the normal.
    xp1 = (int) ( (x1 + verschDeltaX(swath) - xmin) * fakt); // rechte Kante
    yp1 = (int) ( (y1 + verschDeltaY(swath) - ymin) * fakt);
    xp2 = (int) ( (x2 + verschDeltaX(swath) - xmin) * fakt);
    yp2 = (int) ( (y2 + verschDeltaY(swath) - ymin) * fakt);

    g.drawLine(xp1, hoehe - yp1, xp2, hoehe - yp2);

    xp1 = (int) ( (x1 + verschDeltaX( -swath) - xmin) * fakt); // linke Kante
    yp1 = (int) ( (y1 + verschDeltaY( -swath) - ymin) * fakt);
    xp2 = (int) ( (x2 + verschDeltaX( -swath) - xmin) * fakt);
    yp2 = (int) ( (y2 + verschDeltaY( -swath) - ymin) * fakt);

    g.drawLine(xp1, hoehe - yp1, xp2, hoehe - yp2);

  } // Ende plotte

}
