/*
 * Shows a window with four stacked plots of station values along a profile line: elevation,
 * absolute gravity, free air anomaly and Bouguer anomaly. plotte walks the station array and keeps
 * the selected stations whose profilX result is not MessStation.DEFAULT. For each kept station it
 * copies the profile position, the four values and the group ID into parallel arrays, then asks
 * the four canvases to repaint. Each canvas reads those arrays, scales its column against the
 * profile length and draws color-coded symbols. Closing the window or choosing File > Close tells
 * the SiteMap to drop the profile and disposes the frame.
 */
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * The inner canvases read the outer fields directly, so they only show what the most recent plotte
 * call stored.
 */
public class DbProfile extends Frame implements ActionListener {
	
	/**
	 * The constructor stacks the four canvases top to bottom in this order.
	 */
	MyCanvasHs plotAreaHs     = new MyCanvasHs();
	MyCanvasGr plotAreaGr     = new MyCanvasGr();
	MyCanvasFa plotAreaFa     = new MyCanvasFa(); 
	MyCanvasBa plotAreaBa     = new MyCanvasBa(); 

	/**
	 * Set to this in the constructor so the anonymous window listener can dispose the outer frame.
	 */
	Frame diesesFenster;
	MessStationGrav[] stationen;
	/**
	 * Number of stations stored by plotte; the valid entries of the parallel arrays below run from
	 * 0 to nst-1, and every canvas draws nothing while it is 0.
	 */
	int nst = 0;
	/**
	 * Position of each kept station along the profile, as returned by profilX; this is the shared
	 * x axis of all four plots.
	 */
	double xcoord[];
	double hscoord[];
	double grcoord[];
	double facoord[];
	double bacoord[];
	/**
	 * Group of each kept station; groups 1 to 6 get their own color in the plots, and any other
	 * value is drawn black.
	 */
	int groupID[];
	/**
	 * Passed to Nuetzlich.symbZt as the size of every plotted symbol.
	 */
	int symbolSize = 3;

	StatProfile profil;
	MenuBar mBar = new MenuBar();
	
	/**
	 * Map window that opened this profile; it is told to remove the profile when this window
	 * closes.
	 */
	SiteMap karte;
	

    /**
     * stationen and profil must be assigned before plotte runs, because plotte reads both and
     * fills the arrays the canvases paint from.
     */
    DbProfile(MessStationGrav[] stat, SiteMap frame, StatProfile profile, int symbol) {
        super("DbGrav -- profile");

        // An inner class is used to process window events.
        WindowListener wm = new WindowAdapter() {
            // karte and diesesFenster are assigned later in the constructor, but the frame is not
            // shown until the end, so both are set before any closing event can arrive.
            public void windowClosing(WindowEvent e) {
            	karte.removeProfile();
            	diesesFenster.dispose();
            }
        };
        addWindowListener(wm);
    	setLayout(new BorderLayout());
    	karte = frame;
    	symbolSize = symbol;
        // color
         setBackground(DbGrav.bgColor);
         // Only the elevation canvas gets an explicit size; the GridLayout(4,1) panel gives all
         // four canvases cells of equal size.
         plotAreaHs.setSize(600,150);
         plotAreaHs.setBackground(DbGrav.bgColor);
         plotAreaGr.setBackground(DbGrav.bgColor);
         plotAreaFa.setBackground(DbGrav.bgColor);
         plotAreaBa.setBackground(DbGrav.bgColor);
         
         diesesFenster = this;
 
         // menu
         buildMenuBar(this);

        // coordinates
         stationen = stat;
         profil = profile;
         // Runs before the canvases are added, so the arrays already exist when the first paint
         // happens.
         plotte(profil, symbolSize);
    	 Panel pane = new Panel();
    	 pane.setLayout(new GridLayout(4,1));
         pane.add(plotAreaHs);
    	 pane.add(plotAreaGr);
    	 pane.add(plotAreaFa);
    	 pane.add(plotAreaBa);
    	 add("Center",pane);
    	 // pack sizes the frame from the grid panel before show makes it visible.
    	 pack(); 
         show();
     }

