/*
 * Builds an AWT main window for gravity stations: a group list, a histogram canvas and a text
 * listing of stations, above a status bar with a progress strip. Menu actions load stations or a
 * topography grid, run anomaly and topographic reductions on selected stations, and start a thread
 * that finds each selected station's nearest selected neighbour and turns the value differences
 * into horizontal gradients. Stations read by LoadStations are merged into the grav array only by
 * aktualisieren, which runs on every paint and also checks coordinate systems and enables menu
 * items. The histogram range hgminakt..hgmaxakt is static state that is narrowed by holding the
 * mouse near the histogram's edges and is read elsewhere through the static getters.
 */
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.RandomAccessFile;

public class DbGrav extends Frame implements ActionListener, MouseListener, ItemListener {

	/**
	 * Sentinel for a missing value; listStations leaves reductions equal to it unscaled, and a
	 * station whose X equals it cannot set or test the coordinate system.
	 */
	private static double DEFAULT = -9.999E20;
	private int nst = 0;		// counter for the stations
	private int nstSelected = 0;	// number of selected stations
	/**
	 * Stays -1 until the first station with a real X or the first topography grid sets it; every
	 * later load or grid must then match it.
	 */
	private short coordinateSystem = -1;
	public static Color bgColor = new Color(238, 239, 229);
	
	/**
	 * Fixed capacity: only the first nst slots hold stations, and aktualisieren drops a whole load
	 * that would pass the array length.
	 */
	MessStationGrav[] grav = new MessStationGrav[119000];
	Grid2D topographie;
	/**
	 * Exists only while the nearestNeighbor thread runs; it is set back to null when the gradients
	 * are done.
	 */
	private int[] neighbor;
	/**
	 * While true, aktualisieren keeps the Nearest neighbors menu item disabled so a second search
	 * cannot start.
	 */
	private boolean calculatingNeighbors = false;
	
	private boolean isMousePressed = false;
	/**
	 * histox0/histoy0 are the histogram margins in pixels; histodx/histody are the plot size,
	 * recomputed from the canvas size when painting and when dragging.
	 */
	private int histox0 = 30, histoy0 = 30, histodx = 0,  histody = 0;
	/**
	 * One gradient per station in grav order; -999 marks an unselected station.
	 */
	private static double[] hg;
	/**
	 * Full padded gradient range from the last calculation; the displayed range below is kept
	 * inside it.
	 */
	private static double hgmin = 1e30, hgmax = -1e30;
	private static double hgminakt = 1e30, hgmaxakt = -1e30;
	private Image imageHisto;
	
	public static Font font = new Font("SansSerif", Font.PLAIN, 12);
	/**
	 * Suffix for the histogram title naming which quantity the gradients were computed from.
	 */
	String sthg = " ";
	
	MenuBar mBar = new MenuBar();
	Menu mView, mCalculate, mFile;
	CheckboxMenuItem miR1, miR2, miR3, mi1930, mi1967, miListStations;
	MenuItem miRhoL, miRhoM, miRef;
	Label anzahlStationen = new Label("Number of stations: 0", Label.LEFT);
	Label progressInfo = new Label("", Label.LEFT);
	MyCanvas zeichenFlaeche = new MyCanvas();
	List statGruppe = new List(10, true);
	TextArea stationsListe = new TextArea();
	LoadStations lS;
	SiteMap karte;
	Panel statusInfo;
	MyPanel working;
	Frame fenster;
	
	/**
	 * Last press position; it is set only on press, so a held button keeps the same position until
	 * release.
	 */
	private int mxakt = -1000, myakt = -1000;
	boolean alwaysListStations = true;

	// object for information
	static TextDialog tl;
    
	// Constructor
	DbGrav() {	
		super("DbGrav");
		WindowListener wl = new WindowAdapter() {public void windowClosing(WindowEvent e) {System.exit(0);}};

		setLayout(new BorderLayout());
		setBackground(bgColor);

		// Status Information
		statusInfo = new Panel();
		working = new MyPanel();
		statusInfo.setLayout(new GridLayout(1, 3));
		statusInfo.add(anzahlStationen);
		statusInfo.add(progressInfo);
		statusInfo.add(working);
		this.add("South", statusInfo);

		// more Panels in the center of the main window
		Panel zentrale = new Panel();		
		zentrale.setLayout(new GridLayout(3, 1));
		statGruppe.setBackground(bgColor);
		statGruppe.addItemListener(this);
		zentrale.add(statGruppe);
		zentrale.add(zeichenFlaeche);
		zentrale.add(stationsListe);
		stationsListe.addMouseListener(this);
		stationsListe.setBackground(bgColor);
		zeichenFlaeche.addMouseListener(this);
		this.add("Center", zentrale);

		buildMenuBar(this);
		changeFont(font);
		pack();
		addWindowListener(wl);
		show();
		fenster = this;	
		// Until this dialog exists, warnung prints to the console instead.
		tl = new TextDialog(this, " ");
	}
    
