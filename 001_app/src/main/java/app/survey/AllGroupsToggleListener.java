/*
 * Enables the group combo box only while the all-groups checkbox is unchecked, and re-evaluates
 * this on every action event.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AllGroupsToggleListener implements ActionListener{
  private DateRangePanel panel;
  AllGroupsToggleListener(DateRangePanel dateRangePanel){
    this.panel=dateRangePanel;
  }
  public final void actionPerformed( final ActionEvent e){
    panel.groupCombo.setEnabled(!panel.allGroupsCheckBox.isSelected());
  }
}
