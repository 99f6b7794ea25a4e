/*
 * Shows measured gravity stations as a zoomable, pannable map in its own window and lets the user
 * draw a profile line across them. The constructor computes the world extent with minMax, builds
 * the menu bar and popup, lays out the map canvas above a panel of read-only coordinate fields and
 * the swath field, shows the window and then calls plotte. plotte renders everything into the
 * offscreen image dp using the world bounds xmin..ymax and the pixels-per-unit factor fakt.
 * MyCanvas.paint copies dp to the screen and overlays the zoom box or the profile line being
 * drawn. The mouse handlers share the zoom mode and the anchor and current pixel fields; a release
 * turns those pixels into new world bounds or a StatProfile and then replots. The label mode,
 * colour mode, symbol size, zoom state and neighbour flag are static, so all SiteMap windows share
 * them.
 */
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 *  Class for displaying a site plan.
 */
public class SiteMap extends Frame
		implements MouseMotionListener, MouseListener, ActionListener, ItemListener {
	/**  Maximum distance between mouse position and station to recognize it.[Pixel]  */
	private final static int EPSILON = 3;
	/**  Name of coordinate system for which no further information was provided.  */
	public final static short UNKNOWN = 0;
	/**  Name of coordinate system (geographic coordinates).  */
	public final static short GEOGRAPHIC = 1;
	/**  Name of coordinate system (Gauss-Krueger system).  */
	public final static short GAUSS_KRUEGER = 2;
	/**  Name of coordinate system (UTM - Universal transversal Mercator coordinates)  */
	public final static short UTM = 3;
	/**  Name of coordinate system (Lambert Conic Conform projection)  */
	public final static short LAMBERT = 4;
	/**  Unit of measure (meters)  */
	public final static short METERS = 5;
	/**  Unit of measure (kilometers)  */
	public final static short KILOMETERS = 6;
	/**  Name of coordinate system.  */
	public short coordinateSystem = -1;
	/**  Aktuelle Zoomfunktion  */
	private static int zooming = 0;
	/**
	 * Anchor pixel of a drag: mouse moves and presses set it, and pan or zoom drags advance it on
	 * each step; 9999 means not set yet.
	 */
	private static int zoomxalt = 9999, zoomyalt = 9999;
	/**
	 * Current end pixel of a box-zoom or profile drag; mouseReleased ignores a drag whose end
	 * still holds 9999.
	 */
	private static int zoomxakt = 9999, zoomyakt = 9999;
	/**
	 * Static, so a label or colour choice made in one map window also applies to every other open
	 * map.
	 */
	private static int labelStations = 0;
	private static int colorStations = 0;
	/**
	 * Symbol size in pixels, used for map symbols and handed on to the profile window.
	 */
	private static int symbolSize = 3;
	/**
	 * World window currently shown; the constructor's minMax call replaces these sentinels before
	 * anything is drawn.
	 */
	private double xmin = 1e30, xmax = -1e30, ymin = 1e30, ymax = -1e30;

	/**
	 * Screen rectangle that dp is stretched into. plotte resets it to the whole image, and pan or
	 * zoom drags shift or shrink it to give a live preview until the release replots.
	 */
	private int imxmin = 9999, imxmax = 9999, imymin = 9999, imymax = 9999;
	private StatProfile profil;
	/**
	 * Pixels per world unit, set by plotte; xwelt and ywelt divide by it.
	 */
	private double fakt = 0.0;
	/**
	 * Index of the selected station under the cursor, or -1 if none is within EPSILON pixels.
	 */
	private int aktstation = -1;
	Image topoImage;
	private double topoxmin, topoxmax, topoymin, topoymax;
	Image hintergrund, dp;
	MyCanvas siteMap = new MyCanvas();
	TextField coordx, coordy, stationName, swath;
	/**
	 * Profile width from the text field; -1 or any value not above zero makes the profile use
	 * StatProfile's own width.
	 */
	double swathD = -1;
	PopupMenu sitemapPop;
	MenuBar mBar;
	Menu mPopupLabel, mPopupColor, mColor, mLabel;
	CheckboxMenuItem miTopo;
	MessStationGrav stationen[];
	/**
	 * Static and set through setNeighbors; decides whether the horizontal-gradient menu items are
	 * enabled on the next canvas paint.
	 */
	static boolean neighborsExist = false;
	/**
	 * defProfile is armed by the menu command; the next press clears it and sets definingProfile,
	 * which holds until the release builds the profile.
	 */
	private boolean defProfile = false;
	private boolean definingProfile = false;
	/**
	 * Number of leading stations that have coordinates, counted by plotte; the canvas enables the
	 * label and colour menus only when it is above zero.
	 */
	int nst = 0;
	// Dieses Fenster
	Frame diesesFenster;
	// Profileditor-Fenster
	DbProfile profileFenster;


	/**
	 *  Constructor takes data sets as argument.
	 *  Opens a window in any case.
	 *
	 * @param  stationen  measured stations
	 */
	SiteMap(MessStationGrav stationen[]) {
		// Requires stationen[0] to be non-null, because minMax reads the extent from it. buildMenu
		// must run before the popup is added and before changeFont, which walks both the menu bar
		// and the popup.
		super("DbGrav -- site map of stations");
		WindowListener wm =
				new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						// diesesFenster is assigned only after show(), once the window exists.
						diesesFenster.dispose();
					}
				};
		addWindowListener(wm);
		setLayout(new BorderLayout());
		this.stationen = stationen;
		minMax();
		setBackground(DbGrav.bgColor);
		buildMenuBar(this);
		buildMenu();
		siteMap.add(sitemapPop);
		changeFont(DbGrav.font);
		siteMap.setFont(new Font("Helvetica", Font.PLAIN, 10));
		siteMap.setSize(400, 400);
		siteMap.setBackground(DbGrav.bgColor);
		Panel steuerung = new Panel();
		steuerung.setBackground(DbGrav.bgColor);
		steuerung.setLayout(new GridLayout(2, 6));
		steuerung.add(new Label("x:"));
		coordx = new TextField(10);
		steuerung.add(coordx);
		coordx.setEditable(false);
		coordx.setBackground(DbGrav.bgColor);
		steuerung.add(new Label("y:"));
		coordy = new TextField(10);
		steuerung.add(coordy);
		coordy.setEditable(false);
		coordy.setBackground(DbGrav.bgColor);
		stationName = new TextField(10);
		stationName.setEditable(false);
		stationName.setBackground(DbGrav.bgColor);
		steuerung.add(new Label("Station name:"));
		steuerung.add(stationName);
		swath = new TextField(10);
		swath.setEditable(true);
		swath.setBackground(DbGrav.bgColor);
		swath.addActionListener(this);
		steuerung.add(new Label("Width of profile:"));
		steuerung.add(swath);
		steuerung.add(new Label(""));
		steuerung.add(new Label(""));
		steuerung.add(new Label(""));
		steuerung.add(new Label(""));
		siteMap.addMouseMotionListener(this);
		siteMap.addMouseListener(this);
		add("Center", siteMap);
		add("South", steuerung);
		// plotte returns early unless the canvas is showing, so the first plot must come after
		// pack and show.
		pack();
		show();
		diesesFenster = this;
		plotte();
	}


	public void paint(Graphics g) {
		if (stationen != null) {

			// A repaint of the frame rebuilds the whole offscreen image, not just a copy of it.
			plotte();

		}
		// A closed profile window keeps its object, but the map has dropped the profile.
		if (profileFenster != null && profil != null) profileFenster.plotte(profil, symbolSize);
	}


	/**
	 *  If topographic map is provided - it will be plotted together with the site-map.
	 *
	 * @param  topoPara  parameters of topographic data set
	 * @return           True, if successful
	 */
	public boolean setTopographie(Grid2D topoPara) {
		// A null grid leaves the current topography and bounds untouched.
		if (topoPara == null) {
			return false;
		}
		topoxmin = topoPara.getXmin();
		topoxmax = topoPara.getXmax();
		topoymin = topoPara.getYmin();
		topoymax = topoPara.getYmax();
		// The image is built only on the first call; later calls update the extent but keep
		// drawing the first image.
		if (topoImage == null) {
			topoImage = topoPara.plotData(this, 0);
		}
		// Runs after topoImage is set so that minMax widens the bounds to cover the topography.
		// Nothing is replotted here, so the change shows at the next plot.
		minMax();
		coordinateSystem = topoPara.getCoordinateSystem();
		return true;
	}


	/**
	 * Canvas that only blits dp and overlays; all real drawing happens in plotte.
	 */
	class MyCanvas extends Canvas {
		public void paint(Graphics g) {
			// Puts back the window's menu bar if it has been removed.
			if (diesesFenster.getMenuBar() == null)
				diesesFenster.setMenuBar(mBar);
			// If the canvas size no longer matches dp, the image is rebuilt at the new size before
			// it is drawn.
			if (getSize().width != dp.getWidth(this) || getSize().height != dp.getHeight(this)) {
				plotte();
			}
			// Enable menu entries for the data that are available
			if (nst > 0) {
				mColor.setEnabled(true);
				mLabel.setEnabled(true);
				// Replots when a non-null entry follows the nst counted stations, so stations the
				// last plot did not reach get drawn.
				if (nst < stationen.length && stationen[nst] != null) {
					plotte();
				}
				// Item indices follow the order built in buildMenu and buildMenuBar: label items
				// are 0 none, 1 name, 2 elevation, 3 gravity, 4 free air, 5 Bouguer, 6 gradient;
				// colour items are 0 none, 1 elevation, 2 gravity, 3 free air, 4 Bouguer, 5
				// gradient. These items are only ever switched on here.
				if (MessStationGrav.defGabs()) {
					mPopupLabel.getItem(3).setEnabled(true);
				}
				if (MessStationGrav.defFa()) {
					mPopupLabel.getItem(4).setEnabled(true);
				}
				if (MessStationGrav.defBa()) {
					mPopupLabel.getItem(5).setEnabled(true);
				}
				if (MessStationGrav.defGabs()) {
					mPopupColor.getItem(2).setEnabled(true);
				}
				if (MessStationGrav.defFa()) {
					mPopupColor.getItem(3).setEnabled(true);
				}
				if (MessStationGrav.defBa()) {
					mPopupColor.getItem(4).setEnabled(true);
				}
				if (MessStationGrav.defGabs()) {
					mLabel.getItem(3).setEnabled(true);
				}
				if (MessStationGrav.defFa()) {
					mLabel.getItem(4).setEnabled(true);
				}
				if (MessStationGrav.defBa()) {
					mLabel.getItem(5).setEnabled(true);
				}
				if (MessStationGrav.defGabs()) {
					mColor.getItem(2).setEnabled(true);
				}
				if (MessStationGrav.defFa()) {
					mColor.getItem(3).setEnabled(true);
				}
				if (MessStationGrav.defBa()) {
					mColor.getItem(4).setEnabled(true);
				}
			}
			// Unlike the other items, the gradient entries are switched both on and off, so they
			// follow setNeighbors in both directions.
			if (neighborsExist) {
				mPopupLabel.getItem(6).setEnabled(true);
				mPopupColor.getItem(5).setEnabled(true);
				mLabel.getItem(6).setEnabled(true);
				mColor.getItem(5).setEnabled(true);
			} else {
				mPopupLabel.getItem(6).setEnabled(false);
				mPopupColor.getItem(5).setEnabled(false);
				mLabel.getItem(6).setEnabled(false);
				mColor.getItem(5).setEnabled(false);
			}
			if (topoImage != null) {
				miTopo.setEnabled(true);
			}
			setSize(getPreferredSize());
			setBackground(DbGrav.bgColor);
			int breite = this.getSize().width;
			int hoehe = this.getSize().height;
			int xmi = Math.max(imxmin, 0);
			int xma = Math.min(imxmax, dp.getWidth(this));
			int ymi = Math.max(imymin, 0);
			int yma = Math.min(imymax, dp.getHeight(this));
			if (dp != null) {
				// Stretches the whole of dp into the imxmin..imymax rectangle, which shows the
				// shifted or scaled old image while a pan or zoom drag is in progress.
				g.drawImage(dp, imxmin, imymin, imxmax, imymax,
						0, 0, dp.getWidth(this), dp.getHeight(this), this);
			}
			// Zoombox zeichnen
			if (zooming == 12) {
				// min and abs make the box correct for a drag in any direction, e.g. anchor
				// (100,80) and current (40,120) give a 60 by 40 box at (40,80).
				g.drawRect(Math.min(zoomxalt, zoomxakt),
						Math.min(zoomyalt, zoomyakt),
						Math.abs(zoomxakt - zoomxalt),
						Math.abs(zoomyakt - zoomyalt));
			}
			// Profile line being drawn
			if (definingProfile) {
				g.drawLine(zoomxalt, zoomyalt, zoomxakt, zoomyakt);
			}
		}


		/**
		 * Overridden so AWT does not clear the canvas before paint, which avoids flicker during
		 * drags.
		 */
		public void update(Graphics g) {
			paint(g);
		}
	}


	/**
	 * Static, so it affects every map window; it takes effect when a canvas next paints.
	 */
	public static void setNeighbors(boolean tf) {
		neighborsExist = tf;
	}


	private void plotte() {
		// Also guards calls made before the canvas field is initialised.
		if (siteMap == null) {
			return;
		}
		// createImage gives no usable image for a component that is not displayed, so plotting
		// waits until the canvas is on screen.
		if (!siteMap.isShowing()) {
			return;
		}
		// A fresh image is created on each plot, sized to the canvas, which also resets any pan or
		// zoom preview offset.
		dp = createImage(siteMap.getSize().width, siteMap.getSize().height);
		imxmin = 0;
		imxmax = dp.getWidth(this);
		imymin = 0;
		imymax = dp.getHeight(this);
		Graphics gi = dp.getGraphics();
		gi.setColor(Color.white);
		gi.fill3DRect(imxmin, imymin, imxmax, imymax, true);
		// Skalierung anpassen
		double deltax = Math.abs(xmin - xmax);
		double deltay = Math.abs(ymin - ymax);
		double imageVh = deltax / deltay;
		double fensterVh = ((double) dp.getWidth(this)) / dp.getHeight(this);
		if (imageVh < fensterVh) {
			fakt = dp.getHeight(this) / deltay;
		} else {
			// Seitenverhaeltnis des Fensters ist kleiner als das des Bildes
			fakt = dp.getWidth(this) / deltax;
		}
		// Topographie plotten
		if (topoImage != null && miTopo.getState() == true) {
			// World to pixel mapping; y is then flipped because screen y grows downward. The
			// source image's first row lands at y1, the topoymin edge, so it is drawn at the
			// bottom.
			int x1 = (int) (fakt * (topoxmin - xmin));
			int x2 = (int) (fakt * (topoxmax - xmin));
			int y1 = (int) (fakt * (topoymin - ymin));
			int y2 = (int) (fakt * (topoymax - ymin));
			y1 = dp.getHeight(this) - y1;
			y2 = dp.getHeight(this) - y2;
			// Any java.lang.Error raised while drawing the topography is swallowed, so the
			// stations are still plotted.
			try {
				gi.drawImage(topoImage, x1, y1, x2, y2, 0, 0, topoImage.getWidth(this), topoImage.getHeight(this), this);
			} catch (java.lang.Error e) {
			}
		}
		// Plotte Hintergrundbild
		int x1 = (int) (fakt * (-74.0 - xmin));
		int x2 = (int) (fakt * (-69.0 - xmin));
		int y1 = (int) (fakt * (-36.8 - ymin));
		int y2 = (int) (fakt * (-43.0 - ymin));
		y1 = dp.getHeight(this) - y1;
		y2 = dp.getHeight(this) - y2;
		// The background image, when set, is stretched over a fixed world rectangle given by the
		// literal coordinates above, mapped like the topography.
		if (hintergrund != null) {
			gi.drawImage(hintergrund, x1, y1, x2, y2, 0, 0, hintergrund.getWidth(this), hintergrund.getHeight(this), this);
		}
		nst = 0;
		for (int i = 0; i < stationen.length; i++) {
			// Stations are read from the front of the array and the first null ends the list.
			if (stationen[i] == null) {
				break;
			}
			// The coordinate flags are static for all stations, so if either is false the loop
			// stops on its first pass and nst stays 0.
			if (MessStationGrav.defXcord() == false) {
				break;
			}
			if (MessStationGrav.defYcord() == false) {
				break;
			}
			// Counted before the range and selection tests, so nst includes stations that are off
			// screen or not selected.
			nst++;
			int xx = (int) (fakt * (stationen[i].getX() - xmin));
			int yy = (int) (fakt * (stationen[i].getY() - ymin));
			// Off-image stations are skipped by testing the unflipped pixel values against the
			// image size.
			if (xx < 0 || xx > dp.getWidth(this)) {
				continue;
			}
			if (yy < 0 || yy > dp.getHeight(this)) {
				continue;
			}
			if (stationen[i].isSelected() == false) {
				continue;
			}
			yy = dp.getHeight(this) - yy;
			Color colakt = Color.black;
			// colorStations: 0 colors by group, 1 by elevation, 2 by absolute gravity, 3 by free
			// air anomaly, 4 by Bouguer anomaly, 5 by horizontal gradient. A value equal to
			// DEFAULT leaves the station black.
			if (colorStations != 0) {
				// Each value mode takes its colour range from the min and max fields read off the
				// station itself; the gradient mode takes both value and range from DbGrav by
				// index.
				if (colorStations == 1) {
					// Farbe nach Hoehe
					colakt = Farbe.farbe(stationen[i].getZ(), 0.5,
							stationen[i].zmin, stationen[i].zmax, 0);
				} else if (colorStations == 2
						&& stationen[i].getGabs() != MessStation.DEFAULT) {
					// Farbe nach Absolut-Gravitation
					colakt = Farbe.farbe(stationen[i].getGabs(), 0.5,
							stationen[i].gabsmin, stationen[i].gabsmax, 0);
				} else if (colorStations == 3
						&& stationen[i].getFa() != MessStation.DEFAULT) {
					// Farbe nach Freiluft-Anomalie
					colakt = Farbe.farbe(stationen[i].getFa(), 0.5,
							stationen[i].famin, stationen[i].famax, 0);
				} else if (colorStations == 4
						&& stationen[i].getBa() != MessStation.DEFAULT) {
					// Farbe nach Bouguer-Anomalie
					colakt = Farbe.farbe(stationen[i].getBa(), 0.5,
							stationen[i].bamin, stationen[i].bamax, 0);
				} else if (colorStations == 5) {
					// Farbe nach Hor.-Gra
					colakt = Farbe.farbe(DbGrav.getHg(i), 0.5,
							DbGrav.getHgMin(), DbGrav.getHgMax(), 0);
				}
			} else {
				// Farbe nach Messgruppe
				if (stationen[i].getGroupID() == 1) {
					// Group IDs 1 to 6 get fixed colours; any other group stays black.
					colakt = Color.red;
				} else if (stationen[i].getGroupID() == 2) {
					colakt = Color.green.darker();
				} else if (stationen[i].getGroupID() == 3) {
					colakt = Color.blue;
				} else if (stationen[i].getGroupID() == 4) {
					colakt = Color.cyan.darker();
				} else if (stationen[i].getGroupID() == 5) {
					colakt = Color.magenta;
				} else if (stationen[i].getGroupID() == 6) {
					colakt = Color.yellow.darker();
				}
			}
			if (colakt != null) {
				gi.setColor(colakt);
				// The group ID is passed along with the size, and the colour set above is then
				// reset to black for the label.
				Nuetzlich.symbZt(gi, xx, yy, symbolSize, stationen[i].getGroupID());
				gi.setColor(Color.black);
				String s = "";
				// labelStations: 0 draws no label, 1 elevation, 2 absolute gravity, 3 free air
				// anomaly, 4 Bouguer anomaly, 5 horizontal gradient, 6 station name. Values equal
				// to DEFAULT give an empty label.
				if (labelStations == 1) {
					s = "" + stationen[i].getZ();
				} else if (labelStations == 2
						&& stationen[i].getGabs() != MessStation.DEFAULT) {
					s = "" + stationen[i].getGabs();
				} else if (labelStations == 3
						&& stationen[i].getFa() != MessStation.DEFAULT) {
					s = "" + stationen[i].getFa();
				} else if (labelStations == 4
						&& stationen[i].getBa() != MessStation.DEFAULT) {
					s = "" + stationen[i].getBa();
				} else if (labelStations == 5) {
					s = "" + AsciiIO.round(DbGrav.getHg(i), 4);
				} else if (labelStations == 6) {
					s = stationen[i].getName();
				}

				// The label is offset 3 pixels right of and below the symbol centre; an empty
				// string is drawn when no label applies.
				gi.drawString(s, xx + 3, yy + 3);
			}
		}
		if (nst > 0){
			if (coordinateSystem < 0) {
				// Taken from the first station only while still unset (-1), so a system set
				// earlier by setTopographie takes precedence.
				coordinateSystem = stationen[0].getCoordinateSystem();
			}
		}
		// Plotte Profil
		if (profil != null) {
			// The profile gets the world bounds and the image size so it can map its own line to
			// pixels.
			profil.plotte(gi, xmin, xmax, ymin, ymax, imxmax - imxmin, imymax - imymin);
		}
		// Maszstab plotten
		Nuetzlich.plotScale(gi, xmax - xmin, imxmax - imxmin, imymax - imymin, fakt, coordinateSystem);
		// Makes the canvas copy the new dp to the screen.
		siteMap.repaint();
	}


	private double xwelt(int mx) {
		// Pixel to world x, e.g. xmin 100 and fakt 40 map pixel 200 to 100 + 200/40 = 105.
		return xmin + mx / fakt;
	}


	private double ywelt(int my) {
		// Pixel to world y with the flip, e.g. image height 400, ymin 50 and fakt 40 map pixel 0
		// (the top) to 50 + 400/40 = 60.
		return ymin + (dp.getHeight(this) - my) / fakt;
	}


	private int xzeich(double x) {
		return (int) ((x - xmin) * fakt);
	}


	private int yzeich(double y) {
		return (int) (dp.getHeight(this) - (y - ymin) * fakt);
	}


	private int identifyStation(double x, double y, double fakt) {
		// The pick radius of EPSILON pixels becomes world units, then is squared so no square
		// roots are needed: fakt 2 gives 1.5 units, compared as 2.25.
		double abst = EPSILON / fakt;
		int stationakt = -1;
		abst *= abst;
		for (int i = 0; i < stationen.length; i++) {
			if (stationen[i] == null) {
				break;
			}
			// Check only selected stations
			if (stationen[i].isSelected() == false) {
				continue;
			}
			// measure distance between x|y and station #i
			double dist = (x - stationen[i].getX()) * (x - stationen[i].getX())
					 + (y - stationen[i].getY()) * (y - stationen[i].getY());

			// Shrinking abst to each hit keeps the nearest station; with strict < an equally
			// distant later station does not replace an earlier one.
			if (dist < abst) {
				stationakt = i;
				abst = dist;
			}
		}
		return stationakt;
	}


	public void itemStateChanged(ItemEvent evt) {
		// Only the topography checkbox reports here; the replot reads its current state.
		plotte();
	}


	public void actionPerformed(ActionEvent evt) {
		// Which object trigged event?
		Object src = evt.getSource();
		// Checked by source before any action command test; a new width is applied to the existing
		// profile and its window right away.
		if (src == swath) {
			// New input of swath
			swathD = AsciiIO.readValue(swath.getText(), 0, 9999.);
			if (profil != null) profil.setSwath(swathD);
			if (profileFenster != null && profil != null) profileFenster.plotte(profil, symbolSize);
		} else if (evt.getActionCommand().equals("Close")) {
			diesesFenster.dispose();
		} else if (evt.getActionCommand().equals("LAB_0")) {
			labelStations = 0;
		} else if (evt.getActionCommand().equals("LAB_H")) {
			labelStations = 1;
		} else if (evt.getActionCommand().equals("LAB_G")) {
			labelStations = 2;
		} else if (evt.getActionCommand().equals("LAB_FA")) {
			labelStations = 3;
		} else if (evt.getActionCommand().equals("LAB_BA")) {
			labelStations = 4;
		} else if (evt.getActionCommand().equals("LAB_HG")) {
			labelStations = 5;
		} else if (evt.getActionCommand().equals("LAB_NAME")) {
			labelStations = 6;
		} else if (evt.getActionCommand().equals("COL_0")) {
			colorStations = 0;
		} else if (evt.getActionCommand().equals("COL_H")) {
			colorStations = 1;
		} else if (evt.getActionCommand().equals("COL_G")) {
			colorStations = 2;
		} else if (evt.getActionCommand().equals("COL_FA")) {
			colorStations = 3;
		} else if (evt.getActionCommand().equals("COL_BA")) {
			colorStations = 4;
		} else if (evt.getActionCommand().equals("COL_HG")) {
			colorStations = 5;
		} else if (evt.getActionCommand().equals("  1 ")) {
			symbolSize = 1;
		} else if (evt.getActionCommand().equals("  3 ")) {
			symbolSize = 3;
		} else if (evt.getActionCommand().equals("  5 ")) {
			symbolSize = 5;
		} else if (evt.getActionCommand().equals("  7 ")) {
			symbolSize = 7;
		} else if (evt.getActionCommand().equals("  9 ")) {
			symbolSize = 9;
		} else if (evt.getActionCommand().equals(" 11 ")) {
			symbolSize = 11;
		} else if (evt.getActionCommand().equals(" 13 ")) {
			symbolSize = 13;
		} else if (evt.getActionCommand().equals("SHOW_ALL")) {
			// Recomputes the full extent, which undoes any zoom or pan.
			minMax();
		} else if (evt.getActionCommand().equals("PROFILE")) {
			// Only arms the mode; the next mouse press on the map starts the line.
			defProfile = true;
			setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
		}
		// Every action ends with a replot; after Close it returns at once because the window no
		// longer shows.
		plotte();
	}


	// Ende Action-Ereignis abfangen
	private void minMax() {
		xmin = 1e30;
		xmax = -1e30;
		ymin = 1e30;
		ymax = -1e30;
		// The extent comes from the values reported by stationen[0], so that entry must exist.
		xmin = stationen[0].getXmin();
		xmax = stationen[0].getXmax();
		ymin = stationen[0].getYmin();
		ymax = stationen[0].getYmax();
		// Topography widens the bounds only once its image exists, so setTopographie must set
		// topoImage before calling this.
		if (topoImage != null) {
			xmin = Math.min(xmin, topoxmin);
			xmax = Math.max(xmax, topoxmax);
			ymin = Math.min(ymin, topoymin);
			ymax = Math.max(ymax, topoymax);
		}
		//  Add borders to scale
		xmin -= (xmax - xmin) / 50;
		// Each side grows by a fiftieth of the span, measured after the previous step: for x from
		// 0 to 100, xmin becomes -2 and then xmax becomes 100 + 102/50 = 102.04.
		xmax += (xmax - xmin) / 50;
		ymin -= (ymax - ymin) / 50;
		ymax += (ymax - ymin) / 50;
	}


	public void mouseDragged(MouseEvent evt) {
		int mx = evt.getX();
		int my = evt.getY();
		// Zoom-Box frisch machen
		if (zooming != 0) {
			int xstepi = zoomxalt - mx;
			int ystepi = zoomyalt - my;
			// World units per pixel on each axis; the larger one is used so that pixel steps match
			// the scale plotte chose.
			double sx = (xmax - xmin) / siteMap.getSize().width;
			double sy = (ymax - ymin) / siteMap.getSize().height;
			// Zoom follows vertical motion only; the x step is scaled by the canvas aspect ratio
			// so the zoom keeps the window's shape.
			int fyi = -ystepi;
			int fxi = (int) (fyi * (double) siteMap.getSize().width / siteMap.getSize().height);
			double xstep = -xstepi * Math.max(sx, sy);
			double ystep = +ystepi * Math.max(sx, sy);
			double fx = -fxi * Math.max(sx, sy);
			double fy = -fyi * Math.max(sx, sy);

			if (zooming == 10) {
				// pan
				imxmin -= xstepi;
				imxmax -= xstepi;
				imymin -= ystepi;
				imymax -= ystepi;
				xmin -= xstep;
				xmax -= xstep;
				ymin -= ystep;
				ymax -= ystep;
			} else if (zooming == 11) {
				// zoom
				imxmin += fxi;
				imxmax -= fxi;
				imymin += fyi;
				imymax -= fyi;
				xmin += fx;
				xmax -= fx;
				ymin += fy;
				ymax -= fy;
			} else if (zooming == 12) {
				// Zoomfenster plotten
				zoomxakt = mx;
				zoomyakt = my;
			}
			// Pan and zoom work in increments, so their anchor follows the mouse; the box keeps
			// its starting corner.
			if (zooming != 12) {
				zoomxalt = mx;
				zoomyalt = my;
			}
		} else if (definingProfile == true) {
				zoomxakt = mx;
				zoomyakt = my;
		}
		// Only repaints the canvas from the existing dp, so the drag preview stays cheap; the full
		// plot waits for the release.
		siteMap.repaint();
	}


	public void mouseMoved(MouseEvent evt) {
		int mx = evt.getX();
		int my = evt.getY();
		double x = xwelt(mx);
		double y = ywelt(my);
		if (mx > 0 && mx < siteMap.getSize().width &&
				 my > 0 && my < siteMap.getSize().height) {
			// Geographic and kilometre coordinates are shown to 5 decimals, all others to 1.
			if (coordinateSystem == GEOGRAPHIC || coordinateSystem == KILOMETERS) {
				coordx.setText("" + AsciiIO.round(x, 5));
				coordy.setText("" + AsciiIO.round(y, 5));
			} else {
				coordx.setText("" + AsciiIO.round(x, 1));
				coordy.setText("" + AsciiIO.round(y, 1));
			}
			stationName.setText(" ");
			aktstation = identifyStation(x, y, fakt);
			if (aktstation > -1) {
				stationName.setText(stationen[aktstation].getName());
			}
		}
		// The anchor follows the mouse even outside the canvas, so it always holds the last known
		// position.
		zoomxalt = mx;
		zoomyalt = my;
	}


	public void mousePressed(MouseEvent evt) {
		int mx = evt.getX();
		int my = evt.getY();
		// Popup-Menu
		if (evt.isPopupTrigger()) {
			sitemapPop.show(evt.getComponent(), mx, my);
			return;
		}
		// Profil anlegen?
		if (defProfile == true) {
			setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			definingProfile = true;
			defProfile = false;
		} else if (evt.isControlDown()) {
			zooming = 10;
			setCursor(new Cursor(Cursor.MOVE_CURSOR));
		} else if (evt.isShiftDown()) {
			zooming = 11;
			setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
		} else {
			zooming = 12;
			setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
		}
		if (zooming!=0 || definingProfile==true) {
			// Anchor and current both start at the press point, so a click with no drag leaves
			// them equal and the release changes nothing.
			zoomxakt = mx; zoomyakt = my;
			zoomxalt = mx; zoomyalt = my;
		}
	}


	public void mouseClicked(MouseEvent evt) { }


	public void mouseExited(MouseEvent evt) { }


	public void mouseEntered(MouseEvent evt) { }


	public void mouseReleased(MouseEvent evt) {
		int mx = evt.getX();
		int my = evt.getY();
		// Popup-Menu
		if (evt.isPopupTrigger()) {
			sitemapPop.show(evt.getComponent(), mx, my);
		} else if (zooming != 0 && zoomxakt != 9999 && zoomyakt != 9999
				&& zoomxakt != zoomxalt && zoomyakt != zoomyalt) {
			if (zooming == 12) {
				// The larger pixel y gives the smaller world y because of the flip; min and max
				// then order the corners.
				double xm1 = xwelt(Math.max(zoomxalt, zoomxakt));
				double xm2 = xwelt(Math.min(zoomxalt, zoomxakt));
				double ym1 = ywelt(Math.max(zoomyalt, zoomyakt));
				double ym2 = ywelt(Math.min(zoomyalt, zoomyakt));
				xmin = Math.min(xm1, xm2);
				xmax = Math.max(xm1, xm2);
				ymin = Math.min(ym1, ym2);
				ymax = Math.max(ym1, ym2);
			}
		} else if (definingProfile == true) {
			//  Profile finished
			if (swathD > 0) {
				profil = new StatProfile(xwelt(zoomxalt), ywelt(zoomyalt),
						xwelt(zoomxakt), ywelt(zoomyakt), swathD, coordinateSystem);
			} else {
				profil = new StatProfile(xwelt(zoomxalt), ywelt(zoomyalt),
						xwelt(zoomxakt), ywelt(zoomyakt), coordinateSystem);
			}
			// The profile window is created once and then reused for each new line.
			if (profileFenster == null) {
				profileFenster = new DbProfile(stationen, this, profil, symbolSize);
			} else {
				profileFenster.plotte(profil,symbolSize);
				profileFenster.show();
			}
			definingProfile = false;
			// Write default swath in text field
			swath.setText("" + profil.getSwath());
		}
		// Ends every drag mode; the replot also resets the preview rectangle to the full image.
		zooming = 0;
		plotte();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	public void removeProfile() {
		// Dropping the profile and replotting removes its line from the map.
		profil = null;
		plotte();
	}

	private void buildMenu() {
		MenuItem mi;
		// Item order inside the label and colour submenus must match the indices MyCanvas.paint
		// uses to enable entries.
		sitemapPop = new PopupMenu("Map settings");
			mi = new MenuItem("Show entire area");
			mi.setActionCommand("SHOW_ALL");
			sitemapPop.add(mi);
				mPopupLabel = new Menu("Label stations");
					mi = new MenuItem("No labels");
					mi.setActionCommand("LAB_0");
					mPopupLabel.add(mi);
					mi = new MenuItem("Station name");
					mi.setActionCommand("LAB_NAME");
					mPopupLabel.add(mi);
					mi = new MenuItem("Elevation");
					mi.setActionCommand("LAB_H");
					mPopupLabel.add(mi);
					mi = new MenuItem("Absolute Gravity");
					mi.setActionCommand("LAB_G");
					if (MessStationGrav.defGabs() == false) {
						mi.setEnabled(false);
					}
					mPopupLabel.add(mi);
					mi = new MenuItem("Free air anomaly");
					mi.setActionCommand("LAB_FA");
					if (MessStationGrav.defFa() == false) {
						mi.setEnabled(false);
					}
					mPopupLabel.add(mi);
					mi = new MenuItem("Bouguer anomaly");
					mi.setActionCommand("LAB_BA");
					if (MessStationGrav.defBa() == false) {
						mi.setEnabled(false);
					}
					mPopupLabel.add(mi);
					mi = new MenuItem("Horizontal gradient");
					mi.setActionCommand("LAB_HG");
					// The gradient entries start disabled; MyCanvas.paint enables them once
					// setNeighbors(true) has been called.
					mi.setEnabled(false);
					mPopupLabel.add(mi);
				mPopupLabel.addActionListener(this);
			sitemapPop.add(mPopupLabel);
				mPopupColor = new Menu("Color stations");
					mi = new MenuItem("No colors");
					mi.setActionCommand("COL_0");
					mPopupColor.add(mi);
					mi = new MenuItem("Elevation");
					mi.setActionCommand("COL_H");
					mPopupColor.add(mi);
					mi = new MenuItem("Absolute Gravity");
					mi.setActionCommand("COL_G");
					if (MessStationGrav.defGabs() == false) {
						mi.setEnabled(false);
					}
					mPopupColor.add(mi);
					mi = new MenuItem("Free air anomaly");
					mi.setActionCommand("COL_FA");
					if (MessStationGrav.defFa() == false) {
						mi.setEnabled(false);
					}
					mPopupColor.add(mi);
					mi = new MenuItem("Bouguer anomaly");
					mi.setActionCommand("COL_BA");
					if (MessStationGrav.defBa() == false) {
						mi.setEnabled(false);
					}
					mPopupColor.add(mi);
					mi = new MenuItem("Horizontal gradient");
					mi.setActionCommand("COL_HG");
					mi.setEnabled(false);
					mPopupColor.add(mi);
					mPopupColor.addActionListener(this);
			sitemapPop.add(mPopupColor);
				Menu mPopupSize = new Menu("Symbol size");
					mPopupSize.add(new MenuItem("  1 "));
					mPopupSize.add(new MenuItem("  3 "));
					mPopupSize.add(new MenuItem("  5 "));
					mPopupSize.add(new MenuItem("  7 "));
					mPopupSize.add(new MenuItem("  9 "));
					mPopupSize.add(new MenuItem(" 11 "));
					mPopupSize.add(new MenuItem(" 13 "));
					mPopupSize.addActionListener(this);
			sitemapPop.add(mPopupSize);
			sitemapPop.addSeparator();
			mi = new MenuItem("Define profile line");
				mi.setActionCommand("PROFILE");
				sitemapPop.add(mi);
			sitemapPop.addActionListener(this);
	}


	private void buildMenuBar(Frame frame) {
		MenuItem mi;
		// The map has not been plotted yet, so nst is still 0 here and the label and colour menus
		// start disabled until a canvas paint finds stations.
		this.mBar = new MenuBar();
		Menu mFile = new Menu("File");
		mFile.addSeparator();
		mi = new MenuItem("Close");
		mi.setActionCommand("Close");
		mFile.add(mi);
		mFile.addActionListener(this);
		Menu mSettings = new Menu("Settings");
		mi = new MenuItem("Show entire area");
		mi.setActionCommand("SHOW_ALL");
		mSettings.add(mi);
		mLabel = new Menu("Label Stations");
		mi = new MenuItem("No labels");
		mi.setActionCommand("LAB_0");
		mLabel.add(mi);
		mi = new MenuItem("Station name");
		mi.setActionCommand("LAB_NAME");
		mLabel.add(mi);
		mi = new MenuItem("Elevation");
		mi.setActionCommand("LAB_H");
		mLabel.add(mi);
		mi = new MenuItem("Absolute gravity");
		mi.setActionCommand("LAB_G");
		if (MessStationGrav.defGabs() == false) {
			mi.setEnabled(false);
		}
		mLabel.add(mi);
		mi = new MenuItem("Free air anomaly");
		mi.setActionCommand("LAB_FA");
		if (MessStationGrav.defFa() == false) {
			mi.setEnabled(false);
		}
		mLabel.add(mi);
		mi = new MenuItem("Bouguer anomaly");
		mi.setActionCommand("LAB_BA");
		if (MessStationGrav.defBa() == false) {
			mi.setEnabled(false);
		}
		mLabel.add(mi);
		mi = new MenuItem("Horizontal gradient");
		mi.setActionCommand("LAB_HG");
		mi.setEnabled(false);
		if (nst == 0)
			mLabel.setEnabled(false);
		mLabel.add(mi);
		mLabel.addActionListener(this);
		mSettings.add(mLabel);
		mColor = new Menu("Color Stations");
		mi = new MenuItem("No colors");
		mi.setActionCommand("COL_0");
		mColor.add(mi);
		mi = new MenuItem("Elevation");
		mi.setActionCommand("COL_H");
		mColor.add(mi);
		mi = new MenuItem("Absolute gravity");
		mi.setActionCommand("COL_G");
		if (MessStationGrav.defGabs() == false) {
			mi.setEnabled(false);
		}
		mColor.add(mi);
		mi = new MenuItem("Free air anomaly");
		mi.setActionCommand("COL_FA");
		if (MessStationGrav.defFa() == false) {
			mi.setEnabled(false);
		}
		mColor.add(mi);
		mi = new MenuItem("Bouguer anomaly");
		mi.setActionCommand("COL_BA");
		if (MessStationGrav.defBa() == false) {
			mi.setEnabled(false);
		}
		mColor.add(mi);
		mi = new MenuItem("Horizontal gradient");
		mi.setActionCommand("COL_HG");
		mi.setEnabled(false);
		if (nst == 0) {
			mColor.setEnabled(false);
		}
		mColor.add(mi);
		mColor.addActionListener(this);
		mSettings.add(mColor);
		Menu mSize = new Menu("Symbol size");
		mSize.add(new MenuItem("  1 "));
		mSize.add(new MenuItem("  3 "));
		mSize.add(new MenuItem("  5 "));
		mSize.add(new MenuItem("  7 "));
		mSize.add(new MenuItem("  9 "));
		mSize.add(new MenuItem(" 11 "));
		mSize.add(new MenuItem(" 13 "));
		mSize.addActionListener(this);
		mSettings.add(mSize);
		// Checked by default, but topoImage is still null during construction, so the item starts
		// disabled until the canvas sees an image.
		miTopo = new CheckboxMenuItem("Display topography", true);
		if (topoImage == null)
			miTopo.setEnabled(false);
		miTopo.addItemListener(this);
		mSettings.add(miTopo);
		mSettings.addSeparator();
			mi = new MenuItem("Define profile line");
				mi.setActionCommand("PROFILE");
				mSettings.add(mi);
		mSettings.addActionListener(this);
		mBar.add(mFile);
		mBar.add(mSettings);
		frame.setMenuBar(mBar);
	}


	private void changeFont(Font font) {
		// Walks two menu levels only, under both the menu bar and the popup; items nested deeper
		// keep their old font.
		setFont(font);
		for (int k = 0; k < mBar.getMenuCount(); k++) {
			Menu m = mBar.getMenu(k);
			m.setFont(font);
			for (int j = 0; j < m.getItemCount(); j++) {
				if (m.getItem(j) instanceof java.awt.Menu) {
					Menu mm = (Menu) m.getItem(j);
					mm.setFont(font);
					for (int l = 0; l < mm.getItemCount(); l++) {
						mm.getItem(l).setFont(font);
					}
				} else {
					m.getItem(j).setFont(font);
				}
			}
		}
		sitemapPop.setFont(font);
		for (int j = 0; j < sitemapPop.getItemCount(); j++) {
			if (sitemapPop.getItem(j) instanceof java.awt.Menu) {
				Menu mm = (Menu) sitemapPop.getItem(j);
				mm.setFont(font);
				for (int l = 0; l < mm.getItemCount(); l++) {
					mm.getItem(l).setFont(font);
				}
			} else {
				sitemapPop.getItem(j).setFont(font);
			}
		}
	}
}