	public static void main(String[] arguments) {
	    
		// The font size comes from the first line of DbGrav.cfg; a missing file or non-numeric
		// line is ignored and 12 is kept.
		int fontSize = 12;
		// Configuration file
		try {
			RandomAccessFile fileI = new RandomAccessFile("DbGrav.cfg", "r");
			String s = fileI.readLine();
			fontSize = Integer.parseInt(s);
			font = new Font("SansSerif", Font.PLAIN, fontSize);
			fileI.close();
		} catch (Exception e) {}
		
		// The static font is replaced before the window is built, so the constructor's changeFont
		// uses it.
		new DbGrav();
	}
	/**
	 *  Neue Methode warnung(): Alternative zu System.out.println();
	 */
	public static void warnung(String message) {
		// Messages raised before the constructor creates tl go to standard output.
		if (tl == null) {
			System.out.println(message);
		} else {
			tl.setMessage(message);
		}
		return;
	}
    
	// Hauptfenster neu zeichnen
	public void paint(Graphics g) {
		aktualisieren();
	}
    
	// Change font in menubar and relayout the window
	private void changeFont(Font font) {
		setFont(font);
		// Walks every menu and one level of submenus; items nested deeper keep their own font.
		for (int k = 0; k < mBar.getMenuCount(); k++) {
			Menu m = mBar.getMenu(k);
			m.setFont(font);
			for (int j = 0; j < m.getItemCount(); j++) {
				if (m.getItem(j) instanceof Menu) {
					Menu mm = (Menu)m.getItem(j);
					mm.setFont(font);
					for (int l = 0; l < mm.getItemCount(); l++) {
						mm.getItem(l).setFont(font);
					}
				}
				else {
					m.getItem(j).setFont(font);
				}
			}
		}
		doLayout();
		repaint();
	}   
	
	/**
	 * Progress strip drawn directly with getGraphics rather than in paint, so the loops that call
	 * zeichne update it as they run.
	 */
	class MyPanel extends Panel {

		public void zeichne(String message, int progress, int max) {
			// draw progress
			if (max == 0) return;
			Graphics g = getGraphics();
			g.setColor(new Color(153, 102, 51));
			// Multiplying before dividing keeps integer precision, e.g. progress 50, width 200,
			// max 100 gives 100 px.
			int x = progress*getSize().width/max;
			g.fill3DRect(0, 0, x, getSize().height, true);
			// Callers pass the loop index, so the message is shown only on the first step.
			if (progress == 0) {
				progressInfo.setText(message);
			}
			// The last index of a loop clears the strip; with max 10, the call with progress 9
			// erases it and the message.
			if (progress >= max-1) {
				// clear display
				g.setColor(getBackground());
				g.fill3DRect(0, 0, getSize().width, getSize().height, true);
				progressInfo.setText("");
			}
			g.dispose();
		}
	}
    
	// zeichenFlaeche with histogram
	class MyCanvas extends Canvas {
		/**
		 * Calls aktualisieren first, then draws the title and histogram into an offscreen image
		 * sized to the canvas, updating histodx/histody that the mouse code tests against.
		 */
		public void paint(Graphics g) {
			aktualisieren();
			if (hg != null) {
				histodx = getSize().width - 2*histox0;
				histody = getSize().height - 2*histoy0;
				imageHisto = createImage(histodx + 2*histox0, histody + 2*histoy0);
				Graphics gh = imageHisto.getGraphics();
				gh.drawString("Horizontal gradients [mGal/m] "+sthg, histox0, histoy0-15);
				Nuetzlich.plotHistogram(gh, histox0, histoy0, histodx, histody, hg, hgminakt, hgmaxakt);
				g.drawImage(imageHisto, 0, 0, this);
			}
		}
		/**
		 * Skips AWT's default background clear; the image covers the whole canvas, so clearing
		 * first would only flicker.
		 */
		public void update(Graphics g) {
			paint(g);
		}
	}
	
