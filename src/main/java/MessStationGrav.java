/**
 * <p>
 * Gravimetrische Station: Absolutschwere, Freiluft- und Bouguer-Anomalie, topographische
 * Reduktionen und, fuer Rohdaten, die Ablesungen eines Gravimeters mit ihren Zeiten.<br>
 * Eine Station aus einer Stationsdatei hat keine Zeiten (getTime()==null); eine Station aus
 * einer Rohdatendatei traegt alle Ablesungen ihres Namens.
 * <p>
 * @see MessStation
 * @see LoadStations
 */
public class MessStationGrav extends MessStation {

  /**
   * Static flags for all stations, set as soon as any station receives the value.
   */
  public static boolean iga=false,ifa=false,iba=false;   // Daten vorhanden?
  private static boolean baImported=false;      // Bouguer-Anomalie aus Datei (Details unbekannt)
  /**
   * Ranges of all stations; DEFAULT values are left out. They never shrink.
   */
  public static double gabsmin=1e30,gabsmax=-1e30;    // MinMax Absolutschwere
  public static double famin=1e30,famax=-1e30;        // MinMax Freiluft-Anomalie
  public static double bamin=1e30,bamax=-1e30;        // MinMax Bouguer-Anomalie

  // Einstellungen fuer alle Stationen
  private static double densityLand=2.67;       // Reduktionsdichte Land [Mg/m**3]
  private static double densityWater=1.64;      // Dichtekontrast Gestein - Meerwasser [Mg/m**3]
  private static double bezugsNiveau=0.;        // Bezugsniveau [m]
  private static int normalSchwereFormel=1967;  // Normalschwereformel 1930 oder 1967
  /**
   * Codes offered in the raw data dialog: 0 Scintrex, 9999 Feedback; both read in mGal.
   */
  private static final int[] gravityMeters={0,9999};

  /**
   * Nutzdaten [mGal]; Reduktionen je Einheitsdichte [mGal/(Mg/m**3)]
   */
  protected double gabs=DEFAULT,fa=DEFAULT,ba=DEFAULT;
  protected double redOnshore=DEFAULT,redOffshore=DEFAULT;

  MessStationGrav() {}

  public static boolean defGabs() {return iga;}        // Absolutschwere vorhanden?
  public static boolean defFa() {return ifa;}          // Freiluft-Anomalie vorhanden?
  public static boolean defBa() {return iba;}          // Bouguer-Anomalie vorhanden?
  public static boolean getBaImported() {return baImported;}

  public void setGabs(String wert, int ist) {
    setGabs(AsciiIO.readValue(wert,ist,DEFAULT));
  }

  public void setGabs(double wert) {
    gabs=wert;
    if (gabs!=DEFAULT) {gabsmin=Math.min(gabsmin,gabs); gabsmax=Math.max(gabsmax,gabs);}
    iga=true;
  }

  public void setFreiluft(String wert, int ist) {
    fa=AsciiIO.readValue(wert,ist,DEFAULT);
    if (fa!=DEFAULT) {famin=Math.min(famin,fa); famax=Math.max(famax,fa);}
    ifa=true;
  }

  public void setBouguer(String wert, int ist) {
    ba=AsciiIO.readValue(wert,ist,DEFAULT);
    if (ba!=DEFAULT) {bamin=Math.min(bamin,ba); bamax=Math.max(bamax,ba);}
    iba=true;
    baImported=true;
  }

  public double getGabs() {return gabs;}
  public double getFa() {return fa;}
  public double getBa() {return ba;}

  public void setRedOnshore(double wert) {redOnshore=wert;}
  public void setRedOffshore(double wert) {redOffshore=wert;}
  public double getRedOnshore() {return redOnshore;}
  public double getRedOffshore() {return redOffshore;}

  public static double getDensityLand() {return densityLand;}
  public static void setDensityLand(double wert) {densityLand=wert;}
  public static double getDensityWater() {return densityWater;}
  public static void setDensityWater(double wert) {densityWater=wert;}
  public static double getBezugsNiveau() {return bezugsNiveau;}
  public static void setBezugsNiveau(double wert) {bezugsNiveau=wert;}
  public static int getNormalSchwereFormel() {return normalSchwereFormel;}
  public static void setNormalSchwereFormel(int formel) {normalSchwereFormel=formel;}

  public static int[] getGravityMeters() {return gravityMeters;}

  /**
   * Abstand vom Profilanfang (x1,y1) bis zum Lotfusspunkt der Station, oder DEFAULT, wenn die
   * Station keine Koordinaten hat, weiter als swath von der Linie entfernt ist oder ihr
   * Lotfusspunkt nicht zwischen den Endpunkten liegt.
   */
  public double profilX(double x1, double y1, double x2, double y2, double swath) {
    double laenge=Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
    if (x==DEFAULT || y==DEFAULT || laenge==0) return DEFAULT;
    double entlang=((x-x1)*(x2-x1)+(y-y1)*(y2-y1))/laenge;     // Lotfusspunkt
    double quer=Math.abs((x-x1)*(y2-y1)-(y-y1)*(x2-x1))/laenge; // Abstand zur Linie
    if (entlang<0 || entlang>laenge || quer>swath) return DEFAULT;
    return entlang;
  }

  /**
   * Rohdaten: Zeiten der Ablesungen; null fuer eine Station aus einer Stationsdatei.
   */
  public double[] getTime() {return null;}

