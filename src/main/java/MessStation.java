/**
 * <p>
 * Zentrale Klasse fuer Geo-Stationen, enthaelt Definition der Klasse, Namen oder Koordinaten,
 * aber keine daran angekuepften Punkt-Daten.<br>
 * Geo-Stationen werden in Gruppen gespeichert: DbGrav liest diese Gruppen ein und nutzt sie.
 * Neuere MessStation: Gravimetrische Stationen (MessStationGrav).
 * <p>
 * @see MessStationGrav
 * @see LoadStations
 */
public class MessStation {
  /**
   * Marks unset values; the same number is passed to AsciiIO.readValue as its fallback.
   */
  protected static final double DEFAULT=-9.999e20;    // Default-Wert fuer alle Stations-Parameter
  /**
   * At most this many file groups can exist.
   */
  protected static final int NUMGROUPS=20;            // Anzahl der Gruppen

  /**
   * Shared by all stations and started at opposite extremes so the first value replaces them; they
   * never shrink.
   */
  private static double xmin=1e30,xmax=-1e30,ymin=1e30,ymax=-1e30;  // MinMax aller Stationen
  public static double zmin=1e30,zmax=-1e30;
  public static final short UNKNOWN=0;                // unbekanntes Koordinatensystem
  public static final short GEOGRAPHIC=1;             // Geographisch
  public static final short GAUSS_KRUEGER=2;          // Gauss-Krueger
  public static final short UTM=3;                    // UTM
  public static final short LAMBERT=4;                // Lambert
  public static final short METERS=5;                 // Meter-Koord. (bereits projetiert)
  public static final short KILOMETERS=6;             // Kilometer-Koord.
  /**
   * Index equals the constant codes above. The texts differ from the dialog items "m" and "km",
   * which setCoordinateSystem maps.
   */
  public static String[] coordSystems={"unknown","Geographic","Gauss-Krueger","UTM","Lambert","Meters","Kilomaters"};
  
  /**
   * Static flags for all stations, set as soon as any station receives the value; nothing here
   * clears them.
   */
  public static boolean iname=false,ielev=false,ixcord=false,iycord=false;  // Daten vorhanden?
  protected static String[] groups=new String[NUMGROUPS]; //Name der Geo-Gruppe (=filename)
  protected static int[] groupNst=new int[NUMGROUPS]; //Anzahl der Elemente
  protected static boolean[] selectedGroup=new boolean[NUMGROUPS];   //Geo-Gruppen selektiert?
  protected static int numOfGroups=0;                 // Anzahl aller Gruppen

   /**
    * Nutzdaten:<p>
    * x: Longitude, Y: Latitude, z: Elevation [m, negativ=Wassertiefe, bezogen auf das Bezugssystem]
    */
  protected double x=DEFAULT,y=DEFAULT,z=DEFAULT;
  protected boolean meer=false;           // eingelesene Station im Wasser? Bei negativem z
  protected String name;                  // Station name
  protected double[] attribut;            // Attribut des Punktes [x,y],
  protected String[] groesse;             // Bezeichnung der attUi-Groessen
  /**
   * -1 until setCoordinateSystem is called, which yields UNKNOWN (0) for unrecognised text.
   */
  protected short coordinateSystem=-1;    // Koordinatensystem (Geographisch, UTM, ...)
  /**
   * Must be set by setGroup before isSelected, which indexes selectedGroup with it.
   */
  protected int group=-1;                 // Gruppen-Nummer
  protected boolean selected=true;        // wird zur Anzeige verwendet

/**
 * Zuweisen des Koordinatensystem-Kuerzels fuer die aktuelle Station
 * @param s String: Koordinatensystem
 */
  public void setCoordinateSystem(String s){
    if (s.equals("Geographic")) coordinateSystem=GEOGRAPHIC;
    else if (s.equals("Gauss-Krueger")) coordinateSystem=GAUSS_KRUEGER;
    else if (s.equals("UTM")) coordinateSystem=UTM;
    else if (s.equals("Lambert")) coordinateSystem=LAMBERT;
    else if (s.equals("m")) coordinateSystem=METERS;
    else if (s.equals("km")) coordinateSystem=KILOMETERS;
    else coordinateSystem=UNKNOWN;      // unbekannt = Default
  }