	// change histogram
	class MakeHistogram extends Thread {
		/**
		 * Every 50 ms while the button is held, moves the bound nearest the press by 1% of the
		 * current range, then repaints.
		 */
		public void run() {
			// No histogram has been painted yet, so there is no edge to adjust.
			if (imageHisto == null) return;
			histodx = zeichenFlaeche.getSize().width - 2*histox0;
			histody = zeichenFlaeche.getSize().height - 2*histoy0;
			while (isMousePressed) {
				try {sleep(50);} catch (Exception e) {}
				// The step shrinks with the range: from 0..1 the step is 0.01, from 0..0.99 it is
				// 0.0099.
				double dhg = (hgmaxakt - hgminakt)/100.;
				// A press left of the right edge lowers the maximum and one right of it raises it,
				// but never past the minimum or the full maximum.
				if (Math.abs(mxakt - (histox0 + histodx)) < 20) {
					if (mxakt < histox0 + histodx && hgmaxakt - dhg > hgminakt) {
						hgmaxakt -= dhg;
					} 
					else if (mxakt > histox0 + histodx && hgmaxakt + dhg < hgmax) {
						hgmaxakt += dhg;
					} 
					else {
						// Returning ends the thread; it does not restart until the next press.
						return;
					}
				}
				// The left edge works the same way: a press right of it raises the minimum, a
				// press left of it lowers it, within the same limits.
				if (Math.abs(mxakt - histox0) < 20) {
					if (mxakt > histox0 && hgminakt + dhg < hgmaxakt) {
						hgminakt += dhg;
					} 
					else if (mxakt < histox0 && hgminakt - dhg > hgmin) {
						hgminakt -= dhg;
					} 
					else {
						return;
					}
				}
				zeichenFlaeche.repaint();
			}

		}
	}
	// handle ItemStateChanges
	public void itemStateChanged(ItemEvent evt) {
		// List index k is group k because aktualisieren appends a list entry for each new group in
		// group order.
		for (int k = 0; k < MessStation.getNumGroups(); k++) {
			if (statGruppe.isIndexSelected(k)) 
				MessStation.select(k);
			else 
				MessStation.deselect(k);
		}
		// zaehle ausgewaehlte Stationen
		nstSelected = 0;
		// Counts selected stations after the groups' selection has changed.
		for (int k = 0; k < nst; k++) {
			if (grav[k].isSelected()) {nstSelected++;}
		}
		alwaysListStations = miListStations.getState();

		aktualisieren();
		if (karte != null) karte.repaint();
		// Menu
		// reduction radius
		if (evt.getSource() == miR1) {
			miR1.setState(true);
			miR2.setState(false);
			miR3.setState(false);
		}
		else if (evt.getSource() == miR2) {
			miR1.setState(false);
			miR2.setState(true);
			miR3.setState(false);
		}
		else if (evt.getSource() == miR3)  {
			miR1.setState(false);
			miR2.setState(false);
			miR3.setState(true);
		}
		// normal gravity formula
		else if (evt.getSource() == mi1967) {
			// The chosen year goes to MessStationGrav, and the other year's item is unchecked.
			MessStationGrav.setNormalSchwereFormel(1967);
			mi1930.setState(false);
		}
		else if (evt.getSource() == mi1930) {
			MessStationGrav.setNormalSchwereFormel(1930);
			mi1967.setState(false);
		}
		// list stations
		else if (evt.getSource() == miListStations || evt.getSource() == statGruppe) {
			listStations(false);
		}
	} // end of itemStateChanged(ItemEvent evt)
	
	// handle MouseEvents
	public void mousePressed(MouseEvent evt) {
					// Every press is recorded, including presses in the station list; only presses
					// near a histogram edge start the adjusting thread.
					mxakt = evt.getX();
					myakt = evt.getY();
					isMousePressed = true;
					// The adjusting thread is started only for presses on the histogram within 20 px
					// of either edge.
					if (evt.getSource() == zeichenFlaeche && (Math.abs(mxakt - (histox0 + histodx)) < 20 ||
							Math.abs(mxakt - histox0) < 20)) {
						MakeHistogram mH = new MakeHistogram();
						mH.start();
					}
				}
			public void mouseExited(MouseEvent evt) {}
			public void mouseReleased(MouseEvent evt) {
				// Clearing the flag ends the MakeHistogram loop.
				isMousePressed = false;
				if (hg != null) 
					if (karte != null) karte.repaint();
			}
			public void mouseClicked(MouseEvent evt) {}
			public void mouseEntered(MouseEvent evt) {}

