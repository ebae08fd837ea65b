package app.survey;

// Maps FormFilter constants to switch case indices.
final class FormFilterOrdinalMap
{
  /**
   * Ordinals not set below stay 0, which matches no case label.
   */
  static final int[] $SwitchMap$kl$FormFilter = new int[FormFilter.values().length];
  
  static
  {
    // Each entry is guarded so a constant missing at runtime leaves only its own slot unset.
    try {
      $SwitchMap$kl$FormFilter[FormFilter.ALL.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$kl$FormFilter[FormFilter.ONLINE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$kl$FormFilter[FormFilter.PENDING.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$kl$FormFilter[FormFilter.PAPER.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$kl$FormFilter[FormFilter.STRAY_PAPER.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
  }
}
