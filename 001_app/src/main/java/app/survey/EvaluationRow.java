/*
 * Holds values and counts per StoredIndicator for one evaluation and one person, as handed in
 * through two maps. Formatting, counting and statistics only read those maps, and rows sort by
 * evaluation name, then by person name.
 */
package app.survey;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Eine Zeile in einer Auswertungstabelle. Stellt die berechneten Daten
 * einer Auswertung und einer Person bereit.
 */
final class EvaluationRow implements NumericValue
{
  Evaluation evaluation;
  Person person;
  /**
   * Maps indicators to Double values; a missing indicator means no value.
   */
  private HashMap values;
  /**
   * Maps indicators to Integer counts; a missing indicator counts as 0.
   */
  private HashMap counts;

  public EvaluationRow(Evaluation evaluation, Person p, HashMap values, HashMap counts)
  {
    this.evaluation = evaluation;
    this.person = p;
    this.values = values;
    this.counts = counts;
  }

  public final Evaluation getScale()
  {
    return this.evaluation;
  }

  public final Person getUnit()
  {
    return this.person;
  }

  public final String format(DecimalFormat f)
  {
    return "";
  }

  public final String formatFor(StoredIndicator i, DecimalFormat f) throws SurveyException
  {
    Object value = this.values.get(i);
    if (value == null)
    {
      return "";
    }

    // A small negative value can format with a minus sign, e.g. -0.004 with pattern 0.00 gives
    // -0.00; the checks below turn that into 0.00 for up to two decimals.
    String s = f.format(value);
    if (s.equals("-0")) {
      s = "0";
    }
    if (s.equals("-0.0")) {
      s = "0.0";
    }
    if (s.equals("-0.00")) {
      s = "0.00";
    }
    return s;
  }

  public final int indexOf(StoredIndicator i)
  {
    // A null indicator asks the evaluation for the person's rating count, passing true.
    if (i == null) {
      return this.evaluation.countPersonRatings(this.person, true);
    }
    Integer v = (Integer) this.counts.get(i);
    if (v == null) {
      return 0;
    }
    return v.intValue();
  }

  public final StatValue evaluate(StoredIndicator i)
  {
    Double v = (Double) this.values.get(i);
    // A missing value is reported as 0.0.
    return StatValue.ofValue(i, v != null ? v.doubleValue() : 0.0D);
  }

  public final StatValue toValue(StoredIndicator i)
  {
    return null;
  }

  public final int compareTo(Object i)
  {
    EvaluationRow other = (EvaluationRow) i;
    int val = 0;
    if ((val = this.evaluation.compareByName(other.evaluation)) == 0) {
      val = this.person.compareByName(other.person);
    }
    return val;
  }
}