	// handle ActionEvents
	public void actionPerformed(ActionEvent evt) {

		alwaysListStations = miListStations.getState();

		// LoadStations only reads the data; the stations reach grav when the repaint at the end
		// runs aktualisieren.
		if(evt.getActionCommand().equals("loadgs")) {
			lS = new LoadStations(this, "Grav");
		} else if(evt.getActionCommand().equals("loadgm")) {
			lS = new LoadStations(this, "GravMess");
		}
		if(evt.getActionCommand().equals("loadtopo")) {
			String[] fileName = {""};
			Grid2D vorher = topographie;		// a cancelled or refused grid keeps this one
			topographie = AsciiIO.liesGrid(this, fileName, "Topography");
			// A cancelled or unreadable grid returns null and the previous grid is restored.
			if (topographie == null) {topographie = vorher; return;}
			if (coordinateSystem != -1 && coordinateSystem != topographie.getCoordinateSystem()) {
				warnung("Coordinate systems are not identical.");
				topographie = vorher;
			}
			else {
				if (karte != null) {
					// If the map does not accept the grid, no grid is kept at all.
					if (!karte.setTopographie(topographie)) topographie = null;
				}
				// With no stations loaded yet, the first grid fixes the coordinate system.
				if (coordinateSystem == -1) coordinateSystem = topographie.getCoordinateSystem();
			}
		}
		else if(evt.getActionCommand().equals("Exit")) System.exit(0);
		else if(evt.getActionCommand().equals("showmap")) {
			// The map is created on first use and holds the same grav array.
			if (karte == null) 
				karte = new SiteMap(grav);
			else
				karte.show();
			if (!karte.setTopographie(topographie)) topographie = null;
		}
		else if(evt.getActionCommand().equals("calcneigh")) {
			// The neighbour search runs in its own thread and reports progress in the status
			// strip.
			nearestNeighbor m = new nearestNeighbor();
			m.start();
		}
		else if(evt.getActionCommand().equals("calcdrift")) {
			new DbDrift(this, grav);
		}
		else if(evt.getActionCommand().equals("calcano")) {
			// The flag passed stays true until one station's call returns false, and is false for
			// every station after that.
			boolean warnen = true;
			for (int i = 0; i < nst; i++) {
				working.zeichne("Calculating anomalies", i, nst);
				// Only selected stations with no time are processed; selected stations with a time
				// are counted as raw data in aktualisieren.
				if (grav[i].isSelected() && grav[i].getTime() == null) {
					boolean ok = grav[i].bouguerFreiluftAnomalie(warnen);
					if (!ok) warnen = false;
				}
			}
			listStations(false);
		}
		else if(evt.getActionCommand().equals("calctopo")) {
			if (topographie == null) {
				warnung("Topography grid is needed for topographic reduction.");
				return;
			}
			// The first radius item uses 0, labelled as the entire grid; the second and third use
			// 100 and 166.7 km.
			double redRadius = 100.;
			if (miR1.getState()) redRadius = 0.;
			else if (miR2.getState()) redRadius = 100.;
			else if (miR3.getState()) redRadius = 166.7;
			for (int i = 0; i < nst; i++) {
				working.zeichne("Calculating topographic reduction", i, nst);
				if (grav[i].isSelected()) {
					boolean ok = grav[i].gr3(topographie, redRadius);
					// The first failing station stops the loop for all remaining stations.
					if (!ok) break;
				}
			}
			listStations(false);
		}
		else if(evt.getActionCommand().equals("Help")) {
			new TextDialog(this, "DbGrav.txt", 0);
		}
		else if(evt.getActionCommand().equals("About")) {
			TextDialog.aboutDbGrav(this);
		}
		else if (evt.getActionCommand().equals("save")) {
			listStations(true);
		}
		else if (evt.getActionCommand().equals("dichtechangeL")) {
			double v = TextDialog.askForValue(this, "Please enter density value (onshore)", 
					MessStationGrav.getDensityLand());
			// Rounded to three decimals before it is stored and shown in the menu.
			v = AsciiIO.round(v, 3);
			MessStationGrav.setDensityLand(v);
			try {
				miRhoL.setLabel(" "+v);
			} catch (Exception e) {}
		}
		else if (evt.getActionCommand().equals("dichtechangeM")) {
			double v = TextDialog.askForValue(this, "Please enter density value (offshore)",
					MessStationGrav.getDensityWater());
			v = AsciiIO.round(v, 3);
			MessStationGrav.setDensityWater(v);
			try {
				miRhoM.setLabel(""+v);
			} catch (Exception e) {}
		}
		else if (evt.getActionCommand().equals("refLevChange")) {
			double v = TextDialog.askForValue(this, "Please enter reference level",
					MessStationGrav.getBezugsNiveau());
			MessStationGrav.setBezugsNiveau(v);
			try {
				// The menu label shows the level truncated to an integer, while the stored value
				// keeps its fraction.
				miRef.setLabel(""+(int)v);
			} catch (Exception e) {}
		}
		else if (evt.getActionCommand().equals("calcaddconst")) {
			addConstantGabs();
		}
		// This repaint runs aktualisieren, which merges any stations just loaded.
		repaint();
	} // end of actionPerformed

