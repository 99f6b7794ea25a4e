/*
 * Holds a two-dimensional grid, indexed [x][y], as 16-bit shorts scaled between the grid's own
 * minimum and maximum. The constructor finds zmin and zmax over non-blank cells before normalize
 * quantizes the grid. getValue undoes the scaling, and plotData draws one pixel per cell through
 * Farbe.
 */
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;

public class Grid2D {
	 private short[][] value;
     /**
      * Marker stored for blank cells; normalized values map into -32000..32000, so it never
      * collides with data.
      */
     private short   zblanks = -32001;
     private float   xmin, xmax;
     private float   ymin, ymax;
     private float   zblank;
     private float   zmin = 1e30f, zmax = -1e30f;
     private String type;
     private short coordinateSystem = 0;
     
     
Grid2D(float[][] grid, float xLL, float xUR, float yLL, float yUR, float zBlankValue, String type)
{
     this.xmin = xLL;
     this.xmax = xUR;
     this.ymin = yLL;
     this.ymax = yUR;
     this.zblank = zBlankValue;
     this.type = type;
     
     for (int j = 0; j < grid[0].length; j++)
	      for (int i = 0; i < grid.length; i++)
	           if (grid[i][j] != zBlankValue)
	           { zmin = Math.min(zmin, grid[i][j]);
	             zmax = Math.max(zmax, grid[i][j]);
	           }
	  
	  
	  normalize(grid);
 }
 
private void normalize (float[][] grid)
{
        
        value = new short[grid.length][grid[0].length]; 
        
        for (int iy = 0; iy < grid[0].length; iy++)
	           for (int ix = 0; ix < grid.length; ix++)
	           if (grid[ix][iy] != zblank)
	             {
	               grid[ix][iy] = (grid[ix][iy] - zmin)/ (zmax -zmin);
	               // Example: zmin 100, zmax 300 and value 250 give 0.75 and then 16000; getValue
	               // turns 16000 back into 250. The normalized value is also written into the
	               // caller's array.
	               value[ix][iy] = (short) ((grid[ix][iy] - 0.5) * 64000);
	            }
	           else value[ix][iy] = zblanks;
	           grid = null;
}

// Blank cells yield -32000.
public double getValue (int i, int j)
{
	if (value[i][j] == zblanks) return -32000;
	double vv;
      vv = 0.5 + value[i][j] / 64000d;
      vv = vv * (zmax - zmin) + zmin;
      return vv;
}

public short getCoordinateSystem()
 {
   return coordinateSystem;
 }
 
public void setCoordinateSystem(short i)
 {
   coordinateSystem = i;
 }

public double getXmin()
{
       return xmin;
}

public double getYmin()
{
       return ymin;
}

public double getXmax()
{
       return xmax;
}

public double getYmax()
{
       return ymax;
}

public int getNx()
{
       return value.length;
}
public int getNy()
{
       return value[0].length;
}
public double getDx()
{
       // Spacing uses nx - 1 intervals: xmin 0, xmax 100 and 11 columns give 10.
       return (xmax - xmin) / (getNx() - 1);
}
public double getDy()
{
       return (ymax - ymin) / (getNy() - 1);
}

public Image plotData(Frame frame, int gray)
{
	double light = 0.5;
	
	Image image = frame.createImage(getNx(), getNy());
	Graphics g = image.getGraphics();
	
	double zwert;
	
	short colorScale = 0;
    if (type.equals("Topography"))
         colorScale = 1;

	for (int iy = 0; iy <getNy(); iy++)
	    for (int ix = 0; ix < getNx(); ix++)
	         { zwert = getValue(ix,iy);
	           // Blank cells are not drawn and keep the image's initial content; type Topography
	           // switches to the stepped bands.
	           if (zwert != -32000)
	           {
                 g.setColor(Farbe.farbe(zwert,light,zmin,zmax, colorScale));
	            g.fillRect(ix,iy,1,1);
	           }
	          } 
	g.dispose();
	return image;
}


}