  /**
   * Copies the attribute arrays; groesse needs at least as many entries as attribut. Only the z
   * bounds are updated here.
   */
  MessStation(double x, double y, double z, double[] attribut, String[] groesse){
    this.x=x;
    this.y=y;
    this.z=z;
    zmin=Math.min(zmin,z);
    zmax=Math.max(zmax,z);
    this.attribut=new double[attribut.length];
    this.groesse=new String[attribut.length];
    for (int i=0; i<attribut.length; i++) {
      this.attribut[i]=attribut[i];
      this.groesse[i]=groesse[i];
    }
  }
  
  MessStation() {}        // Default, Name nicht zuweisen, da Roh-Variable

  public static boolean defName() {return iname;}      // Station mit definiertem Namen?

  public static boolean defElev() {return ielev;}      // Station mit definierter Elevation?

  public static boolean defXcord() {return ixcord;}    // Station mit definiertem X-Coord?
  
  public static boolean defYcord() {return iycord;}    // Station mit definiertem Y-Coord?  
  
  public void setName(String name, int ist) {iname=true; this.name=name;}

  /**
   * A known file name reuses its index k. Normal loading adds one to groupNst[k], while reloading
   * sets group to 1000+k, e.g. 1002 for the third file, and leaves the count unchanged.
   */
  public void setGroup(boolean reloading, String s) {   // Gruppe aus ASCII-Datei oder reloading
    for (int k=0; k<numOfGroups; k++) {
      if (groups[k].equals(s)) {  // filename bereits vorhanden?
        if (reloading) group=1000+k;
        else {group=k; groupNst[k]++;}
        return;
      }
    }
    // A new name appends a group that starts with one element and is selected.
    numOfGroups++;                      // neuer Filename
    groups[numOfGroups-1]=s;
    groupNst[numOfGroups-1]=1;          //erstes Element
    group=numOfGroups-1;
    selectedGroup[numOfGroups-1]=true;
  }

  public void setX(String wert, int ist) {
    x=AsciiIO.readValue(wert,ist,DEFAULT);
    xmin=Math.min(xmin,x);
    xmax=Math.max(xmax,x);
    ixcord=true;
  }

  public void setY(String wert, int ist) {
    y=AsciiIO.readValue(wert,ist,DEFAULT);
    ymin=Math.min(ymin,y);
    ymax=Math.max(ymax,y);
    iycord=true;
  }

  public void setZ(String wert, int ist) {
    z=AsciiIO.readValue(wert,ist,DEFAULT);
    zmin=Math.min(zmin,z);
    zmax=Math.max(zmax,z);
    ielev=true;
  }

  /**
   * meer is taken over only for negative z; zero or positive z keeps the earlier value.
   */
  public void setZ(String wert, int ist, boolean meer) {   // negatives z: meer wird uebernommen
    z=AsciiIO.readValue(wert,ist,DEFAULT);
    if (z<0) this.meer=meer;
    zmin=Math.min(zmin,z);
    zmax=Math.max(zmax,z);
    ielev=true;
  }

  public static void select(int i){   // Geo-Gruppe i anwaehlen
    selectedGroup[i]=true;
  }

  public static void deselect(int i){ // Geo-Gruppe i abwaehlen
    selectedGroup[i]=false;
  }

  public void select(){               // Einzelstation selektieren
    selected=true;
  }

  public void deselect(){             // Einzelstation deselektieren
    selected=false;
  }

  public boolean isSelected() {        // darf Station gezeichnet werden?
    // A station is drawn only when both its group and the station itself are selected.
    if (selectedGroup[group] && selected) return true;
    else return false;
  }

  public static double getXmin(){
    return xmin;
  }

  public static double getXmax(){
    return xmax;
  }

  public static double getYmin(){
    return ymin;
  }

  public static double getYmax(){
    return ymax;
  }

  public String getName() {
    return name;
  }

  public double getZ() {
    return z;
  }

  public double getX(){
    return x;
  }

  public double getY(){
    return y;
  }

  public short getCoordinateSystem(){
    return coordinateSystem;
  }

  public static String getGroup(int i) {
    return groups[i];
  }

  public static int getGroupNst(int i) {
    return groupNst[i];
  }

  public int getGroupID() {
    return group;
  }

  public static int getNumGroups() {
    return numOfGroups;
  }

  /**
   * Empty here; subclasses supply the drawing and profile code.
   */
  public void plotKarte() {}                             // Platzhalter virtuelle Methode
  public void plotProfil(double x1,double y1,double x2,double y2) {} // Platzhalter virtuelle Methode
  public void rechneProfil(double x1,double y1,double x2,double y2) {} // Platzhalter virtuelle Methode

} // Ende der Klasse