	/**
	 * With datei true the text already shown is written to a file; otherwise the listing is
	 * rebuilt from the selected stations.
	 */
	public void listStations(boolean datei) {
		// This check comes first, so with listing turned off even a save request just clears the
		// text area.
		if (!alwaysListStations) {
			stationsListe.setText("");
			return;
		}
		if (datei) {
			AsciiIO.writeStations(this, stationsListe.getText());
			return;
		}

		String tt = "";
		// coordinateSystem indexes the names; before it is set (-1) it reads as unknown.
		tt += "C Coordinate System: " +MessStation.coordSystems[Math.max(coordinateSystem, 0)] + "\n";
		// Computed Bouguer values get their parameters listed; imported ones get a note instead.
		if (MessStationGrav.defBa() && !(MessStationGrav.getBaImported())) {
			tt = tt.concat("C Bouguer plate density onshore: " +MessStationGrav.getDensityLand() + "\n");
			tt = tt.concat("C Bouguer plate density offshore: " +MessStationGrav.getDensityWater() + "\n");
			tt = tt.concat("C Normal Gravity formula: " +MessStationGrav.getNormalSchwereFormel() + "\n");
			tt = tt.concat("C Reference level: " +MessStationGrav.getBezugsNiveau() + "\n");
			tt = tt.concat("C Bouguer anomaly includes topographic correction\n");
			tt = tt.concat("C Free Air anomaly does not include topographic correction\n");
		}
		else if (MessStationGrav.defBa() && MessStationGrav.getBaImported()) {
			tt = tt.concat("C Details of Bouguer calculation are not known.\n");
		}
		tt = tt.concat("C Topographic reduction density onshore: " +MessStationGrav.getDensityLand() + " Mg/m**3\n");
		tt = tt.concat("C Topographic reduction density offshore: " +MessStationGrav.getDensityWater() + " Mg/m**3\n");
		tt = tt.concat("C Columns: Name, X, Y, Z, Gabs, RedOnshore, RedOffshore, FA, BA\n");
		tt = tt.concat("1  1\n");
		for (int i = 0; i < nst; i++) {
			working.zeichne("Preparing the list", i, nst);
			if (grav[i].isSelected() && grav[i].getTime() == null) {
				// Stored reductions are scaled by the current density unless missing; a stored 2.0
				// with density 2.67 is listed as 5.34.
				double ron = grav[i].getRedOnshore(), 	roff = grav[i].getRedOffshore();
				if (ron != DEFAULT) ron *= MessStationGrav.getDensityLand();
				if (roff != DEFAULT) roff *= MessStationGrav.getDensityWater();
				tt = tt.concat("  " +grav[i].getName() + 
						"  " +grav[i].getX() + 
						"  " +grav[i].getY() + 
						"  " +grav[i].getZ() + 
						"  " +grav[i].getGabs() + 
						"  " +AsciiIO.round(ron, 3) + 
						"  " +AsciiIO.round(roff, 3) + 
						"  " +AsciiIO.round(grav[i].getFa(), 3) + 
						"  " +AsciiIO.round(grav[i].getBa(), 3) + "\n");
			}
		}
		stationsListe.setText(tt);
		stationsListe.setEditable(false);
		// Index 4 is Save listed stations, because the separator added after the third File item
		// counts as item 3.
		mFile.getItem(4).setEnabled(true);
	} // end of listStations
	
	class nearestNeighbor extends Thread {
		/**
		 * Brute-force search over all pairs of selected stations, comparing squared distances so
		 * no square root is needed.
		 */
		public void run() {
			calculatingNeighbors = true;
			// The menu item and the map's neighbour display stay off until the gradients are
			// ready.
			mCalculate.getItem(0).setEnabled(false);
			SiteMap.setNeighbors(false);
			neighbor = new int[nst];
			for (int i = 0; i < nst; i++) {
				working.zeichne("Calculating neighbors", i, nst);
				if (grav[i].isSelected()) {
					// If no other station is selected, neighbor[i] keeps the array's initial value
					// of 0.
					double dist = 1e30;
					for (int j = 0; j < nst; j++) {
						if (i == j || grav[j].isSelected() == false) continue;
						double distance = (grav[i].getX() - grav[j].getX())*
						(grav[i].getX() - grav[j].getX()) +
						(grav[i].getY() - grav[j].getY())*
						(grav[i].getY() - grav[j].getY());
						if (distance < dist) {
							dist = distance;
							neighbor[i] = j;
						}
					}
				} // if grav[i].isSelected
				else {neighbor[i] = -1;}
			}
			horizontalGradient(neighbor);
			SiteMap.setNeighbors(true);
			mCalculate.getItem(0).setEnabled(true);
			neighbor = null;
			calculatingNeighbors = false;
			repaint();
		}
	}

