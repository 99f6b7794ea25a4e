import java.awt.Color;
import java.awt.Graphics;

// ---------------------------------------------------------------

/**
 * Some useful methods
 *
 */
public class Nuetzlich {

  /**
   * compute curvature from 3 points
   */
  public static double kruemmung2D(double x1, double y1,
      double x2, double y2, double x3, double y3) {

    // Signed value from three points; the sign follows the turn direction. Example: (0,0), (1,0),
    // (0,1) give fl = 0.5, a = 1.414, b = c = 1, an angle of pi/2 and a result of 0.707, the radius
    // of the circle through the three points.
    double fl, a, b, c, cosalpha, r;

    // Flaeche Dreieck

    fl = .5 * (x1 * (y2 - y3) + x2 * (y3 - y1) + x3 * (y1 - y2));

    a = Math.sqrt( (x3 - x2) * (x3 - x2) + (y3 - y2) * (y3 - y2));
    b = Math.sqrt( (x3 - x1) * (x3 - x1) + (y3 - y1) * (y3 - y1));
    c = Math.sqrt( (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    // Coincident first and second points return 1e30 before any other check.
    if (c == 0) return 1e30;
    // A zero side, or collinear points with zero area, returns 0. This also keeps the divisions
    // below away from zero.
    if (a == 0 || b == 0 || fl == 0) return 0;

    // Alpha

    cosalpha = (b * b + c * c - a * a) / (2 * b * c);
    // The angle at the first point comes from the law of cosines, and the radius is a / (2 sin
    // alpha). Math.acos gives NaN if rounding pushes cosalpha just outside [-1, 1].
    r = .5 * a / Math.sin(Math.acos(cosalpha));
    // A negative area means the points run clockwise, so the result turns negative.
    if (fl < 0) r = -r;

    return r;

  }

  /**
   * sort array (x[i] ascending) and index ud mit
   */

  public static void sort(double x[], double y[], int index[]) {
    double x1, y1;
    int i1;
    int j, k;
    // Insertion sort on x that carries y and index along. y and index must be at least as long as
    // x. Arrays of length 0 or 1 stay unchanged.
    for (j = 0; j < x.length - 1; j++) {
      x1 = x[j + 1];
      y1 = y[j + 1];
      i1 = index[j + 1];
      for (k = j; k >= 0; k--) {
        // Breaking on <= keeps equal x values in their original order.
        if (x[k] <= x1) break; // neue Einordnungsstelle ok?
        x[k + 1] = x[k];
        y[k + 1] = y[k];
        index[k + 1] = index[k];
      }
      // k is -1 here when x1 is smaller than every earlier value, so it lands at position 0.
      x[k + 1] = x1;
      y[k + 1] = y1;
      index[k + 1] = i1;
    }
  }

  /**
   * sort array (x[i] ascending) and index ud mit
   */

  public static void sort(double x[], double y[], double z[], int index[]) {
    double x1, y1, z1;
    int i1;
    int j, k;

    // Same ordering as the three-array version, with z carried along as well.
    for (j = 0; j < x.length - 1; j++) {
      x1 = x[j + 1];
      y1 = y[j + 1];
      z1 = z[j + 1];
      i1 = index[j + 1];
      for (k = j; k >= 0; k--) {
        if (x[k] <= x1) break; // neue Einordnungsstelle ok?
        x[k + 1] = x[k];
        y[k + 1] = y[k];
        z[k + 1] = z[k];
        index[k + 1] = index[k];
      }
      x[k + 1] = x1;
      y[k + 1] = y1;
      z[k + 1] = z1;
      index[k + 1] = i1;
    }
  }

  /**
   * plot histogram
   */

  public static void plotHistogram(
      Graphics g, int x0, int y0, int width, int height,
      double[] x, double xmin, double xmax) {

    // Each class is two pixels wide. Example: width 200 gives 100 classes. With xmin 0 and xmax
    // 99, delta is 1 and x = 42.6 rounds into class 43.
    final int anzKlassen = width / 2;
    // Rounding to the nearest class gives indices 0 .. anzKlassen-1 for in-range values. The two
    // extra slots are never drawn.
    int klasse[] = new int[anzKlassen + 2]; // Counter of class items
    int xklass[] = new int[anzKlassen + 2]; // Horizontal positions on panel
    double delta; // class width
    int i, ind, proz, n, nselect, max, sw1, sw2;
    int yy;
    double y;

    delta = (xmax - xmin) / (anzKlassen - 1);
    n = 0;
    nselect = 0;
    for (i = 0; i < x.length; i++) {
      if (x[i] >= xmin && x[i] <= xmax) {
        ind = (int) Math.round( (x[i] - xmin) / delta);
        klasse[ind]++;
        n++;
      }
      // nselect counts every value other than -999, including values outside [xmin, xmax]. n
      // counts only in-range values.
      if (x[i] != -999) nselect++;
    }

    max = 0; // find maximum
    for (i = 0; i < anzKlassen; i++) if (klasse[i] > max) max = klasse[i];
    proz = 100;
    // Integer percentage of the tallest class relative to nselect. For example, max 30 of nselect
    // 200 gives 15. It stays 100 when nothing is in range.
    if (n != 0) proz = 100 * max / nselect;

    // Background of diagram
    g.setColor(new Color(221, 222, 215));
    g.fill3DRect(x0, y0, width, height, true);

    // Font width for text positionen
    sw1 = g.getFontMetrics().stringWidth("" + AsciiIO.round(xmax, 4));
    sw2 = g.getFontMetrics().stringWidth("Anzahl: " + n + " Max= " + proz + " %");

    g.setColor(Color.black); // Texte
    // Labels have their baseline at y0, so they sit just above the box.
    g.drawString("" + AsciiIO.round(xmin, 4), x0, y0);
    g.drawString("" + AsciiIO.round(xmax, 4), x0 + width - sw1, y0);
    g.drawString("Anzahl: " + n + " Max= " + proz + " %", x0 + width / 2 -
        sw2 / 2, y0);
    // Background and labels are drawn even for an empty histogram. Returning here keeps a zero max
    // out of the divisions below.
    if (max < 1) return;

    // plot horizontal lines at 10 % steps of the selected count

    for (i = 1; i < 10; i++) {
      y = (double) i * nselect / 10;
      // Example: nselect 200, max 50, height 100. The first line marks 20 values at 40 px up. The
      // third would lie above the box, so the loop stops there.
      y = y * height / max;
      yy = y0 + height - (int) y;
      if (yy <= y0) break;
      g.drawLine(x0, yy, x0 + width, yy);
    }

    // plot bars

    g.setColor(new Color(153, 102, 51));
    for (i = 0; i < anzKlassen; i++) {
      // Overwrites the counts with pixel heights, so klasse holds no counts after this loop.
      klasse[i] = klasse[i] * height / max;
      xklass[i] = x0 + 2 + i * 2;
      g.fillRect(xklass[i] - 1, y0 + height - klasse[i], 2, klasse[i]);
    }
  }

  /**
   * plot symbols of different size and type on screen
   */
  public static void symbZt(Graphics g, int x, int y, int size, int symbol) {

    int xx[] = new int[4];
    int yy[] = new int[4];
    // Caller codes are shifted by 100. Codes 0..5 select the filled shapes below, and only
    // -100..-97 reach the outline shapes. Any other code draws nothing.
    symbol += 100;
    // Half size, e.g. size 7 gives 3. Size 6 gives 2, so even sizes lose a pixel on each side.
    int sizeh = (size - 1) / 2;

    // Size 1 draws a single point whatever the symbol.
    if (size == 1) { // Einpunktdarstellung
      g.drawRect(x, y, 1, 1);
    }
    else if (symbol == 0) { // leeres Viereck
      g.drawRect(x - sizeh, y - sizeh, size, size);
    }
    else if (symbol == 1) { // PLUS
      g.drawLine(x - sizeh, y, x + sizeh, y);
      g.drawLine(x, y - sizeh, x, y + sizeh);
    }
    else if (symbol == 2) { // Kreuz
      g.drawLine(x - sizeh, y - sizeh, x + sizeh, y + sizeh);
      g.drawLine(x + sizeh, y - sizeh, x - sizeh, y + sizeh);
    }
    else if (symbol == 3) { // Dreieck
      g.drawLine(x - sizeh, y - sizeh, x, y + sizeh);
      g.drawLine(x, y + sizeh, x + sizeh, y - sizeh);
      g.drawLine(x + sizeh, y - sizeh, x - sizeh, y - sizeh);
    }

    // ---------------------

    else if (symbol == 100) { // gefuelltes Viereck
      g.fillRect(x - sizeh, y - sizeh, size, size);
    }
    else if (symbol == 101) { // gefuellter Kreis
      g.fillOval(x - sizeh, y - sizeh, size, size);
    }
    else if (symbol == 104) { // gefuelltes Dreieck, Spitze oben
      xx[0] = x - sizeh;
      xx[1] = x;
      xx[2] = x + sizeh;
      yy[0] = y + sizeh;
      yy[1] = y - sizeh;
      yy[2] = y + sizeh;
      g.fillPolygon(xx, yy, 3);
    }
    else if (symbol == 105) { // gef"ulltes Dreieck, Spitze unten
      xx[0] = x - sizeh;
      xx[1] = x;
      xx[2] = x + sizeh;
      yy[0] = y - sizeh;
      yy[1] = y + sizeh;
      yy[2] = y - sizeh;
      g.fillPolygon(xx, yy, 3);
    }
    else if (symbol == 102) { // gef"ullter Diamant
      xx[0] = x - sizeh;
      xx[1] = x;
      xx[2] = x + sizeh;
      xx[3] = x;
      yy[0] = y;
      yy[1] = y + sizeh;
      yy[2] = y;
      yy[3] = y - sizeh;
      g.fillPolygon(xx, yy, 4);
    }
    else if (symbol == 103) { // gef"ullte Ellipse, hoehere als breit
      g.fillOval(x - sizeh / 2, y - sizeh, size / 2, size);
    }
  }

  /**
   * plot scale bar
   */
  public static void plotScale(Graphics g, double deltax, int breite, int hoehe,
      double fakt, short coordinateSystem) {

    double d, faktDeg = 1, dd;
    String tDeg = " m";
    if (coordinateSystem == MessStation.GEOGRAPHIC) {
      // Factor that turns geographic deltax into the approximate metres shown in the label.
      faktDeg = 111194.92664455873;
      tDeg = " m (approx.)";
    }
    else if (coordinateSystem == MessStation.KILOMETERS) faktDeg = 1000.0;
    else if (coordinateSystem == MessStation.UNKNOWN) {
      tDeg = " (unknown coords)";
    }

    // Any other coordinate system counts as metres.
    dd = deltax * faktDeg;
    d = 1;
    // d is the power of ten at or below dd, e.g. dd 2500 gives 1000. At 1e7 and above it stays 1.
    if (dd < 10) d = 1.;
    else if (dd < 100) d = 10.;
    else if (dd < 1000) d = 100.;
    else if (dd < 10000) d = 1000.;
    else if (dd < 100000) d = 10000.;
    else if (dd < 1000000) d = 100000.;
    else if (dd < 10000000) d = 1000000.;

    // Bar length in pixels. Example: code 6, deltax 2.5 and fakt 100 give dd 2500, d 1000 and
    // dzeich 100.
    int dzeich = (int) (d * fakt / faktDeg);
    int xm  = breite / 2;
    int x0  = xm - dzeich / 2;
    int y0  = hoehe - 10;

    int xst = g.getFontMetrics().stringWidth("Scale: " + Math.round(d) + tDeg);
    g.setColor(Color.black);
    g.drawRect(x0, y0, dzeich, 5);
    // The outline spans the whole bar centred on breite/2, and only its right half is filled.
    g.fillRect(xm, y0, dzeich / 2, 5);
    g.drawString("Scale: " + Math.round(d) + tDeg, xm - xst / 2, y0 - 5);
  }
}
// ---------------------------------------------------------------
