import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

/**
 *AsciiIO: This class reads and writes grid and station files
 */

class AsciiIO {

    /**
     * def and defd mark blank float and double values; deft fills missing station fields.
     */
    static float def = -9999.E17f;
    static double defd = -9999.E17;
    static String deft = "-0.9999e21";
    static float zblank = -9999.E17f;
    static TextDialog tl;
    static String directoryName = "";

    /**
     * Round a double floating point number to nk decimal places
     *
     * @param value a double value
     * @param nk    number of decimal places
     */
    public static double round(double value, int nk) {
        // The blank marker defd is returned unrounded.
        if (value == defd) return value; //blank value
        // Math.round gives a long that is cast to int, so value·10^nk must fit an int. Example:
        // round(3.14159, 2) scales to 314.159, rounds to 314 and returns 3.14.
        double sc1 = (int) Math.round(value * Math.pow(10., nk));
        return sc1 / Math.pow(10., nk);
    }


    /**
     * Reads a grid in xyz or Surfer format and stores it in a grid data object
     *
     * @param frame    main window
     * @param fileName input file name is stored in the array fileName[0]
     * @param type     type of the grid: "DEM", "residual gravity",...
     * @return grid data object
     */

    public static Grid2D liesGrid(Frame frame, String[] fileName, String type) {

        RandomAccessFile fileI = null;
        String s;
        boolean xyzFormat = true;
        Grid2D grid = null;

//  open dialog for input file

        if (fileName[0].length() == 0) { //no file name already known
            // fileName[0] is in and out. An empty name opens a dialog, and the chosen path is
            // written back for the caller.
            FileDialog fdialog = new FileDialog(frame, "Input File", FileDialog.LOAD);
            fdialog.setFilenameFilter(new FilenameFilter() {
                public boolean accept(File f, String s) {
                    return s.endsWith(".grd") || s.endsWith(".xyz");
                }
            });
            if (directoryName.length() > 0) fdialog.setDirectory(directoryName);
            fdialog.show();
            if (fdialog.getDirectory() == null || fdialog.getFile() == null) return null;
            fileName[0] = fdialog.getDirectory() + fdialog.getFile();
            // directoryName is shared by every dialog in this class, so each one opens in the last
            // directory chosen.
            directoryName = fdialog.getDirectory();
            fdialog.dispose();
        }
        int numLines;
        try {
            fileI = new RandomAccessFile(fileName[0], "r");   //open input file
            numLines = 0;
        } catch (Exception e) {
            DbGrav.warnung("Error opening input file ");
            return null;
        }

//   read input file according to its format

        try {

            frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            long file_Pointer = 0, file_Length = fileI.length();
            int ersteZeile = 0;

//   determine file format (Surfer or xyz)

            boolean lastLineIsComment = false;
            while (file_Pointer < file_Length) {
                s = fileI.readLine().trim();                           //read record
                file_Pointer = fileI.getFilePointer();
                StringTokenizer tok = new StringTokenizer(s);

                if (s.length() > 0) {

                    // DSAA anywhere in a line selects Surfer format, as does a data line whose
                    // token count differs from the first data line.
                    if (s.indexOf("DSAA") > -1) {
                        xyzFormat = false;    //Surfer format
                        break;
                    }

                    else if (!s.startsWith("C") && !s.startsWith("c")) {          //no comment line
                        if (lastLineIsComment && tok.countTokens() == 2) {
                            lastLineIsComment = false;
                            continue;
                        }
                        if (ersteZeile == 0) ersteZeile = tok.countTokens();
                        else if (tok.countTokens() != ersteZeile) {
                            xyzFormat = false;  //  not enough values in line for xyz
                            break;
                        }
                        // numLines sizes the station arrays in gridXyz. It counts non-empty,
                        // non-comment lines up to the point of detection.
                        numLines++;

                    } else lastLineIsComment = true;
                }
            }

//   now read file

            fileI.seek(0);
        } catch (Exception e) {
            DbGrav.warnung("Error reading input file");
            try {fileI.close();} catch (Exception e2) {}
            frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return null;
        }

//   call special input process for the two formats

        if (xyzFormat) grid = gridXyz(fileI, numLines, type);
        else grid = gridSurfer(fileI, type);
        // The coordinate system is asked for only after a grid was read.
        if (grid != null) {
            tl = new TextDialog(frame);
            grid.setCoordinateSystem(tl.getSelectedCoordSystem());
        }

//  close file

        try {
            fileI.close();
        } catch (Exception e) {
            DbGrav.warnung("Error closing input file ");
        }

        frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        return grid;
    }


