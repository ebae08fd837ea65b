package app.survey;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sychronisiert die Datumsauswahlen im GUI.
 * ChangeListener (Slider), welcher f\u00fcr Selbstkorrektur des unteren Endes der Datum-Slider
 * sorgt.
 */
final class SliderLowerSync implements ChangeListener
{
  private DateRangePanel pair;

  SliderLowerSync(final DateRangePanel pair)
  {
    this.pair = pair;
  }

  @Override
  public final void stateChanged(final ChangeEvent ce)
  {
    // Der Minimalwerte-Slider darf nicht \u00fcber den Maximalwerte-Slider schieben.
    if (pair.endDate.getDateValue().compareTo(pair.startDate.getDateValue()) < 0) {
      // If the end date lies before the start date, the start is moved back onto the end so the
      // range never inverts.
      pair.startDate.setValue(pair.endDate.getDateValue());
    }
  }
}
