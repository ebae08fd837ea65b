/*
 * Comparator for ScoreRecord objects. Sorting with it puts the lowest computed score first, and
 * any other object fails the cast.
 */
package app.survey;

import java.util.Comparator;

public final class ScoreComparator implements Comparator {
  @Override
  public final int compare(Object o1, Object o2) {
    ScoreRecord a = (ScoreRecord) o1;
    ScoreRecord b = (ScoreRecord) o2;
    double diff;
    // Orders by ascending computeScore. Equal scores give 0.
    return Double.compare(a.computeScore(), b.computeScore());
  }
}