    /**
     * Reads data records (=stations) in xyz format
     *
     * @param fileI    input file
     * @param numLines number of values in input file
     * @param type     type of the grid: "DEM", "residual gravity",...
     * @return grid data object
     */
    public static Grid2D gridXyz(RandomAccessFile fileI, int numLines, String type) {

        int nx = 0, ny = 0, ix, jy;
        float[][] gridValues = null;
        float[] x = new float[numLines];
        float[] y = new float[numLines];
        float[] z = new float[numLines];
        float dx = 1.e30f, dy = 1.e30f, xmin = 1.e30f, xmax = -1.e30f, ymin = 1.e30f, ymax = -1.e30f;
        int numStat = 0;
        int zeilenNummer = 0;

        try {
            long file_Pointer = 0, file_Length = fileI.length();

            while (file_Pointer < file_Length) {
                String s = fileI.readLine();
                file_Pointer = fileI.getFilePointer();
                zeilenNummer++;
                s = s.replace(',', ' ');          //delete commas
                StringTokenizer tok = new StringTokenizer(s);
                if (s.length() > 0 && s.charAt(0) != 'C' && s.charAt(0) != 'c') {       //no comment line

                    // Only lines with exactly three tokens become stations; others are skipped
                    // without a warning.
                    if (tok.countTokens() == 3) {    // three values in line
                        s = tok.nextToken();
                        x[numStat] = (float) readValue(s, zeilenNummer, defd);
                        s = tok.nextToken();
                        y[numStat] = (float) readValue(s, zeilenNummer, defd);
                        s = tok.nextToken();
                        z[numStat] = (float) readValue(s, zeilenNummer, defd);
                        xmin = Math.min(xmin, x[numStat]);
                        xmax = Math.max(xmax, x[numStat]);
                        ymin = Math.min(ymin, y[numStat]);
                        ymax = Math.max(ymax, y[numStat]);
                        numStat++;
                    }
                }
            }

        } catch (Exception e) {
            // A read error ends the loop, but the stations read so far still form the grid.
            DbGrav.warnung("Error reading input file, record " + zeilenNummer);
        } finally {
            try {
                fileI.close();
            } catch (Exception e) {
                DbGrav.warnung("Error closing input file ");
            }
        }

//   stepsizes for x and y coordinates are determined from the smallest distances between station points

        for (int i = 1; i < numStat; i++) {
            // Step sizes are the smallest nonzero difference between consecutive records, so
            // records must come in lattice order. Example: x = 0, 10, 20, 0, 10, 20 gives dx = 10.
            if (x[i] - x[i - 1] != 0) dx = Math.min(Math.abs(x[i] - x[i - 1]), dx);
            if (y[i] - y[i - 1] != 0) dy = Math.min(Math.abs(y[i] - y[i - 1]), dy);
        }

        // If xmin < xmax, some consecutive pair differs in x, so dx has left its 1e30 start value;
        // the same holds for y. A single point or a single line of stations returns null.
        if (xmin >= xmax || ymin >= ymax) return null; // single point
        // Example: xmin 0, xmax 20, dx 10 gives nx = 1 + 2 = 3.
        nx = 1 + Math.round((xmax - xmin) / dx);    //number of grid columns
        ny = 1 + Math.round((ymax - ymin) / dy);    // number of grid rows

        if (nx <= 0 || ny <= 0) return null;

//   assignment of grid values to x,y coordinates of stations

        try {
            gridValues = new float[nx][ny];   //allocate field for grid values
        } catch (Error e) {
            DbGrav.warnung(" Program out of memory, sorry.");
            return null;
        }

        // Nodes without a station keep zblank, which a previously read Surfer ZS line may have
        // changed.
        for (int j = 0; j < ny; j++)
            for (int i = 0; i < nx; i++)
                gridValues[i][j] = zblank;   //preset grid with "undefined"

        for (int i = 0; i < numStat; i++) {
            // Each station goes to its nearest node. A later station on the same node overwrites
            // an earlier one.
            ix = (int) Math.round((x[i] - xmin) / dx);
            jy = (int) Math.round((y[i] - ymin) / dy);
            gridValues[ix][jy] = z[i];
        }

        x = null;   //release memory
        y = null;
        z = null;

        return new Grid2D(gridValues, xmin, xmax, ymin, ymax, zblank, type);  //read ok
    }


