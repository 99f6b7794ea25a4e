import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

////////////////////////////////////////////////
/// class drift
////////////////////////////////////////////////

public class DbDrift extends Frame
implements ActionListener
{

MyCanvas plotArea=new MyCanvas();				// Zeichenbereich
Frame diesesFenster;								// dieses Fenster
MessStationGrav[] stationen;					// Messstationen
int anschlussStation=-1;						// Anschlussstation
int anschlussMessung=-1;						// Anschlussmessung
double gref=0.;								// Referenzschwere mGal
double ganschl=MessStation.DEFAULT;						// Schwere der Anschlussstation mGal
double locationx=MessStation.DEFAULT,locationy=MessStation.DEFAULT;	// Standort
short coordSys=-1;								// Koordinatensystem
int nr[];
int nrn[];
int nst=0;									// Anzahl Messstationen
int nVal=0;									// Anzahl Messungen mit Station
double time[]; 								// Zeiten
double yvalues[]; 							// Werte Schwerkraft
double gezeiten[]; 							// Wert Gezeiten
double gang[]; 								// Werte Gang
double deltag[]; 								// Werte delta g
double deltagRef[];							// Werte delta g Stationen
double std=0.; 								// Standardabw. transformierte Beob.
double gewicht=100.;   						// Gewicht der Extrapolation
double tmit=0.; 								// Zeitdifferenz
boolean gravAccepted=false;					// Schwere uebernommen


MenuBar mBar=new MenuBar();					// Menubar
TextArea stationsListe=new TextArea();

DbGrav hauptAnwendung;

// Konstruktor

DbDrift(DbGrav hauptAnw,MessStationGrav[] stat)
{
	super("DbGrav -- drift of gravity meter");  // Titel

	// listener fuers Schliessen
	WindowListener wm=new WindowAdapter()
	{
	public void windowClosing(WindowEvent e)
	{
		boolean il=false;

		// Closing without Accept asks for confirmation; declining keeps the window open.
		if(!gravAccepted)
		{
			il=TextDialog.confirm(diesesFenster,"Do you really want to lose the drift calculations?");
			if(!il) TextDialog.popMessage(diesesFenster,"Please use the ACCEPT button.");

		}
		else
			il=true;

		if(il) diesesFenster.dispose();

	}
	};
	addWindowListener(wm);

	setLayout(new BorderLayout());		// Layout

	hauptAnwendung=hauptAnw;

	// Plotbereich

	plotArea.setSize(600,300);
	plotArea.setBackground(DbGrav.bgColor);

	setBackground(DbGrav.bgColor);
	diesesFenster=this;
	stationen=stat;
	nVal=0;
	nst=0;
	anschlussStation=-1;
	anschlussMessung=-1;
	for(int i=0;i<stat.length;i++)
	{
		// Entries after the first null are ignored in every loop over stat.
		if(stat[i]==null) break;
		if(!stat[i].isSelected()) continue;
		if(stat[i].getTime()==null) continue;
		nst++;
		nVal+=(stat[i].getTime()).length;
			// The reference is the first selected station whose name also appears in another
			// group. k indexes that entry in stat, which may have no readings; anschlussMessung is
			// the station's ordinal among the selected ones.
			if(anschlussStation==-1)	// Suche Wiederholmessung
			{
				for(int k=0;k<stat.length;k++)
				{
					if(stat[k]==null) break;
					if(stat[i].getGroupID()==stat[k].getGroupID()) continue;
					if(stat[i].getName().equals(stat[k].getName()))
					{
						anschlussStation=k;
						anschlussMessung=nst-1;
						break;
					}
				}
			}
	}

	// Disposes and returns before the arrays are built or the window is shown.
	if(nVal==0)
	{
		DbGrav.warnung("Dataset(s) do not contain measurements.");
		diesesFenster.dispose();
		return;
	}

	// Without a reference, the location stays DEFAULT and is passed to earthTides unchanged.
	if(anschlussStation==-1)
		DbGrav.warnung("No reference station found for absolute gravity and position.");
	else	// Gueltiger Anschluss
	{
		// Koordinaten des Netzes
		locationx=stat[anschlussStation].getX();
		locationy=stat[anschlussStation].getY();
		coordSys=stat[anschlussStation].getCoordinateSystem();
	}

	boolean warn=true;

	int ii=-1;
	// calc Earth tides and drift

	for(int i=0;i<stat.length;i++)
	{
		if(stat[i]==null) break;
		if(!stat[i].isSelected()) continue;
		if(stat[i].getTime()==null) continue;
		ii++;
		hauptAnwendung.working.zeichne("Calculating Earth tides and drift",ii,nst);

		// After the first false return, later stations are called with warn false.
		if(!stat[i].earthTides(warn,locationx,locationy,coordSys)) warn=false;

	}

	// Arrays fuer Ausgleichung

	deltagRef=new double[nst];
	nr=new int[nVal];
	nrn=new int[nVal];
	time=new double[nVal];
	yvalues=new double[nVal];
	gezeiten=new double[nVal];

	// Arrays sammeln

	int indexx=-1,istat=-1;

	double[] t,g;

	double[] tide;
	for(int i=0;i<stat.length;i++)
	{
		if(stat[i]==null) break;
		if(!stat[i].isSelected()) continue;
		if(stat[i].getTime()==null) continue;
		t=stat[i].getTime(); // Beobachtungsintervall
		g=stat[i].getGcorr(); // Korr. Schwere
		tide=stat[i].getTides(); // Gezeiten
		istat++;
		for(int k=0;k<t.length;k++)
		{
			indexx++;
			nr[indexx]=istat;
			// nr maps each reading to its station ordinal, and nrn maps an ordinal back to its
			// index in stat. Only the first nst entries of nrn are used.
			nrn[istat]=i;
			time[indexx]=t[k];
			yvalues[indexx]=g[k];
			gezeiten[indexx]=tide[k];

		}
	}

	// The equal-time check below compares neighbours, so time must be in ascending order here.
	Nuetzlich.sort(time,yvalues,gezeiten,nr);

	// Zeitwerte gleich ?
	for(int k=1;k<time.length;k++)
	if(time[k]==time[k-1]) time[k]+=0.01;
	// Equal times were moved 0.01 h (36 s) later; sorting again restores the order if a moved
	// value passed the next reading. Distinct times matter because berechneGang divides by the
	// difference of the last two times.
	Nuetzlich.sort(time,yvalues,gezeiten,nr);

	// t=0 setzen
	tmit=(time[0]+time[time.length-1])/2.;

	// Times are shifted to the midpoint to keep the cubic terms small. E.g. readings from 8.0 to
	// 12.0 h give tmit 10 and a range of -2 to 2. listStations adds tmit back.
	for(int k=0;k<time.length;k++) time[k]=time[k]-tmit;

	Panel pane=new Panel(new GridLayout(2,1));
	pane.add(plotArea);
	stationsListe.setBackground(DbGrav.bgColor);
	pane.add(stationsListe);

	add("Center",pane);

	buildMenuBar(this);
	changeFont(DbGrav.font);


			Button ok=new Button("Accept absolute gravity");
			ok.setBackground(DbGrav.bgColor.darker());
			ok.setActionCommand("Accept");
			ok.addActionListener(this);
			add("South",ok);


	berechneGang(nst,nr,time,yvalues);

	pack();
	show();
}

// ******************* Liste der Stationen ********************

private void listStations(boolean datei)
{

	if(datei)
	{
		AsciiIO.writeStations(this,stationsListe.getText());
		return;
	}

	// Stationen listen

	String tt="";
	// Header fields come from the first selected station; the meter type comes from the station of
	// the earliest reading.
	tt+="C Original filename: "+MessStationGrav.getGroup(stationen[nrn[0]].getGroupID())+"\n";
	tt+="C Year: "+(1900+stationen[nrn[0]].getYear())+" Month: "+stationen[nrn[0]].getMonth()+" Day: "+stationen[nrn[0]].getDay()+" Timezone: "+stationen[nrn[0]].getTimeZone()+"\n";
	tt+="C No. of stations: "+nst+"  No. of readings:"+nVal+"\n";
	tt+="C RMS: "+AsciiIO.round(std,3)+" mGal. Weight: "+gewicht+"\n";

	// Anschlussschwere bestimmen

	gref=0.;

	if(anschlussStation!=-1)
	{
		tt+="C Reference station for absolute gravity: "+stationen[anschlussStation].getName();
		// DEFAULT marks unknown absolute gravity.
		if(stationen[anschlussStation].getGabs()==MessStation.DEFAULT)	// Anschlussschwere unbekannt
		{
			tt+=" without absolute gravity "+"\n";
		}
		else	// Abs. Schwere vorhanden
		{
			gref=stationen[anschlussStation].getGabs();
			tt+=" has absolute gravity "+gref+"\n";
		}
	}
	else	// keine Anschlussstation
	{
		tt+="C No reference station, refer gravity to 1. station in data set."+"\n";
	}

	// Messgeraet

	if(stationen[nrn[nr[0]]].getGravityMeter()==0)
		tt+="C Scintrex gravity meter (no tides correction!)\n";
	else
	if(stationen[nrn[nr[0]]].getGravityMeter()==9999)
		tt+="C Undefined gravity meter, reading is assumed to be in mGal\n";
	else
	if(stationen[nrn[nr[0]]].getGravityMeter()>0)
		tt+="C Gravity meter: G"+stationen[nrn[nr[0]]].getGravityMeter()+"\n";
	else
	if(stationen[nrn[nr[0]]].getGravityMeter()<0)
		tt+="C Gravity meter: D"+stationen[nrn[nr[0]]].getGravityMeter()+"\n";

	// Zwischenstationen

	tt+="C Name, Delta g, abs. Gravity, ev. previous abs. Gravity "+"\n";

	ganschl=0.;

	if(anschlussMessung!=-1)
		ganschl=deltagRef[anschlussMessung];

	for(int i=0;i<nst;i++)
	{
		// The matched reference station gets gref exactly. E.g. gref 981000.0, deltagRef {0, 1.2,
		// -0.5} and anschlussMessung 1 give 980998.8, 981000.0, 980998.3. Without a reference,
		// gref and ganschl are 0 and values are relative to the first station.
		double gabsneu=gref+deltagRef[i]-ganschl;
		tt+="  "+stationen[nrn[i]].getName()+"  "+AsciiIO.round(deltagRef[i],3)+"  "+AsciiIO.round(gabsneu,3);
			double gg=findGabsOfStationName(stationen[nrn[i]].getName());
			if(gg!=MessStation.DEFAULT)
				tt+="  "+gg+"\n";
			else
				tt+=" <-- new station"+"\n";
	}

	tt+="\nName --- "+
	"Time --- "+
	"Tides --- "+
	"Reading[mGal]+Tides --- "+
	"Value of drift function --- "+
	"Deviation from drift function"+"\n";

	for(int i=0;i<nVal;i++)
	{
		// Times are hours and the fraction becomes minutes, zero-padded; e.g. 9.05 h prints as
		// "9.03".
		int h=(int)Math.floor(time[i]+tmit);
		int m=(int)Math.round((time[i]+tmit-h)*60.);
		if(m==60) {h++;m=0;}					// rounded up to the next full hour
		tt+=stationen[nrn[nr[i]]].getName();
		if(m<10)
			tt+="  "+h+".0"+m;
		else
			tt+="  "+h+"."+m;
			tt+="  "+AsciiIO.round(gezeiten[i],3); // Tiden
			tt+="  "+AsciiIO.round(yvalues[i],3); // Messwert
			tt+="  "+AsciiIO.round(gang[i],3); // Drift
			tt+="  "+AsciiIO.round(deltag[i]-gang[i],3); // Deviation
			tt+="\n";
	}

	stationsListe.setText(tt);
	stationsListe.setEditable(false);

}

// ********************** Finde Schwere ******************

private double findGabsOfStationName(String name)
{
	for(int i=0;i<stationen.length;i++)
	{
		if(stationen[i]==null) break;
		// Only entries without readings carry a known absolute gravity. The first match wins, and
		// DEFAULT means none.
		if(stationen[i].getName().equals(name) && stationen[i].getTime()==null)
			 return stationen[i].getGabs();
	}
	return MessStation.DEFAULT;

}

// ***************** Setze die Schwere *****************

private void setGabsOfStationName(String name,double wert)
{
	for(int i=0;i<stationen.length;i++)
	{
		if(stationen[i]==null) break;
		// Unlike the lookup, every matching entry is updated.
		if(stationen[i].getName().equals(name) && stationen[i].getTime()==null)
			 stationen[i].setGabs(wert);
	}


}

////////////////////////////////////////////////
/// Innere Klasse zum Zeichnen in ein Canvas
////////////////////////////////////////////////

class MyCanvas extends Canvas
{

public void paint(Graphics g)
{

	// Nothing is drawn until berechneGang has succeeded once.
	if(deltag==null || gang==null) return;

	int size=3,rand=30;  // in Pixeln

	double xmin=time[0];
	double xmax=time[time.length-1];
	double ymin=gang[0];
	double ymax=gang[0];

	for(int i=0;i<time.length;i++)
		{ymin=Math.min(ymin,deltag[i]);ymin=Math.min(ymin,gang[i]);
		ymax=Math.max(ymax,deltag[i]);ymax=Math.max(ymax,gang[i]);}

	// echte Plotwerte
	double faktx=(getSize().width-2*rand)/(xmax-xmin);
	double fakty=(getSize().height-2*rand)/(ymax-ymin);

	double dy=0.;
	// The scale bar steps from 0.001 to 1 mGal with the y range; e.g. a range of 0.35 mGal gives a
	// 0.1 mGal bar centred vertically.
	if(ymax-ymin<0.01) dy=0.001;else
	if(ymax-ymin<0.1) dy=0.01;else
	if(ymax-ymin<1.) dy=0.1;else
	dy=1.;

	int yf1=(int)(0.5*getSize().height-0.5*dy*fakty);
	int yf2=(int)(0.5*getSize().height+0.5*dy*fakty);

	g.setColor(Color.lightGray);

	g.fillRect(rand/2,yf1,rand/2,yf2-yf1);
	g.setColor(Color.black);
	g.drawString(" "+dy+" mGal",rand,yf2);

	// Driftkurve

	for(int i=0;i<time.length-1;i++)
	{
	int x1=(int)(faktx*(time[i]-xmin));
	int x2=(int)(faktx*(time[i+1]-xmin));
	int y1=(int)(fakty*(gang[i]-ymin));
	int y2=(int)(fakty*(gang[i+1]-ymin));

	// Screen y grows downward, so values are flipped within the plot height and ymax lands at the
	// top margin.
	y1=getSize().height-2*rand-y1;
	y2=getSize().height-2*rand-y2;

	g.drawLine(rand+x1,rand+y1,rand+x2,rand+y2);

	}

	// Messwertsymbole

	for(int i=0;i<time.length;i++)
	{
	int x1=(int)(faktx*(time[i]-xmin));
	int y1=(int)(fakty*(deltag[i]-ymin));

	y1=getSize().height-2*rand-y1;

	// Hg-Symbol
	g.setColor(Farbe.farbe(nr[i],0.5,0,nst,0));
	g.fillOval(rand+x1-size,rand+y1-size,2*size,2*size);
	g.drawString(stationen[nrn[nr[i]]].getName(),rand+x1,rand+y1);
	}

	g.setColor(Color.black);
	g.drawRect(rand,rand,getSize().width-2*rand,getSize().height-2*rand);

}

} // Ende innere Klasse


/////////////////////////////////////////////
////// Extrapolation
/////////////////////////////////////////////


// *********** main *********************************

private boolean berechneGang(int nst,int[] nneu,double[] td,double[] gr)
{

	int m=nr.length;

	// Matrix X...Av-Koeffizientenmatrix
	// Matrix Y...Absolutglied
	// Matrix X transponiert
	// Matrix A...X transponiert * X
	// Matrix B...X transponiert * Y
	// Matrix C...Matrix mit Unbekannten
	// Matrix F...Av-Matrix * C

	// Koeffizientenmatrix und Absolutglied X * V + F = C

	double t;
	// Columns 1 to m-2 hold cubic terms (t-td[j-1])^3 that start at reading j-1, column m-1 the
	// linear time term, and column m+k the offset of station ordinal k. Rows 0..m-1 are the
	// readings; rows m..2m-1 repeat them and carry the weighted constraints below.
	double[][] x=new double[2*m][m+nst];
	double[][] y=new double[2*m][1];

	int m1=m-1;

	for(int i=0;i<m;i++)
	{
		t=td[i];
		for(int j=1;j<=i;j++)
			{
				x[i+m][j]=Math.pow(t-td[j-1],3);
				x[i][j]=x[i+m][j];
			}
		int nnneu=nneu[i];
		x[i+m][m1]=t;
		x[i][m1]=t;
		x[i][m+nnneu]=1.;
		x[i+m][m+nnneu]=1.;

		// Absolutglied Y
		y[i][0]=gr[i];
		y[i+m][0]=gr[i];
	}

	// d is the inverse of the final time step, whose two times must differ. A single reading has
	// no step and no constraints below.
	double d=(m>1)?1./(td[m-1]-td[m-2]):0.;

	// Nebenbedingungen

	int im=m-1; int mm=2*m;int mm1=mm-1;
	for(int j=1;j<(im);j++)
	{
		// t is the distance from reading j-1 to the last reading, measured in final steps. E.g.
		// last times 1.5 and 2.0 with td[j-1]=-2.0 give d=2 and t=8.
		t=(td[m1]-td[j-1])*d;

		x[m1][j]=x[m1][j]-t;
		// gewicht scales every constraint entry, so the Weight menu changes how strongly these
		// rows act against the reading rows.
		x[m+j-1][j]=gewicht;
		x[mm1-1][j]=x[mm1-1][j]-gewicht*t;
		x[mm1][j]=x[mm1][j]+gewicht*(t-1);
	}

	// x transponiert

	double[][] xt=matrixTrans(x);
	// true means failure; deltag, gang and the list then keep their previous values.
	if(xt==null)
	{
		DbGrav.warnung("xt No solution. Change weight.");
		return true;
	}

	// A=X transponiert * X

	double[][] a=matrixMult(xt,x);
	if(a==null)
	{
		DbGrav.warnung("A No solution. Change weight.");
		return true;
	}

	// B=X transponiert * Y

	double[][] b=matrixMult(xt,y);
	if(b==null)
	{
		DbGrav.warnung("B No solution. Change weight.");
		return true;
	}

	// C=A^-1 * B

	double[][] c=matrixFCHOKY(a,b);
	if(c==null)
	{
		DbGrav.warnung("C No solution. Change weight.");
		return true;
	}


	// F=X * C

	double[][] f=matrixMult(x,c);
	if(f==null)
	{
		DbGrav.warnung("F No solution. Change weight.");
		return true;
	}

	// V=Y-F

	deltag=new double[m];
	gang=new double[m];

	std=0.;
	for(int i=0;i<m;i++)
	{
		// Only the reading rows enter the residuals. deltag is the reading less its station
		// offset, gang is the fitted drift at that time, and std is the mean absolute residual.
		f[i][0]=y[i][0]-f[i][0];
		deltag[i]=y[i][0]-c[m+nneu[i]][0];
		gang[i]=deltag[i]-f[i][0];
		std+=Math.abs(f[i][0]);
	}
	std/=m;


	// Nullpunktsverschiebung

	for(int i=0;i<nst;i++)
		deltagRef[i]=c[m+i][0]-c[m][0];

	// deltagRef is each station's offset relative to station ordinal 0, which therefore gets 0.
	// listStations also sets gref and ganschl, which Accept uses.
	listStations(false);

	return false;
}



// *****************************************************************
// ********************      matrixMult   **************************
// *****************************************************************
// z3=z1*z2
// ******************************************************************


public double[][] matrixMult(double[][] z1,double[][] z2)
{
	int i,j,k;
	double hilf;

	if(z1==null || z2==null) {return null;} // Fehler
	// Returns null when the inner dimensions differ.
	if(z1[0].length!=z2.length) {return null;} // Fehler
	double[][] z3=new double[z1.length][z2[0].length];

	for(i=0;i<z1.length;i++)
	for(j=0;j<z2[0].length;j++)
	{
	hilf=0; for(k=0;k<z2.length;k++) {hilf+=z1[i][k]*z2[k][j];}
	z3[i][j]=hilf;
	}
	return z3;
}


// *****************************************************************
// ********************      matrixTrans   **************************
// *****************************************************************
// zt = z transponiert
// ******************************************************************

public double[][] matrixTrans(double[][] z)
{
int i,j;
	double[][] zt=new double[z[0].length][z.length];
	for(i=0;i<z.length;i++)
	for(j=0;j<z[0].length;j++)
		{zt[j][i]=z[i][j];}
	return zt;
}


// *****************************************************************************
// ********************      matrixFCHOKY   **************************
// *****************************************************************************
// Aufgabenstellung: Loesen des linearen Gleichungssystems A*X=RS
// mit der Koeffizientenmatrix A nach Cholesky-Zerlegung.
// Das heisst, zunaechst wird die positiv definite Matrix A mit
// matrixFCHOKZ in ein Produkt A=Lt*L aufgespalten,
// wobei L eine untere Dreiecksmatrix ist.
// Dann wird ein Z gefunden, wenn man die Dreiecksmatrix
// L mit Lt*Z=RS multipliziert und
// dann ein X gefunden, wenn man das linke Z mit L
// mulipliziert.
//	double[][] a Koeffizientenmatrix,
// 	double[][] rs Absolutglied des linearen Gleichungssystems
// *****************************************************************************


public double[][] matrixFCHOKY(double[][] a,double[][] rs)
{
boolean error;

	if(rs[0].length!=1) {return null;} 
	error=matrixFCHOKZ(a);
	if(error) {return null;}
	double[][] x=new double[rs.length][rs[0].length];
	error=matrixFCHOKL(a,rs,x);
	if(error) {return null;}
	return x;
}

// *****************************************************************
// ********************      matrixFCHOKZ    **************************
// *****************************************************************
// Aufgabenstellung: Aufspalten der quadratischen, positiv definiten, 
// symmetrischen Koeffizientenmatrix A in ein Produkt  L mal Lt, 
// wobei die Dreiecksmatrix nur in die obere Haelfte von A geschrieben
// wird.
//	 double a[n][n] Koeffizientenmatrix
// ******************************************************************

public boolean matrixFCHOKZ(double[][] a)
{
int i,j,k; 
double h;
double EPS=1.E-9;

int n=a[0].length;
double[] z=new double[n];

	// Index 0 is skipped throughout the solver. Column 0 of the design matrix is never filled, so
	// row and column 0 of A are zero and would fail the zero-sum test below; c[0] stays 0.
	for(i=1;i<n;i++)
	{
		h=0.; 
		for(k=i;k<n;k++) {h+=Math.abs(a[i][k]);}
 		for(k=1;k<=(i-1);k++) {h+=Math.abs(a[k][i]);}
 		if (h==0.) {return true;}
 		z[i]=1./h;
	}
	for(j=1;j<n;j++)
	{
		for(i=1;i<=j-1;i++)
		{
			// The decomposition takes no square roots: the diagonal keeps the pivots and the upper
			// triangle receives the entries divided by them. A is overwritten in place.
			h=a[i][j];
			a[i][j]=h/a[i][i];
			for(k=i+1;k<=j;k++) {a[k][j]=a[k][j]-h*a[i][k];}
		}
	 	if(a[j][j]<0.) {return true;}
	 	// A pivot is rejected when it is small relative to its row's absolute sum; e.g. a row sum
	 	// of 1.E6 rejects pivots up to 1.E-3.
	 	if(Math.abs(a[j][j])*z[j]<=EPS) {return true;}
	}
z=null;
return false;
}

// *****************************************************************
// ********************      matrixFCHOKL    **************************
// *****************************************************************
// Aufgabenstellung: Loesen von A*X=RS, wobei A die zerlegte 
// Koeffizientenmatrix ist. Das heisst, zunaechst wird ein Z gefunden 
// mit Lt*Z=RS, dann ein X mit L*X=Z.
//
// Parameter: 	double a[n][n] Koeffizientenmatrix
//		double rs[n][1] Absolutglied
// ******************************************************************

public boolean matrixFCHOKL(double[][] a,double[][] rs,double[][] x)
{
	// Fehlerabfrage
	if(rs[0].length!=1) {return true;}
	if(x[0].length!=1) {return true;}
	
	int i,j; 
	
	
	int n=a[0].length;
	double[] z=new double[n];
	
	// The forward pass divides by the pivots and overwrites rs, so the right-hand side cannot be
	// reused after this call. The back pass then uses the stored multipliers without dividing.
	z[1]=rs[1][0];
	rs[1][0]=z[1]/a[1][1];
	for(j=2;j<n;j++)
	{
		z[j]=rs[j][0];
		for(i=1;i<=(j-1);i++) {z[j]=z[j]-a[i][j]*z[i];}
		rs[j][0]=z[j]/a[j][j];
	}
	x[n-1][0]=rs[n-1][0];
	for(i=(n-2);i>0;i--)
	{
		x[i][0]=rs[i][0];
		for(j=i+1;j<n;j++) {x[i][0]=x[i][0]-a[i][j]*x[j][0];}
	}
return false;
}

////////////////////////////
/// Verschiedene Dialoge etc.
////////////////////////////


public void actionPerformed(ActionEvent evt)
{

boolean error;
double gewichtalt=gewicht;

// Close disposes directly, so the confirmation in windowClosing does not run.
if(evt.getActionCommand().equals("Close")) diesesFenster.dispose();	// Schliessen
else if(evt.getActionCommand().equals("0.001")) gewicht=0.001;
else if(evt.getActionCommand().equals("0.01")) gewicht=0.01;
else if(evt.getActionCommand().equals("0.1")) gewicht=0.1;
else if(evt.getActionCommand().equals("1")) gewicht=1.;
else if(evt.getActionCommand().equals("10")) gewicht=10.;
else if(evt.getActionCommand().equals("100")) gewicht=100.;
else if(evt.getActionCommand().equals("1000")) gewicht=1000.;
else if(evt.getActionCommand().equals("10000")) gewicht=10000.;

if(evt.getActionCommand().equals("save"))
	listStations(true);

// Neues Gewicht

if(gewichtalt!=gewicht)
{
	// Recalculated only when the weight changed. On failure, gewicht keeps the new value while the
	// plot and list show the old fit.
	error=berechneGang(nst,nr,time,yvalues);

	if(!error) {plotArea.repaint();repaint();}
}

// Absolutschwere uebernehmen

if(evt.getActionCommand().equals("Accept") && deltag!=null)
{
	for(int i=0;i<nst;i++)
	{
		// Uses gref and ganschl as left by the last listStations call; without a successful fit
		// there is none, and nothing is accepted.
		double gabsneu=gref+deltagRef[i]-ganschl;

		setGabsOfStationName(stationen[nrn[i]].getName(),gabsneu);
	}

	gravAccepted=true;
	hauptAnwendung.listStations(false);

}

}


// Menu bauen
private void buildMenuBar(Frame frame)
	{
	Menu mFile=new Menu("File");
	MenuItem mi=new MenuItem("Save results");
	mi.setActionCommand("save");
	mFile.add(mi);
	mFile.addSeparator();
	 mi=new MenuItem("Close");
	mi.setActionCommand("Close");
	mFile.add(mi);
	mFile.addActionListener(this);

	Menu mWeight=new Menu("Weight");
	mWeight.add(new MenuItem("0.001"));
	mWeight.add(new MenuItem("0.01"));
	mWeight.add(new MenuItem("0.1"));
	mWeight.add(new MenuItem("1"));
	mWeight.add(new MenuItem("10"));
	mWeight.add(new MenuItem("100"));
	mWeight.add(new MenuItem("1000"));
	mWeight.add(new MenuItem("10000"));
	mWeight.addActionListener(this);

	mBar.add(mFile);
	mBar.add(mWeight);
	frame.setMenuBar(mBar);
	}

// Neue Zeichensatzgroesse

private void changeFont(Font font)
{
	setFont(font);
	for (int k = 0; k < mBar.getMenuCount(); k++) {Menu m = mBar.getMenu(k);
		m.setFont(font);
		for (int j = 0; j < m.getItemCount(); j++) {
				if (m.getItem(j) instanceof Menu) {Menu mm = (Menu) (m.getItem(j));
					mm.setFont(font);
					for (int l = 0; l < mm.getItemCount(); l++) {
						mm.getItem(l).setFont(font);
				}
			} else {
				m.getItem(j).setFont(font);
			}
		}
	}
	repaint();
}


}  // Ende DbDrift
