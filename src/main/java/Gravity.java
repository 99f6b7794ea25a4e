/**
 * Computes the gravity effect at a station of one rectangular prism. Its horizontal half-widths
 * come from dlam and dphi, and its vertical span lies between the station height, the prism top
 * and a reference level. For each of three rotations of the axes, it sums closed-form logarithm
 * and arctangent terms over the eight corners. It then weights the three results by x, y, z and
 * the radius 6371 + hStat, signs the sum with vz and scales it by 6.67.
 */
public class Gravity {
	
  public static double quader (double hStat, double hQuader,
            double hBezugsniveau, double x, double y, double z,
            double dlam, double dphi, double ym, boolean spaerisch) 
  {
    
    double abs1, abs2, abs3;
    double z1, z2, gravity;
    double yr, xr, r;
    int k, i, vz;
    double x1, x1q, x2, x2q, y1, y1q, y2, y2q,
      z1q, z2q,                      
      d1, d1q, d2, d2q, d3, d3q, d4, d4q, d5, d5q, d6, d6q,
      xx1, xx2, yy1, yy2, zet1, zet2,
      b111, b112, b121, b122, b211, b212, b221, b222,
      ar21, ar22, ar23, ar24, ar11, ar12, ar13, ar14;
    
    double[] delta = new double[3];
    abs1 = hStat - hBezugsniveau;
    abs2 = hQuader - hStat;
    abs3 = hQuader - hBezugsniveau;
    r = 6371 + hStat;
    gravity = 0;
    
    
    
    
    // abs1, abs2 and abs3 place the station over the reference level, the prism top over the
    // station and the top over the reference. The four cases cover every ordering, so the warning
    // branch is reached only when an input is NaN.
    if (abs1 >= 0 && abs3 >= 0)
      
    { z1 = z - abs1; z2 = z + abs2;
      vz = +1;
    }
    else if (abs1 >= 0 && abs3 < 0)  
    { z1 = z + abs2; z2 = z - abs1;
      vz = -1;
    }
    else if (abs1 < 0 && abs2 >= 0)
    { z1 = z; z2 = z+abs2; vz = +1;
    }
    else if (abs1 < 0 && abs2 < 0)
    
    { z1 = z + abs2; z2 = z; vz = -1;
    }
    
    else
    {  DbGrav.warnung("Unbekanntes Problem zu Beginn von Quader!");
    return 0;
    }
     
    if (spaerisch)
    { xr = (r * dphi) / 2; yr = (r * dlam * Math.sin(ym)) / 2; }
    else
    { xr = dphi / 2; yr = dlam / 2; }
    for(k = 0; k < 2; k++)
    {

      
      x1 = x - xr; x2 = x + xr;
      y1 = y - yr; y2 = y + yr;
    
      d1 = x1; d2 = x2; d3 = y1; d4 = y2; d5 = z1; d6 = z2;
      x1q = x1 * x1; x2q = x2 * x2; y1q = y1 * y1; y2q = y2 * y2;
      z1q = z1 * z1; z2q = z2 * z2;
      d1q = x1q; d2q = x2q; d3q = y1q; d4q = y2q; d5q = z1q; d6q = z2q;
      // Each pass rotates the saved bounds: i 0 uses x, y, z as given; i 1 puts the y bounds in x,
      // z in y and x in z; i 2 puts z in x, x in y and y in z.
      for (i = 0; i < 3; i++)
      { if (i == 1)
        { x1 = d3; x1q = d3q; x2 = d4; x2q = d4q;
            y1 = d5; y1q = d5q; y2 = d6; y2q = d6q;
            z1 = d1; z1q = d1q; z2 = d2; z2q = d2q; 
        } 
        else if (i == 2)
        { x1 = d5; x1q = d5q; x2 = d6; x2q = d6q;
          y1 = d1; y1q = d1q; y2 = d2; y2q = d2q;
          z1 = d3; z1q = d3q; z2 = d4; z2q = d4q;  
        }  
        b111 = Math.sqrt(x1q + y1q + z1q);
        b112 = Math.sqrt(x1q + y1q + z2q);
        b121 = Math.sqrt(x1q + y2q + z1q);
        b122 = Math.sqrt(x1q + y2q + z2q);
        b211 = Math.sqrt(x2q + y1q + z1q);
        b212 = Math.sqrt(x2q + y1q + z2q);
        b221 = Math.sqrt(x2q + y2q + z1q);
        b222 = Math.sqrt(x2q + y2q + z2q);
        
        xx2 = Math.log(((y2+b222)*(y1+b211))/((y2+b221)*(y1+b212)));
        xx1 = Math.log(((y2+b121)*(y1+b112))/((y2+b122)*(y1+b111)));
        yy2 = Math.log(((x2+b222)*(x1+b121))/((x2+b221)*(x1+b122)));
        yy1 = Math.log(((x2+b211)*(x1+b112))/((x2+b212)*(x1+b111)));  
        
        zet2 = 0; zet1 = 0;
        // A zero face height skips its arctangent terms, whose divisors would be zero; the term is
        // z times their sum, so it is zero anyway.
        if (z2 != 0)
          { ar21 = Math.atan((x2q+z2q+x2*b212)/(y1*z2));
            ar22 = Math.atan((x1q+z2q+x1*b122)/(y2*z2));
            ar23 = Math.atan((x2q+z2q+x2*b222)/(y2*z2));
            ar24 = Math.atan((x1q+z2q+x1*b112)/(y1*z2));
            zet2 = z2*(ar21+ar22-ar23-ar24);
          }
        if (z1 != 0)
          {  ar11 = Math.atan((x2q+z1q+x2*b221)/(y2*z1));
             ar12 = Math.atan((x1q+z1q+x1*b111)/(y1*z1));
             ar13 = Math.atan((x2q+z1q+x2*b211)/(y1*z1));
             ar14 = Math.atan((x1q+z1q+x1*b121)/(y2*z1));
             zet1 = z1*(ar11+ar12-ar13-ar14);
          }
        delta[i] = -(x2*xx2+x1*xx1+y2*yy2+y1*yy1+zet2+zet1);
      }

     
      gravity = gravity + vz * (-(x/r) * delta[1] - (y/r) * delta[2] + (1-z/r) * delta[0]);  
      // Setting k to 1 ends the loop. Only when the station lies below the reference level does a
      // second pass run, with vz -1 over the slab from z to z + |abs1|.
      if (abs1 >=0 || k ==1) k = 1;
      else { z1 = z; z2 = z + (-abs1); vz = -1; }
    }
    
    return (gravity * 6.67);
    
  }
}