    /**
     * Reads data records (=stations) in Surfer DSAA format
     *
     * @param fileI set after opening by calling program
     * @param type     type of the grid: "DEM", "residual gravity",...
     * @return grid data object
     */
    public static Grid2D gridSurfer(RandomAccessFile fileI, String type) {

        int nx = 0, ny = 0, ix, iy;
        float[][] gridValues = null;
        float xmin = 0, xmax = 0, ymin = 0, ymax = 0;

        try {


            long file_Pointer = 0, file_Length = fileI.length();

            int zeilennummer = 0;
            int nc = 0;
            String s;

//  read header

			do {
				// Lines starting with C or c, or holding DSAA, are counted in nc so warnings give
				// file line numbers. The loop leaves s holding the first header line (nx ny). An
				// empty line here makes charAt throw, and the outer catch then returns null.
				s = fileI.readLine().trim();                          // read record
				file_Pointer = fileI.getFilePointer();
				if (!(s.charAt(0) == 'C' || s.charAt(0) == 'c' || s.indexOf("DSAA") >= 0))
					break;            // not a comment
				nc++;
			} while (file_Pointer < file_Length);

			for (int iz = 0; iz < 3; iz++) {
				zeilennummer++;
				s = s.replace(',', ' ');                 // delete commas
				StringTokenizer tok = new StringTokenizer(s);

				if (zeilennummer == 1) {
					s = tok.nextToken();
					nx = (int) readValue(s, zeilennummer + nc, def);          // number of grid columns
					s = tok.nextToken();
					ny = (int) readValue(s, zeilennummer + nc, def);          // number of grid rows
				} else if (zeilennummer == 2) {
					s = tok.nextToken();
					xmin = (float) readValue(s, zeilennummer + nc, defd);     // minimum x
					s = tok.nextToken();
					xmax = (float) readValue(s, zeilennummer + nc, defd);     // maximum x
				} else if (zeilennummer == 3) {
					s = tok.nextToken();
					ymin = (float) readValue(s, zeilennummer + nc, defd);    // minimum y
					s = tok.nextToken();
					ymax = (float) readValue(s, zeilennummer + nc, defd);   // maximum y
				}

				// Only the first two passes read ahead. On the third pass the y range line is
				// already in s, so no data line is used up here.
				if (zeilennummer < 3) {
					s = fileI.readLine().trim();                          // read next header line
					file_Pointer = fileI.getFilePointer();
				}
			}

            // A zero count returns null. A negative count makes the allocation below throw, and
            // the outer catch returns null because gridValues is still unset.
            if (nx == 0 || ny == 0) return null;

//  read grid

            try {
                gridValues = new float[nx][ny];
            } catch (Error e) {
                DbGrav.warnung(" Program out of memory, sorry.");
                return null;
            }
            ix = 0;
            iy = 0;
            while (file_Pointer < file_Length) {
                s = fileI.readLine().trim();
                zeilennummer++;
                s = s.replace(',', ' ');
                StringTokenizer tok = new StringTokenizer(s);

                // The header loop stops after reading the y range line, so the first line read
                // here has counter 4. That line holds the z range and is skipped; grid values
                // start at counter 5.
                if (zeilennummer > 4)                  //skip the line with the z range
                    while (tok.hasMoreTokens()) {    // next grid value
                        s = tok.nextToken();
                        // Nodes fill x first (ix), then rows (iy) from 0 upward. Values past the
                        // last node index beyond the array; the outer catch then still returns the
                        // filled grid.
                        gridValues[ix][iy] = (float) readValue(s, zeilennummer + nc, defd);
                        // Surfer marks blank nodes with 1.70141e38; they are stored as def.
                        if (gridValues[ix][iy] == (float) 1.70141e38)
                            gridValues[ix][iy] = def;            // blank grid values
                        if (ix < nx - 1) ix++;    //next grid point
                        else {
                            ix = 0;
                            iy++;     // next row
                        }
                    }
                file_Pointer = fileI.getFilePointer();
                // Stop as soon as nx·ny values are read, so the next line is the ZS line read
                // below.
                if (ix == 0 && iy == ny) break;
            }

            // A short file only warns. The grid is still returned, and unfilled nodes keep 0.
            if (ix != 0 || iy != ny) {
                DbGrav.warnung("Not enough values in file! " + ix + " " + iy);
            }

            try {
                // With no further line, readLine returns null and the exception is ignored. The
                // grid is still returned with the current zblank.
                s = fileI.readLine().trim();   //read blank grid value from line "ZS= ..."
                if (s.indexOf("ZS") >= 0) {
                    s = s.replace('Z', ' ');
                    s = s.replace('S', ' ');
                    s = s.replace('=', ' ');
                    // zblank is static, so this value stays the blank for later reads, xyz files
                    // included.
                    zblank = (float) readValue(s, zeilennummer + nc, defd);
                }
            } catch (Exception e) { //continue
            }
        } catch (Exception e) {  //continue with what was read
            DbGrav.warnung("Error reading input file");
        }
        if (gridValues != null)
            return new Grid2D(gridValues, xmin, xmax, ymin, ymax, zblank, type);  //read ok
        else return null;
    }


