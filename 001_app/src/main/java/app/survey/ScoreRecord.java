/*
 * Holds a form's index, its points and its wrong answer ratio, taken from the first two entries of
 * the given array, and derives a penalized score.
 */
package app.survey;

import de.talvano.zensus.paper.RecognizedData;

import java.io.Serializable;

public final class ScoreRecord implements Serializable
{
  public double points;

  public double wrongRatio;

  public Integer index;

  public ScoreRecord(RecognizedData lastEvaluated, double[] pointsList,
      Integer formIndex)
  {
    this.points = pointsList[0];
    this.wrongRatio = pointsList[1];
    this.index = formIndex;
  }

  public final String toString()
  {
    return index + ": " + SheetUtils.scoreFormat.format(points) + "; "
        + SheetUtils.scoreFormat.format(wrongRatio) + " -> "
        + SheetUtils.scoreFormat.format(computeScore());
  }

  /**
   * Example: 10 points with ratio 0.1 give 10 * (1 - 0.4) = 6.
   */
  public final double computeScore()
  {
    return points * (1 - wrongRatio * 4);
  }
}
