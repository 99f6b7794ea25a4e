/*
 * Reads an ASCII file of gravity stations or of raw gravity readings into a string table, then
 * opens an AWT dialog where each column is given a meaning, plus a coordinate system or a gravity
 * meter, date and time zone. The constructor cancels if a file of the same name is already a group
 * or if all groups are used. The dialog is not modal, so the constructor returns while it is open.
 * Pressing Load turns the rows into MessStationGrav objects via setStationsg or setStationsGmess;
 * Cancel drops the table; both then close the dialog and repaint the parent window. The station
 * count, coordinate bounds and date are static and shared by every instance.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Calendar;

/**
 * Einlesen und Eingabe-Dialog fuer Ascii-Orts-Dateien.<br>
 * Das Bild wird durch window.show() ausgeloest und durch window.dispose() beendet.
 * Stationen werden eingelesen und in MessStation bzw. MessStationGrav abgelegt.
 * <p>
 * @see MessStation
 * @see MessStationGrav
 */
public class LoadStations extends Frame {
  private static final int EPSILON=5;
  /**
   * Start at +1e30/-1e30 so the first Math.min/Math.max replaces them; they accumulate over every
   * station import in setStationsg.
   */
  private static double xmin=1e30,xmax=-1e30,ymin=1e30,ymax=-1e30;  // alle Stationen
  /**
   * Reset to false in the constructor and handed to setGroup, where true gives group number 1000+k
   * without counting the station in groupNst.
   */
  private static boolean reloading=false; // =true, wenn bereits geladenes file erneut gelesen wird
  private MessStation[] stations;
  private MessStationGrav[] stationsg;
  /**
   * Number of stations created by the most recent Load, shared by all instances.
   */
  private static int number=0;
  private static int stationakt=-1;
  private static int[] datumS=new int[3];  //0=TT, 1=MM, 2=YYYY (laufendes Datum in Einwahldialog)
  /**
   * Holds the constructor's typ so setWerte knows which setter to run when Load is pressed.
   */
  String loading="";
  Frame statInfo=new Frame("DbGrav -- import stations");
  Button buttLoadOK=new Button("Load");
  Button buttLoadCancel=new Button("Cancel");
  /**
   * One Choice per input column, so at most 15 columns can be assigned.
   */
  Choice[] typeOfValue=new Choice[15];
  Choice coordSystem=new Choice();
  Choice gravityMeters=new Choice();
  Choice year=new Choice();
  Choice month=new Choice();
  Choice day=new Choice();
  Choice timeZone=new Choice();
  /**
   * Rows by columns as read from the file; row 0 also supplies the labels and the column count.
   * Set to null after Load, Cancel or a refused file.
   */
  String[][] werte;

