package app.survey;

import java.util.Comparator;

/**
 * Vergleicht Nummern nach ihren Werten miteinander, nicht nach
 * Strings.
 * 
 */
public final class NumberComparator implements Comparator
{

   /**
    * Both arguments must be Numbers, otherwise a ClassCastException is thrown. Long values above
    * 2^53 can compare equal after conversion to double.
    */
   public final int compare(Object o1, Object o2)
   {
      Number n1 = (Number) o1;
      Number n2 = (Number) o2;
      Number n3 = n1;
      return Double.compare(n1.doubleValue(), n2.doubleValue());
   }

}
