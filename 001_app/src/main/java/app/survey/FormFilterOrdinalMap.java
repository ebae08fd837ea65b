/*
 * Builds a lookup from each RatingType ordinal to a case number from 1 to 5, filled once when the
 * class initializes.
 */
package app.survey;

// Maps RatingType constants to switch case indices.
final class FormFilterOrdinalMap
{
  static final int[] $SwitchMap$kl$FormFilter = new int[RatingType.values().length];
  
  static
  {
    // Each assignment is guarded on its own, so a constant absent at run time leaves its slot at 0
    // and matches no case.
    try {
      $SwitchMap$kl$FormFilter[RatingType.ALL.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$kl$FormFilter[RatingType.ONLINE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$kl$FormFilter[RatingType.PENDING.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$kl$FormFilter[RatingType.PAPER.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$kl$FormFilter[RatingType.STRAY_PAPER.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
  }
}
