/*
 * Report column that prints each person's average rating as a formatted decimal, emphasized, with
 * a fixed width and alignment.
 */
package app.survey;

import de.talvano.common.Stuff;

import org.apache.log4j.Logger;

public class NumericColumn extends PdfCellFormatter {

  private static final Logger logger = Logger.getLogger(NumericColumn.class);

  private String label;

  public NumericColumn(String caption) {
    super();
    label = caption;
  }

  @Override
  final String getHeader() {
    return label;
  }

  @Override
  final float getWidth() {
    return 5;
  }

  @Override
  final int getHorizontalAlignment() {
    return 2;
  }

  @Override
  final boolean isEmphasized() {
    return true;
  }

  /**
   * A missing average prints "n/a" instead of a number; getText casts its argument to PersonRating
   * and delegates here.
   */
  @Override
  final String cellText(PersonRating pr) {
    Double dbl = pr.getAverage();

    if (dbl == null) {
      return "n/a";
    }
    return Stuff.formatDecimal(dbl.doubleValue());
  }

  @Override
  final String getText(Object pr) {
    return cellText((PersonRating)pr);
  }

}
