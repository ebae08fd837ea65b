/*
 * Serializable point with double coordinates and a separate null flag, so a missing point can be
 * held without a null reference. Passing null to setLocation sets the flag and keeps the old
 * coordinates, while setting real coordinates or calling reset clears it. toString and toAwtPoint
 * report the null state, and equals and hashCode include the flag.
 */
package de.talvano.zensus.paper;

import java.awt.Point;
import java.io.Serializable;

public class DoublePoint implements Serializable
{
   private static final long serialVersionUID = -4877149001732459409L;

   public double x, y;

   private boolean iAmNull = false;
   
   public DoublePoint(){}
   
   public DoublePoint(double x, double y)
   {
      this.x = x;
      this.y = y;
   }

   public void setLocation(double x, double y)
   {
      this.x = x;
      this.y = y;
      iAmNull = false;
   }
   
   public void setLocation(Point p)
   {
      if(p == null)
         iAmNull = true;
      else setLocation(p.getX(), p.getY());
   }
   
   public void setLocation(DoublePoint p)
   {
      if(p == null)
         iAmNull = true;
      else setLocation(p.x, p.y);
   }
   
   public String toString()
   {
      if(iAmNull)
         return "DP(null)";
      else return "DP("+x+","+y+")";
   }

   public Point toAwtPoint()
   {
      // Casting truncates toward zero, so (2.7, -2.7) becomes (2, -2).
      if(iAmNull)
         return null;
      else return new Point((int)x,(int)y);
   }
   
   public void reset()
   {
      iAmNull = false;
      x = 0;
      y = 0;
   }

   /* (non-Javadoc)
    * @see java.lang.Object#equals(java.lang.Object)
    */
   public boolean equals(Object obj)
   {
      if (this == obj)
         return true;
      if ((obj == null) || (obj.getClass() != this.getClass()))
         return false;
      DoublePoint test = (DoublePoint) obj;
      // Double.compare makes NaN equal to NaN but 0.0 different from -0.0. Coordinates are still
      // compared when both points are flagged null.
      if(this.iAmNull != test.iAmNull)
         return false;
      else
         return ((Double.compare(test.x, x) == 0) && (Double.compare(test.y, y) == 0));
   }

   public int hashCode()
   {
      int hash = 0;
      // Zero, including -0.0, hashes as 0 bits.
      long bits = x != 0l ? Double.doubleToLongBits(x) : 0l;
      hash = 29 * hash + (int) (bits ^ (bits >>> 32));
      bits = y != 0l ? Double.doubleToLongBits(y) : 0l;
      hash = 29 * hash + (int) (bits ^ (bits >>> 32));
      hash = 29 * hash + (iAmNull ? 1 : 0);
      return hash;
   }

   /**
    * @return Returns the iAmNull.
    */
   public boolean isNull()
   {
      return iAmNull;
   }
}
