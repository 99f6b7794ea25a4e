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
  /**
   * Rohdaten: Zeiten [h, dezimal], Ablesungen, Feedback, Hcorr und Gezeitenkorrektur [mGal]
   */
  protected double[] time,reading,feedback,hcorr,tides;
  protected int gravityMeter=9999;                      // 0 Scintrex, 9999 Feedback [mGal]
  protected int year,month,day,timeZone;                // year: Jahre seit 1900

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
  public double[] getTime() {return time;}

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

  /**
   * Gravimeter aus dem Eintrag des Dialogs (Umkehrung der Zuordnung in LoadStations).
   */
  public void setGravityMeter(String s) {
    if (s.equals("Scintrex")) gravityMeter=0;
    else if (s.startsWith("Feedback")) gravityMeter=9999;
    else if (s.startsWith("G")) gravityMeter=Integer.parseInt(s.substring(1));
    else if (s.startsWith("D")) gravityMeter=-Integer.parseInt(s.substring(1));
  }

  public int getGravityMeter() {return gravityMeter;}

  /**
   * Zeiten als Stunden.Minuten (10.35 = 10:35), gespeichert als dezimale Stunden; Datum und
   * Zeitzone (" +2") aus dem Dialog.
   */
  public void setTime(double[] times, String year, String month, String day, String timeZone) {
    time=new double[times.length];
    for (int k=0; k<times.length; k++) {
      double stunde=Math.floor(times[k]);
      time[k]=stunde+Math.round((times[k]-stunde)*100.)/60.;
    }
    this.year=Integer.parseInt(year.trim())-1900;
    this.month=Integer.parseInt(month.trim());
    this.day=Integer.parseInt(day.trim());
    this.timeZone=Integer.parseInt(timeZone.trim());
  }

  public int getYear() {return year;}                 // Jahre seit 1900
  public int getMonth() {return month;}
  public int getDay() {return day;}
  public int getTimeZone() {return timeZone;}

  /**
   * Ablesung, Feedback und Hoehenkorrektur (Hcorr) je Ablesung [mGal].
   */
  public void setReading(double[] readings, double[] feedback, double[] hcorr) {
    reading=readings;
    this.feedback=feedback;
    this.hcorr=hcorr;
    tides=new double[readings.length];
  }

  /**
   * Gezeitenkorrektur je Ablesung am Ort (x Laenge, y Breite in Grad) zur Weltzeit der Ablesung:
   * vertikale Gezeitenbeschleunigung von Mond und Sonne (Longman) mal Gravimeterfaktor 1.16,
   * mit dem Vorzeichen, das sie aus der Ablesung entfernt. Scintrex korrigiert selbst (0).
   * @return false (Korrekturen 0), wenn keine geographische Position bekannt ist
   */
  public boolean earthTides(boolean warn, double x, double y, short coordSys) {
    tides=new double[time.length];
    if (gravityMeter==0) return true;
    if (x==DEFAULT || y==DEFAULT || coordSys!=GEOGRAPHIC) {
      if (warn) DbGrav.warnung("No geographic position for the Earth tides correction.");
      return false;
    }
    int j=year+1900, m=month;                           // Julianisches Datum (Meeus)
    if (m<=2) {j--; m+=12;}
    int b=2-j/100+j/400;
    double jd0=Math.floor(365.25*(j+4716))+Math.floor(30.6001*(m+1))+day+b-1524.5;
    for (int k=0; k<time.length; k++)
      tides[k]=1.16*gezeitenBeschleunigung(jd0+(time[k]-timeZone)/24.,x,y);
    return true;
  }

  /**
   * Vertikale Gezeitenbeschleunigung [mGal, nach oben] von Mond und Sonne am Ort (Grad) zum
   * Julianischen Datum jd; Positionen nach den Naeherungsformeln des Astronomical Almanac.
   */
  private static double gezeitenBeschleunigung(double jd, double laenge, double breite) {
    double d=jd-2451545.0, t=d/36525.;                 // Tage, Jahrhunderte seit J2000.0
    double eps=Math.toRadians(23.439-0.0000004*d);     // Schiefe der Ekliptik
    double lm=218.32+481267.881*t+6.29*sin(135.0+477198.87*t)-1.27*sin(259.3-413335.36*t)
        +0.66*sin(235.7+890534.22*t)+0.21*sin(269.9+954397.74*t)-0.19*sin(357.5+35999.05*t)
        -0.11*sin(186.5+966404.03*t);
    double bm=5.13*sin(93.3+483202.02*t)+0.28*sin(228.2+960400.89*t)-0.28*sin(318.3+6003.15*t)
        -0.17*sin(217.6-407332.21*t);
    double pm=0.9508+0.0518*cos(135.0+477198.87*t)+0.0095*cos(259.3-413335.36*t)
        +0.0078*cos(235.7+890534.22*t)+0.0028*cos(269.9+954397.74*t);  // Horizontalparallaxe
    double g=357.528+0.9856003*d;                      // mittlere Anomalie der Sonne
    double ls=280.460+0.9856474*d+1.915*sin(g)+0.020*sin(2*g);
    double rs=149597870.7*(1.00014-0.01671*cos(g)-0.00014*cos(2*g));
    double sternzeit=Math.toRadians(280.46061837+360.98564736629*d+laenge);
    double phi=Math.toRadians(breite);
    return vertikal(4902.800,6378.14/sin(pm),lm,bm,eps,sternzeit,phi)
         + vertikal(1.32712440018e11,rs,ls,0.,eps,sternzeit,phi);
  }

  /**
   * Longman: vertikale Gezeitenbeschleunigung [mGal] eines Koerpers (GM [km^3/s^2], Abstand
   * [km], ekliptikale Laenge und Breite [Grad]) am Ort mit Ortssternzeit und Breite [rad].
   */
  private static double vertikal(double gm, double abstand, double lambda, double beta,
                                 double eps, double sternzeit, double phi) {
    double xe=Math.cos(Math.toRadians(beta))*Math.cos(Math.toRadians(lambda));
    double ye=Math.cos(Math.toRadians(beta))*Math.sin(Math.toRadians(lambda));
    double ze=Math.sin(Math.toRadians(beta));
    double ya=ye*Math.cos(eps)-ze*Math.sin(eps), za=ye*Math.sin(eps)+ze*Math.cos(eps);
    double rekt=Math.atan2(ya,xe), dekl=Math.asin(za);
    double c=Math.sin(phi)*Math.sin(dekl)+Math.cos(phi)*Math.cos(dekl)*Math.cos(sternzeit-rekt);
    double r=6371.;                                    // Erdradius [km]
    return 1e8*(gm*r/Math.pow(abstand,3)*(3*c*c-1)
               +1.5*gm*r*r/Math.pow(abstand,4)*(5*c*c*c-3*c));
  }

  private static double sin(double grad) {return Math.sin(Math.toRadians(grad));}
  private static double cos(double grad) {return Math.cos(Math.toRadians(grad));}

  public double[] getTides() {return tides;}

  /**
   * Korrigierte Ablesung: Ablesung + Feedback + Hcorr + Gezeitenkorrektur [mGal].
   */
  public double[] getGcorr() {
    double[] g=new double[reading.length];
    for (int k=0; k<g.length; k++) g[k]=reading[k]+feedback[k]+hcorr[k]+tides[k];
    return g;
  }

} // Ende der Klasse
