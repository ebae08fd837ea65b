package app.survey;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Lets the grade table finish its editing when focus is gained.
 */
final class FocusRefreshListener extends FocusAdapter
{
  private GradingSchemeDialog owner;

  FocusRefreshListener(GradingSchemeDialog owner)
  {
    this.owner = owner;
  }

  /**
   * Ends any cell edit in progress whenever focus arrives; the result of commitEdit is ignored.
   */
  public final void focusGained(FocusEvent e)
  {
    owner.gradeTable.commitEdit();
  }
}