  /**
   * "No import" is last in every list, so surplus columns get it as their default selection.
   */
  String cs1[]={"Name","Longitude/Easting","Latitude/Northing","Elevation","Attribute","No import"};
  String cs2[]={"Name","Longitude/Easting","Latitude/Northing","Elevation","Absolute gravity","Reduction onshore","Reduction offshore",
                "Free Air anomaly","Bouguer anomaly","No import"};
  String cs3[]={"Name","Time","Reading","Gravity meter","Date","No import"};
  String cs[];
  /**
   * One-element array handed to AsciiIO.liesStationen; filename[0] is afterwards compared with
   * loaded group names and passed to setGroup as the group name.
   */
  String[] filename={" "};
  Frame dbGravFenster;

/**
 * Konstruktor: Aufruf von Load-Stations. typ="Grav": Stationen, typ="GravMess": Meß-File 
 */
  LoadStations(Frame dbGrav, String typ) {
    dbGravFenster=dbGrav;
    // Closing the window only disposes it; werte is kept and the parent is not repainted.
    WindowListener wl=new WindowAdapter()  // Fenster schliessen
      {public void windowClosing(WindowEvent e) {statInfo.dispose();  }};
    
    // Daten einlesen:
    if (typ=="Grav") {
      werte=AsciiIO.liesStationen(dbGrav,filename,true,"Input stations");
      statInfo.setTitle("Define station columns");
    }
    else {
      werte=AsciiIO.liesStationen(dbGrav,filename,false,"Input raw data");
      statInfo.setTitle("Define raw data columns");
    }
    reloading=false;
    // A group name equal to this filename means the file is already loaded, so the import is
    // refused before any dialog is built.
    for (int k=0; k<MessStation.getNumGroups(); k++) {       // Mehrfachlesen stoppen
      if (MessStation.getGroup(k).equals(filename[0])) {
        DbGrav.warnung("File is already loaded - action cancelled.");
        werte=null;
        return;
      }
    }
    // No free slot is left among the NUMGROUPS (20) group entries that setGroup fills with a new
    // filename.
    if (MessStation.getNumGroups()>=MessStation.NUMGROUPS) {   // kein Platz fuer eine weitere Gruppe
      DbGrav.warnung("Too many files loaded - action cancelled.");
      werte=null;
      return;
    }
    // Anzahl der tatsaechlich gelesenen Stationen bestimmen:
    int nst=0;
    // Only rows with a non-null first column count; nst sizes the station array. An empty table
    // gives 0 and returns before werte[0] is read.
    for (int k=0; k<werte.length; k++) {if (werte[k][0]!=null) nst++;}
    
    if (nst==0) return;
    if (werte.length>0) {
      // The column count of the first row decides; Grav needs at least 2 columns, GravMess at
      // least 3.
      if (typ=="Grav" && werte[0].length<2) {
        DbGrav.warnung("Station files must contain at least 2 columns.");
        nst=0;
      }
      else if (typ=="GravMess" && werte[0].length<3) {
        DbGrav.warnung("Raw data files must contain at least 3 columns.");
        nst=0;
      }
    }        // zu wenige Spalten -> ignorieren
    if (nst==0) return;

    String fileGrav=" ";
    // The fourth column of the first row is taken as the gravity meter name; "SCINTREX" is
    // rewritten to match the dialog entry "Scintrex".
    if (werte[0].length>3) {
      fileGrav=werte[0][3];                 // Gravimeter aus ASCII-Datei
      if (fileGrav.equals("SCINTREX")) fileGrav="Scintrex";    // SCINTREX --> Scintrex
    }
    if (typ=="GravMess") {
      // Exactly 5 columns means the fifth column of row 0 is a date; otherwise today is used.
      // Calendar.MONTH counts from 0, hence the +1.
      if (werte[0].length==5) datumS=AsciiIO.readDatum(werte[0][4],MessStation.DEFAULT);   // Datum aus ASCII-Datei
      else {
        datumS[0]=Calendar.getInstance().get(Calendar.DATE);
        datumS[1]=Calendar.getInstance().get(Calendar.MONTH)+1;
        datumS[2]=Calendar.getInstance().get(Calendar.YEAR);
      }
    }

// Dialog-Formular aufbauen:
    loading=typ;
    setFont(DbGrav.font);
    statInfo.setFont(DbGrav.font);
    if (typ=="Grav") {
      // Grid rows: one per column, one for the coordinate system and one for the buttons. Example:
      // 4 columns give 6 rows of 2 cells.
      statInfo.setLayout(new GridLayout(werte[0].length+2,2,10,10));
      cs=cs2;
      // One MessStationGrav per counted row; for raw data the surplus slots are nulled in
      // setStationsGmess.
      stationsg=initStationsG(nst);
    }
    else if (typ=="GravMess") {
      // Here the extra rows are the gravity meter row, the row with the date and time zone panels,
      // and the button row.
      statInfo.setLayout(new GridLayout(werte[0].length+3,2,10,10));
      cs=cs3;
      stationsg=initStationsG(nst);
    }
    else {
      statInfo.setLayout(new GridLayout(werte[0].length+2,2,10,10));
      cs=cs1;
      stations=initStations(nst);
    }
    statInfo.addWindowListener(wl);
    statInfo.setBackground(DbGrav.bgColor);

    for (int k=0; k<werte[0].length; k++){
      typeOfValue[k]=new Choice();
      for (int kk=0; kk<cs.length; kk++) typeOfValue[k].addItem(cs[kk]);
    }

    // Statut-Zeilen (Spaltennamen und Feld-Typen):
    for(int k=0; k<werte[0].length; k++) {
      statInfo.add(new Label(werte[0][k]+"  ",Label.RIGHT));
      // Column k defaults to option k, clamped to the last option. Example: a 12-column station
      // file has 10 options, so columns 9, 10 and 11 default to "No import".
      typeOfValue[k].select(cs[Math.min(k,cs.length-1)]);          // Default-Werte
      statInfo.add(typeOfValue[k]);
    }
    if (typ=="Grav") {        // Statut-Zeile fuer Koordinaten-Syst. der Stationsdatei
      statInfo.add(new Label("Coordinate system",Label.RIGHT));
      // Auswahl von Listen-Feldern: Koordinaten-System:
      coordSystem.addItem("unknown");
      coordSystem.addItem("Geographic");
      coordSystem.addItem("Gauss-Krueger");
      coordSystem.addItem("UTM");
      coordSystem.addItem("Lambert");
      coordSystem.addItem("m");
      coordSystem.addItem("km");
      coordSystem.select(1);
      statInfo.add(coordSystem);
    }
    else if (typ=="GravMess") {      // Statut-Zeile fuer Gravimeter
      statInfo.add(new Label("Gravity meter",Label.RIGHT));
      // Code 0 means Scintrex, 9999 a feedback meter in mGal, a positive code G plus the number,
      // and a negative code D plus its absolute value.
      int[] g=MessStationGrav.getGravityMeters();
      for (int k=0; k<g.length; k++) {
        if (g[k]==0) gravityMeters.addItem("Scintrex");
        else if (g[k]==9999) gravityMeters.addItem("Feedback [mGal]");
        else if (g[k]>0) gravityMeters.addItem("G"+g[k]);
        else if (g[k]<0) gravityMeters.addItem("D"+Math.abs(g[k]));
        gravityMeters.select(""+fileGrav);                        // Aus ASCII-Datei
      }
      statInfo.add(gravityMeters);
      
      // Einwahl der Datums-Werte:
      Panel datum=new Panel();
      datum.add(new Label("Date",Label.RIGHT));
      // Years run from 2000 to the current year only.
      for (int k=2000; k<=Calendar.getInstance().get(Calendar.YEAR); k++) year.addItem(""+k);  // Jahr
      year.select(""+datumS[2]);
      for (int k=1; k<13; k++) month.addItem(""+k);           // Monat
      month.select(""+datumS[1]);
      for (int k=1; k<32; k++) day.addItem(""+k);             // Tag
      day.select(""+datumS[0]);
      // Offsets -5 to +5, each with a leading space and "+" on positive values; " +2" is the
      // default.
      for (int k=-5; k<6; k++) {              // Zeit-Zone (lokale)
        if (k<=0) timeZone.addItem(" " + k);
        else timeZone.addItem(" +" + k);
      }
      timeZone.select(" +2");
      
      datum.add(new Label("Y",Label.RIGHT));
      datum.add(year);
      datum.add(new Label("M",Label.RIGHT));
      datum.add(month);
      datum.add(new Label("D",Label.RIGHT));
      datum.add(day);
      statInfo.add(datum);
      
      Panel datum2=new Panel();
      datum2.add(new Label("Time zone",Label.RIGHT));
      datum2.add(timeZone);
      statInfo.add(datum2);
    }
    // Buttons fuer OK, Cancel:
    ActionListener al=new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        Button butt=(Button)evt.getSource();
        // The button is told apart by its label. Load and Cancel both close the dialog and repaint
        // the main window.
        if (butt.getLabel()=="Load") setWerte();
        else werte=null;
        statInfo.dispose();
        updateDbGrav();
      }
    };
    buttLoadOK.addActionListener(al);
    buttLoadCancel.addActionListener(al);
    statInfo.add(buttLoadOK);
    statInfo.add(buttLoadCancel);
    // Placed 100 pixels right and below the parent; getLocationOnScreen needs the parent to be
    // showing on screen.
    statInfo.setLocation(dbGrav.getLocationOnScreen().x+100,dbGrav.getLocationOnScreen().y+100);
    statInfo.pack();
    statInfo.show();
  }


  private void updateDbGrav() {
    dbGravFenster.repaint();
  }


  private MessStationGrav[] initStationsG(int nst){     // Initialisieren der Stationen-Gravimetrie
    MessStationGrav[] st=new MessStationGrav[nst];
    for (int k=0; k<nst; k++) st[k]=new MessStationGrav();
    return st;
  }

  private MessStation[] initStations(int nst){          // Initialisieren der einfachen Stationen
    MessStation[] st=new MessStation[nst];
    for (int k=0; k<nst; k++) st[k]=new MessStation();
    return st;
  }

  private void setWerte() {
    // Any other type leaves the created stations unfilled.
    if (loading=="Grav") setStationsg();
    else if (loading=="GravMess") setStationsGmess();
  }


 /**
  * Abfrage der Choice-Panels mit den Spalten, setzen der Rohdaten (Zeiten, Ablesungen) in stationsg[i]<br>
  * Ablesungen mit gleichem Stationsnamen werden zu einer Station zusammengefasst
  */
  private void setStationsGmess() {
    // If several columns choose the same role, the last one wins. Name, Time and Reading are
    // required; without them the method returns after the warnings and creates nothing.
    int colName=-1;
    for (int kk=0; kk<werte[0].length; kk++) if (typeOfValue[kk].getSelectedItem()=="Name") colName=kk;
    if (colName<0) DbGrav.warnung(" Station names must be specified");
    int colTime=-1;
    for (int kk=0; kk<werte[0].length; kk++) if (typeOfValue[kk].getSelectedItem()=="Time") colTime=kk;
    if (colTime<0) DbGrav.warnung(" Reading time must be specified");
    int colAblesung=-1;
    for (int kk=0; kk<werte[0].length; kk++) if (typeOfValue[kk].getSelectedItem()=="Reading") colAblesung=kk;
    if (colAblesung<0) DbGrav.warnung(" Station reading must be specified");
    int colGravimeter=-1;
    for (int kk=0; kk<werte[0].length; kk++) if (typeOfValue[kk].getSelectedItem()=="Gravity meter") colGravimeter=kk;
    int colDate=-1;
    for (int kk=0; kk<werte[0].length; kk++) if (typeOfValue[kk].getSelectedItem()=="Date") colDate=kk;
    if (!(colName>=0 && colTime>=0 && colAblesung>=0)) return;

// Anzahl aller Stationen:
    int nStat=0;
    String[] names=new String[stationsg.length];
    int[]  iname=new int[stationsg.length];       //Zuordnung: files->names
    int[]  iable=new int[stationsg.length];       //Anzahl Ablesungen je Station

    // Stationen ausfiltern: Wenn ueber die Atribut-Choices verschiedene Gravimeter, oder ein altes file
    // mit verschiedenen Dates eingelesen wird, werden diese Werte nicht verwendet (oder ausgefiltert)
    boolean[] verwenden=new boolean[stationsg.length];
    // A row is dropped when its own date or gravity meter column differs from the values chosen in
    // the dialog.
    for (int k=0; k<stationsg.length; k++) verwenden[k]=true;
    for (int k=0; k<stationsg.length && stationsg!=null; k++) {
      boolean identDatum=true;        // alle verwenden
      boolean identGravi=true;
      if (colDate>-1 && werte[k][colDate]!=null) {    // wenn die Spalte DATE ausgewaehlt ist
        identDatum=false;
        // Overwrites the static datumS; the date is compared as strings with the selected day,
        // month and year items.
        datumS=AsciiIO.readDatum(werte[k][colDate],MessStation.DEFAULT);
        if (day.getSelectedItem().equals(""+datumS[0]) && month.getSelectedItem().equals(""+datumS[1])
            && year.getSelectedItem().equals(""+datumS[2])) identDatum=true;    // gleiches Datum?
      }
      if (colGravimeter>-1 && werte[k][colGravimeter]!=null) { // wenn die Spalte Gravimeter ausgewaehlt
        // Spellings are normalised first; any value containing "Feedback" matches the "Feedback
        // [mGal]" entry.
        if (werte[k][colGravimeter].equals("SCINTREX")) werte[k][colGravimeter]="Scintrex";
        if (werte[k][colGravimeter].equals("FeedBack")) werte[k][colGravimeter]="Feedback";
        if (werte[k][colGravimeter].equals("feedback")) werte[k][colGravimeter]="Feedback";
        identGravi=false;
        if (werte[k][colGravimeter].equals(""+gravityMeters.getSelectedItem())) identGravi=true; // gleiches Gravimeter?
        if (werte[k][colGravimeter].indexOf("Feedback")>-1 && gravityMeters.getSelectedItem().indexOf("Feedback")>-1) 
          identGravi=true;
      }
      if (identDatum && identGravi) {}            // wenn beide Kriterien erfuellt sind
      else verwenden[k]=false;
    }

    // Collects distinct names in order of first appearance and counts readings per name. Example:
    // rows A, B, A give names [A, B] and counts [2, 1].
    for (int k=0; k<stationsg.length && stationsg!=null; k++) {
      if (verwenden[k]) {
        iname[k]=-1;      // keine Zuordnung
        for (int ist=0; ist<nStat; ist++) if (names[ist].equals(werte[k][colName])) {   //gleich, wie Vorgaenger?
            iname[k]=ist;
            iable[ist]++;
            break;
        }
        if (iname[k]<0) {   // neuer Name
          nStat++;
          names[nStat-1]=werte[k][colName];
          iable[nStat-1]=1;         // erste Ablesung gefunden
          iname[k]=nStat;
        }
      }
    }
    // For each distinct name, arrays are sized to its count and filled by a second pass over the
    // rows in file order.
    for (int ist=0; ist<nStat; ist++) {         // Alle unterschiedlichen Stations-namen:
      double[] ables=new double[iable[ist]];   // Ablesearray richtig dimensionieren
      double[] times=new double[iable[ist]];   // dto fuer Zeiten
      double[] feedback=new double[iable[ist]];   // dto fuer Feedback
      double[] hcorr=new double[iable[ist]];   // dto fuer Hcorrection
      int ia=-1;

      for (int k=0; k<stationsg.length && werte[k]!=null; k++) {
        if (verwenden[k]) {
          if (werte[k][colName].equals(names[ist])){  // gleicher Name?
            ia++;
            // A colon becomes a dot, so "10:35" is read as the number 10.35.
            werte[k][colTime]=werte[k][colTime].replace(':','.');   // Punkt statt Doppelpunkt
            times[ia]=AsciiIO.readValue(werte[k][colTime],k,MessStation.DEFAULT);
            // Example: "4512.3/0.05Hcorr0.01" splits into s = [4512.3, 0.05, 0.01] and s2 =
            // [4512.3/0.05, 0.01], giving reading 4512.3, feedback 0.05 and hcorr 0.01. With
            // "4512.3/0.05", only the reading and feedback are set. With "4512.3Hcorr0.01",
            // feedback stays 0.
            String[] s=werte[k][colAblesung].split("/|Hcorr");  // Ablesung-Feedback-Hcorr [Scintrex]
            ables[ia]=AsciiIO.readValue(s[0],k,MessStation.DEFAULT);
            String[] s2=werte[k][colAblesung].split("Hcorr");
            if (s2.length>1) hcorr[ia]=AsciiIO.readValue(s2[1],k,MessStation.DEFAULT);
            feedback[ia]=0;
            if (s.length>2 && s2.length>1) {                    // Feedback mit Hcorr
              String[] s3=s[1].split("Hcorr");
              feedback[ia]=AsciiIO.readValue(s3[0],k,MessStation.DEFAULT);
            }
            else if (s.length>1 && s2.length==1) {              // nur Ablesung/Feedback
              feedback[ia]=AsciiIO.readValue(s[1],k,MessStation.DEFAULT);
            }
          }
        }
      }
  // Ablesungen aller Stationen nun als Stationsobjekte speichern:
      stationsg[ist].setName(names[ist],ist);
      stationsg[ist].setGravityMeter(gravityMeters.getSelectedItem());
      stationsg[ist].setTime(times,year.getSelectedItem(),month.getSelectedItem(),
                             day.getSelectedItem(),timeZone.getSelectedItem());
      stationsg[ist].setReading(ables,feedback,hcorr);
      // The first station registers filename[0] as a new group, and later ones increase that
      // group's count.
      stationsg[ist].setGroup(reloading,filename[0]);
    }
    // Slots beyond nStat become null, so stationsg may be longer than number.
    for(int ist=stationsg.length-1; ist>=nStat; ist--) stationsg[ist]=null;       //loeschen
    werte=null;
    number=nStat;
  }


 /**
  * Abfrage der Choice-Panels mit den Bereichen, setzen von Werten in stationsg[i]<br>
  * Positive Elevation -> MessStationGrav.setZ(wert, ist, false), negative => mit Abfrage imeer
  */
  private void setStationsg() {
// Abfrage der aktuellen Dichten (bei der ersten Station):
    double rhol=MessStationGrav.getDensityLand();  // Dichte Land
    // The current densities are the defaults offered when a reduction column must be divided.
    double rhom=MessStationGrav.getDensityWater(); // Dichte Meer
// Spalte fuer Elevation
    int colElevation=0;            // Spalten-Nummer der Elevation
    // Stays 0 if no column is marked Elevation, so then column 0 is tested for negative values.
    for (int kk=0; kk<werte[0].length; kk++) {
      String text=typeOfValue[kk].getSelectedItem();
      if (text=="Elevation") {colElevation=kk; break;}
    }
// offshore-korrektur (falls Messung im Wasser):
    boolean imeer=false;
    // The first negative elevation triggers a single question, and its answer is passed as the
    // offshore flag to setZ for every station.
    for (int k=0; k<stationsg.length; k++) {
      double zelev=AsciiIO.readValue(werte[k][colElevation],k,MessStation.DEFAULT);
      if (zelev<0) {
        imeer=TextDialog.confirm(statInfo,"Negative elevations found: These are offshore stations?");
        break;
      }
    }
// Setzen der Werte fuer aktuelle Station:
    for (int k=0; k<stationsg.length; k++) {
      // Each column is handled by its selected role; "No import" matches no branch and is skipped.
      for (int kk=0; kk<werte[0].length; kk++) {
        String text=typeOfValue[kk].getSelectedItem();
        if (text=="Name") stationsg[k].setName(werte[k][kk],k);
        else if (text=="Longitude/Easting") stationsg[k].setX(werte[k][kk],k);
        else if (text=="Latitude/Northing") stationsg[k].setY(werte[k][kk],k);
        else if (text=="Elevation") stationsg[k].setZ(werte[k][kk],k,imeer);
        else if (text=="Absolute gravity") {
          stationsg[k].setGabs(werte[k][kk],k);
        }
        // Reduction: Wert wird mit rho dividiert!
        else if (text=="Reduction onshore") {
          // Density is asked once at the first row and reused. Example: value 5.34 with density
          // 2.67 gives 2.0 before AsciiIO.round(...,3).
          if (k==0) {
            rhol=TextDialog.askForValue(statInfo,"Please enter density value (onshore)",rhol);
          }
          double v=AsciiIO.readValue(werte[k][kk],k,MessStation.DEFAULT);
          stationsg[k].setRedOnshore(AsciiIO.round(v/rhol,3));
        }
        else if (text=="Reduction offshore") {
          if (k==0) rhom=TextDialog.askForValue(statInfo,"Please enter density value (offshore)",rhom);
          double v=AsciiIO.readValue(werte[k][kk],k,MessStation.DEFAULT);
          stationsg[k].setRedOffshore(AsciiIO.round(v/rhom,3));
        }
        else if (text=="Bouguer anomaly") stationsg[k].setBouguer(werte[k][kk],k);
        else if (text=="Free Air anomaly") stationsg[k].setFreiluft(werte[k][kk],k);
      }
      // The dialog string is mapped by setCoordinateSystem; an unmatched string is stored as
      // UNKNOWN.
      stationsg[k].setCoordinateSystem(coordSystem.getSelectedItem());
      stationsg[k].setGroup(reloading,filename[0]);
    }
    werte=null;
    number=stationsg.length;
    // Merges the class bounds of MessStationGrav into the cumulative bounds kept here.
    xmin=Math.min(xmin,MessStationGrav.getXmin());
    xmax=Math.max(xmax,MessStationGrav.getXmax());
    ymin=Math.min(ymin,MessStationGrav.getYmin());
    ymax=Math.max(ymax,MessStationGrav.getYmax());
  }


  /**
   * Valid for 0 to stationsg.length-1; after a raw import, slots from number upward are null.
   */
  public MessStationGrav getStation(int i){
    return stationsg[i];
  }

  public static int getNumber(){
    return number;
  }

  /**
   * Only the count is cleared; the coordinate bounds keep accumulating.
   */
  public static void reset() {
    number=0;
  }

  public double getX(int i){
    return stationsg[i].getX();
  }

  public double getY(int i){
    return stationsg[i].getY();
  }

  public String getName(int i){
    return stationsg[i].getName();
  }

  /**
   * These stay at +1e30/-1e30 until a station file has been loaded with Load.
   */
  public double getXmin(){
    return xmin;
  }

  public double getXmax(){
    return xmax;
  }

  public double getYmin(){
    return ymin;
  }

  public double getYmax(){
    return ymax;
  }

}
