/*
 * Calls checkChanged on the owning integer field each time it loses focus; gaining focus does
 * nothing.
 */
package app.survey;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class IntegerFieldFocusLostListener implements FocusListener 
{
  private IntegerField owner;

  IntegerFieldFocusLostListener(IntegerField lessonCountField) 
  { 
    owner = lessonCountField; 
  }

  @Override
  public final void focusGained(FocusEvent e) {}

  @Override
  public final void focusLost(FocusEvent e) 
  {
    owner.checkChanged();
  }
}