  /**
   * Freiluft- und Bouguer-Anomalie aus Absolutschwere, Hoehe und geographischer Breite.
   * Mit beiden topographischen Reduktionen enthaelt die Bouguer-Anomalie diese, sonst die
   * Bouguer-Platte. Offshore-Stationen stehen auf der Meeresoberflaeche (z=Wassertiefe).
   * @return false (Werte bleiben), wenn Schwere, Hoehe oder geographische Breite fehlen
   */
  public boolean bouguerFreiluftAnomalie(boolean warnen) {
    if (gabs==DEFAULT || z==DEFAULT || y==DEFAULT || coordinateSystem!=GEOGRAPHIC) {
      if (warnen) DbGrav.warnung("Anomalies need absolute gravity, elevation and geographic coordinates: "+name);
      return false;
    }
    double phi=Math.toRadians(y);
    double s2=Math.sin(phi)*Math.sin(phi);
    double normalSchwere;                       // Normalschwere [mGal]
    if (normalSchwereFormel==1930)
      normalSchwere=978049.*(1.+0.0052884*s2-0.0000059*Math.pow(Math.sin(2.*phi),2));
    else
      normalSchwere=978031.846*(1.+0.005278895*s2+0.000023462*s2*s2);
    double h=z-bezugsNiveau;                    // Hoehe ueber dem Bezugsniveau [m]
    if (meer) fa=gabs-normalSchwere;
    else fa=gabs-normalSchwere+0.3086*h;
    if (redOnshore!=DEFAULT && redOffshore!=DEFAULT)
      ba=fa-(redOnshore*densityLand+redOffshore*densityWater);
    else if (meer) ba=fa-0.04193*densityWater*z;     // Wasser durch Gestein ersetzt
    else ba=fa-0.04193*densityLand*h;                // Bouguer-Platte
    famin=Math.min(famin,fa); famax=Math.max(famax,fa);
    bamin=Math.min(bamin,ba); bamax=Math.max(bamax,ba);
    ifa=true;
    iba=true;
    baImported=false;
    return true;
  }

  /**
   * Topographische Reduktion je Einheitsdichte aus dem Hoehengitter [m]: Summe der Prismen
   * (Gravity.quader) zwischen Bezugsniveau und Knotenhoehe fuer alle Knoten bis redRadius [km]
   * (0: ganzes Gitter); Knoten ab Hoehe 0 zaehlen onshore, tiefere offshore.
   * @return false, wenn die Station keine Koordinaten oder Hoehe hat oder ausserhalb liegt
   */
  public boolean gr3(Grid2D topographie, double redRadius) {
    if (x==DEFAULT || y==DEFAULT || z==DEFAULT || x<topographie.getXmin() || x>topographie.getXmax()
        || y<topographie.getYmin() || y>topographie.getYmax()) {
      DbGrav.warnung("Topographic reduction needs coordinates and elevation inside the grid: "+name);
      return false;
    }
    boolean spaerisch=topographie.getCoordinateSystem()==GEOGRAPHIC;
    double r=6371.;                                     // Erdradius [km]
    double km=topographie.getCoordinateSystem()==KILOMETERS ? 1. : 0.001;   // Gitter-Einheit -> km
    double dx=topographie.getDx(), dy=topographie.getDy();
    double dlam=spaerisch ? Math.toRadians(dx) : dx*km;
    double dphi=spaerisch ? Math.toRadians(dy) : dy*km;
    double hStat=meer ? 0. : z/1000.;                   // Offshore: auf der Meeresoberflaeche
    double land=0., see=0.;
    for (int i=0; i<topographie.getNx(); i++) {
      for (int j=0; j<topographie.getNy(); j++) {
        double hQuader=topographie.getValue(i,j);
        if (hQuader==-32000) continue;                  // leerer Knoten
        double xq=topographie.getXmin()+i*dx, yq=topographie.getYmin()+j*dy;
        double nord, ost, ym=0.;
        if (spaerisch) {
          ym=Math.toRadians(90.-yq);                    // Kolatitude des Knotens
          nord=r*Math.toRadians(yq-y);
          ost=r*Math.sin(ym)*Math.toRadians(xq-x);
        }
        else {
          nord=(yq-y)*km;
          ost=(xq-x)*km;
        }
        double d2=nord*nord+ost*ost;
        if (redRadius>0 && d2>redRadius*redRadius) continue;
        // Erdkruemmung: der Knoten liegt um d^2/2r unter der Horizontalebene der Station (z nach
        // unten positiv); quader liefert die Anziehung nach oben, die Reduktion ist ihr Negatives
        double g=-Gravity.quader(hStat,hQuader/1000.,bezugsNiveau/1000.,nord,ost,d2/(2.*r),
                                 dlam,dphi,ym,spaerisch);
        if (hQuader>=0) land+=g;
        else see+=g;
      }
    }
    setRedOnshore(land);
    setRedOffshore(see);
    return true;
  }

  public void setGravityMeter(String s) {}
  public int getGravityMeter() {return 9999;}
  public void setTime(double[] times, String year, String month, String day, String timeZone) {}
  public int getYear() {return 0;}
  public int getMonth() {return 0;}
  public int getDay() {return 0;}
  public int getTimeZone() {return 0;}
  public void setReading(double[] readings, double[] feedback, double[] hcorr) {}
  public boolean earthTides(boolean warn, double x, double y, short coordSys) {return false;}
  public double[] getTides() {return null;}
  public double[] getGcorr() {return null;}

} // Ende der Klasse
