/*
 * Applies the rounding chosen in the dialog's combo box to the current scheme, going ahead only
 * while owner.ignoreChanges is true.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RoundMethodSelectionListener implements ActionListener
{
  private GradingSchemeDialog owner;

  RoundMethodSelectionListener(GradingSchemeDialog owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    if(!owner.ignoreChanges)
    {
      return;
    }

    boolean divideTable = owner.gradeTable.commitEdit();
    // If the grade table cannot commit its edit, the box is set back to the remembered kind, which
    // is then applied again.
    if(!divideTable)
    {
      owner.roundMethodBox.setSelectedItem(owner.schemeKind);
    }

    Rounding newScheme = (Rounding) owner.roundMethodBox.getSelectedItem();

    owner.currentScheme.setScale(newScheme);

    // remember current selection
    owner.schemeKind = newScheme;
  }
}