    /**
     * Reads a numeric value from a string
     *
     * @param s   string
     * @param def default value
     * @return value
     */
    public static double readValue(String s, int record, double def) {
        double value = def;
        boolean fehler = false;
        try {
            // Double parsing accepts exponent notation and also "NaN" and "Infinity".
            value = Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            fehler = true;
        }
        // On a parse failure def is returned and the string is reported. record is used only in
        // the message.
        if (value == def && fehler) {
            DbGrav.warnung("Error reading record " + record);
            DbGrav.warnung("String: " + s);
        }
        return value;
    }

    /**
     * Reads values of date from a string
     *
     * @param s   string for separation into year, month and day
     * @param def default value to return in case of reading error
     * @return array of read values
     */
    public static int[] readDatum(String s, double def) {

        // Dots, dashes and slashes all separate fields. Fewer than three fields makes nextToken
        // throw.
        int datum[] = new int[3];
        s = s.replace('.', ' ');
        s = s.replace('-', ' ');
        s = s.replace('/', ' ');
        StringTokenizer tok = new StringTokenizer(s);

        datum[0] = (int) readValue(tok.nextToken(), 0, def);
        datum[1] = (int) readValue(tok.nextToken(), 0, def);
        datum[2] = (int) readValue(tok.nextToken(), 0, def);

        // A year-first date is swapped to day, month, year: "2003-05-17" gives {17, 5, 2003}. A
        // last field below 10 gets 2000 added: "1.2.09" gives {1, 2, 2009}, while "1.2.95" keeps
        // 95.
        if (datum[0] > 1900) {
            int yearhelp = datum[0];
            datum[0] = datum[2];
            datum[2] = yearhelp;
        } else if (datum[2] < 10) datum[2] += 2000;
        return datum;
    }

