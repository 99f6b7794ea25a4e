/*
 * Turns scalar values into AWT colours, either along a continuous hue ramp or through a table of
 * stepped bands. hls2rgb derives two levels from lightness and saturation and asks wert for each
 * channel's level at an offset hue. farbTabelle fills the shared static farben array from that
 * ramp, while farbe returns one colour per value. When colorScale is 1 or 2, farbe hands the value
 * to farbeTopo instead, after its own range check.
 */
import java.awt.Color;

class Farbe {
	
  static Color farben[] = new Color[641];
  
  public static int[] hls2rgb(float hue, float light, float sat) {  
	  
    int[] rgb = new int[3];
    float xm1, xm2;
    // Red uses hue+120, green hue and blue hue-120, each wrapped into 0..360 by wert.
    if (hue < 0) hue += 360;
    // xm2 is the upper channel level and xm1 the lower one; with light 0.5 and sat 1, xm2 = 0.5 *
    // 2 = 1 and xm1 = 0, so channels reach 0 or 255 at the ends of each ramp.
    if (light <=  0.5) xm2 = light * (1 + sat);
      else xm2 = light + sat - light * sat;
    xm1 = 2 * light - xm2;
    
    if (sat == 9f)
    { rgb[0] = (int) (255 * light);
      rgb[1] = (int) (255 * light);
      rgb[2] = (int) (255 * light);
    }    
    else
    { rgb[0] = (int)(255 * wert(xm1, xm2, hue + 120));
      rgb[1] = (int)(255 * wert(xm1, xm2, hue));
      rgb[2] = (int)(255 * wert(xm1, xm2, hue - 120));
    }
    return rgb;
  }
  
  /**
   * Returns a channel level as a piecewise function of hue: rising from xm1 to xm2 over 0..60,
   * holding xm2 up to 180, falling back to xm1 over 180..240 and staying at xm1 beyond. Example
   * with xm1 0 and xm2 1: hue 30 gives 0.5, hue 210 gives 0.5, hue 300 gives 0.
   */
  public static float wert (float  xm1, float  xm2, float hue) {
      
    if (hue > 360)
      hue -= 360;
    if (hue < 0)
      hue +=360;
    
    if (hue < 60)
      return (xm1 + (xm2 - xm1) * hue / 60);
    if (hue < 180)
      return (xm2);
    if (hue < 240)
      return (xm1 + (xm2 - xm1) * (240 - hue) / 60);
   
    return (xm1);
  } 
  
  public static void farbTabelle() {
      int[] rgb;
      float wertmin, wertmax;
      float light, sat, wert, hue;
      light = 0.5f; 
      sat = 1.0f;
      
      wertmin = -320f; wertmax = 320f;
      // Index k becomes value k - 320 and then hue 360 * (1 - k / 640): k 0 gives 360, k 320 gives
      // 180 and k 639 about 0.56. Only indices 0 to 639 are filled.
      for (int k = 0; k < 640; k++)
      { wert = k - 320;
        hue = 360f * (1-(wert - wertmin)/(wertmax-wertmin));
        rgb = Farbe.hls2rgb(hue, light, sat);
        farben[k] = new Color(rgb[0],rgb[1],rgb[2]);
      }  
  } 
  