	/**
	 * Can be called again with a new profile or symbol size; it rebuilds the arrays from stationen
	 * and repaints all four plots.
	 */
	public void plotte(StatProfile p, int symbol){
		//find no. stations in range
		symbolSize = symbol;
		// The station array is read only up to its first null entry; later entries are ignored.
		for (int i = 0; i < stationen.length; i++){
			if (stationen[i] == null) break;
			if (stationen[i].isSelected()){
				double xx = stationen[i].profilX(p.x1, p.y1, p.x2, p.y2, p.swath);
				// Only an exact match with DEFAULT drops a station. Any other value returned by
				// profilX counts as a point on the profile.
				if (xx != MessStation.DEFAULT)nst++;
			}
		}
		//allocate arrays
		groupID = new int[nst];
		xcoord = new double[nst];
		hscoord = new double[nst];
		grcoord = new double[nst];
		facoord = new double[nst];
		bacoord = new double[nst];
		//fill arrays
		nst = 0;
		// This pass must use the same null, selection and DEFAULT tests as the counting pass.
		// Otherwise nst-1 runs past the arrays or leaves unfilled slots.
		for (int i = 0; i < stationen.length; i++){
			if (stationen[i] == null) break;
			if (stationen[i].isSelected()){
				double xx = stationen[i].profilX(p.x1, p.y1, p.x2, p.y2, p.swath);
				if (xx != MessStation.DEFAULT){
					nst++;
					groupID[nst-1] = stationen[i].getGroupID();
					xcoord[nst-1] = xx;
					hscoord[nst-1] = stationen[i].getZ();
					grcoord[nst-1] = stationen[i].getGabs();
					facoord[nst-1] = stationen[i].getFa();
					bacoord[nst-1] = stationen[i].getBa();
				}
			}
		}
		// Stored so the canvases use this profile's length for the x range and its coordinate
		// system for the scale.
		profil = p;

		// Each plot repaints from the arrays filled above.
		plotAreaHs.repaint();
		plotAreaGr.repaint();
		plotAreaFa.repaint();
		plotAreaBa.repaint();
	}
	

//======================================================================
//Inner Class
//For Profile cross-section
//======================================================================
     class MyCanvasHs extends Canvas { 

        public MyCanvasHs() {
        }
        
