/*
 * On any item event, reads the dialog's merge checkbox and enables the catalog selector when it is
 * ticked, otherwise the name template field.
 */
package app.survey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckboxEnabler implements ItemListener {

  private RawDataExportDialog panel;

  CheckboxEnabler(RawDataExportDialog d) {
    panel = d;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    panel.catalogSelector.setEnabled(panel.mergeCheckBox.isSelected());
    panel.nameTemplateField.setEnabled(!panel.mergeCheckBox.isSelected());
  }

}
