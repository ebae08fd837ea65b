/*
 * Contract for a report view: refresh, selection by position, panel, title, key, validity and
 * component.
 */
package app.survey;

import javax.swing.JComponent;

public interface ReportView {
  void refresh();
  void select(int position);

  JComponent getPanel();
  String getTitle();
  String getKey();
  boolean isValid();
  JComponent getComponent();
}