        /**
         * Scales elevations into the area inside a 30-pixel margin and draws one symbol per stored
         * station. The other three canvases repeat this code with a different value array and
         * title.
         */
        public void paint(Graphics g) {
        	if (nst == 0 || profil == null) return; 
        	int rand = 30;
            double xmin = 0.;  
            // The x range is the full profile length, not the spread of station positions, so
            // clustered stations keep their true place along the line.
            double xmax = profil.getLength(); 
            // Start values are chosen so the first station always replaces both extremes.
            double ymin = 1.e30;  
            double ymax = -1.e30;
        	
        	//limits
    		for (int i = 0; i < nst; i++){
    			ymin = Math.min(ymin, hscoord[i]);
    			ymax = Math.max(ymax, hscoord[i]);
    		}
    		//enlarge limits
    		xmin -= (xmax - xmin)/50.;
    		// This uses the already-lowered xmin, so the padding is slightly uneven: for length
    		// 1000, xmin becomes -20 and xmax becomes 1000 + 1020/50 = 1020.4.
    		xmax += (xmax - xmin)/50.;
    		ymin -= (ymax - ymin)/50.;
    		ymax += (ymax - ymin)/50.;

    		// Pixels per profile unit; with width 600 the plot is 540 pixels wide, so the range of
    		// 1040.4 above gives about 0.519.
    		double faktx = (getSize().width -2*rand) / (xmax - xmin);
    		double fakty = (getSize().height -2*rand) / (ymax - ymin);
    		
             // Draw Plot Area
             g.setColor(DbGrav.bgColor);
             g.fill3DRect( rand, rand, getSize().width -2*rand, getSize().height -2*rand, true);             
             g.setColor(Color.black);            
             
             //draw symbols
             for (int i = 0; i < nst; i++){
            	 int x = (int) (faktx * (xcoord[i] - xmin));
            	 int y = (int) (fakty * (hscoord[i] - ymin));
            	 // Flips the y axis so larger values sit higher: with height 150, the padded
            	 // minimum maps to y=90, drawn at 120 (bottom edge of the plot area), and the
            	 // padded maximum to 0, drawn at 30 (top edge).
            	 y = getSize().height - 2*rand - y;
                 Color colakt = Color.black;
            	 // Color chosen by group ID; the shape is chosen separately by symbZt from the
            	 // same ID.
            	 if (groupID[i] == 1) colakt = Color.red;
            	 else if (groupID[i] == 2) colakt = Color.green;
            	 else if (groupID[i] == 3) colakt = Color.blue;
            	 else if (groupID[i] == 4) colakt = Color.cyan;
            	 else if (groupID[i] == 5) colakt = Color.magenta;
            	 else if (groupID[i] == 6) colakt = Color.yellow;
            	 g.setColor(colakt);
            	 // Adds the margin back, since x and y were computed relative to the plot area's
            	 // corner.
            	 Nuetzlich.symbZt(g, rand + x, rand + y, symbolSize, groupID[i]);
             }
            g.setColor(Color.black);
 
             //axis labels
             g.drawString(""+ AsciiIO.round(ymin, 3), rand, getSize().height - rand);
             // With the line above, this writes the padded minimum at the lower-left corner of the
             // plot area and the padded maximum at its upper-left corner, rounded to 3 digits.
             g.drawString(""+ AsciiIO.round(ymax, 3), rand, rand);  
             // Gets the padded x span and faktx so the drawn scale matches the symbol positions.
             Nuetzlich.plotScale(g, (xmax - xmin), getSize().width , getSize().height, faktx, profil.getCoordinateSystem());
             // The title goes in the top margin at y=15, above the plot area.
             g.drawString("Station elevation",rand,rand/2);
         }
     }//==========================================
     
//======================================================================
//Inner Class
//For Profile cross-section
//======================================================================
     class MyCanvasGr extends Canvas { 

        public MyCanvasGr() {
        }
        
        /**
         * Same scaling and drawing as the elevation plot, with y values from grcoord.
         */
        public void paint(Graphics g) {
        	if (nst == 0 || profil == null) return; 
        	int rand = 30;
            double xmin = 0.;  
            double xmax = profil.getLength(); 
            double ymin = 1.e30;  
            double ymax = -1.e30;
        	
        	//limits
    		for (int i = 0; i < nst; i++){
    			ymin = Math.min(ymin, grcoord[i]);
    			ymax = Math.max(ymax, grcoord[i]);
    		}
    		//enlarge limits
    		xmin -= (xmax - xmin)/50.;
    		xmax += (xmax - xmin)/50.;
    		ymin -= (ymax - ymin)/50.;
    		ymax += (ymax - ymin)/50.;

    		double faktx = (getSize().width -2*rand) / (xmax - xmin);
    		double fakty = (getSize().height -2*rand) / (ymax - ymin);
    		
             // Draw Plot Area
             g.setColor(DbGrav.bgColor);
             g.fill3DRect( rand, rand, getSize().width -2*rand, getSize().height -2*rand, true);             
             g.setColor(Color.black);            
             
             //draw symbols
             for (int i = 0; i < nst; i++){
            	 int x = (int) (faktx * (xcoord[i] - xmin));
            	 int y = (int) (fakty * (grcoord[i] - ymin));
            	 y = getSize().height - 2*rand - y;
                 Color colakt = Color.black;
            	 if (groupID[i] == 1) colakt = Color.red;
            	 else if (groupID[i] == 2) colakt = Color.green;
            	 else if (groupID[i] == 3) colakt = Color.blue;
            	 else if (groupID[i] == 4) colakt = Color.cyan;
            	 else if (groupID[i] == 5) colakt = Color.magenta;
            	 else if (groupID[i] == 6) colakt = Color.yellow;
            	 g.setColor(colakt);
            	 Nuetzlich.symbZt(g, rand + x, rand + y, symbolSize, groupID[i]);
             }
            g.setColor(Color.black);
 
             //axis labels
             g.drawString(""+ AsciiIO.round(ymin, 3), rand, getSize().height - rand);
             g.drawString(""+ AsciiIO.round(ymax, 3), rand, rand);  
             Nuetzlich.plotScale(g, (xmax - xmin), getSize().width , getSize().height, faktx, profil.getCoordinateSystem());
             g.drawString("Absolute gravity",rand,rand/2);
         }
     }//==========================================
     
//======================================================================
//Inner Class
//For Profile cross-section
//======================================================================
     class MyCanvasFa extends Canvas { 