	// Hauptprogramm neu zeichnen
	private void aktualisieren() { 
		// Gruppenliste neu beschriften
		if (MessStation.getNumGroups() > statGruppe.getItemCount()) {
			for (int k = 0; k < MessStation.getNumGroups(); k++) {
				if (statGruppe.getItemCount()-1 < k) { 
					statGruppe.add(MessStation.getGroup(k)+"---  No. of Stations: "+MessStation.getGroupNst(k));
					statGruppe.select(k);
				}
			}
			repaint();
		}
		// Stationen einladen
		if (LoadStations.getNumber() > 0) {
			// A load that would overflow grav is dropped entirely, and nothing is merged.
			if (nst+LoadStations.getNumber() > grav.length) {
				LoadStations.reset();
				warnung(" Sorry, array bounds too small.");
				return;
			}
			else {
				// Coordinate System
				if (coordinateSystem == -1 && lS.getStation(0).getX() != DEFAULT)
					coordinateSystem = lS.getStation(0).getCoordinateSystem();
				if (coordinateSystem != -1 && lS.getStation(0).getX() != DEFAULT &&
						coordinateSystem != lS.getStation(0).getCoordinateSystem()) {
					LoadStations.reset();
					warnung("Coordinate systems are not identical.");
					return;
				}
				// Datenfile reload
				int loadID = lS.getStation(0).getGroupID();
				if (loadID >= 1000 && MessStation.getGroupNst(loadID-1000) != LoadStations.getNumber()) {
					warnung("Number of stations changed in data file - cannot reload.");
				} else if (loadID >= 1000 && MessStation.getGroupNst(loadID-1000) == LoadStations.getNumber()) {
					int start = 0;
					// welche alten Stationen muessen aktualisiert werden?
					for (int i = 0; i < nst; i++) {
						// The reloaded stations overwrite consecutive slots starting at the first
						// stored station with this group ID.
						if (grav[i].getGroupID() == loadID) {start = i; break; }
					}
					for (int k = 0; k < LoadStations.getNumber(); k++) {
						grav[start+k] = lS.getStation(k);
					}
				}
				else if (loadID < 1000) {
					// A new group is appended after the current stations, and nst grows by the
					// load size.
					for (int k = 0; k < LoadStations.getNumber(); k++) {
						nst++;
						grav[nst-1] = lS.getStation(k);
					}
				}
				LoadStations.reset();
				if (karte != null) karte.repaint();
				// The recursive call runs after the reset, so it only adds the new group's list
				// entry and recounts.
				aktualisieren();
				listStations(false);
			}
		}
		
		// nststat counts selected stations with no time, nstraw selected ones with a time, and
		// nststatalle every station with no time.
		int nststat = 0, nstraw=0, nststatalle = 0;
		for (int i = 0; i < nst; i++) {
			if (grav[i].isSelected() && grav[i].getTime() == null) nststat++;
			if (grav[i].getTime() == null) nststatalle++;
			if (grav[i].isSelected() && grav[i].getTime() != null) nstraw++;
		}
		// Calculate items by index: nearest neighbours, raw processing, Bouguer anomaly,
		// topographic reduction and add constant; only raw processing depends on stations that
		// have a time.
		if (nst > 0 || topographie != null) {
			mView.getItem(0).setEnabled(true);
			if (nststat > 0) mFile.getItem(4).setEnabled(true);
			else mFile.getItem(4).setEnabled(false);
			// calculate
			if (nststat > 0 && !calculatingNeighbors) mCalculate.getItem(0).setEnabled(true);
			else mCalculate.getItem(0).setEnabled(false);
			if (nstraw > 0) mCalculate.getItem(1).setEnabled(true);
			else mCalculate.getItem(1).setEnabled(false);
			if (nststat > 0) mCalculate.getItem(2).setEnabled(true);
			else mCalculate.getItem(2).setEnabled(false);
			if (nststat > 0) mCalculate.getItem(3).setEnabled(true);
			else mCalculate.getItem(3).setEnabled(false);
			if (nststat > 0) mCalculate.getItem(4).setEnabled(true);
			else mCalculate.getItem(4).setEnabled(false);
			anzahlStationen.setText("Number of stations: "+nststatalle);
 		}
		if (karte != null && topographie != null) {
			// The grid is offered to the map again on every refresh; if it is refused, it is
			// dropped.
			if (!karte.setTopographie(topographie)) topographie = null;
		}
	} // end of actualize
	