  public static Color farbe (double wert, double gray,
        double wertmin, double wertmax, int colorScale) 
     {
	  
    // Out-of-range values return null even when colorScale selects farbeTopo, so callers must
    // handle a null colour.
    if (wert < wertmin)  return null;
    if (wert > wertmax)  return null;
    
    int[] rgb;
    double hue, light, sat;
    sat = 1.0;
    light = gray;
    
    // wertmin maps to hue 360 and wertmax to 0; in the top sixth of the range (hue below 60)
    // saturation falls linearly to 0. Example: range 0..600 and wert 550 give hue 30 and sat 0.5.
    hue = 360d * (1-(wert - wertmin)/(wertmax-wertmin));
    if (hue < 60) sat = hue/60d;
    
    // Scale 2 multiplies the value by 30 before the band lookup, so a value of 10 is coloured as
    // 300.
    if (colorScale == 1) return farbeTopo(wert);
    else if (colorScale == 2) return farbeTopo(wert*30);
    
    rgb = Farbe.hls2rgb((float) hue, (float) light, (float) sat);
    return new Color(rgb[0],rgb[1],rgb[2]);
    
  }
  
public static Color farbeTopo (double wert)
{
	
   // Thresholds ascend and the first one above wert wins, so each band runs from the previous
   // bound up to, but not including, its own. Example: 250 is not below any bound up to 200 and
   // first meets wert < 300, giving (150,206,45).
   if (wert < -7000.0) return new Color(60,14,122);
   if (wert < -6800.0) return new Color(69,20,138);
   if (wert < -6400.0) return new Color(78,26,154);
   if (wert < -6000.0) return new Color(88,33,170);
   if (wert < -5800.0) return new Color(98,40,186);  
   if (wert < -5600.0) return new Color(108,45,202);
   if (wert < -5400.0) return new Color(119,51,206);
   if (wert < -5200.0) return new Color(132,57,232);
   if (wert < -5000.0) return new Color(6,20,149);
   if (wert < -4800.0) return new Color(13,28,160);
   if (wert < -4600.0) return new Color(20,36,171);
   if (wert < -4400.0) return new Color(27,43,182);
   if (wert < -4200.0) return new Color(34,50,193);
   if (wert < -4000.0) return new Color(41,57,204); 
   if (wert < -3800.0) return new Color(48,64,215);
   if (wert < -3600.0) return new Color(55,72,226);
   if (wert < -3400.0) return new Color(62,80,236); 
   if (wert < -3200.0) return new Color(70,88,247);
   if (wert < -3000.0) return new Color(3,92,226);
   if (wert < -2800.0) return new Color(15,105,255);
   if (wert < -2600.0) return new Color(27,112,232);
   if (wert < -2400.0) return new Color(39,120,235);
   if (wert < -2200.0) return new Color(51,128,238);
   if (wert < -2000.0) return new Color(63,135,241);
   if (wert < -1800.0) return new Color(75,143,244);
   if (wert < -1600.0) return new Color(86,151,247); 
   if (wert < -1400.0) return new Color(98,158,250);
   if (wert < -1200.0) return new Color(108,166,253);
   if (wert < -1000.0) return new Color(4,205,221);
   if (wert < -800.0)  return new Color(29,209,224);
   if (wert < -600.0)  return new Color(54,214,227);
   if (wert < -500.0)  return new Color(80,219,231);
   if (wert < -400.0)  return new Color(105,225,235);
   if (wert < -300.0)  return new Color(130,231,239);
   if (wert < -200.0)  return new Color(155,237,243);
   if (wert < -100.0)  return new Color(178,242,246);
   if (wert < -50.0)   return new Color(200,247,250);
   // Values from -50 up to just below 0 are white; zero itself falls through to the next band.
   if (wert < 0.0)     return new Color(255,255,255);
   
   if (wert < 50.0)    return new Color(212,252,175);
   if (wert < 100.0)   return new Color(186,252,125);
   if (wert < 150.0)   return new Color(192,251,65);
   if (wert < 200.0)   return new Color(93,206,17);
   if (wert < 300.0)   return new Color(150,206,45);
   if (wert < 400.0)   return new Color(173,219,87);
   if (wert < 500.0)   return new Color(197,230,134);
   if (wert < 600.0)   return new Color(227,223,136);
   if (wert < 700.0)   return new Color(225,220,128);
   if (wert < 800.0)   return new Color(221,216,108);
   if (wert < 900.0)   return new Color(217,210,91);
   if (wert < 1000.0)  return new Color(213,205,70);
   
   if (wert < 1200.0)  return new Color(225,198,115);
   if (wert < 1400.0)  return new Color(223,193,104);
   if (wert < 1600.0)  return new Color(218,184,80);
   if (wert < 1800.0)  return new Color(214,174,56);
   if (wert < 2000.0)  return new Color(207,167,44);
   if (wert < 2200.0)  return new Color(228,179,133);
   if (wert < 2400.0)  return new Color(225,170,119);
   if (wert < 2600.0)  return new Color(221,157,100);
   if (wert < 2800.0)  return new Color(218,146,80);
   if (wert < 3000.0)  return new Color(214,136,65);
   if (wert < 3200.0)  return new Color(211,126,50);
   if (wert < 3400.0)  return new Color(231,163,146);
   if (wert < 3600.0)  return new Color(226,147,126);
   if (wert < 3800.0)  return new Color(223,136,115);
   if (wert < 4000.0)  return new Color(218,116,90);
   if (wert < 4200.0)  return new Color(213,97,68);
   if (wert < 4400.0)  return new Color(208,79,47);
   if (wert < 4600.0)  return new Color(199,73,44);
   if (wert < 4800.0)  return new Color(171,66,39);
   if (wert < 5000.0)  return new Color(141,80,69);
   if (wert < 5400.0)  return new Color(176, 106, 94);
   if (wert < 5800.0)  return new Color(198, 146, 136);
   if (wert < 6200.0)  return new Color(214, 175, 168);
   if (wert < 6600.0)  return new Color(227, 202, 198);
   if (wert < 7000.0)  return new Color(238, 223, 221);
   // From 7000 upward every remaining branch returns the same colour.
   if (wert < 7500.0)  return new Color(249, 243, 242);
   if (wert < 8000.0)  return new Color(249, 243, 242);
   if (wert < 8500.0)  return new Color(249, 243, 242);
   return new Color(249, 243, 242);
}
  
}