    /**
     * Writes a grid in Surfer-DSAA format
     *
     * @param frame    main frame
     * @param filename output file name
     * @param grids    short array of grid values
     * @param zblanks  grid value meaning blanking
     * @param zblankd  Surfer value meaning blanking
     */
    public static void outGrid(Frame frame, String filename, short grids[][], short zblanks, double zblankd, double minValue, double maxValue) {

        RandomAccessFile fileO = null;
        // Size from the array, range from its indices: the shorts carry no coordinates.
        int nx = grids.length, ny = grids[0].length, ix, iy, izae = 0;
        double xmin = 0, xmax = nx - 1, ymin = 0, ymax = ny - 1, wert, deltaValue;

//  open dialog for output file

        if (filename.length() < 1) {
            FileDialog fdialog = new FileDialog(frame, "Output File", FileDialog.SAVE);
            fdialog.setFilenameFilter(new FilenameFilter() {
                public boolean accept(File f, String s) {
                    return s.endsWith(".grd");
                }
            });
            if (directoryName.length() > 0) fdialog.setDirectory(directoryName);
            fdialog.show();
            if (fdialog.getDirectory() == null || fdialog.getFile() == null) return;
            filename = fdialog.getDirectory() + fdialog.getFile();
            directoryName = fdialog.getDirectory();
            fdialog.dispose();
        }

        try {
            // "rw" writes from the start; setLength(0) drops what an older, longer file held.
            fileO = new RandomAccessFile(filename, "rw");   //open output file
            fileO.setLength(0);
        } catch (Exception e) {
            DbGrav.warnung("Error opening ouput file ");
            return;
        }

        writeValue(fileO, "DSAA\n");
        writeValue(fileO, " " + nx + " " + ny + "\n");
        writeValue(fileO, " " + xmin + " " + xmax + "\n");
        writeValue(fileO, " " + ymin + " " + ymax + "\n");

        writeValue(fileO, " " + minValue + " " + maxValue + "\n");

//  interpolate values according to data range

        deltaValue = maxValue - minValue;
        // Rows are written from the highest y index down to 0.
        for (iy = ny - 1; iy > -1; iy--) {
            for (ix = 0; ix < nx; ix++) {
                if (grids[ix][iy] != zblanks) {
                    // Shorts map linearly onto the data range: 0 gives the middle, -32000 gives
                    // minValue and 32000 gives maxValue.
                    wert = 0.5 + grids[ix][iy] / 64000.;
                    wert = wert * deltaValue + minValue;
                } else {
                    wert = zblankd;
                }

                writeValue(fileO, " " + wert);               //write value

                // A line break follows every fourth value and every row end, so a row whose length
                // is a multiple of four is followed by an empty line.
                if (izae++ == 3) {
                    writeValue(fileO, "\n");
                    izae = 0;
                }  //write four grid values per line
            }
            writeValue(fileO, "\n");
            izae = 0;
        }

        // zblankd equal to defd means no ZS line is written.
        if (zblankd != defd) writeValue(fileO, "ZS= " + zblankd + "\n"); //write blanking value
        try {
            fileO.close();
        } catch (Exception e) {
            DbGrav.warnung("Error closing output file ");
        }
    }

    /**
     * Writes a string into a record
     *
     * @param datei RandomAccessFile for writing
     * @param s     string
     */
    public static void writeValue(RandomAccessFile datei, String s) {
        try {
            // writeBytes keeps only the low byte of each char.
            datei.writeBytes(s);
        } catch (Exception e) {
            // Errors are reported and swallowed, so callers keep writing.
            DbGrav.warnung("Error writing data. ");
        }
    }


    /**
     * Reads values from station files in ASCII format.
     *
     * @param frame main window
     * @param filen input file name is stored in this array
     * @return String values stored in String[][]
     */