	private void addConstantGabs() {
		double konstante = TextDialog.askForValue(this, "Please enter constant gravity to be added:", 0.);
		// Zero means nothing to add, and it is also what the dialog is given as its starting
		// value.
		if (konstante == 0.) return;
		for (int i = 0; i < nst; i++) {
			if (grav[i].isSelected() && grav[i].getTime() == null) {
				grav[i].setGabs(grav[i].getGabs() + konstante);
			}
		}
		listStations(false);
	}

	private void horizontalGradient(int[] nachbar) {
		// Gradient per station is |g1-g2| divided by the neighbour distance in metres, in mGal/m.
		hg = new double[nachbar.length];
		hgmin = 1e30;
		hgmax = -1e30;
		double fakt = 1.;
		// Factor equals 6371000·π/180, metres per degree of arc on a sphere of 6371 km radius;
		// kilometres are scaled by 1000. grav[0] stands for all stations because loads with a
		// different coordinate system are refused.
		if (grav[0].getCoordinateSystem() == MessStation.GEOGRAPHIC) fakt = 111194.92664455873;
		if (grav[0].getCoordinateSystem() == MessStation.KILOMETERS) fakt = 1000.;
		for (int i = 0; i < nst; i++) {
			double dist = 0., g1, g2;
			// A -1 neighbour marks an unselected station, kept as -999 and left out of min and
			// max.
			if (nachbar[i] == -1) dist = -999.;
			else {
				dist = Math.sqrt((grav[i].getX() - grav[nachbar[i]].getX()) * 
								 (grav[i].getX() - grav[nachbar[i]].getX()) +
								 (grav[i].getY() - grav[nachbar[i]].getY()) * 
								 (grav[i].getY() - grav[nachbar[i]].getY()));
			}
			// Example: geographic neighbours 0.01 degrees apart are 1111.95 m apart, and a 0.5
			// mGal difference gives about 4.5e-4 mGal/m.
			if (dist > 0.) {
				dist *= fakt;
				// Which quantity is used is decided by grav[0]'s flags for all stations, and the
				// title suffix follows the same choice.
				if (grav[0].iba) {
					g1 = grav[i].getBa();
					g2 = grav[nachbar[i]].getBa();
					sthg = "(Bouger anomaly)";
				}
				else if (grav[0].ifa) {
					g1 = grav[i].getFa();
					g2 = grav[nachbar[i]].getFa();
					sthg = "(Free air anomaly)";
				}
				else if (grav[0].iga) {
					g1 = grav[i].getGabs();
					g2 = grav[nachbar[i]].getGabs();
					sthg = "(Absolute gravity)";
				}
				else {
					g1 = 0.;
					g2 = 1.;
					sthg = "(no gravity)";
				}
				hg[i] = Math.abs(g1-g2)/dist;
			}
			else if (dist == -999.) {
				hg[i] = -999.;
			}
			else {
				// Two stations at the same position get -1e-3, which still counts toward the
				// range.
				hg[i] = -1.e-3;
			}
			if (hg[i] != -999.) hgmin = Math.min(hgmin, hg[i]);
			if (hg[i] != -999.) hgmax = Math.max(hgmax, hg[i]);
		}
		// Pads the range; hgmax is widened after hgmin has moved, so 0..1 becomes -0.01..1.0101.
		hgmin -= (hgmax - hgmin)/100.;
		hgmax += (hgmax - hgmin)/100.;
		// Dragging then starts from the full padded range.
		hgminakt = hgmin;
		hgmaxakt = hgmax;
		zeichenFlaeche.repaint();
	}
	
	/**
	 * Index i is the station's position in grav; unselected stations give -999.
	 */
	public static double getHg(int i) {return hg[i];}
	public static double getHgMin() {return hgminakt;}
	public static double getHgMax() {return hgmaxakt;}

