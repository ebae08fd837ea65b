/*
 * Rounds down to the next lower integer, e.g. 2.7 to 2, -2.3 to -3.
 */
package app.survey;

final class FloorRounding extends Rounding {
  protected FloorRounding(int ordinal, String name) {
    super(2, name);
  }

  @Override
  public final int round(double value) {
    return (int) Math.floor(value);
  }
}