        public MyCanvasFa() {
        }
        
        /**
         * Same scaling and drawing as the elevation plot, with y values from facoord.
         */
        public void paint(Graphics g) {
        	if (nst == 0 || profil == null) return; 
        	int rand = 30;
            double xmin = 0.;  
            double xmax = profil.getLength(); 
            double ymin = 1.e30;  
            double ymax = -1.e30;
        	
        	//limits
    		for (int i = 0; i < nst; i++){
    			ymin = Math.min(ymin, facoord[i]);
    			ymax = Math.max(ymax, facoord[i]);
    		}
    		//enlarge limits
    		xmin -= (xmax - xmin)/50.;
    		xmax += (xmax - xmin)/50.;
    		ymin -= (ymax - ymin)/50.;
    		ymax += (ymax - ymin)/50.;

    		double faktx = (getSize().width -2*rand) / (xmax - xmin);
    		double fakty = (getSize().height -2*rand) / (ymax - ymin);
    		
             // Draw Plot Area
             g.setColor(DbGrav.bgColor);
             g.fill3DRect( rand, rand, getSize().width -2*rand, getSize().height -2*rand, true);             
             g.setColor(Color.black);            
             
             //draw symbols
             for (int i = 0; i < nst; i++){
            	 int x = (int) (faktx * (xcoord[i] - xmin));
            	 int y = (int) (fakty * (facoord[i] - ymin));
            	 y = getSize().height - 2*rand - y;
                 Color colakt = Color.black;
            	 if (groupID[i] == 1) colakt = Color.red;
            	 else if (groupID[i] == 2) colakt = Color.green;
            	 else if (groupID[i] == 3) colakt = Color.blue;
            	 else if (groupID[i] == 4) colakt = Color.cyan;
            	 else if (groupID[i] == 5) colakt = Color.magenta;
            	 else if (groupID[i] == 6) colakt = Color.yellow;
            	 g.setColor(colakt);
            	 Nuetzlich.symbZt(g, rand + x, rand + y, symbolSize, groupID[i]);
             }
            g.setColor(Color.black);
 
             //axis labels
             g.drawString(""+ AsciiIO.round(ymin, 3), rand, getSize().height - rand);
             g.drawString(""+ AsciiIO.round(ymax, 3), rand, rand);  
             Nuetzlich.plotScale(g, (xmax - xmin), getSize().width , getSize().height, faktx, profil.getCoordinateSystem());
             g.drawString("Free air anomaly",rand,rand/2);
         }
     }//==========================================
     
//======================================================================
//Inner Class
//For Profile cross-section
//======================================================================
     class MyCanvasBa extends Canvas { 

        public MyCanvasBa() {
        }
        