	private void buildMenuBar(Frame frame) {

	// Items are enabled elsewhere by index, counting separators, so inserting or reordering
	// entries here changes which items those calls switch on.
	mFile = new Menu("File");
	// submenus
    // File: load data
    MenuItem mi = new MenuItem("Load gravity stations");
    mi.setActionCommand("loadgs");
    mFile.add(mi);
    mi = new MenuItem("Load gravity raw data");         
    mi.setActionCommand("loadgm");
    mFile.add(mi);
	mi = new MenuItem("Load topographic grid");         
	mi.setActionCommand("loadtopo");
	mFile.add(mi);
	mFile.addSeparator();
	mi = new MenuItem("Save listed stations");         
	mi.setActionCommand("save");
	mi.setEnabled(false);
	mFile.add(mi);
	mFile.addSeparator();
	mi = new MenuItem("Exit");         
	mi.setActionCommand("Exit");
	mFile.add(mi);
	mFile.addActionListener(this);

	mView = new Menu("View");
    // View: display site map
    mi = new MenuItem("Display map");
	mi.setActionCommand("showmap");
	mi.setEnabled(false);
    mView.add(mi);

    // Unchecked at start; each item or action event copies this state into alwaysListStations.
    miListStations = new CheckboxMenuItem("List selected stations", false);
    miListStations.addItemListener(this);
    mView.add(miListStations);
	mView.addActionListener(this);
    
    Menu mSettings = new Menu("Settings");
    // Settings:
    // Redukt. Radius
    Menu mReductRadius = new Menu("Topographic reduction area");
    miR1 = new CheckboxMenuItem("Entire topography grid", false);
    mReductRadius.add(miR1);
    // Checked by default, matching the 100 km fallback in the calctopo action.
    miR2 = new CheckboxMenuItem("circle: 100 km", true);
    mReductRadius.add(miR2);
    miR3 = new CheckboxMenuItem("circle: 166.7 km", false);
    mReductRadius.add(miR3);
    miR1.addItemListener(this);
    miR2.addItemListener(this);
    miR3.addItemListener(this);
    mSettings.add(mReductRadius);
    // Redukt. Dichte
    Menu mReductDichteL = new Menu("Reduction density onshore");
    miRhoL = new MenuItem(""+ MessStationGrav.getDensityLand());
    mReductDichteL.add(miRhoL);
    mi = new MenuItem("change value");
    mi.setActionCommand("dichtechangeL");
	mReductDichteL.add(mi);
	mReductDichteL.addActionListener(this);
	mSettings.add(mReductDichteL);
    Menu mReductDichteM = new Menu("Reduction density offshore");
    miRhoM = new MenuItem("" + MessStationGrav.getDensityWater());
    mReductDichteM.add(miRhoM);
    mi = new MenuItem("change value");
    mi.setActionCommand("dichtechangeM");
	mReductDichteM.add(mi);
	mReductDichteM.addActionListener(this);
	mSettings.add(mReductDichteM);
	// Normalschwereformel
    Menu mNormalSchw = new Menu("Normal gravity");
    mi1930 = new CheckboxMenuItem("1930", false);
    mi1930.addItemListener(this);
    mNormalSchw.add(mi1930);
    // 1967 is checked at start; the formula in use is held in MessStationGrav.
    mi1967 = new CheckboxMenuItem("1967", true);
    mi1967.addItemListener(this);
    mNormalSchw.add(mi1967);
    mSettings.add(mNormalSchw);
    // Bezugsniveau
    Menu mReferenceLevel = new Menu("Reference level");
    miRef = new MenuItem(""+ MessStationGrav.getBezugsNiveau());
    mReferenceLevel.add(miRef);
    mi = new MenuItem("change value");
    mi.setActionCommand("refLevChange");
	mReferenceLevel.add(mi);
	mReferenceLevel.addActionListener(this);
	mSettings.add(mReferenceLevel);

    mCalculate = new Menu("Calculate");
    // Calculate: calculations
    mi = new MenuItem("Nearest neighbors");   
	mi.setActionCommand("calcneigh");      
	mi.setEnabled(false);
	mCalculate.add(mi);
	mi = new MenuItem("Raw data processing");   
	mi.setEnabled(false);      
	mi.setActionCommand("calcdrift");
	mCalculate.add(mi);
	mi = new MenuItem("Bouguer anomaly");   
	mi.setEnabled(false);      
	mi.setActionCommand("calcano");
	mCalculate.add(mi);
	mi = new MenuItem("Topographic reduction");   
	mi.setEnabled(false);      
	mi.setActionCommand("calctopo");
	mCalculate.add(mi);
	mi = new MenuItem("Add constant to absolute gravity");   
	mi.setEnabled(false);      
	mi.setActionCommand("calcaddconst");
	mCalculate.add(mi);
	mCalculate.addActionListener(this);
	
	Menu mHelp = new Menu("Help");
	// Help and About set no action command, so AWT reports their labels, which is what
	// actionPerformed compares against.
	mi = new MenuItem("Help");   
	mHelp.add(mi);
	mi = new MenuItem("About");   
	mHelp.add(mi);
	mHelp.addActionListener(this);
	
	// Menubar
	mBar.add(mFile); mBar.add(mView); mBar.add(mSettings); 
	mBar.add(mCalculate); mBar.add(mHelp);
	// Registering Help as the help menu lets the platform place it specially, for example at the
	// far end of the bar.
	mBar.setHelpMenu(mHelp);
	frame.setMenuBar(mBar);
  }

}
