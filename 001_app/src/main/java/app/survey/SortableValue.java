/*
 * Sort key that pairs an Evaluation with a Person. Keys are ordered by evaluation name, then by
 * person name. Its value methods return an empty string, null or 0.
 */
package app.survey;

import java.text.DecimalFormat;

public final class SortableValue
  implements NumericValue
{

  private Evaluation primary;
  private Person secondary;


  public SortableValue(Evaluation rowKey, Person colKey)
  {
    this.primary = rowKey;
    this.secondary = colKey;
  }


  @Override
  public final Evaluation getScale()
  {
    return primary;
  }


  @Override
  public final Person getUnit()
  {
    return secondary;
  }


  @Override
  public final String format(DecimalFormat format)
  {
    return "";
  }


  @Override
  public final String formatFor(StoredIndicator measure, DecimalFormat format)
  {
    return "";
  }


  @Override
  public final StatValue evaluate(StoredIndicator criterion)
  {
    return null;
  }


  @Override
  public final StatValue toValue(StoredIndicator theme)
  {
    return null;
  }


  @Override
  public final int indexOf(StoredIndicator theme)
  {
    return 0;
  }


  /**
   * The argument must be a SortableValue. A tie on the evaluation falls through to the person.
   */
  @Override
  public final int compareTo(Object o)
  {
    SortableValue rowCol = (SortableValue) o;
    int result = primary.compareByName(rowCol.primary);
    if (result == 0) {
      result = secondary.compareByName(rowCol.secondary);
    }

    return result;
  }

}