    public static String[][] liesStationen(Frame frame, String[] filen, boolean warnNumberOfTokens, String titel) {

        RandomAccessFile fileI = null;
        String s;
        String[][] werte = new String[0][0];
        int zeilenNummer = 0, numstat = 0, ntokens = 0, numLines;
        boolean comments, alreadyAsked;

//   open input file

        FileDialog fdialog = new FileDialog(frame, titel, FileDialog.LOAD);
        fdialog.setFilenameFilter(new FilenameFilter() {
            public boolean accept(File f, String s) {
                // Without a dot, any name ending in "dat" matches.
                return s.endsWith("dat");
            }
        });
        if (directoryName.length() > 0) fdialog.setDirectory(directoryName);
        fdialog.show();
        if (fdialog.getDirectory() == null || fdialog.getFile() == null) return werte;
        String filename = fdialog.getDirectory() + fdialog.getFile();
        directoryName = fdialog.getDirectory();
        fdialog.dispose();
        filen[0] = filename;

        try {
            fileI = new RandomAccessFile(filename, "r");   //open input file
            comments = false;
            alreadyAsked = false;
            numLines = 0;
        } catch (Exception e) {
            DbGrav.warnung("Error opening input file ");
            return werte;
        }

//  read input file

        try {
            frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            long file_Pointer = 0, file_Length = fileI.length();

            while (file_Pointer < file_Length) {
                s = fileI.readLine();
                file_Pointer = fileI.getFilePointer();
                s = s.replace(',', ' ');          //delete commas

//  remove blanks around "/"

                String st[] = s.split("/");
                if (st.length > 1) {
                    st[0] = st[0].trim();
                    st[1] = st[1].trim();
                    s = st[0] + "/" + st[1];
                }

//  remove blanks around "Hcorr"

                st = s.split("Hcorr");
                if (st.length > 1) {
                    st[0] = st[0].trim();
                    st[1] = st[1].trim();
                    s = st[0] + "Hcorr" + st[1];
                }

                StringTokenizer tok = new StringTokenizer(s);   //parse string

                if (tok.countTokens() > 0) {

                    // The question is asked once, at the first line starting with C or c. Earlier
                    // lines do not start with C, so both passes treat them alike.
                    if ((s.charAt(0) == 'C' || s.charAt(0) == 'c') && !alreadyAsked) {
                        comments = TextDialog.confirm(frame, "Consider lines starting with C to be comment lines?");
                        alreadyAsked = true;
                    }
                    if (comments) {
                        // This count must match the lines the second pass stores, because it sizes
                        // werte. Lines with fewer than three tokens are never stored.
                        if (s.charAt(0) != 'C' && s.charAt(0) != 'c' && tok.countTokens() > 2) numLines++;
                    } else {
                        if (tok.countTokens() > 2) numLines++;
                    }
                }
            }
            fileI.seek(0);

        } catch (Exception e) {
            DbGrav.warnung("Error reading input file");
        } catch (Error e) {
            DbGrav.warnung("Program out of memory, sorry.");
        }

        try {

            frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            long file_Pointer = 0, file_Length = fileI.length();

            while (file_Pointer < file_Length) {
                s = fileI.readLine();
                file_Pointer = fileI.getFilePointer();
                zeilenNummer++;
                s = s.replace(',', ' ');          //delete commas
                String st[] = s.split("/");
                if (st.length > 1) {
                    st[0] = st[0].trim();
                    st[1] = st[1].trim();
                    s = st[0] + "/" + st[1];
                }
                st = s.split("Hcorr");
                if (st.length > 1) {
                    st[0] = st[0].trim();
                    st[1] = st[1].trim();
                    s = st[0] + "Hcorr" + st[1];
                }

                StringTokenizer tok = new StringTokenizer(s);

                if (tok.countTokens() > 0) {

                    // Token counts are compared with the first stored line.
                    if (numstat > 0) {
                        if (tok.countTokens() < ntokens) {
                            if (warnNumberOfTokens)
                                DbGrav.warnung("Warning: Not enough values in line " + zeilenNummer);
                        }
                        else if (tok.countTokens() > ntokens) {
                            if (warnNumberOfTokens)
                                DbGrav.warnung("Warning: Too many values in line " + zeilenNummer);
                        }
                    }

                    boolean read = false;
                    if (comments) {
                        if (s.charAt(0) != 'C' && s.charAt(0) != 'c' && tok.countTokens() > 2) read = true;
                    } else {
                        if (tok.countTokens() > 2) read = true;
                    }

                    if (read)          //no comment line
                    {
                        if (numstat < 1) {              //allocate memory in first pass

                            // The first stored line fixes the row width. Extra tokens are dropped;
                            // missing ones hold deft when warnNumberOfTokens is set and null
                            // otherwise.
                            ntokens = tok.countTokens(); //number of values in first data line
                            werte = new String[numLines][ntokens];  //allocate field
                        }

                        int takt = tok.countTokens();
                        if (warnNumberOfTokens)
                            for (int k = 0; k < ntokens; k++) {

                                werte[numstat][k] = deft;
                            }

                        for (int k = 0; k < Math.min(ntokens, takt); k++) {
                            s = tok.nextToken();
                            werte[numstat][k] = s;
                        }

                        numstat++;
                    }
                }
            }

        } catch (Exception e) {
            DbGrav.warnung("Error reading input file" + e);
            return werte;
        } catch (Error e) {
            DbGrav.warnung("Program out of memory, sorry.");
            werte = null;
        } finally {
            try {
                fileI.close();
            } catch (Exception e) {
                DbGrav.warnung("Error closing input file ");
            }

            frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        return werte;
    }

    /**
     * Writes string array into a file
     *
     * @param frame main window
     * @param werte String array of values to write to file
     */

    public static void writeStations(Frame frame, String[] werte) {

        RandomAccessFile fileO = null;


//  open dialog for output file

        FileDialog fdialog = new FileDialog(frame, "Output File", FileDialog.SAVE);
        fdialog.setFilenameFilter(new FilenameFilter() {
            public boolean accept(File f, String s) {
                return s.endsWith(".txt");
            }
        });
        if (directoryName.length() > 0) fdialog.setDirectory(directoryName);
        fdialog.show();
        if (fdialog.getDirectory() == null || fdialog.getFile() == null) return;
        String filename = fdialog.getDirectory() + fdialog.getFile();
        directoryName = fdialog.getDirectory();
        fdialog.dispose();

        try {
            fileO = new RandomAccessFile(filename, "rw");   //open output file
            fileO.setLength(0);

            // Each element becomes one line.
            for (int i = 0; i < werte.length; i++) {
                writeValue(fileO, werte[i]);                 //write record
                writeValue(fileO, "\n");
            }
        } catch (Exception e) {
            DbGrav.warnung("Error opening ouput file ");
        } finally {
            try {
                fileO.close();
            } catch (Exception e) {
                DbGrav.warnung("Error closing input file ");
            }
        }
    }

    /**
     * Writes a string into a file
     *
     * @param frame main window
     * @param werte string to write to file
     */

    public static void writeStations(Frame frame, String werte) {

        RandomAccessFile fileO = null;


//  open dialog for output file

        FileDialog fdialog = new FileDialog(frame, "Output File", FileDialog.SAVE);
        fdialog.setFilenameFilter(new FilenameFilter() {
            public boolean accept(File f, String s) {
                return s.endsWith(".txt");
            }
        });
        if (directoryName.length() > 0) fdialog.setDirectory(directoryName);
        fdialog.show();
        if (fdialog.getDirectory() == null || fdialog.getFile() == null) return;
        String filename = fdialog.getDirectory() + fdialog.getFile();
        directoryName = fdialog.getDirectory();
        fdialog.dispose();

        try {
            fileO = new RandomAccessFile(filename, "rw");   //open output file
            fileO.setLength(0);
            // The string is written as is, with no line break added.
            writeValue(fileO, werte);               //write record
        } catch (Exception e) {
            DbGrav.warnung("Error writing data.");
        } finally {
            try {
                fileO.close();
            } catch (Exception e) {
                DbGrav.warnung("Error closing input file ");
            }
        }
    }
}
