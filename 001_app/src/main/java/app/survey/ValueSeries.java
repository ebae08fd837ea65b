/*
 * Collects numbers through addValue and returns that list from getCounts, and keeps a separate
 * list of 1-based indices returned by getAnswers. The other statistics return fixed values: 0,
 * null, an empty histogram and a mean of 1. The constructor argument is not stored.
 */
package app.survey;

import java.util.List;
import java.util.Vector;

/**
 * Eine einfache Wertereihe mit fortlaufend nummerierten Indizes; die übrigen
 * Kennzahlen liefern feste Werte.
 */
public final class ValueSeries extends ScoreStatistics
{
  Vector values;

  Vector indices;

  public ValueSeries(final ScatterplotReportTask parent)
  {
    values = new Vector();
    indices = new Vector();
  }

  public final void addValue(final Double numValue)
  {
    values.add(numValue);
  }

  @Override
  public final List getCounts()
  {
    // Returns the internal Vector itself, so later addValue calls show up in it.
    return values;
  }

  @Override
  public final List getWeights()
  {
    return null;
  }

  @Override
  public final Object getValue()
  {
    return null;
  }

  @Override
  public final double getMinimum()
  {
    return 0;
  }

  @Override
  public final double getMaximum()
  {
    return 0;
  }

  @Override
  public final int getCount()
  {
    return 0;
  }

  @Override
  public final int getIndex()
  {
    return 0;
  }

  @Override
  public final int getRank()
  {
    return 0;
  }

  @Override
  public final double[] getHistogram()
  {
    // An empty array, not null.
    return new double[0];
  }

  @Override
  public final double getMean()
  {
    return 1;
  }

  @Override
  public final List getAnswers()
  {
    return indices;
  }

  /**
   * Hängt die Indizes 1 bis count an die Indexliste an.
   */
  void addIndices(final int count)
  {
    // For example, addIndices(3) appends 1, 2, 3, and a second call appends them again. A count of
    // 0 or less adds nothing.
    for (int i = 1; i <= count; i++)
    {
      indices.add(Integer.valueOf(i));
    }
  }
}