        /**
         * Same scaling and drawing as the elevation plot, with y values from bacoord.
         */
        public void paint(Graphics g) {
        	if (nst == 0 || profil == null) return; 
        	int rand = 30;
            double xmin = 0.;  
            double xmax = profil.getLength(); 
            double ymin = 1.e30;  
            double ymax = -1.e30;
        	
        	//limits
    		for (int i = 0; i < nst; i++){
    			ymin = Math.min(ymin, bacoord[i]);
    			ymax = Math.max(ymax, bacoord[i]);
    		}
    		//enlarge limits
    		xmin -= (xmax - xmin)/50.;
    		xmax += (xmax - xmin)/50.;
    		ymin -= (ymax - ymin)/50.;
    		ymax += (ymax - ymin)/50.;

    		double faktx = (getSize().width -2*rand) / (xmax - xmin);
    		double fakty = (getSize().height -2*rand) / (ymax - ymin);
    		
             // Draw Plot Area
             g.setColor(DbGrav.bgColor);
             g.fill3DRect( rand, rand, getSize().width -2*rand, getSize().height -2*rand, true);             
             g.setColor(Color.black);            
             
             //draw symbols
             for (int i = 0; i < nst; i++){
            	 int x = (int) (faktx * (xcoord[i] - xmin));
            	 int y = (int) (fakty * (bacoord[i] - ymin));
            	 y = getSize().height - 2*rand - y;
                 Color colakt = Color.black;
            	 if (groupID[i] == 1) colakt = Color.red;
            	 else if (groupID[i] == 2) colakt = Color.green;
            	 else if (groupID[i] == 3) colakt = Color.blue;
            	 else if (groupID[i] == 4) colakt = Color.cyan;
            	 else if (groupID[i] == 5) colakt = Color.magenta;
            	 else if (groupID[i] == 6) colakt = Color.yellow;
            	 g.setColor(colakt);
            	 Nuetzlich.symbZt(g, rand + x, rand + y, symbolSize, groupID[i]);
             }
            g.setColor(Color.black);
 
             //axis labels
             g.drawString(""+ AsciiIO.round(ymin, 3), rand, getSize().height - rand);
             g.drawString(""+ AsciiIO.round(ymax, 3), rand, rand);  
             Nuetzlich.plotScale(g, (xmax - xmin), getSize().width , getSize().height, faktx, profil.getCoordinateSystem());
             g.drawString("Bouguer anomaly",rand,rand/2);
         }
     }//==========================================
     
     
     /**
      * Close does the same as closing the window: the map drops its profile first, then this frame
      * is disposed.
      */
     public void actionPerformed(ActionEvent evt) {
    	 if (evt.getActionCommand().equals("Close")) {
    		 karte.removeProfile();
    		 diesesFenster.dispose();
    	 }
    	 if (evt.getActionCommand().equals("save")) {
    	 }
     

     }
 
     /**
      * Items are matched in actionPerformed by action command; the Close item sets its command
      * explicitly.
      */
     private void buildMenuBar(Frame frame) {
         // menu File
         Menu mFile = new Menu("File");
         mFile.addSeparator();
         MenuItem mi = new MenuItem("Close") ;
         mi.setActionCommand("Close") ;
         mFile.add(mi);
         mFile.addActionListener(this);

         // menu attribute
         Menu mAttribute = new Menu("View");
         mAttribute.add(new MenuItem("Elevation"));
         
         mi = new MenuItem("Absolute gravity");
         // Each View item is disabled when the matching static check on MessStationGrav returns
         // false.
         if (!MessStationGrav.defGabs()) mi.setEnabled(false);
         mAttribute.add(mi);
         
         mi = new MenuItem("Bouguer anomaly");
         if (!MessStationGrav.defBa()) mi.setEnabled(false);
         mAttribute.add(mi);
         
         mi = new MenuItem("Free air anomaly");
         if (!MessStationGrav.defFa()) mi.setEnabled(false);
         mAttribute.add(mi);
         mAttribute.addActionListener(this);

         mBar.add(mFile);
         frame.setMenuBar(mBar);
     }
     



}
